/*
 * Checks the tender list screen, which holds a pending tab and a finished tab as two fragments,
 * each with its own list and search box. One test counts the pending tenders in the header and
 * follows a pending row into TouBiaoItemActivity with type "1" and the row's JSON as "content".
 * The other checks that the search needs text and narrows the pending tab.
 */
package com.norviza.pushchat.toubiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norviza.pushchat.R;
import com.norviza.pushchat.marketing.MarketingTestBase;
import com.norviza.pushchat.toubiao.fragment.TEndFragment;
import com.norviza.pushchat.toubiao.fragment.TWaitFragment;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouBiaoListActivityTest extends MarketingTestBase {

    /**
     * Finds a tab by its fragment class and returns its view; a missing tab fails the test with
     * the class name.
     */
    private static View tab(TouBiaoListActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void pendingTendersAreCountedAndOneOpensForMarking() {
        TouBiaoListActivity a = start(TouBiaoListActivity.class, new Intent());
        View pending = tab(a, TWaitFragment.class);
        View done = tab(a, TEndFragment.class);
        // Both tabs load on their own, so the wait covers both; the finished tab is only required
        // to have at least one row.
        waitFor(() -> rows(pending.findViewById(R.id.recyclerView)) == 1 && rows(done.findViewById(R.id.recyclerView)) >= 1);
        assertOnScreen(pending.findViewById(R.id.recyclerView));
        // The header count shows the one pending tender.
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.DBNumber));
        View row = row(pending.findViewById(R.id.recyclerView), 0);
        assertEquals("ZB2026001", text(row, R.id.tvTBNumber));
        assertEquals("ZB2026002", text(row(done.findViewById(R.id.recyclerView), 0), R.id.tvTBNumber));

        row.findViewById(R.id.llTBItem).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TouBiaoItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertTrue(next.getStringExtra("content").contains("\"billno\":\"ZB2026001\""));
    }

    @Test
    public void theSearchNarrowsTheTabAndNeedsText() {
        TouBiaoListActivity a = start(TouBiaoListActivity.class, new Intent());
        View pending = tab(a, TWaitFragment.class);
        waitFor(() -> rows(pending.findViewById(R.id.recyclerView)) == 1);

        // With the search box empty, the search is refused with a toast and the list is left as it
        // was.
        pending.findViewById(R.id.btnSearch).performClick();
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) pending.findViewById(R.id.filter_edit)).setText("会展");
        pending.findViewById(R.id.btnSearch).performClick();
        // A term matching no tender empties the tab; a term found in the pending tender's title
        // brings its row back.
        assertEquals(0, rows(pending.findViewById(R.id.recyclerView)));
        ((EditText) pending.findViewById(R.id.filter_edit)).setText("三环");
        pending.findViewById(R.id.btnSearch).performClick();
        assertEquals(1, rows(pending.findViewById(R.id.recyclerView)));
    }
}
