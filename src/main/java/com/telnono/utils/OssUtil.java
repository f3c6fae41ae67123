/*
 * Turns an image URL into a sized variant by replacing any query string with a fixed processing
 * parameter.
 */
package com.telnono.utils;

import android.text.TextUtils;

public class OssUtil {
    /**
     * 获取中图路径
     */
    public static String middlePath(String url) {
        // A null or empty URL gives null rather than a bare parameter.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = url;
        // Everything from the first '?' is dropped, so "a.jpg?v=2" becomes
        // "a.jpg?x-oss-process=iis-middle".
        if (url.contains("?")) {
            int index = url.indexOf("?");
            result = result.substring(0, index);
        }
        result += "?x-oss-process=iis-middle";
        return result;
    }

    /**
     * 获取小图路径
     */
    public static String smallPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = url;
        if (url.contains("?")) {
            int index = url.indexOf("?");
            result = result.substring(0, index);
        }
        result += "?x-oss-process=iis-thumb";
        return result;
    }
}
