package com.dorvador.ofdview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** An activity showing one OFDView, opened the way the finance screens open it. */
public class OfdViewHost {
    public final OFDView view;
    private final ActivityController<Activity> controller;
    private final File dir;
    private final long downTime = SystemClock.uptimeMillis();

    public OfdViewHost() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // the library's own test licence (its pages then carry the test watermark)
        Dom.setLicense(activity, "测试-com.dorvador.sample", "test");
        view = new OFDView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        dir = activity.getCacheDir();
    }

    public void close() {
        view.recycle();
        controller.pause().stop().destroy();
    }

    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Loads and waits for loadComplete or onError; gives the error (null when loaded). */
    public Throwable load(OFDView.Configurator configurator) throws InterruptedException {
        AtomicReference<Boolean> loaded = new AtomicReference<>(false);
        AtomicReference<Throwable> error = new AtomicReference<>();
        configurator.onLoad(() -> loaded.set(true)).onError(error::set).load();
        assertTrue(waitFor(() -> loaded.get() || error.get() != null));
        return error.get();
    }

    /** A three-page A4 document made through the library. */
    public File threePages() throws Exception {
        File file = new File(dir, "three.ofd");
        Document.createDocument(3, 210, 297, file.getAbsolutePath()).close();
        return file;
    }

    /** Shows threePages() and checks it loaded. */
    public void openThreePages(boolean swipeVertical) throws Exception {
        assertNull(load(view.fromFile(threePages(), null).swipeVertical(swipeVertical)));
    }

    public File file(String name) {
        return new File(dir, name);
    }

    public void touch(int toolType, int action, long dt, float x, float y) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = toolType;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        c.pressure = 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + dt, action, 1,
                new MotionEvent.PointerProperties[]{p}, new MotionEvent.PointerCoords[]{c}, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stylus stroke from (x0, y0) to (x1, y1) in steps. */
    public void stroke(int toolType, float x0, float y0, float x1, float y1) {
        touch(toolType, MotionEvent.ACTION_DOWN, 0, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(toolType, MotionEvent.ACTION_MOVE, i * 16, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(toolType, MotionEvent.ACTION_UP, 200, x1, y1);
    }
}
