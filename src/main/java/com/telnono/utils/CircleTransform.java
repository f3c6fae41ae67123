/*
 * Crops a Picasso image to a centered square and paints it as an anti-aliased circle. In the
 * selected state it also strokes a ring inside the edge in CircleOverLayConfig's color and width.
 * key differs between the two states, so Picasso caches them separately.
 */
package com.telnono.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;
import com.telnono.iis.common.CircleOverLayConfig;

/**
 * Picasso 圆形裁剪；选中时外圈画上 CircleOverLayConfig 的边框
 */
public class CircleTransform implements Transformation {

    private boolean selected;

    public CircleTransform(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it. The source is
        // recycled only when a new bitmap came back, which keeps squared usable while meeting
        // Picasso's rule that a replaced input is recycled.
        if (squared != source) {
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (selected) {
            Paint framePaint = new Paint();
            framePaint.setAntiAlias(true);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(CircleOverLayConfig.frameColor);
            framePaint.setStrokeWidth(CircleOverLayConfig.frameRadius);
            // The ring is centered half a stroke inside the edge so the whole stroke stays in the
            // bitmap; size 200 and width 8 give radius 96, covering 92 to 100.
            canvas.drawCircle(r, r, r - CircleOverLayConfig.frameRadius / 2f, framePaint);
        }

        // Drawing onto result is finished, so the square is freed; when no crop was needed, this
        // is the source itself.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle(selected=" + selected + ")";
    }
}
