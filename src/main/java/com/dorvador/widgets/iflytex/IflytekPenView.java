/*
 * A RelativeLayout container that creates an IflytekSingleWriteView while it is being built, adds
 * it as a child, and forwards content clearing, bitmap export and pen width calls to it through
 * the IWriteView interface. Each forwarding call checks the writer for null and returns null or 0
 * when there is none.
 */
package com.dorvador.widgets.iflytex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvador.ofdview.interfaces.IWriteView;

public class IflytekPenView extends RelativeLayout {

    private IWriteView iWriteView;

    public IflytekPenView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the writer child is built
        // in one place.
        this(context, null);
    }

    public IflytekPenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IflytekPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (iWriteView == null) {
            iWriteView = new IflytekSingleWriteView(getContext());

            // addView needs a View, so the IWriteView implementation stored here must also be a
            // View for this cast to succeed.
            addView((View) iWriteView);
        }
    }

    public void clearContent(Rect area, boolean keepCanvas, boolean keepPage) {
        if (iWriteView != null) {
            iWriteView.clearContent(area, keepCanvas, keepPage);
        }
    }

    public Bitmap getPureWriteBitmap() {
        if (iWriteView != null) {
            return iWriteView.getPureWriteBitmap();
        }
        return null;
    }

    public int setPenWidthSetting(int level) {
        if (iWriteView != null) {
            return iWriteView.setPenWidthSetting(level);
        }
        return 0;
    }
}
