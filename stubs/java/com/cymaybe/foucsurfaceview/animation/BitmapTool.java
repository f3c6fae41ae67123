// Stand-in for the focus-surface-view bitmap helper
// (com.cymaybe.foucsurfaceview.animation.BitmapTool): a plain stand-in cropping the centre square.
package com.cymaybe.foucsurfaceview.animation;

import android.graphics.Bitmap;

public class BitmapTool {

    public static Bitmap squarCropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }
}
