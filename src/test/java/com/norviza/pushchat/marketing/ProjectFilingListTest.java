/*
 * Walks the filed-project results. ProjectFilingListActivity counts matches per business unit, a
 * unit row opens MKProjectInfoListActivity with that unit's projects, and a project row opens its
 * bill in UADetailBillActivity. Each test builds the search condition itself as an InfoFactorBean
 * and passes it as Gson JSON in the factor extra. The test then starts each following screen from
 * the Intent the previous tap recorded.
 */
package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.marketing.model.InfoFactorBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProjectFilingListTest extends MarketingTestBase {

    /**
     * Only the project name varies. The dates span 2020 to 2030, the units are MK01 and MK02, and
     * all five approval states, -1 to 3, are included, the same values the search screen sends.
     */
    private static Intent search(String prjname) {
        InfoFactorBean factor = new InfoFactorBean(prjname, "", "2020-01-01", "2030-12-31", Arrays.asList("MK01", "MK02"),
                Collections.<String>emptyList(), Collections.<String>emptyList(), Arrays.asList("-1", "0", "1", "2", "3"));
        return new Intent().putExtra("factor", new Gson().toJson(factor));
    }

    /** The count list, then a unit's projects, searched, and a project opened. */
    @Test
    public void countsByUnitOpenTheUnitsProjects() {
        ProjectFilingListActivity list = start(ProjectFilingListActivity.class, search(""));
        View root = list.getWindow().getDecorView();
        waitFor(() -> rows(root.findViewById(R.id.recyclerView)) == 2);
        assertOnScreen(root.findViewById(R.id.recyclerView));
        // The title counts 4 projects across two unit rows, and the first unit holds 2 of them.
        assertEquals("4个项目", text(root, R.id.nav_title_title_text));
        View first = row(root.findViewById(R.id.recyclerView), 0);
        assertEquals("土木工程总承包部", text(first, R.id.tvMkName));
        assertEquals("2个", text(first, R.id.tvMkNum));

        first.findViewById(R.id.rlMKItem).performClick();
        Intent next = CoreTestSupport.nextStarted(list);
        assertEquals(MKProjectInfoListActivity.class.getName(), next.getComponent().getClassName());

        MKProjectInfoListActivity info = start(MKProjectInfoListActivity.class, next);
        View infoRoot = info.getWindow().getDecorView();
        assertEquals("土木工程总承包部   备案项目", text(infoRoot, R.id.nav_title_title_text));
        // The unit's projects are counted without waiting. The second row's amount reads 无.
        assertEquals(2, rows(infoRoot.findViewById(R.id.rc_people_list)));
        assertOnScreen(infoRoot.findViewById(R.id.rc_people_list));
        View tunnel = row(infoRoot.findViewById(R.id.rc_people_list), 1);
        assertEquals("无", text(tunnel, R.id.tvTypeMoney));

        ((EditText) infoRoot.findViewById(R.id.et_search)).setText("三环");
        // Typing 三环 narrows the list from two rows to one, and the test checks the count with no
        // wait.
        assertEquals(1, rows(infoRoot.findViewById(R.id.rc_people_list)));
        View road = row(infoRoot.findViewById(R.id.rc_people_list), 0);
        // The amount is written with thousands separators and the 元 unit.
        assertEquals("12,800,000元", text(road, R.id.tvTypeMoney));

        road.findViewById(R.id.ll_pj_item).performClick();
        // The Intent for the bill only appears after an answer arrives, so the test waits until a
        // recorded Intent names UADetailBillActivity.
        waitFor(() -> CoreTestSupport.nextStarted(info) != null
                && UADetailBillActivity.class.getName().equals(CoreTestSupport.nextStarted(info).getComponent().getClassName()));
        // the bill part holds the filed project's bill: its detail loads, with the step the user may take back
        UADetailBillActivity detail = start(UADetailBillActivity.class, CoreTestSupport.nextStarted(info));
        waitFor(() -> detail.findViewById(R.id.bill_detail_bottom_linearlayout_btn_cancel).isShown());
        // The no-data frame stays GONE, which shows the bill content itself loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.listview_no_data_framelayout).getVisibility());
    }

    @Test
    public void aFinishedBillDoesNotOpen() {
        // 隧道 matches a single unit, and that unit's one project has a bill that may not be opened.
        ProjectFilingListActivity list = start(ProjectFilingListActivity.class, search("隧道"));
        View root = list.getWindow().getDecorView();
        waitFor(() -> rows(root.findViewById(R.id.recyclerView)) == 1);
        row(root.findViewById(R.id.recyclerView), 0).findViewById(R.id.rlMKItem).performClick();
        MKProjectInfoListActivity info = start(MKProjectInfoListActivity.class, shadowOf(list).getNextStartedActivity());

        row(info.findViewById(R.id.rc_people_list), 0).findViewById(R.id.ll_pj_item).performClick();

        assertEquals("该单据未开始或已完成!", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no Intent is recorded.
        assertNull(CoreTestSupport.nextStarted(info));
    }

    @Test
    public void nothingFoundShowsNoProjects() {
        ProjectFilingListActivity list = start(ProjectFilingListActivity.class, search("没有这个项目"));
        View root = list.getWindow().getDecorView();
        // With no match the title reads 0个项目 and the empty-state view is shown.
        waitFor(() -> "0个项目".equals(text(root, R.id.nav_title_title_text)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_nodata).getVisibility());
    }
}
