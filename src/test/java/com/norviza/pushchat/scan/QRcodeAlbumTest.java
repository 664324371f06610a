/*
 * Writes a PNG to disk, drawing a QR code into it unless the code is null. It registers a content
 * provider under the MediaStore authority that reports that file as the picked picture, then hands
 * QRcodeActivity an album result. The outcome arrives later, so each test polls with waitFor:
 * either until the activity finishes with the bill intent or until the toast for a picture without
 * a code appears.
 */
package com.norviza.pushchat.scan;

import static com.norviza.pushchat.subject.SubjectTests.click;
import static com.norviza.pushchat.subject.SubjectTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.bill.UADetailBillActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A picture picked from the album is decoded and opens what its code names. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeAlbumTest {
    /**
     * Holds the PNG files, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The album: one picture, whose file is the one the test wrote. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets the path
         * before the activity asks for it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets one row, whatever its uri or selection, and that row's DATA column is
            // the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        CoreTestSupport.bindHttpService();
        // Registered under MediaStore.AUTHORITY so that the Images uri handed back by the pick is
        // answered by this provider.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    private QRcodeActivity pick(String code) throws Exception {
        // A 300 by 300 white picture; with a null code it stays blank and holds no QR code.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (code != null) {
            // The matrix is the same size as the bitmap, so each of its cells maps to exactly one
            // pixel.
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File png = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless and ignores the quality of 100, so the decoder sees exactly the
            // pixels drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.path = png.getPath();

        QRcodeActivity activity = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        click(activity.findViewById(R.id.linear_album));
        // Clicking the album entry must start an activity for a result, and the assertion checks
        // that it is ACTION_PICK.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returns RESULT_OK with item 1 of external images; the id does not matter, since the
        // provider ignores the uri.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        return activity;
    }

    @Test
    public void billCodeInAPictureOpensTheBill() throws Exception {
        QRcodeActivity activity = pick("BILL0001_0_264X");
        // The activity finishes once it has handled the decoded bill code, so after this wait the
        // started intent is ready to read.
        waitFor(activity::isFinishing);
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertEquals(UADetailBillActivity.class.getName(), bill.getComponent().getClassName());
        // "BILL0001_0_264X" gives the bill id BILL0001, the same as for a scanned code.
        assertEquals("BILL0001", bill.getStringExtra("billid"));
    }

    @Test
    public void pictureWithoutACodeSaysSo() throws Exception {
        pick(null);
        // The test passes once this toast is the latest one shown.
        waitFor(() -> "未发现二维码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
