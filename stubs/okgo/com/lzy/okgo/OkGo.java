/*
 * Stand-in for lzy OkGo (not the original): requests on okhttp. Addresses go through
 * HttpUtils_cookie.serverUrl, so with the "pushchat.server" setting they reach the stand-in server.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public final class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url, CLIENT);
    }
}
