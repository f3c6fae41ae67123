/*
 * Shares a web page link to WeChat through its Open SDK, with a small JPEG thumbnail made from a
 * bitmap or from an image that Picasso loads by URL. One instance is created lazily, and its
 * constructor registers the app id with the SDK; getApi exposes that IWXAPI to other callers. The
 * URL variant loads the image and then calls the bitmap variant. Thumbnails are square-cropped,
 * scaled to 300 by 300, recompressed until they are small enough and then encoded once more as a
 * square JPEG.
 */
package com.telnono.iis.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cymaybe.foucsurfaceview.animation.BitmapTool;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telnono.iis.AppDelegate;
import com.telnono.iis.common.ConstantVals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * description：微信分享助手
 */
public class WXShareHelper {
    private Context context;
    private IWXAPI api;
    /**
     * Private, so instances come only from init or get; each instance registers the app once.
     */
    private WXShareHelper(Context context){
        this.context=context;
        registerWX();
    }

    public IWXAPI getApi() {
        return api;
    }

    private void registerWX (){
        api = WXAPIFactory.createWXAPI(context, ConstantVals.APP_ID, false);
        // 将应用的appId注册到微信
        api.registerApp(ConstantVals.APP_ID);
    }
    static WXShareHelper helper;
    /**
     * Falls back to the application context from AppDelegate when init has not been called yet.
     */
    public static WXShareHelper get(){
        if(helper==null){
            WXShareHelper.init(AppDelegate.context);
        }
        return helper;
    }
    /**
     * Only the first call creates the instance; later calls keep the first context.
     */
    public static void init(Context context){
        if(helper==null){
            synchronized (WXShareHelper.class){
                helper=new WXShareHelper(context);
            }
        }
    }

    private int mTargetScene = 0;

    public void shareWebPage(Bitmap bmp, String title, String discription, String url, int type){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = discription;
        // zipBitmap shrinks the image, then bitmapToArray encodes it and recycles that
        // intermediate bitmap.
        msg.thumbData = bitmapToArray(zipBitmap(bmp), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "webpage";
        req.message = msg;
        // A type of 0 sends to a chat session; any other value sends to the timeline.
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }
    public void shareWebPage(String url_icon, String title,String content, String url, int type){
        // Sharing happens only after the image loads. If loading fails, nothing is shared and the
        // caller is not told.
        Picasso.with(context).load(url_icon).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                shareWebPage(bitmap,title,content,url,type);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private static Bitmap zipBitmap(Bitmap bitmap){
        bitmap = BitmapTool.squarCropBitmap(bitmap);
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap,300,300,false);
        ByteArrayOutputStream output = new ByteArrayOutputStream();//初始化一个流对象
        resizeBmp.compress(Bitmap.CompressFormat.JPEG, 80, output);//以80的质量压缩到 output对象里
        int quality = 80;
        // Each pass recompresses 20 quality points lower while the output is over 25 whole
        // kilobytes. Because of integer division, 26,624 bytes or more triggers another pass; for
        // example, 30 KB at quality 80 retries at 60.
        while(output.toByteArray().length / 1024 > 25){
            output.reset();
            quality -= 20;
            resizeBmp.compress(Bitmap.CompressFormat.JPEG, quality, output);//降低质量重新压缩
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(output.toByteArray());//将压缩后的图片output对象，放到刚初始化的ByteArrayInputStream对象中
        // Decoding the compressed bytes gives the next step a bitmap that already carries the JPEG
        // quality loss.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }


    private static byte[] bitmapToArray(Bitmap bitmap, boolean needRecycler){
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // Both sides become the shorter side, so 300x200 becomes 200x200. The square is taken from
        // the top-left corner because both offsets are zero.
        if(h > w){
            h = w;
        }else{
            w = h;
        }
        int ch = 0;
        int cw = 0;
        int cutW = w - cw;
        int cutH = h - ch;
        Bitmap clipImg = Bitmap.createBitmap(cutW, cutH,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(clipImg);
        Rect src = new Rect(0, 0, cutW, cutH);
        Rect des = new Rect(cw,ch, cutW, cutH);
        canvas.drawBitmap(bitmap, src, des, null);
        // Once recycled, the passed bitmap cannot be drawn again, so callers must not reuse it.
        if(needRecycler){
            bitmap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();//初始化一个流对象
        // The square is encoded once at quality 80, with no size loop here.
        clipImg.compress(Bitmap.CompressFormat.JPEG, 80, output);//以80的质量压缩到 output对象里
        clipImg.recycle();
        byte[] result = output.toByteArray();//转换成功了
        try {
            output.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when closing the stream throws.
        return null;
    }
}
