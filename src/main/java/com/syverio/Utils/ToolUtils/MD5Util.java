/*
 * Hashes the UTF-8 bytes of str with MD5 and writes each of the 16 digest bytes as two lowercase
 * hex digits.
 */
package com.syverio.Utils.ToolUtils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Util {

    /**
     * 返回 32 位小写的 MD5 十六进制串
     */
    public static String getMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps the value in 0..255, so a byte of -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str throws inside the try and comes out wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
