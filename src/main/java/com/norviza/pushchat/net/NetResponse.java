/*
 * Serializable HTTP result that HttpAsyncEngine broadcasts. Unfilled fields keep their defaults:
 * state code -1, empty url, a one-byte data array and isGzip true.
 */
package com.norviza.pushchat.net;

import java.io.Serializable;
import java.util.Hashtable;

public class NetResponse implements Serializable{
	private static final long serialVersionUID = 6455867253688418251L;
	/**
	 * request Url
	 */
	public String url = "";
	/**
	 * 是否Gzip
	 */
	public boolean isGzip = true;
	/**
	 * Http返回值
	 */
	public int stateCode = -1;
	/**
	 * Http返回头部
	 */
	public Hashtable<String,String> responseHeaders = new Hashtable<String,String>();
	/**
	 * Http返回data
	 */
	public byte[] responseData = new byte[1];
	/**
	 * 回调recevier
	 */
	public String callbackIntentAction = "";
	
}
