/*
 * Exercises the filed-project search form. The form fills its unit field from the signed-in user's
 * units, and on submit it writes its conditions as Gson JSON of an InfoFactorBean into the factor
 * extra of an Intent for ProjectFilingListActivity. open waits for the unit field to fill before a
 * test touches the form. The tests decode that JSON to check what the list screen would get, and
 * they drive the unit pop-up, the date dialogs and the city field through their views.
 */
package com.norviza.pushchat.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.marketing.model.InfoFactorBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProjectFilingSearchTest extends MarketingTestBase {

    private ProjectFilingSearchActivity open() {
        ProjectFilingSearchActivity a = start(ProjectFilingSearchActivity.class, new Intent());
        waitFor(() -> !text(a.getWindow().getDecorView(), R.id.tv_organization).isEmpty());
        return a;
    }

    @Test
    public void searchSendsTheUsersUnitsAndEveryState() {
        ProjectFilingSearchActivity a = open();
        assertOnScreen(a.findViewById(R.id.tv_pro_name));
        assertOnScreen(a.findViewById(R.id.btn_submit));
        // The field shows the unit names joined by a comma, while the bean carries their codes,
        // MK01 and MK02.
        assertEquals("土木工程总承包部,建筑工程总承包部", text(a.getWindow().getDecorView(), R.id.tv_organization));
        ((android.widget.EditText) a.findViewById(R.id.tv_pro_name)).setText("工程");

        a.findViewById(R.id.btn_submit).performClick();

        Intent next = CoreTestSupport.nextStarted(a);
        assertEquals(ProjectFilingListActivity.class.getName(), next.getComponent().getClassName());
        InfoFactorBean factor = new Gson().fromJson(next.getStringExtra("factor"), InfoFactorBean.class);
        assertEquals("工程", factor.getPrjname());
        assertEquals(Arrays.asList("MK01", "MK02"), factor.getPk_org());
        // containsAll only checks that every state is present. eachStateIsSentOnce checks the
        // exact list.
        assertTrue(factor.getAprrovestatus().containsAll(Arrays.asList("-1", "0", "1", "2", "3")));
        assertTrue(factor.getProvince().isEmpty());
    }

    @Test
    public void eachStateIsSentOnce() {
        ProjectFilingSearchActivity a = open();
        a.findViewById(R.id.btn_submit).performClick();

        InfoFactorBean factor = new Gson().fromJson(CoreTestSupport.nextStarted(a).getStringExtra("factor"), InfoFactorBean.class);
        // Comparing the exact list means a duplicated or reordered state fails.
        assertEquals(Arrays.asList("-1", "0", "1", "2", "3"), factor.getAprrovestatus());
    }

    @Test
    public void noUnitChosenStopsTheSearch() {
        ProjectFilingSearchActivity a = open();
        a.findViewById(R.id.tv_organization).performClick();
        View pop = dialogView();
        // Both units start selected, so tapping each row's selector once clears both.
        for (int i = 0; i < 2; i++) {
            row(pop.findViewById(R.id.rc_staff), i).findViewById(R.id.RLSelectZu).performClick();
        }
        pop.findViewById(R.id.btOK).performClick();
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_organization));

        a.findViewById(R.id.btn_submit).performClick();

        // With no unit chosen, submit shows a toast and records no Intent.
        assertEquals("请选择业务单元", ShadowToast.getTextOfLatestToast());
        assertNull(CoreTestSupport.nextStarted(a));
    }

    /** Picks this day in the date dialog shown last. */
    private static void pick(int year, int month, int day) {
        // The DatePicker is found by searching the dialog's view tree by type. After OK, idling
        // the main looper lets the date listener run before the caller reads the fields.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        // The month is zero-based, as with Calendar.MONTH, which is where the callers take it
        // from.
        picker.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that checks the view itself before its children, returns the first
     * match, and returns null if none is found.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aStartDateAfterTheEndDateIsRefused() {
        ProjectFilingSearchActivity a = open();
        View root = a.getWindow().getDecorView();
        String start = text(root, R.id.tv_billingdate_start);
        Calendar first = Calendar.getInstance();
        // The shown start date is parsed with the app's own formatter. The end is then set to
        // start + 1 day, and the start to start + 2 days, which lies after that end.
        first.setTimeInMillis(DateFormatUtilsMK.str2Long(start, false));

        a.findViewById(R.id.tv_billingdate_end).performClick();
        first.add(Calendar.DAY_OF_MONTH, 1);
        pick(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        // The expected end is formatted with the same long2Str call the screen uses for display.
        String end = DateFormatUtilsMK.long2Str(first.getTimeInMillis(), false);
        assertEquals(end, text(root, R.id.tv_billingdate_end));

        a.findViewById(R.id.tv_billingdate_start).performClick();
        first.add(Calendar.DAY_OF_MONTH, 1);
        pick(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));

        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        // The refused start keeps its old text. The submitted tend still begins with the chosen
        // end, and only its first ten characters are compared with end.
        assertEquals(start, text(root, R.id.tv_billingdate_start));
        a.findViewById(R.id.btn_submit).performClick();
        InfoFactorBean factor = new Gson().fromJson(CoreTestSupport.nextStarted(a).getStringExtra("factor"), InfoFactorBean.class);
        assertEquals(end, factor.getTend().substring(0, 10));
    }

    @Test
    public void cityNeedsAProvinceFirst() {
        ProjectFilingSearchActivity a = open();
        a.findViewById(R.id.tv_county).performClick();
        // Tapping the city field before a province is chosen only shows a toast.
        assertEquals("请选择所在省份", ShadowToast.getTextOfLatestToast());
    }
}
