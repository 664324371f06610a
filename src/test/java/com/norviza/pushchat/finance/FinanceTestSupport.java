package com.norviza.pushchat.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
}
