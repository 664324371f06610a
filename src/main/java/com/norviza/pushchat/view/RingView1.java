/*
 * Draws a large ring, a red wedge outline spanning sweepAngle degrees clockwise from three
 * o'clock, and a thin circle 30 px inside the wedge's radius. All shapes share one Paint whose
 * settings carry over between frames. The center uses half the width for both coordinates.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形
 * 
 */
public class RingView1 extends View {
	private final Context context;
	private final Paint paint;
	private RectF mPieRect;
	private float sweepAngle;

	public RingView1(Context context) {
		this(context, null);
	}

	public RingView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		mPieRect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerX = getWidth() / 2;
		int radius = dip2px(context, 120);// 圆环的半径
		int ringWidth = dip2px(context, 500);// 圆环的宽度

		// Bounding square of the wedge, centered the same way as the circles.
		mPieRect.left = centerX - radius;
		mPieRect.top = centerX - radius;
		mPieRect.right = centerX + radius;
		mPieRect.bottom = centerX + radius;

		// Drawn before any paint settings change in this call, so it uses the color and stroke
		// width the previous frame left on the paint.
		canvas.drawCircle(centerX, centerX, radius + 1 + ringWidth / 2, paint);
		paint.setColor(0xffff0000);
		paint.setStrokeWidth(30);

		// useCenter true adds the two radii, so the outline is a wedge rather than a bare arc.
		canvas.drawArc(mPieRect, 0, sweepAngle, true, paint);
		paint.setARGB(155, 167, 190, 206);
		paint.setStrokeWidth(2);
		// Sits 30 px inside the wedge's radius, the same as the wedge's stroke width.
		canvas.drawCircle(centerX, centerX, radius - 30, paint);
		super.onDraw(canvas);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		// Rounds to the nearest pixel, the same way as RingView.dip2px.
		return (int) (dpValue * scale + 0.5f);
	}
}
