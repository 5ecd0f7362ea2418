/*
 * Wraps one shared Gson instance for all JSON in and out; parse failures are logged and return
 * null instead of throwing.
 */
package com.qq.e.o.utils;

import com.google.gson.Gson;

import java.lang.reflect.Array;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Returns null when the text is not valid JSON for the class.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            ILog.p(e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(String json, Class<T> clazz) {
        // Builds the array class, e.g. AdInfo[], from a zero-length instance so Gson can parse a
        // JSON array into it.
        return (T[]) parseObject(json, Array.newInstance(clazz, 0).getClass());
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
