/*
 * Tests the annual-report screens, with sign-in done by the base class before each test. The first
 * test walks from the report types to a type's reports to one report's files, taking each started
 * intent and building the next screen from it. The second test opens the report list directly,
 * using a "porttype" JSON extra with the type's name and pk_defdoc. It then checks that a one-file
 * report first asks for storage permission and, once that is granted, downloads the file and opens
 * it in UATBSFileViewActivity.
 */
package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.norviza.pushchat.R;
import com.norviza.pushchat.TBSUtils.UATBSFileViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** 企业年金, opened from the statistics cell "UAReportViewController" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class AnnuityReportTest extends HrTestBase {

    @Test
    public void typesReportsAndFilesFollowEachOther() {
        HRAnnuityReportActivity types = start(HRAnnuityReportActivity.class, new Intent());
        waitFor(() -> rows(types.findViewById(R.id.recyclerView)) == 2);
        // Row 0 is the first report type; its tap queues the report-list intent right away.
        row(types.findViewById(R.id.recyclerView), 0).performClick();
        Intent toReports = shadowOf(types).getNextStartedActivity();
        assertEquals(HRAnnuityRportFileListActivity.class.getName(), toReports.getComponent().getClassName());

        HRAnnuityRportFileListActivity reports = start(HRAnnuityRportFileListActivity.class, toReports);
        assertEquals("企业年金年度报告", text(reports.getWindow().getDecorView(), R.id.nav_title_title_text));
        waitFor(() -> rows(reports.findViewById(R.id.recyclerView)) == 2);
        assertEquals("2019年度企业年金报告", text(row(reports.findViewById(R.id.recyclerView), 0), R.id.tv_headline));
        // this report has two files, so they open in a list
        row(reports.findViewById(R.id.recyclerView), 0).performClick();
        // A tap on a two-file report queues the file-list intent only later, so the test waits
        // with peek, which leaves the intent on the queue for the next line to take.
        waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent toFiles = shadowOf(reports).getNextStartedActivity();

        HRAnnuityRportFileDetailListActivity files = start(HRAnnuityRportFileDetailListActivity.class, toFiles);
        assertEquals(2, rows(files.findViewById(R.id.recyclerView)));
        assertEquals("2019年度企业年金明细.pdf", text(row(files.findViewById(R.id.recyclerView), 1), R.id.tv_file_name));
    }

    @Test
    public void aReportWithOneFileDownloadsItAfterTheStorageGrant() {
        // External storage is marked as mounted before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("porttype", "{\"name\":\"企业年金年度报告\",\"pk_defdoc\":\"DEF0001\"}");
        HRAnnuityRportFileListActivity reports = start(HRAnnuityRportFileListActivity.class, intent);
        waitFor(() -> rows(reports.findViewById(R.id.recyclerView)) == 2);
        // without the storage grant the tap only asks for it
        row(reports.findViewById(R.id.recyclerView), 1).performClick();
        waitForToast("存储权限使用说明:用于下载附件到本地，预览附件。");
        // The screen asked for WRITE_EXTERNAL_STORAGE as the first permission in its request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(reports).getLastRequestedPermission().requestedPermissions[0]);
        // Drops anything queued by the refused tap, so the peek below can only see what the
        // granted tap starts.
        shadowOf(reports).clearNextStartedActivities();

        // The grant goes on the application's shadow, so the screen's next permission check
        // passes.
        shadowOf(reports.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(reports.findViewById(R.id.recyclerView), 1).performClick();
        waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(reports).getNextStartedActivity();
        assertEquals(UATBSFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        // A file with more than zero bytes at localFilePath shows the download was written before
        // the viewer opened.
        assertTrue(new File(viewer.getStringExtra("localFilePath")).length() > 0);
        assertEquals("2018年度企业年金报告.pdf", viewer.getStringExtra("shownTitle"));
    }
}
