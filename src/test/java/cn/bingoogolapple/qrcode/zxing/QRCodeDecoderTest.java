package cn.bingoogolapple.qrcode.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QRCodeDecoderTest {
    private static final String INVOICE = "01,10,033001900111,12345678,100.00,20200101,1234567890,ABCD,";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    @Test
    public void decodesInvoiceCodeFromBitmapAndFile() throws Exception {
        Bitmap bitmap = qr(INVOICE);
        assertEquals(INVOICE, QRCodeDecoder.syncDecodeQRCode(bitmap));

        File png = tmp.newFile("invoice.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(INVOICE, QRCodeDecoder.syncDecodeQRCode(png.getPath()));
    }

    @Test
    public void pictureWithoutCodeGivesNull() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QRCodeDecoder.syncDecodeQRCode(blank));
        assertNull(QRCodeDecoder.syncDecodeQRCode(new File(tmp.getRoot(), "missing.jpg").getPath()));
    }
}
