/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here, and no camera): started with an order whose faceId carries an ID number and a name
 * (as the stand-in server's getFaceInfor issues it: Base64 of "ID number|name"), it signs in and
 * reports a passed verification; an order without them fails to sign in (parameter error).
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode { GRADE }
}
