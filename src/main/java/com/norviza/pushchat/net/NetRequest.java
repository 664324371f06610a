/*
 * Serializable description of one HTTP request, filled in by callers and read by HttpAsyncEngine
 * and HttpIntentService, which receives it as an Intent extra. Zero timeouts mean
 * HttpAsyncEngine's 10 s and 12 s defaults.
 */
package com.norviza.pushchat.net;

import android.content.Intent;

import java.io.Serializable;
import java.util.Hashtable;

public class NetRequest implements Serializable
{
	/**
	 * Fixed version id keeps serialized requests readable across builds of this class.
	 */
	private static final long serialVersionUID = -6789913119094648191L;
	
	/**
     * Url网址
     */
    public String url;
    /**
     * 请求方式
     */
    public int requestType;
    /**
     * Post数据 键值对
     */
    public Hashtable<String, String> postNamePair;
    /**
     * Post数据流
     */
    public byte[] postData;
    /**
     * 是否是Gzip压缩格式
     */
    public boolean isGzip;
    /**
     * HTTP HEADER
     */
    public Hashtable<String, String> header;
    /**
     * 请求连接间隔毫秒数
     */
    public int timeoutConnection;
    /**
     * 传输间隔毫秒数
     */
    public int timeoutSocket;
    /**
     * 取消执行
     */
    public boolean isCancelled = false;
    /**
     * 成功回调监听
     */
    public HttpAsyncEngine.OnHttpRequestListener onRequestListener;
    /**
     * 回调
     */
    public Intent callbackIntent;
}
