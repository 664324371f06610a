/*
 * Opens one statistic's detail table by statId and checks the column header, what its rows open,
 * and the map button. The map button leads to a map screen that draws every point as a marker
 * inside its bounds and opens a point's link on tap. An unknown statId, or a server that cannot be
 * reached, must show the network tip with the map button hidden and no spinner left running.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.map.UADataInMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.mapview.PlainMapView;
import stub.server.StubServer;

/** One statistic's detail table, its rows' links, and its map button with the map's points. */
@RunWith(RobolectricTestRunner.class)
public class UAStatisticsDetailActivityTest {

    /**
     * statTitle becomes the table's title, and the map screen shows the same title.
     */
    private Activity open(String statId) throws Exception {
        SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAStatisticsDetailActivity.class)
                .putExtra("statId", statId).putExtra("statTitle", "合同额");
        return Robolectric.buildActivity(UAStatisticsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tableFillsAndRowsOpenTheirPages() throws Exception {
        Activity activity = open("101");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
        // pull header + column header + first page of 5
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Position 1 is the column header row that follows the pull header.
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("[公司, 项目, 合同额(万元)]", texts(header).toString());
        View map = activity.findViewById(R.id.nav_title_btn_right);
        assertEquals(View.VISIBLE, map.getVisibility());
        // assertShown draws the window first, so a view that cannot be drawn fails here as well.
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text), map);

        // Position 2 is the first data row; its link goes to the web view as webUrlString.
        list.performItemClick(null, 2, 2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WCWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/detail/p1.html", web.getStringExtra("webUrlString"));

        // third row has no link
        list.performItemClick(null, 4, 4);
        // null means no activity was started at all for the row without a link.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(map);
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UADataInMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The map screen gets only the statId and fetches the points itself.
        assertEquals("101", mapIntent.getStringExtra("statId"));

        // the map: six points in pages of five, each text at its place on screen; a point opens its link
        Activity mapScreen = Robolectric.buildActivity(UADataInMapActivity.class, mapIntent).setup().get();
        // PlainMapView exposes its marker count, texts and screen points for the checks below.
        PlainMapView points = mapScreen.findViewById(R.id.ua_activity_data_in_map_mapview);
        // All six points are drawn even though the table shows them five to a page.
        waitFor(() -> points.getMarkerCount() == 6);
        assertEquals("合同额", ((TextView) mapScreen.findViewById(R.id.nav_title_title_text)).getText().toString());
        // A marker's text is the point's name followed by its amount in 万元.
        assertEquals("轨道交通站点设计 1750万元", points.getMarkerText(5));
        assertShown(mapScreen, mapScreen.findViewById(R.id.nav_title_title_text), points);
        // Each point must lie strictly inside the map view, not on its edge or off it.
        for (int i = 0; i < 6; i++) {
            PointF p = points.pointOf(i);
            assertTrue(p.x > 0 && p.x < points.getWidth() && p.y > 0 && p.y < points.getHeight());
        }
        // Point 0 matches the table's first row and opens the same page.
        tap(points, points.pointOf(0));
        Intent pointPage = shadowOf(mapScreen).getNextStartedActivity();
        assertEquals(WCWebViewActivity.class.getName(), pointPage.getComponent().getClassName());
        assertEquals("https://portal.example/detail/p1.html", pointPage.getStringExtra("webUrlString"));
        // Point 2, like the third table row, has no link, so nothing opens.
        tap(points, points.pointOf(2));
        assertNull(shadowOf(mapScreen).getNextStartedActivity());
    }

    /**
     * A down and an up at the same place read as a tap; both events use time 0 and no meta state.
     */
    private static void tap(View view, PointF at) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void unknownStatisticShowsTheNetworkTip() throws Exception {
        // The server knows no statistic with this id.
        Activity activity = open("nope");
        TextView tip = activity.findViewById(R.id.listview_no_data_textview_tip);
        String network = activity.getString(R.string.network_error_no_data_tip_text);
        waitFor(() -> network.contentEquals(tip.getText()));
        assertEquals(activity.getString(R.string.network_error_no_data_tip_text), tip.getText().toString());
        // With no data, the map button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_title_btn_right).getVisibility());
    }

    @Test
    public void aFailedRequestStopsTheSpinnerAndShowsTheNetworkTip() throws Exception {
        SubjectTests.server();
        // The old server setting is kept so the finally block can put it back for later tests.
        String setting = System.getProperty(StubServer.SETTING);
        // Port 1 on the local host is used so that the request fails.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAStatisticsDetailActivity.class)
                    .putExtra("statId", "102").putExtra("statTitle", "持有资产");
            Activity activity = Robolectric.buildActivity(UAStatisticsDetailActivity.class, intent).setup().get();
            View tip = activity.findViewById(R.id.listview_no_data_framelayout);
            // The empty-list frame becoming visible marks the failed request as handled.
            waitFor(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.network_error_no_data_tip_text),
                    ((TextView) activity.findViewById(R.id.listview_no_data_textview_tip)).getText().toString());
            // No "正在刷新..." label left in the list means the refresh spinner was stopped.
            assertFalse(texts(activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).contains("正在刷新..."));
        } finally {
            // Restored even when an assertion fails, so later tests reach the server again.
            System.setProperty(StubServer.SETTING, setting);
        }
    }
}
