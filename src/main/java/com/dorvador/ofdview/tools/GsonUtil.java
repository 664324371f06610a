package com.dorvador.ofdview.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from the engine. Field names are written as they are declared; a class registers
 * its own writer with put(new TAW<Type>() {...}).
 */
public class GsonUtil {
    private static final GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
    private static Gson gson = builder.create();

    /**
     * A type adapter whose type is the type argument it is declared with; reading skips the value.
     */
    public abstract static class TAW<T> extends TypeAdapter<T> {
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        @Override
        public T read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }

    public static synchronized void put(TAW<?> adapter) {
        builder.registerTypeAdapter(adapter.type, adapter);
        gson = builder.create();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static Map<String, Object> toMaps(String json) {
        Map<String, Object> map = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return map == null ? new HashMap<String, Object>() : map;
    }

    public static <T> List<T> toArrayList(String json, Class<T[]> clazz) {
        T[] array = gson.fromJson(json, clazz);
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /** The open settings of a file of the given type ("OFD", "PDF"...). */
    public static String getFileTypeJson(String fileType) {
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", fileType == null ? "" : fileType.toUpperCase());
        return gson.toJson(map);
    }
}
