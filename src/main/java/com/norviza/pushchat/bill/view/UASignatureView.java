/*
 * Captures a handwritten signature: touches build a live stroke path, each finished stroke is
 * painted into an off-screen bitmap, and onDraw shows that bitmap with any stroke still in
 * progress on top. The bitmap can be seeded with an existing image, cleared, or written to a JPEG
 * file.
 */
package com.norviza.pushchat.bill.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norviza.pushchat.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名类
 * 手写签名效果
 */
public class UASignatureView extends View {

	private Bitmap cachebBitmap;
	private Canvas cacheCanvas;
	private Path path;
	private int clr_bg;// 设置背景颜色
	private int clr_fg;// 设置前景色颜色
	private Paint paint;
	private float cur_x, cur_y;

	private boolean isMoving;

	public UASignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clr_bg = 0xffffffff;
		clr_fg = 0xff000000;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(clr_fg);
		path = new Path();
		// Width is the screen width minus 20dp and height half that width; if 20dp is 60 px on a
		// 1080 px screen, the bitmap is 1020 by 510.
		cachebBitmap = Bitmap.createBitmap(SystemUtil.getScreenWidthIntPx() - SystemUtil.dip2px(20), 
				(SystemUtil.getScreenWidthIntPx() - SystemUtil.dip2px(20)) / 2, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);
		cacheCanvas.drawColor(clr_bg);
	}
	
	public UASignatureView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(clr_bg);
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);

	}
	
	public void setInitialBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			// A Canvas can only wrap a mutable bitmap, so an immutable one is copied first.
			cachebBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
			cacheCanvas = new Canvas(cachebBitmap);
			invalidate();
		}
	}

	/**
	 * 清空已签内容
	 */
	public void clear() {
		// Repaints the cached bitmap with the background, so every committed stroke is lost as
		// well as the live one.
		path.reset();
		cacheCanvas.drawColor(clr_bg);
		invalidate();
	}

	/**
	 * 保存图片
	 * 
	 * @param path
	 * @throws FileNotFoundException
	 */
	public void saveToFile(String path) throws FileNotFoundException {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		// Only the cached bitmap is written, at JPEG quality 100, so a stroke whose finger has not
		// lifted is not saved.
		FileOutputStream fout = new FileOutputStream(new File(path));
		cachebBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		try {
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(cur_x, cur_y);
			isMoving = true;
			break;
		case MotionEvent.ACTION_UP:
			// Commits the finished stroke to the cache and resets the path so onDraw does not draw
			// it twice.
			cacheCanvas.drawPath(path, paint);
			path.reset();
			isMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMoving) {
				// The previous point is the control point and the new one the end, smoothing the
				// line between touch samples.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
			}
			break;
		}
		invalidate();
		return true;
	}
}
