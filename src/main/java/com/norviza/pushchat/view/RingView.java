/*
 * Draws a thin grey-blue circle of 120 dp radius, then paints a white band 500 dp wide from just
 * outside it. Both center coordinates use half the width, so the circle sits as far below the top
 * as it is from either side.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形
 * 
 */
public class RingView extends View {
	private final Context context;
	private final Paint paint;

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setAnimEnable(boolean enable) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerX = getWidth() / 2;
		int radius = dip2px(context, 120);// 圆环的半径
		int ringWidth = dip2px(context, 500);// 圆环的宽度
		// 圆环边框
		paint.setARGB(155, 167, 190, 206);
		paint.setStrokeWidth(2);
		canvas.drawCircle(centerX, centerX, radius, paint);

		// 绘画一个白色圆环
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(ringWidth);
		// A stroke is centered on its path, so a radius of radius + 1 + ringWidth/2 puts the
		// band's inner edge at radius + 1, just outside the border.
		canvas.drawCircle(centerX, centerX, radius + 1 + ringWidth / 2, paint);

		super.onDraw(canvas);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 120 dp at density 1.5 gives
		// 180.
		return (int) (dpValue * scale + 0.5f);
	}
}
