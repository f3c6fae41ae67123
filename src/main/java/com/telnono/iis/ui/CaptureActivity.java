/*
 * Takes one picture through three stages in order: obtain a file, decode and show a scaled bitmap,
 * then upload it and identify it. The file comes from the album path, from the camera, or from a
 * path saved across recreation. upload keeps the server's answer in uploadInfoRes and hands the
 * image id to identify, whose callbacks drive the progress bar and then either draw the results or
 * show the failure note. picFile and bitmap are shared state: bitmap stays null until the picture
 * is decoded, which is how onSaveInstanceState tells a pending camera shot from a finished one.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.R;
import com.telnono.iis.model.RecognitionCallback;
import com.telnono.iis.model.TensorFlowHelper;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.IdentifiesRes;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.iis.pojo.UploadInfoRes;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Identifies the insect on one picture: the album's picture ("pic_path") or, without one, a photo
 * taken with the system camera. The picture is uploaded with the position ("lat", "lon"), then
 * TensorFlowHelper asks the server to identify it. The results show as numbered boxes on the
 * picture and one IdentifyResultFragment card per result; "纠错" opens CorrectNameActvity.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that ties onActivityResult to the camera started in takePicture.
     */
    private static final int REQUEST_CAMERA = 101;
    /**
     * Pictures are decoded at most about this many pixels on their longer side.
     */
    private static final int MAX_SIDE = 1280;

    private ImageView ivLeft;
    private TextView tvTitle;
    private ImageView ivPic;
    private LinearLayout llProgress;
    private ProgressBar pbProgress;
    private TextView tvProgress;
    private TextView tvInfo;
    private Button btCorrect;

    /**
     * Position from the launching intent, 0 when the extra is absent; it is sent with the upload
     * and again to identification.
     */
    private double lat;
    private double lon;
    /**
     * The picture to identify: the album's file or the camera's output file.
     */
    private File picFile;
    private Bitmap bitmap;
    /**
     * Kept from the upload so that, when identification finds nothing, the correction screen still
     * gets the uploaded image's answer.
     */
    private UploadInfoRes uploadInfoRes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setViews();
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        String picPath = getIntent().getStringExtra("pic_path");
        // Checked before pic_path: a screen recreated while the camera was open would otherwise
        // start the camera again and forget the file it is writing into.
        if (savedInstanceState != null && savedInstanceState.getString("cap_path") != null) {
            // Recreated while the camera was open: its result arrives next, for this same file.
            picFile = new File(savedInstanceState.getString("cap_path"));
        } else if (!TextUtils.isEmpty(picPath)) {
            picFile = new File(picPath);
            showAndUpload();
        } else {
            // With neither a saved path nor an album path, the camera supplies the picture, and
            // showAndUpload then runs from onActivityResult.
            takePicture();
        }
    }

    private void setViews() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivPic = findViewById(R.id.iv_pic);
        llProgress = findViewById(R.id.ll_progress);
        pbProgress = findViewById(R.id.pb_progress);
        tvProgress = findViewById(R.id.tv_progress);
        tvInfo = findViewById(R.id.tv_info);
        btCorrect = findViewById(R.id.bt_correct);

        tvTitle.setText("识别结果");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while the photo is pending. Once bitmap is decoded nothing is saved, so a
        // recreated screen starts over from the intent.
        if (picFile != null && bitmap == null) {
            outState.putString("cap_path", picFile.getAbsolutePath());
        }
    }

    /**
     * The camera writes its photo into a new file in this app's own pictures folder, handed over
     * through the app's FileProvider.
     */
    private void takePicture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The time in milliseconds gives each shot its own file name.
        picFile = new File(dir, "cap_" + System.currentTimeMillis() + ".jpg");
        // The authority has to match the one the app's FileProvider declares, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", picFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content Uri, which it could not do through a plain file
        // path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A cancelled camera leaves nothing to identify.
            if (resultCode == RESULT_OK) {
                showAndUpload();
            } else {
                finish();
            }
        }
    }

    private void showAndUpload() {
        // Decoded here, before the upload starts; identify draws its boxes later on this same
        // bitmap.
        bitmap = loadBitmap(picFile.getAbsolutePath());
        ivPic.setImageBitmap(bitmap);
        upload();
    }

    /**
     * Decodes the file, halving its size until the longer side is at most about MAX_SIDE.
     */
    private Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Halves until the longer side fits. For 4000 x 3000: 4000 > 1280 gives 2, 2000 > 1280
        // gives 4, and 1000 stops, so the decode is 1000 x 750. An unreadable file reports -1
        // sizes, sampleSize stays 1, and the second decode returns null.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void upload() {
        showLoading("正在上传...");
        try {
            PostRequest<UploadInfoRes> request = OkGo.<UploadInfoRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            // Coordinates go as text made by concatenation, so a missing lat of 0 is sent as
            // "0.0".
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/uploadimage")
                    .put("latitude", "" + lat)
                    .put("longitude", "" + lon);
            request.params(builder.create());
            // Adding a File makes the request multipart, with the picture in the part named file
            // beside the form fields.
            request.params("file", picFile);
            request.execute(new BaseCallback<UploadInfoRes>() {
                @Override
                public void onSuccess(UploadInfoRes res) {
                    hideLoading();
                    // Stored for the no-result branch of identify, which hands it to
                    // CorrectNameActvity.
                    uploadInfoRes = res;
                    identify(res.getT().getImageId());
                }

                @Override
                public void onFailed(String msg) {
                    hideLoading();
                    Log4AUtil.info("-----err" + msg);
                    // The failure note stays on screen; no retry is offered here.
                    tvInfo.setText("上传失败");
                    tvInfo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showS(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or starting the request only hides the dialog, and no
            // message is shown.
            hideLoading();
        }
    }

    private void identify(int imageId) {
        TensorFlowHelper.get(context).dispose(imageId, lat, lon, new RecognitionCallback() {
            @Override
            public void onStart() {
                pbProgress.setProgress(0);
                tvProgress.setText("0%");
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress) {
                // Progress is a fraction and the cast truncates: 0.429 shows as 42%.
                pbProgress.setProgress((int) (progress * 100));
                tvProgress.setText((int) (progress * 100) + "%");
            }

            @Override
            public void onSuccess(List<ResultIdentifies> resultIdentifies, IdentifiesRes iisRpcRes) {
                // The answer can come after the user has left this screen.
                if (isFinishing()) {
                    return;
                }
                llProgress.setVisibility(View.GONE);
                // drawResults draws the numbered boxes using the bitmap decoded in showAndUpload.
                ivPic.setImageBitmap(TensorFlowHelper.get(context).drawResults(bitmap, resultIdentifies));
                // Cards follow the list order, so card n belongs to the box numbered n.
                for (ResultIdentifies item : resultIdentifies) {
                    // commitAllowingStateLoss lets the cards be added even after the state was
                    // saved, but such cards are not restored if the screen is recreated.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.ll_results, IdentifyResultFragment.newInstance(item))
                            .commitAllowingStateLoss();
                }
                // The copy is an ArrayList because putExtra needs a Serializable, and a plain List
                // is not declared as one.
                final ArrayList<ResultIdentifies> data = new ArrayList<>(resultIdentifies);
                btCorrect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CorrectNameActvity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("res", iisRpcRes);
                        startActivity(intent);
                    }
                });
                btCorrect.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                llProgress.setVisibility(View.GONE);
                tvInfo.setText("未识别到昆虫");
                tvInfo.setVisibility(View.VISIBLE);
                // With no results, the correction screen gets the upload answer in place of the
                // result list and the identification answer.
                btCorrect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CorrectNameActvity.class);
                        intent.putExtra("uploadInfoRes", uploadInfoRes);
                        startActivity(intent);
                    }
                });
                btCorrect.setVisibility(View.VISIBLE);
            }
        });
    }
}
