/*
 * Activity base built on BaseLoginActivity that binds HttpConnectionService on the first onResume,
 * keeps it in mService and unbinds it in onDestroy, as UABaseActivity does. It also reports app
 * start to the Umeng PushAgent in every onCreate and shows the user-code watermark once per
 * instance in onStart.
 */
package com.norviza.pushchat.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.Watermark;
import com.umeng.message.PushAgent;

public class UABaseFragmentActivity extends BaseLoginActivity {

	protected HttpConnectionService mService;

	/**
	 * Private here, so subclasses cannot read or reset it.
	 */
	private Boolean isAdd = false;

	private MConnService mConnService;

	protected void setCurrentConnService() {
		Intent intent = new Intent(this, HttpConnectionService.class);
		mConnService = new MConnService();
		bindService(intent, mConnService, Context.BIND_AUTO_CREATE);
	}

	public class MConnService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName comp, IBinder ibinder) {

			mService = ((HttpConnectionService.MBinder) ibinder).getService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The connection is kept, so onDestroy still unbinds it.
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInitial = true;
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Runs in each onCreate, including when the activity is recreated after a configuration
		// change.
		mPushAgent.onAppStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The user item is read with no null check, so one must exist by the time onStart runs.
		if (!isAdd) {
			// 显示水印
			Watermark.getInstance().show(this, Constants.VALID_STRING(UAUser.user().getItem().getUserCode()));
			isAdd = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (shouldInitialHttpService()) {
			// Binds only on the first resume after onCreate; the flag is cleared right after.
			if (isInitial) {
				setCurrentConnService();
			}

			isInitial = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		if (shouldInitialHttpService()) {
			if (null != this.mConnService) {
				unbindService(this.mConnService);
				this.mConnService = null;
			}
		}

		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		// Back always finishes this activity directly.
		finish();
	}

	protected boolean shouldInitialHttpService() {
		return true;
	}

	private boolean isInitial = false;
}
