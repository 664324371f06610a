package com.norviza.pushchat.bill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Shared set-up of the bills tests: the stand-in server, a signed-in user, the bound service. */
public final class BillTestSupport {
    private BillTestSupport() {
    }

    /** Starts the stand-in server, signs the demo user in, mounts the sdcard and lets the screens bind their service. */
    public static StubServer start() throws Exception {
        StubServer server = StubServer.startForTest();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UAUser.user().saveToLocalAfterLoginSuccess("demo", "pwd", "演示用户", "pk_demo", "pk_group", "pk_login", "pk_unit", "13800000000");
        Application app = RuntimeEnvironment.getApplication();
        HttpConnectionService service = Robolectric.setupService(HttpConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpConnectionService.class), service.onBind(null));
        return server;
    }

    /** Idles the main looper until the condition holds (at most ten seconds). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tap as a person makes it: the screens drop a second tap within half a second. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
    }

    /** Hosts a fragment the way a tab does and returns its activity. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** All the texts of a list row. */
    public static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** One record of data/bill.json as the stand-in server holds it now. */
    public static JsonObject record(StubServer server, String kind, String billid) {
        for (JsonElement e : server.store.data("bill").getAsJsonArray(kind)) {
            if (billid.equals(e.getAsJsonObject().get("billid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + billid);
    }
}
