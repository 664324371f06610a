/*
 * Drives ComplaintDetailActivity against StubServer after a login through the login screen. Each
 * test fetches an order row from one of the server's numbered lists, opens the activity with it,
 * presses buttons and answers the confirmation dialog. It then fetches the lists again to see
 * where the order went: a signed order leaves list 0 for list 2, and a returned one leaves list 0
 * for list 5. Checks on the server's data store are made while holding the store's monitor, the
 * same lock the tests take whenever they touch the store.
 */
package com.norviza.pushchat.complaint;

import static com.norviza.pushchat.complaint.ComplaintTestSupport.clickRow;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.confirm;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.row;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.rowsOnAScreenEndingIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.signedIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitFor;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitForRecord;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.ComplaintListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** An order waiting to be signed (opened from the sign list): sign it, or send it back. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintDetailActivityTest {
    /**
     * Set in setUp; the tests read its request log and its data store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = signedIn();
        // Granted before any activity is built, so every test starts with the camera permission
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Passes the order under the "complaintInfo" extra and returns only once the title shows text,
     * so reads made right after see the loaded order rather than empty fields.
     */
    private ComplaintDetailActivity open(ComplaintListResult.DataBean.ListBean order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class);
        intent.putExtra("complaintInfo", order);
        ComplaintDetailActivity activity = Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheOrderAndSignsIt() throws Exception {
        // H1002 is taken from list 0, the list this screen is opened from.
        ComplaintDetailActivity activity = open(row(0, "H1002"));
        assertEquals("刘女士", ((TextView) activity.findViewById(R.id.tv_caller_name)).getText().toString());
        assertEquals("求助", ((TextView) activity.findViewById(R.id.tv_complaintType)).getText().toString());

        // Signing raises a confirmation dialog, and the success toast only comes after confirm()
        // presses its positive button.
        activity.findViewById(R.id.btn_sign).performClick();
        confirm();
        waitForToast("签收成功");
        // After signing, the order must be gone from list 0 and present in list 2.
        assertNull(row(0, "H1002"));
        assertNotNull(row(2, "H1002"));
    }

    @Test
    public void sendingBackNeedsAReasonAndAType() throws Exception {
        ComplaintDetailActivity activity = open(row(0, "H1001"));
        // Even when the screen ends 20dp into the file list, three rows are laid out, so rows
        // below the visible edge are still built and can be scrolled to.
        assertEquals(3, rowsOnAScreenEndingIn(activity, activity.findViewById(R.id.recyclerView1)));
        // Records how many requests the server has logged so far, so that only requests made after
        // this point are searched for an orderBack call.
        int asked = server.log.size();
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_back).getVisibility());

        // Validation comes in order: with no reason the reason toast shows, and with a reason but
        // no type the type toast shows.
        activity.findViewById(R.id.btn_back_ok).performClick();
        waitForToast("请输入退回原因！");
        ((EditText) activity.findViewById(R.id.et_back_reason)).setText("不属于本单位");
        activity.findViewById(R.id.btn_back_ok).performClick();
        waitForToast("请选择退回类型！");
        // Neither refused press may reach the server, which is why the order is still in list 0.
        assertFalse(server.log.subList(asked, server.log.size()).toString().contains("orderBack"));
        assertNotNull(row(0, "H1001"));
    }

    @Test
    public void sendsBackWithTheChosenTypeReasonAndHandler() throws Exception {
        ComplaintDetailActivity activity = open(row(0, "H1008"));
        activity.findViewById(R.id.btn_back).performClick();
        ((EditText) activity.findViewById(R.id.et_back_reason)).setText("信息不全，无法处理");
        // The type field opens a dialog whose rc_staff list holds the return types, and the wait
        // makes sure the dialog is showing and the list exists before a row is tapped.
        activity.findViewById(R.id.tv_back_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff) != null);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff), "信息不全");
        assertEquals("信息不全", ((TextView) activity.findViewById(R.id.tv_back_type)).getText().toString());

        activity.findViewById(R.id.btn_back_ok).performClick();
        confirm();
        waitForToast("退回成功");
        // A successful return finishes the screen and moves the order from list 0 to list 5.
        assertTrue(activity.isFinishing());
        assertNull(row(0, "H1008"));
        assertNotNull(row(5, "H1008"));
        // The record text joins the chosen type and the typed reason in that order.
        waitForRecord("H1008", "退回类型：信息不全，退回原因：信息不全，无法处理");
        synchronized (server.store) { // the back record names the order's unit, sent as handleCorp
            for (JsonElement e : server.store.data("complaint").getAsJsonArray("orders")) {
                JsonArray records = e.getAsJsonObject().getAsJsonArray("orderRecord");
                if (e.getAsJsonObject().get("handleId").getAsString().equals("H1008")) {
                    // Only the matching order's newest record, the last element of orderRecord, is
                    // compared.
                    assertEquals("第二建设公司", records.get(records.size() - 1).getAsJsonObject().get("unit").getAsString());
                }
            }
        }
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // An order carrying only a handleId that the server's data does not hold.
        ComplaintListResult.DataBean.ListBean unknown = new com.google.gson.Gson()
                .fromJson("{\"handleId\":\"H9999\"}", ComplaintListResult.DataBean.ListBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class);
        intent.putExtra("complaintInfo", unknown);
        // No wait for the title here, because the only expected outcome is the server's message
        // shown as a toast.
        Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup();
        waitForToast("工单不存在");
    }
}
