/*
 * Turns connectivity broadcasts into calls on one registered ChangeNetworkListener. Each onReceive
 * reads the active network from ConnectivityManager and reports no network, wifi or mobile. The
 * receiver is a lazily built singleton with a private constructor, so code obtains it through
 * getInstance and registers that shared instance.
 */
package com.norviza.pushchat.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norviza.pushchat.utils.GLog;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkChangeReceiver";
	 /**
     * 当前网络连接是否可用
     */
    public static boolean networkIsAvailable = true;   //默认可用
    private static NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * Only one listener is kept: setting a new one replaces the old, and null silences callbacks.
     */
    private ChangeNetworkListener mChangeNetworkListener = null;
    
    private NetworkChangeReceiver(){
    	
    }
    
    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public synchronized static NetworkChangeReceiver getInstance(){
    	if(mNetworkChangeReceiver == null){
    		mNetworkChangeReceiver = new NetworkChangeReceiver();
    	}
    	return mNetworkChangeReceiver;
    }
	
    /**
     * 用来监听网络状态变化的接口
     */
	public static interface ChangeNetworkListener{
		/**
		 * 没有网络
		 */
		public void onDisconnectNetwork();
		/**
		 * 正在使用wifi上网
		 */
		public void onActiveWifi();
		/**
		 * 正在使用移动通信上网
		 */
		public void onActiveMobile();
	}
	
	public ChangeNetworkListener getChangeNetworkListener() {
		return mChangeNetworkListener;
	}

	public void setChangeNetworkListener(ChangeNetworkListener changeNetworkListener) {
		this.mChangeNetworkListener = changeNetworkListener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		GLog.d(TAG, "网络状态发生变化...");
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Without a listener the broadcast is only logged.
		if (mChangeNetworkListener != null) {
			if(networkInfo == null){
				mChangeNetworkListener.onDisconnectNetwork();
			} else if(networkInfo.getTypeName().equalsIgnoreCase("wifi")) {
				mChangeNetworkListener.onActiveWifi();
			} else if(networkInfo.getTypeName().equalsIgnoreCase("mobile")){
				mChangeNetworkListener.onActiveMobile();
			}
		}
	}
}
