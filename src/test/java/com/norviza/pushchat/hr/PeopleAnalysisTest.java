/*
 * Tests the people-analysis screen and the list screens that lead to people searches. The first
 * test reads the head-count tab, then switches to the education tab, whose list only exists once
 * that tab's view is made. tapChartOf switches tab, finds the visible fragment's chart and draws
 * it onto a bitmap canvas. It checks the recorded text for both axis names, then taps the chart
 * until a screen starts. The list tests start their screens directly, check the intent a count tap
 * queues, and build HRBaseItemSearchActivity from that intent to check its people.
 */
package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 人员数据分析, opened from the statistics cell "UAMainDataViewController" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PeopleAnalysisTest extends HrTestBase {

    @Test
    public void theTabsShowHeadCountAndEducation() {
        HRPeopleAnalyzeActivity activity = start(HRPeopleAnalyzeActivity.class, new Intent());
        // The head count arrives later; the wait lasts until the sum reads six employees.
        waitFor(() -> "员工总数:6".equals(text(activity.getWindow().getDecorView(), R.id.tv_sum)));
        assertEquals(2, rows(activity.findViewById(R.id.rc_hr_people)));
        ((RadioButton) activity.findViewById(R.id.rbStudyInfo)).setChecked(true);
        // rc_hr_study is null until the education tab's view exists, so the null check comes
        // before the row count.
        waitFor(() -> activity.findViewById(R.id.rc_hr_study) != null && rows(activity.findViewById(R.id.rc_hr_study)) == 5);
        assertEquals("本科(2)", text(row(activity.findViewById(R.id.rc_hr_study), 0), R.id.iv_item_pie_name));
    }

    /** The chart of the tab shown, or null. */
    private static View shownChart(HRPeopleAnalyzeActivity activity) {
        // Only visible fragments are checked, so a chart on a hidden tab is never returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View chart = f.isVisible() ? f.getView().findViewById(R.id.lineChart) : null;
            if (chart != null) {
                return chart;
            }
        }
        return null;
    }

    /**
     * Switches to a chart tab, draws the chart at a phone's size (it must name both axes) and taps it
     * once its columns have grown; returns the screen it opened.
     */
    private static String tapChartOf(HRPeopleAnalyzeActivity activity, int tab, String xAxis) {
        ((RadioButton) activity.findViewById(tab)).setChecked(true);
        waitFor(() -> shownChart(activity) != null);
        View chart = shownChart(activity);
        // The chart is measured and laid out as a 1080 px square, the same size as the bitmap it
        // is drawn onto.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1080);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> drawn = new ArrayList<>();
        // The shadow canvas records each drawText call, and the test collects the text of each
        // one.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // On failure the message lists every text drawn, which shows which axis name was missing.
        assertTrue(drawn.toString(), drawn.containsAll(List.of(xAxis, "人数")));
        // Each poll moves the main looper clock on one second so the columns can grow, then sends
        // a down and an up at (10, 10), 10 ms apart. The polls go on until the chart's tap has
        // started a screen.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRankAndRegistrationChartsDrawAndOpenTheirLists() {
        HRPeopleAnalyzeActivity activity = start(HRPeopleAnalyzeActivity.class, new Intent());
        assertEquals(HRWorkInfoListActivity.class.getName(), tapChartOf(activity, R.id.rbWorkName, "职称"));
        assertEquals(HRRegisterListActivity.class.getName(), tapChartOf(activity, R.id.rbRegisterBook, "注册专业"));
    }

    @Test
    public void aCompanyCountOpensItsPeopleAndTheNameFilterNarrowsThem() {
        HRPeopleListActivity list = start(HRPeopleListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        assertEquals("第一工程公司", text(company, R.id.tv_name));
        // The male count for the first company is 3, and the search screen then lists those 3
        // people.
        assertEquals("3", text(company, R.id.tv_man_number));
        company.findViewById(R.id.tv_man_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        // Tapping that count sends "male" as the "sex" extra.
        assertEquals("male", toPeople.getStringExtra("sex"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 3);
        ((EditText) people.findViewById(R.id.et_search)).setText("赵");
        // The filter applies as the text changes, so the narrowed count is asserted without
        // waiting.
        assertEquals(1, rows(people.findViewById(R.id.rc_people_list)));
        assertEquals("赵磊", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_name));
        ((EditText) people.findViewById(R.id.et_search)).setText("");
        assertEquals(3, rows(people.findViewById(R.id.rc_people_list)));
    }

    @Test
    public void educationListOpensThePeopleOfOneDegree() {
        HRStudyInfoListActivity list = start(HRStudyInfoListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        row(list.findViewById(R.id.rc_people_list), 0).findViewById(R.id.tv_bk_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        // The bachelor-count cell sends "bk" as the "edu" extra.
        assertEquals("bk", toPeople.getStringExtra("edu"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("本科", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }

    @Test
    public void rankListGroupsByCompanyAndOpensTheRanksPeople() {
        HRWorkInfoListActivity list = start(HRWorkInfoListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 2);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        // Each company row holds its own nested list of ranks; row() lays out the outer list,
        // which gives the inner one its 3 rows.
        assertEquals(3, rows(company.findViewById(R.id.rc_item_info)));
        View rank = row(company.findViewById(R.id.rc_item_info), 0);
        assertEquals("项目经理: ", text(rank, R.id.tv_one_name));
        rank.findViewById(R.id.tv_one_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("项目经理", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }

    @Test
    public void registrationListGroupsByCompanyAndOpensTheRegisteredPeople() {
        HRRegisterListActivity list = start(HRRegisterListActivity.class, new Intent());
        waitFor(() -> rows(list.findViewById(R.id.rc_people_list)) == 1);
        View company = row(list.findViewById(R.id.rc_people_list), 0);
        assertEquals(2, rows(company.findViewById(R.id.rc_item_info)));
        row(company.findViewById(R.id.rc_item_info), 0).findViewById(R.id.tv_one_number).performClick();
        Intent toPeople = shadowOf(list).getNextStartedActivity();
        // The registration count cell sends "4" as the "state" extra.
        assertEquals("4", toPeople.getStringExtra("state"));

        HRBaseItemSearchActivity people = start(HRBaseItemSearchActivity.class, toPeople);
        waitFor(() -> rows(people.findViewById(R.id.rc_people_list)) == 2);
        assertEquals("一级建造师", text(row(people.findViewById(R.id.rc_people_list), 0), R.id.tv_people_sex));
    }
}
