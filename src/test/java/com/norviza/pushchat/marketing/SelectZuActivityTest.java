/*
 * Checks the business-unit tree picker. Tapping a unit with subunits expands it and keeps the
 * screen open. Tapping a unit without subunits finishes with RESULT_OK and a DataBean under the
 * name extra. Choosing a branch with its choose button is refused with a toast. Rows are found by
 * name through the adapter's TreeNodeOrg items.
 */
package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectZuActivityTest extends MarketingTestBase {

    /**
     * Scans the adapter items in order and fails the test with the missing name rather than
     * returning a position.
     */
    private static int position(ListView tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (((TreeNodeOrg) tree.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aUnitWithoutSubunitsIsChosenAndOneWithSubunitsOnlyOpens() {
        SelectZuActivity a = start(SelectZuActivity.class, new Intent());
        ListView tree = a.findViewById(R.id.tree_list_view);
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        assertOnScreen(tree);

        int civil = position(tree, "土木工程总承包部");
        tree.performItemClick(null, civil, civil);
        // Expanding the civil unit adds one subunit row, so the count goes from 3 to 4, and the
        // screen stays open.
        assertEquals(4, tree.getAdapter().getCount());
        assertFalse(a.isFinishing());

        // The position is looked up again because the expanded rows may have moved the later
        // units.
        int building = position(tree, "建筑工程总承包部");
        tree.performItemClick(null, building, building);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        DataBean chosen = (DataBean) shadowOf(a).getResultIntent().getSerializableExtra("name");
        assertEquals("T2", chosen.getPk_org());
    }

    @Test
    public void aBranchChosenAsAWholeIsRefused() {
        SelectZuActivity a = start(SelectZuActivity.class, new Intent());
        ListView tree = a.findViewById(R.id.tree_list_view);
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        // measure(0, 0) measures unconstrained, and the fixed layout then makes the ListView
        // create its child views. With no scrolling, child index equals adapter position.
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 2000);
        int civil = position(tree, "土木工程总承包部");
        tree.getChildAt(civil).findViewById(R.id.shared_tree_choose).performClick();

        assertEquals("请选择具体的单位", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
