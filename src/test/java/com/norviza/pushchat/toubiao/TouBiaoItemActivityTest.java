package com.norviza.pushchat.toubiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.norviza.pushchat.R;
import com.norviza.pushchat.marketing.MarketingTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TouBiaoItemActivityTest extends MarketingTestBase {

    /** As the pending tab opens a tender row. */
    static Intent tender(String billno, String idProject, String isenable, String type) {
        String content = "{\"billno\":\"" + billno + "\",\"id_projname\":\"" + idProject + "\",\"r_projname\":\"招标\","
                + "\"proname\":\"工程\",\"ownorg_name\":\"单位\",\"org_name\":\"组织\",\"isenable\":\"" + isenable + "\"}";
        return new Intent().putExtra("content", content).putExtra("type", type);
    }

    @Test
    public void suppliersAreListedAndOneOpensForMarking() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        View list = a.findViewById(R.id.rcTBItem);
        waitFor(() -> rows(list) == 2);
        assertOnScreen(list);
        assertOnScreen(a.findViewById(R.id.btnCommit));
        View second = row(list, 1);
        assertEquals("京通路桥有限公司", text(second, R.id.tvGS));
        assertEquals("打分", ((Button) second.findViewById(R.id.btnDaFen)).getText().toString());

        second.findViewById(R.id.btnDaFen).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TouBiaoItemInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G02", next.getStringExtra("gysid"));
        assertEquals("PJ01", next.getStringExtra("id_project"));
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void savedMarksAreTotalledWhenTheMarkingScreenReturns() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026001", "PJ01", "t", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 2);
        row(a.findViewById(R.id.rcTBItem), 0).findViewById(R.id.btnDaFen).performClick();
        Intent marking = shadowOf(a).getNextStartedActivity();
        TouBiaoItemInfoActivity info = start(TouBiaoItemInfoActivity.class, marking);
        waitFor(() -> rows(info.findViewById(R.id.rcTBItem)) == 2);
        TouBiaoItemInfoActivityTest.mark(info, 0, 0).setText("8.5");
        TouBiaoItemInfoActivityTest.mark(info, 0, 1).setText("4");
        TouBiaoItemInfoActivityTest.mark(info, 1, 0).setText("18");
        info.findViewById(R.id.btnSave).performClick();
        waitFor(info::isFinishing);

        shadowOf(a).receiveResult(marking, Activity.RESULT_OK, new Intent());

        waitFor(() -> "30.5".equals(text(row(a.findViewById(R.id.rcTBItem), 0), R.id.AllFen)));
    }

    @Test
    public void aClosedTenderIsOnlyShown() {
        TouBiaoItemActivity a = start(TouBiaoItemActivity.class, tender("ZB2026002", "PJ02", "f", "1"));
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 1);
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

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "存在未打分的评审项".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(a.isFinishing());
    }
}
