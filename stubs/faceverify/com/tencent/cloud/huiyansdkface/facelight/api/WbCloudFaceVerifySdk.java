/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here, and no camera): started with an order whose faceId carries an ID number and a name
 * (as the stand-in server's getFaceInfor issues it: Base64 of "ID number|name"), it signs in and
 * reports a passed verification; an order without them fails to sign in (parameter error).
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** The person named by the order signed in last (ID number, name); null when none. */
    private String[] person;

    /** Signs in when the order's faceId carries an ID number and a name, else a parameter error. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = (InputData) data.getSerializable("inputData");
        person = input == null ? null : input.person();
        if (person == null) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "-1", "faceId无证件号和姓名", "no ID number and name in faceId"));
        } else {
            listener.onLoginSuccess();
        }
    }

    /** No camera here: the person of the signed-in order passes. */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(person != null ? new WbFaceVerifyResult(null)
                : new WbFaceVerifyResult(new WbFaceError("WBFaceErrorDomainNativeProcess", "-1", "未登录", "not signed in")));
    }

    public void release() {
        person = null;
    }

    public static class InputData implements Serializable {
        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
        }

        private final String faceId;

        /** The ID number (18 characters, the last a digit or X) and the name in faceId, or null. */
        String[] person() {
            try {
                String[] p = new String(Base64.getDecoder().decode(faceId), StandardCharsets.UTF_8).split("\\|", 2);
                return p.length == 2 && p[0].matches("\\d{17}[\\dX]") && !p[1].trim().isEmpty() ? p : null;
            } catch (IllegalArgumentException | NullPointerException e) {
                return null;
            }
        }
    }
}
