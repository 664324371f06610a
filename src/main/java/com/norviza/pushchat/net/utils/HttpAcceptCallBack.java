/*
 * Gives empty defaults for the four failure callbacks, so subclasses need only implement
 * onAcceptData.
 */
package com.norviza.pushchat.net.utils;

public abstract class HttpAcceptCallBack implements HttpAccpetCallBackInterface {

	@Override
	public void onServerError() {
	}

	@Override
	public void onInternetBroken() {
	}

	@Override
	public void onConnTimeOut() {
	}

	@Override
	public void onDataIllegal() {
	}

}
