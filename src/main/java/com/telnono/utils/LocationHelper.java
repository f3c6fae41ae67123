/*
 * Gets a single device position fix through the location SDK and reports it, with an address, to a
 * caller's OnLocationListener. It also wraps forward and reverse geocoding. A caller takes the
 * shared instance and calls location(listener), which stores the listener and restarts the client.
 * MyLocationListener then receives the fix and stops the client. It either reports at once or,
 * when the fix has no address text, runs a reverse lookup in getAddress and reports from that
 * callback. stop and destory release the client and the shared geocoder.
 */
package com.telnono.utils;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telnono.iis.AppDelegate;
import com.telnono.iis.pojo.Location;

public class LocationHelper {

    /**
     * Created lazily by getInstance and cleared by destory, so the next getInstance after destory
     * builds a new helper with a new LocationClient.
     */
    private static LocationHelper sLocationHelper;

    /**
     * Shared by geoCode and reverseGeocode. It is created on first use with the listener from
     * getListener, and stop destroys it and sets it to null.
     */
    private GeoCoder mGeoCoder;

    private LocationClient mLocationClient;

    public static LocationHelper getInstance() {
        if (sLocationHelper == null) {
            sLocationHelper = new LocationHelper();
        }
        return sLocationHelper;
    }

    /**
     * Only the listener from the latest location call gets results, so a newer call replaces the
     * receiver of a pending one. If it is null, results are dropped apart from the toasts.
     */
    private OnLocationListener mLocationListener;

    public void location(OnLocationListener listener) {
        this.mLocationListener = listener;
        // The client is stopped after every fix in onReceiveLocation, so each call needs this
        // restart to get a new result.
        mLocationClient.restart();
    }

    /**
     * Configures the client once per helper: high accuracy, GPS on, and address, description and
     * nearby places requested. Fixes are delivered to MyLocationListener.
     */
    public LocationHelper() {
        mLocationClient = new LocationClient(AppDelegate.context);
        LocationClientOption option = new LocationClientOption();
        mLocationClient.registerLocationListener(new MyLocationListener());
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms，小于1000ms则为单次定位，大于等于1000ms为定时定位
        option.setIsNeedAddress(true);// 返回的定位结果是否包含地址信息，默认false
        option.setIsNeedLocationDescribe(true);// 返回的定位结果是否包含位置语义化描述，如：在北京天安门附近，默认为false
        option.setNeedDeviceDirect(false);// 返回定位结果是否包含手机机头方向
        option.setIgnoreKillProcess(false);// 定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIsNeedLocationPoiList(true);// 定位完成的是否获取周边POI信息，默认为不获取
        option.SetIgnoreCacheException(false);// 是否收集CRASH信息，默认收集
        option.setLocationNotify(true);// 是否当GPS有效时按照1S/1次频率输出GPS结果，默认为false
        option.setOpenGps(true);// 是否开启GPS
        mLocationClient.setLocOption(option);
    }

