package com.draroro.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One shared Gson for the app.
 */
public final class JsonUtils {
    /**
     * Public, so callers may use the shared Gson directly.
     */
    public static final Gson serializer = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object o) {
        return serializer.toJson(o);
    }

    /**
     * Null for null or empty text and for text that is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> c) {
        // Gson's syntax and I/O errors extend JsonParseException, so malformed text also yields
        // null rather than an exception.
        try {
            return serializer.fromJson(json, c);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
