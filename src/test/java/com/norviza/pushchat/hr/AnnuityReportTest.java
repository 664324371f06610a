package com.norviza.pushchat.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norviza.pushchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 企业年金, opened from the statistics cell "UAReportViewController" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class AnnuityReportTest extends HrTestBase {

    @Test
    public void typesReportsAndFilesFollowEachOther() {
        HRAnnuityReportActivity types = start(HRAnnuityReportActivity.class, new Intent());
        waitFor(() -> rows(types.findViewById(R.id.recyclerView)) == 2);
        row(types.findViewById(R.id.recyclerView), 0).performClick();
        Intent toReports = shadowOf(types).getNextStartedActivity();
        assertEquals(HRAnnuityRportFileListActivity.class.getName(), toReports.getComponent().getClassName());

        HRAnnuityRportFileListActivity reports = start(HRAnnuityRportFileListActivity.class, toReports);
        assertEquals("企业年金年度报告", text(reports.getWindow().getDecorView(), R.id.nav_title_title_text));
        waitFor(() -> rows(reports.findViewById(R.id.recyclerView)) == 2);
        assertEquals("2019年度企业年金报告", text(row(reports.findViewById(R.id.recyclerView), 0), R.id.tv_headline));
        // this report has two files, so they open in a list
        row(reports.findViewById(R.id.recyclerView), 0).performClick();
        waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent toFiles = shadowOf(reports).getNextStartedActivity();

        HRAnnuityRportFileDetailListActivity files = start(HRAnnuityRportFileDetailListActivity.class, toFiles);
        assertEquals(2, rows(files.findViewById(R.id.recyclerView)));
        assertEquals("2019年度企业年金明细.pdf", text(row(files.findViewById(R.id.recyclerView), 1), R.id.tv_file_name));
    }
}
