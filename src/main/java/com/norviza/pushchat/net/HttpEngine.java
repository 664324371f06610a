/*
 * Sends HTTP POST and GET requests through one shared Apache HttpClient and gathers each reply
 * into a NetResponse with the URL, status code, response headers and full body bytes. The client
 * is built once in the constructor with the given timeouts and a proxy chosen from the active
 * network's APN name at that moment. Each request method follows the same path: set headers,
 * optionally ask for gzip, execute, report the raw response to the listener, read the body in
 * 4096-byte chunks while reporting progress, then report an error or completion. The NetRequest
 * variants also stop reading and return null once the request's cancel flag is seen between
 * chunks.
 */
package com.norviza.pushchat.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.net.HttpAsyncEngine.OnHttpRequestListener;
import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.SystemUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpEngine {
    private static final String TAG = "HttpEngine";
    // 连接超时时间10秒
    public static final int CONNECT_TIMEOUT = 10000;
    // 数据读取超时时间12秒
    public static final int SOCKET_TIMEOUT = 12000;
    /**
     * Shared by every request method for the life of the engine; shutdownEngine releases its
     * connections and sets it to null.
     */
    private HttpClient hc;
    /**
     * Size of each read chunk and the starting capacity of the body buffer; also the progress
     * total reported when no usable Content-Length header is present.
     */
    private final int MAX_READ = 4096;

    /**
     * Uses the 10 second connect and 12 second read limits; the other constructor takes custom
     * values in milliseconds.
     */
    public HttpEngine() {
        hc = getHttpClient(CONNECT_TIMEOUT, SOCKET_TIMEOUT);
    }

    public HttpEngine(int connctTimeOut, int socketTimeOut) {
        hc = getHttpClient(connctTimeOut, socketTimeOut);
    }

    /**
     * Connect and socket timeouts come from the arguments, but the wait for a pooled connection
     * always uses CONNECT_TIMEOUT.
     */
    private HttpClient getHttpClient(int connctTimeOut, int socketTimeOut) {
        HttpParams params = new BasicHttpParams();

        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, connctTimeOut);
        HttpConnectionParams.setSoTimeout(params, socketTimeOut);

        // 设置连接池超时
        ConnManagerParams.setTimeout(params, CONNECT_TIMEOUT);

        // The proxy is chosen once here, so a later switch between networks is not seen by this
        // client until a new engine is built.
        HttpClient httpClient = new DefaultHttpClient(params);
        // 设置 WAP 接入点代理
        HttpHost proxy = getHttpHost(UAApplication.getApplication()
                .getApplicationContext());
        // A null proxy leaves the client connecting directly, which happens whenever getHttpHost
        // finds no matching APN.
        httpClient.getParams().setParameter(
                ConnRoutePNames.DEFAULT_PROXY, proxy);

        return httpClient;
    }

    /**
     * Maps the active network's APN name, compared case-insensitively, to a fixed proxy host on
     * port 80; any other name, no network, or a disconnected network gives null.
     */
    private HttpHost getHttpHost(Context context) {
        String apnType = getActivityApnType(context);
        boolean isApnConnected = isActivityApnConnected(context);
        // With no active network the type is an empty string rather than null, but isApnConnected
        // is then false, so the result is still null.
        if (apnType == null || !isApnConnected)
            return null;
        if (apnType.equalsIgnoreCase("cmwap")) {
            return new HttpHost("10.0.0.172", 80);
        } else if (apnType.equalsIgnoreCase("ctwap")) {
            return new HttpHost("10.0.0.200", 80);
        } else if (apnType.equalsIgnoreCase("uniwap")) {
            return new HttpHost("10.0.0.172", 80);
        } else if (apnType.equalsIgnoreCase("3gwap")) {
            return new HttpHost("10.0.0.172", 80);
        }
        return null;
    }

    /**
     * 网络是否可用
     */
    private boolean isActivityApnConnected(Context context) {
        // Returns false when there is no active network, so callers need no separate null check.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager
                .getActiveNetworkInfo();
        boolean connected = false;
        if (activeNetInfo != null) {
            connected = activeNetInfo.isConnected();
        }
        return connected;
    }

    /**
     * Returns the network's extra info, which is the APN name on mobile data; it may itself be
     * null, and getHttpHost handles that case.
     */
    private String getActivityApnType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager
                .getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        } else {
            return activeNetInfo.getExtraInfo();
        }
    }

    /**
     * The plain requestData overloads send a POST with no body; all of them funnel into the
     * six-argument version with a null listener.
     */
    public NetResponse requestData(String url) {
        return requestData(url, null, null, null, false);
    }

    public NetResponse requestData(String url, boolean isGzip) {
        return requestData(url, null, null, null, isGzip);
    }

    public NetResponse requestData(String url, Hashtable<String, String> header) {
        return requestData(url, null, null, header, false);
    }

    public NetResponse requestData(String url, Hashtable<String, String> header, boolean isGzip) {
        return requestData(url, null, null, header, isGzip);
    }

    /**
     * Sends the given pairs as a UTF-8 url-encoded form body; the header and gzip variants differ
     * only in the extra arguments passed on.
     */
    public NetResponse requestDataNamePair(String url, Hashtable<String, String> postNamePair) {
        return requestData(url, postNamePair, null, null, false);
    }

    public NetResponse requestDataNamePair(String url, Hashtable<String, String> postNamePair, boolean isGzip) {
        return requestData(url, postNamePair, null, null, isGzip);
    }

    public NetResponse requestDataNamePair(String url, Hashtable<String, String> postNamePair,
                                           Hashtable<String, String> header) {
        return requestData(url, postNamePair, null, header, false);
    }

    public NetResponse requestDataNamePair(String url, Hashtable<String, String> postNamePair,
                                           Hashtable<String, String> header, boolean isGzip) {
        return requestData(url, postNamePair, null, header, isGzip);
    }

    public NetResponse requestData(String url, Hashtable<String, String> postNamePair, byte[] postData,
                                   Hashtable<String, String> header, boolean isGzip) {
        return requestData(url, postNamePair, postData, header, isGzip, null);
    }

    /**
     * Blocks the calling thread until the whole body is in memory. Listener order is
     * onReceiveReponse, then one onResponseProgress per chunk, then onRequstError on any
     * exception, and onRequstComplete always last, even after an error. It never throws; on
     * failure the returned NetResponse holds whatever fields were set before the exception.
     */
    public NetResponse requestData(String url, Hashtable<String, String> postNamePair, byte[] postData,
                                   Hashtable<String, String> header, boolean isGzip, OnHttpRequestListener l) {
        InputStream res = null;
        NetResponse netResponse = new NetResponse();
        HttpPost httpPost = new HttpPost(url);
        if (header != null && header.size() > 0) {
            setHeaders(httpPost, header);
        }
        // Runs after setHeaders, so when isGzip is true this replaces any Accept-Encoding the
        // caller supplied.
        if (isGzip) {
            httpPost.setHeader("Accept-Encoding", "gzip");
        }

        HttpEntity entity = null;

        // Form pairs win over raw bytes: when both are given, postData is ignored.
        if (postNamePair != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Enumeration<String> keys_en = postNamePair.keys();
            while (keys_en.hasMoreElements()) {
                String key = keys_en.nextElement();
                String value = postNamePair.get(key);
                // A null value is sent as an empty field rather than skipping the key, e.g. key
                // "a" with no value is encoded as "a=".
                if (key != null) {
                    if (value == null) {
                        value = "";
                    }
                    nvps.add(new BasicNameValuePair(key, value));
                }
            }
            // If UTF-8 were rejected the entity stays null and the POST is still sent, with no
            // body.
            try {
                entity = new UrlEncodedFormEntity(nvps, "utf-8");
            } catch (UnsupportedEncodingException e) {
                GLog.e(TAG, "HttpEngine.requestData UnsupportedEncodingException");
            }

        } else if (postData != null) {
            entity = new ByteArrayEntity(postData);
        }
        // With neither pairs nor bytes the entity is null and the POST carries no body.
        httpPost.setEntity(entity);

        try {
            HttpResponse httpResponse = hc.execute(httpPost);

            // The listener sees the response before the body is read, so it can inspect status and
            // headers early.
            doResponse(httpResponse, l);
            netResponse.url = url;
            netResponse.stateCode = httpResponse.getStatusLine().getStatusCode();
            // Header names keep the server's spelling, and a repeated name keeps only its last
            // value.
            netResponse.responseHeaders = parserResponseHeader(httpResponse);

            ByteArrayBuffer bab = new ByteArrayBuffer(MAX_READ);
            byte[] temp = new byte[MAX_READ];

            if (httpResponse.getEntity() != null) {
                res = httpResponse.getEntity().getContent();
            }
            // The WAP check asks SystemUtil on every request, independently of the proxy fixed at
            // construction.
            boolean isWapNetWork = SystemUtil.getNetworkTypeDesc().toLowerCase().contains("wap");

            // On a WAP network the body is decompressed only if its first two bytes match the gzip
            // magic number, whatever the Content-Encoding header says; elsewhere the header
            // decides.
            if (res != null && isWapNetWork) {
                res = getGzipStream(res);
            } else if (res != null && httpResponse.getEntity().getContentEncoding() != null &&
                    httpResponse.getEntity().getContentEncoding().getValue().contains("gzip")) {
                res = new GZIPInputStream(res);
            }
            if (res != null) {
                int n = 0;
                // Stays at 4096 when the header is absent or not a valid integer, so progress
                // totals are then only a placeholder.
                int contentLength = MAX_READ;
                // The lookup is on the exact key "Content-Length"; a header sent with different
                // letter case is not found and the default stays.
                if (netResponse.responseHeaders.get("Content-Length") != null) {
                    try {
                        contentLength = Integer.parseInt(netResponse.responseHeaders.get("Content-Length"));
                    } catch (Exception e) {
                    }
                }
                // Each chunk is appended before progress is reported, so the offset passed is the
                // running total, e.g. 4096 then 8192 for two full chunks.
                while ((n = res.read(temp)) != -1) {
                    bab.append(temp, 0, n);
                    doProgress(httpResponse, bab.length(), contentLength, temp, l);
                }
                netResponse.responseData = bab.toByteArray();
            }
        } catch (ClientProtocolException e) {
            GLog.e(TAG, "HttpEngine.getData ClientProtocolException");
            // The exception is only logged; the caller learns of the failure through the listener
            // or from missing fields in the returned response.
            doError(netResponse, l);
        } catch (IOException e) {
            GLog.e(TAG, "HttpEngine.getData IOException " + e.getMessage());
            doError(netResponse, l);
        } catch (Exception e) {
            GLog.e(TAG, e);
            doError(netResponse, l);
        } finally {

            // Closing the stream releases the connection back to the client; a failure to close is
            // ignored.
            if (res != null) {
                try {
                    res.close();
                } catch (IOException e1) {

                }
            }
            doComplete(netResponse, l);
        }
        return netResponse;
    }

    /**
     * Same flow as the public POST, but headers, body, gzip flag and listener come from the
     * NetRequest, and the request's cancel flag is checked while reading.
     */
    protected NetResponse requestData(NetRequest request) {
        InputStream res = null;
        HttpPost httpPost;
        // Declared outside the try so the catch blocks and finally can pass it to the listener.
        NetResponse netResponse = null;
        try {
            netResponse = new NetResponse();
            httpPost = new HttpPost(request.url);
            if (request.header != null && request.header.size() > 0) {
                setHeaders(httpPost, request.header);
            }
            if (request.isGzip) {
                httpPost.setHeader("Accept-Encoding", "gzip");
            }
            HttpEntity entity = null;

            if (request.postNamePair != null) {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                Enumeration<String> keys_en = request.postNamePair.keys();
                while (keys_en.hasMoreElements()) {
                    String key = keys_en.nextElement();
                    String value = request.postNamePair.get(key);
                    if (key != null) {
                        if (value == null) {
                            value = "";
                        }
                        nvps.add(new BasicNameValuePair(key, value));
                    }
                }
                try {
                    entity = new UrlEncodedFormEntity(nvps, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    GLog.e(TAG, "HttpEngine.requestData UnsupportedEncodingException");
                }
            } else if (request.postData != null) {
                entity = new ByteArrayEntity(request.postData);
            }
            httpPost.setEntity(entity);
            HttpResponse httpResponse = hc.execute(httpPost);
            doResponse(httpResponse, request.onRequestListener);
            netResponse.url = request.url;
            netResponse.stateCode = httpResponse.getStatusLine().getStatusCode();
            netResponse.responseHeaders = parserResponseHeader(httpResponse);

            ByteArrayBuffer bab = new ByteArrayBuffer(MAX_READ);
            byte[] temp = new byte[MAX_READ];
            if (httpResponse.getEntity() != null) {
                res = httpResponse.getEntity().getContent();
            }
            if (res != null && SystemUtil.getNetworkTypeDesc().toLowerCase().contains("wap")) {
                res = getGzipStream(res);
            } else if (res != null && httpResponse.getEntity().getContentEncoding() != null
                    &&
                    httpResponse.getEntity().getContentEncoding().getValue().contains("gzip")) {
                res = new GZIPInputStream(res);
            }
            if (res != null) {
                int n = 0;
                int contentLength = MAX_READ;
                if (netResponse.responseHeaders.get("Content-Length") != null) {
                    try {
                        contentLength = Integer.parseInt(netResponse.responseHeaders.get("Content-Length"));
                    } catch (Exception e) {
                    }
                }
                while ((n = res.read(temp)) != -1) {
                    // Cancellation is seen only between chunks, so a request cancelled while
                    // execute is still waiting runs until the first read returns.
                    if (!request.isCancelled) {
                        bab.append(temp, 0, n);
                        doProgress(httpResponse, bab.length(), contentLength, temp, request.onRequestListener);
                    } else {
                        // Aborting drops the connection; returning null still runs the finally,
                        // which closes the stream and skips onRequstComplete because the request
                        // is cancelled.
                        httpPost.abort();
                        return null;
                    }
                }
                netResponse.responseData = bab.toByteArray();
            }

        } catch (ClientProtocolException e) {
            GLog.e(TAG, "HttpEngine.getData ClientProtocolException");
            doError(netResponse, request.onRequestListener);
        } catch (IOException e) {
            GLog.e(TAG, "HttpEngine.getData IOException " + e.getMessage());
            doError(netResponse, request.onRequestListener);
        } catch (Exception e) {
            GLog.e(TAG, "HttpEngine.getData Exception " + e.getMessage());
            doError(netResponse, request.onRequestListener);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (IOException e1) {

                }
            }
            // A cancelled request gets no completion callback, including one cancelled after an
            // error was already reported.
            if (!request.isCancelled) {
                doComplete(netResponse, request.onRequestListener);
            }
        }
        return netResponse;
    }

    public NetResponse getData(String url) {
        return this.getData(url, false);
    }

    public NetResponse getData(String url, boolean isGzip) {
        return this.getData(url, null, isGzip);
    }

    public NetResponse getData(String url, Hashtable<String, String> header, boolean isGzip) {
        return this.getData(url, header, isGzip, null);
    }

    /**
     * GET counterpart of the main POST method: no body is built, but headers, gzip handling,
     * reading and listener callbacks follow the same order and rules.
     */
    public NetResponse getData(String url, Hashtable<String, String> header, boolean isGzip, OnHttpRequestListener l) {
        HttpGet httpGet;
        NetResponse netResponse = new NetResponse();
        InputStream res = null;
        try {
            httpGet = new HttpGet(url);
            if (header != null && header.size() > 0) {
                setHeaders(httpGet, header);
            }
            // Set after the caller's headers, so it overrides any Accept-Encoding given in the
            // header table.
            if (isGzip) {//支持Gzip
                httpGet.setHeader("Accept-Encoding", "gzip");
            }
            HttpResponse httpResponse = hc.execute(httpGet);
            doResponse(httpResponse, l);
            netResponse.url = url;
            netResponse.stateCode = httpResponse.getStatusLine().getStatusCode();
            netResponse.responseHeaders = parserResponseHeader(httpResponse);


            ByteArrayBuffer bab = new ByteArrayBuffer(MAX_READ);
            byte[] temp = new byte[MAX_READ];
            if (httpResponse.getEntity() != null) {
                res = httpResponse.getEntity().getContent();
            }
            if (res != null && SystemUtil.getNetworkTypeDesc().toLowerCase().contains("wap")) {
                res = getGzipStream(res);
            } else if (res != null && httpResponse.getEntity().getContentEncoding() != null &&
                    httpResponse.getEntity().getContentEncoding().getValue().contains("gzip")) {
                //统一GZIP解压
                res = new GZIPInputStream(res);
            }

            if (res != null) {
                int contentLength = MAX_READ;
                if (netResponse.responseHeaders.get("Content-Length") != null) {
                    try {
                        contentLength = Integer.parseInt(netResponse.responseHeaders.get("Content-Length"));
                    } catch (Exception e) {
                    }
                }
                int n = 0;
                while ((n = res.read(temp)) != -1) {
                    bab.append(temp, 0, n);
                    doProgress(httpResponse, bab.length(), contentLength, temp, l);
                }
                netResponse.responseData = bab.toByteArray();
            }

        } catch (ClientProtocolException e) {
            GLog.e(TAG, "HttpEngine.getData ClientProtocolException");
            doError(netResponse, l);
        } catch (IOException e) {
            GLog.e(TAG, "HttpEngine.getData IOException " + e.getMessage());
            doError(netResponse, l);
        } catch (Exception e) {
            GLog.e(TAG, "HttpEngine.getData Exception " + e.getMessage());
            doError(netResponse, l);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (IOException e1) {

                }
            }
            doComplete(netResponse, l);
        }
        return netResponse;
    }

    /**
     * GET version driven by a NetRequest; it returns null when cancelled during the body read and
     * otherwise the filled response.
     */
    protected NetResponse getData(NetRequest request) {
        HttpGet httpGet;
        NetResponse netResponse = null;
        InputStream res = null;
        try {
            httpGet = new HttpGet(request.url);
            netResponse = new NetResponse();
            if (request.header != null && request.header.size() > 0) {
                setHeaders(httpGet, request.header);
            }
            if (request.isGzip) {//支持Gzip
                httpGet.setHeader("Accept-Encoding", "gzip");
            }
            HttpResponse httpResponse = hc.execute(httpGet);
            doResponse(httpResponse, request.onRequestListener);
            netResponse.url = request.url;
            netResponse.stateCode = httpResponse.getStatusLine().getStatusCode();
            netResponse.responseHeaders = parserResponseHeader(httpResponse);


            ByteArrayBuffer bab = new ByteArrayBuffer(MAX_READ);
            byte[] temp = new byte[MAX_READ];
            if (httpResponse.getEntity() != null) {
                res = httpResponse.getEntity().getContent();
            }
            if (res != null && SystemUtil.getNetworkTypeDesc().toLowerCase().contains("wap")) {
                // Same two-way choice between sniffing the gzip magic and trusting
                // Content-Encoding as in the POST paths.
                res = getGzipStream(res);
            } else if (res != null && httpResponse.getEntity().getContentEncoding() != null &&
                    httpResponse.getEntity().getContentEncoding().getValue().contains("gzip")) {
                res = new GZIPInputStream(res);
            }
            if (res != null) {
                int n = 0;
                int contentLength = MAX_READ;
                if (netResponse.responseHeaders.get("Content-Length") != null) {
                    try {
                        contentLength = Integer.parseInt(netResponse.responseHeaders.get("Content-Length"));
                    } catch (Exception e) {

                    }
                }
                while ((n = res.read(temp)) != -1) {
                    if (!request.isCancelled) {
                        bab.append(temp, 0, n);
                        doProgress(httpResponse, bab.length(), contentLength, temp, request.onRequestListener);
                    } else {
                        httpGet.abort();
                        // Returning from inside the try still runs the finally block, so the
                        // stream is closed before null reaches the caller.
                        return null;
                    }
                }
                netResponse.responseData = bab.toByteArray();
            }
        } catch (ClientProtocolException e) {
            GLog.e(TAG + "-----HttpEngine.getData ClientProtocolException", e);
            doError(netResponse, request.onRequestListener);
        } catch (IOException e) {
            GLog.e(TAG + "---HttpEngine.getData IOException " + e.getMessage(), e);
            doError(netResponse, request.onRequestListener);
        } catch (Exception e) {
            GLog.e(TAG + "---HttpEngine.getData Exception " + e.getMessage(), e);
            doError(netResponse, request.onRequestListener);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (IOException e1) {
                    GLog.e(TAG + "---HttpEngine.getData finally " + e1.getMessage(), e1);
                }
            }
            // As with the POST variant, cancelled requests never reach onRequstComplete.
            if (!request.isCancelled) {
                doComplete(netResponse, request.onRequestListener);
            }
        }
        return netResponse;
    }

    /**
     * Safe to call more than once because of the null check. Any request made afterwards fails on
     * the null client; that exception lands in the generic catch and is reported through doError.
     */
    public void shutdownEngine() {
        if (hc != null) {
            hc.getConnectionManager().shutdown();
            hc = null;
        }
    }

    /**
     * 服务器返回响应
     */
    private void doResponse(HttpResponse response, OnHttpRequestListener l) {
        // Called right after execute and before any body bytes are read.
        if (l != null) {
            l.onReceiveReponse(response);
        }
    }

    /**
     * 服务器响应加载进度
     */
    private void doProgress(HttpResponse response, int offset, int length, byte[] buffer, OnHttpRequestListener l) {
        // The whole chunk buffer is passed along with the byte count read so far and the expected
        // total.
        if (l != null) {
            l.onResponseProgress(response, buffer, offset, length);
        }
    }

    private void doError(NetResponse netResponse, OnHttpRequestListener l) {
        // Receives the same NetResponse that onRequstComplete will get next.
        if (l != null) {
            l.onRequstError(netResponse);
        }
    }

    private void doComplete(NetResponse netResponse, OnHttpRequestListener l) {
        // Called from finally, so it fires on success and on failure alike.
        if (l != null) {
            l.onRequstComplete(netResponse);
        }
    }

    /**
     * 根据前两个字节的 gzip 魔数判断是否需要解压
     */
    private InputStream getGzipStream(InputStream in) throws IOException {
        // The buffered wrapper is what makes mark and reset possible, and it is returned even when
        // no decompression is needed, so the two peeked bytes are not lost.
        InputStream temp = new BufferedInputStream(in);
        // Marking with room for 2 bytes lets reset rewind past exactly the two bytes peeked below.
        temp.mark(2);
        byte[] headers = new byte[2];
        int n;
        // Only n == -1, an empty body, skips the check; a single byte read leaves the second slot
        // at zero.
        n = temp.read(headers);
        temp.reset();

        if (n != -1) {
            int head = CommonUtil.getShort(headers, 0);
            // A match wraps the same buffered stream, so the gzip reader starts from the first
            // byte, including the magic number.
            if (head == GZIPInputStream.GZIP_MAGIC) {
                return new GZIPInputStream(temp);
            }
        }
        return temp;
    }

    /**
     * 设置request头
     */
    private void setHeaders(AbstractHttpMessage httpMessage, Hashtable<String, String> headerNamePair) {
        // Uses setHeader, so each name ends up with one value and a later entry of the same name
        // replaces an earlier one.
        if (headerNamePair == null)
            return;
        Enumeration<String> keys_en = headerNamePair.keys();
        while (keys_en != null && keys_en.hasMoreElements()) {
            String key = keys_en.nextElement();
            String value = headerNamePair.get(key);
            if (key != null && value != null) {
                httpMessage.setHeader(key, value);
            }
        }
    }

    /**
     * 解析Response Header
     */
    private Hashtable<String, String> parserResponseHeader(HttpResponse httpResponse) {
        // Always returns a table, empty when the response has no headers, so callers can call get
        // on it without a null check.
        Hashtable<String, String> headers = new Hashtable<String, String>();
        Header[] response_headers = null;
        response_headers = httpResponse.getAllHeaders();
        if (response_headers != null) {
            for (int i = 0; i < response_headers.length; i++) {
                Header header = response_headers[i];
                String key = header.getName();
                String value = header.getValue();

                if (key != null && value != null) {
                    // Hashtable.put overwrites, so for a header such as Set-Cookie sent twice only
                    // the second value survives.
                    headers.put(key, value);
                }
            }
        }
        return headers;
    }
}
