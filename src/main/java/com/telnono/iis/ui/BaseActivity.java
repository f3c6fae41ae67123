package com.telnono.iis.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telnono.utils.AppManager;

/**
 * Base of the app's screens. It keeps the screen as {@link #context}, shows and hides a loading
 * dialog, and keeps the screen registered with AppManager while it is alive, so another screen can
 * close it by class. It sets no content, so a subclass may still request window features before its
 * own setContentView.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getAppManager().addActivity(this);
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the screen goes would leak its window.
        hideLoading();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
