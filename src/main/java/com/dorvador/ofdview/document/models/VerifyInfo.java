/*
 * Result of verifying a signature: a result code plus a message.
 */
package com.dorvador.ofdview.document.models;

import android.text.TextUtils;

public class VerifyInfo {
    private String VerifyRet;
    private String Message;

    public String getVerifyRet() {
        return VerifyRet;
    }

    /**
     * Only the exact text "Document Digest Err" is replaced, by a Chinese message saying the
     * content protected by this seal was modified. Null, empty or other messages come back
     * unchanged.
     */
    public String getMessage() {
        if (!TextUtils.isEmpty(Message)) {
            if (Message.equals("Document Digest Err")) {
                return "受该签章保护的文档内容已被修改。";
            }
        }
        return Message;
    }
}
