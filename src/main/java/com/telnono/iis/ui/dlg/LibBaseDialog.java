/*
 * Provides a Dialog base that fills its window from a layout id or a ready view and fixes the
 * window at the centre with a given pixel width and height. The shorter constructors delegate with
 * default_width and default_height of 160 by 120. Each constructor sets gravity, zero offsets and
 * size on the window's layout params and writes them back with setAttributes.
 */
package com.telnono.iis.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LibBaseDialog extends Dialog {

    protected Context mContext;
    private static int default_width = 160; // 默认宽度
    private static int default_height = 120;// 默认高度

    /**
     * Set only by the constructor that takes a Bundle; otherwise it stays null.
     */
    Bundle bundle = null;

    public LibBaseDialog(Context context, int layout, int style) {
        // 居中显示，使用默认宽高
        this(context, default_width, default_height, layout, style);
    }

    public LibBaseDialog(Context context, int width, int height, int layout, int style) {

        super(context, style);
        // 设置内容区域
        setContentView(LayoutInflater.from(context)
                .inflate(layout, null));

        Window window = getWindow();
        // 设置浮动参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // With CENTER gravity, x and y are offsets from the centre, so zero keeps the dialog
        // exactly centred.
        lp.x = 0;
        lp.y = 0;
        // 设置大小
        lp.width = width;
        lp.height = height;
        // Changes to lp take effect only once they are written back with setAttributes.
        window.setAttributes(lp);
    }

    public LibBaseDialog(Context context, int width, int height, int layout, int style, Bundle bundle) {
        super(context, style);
        this.bundle = bundle;
        // 设置内容区域
        setContentView(LayoutInflater.from(context)
                .inflate(layout, null));

        Window window = getWindow();

        // 设置浮动参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.x = 0;
        lp.y = 0;
        // 设置大小
        lp.width = width;
        lp.height = height;

        window.setAttributes(lp);

    }

    public LibBaseDialog(Context context, int width, int height, View view, int style) {
        super(context, style);

        // 设置内容区域
        setContentView(view);

        Window window = getWindow();
        // 设置浮动参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.x = 0;
        lp.y = 0;
        // 设置大小
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    public LibBaseDialog(Context context, View view, int style) {
        this(context, default_width, default_height, view, style);
        // mContext is assigned only here; the other constructors leave it null.
        mContext = context;
    }
}
