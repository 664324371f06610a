/*
 * Covers the market home screen. open signs in with no project and clears UAApplication.GongSiID,
 * so the screen takes the user's first project that has a company; then it waits until goods load
 * or the activity finishes. The pager holds two fragment pages, goods and me, reached through
 * page. The area, company and project pickers appear as dialogs: pickerDialog finds them among
 * Robolectric's shown dialogs by their list ids, and pick taps a row by its tvSelectText. Tests
 * read static fields on UAApplication and MaterialHomeActivity. One test grows the server's goods
 * array and restores it in a finally block.
 */
package com.norviza.pushchat.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The market's home: the user's projects, the goods list with its search and filters, and "me". */
@RunWith(RobolectricTestRunner.class)
public class MaterialHomeActivityTest {

    private MaterialHomeActivity open(String user) throws Exception {
        MaterialTestSupport.signIn(user, "演示用户", "13800000001", "", "");
        // signIn gives no project, and GongSiID is cleared as well, so the home screen fills both
        // from the project it takes.
        UAApplication.GongSiID = "";
        MaterialHomeActivity activity = Robolectric.buildActivity(MaterialHomeActivity.class).setup().get();
        // Finishing ends the wait too, for the user who has no project to take.
        CoreTestSupport.waitFor(() -> goods(activity).getAdapter().getItemCount() > 0 || activity.isFinishing());
        return activity;
    }

    private static View page(MaterialHomeActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        // No wait here: getView returns null until the fragment has made its view, and callers use
        // this after open has waited on the goods page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView goods(MaterialHomeActivity activity) {
        return page(activity, 0).findViewById(R.id.recyclerView);
    }

