/*
 * Builds the invoice QR scanner as the complaint home opens it, and feeds it decoded text through
 * its success callback. A code read as an invoice starts the form with the full text and the unit.
 * Other text raises a toast and still starts an empty form. open also checks that the camera error
 * toast came first.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norviza.pushchat.finance.model.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invoice QR scanner as the complaint home opens it: a read code opens the invoice form. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceScanTest {

    /**
     * Shared by both tests: builds the scanner with type "home" and the unit, then waits for the
     * camera error toast that precedes any scan.
     */
    private static InvoiceQRcodeActivity open() {
        DataBean unit = new DataBean();
        unit.setPk_org("ORG0101");
        unit.setName("示例建设一公司");
        Intent intent = new Intent().setClassName("com.norviza.pushchat", InvoiceQRcodeActivity.class.getName())
                .putExtra("type", "home").putExtra("orgSub", unit);
        InvoiceQRcodeActivity scanner = Robolectric.buildActivity(InvoiceQRcodeActivity.class, intent).setup().get();
        // there is no camera here: the scanner view reports that first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开相机出错！", ShadowToast.getTextOfLatestToast());
        return scanner;
    }

    @Test
    public void anInvoiceCodeOpensTheFilledForm() throws Exception {
        signedIn();
        InvoiceQRcodeActivity scanner = open();
        // what the scanner view reports when it has read an invoice's QR code
        scanner.onScanQRCodeSuccess("01,04,011001900555,00099997,88.00,20261201,12345678901234567890,A1B2");
        Intent form = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InvoiceResultDetailActivity.class.getName(), form.getComponent().getClassName());
        // The scanned text is passed on unchanged, and the unit travels with it.
        assertEquals("01,04,011001900555,00099997,88.00,20261201,12345678901234567890,A1B2", form.getStringExtra("result"));
        assertEquals("示例建设一公司", ((DataBean) form.getSerializableExtra("orgSub")).getName());
        // The scanner closes itself once the form is started.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void otherCodesAreReportedAndAnEmptyFormOpens() throws Exception {
        signedIn();
        InvoiceQRcodeActivity scanner = open();
        scanner.onScanQRCodeSuccess("https://example.invalid/not-an-invoice");
        shadowOf(Looper.getMainLooper()).idle();
        // showedToast searches every toast shown, not only the latest one, so the earlier camera
        // toast does not hide this one.
        assertTrue(ShadowToast.showedToast("未检测到发票信息！"));
        // Even after the warning, an empty invoice form is started.
        assertEquals(InvoiceResultDetailActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }
}
