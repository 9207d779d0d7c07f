/*
 * Wraps one cached SharedPreferences file named "user_info" with typed getters and setters. init
 * opens the file on first use and keeps it in a static field. Every other method calls init with
 * common.applicationContext, which must be set before the first call. Reads return a fixed default
 * when a key is absent, and each write commits synchronously on the calling thread.
 */
package com.syverio.Utils.ToolUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syverio.common;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * SharedPreferences 工具类
 * 
 */
public class SPUtil {
	
	/**
	 * Null until the first init. After that, init returns this instance whatever Context it is
	 * given.
	 */
	private static SharedPreferences userInfo = null;
	
	/**
	 * sharedpreference 初始化
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences init(Context context) {
		if (userInfo == null) {
			userInfo = context.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
		}
		return userInfo;
	}

	/**
	 * 获取存储的String型值
	 * @param key
	 * @return
	 */
	public static String getStringValue(String key) {
		// Missing keys give null here, 0 for long and int, and false for boolean, so a stored 0 or
		// false can't be told apart from an absent key without containsKey.
		return init(common.applicationContext).getString(key, null);
	}

	/**
	 * 获取存储的long型值
	 * @param key
	 * @return
	 */
	public static long getLongValue(String key) {
		return init(common.applicationContext).getLong(key, 0);
	}

	/**
	 * 获取存储的boolean型值
	 * @param key
	 * @return
	 */
	public static boolean getBooleanValue(String key) {
		return init(common.applicationContext).getBoolean(key, false);
	}

	/**
	 * 获取存储的int型值
	 * @param key
	 * @return
	 */
	public static int getIntValue(String key) {
		return init(common.applicationContext).getInt(key, 0);
	}

	// /////////////////////////记录数据////////////////////////////////

	/**
	 * 记录用户的信息
	 * @param map用户的信息
	 */
	public static void recordUserMoreInfo(Map<String,String> map) {
		SharedPreferences.Editor editor = init(common.applicationContext).edit();
		// Keys and values are paired by stepping the keySet and values iterators of the same map
		// together, and the editor commits once at the end, so all entries land in one write.
		Iterator<String> it = map.keySet().iterator();
		Iterator<String> itvalue = map.values().iterator();
		while(it.hasNext()){
			String key = it.next();
			String value = itvalue.next();
			editor.putString(key, value);
		}
		editor.commit();
	}

	
	/**
	 * 记录保存文字信息
	 * @param key
	 * @param value
	 */
	public static void recordStringValue(String key, String value) {
		SharedPreferences.Editor editor = init(common.applicationContext).edit();
		editor.putString(key, value);
		// commit writes synchronously and returns a success flag, which these record methods do
		// not check.
		editor.commit();
	}

	/**
	 * 记录保存int信息
	 * @param key
	 * @param value
	 */
	public static void recordIntValue(String key, int value) {
		SharedPreferences.Editor editor = init(common.applicationContext).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 记录保存boolean信息
	 * @param key
	 * @param value
	 */
	public static void recordBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = init(common.applicationContext).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 记录保存long信息
	 * @param key
	 * @param value
	 */
	public static void recordLongValue(String key, Long value) {
		SharedPreferences.Editor editor = init(common.applicationContext).edit();
		// value is unboxed here, so a null Long throws NullPointerException.
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 判断sp中是否已经存在该key
	 * @param key
	 * @return
	 */
	public static boolean containsKey(String key) {
		return init(common.applicationContext).contains(key);
	}
	
}
