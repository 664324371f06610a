/*
 * Abstract fragment base with the same setup as the activity base. It binds HttpConnectionService
 * through the host activity on the first onResume after onCreate, keeps the bound service in
 * mService, and unbinds through the host in onDestroy. It also shows a loading dialog that only
 * back or search closes. Subclasses must supply onCreateView.
 */
package com.norviza.pushchat.activity.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norviza.pushchat.R;
import com.norviza.pushchat.net.utils.HttpConnectionService;

public abstract class UABaseFragment extends Fragment {
	private AlertDialog alertDialog;

	public void showLoadingDialog() {

		// Needs an attached activity, since getActivity() is null before attach and after detach.
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterfac, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {

					if (alertDialog == null) {
					} else {
						alertDialog.dismiss();
					}
					return true;
				} else {
					return false;
				}
			}

		});
		alertDialog.show();
		alertDialog.setContentView(R.layout.loading_alert);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	public void dismissLoadingDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	protected HttpConnectionService mService;
	/**
	 * getClass resolves on the actual instance, so this holds the subclass's simple name, not
	 * UABaseFragment.
	 */
	protected String UMeng_PageName = this.getClass().getSimpleName();
	private MConnService mConnService;

	protected void setCurrentConnService() {
		Intent intent = new Intent(getActivity(), HttpConnectionService.class);
		mConnService = new MConnService();
		// The binding is made on the activity's context, so unbinding must go through that same
		// activity.
		getActivity().bindService(intent, mConnService, Context.BIND_AUTO_CREATE);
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
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here and cleared by the first onResume; the field is declared at the end of the
		// class.
		isInitial = true;
	}

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onResume() {
		super.onResume();

		if (shouldInitialHttpService()) {
			// Binds once per fragment instance, however many times it is resumed.
			if (isInitial) {
				setCurrentConnService();
			}

			isInitial = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		if (shouldInitialHttpService()) {
			if (null != this.mConnService) {
				// Fragment onDestroy runs before onDetach, so getActivity() still returns the host
				// here.
				getActivity().unbindService(this.mConnService);
				this.mConnService = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Return false to skip both the bind in onResume and the unbind in onDestroy.
	 */
	protected boolean shouldInitialHttpService() {
		return true;
	}

	private boolean isInitial = false;
}
