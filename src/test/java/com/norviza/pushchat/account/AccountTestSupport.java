package com.norviza.pushchat.account;

import com.google.gson.JsonObject;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.model.item.UAUser;

import java.util.Map;

import stub.server.StubServer;

/** The stand-in server, a logged-on user of its data, and the sms code it sent. */
class AccountTestSupport {

    static StubServer startAs(String userCode, String userName, String password, String phone) throws Exception {
        StubServer server = StubServer.startForTest();
        UAUser.clearCacheUser();
        UAUser.user().saveToLocalAfterLoginSuccess(userCode, password, userName, "pk_" + userCode, "pk_group", "pk_login", "fid", phone);
        CoreTestSupport.bindHttpService();
        return server;
    }

    /** The code of the last sms the stand-in sent to this phone. */
    static String lastSmsCode(StubServer server, String phone) {
        synchronized (server.store) {
            String code = null;
            for (Map.Entry<String, com.google.gson.JsonElement> e : server.store.data("account").getAsJsonObject("sms").entrySet()) {
                JsonObject sms = e.getValue().getAsJsonObject();
                if (phone.equals(sms.get("phone").getAsString())) {
                    code = sms.get("code").getAsString();
                }
            }
            return code;
        }
    }
}
