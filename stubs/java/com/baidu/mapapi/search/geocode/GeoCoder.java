/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Asks android.location.Geocoder on a background thread and delivers the result to the
 * listener on the main thread; no answer is RESULT_NOT_FOUND. After destroy() nothing more
 * is delivered.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                try {
                    // Only the nearest Android Geocoder address is asked for, and the option's
                    // radius is ignored, unlike Baidu's reverse geocoding, which uses the radius
                    // to gather nearby points of interest.
                    List<Address> found = geocoder().getFromLocation(option.location.latitude,
                            option.location.longitude, 1);
                    if (found != null && !found.isEmpty()) {
                        address = text(found.get(0));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    address = null;
                }
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
                result.error = TextUtils.isEmpty(address)
                        ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public boolean geocode(final GeoCodeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean found = false;
                try {
                    // The city stands in only when the address is empty, and no coordinates reach
                    // the result, unlike Baidu's geocode, which searches the address within the
                    // city and returns its location.
                    List<Address> list = geocoder().getFromLocationName(
                            TextUtils.isEmpty(option.address) ? option.city : option.address, 1);
                    found = list != null && !list.isEmpty();
                } catch (IOException | IllegalArgumentException e) {
                    found = false;
                }
                final GeoCodeResult result = new GeoCodeResult();
                result.error = found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static Geocoder geocoder() {
        return new Geocoder(SDKInitializer.getContext(), Locale.CHINA);
    }

    /**
     * The address lines joined, or else the named parts from province down to the street.
     */
    private static String text(Address address) {
        StringBuilder sb = new StringBuilder();
        if (address.getMaxAddressLineIndex() >= 0) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
        } else {
            String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                    address.getThoroughfare(), address.getSubThoroughfare()};
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }
}
