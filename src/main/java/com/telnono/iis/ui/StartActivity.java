/*
 * Runs the splash screen: it shows a start picture, refreshes the stored picture in the
 * background, and routes to login or to the main screen depending on a saved token. onCreate picks
 * the picture and starts getStartPic. It then either schedules GO_HOME on mHandler after three
 * seconds or posts a token refresh, and both callbacks of that refresh go to MainActivity.
 * getStartPic and downLoadImg share savePath and the ACache keys picpath and picid. Those keys are
 * written only after a full download, so a new picture appears on a later start rather than the
 * current one.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.AdvertiseResp;
import com.telnono.iis.pojo.LoginRes;
import com.telnono.utils.ACache;
import com.telnono.utils.PreferenceUtils;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class StartActivity extends BaseActivity {

    private static final int GO_HOME = 1000;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Folder on external storage for downloaded start pictures; downLoadImg appends the last URL
     * segment to it.
     */
    private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/adverPics/";

    private ImageView mImageView;

    /**
     * Main-thread handler; the only message it handles, GO_HOME, is sent by init and cleared in
     * onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
            }
        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //内容
        setContentView(R.layout.activity_start);
        mImageView = (ImageView) findViewById(R.id.iv_start);

        // The token can live in two places: shared preferences under "sharedb", and ACache under
        // "tk". If either one is set, the user counts as logged in.
        String tk = PreferenceUtils.readString(context, "sharedb", "tk", "");
        String picPath = ACache.get().getAsString("picpath");
        String tkTemp = ACache.get().getAsString("tk");
        LogUtils.v("-----------------tk=" + (TextUtils.isEmpty(tk) ? "empty" : "set"));
        LogUtils.v("-----------------picpath=" + picPath);
        LogUtils.v("-----------------tk_temp=" + (TextUtils.isEmpty(tkTemp) ? "empty" : "set"));

        // A cached picture is shown only if its path is recorded and the file still exists;
        // otherwise the bundled bk_start image is used.
        if (!TextUtils.isEmpty(picPath)) {
            File file = new File(picPath);
            if (file.exists()) {
                Picasso.with(context).load(file).into(mImageView);
            } else Picasso.with(context).load(R.drawable.bk_start).into(mImageView);
        } else Picasso.with(context).load(R.drawable.bk_start).into(mImageView);

        getStartPic();
        // 没有保存的登录令牌时延时进入登录页，否则先刷新令牌
        if (TextUtils.isEmpty(tk) && TextUtils.isEmpty(tkTemp)) {
            init();
        } else {
            // The preferences value wins when both are set.
            GoConfig.tk = TextUtils.isEmpty(tk) ? tkTemp : tk;
            try {
                PostRequest request = OkGo.<LoginRes>post(GoConfig.postUrl()).cacheMode(CacheMode.NO_CACHE);
                GoConfig.Builder builder = new GoConfig.Builder()
                        .method("com.telnono.iis.service.IisRpcService/refreshtk");
                request.params(builder.create());
                request.execute(new BaseCallback<LoginRes>() {
                    @Override
                    public void onSuccess(LoginRes res) {
                        Log4AUtil.info("-----success");
                        // The refreshed token replaces the old one in GoConfig and in both stores,
                        // so the next start finds it in either place.
                        GoConfig.tk = res.getT().getUserToken();
                        ACache.get().put("tk", GoConfig.tk);
                        PreferenceUtils.write(context, "sharedb", "tk", GoConfig.tk);
                        goMain();
                    }

                    @Override
                    public void onFailed(String error) {
                        Log4AUtil.info("-----err" + error);
                        ToastUtil.showS("网络异常");
                        // A failed refresh still opens the main screen, with the old token kept in
                        // GoConfig.tk.
                        goMain();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                goHome();
            }
        }

    }

    private void goMain() {
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void goHome() {
        Intent i = new Intent(StartActivity.this, LoginActivity.class);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void init() {
        // Used only when no token exists; the three-second delay keeps the splash visible before
        // the login screen opens.
        mHandler.sendEmptyMessageDelayed(GO_HOME, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early drops the pending GO_HOME.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getStartPic() {
        try {
            PostRequest request = OkGo.<AdvertiseResp>post(GoConfig.postUrl()).cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/advert");
            request.params(builder.create());
            request.execute(new BaseCallback<AdvertiseResp>() {
                @Override
                public void onSuccess(AdvertiseResp resp) {
                    // A null payload leaves the cached picture alone. Otherwise a download happens
                    // only when the server id differs from the cached picid, compared as strings:
                    // id 7 against "7" skips the download, and a missing picid always downloads.
                    if (resp.getT() == null) return;
                    String picId = ACache.get().getAsString("picid");
                    if (picId == null || !("" + resp.getT().getId()).equals(picId))
                        downLoadImg(resp, savePath);
                }

                @Override
                public void onFailed(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            goHome();
        }
    }

    public void downLoadImg(AdvertiseResp resp, String savePath) {
        String url = resp.getT().getUrl();
        String[] segments = url.split("/");
        // The file name is the text after the last slash, so a URL ending in /img/a.png saves to
        // savePath + "a.png". String.split drops trailing empty pieces, so a URL ending in a slash
        // uses the segment before it.
        final String filepath = savePath + segments[segments.length - 1];

        File file = new File(filepath);

        // 先建出目录，再删掉与文件同名的那一级，留下上级目录
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // enqueue returns at once, and nothing here waits for the file. A failure is only printed,
        // which leaves picpath and picid unchanged, so the next start tries the download again.
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // Runs on the OkHttp worker thread. picpath is stored only after all bytes are
                    // written, so a later start never loads a partial file; an error answer is
                    // not a picture and is not saved.
                    if (!response.isSuccessful()) return;
                    sink = Okio.buffer(Okio.sink(new File(filepath)));
                    sink.writeAll(response.body().source());
                    sink.close();
                    ACache.get().put("picpath", filepath);
                    ACache.get().put("picid", "" + resp.getT().getId());
                } finally {
                    if (sink != null) sink.close();
                    // Closing the response releases its connection whether or not the body was
                    // written.
                    response.close();
                }
            }
        });
    }
}
