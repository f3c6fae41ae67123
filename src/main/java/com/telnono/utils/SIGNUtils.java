/*
 * Builds a request signature from a parameter map and a secret. assembleSign filters and orders
 * the pairs and joins them between two copies of the secret. md5 turns the UTF-8 bytes of that
 * text into uppercase hex.
 */
package com.telnono.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：除 sign 外的非空参数按键排序，secret + k1 + v1 + ... + secret 做 MD5，大写十六进制
 */
public class SIGNUtils {

    public static String assembleSign(Map<String, String> params, String secret) {
        // TreeMap sorts keys in natural String order, so the same parameters give the same
        // signature whatever the input map's order.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null or empty value signs the same as a missing key: {b=2, a=1, c=} with secret s
            // hashes "sa1b2s".
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sorted.put(entry.getKey(), entry.getValue());
        }
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append(secret);
        return md5(sb.toString());
    }

    private static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes positive, and %02X pads each byte to two
                // uppercase digits, so the result is always 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
