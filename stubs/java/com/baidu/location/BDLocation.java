/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.location;

/**
 * A fix as the stand-in device gives it: Android's coordinates as they are, the accuracy as
 * the radius, and no address (callers look the address up themselves).
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    private final Address address = new Address(null);

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }
}
