/*
 * Keeps one eagerly created Gson behind a static singleton for turning JSON text into objects.
 */
package com.mh.lbt3.venetian.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 共用一个 Gson 的 JSON 工具。
 */
public class GsonImpl {

    private static final GsonImpl INSTANCE = new GsonImpl();
    private final Gson gson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    /** 空文本或不是该对象的 JSON 都返回 null */
    public <T> T toObject(String json, Class<T> clazz) {
        // Gson's syntax errors extend JsonParseException, so malformed text is caught here as well
        // as type mismatches.
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
