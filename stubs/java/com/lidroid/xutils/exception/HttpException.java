// Stand-in for xUtils' request failure (com.lidroid.xutils.exception.HttpException): a plain
// stand-in carrying the failure's message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
