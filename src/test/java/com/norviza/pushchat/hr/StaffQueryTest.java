/*
 * Drives the staff lookup screens against the stub server: the company query screen with its
 * counts, org tree and name search; the tab screen that lists a company's departments and their
 * people; the joined-this-year list; and the single-person card. Most tests begin with openQuery,
 * tap a view, and read the Intent the tap recorded. Where the next screen matters, the test starts
 * that Intent itself, because Robolectric only records it. Two tests redirect StubServer.SETTING
 * so that one request fails, and they restore it in a finally block. Two searches in one test are
 * kept a second apart.
 */
package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.fragment.StaffAllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stub.server.StubServer;

/** 员工信息查询, opened from the statistics cell "UAMainEmployeeViewController" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class StaffQueryTest extends HrTestBase {

    /**
     * Starts the query screen with an empty Intent and blocks until the header shows the group
     * name. The tests then read the counts and the tree at once, with no further wait.
     */
    private HRStaffInfoQueryActivity openQuery() {
        HRStaffInfoQueryActivity activity = start(HRStaffInfoQueryActivity.class, new Intent());
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_staff_name).equals("名称: 示例集团"));
        return activity;
    }

    /**
     * Types the name into the filter box and presses search. The answer comes back later, so every
     * caller waits for the view it expects.
     */
    private static void search(HRStaffInfoQueryActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.filter_edit)).setText(name);
        activity.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void theCompanyShowsItsCountsAndTree() {
        HRStaffInfoQueryActivity activity = openQuery();
        View root = activity.getWindow().getDecorView();
        // These are the counts for the whole group, ORG00: six people in all, two of whom joined
        // this year.
        assertEquals("总数: 6", text(root, R.id.tv_staff_all_number));
        assertEquals("当年入: 2", text(root, R.id.tv_staff_in));
        ListView tree = activity.findViewById(R.id.tree_list_view);
        // the group and its two companies; the first company opens on a tap
        assertEquals(3, tree.getAdapter().getCount());
        // Clicking position 1 expands the first company and adds one child row, so the count goes
        // from 3 to 4.
        tree.performItemClick(null, 1, 0);
        assertEquals(4, tree.getAdapter().getCount());
    }

    @Test
    public void noneLeftThisYearHidesOnlyTheLeftArrow() {
        HRStaffInfoQueryActivity activity = openQuery();
        assertEquals("当年出: 0", text(activity.getWindow().getDecorView(), R.id.tv_staff_out));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_staff_out).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_staff_in).getVisibility());
        // The out row has zero people behind it, so its tap records nothing. The in row's tap
        // records an Intent with in_out=Y and the group's pk_org, ORG00.
        activity.findViewById(R.id.rl_staff_out).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.rl_staff_in).performClick();
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals("Y", in.getStringExtra("in_out"));
        assertEquals("ORG00", in.getStringExtra("pk_org"));
        activity.findViewById(R.id.rl_staff_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals("示例集团", all.getStringExtra("titleName"));
        // The three labels are joined with spaces only to check all of them in one assertion: 6 in
        // all, 2 joined, 0 left.
        assertEquals("全部(6) 当年入(2) 当年出(0)", all.getStringExtra("AllName") + " " + all.getStringExtra("InName") + " " + all.getStringExtra("OutName"));
    }

    @Test
    public void searchFindsPeopleAndAnEmptySearchGoesBack() throws Exception {
        HRStaffInfoQueryActivity activity = openQuery();
        search(activity, "张");
        // A search with hits replaces the tree panel with the people panel ll_people. The test
        // waits for that switch before it counts rows.
        waitFor(() -> activity.findViewById(R.id.ll_people).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(activity.findViewById(R.id.rc_people)));
        assertEquals("张伟", text(row(activity.findViewById(R.id.rc_people), 0), R.id.tv_staff_name));
        Thread.sleep(1000); // the search button takes one tap a second
        search(activity, "");
        // An empty search brings back the org panel rl_people and hides the people list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_people).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_people).getVisibility());
    }

    @Test
    public void searchWithoutMatchSaysNoData() {
        HRStaffInfoQueryActivity activity = openQuery();
        search(activity, "无此人");
        waitForToast("暂无数据");
        // A search with no match shows a toast and leaves the people list with no rows.
        assertEquals(0, rows(activity.findViewById(R.id.rc_people)));
    }

    @Test
    public void aSearchThatFindsPeopleAfterOneThatFoundNobodyOffersMoreAgain() throws Exception {
        HRStaffInfoQueryActivity activity = openQuery();
        search(activity, "无此人");
        waitForToast("暂无数据");
        // After a search with no hits, the more button is hidden. The next search that finds
        // someone must show it again rather than keep it hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
        Thread.sleep(1000); // the search button takes one tap a second
        search(activity, "张");
        waitFor(() -> rows(activity.findViewById(R.id.rc_people)) == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void aCompanyOpensItsStaffTabsWithDepartments() {
        HRStaffInfoQueryActivity query = openQuery();
        ListView tree = query.findViewById(R.id.tree_list_view);
        // getView builds the row for position 1, the first company, straight from the adapter
        // without laying out the ListView, so its tv_tree_show button can be tapped.
        View companyRow = tree.getAdapter().getView(1, null, tree);
        companyRow.findViewById(R.id.tv_tree_show).performClick();
        Intent toTabs = shadowOf(query).getNextStartedActivity();
        assertEquals("ORG01", toTabs.getStringExtra("pk_org"));
        // The company's tabs open for ORG01 with that company's own total of 4, not the group's 6.
        assertEquals("全部(4)", toTabs.getStringExtra("AllName"));

        HRStaffTabActivity tabs = start(HRStaffTabActivity.class, toTabs);
        // The all-staff page is a fragment that may not be attached yet, so the condition checks
        // for null before counting. The 3 rows are ORG01's departments.
        waitFor(() -> allStaff(tabs) != null && rows(allStaff(tabs).findViewById(R.id.rc_staff)) == 3);
        View page = allStaff(tabs);
        assertEquals("全部(4)", text(page, R.id.tvType));
        View dept = row(page.findViewById(R.id.rc_staff), 0);
        assertEquals("人力资源部", text(dept, R.id.tv_name));
        // Tapping the department header loads its people into the nested rc_people list. This
        // department has two people.
        dept.findViewById(R.id.rl_staff_item).performClick();
        waitFor(() -> rows(dept.findViewById(R.id.rc_people)) == 2);
        assertEquals(View.VISIBLE, dept.findViewById(R.id.rc_people).getVisibility());
    }

    @Test
    public void aTypeWithNobodyEmptiesTheDepartmentList() {
        // These are the same extras a company row sends, written by hand so the test can start
        // directly on the tab screen.
        Intent toTabs = new Intent().putExtra("pk_org", "ORG01").putExtra("titleName", "第一工程公司")
                .putExtra("AllName", "全部(4)").putExtra("InName", "当年入(1)").putExtra("OutName", "当年出(0)");
        HRStaffTabActivity tabs = start(HRStaffTabActivity.class, toTabs);
        waitFor(() -> allStaff(tabs) != null && rows(allStaff(tabs).findViewById(R.id.rc_staff)) == 3);
        allStaff(tabs).findViewById(R.id.linear_org).performClick();
        // The type chooser is a PopupWindow, reached as the application's latest popup. Its
        // lv_invoice_type list holds the staff types.
        ListView types = shadowOf(tabs.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_invoice_type);
        types.performItemClick(null, 3, 3); // 其他: nobody of ORG01
        // Choosing a type with nobody in it reloads the page. The list empties and the header
        // shows that type with count 0.
        waitFor(() -> rows(allStaff(tabs).findViewById(R.id.rc_staff)) == 0);
        assertEquals("其他(0)", text(allStaff(tabs), R.id.tvType));
    }

    /**
     * Opens ORG01's tab screen directly and returns its department list once all three departments
     * are in. The paging test and the rebinding test both start from here.
     */
    private static RecyclerView ownDepartments() {
        Intent toTabs = new Intent().putExtra("pk_org", "ORG01").putExtra("AllName", "全部(4)");
        HRStaffTabActivity tabs = start(HRStaffTabActivity.class, toTabs);
        waitFor(() -> allStaff(tabs) != null && rows(allStaff(tabs).findViewById(R.id.rc_staff)) == 3);
        return allStaff(tabs).findViewById(R.id.rc_staff);
    }

    @Test
    public void moreAfterAFailedMoreAsksForTheSamePage() throws Exception {
        View dept = row(ownDepartments(), 0);
        dept.findViewById(R.id.rl_staff_item).performClick();
        waitFor(() -> rows(dept.findViewById(R.id.rc_people)) == 2);
        // Pointing the request address at port 1 on localhost makes the next more request fail.
        // The finally block puts the saved address back even if the toast never appears.
        String saved = System.getProperty(StubServer.SETTING);
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            dept.findViewById(R.id.tv_more).performClick();
            waitForToast("请稍后重试！");
        } finally {
            System.setProperty(StubServer.SETTING, saved);
        }
        // startForTest is called again only to reach the server's request log. The log is read
        // while holding its lock.
        List<String> log = StubServer.startForTest().log;
        dept.findViewById(R.id.tv_more).performClick();
        waitForToast("没有更多数据了");
        synchronized (log) {
            // The failed request must not move the page forward. The retry asks for pageNum=2
            // again, the page after the one loaded when the department opened.
            assertTrue(log.get(log.size() - 1).contains("subDeptPsnService?pageNum=2&"));
        }
    }

    @Test
    public void anOpenDepartmentBoundAgainOpensOnTheFirstTap() {
        RecyclerView list = ownDepartments();
        View dept = row(list, 0);
        dept.findViewById(R.id.rl_staff_item).performClick();
        waitFor(() -> rows(dept.findViewById(R.id.rc_people)) == 2);
        list.getAdapter().notifyDataSetChanged(); // as when the row scrolls out and back
        View again = row(list, 0);
        // Rebinding shows the row collapsed. The first tap afterwards must therefore open it, not
        // close an open state the row no longer shows.
        assertEquals(View.GONE, again.findViewById(R.id.rc_people).getVisibility());
        again.findViewById(R.id.rl_staff_item).performClick();
        waitFor(() -> rows(again.findViewById(R.id.rc_people)) == 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rc_people).getVisibility());
    }

    /**
     * Returns the view of the StaffAllFragment among the tab screen's fragments. It returns null
     * while that fragment is not yet added, and the callers' wait conditions depend on that.
     */
    private static View allStaff(HRStaffTabActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffAllFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void joinedThisYearListsPeopleAndOpensOneWithHerEmail() {
        // These are the same extras the query screen's in row sends: joined this year, for the
        // whole group ORG00.
        Intent intent = new Intent().putExtra("pk_org", "ORG00").putExtra("in_out", "Y");
        HRStaffPeopleInOutActivity activity = start(HRStaffPeopleInOutActivity.class, intent);
        waitFor(() -> rows(activity.findViewById(R.id.rc_staff)) == 2);
        View first = row(activity.findViewById(R.id.rc_staff), 0);
        assertEquals("李娜", text(first, R.id.tv_name));
        first.findViewById(R.id.ll_to_next).performClick();
        HRStaffPeopleInfoActivity card = start(HRStaffPeopleInfoActivity.class, shadowOf(activity).getNextStartedActivity());
        // Each card label is a field name, three spaces, then the value.
        waitFor(() -> text(card.getWindow().getDecorView(), R.id.tv_name).equals("姓名   李娜"));
        assertEquals("邮箱   lina@corp.example", text(card.getWindow().getDecorView(), R.id.tv_email));
    }

    @Test
    public void aPersonCardFillsAndAPrivateOrUnknownOneIsRefused() {
        // PSN001 may be viewed and fills the card. PSN006 is refused with a dialog, and PSN999 is
        // unknown and only shows a toast.
        HRStaffPeopleInfoActivity card = start(HRStaffPeopleInfoActivity.class, new Intent().putExtra("pk_num", "PSN001"));
        waitFor(() -> text(card.getWindow().getDecorView(), R.id.tv_name).equals("姓名   张伟"));
        assertEquals("部门   人力资源部", text(card.getWindow().getDecorView(), R.id.tv_section));
        assertEquals("办公电话   010-62000001", text(card.getWindow().getDecorView(), R.id.tv_phone));

        HRStaffPeopleInfoActivity refused = start(HRStaffPeopleInfoActivity.class, new Intent().putExtra("pk_num", "PSN006"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您没有权限查看对方详情".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The refused card leaves every field empty, as the empty name shows.
        assertTrue(text(refused.getWindow().getDecorView(), R.id.tv_name).isEmpty());

        start(HRStaffPeopleInfoActivity.class, new Intent().putExtra("pk_num", "PSN999"));
        waitForToast("查无此人");
    }
}
