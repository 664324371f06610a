package com.dorvador.ofdview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorvador.ofdview.document.cmd.Dom;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * OFDView opens a file the way the finance screens do. Opening starts behind the library's licence
 * check, which stays in force: the app sets no licence, and the engine stand-in verifies none.
 */
@RunWith(RobolectricTestRunner.class)
public class OFDViewTest {
    private Activity activity;
    private File file;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = new File(activity.getCacheDir(), "invoice.ofd");
        Files.write(file.toPath(), "an ofd file".getBytes());
        Dom.setLicense(activity, null, null);
    }

    private Throwable open() throws InterruptedException {
        OFDView view = new OFDView(activity);
        activity.setContentView(view);
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> loaded = new AtomicReference<>(false);
        view.fromFile(file, null).onLoad(() -> loaded.set(true)).onError(error::set).load();
        for (int i = 0; i < 200 && error.get() == null && !loaded.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(false, loaded.get());
        return error.get();
    }

    @Test
    public void opensNoFileWithoutALicence() throws Exception {
        assertEquals("ofd License not set!", open().getMessage());
    }

    @Test
    public void licenceCheckRefusesExpiredForeignAndUnverifiedLicences() throws Exception {
        Dom.setLicense(activity, "A-com.norviza.pushchat-20000101", "code");
        assertEquals("OFD License授权过期！", open().getMessage());
        Dom.setLicense(activity, "A-com.other.app", "code");
        assertTrue(open().getMessage().contains("匹配失败"));
        Dom.setLicense(activity, "A-com.norviza.pushchat-20991231", "code");
        assertEquals("ofd License not set!", open().getMessage());
    }
}
