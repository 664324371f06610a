/*
 * A GridView whose height is measured to fit all of its rows.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WCAppHomeGridView extends GridView {

	public WCAppHomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WCAppHomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WCAppHomeGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the grid report the full height of its rows. The shift
		// keeps the size inside the MeasureSpec size bits, since the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
	
	}
}
