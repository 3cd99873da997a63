/*
 * Application that stores itself in a static field in onCreate, initialises the Utils library, and
 * offers static get and put methods for boolean, int and String values in named private
 * SharedPreferences files.
 */
package com.mh.lbt3.venetian;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 应用入口：初始化工具库，并提供按文件名读写 SharedPreferences 的静态方法。
 */
public class RkApplication extends Application {

    private static RkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else; every static accessor goes through instance, so calling
        // one before onCreate throws NullPointerException.
        instance = this;
        Utils.init(this);
    }

    private static SharedPreferences sp(String fileName) {
        return instance.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(String fileName, String key, boolean defValue) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static void putBooleanValue(String fileName, String key, boolean value) {
        // apply() writes to disk asynchronously, but the new value is visible to the getters at
        // once; the same holds for the other put methods.
        sp(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String fileName, String key, int defValue) {
        return sp(fileName).getInt(key, defValue);
    }

    public static void putIntValue(String fileName, String key, int value) {
        sp(fileName).edit().putInt(key, value).apply();
    }

    public static String getStringValue(String fileName, String key, String defValue) {
        return sp(fileName).getString(key, defValue);
    }

    public static void putStringValue(String fileName, String key, String value) {
        sp(fileName).edit().putString(key, value).apply();
    }
}
