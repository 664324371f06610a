/*
 * Sends HTTP requests to the base URL from GlobalUtils.getServerURL() and returns each response
 * body as a String. getRequest builds every connection with 45-second connect and read timeouts.
 * doGet puts Bundle parameters in the query string, doPost writes them as a form-encoded body,
 * doPostSoap posts a raw SOAP envelope, and doPost4Multipart streams fields and files. Those four
 * all finish in getResponseBody, which turns any status other than 200 into a ConnectException.
 * doPostSoapAndHandlerResponseStr and downloadPic instead catch their failures and return null or
 * the raw text.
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
public class HttpConnectionUtils {
    // 45秒
    private static final int TIME_OUT = 45 * 1000;

    /**
     * 获取请求连接
     * 默认超时为45s
     *
     * @param path 请求地址, 比如"register.php"
     * @param verb {@link HttpConnectionUtils.Verb#GET}/{@link HttpConnectionUtils.Verb#POST}
     * @return HttpURLConnection
     * @ 请求地址有误
     * @ 请求地址有误
     */
    public static HttpURLConnection getRequest(String path, Verb verb) throws MalformedURLException, IOException {
        // 创建Http请求
        URL url = new URL(GlobalUtils.getServerURL() + path);
        // The path is appended to the base URL exactly as given, so it carries any query string,
        // and no slash is inserted. openConnection does not contact the server yet, which is why
        // the timeouts and the method can still be set here.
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
        // A null params becomes an empty Bundle, for which getHttpParams returns "", so the URL is
        // just base plus path. With {a:"1", b:"x y"} the URL becomes path + "?a=1&b=x+y", in the
        // Bundle's key-set order.
        GLog.i("Get 方式:", "[" + GlobalUtils.getServerURL() + path + "]");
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
        GLog.i("Post 方式", "[" + GlobalUtils.getServerURL() + path + "]");
        if (null == params) {
            params = new Bundle();
        }
        showMapData(params);
        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        // setDoOutput has to be set before getOutputStream is called, or getOutputStream throws.
        // The encoded pairs, such as "a=1&b=2", are then written, and the response is read from
        // the same connection.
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
     * @throws TimeoutException
     * @throws IOException
     */
    public static String doPostSoap(String path, String soap) throws TimeoutException, IOException {
        GLog.i("Post Soap 方式", "[" + GlobalUtils.getServerURL() + path + "]");

        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        connection.setDoOutput(true);

        // Headers must be added before getOutputStream, because they go out once the body starts.
        // The same SOAPAction value is sent whatever path is given.
        connection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.addRequestProperty("SOAPAction", "urn:valBJCJUserlogin");

        // 设置开始流数据
        connection.getOutputStream().write(soap.getBytes());
        return getResponseBody(connection);
    }

    /**
     * Posts the SOAP envelope and returns the text of the first ns1:return element, or failing
     * that of the first return element. If the request itself fails, the exception is caught
     * before result is set, so null is returned. If parsing fails or neither element has a child,
     * the raw response is returned, and an empty response returns "". For example, a body holding
     * <ns1:return>{"ok":1}</ns1:return> yields {"ok":1}.
     */
    public static String doPostSoapAndHandlerResponseStr(String path, String soap) throws TimeoutException, IOException {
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
                    // Refusing DOCTYPE declarations, together with not expanding entity references
                    // below, stops the response from defining entities that the parser would
                    // resolve.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持该特性时沿用默认设置
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                StringReader sr = new StringReader(jsonStr);
                InputSource is = new InputSource(sr);
                dom = builder.parse(is);

                // The factory is not namespace-aware by default, so getElementsByTagName matches
                // the literal tag name with its prefix. A response using another prefix falls
                // through to the plain "return" lookup, and if that also misses, result keeps the
                // raw text.
                Node nodeResult = dom.getElementsByTagName("ns1:return").item(0);
                if (null != nodeResult && null != nodeResult.getFirstChild()) {
                    // Only the first child node's value is taken. If that child is an element
                    // rather than text, getNodeValue gives null and null is returned.
                    result = nodeResult.getFirstChild().getNodeValue();
                } else {
                    nodeResult = dom.getElementsByTagName("return").item(0);
                    if (null != nodeResult && null != nodeResult.getFirstChild()) {
                        result = nodeResult.getFirstChild().getNodeValue();
                    }
                }

            } else {
                // This throw is caught just below, so an empty response returns result, which
                // already holds that same empty string.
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
        // Text fields are written first, then files, then the closing boundary. A null files
        // Bundle adds no file parts, because appendSpecial returns at once.
        GLog.i("doPost4Multipart 方式", "[" + GlobalUtils.getServerURL() + path + "]");
        if (null == params) {
            params = new Bundle();
        }
        showMapData(params);
        showMapData(files);
        // 创建Http请求
        HttpURLConnection connection = getRequest(path, Verb.POST);
        connection.setDoOutput(true);
        // The header declares DATA_BOUNDARY. ParamsUtils writes the delimiter and closing lines,
        // which carry the same digits, between and after the parts.
        connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + ParamsUtils.DATA_BOUNDARY);

        // Try-with-resources closes the stream after the final flush. On any write failure the
        // connection is dropped and the exception goes to the caller, so no response is read.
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
        // Only status 200 counts as success. Any other code, including 201 or 204, reads the error
        // stream and throws ConnectException carrying the code and body. A null error stream is
        // replaced by StreamUtils.read's fixed JSON text. The "data" field is printed to stderr
        // only when the error body parses as JSON with that field; otherwise the parse error is
        // ignored and the exception is still thrown.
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
     * Downloads imagePath, an absolute URL not joined to the server base, into picPath + picName +
     * ".jpg" and returns that path, or null on any exception. picPath is concatenated directly, so
     * it needs a trailing separator: "/data/pics/" and "a" give "/data/pics/a.jpg". The directory
     * is created if missing, and an existing file is truncated by FileOutputStream.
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
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return filePath;
        } catch (Exception e) {
        } finally {
            // The finally block runs after the return above as well, so the connection and file
            // stream are released on both success and failure.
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
     * The body is empty, so the calls from the request methods leave the parameters and the
     * request unchanged.
     */
    public static void showMapData(Bundle bundle) {
    }

    /**
     * 请求方式
     *
     */
    public static enum Verb {
        /**
         * setRequestMethod receives name() of each constant, so the constant names must match the
         * HTTP method words exactly.
         */
        GET, POST
    }

}
