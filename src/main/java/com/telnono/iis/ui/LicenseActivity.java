/*
 * Shows the user agreement page. onCreate inflates the layout, binds views, sets the title and
 * loads license.html from the app's bundled assets into the WebView. Tapping the back arrow closes
 * the screen.
 */
package com.telnono.iis.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnono.iis.R;

public class LicenseActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Must come after setContentView, because binding searches the inflated layout; the
        // annotated fields stay null until this call.
        ButterKnife.bind(this);
        tvTitle.setText("用户协议");
        wvContent.loadUrl("file:///android_asset/license.html");
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
