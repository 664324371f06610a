package com.norviza.pushchat.finance;

import static com.norviza.pushchat.finance.FinanceTestSupport.signedIn;
import static com.norviza.pushchat.finance.FinanceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;
import com.norviza.pushchat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An electronic invoice (OFD file) opened read-only, as the download and invoice screens open it. */
@RunWith(RobolectricTestRunner.class)
public class ShowOfdDetailActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void showsTheInvoiceFileAndItsName() throws Exception {
        signedIn();
        // the viewer library's own test licence, as in its tests (the app sets none)
        Dom.setLicense(RuntimeEnvironment.getApplication(), "测试-com.dorvador.sample", "test");
        File file = new File(dir.getRoot(), "invoice.ofd");
        Document.createDocument(2, 210, 140, file.getAbsolutePath()).close();
        Intent intent = new Intent().setClassName("com.norviza.pushchat", ShowOfdDetailActivity.class.getName())
                .putExtra("path", file.getAbsolutePath());
        ShowOfdDetailActivity activity = Robolectric.buildActivity(ShowOfdDetailActivity.class, intent).setup().get();

        assertEquals("invoice.ofd", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        OFDView ofdView = activity.findViewById(R.id.ofdview);
        waitFor(() -> ofdView.getPageCount() == 2);
    }
}
