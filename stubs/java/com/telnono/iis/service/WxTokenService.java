// Stand-in for WeChat's token server (the OAuth2 access_token exchange that
// WXEntryActivity.getToken calls): a plain stand-in served on IisRpcService's HTTP server under
// PATH. It answers a code with an access_token, expires_in and an openid derived from the code
// (the same code gives the same openid); a missing code gets WeChat's error shape.
package com.telnono.iis.service;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class WxTokenService implements HttpHandler {
    static final String PATH = "/sns/oauth2/access_token";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Fields may come in the query (as WeChat documents them) or as a form (as the app posts).
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : ((query == null ? "" : query) + "&"
                    + new String(IisRpcService.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String code = params.get("code");
            JSONObject answer = code == null || code.isEmpty()
                    ? new JSONObject().fluentPut("errcode", 41008).fluentPut("errmsg", "missing code")
                    : new JSONObject().fluentPut("access_token", UUID.randomUUID().toString())
                    .fluentPut("expires_in", 7200).fluentPut("refresh_token", UUID.randomUUID().toString())
                    .fluentPut("scope", "snsapi_userinfo")
                    .fluentPut("openid", "wx-" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)));
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
