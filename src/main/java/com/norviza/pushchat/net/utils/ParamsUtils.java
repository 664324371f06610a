/*
 * Encodes Bundle parameters for HTTP. getHttpParams and getHttpBody produce form-encoded key=value
 * pairs joined by "&" for a query string or a POST body. appendNormal and appendSpecial write
 * multipart/form-data parts straight to an output stream. The multipart constants are templates
 * whose ${...} placeholders are filled by String.replace, and every part ends with ENTER so the
 * next delimiter starts on its own line.
 */
package com.norviza.pushchat.net.utils;

import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 参数处理工具类
 *
 */
public class ParamsUtils {
    // POST请求参数参数分割符
    public static final String PAIR_SEPARATOR = "=";
    public static final String PARAM_SEPARATOR = "&";

    // POST请求上传文件标识符
    public static final String DATA_PREVIOUS_BOUNDARY = "-----------------------------265001916915724";
    /**
     * This is the boundary declared in the Content-Type header. The delimiter above and the
     * closing line below carry the same digits with more leading dashes, and the closing line ends
     * in "--".
     */
    public static final String DATA_BOUNDARY = "---------------------------265001916915724";
    public static final String DATA_END_BOUNDARY = "-----------------------------265001916915724--";
    /**
     * CRLF line ending; two in a row end a part's headers and start its data.
     */
    public static final String ENTER = "\r\n";
    public static final String NORMAL_PARAM = "Content-Disposition: form-data; name=\"${name}\"";
    public static final String SPECIAL_PARAM = "Content-Disposition: form-data; name=\"${name}\"; filename=\"${localFile}\"";
    public static final String MIME_TYPE = "Content-Type: ${type}";

    /**
     * 获取一个请求参数
     *
     * @param params 参数
     * @return 请求路径
     */
    public static String getHttpParams(Bundle params) {
        // Every pair is written with a leading "&", then the first character is cut off and "?" is
        // put in front. {a:"1", b:null} gives "&a=1&b" and then "?a=1&b"; a key with a null value
        // gets no "=". A null or empty Bundle returns "", leaving the path bare.
        if (params != null && 0 != params.size()) {
            StringBuffer sb = new StringBuffer(params.size() * 20);
            String key;
            for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                sb.append(ParamsUtils.PARAM_SEPARATOR);
                sb.append(formURLEncode(key));
                if (params.get(key) != null) {
                    sb.append(ParamsUtils.PAIR_SEPARATOR);
                    sb.append(formURLEncode(params.get(key).toString()));
                }
            }
            return "?" + sb.toString().substring(1);
        } else {
            return "";
        }
    }

    /**
     * 获取POST请求体
     *
     * @param params 参数
     * @return
     * @ 网络异常
     */
    public static byte[] getHttpBody(Bundle params) {
        // Same pairs as getHttpParams without the "?", so {a:"1"} becomes the bytes of "a=1".
        // URLEncoder output is plain ASCII, so the charset used by getBytes does not change it.
        if (params == null || 0 == params.size()) {
            return "".getBytes();
        }
        StringBuffer sb = new StringBuffer(params.size() * 20);
        String key;
        for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            sb.append(ParamsUtils.PARAM_SEPARATOR);
            sb.append(formURLEncode(key));
            if (params.get(key) != null) {
                sb.append(ParamsUtils.PAIR_SEPARATOR);
                sb.append(formURLEncode(params.get(key).toString()));
            }
        }
        return sb.toString().substring(1).getBytes();
    }

    /**
     * Form encoding, so a space becomes "+" and "é" becomes "%C3%A9". UTF-8 is a charset every
     * Java platform must support, so the catch is not reached in practice.
     */
    public static String formURLEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("Cannot find specified encoding: " + "UTF-8", ex);
        }
    }

    /**
     * 设置文本数据
     *
     * @param output HttpPost数据
     * @param params 参数
     * @ 异常
     */
    public static void appendNormal(OutputStream output, Bundle params) throws IOException {
        // Each entry becomes: delimiter, CRLF, Content-Disposition header, blank line, value text,
        // CRLF. Values are converted with toString, so each value must be non-null.
        if (null == params) {
            return;
        }
        String key;
        for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            // 参数分割符
            output.write(ParamsUtils.DATA_PREVIOUS_BOUNDARY.getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            // 参数
            output.write(ParamsUtils.NORMAL_PARAM.replace("${name}", key).getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            output.write(params.get(key).toString().getBytes("UTF-8"));
            // 截行
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
        }
    }

    /**
     * 设置文件数据
     *
     * @param output HttpPost数据
     * @param params 文件参数
     * @ 网络异常
     */
    public static void appendSpecial(OutputStream output, Bundle params) throws IOException {
        // Values are local file paths. Each file is copied in 1 KB chunks after a header whose
        // filename is always "2.jpg" and whose Content-Type comes from getMIMEType. A copy failure
        // is rethrown as an IOException with the same message, and the finally block closes the
        // file either way. A missing file throws FileNotFoundException after its headers have
        // already been written.
        if (null == params) {
            return;
        }
        String key;
        for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            // 参数分割符
            output.write(ParamsUtils.DATA_PREVIOUS_BOUNDARY.getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            // 参数
            output.write(ParamsUtils.SPECIAL_PARAM.replace("${name}", key).replace("${localFile}", "2.jpg").getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            // 类型
            output.write(ParamsUtils.MIME_TYPE.replace("${type}", getMIMEType(params.getString(key))).getBytes
                    ("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
            // 数据
            FileInputStream fileInput = new FileInputStream(params.getString(key));
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fileInput.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            } finally {
                fileInput.close();
            }
            // 截行
            output.write(ParamsUtils.ENTER.getBytes("UTF-8"));
        }
    }

    /**
     * 获得文件的MIME类型，目前固定返回image/jpeg
     *
     * @param filePath 文件路径
     */
    public static String getMIMEType(String filePath) {
        // The path is ignored, so every uploaded file is labelled image/jpeg.
        return "image/jpeg";
    }
}
