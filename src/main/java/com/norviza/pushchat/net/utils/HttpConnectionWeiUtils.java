/*
 * Provides the same set of request helpers as HttpConnectionUtils, but every URL here is built on
 * GlobalUtils.getServerWeiURL(). getRequest opens a connection with 45-second connect and read
 * timeouts. The GET, form POST, SOAP and multipart methods write their data on it and then call
 * getResponseBody, which returns the text only on status 200 and otherwise throws
 * ConnectException. The SOAP-parsing method and downloadPic swallow their exceptions and return
 * null or the unparsed reply.
 */
package com.norviza.pushchat.net.utils;

import android.os.Bundle;

import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.GlobalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * http链接工具类
 *
 */
public class HttpConnectionWeiUtils {
    // 45秒
    private static final int TIME_OUT = 45 * 1000;

    /**
     * 获取请求连接
     * 默认超时为45s
     *
     * @param path 请求地址, 比如"register.php"
     * @param verb {@link Verb#GET}/{@link Verb#POST}
     * @return HttpURLConnection
     * @ 请求地址有误
     * @ 请求地址有误
     */
    public static HttpURLConnection getRequest(String path, Verb verb) throws MalformedURLException, IOException {
        // 创建Http请求
        URL url = new URL(GlobalUtils.getServerWeiURL() + path);
        // No request is sent by openConnection, so the timeouts and method set next still take
        // effect. The path is appended verbatim, so it includes any query string and a leading
        // slash if one is needed.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        // 设置请求方式
        connection.setRequestMethod(verb.name());
        return connection;
    }

    /**
     * GET方式请求
     *
     * @param path   请求地址, 比如"register.php"
     * @param params 请求参数
     * @return 服务端返回结果
     * @ 请求超时
     */
    public static String doGet(String path, Bundle params) throws TimeoutException, IOException {
        // Null params are replaced with an empty Bundle, for which getHttpParams returns "",
        // leaving the URL without a query. With {id:"7", q:"a b"} the path gains "?id=7&q=a+b",
        // following the Bundle's key order.
        GLog.i("Get 方式:", "[" + GlobalUtils.getServerWeiURL() + path + "]");
        if (null == params) {
            params = new Bundle();
        }
        showMapData(params);
        return getResponseBody(getRequest(path + ParamsUtils.getHttpParams(params), Verb.GET));
    }

    /**
     * POST方式请求
     *
     * @param path   请求地址, 比如"register.php"
     * @param params 请求参数
     * @return 服务端返回结果
     * @ 请求超时
     * @ 网络异常
     */
    public static String doPost(String path, Bundle params) throws TimeoutException, IOException {
        GLog.i("Post 方式", "[" + GlobalUtils.getServerWeiURL() + path + "]");
        if (null == params) {
            params = new Bundle();
        }
        showMapData(params);
        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        // Enabling output before getOutputStream is required, or getOutputStream throws. The form
        // body is written straight to the stream, and getResponseBody then triggers the send and
        // reads the reply.
        connection.setDoOutput(true);
        // 设置开始流数据
        connection.getOutputStream().write(ParamsUtils.getHttpBody(params));
        return getResponseBody(connection);
    }

    /**
     * POST方式请求Soap
     *
     * @param path
     * @param soap
     * @return
     * @throws java.util.concurrent.TimeoutException
     * @throws java.io.IOException
     */

    public static String doPostSoap(String path, String soap) throws TimeoutException, IOException {
        // The envelope is sent to the Wei base URL plus path, with a text/xml Content-Type and a
        // SOAPAction header whose value does not depend on path.
        GLog.i("Post Soap 方式", "[" + GlobalUtils.getServerWeiURL() + path + "]");

        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        connection.setDoOutput(true);

        // Request properties must be set before the body stream is opened, because headers are
        // sent first.
        connection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.addRequestProperty("SOAPAction", "urn:valBJCJUserlogin");

        // 设置开始流数据
        connection.getOutputStream().write(soap.getBytes());
        return getResponseBody(connection);
    }

