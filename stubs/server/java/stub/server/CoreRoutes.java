/*
 * Stand-in server (not the real back end): the start's paths. The UAP web services (SOAP, answer
 * in <ns1:return> as JSON {"resultcode", "msg", "resultdata"}): login, the home bill lists and the
 * push token; and the JSON message list. Users and messages live in data/core.json; the home lists
 * show the asking user's bill records of data/bill.json (waiting for him, approved by him), so an
 * approval made through the bill paths moves a bill from the pending list to the history list. A
 * request's startdate/enddate bound the day the bills were sent.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CoreRoutes implements Routes {
    private static final String UAP = "/uapws/service/nc.itf.bjcj.uappws.";
    private static final int PAGE_SIZE = 10;

    @Override
    public Reply handle(Request request, Store store) throws Exception {
        switch (request.path) {
            case UAP + "IBJCJUserLoginWS":
                return soap("valBJCJUserlogin", login(store.data("core"), request));
            case UAP + "IBJCJListBillDatas":
                return soap("getBJCJListBillDatas", bills(store.data("bill"), b -> BillRoutes.waitsFor(b, String.valueOf(request.xml("usercode"))) && inWindow(b, request), true, request.xml("pageTag")));
            case UAP + "IBJCJApproveHistoryInfo":
                return soap("getBJCJApproveHistoryInfo", bills(store.data("bill"), b -> BillRoutes.approvedBy(b, String.valueOf(request.xml("usercode"))) && inWindow(b, request), false, request.xml("pageTag")));
            case UAP + "IAndroidPushMessges":
                return soap("addPsnClientID", ok(new JsonObject()));
            case "/busi/getoalist/getMessageList": {
                JsonObject in = request.json().getAsJsonObject();
                JsonArray messages = store.data("core").getAsJsonArray("messages");
                List<JsonElement> all = new ArrayList<>();
                messages.forEach(all::add);
                return Reply.json(ok(page(all, in.has("pageTag") ? in.get("pageTag").getAsString() : "0")));
            }
            default:
                return null;
        }
    }

    /**
     * The user whose code and password (encrypted as the app sends it) match, else an error. The
     * code is kept as "signedIn" in the core records: services whose requests name no user answer him.
     */
    private JsonObject login(JsonObject core, Request request) throws Exception {
        String usercode = request.xml("usercode");
        String password = request.xml("userpassword");
        for (JsonElement e : core.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userCode").getAsString().equals(usercode) && password != null
                    && com.norviza.pushchat.AndroidDes3Util.encode(u.get("password").getAsString()).equals(password)) {
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> field : u.entrySet()) {
                    if (!field.getKey().equals("password")) {
                        data.add(field.getKey(), field.getValue());
                    }
                }
                data.addProperty("userPassword", "");
                core.addProperty("signedIn", usercode);
                return ok(data);
            }
        }
        JsonObject fail = new JsonObject();
        fail.addProperty("resultcode", 1);
        fail.addProperty("msg", core.get("loginFailedMsg").getAsString());
        return fail;
    }

    /** The bill records of data/bill.json in the list (the user's pending or approved bills), in UABillItemParser's shape. */
    private JsonObject bills(JsonObject bill, java.util.function.Predicate<JsonObject> inList, boolean pending, String pageTag) {
        List<JsonElement> hits = new ArrayList<>();
        JsonArray records = bill.has("bills") ? bill.getAsJsonArray("bills") : new JsonArray();
        for (JsonElement e : records) {
            JsonObject b = e.getAsJsonObject();
            if (!inList.test(b)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"billid", "pk_billtypecode", "billno", "billtypename", "orgcode", "orgname",
                    "senderusercode", "senderusername", "approvestatus"}) {
                item.add(key, b.get(key));
            }
            item.addProperty("senddate", daysAgo(b.get("sentDaysAgo").getAsInt()));
            if (bill.has("billLabels")) {
                for (Map.Entry<String, JsonElement> label : bill.getAsJsonObject("billLabels").entrySet()) {
                    item.add(label.getKey(), label.getValue());
                }
            }
            hits.add(item);
        }
        JsonObject page = page(hits, pageTag);
        page.addProperty("reddotnum", pending ? hits.size() : 0);
        return ok(page);
    }

    /** The request's startdate/enddate (yyyy-MM-dd, optional) bound the day the bill was sent. */
    private static boolean inWindow(JsonObject b, Request request) {
        String day = daysAgo(b.get("sentDaysAgo").getAsInt());
        String start = request.xml("startdate");
        String end = request.xml("enddate");
        return (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0);
    }

    /** One page: pageTag "0" (or empty) is the first; the answer's pageTag is the next, "-1" after the last. */
    private JsonObject page(List<JsonElement> all, String pageTag) {
        int page = pageTag == null || pageTag.isEmpty() ? 0 : Math.max(0, Integer.parseInt(pageTag));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageTag", (page + 1) * PAGE_SIZE < all.size() ? String.valueOf(page + 1) : "-1");
        return data;
    }

    private static JsonObject ok(JsonObject resultdata) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", 0);
        answer.addProperty("msg", "");
        answer.add("resultdata", resultdata);
        return answer;
    }

    /** A UAP web service answer: the JSON answer (an object or its text), escaped, in <ns1:return>. */
    static Reply soap(String method, Object answer) {
        String text = answer.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return Reply.xml("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:" + method + "Response xmlns:ns1=\"http://uappws.bjcj.itf.nc/\"><ns1:return>" + text
                + "</ns1:return></ns1:" + method + "Response></soap:Body></soap:Envelope>");
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
