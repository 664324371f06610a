/*
 * Plain stand-in for the Tencent cloud face verification SDK (a sign-in service that can't be
 * had here): no face check is ever made; signing in to the service always fails.
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode { GRADE }
}
