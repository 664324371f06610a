/*
 * Callback contract for reporting a share attempt's success, cancellation or failure message.
 */
package com.norviza.pushchat.utils.share;

public interface OnResponseListener {
    /**
     * 分享成功
     */
    public void onSuccess();

    /**
     * 分享取消
     */
    public void onCancel();

    /**
     * 分享失败
     * @param msg
     */
    public void onFail(String msg);
}
