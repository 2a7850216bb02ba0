/*
 * Turns JSON text into an instance of the given class with one shared Gson.
 */
package com.melbevik.jxtt.utils;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
