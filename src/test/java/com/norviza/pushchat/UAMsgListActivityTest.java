/*
 * Opens UAMsgListActivity for a signed-in user with a subjectTitle extra. It checks that the title
 * bar shows that extra and that the list fills with messages from StubServer.
 */
package com.norviza.pushchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norviza.pushchat.model.item.UAMsgListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UAMsgListActivityTest {

    @Test
    public void listsTheMessages() throws Exception {
        StubServer.startForTest();
        CoreTestSupport.signIn();
        CoreTestSupport.bindHttpService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAMsgListActivity.class).putExtra("subjectTitle", "消息");
        UAMsgListActivity activity = Robolectric.buildActivity(UAMsgListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview)).getRefreshableView();

        assertEquals("消息", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        // The load finishes asynchronously, so the count is polled. The 5 includes the
        // pull-to-refresh header at position 0, which means four messages, and item 1 is the first
        // message.
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getCount() == 5));
        UAMsgListItem first = (UAMsgListItem) list.getAdapter().getItem(1);
        assertEquals("费用报销单", first.getSubject());
        assertEquals("李强", first.getSender());
    }
}
