/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here): no face check is ever made; signing in to the service always fails.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    public boolean isSuccess() {
        return false;
    }

    public String getLiveRate() {
        return null;
    }

    public String getSimilarity() {
        return null;
    }

    public WbFaceError getError() {
        return null;
    }
}
