/*
 * Exercises ComplaintHomeNewActivity against StubServer after a real login. The activity is opened
 * on the page named by the "tab" extra, and the tests reach its lists through ViewPager pages and
 * fragments, tapping rows that they find by their text. Server lists are fetched directly with
 * list(type) and row(type, id) to learn expected totals and to see where orders moved. Touch
 * gestures are built by hand, and two tests point StubServer.SETTING at an unreachable address for
 * a while to force failed requests. They restore the setting in finally so that later requests
 * reach the server again.
 */
package com.norviza.pushchat.complaint;

import static com.norviza.pushchat.complaint.ComplaintTestSupport.confirm;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.find;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.list;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.row;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.rowOf;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.shown;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.signedIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitFor;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.ComplaintListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The complaint home: its four pages under the bottom tabs, the drawer with the user and the counts. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintHomeTest {
    /**
     * Set in setUp; the rejected-list test edits its data store directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = signedIn();
    }

    /**
     * The "tab" extra picks the first page shown. The activity is returned as soon as it is set
     * up, so callers wait for their own data.
     */
    private ComplaintHomeNewActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintHomeNewActivity.class);
        intent.putExtra("tab", tab);
        return Robolectric.buildActivity(ComplaintHomeNewActivity.class, intent).setup().get();
    }

    /**
     * Reads the text of a TextView by id; it throws if the view is missing or is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheGivenTabWithTheUserAndTheCounts() throws Exception {
        // The expected totals come from the server's lists 2 and 0 before the activity loads
        // anything, so the drawer must show those same numbers.
        int pending = list(2).getData().getTotal();
        int toSign = list(0).getData().getTotal();
        ComplaintHomeNewActivity activity = open(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.invoice_viewpager)).getCurrentItem());
        assertEquals("待处理", text(activity, R.id.nav_title_title_text));
        View tabs = activity.findViewById(R.id.bottom_menu);
        for (String label : new String[]{"工单签收", "待处理", "待审批", "工单查询"}) {
            // The alpha byte is masked off with 0xFFFFFF on both sides, so each tab label's text
            // colour must differ in its RGB part from the tab bar's background, even if only their
            // opacity differs.
            assertNotEquals(((ColorDrawable) tabs.getBackground()).getColor() & 0xFFFFFF, find(tabs, label).getCurrentTextColor() & 0xFFFFFF);
        }
        // The drawer's user fields and the pending count are waited for because they fill only
        // after requests return; the sign count is read once the pending count has appeared.
        waitFor(() -> "李强".equals(text(activity, R.id.tv_username)));
        assertEquals("u102", text(activity, R.id.tv_usercode));
        assertEquals("第二建设公司", text(activity, R.id.tv_company));
        waitFor(() -> String.valueOf(pending).equals(text(activity, R.id.tv_pending_count)));
        assertEquals(String.valueOf(toSign), text(activity, R.id.tv_sign_count));

        // Tapping the approval item moves the pager to page 2 and changes the title bar with it.
        activity.findViewById(R.id.linear_approve).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.invoice_viewpager)).getCurrentItem());
        assertEquals("待审批", text(activity, R.id.nav_title_title_text));
    }

    @Test
    public void signListSignsTheTickedOrders() throws Exception {
        ComplaintHomeNewActivity activity = open(0);
        waitFor(() -> shown(activity, "路灯夜间不亮") != null);
        // With nothing ticked, the multi-sign button refuses with a toast.
        activity.findViewById(R.id.btn_sign_more).performClick();
        waitForToast("请先选择工单！");

        // rowOf climbs from the title text up to the list item, so the checkbox that gets ticked
        // is the one in that order's row.
        rowOf(shown(activity, "路灯夜间不亮")).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_sign_more).performClick();
        confirm();
        waitForToast("签收成功");
        // The ticked order H1009 leaves list 0 and appears in list 2.
        assertNull(row(0, "H1009"));
        assertNotNull(row(2, "H1009"));
    }

    @Test
    public void ticksBeforeAPullToRefreshAreNotSigned() throws Exception {
        ComplaintHomeNewActivity activity = open(0);
        waitFor(() -> shown(activity, "路灯夜间不亮") != null);
        rowOf(shown(activity, "路灯夜间不亮")).findViewById(R.id.checkbox).performClick();

        View refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // A pull down from 20 to 420 starts a refresh; the wait ends when the refreshing label is
        // no longer visible.
        drag(refresh, 20, 420);
        waitFor(() -> !loading(refresh, "正在刷新..."));
        // A tick made before the refresh no longer counts, so the button refuses as if nothing
        // were ticked and H1009 stays in list 0.
        activity.findViewById(R.id.btn_sign_more).performClick();
        waitForToast("请先选择工单！");
        assertNotNull(row(0, "H1009"));
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        // The server's query list (type 99) fetched in one page gives the title of its last order,
        // which the screen can only show after loading a second page.
        List<ComplaintListResult.DataBean.ListBean> all = list(99).getData().getList();
        String last = all.get(all.size() - 1).getTitle();
        ComplaintHomeNewActivity activity = open(3);
        View page = null;
        // The query page is found among the activity's fragments by its class, not by its position
        // in the pager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norviza.pushchat.complaint.fragment.QueryOrderFragment) {
                page = f.getView();
            }
        }
        android.support.v7.widget.RecyclerView orders = page.findViewById(R.id.recyclerView);
        View refresh = page.findViewById(R.id.swipeRefreshLayout);
        // The first page holds 10 orders.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 10);

        String setting = System.getProperty(StubServer.SETTING);
        // While this setting points at port 1 on the loopback address, the load-more request fails
        // and the network-error toast shows.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            toTheEnd(activity, orders);
            // A pull up from 420 to 20 at the end of the list asks for the next page.
            drag(refresh, 420, 20);
            waitForToast("网络请求错误！");
        } finally {
            System.setProperty(StubServer.SETTING, setting);
        }
        // The loading label must be hidden before the second pull, so that pull starts a new load.
        waitFor(() -> !loading(refresh, "正在加载..."));
        toTheEnd(activity, orders);
        drag(refresh, 420, 20);
        // The retry must ask for the same page that failed, so afterwards the adapter holds every
        // order of the full list and the last title can be found.
        waitFor(() -> orders.getAdapter().getItemCount() == all.size());
        toTheEnd(activity, orders);
        assertNotNull(find(orders, last));
    }

    /** Drags a finger from one height to another over the view (down when to lies below from). */
    private static void drag(View view, int from, int to) {
        // The finger moves in steps of 40 toward to, so to minus from must be a multiple of 40 for
        // y to land on to. For example, 20 to 420 sends DOWN at 20 and MOVEs at 60 through 380 (10
        // events in all), then UP at 420.
        int step = to > from ? 40 : -40;
        int y = from;
        for (int action = MotionEvent.ACTION_DOWN; y != to; y += step, action = MotionEvent.ACTION_MOVE) {
            // Each event's time is set to its y, and the down time is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
        }
        // The release is sent at to with time 500.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Whether the refresh layout still shows this label (a refresh or load-more not yet answered). */
    private static boolean loading(View refresh, String label) {
        // find returns the first TextView whose whole text equals the label, or null when no view
        // in the refresh layout shows it.
        TextView shown = find(refresh, label);
        return shown != null && shown.getVisibility() == View.VISIBLE;
    }

    /** Scrolls the list to its last row, as a user does before pulling up for more. */
    private static void toTheEnd(android.app.Activity activity, android.support.v7.widget.RecyclerView list) {
        // The result is ignored; the call is made for its layout pass. Laying out before the
        // scroll gives the list a size, and laying out after it binds the last rows.
        shown(activity, "");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shown(activity, "");
    }

    @Test
    public void listsOpenTheirOrders() throws Exception {
        // Each list's detail button starts a different screen. The sign list starts
        // ComplaintDetailActivity with the row under complaintInfo, and the pending, rejected and
        // query lists start HandleDetailActivity with orderType "dcl", "ybh" and "query".
        ComplaintHomeNewActivity activity = open(0);
        waitFor(() -> shown(activity, "小区供暖温度不达标") != null);
        rowOf(shown(activity, "小区供暖温度不达标")).findViewById(R.id.btn_detail).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each later call sees
        // only the next activity started.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H1001", ((ComplaintListResult.DataBean.ListBean) detail.getSerializableExtra("complaintInfo")).getHandleId());

        activity.findViewById(R.id.linear_pending).performClick();
        waitFor(() -> shown(activity, "小区绿化带占用") != null);
        rowOf(shown(activity, "小区绿化带占用")).findViewById(R.id.btn_detail).performClick();
        Intent handle = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleDetailActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("dcl", handle.getStringExtra("orderType"));

        activity.findViewById(R.id.linear_approve).performClick();
        // On the approval page, the rejected sub-tab must be tapped before its rows appear.
        waitFor(() -> shown(activity, "已驳回") != null);
        shown(activity, "已驳回").performClick();
        waitFor(() -> shown(activity, "供水压力不足") != null);
        rowOf(shown(activity, "供水压力不足")).findViewById(R.id.btn_detail).performClick();
        assertEquals("ybh", shadowOf(activity).getNextStartedActivity().getStringExtra("orderType"));

        activity.findViewById(R.id.linear_search).performClick();
        waitFor(() -> shown(activity, "楼道照明损坏") != null);
        rowOf(shown(activity, "楼道照明损坏")).findViewById(R.id.btn_detail).performClick();
        assertEquals("query", shadowOf(activity).getNextStartedActivity().getStringExtra("orderType"));
    }

    @Test
    public void aPullOnTheEmptyRejectedListAsksAgain() throws Exception {
        // Every rejected order is marked "held" so that the rejected list comes back empty. The
        // held objects are kept so finally can mark them rejected again whether or not the waits
        // succeed.
        List<JsonObject> held = new ArrayList<>();
        ComplaintHomeNewActivity activity;
        try {
            synchronized (server.store) { // the rejected orders are held back: the list comes empty
                for (JsonElement e : server.store.data("complaint").getAsJsonArray("orders")) {
                    if ("rejected".equals(e.getAsJsonObject().get("status").getAsString())) {
                        held.add(e.getAsJsonObject());
                        e.getAsJsonObject().addProperty("status", "held");
                    }
                }
            }
            activity = open(2);
            waitFor(() -> shown(activity, "已驳回") != null);
            shown(activity, "已驳回").performClick();
            // An empty list is shown by hiding the recycler view (GONE).
            waitFor(() -> rejectedPage(activity).findViewById(R.id.recyclerView).getVisibility() == View.GONE);
        } finally {
            synchronized (server.store) { // they are back on the server
                held.forEach(o -> o.addProperty("status", "rejected"));
            }
        }

        // The orders are rejected again on the server by now, so the pull below must fetch them.
        View page = rejectedPage(activity);
        shown(activity, "已驳回");
        View refresh = page.findViewById(R.id.swipeRefreshLayout);
        // The same pull down as drag from 20 to 420, except that this loop also sends a MOVE at
        // 420 itself: 11 events before the UP.
        for (int y = 20, action = MotionEvent.ACTION_DOWN; y <= 420; y += 40, action = MotionEvent.ACTION_MOVE) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 420, 0));
        // The recycler view becomes visible again only once the refreshed list has rows, and the
        // restored order must be among them.
        waitFor(() -> page.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        shown(activity, "已驳回");
        assertNotNull(ComplaintTestSupport.find(page.findViewById(R.id.recyclerView), "供水压力不足"));
    }

    /** The 已驳回 page of the approval tab. */
    private static View rejectedPage(ComplaintHomeNewActivity activity) {
        // The approval page is found by its class. Inside it, the fragment tagged
        // "android:switcher:<pager id>:1", the name FragmentPagerAdapter gives the fragment at
        // position 1, is the rejected page. The method returns null when no approval fragment
        // exists.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApproveHomeActivity) {
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.invoice_viewpager + ":1").getView();
            }
        }
        return null;
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheNetworkError() throws Exception {
        String setting = System.getProperty(StubServer.SETTING);
        // Opening the approval page with the server unreachable must end in the network-error
        // toast.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            open(2);
            waitForToast("网络请求错误！");
        } finally {
            System.setProperty(StubServer.SETTING, setting);
        }
    }
}
