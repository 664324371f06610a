/*
 * Stand-in for the QQ SDK (not the original): the answer to a share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
