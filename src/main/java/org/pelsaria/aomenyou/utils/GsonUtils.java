/*
 * Parses JSON text into a given class using one shared Gson instance.
 */
package org.pelsaria.aomenyou.utils;

import com.google.gson.Gson;

/**
 * 描述：json解析
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
