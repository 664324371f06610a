/*
 * Reads an input stream to its end and returns the bytes as a String.
 */
package com.norviza.pushchat.net.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流处理工具类
 *
 */
public class StreamUtils {
    /**
     * 从流中读取所有内容
     *
     * @param in 输入流
     * @return
     * @ 网络异常
     */
    public static String read(InputStream in) throws IOException {
        // A null stream, which getErrorStream can return, yields this fixed JSON text instead of
        // throwing.
        if (null == in) {
            return "{\"state\":0}";
        }

        byte[] buf = new byte[2048];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int len = 0; (len = in.read(buf)) != -1;) {
            out.write(buf, 0, len);
        }
        // toString decodes the bytes with the platform default charset.
        String msg = out.toString();
        in.close();
        out.close();
        return msg;
    }

}
