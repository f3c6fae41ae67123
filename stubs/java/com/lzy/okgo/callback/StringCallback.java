// Stand-in for OkGo's text callback (com.lzy.okgo.callback.StringCallback): a plain stand-in
// whose converted body is the response text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
