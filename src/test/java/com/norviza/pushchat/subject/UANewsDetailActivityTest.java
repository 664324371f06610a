/*
 * Opens a single news article by its journalism_pk extra and checks the rendered rows: title with
 * byline, paragraph text and picture. A key the server does not know must leave the empty-list tip
 * showing the network error text.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The news list (from the discovery tab and from search) and one article. */
/** One news article. */
@RunWith(RobolectricTestRunner.class)
public class UANewsDetailActivityTest {

    /**
     * The adapter lives on the ListView inside the pull-to-refresh wrapper.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
    }

    @Test
    public void articleShowsTitleParagraphsAndPicture() throws Exception {
        SubjectTests.server();
        // N001 is the article whose title, paragraph and picture are checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UANewsDetailActivity.class).putExtra("journalism_pk", "N001");
        Activity activity = Robolectric.buildActivity(UANewsDetailActivity.class, intent).setup().get();
        ListView list = list(activity);
        // pull header + title + 3 paragraphs + closing blank row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertEquals("新闻详情", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text));
        // Position 0 is the pull header, so 1 is the title row; its first text is the headline and
        // its second the byline.
        List<String> title = texts(list.getAdapter().getView(1, null, list));
        assertEquals("集团召开年度安全生产工作会议", title.get(0));
        // Only the byline's leading part is fixed; anything after it is left unchecked.
        assertTrue(title.get(1).startsWith("宣传部  集团总部  "));
        assertEquals("[会议总结了全年安全生产工作，部署了下一阶段重点任务。]", texts(list.getAdapter().getView(2, null, list)).toString());
        // Row 3, after the single paragraph at 2, holds the picture view.
        assertTrue(list.getAdapter().getView(3, null, list).findViewById(R.id.ua_listview_news_detail_pic_item_iv_pic) != null);
    }

    @Test
    public void unknownArticleShowsTheNetworkTip() throws Exception {
        SubjectTests.server();
        // The server has no article under this key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UANewsDetailActivity.class).putExtra("journalism_pk", "none");
        Activity activity = Robolectric.buildActivity(UANewsDetailActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.listview_no_data_textview_tip);
        String network = activity.getString(R.string.network_error_no_data_tip_text);
        // The tip is a CharSequence, so contentEquals compares it without converting; the wait
        // covers the answer arriving later.
        waitFor(() -> network.contentEquals(tip.getText()));
        assertEquals(activity.getString(R.string.network_error_no_data_tip_text), tip.getText().toString());
    }
}
