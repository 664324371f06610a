package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.marketing.model.InfoFactorBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProjectFilingSearchTest extends MarketingTestBase {

    private ProjectFilingSearchActivity open() {
        ProjectFilingSearchActivity a = start(ProjectFilingSearchActivity.class, new Intent());
        waitFor(() -> !text(a.getWindow().getDecorView(), R.id.tv_organization).isEmpty());
        return a;
    }

    @Test
    public void searchSendsTheUsersUnitsAndEveryState() {
        ProjectFilingSearchActivity a = open();
        assertEquals("土木工程总承包部,建筑工程总承包部", text(a.getWindow().getDecorView(), R.id.tv_organization));
        ((android.widget.EditText) a.findViewById(R.id.tv_pro_name)).setText("工程");

        a.findViewById(R.id.btn_submit).performClick();

        Intent next = CoreTestSupport.nextStarted(a);
        assertEquals(ProjectFilingListActivity.class.getName(), next.getComponent().getClassName());
        InfoFactorBean factor = new Gson().fromJson(next.getStringExtra("factor"), InfoFactorBean.class);
        assertEquals("工程", factor.getPrjname());
        assertEquals(Arrays.asList("MK01", "MK02"), factor.getPk_org());
        assertTrue(factor.getAprrovestatus().containsAll(Arrays.asList("-1", "0", "1", "2", "3")));
        assertTrue(factor.getProvince().isEmpty());
    }

    @Test
    public void noUnitChosenStopsTheSearch() {
        ProjectFilingSearchActivity a = open();
        a.findViewById(R.id.tv_organization).performClick();
        View pop = dialogView();
        for (int i = 0; i < 2; i++) {
            row(pop.findViewById(R.id.rc_staff), i).findViewById(R.id.RLSelectZu).performClick();
        }
        pop.findViewById(R.id.btOK).performClick();
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_organization));

        a.findViewById(R.id.btn_submit).performClick();

        assertEquals("请选择业务单元", ShadowToast.getTextOfLatestToast());
        assertNull(CoreTestSupport.nextStarted(a));
    }

    @Test
    public void cityNeedsAProvinceFirst() {
        ProjectFilingSearchActivity a = open();
        a.findViewById(R.id.tv_county).performClick();
        assertEquals("请选择所在省份", ShadowToast.getTextOfLatestToast());
    }
}
