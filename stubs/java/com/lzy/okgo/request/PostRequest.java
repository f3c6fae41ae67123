// Stand-in for OkGo's POST request (com.lzy.okgo.request.PostRequest): a small working replacement
// handing the work on to OkHttp. Fields go form-urlencoded; with a file field the body is
// multipart/form-data. The callback's convertResponse runs on the OkHttp worker thread; onSuccess
// or onError is then posted to the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /** Only NO_CACHE is used, which is a plain network request. */
    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public PostRequest<T> params(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /** As in OkGo, a null value is left out. */
    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    /**
     * Only onSuccess or onError is called here, whereas OkGo also calls the callback's onStart
     * before the request and onFinish after it.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(body()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onError(com.lzy.okgo.model.Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(com.lzy.okgo.model.Response.success(body)));
                } catch (final Throwable t) {
                    main.post(() -> callback.onError(com.lzy.okgo.model.Response.<T>error(t)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null) type = "application/octet-stream";
            multipart.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type), file));
        }
        return multipart.build();
    }
}
