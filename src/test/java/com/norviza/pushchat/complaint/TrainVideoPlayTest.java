/*
 * Builds the training video screen from an intent with an mp4 URL and an empty web URL, then
 * checks how the page and the player work together. The speed button stays hidden until the page's
 * WebViewClient receives the custom-scheme URL. After that, a pick in the speed popup changes the
 * button label and the player's shown text.
 */
package com.norviza.pushchat.complaint;

import static com.norviza.pushchat.complaint.ComplaintTestSupport.find;
import static com.norviza.pushchat.complaint.ComplaintTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norviza.pushchat.R;
import com.norviza.pushchat.video.MultiSampleVideo;
import com.norviza.pushchat.video.TrainVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The training video: the course page turns the speed choice on, and a chosen speed plays. */
@RunWith(RobolectricTestRunner.class)
public class TrainVideoPlayTest {

    @Test
    public void thePageTurnsOnTheSpeedChoice() throws Exception {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainVideoPlayActivity.class);
        intent.putExtra("mp4Url", "http://video.complaints.example/v/2001.mp4");
        intent.putExtra("webUrl", "");
        // The activity is built through create and start only, and is never resumed.
        TrainVideoPlayActivity activity = Robolectric.buildActivity(TrainVideoPlayActivity.class, intent).create().start().get();
        MultiSampleVideo player = activity.findViewById(R.id.video_player);
        assertEquals(View.GONE, player.getSpeedButton().getVisibility());

        WebView page = activity.findViewById(R.id.webview);
        // Calls the client directly, as the page would when it navigates to this scheme URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ios://acceleratePlay");
        assertEquals(View.VISIBLE, player.getSpeedButton().getVisibility());

        player.getSpeedButton().performClick();
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = speeds.getContentView().findViewById(R.id.lv_speed);
        // Picks row 4 of the speed list. The next asserts show that this row is the 2.0 speed.
        list.performItemClick(null, 4, 4);
        // The speed change is posted to the main looper, so idling applies it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0X", player.getSpeedButton().getText().toString());
        // The player must show a single text of three lines: the title, the video URL and the
        // chosen speed.
        assertNotNull(find(player, "这是title\nhttp://video.complaints.example/v/2001.mp4\nplaying x2.0"));
    }
}
