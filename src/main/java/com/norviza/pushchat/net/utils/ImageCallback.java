/*
 * Applies the shape transform chosen at construction to a loaded Drawable and shows the result in
 * an ImageView. imageLoaded does nothing for a null drawable. For the three reshaping types it
 * takes the Bitmap out of the drawable, reshapes it with SystemUtil and sets the new Bitmap; the
 * plain type sets the drawable unchanged.
 */
package com.norviza.pushchat.net.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norviza.pushchat.utils.SystemUtil;

public class ImageCallback {
	public enum ImageCallbackType {
		ImageCallbackType_None,				//显示原始图像，resultView必须为ImageView
		ImageCallbackType_ToCircle,			//将图片剪切成圆形显示，resultView必须为ImageView
		ImageCallbackType_ToSquareCorner_WithBorder, //加圆角黑色边框,resultView必须为ImageView
		ImageCallbackType_ToSquareCorner_NoBorder, //添加圆角图片，且无边框,resultView必须为ImageView
	}

	/**
	 * Fixed for the object's lifetime, and it must be non-null, since a switch on a null enum
	 * throws NullPointerException.
	 */
	private ImageCallbackType type;
	public ImageCallback() {
		type =ImageCallbackType.ImageCallbackType_None;
	}
	public ImageCallback(ImageCallbackType _type) {
		type = _type;
	}

	public void imageLoaded(ImageView resultView, Drawable imageDrawable)
	{
		if (imageDrawable != null)
		{
			switch (type) {
				case ImageCallbackType_None:{
					resultView.setImageDrawable(imageDrawable);
				}
					break;
				case ImageCallbackType_ToCircle:{
					// The cast requires a BitmapDrawable; any other Drawable subclass throws
					// ClassCastException here, as it does in the two corner cases below.
					Bitmap resultBitmap = ((BitmapDrawable)imageDrawable).getBitmap();
					Bitmap circleBitmap = SystemUtil.toCircleFromRec(resultBitmap);
					resultView.setImageBitmap(circleBitmap);
				}
					break;
				case ImageCallbackType_ToSquareCorner_WithBorder:{
					Bitmap resultBitmap = ((BitmapDrawable)imageDrawable).getBitmap();
					// true selects the bordered corner style; the next case passes false for no
					// border.
					Bitmap circleBitmap = SystemUtil.toSquareCornerFromRec(resultBitmap, true);
					resultView.setImageBitmap(circleBitmap);
				}
					break;
				case ImageCallbackType_ToSquareCorner_NoBorder:{
					Bitmap resultBitmap = ((BitmapDrawable)imageDrawable).getBitmap();
					Bitmap circleBitmap = SystemUtil.toSquareCornerFromRec(resultBitmap, false);
					resultView.setImageBitmap(circleBitmap);
				}
					break;
				// Shows the drawable unchanged, the same as ImageCallbackType_None.
				default:{
					resultView.setImageDrawable(imageDrawable);
				}
					break;
			}

			
		}
	}
}
