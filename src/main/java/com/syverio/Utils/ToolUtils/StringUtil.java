package com.syverio.Utils.ToolUtils;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

/**
 * 字符串与 json 取值工具
 */
public class StringUtil {

    /**
     * 取 json 中 key 对应的字符串，没有该 key 或值为 null 时返回 ""
     */
    public static String parseStringJson(JSONObject json, String key) {
        String value = json.getString(key);
        return value == null ? "" : value;
    }

    /**
     * 取 json 中 key 对应的整数，没有该 key 或值为 null 时返回 -1
     */
    public static int parseIntJson(JSONObject json, String key) {
        Integer value = json.getInteger(key);
        return value == null ? -1 : value;
    }

    /**
     * 取 json 中 key 对应的字符串，没有该 key 或值为空时返回 targetString
     */
    public static String parseStringReturnTargetString(JSONObject json, String key, String targetString) {
        String value = json.getString(key);
        return (value == null || value.length() == 0) ? targetString : value;
    }

    /**
     * 路径或网址中最后一个 "/"（或 "\"）后面的文件名
     */
    public static String getLastFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }

    /**
     * 十六进制字符串转为字节数组，如 "aabbccddeeff" -> 6 个字节；空串返回 null
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexString.charAt(2 * i), 16);
            int low = Character.digit(hexString.charAt(2 * i + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * 从 offset 开始的 length 个字节按高位在前拼成 long，
     * 如 MAC/BSSID aa:bb:cc:dd:ee:ff -> 0xaabbccddeeff
     */
    public static long bytes2Long(byte[] bytes, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
