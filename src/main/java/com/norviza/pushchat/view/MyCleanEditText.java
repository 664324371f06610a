package com.norviza.pushchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input field with a clear icon under the name the order and card forms use; it is
 * ClearEditText itself.
 */
public class MyCleanEditText extends ClearEditText {

    public MyCleanEditText(Context context) {
        super(context);
    }

    public MyCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
