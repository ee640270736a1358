/*
 * Turns JSON text into an object of the given class through one shared Gson instance; malformed
 * input, including syntax errors, is logged and mapped to null.
 */
package com.library.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ConvertUtil {
    private static final Gson GSON = new Gson();

    /**
     * json转对象，json格式不对时返回null
     */
    public static <T> T toObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtils.log("json parse failed: " + json);
            return null;
        }
    }
}
