/*
 * Feedback screen. The user types a message and an optional phone number, and toCommit posts both
 * to the leavemessage RPC method. The back arrow finishes the screen. A successful post shows a
 * thank-you toast, returns RESULT_OK and finishes; a failure shows the server's message and keeps
 * the screen open.
 */
package com.telnono.iis.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.LeaveMessageRes;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

/**
 * 留言
 */

public class MessActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.bt_commit)
    Button btCommit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess);
        ButterKnife.bind(this);
        // Runs after binding, since setViews writes to tvTitle.
        setViews();
    }

    private void setViews() {
        tvTitle.setText("新增留言");
    }

    @OnClick({R.id.iv_left, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_commit:
                toCommit();
                break;
        }
    }

    private void toCommit() {
        // The message is trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String mes = editText.getText().toString().trim();
        // The phone number is not trimmed, so surrounding spaces are sent as typed.
        String tel = edTel.getText().toString();
        if (TextUtils.isEmpty(mes)) {
            ToastUtil.showS("输入不能为空");
            return;
        }
        GoConfig.Builder builder = new GoConfig.Builder()
                .method("com.telnono.iis.service.IisRpcService/leavemessage")
                .put("message", mes);
        // The tel key is always sent; an empty field sends an empty string.
        if (TextUtils.isEmpty(tel)) {
            builder.put("tel", "");
        } else {
            builder.put("tel", tel);
        }
        try {
            OkGo.<LeaveMessageRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(builder.create()).execute(new BaseCallback<LeaveMessageRes>() {
                @Override
                public void onSuccess(LeaveMessageRes response) {
                    ToastUtil.showS("谢谢你的意见，我们将尽快处理");
                    // Tells a caller that started this screen for a result that the message was
                    // accepted.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed(String msg) {
                    Log4AUtil.info("----err" + msg);
                    // The server's failure message is shown as is, and the typed text stays in
                    // place for another attempt.
                    ToastUtil.showS(msg);
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, only the stack trace is printed; the user
            // sees no toast.
            e.printStackTrace();
        }
    }
}
