/*
 * Shows centered toasts with a custom icon and text layout, in four kinds (OK, error, warning,
 * good) that differ only in the icon drawable. One inflated view and one Toast are reused across
 * all calls. The plain variants show only when UAApplication reports the app in the foreground;
 * the IgnoreRunning variants always show. A time of 0 picks the shared default duration.
 */
package com.norviza.pushchat.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;

public class GToast {

	// toast 显示统一时长
	private static final int Toast_Time_Duration = Toast.LENGTH_SHORT;

	private static final int Image_Error = R.drawable.gtoast_error;
	private static final int Image_OK = R.drawable.gtoast_ok;
	private static final int Image_Good = R.drawable.gtoast_good;
	private static final int Image_Warning = R.drawable.gtoast_warning;

	/**
	 * Created on first show with the application's base context, then reused.
	 */
	static Toast mToast;
	/**
	 * Created eagerly when the class loads; getInstance only returns it.
	 */
	static GToast mGToast = new GToast();

	private GToast() {
	}

	public static GToast getInstance() {
		return mGToast;
	}

	/**
	 * Inflated once and reused, so each call overwrites icon and text; a toast still on screen
	 * shows the newest message.
	 */
	View toastView;

	/**
	 * Synchronized on the instance, so two threads cannot interleave setting the icon and the text
	 * of the shared view.
	 */
	private synchronized View makeToastView(CharSequence message, int iconResId) {
		LayoutInflater layoutInflater = LayoutInflater.from(UAApplication
				.getApplication().getApplicationContext());
		if (toastView == null)
			toastView = layoutInflater.inflate(R.layout.view_gtoast, null,
					true);
		
		ImageView iv = (ImageView) toastView.findViewById(R.id.gtoast_iv);
		TextView tv = (TextView) toastView.findViewById(R.id.gtoast_text);

		iv.setImageResource(iconResId);
		tv.setText(message);

		return toastView;
	}

	private void showToast(View view, int time) {
		
		if (mToast != null) {
			// Below SDK 14 the old toast is cancelled before it is shown again; from 14 up the
			// existing toast is updated and shown.
			if (SystemUtil.getSystemSdk() < 14) {
				mToast.cancel();
			}
		} else {
			mToast = new Toast(UAApplication.getApplication().getBaseContext());
		}
		mToast.setView(view);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		// Non-zero values go straight to setDuration, which expects Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		mToast.setDuration(time != 0 ? time : Toast_Time_Duration);
		mToast.show();
	}

	public void showToastOk(String message) {
		// Skips the toast entirely while the app is not in the foreground.
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_OK), 0);
		}
	}

	public void showToastError(String message) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Error), 0);
		}
	}

	public void showToastWarning(String message) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Warning), 0);
		}
	}

	public void showToastGood(String message) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Good), 0);
		}
	}

	/**
	 * Same foreground check, with a caller-chosen duration.
	 */
	public void showToastOk(String message, int time) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_OK), time);
		}
	}

	public void showToastError(String message, int time) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Error), time);
		}
	}

	public void showToastWarning(String message, int time) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Warning), time);
		}
	}

	public void showToastGood(String message, int time) {
		if (UAApplication.getApplication().isForeground()) {
			showToast(makeToastView(message, Image_Good), time);
		}
	}

	/**
	 * No foreground check, always the default duration.
	 */
	public void showToastOkIgnoreRunning(String message) {
		showToast(makeToastView(message, Image_OK), 0);

	}

	public void showToastErrorIgnoreRunning(String message) {
		showToast(makeToastView(message, Image_Error), 0);

	}

	public void showToastWarningIgnoreRunning(String message) {
		showToast(makeToastView(message, Image_Warning), 0);
	}

	public void showToastGoodIgnoreRunning(String message) {
		showToast(makeToastView(message, Image_Good), 0);
	}

}
