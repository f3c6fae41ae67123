/*
 * Plain stand-in for the Baidu map, location and geocoding SDKs (the renderer, the location
 * device and the map server), written from this app's calls only. Location is handed on to
 * android.location.LocationManager, geocoding to android.location.Geocoder.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: its status (target, zoom; the bound follows from the view's size),
 * its markers, its info window, the location data and the listeners. Status changes fire the
 * change listener on the main thread after the call, as a map does.
 */
public class BaiduMap {

    // Used while the view has no size yet.
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;

    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12f;

    final List<Marker> markers = new ArrayList<>();
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth() > 0 && view.getHeight() > 0 ? view.getWidth() : DEFAULT_WIDTH;
    }

    int height() {
        return view.getWidth() > 0 && view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, height())))
                .include(projection.fromScreenLocation(new Point(width(), 0)))
                .build();
        return new MapStatus(target, zoom, bound);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Moves at once; the change callbacks follow on the main thread as after an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.requestLayout();
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    MapStatus status = getMapStatus();
                    statusChangeListener.onMapStatusChangeStart(status);
                    statusChangeListener.onMapStatusChange(status);
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /**
     * Adds a marker; the returned overlay is a Marker.
     */
    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.icon);
        marker.map = this;
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * The markers whose position lies inside the bounds.
     */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> inside = new ArrayList<>();
        for (Marker marker : markers) {
            if (bounds.contains(marker.position)) {
                inside.add(marker);
            }
        }
        return inside;
    }

    void removeOverlay(Overlay overlay) {
        markers.remove(overlay);
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /**
     * A tap on the view: the topmost marker whose icon covers the point gets the marker
     * listener; any other tap goes to the touch listener.
     */
    void onTap(MotionEvent event) {
        Marker marker = markerAt(event.getX(), event.getY());
        if (marker != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        } else if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        // Later markers are drawn over earlier ones, so they are hit first.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.icon == null) {
                continue;
            }
            Bitmap bitmap = marker.icon.getBitmap();
            Point p = projection.toScreenLocation(marker.position);
            float left = p.x - bitmap.getWidth() / 2f;
            float top = p.y - bitmap.getHeight();
            if (x >= left && x <= left + bitmap.getWidth() && y >= top && y <= p.y) {
                return marker;
            }
        }
        return null;
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
