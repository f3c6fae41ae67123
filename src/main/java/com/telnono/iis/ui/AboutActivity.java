/*
 * Shows the about screen: the installed version name and, when a newer release is known, a
 * tappable update label that opens the update dialog. onCreate binds views and calls setViews,
 * which reads an update record cached as JSON under the key "update" and then calls toCheck.
 * toCheck repeats that cached comparison. Only when the cache holds no newer version does it post
 * an upgrade query to the server. A positive answer is cached and stored in mUpdate, which
 * toUpdate later hands to UpdateManager; a tap does nothing while mUpdate is null.
 */
package com.telnono.iis.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.UpdateRes;
import com.telnono.utils.ACache;
import com.telnono.utils.SystemTools;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.UpdateManager;
import com.telnono.utils.logger.Log4AUtil;

public class AboutActivity extends BaseActivity{
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Update offered to the user; stays null unless a cached or fetched record is newer than the
     * installed build.
     */
    UpdateRes.Update mUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        tvTitle.setText("关于我们");
        tvVersion.setText(String.format("版本:V%s", SystemTools.getAppVersionName(context)));

        String updateS = ACache.get().getAsString("update");
        if (!TextUtils.isEmpty(updateS)) {
            UpdateRes.Update  dataU = JSON.parseObject(updateS, UpdateRes.Update.class);
            // Compares integer version codes, not names. A cached code 12 against an installed 11
            // sets the update label; 11 against 11 leaves the label as the layout set it.
            if(dataU!=null&&dataU.getVersionCode()>SystemTools.getAppVersionCode(context)){
                mUpdate=dataU;
                tvUpdate.setText("新版本:V"+dataU.getVersionName()+"   点击更新");
            }
        }

        toCheck();

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUpdate();
            }
        });

    }

    private void toUpdate() {
        if(mUpdate!=null){
            UpdateManager manager=UpdateManager.getInstance(context);
            manager.showNoticeDialog(mUpdate);
        }
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

    private void toCheck(){
        String updateS = ACache.get().getAsString("update");
        if (!TextUtils.isEmpty(updateS)) {
            UpdateRes.Update  dataU = JSON.parseObject(updateS, UpdateRes.Update.class);
            if(dataU!=null&&dataU.getVersionCode()>SystemTools.getAppVersionCode(context)){
                tvUpdate.setText("新版本:V"+dataU.getVersionName()+"   点击更新");
                mUpdate=dataU;
                // Returning here skips the network request, so the server is asked only when no
                // newer cached release exists.
                return;
            }
        }
        try {
            PostRequest<UpdateRes> request = OkGo.<UpdateRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)

                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/upgrade")
                            .put("version_code", SystemTools.getAppVersionCode(context) + "")
                            .put("version_name", SystemTools.getAppVersionName(context))
                            .put("packet_name", "iis")
                            .create());
            request.execute(new BaseCallback<UpdateRes>() {
                @Override
                public void onSuccess(UpdateRes res) {
                    Log4AUtil.info("-----success" + JSON.toJSONString(res));
                    UpdateRes.Update  dataU = res.getT();
                    // Here the server's needUpgrade flag decides, rather than the version code
                    // comparison used for the cached record.
                    if(dataU!=null&&dataU.isNeedUpgrade()){
                        // Cached so setViews and toCheck on a later visit can show the offer
                        // without a request.
                        ACache.get().put("update",JSON.toJSONString(dataU));
                        mUpdate=dataU;
                        tvUpdate.setText("新版本:V"+dataU.getVersionName()+"   点击更新");
                    }else {
                        tvUpdate.setText("最新版本");
                    }
                }

                @Override
                public void onFailed(String msg) {
                    Log4AUtil.info("-----err" + msg);
                    // An empty failure message is only logged, not shown as a toast.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showS(msg);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
