/*
 * Robolectric tests of the notice board, OA document and meeting summary screens opened with the
 * search-screen extras, plus the meeting reply and a detail table built directly. listsEachBox
 * starts a container, finds each tab by kind through page, and uses shows to check that its list
 * matches inBox. inBox filters the server's data by box and by sentDaysAgo of at most 7. Rows
 * tapped in a list yield an intent that detailRows uses to start the detail activity. Unlike the
 * bill tabs, these lists have one leading row. Several tests read the server store afterwards to
 * check what the screens wrote back.
 */
package com.norviza.pushchat.bill;

import static com.norviza.pushchat.bill.BillTestSupport.record;
import static com.norviza.pushchat.bill.BillTestSupport.rowText;
import static com.norviza.pushchat.bill.BillTestSupport.tap;
import static com.norviza.pushchat.bill.BillTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;
import com.norviza.pushchat.TBSUtils.UATBSFileViewActivity;
import com.norviza.pushchat.bill.view.UAGlobalBillDetailBase1Adapter;
import com.norviza.pushchat.meetings.UAMeetingsSummaryContainerActivity;
import com.norviza.pushchat.meetings.UAMeetingsSummaryListActivity;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UADetailItem;
import com.norviza.pushchat.notiboard.UANotiBoardContainerActivity;
import com.norviza.pushchat.notiboard.UANotiBoardListActivity;
import com.norviza.pushchat.oa.UAOAContainerActivity;
import com.norviza.pushchat.oa.UAOAListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The notice board, OA documents and meetings, as the search screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = BillTestSupport.start();
    }

    /**
     * isSearch travels as the string Y, and the title may be empty, as listsEachBox passes it.
     */
    private static Intent fromSearch(Class<? extends Activity> screen, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("subjectTitle", title).putExtra("isSearch", "Y");
    }

    /** Titles (or themes) of the records in one box sent within the last week, in data order. */
    private List<String> inBox(String kind, String box) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.store.data("bill").getAsJsonArray(kind)) {
            JsonObject r = e.getAsJsonObject();
            // A null box matches every box; a record with sentDaysAgo 8 is left out even when its
            // box matches.
            if ((box == null || box.equals(r.get("box").getAsString())) && r.get("sentDaysAgo").getAsInt() <= 7) {
                // Meeting records carry theme instead of title, so either one is taken.
                out.add((r.has("title") ? r.get("title") : r.get("theme")).getAsString());
            }
        }
        return out;
    }

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
    }

    /** Waits until the list shows exactly these records (after its pull header), in order. */
    private static void shows(ListView list, List<String> titles) throws InterruptedException {
        // An exact count means an extra or missing record fails the check, not only a wrong order.
        waitUntil(() -> list.getAdapter().getCount() == 1 + titles.size());
        for (int i = 0; i < titles.size(); i++) {
            assertTrue(rowText(list, 1 + i).contains(titles.get(i)));
        }
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type, int kind) throws InterruptedException {
        List<T> found = new ArrayList<>();
        // The search reruns on every idle pass, so found is cleared first to keep earlier passes
        // from piling up.
        waitUntil(() -> {
            found.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // type.isInstance runs before kindOf, so kindOf's last cast is reached only for
                // meeting pages when they are what is asked for.
                if (type.isInstance(f) && f.getView() != null && kindOf(f) == kind) {
                    found.add(type.cast(f));
                }
            }
            // Exactly one match is required, so two built pages of the same kind would time out.
            return found.size() == 1;
        });
        return found.get(0);
    }

    private static int kindOf(Fragment f) {
        if (f instanceof UANotiBoardListActivity) {
            return ((UANotiBoardListActivity) f).kind;
        }
        if (f instanceof UAOAListActivity) {
            return ((UAOAListActivity) f).kind;
        }
        return ((UAMeetingsSummaryListActivity) f).kind;
    }

    /** Opens a tabs screen from the search screen and checks that each tab lists its box. */
    private <T extends Fragment> FragmentActivity listsEachBox(Class<? extends FragmentActivity> screen, Class<T> tab,
            String kind, String... boxes) throws InterruptedException {
        // Tab index i is taken as kind i, so the order of boxes must follow the tab order.
        FragmentActivity activity = Robolectric.buildActivity(screen, fromSearch(screen, "")).setup().get();
        for (int i = 0; i < boxes.length; i++) {
            shows(list(page(activity, tab, i).getView()), inBox(kind, boxes[i]));
        }
        return activity;
    }

    /** Starts the detail screen the way a list row does and waits for its rows. */
    private static ListView detailRows(Intent toDetail) throws InterruptedException {
        // The detail activity is built directly from the captured intent, because Robolectric
        // records a start without running it.
        UAGlobalBillDetailBaseActivity detail = Robolectric.buildActivity(UAGlobalBillDetailBaseActivity.class, toDetail).setup().get();
        ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.global_bill_detail_pulltorefresh_listview)).getRefreshableView();
        // The adapter can be null until the detail arrives, hence the null check before counting
        // rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        return rows;
    }

    @Test
    public void noticeBoardListsEachBoxAndTheSearchNarrows() throws Exception {
        // The boxes wait, read and sent map to kinds 0, 1 and 2.
        FragmentActivity board = listsEachBox(UANotiBoardContainerActivity.class, UANotiBoardListActivity.class, "notices", "wait", "read", "sent");
        View waiting = page(board, UANotiBoardListActivity.class, 0).getView();
        ((EditText) waiting.findViewById(R.id.filter_edit)).setText("预算");
        // The filter text only applies when the search button is clicked.
        waiting.findViewById(R.id.btSearch).performClick();
        shows(list(waiting), java.util.Collections.singletonList("年度预算编制要求"));
    }

    @Test
    public void openingANoticeEnclosureReportsItReadAndShowsTheFile() throws Exception {
        // Permission to write external storage is granted before the enclosure is downloaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity board = Robolectric.buildActivity(UANotiBoardContainerActivity.class,
                fromSearch(UANotiBoardContainerActivity.class, "通知公告")).setup().get();
        ListView waiting = list(page(board, UANotiBoardListActivity.class, 0).getView());
        shows(waiting, inBox("notices", "wait"));
        // Position 1 is the first record past the pull header; the view argument is not needed.
        waiting.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(board).getNextStartedActivity();
        // Notices open with headerType 4, OA documents with 1 and meeting notices with 2.
        assertEquals(4, toDetail.getIntExtra("headerType", 0));
        String billid = toDetail.getStringExtra("billId");

        ListView rows = detailRows(toDetail);
        assertTrue(rowText(rows, 1).contains(record(server, "notices", billid).get("title").getAsString()));
        // The enclosure is the last row of the detail list.
        View enclosure = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        enclosure.findViewById(R.id.listview_bill_detail_enclosure_ll_main).performClick();
        // Opening the enclosure must move the notice into the read box on the server.
        waitUntil(() -> "read".equals(record(server, "notices", billid).get("box").getAsString()));

        // the file is downloaded and opened in the file viewer, a PDF in its document view
        Activity detail = (Activity) rows.getContext();
        // peek waits without consuming, so the following get still returns the viewer intent.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toViewer = shadowOf(detail).getNextStartedActivity();
        byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(toViewer.getStringExtra("localFilePath")).toPath());
        // The downloaded file must start with the PDF signature.
        assertEquals("%PDF", new String(file, 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
        UATBSFileViewActivity viewer = Robolectric.buildActivity(UATBSFileViewActivity.class, toViewer).setup().get();
        String title = record(server, "notices", billid).getAsJsonArray("enclosure").get(0).getAsJsonObject().get("shownTitle").getAsString();
        assertEquals(title, ((TextView) viewer.findViewById(R.id.nav_title_title_text)).getText().toString());
        // The ofdview is the view expected to be visible for a PDF.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ofdview).getVisibility());
    }

    @Test
    public void oaListsEachBoxAndOpensADocument() throws Exception {
        FragmentActivity oa = listsEachBox(UAOAContainerActivity.class, UAOAListActivity.class, "documents", "wait", "read", "sent");
        // Kind 1 is the read box.
        ListView read = list(page(oa, UAOAListActivity.class, 1).getView());
        read.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(oa).getNextStartedActivity();
        assertEquals(1, toDetail.getIntExtra("headerType", 0));
        assertTrue(rowText(detailRows(toDetail), 1).contains(inBox("documents", "read").get(0)));
    }

    @Test
    public void meetingSummariesListEachBox() throws Exception {
        listsEachBox(UAMeetingsSummaryContainerActivity.class, UAMeetingsSummaryListActivity.class, "meetingSummaries", "wait", "received", "sent");
    }

    @Test
    public void aMeetingNoticeTakesTheReply() throws Exception {
        // The header item is built by hand, because no list row supplies it in this test.
        UAMeetingsListItem item = new UAMeetingsListItem();
        item.setBillid("MEET003");
        item.setTheme("项目招标评审会");
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), UAGlobalBillDetailBaseActivity.class)
                .putExtra("headerType", 2).putExtra("billId", "MEET003").putExtra("billTypeCode", "MEETING")
                .putExtra("headerListItem", item);
        ListView rows = detailRows(toDetail);
        assertTrue(rowText(rows, 1).contains("项目招标评审会"));
        Activity detail = (Activity) rows.getContext();
        View join = detail.findViewById(R.id.global_bill_detail_bottom_linearlayout_btn_agree);
        assertTrue(join.isShown());
        // tap is used instead of performClick, so the screen does not drop the press as a second
        // tap.
        tap(join);
        // The reply goes through only after the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()));
        // Once the reply is sent, the bottom bar with the button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.global_bill_detail_bottom_relativelayout).getVisibility());
        // The server record must now show participation as 1.
        assertEquals(1, record(server, "meetingNotices", "MEET003").get("isparticipate").getAsInt());
    }

    @Test
    public void aDetailTableOfOneColumnIsShown() throws Exception {
        UADetailItem item = new UADetailItem();
        item.setBillHeadCommon(new UABillItem());
        // The body holds one entry made of two single-string lists.
        item.setBillBody(java.util.Collections.singletonList(java.util.Arrays.asList(
                java.util.Collections.singletonList("事由"), java.util.Collections.singletonList("出差"))));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ListView rows = new ListView(detail);
        // The adapter is built without a detail activity, so only its row building is tested.
        rows.setAdapter(new UAGlobalBillDetailBase1Adapter(detail, item, 0, null));
        // rowText joins visible texts with a bar, so both strings must appear in consecutive text
        // views of row 1.
        assertTrue(rowText(rows, 1).contains("事由|出差|"));
    }
}
