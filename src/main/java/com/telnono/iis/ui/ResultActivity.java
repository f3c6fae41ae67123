/*
 * Shows the details of one recognised image passed in as an ImageMarker extra: capture time, an
 * address looked up from its coordinates, the list of identified objects and the picture itself.
 * onCreate binds the views with ButterKnife before setViews, which needs those fields, does all
 * the work. The star button posts the image id to the favorites RPC. It is shown only for another
 * user's marker and stays hidden when the screen is opened from favourites. Tapping a list row
 * opens IdentifyActivity for that identification.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.telnono.iis.R;
import com.telnono.iis.adapter.ResultAdapter;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.model.Classifier;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.iis.pojo.StringRes;
import com.telnono.utils.ACache;
import com.telnono.utils.DateFormatUtil;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    /**
     * Set once in setViews from the intent; read by the star click handler and by the list and
     * image loading that follow.
     */
    private ImageMarker marker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        ivRight.setImageResource(R.drawable.btn_star_off_normal_holo_dark);
        // Hidden by default; only the ownership check below can reveal it, so with no marker or no
        // cached user id it stays hidden.
        ivRight.setVisibility(View.INVISIBLE);
        tvTitle.setText("详情");

        Intent intent = getIntent();
        marker = (ImageMarker) intent.getSerializableExtra("marker");
        String user_id = ACache.get().getAsString("user_id");
        if (marker != null) {
            mTvTime.setText("拍摄时间：" + DateFormatUtil.formatDate(marker.getCreateTime()));
            //通过经纬度获取地址
            getLocationName(marker.getLatitude(), marker.getLongitude());
            if (!TextUtils.isEmpty(user_id)) {
                // parseInt runs only when the cached id is non-empty, and throws
                // NumberFormatException if it is not a decimal integer.
                int uid = Integer.parseInt(user_id);
                // The star is offered only on someone else's marker: cached id 7 with marker user
                // 7 keeps it hidden, marker user 9 shows it.
                if (marker.getUserId() == uid) {
                    ivRight.setVisibility(View.INVISIBLE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
            }
        }
        //如果是收藏页过来的
        if (intent.hasExtra("fav")) {
            // Runs after the ownership check, so a true fav flag overrides it and hides the star
            // even on another user's marker.
            boolean fav = intent.getBooleanExtra("fav", false);
            //如果是收藏，隐藏收藏按钮
            if (fav) {
                ivRight.setVisibility(View.INVISIBLE);
            }
        }
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The image id is sent as a string by appending an empty string to it.
                    GoConfig.Builder builder = new GoConfig.Builder().method("com.telnono.iis.service.IisRpcService/favorites")
                            .put("image_id", marker.getImageId() + "");
                    // NO_CACHE makes each tap a fresh request; BaseCallback routes the reply to
                    // onSuccess or onFailed, and the error text is shown to the user as it comes.
                    OkGo.<StringRes>post(GoConfig.postUrl())
                            .cacheMode(CacheMode.NO_CACHE)
                            .params(builder.create())
                            .execute(new BaseCallback<StringRes>() {
                                @Override
                                public void onSuccess(StringRes response) {
                                    ToastUtil.showS("收藏成功");
                                }

                                @Override
                                public void onFailed(String error) {
                                    Log4AUtil.info("-----failed" + error);
                                    ToastUtil.showS(error);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A bitmap passed by the caller is shown at once, before the network image below can
        // replace it.
        Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
        if (bitmap != null) {
            ivPic.setImageBitmap(bitmap);
        }
        // Without a marker there is no list or picture to load.
        if (marker == null) return;
        final List<ResultIdentifies> identifiesList = marker.getIdentifies();
        final ResultAdapter adapter = new ResultAdapter(this, identifiesList);
        lvContent.setAdapter(adapter);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes identifiesList directly, since the adapter was built
                // from that same list.
                Intent intent = new Intent(context, IdentifyActivity.class);
                intent.putExtra("identify", identifiesList.get(position));
                startActivity(intent);
            }
        });

        // Builds one Recognition per identification from its kernal JSON, which must hold numeric
        // l, r, t and b; the loop index becomes the recognition id, and an entry whose JSON fails
        // to parse is skipped, so results can be shorter than the list.
        List<Classifier.Recognition> results = new ArrayList<>();
        for (int i = 0, size = identifiesList.size(); i < size; i++) {
            ResultIdentifies identifies = identifiesList.get(i);
            try {
                JSONObject jsonObject = new JSONObject(identifies.getKernal());
                float l = (float) jsonObject.getDouble("l");
                float r = (float) jsonObject.getDouble("r");
                float t = (float) jsonObject.getDouble("t");
                float b = (float) jsonObject.getDouble("b");
                // The keys are read as l, r, t, b but passed in l, t, r, b order, so a kernal of
                // {l:1,r:5,t:2,b:8} is passed as 1, 2, 5, 8.
                Classifier.Recognition recognition = new Classifier.Recognition(i + "", identifies.getName(), identifies.getConfidence(), l, t, r, b);
                results.add(recognition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ivPic.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Log4AUtil.info("---------------getImagePath=" + marker.getImagePath());
        // The URL is the marker's image path with ConstantVals.OSS_QUA_90 appended; Picasso puts
        // the result into ivPic itself, and onSuccess then sets the same bitmap again from the
        // drawable, which requires that drawable to be a BitmapDrawable.
        Picasso.with(context).load(marker.getImagePath() + ConstantVals.OSS_QUA_90).into(ivPic, new Callback() {
            @Override
            public void onSuccess() {
                Bitmap bmp = ((BitmapDrawable) ivPic.getDrawable()).getBitmap();
                ivPic.setImageBitmap(bmp);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Starts an asynchronous reverse geocode with the Baidu GeoCoder; the address view is filled
     * in later by the listener, and only when a result arrives with no error, so on failure it
     * keeps whatever text it had.
     */
    private void getLocationName(double latitude, double longitude) {
        GeoCoder mSearch = GeoCoder.newInstance();
        //创建地理编码监听者
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            //正向编码回调，即通过地理位置获取经纬度
            public void onGetGeoCodeResult(GeoCodeResult result) {
                //获取地理编码结果
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                }
            }

            //反向编码回调，即通过经纬度获取地理位置
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //获取反向地理编码结果
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    mTvAddress.setText(result.getAddress());
                }
            }
        };

        mSearch.setOnGetGeoCodeResultListener(listener);
        //调用反向编码api接口
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(latitude, longitude)));
    }

    /**
     * The back arrow closes this screen; the binder reaches it through a debounced listener.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
