package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Starts the stand-in server, signs in user u102 (李强) and waits for the app's answers. */
public abstract class MarketingTestBase {

    @Before
    public void signIn() throws Exception {
        StubServer.startForTest();
        CoreTestSupport.bindHttpService();
        CoreTestSupport.signIn();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (HTTP answers come back on it). */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", CoreTestSupport.waitFor(condition));
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static int rows(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays out a list and returns its row at this position. */
    public static View row(View recyclerView, int position) {
        RecyclerView rv = (RecyclerView) recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view, as its window lays it out at the screen's size, lies within the window; a list also
     * lays out rows there.
     */
    public static void assertOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view + " lies off screen", view.getGlobalVisibleRect(new Rect()));
        if (view instanceof RecyclerView || view instanceof AdapterView) {
            assertTrue(view + " lays out no rows", ((ViewGroup) view).getChildCount() > 0);
        }
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** OnMultiClickListener drops a tap within 1 s of its last one. */
    public static void tap(View view) {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** The dialog shown last, laid out. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
