package com.norviza.pushchat.subject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.norviza.pushchat.CoreTestSupport;

import stub.server.StubServer;

/** Helpers for the subject part's tests: the stand-in server and waiting for its answers. */
public final class SubjectTests {
    private SubjectTests() {
    }

    /** The stand-in server, and the HTTP service the screens bind. */
    public static StubServer server() throws Exception {
        CoreTestSupport.bindHttpService();
        return StubServer.startForTest();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive there), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        assertTrue("timed out waiting", CoreTestSupport.waitFor(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** Requests the server saw whose path contains the text. */
    public static int requests(StubServer server, String path) {
        int n = 0;
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.contains(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A tap spaced out for FastClickUtil. */
    public static void click(View view) {
        CoreTestSupport.tap(view);
    }

    /** Draws the activity's window (a view that can't be drawn fails), then fails unless each view lies wholly on screen. */
    public static void assertShown(Activity activity, View... views) {
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        for (View view : views) {
            Rect shown = new Rect();
            assertTrue(view + " is off screen", view.getGlobalVisibleRect(shown)
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
    }

    /** Fails when two shown children of the group overlap, e.g. a grid cell drawn over the next row. */
    public static void assertNoOverlap(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            for (int j = i + 1; j < group.getChildCount(); j++) {
                View a = group.getChildAt(i);
                View b = group.getChildAt(j);
                assertFalse(i + " overlaps " + j, Rect.intersects(new Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()),
                        new Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())));
            }
        }
    }

    /** All texts shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
