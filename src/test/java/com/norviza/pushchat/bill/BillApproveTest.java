/*
 * Robolectric tests of bill approval against the stub server that setUp starts through
 * BillTestSupport.start() before each test. Screens are built from intents and driven with tap and
 * waitUntil. Results are checked on screen (rows, toasts, visibility) and in the server's bill
 * records through record(). approveScreen() opens the approve screen for a bill id and handler
 * type, and confirm() types the note, taps the action and accepts the dialog; the tests use types
 * 1, 2 and 3 with approve, disapprove and reject titles. One test points the server address
 * property at a server that answers 500 and restores it in finally.
 */
package com.norviza.pushchat.bill;

import static com.norviza.pushchat.bill.BillTestSupport.host;
import static com.norviza.pushchat.bill.BillTestSupport.record;
import static com.norviza.pushchat.bill.BillTestSupport.rowText;
import static com.norviza.pushchat.bill.BillTestSupport.tap;
import static com.norviza.pushchat.bill.BillTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.utils.FilePathUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillApproveTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = BillTestSupport.start();
    }

    /**
     * Joins the text of every adapter row, including leading non-bill rows, so contains() checks
     * the whole list.
     */
    private static String listText(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(rowText(list, i));
        }
        return out.toString();
    }

    /**
     * The item carries only the id and bill type 264X; handlerType picks the action and
     * handlerTitle its label.
     */
    private static UAApproveBillActivity approveScreen(String billid, int handlerType, String title) {
        UABillItem item = new UABillItem();
        item.setBillid(billid);
        item.setPk_billtypecode("264X");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAApproveBillActivity.class)
                .putExtra("billItem", item).putExtra("handlerType", handlerType).putExtra("handlerTitle", title);
        return Robolectric.buildActivity(UAApproveBillActivity.class, intent).setup().get();
    }

    /** Types the note, presses the action button and confirms the dialog. */
    private static void confirm(UAApproveBillActivity screen, String note) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.ua_approve_bill_et_content)).setText(note);
        tap(screen.findViewById(R.id.ua_approve_bill_btn_do_approve));
        // The latest alert dialog is the confirmation, and its positive button sends the request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void approvingFromTheDetailMovesTheBillToTheDoneList() throws Exception {
        String billid = "BILL0003";
        // The bill number is read from the store so that the lists can be searched for it.
        String billno = record(server, "bills", billid).get("billno").getAsString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UADetailBillActivity.class)
                .putExtra("billid", billid).putExtra("billtype", "F3").putExtra("isHistory", 1);
        UADetailBillActivity detail = Robolectric.buildActivity(UADetailBillActivity.class, open).setup().get();
        View agree = detail.findViewById(R.id.bill_detail_bottom_linearlayout_btn_agree);
        // Agree becoming VISIBLE shows that the detail has loaded, and reject is shown beside it.
        waitUntil(() -> agree.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bill_detail_bottom_linearlayout_btn_reject).getVisibility());
        ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.bill_detail_pulltorefresh_listview)).getRefreshableView();
        assertTrue(listText(rows).contains("设备维修"));

        tap(agree);
        Intent toApprove = shadowOf(detail).getNextStartedActivity();
        // Agree starts the approve screen with handlerType 1.
        assertEquals(1, toApprove.getIntExtra("handlerType", 0));
        UAApproveBillActivity screen = Robolectric.buildActivity(UAApproveBillActivity.class, toApprove).setup().get();
        confirm(screen, "同意");
        waitUntil(screen::isFinishing);
        // The approve screen finishes with RESULT_OK, and the record is now in state done with
        // approvestatus 1.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("done", record(server, "bills", billid).get("state").getAsString());
        assertEquals(1, record(server, "bills", billid).get("approvestatus").getAsInt());

        // the lists show the new state
        UATabBillActivity todo = new UATabBillActivity();
        // Kind 0 is the to-do list and kind 2 the done list; host() attaches each fragment so its
        // view exists.
        todo.kind = 0;
        host(todo);
        UATabBillActivity done = new UATabBillActivity();
        done.kind = 2;
        host(done);
        ListView todoList = ((PullToRefreshListView) todo.getView().findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        ListView doneList = ((PullToRefreshListView) done.getView().findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // The done-list loop below skips rows 0 and 1 as non-bill rows, so a count above 2 means
        // bills have arrived.
        waitUntil(() -> todoList.getAdapter().getCount() > 2 && doneList.getAdapter().getCount() > 2);
        assertFalse(listText(todoList).contains(billno));
        assertTrue(listText(doneList).contains(billno));

        // and the approval history lists the step
        tap(detail.findViewById(R.id.nav_title_btn_right));
        Intent toHistory = shadowOf(detail).getNextStartedActivity();
        UABillAllApproveInfoActivity history = Robolectric.buildActivity(UABillAllApproveInfoActivity.class, toHistory).setup().get();
        ListView steps = ((PullToRefreshListView) history.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // One leading row plus two steps, the submit step and this approval, puts the new step at
        // index 2.
        waitUntil(() -> steps.getAdapter().getCount() == 1 + 2);
        // The step row shows the approver followed by a pipe, then the action label and the note.
        assertTrue(rowText(steps, 2).contains("演示用户|"));
        assertTrue(rowText(steps, 2).contains("批准"));
        assertTrue(rowText(steps, 2).contains("同意"));
    }

    @Test
    public void disapprovedAndRejectedBillsShowAsFinished() throws Exception {
        // Handler type 2 disapproves and type 3 rejects, each with a note; both bills then appear
        // in the done list.
        UAApproveBillActivity disapprove = approveScreen("BILL0009", 2, "不批准");
        confirm(disapprove, "预算不足");
        waitUntil(disapprove::isFinishing);
        UAApproveBillActivity reject = approveScreen("BILL0011", 3, "驳回");
        confirm(reject, "请补充附件");
        waitUntil(reject::isFinishing);

        UATabBillActivity done = new UATabBillActivity();
        done.kind = 2;
        host(done);
        ListView list = ((PullToRefreshListView) done.getView().findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // Waits for both bill numbers, then every bill row holding either one must show the
        // finished label.
        waitUntil(() -> listText(list).contains("CJ20260009") && listText(list).contains("CJ20260011"));
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains("CJ20260009") || rowText(list, i).contains("CJ20260011")) {
                assertTrue(rowText(list, i).contains("已完成"));
            }
        }
    }

    @Test
    public void anApprovedBillSharesItsQrCode() throws Exception {
        // isHistory 2 opens an approved bill, for which the QR and cancel buttons are shown.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UADetailBillActivity.class)
                .putExtra("billid", "BILL0014").putExtra("billtype", "F3").putExtra("isHistory", 2);
        UADetailBillActivity detail = Robolectric.buildActivity(UADetailBillActivity.class, open).setup().get();
        View qr = detail.findViewById(R.id.bill_detail_bottom_linearlayout_btn_qr_code);
        waitUntil(qr::isShown);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bill_detail_bottom_linearlayout_btn_cancel).getVisibility());
        tap(qr);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_qq).performClick();
        // the QR picture is saved for the QQ share, which has no QQ client here
        assertTrue(new java.io.File(FilePathUtil.getFilePath("share/shareQQ.png", FilePathUtil.sdcardDirType)).length() > 0);
        // The picture is saved before the missing-client toast, so both checks hold.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theApprovalHistoryListsEveryStep() throws Exception {
        UABillItem item = new UABillItem();
        item.setBillid("BILL0014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UABillAllApproveInfoActivity.class).putExtra("billItem", item);
        UABillAllApproveInfoActivity history = Robolectric.buildActivity(UABillAllApproveInfoActivity.class, intent).setup().get();
        ListView steps = ((PullToRefreshListView) history.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // The expected count is one leading row plus each entry in the record's history array.
        int expected = record(server, "bills", "BILL0014").getAsJsonArray("history").size();
        waitUntil(() -> steps.getAdapter().getCount() == 1 + expected);
        // Row 1, the first step, is the submit step.
        assertTrue(rowText(steps, 1).contains("提交审批"));
    }

    @Test
    public void rejectingWithoutANoteShowsTheServersMessage() throws Exception {
        UAApproveBillActivity screen = approveScreen("BILL0005", 3, "驳回");
        confirm(screen, "  ");
        waitUntil(() -> "驳回时请填写审批意见".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("todo", record(server, "bills", "BILL0005").get("state").getAsString());
    }

    @Test
    public void aServerErrorKeepsTheScreenAndTheNote() throws Exception {
        // A loopback server on a free port answers every path with 500 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        // StubServer.SETTING holds the server address, so pointing it at the failing server makes
        // the approval request get the 500.
        String saved = System.getProperty(StubServer.SETTING);
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            UAApproveBillActivity screen = approveScreen("BILL0006", 1, "批准");
            confirm(screen, "同意");
            // String.valueOf turns a missing toast into the text null instead of throwing, and the
            // toast text starts with the status code.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("500"));
            assertFalse(screen.isFinishing());
            assertEquals("同意", ((EditText) screen.findViewById(R.id.ua_approve_bill_et_content)).getText().toString());
        } finally {
            System.setProperty(StubServer.SETTING, saved);
            failing.stop(0);
        }
        // Checked after the property is restored, against the stub server: the bill is untouched.
        assertEquals("todo", record(server, "bills", "BILL0006").get("state").getAsString());
    }

    @Test
    public void aSignatureIsShownOnTheApproveScreen() throws Exception {
        UAApproveBillActivity screen = approveScreen("BILL0007", 1, "批准");
        // The sign screen's done button finishes it with a result that the test passes back by
        // hand, and the approve screen then shows the signature area.
        tap(screen.findViewById(R.id.ua_approve_bill_btn_do_sign));
        Intent toSign = shadowOf(screen).getNextStartedActivity();
        UASignActivity sign = Robolectric.buildActivity(UASignActivity.class, toSign).setup().get();
        tap(sign.findViewById(R.id.ua_sign_btn_done));
        assertTrue(sign.isFinishing());
        shadowOf(screen).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ua_approve_bill_ll_signimg).getVisibility());
        // The signature file at localSignImgFilePath exists and is not empty.
        assertTrue(new java.io.File(UASignActivity.localSignImgFilePath()).length() > 0);
    }

    @Test
    public void aSignatureThatCannotBeSavedIsNotReturned() throws Exception {
        UAApproveBillActivity screen = approveScreen("BILL0007", 1, "批准");
        tap(screen.findViewById(R.id.ua_approve_bill_btn_do_sign));
        Intent toSign = shadowOf(screen).getNextStartedActivity();
        UASignActivity sign = Robolectric.buildActivity(UASignActivity.class, toSign).setup().get();
        // Unmounting external storage after the sign screen opens makes the save fail, so the
        // screen stays open, the result stays RESULT_CANCELED and no file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(sign.findViewById(R.id.ua_sign_btn_done));
        assertFalse(sign.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sign).getResultCode());
        assertFalse(new java.io.File(UASignActivity.localSignImgFilePath()).exists());
    }
}
