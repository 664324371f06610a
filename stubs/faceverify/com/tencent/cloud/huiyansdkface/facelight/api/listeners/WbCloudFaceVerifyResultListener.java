/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here): no face check is ever made; signing in to the service always fails.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
