/*
 * Stand-in server (not the real back end): the records, one JSON file a part under
 * stubs/server/data/, read at start and kept in memory; the routes change them in place.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class Store {
    private final Path dir;
    private final Map<String, JsonObject> parts = new HashMap<>();

    Store(Path dir) {
        this.dir = dir;
    }

    /** The records of one part, from data/<part>.json (an empty object when there is no file). */
    public synchronized JsonObject data(String part) {
        return parts.computeIfAbsent(part, p -> {
            Path f = dir.resolve(p + ".json");
            try {
                return Files.exists(f) ? JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Shorthand for data(part).get(key). */
    public JsonElement get(String part, String key) {
        return data(part).get(key);
    }
}
