/*
 * Holds the shared request settings and builds the signed parameter map for each API call. Builder
 * collects the method name and the caller's fields. create then stamps the common fields, adds the
 * token when one is set, and signs the map last. postUrl picks the debug or release address
 * according to isDebug.
 */
package com.telnono.iis.net.http;

import android.text.TextUtils;

import com.telnono.utils.DateFormatUtil;
import com.telnono.utils.SIGNUtils;
import com.telnono.utils.logger.Log4AUtil;

import java.util.Date;
import java.util.HashMap;

public class GoConfig {
    // The setting iis.server (a system property) points both addresses at another server.
    static final String URL = System.getProperty("iis.server", "http://api.insect.example/rest");
    public static final String DEBUG_URL = System.getProperty("iis.server", "http://203.0.113.43:48680/rest");
    /**
     * Session token; when it is non-empty, create adds it as user_token, so it also enters the
     * signature.
     */
    public static String tk = "";
    public static String appKey = "YOUR_APP_KEY";
    private static String version = "v1.0";
    public static boolean isDebug = false;

    /**
     * is DebugModel
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Writes the static version, so the change applies to every later create, not just to this
     * instance.
     */
    public GoConfig version(String version) {
        GoConfig.version = version;
        return this;
    }

    public static class Builder {
        HashMap<String, String> map = new HashMap<>();
        String method;

        public Builder method(String method) {
            this.method = method;
            map.put("method", method);
            return this;
        }

        public Builder put(String key, String value) {
            map.put(key, value);
            return this;
        }

        public HashMap<String, String> create() throws Exception {
            // method(...) is the only required call; without it, create produces no map.
            if (!map.containsKey("method")) {
                throw new Exception("无有效method");
            }
            // The timestamp pattern gives fourteen digits, from the year down to the second.
            map.put("timestamp", DateFormatUtil.formatDate(new Date(), "yyyyMMddHHmmss"));
            map.put("app_key", appKey);
            map.put("format", "json");
            map.put("version", version);
            if (!TextUtils.isEmpty(tk)) map.put("user_token", tk);
            // The sign is computed over every entry put so far and only then added, so it never
            // covers itself; any entry put into the returned map afterwards is left unsigned.
            String sign = SIGNUtils.assembleSign(map, "YOUR_SIGN_SECRET");
            map.put("sign", sign);
            return map;
        }
    }

    public static String postUrl() {
        if (isDebug) Log4AUtil.info("-------- DEBUG_URL=" + DEBUG_URL);
        else Log4AUtil.info("-------- URL=" + URL);
        return isDebug ? DEBUG_URL : URL;
    }
}
