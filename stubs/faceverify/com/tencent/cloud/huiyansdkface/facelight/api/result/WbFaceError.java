/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here, and no camera): started with an order whose faceId carries an ID number and a name
 * (as the stand-in server's getFaceInfor issues it: Base64 of "ID number|name"), it signs in and
 * reports a passed verification; an order without them fails to sign in (parameter error).
 */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {
    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
