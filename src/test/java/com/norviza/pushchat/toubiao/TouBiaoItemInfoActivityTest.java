/*
 * Exercises the marking screen for one supplier of tender ZB2026001, which shows groups of review
 * entries, each group with its own list of mark fields. The tests cover several steps: saving
 * marks and reading them back on reopening, capping a mark at its full mark, and refusing to save
 * while an entry is empty. They also download a group's attachment into the file viewer and stop
 * that download by cancelling its loading dialog. Tests that edit the stub server's records hold
 * the store's lock while they do so and restore the record in a finally block.
 */
package com.norviza.pushchat.toubiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norviza.pushchat.R;
import com.norviza.pushchat.TBSUtils.UATBSFileViewActivity;
import com.norviza.pushchat.marketing.MarketingTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TouBiaoItemInfoActivityTest extends MarketingTestBase {

    /** As TouBiaoItemActivity opens it for a supplier of tender ZB2026001 (to be marked, type "1"). */
    private static TouBiaoItemInfoActivity open(String gysid) {
        // The extras match those TouBiaoItemActivity sends; only gysid varies, and "type" "1"
        // opens the fields for editing.
        Intent intent = new Intent().putExtra("gysid", gysid).putExtra("id_project", "PJ01").putExtra("type", "1")
                .putExtra("zjm", "ZJ01").putExtra("pro", "PR01").putExtra("gsName", "供应商");
        TouBiaoItemInfoActivity a = start(TouBiaoItemInfoActivity.class, intent);
        // Tender ZB2026001 is expected to have two mark groups.
        waitFor(() -> rows(a.findViewById(R.id.rcTBItem)) == 2);
        return a;
    }

    /** The mark field of entry i of group g. */
    static EditText mark(Activity a, int g, int i) {
        View group = row(a.findViewById(R.id.rcTBItem), g);
        // Each group row holds a nested list, rcItem, so entry i is found inside group g's row.
        return row(group.findViewById(R.id.rcItem), i).findViewById(R.id.ETFen);
    }

    @Test
    public void savedMarksAreShownWhenTheSupplierIsOpenedAgain() {
        TouBiaoItemInfoActivity a = open("G01");
        assertOnScreen(a.findViewById(R.id.rcTBItem));
        assertOnScreen(a.findViewById(R.id.btnSave));
        assertEquals("东三环路面改造工程招标", text(a.getWindow().getDecorView(), R.id.tvTBTitle));
        // Group 0 has two entries and group 1 has one; all three are filled so the save is
        // accepted.
        mark(a, 0, 0).setText("8.5");
        mark(a, 0, 1).setText("4");
        mark(a, 1, 0).setText("18");

        a.findViewById(R.id.btnSave).performClick();

        waitFor(a::isFinishing);
        // RESULT_OK is what TouBiaoItemActivity uses to reload and total the marks.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A new screen reads the marks back from the server, so this proves they were stored and
        // not merely left in the fields.
        TouBiaoItemInfoActivity again = open("G01");
        assertEquals("8.5", mark(again, 0, 0).getText().toString());
        assertEquals("18", mark(again, 1, 0).getText().toString());
    }

    @Test
    public void aMarkAboveTheFullMarkIsCutBackAndAMissingMarkIsRefused() {
        TouBiaoItemInfoActivity a = open("G02");
        EditText first = mark(a, 0, 0);
        first.setText("12");
        // The field holds 10 right after 12 is typed, so the cap applies as the text changes and
        // not on save.
        assertEquals("10", first.getText().toString());
        mark(a, 1, 0).setText("15");

        a.findViewById(R.id.btnSave).performClick();

        // The second entry of group 0 was left empty, so saving is refused with a toast and the
        // screen stays open.
        waitForToast("存在未打分的评审项");
        assertFalse(a.isFinishing());
        assertTrue(mark(a, 0, 1).getText().toString().isEmpty());
    }

    @Test
    public void aGroupsAttachmentIsDownloadedAndShown() {
        // The download writes to external storage, so the permission is granted and storage is
        // mounted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TouBiaoItemInfoActivity a = open("G02");
        tap(row(a.findViewById(R.id.rcTBItem), 0).findViewById(R.id.btnFuJ));
        // Group 0 has no attachment, so its button only shows a toast and starts nothing.
        assertEquals("暂无附件", ShadowToast.getTextOfLatestToast());

        tap(row(a.findViewById(R.id.rcTBItem), 1).findViewById(R.id.btnFuJ));

        // peekNextStartedActivity does not consume the intent, so the next line can still read it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(UATBSFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        // A non-empty local file shows that the download finished before the viewer was opened.
        assertTrue(new File(viewer.getStringExtra("localFilePath")).length() > 0);
    }

    @Test
    public void anAttachmentWhoseAddressHasNoExtensionIsSavedUnderTheGroupsName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The test takes the running server's record store to point group 1's attachment at an
        // address without an extension; the old value is put back in finally so later tests see
        // the original record.
        StubServer server = StubServer.startForTest();
        JsonObject business = server.store.data("marketing").getAsJsonArray("markGroups").get(1).getAsJsonObject();
        String file = business.get("file").getAsString();
        synchronized (server.store) {
            business.addProperty("file", "https://files.bidreview.example/tb/ZB2026001-business");
        }
        try {
            TouBiaoItemInfoActivity a = open("G02");

            tap(row(a.findViewById(R.id.rcTBItem), 1).findViewById(R.id.btnFuJ));

            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(a).getNextStartedActivity();
            assertEquals(UATBSFileViewActivity.class.getName(), viewer.getComponent().getClassName());
            // With no extension in the address, the file is named after the group, 商务标, and given
            // ".pdf".
            assertEquals("商务标.pdf", new File(viewer.getStringExtra("localFilePath")).getName());
        } finally {
            synchronized (server.store) {
                business.addProperty("file", file);
            }
        }
    }

    @Test
    public void cancellingTheLoadingDialogStopsTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TouBiaoItemInfoActivity a = open("G02");
        StubServer server = StubServer.startForTest();
        // the server answers nothing while its records are held, so the download is still running
        synchronized (server.store) {
            tap(row(a.findViewById(R.id.rcTBItem), 1).findViewById(R.id.btnFuJ));
            ShadowDialog.getLatestDialog().cancel();
            // Idling the main looper runs the cancel handling before the lock is released and the
            // server can answer.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The wait ends on either outcome, a toast or a started screen, so that the next line can
        // check that no viewer was opened.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
