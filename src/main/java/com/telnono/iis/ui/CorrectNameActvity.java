/*
 * Lets the user submit a corrected name for a recognised photo. initData reads up to three
 * serialized extras from the launching intent. The first entry of a result list supplies the
 * suggested name and reference picture. An identification record supplies the photo, capture time,
 * location and image id. An upload record supplies the photo and image id when recognition found
 * nothing, and it hides the name button and result picture. Tapping the identify label checks the
 * typed name and image id and posts them to the server; success opens a thank-you dialog whose
 * button finishes the screen.
 */
package com.telnono.iis.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.IdentifiesRes;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.iis.pojo.StringRes;
import com.telnono.iis.pojo.UploadInfoRes;
import com.telnono.utils.DateFormatUtil;
import com.telnono.utils.ToastUtil;

import java.util.List;

public class CorrectNameActvity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_correct)
    TextView mTvCorrect;
    @BindView(R.id.bt_name)
    Button mBtName;
    @BindView(R.id.et_input_name)
    EditText mEtInputName;
    @BindView(R.id.tv_identify)
    TextView mTvIdentify;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.iv_result)
    ImageView mIvResult;

    /**
     * Filled from the "data" extra; only its first element is shown.
     */
    List<ResultIdentifies> mList;
    IdentifiesRes identifiesRes;
    private UploadInfoRes uploadInfoRes;
    /**
     * Image id sent with the correction; 0 means no record supplied one, and the identify tap then
     * refuses to upload.
     */
    private int imageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        ButterKnife.bind(this);
        initData();
    }


    /**
     * Turns coordinates into a readable address asynchronously and writes it into the address
     * label when the lookup reports no error.
     */
    private void getLocationName(double lat,double lon){
        // A new GeoCoder is made on every call and destroyed once it has answered.
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if(reverseGeoCodeResult!=null&&reverseGeoCodeResult.error== SearchResult.ERRORNO.NO_ERROR){
                    mTvAddress.setText(reverseGeoCodeResult.getAddress());
                }
                mSearch.destroy();
            }

        });
        // The listener is registered before the lookup starts, so the reverse result always has a
        // handler.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat,lon)));
    }

    private void initData() {
        try {
            // The casts assume the extras hold these types. Any exception thrown in this block is
            // caught below and leaves the remaining views unfilled.
            mList= (List<ResultIdentifies>) getIntent().getSerializableExtra("data");
            identifiesRes= (IdentifiesRes) getIntent().getSerializableExtra("res");
            uploadInfoRes= (UploadInfoRes) getIntent().getSerializableExtra("uploadInfoRes");
            mTvTitle.setText("我来纠错");
            if(mList!=null&&mList.size()>0){
                ResultIdentifies rs=mList.get(0);
                mBtName.setText(""+rs.getName());
                String urlR=rs.getPath();
                if(!TextUtils.isEmpty(urlR)){
                    Glide.with(context).load(urlR).fitCenter().into(mIvResult);
                }
            }
            // Requires both the wrapper and its payload, since every value below is read from
            // getT().
            if(identifiesRes!=null&&identifiesRes.getT()!=null){
                getLocationName(identifiesRes.getT().getLatitude(),identifiesRes.getT().getLongitude());
                mTvTime.setText("拍摄时间："+ DateFormatUtil.formatDate(identifiesRes.getT().getCreateTime()));
                imageId=identifiesRes.getT().getImageId();
                String url=identifiesRes.getT().getImagePath();
                if(!TextUtils.isEmpty(url)){
                    Glide.with(context).load(url).fitCenter().into(mIvPic);
                }
            }
            // Checked after the identification record, so when both extras are present the upload
            // record's image id and picture win.
            if(uploadInfoRes!=null&&uploadInfoRes.getT()!=null){
                imageId=uploadInfoRes.getT().getImageId();
                String url=uploadInfoRes.getT().getImageUrl();
                if(!TextUtils.isEmpty(url)){
                    Glide.with(context).load(url).fitCenter().into(mIvPic);
                }
                // This branch marks the unrecognised case: the label text changes and the
                // suggested name and result picture are hidden.
                mTvCorrect.setText("见虫未识别此虫");
                mBtName.setVisibility(View.GONE);
                mIvResult.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_left, R.id.tv_correct, R.id.tv_identify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_correct:
                break;
            case R.id.tv_identify:
                // Trimmed first, so input made only of spaces counts as empty.
                String name=mEtInputName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.showS("输入为空！");
                    return;
                }
                // Stops here when neither record provided an image id.
                if(imageId==0){
                    ToastUtil.showS("图片id为空!");
                    return;
                }
                uploadName(imageId,name);
                break;
        }
    }

    /**
     * Posts the image id as a decimal string along with the typed name. The dialog appears only on
     * success; a failure shows the server message as a toast.
     */
    private void uploadName(int imageId, String name){
        try {
            PostRequest<StringRes> request = OkGo.<StringRes>post(GoConfig.postUrl())
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/correctError")
                            .put("image_id",""+imageId)
                            .put("correct_content",name)
                            .create()
                    );
            request.execute(new BaseCallback<StringRes>() {
                @Override
                public void onSuccess(StringRes res) {
                    LogUtils.v("---------" + res.getMsg());
                    showDlg();
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showS(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDlg() {
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_thank, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(rootView)
                .setNegativeButton("返回上级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving through the dialog finishes this screen and returns to whatever
                        // launched it.
                        finish();
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
