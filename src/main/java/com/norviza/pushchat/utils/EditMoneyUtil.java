/*
 * Restricts a money input field by rewriting its text inside a TextWatcher. The text may have at
 * most two decimal places, and a leading zero may only be followed by a decimal point.
 */
package com.norviza.pushchat.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norviza.pushchat.view.MyCleanEditText;

public class EditMoneyUtil {
    /**
     * 输入金额的监听事件：只能输入小数点后两位，以0开头时第二位只能是小数点
     *
     * @param etGoodPrice 金额输入框
     */
    public static void listenerMoney(final MyCleanEditText etGoodPrice) {
        etGoodPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                //'.'后面只能输入两位
                if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2) {
                    // Example: "12.345" has its dot at index 2 and 6 - 1 - 2 = 3 decimals, so it
                    // is cut to its first 2 + 1 + 2 = 5 chars, "12.34", and the cursor moves to
                    // the end. setText fires this watcher again, and the shorter text passes both
                    // checks.
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 1 + 2);
                    etGoodPrice.setText(s);
                    etGoodPrice.setSelection(s.length());
                }
                //以'0'开头时，后面只能跟'.'，否则只保留'0'
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Example: "05" becomes "0" with the cursor at 1, while "0.5" is kept. s is
                    // already the truncated text here, so "0.123" is checked as "0.12".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etGoodPrice.setText(s.subSequence(0, 1));
                        etGoodPrice.setSelection(1);
                        return;
                    } else {
                        int length = s.toString().length();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
