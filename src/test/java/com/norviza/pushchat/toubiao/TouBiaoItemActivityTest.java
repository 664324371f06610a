/*
 * Drives the screen that lists one tender's suppliers for marking, starting it with the extras the
 * pending tab passes: a JSON "content" string and a "type". Each test waits for the list rows,
 * which arrive in the background. From there the tests follow a row's mark button into
 * TouBiaoItemInfoActivity, feed a RESULT_OK back so the total is recomputed, and check that a
 * closed tender is read-only. They also check that an incomplete submission shows the server's
 * refusal and that a submission made after a fresh login becomes the final score.
 */
package com.norviza.pushchat.toubiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.marketing.MarketingTestBase;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.FilePathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TouBiaoItemActivityTest extends MarketingTestBase {

    /** As the pending tab opens a tender row. */
    static Intent tender(String billno, String idProject, String isenable, String type) {
        // The JSON is built by concatenation, so the arguments must hold no quotes or backslashes;
        // isenable "t" gives an open tender and "f" a closed one, as the tests with ZB2026001 and
        // ZB2026002 show.
        String content = "{\"billno\":\"" + billno + "\",\"id_projname\":\"" + idProject + "\",\"r_projname\":\"招标\","
                + "\"proname\":\"工程\",\"ownorg_name\":\"单位\",\"org_name\":\"组织\",\"isenable\":\"" + isenable + "\"}";
        // Type "1" opens the tender for marking; the last test reopens the same tender with "2" to
        // see the result once submitted.
        return new Intent().putExtra("content", content).putExtra("type", type);
    }

    @Test
    public void suppliersAreListedAndOneOpensForMarking() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        View list = a.findViewById(R.id.rcTBItem);
        // waitFor polls because the rows come from a request that finishes later; ZB2026001 is
        // expected to list two suppliers.
        waitFor(() -> rows(list) == 2);
        assertOnScreen(list);
        assertOnScreen(a.findViewById(R.id.btnCommit));
        // Row index 1 is the second supplier, whose id G02 must reach the marking screen as
        // "gysid".
        View second = row(list, 1);
        assertEquals("京通路桥有限公司", text(second, R.id.tvGS));
        assertEquals("打分", ((Button) second.findViewById(R.id.btnDaFen)).getText().toString());

        second.findViewById(R.id.btnDaFen).performClick();

        // getNextStartedActivity takes the recorded intent off the queue, so each started screen
        // can be read only once.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TouBiaoItemInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G02", next.getStringExtra("gysid"));
        assertEquals("PJ01", next.getStringExtra("id_project"));
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void aSupplierFoundBySearchOpensForMarking() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 2);
        ((EditText) a.findViewById(R.id.filter_edit)).setText("京通");
        a.findViewById(R.id.btnSearch).performClick();
        // The search filters the loaded rows at once, so no waiting is needed here, unlike the
        // first load.
        assertEquals(1, rows(a.findViewById(R.id.rcTBItem)));

        row(a.findViewById(R.id.rcTBItem), 0).findViewById(R.id.btnDaFen).performClick();

        assertEquals("G02", shadowOf(a).getNextStartedActivity().getStringExtra("gysid"));
    }

    @Test
    public void savedMarksAreTotalledWhenTheMarkingScreenReturns() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 2);
        row(a.findViewById(R.id.rcTBItem), 0).findViewById(R.id.btnDaFen).performClick();
        Intent marking = shadowOf(a).getNextStartedActivity();
        // Robolectric only records started activities, so the recorded intent is used to start the
        // marking screen by hand.
        TouBiaoItemInfoActivity info = start(TouBiaoItemInfoActivity.class, marking);
        waitFor(() -> rows(info.findViewById(R.id.rcTBItem)) == 2);
        // The three marks add up to 8.5 + 4 + 18 = 30.5, the total expected in the supplier's row
        // after the result comes back.
        TouBiaoItemInfoActivityTest.mark(info, 0, 0).setText("8.5");
        TouBiaoItemInfoActivityTest.mark(info, 0, 1).setText("4");
        TouBiaoItemInfoActivityTest.mark(info, 1, 0).setText("18");
        info.findViewById(R.id.btnSave).performClick();
        waitFor(info::isFinishing);

        // The result is delivered against the original intent so the list screen matches it to its
        // request; the new total then loads in the background, hence the waitFor that follows.
        shadowOf(a).receiveResult(marking, Activity.RESULT_OK, new Intent());

        waitFor(() -> "30.5".equals(text(row(a.findViewById(R.id.rcTBItem), 0), R.id.AllFen)));
    }

    @Test
    public void aClosedTenderIsOnlyShown() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026002", "PJ02", "f", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 1);
        // A closed tender hides the submit button, and its rows offer "查看" (view) instead of "打分"
        // (mark).
        assertEquals(View.GONE, a.findViewById(R.id.btnCommit).getVisibility());
        View row = row(a.findViewById(R.id.rcTBItem), 0);
        assertEquals("查看", ((Button) row.findViewById(R.id.btnDaFen)).getText().toString());
        assertEquals("26.0", text(row, R.id.AllFen));
    }

    @Test
    public void submittingWithAMarkMissingShowsTheServersMessage() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 2);

        a.findViewById(R.id.btnCommit).performClick();

        // The refusal arrives as an alert dialog rather than a toast, so the test waits until a
        // dialog with that message exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "存在未打分的评审项".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(a.isFinishing());
    }

    /**
     * u103 logs in (the login answer brings the ID number the face check needs) and submits tender
     * ZB2026003, whose mark is saved: the face check passes and the mark becomes the final score.
     */
    @Test
    public void aSubmittedScoreIsFinal() {
        // u102's sign-in is written to the cache file in the background: let it land first (a read
        // meanwhile would make the path a folder)
        waitFor(() -> new File(FilePathUtil.getFilePath("ua_magi_2_2.uin", FilePathUtil.rootPathType)).isFile());
        // The cached user is dropped so that the login screen signs in afresh as u103.
        UAUser.clearCacheUser();
        UALoginActivity login = Robolectric.buildActivity(UALoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ua_login_et_name)).setText("u103");
        ((EditText) login.findViewById(R.id.ua_login_et_pwd)).setText("zj2026");
        CoreTestSupport.tap(login.findViewById(R.id.ua_login_btn_login));
        // The login screen finishes once the answer is in, so only then is the user's data ready
        // for the face check.
        waitFor(login::isFinishing);
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026003", "PJ03", "t", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 1);

        a.findViewById(R.id.btnCommit).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Reopening with type "2" shows the submitted tender, whose row must now carry the final
        // score 9.0.
        TouBiaoItemActivity done = start(TouBiaoItemActivity.class, tender("ZB2026003", "PJ03", "t", "2"));
        waitFor(() -> rows(done.findViewById(R.id.rcTBItem)) == 1);
        assertEquals("9.0", text(row(done.findViewById(R.id.rcTBItem), 0), R.id.AllFen));
    }
}
