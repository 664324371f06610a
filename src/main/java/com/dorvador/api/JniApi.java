/*
 * Declares the native core API. Static calls handle process-wide setup: Init, user info and
 * Dispose. Instance calls work on a long context obtained from CreateApiContext and released with
 * DestoryApiContext. A context opens a document from a path, an OFDStream or a byte array, then
 * saves or exports it to the same three kinds of target. GetErrorCode and the message getters read
 * error and warning state from the context.
 */
package com.dorvador.api;

import java.io.Serializable;

class JniApi implements Serializable {

    protected static native Result SetUserInfo(String userInfo);
    protected static native Result GetUserInfo();
    protected static native Result Init(String params);

    protected static native void Dispose();

    protected native long CreateApiContext();

    protected native void DestoryApiContext(long context);

    protected native int GetErrorCode(long context);

    protected  native  String GetErrorMessage(long context);
    protected  native  String GetWarningMessage(long context);

    protected native Result OpenFile(long context, String filePath,String format);

    protected native Result OpenStream(long context, OFDStream filePath,String format);

    protected native Result OpenBuffer(long context, byte[] buffer,String format);

    protected native Result Save(long context, String param);

    protected native Result SaveToFile(long context,  String filePath,String formatParam);

    protected native Result SaveToStream(long context, OFDStream filePath,String formatParam);

    protected native Result SaveToBuffer(long context, String formatParam);

    protected native void Close(long context);

    protected native Result ExportToFile(long context, String path, String format, String param);

    protected native Result ExportToStream(long context, OFDStream filePath,String formatParam);

    protected native Result ExportToBuffer(long context, String format);


}
