// Stand-in for xUtils' result holder (com.lidroid.xutils.http.ResponseInfo): a plain stand-in
// carrying the result (for a download, the written file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
