/*
 * Listener for an OSS request that receives either the result or, on failure, the client-side and
 * service-side exceptions.
 */
package com.telnono.iis.net.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface Callback<Request,Result> {
    void onSuccess(Request request, Result result);
    void onFailure(Request request, ClientException clientExcepion, ServiceException serviceException);
}
