/*
 * Drives a code-request button: each tick disables the TextView and shows the seconds left, and
 * the finish re-enables it with a retry label.
 */
package com.telnono.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新获取”
 */
public class CountDownTimerUtil extends CountDownTimer {

    private TextView textView;

    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up so the label never reads 0s while time remains; 59001 ms shows 60s and 1 ms
        // shows 1s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
