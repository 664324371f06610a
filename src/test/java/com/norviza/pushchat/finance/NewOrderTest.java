/*
 * Robolectric tests for the reimbursement order form: deleting and submitting an existing order,
 * validating and saving a new one, and choosing a bank account. For an existing order, existing()
 * looks it up in the server store's "finance" orders by pk_expensesreimb, turns it into a
 * ReimbursementInfoItem and passes it as "ReiInfo" with type "3". Taps go through
 * FinanceTestSupport.touch, and dialogs are read and answered through InvoiceWalletTest.find on
 * their decor view. Outcomes are checked both by toast and by reading the store back with order().
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.fragment.ReimbursementIngFragment;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The reimbursement order form: required fields, save, submit and delete. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {

    private static FCNewOrderActivity open(Intent extras) {
        // Intent.setClassName returns the same intent, so the caller's extras are kept and the
        // component is set on that object.
        Intent intent = extras.setClassName("com.norviza.pushchat", FCNewOrderActivity.class.getName());
        return Robolectric.buildActivity(FCNewOrderActivity.class, intent).setup().get();
    }

    /** A finger's tap on the form (scrolled to the view; the form drops taps within 0.5 s of the one before). */
    private static void tap(Activity activity, int id) throws InterruptedException {
        FinanceTestSupport.touch(activity.findViewById(id));
    }

    /** The message of the dialog shown last (CustomDialog puts it in a TextView). */
    private static boolean dialogSays(String message) {
        // Returns false when no dialog has been shown, when the latest one is dismissed, or when
        // no TextView in it has exactly this text.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && InvoiceWalletTest.find(d.getWindow().getDecorView(), TextView.class, message) != null;
    }

    private static void press(String button) {
        // Buttons are TextViews, so this clicks the first button or label whose text equals the
        // argument. It throws a NullPointerException if no dialog is shown or no such text exists.
        Dialog d = ShadowDialog.getLatestDialog();
        InvoiceWalletTest.find(d.getWindow().getDecorView(), TextView.class, button).performClick();
    }

    private static JsonObject order(StubServer server, String summary) {
        // Returns the first stored order with this summary, or null once it is deleted or if it
        // was never saved.
        for (JsonElement e : server.store.data("finance").getAsJsonArray("orders")) {
            if (summary.equals(e.getAsJsonObject().get("summary").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anOrderIsDeleted() throws Exception {
        StubServer server = signedIn();
        FCNewOrderActivity activity = open(existing(server, "EXP000102"));
        tap(activity, R.id.btDel);
        assertTrue(dialogSays("确认要删除当前报销单么？"));
        press("删除");
        // The toast is compared through String.valueOf, so a null toast before the reply arrives
        // does not throw while waitFor polls.
        waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(order(server, "十月办公费（草稿）"));
    }

    @Test
    public void aSavedOrderIsSubmitted() throws Exception {
        StubServer server = signedIn();
        FCNewOrderActivity activity = open(existing(server, "EXP000102"));
        tap(activity, R.id.BtCommit);
        assertTrue(dialogSays("您好，是否对报销单进行了保存？"));
        // Answering "是" to the save question lets the submit go ahead.
        press("是");
        waitFor(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // The store's approvestatus for the order reads "3" after the submit.
        assertEquals("3", order(server, "十月办公费（草稿）").get("approvestatus").getAsString());
    }

    @Test
    public void newOrderNeedsSummaryAndBillCountThenSaves() throws Exception {
        StubServer server = signedIn();
        FCNewOrderActivity activity = open(new Intent().putExtra("type", "1"));
        // the claimant's first bank account comes in by itself
        waitFor(() -> "6222000000001234".equals(((TextView) activity.findViewById(R.id.psnBank)).getText().toString()));

        tap(activity, R.id.tvBXUnit);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DataBean unit = new DataBean();
        unit.setPk_org("ORG0101");
        unit.setCode("0101");
        unit.setName("示例建设一公司");
        unit.setIsoffice("N");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", unit));
        // The unit chosen for tvBXUnit also fills tvFYUnit.
        assertEquals("示例建设一公司", ((TextView) activity.findViewById(R.id.tvFYUnit)).getText().toString());

        tap(activity, R.id.btSave);
        // Validation checks the summary before the bill count and stops at the first empty one
        // with a dialog that needs "确认".
        assertTrue(dialogSays("请输入摘要内容"));
        press("确认");

        ((EditText) activity.findViewById(R.id.EtZYContent)).setText("十一月出差住宿");
        tap(activity, R.id.btSave);
        assertTrue(dialogSays("请输入单据张数"));
        press("确认");
        // Nothing reaches the store while validation fails.
        assertNull(order(server, "十一月出差住宿"));

        ((EditText) activity.findViewById(R.id.etDJNumber)).setText("2");
        tap(activity, R.id.btSave);
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        JsonObject saved = order(server, "十一月出差住宿");
        assertNotNull(saved);
        // billnumber comes from etDJNumber, and pk_org comes from the unit returned by the picker.
        assertEquals("2", saved.get("billnumber").getAsString());
        assertEquals("ORG0101", saved.get("pk_org").getAsString());

        // the order, saved with no rows, is listed in the record with a zero total
        FCOrderListActivity records = Robolectric.buildActivity(FCOrderListActivity.class).setup().get();
        ReimbursementIngFragment unpaid = (ReimbursementIngFragment) records.getSupportFragmentManager().getFragments().get(0);
        // The record's first fragment is the unpaid tab. It lists two seeded orders (see
        // OrderListTest) plus the new one, so 2 + 1 = 3.
        waitFor(() -> InvoiceWalletTest.list(unpaid).getAdapter().getItemCount() == 3);
        FinanceTestSupport.drawn(records);
        assertNotNull(InvoiceWalletTest.find(unpaid.getView(), TextView.class, "十一月出差住宿"));
        assertNotNull(InvoiceWalletTest.find(unpaid.getView(), TextView.class, "¥ 0.00"));
    }

    @Test
    public void anotherBankAccountIsChosen() throws Exception {
        signedIn();
        FCNewOrderActivity activity = open(new Intent().putExtra("type", "1"));
        TextView bank = activity.findViewById(R.id.psnBank);
        waitFor(() -> "6222000000001234".equals(bank.getText().toString()));
        // Tapping the account field opens a dialog listing the accounts. The test waits until the
        // second account appears in it before pressing it.
        tap(activity, R.id.psnBank);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && InvoiceWalletTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "6222000000005678") != null);
        press("6222000000005678");
        assertEquals("6222000000005678", bank.getText().toString());
    }

    private static Intent existing(StubServer server, String pk) {
        JsonObject o = null;
        // The loop does not stop at a match, so the last order with this key is used.
        for (JsonElement e : server.store.data("finance").getAsJsonArray("orders")) {
            if (pk.equals(e.getAsJsonObject().get("pk_expensesreimb").getAsString())) {
                o = e.getAsJsonObject();
            }
        }
        ReimbursementInfoItem item = new Gson().fromJson(o, ReimbursementInfoItem.class);
        return new Intent().putExtra("type", "3").putExtra("ReiInfo", item);
    }

}