    /**
     * POST方式请求Soap
     *
     * @param path
     * @param soap
     * @return
     * @throws TimeoutException
     * @throws IOException
     */
    public static String doPostSoapAndHandlerResponseStr(String path, String soap) throws TimeoutException, IOException {
        // result stays null if doPostSoap throws, since its IOException, including
        // ConnectException for non-200 replies, and TimeoutException are caught below. Once a
        // reply arrives, result holds it as a fallback that parse failures and missing tags leave
        // in place.
        String result = null;

        String jsonStr = null;
        Document dom = null;
        try {
            jsonStr = doPostSoap(path, soap);
            // 解析失败时返回原始响应
            result = jsonStr;
            if (jsonStr != null && !jsonStr.equals("")) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // The DOCTYPE refusal and the disabled entity expansion stop the reply from
                    // declaring entities the parser would then resolve. Parsers that reject the
                    // feature keep their defaults.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持该特性时沿用默认设置
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                StringReader sr = new StringReader(jsonStr);
                InputSource is = new InputSource(sr);
                dom = builder.parse(is);

                // Without namespace awareness, the factory's default, tag lookup compares the full
                // prefixed name, so "ns1:return" is tried first and plain "return" second. For
                // <ns1:return>OK</ns1:return> the result is "OK".
                Node nodeResult = dom.getElementsByTagName("ns1:return").item(0);
                if (null != nodeResult && null != nodeResult.getFirstChild()) {
                    // getFirstChild must be a text node for a value to come back; if it is an
                    // element, getNodeValue returns null and so does this method.
                    result = nodeResult.getFirstChild().getNodeValue();
                } else {
                    nodeResult = dom.getElementsByTagName("return").item(0);
                    if (null != nodeResult && null != nodeResult.getFirstChild()) {
                        result = nodeResult.getFirstChild().getNodeValue();
                    }
                }

            } else {
                // Caught by the JSONException handler below, so an empty reply returns ""
                // unchanged.
                throw new JSONException("json--> " + jsonStr + " <--");
            }
        } catch (IOException e) {
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (TimeoutException e) {
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * POST方式请求
     *
     * @param path
     * @param params
     * @param files
     * @return
     * @throws IOException
     */
    public static String doPost4Multipart(String path, Bundle params, Bundle files) throws IOException {
        // Fields go out before files and the end boundary after both. A null files Bundle yields
        // no file parts because appendSpecial returns immediately.
        GLog.i("doPost4Multipart 方式", "[" + GlobalUtils.getServerWeiURL() + path + "]");
        if (null == params) {
            params = new Bundle();
        }
        showMapData(params);
        showMapData(files);
        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        connection.setDoOutput(true);
        // The boundary named in the header is DATA_BOUNDARY; the part delimiters written by
        // ParamsUtils use the same digits.
        connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + ParamsUtils.DATA_BOUNDARY);

        // The output stream is closed by try-with-resources once flushed. A write failure
        // disconnects and rethrows, so getResponseBody is not reached.
        try (OutputStream outputStream = connection.getOutputStream()) {
            // 设置文本数据
            ParamsUtils.appendNormal(outputStream, params);
            // 设置文件数据
            ParamsUtils.appendSpecial(outputStream, files);
            // 添加结束的标志
            outputStream.write(ParamsUtils.DATA_END_BOUNDARY.getBytes("UTF-8"));
            outputStream.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            outputStream.flush();
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        return getResponseBody(connection);
    }

    /**
     * 获取返回结果
     *
     * @param connection 链接
     * @return 服务端返回结果
     * @ 网络异常
     */
    private static String getResponseBody(HttpURLConnection connection) throws IOException {
        // Success means exactly status 200; every other code reads the error body and throws
        // ConnectException with code and body in its message. A null error stream becomes the
        // fixed text from StreamUtils.read. The error body's "data" field is printed only if it
        // parses as JSON with that field, and the exception is thrown in every case.
        String result;
        if (200 == connection.getResponseCode()) {
            result = StreamUtils.read(connection.getInputStream());
        } else {
            String errorBody = StreamUtils.read(connection.getErrorStream());
            try {
                JSONObject json = new JSONObject(errorBody);
                System.err.println(json.getString("data"));
            } catch (JSONException ex) {
            }
            throw new ConnectException("HttpCode: " + connection.getResponseCode() + "  HttpBody: "
                    + errorBody);
        }
        return result;
    }

    /**
     * Fetches the absolute URL imagePath, not the Wei base, and saves it as picPath + picName +
     * ".jpg", returning that path or null after any exception. Since picPath is concatenated
     * without a separator, "/cache/img/" with "x" gives "/cache/img/x.jpg". Missing folders are
     * created and an existing file is overwritten.
     */
    public static String downloadPic(String imagePath, String picName, String picPath) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        String filePath = null;
        try {
            filePath = picPath + picName + ".jpg";

            conn = (HttpURLConnection) new URL(imagePath).openConnection();

            InputStream is = conn.getInputStream();
            File dir = new File(picPath);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(filePath);
            file.createNewFile();
            os = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            // Bytes move in 1 KB blocks until read reports end of stream with -1.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return filePath;
        } catch (Exception e) {
        } finally {
            // Also runs after the successful return, closing the file and disconnecting in every
            // outcome.
            if (conn != null) {
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * No statements, so calling it has no effect on the parameters or the request.
     */
    public static void showMapData(Bundle bundle) {
    }

    /**
     * 请求方式
     *
     */
    public static enum Verb {
        /**
         * Each constant's name() becomes the HTTP method string, so renaming a constant changes
         * the request sent.
         */
        GET, POST
    }

}
