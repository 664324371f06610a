/*
 * Stand-in server (not the real back end): one request as the routes see it.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    /** The host the app named, e.g. "ms.company.example". */
    public final String host;
    /** The path after the host, e.g. "/auths/login". */
    public final String path;
    public final Map<String, String> query;
    public final String body;
    public final Map<String, List<String>> headers;

    Request(String method, String host, String path, String rawQuery, String body, Map<String, List<String>> headers) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = form(rawQuery);
        this.body = body;
        this.headers = headers;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A query parameter, else a form field of the body, else null. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return form(body).get(name);
    }

    /** The body read as JSON (an empty object when the body is no JSON, e.g. a SOAP envelope or a form). */
    public JsonElement json() {
        String text = body == null ? "" : body.trim();
        return text.startsWith("{") || text.startsWith("[") ? JsonParser.parseString(text) : new com.google.gson.JsonObject();
    }

    /** The text of the first element with this local name in an XML (SOAP) body, or null. */
    public String xml(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", java.util.regex.Pattern.DOTALL)
                .matcher(body == null ? "" : body);
        return m.find() ? m.group(1) : null;
    }

    public boolean is(String method, String path) {
        return this.method.equalsIgnoreCase(method) && this.path.equals(path);
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty() || s.trim().startsWith("{") || s.trim().startsWith("<")) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
