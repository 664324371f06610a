/*
 * Opens the main tab screen for a signed-in user with the stub server and tests the discovery
 * tab's grid: a news entrance followed by subject entrances, their pictures from the server, their
 * badges, and where each one leads. Setup waits for both the grid's four items and the home badge
 * preference. Teardown calls CoreTestSupport.settle. The last test starts a refresh, destroys the
 * screen, then runs the main looper while the answer comes back.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertNoOverlap;
import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.requests;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.view.TabContainerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** The discovery tab of the main screen: its entrances, its badge, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class MainTabSubjectNewActivityTest {
    /**
     * Kept so tests can count requests to the data modules address.
     */
    private StubServer server;
    /**
     * Kept so a test can pause, stop and destroy the screen.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;
    /**
     * The grid inside the pull-to-refresh view, whose item 0 is the news entrance.
     */
    private GridView grid;

    @Before
    public void openMainScreen() throws Exception {
        server = SubjectTests.server();
        CoreTestSupport.signIn();
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        grid = ((PullToRefreshGridView) activity.findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview)).getRefreshableView();
        // the news entrance, then three subjects
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // the bills tab's first answer sets the home badge; an answer still on its way would reach the next test
        waitFor(() -> activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).contains("UA_PREF_TabReddotnum_Home"));
    }

    @After
    public void settle() throws Exception {
        CoreTestSupport.settle();
    }

    private Intent clickEntrance(int position, int mainId) {
        // Builds a fresh view for the position from the adapter and clicks its main layout, then
        // returns the intent that click started.
        click(grid.getAdapter().getView(position, null, grid).findViewById(mainId));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entrancesOpenTheirScreensAndTheUnreadTotalShowsOnTheTab() {
        TabContainerView tabs = activity.findViewById(R.id.ua_main_tab_container);
        // Tab index 2 is the discovery tab; after switching, the test waits for four laid-out
        // cells.
        tabs.getTabView()[2].performClick();
        waitFor(() -> grid.getChildCount() == 4);
        // the news cell, as wide as a column, keeps its picture and title within its row
        assertNoOverlap(grid);
        View newsCell = grid.getChildAt(0);
        assertShown(activity, newsCell.findViewById(R.id.ua_subject_news_entrance_item_iv_pic), newsCell.findViewById(R.id.ua_subject_news_entrance_item_tv_title));
        // the cells' pictures come from the server, in place of the default icon
        Bitmap defaultIcon = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ua_subject_icon_default)).getBitmap();
        ImageView newsPicture = newsCell.findViewById(R.id.ua_subject_news_entrance_item_iv_pic);
        ImageView icon = grid.getChildAt(1).findViewById(R.id.ua_subject_entrance_item_iv_icon);
        // Both the news picture and the first subject's icon must have been replaced by loaded
        // bitmaps.
        waitFor(() -> newsPicture.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) newsPicture.getDrawable()).getBitmap().sameAs(defaultIcon)
                && icon.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(defaultIcon));

        // Position 1, the first subject, opens the statistics list with subjectId "1".
        Intent statistics = clickEntrance(1, R.id.ua_subject_entrance_item_ll_main);
        assertEquals(UAStatisticsListActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals("1", statistics.getStringExtra("subjectId"));
        assertEquals("经营数据", statistics.getStringExtra("subjectTitle"));

        // Position 3 is a subject that opens a web page with its address.
        Intent web = clickEntrance(3, R.id.ua_subject_entrance_item_ll_main);
        assertEquals(WCWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/index.html", web.getStringExtra("webUrlString"));

        Intent news = clickEntrance(0, R.id.ua_subject_news_entrance_item_ll_main);
        assertEquals(UANewsListActivity.class.getName(), news.getComponent().getClassName());
        // Sends "N" here, while the search screen's news category sends "Y".
        assertEquals("N", news.getStringExtra("isSearch"));

        // The first subject's badge reads 2; texts() returns a list, hence the brackets.
        assertEquals("[2]", texts(grid.getAdapter().getView(1, null, grid).findViewById(R.id.ua_subject_entrance_item_tv_reddot)).toString());
        // The tab badge reads 3.
        assertEquals("[3]", texts(tabs.getTabView()[2].findViewById(R.id.ua_main_tab_item_num)).toString());
    }

    @Test
    public void addMenuOpensSearch() {
        click(activity.findViewById(R.id.iv_add));
        // The add button shows a popup window whose search entry opens the category search.
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.linear_search));
        assertEquals(SearchTypeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerAfterTheMainScreenClosedIsDropped() throws Exception {
        // Read first so the wait below can tell that the refresh reached the server.
        int asked = requests(server, "/busi/mobile/getDataModulesDatas");
        ((PullToRefreshGridView) activity.findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview)).forceRefreshing();
        // The screen is destroyed before its answer can arrive.
        controller.pause().stop().destroy();
        waitFor(() -> requests(server, "/busi/mobile/getDataModulesDatas") > asked);
        // the answer reaches the main looper soon after the server has it
        for (int i = 0; i < 25; i++) {
            // Runs the main looper 25 times with 20 ms pauses, about half a second. No assertion
            // follows, so the test fails only if handling the answer for the destroyed screen
            // throws.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
