/*
 * Drives the material order screens under Robolectric. Each test signs in with a user and project,
 * builds an activity with the extras it reads, and waits with CoreTestSupport.waitFor for its
 * asynchronous load before checking views and toasts. confirm opens the confirm screen for an ids
 * extra. tab switches a list screen's ViewPager and waits for the page's fragment view, and orders
 * reads the list on tab 0. Committing and cancelling change the server's data, so screens opened
 * after them in the same test show the new state.
 */
package com.norviza.pushchat.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Ordering from the shop car, the lists of orders bought and sold, one order and its cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MTOrderTest {

    /**
     * Casts the found view to TextView and copies its text. A missing id gives a
     * NullPointerException and a non-text view gives a ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MTShopConfirmActivity confirm(String ids) {
        Intent intent = new Intent().putExtra("ids", ids);
        MTShopConfirmActivity activity = Robolectric.buildActivity(MTShopConfirmActivity.class, intent).setup().get();
        // The load is asynchronous. The wait stops at a filled price or at any toast, so a refused
        // request returns too. Its result is ignored, and the callers assert on the screen
        // themselves.
        CoreTestSupport.waitFor(() -> text(activity, R.id.tvMTPrice).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** The page of a tab of an order list screen. */
    private static View tab(android.app.Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        // setCurrentItem alone doesn't mean the page's fragment has made its view, hence the wait.
        pager.setCurrentItem(index);
        CoreTestSupport.waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        // The view is fetched through getItem again, so this and the wait agree only while getItem
        // returns the same fragment for the index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView orders(android.app.Activity activity) {
        // Tab 0 of both the bought and the sold list screens is read through its rcBuyIn list.
        return tab(activity, 0).findViewById(R.id.rcBuyIn);
    }

    @Test
    public void committingAnOrderMovesTheCarIntoTheBuyList() throws Exception {
        MaterialTestSupport.signIn("u101", "王敏", "13800000101", "P101", "朝阳商务中心项目");
        // The ids extra is a JSON array of material ids as a string, the same form the car sends
        // when settling.
        MTShopConfirmActivity activity = confirm("[\"M001\",\"M005\"]");
        assertEquals("￥17.00", text(activity, R.id.tvMTPrice));
        assertEquals("朝阳商务中心项目", text(activity, R.id.tvOrgName));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // On success the screen finishes itself, so isFinishing is the signal that the commit went
        // through.
        MaterialTestSupport.tap(activity.findViewById(R.id.btConfirm));
        assertTrue(CoreTestSupport.waitFor(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // one order per selling project, newest first, waiting for confirmation
        MTByInListActivity list = Robolectric.buildActivity(MTByInListActivity.class).setup().get();
        RecyclerView rows = orders(list);
        // The list loads asynchronously, so the count is awaited rather than read once.
        assertTrue(CoreTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 5));
        View first = MaterialTestSupport.row(rows, 0);
        assertEquals("苏州环路项目", ((TextView) first.findViewById(R.id.tvOrgName)).getText().toString());
        assertEquals("待确认", ((TextView) first.findViewById(R.id.tvState)).getText().toString());
        // Quantity and price are shown with two decimals, the quantity followed by its unit and
        // the price after ￥.
        assertEquals("4.00张", ((TextView) first.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("￥10.00", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());

        MTShopCarActivity car = Robolectric.buildActivity(MTShopCarActivity.class).setup().get();
        // The car now shows its no-data view, because the committed lines left the car.
        assertTrue(CoreTestSupport.waitFor(() -> car.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
    }

    @Test
    public void nothingChosenGetsTheServersMessage() throws Exception {
        MaterialTestSupport.signIn("u103", "赵静", "13800000103", "P301", "苏州环路项目");
        // The empty array still reaches the server. Its refusal arrives as a toast and the price
        // is never filled.
        MTShopConfirmActivity activity = confirm("[]");
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.tvMTPrice));
    }

    @Test
    public void theStatusTabsAndTheSaleListSortOrders() throws Exception {
        MaterialTestSupport.signIn("demo", "演示用户", "13800000001", "P201", "南京鼓楼医院项目");
        MTByInListActivity bought = Robolectric.buildActivity(MTByInListActivity.class).setup().get();
        RecyclerView all = orders(bought);
        assertTrue(CoreTestSupport.waitFor(() -> all.getAdapter().getItemCount() == 2));
        // nothing of it waits for confirmation; one order is on the 未出库 tab
        View open = tab(bought, 1);
        // Tab 1 shows its tvNoData view instead of a list.
        assertTrue(CoreTestSupport.waitFor(() -> open.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE));
        // Each tab page has its own rcBuyIn list; tab 2 holds the one unsent order.
        RecyclerView unsent = tab(bought, 2).findViewById(R.id.rcBuyIn);
        assertTrue(CoreTestSupport.waitFor(() -> unsent.getAdapter().getItemCount() == 1));
        assertEquals("海淀科技园项目", ((TextView) MaterialTestSupport.row(unsent, 0).findViewById(R.id.tvOrgName)).getText().toString());

        // the project sells to P101: both its orders, the open one on the 待确认 tab
        MTByOutListActivity sold = Robolectric.buildActivity(MTByOutListActivity.class).setup().get();
        RecyclerView rows = orders(sold);
        assertTrue(CoreTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // The row's llBuyIn container takes the tap. From the sold list the detail is opened with
        // typeInOut "0", while the bought side uses "1".
        MaterialTestSupport.tap(MaterialTestSupport.row(rows, 0).findViewById(R.id.llBuyIn));
        Intent next = CoreTestSupport.nextStarted(sold);
        assertEquals(MTByOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("typeInOut"));
    }

    @Test
    public void anOpenOrderBoughtCanBeCancelledOnce() throws Exception {
        MaterialTestSupport.signIn("demo", "演示用户", "13800000001", "P101", "朝阳商务中心项目");
        // typeInOut "1" opens the order from the buyer's side, where the contract number and the
        // cancel button show.
        Intent intent = new Intent().putExtra("orderCode", "DD20260301001").putExtra("typeInOut", "1");
        MTByOrderInfoActivity activity = Robolectric.buildActivity(MTByOrderInfoActivity.class, intent).setup().get();
        // A filled tvPrice marks the end of the detail load, and the other views are read only
        // after it.
        assertTrue(CoreTestSupport.waitFor(() -> text(activity, R.id.tvPrice).length() > 0));
        assertEquals("合同编号: HT-2026-031", text(activity, R.id.tvBillNo));
        assertEquals("订单编号: DD20260301001", text(activity, R.id.tvOrgCode));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcShang)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BtQuXiao).getVisibility());

        MaterialTestSupport.tap(activity.findViewById(R.id.BtQuXiao));
        assertTrue(CoreTestSupport.waitFor(activity::isFinishing));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        // A new activity with the same intent loads the order again. The cancel button is gone
        // now, so the cancelled order can't be cancelled a second time.
        MTByOrderInfoActivity again = Robolectric.buildActivity(MTByOrderInfoActivity.class, intent).setup().get();
        assertTrue(CoreTestSupport.waitFor(() -> text(again, R.id.tvPrice).length() > 0));
        assertEquals(View.GONE, again.findViewById(R.id.BtQuXiao).getVisibility());
    }

    @Test
    public void aSoldOrderShowsNoContractNorCancel() throws Exception {
        MaterialTestSupport.signIn("demo", "演示用户", "13800000001", "P101", "朝阳商务中心项目");
        // typeInOut "0" opens the order from the seller's side.
        Intent intent = new Intent().putExtra("orderCode", "DD20260110003").putExtra("typeInOut", "0");
        MTByOrderInfoActivity activity = Robolectric.buildActivity(MTByOrderInfoActivity.class, intent).setup().get();
        assertTrue(CoreTestSupport.waitFor(() -> text(activity, R.id.tvPrice).length() > 0));
        assertEquals("￥17.00", text(activity, R.id.tvPrice));
        assertEquals(View.GONE, activity.findViewById(R.id.tvBillNo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.BtQuXiao).getVisibility());
    }
}
