/*
 * Robolectric tests of the face-photo capture screen, run against a stub server that
 * AccountTestSupport.startAs starts for each test. open() builds the screen and waits for its
 * loading dialog to close. takePhoto() taps the photo area, answers the camera request with a JPEG
 * file and returns the clip-screen intent that follows. The main test chains clip, confirm,
 * upload, reopen and delete, and checks the server's photos map for the user key after the upload
 * and again after the delete. The other tests check that a cancelled clip leaves nothing to submit
 * and that the second tab swaps the visible fragment.
 */
package com.norviza.pushchat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.FaceActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.face.MyCameraActivity;
import com.norviza.pushchat.face.PhotoClipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FaceScreensTest {

    private static FaceActivity open() {
        // The subjectTitle extra is what the first test later reads back from the nav title.
        FaceActivity a = Robolectric.buildActivity(FaceActivity.class,
                new Intent().putExtra("subjectTitle", "人脸信息采集")).setup().get();
        // the page's loading dialog closes when the stored photo has been asked for
        assertTrue(CoreTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return a;
    }

    /** Taps the photo area, lets the camera return a 64x48 picture, and gives the clip screen's intent that follows. */
    private static Intent takePhoto(FaceActivity a) throws Exception {
        // The tap must start MyCameraActivity for a result; that activity is never built, and only
        // its pending intent is read.
        CoreTestSupport.tap(a.findViewById(R.id.linear_face));
        Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(MyCameraActivity.class.getName(), camera.getComponent().getClassName());
        // A blank 64x48 ARGB bitmap, written as JPEG at quality 90 into the cache dir, is the
        // picture the camera returns.
        File photo = new File(a.getCacheDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request code 1001 carries the file path in the filepath extra; the screen answers by
        // starting the clip screen, whose intent the next peek returns.
        shadowOf(a).receiveResult(camera, 1001, new Intent().putExtra("filepath", photo.getAbsolutePath()));
        return shadowOf(a).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void aClippedPhotoIsUploadedThenShownAndDeleted() throws Exception {
        StubServer server = AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        // The permissions are granted on the application before the screen opens; the tab test,
        // which never takes a photo, skips this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FaceActivity a = open();
        assertEquals("人脸信息采集", ((TextView) a.findViewById(R.id.nav_title_title_text)).getText().toString());
        // With no stored photo for the user yet the delete button is GONE; the screen reopened
        // after the upload shows it.
        assertEquals(View.GONE, a.findViewById(R.id.btn_delete).getVisibility());

        // Submitting before any photo only toasts the take-a-photo-first message and starts no
        // upload.
        CoreTestSupport.tap(a.findViewById(R.id.btn_submit));
        assertEquals("请先拍照！", ShadowToast.getTextOfLatestToast());

        // camera -> clip screen -> back to the capture page
        Intent clip = takePhoto(a);
        assertEquals(PhotoClipActivity.class.getName(), clip.getComponent().getClassName());
        // Building the clip screen from the exact intent the capture page started passes on
        // whatever extras the page put there.
        PhotoClipActivity clipper = Robolectric.buildActivity(PhotoClipActivity.class, clip).setup().get();
        clipper.findViewById(R.id.photo_clip_btn_ok).performClick();
        // Robolectric does not route results between activities, so the clip screen's result code
        // 1002 and result intent are handed back to the capture page by hand.
        assertEquals(1002, shadowOf(clipper).getResultCode());
        shadowOf(a).receiveResult(clip, 1002, shadowOf(clipper).getResultIntent());
        // Once a clipped photo arrives the camera hint turns INVISIBLE, not GONE, so it keeps its
        // layout space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_take_photo).getVisibility());

        CoreTestSupport.tap(a.findViewById(R.id.btn_submit));
        // Submit now opens a confirm dialog, and its shared_dialog_negative button is the one that
        // starts the upload.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.shared_dialog_negative).performClick();
        // The screen finishes only after the upload, and the success toast is then the latest one.
        assertTrue(CoreTestSupport.waitFor(a::isFinishing));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            // The upload is stored under the user's entry in account.photos with key 0.
            assertTrue(server.store.data("account").getAsJsonObject("photos").getAsJsonObject("u102").has("0"));
        }

        // A second FaceActivity fetches the stored photo back; open() waits for this screen's own
        // loading dialog.
        FaceActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_delete).getVisibility());
        // the stored photo, fetched from the url the server gives, fills the photo area
        View stored = again.findViewById(R.id.linear_face);
        assertTrue(CoreTestSupport.waitFor(() -> stored.getBackground() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) stored.getBackground()).getBitmap();
        // The 64x48 capture comes back as a 48x48 square after the clip and the server round trip.
        assertEquals(48, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // Delete also finishes the screen, and key 0 is then gone from the user's photos.
        CoreTestSupport.tap(again.findViewById(R.id.btn_delete));
        assertTrue(CoreTestSupport.waitFor(again::isFinishing));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertFalse(server.store.data("account").getAsJsonObject("photos").getAsJsonObject("u102").has("0"));
        }
    }

    @Test
    public void aPhotoLeftUnclippedIsNotUploaded() throws Exception {
        AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The loading dialog from open() is kept so the test can later show that no newer dialog
        // appeared.
        FaceActivity a = open();
        Dialog loading = ShadowDialog.getLatestDialog();

        // camera -> clip screen, left with back
        Intent clip = takePhoto(a);
        assertEquals(PhotoClipActivity.class.getName(), clip.getComponent().getClassName());
        // RESULT_CANCELED with no data is how leaving the clip screen with back arrives, and the
        // page must keep no photo.
        shadowOf(a).receiveResult(clip, android.app.Activity.RESULT_CANCELED, null);

        CoreTestSupport.tap(a.findViewById(R.id.btn_submit));
        assertEquals("请先拍照！", ShadowToast.getTextOfLatestToast());
        assertEquals(loading, ShadowDialog.getLatestDialog()); // no upload dialog
    }

    @Test
    public void theSecondTabShowsTheOtherCapturePage() throws Exception {
        AccountTestSupport.startAs("u101", "王敏", "wm2026", "13800000101");
        FaceActivity a = open();
        // Switching tabs can show a new dialog, so the wait is on whatever dialog is now the
        // latest.
        CoreTestSupport.tap(a.findViewById(R.id.face_tab_have));
        assertTrue(CoreTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        assertTrue(a.findViewById(R.id.face_tab_have).isSelected());
        // Indexes follow the fragment manager's list order, with the second tab's fragment at
        // index 1; only it is visible after the switch.
        assertTrue(a.getSupportFragmentManager().getFragments().get(1).isVisible());
        assertFalse(a.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
