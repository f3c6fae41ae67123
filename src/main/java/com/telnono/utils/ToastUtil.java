/*
 * Shows short toasts from any thread by routing them through Platform to the main thread, using
 * the context stored by init.
 */
package com.telnono.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示，使用 Application 的 Context，在主线程显示
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding an Activity; showS
        // relies on init having run first.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void showS(final String msg) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
