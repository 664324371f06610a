/*
 * Checks both finance home screens under Robolectric. The new home is laid out with drawn, and
 * each of its three links is tapped with touch; each tap must start the expected activity. The
 * older home switches bottom tabs by hiding and showing its fragments. Its wallet tab holds a
 * child fragment whose list fills from the finance records that signedIn restores. touch asserts
 * the view's on-screen size and position, so it needs a prior drawn, and it sleeps 550 ms before
 * each tap.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.drawn;
import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.touch;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.fragment.FacHomeFragment;
import com.norviza.pushchat.finance.fragment.FacStatementFragment;
import com.norviza.pushchat.finance.fragment.FacWalletFragment;
import com.norviza.pushchat.finance.fragment.WalStartFragment;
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
        // Before layout, views have zero size and position, and touch would fail its on-screen
        // assertion.
        drawn(home);
        assertEquals("发票档案", ((TextView) home.findViewById(R.id.tv_invoice)).getText().toString());
        touch(home.findViewById(R.id.tv_invoice));
        Intent invoices = shadowOf(home).getNextStartedActivity();
        assertEquals(InvoiceHomeActivity.class.getName(), invoices.getComponent().getClassName());
        // The invoice link also passes the extra type "1" to the invoice home.
        assertEquals("1", invoices.getStringExtra("type"));
        assertEquals("新建报销单", ((TextView) home.findViewById(R.id.tv_reimbursement)).getText().toString());
        touch(home.findViewById(R.id.tv_reimbursement));
        // Each getNextStartedActivity call removes the intent it returns, so each assert checks
        // only the activity started by the tap just before it.
        assertEquals(FCNewOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("报销记录", ((TextView) home.findViewById(R.id.tv_reimbursementRecord)).getText().toString());
        touch(home.findViewById(R.id.tv_reimbursementRecord));
        assertEquals(FCOrderListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderHomeSwitchesTabs() throws Exception {
        signedIn();
        FinanceHomeActivity home = Robolectric.buildActivity(FinanceHomeActivity.class).setup().get();
        // Right after setup, the first tab's fragment already sits in flFacCount.
        Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.flFacCount);
        assertTrue(first instanceof FacHomeFragment);

        ((RadioButton) home.findViewById(R.id.rbFacStatement)).setChecked(true);
        // The tab change is a fragment transaction queued on the main looper. Idling commits it
        // before the fragments are inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FacStatementFragment statement = null;
        // Scans every attached fragment for the statement tab. If none is found, statement stays
        // null and the isHidden check below throws a NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacStatementFragment) {
                statement = (FacStatementFragment) f;
            }
        }
        // The first fragment is still attached and only hidden, so tabs are switched by hide and
        // show rather than by replace.
        assertTrue(first.isHidden());
        assertFalse(statement.isHidden());
        ((RadioButton) home.findViewById(R.id.rbFacHome)).setChecked(true);
        // Switching back reverses the two visibility states.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(first.isHidden());
        assertTrue(statement.isHidden());
    }

    @Test
    public void olderHomeWalletListsUnreimbursedInvoices() throws Exception {
        signedIn();
        FinanceHomeActivity home = Robolectric.buildActivity(FinanceHomeActivity.class).setup().get();
        // Taps the wallet radio button at its screen centre, so the tab switch goes through real
        // touch handling.
        touch(home.findViewById(R.id.rbFacWallet));
        WalStartFragment unreimbursed = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacWalletFragment) {
                // Inside the wallet fragment, flWalCount holds the unreimbursed list. The cast
                // assumes that this child fragment is a WalStartFragment.
                unreimbursed = (WalStartFragment) f.getChildFragmentManager().findFragmentById(R.id.flWalCount);
            }
        }
        // Copied into a local that is never reassigned, so that the lambda can capture it.
        WalStartFragment shown = unreimbursed;
        // Waits until the list has an adapter holding at least one invoice from the restored
        // finance records.
        waitFor(() -> InvoiceWalletTest.list(shown).getAdapter() != null && InvoiceWalletTest.list(shown).getAdapter().getItemCount() > 0);
        // Draws the screen with its rows filled in, so any row that cannot be drawn throws here.
        drawn(home);
    }
}
