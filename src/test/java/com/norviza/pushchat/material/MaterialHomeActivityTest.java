package com.norviza.pushchat.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The market's home: the user's projects, the goods list with its search and filters, and "me". */
@RunWith(RobolectricTestRunner.class)
public class MaterialHomeActivityTest {

    private MaterialHomeActivity open(String user) throws Exception {
        MaterialTestSupport.signIn(user, "演示用户", "13800000001", "", "");
        UAApplication.GongSiID = "";
        MaterialHomeActivity activity = Robolectric.buildActivity(MaterialHomeActivity.class).setup().get();
        CoreTestSupport.waitFor(() -> goods(activity).getAdapter().getItemCount() > 0 || activity.isFinishing());
        return activity;
    }

    private static View page(MaterialHomeActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.invoice_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static RecyclerView goods(MaterialHomeActivity activity) {
        return page(activity, 0).findViewById(R.id.recyclerView);
    }

    /** The picker dialog open last: the one showing a list of areas, companies or projects. */
    private static RecyclerView picker() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            RecyclerView rows = dialog.findViewById(R.id.rcAddress) != null ? dialog.findViewById(R.id.rcAddress) : dialog.findViewById(R.id.recyclerView);
            if (dialog.isShowing() && rows != null) {
                return rows;
            }
        }
        return null;
    }

    /** Picks the row with this text in the picker open last. */
    private static void pick(String text) {
        CoreTestSupport.waitFor(() -> picker() != null && picker().getAdapter().getItemCount() > 0);
        RecyclerView rows = picker();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView row = MaterialTestSupport.row(rows, i).findViewById(R.id.tvSelectText);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                CoreTestSupport.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) MaterialTestSupport.row(list, position).findViewById(R.id.tvMTName)).getText().toString();
    }

    @Test
    public void searchNarrowsTheGoods() throws Exception {
        MaterialHomeActivity activity = open("demo");
        RecyclerView list = goods(activity);
        CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        View home = page(activity, 0);

        ((EditText) home.findViewById(R.id.filter_edit)).setText("钢");
        MaterialTestSupport.tap(home.findViewById(R.id.btnSearch));
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3));

    }

    @Test
    public void companyAndProjectFiltersNarrowTheGoods() throws Exception {
        MaterialHomeActivity activity = open("demo");
        RecyclerView list = goods(activity);
        CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
        View home = page(activity, 0);

        MaterialTestSupport.tap(home.findViewById(R.id.llGongSi));
        pick("第一建设有限公司");
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("第一建设有限公司", ((TextView) home.findViewById(R.id.tvGongSi)).getText().toString());

        // the projects offered are the chosen company's
        MaterialTestSupport.tap(home.findViewById(R.id.llProject));
        CoreTestSupport.waitFor(() -> picker() != null && picker().getAdapter().getItemCount() > 0);
        RecyclerView projects = picker();
        assertEquals(3, projects.getAdapter().getItemCount());
        // and so are those its search finds
        ((EditText) ((View) projects.getParent().getParent()).findViewById(R.id.et_search)).setText("项目");
        assertTrue(CoreTestSupport.waitFor(() -> projects.getAdapter().getItemCount() == 2));
        pick("海淀科技园项目");
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void meShowsTheUserAndOpensTheLists() throws Exception {
        MaterialHomeActivity activity = open("demo");
        View me = page(activity, 1);
        assertEquals("138****0001", ((TextView) me.findViewById(R.id.tvUserPhone)).getText().toString());

        MaterialTestSupport.tap(me.findViewById(R.id.rlMaiIn));
        assertEquals(MTByInListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
        MaterialTestSupport.tap(me.findViewById(R.id.rlMaiOut));
        assertEquals(MTByOutListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
        MaterialTestSupport.tap(me.findViewById(R.id.rlFaBu));
        assertEquals(FaBuListActivity.class.getName(), CoreTestSupport.nextStarted(activity).getComponent().getClassName());
    }
}
