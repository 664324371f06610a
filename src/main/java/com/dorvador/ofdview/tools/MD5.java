/*
 * Computes MD5 digests with java.security.MessageDigest and formats them as hex. Any exception,
 * whether from an unreadable file or a null string, yields null.
 */
package com.dorvador.ofdview.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a file or a string as 32 lower-case hex digits (null when the file can't be read).
 */
public class MD5 {
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks; read returns -1 at end of file, which ends the
            // loop.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringMd5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        // %02x keeps the leading zero and prints a negative byte as unsigned: (byte) -1 becomes
        // ff.
        for (byte b : digest) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
