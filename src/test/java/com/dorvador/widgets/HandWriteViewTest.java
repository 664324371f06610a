/*
 * Drives HandWriteView with made-up single-finger touch events and checks what it paints by
 * drawing it into an offscreen bitmap. Each test gets a fresh Robolectric activity whose
 * FrameLayout root hosts the board, so the board is attached to a window and can be taken off and
 * put back. Painting runs behind the main thread, so shownAt polls: it idles the main looper,
 * redraws and samples one pixel until the wanted colour appears or the tries run out. Each drawing
 * test starts with one such poll, because the board's bitmaps exist only after its first draw.
 */
package com.dorvador.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The writing board that OFDView lays over a page region for immersive writing, driven directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWriteViewTest {
    /**
     * Kept so that a test can detach the board from its parent and attach it again.
     */
    private FrameLayout root;
    private HandWriteView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new HandWriteView(activity);
        root.addView(view);
    }

    /**
     * Builds a one-pointer finger event at (x, y), with zero times and no meta or button state,
     * and dispatches it straight to the board. The action can be a pointer action such as
     * ACTION_POINTER_UP even though only one pointer is described.
     */
    private void touch(int action, float x, float y) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = y;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{finger},
                new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Runs an eraser gesture in which a pointer lifts in the middle of the stroke, before the move
     * and the final lift; the test has no asserts, so it passes as long as the board takes this
     * sequence without throwing.
     */
    @Test
    public void theEraserGoesOnWhenTheFirstOfTwoFingersLifts() {
        view.setMode(HandWriteView.MODE_ERASER);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_POINTER_UP, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
    }

    /** Draws the board until the pixel at (x, y) has the colour, for at most 5 s; repaints run behind. */
    private int shownAt(int x, int y, int colour) throws InterruptedException {
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // 250 tries spaced 20 ms apart give the 5 s bound. The bitmap is cleared before every draw
        // so that pixels from an earlier frame cannot meet the check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown.eraseColor(0);
            view.draw(new Canvas(shown));
            if (shown.getPixel(x, y) == colour) {
                break;
            }
            Thread.sleep(20);
        }
        return shown.getPixel(x, y);
    }

    @Test
    public void aBoardAttachedAgainStillShowsItsStroke() throws InterruptedException {
        shownAt(0, 0, 0); // the first draw makes the board's bitmaps
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        root.removeView(view);
        root.addView(view);
        assertEquals(Color.BLUE, shownAt(50, 50, Color.BLUE));
    }

    @Test
    public void aStrokeAfterAnUndoHasThePenColour() throws InterruptedException {
        shownAt(0, 0, 0);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        view.setPaintColor(HandWriteView.MODE_PEN, Color.RED);
        // Red is set between the first down and a second down, and undo then has to remove the
        // stroke at (50, 50). The stroke at (80, 80) that starts after the undo must still be
        // drawn in red.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        view.undo();
        assertEquals(0, shownAt(50, 50, 0));
        touch(MotionEvent.ACTION_DOWN, 80, 80);
        assertEquals(Color.RED, shownAt(80, 80, Color.RED));
    }
}
