package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDImage;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;
import com.dorvador.ofdview.document.models.graphic.OFDVideo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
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
    private static final GsonBuilder builder = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(GraphicUnit.class, new GraphicUnitReader());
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

    /**
     * A page object is read as the class its "Type" names (path, text, image, video), any other
     * as a plain GraphicUnit.
     */
    private static class GraphicUnitReader implements JsonDeserializer<GraphicUnit> {
        @Override
        public GraphicUnit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement type = json.isJsonObject() ? json.getAsJsonObject().get("Type") : null;
            String name = type == null || type.isJsonNull() ? "" : type.getAsString();
            Class<? extends GraphicUnit> clazz;
            if (GraphicUnit.PATH.equals(name)) {
                clazz = OFDPath.class;
            } else if (GraphicUnit.TEXT.equals(name)) {
                clazz = OFDTextbox.class;
            } else if (GraphicUnit.IMAGE.equals(name)) {
                clazz = OFDImage.class;
            } else if (GraphicUnit.VIDEO.equals(name)) {
                clazz = OFDVideo.class;
            } else {
                return new Gson().fromJson(json, GraphicUnit.class);
            }
            return context.deserialize(json, clazz);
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
