/*
 * Builds the notification activity with a JSON body extra and checks which screen it starts.
 * opened() builds the activity, drains the main looper so posted work runs, asserts that the
 * activity finished and returns its next started intent. The tests vary the extra object and
 * whether a user is signed in.
 */
package com.norviza.pushchat.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens the bill it names, else the tabs or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UAHuaweiNotifyActivityTest {

    private Intent opened(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UAHuaweiNotifyActivity.class).putExtra("body", body);
        Activity activity = Robolectric.buildActivity(UAHuaweiNotifyActivity.class, intent).setup().get();
        // Idling the main looper runs whatever the activity posted during setup, so its start and
        // finish have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aBillMessageOpensTheBill() {
        CoreTestSupport.signIn();
        Intent next = opened("{\"extra\":{\"billid\":\"BILL0001\",\"billtype\":\"264X\",\"isHistory\":\"1\"}}");
        assertEquals(UADetailBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BILL0001", next.getStringExtra("billid"));
        // isHistory arrives as the string 1 in the JSON but is passed on as an int extra.
        assertEquals(1, next.getIntExtra("isHistory", -1));
    }

    @Test
    public void otherMessagesOpenTheTabsOrTheLogin() {
        CoreTestSupport.signIn();
        assertEquals(MainTabActivity.class.getName(), opened("{\"extra\":{}}").getComponent().getClassName());

        // With the cached user cleared, even a bill message opens the login screen.
        UAUser.clearCacheUser();
        assertEquals(UALoginActivity.class.getName(),
                opened("{\"extra\":{\"billid\":\"BILL0001\",\"billtype\":\"264X\"}}").getComponent().getClassName());
    }
}
