/*
 * Robolectric tests for the invoice wallet screen. They cover the unreimbursed list (deleting,
 * checking rows and summing them, starting an order), the order form and item form that an order
 * leads to, the camera path to the clip screen, the detail screen, and the year filter on the
 * finished tab. Each test calls signedIn first and builds the activity from an intent. It then
 * finds the fragment it needs in the support fragment manager and polls with waitFor until the
 * list's adapter reaches the expected count, since the data arrives after setup returns. Every row
 * lookup goes through list(), which lays out the RecyclerView so that view holders exist.
 * NewOrderTest and OrderListTest reuse list and find.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.fragment.WalEndFragment;
import com.norviza.pushchat.finance.fragment.WalIngFragment;
import com.norviza.pushchat.finance.fragment.WalStartFragment;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The invoice wallet ("发票档案"): unreimbursed, in-progress and finished invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceWalletTest {

    /**
     * Builds the wallet with "type" "1" and runs setup(), so the pager's fragments are attached
     * when it returns. With this type, 下一步 starts a new FCNewOrderActivity. With "type" "2" (see
     * aRowAddedFromTheWalletNeedsItsBillCount), the wallet instead starts the item form.
     */
    static InvoiceHomeActivity openWallet() {
        Intent intent = new Intent().setClassName("com.norviza.pushchat", InvoiceHomeActivity.class.getName())
                .putExtra("type", "1");
        return Robolectric.buildActivity(InvoiceHomeActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment that is an instance of the type. If the pager has not
     * created that page yet, it fails the test with an AssertionError naming the type.
     */
    static <T extends Fragment> T fragment(InvoiceHomeActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static RecyclerView list(Fragment f) {
        // Robolectric does not lay out views by itself, so without this measure and layout the
        // RecyclerView binds no rows and findViewHolderForAdapterPosition returns null. The 4000
        // px height keeps every row of these short lists on screen. Callers call list() again
        // after data changes so that the holders are rebound.
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Ticks these rows of the unreimbursed list and opens the order form that 下一步 starts. */
    static FCNewOrderActivity orderForm(int... rows) throws Exception {
        InvoiceHomeActivity activity = openWallet();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() == 3);
        for (int row : rows) {
            list(start).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox).performClick();
        }
        start.getView().findViewById(R.id.toNext).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(FCNewOrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The order form's first row in the item form, as the row list opens it once a budget item is chosen. */
    static FCNewOrderItemActivity firstRowInItemForm(FCNewOrderActivity form) {
        // The form's first "itemList" element is turned into JSON and parsed back as InvoiceInfo,
        // so only fields whose JSON names match InvoiceInfo carry over. The intent then carries
        // ysCode, invoiceStates "1", itemPos "0" and the row bean as JSON, which makes the item
        // form edit the form's first row.
        EventOrderItemBean row = new EventOrderItemBean();
        row.setInvoiceInfo(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(
                ((java.util.List<?>) form.getIntent().getSerializableExtra("itemList")).get(0)), com.norviza.pushchat.finance.model.InvoiceInfo.class));
        Intent edit = new Intent().setClassName("com.norviza.pushchat", FCNewOrderItemActivity.class.getName())
                .putExtra("ysCode", "DOC01").putExtra("invoiceStates", "1").putExtra("itemPos", "0")
                .putExtra("itemBean", new com.google.gson.Gson().toJson(row));
        return Robolectric.buildActivity(FCNewOrderItemActivity.class, edit).setup().get();
    }

    @Test
    public void deletedInvoiceLeavesTheList() throws Exception {
        signedIn();
        InvoiceHomeActivity activity = openWallet();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() == 3);
        // Deletes row 0 through the row's delete area. The count then drops from 3 to 2, and the
        // former row 1 moves up to position 0, which is what the next assertion reads.
        list(start).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_layout).performClick();
        waitFor(() -> list(start).getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("住宿服务", ((TextView) list(start).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_goodsortaxable)).getText().toString());
    }

    @Test
    public void unreimbursedInvoicesAreListedAndCheckedOnesSummed() throws Exception {
        signedIn();
        InvoiceHomeActivity activity = openWallet();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() == 3);
        RecyclerView rv = list(start);
        TextView sum = start.getView().findViewById(R.id.tv_sum_num);

        // Checking rows 0 and 1 gives ¥309.00. Unchecking row 0 below leaves ¥206.00, so row 0 is
        // worth 103.00 and row 1 is worth 206.00.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        assertEquals("¥309.00", sum.getText().toString());

        // an invoice of another unit cannot join the same order
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox).performClick();
        assertEquals("不可以选择俩个不同单位的报销单", ShadowToast.getTextOfLatestToast());
        // The refused checkbox adds nothing, so the sum stays at the two-row total.
        assertEquals("¥309.00", sum.getText().toString());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        // Unchecking subtracts the row again: 309.00 − 103.00 = 206.00.
        assertEquals("¥206.00", sum.getText().toString());
    }

    @Test
    public void checkedInvoicesStartAnOrder() throws Exception {
        signedIn();
        InvoiceHomeActivity activity = openWallet();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() == 3);
        // With nothing checked, 下一步 only shows a toast and starts no activity, so the intent queue
        // is still empty when the rows are checked below.
        start.getView().findViewById(R.id.toNext).performClick();
        assertEquals("请选择报销发票！", ShadowToast.getTextOfLatestToast());

        list(start).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        list(start).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        start.getView().findViewById(R.id.toNext).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(FCNewOrderActivity.class.getName(), order.getComponent().getClassName());
        // The wallet marks the order it starts with type "2".
        assertEquals("2", order.getStringExtra("type"));

        FCNewOrderActivity form = Robolectric.buildActivity(FCNewOrderActivity.class, order).setup().get();
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rcOrderItem)).getAdapter().getItemCount());
        // The form shows its total as a plain double ("309.0"), unlike the wallet's "¥309.00", for
        // the same two rows.
        assertEquals("309.0", ((TextView) form.findViewById(R.id.tvAllPrice)).getText().toString());
        assertEquals("示例建设一公司", ((TextView) form.findViewById(R.id.tvBXUnit)).getText().toString());
    }

    @Test
    public void anOrderRowIsCompletedInTheItemForm() throws Exception {
        signedIn();
        FCNewOrderActivity form = orderForm(0);
        RecyclerView rows = form.findViewById(R.id.rcOrderItem);
        // The form's row list is measured and laid out here too, so that row 0 has a view holder
        // whose status text can be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals("未完善", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderOK)).getText().toString());

        // the row opens in the item form as the row list opens it once a budget item is chosen
        FCNewOrderItemActivity item = firstRowInItemForm(form);
        // Each save click comes after a 550 ms sleep, so it lands more than 0.5 s after the
        // previous tap. NewOrderTest.tap describes 0.5 s as the window within which taps are
        // dropped.
        Thread.sleep(550);
        item.findViewById(R.id.btSave).performClick();
        // The checks run in order: the category first, then the bill count. Each failed save shows
        // only the toast for the first missing field.
        assertEquals("请选择款项类别", ShadowToast.getTextOfLatestToast());

        ((TextView) item.findViewById(R.id.kXType)).setText("差旅费");
        Thread.sleep(550);
        item.findViewById(R.id.btSave).performClick();
        assertEquals("请输入票据张数", ShadowToast.getTextOfLatestToast());

        // a row made from an invoice shows "--" where it has no value yet
        assertEquals("--", ((TextView) item.findViewById(R.id.edDJPriceNumber)).getText().toString());
        ((EditText) item.findViewById(R.id.edDJPriceNumber)).setText("1");
        Thread.sleep(550);
        item.findViewById(R.id.btSave).performClick();
        // A save that passes validation finishes the item form.
        assertTrue(item.isFinishing());
        // Idling the main looper runs whatever the save posted there. The row list is then laid
        // out again so that row 0 is rebound with the new status.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals("已完善", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderOK)).getText().toString());
    }

    @Test
    public void aDeletedRowLeavesTheOrderTotal() throws Exception {
        signedIn();
        FCNewOrderActivity form = orderForm(0, 1);
        assertEquals("309.0", ((TextView) form.findViewById(R.id.tvAllPrice)).getText().toString());

        // the first row (103.00) is deleted in the item form
        FCNewOrderItemActivity item = firstRowInItemForm(form);
        // tvDelItem opens a confirmation dialog, and clicking its "是" entry deletes the row. find
        // returns null when no such text exists, which would end in a NullPointerException here.
        FinanceTestSupport.touch(item.findViewById(R.id.tvDelItem));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "是").performClick();
        assertTrue(item.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With row 0 (103.00) gone, one row remains and the total becomes 309.0 − 103.0 = 206.0.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rcOrderItem)).getAdapter().getItemCount());
        assertEquals("206.0", ((TextView) form.findViewById(R.id.tvAllPrice)).getText().toString());
    }

    @Test
    public void aRailTicketOfAThousandOrMoreOpensInTheItemForm() throws Exception {
        signedIn();
        // The row is parsed from literal JSON instead of being taken from the wallet, so this test
        // does not need the wallet's seeded invoices. The ticket's taxamount of 1050.00 is the
        // fare.
        EventOrderItemBean row = new EventOrderItemBean();
        com.norviza.pushchat.finance.model.InvoiceInfo ticket = new com.google.gson.Gson().fromJson(
                "{\"invoicetype\":\"铁路/航空客票\",\"trainplane\":\"70\",\"invoicecode\":\"144031900111\","
                        + "\"invoicenumber\":\"00030001\",\"taxamount\":\"1050.00\",\"billingdate\":\"2026-11-05\",\"orgname\":\"示例建设一公司\"}",
                com.norviza.pushchat.finance.model.InvoiceInfo.class);
        row.setInvoiceInfo(ticket);
        Intent edit = new Intent().setClassName("com.norviza.pushchat", FCNewOrderItemActivity.class.getName())
                .putExtra("ysCode", "DOC01").putExtra("invoiceStates", "1").putExtra("itemPos", "0")
                .putExtra("itemBean", new com.google.gson.Gson().toJson(row));
        // The item form computes the deductible field during setup, so it can be read without any
        // further interaction.
        FCNewOrderItemActivity item = Robolectric.buildActivity(FCNewOrderItemActivity.class, edit).setup().get();
        // its deductible amount is the fare less 50
        assertEquals("1000.0", ((TextView) item.findViewById(R.id.etKXNumber)).getText().toString());
    }

    @Test
    public void aRowAddedFromTheWalletNeedsItsBillCount() throws Exception {
        signedIn();
        // The unit is passed in the same shape the order form passes its chosen unit. The empty
        // itemList means the order has no rows yet.
        com.norviza.pushchat.finance.model.DataBean unit = new com.norviza.pushchat.finance.model.DataBean();
        unit.setPk_org("ORG0101");
        unit.setCode("0101");
        unit.setName("示例建设一公司");
        // as the order form's "从发票夹选择" opens it
        Intent intent = new Intent().setClassName("com.norviza.pushchat", InvoiceHomeActivity.class.getName()).putExtra("type", "2")
                .putExtra("orgSub", unit).putExtra("ysCode", "BUD01").putExtra("ysName", "差旅费").putStringArrayListExtra("itemList", new java.util.ArrayList<>());
        InvoiceHomeActivity activity = Robolectric.buildActivity(InvoiceHomeActivity.class, intent).setup().get();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        // Only one row is needed for this test, so the wait is for any non-empty list rather than
        // for three rows.
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() > 0);
        list(start).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        start.getView().findViewById(R.id.toNext).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With "type" "2", 下一步 starts the item form directly rather than the order form.
        FCNewOrderItemActivity item = Robolectric.buildActivity(FCNewOrderItemActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) item.findViewById(R.id.kXType)).setText("差旅费");
        // kXType is filled, so the first check passes and the save stops at the missing bill
        // count.
        FinanceTestSupport.touch(item.findViewById(R.id.btSave));
        assertEquals("请输入票据张数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesToTheClipScreen() throws Exception {
        signedIn();
        // The camera permission is granted beforehand, so choosing the photo entry starts the
        // camera activity without a permission step.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        InvoiceHomeActivity activity = openWallet();
        FinanceTestSupport.touch(activity.findViewById(R.id.iv_add));
        // Tapping iv_add shows a popup window, and its linear_photo entry starts the camera
        // screen.
        FinanceTestSupport.touch(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_photo));
        Intent shot = shadowOf(activity).getNextStartedActivity();
        InvoiceCameraNewActivity camera = Robolectric.buildActivity(InvoiceCameraNewActivity.class, shot).setup().get();
        FinanceTestSupport.drawn(camera);
        FinanceTestSupport.touch(camera.findViewById(R.id.btn_save));
        assertTrue(camera.isFinishing());
        Intent picture = shadowOf(camera).getResultIntent();
        // The camera's result carries the path of a file it has actually written.
        assertTrue(new java.io.File(picture.getStringExtra("filepath")).isFile());
        // The camera's result is delivered back for the same request intent, and the wallet
        // responds by starting the clip screen with the unchanged path.
        shadowOf(activity).receiveResult(shot, shadowOf(camera).getResultCode(), picture);
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoicePhotoClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(picture.getStringExtra("filepath"), clip.getStringExtra("filepath"));
    }

    @Test
    public void aTappedInvoiceShowsItsDetail() throws Exception {
        // The server is kept so that its request log can be checked at the end.
        StubServer server = signedIn();
        InvoiceHomeActivity activity = openWallet();
        WalStartFragment start = fragment(activity, WalStartFragment.class);
        waitFor(() -> list(start).getAdapter() != null && list(start).getAdapter().getItemCount() == 3);
        // Row 2 is the invoice from the other unit, and tapping its item area opens the detail
        // screen.
        list(start).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linear_invoice_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceDetailForListActivity.class.getName(), detail.getComponent().getClassName());

        InvoiceDetailForListActivity shown = Robolectric.buildActivity(InvoiceDetailForListActivity.class, detail).setup().get();
        assertEquals("00020001", ((TextView) shown.findViewById(R.id.tv_invoicenumber)).getText().toString());
        assertEquals("示例文具有限公司", ((TextView) shown.findViewById(R.id.tv_salesname)).getText().toString());
        assertEquals("未报销", ((TextView) shown.findViewById(R.id.tv_state_name)).getText().toString());
        // its picture is asked for by the invoice key
        waitFor(() -> {
            // The log is read under its own lock, since requests may still be recorded while
            // waitFor polls.
            synchronized (server.log) {
                return server.log.stream().anyMatch(l -> l.contains("/file/expenses/queryInvoiceFolderPicInfos"));
            }
        });
    }

    @Test
    public void inProgressAndFinishedTabsFillAndTheYearIsPicked() throws Exception {
        signedIn();
        InvoiceHomeActivity activity = openWallet();
        ((ViewPager) activity.findViewById(R.id.invoice_viewpager)).setCurrentItem(2);
        WalIngFragment ing = fragment(activity, WalIngFragment.class);
        WalEndFragment end = fragment(activity, WalEndFragment.class);
        waitFor(() -> list(ing).getAdapter().getItemCount() == 1);
        SwipeRefreshLayout endLoading = end.getView().findViewById(R.id.swipeRefreshLayout);
        // The test waits for the finished tab's first load to finish, so that the year's reload
        // cannot be confused with it.
        waitFor(() -> !endLoading.isRefreshing());

        end.getView().findViewById(R.id.linear_year).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The search has no text filter, so it returns the first NumberPicker in the dialog's view
        // tree.
        NumberPicker years = find(picker.getWindow().getDecorView(), NumberPicker.class);
        years.setValue(2025);
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals("2025", ((TextView) end.getView().findViewById(R.id.tv_year)).getText().toString());
        // the year's list replaces the one of the current year
        waitFor(() -> list(end).getAdapter().getItemCount() == 1 && "会议服务".equals(((TextView) list(end)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_goodsortaxable)).getText().toString()));
    }

    /**
     * Does a depth-first, pre-order search from root and returns the first view of the type. When
     * text is given, that view's text must also equal text[0] exactly; any further strings are
     * ignored. With text given, the type must be a TextView or a subclass, or the cast throws. It
     * returns null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type, String... text) {
        if (type.isInstance(root) && (text.length == 0 || ((TextView) root).getText().toString().equals(text[0]))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
