package com.mh.lbt3.venetian.utils;

import com.google.gson.Gson;

/**
 * 共用一个 Gson 的 JSON 工具。
 */
public class GsonImpl {

    private static final GsonImpl INSTANCE = new GsonImpl();
    private final Gson gson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
