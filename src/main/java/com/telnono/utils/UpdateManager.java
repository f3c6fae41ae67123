/*
 * Shows an upgrade dialog for an update, downloads the package into app-private storage and hands
 * it to the installer. showNoticeDialog sizes and opens UpgradeNoticeDlg. The dialog checks
 * whether a file for that version code already exists with the expected byte length. It then
 * either installs that file or downloads it with progress shown before installing. The singleton
 * keeps the Context from the latest getInstance call, and installAPK uses that context.
 */
package com.telnono.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.telnono.iis.R;
import com.telnono.iis.pojo.UpdateRes;
import com.telnono.iis.ui.dlg.LibBaseDialog;

import java.io.File;

public class UpdateManager {

    private static UpdateManager manager;
    private Context mContext;
    private int curVersionCode;
    private String curVersionName;

    /**
     * Each call overwrites the stored context, even when the instance is reused, so the most
     * recent caller's context is the one used.
     */
    public static UpdateManager getInstance(Context mContext) {
        if (manager == null) {
            manager = new UpdateManager();
        }
        manager.mContext = mContext;
        return manager;
    }

    public void showNoticeDialog(UpdateRes.Update updateInfo) {
        // 考虑横竖屏
        int gw = DensityUtils.getScreenW(mContext);
        int gh = DensityUtils.getScreenH(mContext);
        Log.i("debug", "-----gw:" + gw + "gh:" + gh);
        // Screens at least 560 wide get a dialog that grows by only 30% of the excess. A 1080-wide
        // screen gives (1080-560)*0.3+560 = 716. Narrower screens use the full width.
        if (gw >= 560) {
            gw = ((int)((gw-560)*0.3))+560;
        }
        UpgradeNoticeDlg dialog = new UpgradeNoticeDlg(mContext, gw,  ViewGroup.LayoutParams.WRAP_CONTENT, updateInfo);
        // Not cancelable, so the dialog closes only through its buttons, a finished download or a
        // failed download start.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Built on the dialog_upgrade layout. Its update supplies the version name, size, notes,
     * download URL, expected byte length and whether the upgrade is mandatory.
     */
    public class UpgradeNoticeDlg extends LibBaseDialog implements View.OnClickListener {

        private Button o_cancelBtn, o_okBtn;
        private TextView o_infoTv, o_versionTv, o_sizeTv,o_progressTv;
        private ProgressBar o_progress;
        private LinearLayout o_progressLayout;

        private UpdateRes.Update update;

        public UpgradeNoticeDlg(Context context, int width, int height, UpdateRes.Update updateInfo) {
            super(context, width, height, R.layout.dialog_upgrade, 3);
          this.update = updateInfo;
        }

        /**
         * Same as the other constructor, except that the caller picks the dialog style.
         */
        public UpgradeNoticeDlg(Context context, int width, int height, int dlgStyle, UpdateRes.Update update) {
            super(context, width, height, R.layout.dialog_upgrade, dlgStyle);
            this.update = update;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initViews();
        }

        private void initViews() {
            o_cancelBtn = (Button) findViewById(R.id.upgrade_cancel);
            o_okBtn = (Button) findViewById(R.id.upgrade_ok);
            o_versionTv = (TextView) findViewById(R.id.upgrade_version);
            o_sizeTv = (TextView) findViewById(R.id.upgrade_size);
            o_infoTv = (TextView) findViewById(R.id.upgrade_info);
            o_versionTv.setText("最新版本: " + update.getVersionName());
            // The byte count is shown in megabytes with two decimals, so 15728640 bytes shows as
            // "15.00".
            String tempSize = String.format("%.2f", (float) update.getFileSize() / 1024 / 1024);
            o_sizeTv.setText("新版本大小: " + tempSize + "M");
            o_infoTv.setText(update.getVersionInfo());
            o_cancelBtn.setOnClickListener(this);
            o_okBtn.setOnClickListener(this);

            o_progress = (ProgressBar) findViewById(R.id.update_progress);
            o_progressLayout = (LinearLayout) findViewById(R.id.update_progress_ll);
            o_progressTv = (TextView) findViewById(R.id.upgrade_tv);

            // The name embeds the version code, so a leftover file from another version has a
            // different name. A file whose length equals the expected size is treated as complete.
            String apk_file_path = getContext().getFilesDir() + "/iis_" + update.getVersionCode() + ".apk";
            File apk_file = new File(apk_file_path);
            if (apk_file.exists()) {
                if (apk_file.length() == update.getFileSize()) {
                    // apk已经存在，直接安装
                    o_okBtn.setText("安装");
                }
            }
        }

        @Override
        public void onClick(View v) {

            if (v == o_cancelBtn) {
                dismiss();
                // Cancelling a mandatory update ends the process right after closing the dialog.
                if (update.isMust()) {
                    System.exit(0);
                }
            } else if (v == o_okBtn) {
                //直接安装已下载应用
                String apk_file_path = getContext().getFilesDir() + "/iis_" + update.getVersionCode() + ".apk";
                File apk_file = new File(apk_file_path);
                // Same length check as initViews. An equal size installs at once, a file of any
                // other length is deleted and fetched again, and a missing file is fetched.
                if (apk_file.exists()) {
                    // 文件长度相同，不进行下载
                    if (apk_file.length() == update.getFileSize()) {
                        // apk已经存在，直接安装
                        installAPK(apk_file_path);
                    } else {
                        // apk存在，但是不完整，删除
                        apk_file.delete();
                        // 下载
                        download(update);
                    }
                } else {
                    // apk不存在，，下载
                    download(update);
                }

            }
        }

        // 下载
        private void download(final UpdateRes.Update updateInfo) {
            //没下载完，下载
            this.o_okBtn.setEnabled(false);
            // This is the same path that onClick checks, so a finished download is found as
            // installable on a later tap. The OK button is disabled just above so a second tap
            // cannot start another download; onFailure turns it back on.
            final String apk_file_path = getContext().getFilesDir() + "/iis_" + update.getVersionCode() + ".apk";
            try {
                HttpUtils httpUtils = new HttpUtils();

                httpUtils.download(updateInfo.getUpgradeFile(), apk_file_path, true, true,
                        new RequestCallBack<File>() {
                            @Override
                            public void onStart() {
                                o_progressLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                o_progress.setMax(100);
                                o_progress.setMax(100);
                                // Progress is measured against the expected size from the update,
                                // not the reported total. For example, 5,000,000 of 10,000,000
                                // bytes gives 50, and the float value is capped at 100.
                                o_progress.setProgress((int) ((current * 100)/updateInfo.getFileSize()));
                                float percent = (current*100)/((float)updateInfo.getFileSize());
                                if(percent>100){
                                    percent = 100;
                                }
                                o_progress.setProgress((int)percent);
                                o_progressTv.setText(((int)percent)+"%");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Closes the dialog, and installAPK checks the file exists before
                                // handing it to the installer.
                                dismiss();
                                installAPK(apk_file_path);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // The user may try again, or cancel.
                                o_okBtn.setEnabled(true);
                                ToastUtil.showS("下载失败，请重试");
                            }
                        });
            } catch (Exception e) {
                // If starting the download throws, the dialog closes and a URL beginning with
                // "http" is opened by whatever app handles it. Other URLs end with nothing further
                // shown.
                e.printStackTrace();
                this.dismiss();
                if(update.getUpgradeFile().startsWith("http")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(update.getUpgradeFile());
                    intent.setData(content_url);
                    // Lets startActivity work when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

            }
        }

        private static final int UPGRADE_OK = 0xf12;
        private static final int UPGRADE_FAILED = UPGRADE_OK + 1;
        private static final int FORMAT_FAIL = UPGRADE_FAILED + 1;
        /**
         * Takes a percentage in arg1 and shows it on the bar and the label, the same way onLoading
         * does.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int pro = msg.arg1;
                o_progress.setMax(100);
                o_progress.setProgress(pro);
                o_progressTv.setText(pro+"%");
            }
        };

    }

    /**
     * Uses the manager's stored context, not the dialog's, and shows a toast instead of installing
     * when the file is missing.
     */
    private void installAPK(String path) {
        File apkfile = new File(path);
        if (!apkfile.exists()) {
            ToastUtil.showS("err file not exist");
            return;
        }
        SystemTools.installApk(this.mContext, apkfile);
    }
}
