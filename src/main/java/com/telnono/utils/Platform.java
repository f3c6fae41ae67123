/*
 * Runs work on the main thread: right away when called there, or otherwise posted to
 * ThreadManager's shared main-thread Handler.
 */
package com.telnono.utils;

import android.os.Looper;

/**
 * 在主线程执行任务：已在主线程时直接执行，否则投递到主线程
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        // A posted runnable runs later, so a caller off the main thread cannot assume it has run
        // when execute returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadManager.getMainHandler().post(runnable);
        }
    }
}
