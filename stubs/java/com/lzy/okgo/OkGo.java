// Stand-in for OkGo's entry point (com.lzy.okgo.OkGo): a small working replacement that hands
// the request on to OkHttp through PostRequest.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
