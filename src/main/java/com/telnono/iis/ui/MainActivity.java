/*
 * Runs the main map screen: it centres a map on the device's location, shows image markers, offers
 * a side-drawer menu, and starts photo capture or gallery selection for recognition. `onCreate`
 * builds one `imageMarkers` list and hands it to both `MapMarkerHelper` and `MarkerPageAdapter`.
 * The helper fills and reloads the list, its reload listener refreshes the adapter, and pager
 * positions index that same list. Location fixes land in `mLattitude` and `mLongitude`; a latitude
 * of 0 means "no fix yet" and blocks capture and photo selection. The map camera is saved to
 * `ACache` on destroy or on a double-back exit, and `loadMap` restores it. Permission and activity
 * results come back through request codes 100, `GPS` and `REQUEST_SELECT_PHOTO`.
 */
package com.telnono.iis.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.github.florent37.viewanimator.ViewAnimator;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.telnono.iis.R;
import com.telnono.iis.adapter.MarkerPageAdapter;
import com.telnono.iis.adapter.MenuAdapter;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.model.MapMarkerHelper;
import com.telnono.iis.model.QQShareHelper;
import com.telnono.iis.model.TensorFlowHelper;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.Location;
import com.telnono.iis.pojo.UpdateRes;
import com.telnono.utils.ACache;
import com.telnono.utils.DeviceUtil;
import com.telnono.utils.LocationHelper;
import com.telnono.utils.PreferenceUtils;
import com.telnono.utils.SystemTools;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.UpdateManager;
import com.telnono.utils.logger.Log4AUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Request code used when starting `CaptureActivity` from `doCapture`.
     */
    private static final int CAP_REQ = 15656;
    /**
     * Fill and stroke colours of the accuracy circle that `loadMap` passes to
     * `MyLocationConfiguration`.
     */
    private static final int ACCURACY_CIRCLE_FILL_COLOR = 0xAAFFFF88;
    private static final int ACCURACY_CIRCLE_STROKE_COLOR = 0xAA00FF00;

    @BindView(R.id.mv_content)
    MapView mapView;
    @BindView(R.id.bt_location)
    ImageView btLocation;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.lv_menu)
    ListView lvMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_search)
    ImageView ivSearch;
    @BindView(R.id.bt_cap)
    Button btCap;
    /**
     * Pager adapter reading the shared `imageMarkers` list; the helper's reload listener notifies
     * it.
     */
    MarkerPageAdapter adapter;
    MenuAdapter menuAdapter;
    private LocationClient mLocClient;
    MyLocationData locData;
    MapMarkerHelper helper;
    Context context;
    /**
     * Latest fix from `getLocation` or `MyLocationListener`; 0 is treated as "not located yet" by
     * every capture and photo path.
     */
    double mLattitude;
    double mLongitude;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; `onKeyDown`
     * compares against it.
     */
    private long startTime;
    /**
     * Cached "is_first" value; empty or absent means the welcome dialog has not been shown yet.
     */
    private String isFrist;
    /**
     * Single list instance shared by helper, adapter and page listener, so it must be mutated in
     * place, never replaced.
     */
    private List<ImageMarker> imageMarkers;

    /**
     * Heading written into every `MyLocationData` built here.
     */
    int mCurrentDirection = 0;
    private LocationManager locManager;
    /**
     * Request code for the system location settings screen, checked in `onActivityResult`.
     */
    private int GPS = 6546;
    private static final int REQUEST_SELECT_PHOTO = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = this;
        QQShareHelper.init(context);
        imageMarkers = new ArrayList<>();
        // Needs `mapView`, so it must come after `ButterKnife.bind`; the helper receives the same
        // list the adapter gets below.
        helper = new MapMarkerHelper(context, mapView.getMap(), imageMarkers);
        locManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        // 判断GPS是否正常启动
        boolean gpsFlag = DeviceUtil.hasGPSDevice(this) && !locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The flag is true only when the device has GPS hardware and the GPS provider is off. Then
        // map loading waits for the settings screen to return. Devices without GPS hardware skip
        // the prompt and load the map after 1000 ms.
        if (gpsFlag) {
            warningGPS();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMap();
                }
            }, 1000);
        }
        // Tapping a pager card opens `ResultActivity` with that marker as the "marker" extra.
        adapter = new MarkerPageAdapter(getApplicationContext(), imageMarkers, new MarkerPageAdapter.Callback() {
            @Override
            public void onClick(int position, ImageMarker marker) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("marker", marker);
                startActivity(intent);
            }
        });
        viewPager.setAdapter(adapter);
        menuAdapter = new MenuAdapter(context);
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(menuClickListener);

        //preload model
        TensorFlowHelper.get(context);

        String user = ACache.get().getAsString("user_name");
        isFrist = ACache.get().getAsString("is_first");
        tvUser.setText(user);
        // Update check is delayed 1000 ms, the same delay as `loadMap` on the normal path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toCheck();
            }
        }, 1000);
        // The helper calls this after refilling `imageMarkers`, so the pager reflects the new
        // contents; the null check covers a callback arriving before the adapter exists.
        helper.setDataReloadListener(new MapMarkerHelper.dataReloadListener() {
            @Override
            public void onLoadFinish() {
                //更新Adapter
                if (adapter != null) {
                    Log4AUtil.info("-------------onDataChanged---------" + imageMarkers.size());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Shown once: `showWelComeDlg` writes "is_first" before showing, so even a dialog
        // dismissed with back is not shown again.
        if (TextUtils.isEmpty(isFrist)) {
            showWelComeDlg();
        }
    }

    private void showWelComeDlg() {
        ACache.get().put("is_first","yes");
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_welcome, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Button button = layout.findViewById(R.id.bt_know);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 开启GPS
     */
    private void warningGPS() {
        // Loops until GPS is on. "设置" opens location settings with request code `GPS`, and
        // `onActivityResult` re-checks, showing this dialog again or calling `loadMap`. "退出"
        // finishes the activity.
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("应用未检测到打开GPS定位，需要设置GPS开启.")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        MainActivity.this.startActivityForResult(
                                intent, GPS);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Configures the map, wires marker selection to the pager and capture button, restores the
     * cached camera, then requests a location fix.
     */
    private void loadMap() {
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(1);
        mapView.getMap().setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        // Normal follow mode with direction enabled and the default location icon (`null`), using
        // the class colours for the accuracy circle.
        mapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null, ACCURACY_CIRCLE_FILL_COLOR, ACCURACY_CIRCLE_STROKE_COLOR));

        // Selecting a marker shows the pager on that marker's page and hides the capture button;
        // releasing reverses both.
        helper.setListener(new MapMarkerHelper.StatusChangeListener() {
            @Override
            public void onSelected(ImageMarker marker) {
                final int itemId = adapter.getPosition(marker);
                Log4AUtil.info("------------itemId=----" + itemId+"----getcount="+adapter.getCount());
                if (itemId > adapter.getCount()) {
                    return;
                }
                viewPager.setVisibility(View.VISIBLE);
                // Jumps without a scroll animation so the pager opens directly on the chosen card.
                viewPager.setCurrentItem(itemId, false);
                // Replaced on each selection. Swiping to page N shows the info window of
                // `imageMarkers.get(N)`, which relies on pager positions matching list indices.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ImageMarker marker = imageMarkers.get(position);
                        helper.showInfoWindow(marker);
                        Log4AUtil.info("------------select_id=--" + marker.getImageId()+ "--------pos=" + position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                space.setVisibility(View.GONE);
                // Disabled as well as scaled to 0 so the invisible button cannot take taps.
                btCap.setEnabled(false);
                ViewAnimator.animate(btCap)
                        .scale(1f, 0f)
                        .duration(300)
                        .start();
            }

            @Override
            public void onRelease() {
                // Restores the layout that `onSelected` changed: pager hidden, spacer back,
                // capture button re-enabled and scaled back to full size.
                viewPager.setVisibility(View.GONE);
                space.setVisibility(View.VISIBLE);
                btCap.setEnabled(true);
                ViewAnimator.animate(btCap)
                        .scale(0f, 1f)
                        .duration(300)
                        .start();
            }

            @Override
            public void onToast(String msg) {
                ToastUtil.showS(msg);
            }
        });
        btLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });

        //get cache zoom.
        String bound = ACache.get().getAsString("bound");
        if (!TextUtils.isEmpty(bound)) {
            float zoom = (float) ACache.get().getAsObject("zoom");
            double lat = (double) ACache.get().getAsObject("lat");
            double lon = (double) ACache.get().getAsObject("lon");
            LatLng latLng = new LatLng(lat, lon);
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
            mapView.getMap().setMapStatus(msu);
        }
        // Runs after any restore, so a successful fix moves the camera away from the cached
        // centre.
        getLocation();
    }

    /**
     * Asks for fine and coarse location at runtime. On grant, one fix stores the coordinates,
     * animates the camera there and updates the location marker. A failed fix changes nothing, so
     * `mLattitude` keeps its old value, 0 if never located. Denial only shows a toast.
     */
    private void getLocation() {
        AndPermission.with(this).runtime().permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").onGranted(permissions -> {
            LocationHelper.getInstance().location(new LocationHelper.OnLocationListener() {
                @Override
                public void success(Location location) {
                    mLattitude = location.getLat();
                    mLongitude = location.getLng();
                    mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mLattitude, mLongitude)));
                    locData = new MyLocationData.Builder()
                            .direction(mCurrentDirection).latitude(location.getLat())
                            .longitude(location.getLng()).build();
                    mapView.getMap().setMyLocationData(locData);
                }

                @Override
                public void failed() {

                }
            });

        }).onDenied(permissions -> ToastUtil.showS("无位置权限！")).start();
    }

    /**
     * Builds a new high-accuracy option on each call, with `bd09ll` coordinates and a 1000 ms
     * request interval.
     */
    public static LocationClientOption getOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位
        // ，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false；如果开发者需要获得当前点的位置信息，此处必须为true

        option.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果

        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即stop时不杀死定位进程。

        option.setIsNeedLocationPoiList(true);
        //可选，默认false

        option.SetIgnoreCacheException(false);
        //可选，默认false

        option.setLocationNotify(true);
        //可选，默认false

        option.setOpenGps(true);
        //可选，默认false

        return option;
    }

    @OnClick({R.id.iv_menu, R.id.tv_search, R.id.bt_cap})
    public void onViewClicked(View view) {
        // Handles the three views whose listeners `ButterKnife.bind` installs.
        switch (view.getId()) {
            case R.id.iv_menu:
                // 侧边栏
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.tv_search:
                // 搜索
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.bt_cap:
                // Without a fix the tap only starts a new location request; the user must tap
                // again once `mLattitude` is set.
                if (mLattitude == 0) {
                    ToastUtil.showS("正在重新定位..");
                    getLocation();
                    return;
                }
                showDialogCustom();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The map view needs the activity's pause and resume forwarded to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.v("---------onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.v("---------onDestroy");
        // Saves the camera before destruction; `putGpsToCache` also destroys the map view.
        putGpsToCache();
        super.onDestroy();
    }

    /**
     * Turns off the location layer and saves the camera status, zoom and bound centre to `ACache`.
     * It then destroys the map view and nulls `mapView`. Because of that null, a second call does
     * nothing, for example when `onDestroy` follows the double-back exit; `MyLocationListener`
     * also stops updating once `mapView` is null.
     */
    private void putGpsToCache() {
        LogUtils.v("---------saveGPS");
        if (mapView != null) {
            if (mapView.getMap() != null) {
                mapView.getMap().setMyLocationEnabled(false);
                MapStatus mapStatus = mapView.getMap().getMapStatus();
                float zoom = mapStatus.zoom;
                // The saved centre is the centre of the visible bounds, which `loadMap` later uses
                // as the camera target.
                double lat = mapStatus.bound.getCenter().latitude;
                double lon = mapStatus.bound.getCenter().longitude;
                ACache.get().put("status", JSON.toJSONString(mapStatus));
                ACache.get().put("zoom", zoom);
                ACache.get().put("lat", lat);
                ACache.get().put("lon", lon);
                // Writing "bound" tells `loadMap` that zoom, lat and lon are present.
                ACache.get().put("bound", JSON.toJSONString(mapStatus.bound));

                if (mLocClient != null)
                    mLocClient.stop();
                mapView.onDestroy();
                mapView = null;
                MobclickAgent.onProfileSignOff();
            }
        }
    }


    private void showDialogCustom() {
        // Item 0 ("拍照") goes through the camera-permission check before capture; item 1 ("相册")
        // opens the gallery picker.
        new AlertDialog.Builder(context).setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
            if (which == 0) requestPermission(); else selectPhoto();
        }).show();
    }

    private void selectPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_SELECT_PHOTO);
    }

    /**
     * The location check runs before launch, so `CaptureActivity` always receives non-zero "lat"
     * plus "lon" extras.
     */
    private void doCapture() {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (mLattitude == 0) {
            ToastUtil.showS("正在重新定位..");
            getLocation();
            return;
        }
        intent.putExtra("lat", mLattitude);
        intent.putExtra("lon", mLongitude);
        startActivityForResult(intent, CAP_REQ);
    }

    private void requestPermission() {
        // Only the camera permission is checked. If it is already granted, capture starts without
        // asking for storage; otherwise camera and both storage permissions are requested under
        // code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            doCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the camera, decides. An empty results array, as when the request
        // is interrupted, does nothing.
        if (100 == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取到权限，开始拍摄
                doCapture();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // 没有获取到权限，做特殊处理
                Toast.makeText(this, "权限申请失败，用户拒绝权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            Log4AUtil.info("--------------getLocType=" + location.getLocType());
            // `mapView` is null after `putGpsToCache`, so fixes arriving after the map is
            // destroyed are ignored.
            if (location == null || mapView == null)
                return;
            switch (location.getLocType()) {
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeGpsLocation:
                case 65:
                    mLattitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    mapView.getMap().animateMapStatus(MapStatusUpdateFactory
                            .newLatLng(new LatLng(mLattitude, mLongitude)));
                    break;
                default:
                    break;
            }
            locData = new MyLocationData.Builder()
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mapView.getMap().setMyLocationData(locData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The location settings screen answers RESULT_CANCELED, so GPS is checked whatever the
        // result; a picked photo needs RESULT_OK.
        if (resultCode == RESULT_OK || requestCode == GPS) {
            if (requestCode == GPS) {
                // 判断GPS是否正常启动
                if (!locManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    warningGPS();
                } else {
                    loadMap();
                }
            } else if (requestCode == REQUEST_SELECT_PHOTO) {
                // Resolves the picked image's Uri to a file path through the `DATA` column, then
                // validates the file before handing the path on.
                Uri selectedImage = intent.getData();
                if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                    Cursor cursor = getContentResolver().query(
                            selectedImage, new String[]{MediaStore.
                                    Images.ImageColumns.DATA}, null, null, null);
                    // A null cursor ends handling silently.
                    if (cursor == null) return;
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.
                            getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cursor.close();
                    Log4AUtil.info("------------path=", picturePath);
                    if (!TextUtils.isEmpty(picturePath)) {
                        // The same location gate as capture; the user must pick again after a fix
                        // arrives.
                        if (mLattitude == 0) {
                            ToastUtil.showS("正在重新定位..");
                            getLocation();
                            return;
                        }
                        File imageFile = new File(picturePath);
                        if (!imageFile.exists()) return;
                        // The image is decoded only to check it; `null` means the file could not
                        // be read as an image.
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        if (bitmap == null) {
                            ToastUtil.showS("图片无法读取，请重新选择");
                            return;
                        }
                        // Both sides must reach the model input size. With an input size of 300, a
                        // 640×200 image is rejected because its height is below 300.
                        if (bitmap.getHeight() < ConstantVals.TF_OD_API_INPUT_SIZE || bitmap.getWidth() < ConstantVals.TF_OD_API_INPUT_SIZE) {
                            ToastUtil.showS("图片尺寸太小，请重新选择");
                            bitmap.recycle();
                            return;
                        }
                        // Only the path and location go to `CaptureActivity`, not the decoded
                        // bitmap, and no result is requested.
                        Intent capturedIntent = new Intent();
                        capturedIntent.setClass(context, CaptureActivity.class);
                        capturedIntent.putExtra("pic_path", picturePath);
                        capturedIntent.putExtra("lat", mLattitude);
                        capturedIntent.putExtra("lon", mLongitude);
                        startActivity(capturedIntent);
                    }

                }
            }
        }
    }


    /**
     * Posts this app's version code and name to the upgrade RPC with caching off, so each launch
     * asks the server afresh. On success it may show the update dialog and always sets the menu's
     * upgrade flag. A failure is only logged, and the try/catch covers exceptions thrown while
     * building and sending the request.
     */
    private void toCheck() {
        try {
            OkGo.<UpdateRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/upgrade")
                            .put("version_code", "" + SystemTools.getAppVersionCode(context))
                            .put("version_name", SystemTools.getAppVersionName(context))
                            .put("packet_name", "iis")
                            .create()).execute(new BaseCallback<UpdateRes>() {
                @Override
                public void onSuccess(UpdateRes res) {
                    Log4AUtil.info("-----success" + JSON.toJSONString(res));
                    UpdateRes.Update update = res.getT();
                    if (update != null && update.isNeedUpgrade()) {
                        toUpdate(update);
                    }
                    // needUpgrade is false when the response has no update object.
                    menuAdapter.setNeedUpgrade(update != null && update.isNeedUpgrade());
                    menuAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(String msg) {
                    Log4AUtil.info("-----err" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toUpdate(final UpdateRes.Update update) {
        if (update != null) {
            // `UpdateManager` shows the notice dialog for this update.
            UpdateManager updateManager = UpdateManager.getInstance(context);
            updateManager.showNoticeDialog(update);
        }
    }

    /**
     * Back exits only on a second press within 2000 ms. Since `startTime` starts at 0, the first
     * press always shows the toast. A press 1500 ms later saves the camera and ends the process;
     * one 2500 ms later only shows the toast again. Returning `true` stops back from finishing the
     * activity normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 两次按下返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - startTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
            } else {
                putGpsToCache();
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Menu rows are matched by their label text, so labels must equal exactly what
     * `MenuAdapter.getItem` returns; an unmatched row does nothing.
     */
    private AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ("识别记录".equals(menuAdapter.getItem(position))) {
                Intent intent = new Intent(context, HisActivity.class);
                startActivity(intent);
            } else if ("我的收藏".equals(menuAdapter.getItem(position))) {
                Intent intent = new Intent(context, FavoritesActivity.class);
                startActivity(intent);
            } else if ("留言反馈".equals(menuAdapter.getItem(position))) {
                Intent intent = new Intent(context, MessListActivity.class);
                startActivity(intent);
            } else if ("关于我们".equals(menuAdapter.getItem(position))) {
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
            } else if ("退出登录".equals(menuAdapter.getItem(position))) {
                // Logout asks for confirmation first; only the positive button clears the token.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出");
                builder.setMessage("确定退出当前账号？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After 100 ms the cached and the stored "tk" are cleared to an empty
                        // string, the login screen opens and this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ACache.get().put("tk", "");
                                PreferenceUtils.write(context, "sharedb", "tk", "");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 100);
                    }
                });
                // A `null` listener means cancel only dismisses the dialog.
                builder.setNegativeButton("取消", null);
                AlertDialog dialog1 = builder.create();
                dialog1.show();
            }

        }
    };
}
