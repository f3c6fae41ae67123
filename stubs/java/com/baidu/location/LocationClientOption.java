/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.location;

/**
 * The stand-in device reads none of these: each (re)start reports the last known fix once.
 */
public class LocationClientOption {

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setOpenGps(boolean open) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
