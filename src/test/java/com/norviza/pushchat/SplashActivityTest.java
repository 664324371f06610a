/*
 * Checks where SplashActivity sends the user, depending on whether a user is stored. With the
 * cache cleared it opens UALoginActivity; after signIn has stored a user it opens MainTabActivity.
 */
package com.norviza.pushchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norviza.pushchat.activity.base.SplashActivity;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a fresh splash on each call, then moves the main looper 1.5 s forward in virtual time
     * so the splash's delayed start runs. Only then is the started activity read.
     */
    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutAUserAndTheTabsWithOne() {
        UAUser.clearCacheUser();
        assertEquals(UALoginActivity.class.getName(), nextScreen());

        CoreTestSupport.signIn();
        assertEquals(MainTabActivity.class.getName(), nextScreen());
    }
}
