/*
 * Runs one NetRequest per queued Intent on IntentService's worker thread and passes the
 * NetResponse to a subclass hook.
 */
package com.norviza.pushchat.net;

import android.app.IntentService;
import android.content.Intent;

public abstract class HttpIntentService extends IntentService {

	public HttpIntentService() {
		super("HttpIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		NetRequest netRequest = (NetRequest) intent.getSerializableExtra("QQSPORTS_DATA_KEY_HTTP_INTENTSERVICE_REQUEST_KEY");
        // The no-argument HttpEngine is used, so the request's timeouts and callbackIntent are not
        // applied on this path.
        HttpEngine engine = new HttpEngine();
        NetResponse response = null;
        if (netRequest.requestType == HttpAsyncEngine.NET_REQUEST_TYPE_GET){
        	response = engine.getData(netRequest);
        } else {
        	response = engine.requestData(netRequest);
        }
        onRequestComplete(response);
	}
	
	/**
	 * 请求结束
	 * 参数  @param response
	 */
	protected abstract void onRequestComplete(NetResponse response);
}
