/*
 * Tests the read-only order screen against a signed-in StubServer, using an order that already
 * sits in the server's "finance" data. Each test looks the order up by its key, hands that JSON to
 * the screen as a ReimbursementInfoItem and starts it with type "3". The first test adds a picture
 * list to the store before opening the order. It then follows a row tap to the item screen and the
 * title-bar button to the approval steps, building each screen from the intent the tap queued. The
 * second test taps the recall button and reads the order's approvestatus from the store again.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.drawn;
import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.touch;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.bill.UABillAllApproveInfoActivity;
import com.norviza.pushchat.finance.model.ReimbursementInfoItem;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemShowActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderShowActivity;
import com.norviza.pushchat.model.item.UABillItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** A submitted order shown read-only, with its rows and pictures, its approval flow, and taken back. */
@RunWith(RobolectricTestRunner.class)
public class OrderShowTest {

    /**
     * Scans the "orders" array of the store's "finance" data and returns the element whose
     * pk_expensesreimb equals pk, or null when none matches. The recall test calls it a second
     * time after the tap so that it reads the status as stored then.
     */
    private static JsonObject order(StubServer server, String pk) {
        for (JsonElement e : server.store.data("finance").getAsJsonArray("orders")) {
            if (pk.equals(e.getAsJsonObject().get("pk_expensesreimb").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gson turns the order JSON into the ReimbursementInfoItem sent as the "ReiInfo" extra.
     * Because setup() runs the activity through create, start and resume, its views can be read as
     * soon as this returns.
     */
    private static FCNewOrderShowActivity open(JsonObject order) {
        Intent intent = new Intent().setClassName("com.norviza.pushchat", FCNewOrderShowActivity.class.getName())
                .putExtra("type", "3").putExtra("ReiInfo", new Gson().fromJson(order, ReimbursementInfoItem.class));
        return Robolectric.buildActivity(FCNewOrderShowActivity.class, intent).setup().get();
    }

    @Test
    public void submittedOrderShowsItsRowsAndPictures() throws Exception {
        StubServer server = signedIn();
        JsonObject order = order(server, "EXP000101");
        // The picture map is added while holding the store's monitor, so any other code that locks
        // the store sees either none of it or all of it.
        synchronized (server.store) {
            // Pictures are keyed by order key, and each order has "head" and "body" parts. Here
            // "head" holds one path and "body" is empty, so the picture list below should end up
            // with exactly one item.
            JsonObject pics = new JsonObject();
            JsonArray head = new JsonArray();
            head.add("pics/expense/7.jpg");
            pics.add("head", head);
            pics.add("body", new JsonObject());
            JsonObject all = new JsonObject();
            all.add("EXP000101", pics);
            server.store.data("finance").add("orderPics", all);
        }
        FCNewOrderShowActivity activity = open(order);
        // Drawing first lays out the lists; findViewHolderForAdapterPosition returns null for rows
        // that have not been laid out.
        drawn(activity);

        assertEquals("已提交", ((TextView) activity.findViewById(R.id.tvOrderState)).getText().toString());
        assertEquals("九月出差交通费", ((TextView) activity.findViewById(R.id.EtZYContent)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcOrderItem)).getAdapter().getItemCount());
        // the row shows its invoice's 82.40, with no extra amount added
        assertEquals("￥82.40", ((TextView) ((RecyclerView) activity.findViewById(R.id.rcOrderItem)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderDate)).getText().toString());
        RecyclerView pictures = activity.findViewById(R.id.rcFJPhoto);
        // The picture adapter fills after the screen opens, so the test polls until it holds the
        // single seeded path rather than asserting at once.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);

        // a row, below the form, opens read-only with its invoice
        touch(((RecyclerView) activity.findViewById(R.id.rcOrderItem)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderType));
        // The tap only queues an intent; getNextStartedActivity takes it off the queue, and the
        // item screen is then built from it by hand.
        Intent row = shadowOf(activity).getNextStartedActivity();
        FCNewOrderItemShowActivity item = Robolectric.buildActivity(FCNewOrderItemShowActivity.class, row).setup().get();
        assertEquals("00030001", ((TextView) item.findViewById(R.id.tvItemHM)).getText().toString());
        assertEquals("示例出租车公司", ((TextView) item.findViewById(R.id.tvSalesName)).getText().toString());

        // its approval flow: the submit step
        touch(activity.findViewById(R.id.nav_title_btn_right));
        // Taking this intent off the queue leaves nothing from the earlier row tap to get in the
        // way.
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(UABillAllApproveInfoActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("EXP000101", ((UABillItem) flow.getSerializableExtra("billItem")).getBillid());
        UABillAllApproveInfoActivity steps = Robolectric.buildActivity(UABillAllApproveInfoActivity.class, flow).setup().get();
        // The approval steps arrive after the screen starts, so the test waits for the submit
        // step's text before checking the approver line under it.
        waitFor(() -> InvoiceWalletTest.find(steps.getWindow().getDecorView(), TextView.class, "提交") != null);
        assertEquals(View.VISIBLE, InvoiceWalletTest.find(steps.getWindow().getDecorView(), TextView.class, "审批人: 示例用户").getVisibility());
    }

    @Test
    public void submittedOrderIsRecalled() throws Exception {
        StubServer server = signedIn();
        FCNewOrderShowActivity activity = open(order(server, "EXP000101"));
        // For a submitted order the delete button carries the recall label rather than a delete
        // label.
        assertEquals("收回", ((TextView) activity.findViewById(R.id.BtDel)).getText().toString());
        touch(activity.findViewById(R.id.BtDel));
        waitFor(activity::isFinishing);
        // The stored order now has approvestatus "-1", read by a fresh lookup.
        assertEquals("-1", order(server, "EXP000101").get("approvestatus").getAsString());
    }
}
