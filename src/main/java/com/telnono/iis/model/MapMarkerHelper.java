/*
 * Keeps a Baidu map's image markers in step with the visible area. When the camera stops moving,
 * or when the map first loads from a cached status, it clears or keeps the existing overlays and
 * posts the visible corners to the server. At zoom 15 or more it gets single ImageMarker entries;
 * below that it gets ImageMarkerCity entries. Results become icons through CircleOverLayLoader and
 * are added as overlays. Single markers carry their JSON in extra info, so a tap opens an enlarged
 * info window; city markers carry none, so a tap zooms the camera in. Listeners hear about
 * selection, release, toasts and when a batch of single markers has finished loading.
 */
package com.telnono.iis.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.telnono.iis.common.CircleOverLayConfig;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ImageMarkerCity;
import com.telnono.iis.pojo.ImageMarkersCityRes;
import com.telnono.iis.pojo.ImageMarkersRes;
import com.telnono.utils.ACache;
import com.telnono.utils.CircleTransform;
import com.telnono.utils.logger.Log4AUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapMarkerHelper {

    /**
     * Zoom at which loading switches from city entries (below) to single markers (at or above); a
     * city marker tap animates to this zoom plus 0.1.
     */
    private static final int MAX_ZOOM = 15;
    /**
     * Static, so every helper instance shares it; counts the entries of the current child batch
     * that are drawn or already present, and is compared with tempMarkers.size().
     */
    private static int count = 0;
    //地图对象
    private BaiduMap baiduMap;

    private Context context;
    //当前的Marker覆盖物
    private List<Overlay> overlays;
    //当前请求的数据json
    private List<ImageMarker> imageMarkers;
    /**
     * Last child batch from the server; showInfoWindow reports a selection only once count reaches
     * its size.
     */
    private List<ImageMarker> tempMarkers;
    private float currentZoom;
    /**
     * Last MapStatus sent for loading; checkToGetData only tests it for null.
     */
    private MapStatus bufMapStatus;
    /**
     * Non-null while an info window opened by showInfoWindow is up; touch and move clear it, so
     * onRelease fires once per opened window.
     */
    private InfoWindow mInfoWindow;
    private StatusChangeListener listener;

    private int MAX_SHOW = 200;
    private int LAY_MAX_SHOW = 1500;

    private int lastType;//0:准备检测加载，1：加载小结点源数据，2：加载父结点数据

    /**
     * True when no child batch is being turned into overlays; a child response that arrives while
     * it is false is dropped.
     */
    private boolean loadingFlag = true;

    /**
     * Marker whose selection was last reported; tapping it again does nothing until a touch or
     * move resets it.
     */
    Marker selectedMarker;
    private dataReloadListener mDataReloadListener;

    /**
     * Keeps the caller's list as imageMarkers without copying it, so clearing and adding here
     * change that list; the touch, status, click and load callbacks are all registered during
     * construction.
     */
    public MapMarkerHelper(Context context, final BaiduMap baiduMap, List<ImageMarker>
            imageMarkers) {
        this.context = context;
        this.baiduMap = baiduMap;
        this.imageMarkers = imageMarkers;
        this.overlays = new ArrayList<>();
        //监听即,隐藏infoView
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mInfoWindow != null) {
                    mInfoWindow = null;
                    if (listener != null) {
                        listener.onRelease();
                    }
                }
                // Reset so the next tap on any marker, even the last one, is handled again.
                selectedMarker = null;
                baiduMap.hideInfoWindow();
            }
        });
        //监听移动
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Stored before LoadDataByType runs, because that method reads it to choose the
                // data type.
                currentZoom = mapStatus.zoom;
                Log4AUtil.info("------onMapStatusChangeFinish-----Zoom=" + mapStatus.zoom);
                if (mInfoWindow != null) {
                    mInfoWindow = null;
                    if (listener != null) {
                        listener.onRelease();
                    }
                }
                selectedMarker = null;
                baiduMap.hideInfoWindow();
                // Every finished pan or zoom reloads data for the new bounds.
                LoadDataByType(mapStatus);
            }
        });
        //监听点击
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log4AUtil.info("------onMarkerClick");
                // Only overlays from reShowMarker get extra info, so null here means a city
                // marker. The map zooms to 15.1 on it, and the finish event then loads single
                // markers because 15.1 is at least MAX_ZOOM.
                if (marker.getExtraInfo() == null) {
                    //lat，lng
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), MAX_ZOOM +
                            0.1f);
                    baiduMap.animateMapStatus(statusUpdate);
                } else {
                    showInfoWindow(marker);
                }
                // Returning true consumes the click.
                return true;
            }
        });

        //地图加载完毕
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {//不设置此回调无法初次加载
            @Override
            public void onMapLoaded() {
                try {
                    // Restores zoom and status from ACache; if the zoom entry is missing, the
                    // unboxing cast throws, the catch logs it, and no first load happens.
                    currentZoom = (float) ACache.get().getAsObject("zoom");
                    String mapStatusJson = ACache.get().getAsString("status");
                    MapStatus mapStatus = new Gson().fromJson(mapStatusJson, MapStatus.class);
                    // zoom 大于 15 => 加载子节点,zoom小于15-加载父节点
                    LoadDataByType(mapStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void LoadDataByType(MapStatus mapStatus) {
        try {
            // Example: zoom 15.0 requests type 1 single markers; zoom 14.9 requests type 2 city
            // entries.
            if (currentZoom >= MAX_ZOOM) {
                toLoadData(mapStatus, 1);
            } else {
                toLoadData(mapStatus, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window appears at once, and Picasso fills its ImageView asynchronously with a larger
     * circle for the marker.
     */
    public void showInfoWindow(ImageMarker imageMarker) {
        baiduMap.hideInfoWindow();
        LatLng p = new LatLng(imageMarker.getLatitude(), imageMarker.getLongitude());
        final ImageView image = new ImageView(context);
        // All four size limits pin the ImageView to selectRadius.
        image.setMinimumWidth(CircleOverLayConfig.selectRadius);
        image.setMaxHeight(CircleOverLayConfig.selectRadius);
        image.setMaxWidth(CircleOverLayConfig.selectRadius);
        image.setMinimumHeight(CircleOverLayConfig.selectRadius);
        Projection projection = baiduMap.getProjection();
        Point p1 = projection.toScreenLocation(p);
        // Moves the anchor down on screen by half the size difference, here (180 - 160) / 2 = 10
        // pixels, then converts the point back to map coordinates.
        p1.y = p1.y + (CircleOverLayConfig.selectRadius - CircleOverLayConfig.radius) / 2;
        LatLng ll = projection.fromScreenLocation(p1);
        //创建InfoWindow
        mInfoWindow = new InfoWindow(image, ll, 0);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
        // Uses CircleTransform(true), the selected form, whereas create(ImageMarker) passes false
        // for regular icons.
        Picasso.with(context).load(imageMarker.getSmallPath() + ConstantVals.OSS_RESIZE).centerCrop()
                .transform(new CircleTransform(true)).resize(CircleOverLayConfig.selectRadius,
                CircleOverLayConfig.selectRadius)
                .into(image);
        // Returning false leaves touches on the image unconsumed.
        image.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void showInfoWindow(Marker marker) {
        // A second tap on the marker that is already selected is ignored.
        if (selectedMarker == marker) {
            return;
        }
        // Reads back the JSON that reShowMarker stored under "imageData".
        ImageMarker imageMarker = JSON.parseObject(marker.getExtraInfo().getString("imageData"), ImageMarker.class);
        showInfoWindow(imageMarker);
        // The window is shown either way, but a selection is reported only when the last child
        // batch has fully loaded, that is when count equals tempMarkers.size(); otherwise the
        // listener gets a wait toast and selectedMarker stays unset.
        if (listener != null && tempMarkers != null && count == tempMarkers.size()) {
            selectedMarker = marker;
            listener.onSelected(imageMarker);
        } else {
            if (listener != null) {
                listener.onToast("数据还在加载中，请稍候！");
            }
        }
    }

    /**
     * Both branches return true, so every call to toLoadData sends a request.
     */
    private boolean checkToGetData(MapStatus mapStatus) {
        if (bufMapStatus == null || mapStatus.bound == null) {//地图初次加载
            return true;
        }
        return true;
    }

    //0:准备检测加载，1：加载小结点源数据，2：加载父结点数据
    public void toLoadData(MapStatus mapStatus, final int type) throws Exception {
        // Clears everything unless both this call and the previous one are type 1. lastType 0 (the
        // first call) or 2 always clears, and a change from 1 to 2 clears; only 1 followed by 1
        // keeps the shown markers, which reShowMarker can then skip.
        if (lastType != type && lastType != 2 || lastType == 2) {//第一次进来直接清空，不同类型下直接清空
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            // Emptying imageMarkers together with overlays keeps the two in step, because
            // reShowMarker treats anything in imageMarkers as already drawn.
            imageMarkers.clear();
            overlays.clear();
        }
        lastType = type;
        if (checkToGetData(mapStatus)) {
            Log4AUtil.info("----toloadData:");
            // Recorded before the request, so later null checks in checkToGetData see a value.
            bufMapStatus = mapStatus;//记录上次的位置
            JSONObject swJson = new JSONObject();
            JSONObject neJson = new JSONObject();
            // A status restored from cache may lack bounds, and the cached "bound" JSON is used
            // instead; if that entry is missing too, the exception reaches LoadDataByType, which
            // logs it.
            if (mapStatus.bound == null) {
                String boundJsonStr = ACache.get().getAsString("bound");
                LatLngBounds bounds = new Gson().fromJson(boundJsonStr, LatLngBounds.class);
                neJson.put("longitude", bounds.northeast.longitude);
                neJson.put("latitude", bounds.northeast.latitude);
                swJson.put("longitude", bounds.southwest.longitude);
                swJson.put("latitude", bounds.southwest.latitude);
            } else {
                neJson.put("longitude", mapStatus.bound.northeast.longitude);
                neJson.put("latitude", mapStatus.bound.northeast.latitude);
                swJson.put("longitude", mapStatus.bound.southwest.longitude);
                swJson.put("latitude", mapStatus.bound.southwest.latitude);
            }
            // Both requests post the same service method, with the corners as JSON strings and
            // zoom fixed to MAX_ZOOM; the type only selects the response class and its handler.
            if (type == 1) {//请求子结点数据
                // With NO_CACHE, each request goes to the server.
                PostRequest request = OkGo.post(GoConfig.postUrl()).cacheMode(CacheMode.NO_CACHE);
                request.params(new GoConfig.Builder().method("com.telnono.iis.service.IisRpcService/loadImageZoom")
                        .put("southwest", swJson.toString())
                        .put("northeast", neJson.toString()).put("zoom", "" +
                                MAX_ZOOM)
                        .create()).execute(new BaseCallback<ImageMarkersRes>() {
                    @Override
                    public void onSuccess(ImageMarkersRes resData) {
                        //上一批未加载完时不处理
                        if (loadingFlag) {
                            reShowMarker(resData.getT());
                        } else {
                            // The dropped response is not retried; the next map move sends a fresh
                            // request.
                            Log4AUtil.info("--------不加载=" + loadingFlag);
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log4AUtil.info("---err" + errMsg);
                    }
                });
            } else {//加载父结点数据
                PostRequest request = OkGo.post(GoConfig.postUrl()).cacheMode(CacheMode.NO_CACHE);
                request.params(new GoConfig.Builder().method("com.telnono.iis.service.IisRpcService/loadImageZoom")
                        .put("southwest", swJson.toString())
                        .put("northeast", neJson.toString()).put("zoom", "" +
                                MAX_ZOOM)
                        .create()).execute(new BaseCallback<ImageMarkersCityRes>() {
                    @Override
                    public void onSuccess(ImageMarkersCityRes resData) {
                        // Overlays from any earlier type 2 load are already removed, since every
                        // type 2 call clears first.
                        addCityMapMarker(resData.getT());
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Log4AUtil.info("---err" + errMsg);
                    }
                });
            }
        }
    }

    /**
     * An empty or null list returns before loadingFlag is touched. tempMarkers is still replaced
     * and count restarts, so markers still shown stay selectable.
     */
    public synchronized void reShowMarker(ImageMarkersRes.ImageMarkerSet resData) {
        tempMarkers = resData.getList();
        if (tempMarkers == null || tempMarkers.size() == 0) {
            count = 0;
            return;
        }
        // Set only for a non-empty batch; from here on, new child responses are dropped until
        // count reaches the batch size.
        loadingFlag = false;
        LogUtils.v("------------tempMarkers_Size=" + tempMarkers.size());
        count = 0;
        //展示当前的结点数据
        for (int i = 0; i < tempMarkers.size(); i++) {
            final ImageMarker marker = tempMarkers.get(i);
            // contains relies on ImageMarker.equals; a marker kept from the previous type 1 load
            // is counted but not drawn again.
            if (!imageMarkers.contains(marker)) {
                CircleOverLayLoader.create(context, marker, new CircleOverLayLoader.Callback() {
                    @Override
                    public void onDownLoad(MarkerOptions mo) {
                        // Incremented as each icon finishes, in whatever order the loads complete.
                        count++;
                        Overlay overlay = baiduMap.addOverlay(mo);
                        Bundle bundle = new Bundle();
                        // showInfoWindow(Marker) parses this JSON back, and its presence tells the
                        // click listener that the overlay is a single marker.
                        bundle.putString("imageData", JSON.toJSONString(marker));
                        overlay.setExtraInfo(bundle);
                        overlays.add(overlay);
                        imageMarkers.add(marker);//加入当前，以便检查最新
                        // Example: in a batch of 3 with 1 already shown, count is 1 after the
                        // loop, then 2 and 3 from the callbacks; at 3 loadingFlag reopens and
                        // onLoadFinish fires. mDataReloadListener must be set before data arrives.
                        if (count == tempMarkers.size()) {
                            loadingFlag = true;
                            mDataReloadListener.onLoadFinish();
                        }
                    }
                });
            } else {
                // Already-present markers count at once; if every marker in the batch is already
                // present, the batch finishes inside this loop.
                count++;
                if (count == tempMarkers.size()) {
                    loadingFlag = true;
                    mDataReloadListener.onLoadFinish();
                }
            }
        }
    }

    /**
     * City entries get no extra info, so tapping one zooms in. The loop runs getCount() times over
     * getList(), so the count must not exceed the list size.
     */
    public void addCityMapMarker(ImageMarkersCityRes.ImageMarkerCitySet resData) {
        for (int i = 0; i < resData.getCount(); i++) {
            final ImageMarkerCity marker = resData.getList().get(i);
            CircleOverLayLoader.create(context, marker, new CircleOverLayLoader.Callback() {
                @Override
                public void onDownLoad(MarkerOptions mo) {
                    Overlay overlay = baiduMap.addOverlay(mo);
                    overlays.add(overlay);
                }
            });
        }
    }

    /**
     * null is accepted here, because every use of listener checks it first.
     */
    public void setListener(StatusChangeListener listener) {
        this.listener = listener;
    }

    public void setDataReloadListener(dataReloadListener mDataReloadListener) {
        this.mDataReloadListener = mDataReloadListener;
    }

    public interface StatusChangeListener {
        void onSelected(ImageMarker imageMarker);

        void onRelease();

        void onToast(String msg);
    }

    public interface dataReloadListener {
        void onLoadFinish();
    }
}
