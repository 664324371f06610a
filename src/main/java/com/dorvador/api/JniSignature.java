/*
 * Declares native signing and verification calls on a context. The signature count is an int, but
 * the info, value and verify calls take the index as a String.
 */
package com.dorvador.api;

import java.io.Serializable;

class JniSignature implements Serializable {

    /**
     * Static, so it registers a plugin directory and file name without needing any context.
     */
    protected static native void AddOesPluginPath(String dirPath, String fileName);

    protected native Result ApplySignature(long context, String params);

    protected native Result GetCertList(long context, String params);

    protected native int GetSignatureCount(long context);

    protected native Result GetSignatureInfo(long context, String index);

    protected native Result GetSignatureValue(long context, String index);

    protected native Result GetOESPlugins(long context);

    protected native Result GetSealList(long context, String params);

    protected native Result GetCertById(long context, String certId);

    protected native Result Sign(long context, String params);

    protected native Result Verify(long context, String index);

    protected native Result GetSealImage(long context, String jpgFilePath);

    protected native Result GetSealInfo(long context, String signatureId);

}
