/*
 * Opens the statistics list of one subject and checks paging and what each kind of row opens.
 * Before builds the activity, waits for the first page and keeps the server, list and wrapper in
 * fields for each test. Rows are inflated from the wrapped adapter with no recycled view, and
 * started intents are read one at a time from the activity's shadow.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.requests;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.WCWebViewNotitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The statistics list of one subject: pages, and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UAStatisticsListActivityTest {
    /**
     * Kept so tests can count the requests the server logged.
     */
    private StubServer server;
    private Activity activity;
    /**
     * The pull-to-refresh wrapper receives the scroll calls that trigger paging; list is the
     * ListView inside it.
     */
    private PullToRefreshListView ptr;
    private ListView list;

    /**
     * At least one data row must be there before any test reads rows.
     */
    @Before
    public void open() throws Exception {
        server = SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAStatisticsListActivity.class)
                .putExtra("subjectId", "1").putExtra("subjectTitle", "经营数据");
        activity = Robolectric.buildActivity(UAStatisticsListActivity.class, intent).setup().get();
        ptr = activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        list = ptr.getRefreshableView();
        waitFor(() -> rows().getCount() > 0);
    }

    /**
     * Unwrapped so positions count data rows only, without the header views.
     */
    private ListAdapter rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reports a scroll where all rows are visible, which puts the last row on screen, then an idle
     * state; idling the looper lets the load-more request go out.
     */
    private void reachLastRow() {
        ptr.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null convertView makes the adapter inflate and bind a new view for the row.
     */
    private View row(int position) {
        return rows().getView(position, null, list);
    }

    /**
     * Each call takes the next started intent off the shadow's queue, or null when none is left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listFillsAndPagingStopsWhenThereIsNoMoreData() throws Exception {
        // The first page holds five rows.
        assertEquals(5, rows().getCount());
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text));
        assertTrue(texts(row(0)).contains("本月经营概况"));

        reachLastRow();
        // The second page brings only two more rows, for seven in all.
        waitFor(() -> rows().getCount() == 7);
        assertTrue(texts(row(6)).contains("数据截至上月末，按集团合并口径统计"));

        int asked = requests(server, "getDataStatistics");
        reachLastRow();
        // Reaching the end again must send no further statistics request, as the server has no
        // more data.
        assertEquals(asked, requests(server, "getDataStatistics"));
    }

    @Test
    public void rowWithEmptyStatIdAndNoJumpDoesNothing() {
        // Row 4 has an empty statId and no jump, so tapping it starts nothing.
        click(row(4).findViewById(R.id.ua_statistics_listitem_horizontal_ll_main));
        assertNull(next());
    }

    @Test
    public void horizontalRowOpensWhatItsJumpNames() {
        // Row 1's jump names the card screen.
        click(row(1).findViewById(R.id.ua_statistics_listitem_horizontal_ll_main));
        assertEquals(MyCardActivity.class.getName(), next().getComponent().getClassName());

        click(row(2).findViewById(R.id.ua_statistics_listitem_horizontal_ll_main));
        Intent projects = next();
        assertEquals(UAStatisticsListActivity.class.getName(), projects.getComponent().getClassName());
        // Row 2's jump opens another statistics list for subject 9 under its own title.
        assertEquals("9", projects.getStringExtra("subjectId"));
        assertEquals("在建项目分布", projects.getStringExtra("subjectTitle"));

        click(row(3).findViewById(R.id.ua_statistics_listitem_horizontal_ll_main));
        Intent web = next();
        assertEquals(WCWebViewNotitleActivity.class.getName(), web.getComponent().getClassName());
        // Row 3 opens the no-title web view, and the URL gains the isFullScreenFromBucgApp=1
        // parameter.
        assertEquals("https://portal.example/report/year.html?isFullScreenFromBucgApp=1", web.getStringExtra("webUrlString"));
    }

    @Test
    public void tilesOpenTheDetailOrTheWebPageAndDisabledTilesDoNotClick() {
        // Row 0 is the tile row: tile 1 opens the detail of statistic 101, tile 2 a web page, tile
        // 3 is disabled and tile 4 hidden.
        View row = row(0);
        click(row.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single1));
        Intent detail = next();
        assertEquals(UAStatisticsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("statId"));

        click(row.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single2));
        assertEquals(WCWebViewActivity.class.getName(), next().getComponent().getClassName());

        // A disabled tile is made not clickable rather than hidden.
        assertFalse(row.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single3).isClickable());
        assertEquals(View.GONE, row.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single4).getVisibility());
    }
}
