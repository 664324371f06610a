/*
 * Robolectric tests of the bill tab pages, each run against a fresh StubServer that
 * BillTestSupport.start fills and signs the demo user into. A test hosts UATabBillActivity
 * fragments, where kind picks the tab, and waits until the list's adapter count matches what is
 * expected. Expected bills are read from the server's current data by waitingFor, so they follow
 * the data rather than a fixed list. The tests then check row text, paging on scroll, the intent a
 * row tap starts, and the red-dot count the page writes to shared preferences. pages finds the tab
 * fragments that the container nests in child fragment managers.
 */
package com.norviza.pushchat.bill;

import static com.norviza.pushchat.bill.BillTestSupport.host;
import static com.norviza.pushchat.bill.BillTestSupport.rowText;
import static com.norviza.pushchat.bill.BillTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps writes made by one test from leaking into the next; start
        // also leaves demo signed in, which every test but the last relies on.
        server = BillTestSupport.start();
    }

    /** The bills waiting for the user's approval, in data order. */
    private List<String> waitingFor(String user) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.store.data("bill").getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            if ("todo".equals(b.get("state").getAsString()) && user.equals(b.get("approver").getAsString())) {
                out.add(b.get("billno").getAsString());
            }
        }
        return out;
    }

    private static PullToRefreshListView listOf(Fragment fragment) {
        // getView is non-null here only because host commits the fragment with commitNow before
        // this is called.
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
    }

    @Test
    public void todoTabFillsPagesAndOpensTheBill() throws Exception {
        UATabBillActivity todo = new UATabBillActivity();
        // kind 0 is the to-do tab, the same mapping the container test below expects.
        todo.kind = 0;
        FragmentActivity activity = host(todo);
        PullToRefreshListView ptr = listOf(todo);
        ListView list = ptr.getRefreshableView();
        List<String> waiting = waitingFor("demo");
        // the pull header and the update-tips row come before the bills; a page holds ten
        waitUntil(() -> list.getAdapter().getCount() == 2 + Math.min(10, waiting.size()));
        // Position 2 is the first bill, past the two leading rows.
        assertTrue(rowText(list, 2).contains(waiting.get(0)));
        // The red dot carries the full count of waiting bills, not the size of the loaded page;
        // the default of -1 makes a missing value fail.
        assertEquals(waiting.size(), activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE)
                .getInt("UA_PREF_TabReddotnum_Home", -1));

        // reaching the last row loads the next page
        ptr.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        // The scroll call above reports the last row as visible, and the idle state change then
        // triggers the load of the next page.
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // This expects one more page to bring in every remaining waiting bill.
        waitUntil(() -> list.getAdapter().getCount() == 2 + waiting.size());
        // The last bill sits at 2 + size - 1, that is 1 + size.
        assertTrue(rowText(list, 1 + waiting.size()).contains(waiting.get(waiting.size() - 1)));

        // Position 2 and id 2 select the first bill, and the position decides which bill opens.
        list.performItemClick(list.getChildAt(0), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UADetailBillActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("isHistory", 0));
        // The billid extra is mapped back through the server record, to check that the opened bill
        // is the one the row showed.
        assertEquals(waiting.get(0), BillTestSupport.record(server, "bills", opened.getStringExtra("billid")).get("billno").getAsString());
    }

    @Test
    public void leavingTheToDoTabBeforeItsListArrivesIsNoCrash() throws Exception {
        UATabBillActivity todo = new UATabBillActivity();
        todo.kind = 0;
        FragmentActivity activity = host(todo);
        ListView list = listOf(todo).getRefreshableView();
        // The fragment is removed right after hosting, while its list request is still in flight.
        activity.getSupportFragmentManager().beginTransaction().remove(todo).commitNow();
        // The adapter still fills after removal, and the test passes only if delivering that
        // response on the main looper throws nothing.
        waitUntil(() -> list.getAdapter().getCount() == 2 + Math.min(10, waitingFor("demo").size()));
    }

    @Test
    public void billTabsListTheSignedInUsersBills() throws Exception {
        // This replaces the demo user that start signed in, so the lists below are u101's.
        UAUser.user().saveToLocalAfterLoginSuccess("u101", "pwd", "王敏", "pk_u101", "pk_group", "pk_login", "pk_unit", "13800000101");
        FragmentActivity activity = host(new UATabBillContainerActivity());
        // Pages are counted only once their views exist, so this waits for all three tabs to be
        // built.
        waitUntil(() -> pages(activity).size() == 3);
        for (UATabBillActivity page : pages(activity)) {
            // to do: demo's application waiting for him, none he sent; done: the one he approved;
            // my applications: the bills he sent, none of demo's
            List<String> expected = page.kind == 0 ? Arrays.asList("CJ20260017") : page.kind == 2 ? Arrays.asList("CJ20260018")
                    : Arrays.asList("CJ20260003", "CJ20260006", "CJ20260009", "CJ20260012", "CJ20260015", "CJ20260020");
            ListView list = listOf(page).getRefreshableView();
            // Each tab has the same two leading rows, so a tab with one bill shows 3 rows.
            waitUntil(() -> list.getAdapter().getCount() == 2 + expected.size());
            for (int i = 0; i < expected.size(); i++) {
                assertTrue(rowText(list, 2 + i).contains(expected.get(i)));
            }
        }
        // The red dot is 1, matching the single to-do bill expected for kind 0.
        assertEquals(1, activity.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE)
                .getInt("UA_PREF_TabReddotnum_Home", -1));
    }

    private static List<UATabBillActivity> pages(FragmentActivity activity) {
        List<UATabBillActivity> out = new ArrayList<>();
        // the pages are the bill tab's own fragments, kept in its child manager
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            // The tab pages are not in the activity's own manager, so each top-level fragment's
            // child manager is searched.
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Pages without a view are skipped, so only pages that have been built are
                // returned.
                if (f instanceof UATabBillActivity && f.getView() != null) {
                    out.add((UATabBillActivity) f);
                }
            }
        }
        return out;
    }
}
