/*
 * Opens SearchActivity for a signed-in user, takes its approvals tab (the fragment with kind 0)
 * and checks the bill type search against the stub server. The number of requests to SEARCH is
 * read before and after each action to tell whether one was sent.
 */
package com.norviza.pushchat.scan;

import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.requests;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.subject.SubjectTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The approval search: three tabs of bills, narrowed by bill type. */
@RunWith(RobolectricTestRunner.class)
public class UATabBillSearchActivityTest {
    /**
     * Matched by requests(), which counts how many requests to this address reached the server.
     */
    private static final String SEARCH = "ms.backend.example/busi/mobile/getBillDatas";

    private StubServer server;
    /**
     * Stays null if no fragment has kind 0, and setup then throws on the next use.
     */
    private UATabBillSearchActivity approvals;
    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; rows is the inner
     * adapter, whose row 0 is the tips row.
     */
    private ListAdapter rows;

    @Before
    public void openApprovalSearch() throws Exception {
        server = SubjectTests.server();
        CoreTestSupport.signIn();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several fragments have kind 0, the last one found is used.
            if (f instanceof UATabBillSearchActivity && ((UATabBillSearchActivity) f).kind == 0) {
                approvals = (UATabBillSearchActivity) f;
            }
        }
        ListView list = ((PullToRefreshListView) approvals.getView().findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the tips row, then the bills of the last week
        waitFor(() -> rows.getCount() > 2);
    }

    @Test
    public void searchWithoutABillTypeSaysSoAndSendsNothing() {
        int asked = requests(server, SEARCH);
        click(approvals.getView().findViewById(R.id.btSearch));
        assertEquals("请选择单据类型", ShadowToast.getTextOfLatestToast());
        // The count is the same as before the click, so nothing was sent.
        assertEquals(asked, requests(server, SEARCH));
    }

    @Test
    public void searchNarrowsToTheChosenBillType() {
        // The row count before narrowing, tips row included; the narrowed list must be shorter
        // than this.
        int all = rows.getCount();
        int asked = requests(server, SEARCH);
        click(approvals.getView().findViewById(R.id.rlLeiXing));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.rc_staff);
        // The holder is created and bound by hand rather than taken from the dialog's list.
        // Position 1 is the type whose label, 费用报销单, is checked below.
        RecyclerView.ViewHolder holder = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(holder, 1);
        click(holder.itemView.findViewById(R.id.tvSelectText));
        assertEquals("费用报销单", ((TextView) approvals.getView().findViewById(R.id.tvLeiXing)).getText().toString());

        click(approvals.getView().findViewById(R.id.btSearch));
        // Waits for a new request and for a list with at least one bill but fewer rows than
        // before; a count of 1 would mean the tips row alone.
        waitFor(() -> requests(server, SEARCH) > asked && rows.getCount() > 1 && rows.getCount() < all);
        // Starts at 1 to skip the tips row, so every remaining bill must have type code 264X.
        for (int i = 1; i < rows.getCount(); i++) {
            assertEquals("264X", ((UABillItem) rows.getItem(i)).getPk_billtypecode());
        }
    }
}
