/*
 * Counts down 60 seconds in one-second ticks on a text button, disabling it and showing the
 * seconds left, then enables it again.
 */
package com.norviza.pushchat.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码后的60秒倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复可点。
 */
public class TimeCount extends CountDownTimer {
    private final TextView textView;

    public TimeCount(TextView textView) {
        super(60000, 1000);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        // Integer division floors, e.g. 59,400 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
