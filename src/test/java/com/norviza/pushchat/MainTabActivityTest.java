package com.norviza.pushchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.model.item.UABillItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private MainTabActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StubServer.startForTest();
        CoreTestSupport.signIn();
        CoreTestSupport.bindHttpService();
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.main_home_bill_list_pulltorefresh_listview)).getRefreshableView();
    }

    /** The bill on the given list row (row 0 is the pull header). */
    private UABillItem row(int position) {
        return (UABillItem) list.getAdapter().getItem(position);
    }

    @Test
    public void homeLoadsItsBillListAndOpensTheDetail() {
        // the first load asks for the approval history (isHistory starts at 0)
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        assertEquals("CJ20260013", row(1).getBillno());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(UADetailBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BILL0013", next.getStringExtra("billid"));
        assertEquals("264X", next.getStringExtra("billtype"));
    }

    @Test
    public void pendingTitleLoadsThePendingBills() {
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        CoreTestSupport.tap(activity.findViewById(R.id.nav_title_bill_list_main_tab_home_textview_0));

        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() == 11 && "CJ20260001".equals(row(1).getBillno())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_title_bill_list_main_tab_home_view_underline0).getVisibility());
    }

    @Test
    public void badgeShowsTheCountTheFragmentsBroadcast() {
        TextView badge = (TextView) activity.findViewById(R.id.ua_main_tab_item_num);
        activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).edit()
                .putInt("UA_PREF_TabReddotnum_Home", 12).commit();
        activity.sendBroadcast(new Intent("kBroadcast_TabHome_Reddotnum"));
        CoreTestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("12", badge.getText().toString());

        activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).edit()
                .putInt("UA_PREF_TabReddotnum_Home", 0).commit();
        activity.sendBroadcast(new Intent("kBroadcast_TabHome_Reddotnum"));
        CoreTestSupport.waitFor(() -> true);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void logoutOfTheUserClosesTheTabs() {
        activity.sendBroadcast(new Intent("kBroadcast_Logout_Current_User"));
        CoreTestSupport.waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }
}
