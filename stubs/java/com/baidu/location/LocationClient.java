/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * On (re)start takes Android's newest last known fix (gps, network, passive) and delivers it
 * once to the listeners on the main thread: a gps fix as TypeGpsLocation, any other as
 * TypeNetWorkLocation; with no fix (or no permission) TypeCriteriaException. Nothing is
 * delivered after stop(). Coordinates are passed on unconverted.
 */
public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void restart() {
        started = true;
        final BDLocation bdLocation = new BDLocation();
        Location fix = lastKnownFix();
        if (fix != null) {
            bdLocation.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            bdLocation.latitude = fix.getLatitude();
            bdLocation.longitude = fix.getLongitude();
            bdLocation.radius = fix.getAccuracy();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : PROVIDERS) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException e) {
                // No permission for this provider: no fix from it.
            }
        }
        return newest;
    }
}
