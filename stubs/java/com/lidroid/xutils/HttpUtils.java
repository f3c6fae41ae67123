// Stand-in for xUtils' HTTP helper (com.lidroid.xutils.HttpUtils): a small working replacement
// handing the download on to OkHttp. The body is written to the named file; onStart, onLoading
// (at most once a second, and once at the end), then onSuccess or onFailure arrive on the main
// thread. The app deletes a partial file before downloading and installs from the path it named,
// so the resume and rename flags change nothing here.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long RATE = 1000;

    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(target);
        main.post(callback::onStart);
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(main, callback, new HttpException(response.code() + " " + response.message()));
                        return;
                    }
                    final long total = response.body().contentLength();
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                    long current = 0;
                    long last = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - last >= RATE) {
                                last = now;
                                final long done = current;
                                main.post(() -> callback.onLoading(total, done, false));
                            }
                        }
                    }
                    final long done = current;
                    main.post(() -> {
                        callback.onLoading(total, done, false);
                        callback.onSuccess(new ResponseInfo<>(file));
                    });
                } catch (IOException e) {
                    fail(main, callback, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<File> callback,
                             final HttpException error) {
        main.post(() -> callback.onFailure(error, error.getMessage()));
    }
}
