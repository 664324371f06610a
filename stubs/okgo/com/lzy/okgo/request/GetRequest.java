/*
 * Stand-in for lzy OkGo (not the original): a GET request.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url, OkHttpClient client) {
        super(url, client);
    }

    @Override
    protected okhttp3.Request.Builder method(okhttp3.Request.Builder builder) {
        return builder.get();
    }
}
