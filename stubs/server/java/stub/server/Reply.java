/*
 * Stand-in server (not the real back end): one answer.
 */
package stub.server;

import com.google.gson.Gson;

public class Reply {
    public final int status;
    public final String contentType;
    public final String body;
    /** The bytes sent instead of body (a picture), or null. */
    public final byte[] bytes;

    public Reply(int status, String contentType, String body) {
        this(status, contentType, body, null);
    }

    private Reply(int status, String contentType, String body, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.bytes = bytes;
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, "", bytes);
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
