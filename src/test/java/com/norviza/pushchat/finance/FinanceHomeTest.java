package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.fragment.FacHomeFragment;
import com.norviza.pushchat.finance.fragment.FacStatementFragment;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderActivity;
import com.norviza.pushchat.finance.reimbursement.FCOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The finance home screens: the three links of the new one, the bottom tabs of the older one. */
@RunWith(RobolectricTestRunner.class)
public class FinanceHomeTest {

    @Test
    public void linksOpenInvoicesNewOrderAndRecords() throws Exception {
        signedIn();
        FinanceHomeNewActivity home = Robolectric.buildActivity(FinanceHomeNewActivity.class).setup().get();
        home.findViewById(R.id.tv_invoice).performClick();
        Intent invoices = shadowOf(home).getNextStartedActivity();
        assertEquals(InvoiceHomeActivity.class.getName(), invoices.getComponent().getClassName());
        assertEquals("1", invoices.getStringExtra("type"));
        home.findViewById(R.id.tv_reimbursement).performClick();
        assertEquals(FCNewOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_reimbursementRecord).performClick();
        assertEquals(FCOrderListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderHomeSwitchesTabs() throws Exception {
        signedIn();
        FinanceHomeActivity home = Robolectric.buildActivity(FinanceHomeActivity.class).setup().get();
        Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.flFacCount);
        assertTrue(first instanceof FacHomeFragment);

        ((RadioButton) home.findViewById(R.id.rbFacStatement)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FacStatementFragment statement = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacStatementFragment) {
                statement = (FacStatementFragment) f;
            }
        }
        assertTrue(first.isHidden());
        assertFalse(statement.isHidden());
        ((RadioButton) home.findViewById(R.id.rbFacHome)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(first.isHidden());
        assertTrue(statement.isHidden());
    }
}
