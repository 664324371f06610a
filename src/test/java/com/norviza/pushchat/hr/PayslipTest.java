/*
 * Tests the payslip screen, opened with no extras, and the discovery-tab path that leads to it.
 * pickMonth opens the month dialog from the month text, sets its two number pickers and clicks its
 * second button. The screen then loads that month's payslip, with a type spinner that switches to
 * a second payslip layout. With no month picked, opening the screen only gives a toast. Another
 * test goes from MainTabActivity's entrance grid to the statistics list and checks which screen
 * each of four cells starts.
 */
package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.UAStatisticsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 我的工资条, opened from the statistics cell "UAWageiewController" (no extras); the HR cells of the 发现 tab. */
@RunWith(RobolectricTestRunner.class)
public class PayslipTest extends HrTestBase {

    private HRMyPayslipActivity open() {
        return start(HRMyPayslipActivity.class, new Intent());
    }

    /** Picks a month in the month picker the month text opens. */
    private static void pickMonth(HRMyPayslipActivity activity, int year, int month) {
        // The month text opens the dialog, and getLatestDialog picks it up.
        activity.findViewById(R.id.tv_month).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // Searching depth first, the first NumberPicker is the year and the second is the month.
        find(content, NumberPicker.class, 0).setValue(year);
        find(content, NumberPicker.class, 1).setValue(month);
        // Clicks the second Button found in the dialog's views; the tests that follow depend on
        // this click applying the chosen month.
        find(content, Button.class, 1).performClick();
    }

    @Test
    public void theDiscoveryTabsProjectStatisticsLeadToTheHrScreens() {
        MainTabActivity main = start(MainTabActivity.class, new Intent());
        GridView entrances = ((PullToRefreshGridView) main.findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview)).getRefreshableView();
        // The grid must hold at least three entries before position 2 can be read.
        waitFor(() -> entrances.getAdapter() != null && entrances.getAdapter().getCount() > 2);
        // the news entrance, 经营数据, then 项目统计
        CoreTestSupport.tap(entrances.getAdapter().getView(2, null, entrances).findViewById(R.id.ua_subject_entrance_item_ll_main));
        UAStatisticsListActivity list = start(UAStatisticsListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the count of 5
        // is read from the wrapped adapter.
        waitFor(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 5);
        ListAdapter cells = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // 中标项目, then the four HR cells
        Class<?>[] screens = {HRMyPayslipActivity.class, HRAnnuityReportActivity.class, HRStaffInfoQueryActivity.class, HRPeopleAnalyzeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The offset 1 + i skips the first cell, so i = 0 taps the second cell.
            CoreTestSupport.tap(cells.getView(1 + i, null, rows).findViewById(R.id.ua_statistics_listitem_horizontal_ll_main));
            // Each tap starts one screen, and taking its intent here leaves the queue empty for
            // the next cell.
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aMonthWithoutPayslipGetsTheNoInformationAnswer() {
        open();
        waitForToast("该账户没有查出信息");
    }

    @Test
    public void pickingAMonthShowsItsPayslip() {
        HRMyPayslipActivity activity = open();
        pickMonth(activity, 2020, 6);
        // The payslip arrives after the pick, so the test waits for its net-pay text before
        // reading the other fields.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_net_salary).equals("实发工资：7262.40"));
        assertEquals("2020-06", text(activity.getWindow().getDecorView(), R.id.tv_month));
        assertEquals("李强", text(activity.getWindow().getDecorView(), R.id.tv_username));
        assertEquals(6, rows(activity.findViewById(R.id.recycle_wages)));
        // This month has 6 wage rows and 4 insurance rows.
        assertEquals(4, rows(activity.findViewById(R.id.recycle_insurance)));
        View first = row(activity.findViewById(R.id.recycle_wages), 0);
        assertEquals("基本岗薪", text(first, R.id.tv_key));
        assertEquals("5200.00", text(first, R.id.tv_value));
    }

    @Test
    public void theCashTypeShowsTheCashPayslip() {
        HRMyPayslipActivity activity = open();
        pickMonth(activity, 2020, 6);
        waitFor(() -> rows(activity.findViewById(R.id.recycle_wages)) == 6);
        ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(1);
        // Spinner position 1 loads another payslip for the same month, so the test waits for its
        // own net-pay text.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_net_salary_dx).equals("实发工资：10820.00"));
        // That payslip shows in the ll_dx layout, and ll_data is hidden while it does.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_dx).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_data).getVisibility());
        assertEquals(5, rows(activity.findViewById(R.id.recycle_dx)));
    }
}
