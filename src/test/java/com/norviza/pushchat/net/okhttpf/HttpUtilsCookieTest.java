/*
 * Checks the cookie-aware client against a local JDK HttpServer. Each request's address is
 * rewritten to that server, the handler records what arrives, and a recorder callback keeps the
 * result, the error and the thread it ran on. Setup points the SERVER_SETTING system property at
 * the server, and teardown puts back its earlier value. A cookie set by one answer is expected on
 * the next request made through the same shared client.
 */
package com.norviza.pushchat.net.okhttpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsCookieTest {
    /**
     * Bound to the loopback address on port 0, so the system picks a free port on each run.
     */
    private HttpServer server;
    /**
     * One line per request: method, URI, body and Cookie header. The handler fills it on the
     * server's thread and the test reads it on its own thread, hence the lock.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * The property's value before the test, or null; stopServer puts it back.
     */
    private String saved;

    @Before
    public void startServer() throws Exception {
        saved = System.getProperty(HttpUtils_cookie.SERVER_SETTING);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body + " cookie=" + ex.getRequestHeaders().getFirst("Cookie"));
            }
            // Any path ending in /fail answers 500 with a plain body so the error path can be
            // tested; every other path answers 200 with a JSON result code.
            boolean fail = ex.getRequestURI().getPath().endsWith("/fail");
            byte[] out = (fail ? "boom" : "{\"resultCode\":\"1\"}").getBytes(StandardCharsets.UTF_8);
            // Every answer sets SID=abc, which the second request of the first test must send
            // back.
            ex.getResponseHeaders().add("Set-Cookie", "SID=abc; Path=/");
            ex.sendResponseHeaders(fail ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(HttpUtils_cookie.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // A property that was absent before is cleared rather than set to null, which
        // System.setProperty rejects.
        if (saved == null) {
            System.clearProperty(HttpUtils_cookie.SERVER_SETTING);
        } else {
            System.setProperty(HttpUtils_cookie.SERVER_SETTING, saved);
        }
    }

    /**
     * Keeps what the client delivered. thread is set last, and it is the field await watches.
     */
    private static class Recorder extends HttpUtils.HttpCallBack {
        String result;
        String error;
        Thread thread;

        @Override
        public void onSusscess(String s) {
            result = s;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(String e) {
            super.onError(e);
            error = e;
            thread = Thread.currentThread();
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
     * callbacks posted there can run. On timeout it returns quietly, and the asserts that follow
     * then fail.
     */
    private static void await(Recorder r) throws InterruptedException {
        for (int i = 0; i < 500 && r.thread == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postReachesRewrittenAddressOnMainLooperAndKeepsCookie() throws Exception {
        Recorder first = new Recorder();
        // This https address of another host arrives at the local server as a path: the host
        // becomes the first segment, and the query is kept.
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/auths/acount/sendSMS?x=1", "{\"a\":1}", first);
        await(first);
        assertEquals("{\"resultCode\":\"1\"}", first.result);
        // The callback runs on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), first.thread);
        // cookie=null because no answer has set a cookie yet.
        assertEquals("POST /ms.company.example/auths/acount/sendSMS?x=1 {\"a\":1} cookie=null", seen.get(0));

        Recorder second = new Recorder();
        // Port 8080 is dropped as well, and the parameter value "a b" goes into the query as
        // a%20b.
        HttpUtils_cookie.client.getJsonTo("http://i.corp.example:8080/service/psnanalyze", java.util.Collections.singletonMap("pk_org", "a b"), second);
        await(second);
        // The empty GET body leaves two spaces before cookie=, and SID=abc comes from the first
        // answer.
        assertEquals("GET /i.corp.example/service/psnanalyze?pk_org=a%20b  cookie=SID=abc", seen.get(1));
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        Recorder r = new Recorder();
        HttpUtils_cookie.client.getWeiJson("https://hr.portal.example/busi/fail", r);
        await(r);
        assertNull(r.result);
        // The error text begins with the status code, here 500; the message argument shows the
        // actual text if the check fails.
        assertTrue(r.error, r.error.startsWith("500"));
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }

    @Test
    public void serverUrlUnchangedWithoutSetting() {
        System.clearProperty(HttpUtils_cookie.SERVER_SETTING);
        // With no setting, serverUrl returns the address as given, port and query included.
        assertEquals("https://a.example:9/p?q=1", HttpUtils_cookie.serverUrl("https://a.example:9/p?q=1"));
    }
}
