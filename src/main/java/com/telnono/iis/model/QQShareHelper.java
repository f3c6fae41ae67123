/*
 * Holds one shared Tencent QQ API object and uses it to share a web page. get() builds the
 * instance from the application context when none exists. shareWebPage packs title, link, summary,
 * image, app name and request type into a Bundle and passes it to shareToQQ on the main thread. A
 * single listener reports each outcome as a short toast.
 */
package com.telnono.iis.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telnono.iis.AppDelegate;
import com.telnono.iis.common.ConstantVals;
import com.telnono.utils.ThreadManager;
import com.telnono.utils.ToastUtil;

/**
 * QQ分享工作类；
 */
public class QQShareHelper {
    /**
     * Sent as req_type; no code in this class changes it from 1, so the cancel toast is always
     * shown.
     */
    private int shareType = 1;
    private Context context;
    private Tencent api;
    static QQShareHelper helper;

    private QQShareHelper(Context context) {
        // The application context outlives every screen; the screen that shares is passed to
        // shareWebPage.
        this.context = context.getApplicationContext();
        registerQQ();
    }

    private void registerQQ() {
        api = Tencent.createInstance(ConstantVals.QQ_APP_ID, context);
    }

    /**
     * Falls back to AppDelegate.context when init was not called first.
     */
    public static QQShareHelper get() {
        if (helper == null) {
            init(AppDelegate.context);
        }
        return helper;
    }

    /**
     * Does nothing if an instance already exists, so a context passed later is ignored.
     */
    public static void init(Context context) {
        if (helper == null) {
            synchronized (QQShareHelper.class) {
                helper = new QQShareHelper(context);
            }
        }
    }

    /**
     * activity goes straight to shareToQQ; the Bundle is built on the calling thread and read by
     * the posted runnable.
     */
    public void shareWebPage(Activity activity, String imgUrl, String title, String des, String url) {
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", des);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", "见虫");
        params.putInt("req_type", shareType);

        // The share is posted to the main handler, so shareToQQ runs on the UI thread.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // api is set in the constructor, so this check matters only if createInstance
                // returned null.
                if (api != null) {
                    api.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (shareType != 5) {
                ToastUtil.showS("onCancel: ");
            }
        }

        @Override
        public void onComplete(Object response) {
            // Shows the response's toString as it is.
            ToastUtil.showS("onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showS("onError: 调用出错。");
        }
    };
}
