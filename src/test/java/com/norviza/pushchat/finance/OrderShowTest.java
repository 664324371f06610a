package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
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

/** A submitted order shown read-only, with its rows and pictures, and its approval flow. */
@RunWith(RobolectricTestRunner.class)
public class OrderShowTest {

    @Test
    public void submittedOrderShowsItsRowsAndPictures() throws Exception {
        StubServer server = signedIn();
        JsonObject order = null;
        synchronized (server.store) {
            for (JsonElement e : server.store.data("finance").getAsJsonArray("orders")) {
                if ("EXP000101".equals(e.getAsJsonObject().get("pk_expensesreimb").getAsString())) {
                    order = e.getAsJsonObject();
                }
            }
            JsonObject pics = new JsonObject();
            JsonArray head = new JsonArray();
            head.add("pics/expense/7.jpg");
            pics.add("head", head);
            pics.add("body", new JsonObject());
            JsonObject all = new JsonObject();
            all.add("EXP000101", pics);
            server.store.data("finance").add("orderPics", all);
        }
        Intent intent = new Intent().setClassName("com.norviza.pushchat", FCNewOrderShowActivity.class.getName())
                .putExtra("type", "3").putExtra("ReiInfo", new Gson().fromJson(order, ReimbursementInfoItem.class));
        FCNewOrderShowActivity activity = Robolectric.buildActivity(FCNewOrderShowActivity.class, intent).setup().get();

        assertEquals("已提交", ((TextView) activity.findViewById(R.id.tvOrderState)).getText().toString());
        assertEquals("九月出差交通费", ((TextView) activity.findViewById(R.id.EtZYContent)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcOrderItem)).getAdapter().getItemCount());
        RecyclerView pictures = activity.findViewById(R.id.rcFJPhoto);
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);

        // a row opens read-only with its invoice
        RecyclerView rows = activity.findViewById(R.id.rcOrderItem);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        Thread.sleep(550);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlOrderItem).performClick();
        Intent row = shadowOf(activity).getNextStartedActivity();
        FCNewOrderItemShowActivity item = Robolectric.buildActivity(FCNewOrderItemShowActivity.class, row).setup().get();
        assertEquals("00030001", ((TextView) item.findViewById(R.id.tvItemHM)).getText().toString());
        assertEquals("示例出租车公司", ((TextView) item.findViewById(R.id.tvSalesName)).getText().toString());

        Thread.sleep(550);
        activity.findViewById(R.id.nav_title_btn_right).performClick();
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(UABillAllApproveInfoActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("EXP000101", ((UABillItem) flow.getSerializableExtra("billItem")).getBillid());
    }
}
