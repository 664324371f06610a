/*
 * Sends GET and POST requests through one okhttp client and hands every answer to an
 * HttpUtils.HttpCallBack on the main looper. Each public method builds a body or query and passes
 * the address through serverUrl, then ends in send, which enqueues the call. Failures of every
 * kind end in fail. Cookies live in the instance's map, so all requests made through the shared
 * client carry the cookies that earlier answers from the same host have set.
 */
package com.norviza.pushchat.net.okhttpf;

import android.os.Handler;
import android.os.Looper;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's JSON/form/XML client on okhttp. Cookies a server sets are kept (per host, in memory)
 * and sent back on later requests, so a session opened by one call holds for the next. Every answer
 * is delivered on the main looper through {@link HttpUtils.HttpCallBack}.
 */
public class HttpUtils_cookie {
    /** The system property that points every request at the stand-in server. */
    public static final String SERVER_SETTING = "pushchat.server";

    /**
     * The shared instance. A new HttpUtils_cookie would have its own empty cookie map and none of
     * the cookies this one has collected.
     */
    public static final HttpUtils_cookie client = new HttpUtils_cookie();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Maps a host to the cookies it last set. It is locked on itself because okhttp calls the jar
     * from its worker threads, possibly several at once.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    synchronized (cookies) {
                        List<Cookie> kept = cookies.get(url.host());
                        if (kept == null) {
                            kept = new ArrayList<>();
                            cookies.put(url.host(), kept);
                        }
                        for (Cookie c : list) {
                            // Walking backwards keeps removals from shifting indexes not yet
                            // checked. Any stored cookie with the same name is dropped whatever
                            // its path or domain, so the newest value wins.
                            for (int i = kept.size() - 1; i >= 0; i--) {
                                if (kept.get(i).name().equals(c.name())) {
                                    kept.remove(i);
                                }
                            }
                            kept.add(c);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    synchronized (cookies) {
                        List<Cookie> kept = cookies.get(url.host());
                        List<Cookie> valid = new ArrayList<>();
                        if (kept != null) {
                            for (Cookie c : kept) {
                                // Expired cookies stay stored but are skipped here. matches
                                // compares domain, path and the secure flag with the request URL.
                                if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                                    valid.add(c);
                                }
                            }
                        }
                        // A fresh list is returned every time, so okhttp never holds the stored
                        // one.
                        return valid;
                    }
                }
            })
            .build();

    /**
     * With the setting "pushchat.server" set, http(s)://HOST[:port]/path?q becomes
     * ${pushchat.server}/HOST/path?q; without it the address is returned as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_SETTING);
        // With no setting, or with a null url, the input is returned untouched, and so is a url
        // without "://".
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        String rest = url.substring(scheme + 3);
        int end = rest.length();
        // The host part ends at whichever of '/', '?' or '#' comes first in the string, not at the
        // first one tried.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String hostPort = rest.substring(0, end);
        int colon = hostPort.indexOf(':');
        // Only the host name is kept: the scheme and the port are dropped.
        String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        String tail = rest.substring(end);
        if (!tail.startsWith("/")) {
            tail = "/" + tail;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + host + tail;
    }

    public void getJson(String url, HttpUtils.HttpCallBack callBack) {
        send(serverUrl(url), null, callBack);
    }

    /**
     * getWeiJson and getWeiJsonJS are plain aliases of getJson.
     */
    public void getWeiJson(String url, HttpUtils.HttpCallBack callBack) {
        getJson(url, callBack);
    }

    public void getWeiJsonJS(String url, HttpUtils.HttpCallBack callBack) {
        getJson(url, callBack);
    }

    /** GET with the map as query parameters. */
    public void getJsonTo(String url, Map<String, String> params, HttpUtils.HttpCallBack callBack) {
        // The address is rewritten before parsing, so the parameters go onto the rewritten
        // address. When parsing fails, the error reaches onError on the main looper.
        HttpUrl parsed = HttpUrl.parse(serverUrl(url));
        if (parsed == null) {
            fail(callBack, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        // params must not be null. Parameter order follows the map's iteration order, and
        // addQueryParameter encodes keys and values.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(builder.build().toString(), null, callBack);
    }

    /** POST of a JSON body. */
    public void postWeiJson(String url, String json, HttpUtils.HttpCallBack callBack) {
        // A null string is sent as an empty body of the JSON type rather than failing.
        post(url, RequestBody.create(JSON, json == null ? "" : json), callBack);
    }

    /**
     * postWeiJsonJS and postJson are plain aliases of postWeiJson.
     */
    public void postWeiJsonJS(String url, String json, HttpUtils.HttpCallBack callBack) {
        postWeiJson(url, json, callBack);
    }

    public void postJson(String url, String json, HttpUtils.HttpCallBack callBack) {
        postWeiJson(url, json, callBack);
    }

    /** POST of an XML body. */
    public void postWeiXml(String url, String xml, HttpUtils.HttpCallBack callBack) {
        post(url, RequestBody.create(XML, xml == null ? "" : xml), callBack);
    }

    /** POST of plain text. */
    public void postTextData(String url, String text, HttpUtils.HttpCallBack callBack) {
        post(url, RequestBody.create(TEXT, text == null ? "" : text), callBack);
    }

    /** POST of a form; the values are encoded here. */
    public void postWeiMap(String url, Map<String, String> params, HttpUtils.HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values become empty fields, and add percent-encodes both keys and values.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        post(url, form.build(), callBack);
    }

    /** POST of a form whose values the caller has already URL-encoded. */
    public void postMap(String url, Map<String, String> params, HttpUtils.HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // addEncoded sends keys and values as given, so a raw '&' inside a value reaches the
            // server as a field separator.
            form.addEncoded(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        post(url, form.build(), callBack);
    }

    /**
     * Every POST passes through serverUrl here.
     */
    private void post(String url, RequestBody body, HttpUtils.HttpCallBack callBack) {
        send(serverUrl(url), body, callBack);
    }

    /** GET when body is null, else POST. */
    private void send(String url, RequestBody body, final HttpUtils.HttpCallBack callBack) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // okhttp throws IllegalArgumentException for an address it cannot parse; this turns it
            // into onError instead of letting it escape to the caller.
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, "bad url: " + url);
            return;
        }
        // enqueue returns at once, and okhttp runs the callbacks on its worker threads, so the
        // results are posted to the main looper below.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The whole body is read before the response is closed. Closing in finally
                    // releases the connection even when reading fails.
                    body = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                // isSuccessful covers only 2xx codes. Otherwise onError gets the code and the
                // body, for example "500 " followed by the server's text.
                if (!response.isSuccessful()) {
                    fail(callBack, response.code() + " " + body);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the three checked parse exceptions are turned into onError
                            // here.
                            callBack.onSusscess(body);
                        } catch (ParserConfigurationException | IOException | SAXException e) {
                            // String.valueOf gives "null" for an exception that has no message.
                            callBack.onError(String.valueOf(e.getMessage()));
                        }
                    }
                });
            }
        });
    }

    private void fail(final HttpUtils.HttpCallBack callBack, final String error) {
        // This is posted even when the caller is already on the main thread, so onError never runs
        // inside the calling method, for example for a bad url passed to getJsonTo.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }
}
