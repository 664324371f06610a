/*
 * Feeds QRcodeActivity's scan handler different texts and checks which screen the finishing
 * activity starts, and with which extras: bill codes, web addresses, vCards and any other text. It
 * also checks the address the invoice screen loads for a signed-in user.
 */
package com.norviza.pushchat.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.SaoCardActivity;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a scanned code opens. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeActivityTest {

    @Before
    public void bindService() {
        CoreTestSupport.bindHttpService();
    }

    /**
     * Each call builds a new activity; the scan must close it, and the intent it started last is
     * returned.
     */
    private Intent scan(String code) {
        QRcodeActivity activity = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        activity.onScanQRCodeSuccess(code);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void billCodeOpensTheBill() {
        // The three underscore-separated parts give the bill id B0001 and the bill type 264X.
        Intent bill = scan("B0001_0_264X");
        assertEquals(UADetailBillActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("B0001", bill.getStringExtra("billid"));
        assertEquals("264X", bill.getStringExtra("billtype"));
        // The default of 0 would fail here, so the scan really set isHistory to 4.
        assertEquals(4, bill.getIntExtra("isHistory", 0));
    }

    @Test
    public void addressOpensTheWebPageAndCardOpensTheCard() {
        Intent web = scan("https://portal.example/activity/1.html");
        assertEquals(WCWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/activity/1.html", web.getStringExtra("webUrlString"));

        // A vCard text opens the card screen rather than the web or result screen.
        Intent card = scan("BEGIN:VCARD\nFN:张伟\nEND:VCARD");
        assertEquals(SaoCardActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void otherTextIsShownAsTheResult() {
        Intent other = scan("发票代码 011001900111");
        assertEquals(InvoiceDetailActivity.class.getName(), other.getComponent().getClassName());
        // getNextStartedActivity only records the intent, so its extras are copied into a real
        // launch of the result screen.
        InvoiceDetailActivity result = Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class).putExtras(other)).setup().get();
        TextView text = result.findViewById(R.id.tv_result);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("发票代码 011001900111", text.getText().toString());
    }

    @Test
    public void scannedAddressOfAnInvoiceLoadsWithTheUserAndToken() {
        CoreTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class)
                .putExtra("result", "https://portal.example/invoice?code=A B");
        InvoiceDetailActivity page = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The query is re-encoded, with the space in "A B" becoming "+", and the signed-in user's
        // usercode and token are appended after it.
        assertEquals("https://portal.example/invoice?code=A+B&usercode=u102&token=1001A110000000000102",
                shadowOf(web).getLastLoadedUrl());
    }
}
