/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Web Mercator: at zoom z the world is 256 * 2^z pixels wide, and the map's target sits at the
 * centre of the view.
 */
public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double dx = (x(latLng.longitude) - x(map.target.longitude)) * size;
        double dy = (y(latLng.latitude) - y(map.target.latitude)) * size;
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = x(map.target.longitude) + (point.x - map.width() / 2.0) / size;
        double y = y(map.target.latitude) + (point.y - map.height() / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.zoom);
    }

    // Fractions of the world's width and height, 0 at the west edge and at the north edge.
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
