/*
 * Reports whether the device has a GPS location provider at all, whether or not it is switched on.
 */
package com.telnono.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 设备能力
 */
public class DeviceUtil {

    /**
     * 设备是否有 GPS 定位
     */
    public static boolean hasGPSDevice(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as no GPS.
        if (manager == null) {
            return false;
        }
        return manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}
