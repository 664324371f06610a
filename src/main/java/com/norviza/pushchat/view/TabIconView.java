/*
 * init must run before the icon is drawn or sized. It loads both drawables, stores the icon size
 * and asks for a new layout. offsetChanged stores the pager offset and redraws. onDraw centres
 * both icons and splits 255 alpha between them, so offsets between 0 and 1 cross-fade from the
 * selected icon to the normal one.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab icon of TabContainerView: draws the selected icon over the normal one, blended by the
 * pager offset (0: selected, 1: normal).
 */
public class TabIconView extends View {

	private Drawable mNormalIcon;
	private Drawable mSelectedIcon;
	private int mIconWidth;
	private int mIconHeight;
	/**
	 * Starting at 1 makes the icon look unselected until an offset arrives.
	 */
	private float mOffset = 1f;

	public TabIconView(Context context) {
		super(context);
	}

	public TabIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int normalRes, int selectedRes, int iconWidth, int iconHeight) {
		// mutate gives this view its own drawable state, so the setAlpha calls below do not change
		// other drawables loaded from the same resource.
		mNormalIcon = getResources().getDrawable(normalRes).mutate();
		mSelectedIcon = getResources().getDrawable(selectedRes).mutate();
		mIconWidth = iconWidth;
		mIconHeight = iconHeight;
		requestLayout();
		invalidate();
	}

	public void offsetChanged(float offset) {
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before init the wanted size is 0x0, unless the parent's measure spec forces a size.
		setMeasuredDimension(resolveSize(mIconWidth, widthMeasureSpec), resolveSize(mIconHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mNormalIcon == null || mSelectedIcon == null) {
			return;
		}
		int left = (getWidth() - mIconWidth) / 2;
		int top = (getHeight() - mIconHeight) / 2;
		// For example, offset 0.25 gives the selected icon alpha 191 and the normal icon 64.
		int alpha = (int) (255 * (1 - mOffset));
		mNormalIcon.setBounds(left, top, left + mIconWidth, top + mIconHeight);
		mNormalIcon.setAlpha(255 - alpha);
		mNormalIcon.draw(canvas);
		mSelectedIcon.setBounds(left, top, left + mIconWidth, top + mIconHeight);
		mSelectedIcon.setAlpha(alpha);
		mSelectedIcon.draw(canvas);
	}
}
