/*
 * Sends an image id and a location to the identify RPC and hands the returned detections to a
 * RecognitionCallback, while a background thread reports simulated progress until a result arrives
 * or an overtime failure fires. dispose shares a one-element completion flag between the network
 * callbacks and the progress thread; whichever sets it first reports, and later results are
 * ignored. drawResults takes detections from the server (a JSON box in the kernal string) or from
 * Classifier.Recognition and draws red boxes with 1-based numbers on a mutable copy of the bitmap.
 * get() keeps a single instance.
 */
package com.telnono.iis.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.IdentifiesRes;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.utils.Platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TensorFlowHelper  {


    /**
     * Boxes are drawn only when confidence is strictly above this. dispose lowers server
     * confidences by 0.02 first, so a reported 0.51 becomes 0.49 and is not drawn.
     */
    private static final float MINIMUM_CONFIDENCE_TF_OD_API = 0.5f;

    private Context context;
    public TensorFlowHelper(Context context){
        this.context=context;
    }

    private Classifier detector;
    private static TensorFlowHelper helper;
    /**
     * Returns the shared instance, creating it on the first call with the given context; later
     * calls ignore their context argument.
     */
    public static TensorFlowHelper get(Context context){
        if(helper==null){
            synchronized (TensorFlowHelper.class){
                helper=new TensorFlowHelper(context);
            }
        }
        return helper;
    }


    /**
     * 识别请求，等待结果期间回调模拟进度
     * @param imageId 图像编号
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void dispose(int imageId,double latitude,double longitude,final RecognitionCallback callback){
        // A one-element array lets the anonymous callback and both lambdas write the same flag;
        // true means a result or a failure has already been reported.
        final boolean complete[]={false};
        try {
            // Every parameter is sent as a string; for example, latitude 31.2 goes out as "31.2".
            PostRequest postRequest= OkGo.post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/identify")
                            .put("image_id",""+imageId)
                            .put("latitude",""+latitude)
                            .put("longitude",""+longitude)
                            .create());
            postRequest.execute(new BaseCallback<IdentifiesRes>(){
                @Override
                public void onSuccess(IdentifiesRes imageMarkerIdentifiesRes) {
                    // A late answer after the overtime failure, or no callback, reports nothing.
                    if(complete[0]||callback==null)return;
                    if(imageMarkerIdentifiesRes==null||imageMarkerIdentifiesRes.getT()==null){
                        callback.onFail();
                        complete[0]=true;
                        return;
                    }

                    List<ResultIdentifies> resultIdentifies= imageMarkerIdentifiesRes.getT().getIdentifies();
                    if(resultIdentifies!=null&&resultIdentifies.size()>0){
                        int len = resultIdentifies.size();
                        for(int i=0;i<len;i++){
                            ResultIdentifies identify = resultIdentifies.get(i);
                            // Each confidence is lowered by 0.02 and clamped at zero, so 0.9
                            // becomes 0.88 and 0.01 becomes 0. The list's objects are changed in
                            // place before they are passed on.
                            float confidence = identify.getConfidence()-0.02f;
                            if(confidence<0){
                                confidence=0;
                            }
                            identify.setConfidence(confidence);
                        }
                        // Passes both the adjusted list and the whole response.
                        callback.onSuccess(resultIdentifies,imageMarkerIdentifiesRes);
                    }else{
                        // A missing or empty identification list is reported as a failure.
                        callback.onFail();
                    }
                    complete[0]=true;
                }

                @Override
                public void onFailed(String msg) {
                    if(complete[0]||callback==null)return;
                    complete[0]=true;
                    callback.onFail();
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, no network callback ever sets the flag.
            // The progress thread below can then end only through its overtime branch.
            e.printStackTrace();
        }
        // Progress and the overtime failure exist only when a callback is given. onStart runs on
        // the calling thread after the request has been handed to OkGo.
        if(callback!=null){
            callback.onStart();
            new Thread(()->{
                int c=0;
                // The loop ends only when the network callback or the overtime branch below sets
                // the flag.
                while (!complete[0]){
                    try {
                        // Each 130 ms tick adds 0 to 24 while the counter is below 65, then 0 to
                        // 4, so progress climbs fast to about two thirds and then slows.
                        if(c<65){
                            Thread.sleep(130);
                            c += (int)(Math.random()*25);
                        }else{
                            Thread.sleep(130);
                            c += (int)(Math.random()*5);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Progress is the counter divided by 100; for example, c=73 gives 0.73.
                    final float progress=c/(float)100;
                    // The flag is set inside this posted task, so the loop may run one more tick
                    // before it sees the change; the task checks it, so onFail comes once.
                    Platform.get().execute(()->{
                        // Values below 1 are reported as progress. Between 1 and 2 nothing is
                        // posted, and only above 2, a counter over 200, is the wait given up. From
                        // 65, at about 2 per tick, that takes roughly 68 more ticks, close to 9
                        // seconds.
                        if(progress<1){
                            callback.onProgress(progress);
                        }else if(progress>2&&!complete[0]){
                            complete[0] = true;
                            callback.onFail();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 在图片副本上画出识别框和序号
     */
    public Bitmap drawResults(Bitmap bitmap,List<?> results){
            // A null list returns the original bitmap untouched; otherwise a null bitmap returns
            // null.
            if(results==null)return bitmap;
            if(bitmap==null)return null;

            // Drawing happens on a mutable ARGB_8888 copy, so the caller's bitmap keeps its
            // pixels.
            Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            final Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4.0f);
            canvas.drawBitmap(resultBitmap,0,0,paint);
            // Items of both types may be mixed in one list, and other types are skipped. Every
            // item still uses up its index, so each label matches its list position.
            int len=results.size();
            for (int i=0;i<len;i++) {
                RectF location;
                String title;
                float confidence;
                Object item=results.get(i);
                if(item instanceof ResultIdentifies){
                    ResultIdentifies identify= (ResultIdentifies) item;
                    try {
                        // The kernal string holds the box edges as fractions of the image under
                        // the keys l, r, t and b. For example, l=0.1 on a 1000-pixel-wide image
                        // puts the left edge at 100 px. A malformed string or a missing key throws
                        // JSONException, which skips only that item.
                        JSONObject json = new JSONObject(identify.getKernal());
                        float l=(float) json.getDouble("l");
                        float right=(float) json.getDouble("r");
                        float t=(float) json.getDouble("t");
                        float b=(float) json.getDouble("b");

                        location =new RectF(l* resultBitmap.getWidth(),t* resultBitmap.getHeight(),right*resultBitmap.getWidth(),b* resultBitmap.getHeight());
                        title=identify.getName();
                        confidence=identify.getConfidence();
                        if(MINIMUM_CONFIDENCE_TF_OD_API < confidence ){

                            canvas.drawRect(location,paint);
                            // 文字是唉底部那边出来的,要换算
                            float x = l * resultBitmap.getWidth()+15f;
                            float y = t * resultBitmap.getHeight()+45f;

                            // The label is the 1-based list position; for example, the third item
                            // is labelled 3.
                            String text = "" + (i + 1);
                            Paint forePaint = new Paint();
                            //画笔宽度
                            forePaint.setStrokeWidth(3f);
                            //文字大小
                            forePaint.setTextSize(40f);
                            //文字颜色
                            forePaint.setColor(Color.RED);
                            forePaint.setTextAlign(Paint.Align.LEFT);

                            Rect mBounds = new Rect();
                            forePaint.getTextBounds(text, 0, text.length(), mBounds);
                            Paint.FontMetricsInt fm = forePaint.getFontMetricsInt();
                            canvas.drawText(text, x, y, forePaint);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(item instanceof Classifier.Recognition){
                    Classifier.Recognition recognition= (Classifier.Recognition) item;
                    // Recognition edges are also fractions, scaled to the copy's width and height.
                    location = new RectF(recognition.getL() * resultBitmap.getWidth(), recognition.getT() * resultBitmap.getHeight(), recognition.getR() * resultBitmap.getWidth(), recognition.getB() * resultBitmap.getHeight());
                    title=recognition.getTitle();
                    confidence=recognition.getConfidence();
                    if(confidence > MINIMUM_CONFIDENCE_TF_OD_API ) {
                        canvas.drawRect(location, paint);

                        // 文字是唉底部那边出来的,要换算
                        float x = recognition.getL() * resultBitmap.getWidth()+15f;
                        float y = recognition.getT() * resultBitmap.getHeight()+45f;

                        String text = "" + (i+1);
                        Paint forePaint = new Paint();
                        //画笔宽度
                        forePaint.setStrokeWidth(3f);
                        //文字大小
                        forePaint.setTextSize(40f);
                        //文字颜色
                        forePaint.setColor(Color.RED);
                        forePaint.setTextAlign(Paint.Align.LEFT);

                        Rect mBounds = new Rect();
                        forePaint.getTextBounds(text, 0, text.length(), mBounds);
                        Paint.FontMetricsInt fm = forePaint.getFontMetricsInt();
                        canvas.drawText(text, x, y, forePaint);
                        // The pixel rectangle is written back to the recognition only when its box
                        // is drawn, so callers can read where it landed on the copy.
                        recognition.setLocation(location);
                    }
                }

            }

            return resultBitmap;
    }


    /**
     * Uses the same null handling as drawResults and returns a mutable ARGB_8888 copy of the
     * bitmap.
     */
    public Bitmap drawResults2(Bitmap bitmap,List<ResultIdentifies> results){
        if(results==null)return bitmap;
        if(bitmap==null)return null;
        List<String> rectFS = new ArrayList<>();
         for (int i=0;i<results.size();i++) {
            if(results.get(i).getKernal()!=null) {
                rectFS.add(results.get(i).getKernal());
            }
        }
        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        canvas.drawBitmap(resultBitmap,0,0,paint);
        return resultBitmap;
    }

}
