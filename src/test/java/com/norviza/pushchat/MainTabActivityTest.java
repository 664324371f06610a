/*
 * Exercises MainTabActivity against StubServer with a signed-in user: the home bill list and its
 * title tabs, the bottom tab bar and its badges, the no-network banner and logout. setUp starts
 * the server, stores the user and registers the HTTP service binder before it builds the activity,
 * because the activity binds that service and starts loading as soon as it is created. Loads
 * finish asynchronously, so each check first waits with CoreTestSupport.waitFor, which idles the
 * main looper, instead of asserting right after setup.
 */
package com.norviza.pushchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.view.TabContainerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private MainTabActivity activity;
    /**
     * This is the inner ListView of the pull-to-refresh widget. Its adapter counts the pull header
     * as position 0, so "more than 1" means at least one bill has arrived.
     */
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

    /**
     * Waits until at least one bill is listed, checks the first one, then clicks row 1 and reads
     * the intent that was started. The detail screen must receive the bill's id and type as the
     * billid and billtype extras.
     */
    @Test
    public void homeLoadsItsBillListAndOpensTheDetail() {
        // the first load asks for the approval history (isHistory starts at 0)
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        assertEquals("CJ20260017", row(1).getBillno());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(UADetailBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BILL0017", next.getStringExtra("billid"));
        assertEquals("264X", next.getStringExtra("billtype"));
    }

    @Test
    public void homeListsTheBillsSentUpToToday() {
        // the stand-in answers only the bills sent within the request's startdate..enddate
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        // Dates are compared as strings. This orders them correctly only while both sides share
        // the same zero-padded year-month-day form.
        assertTrue(row(1).getSenddate().compareTo("2020-01-01") > 0);
    }

    @Test
    public void pendingTitleLoadsThePendingBills() {
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        // tap spaces the click out for FastClickUtil. The wait that follows requires both the new
        // count (the header plus three bills) and the new first bill, so a late answer from the
        // first load cannot satisfy it.
        CoreTestSupport.tap(activity.findViewById(R.id.nav_title_bill_list_main_tab_home_textview_0));

        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() == 4 && "CJ20260016".equals(row(1).getBillno())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_title_bill_list_main_tab_home_view_underline0).getVisibility());
    }

    @Test
    public void tabsSwitchAndTheBillTabLightsTheHomeRedDot() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.ua_main_tab_viewpager);
        View[] tabs = ((TabContainerView) activity.findViewById(R.id.ua_main_tab_container)).getTabView();
        assertEquals("单据", ((TextView) tabs[1].findViewById(R.id.ua_main_tab_item_text)).getText().toString());

        // tabs[1] is the bill tab. Clicking it moves the pager to page 1 and marks that tab
        // selected.
        tabs[1].performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs[1].isSelected());
        // the bill tab counts its pending bills and announces them for the home tab's red dot
        TextView badge = (TextView) tabs[0].findViewById(R.id.ua_main_tab_item_num);
        assertTrue(CoreTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("3", badge.getText().toString());
        // Keeps idling the looper for about a second so that badge updates still on their way
        // arrive before the reset below. Without this, a late update could show the badge again
        // after the count is zeroed.
        long settled = System.currentTimeMillis() + 1000;
        CoreTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        // Zeroes the stored home red-dot count and then broadcasts the refresh action. The test
        // expects the receiver to read this preference again, so with 0 stored the badge must be
        // gone.
        activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).edit()
                .putInt("UA_PREF_TabReddotnum_Home", 0).commit();
        activity.sendBroadcast(new Intent("kBroadcast_TabHome_Reddotnum"));
        // A condition that is always true makes waitFor idle the main looper exactly once, which
        // delivers the broadcast.
        CoreTestSupport.waitFor(() -> true);
        assertEquals(View.GONE, badge.getVisibility());

        tabs[0].performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void refreshNumShowsTheNewCountsOnTheTabs() {
        TabContainerView container = (TabContainerView) activity.findViewById(R.id.ua_main_tab_container);
        // refreshNum takes one count per tab, in tab order. A non-zero count shows that tab's
        // badge with the number, so here only the bill tab shows 5.
        container.refreshNum(new int[]{0, 5, 0, 0});

        TextView badge = (TextView) container.getTabView()[1].findViewById(R.id.ua_main_tab_item_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
    }

    @Test
    public void draggingThePagerBlendsTheTitlesOfABarWithoutBackground() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.ua_main_tab_viewpager);
        // Builds a separate four-tab bar with a grey and a theme text colour, then hangs it in a
        // 720 x 112 host that is measured and laid out by hand so its tabs get real widths. The
        // bar follows the activity's pager.
        TabContainerView bar = new TabContainerView(activity);
        bar.initContainer(activity, new String[]{"a", "b", "c", "d"}, null,
                new int[]{R.color.ua_light_gray_text_color, R.color.ua_main_theme_color}, new int[4], true);
        bar.setContainerLayout(R.layout.ua_main_tab_item, 0, R.id.ua_main_tab_item_text, 0, 0, 0);
        bar.setViewPager(pager);
        FrameLayout host = new FrameLayout(activity);
        host.addView(bar, 720, 112);
        host.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(112, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 720, 112);

        pager.beginFakeDrag();
        // A negative drag moves toward the next page. Half the pager width leaves the scroll
        // offset at about 0.5, and the draw that follows makes the bar paint the blended colours.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        host.draw(new Canvas(Bitmap.createBitmap(720, 112, Bitmap.Config.ARGB_8888)));

        TextView first = (TextView) bar.getTabView()[0].findViewById(R.id.ua_main_tab_item_text);
        assertNotEquals(bar.getTextSelectedColor(), first.getCurrentTextColor());
    }

    @Test
    public void losingTheNetworkShowsTheBanner() {
        View banner = activity.findViewById(R.id.ua_main_tab_rl_no_net);
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION reproduces a lost
        // connection. The activity's receiver must then show the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue(CoreTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE));
    }

    @Test
    public void logoutFromTheMyTabReturnsToTheLogin() {
        View[] tabs = ((TabContainerView) activity.findViewById(R.id.ua_main_tab_container)).getTabView();
        // tabs[3] is the My tab. Confirming the dialog's positive button logs the user out,
        // finishes the activity, clears the logon state and starts the login screen.
        tabs[3].performClick();
        CoreTestSupport.tap(activity.findViewById(R.id.main_tab_my_relativelayout_login));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(CoreTestSupport.waitFor(() -> activity.isFinishing()));
        assertFalse(UAUser.user().isLogon());
        assertEquals(UALoginActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
    }
}
