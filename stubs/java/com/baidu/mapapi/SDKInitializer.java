/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    /**
     * The stand-in's own: the application context, for the GeoCoder's android.location.Geocoder.
     */
    public static Context getContext() {
        return sContext;
    }
}
