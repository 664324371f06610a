/*
 * Drives HandleDetailActivity after a login through the login screen, opening it the way the lists
 * do. The order row goes under "complaintInfo" and a mode string under "orderType": "dcl", "dsp",
 * "yfs" or "query" in these tests. In "dcl" mode the order is locked and then sent on or returned,
 * and in "dsp" it is approved or rejected. In "yfs" the handling panel is hidden, and the pager
 * shows all details and the records. Outcomes are checked on the server's numbered lists, and
 * records are read with waitForRecord, which reopens the order in query mode.
 */
package com.norviza.pushchat.complaint;

import static com.norviza.pushchat.complaint.ComplaintTestSupport.clickRow;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.confirm;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.find;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.row;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.rowsOnAScreenEndingIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.signedIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitFor;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitForRecord;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.video.TrainVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import stub.server.StubServer;

/** One work order as the handle, approve and query lists open it (HandleDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class HandleDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server returned here is not kept, because these tests read the server only through
        // row and waitForRecord.
        signedIn();
    }

    /**
     * Returns once the caller name shows text, so fields read right after hold the loaded order.
     */
    private HandleDetailActivity open(Serializable order, String orderType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleDetailActivity.class);
        intent.putExtra("complaintInfo", order);
        intent.putExtra("orderType", orderType);
        HandleDetailActivity activity = Robolectric.buildActivity(HandleDetailActivity.class, intent).setup().get();
        TextView caller = activity.findViewById(R.id.tv_caller_name);
        waitFor(() -> caller.getText().length() > 0);
        return activity;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes a field's label as the first child of the field's parent, so the label and the field
     * must share a parent with the label placed first.
     */
    private static String label(View field) {
        return ((TextView) ((android.view.ViewGroup) field.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void pendingOrderIsLockedAndSentOnForApproval() throws Exception {
        // H1003 is taken from list 2 and opened in "dcl" mode.
        HandleDetailActivity activity = open(row(2, "H1003"), "dcl");
        assertEquals("赵先生", text(activity, R.id.tv_caller_name));
        waitFor(() -> "第一热力公司".equals(text(activity, R.id.tv_crop_unit)));
        assertEquals("部门经理", text(activity, R.id.tv_crop_role));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_lock).getVisibility());
        assertEquals("指派人", label(activity.findViewById(R.id.tv_crop_user)));
        assertEquals("处理人", label(activity.findViewById(R.id.tv_user)));

        // Locking reveals the handling panel (linear_handle), and nothing can be sent or returned
        // before that.
        activity.findViewById(R.id.btn_lock).performClick();
        waitFor(() -> activity.findViewById(R.id.linear_handle).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_send_user).performClick();
        // Pressing send with no recipient chosen is refused with a toast.
        activity.findViewById(R.id.btn_send_ok).performClick();
        waitForToast("请选择发送对象！");

        activity.findViewById(R.id.tv_send_user).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search)).setText("市政");
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff), "市政维修中心");
        assertEquals("市政维修中心", text(activity, R.id.tv_send_user));
        activity.findViewById(R.id.btn_send_ok).performClick();
        confirm();
        waitForToast("发送成功");
        // A confirmed send finishes the screen and moves the order from list 2 to list 3.
        assertTrue(activity.isFinishing());
        assertNull(row(2, "H1003"));
        assertNotNull(row(3, "H1003"));
    }

    @Test
    public void sendingBackSendsTheTypedReason() throws Exception {
        HandleDetailActivity activity = open(row(2, "H1010"), "dcl");
        // A return in "dcl" mode also starts with the lock.
        activity.findViewById(R.id.btn_lock).performClick();
        waitFor(() -> activity.findViewById(R.id.linear_handle).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_back).performClick();
        ((EditText) activity.findViewById(R.id.et_back_reason)).setText("不属本单位辖区");
        activity.findViewById(R.id.tv_back_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff) != null);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rc_staff), "信息不全");
        activity.findViewById(R.id.btn_back_ok).performClick();
        confirm();
        waitFor(activity::isFinishing);
        // The record joins the chosen type with the reason typed on this screen.
        waitForRecord("H1010", "退回类型：信息不全，退回原因：不属本单位辖区");
    }

    @Test
    public void rejectingNeedsAReasonAndMovesTheOrderToRejected() throws Exception {
        // H1011 is taken from list 3 and opened in "dsp" mode, where the approve panel shows.
        HandleDetailActivity activity = open(row(3, "H1011"), "dsp");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_approve).getVisibility());
        waitFor(() -> "第一热力公司".equals(text(activity, R.id.tv_crop_unit_approve)));
        assertEquals("指派人", label(activity.findViewById(R.id.tv_crop_user_approve)));
        activity.findViewById(R.id.btn_reject).performClick();
        // Rejecting without a reason is refused with a toast.
        activity.findViewById(R.id.btn_reject_ok).performClick();
        waitForToast("请输入驳回理由！");

        ((EditText) activity.findViewById(R.id.et_reject_reason)).setText("处理结果不完整");
        activity.findViewById(R.id.btn_reject_ok).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertNull(row(3, "H1011"));
        // A confirmed rejection moves the order from list 3 to list 31 and writes a record that
        // starts with the rejection label followed by the reason.
        assertNotNull(row(31, "H1011"));
        waitForRecord("H1011", "驳回：处理结果不完整");
    }

    @Test
    public void approvingTakesTheOrderOffTheApprovalList() throws Exception {
        HandleDetailActivity activity = open(row(3, "H1004"), "dsp");
        waitFor(() -> "第一热力公司".equals(text(activity, R.id.tv_crop_unit_approve)));
        activity.findViewById(R.id.btn_approve).performClick();
        confirm();
        waitFor(activity::isFinishing);
        // Only the order's removal from list 3 is checked, not where it goes next.
        assertNull(row(3, "H1004"));
    }

    @Test
    public void otherTabsShowAllDetailsAndTheRecords() throws Exception {
        HandleDetailActivity activity = open(row(99, "H1005"), "yfs");
        // In "yfs" mode the handling panel is hidden (GONE).
        assertEquals(View.GONE, activity.findViewById(R.id.rela_handle).getVisibility());
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> find(pager, "方庄路6号") != null);
        // The page at position 1 is taken to be the pager's second child, and its handler field
        // carries the same label as on the first page.
        assertEquals("处理人", label(pager.getChildAt(1).findViewById(R.id.tv_user)));

        pager.setCurrentItem(2);
        // The records page (position 2) must show an entry for the dispatch step.
        waitFor(() -> find(pager, "派单") != null);
    }

    @Test
    public void previewOfAVideoFileOpensTheTrainingVideo() throws Exception {
        HandleDetailActivity activity = open(row(99, "H1001"), "query");
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        // Children 0 and 1 of the pager each hold a file list with id recyclerView1.
        RecyclerView files = pager.getChildAt(0).findViewById(R.id.recyclerView1);
        RecyclerView allFiles = pager.getChildAt(1).findViewById(R.id.recyclerView1);
        waitFor(() -> files.getAdapter().getItemCount() == 3 && allFiles.getAdapter().getItemCount() == 3);
        // Even with the screen ending 20dp into each list, all three file rows are laid out.
        assertEquals(3, rowsOnAScreenEndingIn(activity, files));
        assertEquals(3, rowsOnAScreenEndingIn(activity, allFiles));
        // Previewing the third file, a video, starts TrainVideoPlayActivity with the file's
        // address under mp4Url.
        files.getChildAt(2).findViewById(R.id.btn_preview).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://video.complaints.example/v/2001.mp4", started.getStringExtra("mp4Url"));
        // The player is only created and started, not resumed. Its view is searched for one text
        // that holds the title line, the address and the state word, separated by newlines.
        TrainVideoPlayActivity video = Robolectric.buildActivity(TrainVideoPlayActivity.class, started).create().start().get();
        TextView shown = find(video.findViewById(R.id.video_player), "这是title\nhttp://video.complaints.example/v/2001.mp4\nplaying");
        assertNotNull(shown);
    }
}
