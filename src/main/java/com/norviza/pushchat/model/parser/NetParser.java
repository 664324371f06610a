/*
 * Runs an HTTP request whose raw response body is handed to the subclass's parseData, then reports
 * the outcome to an optional OnParseListener and as a broadcast of parseCallbackIntent. The
 * constructor replaces the inherited request listener, so completion goes to doParsedData and
 * transport errors go to doParseError. On success the intent gets the URL, state code, headers, a
 * true success flag and the parsed object. An empty body or an exception from parseData gives a
 * false flag and onParseError. Both fields are read only when a callback fires, so they must be
 * set before the response arrives.
 */
package com.norviza.pushchat.model.parser;

import android.content.Intent;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.net.HttpAsyncEngine;
import com.norviza.pushchat.net.NetRequest;
import com.norviza.pushchat.net.NetResponse;
import com.norviza.pushchat.utils.GLog;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.http.HttpResponse;

public abstract class NetParser extends NetRequest {

    private static final long serialVersionUID = 6738240792298823179L;

    public String tag;

    // 解析完成(完整解析)时发送出去的Intent
    public Intent parseCallbackIntent;

    public OnParseListener onParseListener;

    public NetParser() {
        super();
        // Clears the inherited callback intent and installs a listener whose header and progress
        // callbacks do nothing.
        super.callbackIntent     = null;
        super.onRequestListener  = new HttpAsyncEngine.OnHttpRequestListener() {

            @Override
            public void onRequstComplete(NetResponse response) {
                doParsedData(response);
            }

            @Override
            public void onRequstError(NetResponse error) {
                doParseError(error);
            }

            @Override
            public void onReceiveReponse(HttpResponse response) {
            }

            @Override
            public void onResponseProgress(HttpResponse response,
                    byte[] bytesReceived, int totalBytesReceived,
                    int totalBytesExpectedToReceive) {
            }
        };
    }

    private void doParsedData(NetResponse response) {
        // Request metadata goes on the intent before parsing, so a broadcast carries it whether
        // parsing succeeds or fails.
        if (parseCallbackIntent != null) {
            parseCallbackIntent.putExtra(
                    "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_ORIGINAL_URL_KEY",
                    response.url);
            parseCallbackIntent.putExtra(
                    "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_STATECODE_KEY",
                    response.stateCode);
            parseCallbackIntent
                    .putExtra(
                            "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_HTTPRESPONSE_HEADERS_KEY",
                            response.responseHeaders);
        }
        Serializable parsedObj = null;
        boolean parsed = false;
        try {
            // A null or zero-length body counts as a parse failure and parseData is never called
            // for it.
            if (response.responseData != null
                    && response.responseData.length > 0) {
                Serializable obj = parseData(response.responseData, response);
                if (parseCallbackIntent != null) {
                    parseCallbackIntent
                            .putExtra(
                                    "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_SUCCESS_KEY",
                                    true);
                    parseCallbackIntent
                            .putExtra(
                                    "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_PARSED_DATA_KEY",
                                    obj);
                }
                parsedObj = obj;
                // Only reached when parseData returns normally; a null return still counts as
                // success.
                parsed = true;
            } else {
                if (parseCallbackIntent != null) {
                    parseCallbackIntent
                            .putExtra(
                                    "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_SUCCESS_KEY",
                                    false);
                }
                if (onParseListener != null) {
                    onParseListener.onParseError(response);
                }
            }
        } catch (Exception ex) {
            GLog.e("解析数据错误", ex);
            if (parseCallbackIntent != null) {
                parseCallbackIntent.putExtra(
                        "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_SUCCESS_KEY",
                        false);
            }
            if (onParseListener != null) {
                onParseListener.onParseError(response);
            }
        }
        // onParseComplete runs outside the parse try, so an exception thrown by the listener is
        // not turned into onParseError; the finally still sends the broadcast before that
        // exception propagates.
        try {
            if (parsed && onParseListener != null) {
                onParseListener.onParseComplete(response, parsedObj);
            }
        } finally {
            if (parseCallbackIntent != null) {
                UAApplication.getApplication().sendBroadcast(parseCallbackIntent);
            }
        }
    }

    private void doParseError(NetResponse error) {
        GLog.e("doParseError....", "=========");
        // A transport error marks the request cancelled before anyone is notified.
        isCancelled = true;
        Hashtable hdrs = null;
        int stateCode = -1;
        if (error != null) {
            hdrs = error.responseHeaders;
            stateCode = error.stateCode;
        } else {
            // A null error is replaced by an empty response, so the listener never gets null;
            // state code then stays -1 and headers null.
            error = new NetResponse();
        }
        // When a listener is set it gets the error and no broadcast is sent.
        if (onParseListener != null) {
            GLog.e("onParseListener....", "=========");
            onParseListener.onParseError(error);
        } else {
            // Without a caller intent, a default one with the parse-complete action is built. It
            // uses this request's url field, not the response's.
            if (parseCallbackIntent == null) {
                Intent intent = new Intent();
                intent
                        .setAction("com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_DATA_PARSE_COMPLETE");
                intent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_ORIGINAL_URL_KEY",
                                url);
                intent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_STATECODE_KEY",
                                stateCode);
                intent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_HTTPRESPONSE_HEADERS_KEY",
                                hdrs);
                intent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_SUCCESS_KEY",
                                false);
              
                GLog.e("parseCallbackIntent  is  null....", "=========" + hdrs);
                UAApplication.getApplication().sendBroadcast(intent);
            } else {
                parseCallbackIntent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_ORIGINAL_URL_KEY",
                                url);
                parseCallbackIntent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_STATECODE_KEY",
                                stateCode);
                parseCallbackIntent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_HTTPRESPONSE_HEADERS_KEY",
                                hdrs);
                parseCallbackIntent
                        .putExtra(
                                "QQSPORTS_DATA_KEY_DATA_PARSE_COMPLETE_SUCCESS_KEY",
                                false);
                UAApplication.getApplication().sendBroadcast(
                        parseCallbackIntent);
                GLog.e("parseCallbackIntent is  not  null....", "=========");
            }
        }
    }

    /**
     * onParseComplete fires only after parseData succeeds. onParseError covers an empty body, a
     * thrown parse exception and a transport error.
     */
    public static interface OnParseListener {

        void onParseComplete(NetResponse response, Serializable parsedData);

        void onParseError(NetResponse error);
    }

    /**
     * Receives a non-empty body. Whatever it returns becomes the parsed object for the listener
     * and the intent extra, and any exception is reported as a parse failure.
     */
    protected abstract Serializable parseData(byte[] data, NetResponse response)
            throws Exception;
}
