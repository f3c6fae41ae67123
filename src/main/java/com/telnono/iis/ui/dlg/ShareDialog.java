/*
 * Shows a share chooser as a full-width dialog at the bottom of the screen and reports the chosen
 * option to a SelectCallback. The constructor only stores context, callback and mapEnable. show
 * builds a new Dialog from dlg_share each time and binds the fields. onViewClicked maps the tapped
 * icon to "wx", "map", "qq" or "wxpyq", calls the callback if one is set, and closes the dialog.
 */
package com.telnono.iis.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnono.iis.R;
import com.telnono.utils.DensityUtils;

public class ShareDialog {

    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.ll_map)
    LinearLayout llMap;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.iv_wxpyq)
    ImageView mIvwxpyq;
    @BindView(R.id.ll_wxpyq)
    LinearLayout mLlWxpyq;

    Dialog dialog;

    SelectCallback callback;
    Context context;

    boolean mapEnable;

    public ShareDialog(Context context, boolean mapEnable, SelectCallback callback) {
        this.callback = callback;
        this.context = context;
        this.mapEnable = mapEnable;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_share, null);
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.setContentView(view);
        ButterKnife.bind(this, view);
        // With mapEnable false the map icon is disabled, and a disabled view does not deliver
        // clicks, so "map" cannot be chosen.
        if (mapEnable)
            ivMap.setEnabled(true);
        else
            ivMap.setEnabled(false);

        // 设置好宽高，这样就能在底部显示了
        Window window = dialog.getWindow();
        // BOTTOM gravity, together with the screen-wide width and wrapping height set below, docks
        // the dialog along the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.dialog_animation);
        //获得dialog窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = DensityUtils.getScreenW(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // measure(0, 0) passes UNSPECIFIED specs, letting the view size itself freely; the
        // measured size is not read here.
        view.measure(0, 0);
        window.setAttributes(lp);
        // Tapping outside the dialog cancels it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick({R.id.iv_wx, R.id.iv_map, R.id.iv_qq, R.id.iv_wxpyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_wx:
                if (callback != null) callback.onSet("wx");
                break;
            case R.id.iv_map:
                if (callback != null) callback.onSet("map");
                break;
            case R.id.iv_qq:
                if (callback != null) callback.onSet("qq");
                break;
            case R.id.iv_wxpyq:
                if (callback != null) callback.onSet("wxpyq");
                break;
        }
        // dialog is set only in show(), so a click handler runs only after show().
        dialog.dismiss();
    }


    public interface SelectCallback {
        void onSet(String select);
    }
}
