/*
 * Exercises the discovery settings screen against the local StubServer, with a user saved locally
 * first so the screens run as that user. The first test reaches settings from the main tab screen,
 * adds one hidden module, saves, and expects the discovery grid to ask again and grow from two
 * entries to three. The second opens settings directly and checks that a drag followed by a delete
 * removes the dragged module rather than whatever sat at its old position. Each test starts the
 * server and resets the cached user before any activity is built.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.view.TabContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The discovery settings opened from the "my" tab: the modules saved there are the discovery tab's entrances. */
@RunWith(RobolectricTestRunner.class)
public class NewMainTableActivityTest {

    /**
     * Settings is not built directly here: the intent the main screen started is reused, so the
     * screen gets whatever extras the app sent.
     */
    @Test
    public void aModuleAddedAndSavedShowsOnTheDiscoveryTab() throws Exception {
        // The return value is unused here; the call is needed to bind the HTTP service and start
        // the server.
        SubjectTests.server();
        // u103 of data/core.json shows two of the four modules
        UAUser.clearCacheUser();
        // clearCacheUser first, so a user cached by an earlier test cannot leak into this one.
        UAUser.user().saveToLocalAfterLoginSuccess("u103", "zj2026", "赵静", "1001A110000000000103",
                "0001A110000000000001", "1001A110000000000103", "0001A110000000000103", "13800000103");
        // setup() carries the activity through create, start and resume, so the grid's first
        // request is sent here.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The adapter sits on the GridView inside the pull-to-refresh wrapper, not on the wrapper
        // itself.
        GridView grid = ((PullToRefreshGridView) main.get().findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview)).getRefreshableView();
        // The grid fills only after the HTTP answer reaches the main looper, so counts are polled
        // rather than read at once.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        ((TabContainerView) main.get().findViewById(R.id.ua_main_tab_container)).getTabView()[3].performClick();
        // The "my" tab, index 3 of the tab views, must be selected first so this row is on screen
        // to tap.
        click(main.get().findViewById(R.id.rela_find));
        // Robolectric records the started intent but does not launch it, so the test builds the
        // settings activity from it by hand.
        NewMainTableActivity settings = Robolectric.buildActivity(NewMainTableActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView shown = settings.findViewById(R.id.rcAdd);
        RecyclerView hidden = settings.findViewById(R.id.rcNoAdd);
        // The hidden list gets its adapter only once its data arrives, so the counts below would
        // otherwise hit a null adapter.
        waitFor(() -> hidden.getAdapter() != null);
        // Two shown plus two hidden gives the four modules the server holds.
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals(2, hidden.getAdapter().getItemCount());
        assertShown(settings, settings.findViewById(R.id.nav_title_title_text), settings.findViewById(R.id.tvSaveItem));

        // the first hidden module is 企业官网
        RecyclerView.ViewHolder first = hidden.getAdapter().createViewHolder(hidden, 0);
        // Creating and binding the holder by hand gives a cell for position 0 whether or not the
        // hidden list has laid it out.
        hidden.getAdapter().bindViewHolder(first, 0);
        // the cells show their modules' icons
        ImageView addedIcon = shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMainImg);
        ImageView hiddenIcon = first.itemView.findViewById(R.id.ivMainImg);
        // Icons load asynchronously; both the shown and the hidden cell must have a drawable
        // before going on.
        waitFor(() -> addedIcon.getDrawable() != null && hiddenIcon.getDrawable() != null);
        click(first.itemView.findViewById(R.id.ivAdd));
        click(settings.findViewById(R.id.tvSaveItem));
        // Saving finishes the screen only once the save has gone through, so finishing is the
        // signal to check the toast.
        waitFor(settings::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // back on the main screen, the discovery tab asks again and shows the three saved
        main.pause().resume();
        // pause then resume makes the grid ask again; 2 shown plus the 1 added gives 3, and the
        // new module lands last, at position 2.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        TextView third = grid.getAdapter().getView(2, null, grid).findViewById(R.id.ua_subject_entrance_item_tv_title);
        assertEquals("企业官网", third.getText().toString());
    }

    /**
     * Dragged item 2 to position 0 gives [企业官网, 内部信息, 经营数据]; deleting the dragged row must leave
     * [内部信息, 经营数据], while a delete using the stale position 2 would drop 经营数据 instead.
     */
    @Test
    public void aModuleDraggedAndThenDeletedIsTheOneThatLeaves() throws Exception {
        SubjectTests.server();
        // u101 of data/core.json shows 内部信息, 经营数据 and 企业官网
        UAUser.clearCacheUser();
        UAUser.user().saveToLocalAfterLoginSuccess("u101", "wm2026", "王敏", "1001A110000000000101",
                "0001A110000000000001", "1001A110000000000101", "0001A110000000000102", "13800000101");
        // No intent is passed, so the screen opens with no extras and relies on the saved user
        // alone.
        NewMainTableActivity settings = Robolectric.buildActivity(NewMainTableActivity.class).setup().get();
        RecyclerView shown = settings.findViewById(R.id.rcAdd);
        // Position 2 gets a holder only once all three modules are laid out.
        waitFor(() -> shown.getAdapter() != null && shown.findViewHolderForAdapterPosition(2) != null);

        // 企业官网 dragged to the front, then its delete icon tapped
        RecyclerView.ViewHolder dragged = shown.findViewHolderForAdapterPosition(2);
        // onMove is called on the activity's inner touch helper directly instead of simulating a
        // drag gesture.
        settings.new MyItemTouchHelper().onMove(shown, dragged, shown.findViewHolderForAdapterPosition(0));
        click(dragged.itemView.findViewById(R.id.ivDelAdd));
        // Two rows and no third one means exactly one module left.
        waitFor(() -> shown.findViewHolderForAdapterPosition(1) != null && shown.findViewHolderForAdapterPosition(2) == null);
        assertEquals("内部信息", title(shown, 0));
        assertEquals("经营数据", title(shown, 1));
    }

    /**
     * Reads a laid-out row's title; it throws a NullPointerException if that position has no
     * holder yet.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMainText)).getText().toString();
    }
}
