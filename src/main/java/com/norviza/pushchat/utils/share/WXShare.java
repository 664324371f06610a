/*
 * Builds a WeChat text message whose body and description are both the given text, and sends it to
 * a chat session through the application-wide API object. Each call sends one request, and nothing
 * here waits for WeChat's answer.
 */
package com.norviza.pushchat.utils.share;

import android.content.Context;

import com.norviza.pushchat.UAApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * 分享文字到微信好友会话
 */
public class WXShare {

    private final Context context;

    public WXShare(Context context) {
        this.context = context;
    }

    public void share(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request, so two shares sent in different
        // milliseconds carry different transactions.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // UAApplication.api must already be set up before share is called, because this class
        // never creates it.
        UAApplication.api.sendReq(req);
    }
}
