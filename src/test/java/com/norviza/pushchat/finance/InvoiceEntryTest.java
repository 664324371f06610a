/*
 * Drives the invoice form under Robolectric, as the invoice screens start it: an intent carrying
 * the scanned text, the path of a photo file and the chosen unit. The tests cover the form's
 * behaviour: filling fields from the scan, checking required fields, formatting amounts, replacing
 * the scan with a rescan, handling a code that is no invoice, and leaving a large photo untouched.
 * Saving is checked against the server's finance records, which signedIn resets from finance.json
 * before each test. invoicesNumbered counts matching records, so a save can be told apart from a
 * rejected submit.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import stub.server.StubServer;

/** An invoice read from its QR code, checked by the user and saved into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEntryTest {
    /**
     * Each test gets a fresh folder for its photo files, and the folder is deleted afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes a small 40×30 JPEG so that the form receives a real image file at its filepath extra.
     */
    private InvoiceResultDetailActivity open(String scan) throws Exception {
        File photo = new File(dir.getRoot(), "invoice.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return open(scan, photo);
    }

    /**
     * The unit travels as a serializable DataBean under the orgSub extra.
     */
    private InvoiceResultDetailActivity open(String scan, File photo) {
        DataBean unit = new DataBean();
        unit.setPk_org("ORG0101");
        unit.setName("示例建设一公司");
        // as the invoice screens hand over a scanned invoice
        Intent intent = new Intent().setClassName("com.norviza.pushchat", InvoiceResultDetailActivity.class.getName())
                .putExtra("result", scan).putExtra("filepath", photo.getAbsolutePath()).putExtra("orgSub", unit);
        return Robolectric.buildActivity(InvoiceResultDetailActivity.class, intent).setup().get();
    }

    /**
     * Counts unreimbursed records carrying this number. signedIn starts from finance.json, so the
     * count reflects only what the test itself has saved.
     */
    private static int invoicesNumbered(StubServer server, String number) {
        int n = 0;
        for (JsonElement e : server.store.data("finance").getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (number.equals(inv.get("invoicenumber").getAsString()) && "unreimb".equals(inv.get("status").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void scannedInvoiceIsFilledInAndSaved() throws Exception {
        StubServer server = signedIn();
        // The number shown on the form is the fourth comma-separated field of the scan text.
        InvoiceResultDetailActivity activity = open("0,04,011001900555,00099999,88.00,20261201,12345678901234567890");
        assertEquals("增值税普通发票", ((TextView) activity.findViewById(R.id.tv_invoicetype)).getText().toString());
        assertEquals("00099999", ((TextView) activity.findViewById(R.id.tv_invoicenumber)).getText().toString());

        // touch needs the submit button laid out on screen.
        FinanceTestSupport.drawn(activity);
        FinanceTestSupport.touch(activity.findViewById(R.id.btn_submit));
        // The toast appears only after the server has answered. waitFor idles the main looper for
        // at most 10 s.
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // Exactly one record means the save ran once and was not duplicated.
        assertEquals(1, invoicesNumbered(server, "00099999"));
    }

    @Test
    public void requiredInvoiceFieldsAreChecked() throws Exception {
        StubServer server = signedIn();
        InvoiceResultDetailActivity activity = open("0,04,011001900555,00099998,88.00,20261201,12345678901234567890");
        ((EditText) activity.findViewById(R.id.tv_invoicecode)).setText("");
        // An empty invoice code must block the submit with its own toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("发票代码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tv_invoicecode)).setText("011001900555");
        ((EditText) activity.findViewById(R.id.tv_checkcode)).setText("");
        // The code is refilled first, so that the missing check code is the only reason for the
        // second toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("校验码不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit reached the server's records.
        assertEquals(0, invoicesNumbered(server, "00099998"));
    }

    @Test
    public void amountsKeepTwoDecimalsAndTheTotalIsTheirExactSum() throws Exception {
        signedIn();
        // An empty scan opens a blank form whose fields are typed in directly.
        InvoiceResultDetailActivity activity = open("");
        EditText amount = activity.findViewById(R.id.tv_amount);
        EditText tax = activity.findViewById(R.id.tv_totaltax);
        TextView total = activity.findViewById(R.id.tv_taxamount);
        amount.setText("0.1");
        tax.setText("0.2");
        // In doubles, 0.1 + 0.2 is 0.30000000000000004. Showing exactly 0.30 requires the total to
        // be rounded or summed in decimal.
        assertEquals("0.30", total.getText().toString());

        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        // 12.345 is cut to 12.34, not rounded up to 12.35, and the total becomes 12.34 + 0.20 =
        // 12.54.
        assertEquals("12.54", total.getText().toString());

        // a leading 0 may only be followed by the decimal point
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
        // The rejected "05" leaves the amount at 0, so the total is 0 + 0.20 = 0.20.
        assertEquals("0.20", total.getText().toString());
    }

    @Test
    public void aRescanFromTheFormReplacesTheOpeningScan() throws Exception {
        signedIn();
        InvoiceResultDetailActivity activity = open("0,04,011001900555,00099999,88.00,20261201,12345678901234567890");
        // The scan icon starts the scanner. receiveResult then replies with request code 1001,
        // which must match the code the form used when it started the scanner.
        activity.findViewById(R.id.img_scan).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        // what the scanner hands back when it has read another invoice
        shadowOf(activity).receiveResult(scanner, 1001,
                new Intent().putExtra("result", "01,04,011001900555,00099996,66.00,20261203,12345678901234567890"));
        // The rescanned number replaces the number from the opening scan.
        assertEquals("00099996", ((TextView) activity.findViewById(R.id.tv_invoicenumber)).getText().toString());
    }

    @Test
    public void aCodeThatIsNoInvoiceOpensAnEmptyForm() throws Exception {
        signedIn();
        // as the QR scanner opens the form after a code that is no invoice
        InvoiceResultDetailActivity activity = open("https://example.invalid/not-an-invoice");
        // Text that is not an invoice leaves the number field empty rather than failing.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_invoicenumber)).getText().toString());
    }

    @Test
    public void aPhotoOverOneMiBIsLeftAsItIs() throws Exception {
        signedIn();
        // a gallery photo of over 1 MiB, as the invoice home hands a picked one over
        File photo = new File(dir.getRoot(), "IMG_0001.jpg");
        // Random noise compresses poorly, so a 2000×1500 JPEG of it exceeds 1 MiB. The seed 1
        // makes the file the same on every run.
        BufferedImage noise = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 1500; y++) {
            for (int x = 0; x < 2000; x++) {
                noise.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ImageIO.write(noise, "jpg", photo);
        byte[] original = Files.readAllBytes(photo.toPath());
        assertTrue(original.length > 1024 * 1024);

        open("0,04,011001900555,00099995,88.00,20261201,12345678901234567890", photo);
        // Opening the form must not rewrite or compress the photo file.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }
}
