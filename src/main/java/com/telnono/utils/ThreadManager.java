/*
 * Creates one Handler bound to the main Looper on the first call and shares it afterwards; the
 * method is synchronized so that concurrent first calls still create only one.
 */
package com.telnono.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具：主线程 Handler
 */
public class ThreadManager {

    private static Handler mainHandler;

    /**
     * 主线程 Looper 上的 Handler
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
