package com.norviza.pushchat.finance;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The finance tests' shared steps: the stand-in server, a signed-in user, waiting for answers. */
final class FinanceTestSupport {

    private FinanceTestSupport() {
    }

    /**
     * Starts the stand-in server (once), puts back its finance records, signs in the user of its data and lets the screens bind
     * the HTTP service as on a device.
     */
    static StubServer signedIn() throws Exception {
        StubServer server = StubServer.startForTest();
        Application app = RuntimeEnvironment.getApplication();
        HttpConnectionService service = Robolectric.setupService(HttpConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpConnectionService.class), service.onBind(null));
        // every test starts from the records of data/finance.json
        JsonObject records = server.store.data("finance");
        JsonObject fresh = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/finance.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (server.store) {
            for (String key : new java.util.ArrayList<>(records.keySet())) {
                records.remove(key);
            }
            for (String key : fresh.keySet()) {
                records.add(key, fresh.get(key));
            }
        }
        UAUser.user().saveToLocalAfterLoginSuccess("demo", "key", "示例用户", "pk_demo", "0001", "pk_login", "docunit", "13800000000");
        return server;
    }

    /** Runs the main looper until the condition holds (answers come back on it), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer within 10 s");
    }

    /** Lays the screen out and draws it as the display would: a view that can't be drawn throws here. */
    static void drawn(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Taps the view as a finger does: brought into sight in its scrolling parent, then pressed and
     * released at its centre on the screen, so only what lies there on screen gets the tap. Fails
     * when the view can't be seen on the screen.
     */
    static void touch(View view) throws InterruptedException {
        Thread.sleep(550); // the forms drop taps within 0.5 s of the one before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is not on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
