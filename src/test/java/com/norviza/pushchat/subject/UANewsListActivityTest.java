/*
 * Opens the news list in both modes the isSearch extra picks: "N" lists the subject's articles,
 * and "Y" lists the last week and adds a text search. Rows are read from the adapter wrapped
 * inside the HeaderViewListAdapter, so header rows never count as titles. The last test forces a
 * refresh and a load-more at the same time and expects every article to appear exactly once.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.requests;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

/** The news list, from the discovery tab and from search. */
@RunWith(RobolectricTestRunner.class)
public class UANewsListActivityTest {

    /**
     * Every call starts the server and binds HTTP before the activity is built.
     */
    private Activity openList(String isSearch) throws Exception {
        SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UANewsListActivity.class)
                .putExtra("subjectTitle", "内部信息").putExtra("isSearch", isSearch);
        return Robolectric.buildActivity(UANewsListActivity.class, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
    }

    private static List<String> titles(ListView list) {
        // Unwrapping drops header and footer views, so index 0 here is the first article.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // A row's first visible text is taken as its title.
            out.add(texts(rows.getView(i, null, list)).get(0));
        }
        return out;
    }

    @Test
    public void listFillsAndARowOpensItsArticle() throws Exception {
        Activity activity = openList("N");
        ListView list = list(activity);
        // Six counts the header views as well as the articles; the last test shows five titles
        // under the same count.
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("集团召开年度安全生产工作会议", titles(list).get(0));
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text));

        // Item positions include the pull header, so position 2 is the second article, N002.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UANewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N002", detail.getStringExtra("journalism_pk"));
    }

    @Test
    public void searchNarrowsByTextWithinTheLastWeekAndClearingShowsTheWeekAgain() throws Exception {
        Activity activity = openList("Y");
        ListView list = list(activity);
        // In search mode the list holds the last week's articles: four entries counting the
        // headers.
        waitFor(() -> list.getAdapter().getCount() == 4);

        EditText text = activity.findViewById(R.id.filter_edit);
        text.setText("中标");
        click(activity.findViewById(R.id.btSearch));
        // "中标" narrows it to one article, two entries with the header.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[第一建设公司中标滨河路综合管廊项目]", titles(list).toString());

        text.setText("");
        // Emptying the text with no further tap is enough to bring back the week's four entries.
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void reachingTheLastRowWhileTheListRefreshesKeepsEachArticleOnce() throws Exception {
        Activity activity = openList("N");
        ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Calling server() again returns a handle whose log is counted; asked is the baseline
        // number of list requests.
        StubServer server = SubjectTests.server();
        int asked = requests(server, "/news/getJournalismList");

        PullToRefreshListView pull = activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        // A refresh is forced, then the list is scrolled to its end and left idle, so a load-more
        // starts while the refresh is still running.
        pull.forceRefreshing();
        pull.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Done once a new list request was logged and the refresh has stopped.
        waitFor(() -> requests(server, "/news/getJournalismList") > asked && !pull.isRefreshing());
        // About 300 ms more of idling lets any late answer land, so a duplicate append would show
        // up in the titles.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Five titles, each once, in the server's order.
        assertEquals(Arrays.asList("集团召开年度安全生产工作会议", "第一建设公司中标滨河路综合管廊项目", "职工篮球赛圆满落幕",
                "市政设计院完成轨道交通站点设计", "集团开展安全生产月活动"), titles(list));
    }
}
