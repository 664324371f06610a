/*
 * Stand-in server (not the real back end): a small HTTP server on this machine that answers the
 * paths the app calls with the records under stubs/server/data/. The app reaches it through the
 * system property "pushchat.server": an address http(s)://HOST/path becomes <server>/HOST/path.
 * An address /files/NAME on any host that no part answers is the file data/files/NAME (the
 * attachments and pictures that the records name).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    public static final String SETTING = "pushchat.server";
    private static final String[] PARTS = {"Core", "Account", "Bill", "Finance", "Hr", "Complaint",
            "Material", "Marketing", "Subject"};
    private static StubServer shared;

    private final HttpServer http;
    public final Store store;
    private final Path files;
    private final List<Routes> routes = new ArrayList<>();
    /** What was asked, newest last: "METHOD /host/path?query". */
    public final List<String> log = new ArrayList<>();

    private StubServer(int port, Path data) throws IOException {
        store = new Store(data);
        files = data.resolve("files").toAbsolutePath().normalize();
        for (String part : PARTS) {
            try {
                routes.add((Routes) Class.forName("stub.server." + part + "Routes").getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // a part without a Routes class answers no path
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, dataDir());
    }

    /** One server for the whole test JVM, with the setting pointed at it. */
    public static synchronized StubServer startForTest() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty(SETTING, shared.url());
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static Path dataDir() {
        String dir = System.getProperty("pushchat.server.data");
        return dir != null ? Paths.get(dir) : Paths.get("stubs", "server", "data");
    }

    /** The file of data/files/ with this name, or null when there is none. */
    private Reply file(String name) throws IOException {
        Path f = files.resolve(name).normalize();
        if (!f.startsWith(files) || !Files.isRegularFile(f)) {
            return null;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(f.getFileName().toString());
        return Reply.file(type != null ? type : "application/octet-stream", Files.readAllBytes(f));
    }

    private void serve(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getRawPath();
        String[] split = full.substring(1).split("/", 2);
        String host = split[0];
        String path = "/" + (split.length > 1 ? split[1] : "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(ex.getRequestMethod(), host, java.net.URLDecoder.decode(path, StandardCharsets.UTF_8),
                ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders());
        synchronized (log) {
            log.add(ex.getRequestMethod() + " " + full + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
        }
        Reply reply = null;
        try {
            synchronized (store) {
                for (Routes r : routes) {
                    reply = r.handle(request, store);
                    if (reply != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        if (reply == null && path.startsWith("/files/")) {
            reply = file(path.substring("/files/".length()));
        }
        if (reply == null) {
            reply = Reply.error(404, "no such path: " + host + path);
        }
        byte[] bytes = reply.bytes;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
