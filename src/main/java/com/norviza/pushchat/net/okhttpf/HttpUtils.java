package com.norviza.pushchat.net.okhttpf;

import android.util.Log;

import org.xml.sax.SAXException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Holds the callback that every request of {@link HttpUtils_cookie} answers through. Both methods
 * are called on the main looper.
 */
public class HttpUtils {

    public abstract static class HttpCallBack {
        /** The body of a 2xx answer. A parse failure thrown from here is passed to onError. */
        public abstract void onSusscess(String result) throws ParserConfigurationException, IOException, SAXException;

        /** No answer, an answer outside 2xx, or a parse failure in onSusscess. */
        public void onError(String error) {
            Log.e("HttpUtils", "request failed: " + error);
        }
    }
}
