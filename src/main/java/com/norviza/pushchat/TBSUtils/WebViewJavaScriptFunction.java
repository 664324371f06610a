package com.norviza.pushchat.TBSUtils;

/**
 * Description: WebView调用JS方法接口实现
 **/
public interface WebViewJavaScriptFunction {
    /**
     * descriptor：JS回调Android
     */
    public void onJsFunctionCalled(String tag);

}
