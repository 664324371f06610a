/*
 * Writes a small file named invoice.ofd into a temporary folder and opens ShowOfdDetailActivity
 * with its absolute path in the "path" extra. It checks that the title bar shows the file name. It
 * then lets the main looper run for a while and checks that the OFD view ends up with no document
 * and no pages.
 */
package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvador.ofdview.OFDView;
import com.norviza.pushchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** An electronic invoice (OFD file) opened read-only, as the download and invoice screens open it; it stops behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class ShowOfdDetailActivityTest {
    /**
     * JUnit makes a fresh folder for each test and removes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void showsTheInvoiceFileAndItsName() throws Exception {
        signedIn();
        File file = new File(dir.getRoot(), "invoice.ofd");
        // The bytes are plain text; the checks only need the file's name and that it exists.
        Files.write(file.toPath(), "an ofd file".getBytes());
        Intent intent = new Intent().setClassName("com.norviza.pushchat", ShowOfdDetailActivity.class.getName())
                .putExtra("path", file.getAbsolutePath());
        ShowOfdDetailActivity activity = Robolectric.buildActivity(ShowOfdDetailActivity.class, intent).setup().get();

        assertEquals("invoice.ofd", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        // the app sets no OFD licence: the viewer stops behind the library's licence check
        OFDView ofdView = activity.findViewById(R.id.ofdview);
        // Twenty-five rounds of idling the main looper and sleeping 20 ms, about half a second in
        // all, let work from other threads post back before the asserts run.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ofdView.getDocument());
        assertEquals(0, ofdView.getPageCount());
    }
}
