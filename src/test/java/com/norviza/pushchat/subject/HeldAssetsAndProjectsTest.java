/*
 * Drives the held-asset and won-project screens against the stub server, and the company adapter
 * directly. The company list groups assets by company, shows their areas with two decimals and
 * opens a project list for the clicked company. The house record and the project detail fill their
 * fields only when the server answers, so those tests wait on one field before reading the rest.
 * texts() gathers a row's texts in order, which is why the first row also carries the column
 * headings.
 */
package com.norviza.pushchat.subject;

import static com.norviza.pushchat.subject.SubjectTests.assertShown;
import static com.norviza.pushchat.subject.SubjectTests.texts;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.adapter.HeldAssetsCompanyListAdapter;
import com.norviza.pushchat.subject.model.BTextBean;
import com.norviza.pushchat.subject.model.CTextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/** Held assets grouped by company, one asset's record, and the won projects with their detail. */
@RunWith(RobolectricTestRunner.class)
public class HeldAssetsAndProjectsTest {

    /**
     * Both list screens use the same pull-to-refresh id, and the inner ListView holds the rows.
     */
    private static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();
    }

    /**
     * Skips the header view, so indexes count data rows only.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void assetsAreGroupedByCompanyWithTotalsAndAGroupOpensItsProjects() throws Exception {
        // The stub server must be running before the screen asks for data; its handle is not
        // needed here.
        SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAStatisticsDetailNewActivity.class)
                .putExtra("statId", "102").putExtra("statTitle", "持有资产");
        UAStatisticsDetailNewActivity activity = Robolectric.buildActivity(UAStatisticsDetailNewActivity.class, intent).setup().get();
        ListView list = list(activity);
        // The stub's data has two companies.
        waitFor(() -> rows(list).getCount() == 2);
        // a house area of " " counts as none
        assertEquals("[公司, 项目数, 房产(㎡), 地产(㎡), 第一建设公司, 2, 12000.50, 51200.00]", texts(rows(list).getView(0, null, list)).toString());
        // The second company has one project, and both of its areas show two decimals, 23600 as
        // 23600.00.
        assertEquals("[第二建设公司, 1, 23600.00, 30000.00]", texts(rows(list).getView(1, null, list)).toString());
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text), activity.findViewById(R.id.nav_title_btn_right));

        // ListView position 1 is the first company because the header sits at position 0, so the
        // index extra is 0.
        list.performItemClick(null, 1, 1);
        Intent projects = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeldAssetsProjectListActivity.class.getName(), projects.getComponent().getClassName());
        // A default of -2 tells a missing extra apart from any index the screen could send.
        assertEquals(0, projects.getIntExtra("index", -2));

        // The project list is read right after setup, with no wait, and its title is the company
        // name.
        HeldAssetsProjectListActivity projectList = Robolectric.buildActivity(HeldAssetsProjectListActivity.class, projects).setup().get();
        assertEquals("第一建设公司", ((TextView) projectList.findViewById(R.id.nav_title_title_text)).getText().toString());
        assertShown(projectList, projectList.findViewById(R.id.nav_title_title_text));
        ListView projectRows = list(projectList);
        assertEquals(2, rows(projectRows).getCount());
        // The first project row includes a file name among its texts.
        assertTrue(texts(rows(projectRows).getView(0, null, projectRows)).contains("房产证.pdf"));
    }

    @Test
    public void houseRecordShowsItsFields() throws Exception {
        SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeldAssetsDetailActivity.class)
                .putExtra("webUrlString", "https://portal.example/zc/cyzc.html?pk_deftable_h=FC001");
        ActivityController<HeldAssetsDetailActivity> controller = Robolectric.buildActivity(HeldAssetsDetailActivity.class, intent).setup();
        HeldAssetsDetailActivity activity = controller.get();
        TextView owner = activity.findViewById(R.id.tv_tdsyqr);
        // The owner field is filled when the server answers, so the other fields are read only
        // after it.
        waitFor(() -> owner.getText().length() > 0);
        assertEquals("房产", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        assertEquals("第一建设公司", owner.getText().toString());
        // For a house, the owner label reads 房产所有权人, and the area field shows 12000.50, the same
        // figure as in the company row.
        assertEquals("房产所有权人", ((TextView) activity.findViewById(R.id.tv_tdsyqr_name)).getText().toString());
        assertEquals("12000.50", ((TextView) activity.findViewById(R.id.tv_symj)).getText().toString());
        assertShown(activity, activity.findViewById(R.id.nav_title_title_text), owner);
        // Ends the test with the activity destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void wonProjectsListAndDetailShowTheEngineeringType() throws Exception {
        SubjectTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PJProjectListItemActivity.class)
                .putExtra("webUrlString", "https://portal.example/zb.html?pk_org=ORG01&timepara=2026&gsmc=第一建设公司");
        PJProjectListItemActivity activity = Robolectric.buildActivity(PJProjectListItemActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rc_people_list);
        // Two won projects for the company and year given in the address.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Opened directly with PJ001 rather than by tapping a row.
        Intent info = new Intent(RuntimeEnvironment.getApplication(), PJProjectListItemInfoActivity.class).putExtra("pk_deftable_h", "PJ001");
        PJProjectListItemInfoActivity detail = Robolectric.buildActivity(PJProjectListItemInfoActivity.class, info).setup().get();
        TextView name = detail.findViewById(R.id.tv_gcmc);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("滨河路综合管廊", name.getText().toString());
        assertEquals("市政工程", ((TextView) detail.findViewById(R.id.tv_gclx)).getText().toString());
        assertShown(detail, detail.findViewById(R.id.nav_title_title_text), name);
    }

    /**
     * Uses the adapter without a server: one company with one asset.
     */
    @Test
    public void anEmptyAreaCountsAsNone() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BTextBean asset = new BTextBean();
        // An empty house area shows as 0.00, like the " " case above. A real estate area of
        // "21200" becomes 21200.00, and the count column shows 1 for the single asset.
        asset.setHouseProperty("");
        asset.setRealEstate("21200");
        CTextBean company = new CTextBean();
        company.setCompanyName("第一建设公司");
        company.setBTextBeanList(new ArrayList<>(Collections.singletonList(asset)));
        ListView list = new ListView(activity);
        // A bare ListView on a plain activity serves as the parent passed to getView.
        HeldAssetsCompanyListAdapter adapter = new HeldAssetsCompanyListAdapter(activity, Collections.singletonList(company));
        assertEquals("[公司, 项目数, 房产(㎡), 地产(㎡), 第一建设公司, 1, 0.00, 21200.00]", texts(adapter.getView(0, null, list)).toString());
    }
}
