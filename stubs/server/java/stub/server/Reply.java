/*
 * Stand-in server (not the real back end): one answer.
 */
package stub.server;

import com.google.gson.Gson;

public class Reply {
    public final int status;
    public final String contentType;
    public final String body;
    /** What is sent: the body's UTF-8 bytes, or a file's bytes. */
    public final byte[] bytes;

    public Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private Reply(String contentType, byte[] bytes) {
        this.status = 200;
        this.contentType = contentType;
        this.body = "";
        this.bytes = bytes;
    }

    /** A file's bytes as they are (a PDF, a picture). */
    public static Reply file(String contentType, byte[] bytes) {
        return new Reply(contentType, bytes);
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", value instanceof String ? (String) value : new Gson().toJson(value));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text);
    }

    public static Reply xml(String xml) {
        return new Reply(200, "text/xml; charset=utf-8", xml);
    }

    public static Reply error(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text);
    }
}
