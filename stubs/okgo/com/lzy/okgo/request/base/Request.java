/*
 * Stand-in for lzy OkGo (not the original): a request sent with okhttp. execute() calls onStart
 * at once; the answer is turned into T by the callback on okhttp's thread; onSuccess or onError,
 * then onFinish, come on the main looper.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final OkHttpClient client;
    private Object tag;

    protected Request(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder);

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            // Unlike the real library, only the address (passed through
            // HttpUtils_cookie.serverUrl) and the tag go into the request, with no headers,
            // parameters, cache modes or retries.
            request = method(new okhttp3.Request.Builder().url(HttpUtils_cookie.serverUrl(url)).tag(tag)).build();
        } catch (IllegalArgumentException e) {
            finish(callback, Response.<T>error(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        finish(callback, Response.<T>error(new IOException(raw.code() + " " + raw.message())));
                        return;
                    }
                    finish(callback, Response.success(callback.convertResponse(raw), raw.message()));
                } catch (Throwable e) {
                    finish(callback, Response.<T>error(e));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void finish(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