    public void reverseGeocode(LatLng latLng) {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(getListener());
        }
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        // The result goes to the shared listener from getListener, not back to the caller.
        option.location(latLng).radius(500);
        mGeoCoder.reverseGeoCode(option);
    }

    public void geoCode(String address) {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(getListener());
        }
        String city;
        String mAddress = address;
        // 去掉开头的国家名
        if (mAddress.length() > 3 && mAddress.startsWith("中国")) {
            mAddress = mAddress.substring(2, mAddress.length());
        }
        // The city hint is the first two characters once the address is longer than three.
        // "中国北京市海淀区" is stripped to "北京市海淀区", giving city "北京". Otherwise the whole original text
        // is used, so "中国北京市" (stripped to three characters) sends city "中国北京市".
        if (mAddress.length() > 3) {
            city = mAddress.substring(0, 2);
        } else {
            city = address;
        }
        mGeoCoder.geocode(new GeoCodeOption().city(city).address(mAddress));
    }

    /**
     * stop runs first, stopping the client and releasing the shared geocoder. Then the singleton
     * is dropped so getInstance builds a fresh helper.
     */
    public void destory() {
        stop();
        if (sLocationHelper != null) {
            sLocationHelper = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            // A later geoCode or reverseGeocode makes a new one.
            mGeoCoder = null;
        }
    }

    OnGetGeoCoderResultListener mGeoCoderResultListener;

    /**
     * One listener is built and reused by every shared geocoder. Successful results end there. A
     * failed or null reverse result shows a toast, and a failed forward result shows nothing.
     */
    public OnGetGeoCoderResultListener getListener() {
        if (mGeoCoderResultListener == null) {
            mGeoCoderResultListener = new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    } else {
                        ToastUtil.showS("未查询到位置信息");
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                }
            };
        }
        return mGeoCoderResultListener;
    }

    /**
     * Fallback for fixes without address text: a private GeoCoder looks up the fix's coordinates.
     * This is the only path that fills the area code, taken from the result's adcode.
     */
    private void getAddress(final BDLocation bdLocation) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = result.getAddress();
                    Location location = new Location();
                    location.setLat(bdLocation.getLatitude());
                    location.setLng(bdLocation.getLongitude());
                    location.setAddress(address);
                    // 区域码
                    location.setAreaCode(result.getAdcode());
                    location.setRadius(bdLocation.getRadius());
                    if (mLocationListener != null) {
                        mLocationListener.success(location);
                    }
                } else {
                    if (mLocationListener != null) {
                        mLocationListener.failed();
                    }
                    ToastUtil.showS("定位失败");
                }
                // Runs after both branches, so each fallback lookup frees its own geocoder once
                // the reverse result arrives.
                geoCoder.destroy();
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (mLocationListener != null) {
                    mLocationListener.failed();
                }
                ToastUtil.showS("定位失败");
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);

        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(bdLocation.getLatitude(),
                bdLocation.getLongitude())).radius(500);
        geoCoder.reverseGeoCode(option);
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLoc) {
            int status = bdLoc == null ? 0 : bdLoc.getLocType();
            // Only GPS, network and offline fix types count as usable. Any other type, or a null
            // location, reports failure, shows a toast and stops the client.
            if (bdLoc == null || !(status == BDLocation.TypeGpsLocation //
                    || status == BDLocation.TypeNetWorkLocation //
                    || status == BDLocation.TypeOffLineLocation)) {
                if (mLocationListener != null) {
                    mLocationListener.failed();
                }
                ToastUtil.showS("定位失败");
                mLocationClient.stop();
                return;
            }

            // 有时候拿不到地址
            if (bdLoc.getAddress() == null || TextUtils
                    .isEmpty(bdLoc.getAddress().address)) {
                // The report then comes later, from getAddress's callback, after the client has
                // already been stopped below.
                getAddress(bdLoc);
            } else {
                // Direct path: the address comes from the fix itself and no area code is set.
                Location location = new Location();
                location.setLat(bdLoc.getLatitude());
                location.setLng(bdLoc.getLongitude());
                location.setAddress(bdLoc.getAddress().address);
                location.setRadius(bdLoc.getRadius());
                if (mLocationListener != null) {
                    mLocationListener.success(location);
                }
            }
            // Stopping after the first usable fix means the 1000 ms scan span set in the
            // constructor yields one result per location call.
            mLocationClient.stop();
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // Diagnostic types 1 to 8 each map to a toast hint for the user, and any other type is
            // ignored. These hints never call the listener.
            switch (diagnosticType) {
                case 1:
                    ToastUtil.showS("建议您打开GPS");
                    break;
                case 2:
                    ToastUtil.showS("建议您打开Wi-Fi");
                    break;
                case 3:
                    ToastUtil.showS("请您检查您的网络状态");
                    break;
                case 4:
                    ToastUtil.showS("无法获取任何有效定位依据");
                    break;
                case 5:
                    ToastUtil.showS("无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    break;
                case 6:
                    ToastUtil.showS("无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    break;
                case 7:
                    ToastUtil.showS("飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    break;
                case 8:
                    ToastUtil.showS("请确认您定位的开关打开状态，是否赋予APP定位权限");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 定位回调
     */
    public interface OnLocationListener {
        /**
         * Receives coordinates, address and radius. The area code is only set when the address
         * came from the reverse-lookup fallback.
         */
        void success(Location location);

        /**
         * Called when the fix type is unusable or when the fallback lookup does not succeed.
         */
        void failed();
    }

}
