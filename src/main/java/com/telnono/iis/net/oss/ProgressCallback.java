/*
 * Adds progress reports, giving the current and total size, to the OSS listener.
 */
package com.telnono.iis.net.oss;

public interface ProgressCallback<Request,Result> extends Callback<Request,Result> {
    void onProgress(Request request, long currentSize, long totalSize);
}
