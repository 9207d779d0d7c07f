/*
 * Wraps one SharedPreferences file held in a static field. Each constructor call swaps that field,
 * so the static put/get/contains and the instance getAll/remove all act on the file most recently
 * opened, whichever instance is used. Calling a static method before any instance exists throws
 * NullPointerException.
 */
package com.syverio.Utils.ToolUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 以 fileName（用户 id）为文件名的 SharedPreferences，记录看书的统计数据。
 * put/get/contains 作用于最近一次 new 出来的文件。
 */
public class SharedPreferencesHelper {
    private static SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // commit writes synchronously; its boolean success result is ignored.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }
}
