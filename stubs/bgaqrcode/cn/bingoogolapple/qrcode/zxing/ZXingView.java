/*
 * Stand-in for bingoogolapple BGAQRCode (not the original): the zxing scanner view named in the
 * layouts; see QRCodeView (no camera here).
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
