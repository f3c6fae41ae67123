/*
 * Becomes the default handler for uncaught exceptions. On a crash it logs the error, starts the
 * chosen activity in a fresh task and ends the process. init stores the target and the earlier
 * default handler, then installs this one. The earlier handler is used only when the restart
 * itself fails.
 */
package com.telnono.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 全局异常处理：记录异常，重新打开指定界面，然后结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    private Class<?> restartActivity;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, Class<?> restartActivity) {
        // Holding the application context, not the caller's, keeps this singleton from retaining
        // an Activity.
        this.context = context.getApplicationContext();
        this.restartActivity = restartActivity;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        try {
            Intent intent = new Intent(context, restartActivity);
            // NEW_TASK is needed to start from a non-Activity context, and with CLEAR_TASK the old
            // activities are removed so that the task holds only restartActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 无法重启时交给系统原来的处理
            Log.e(TAG, "restart failed", e);
            // If there was no earlier handler, the process is still killed below.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
                return;
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
