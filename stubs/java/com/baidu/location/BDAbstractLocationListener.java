/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
