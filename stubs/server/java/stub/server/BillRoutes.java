/*
 * Stand-in server (not the real back end): the bills approval, notice board, meeting and OA paths,
 * answered in the JSON shape the app's parsers read ({"resultcode", "msg", "resultdata"}). Records
 * live in data/bill.json; an approval, a "read" report or a meeting reply changes them in place so
 * the next list shows the new state. Dates are kept as "days ago" and given out relative to today.
 * The bill lists are the asking user's ("usercode"): to do, the bills waiting for him as approver;
 * done, those he approved; my applications, those he sent.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BillRoutes implements Routes {

    @Override
    public Reply handle(Request request, Store store) {
        JsonObject data = store.data("bill");
        JsonObject in = request.json().isJsonObject() ? request.json().getAsJsonObject() : new JsonObject();
        String user = str(in, "usercode");
        switch (request.path) {
            case "/busi/mobile/getBillDatas":
                return billList(data, in, b -> waitsFor(b, user));
            case "/busi/mobile/getHistoryDatas":
                return billList(data, in, b -> approvedBy(b, user));
            case "/busi/mobile/getMyDatas":
                return billList(data, in, b -> user.equals(str(b, "senderusercode")));
            case "/busi/mobile/getBillDatasNum": {
                JsonObject num = new JsonObject();
                num.addProperty("num", String.valueOf(count(data.getAsJsonArray("bills"), b -> waitsFor(b, user))));
                return ok(num);
            }
            case "/busi/mobile/getDetailBillData":
                return detail(data, str(in, "billid"));
            case "/busi/mobile/getBillApproverInfo":
                // an id that is no bill here goes on to the other parts (a finance order's flow)
                return find(data.getAsJsonArray("bills"), str(in, "billid")) == null ? null : approverInfo(data, str(in, "billid"));
            case "/busi/mobile/ApproveAction":
                return approve(data, store.data("core"), in);
            case "/busi/getoalist/notice/getWaitLookNotice":
                return itemList(data, "notices", "wait", in, false);
            case "/busi/getoalist/notice/getAlreadyLookNotice":
                return itemList(data, "notices", "read", in, false);
            case "/busi/getoalist/notice/getAlreadySendNotice":
                return itemList(data, "notices", "sent", in, false);
            case "/busi/getoalist/notice/doLookNotice":
                return markRead(data, "notices", str(in, "pageTag"), "read");
            case "/busi/getoalist/document/getWaitLookDocument":
                return itemList(data, "documents", "wait", in, false);
            case "/busi/getoalist/document/getAlreadyLookDocument":
                return itemList(data, "documents", "read", in, false);
            case "/busi/getoalist/document/getAlreadySendDocument":
                return itemList(data, "documents", "sent", in, false);
            case "/busi/getoalist/document/doLookOperation":
                return markRead(data, "documents", str(in, "pageTag"), "read");
            case "/busi/getoalist/meeting/getWaitReceiveMeetingSummary":
                return itemList(data, "meetingSummaries", "wait", in, true);
            case "/busi/getoalist/meeting/getAlreadyReceiveMeetingSummary":
                return itemList(data, "meetingSummaries", "received", in, true);
            case "/busi/getoalist/meeting/getAlreadySendMeetingSummary":
                return itemList(data, "meetingSummaries", "sent", in, true);
            case "/busi/getoalist/meeting/getSuperviseInfos":
                return itemList(data, "meetingSummaries", "supervise", in, true);
            case "/busi/getoalist/meeting/doLookOperation":
                return markRead(data, "meetingSummaries", str(in, "pageTag"), "received");
            case "/busi/getoalist/meeting/getMeetingNotices":
                return itemList(data, "meetingNotices", null, in, true);
            case "/busi/getoalist/meeting/getMeetingReplyFlag": {
                JsonObject meeting = find(data.getAsJsonArray("meetingNotices"), str(in, "pk_mettingcollection"));
                if (meeting == null) {
                    return fail("会议不存在");
                }
                JsonObject flag = new JsonObject();
                flag.addProperty("valresult", meeting.get("isparticipate").getAsInt() > 0 ? 1 : 0);
                return ok(flag);
            }
            case "/busi/getoalist/meeting/getMeetingReplyInfo": {
                JsonObject meeting = find(data.getAsJsonArray("meetingNotices"), str(in, "pk_mettingcollection"));
                if (meeting == null) {
                    return fail("会议不存在");
                }
                meeting.addProperty("isparticipate", "true".equals(str(in, "isparticipate")) ? 1 : 2);
                return ok(new JsonObject());
            }
            case "/busi/getoalist/meeting/readMeetingNotice": {
                JsonObject meeting = find(data.getAsJsonArray("meetingNotices"), str(in, "pk_mettingcollection"));
                if (meeting == null) {
                    return fail("会议不存在");
                }
                meeting.addProperty("read", true);
                return ok(new JsonObject());
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ bills

    /** The bill waits for this user's approval. */
    static boolean waitsFor(JsonObject bill, String user) {
        return "todo".equals(str(bill, "state")) && user.equals(str(bill, "approver"));
    }

    /** This user took a step on a bill he did not send, and it does not wait for him now. */
    static boolean approvedBy(JsonObject bill, String user) {
        if (waitsFor(bill, user) || user.equals(str(bill, "senderusercode"))) {
            return false;
        }
        for (JsonElement e : bill.getAsJsonArray("history")) {
            if (user.equals(str(e.getAsJsonObject(), "usercode"))) {
                return true;
            }
        }
        return false;
    }

    private Reply billList(JsonObject data, JsonObject in, Predicate<JsonObject> inList) {
        String keyword = str(in, "conditions");
        String typecode = str(in, "billtypecode");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (inList.test(b) && (typecode.isEmpty() || typecode.equals(str(b, "pk_billtypecode")))
                    && matches(b, keyword, "billno", "billtypename", "orgname", "senderusername")
                    && inRange(daysAgo(b.get("sentDaysAgo").getAsInt()), in)) {
                hits.add(billItem(data, b));
            }
        }
        JsonObject page = page(data, hits, str(in, "pageTag"));
        page.addProperty("reddotnum", count(data.getAsJsonArray("bills"), b -> waitsFor(b, str(in, "usercode"))));
        return ok(page);
    }

    /** The list/head shape of one bill (UABillItemParser's keys). */
    private JsonObject billItem(JsonObject data, JsonObject b) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"billid", "pk_billtypecode", "billno", "billtypename", "orgcode", "orgname",
                "senderusercode", "senderusername"}) {
            item.addProperty(key, str(b, key));
        }
        item.addProperty("senddate", daysAgo(b.get("sentDaysAgo").getAsInt()));
        item.addProperty("approvestatus", b.get("approvestatus").getAsInt());
        for (Map.Entry<String, JsonElement> label : data.getAsJsonObject("billLabels").entrySet()) {
            item.add(label.getKey(), label.getValue());
        }
        return item;
    }

    private Reply detail(JsonObject data, String billid) {
        JsonObject common;
        JsonObject record = find(data.getAsJsonArray("bills"), billid);
        if (record != null) {
            common = billItem(data, record);
        } else {
            record = findIn(data, billid, "notices", "documents", "meetingNotices", "meetingSummaries");
            if (record == null) {
                return fail("单据不存在");
            }
            common = new JsonObject();
            common.addProperty("billid", billid);
            common.addProperty("pk_billtypecode", str(record, "pk_billtypecode"));
            common.addProperty("billno", str(record, "billno"));
            common.addProperty("billtypename", record.has("title") ? str(record, "title") : str(record, "theme"));
            common.addProperty("orgname", record.has("sendorg") ? str(record, "sendorg") : str(record, "organization"));
            common.addProperty("senddate", daysAgo(record.get("sentDaysAgo").getAsInt()));
            common.addProperty("approvestatus", 0);
        }
        JsonObject detail = new JsonObject();
        detail.add("billHeadCommon", common);
        detail.add("billHead", record.has("head") ? record.get("head") : new JsonArray());
        detail.add("billBody", record.has("body") ? record.get("body") : new JsonArray());
        detail.add("billEnclosure", record.has("enclosure") ? record.get("enclosure") : new JsonArray());
        // disapproving is offered while the bill waits for this user
        detail.addProperty("enableRejectButton", "todo".equals(str(record, "state")) ? 1 : 0);
        return ok(detail);
    }

    private Reply approverInfo(JsonObject data, String billid) {
        JsonObject bill = find(data.getAsJsonArray("bills"), billid);
        if (bill == null) {
            return fail("单据不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("history")) {
            JsonObject step = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("disusername", str(step, "disusername"));
            item.addProperty("senddate", daysAgo(step.get("daysAgo").getAsInt()));
            item.addProperty("approvestatus", str(step, "approvestatus"));
            item.addProperty("checknote", str(step, "checknote"));
            for (Map.Entry<String, JsonElement> label : data.getAsJsonObject("approveLabels").entrySet()) {
                item.add(label.getKey(), label.getValue());
            }
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return ok(result);
    }

    /**
     * Y approves, N disapproves and R rejects a bill waiting for the user; each ends his step, and
     * the list cell shows the bill as finished (1). UNAPPROVE takes back the user's step on a done
     * bill, which waits for him again (0). Disapproving and rejecting need a note.
     */
    private Reply approve(JsonObject data, JsonObject core, JsonObject in) {
        JsonObject bill = find(data.getAsJsonArray("bills"), str(in, "billid"));
        if (bill == null) {
            return fail("单据不存在");
        }
        String result = str(in, "aprResult");
        String note = str(in, "aprContent").trim();
        String user = str(in, "usercode");
        JsonObject names = data.getAsJsonObject("approveResults");
        if (!names.has(result)) {
            return fail("审批动作无效");
        }
        if (("N".equals(result) || "R".equals(result)) && note.isEmpty()) {
            return fail(names.get(result).getAsString() + "时请填写审批意见");
        }
        if ("UNAPPROVE".equals(result) ? !"done".equals(str(bill, "state")) || !user.equals(str(bill, "approver")) : !waitsFor(bill, user)) {
            return fail("单据状态已变化，请刷新");
        }
        bill.addProperty("approvestatus", "UNAPPROVE".equals(result) ? 0 : 1);
        bill.addProperty("state", "UNAPPROVE".equals(result) ? "todo" : "done");
        JsonObject step = new JsonObject();
        step.addProperty("disusername", userName(core, user));
        step.addProperty("usercode", user);
        step.addProperty("daysAgo", 0);
        step.addProperty("approvestatus", names.get(result).getAsString());
        step.addProperty("checknote", note);
        bill.getAsJsonArray("history").add(step);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", 0);
        reply.addProperty("msg", "提交成功");
        return Reply.json(reply);
    }

    // ------------------------------------------------------------ notices, documents, meetings

    private Reply itemList(JsonObject data, String kind, String box, JsonObject in, boolean meeting) {
        String keyword = str(in, "conditions");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject r = e.getAsJsonObject();
            String sent = daysAgo(r.get("sentDaysAgo").getAsInt());
            if ((box == null || box.equals(str(r, "box")))
                    && matches(r, keyword, "billno", "title", "sendorg", "theme", "organization")
                    && inRange(sent, in)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"billid", "billno", "pk_billtypecode", "title", "sendorg", "markid", "type",
                        "meetingtype", "theme", "address", "organization"}) {
                    if (r.has(key)) {
                        item.addProperty(key, str(r, key));
                    }
                }
                if (meeting) {
                    item.addProperty("meetingtime", daysAgo(-r.get("meetingInDays").getAsInt()) + " " + str(r, "meetingtime"));
                    item.addProperty("showntime", sent);
                    item.addProperty("isparticipate", r.get("isparticipate").getAsInt());
                } else {
                    item.addProperty("sendtime", sent);
                }
                for (Map.Entry<String, JsonElement> label : data.getAsJsonObject("listLabels").entrySet()) {
                    item.add(label.getKey(), label.getValue());
                }
                hits.add(item);
            }
        }
        return ok(page(data, hits, str(in, "pageTag")));
    }

    /** A "read" report moves a waiting record to the box given. */
    private Reply markRead(JsonObject data, String kind, String billid, String toBox) {
        JsonObject record = find(data.getAsJsonArray(kind), billid);
        if (record == null) {
            return fail("单据不存在");
        }
        if ("wait".equals(str(record, "box"))) {
            record.addProperty("box", toBox);
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------ helpers

    /** pageTag "0" (or empty) is the first page; the answer's pageTag names the next one, "-1" at the end. */
    private JsonObject page(JsonObject data, List<JsonObject> hits, String pageTag) {
        int size = data.get("pageSize").getAsInt();
        int index = 0;
        try {
            index = Math.max(0, Integer.parseInt(pageTag));
        } catch (NumberFormatException e) {
            // no tag: first page
        }
        JsonArray list = new JsonArray();
        for (int i = index * size; i < Math.min(hits.size(), (index + 1) * size); i++) {
            list.add(hits.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageTag", (index + 1) * size < hits.size() ? String.valueOf(index + 1) : "-1");
        return page;
    }

    private static Reply ok(JsonObject resultdata) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", 0);
        reply.addProperty("msg", "");
        reply.add("resultdata", resultdata);
        return Reply.json(reply);
    }

    private static Reply fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", 1);
        reply.addProperty("msg", msg);
        return Reply.json(reply);
    }

    private static JsonObject find(JsonArray records, String billid) {
        for (JsonElement e : records) {
            if (str(e.getAsJsonObject(), "billid").equals(billid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name data/core.json gives the user code (the code itself when there is no such user). */
    private static String userName(JsonObject core, String usercode) {
        JsonObject u = AccountRoutes.user(core, usercode);
        return u == null ? usercode : str(u, "userName");
    }

    private static JsonObject findIn(JsonObject data, String billid, String... kinds) {
        for (String kind : kinds) {
            JsonObject r = find(data.getAsJsonArray(kind), billid);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static int count(JsonArray records, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonElement e : records) {
            if (test.test(e.getAsJsonObject())) {
                n++;
            }
        }
        return n;
    }

    private static boolean matches(JsonObject r, String keyword, String... keys) {
        if (keyword.trim().isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (str(r, key).contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    /** startdate/enddate (yyyy-MM-dd, optional) bound the day given. */
    private static boolean inRange(String day, JsonObject in) {
        String start = str(in, "startdate");
        String end = str(in, "enddate");
        String d = day.substring(0, Math.min(10, day.length()));
        return (start.isEmpty() || d.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                && (end.isEmpty() || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
