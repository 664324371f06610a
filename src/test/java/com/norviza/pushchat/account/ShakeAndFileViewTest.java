/*
 * Robolectric tests of two web-view screens. The access-code page loads the user's QR page from
 * the stub server and saves what the page hands back through a custom-scheme URL. The file viewer
 * shows a file under the given title by loading an online viewer URL. Both tests call the screens'
 * WebViewClient directly through the WebView shadow instead of loading a real page.
 */
package com.norviza.pushchat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.TBSUtils.UATBSFileViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShakeAndFileViewTest {

    @Test
    public void theAccessCodePageOpensForTheUserAndKeepsTheCodeItHandsBack() throws Exception {
        StubServer server = AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        WebView web = a.findViewById(R.id.mywebview);

        // The URL starts at the stub server's address and carries usercode and a token; the
        // token's value is not checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url()
                + "/ms.portal.example/h5/mbservice/App/views/faceaccess/alertQr.html?usercode=u102&token="));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ios://saveQrInfoByParams/QR%20123/u102/1893456000"));
        SharedPreferences prefs = a.getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE);
        assertEquals("QR 123", prefs.getString("qrString", ""));
        assertEquals("1893456000", prefs.getString("dateString", ""));

        // Any error reported to the client gives a load-failure toast and shows the tap-to-reload
        // panel.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "x");
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_net_click_to_reload_relativelayout_main).getVisibility());
    }

    @Test
    public void aFileTheReaderCannotOpenIsShownOnlineUnderItsTitle() throws Exception {
        StubServer server = AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        // The title comes from shownTitle, and with isShare 0 the right nav button is expected to
        // be GONE.
        Intent in = new Intent().putExtra("localFilePath", "/sdcard/download/report.docx").putExtra("shownTitle", "年度报告")
                .putExtra("shareUrl", "https://files.example/report.docx").putExtra("isShare", "0");
        UATBSFileViewActivity a = Robolectric.buildActivity(UATBSFileViewActivity.class, in).setup().get();

        assertEquals("年度报告", ((TextView) a.findViewById(R.id.nav_title_title_text)).getText().toString());
        View bar = (View) a.findViewById(R.id.nav_title_title_text).getParent();
        assertEquals(0, ((View) bar.getParent()).getPaddingLeft()); // the title bar spans the window
        assertEquals(View.GONE, a.findViewById(R.id.nav_title_btn_right).getVisibility());
        WebView web = a.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The viewer URL is the stub server's address plus the viewer path, with shareUrl appended
        // unencoded as src.
        assertEquals(server.url() + "/view.officeapps.live.com/op/view.aspx?src=https://files.example/report.docx",
                shadowOf(web).getLastLoadedUrl());
    }
}