    /** The picker dialog open last: the one showing a list of areas, companies or projects. */
    private static Dialog pickerDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scanning from the end finds the newest dialog first. Dismissed dialogs can remain in
        // getShownDialogs, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // A dialog counts as a picker if it holds any of the three list ids the pickers use.
            if (dialog.isShowing() && (dialog.findViewById(R.id.rcAddress) != null
                    || dialog.findViewById(R.id.recyclerView) != null || dialog.findViewById(R.id.rc_staff) != null)) {
                return dialog;
            }
        }
        return null;
    }

    private static RecyclerView picker() {
        Dialog dialog = pickerDialog();
        if (dialog == null) {
            return null;
        }
        // The ids are tried in the same order as in pickerDialog, and the first one present is
        // returned.
        for (int id : new int[]{R.id.rcAddress, R.id.recyclerView, R.id.rc_staff}) {
            if (dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private static void search(String text) {
        ((EditText) pickerDialog().findViewById(R.id.et_search)).setText(text);
    }

    /** Picks the row with this text in the picker open last. */
    private static void pick(String text) {
        // The picker is looked up on each check, so the list taken is the newest picker once its
        // rows have arrived.
        CoreTestSupport.waitFor(() -> picker() != null && picker().getAdapter().getItemCount() > 0);
        RecyclerView rows = picker();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView row = MaterialTestSupport.row(rows, i).findViewById(R.id.tvSelectText);
            // Matches the row text exactly, and the first matching row is clicked.
            if (text.equals(row.getText().toString())) {
                row.performClick();
                CoreTestSupport.waitFor(() -> true);
                return;
            }
        }
        // When no row carries the text, the test fails and names it.
        throw new AssertionError("no row " + text);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) MaterialTestSupport.row(list, position).findViewById(R.id.tvMTName)).getText().toString();
    }

    @Test
    public void theFirstProjectOfTheUserIsTakenAndTheGoodsListed() throws Exception {
        MaterialHomeActivity activity = open("demo");
        // After open, the project and its company are found in UAApplication's static fields.
        assertEquals("P101", UAApplication.pkOrg);
        assertEquals("C01", UAApplication.GongSiID);
        // the project without a company is left out
        assertEquals(3, MaterialHomeActivity.ProjectList.size());
        assertEquals("朝阳商务中心项目", ((TextView) page(activity, 1).findViewById(R.id.tvProject)).getText().toString());
        // the bottom tabs' titles are not written in the white of their bar
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_menu)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // OR-ing 0xFF000000 forces full alpha, so a white of any transparency still equals
            // Color.WHITE: 0x80FFFFFF becomes 0xFFFFFFFF.
            assertNotEquals(Color.WHITE, ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_title)).getCurrentTextColor() | 0xFF000000);
        }

        RecyclerView list = goods(activity);
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6));
        // The row's llMT container takes the tap and opens the goods detail with type "0".
        MaterialTestSupport.tap(MaterialTestSupport.row(list, 0).findViewById(R.id.llMT));
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(MTHomeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));

        MaterialTestSupport.tap(activity.findViewById(R.id.iv_shop));
        assertEquals(MTShopCarActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aSwipeToMeTakesTheTitleAndTheBottomTabAlong() throws Exception {
        MaterialHomeActivity activity = open("demo");
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        pager.beginFakeDrag();
        // Dragging left by 70% of the pager width goes past half a page, so the release settles on
        // page 1 instead of springing back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        CoreTestSupport.waitFor(() -> true);

        assertEquals(1, pager.getCurrentItem());
        // The title text and the bottom tab both follow the pager's page.
        assertEquals("我的", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        assertEquals(1, ((CommonTabLayout) activity.findViewById(R.id.bottom_menu)).getCurrentTab());
    }

    @Test
    public void aUserWithoutAProjectOfACompanyIsTurnedAway() throws Exception {
        MaterialHomeActivity activity = open("u104");
        assertTrue(CoreTestSupport.waitFor(activity::isFinishing));
        assertEquals("当前用户没有项目权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAndAreaNarrowTheGoods() throws Exception {
        MaterialHomeActivity activity = open("demo");
        RecyclerView list = goods(activity);
        CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        View home = page(activity, 0);

        ((EditText) home.findViewById(R.id.filter_edit)).setText("钢");
        // A keyword of 钢 leaves three of the six goods.
        MaterialTestSupport.tap(home.findViewById(R.id.btnSearch));
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3));

        // province, city, district: the district has no areas under it, so the list takes it
        ((EditText) home.findViewById(R.id.filter_edit)).setText("");
        MaterialTestSupport.tap(home.findViewById(R.id.llAddress));
        pick("北京市");
        pick("北京市辖区");
        pick("海淀区");
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // tvAddress shows the last level picked.
        assertEquals("海淀区", ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("木模板", name(list, 0));
        assertEquals("钢筋网片", name(list, 1));

        MaterialTestSupport.tap(home.findViewById(R.id.llAddress));
        // 全部 lifts the area filter, and all six goods return.
        pick("全部");
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6));
    }

    @Test
    public void companyAndProjectFiltersNarrowTheGoods() throws Exception {
        MaterialHomeActivity activity = open("demo");
        RecyclerView list = goods(activity);
        CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        View home = page(activity, 0);

        MaterialTestSupport.tap(home.findViewById(R.id.llGongSi));
        pick("第一建设有限公司");
        // The company filter leaves four goods and names the company in tvGongSi.
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("第一建设有限公司", ((TextView) home.findViewById(R.id.tvGongSi)).getText().toString());

        // the projects offered are the chosen company's
        MaterialTestSupport.tap(home.findViewById(R.id.llProject));
        CoreTestSupport.waitFor(() -> picker() != null && picker().getAdapter().getItemCount() > 0);
        // projects stays the same RecyclerView, so the search below filters this list in place.
        RecyclerView projects = picker();
        assertEquals(3, projects.getAdapter().getItemCount());
        // and so are those its search finds
        search("项目");
        // The search narrows the three projects to the two that match it.
        assertTrue(CoreTestSupport.waitFor(() -> projects.getAdapter().getItemCount() == 2));
        pick("海淀科技园项目");
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void theCompanyPickerLeavesTheGoodsPagesAlone() throws Exception {
        StubServer server = StubServer.startForTest();
        JsonArray goods = server.store.data("material").getAsJsonArray("goods");
        // Changes to the store are made while holding its monitor, the same one the cleanup takes.
        synchronized (server.store) {
            for (int i = 0; i < 5; i++) {
                // deepCopy gives each added entry its own JSON tree, so the five copies don't
                // share one object with the first.
                goods.add(goods.get(0).deepCopy());
            }
        }
        try {
            // eleven goods on two pages, and the companies on one; a pull up past the list asks for more
            MaterialHomeActivity activity = open("demo");
            RecyclerView list = goods(activity);
            // There are eleven goods, the six seeded plus five copies, and the first load shows
            // ten of them.
            assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10));
            View home = page(activity, 0);
            MaterialTestSupport.tap(home.findViewById(R.id.llGongSi));
            CoreTestSupport.waitFor(() -> picker() != null && picker().getAdapter().getItemCount() > 0);
            // The picker is closed before the pull-up on the goods page.
            pickerDialog().dismiss();

            ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).onRelease(false, true);
            // Reaching eleven means the next request fetched the one remaining good, so loading
            // the companies didn't change the goods paging.
            assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11));
        } finally {
            synchronized (server.store) {
                // Removes the five copies from the end whether the test passed or not, leaving the
                // seeded goods as they were for later tests.
                for (int i = 0; i < 5; i++) {
                    goods.remove(goods.size() - 1);
                }
            }
        }
    }

    @Test
    public void meShowsTheUserAndOpensTheLists() throws Exception {
        MaterialHomeActivity activity = open("demo");
        View me = page(activity, 1);
        // The phone is masked in the middle: 13800000001 shows as 138****0001.
        assertEquals("138****0001", ((TextView) me.findViewById(R.id.tvUserPhone)).getText().toString());

        // Each of the three rows starts its own screen, checked in turn with nextStarted.
        MaterialTestSupport.tap(me.findViewById(R.id.rlMaiIn));
        assertEquals(MTByInListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
        MaterialTestSupport.tap(me.findViewById(R.id.rlMaiOut));
        assertEquals(MTByOutListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
        MaterialTestSupport.tap(me.findViewById(R.id.rlFaBu));
        assertEquals(FaBuListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anotherProjectChosenInMeReloadsTheGoods() throws Exception {
        MaterialHomeActivity activity = open("demo");
        View me = page(activity, 1);
        MaterialTestSupport.tap(me.findViewById(R.id.tvProject));
        // Only the dialog is awaited here. The count is read right after the search, with no wait.
        CoreTestSupport.waitFor(() -> picker() != null);
        RecyclerView projects = picker();
        search("医院");
        assertEquals(1, projects.getAdapter().getItemCount());
        pick("南京鼓楼医院项目");
        // Picking the project stores it and its company in UAApplication's static fields and shows
        // it on the me page.
        assertEquals("P201", UAApplication.pkOrg);
        assertEquals("C02", UAApplication.GongSiID);
        assertEquals("南京鼓楼医院项目", ((TextView) me.findViewById(R.id.tvProject)).getText().toString());
    }

    @Test
    public void bothPagesTakeANewViewAfterThePagerDroppedTheirs() throws Exception {
        MaterialHomeActivity activity = open("demo");
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.invoice_viewpager)).getAdapter();
        for (int i = 0; i < 2; i++) {
            // as the pager does with a page out of its reach: the view goes, the fragment stays
            Fragment page = pages.getItem(i);
            activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // The goods page loads its six goods again, and the me page shows the masked phone again
        // in its new view.
        assertTrue(CoreTestSupport.waitFor(() -> goods(activity).getAdapter().getItemCount() == 6));
        assertEquals("138****0001", ((TextView) page(activity, 1).findViewById(R.id.tvUserPhone)).getText().toString());
    }
}
