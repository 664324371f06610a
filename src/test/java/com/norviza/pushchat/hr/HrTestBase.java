/*
 * Base for the HR screen tests. Before each test it starts StubServer, binds the HTTP service and
 * signs in through CoreTestSupport, and after each test it lets CoreTestSupport settle. Its static
 * helpers start an activity through its full setup and poll until a condition holds or fails the
 * test. They also count and lay out RecyclerView rows, read a TextView's text, and find the view
 * of a given type at a given index, counting depth first.
 */
package com.norviza.pushchat.hr;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Starts the stand-in server, signs in core user u102 (李强) and waits for the app's answers. */
public abstract class HrTestBase {

    /**
     * The steps run in this order: start the server, bind the HTTP service, then sign in.
     */
    @Before
    public void signIn() throws Exception {
        StubServer.startForTest();
        CoreTestSupport.bindHttpService();
        CoreTestSupport.signIn();
    }

    @After
    public void settle() throws Exception {
        CoreTestSupport.settle();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (HTTP answers come back on it). */
    static void waitFor(BooleanSupplier condition) {
        // When CoreTestSupport.waitFor gives up and returns false, the test fails with "timed
        // out".
        assertTrue("timed out", CoreTestSupport.waitFor(condition));
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll a list before it is wired
     * up.
     */
    static int rows(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays out a list and returns its row at this position. */
    static View row(View recyclerView, int position) {
        RecyclerView rv = (RecyclerView) recyclerView;
        // The list is measured 1080 px wide exactly and at most 4000 px high, then laid out, so
        // view holders exist only for rows that fit; a row past that height gives a null holder
        // and this throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view of this type under the parent, depth first. */
    static <V extends View> V find(View parent, Class<V> type, int index) {
        // The one-element array is a counter shared by every level of the recursion; index 1, for
        // example, skips the first match and returns the second.
        int[] left = {index};
        return type.cast(findIn(parent, type, left));
    }

    private static View findIn(View v, Class<?> type, int[] left) {
        // The post-decrement tests the count before lowering it, so the match seen when the count
        // is 0 is returned; a view of the wrong type leaves the count alone.
        if (type.isInstance(v) && left[0]-- == 0) {
            return v;
        }
        // A parent is checked before its children, and children in child order, which makes the
        // search depth first.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), type, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
