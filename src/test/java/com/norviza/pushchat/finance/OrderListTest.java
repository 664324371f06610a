/*
 * Robolectric tests for the two tabs of the reimbursement record. On the unpaid tab they check row
 * contents, the search filter and opening an order in the form, plus the toast when an order has
 * gone from the server. On the paid tab they pick a year and open a paid order read-only. The
 * helpers mirror InvoiceWalletTest: fragment finds an attached tab fragment, list delegates to
 * InvoiceWalletTest.list so that rows are laid out, and text reads one view of one row. Rows are
 * tapped through touch after drawn(activity).
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.drawn;
import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.touch;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.fragment.ReimbursementEndFragment;
import com.norviza.pushchat.finance.fragment.ReimbursementIngFragment;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderShowActivity;
import com.norviza.pushchat.finance.reimbursement.FCOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The reimbursement record ("报销记录"): unpaid and paid orders, search, opening one. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private static FCOrderListActivity open() {
        // The record is opened with no extras.
        Intent intent = new Intent().setClassName("com.norviza.pushchat", FCOrderListActivity.class.getName());
        return Robolectric.buildActivity(FCOrderListActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(FCOrderListActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test if the pager has not attached a fragment of the type.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView list(Fragment f) {
        return InvoiceWalletTest.list(f);
    }

    private static String text(RecyclerView rv, int position, int id) {
        // The row's view holder must exist, meaning the list has been laid out through list(), or
        // this throws a NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrdersAreListedSearchedAndOpened() throws Exception {
        signedIn();
        FCOrderListActivity activity = open();
        ReimbursementIngFragment unpaid = fragment(activity, ReimbursementIngFragment.class);
        waitFor(() -> list(unpaid).getAdapter().getItemCount() == 2);
        assertEquals("BX000101", text(list(unpaid), 0, R.id.tv_no));
        // Amounts here have a space after the currency sign, unlike the wallet's sums.
        assertEquals("¥ 82.40", text(list(unpaid), 0, R.id.tv_amount));
        assertEquals("已提交", text(list(unpaid), 0, R.id.tv_status));

        ((EditText) unpaid.getView().findViewById(R.id.filter_edit)).setText("办公费");
        unpaid.getView().findViewById(R.id.btnSearch).performClick();
        // The count is asserted straight after the click with no waitFor, so the filtered list is
        // expected to be in place at once.
        assertEquals(1, list(unpaid).getAdapter().getItemCount());
        assertEquals("BX000102", text(list(unpaid), 0, R.id.tv_no));

        // a submitted order opens read-only, a free one in the form
        drawn(activity);
        // a tap on the row's number opens it
        touch(list(unpaid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_no));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FCNewOrderActivity.class.getName(), next.getComponent().getClassName());
        // The filtered row opens as EXP000102 with type "3", the same extras that
        // NewOrderTest.existing builds for that order.
        assertEquals("EXP000102", ((ReimbursementInfoItem) next.getSerializableExtra("ReiInfo")).getPk_expensesreimb());
        assertEquals("3", next.getStringExtra("type"));
    }

    @Test
    public void anOrderGoneFromTheServerShowsTheServersMessage() throws Exception {
        StubServer server = signedIn();
        FCOrderListActivity activity = open();
        ReimbursementIngFragment unpaid = fragment(activity, ReimbursementIngFragment.class);
        waitFor(() -> list(unpaid).getAdapter().getItemCount() == 2);
        // The first stored order is removed under the store's lock while the list still shows it.
        // Tapping its row then gets the server's "未找到该报销单" reply, which is shown as a toast.
        synchronized (server.store) {
            JsonArray orders = server.store.data("finance").getAsJsonArray("orders");
            orders.remove(0);
        }
        touch(list(unpaid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_no));
        waitFor(() -> "未找到该报销单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void paidOrdersOfTheChosenYear() throws Exception {
        signedIn();
        FCOrderListActivity activity = open();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.invoice_viewpager)).setCurrentItem(1, false);
        ReimbursementEndFragment paid = fragment(activity, ReimbursementEndFragment.class);
        android.support.v4.widget.SwipeRefreshLayout loading = paid.getView().findViewById(R.id.swipeRefreshLayout);
        // The test waits for the tab's first load to finish, so that the year change below starts
        // a separate load.
        waitFor(() -> list(paid).getAdapter() != null && !loading.isRefreshing());
        paid.getView().findViewById(R.id.linear_year).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        InvoiceWalletTest.find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(2025);
        InvoiceWalletTest.find(picker.getWindow().getDecorView(), android.widget.Button.class, "确定").performClick();
        // For the year 2025 the paid list holds a single order, BX000050.
        waitFor(() -> list(paid).getAdapter().getItemCount() == 1 && "BX000050".equals(text(list(paid), 0, R.id.tv_no)));
        // The list itself is visible, not hidden in favour of an empty state.
        assertEquals(View.VISIBLE, list(paid).getVisibility());
        // the paid PC order opens read-only
        touch(list(paid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_no));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // This paid order opens in the read-only FCNewOrderShowActivity rather than in the form.
        assertEquals(FCNewOrderShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
