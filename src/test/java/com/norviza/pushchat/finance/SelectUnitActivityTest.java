/*
 * Tests the unit picker in its two modes: type "2" lists reimbursing units, and type "1" with an
 * orgCode lists cost-bearing units under that unit. After sign-in the tree fills in later, so each
 * test waits until it has more than one row before it reads the row names in order. The search
 * test types a name, taps search and then taps the single hit. That finishes the screen with
 * RESULT_OK and the chosen DataBean in the "name" extra. An empty search only raises a toast.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.SelectUnitActivity;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;
import com.norviza.pushchat.finance.view.TreeListViewOrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The unit pickers of the order form: the reimbursing unit and the cost-bearing unit. */
@RunWith(RobolectricTestRunner.class)
public class SelectUnitActivityTest {

    /**
     * The orgCode extra is added only when it is non-null, so the type "2" picker is started
     * without one.
     */
    private static SelectUnitActivity open(String type, String orgCode) {
        Intent intent = new Intent().putExtra("type", type);
        if (orgCode != null) {
            intent.putExtra("orgCode", orgCode);
        }
        ActivityController<SelectUnitActivity> c = Robolectric.buildActivity(SelectUnitActivity.class,
                intent.setClassName("com.norviza.pushchat", SelectUnitActivity.class.getName()));
        return c.setup().get();
    }

    /**
     * Joins the row names in adapter order with single spaces and trims the last space; three rows
     * give "报销单位 示例建设一公司 示例建设二公司".
     */
    private static String rows(TreeListViewOrg tree) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            sb.append(((TreeNodeOrg) tree.getAdapter().getItem(i)).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void reimbursingUnitIsSearchedAndChosen() throws Exception {
        signedIn();
        SelectUnitActivity activity = open("2", null);
        TreeListViewOrg tree = activity.findViewById(R.id.tree_list_view);
        // A single row is not enough; the wait lasts until the tree has at least two rows.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 1);
        assertEquals("报销单位 示例建设一公司 示例建设二公司", rows(tree));

        ((EditText) activity.findViewById(R.id.filter_edit)).setText("二公司");
        FinanceTestSupport.touch(activity.findViewById(R.id.btnSearch));
        RecyclerView hits = activity.findViewById(R.id.searchview);
        // The search results show in their own layout rather than in the tree.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(1, hits.getAdapter().getItemCount());

        // The hit must be laid out before its view holder can be fetched.
        FinanceTestSupport.drawn(activity);
        FinanceTestSupport.touch(hits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSelectText));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen unit's code, 0102, is the same code the cost-unit test passes as orgCode.
        assertEquals("0102", ((DataBean) result.getSerializableExtra("name")).getCode());
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        signedIn();
        SelectUnitActivity activity = open("2", null);
        // The filter field is still empty here, so the click is refused with a toast.
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void costUnitTreeHangsUnderTheReimbursingUnit() throws Exception {
        signedIn();
        // With orgCode 0102 the tree keeps only the second company under its header row.
        SelectUnitActivity activity = open("1", "0102");
        TreeListViewOrg tree = activity.findViewById(R.id.tree_list_view);
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 1);
        assertEquals("费用承担单位 示例建设二公司", rows(tree));
    }
}
