/*
 * Application subclass that runs once per process start. It keeps itself in a static context, then
 * sets up the map SDK, the share helper, the toast utility, the crash handler and analytics before
 * any screen runs.
 */
package com.telnono.iis;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.telnono.iis.model.WXShareHelper;
import com.telnono.iis.ui.StartActivity;
import com.telnono.utils.CrashHandler;
import com.telnono.utils.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

public class AppDelegate extends MultiDexApplication {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static reference to the Application object, which lives as long as the process, so
        // holding it keeps no Activity alive.
        context = this;
        SDKInitializer.initialize(getApplicationContext());
        // Sets the map SDK to take and return BD09LL coordinates.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        WXShareHelper.init(this);
        ToastUtil.init(this);

        CrashHandler.getInstance().init(this, StartActivity.class);

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

    }


    // 是否处于调试模式
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Nonzero only when the app is built debuggable; any exception while reading the flags
            // gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
