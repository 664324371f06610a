/*
 * Runs the same two request paths as HttpConnectionService, but every request goes through
 * HttpConnectionWeiUtils. onStart performs a GET, POST or multipart POST from an intent and
 * broadcasts the reply. Bound callers use doConnServer, doConnServerUpload or doConnSoapServer
 * with a HttpAccpetCallBackInterface, getting failure callbacks on the worker thread and
 * onAcceptData through the shared handler. Its broadcast action and intent actions have the same
 * values as in HttpConnectionService, so a receiver cannot tell which service sent a result.
 */
package com.norviza.pushchat.net.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 文件异步上传下载 **/
public class HttpConnectionServiceWei extends Service {

    public static int GET = 0;
    public static int POST = 1;


    /**
     * Presence of this nested bundle extra makes ACTION_DO_POST send a multipart request.
     */
    public static final String BUNDLE_FILE_KEY = "bundle_file";
    public static final String BUNDLE_RESULT = "result";
    public static final String CONNECTION_URL = "url";
    public static final String RECEIVER_SERVICE = "com.norviza.pushchat.internet.service";
    public static final String ACTION_DO_GET = "action_doget_bucgpushchat";
    public static final String ACTION_DO_POST = "action_dopost_bucgpushchat";

    /**
     * The handler is tied to the thread that constructs the service; all onAcceptData deliveries
     * run there.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind hands out a new MBinder that exposes this instance.
        return new MBinder();
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent is ignored; no thread is started.
        if (intent == null)
            return;

        // The URL is read from the extras and removed, and the remaining extras are then sent
        // below as request parameters.
        final String url = intent.getStringExtra(CONNECTION_URL);
        // The url is removed so that it is not sent among the request parameters.
        intent.removeExtra(CONNECTION_URL);

        new Thread() {
            @Override
            public void run() {
                // On IOException or TimeoutException nothing is broadcast, and the caller hears
                // nothing.
                String result = "";
                try {
                    if (ACTION_DO_GET.equals(intent.getAction())) {
                        result = HttpConnectionWeiUtils.doGet(url, intent.getExtras());
                        doSendBroadcast(result);

                    } else if (ACTION_DO_POST.equals(intent.getAction())) {

                        Bundle bundle = intent.getExtras();

                        // The file bundle is still inside the bundle passed along with it, because
                        // only the url extra was removed.
                        Bundle fincBundle = intent.getBundleExtra(BUNDLE_FILE_KEY);
                        if (fincBundle == null) {
                            result = HttpConnectionWeiUtils.doPost(url, intent.getExtras());
                        } else {
                            result = HttpConnectionWeiUtils.doPost4Multipart(url, bundle, fincBundle);
                        }
                        doSendBroadcast(result);
                    }
                } catch (IOException e) {

                } catch (TimeoutException e) {

                }
            }
        }.start();
    }


    /**
     * Delivers one reply to one callback on the handler's thread. Checked parser and I/O
     * exceptions from onAcceptData are printed and not rethrown.
     */
    class ResultRunnable implements Runnable {

        HttpAccpetCallBackInterface mCallback;
        String res;

        public ResultRunnable(HttpAccpetCallBackInterface btb, String res) {
            mCallback = btb;
            this.res = res;
        }

