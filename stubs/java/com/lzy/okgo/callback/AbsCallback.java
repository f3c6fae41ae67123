// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback): a plain stand-in.
// PostRequest calls convertResponse on the OkHttp worker thread, then onSuccess or onError on the
// main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) exception.printStackTrace();
    }
}
