/*
 * Stand-in server (not the real back end): the complaint paths ("/complaints/..." under whichever
 * host the screen names). Orders, dictionaries, units, assigned people, repeat-relation notices and
 * the users' units and roles (keyed by the user code of the login) live in data/complaint.json; the
 * user is the one signed in to the stand-in (CoreRoutes keeps "signedIn"), as the app's requests
 * name no user. Answers are {"code", "msg", "data"}; code 200 when done,
 * else msg says why. Each order has a status, which the list types read:
 * 0 unsigned (to sign), 2 pending (to handle), 3 approval (to approve), 21 sent, 31 rejected,
 * 5 back (sent back), 99 all. Signing, sending back, sending on, approving, rejecting, locking and
 * opening a notice change the records (with a handling record by the signed-in user), so the next
 * list and count show it. A send-back's type must be a key of the back_type dictionary, whose name
 * is recorded with its reason (orderBack) under the unit it names (handleCorp); a reject needs its
 * reason (orderBack), which is recorded.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplaintRoutes implements Routes {
    private static final String PREFIX = "/complaints";
    /** The name of the signed-in user, who does what the request asks (set for each request). */
    private String actor;

    @Override
    public Reply handle(Request request, Store store) throws Exception {
        if (!request.path.startsWith(PREFIX + "/")) {
            return null;
        }
        JsonObject data = store.data("complaint");
        JsonObject user = signedIn(store.data("core"));
        actor = str(user, "userName");
        switch (request.path.substring(PREFIX.length())) {
            case "/user/getUserInfo":
                return userInfo(data, user);
            case "/subcenter/getOrderCount":
                return count(data);
            case "/subcenter/getOrderSignList":
                return list(data, in(request));
            case "/subcenter/orderDetail":
                return detail(data, request.param("handleId"));
            case "/dict/getDictListByType": {
                JsonElement dict = data.getAsJsonObject("dicts").get(String.valueOf(request.param("type")));
                return dict == null ? fail("没有该字典") : ok(dict);
            }
            case "/subcenter/orderSign":
                return sign(data, String.valueOf(request.param("handleIds")));
            case "/subcenter/orderBack":
                return back(data, in(request));
            case "/subcenter/getDefaultAssignPersonnel":
                return personnel(data, order(data, request.param("handleId")));
            case "/subcenter/getAssignPersonnel":
                return personnel(data, order(data, str(in(request), "handleId")));
            case "/subcenter/getNextCorp":
                return nextCorp(data, request.param("handleCompanyName"), request.param("queryCompanyName"));
            case "/subcenter/sendOrder":
                return send(data, request.param("handleId"), request.param("companyName"));
            case "/subcenter/orderApprove":
                return approve(data, in(request));
            case "/subcenter/lockOrder":
                return lock(data, request.param("handleId"), "1");
            case "/subcenter/releaseLockOrder":
                return lock(data, request.param("handleId"), "0");
            case "/repeatRelation/getRepeatRelationNoticeList":
                return notices(data, in(request));
            case "/repeatRelation/getHandleIdByRepeatRelationNoticeId":
                return noticeOrder(data, request.param("id"));
            default:
                return null;
        }
    }

    private static JsonObject in(Request request) {
        JsonElement e = request.json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
    }

    private static Reply answer(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return Reply.json(r);
    }

    private static Reply ok(JsonElement data) {
        return answer(200, "操作成功", data);
    }

    private static Reply fail(String msg) {
        return answer(500, msg, null);
    }

    private static JsonObject order(JsonObject data, String handleId) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "handleId").equals(handleId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String status(int type) {
        switch (type) {
            case 0: return "unsigned";
            case 2: return "pending";
            case 3: return "approval";
            case 21: return "sent";
            case 31: return "rejected";
            case 5: return "back";
            default: return null;
        }
    }

    private static int countOf(JsonObject data, String status) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (status.equals(str(e.getAsJsonObject(), "status"))) {
                n++;
            }
        }
        return n;
    }

    private static Reply count(JsonObject data) {
        JsonObject c = new JsonObject();
        c.addProperty("beSignedTotal", countOf(data, "unsigned"));
        c.addProperty("pendingProcessingTotal", countOf(data, "pending"));
        c.addProperty("pendingApprovalTotal", countOf(data, "approval"));
        c.addProperty("toBeSubmitTotal", countOf(data, "sent"));
        c.addProperty("orderBackTotal", countOf(data, "back"));
        c.addProperty("handleTotal", data.getAsJsonArray("orders").size());
        c.addProperty("noNotIncludedPendingAccounts", countOf(data, "sent"));
        c.addProperty("notIncludedPendingAccounts", countOf(data, "approved"));
        int unsignedNotices = 0;
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (num(e.getAsJsonObject(), "isSign", 0) == 0) {
                unsignedNotices++;
            }
        }
        c.addProperty("repeatRelationNoticeTotal", unsignedNotices);
        return ok(c);
    }

    /** The core user record of the login the stand-in last let in, or null. */
    private static JsonObject signedIn(JsonObject core) {
        return AccountRoutes.user(core, str(core, "signedIn"));
    }

    /** The signed-in user's code and name with the units and roles the complaint records give him. */
    private static Reply userInfo(JsonObject data, JsonObject user) {
        JsonElement roles = user == null ? null : data.getAsJsonObject("users").get(str(user, "userCode"));
        if (roles == null) {
            return fail("用户不是接诉即办人员");
        }
        JsonObject info = new JsonObject();
        info.addProperty("username", str(user, "userCode"));
        info.addProperty("name", str(user, "userName"));
        JsonObject d = new JsonObject();
        d.add("userInfo", info);
        d.add("corpRole", roles.getAsJsonObject().get("corpRole"));
        return ok(d);
    }

    /** One page of rows, with the total of all rows. */
    private static Reply page(JsonArray rows, JsonObject in) {
        int page = Math.max(1, num(in, "page", 1));
        int size = Math.max(1, num(in, "size", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", rows.size());
        d.add("list", list);
        return ok(d);
    }

    private static Reply list(JsonObject data, JsonObject in) {
        int type = num(in, "type", 99);
        String status = status(type);
        if (status == null && type != 99) {
            return fail("未知的工单类型");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (status == null || status.equals(str(o, "status"))) {
                rows.add(row(data, o));
            }
        }
        return page(rows, in);
    }

    /** The list row of an order: its fields without records and files, with the type's name and the time left. */
    private static JsonObject row(JsonObject data, JsonObject o) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"handleId", "orderId", "title", "areaName", "dispatchTime", "dispatchOfficeName",
                "callerName", "callerPhone", "deadlineDate", "handleCompanyName", "handleUserName", "handleUserRole"}) {
            r.addProperty(key, str(o, key));
        }
        r.addProperty("orderTypeStr", dictValue(data, "order_type", str(o, "orderType")));
        r.addProperty("expirationReminder", millisLeft(str(o, "deadlineDate")));
        return r;
    }

    private static String dictValue(JsonObject data, String type, String key) {
        for (JsonElement e : data.getAsJsonObject("dicts").getAsJsonArray(type)) {
            if (str(e.getAsJsonObject(), "dictKey").equals(key)) {
                return str(e.getAsJsonObject(), "dictValue");
            }
        }
        return "";
    }

    private static long millisLeft(String deadline) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deadline);
            return d.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Reply detail(JsonObject data, String handleId) {
        JsonObject o = order(data, handleId);
        if (o == null) {
            return fail("工单不存在");
        }
        JsonObject d = o.deepCopy();
        JsonArray records = o.getAsJsonArray("orderRecord");
        d.add("currentRecord", records.size() == 0 ? JsonNull.INSTANCE : records.get(records.size() - 1));
        return ok(d);
    }

    private void record(JsonObject o, String operation, String result, String unit) {
        JsonObject r = new JsonObject();
        r.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date()));
        r.addProperty("operationName", operation);
        r.addProperty("result", result);
        r.addProperty("unit", unit);
        r.addProperty("userName", actor);
        o.getAsJsonArray("orderRecord").add(r);
    }

    private Reply sign(JsonObject data, String handleIds) {
        int signed = 0;
        for (String id : handleIds.split(",")) {
            JsonObject o = order(data, id.trim());
            if (o != null && "unsigned".equals(str(o, "status"))) {
                o.addProperty("status", "pending");
                record(o, "签收", "已签收", str(o, "handleCompanyName"));
                signed++;
            }
        }
        return signed == 0 ? fail("工单不存在或已签收") : ok(null);
    }

    private Reply back(JsonObject data, JsonObject in) {
        JsonObject o = order(data, str(in, "handleId"));
        if (o == null || !("unsigned".equals(str(o, "status")) || "pending".equals(str(o, "status")))) {
            return fail("工单不存在或不能退回");
        }
        String backType = dictValue(data, "back_type", str(in, "backType"));
        if (backType.isEmpty()) {
            return fail("请选择退回类型");
        }
        o.addProperty("status", "back");
        o.addProperty("isLock", "0");
        record(o, "退回", "退回类型：" + backType + "，退回原因：" + str(in, "orderBack"), str(in, "handleCorp"));
        return ok(null);
    }

    private static Reply personnel(JsonObject data, JsonObject o) {
        if (o == null) {
            return fail("工单不存在");
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("personnel")) {
            if (str(e.getAsJsonObject(), "corpname").equals(str(o, "handleCompanyName"))) {
                users.add(e);
            }
        }
        JsonObject d = new JsonObject();
        d.add("userList", users);
        return ok(d);
    }

    private static Reply nextCorp(JsonObject data, String own, String query) {
        JsonArray corps = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("corps")) {
            String name = str(e.getAsJsonObject(), "name");
            if (!name.equals(own) && (query == null || name.contains(query))) {
                corps.add(e);
            }
        }
        return ok(corps);
    }

    /** From handling an order goes to approval; from approval it goes on to the chosen unit. */
    private Reply send(JsonObject data, String handleId, String companyName) {
        JsonObject o = order(data, handleId);
        if (o == null || companyName == null || companyName.isEmpty()) {
            return fail("工单或发送对象不存在");
        }
        String status = str(o, "status");
        if ("pending".equals(status)) {
            o.addProperty("status", "approval");
        } else if ("approval".equals(status)) {
            o.addProperty("status", "sent");
        } else {
            return fail("工单当前不能发送");
        }
        o.addProperty("isLock", "0");
        record(o, "发送", "发送至" + companyName, str(o, "handleCompanyName"));
        o.addProperty("handleCompanyName", companyName);
        return ok(null);
    }

    private Reply approve(JsonObject data, JsonObject in) {
        JsonObject o = order(data, str(in, "handleId"));
        if (o == null || !"approval".equals(str(o, "status"))) {
            return fail("工单不存在或不在审批中");
        }
        boolean pass = num(in, "type", 0) == 1;
        if (!pass && str(in, "orderBack").isEmpty()) {
            return fail("请输入驳回理由");
        }
        o.addProperty("status", pass ? "approved" : "rejected");
        record(o, "审批", pass ? "审批通过" : "驳回：" + str(in, "orderBack"), str(o, "handleCompanyName"));
        return ok(null);
    }

    private static Reply lock(JsonObject data, String handleId, String lock) {
        JsonObject o = order(data, handleId);
        if (o == null || !"pending".equals(str(o, "status"))) {
            return fail("工单不存在或不在处理中");
        }
        o.addProperty("isLock", lock);
        return ok(null);
    }

    private static Reply notices(JsonObject data, JsonObject in) {
        int isSign = num(in, "isSign", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (num(e.getAsJsonObject(), "isSign", 0) == isSign) {
                rows.add(e);
            }
        }
        return page(rows, in);
    }

    /** Opening a notice signs it, and answers the order it is about. */
    private static Reply noticeOrder(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "id").equals(id)) {
                n.addProperty("isSign", 1);
                JsonObject d = new JsonObject();
                d.addProperty("handleId", str(n, "handleId"));
                return ok(d);
            }
        }
        return fail("告知单不存在");
    }
}
