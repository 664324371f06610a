/*
 * Walks the complaint notice flow end to end under Robolectric: a tap in the new complaint home's
 * drawer starts the notice list, a tap on one notice row starts its detail screen, and a rebuilt
 * list then shows that notice among the signed ones. Robolectric only records started intents, so
 * each screen is built by hand from the intent the previous one recorded. The notices intent is
 * kept and reused to build the list a second time. Rows and detail fields fill in asynchronously,
 * which is why each check is wrapped in waitFor.
 */
package com.norviza.pushchat.complaint;

import static com.norviza.pushchat.complaint.ComplaintTestSupport.find;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.rowOf;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.shown;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.signedIn;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norviza.pushchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat-relation notices (ComplaintHomeActivity, from the complaint home's drawer). */
@RunWith(RobolectricTestRunner.class)
public class RepeatNoticeTest {

    /**
     * Runs before each test: the shared signedIn step, then the CAMERA permission granted on the
     * Robolectric application.
     */
    @Before
    public void setUp() throws Exception {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void openingAnUnsignedNoticeShowsItsOrderAndSignsIt() throws Exception {
        // setup() runs the full create, start and resume sequence, so the drawer views exist
        // before the click.
        ComplaintHomeNewActivity home = Robolectric.buildActivity(ComplaintHomeNewActivity.class).setup().get();
        home.findViewById(R.id.linear_cfc).performClick();
        // getNextStartedActivity removes the recorded intent and returns it. Nothing is launched
        // by the click itself.
        Intent notices = shadowOf(home).getNextStartedActivity();
        assertEquals(ComplaintHomeActivity.class.getName(), notices.getComponent().getClassName());

        ComplaintHomeActivity activity = Robolectric.buildActivity(ComplaintHomeActivity.class, notices).setup().get();
        // The rows arrive after an asynchronous answer, so the title must appear before its row
        // can be looked up.
        waitFor(() -> shown(activity, "道路井盖破损重复反映催办") != null);
        // Clicks the detail button inside the row that holds this title, not in the first row.
        rowOf(shown(activity, "道路井盖破损重复反映催办")).findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleDetailActivity.class.getName(), detail.getComponent().getClassName());

        HandleDetailActivity order = Robolectric.buildActivity(HandleDetailActivity.class, detail).setup().get();
        assertEquals("道路井盖破损重复反映催办", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        // The caller's name is filled only once the detail request has answered.
        waitFor(() -> "赵先生".equals(((TextView) order.findViewById(R.id.tv_caller_name)).getText().toString()));
        ViewPager pager = order.findViewById(R.id.invoice_viewpager);
        // Page 1 of the pager fills separately; its address and description texts are awaited
        // inside child 1 before the complaint type is read.
        pager.setCurrentItem(1);
        waitFor(() -> find(pager.getChildAt(1), "工体北路8号") != null && find(pager.getChildAt(1), "井盖破损存在安全隐患。") != null);
        TextView type = pager.getChildAt(1).findViewById(R.id.tv_complaintType);
        waitFor(() -> "投诉".equals(type.getText().toString()));

        // A second list built from the same intent shows the state after the detail was opened.
        // Clicking the signed filter must then list the opened notice together with the other one,
        // so opening the detail is what moved it there.
        ComplaintHomeActivity again = Robolectric.buildActivity(ComplaintHomeActivity.class, notices).setup().get();
        shown(again, "已签收").performClick();
        waitFor(() -> shown(again, "道路井盖破损重复反映催办") != null && shown(again, "楼道照明重复反映催办") != null);
    }
}
