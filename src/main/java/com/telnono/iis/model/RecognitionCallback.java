/*
 * Listener contract for a recognition run: start, float progress updates, success with the result
 * list and response, and failure.
 */
package com.telnono.iis.model;

import com.telnono.iis.pojo.IdentifiesRes;
import com.telnono.iis.pojo.ResultIdentifies;

import java.util.List;

public interface RecognitionCallback {
    void onStart();
    void onProgress(float progress);
    void onSuccess(List<ResultIdentifies> resultIdentifies, IdentifiesRes iisRpcRes);
    void onFail();
}
