/*
 * Turns image markers into Baidu map MarkerOptions whose icons are circular pictures fetched over
 * the network, and hands each finished option to a Callback so the caller can add it to the map.
 * ImageMarker entries go through Picasso into a plain ImageView, sized to
 * CircleOverLayConfig.radius and cropped to a circle by CircleTransform. ImageMarkerCity entries
 * go through Glide into a NotifyView, which is then rendered into the icon. Both paths replace an
 * empty URL, or one containing "null", with the error drawable.
 */
package com.telnono.iis.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.telnono.iis.R;
import com.telnono.iis.common.CircleOverLayConfig;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ImageMarkerCity;
import com.telnono.iis.views.NotifyView;
import com.telnono.iis.widget.GlideCircleTransform;
import com.telnono.utils.CircleTransform;
import com.telnono.utils.logger.Log4AUtil;

/**
 * 获取Bitmap工具类；
 * 1.加载网络Bitmap；
 * 2.加载本地图片；
 * 3.圆形Bitmap；
 * 4.选择后带颜色框；
 */

public class CircleOverLayLoader {

    /**
     * Uses the marker's small image path and position and always passes unselected, so the icon
     * gets CircleTransform(false).
     */
    public static void create(final Context context, final ImageMarker marker, final Callback callback) {
        create(context, marker.getSmallPath(), marker.getLatitude(), marker.getLongitude(), false, callback);
    }

    /**
     * City markers take the Glide and NotifyView path; no selected flag applies to them.
     */
    public static void create(final Context context, final ImageMarkerCity imageMarker, final Callback callback) {
        loadUrlCity(context, imageMarker, callback);
    }

    /**
     * Only the position is set here; loadUrl fills in the icon later, and callback fires only
     * after that asynchronous load.
     */
    public static void create(final Context context, final String url, final double latitude, final double longitude,
                              boolean selected, final Callback callback) {
        MarkerOptions base = new MarkerOptions();
        LatLng latLng = new LatLng(latitude, longitude);
        base.position(latLng);
        loadUrl(context, base, url, selected, callback);
    }

    /**
     * 下载Bitmap
     *
     * @param context
     * @param imageMarker
     * @param callback
     */
    private static void loadUrlCity(final Context context, final ImageMarkerCity imageMarker, final Callback callback) {
        // Both load callbacks capture this same MarkerOptions and set its icon before passing it
        // on.
        final MarkerOptions mo = new MarkerOptions();
        LatLng latLng = new LatLng(imageMarker.getLatitude(), imageMarker.getLongitude());
        mo.position(latLng);
        Log4AUtil.info("----url:" + imageMarker.getSmallPath());
        // The NotifyView is built only to be rendered into the marker icon by
        // BitmapDescriptorFactory.fromView.
        final NotifyView view = new NotifyView(context);
        final ImageView iv = view.getBarIv();
        String url = imageMarker.getSmallPath();
        view.setNumStr("...");
        DrawableRequestBuilder<?> requestBuilder = null;
        // For example, an empty path or a path such as "a/null.jpg" loads icon_load_err; any other
        // path gets OSS_RESIZE appended.
        if (!TextUtils.isEmpty(url) && !url.contains("null")) {
            requestBuilder = Glide.with(context).load(url + ConstantVals.OSS_RESIZE);
        } else {
            requestBuilder = Glide.with(context).load(R.drawable.icon_load_err);
        }
        // Crops the image, shows icon_load_err while waiting, and rounds the result with
        // GlideCircleTransform before it reaches the target.
        requestBuilder.centerCrop().placeholder(R.drawable.icon_load_err).transform(new
                GlideCircleTransform(context)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                    glideAnimation) {
                //view设置drawable对象
                iv.setImageDrawable(resource);
                // fromView captures the view as it is at this moment, so the image must already be
                // set on iv.
                BitmapDescriptor bmp = BitmapDescriptorFactory.fromView(view);
                mo.icon(bmp);
                callback.onDownLoad(mo);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A picture that fails still gives a marker, showing the error drawable.
                iv.setImageResource(R.drawable.icon_load_err);
                mo.icon(BitmapDescriptorFactory.fromView(view));
                callback.onDownLoad(mo);
            }
        });
    }

    /**
     * 下载Bitmap
     *
     * @param context
     * @param overlay
     * @param url
     * @param selected
     * @param callback
     */
    private static void loadUrl(final Context context, final MarkerOptions overlay, String url, final boolean selected,
                                final Callback callback) {
        Log4AUtil.info("----url:" + url);
        final ImageView imageView = new ImageView(context);
        RequestCreator requestCreator = null;
        // Same empty and "null" rule as the city path.
        if (!TextUtils.isEmpty(url) && !url.contains("null")) {
            requestCreator = Picasso.with(context).load(url + ConstantVals.OSS_RESIZE);
        } else {
            requestCreator = Picasso.with(context).load(R.drawable.icon_load_err);
        }
        // Resized to radius by radius (160 by 160 with the default config) before CircleTransform;
        // selected is handed to the transform, and showInfoWindow uses true.
        requestCreator.centerCrop().resize(CircleOverLayConfig.radius, CircleOverLayConfig.radius)
                .transform(new CircleTransform(selected))
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Relies on the drawable that Picasso put in imageView being a
                        // BitmapDrawable; its bitmap becomes the icon.
                        BitmapDescriptor bmp = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) imageView
                                .getDrawable())
                                .getBitmap());
                        overlay.icon(bmp);
                        callback.onDownLoad(overlay);
                    }

                    // Retries once with a null URL, which loads the error drawable; when url is
                    // already empty or null, nothing is retried and callback is not called.
                    @Override
                    public void onError() {
                        // A picture that fails still gives a marker, from the error drawable.
                        if (!TextUtils.isEmpty(url)) loadUrl(context, overlay, null, selected, callback);
                    }
                });
    }

    //回调

    public interface Callback {
        /**
         * Receives the options with both position and icon set; the receiver adds them to the map.
         */
        void onDownLoad(MarkerOptions mo);
    }

}
