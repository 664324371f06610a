package com.norviza.pushchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Test helpers of the start: the HTTP service that the screens bind, bounded waits on the main
 * looper and on the answers still on their way, and taps spaced out for FastClickUtil.
 */
public class CoreTestSupport {

    /** Lets bindService(HttpConnectionService) hand out a running service's binder, as Android does. */
    public static void bindHttpService() {
        Application app = RuntimeEnvironment.getApplication();
        HttpConnectionService service = Robolectric.setupService(HttpConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HttpConnectionService.class), service.onBind(null));
    }

    /** The user stored as UALoginActivity stores it after a successful login (u102 of data/core.json). */
    public static void signIn() {
        UAUser.clearCacheUser();
        UAUser.user().saveToLocalAfterLoginSuccess("u102", "lq2026", "李强", "1001A110000000000102",
                "0001A110000000000001", "1001A110000000000102", "0001A110000000000101", "13800000102");
    }

    /** Idles the main looper until the condition holds (at most 10 s); returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits (at most 10 s) until HttpUtils_cookie has no call on its way, then runs the answers it
     * posted, so that a late answer reaches its own test and not the next one's setup.
     */
    public static void settle() throws Exception {
        Field field = HttpUtils_cookie.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) field.get(HttpUtils_cookie.client)).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FastClickUtil drops taps within 0.5 s of the last one. */
    public static void tap(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }
}
