/*
 * Stand-in server (not the real back end): the "my" paths. Sms codes and password changes (the
 * phone must be the user's own in data/core.json; a new password replaces the one the login
 * checks), the business card with its post and company pick lists, the bound devices and their
 * unbinding, the face photos (one per photo type, shown back as the uploaded bytes), logout / push
 * switch, account lock and the log upload. Records live in data/account.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Random;

public class AccountRoutes implements Routes {
    private final Random random = new Random();

    @Override
    public Reply handle(Request request, Store store) {
        JsonObject data = store.data("account");
        switch (request.path) {
            case "/auths/acount/sendSMS":
                return sendSms(data, store.data("core"), request.json().getAsJsonObject());
            case "/auths/acount/XUserPwdReset":
                return resetPassword(data, store.data("core"), request.json().getAsJsonObject());
            case "/auths/acount/lockUser": {
                data.getAsJsonArray("lockedUsers").add(request.param("usercode"));
                return Reply.json(result(200, "注销成功"));
            }
            case "/auths/device/updatePushMsgId": {
                JsonObject in = request.json().getAsJsonObject();
                data.getAsJsonObject("pushMsgIds").add(str(in, "usercode"), in.get("msgId"));
                return Reply.json(result(0, ""));
            }
            case "/service/saveLog": {
                data.getAsJsonArray("logs").add(request.param("phone") + ": " + request.body);
                return Reply.text("日志上传成功(" + request.body.length() + "字)");
            }
            case "/service/vcardinfo":
                return card(data, request.param("usercode"));
            case "/service/vcardpost": {
                JsonObject answer = new JsonObject();
                answer.addProperty("resultCode", "1");
                answer.add("data", data.getAsJsonArray("posts"));
                return Reply.json(answer);
            }
            case "/service/taxinfosrv":
                return Reply.json(data.getAsJsonObject("companies"));
            case "/service/vcardupdate":
                return updateCard(data, request);
            case "/auths/device/queryUserDevice": {
                JsonObject answer = result(200, "");
                answer.add("resultdata", data.getAsJsonArray("devices"));
                return Reply.json(answer);
            }
            case "/auths/device/unBindingDevices": {
                int removed = 0;
                for (JsonElement d : request.json().getAsJsonObject().getAsJsonArray("deviceList")) {
                    removed += removeDevice(data, str(d.getAsJsonObject(), "deviceId"));
                }
                return removed > 0 ? Reply.json(result(200, "解绑成功")) : Reply.json(result(500, "设备不存在"));
            }
            case "/file/userPhoto/getUserPhoto":
                return photo(data, request);
            case "/file/userPhoto/uploadUserPhoto": {
                JsonObject in = request.json().getAsJsonObject();
                userPhotos(data, str(in, "usercode")).add(str(in, "imgType"), in.get("faceImgBase64"));
                return Reply.json(result(200, "上传成功"));
            }
            case "/file/userPhoto/delUserPhoto": {
                JsonObject in = request.json().getAsJsonObject();
                boolean had = userPhotos(data, str(in, "usercode")).remove(str(in, "imgType")) != null;
                return Reply.json(had ? result(200, "删除成功") : result(500, "没有照片"));
            }
            case "/file/userPhoto/show": {
                // the uploaded photo, kept as the Base64 text the app sent, goes back as its bytes
                JsonElement photo = userPhotos(data, request.param("usercode")).get(request.param("imgType"));
                return photo == null ? Reply.error(404, "没有照片")
                        : Reply.file("image/jpeg", Base64.getMimeDecoder().decode(photo.getAsString()));
            }
            default:
                return null;
        }
    }

    private Reply sendSms(JsonObject data, JsonObject core, JsonObject in) {
        JsonObject user = user(core, str(in, "usercode"));
        if (user == null) {
            return Reply.json(result(500, "用户不存在"));
        }
        if (!str(user, "phone").equals(str(in, "phone"))) {
            return Reply.json(result(500, "手机号与账号绑定的手机号不一致"));
        }
        String bizid = "BIZ" + System.currentTimeMillis() + random.nextInt(1000);
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("usercode", str(in, "usercode"));
        sms.addProperty("phone", str(in, "phone"));
        sms.addProperty("code", code);
        data.getAsJsonObject("sms").add(bizid, sms);
        JsonObject answer = result(200, "发送成功");
        JsonObject resultdata = new JsonObject();
        resultdata.addProperty("bizid", bizid);
        resultdata.addProperty("checkCode", code);
        answer.add("resultdata", resultdata);
        return Reply.json(answer);
    }

    private Reply resetPassword(JsonObject data, JsonObject core, JsonObject in) {
        JsonObject sms = data.getAsJsonObject("sms").getAsJsonObject(str(in, "bizid"));
        if (sms == null || !str(sms, "code").equals(str(in, "code"))
                || !str(sms, "usercode").equals(str(in, "usercode")) || !str(sms, "phone").equals(str(in, "phone"))) {
            return Reply.json(result(500, "验证码错误或已失效"));
        }
        JsonObject user = user(core, str(in, "usercode"));
        if (user == null) {
            return Reply.json(result(500, "用户不存在"));
        }
        user.addProperty("password", str(in, "pwd"));
        data.getAsJsonObject("sms").remove(str(in, "bizid"));
        return Reply.json(result(200, "修改成功"));
    }

    private Reply card(JsonObject data, String usercode) {
        JsonObject answer = new JsonObject();
        JsonObject card = data.getAsJsonObject("cards").getAsJsonObject(usercode == null ? "" : usercode);
        answer.addProperty("resultCode", card == null ? "0" : "1");
        answer.add("data", card == null ? new JsonObject() : card);
        return Reply.json(answer);
    }

    private Reply updateCard(JsonObject data, Request request) {
        String usercode = request.param("usercode");
        if (usercode == null || usercode.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", "0");
            return Reply.json(answer);
        }
        JsonObject card = new JsonObject();
        for (String key : new String[]{"name", "post", "orgname", "deptname", "tel", "email", "region"}) {
            String value = request.param(key);
            card.addProperty(key, value == null ? "" : value);
        }
        data.getAsJsonObject("cards").add(usercode, card);
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "1");
        return Reply.json(answer);
    }

    /**
     * All photo types of the user in one url, type 0 first: "url0", ";url1" or "url0;url1"; no url
     * when the user has none.
     */
    private Reply photo(JsonObject data, Request request) {
        JsonObject in = request.json().getAsJsonObject();
        String usercode = str(in, "usercode");
        JsonObject photos = userPhotos(data, usercode);
        String base = "http://" + request.header("Host") + "/" + request.host + "/file/userPhoto/show?usercode=" + usercode + "&imgType=";
        String url = photos.has("0") ? base + "0" : "";
        if (photos.has("1")) {
            url += ";" + base + "1";
        }
        JsonObject answer = result(200, "");
        JsonObject resultdata = new JsonObject();
        if (!url.isEmpty()) {
            resultdata.addProperty("url", url);
        }
        answer.add("resultdata", resultdata);
        return Reply.json(answer);
    }

    private static JsonObject userPhotos(JsonObject data, String usercode) {
        JsonObject all = data.getAsJsonObject("photos");
        if (!all.has(usercode)) {
            all.add(usercode, new JsonObject());
        }
        return all.getAsJsonObject(usercode);
    }

    private static int removeDevice(JsonObject data, String deviceId) {
        JsonArray devices = data.getAsJsonArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (str(devices.get(i).getAsJsonObject(), "deviceId").equals(deviceId)) {
                devices.remove(i);
                return 1;
            }
        }
        return 0;
    }

    /** The user of data/core.json with this code, or null. */
    static JsonObject user(JsonObject core, String usercode) {
        for (JsonElement e : core.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "userCode").equals(usercode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