        @Override
        public void run() {
            try {
                mCallback.onAcceptData(res);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shortcut for doConnServerUpload without file parameters.
     */
    public void doConnServer(final String mUrl, final HttpConnectionWeiUtils.Verb mVerb, final Bundle param, final HttpAccpetCallBackInterface btb) {
        doConnServerUpload(mUrl, mVerb, param, null, btb);
    }


    public void doConnSoapServer(final String mUrl, final String mSoap, final HttpAccpetCallBackInterface callBack) {
        new Thread() {

            @Override
            public void run() {
                if (handler == null)
                    handler = new Handler();
                String result = null;

                try {
                    result = HttpConnectionWeiUtils.doPostSoap(mUrl, mSoap);
                    // An empty or null reply becomes JSONException so it is reported through
                    // onDataIllegal.
                    if (result == null || result.equals("")) {
                        throw new JSONException("json--> " + result + " <--");
                    }
                    DocumentBuilder builder;
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try {
                            // reject DOCTYPE declarations so no external entities get resolved
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // feature not supported by this parser
                        }
                        builder = factory.newDocumentBuilder();
                        StringReader read = new StringReader(result);
                        Document doc = builder
                                .parse(new InputSource(read));
                        // Without namespace awareness the prefixed tag is matched literally; for
                        // <ns1:return>ok</ns1:return>, result becomes ok.
                        Node node = doc.getElementsByTagName(
                                "ns1:return").item(0);
                        if (node != null
                                && node.getFirstChild() != null) {
                            result = node.getFirstChild()
                                    .getNodeValue(); // webservice服务端返回的结果.
                        } else {
                            // Unprefixed fallback. If neither tag is found, or the XML fails to
                            // parse, result stays the raw reply.
                            Node rtNode = doc.getElementsByTagName(
                                    "return").item(0);
                            if (rtNode != null
                                    && rtNode.getFirstChild() != null) {
                                result = rtNode
                                        .getFirstChild().getNodeValue();
                            }
                        }

                    } catch (ParserConfigurationException e1) {
                    } catch (SAXException e1) {
                    } catch (IOException e1) {
                    } // 返回webservices服务端返回的解析后的值。
                } catch (IOException e) {
                    // Failure callbacks run on this worker thread, not on the handler's thread.
                    callBack.onInternetBroken();
                } catch (TimeoutException e) {
                    callBack.onConnTimeOut();
                } catch (JSONException e) {
                    callBack.onDataIllegal();
                } finally {
                    // Always posted, so onAcceptData follows any failure callback, possibly with
                    // null.
                    handler.post(new ResultRunnable(callBack, result));
                }
            }

        }.start();
    }


    /**
     * http网络请求封装
     *
     * @param mUrl       请求的地址
     * @param mVerb      请求的方式，post 或 get.
     * @param mParams    请求的参数设置
     * @param mFileParams 请求带进去的文件参数
     * @param mCallback  回调方法，接收服务器返回的数据.
     */
    public void doConnServerUpload(final String mUrl, final HttpConnectionWeiUtils.Verb mVerb, final Bundle mParams, final Bundle mFileParams,
                                   final HttpAccpetCallBackInterface mCallback) {
        new Thread() {
            @Override
            public void run() {
                if (handler == null)
                    handler = new Handler();
                String result = null;
                try {
                    if (mFileParams == null) {
                        // The verb is consulted only when no file bundle is given; with one, the
                        // request is always multipart.
                        switch (mVerb) {
                            case GET:
                                result = HttpConnectionWeiUtils.doGet(mUrl, mParams);
                                break;
                            case POST:
                                result = HttpConnectionWeiUtils.doPost(mUrl, mParams);
                                break;
                            default:
                                // This fixed text is non-empty, so it passes the check below and
                                // reaches onAcceptData.
                                result = "HttpConnectionWeiUtils.doConnServer.Thread.run.switch.default....!!!";
                                break;
                        }
                    } else
                        result = HttpConnectionWeiUtils.doPost4Multipart(mUrl, mParams, mFileParams);
                    if (result == null || result.equals("")) {
                        throw new JSONException("json--> " + result + " <--");
                    }
                } catch (IOException e) {
                    mCallback.onInternetBroken();
                } catch (TimeoutException e) {
                    mCallback.onConnTimeOut();
                } catch (JSONException e) {
                    mCallback.onDataIllegal();
                } finally {
                    // Posted after success and failure alike, so callbacks must tolerate a null
                    // result.
                    handler.post(new ResultRunnable(mCallback, result));
                }
            }
        }.start();
    }


    /**
     * 通过绑定service来访问内部的方法。
     */
    public class MBinder extends Binder {
        public HttpConnectionServiceWei getService() {
            return HttpConnectionServiceWei.this;
        }
    }

    public void doSendBroadcast(String result) {
        Intent intent = new Intent(RECEIVER_SERVICE);
        // The result travels under BUNDLE_RESULT in an implicit broadcast with action
        // RECEIVER_SERVICE.
        intent.putExtra(BUNDLE_RESULT, result);
        sendBroadcast(intent);
    }

    public interface MCallBack {
        public void callback(String result);
    }
}
