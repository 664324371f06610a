/*
 * Stand-in server (not the real back end): the marketing paths (business units, provinces, cities,
 * the filed projects counted by unit, a bill's history flag, the organisation tree), the tender
 * review paths (tender lists, suppliers, marks, saving marks, submitting, the scoring groups'
 * attachments on host files.bidreview.example, the face check's parameters) and the fund table paths,
 * answered in the JSON shape the app's parsers read. Records live in data/marketing.json; saved
 * marks are written into "marks" and a submitted review moves the tender to the user's done list,
 * so the next read shows them.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Routes each request by its host and path joined together, reads and edits the records of
 * store.data("marketing") in place, and gives null for any other path and for an attachment URL
 * that no scoring group names. Each mark is keyed "M-" + supplier id + "-" + item key + "-" +
 * user, and a review runs in three steps. Saving puts each entered value into its key's "vir",
 * adding a record with an empty "score" when the key has none. Submitting answers "no" unless
 * every supplier of the tender has a non-empty "vir" for every item of that tender's scoring
 * groups, and changes nothing. The final write copies "vir" into "score" and adds the key's user
 * to "done" on each tender that lists that supplier. Replies come in two shapes: resultcode is the
 * text "200" on the i.company.example paths, and the number 200 or 500 on the tender paths.
 */
public class MarketingRoutes implements Routes {
    /** Approval state codes the search sends, by the state names the records carry. */
    private static final String[] STATES = {"自由", "审批未通过", "审批通过", "审批进行中", "提交"};

    @Override
    public Reply handle(Request request, Store store) throws Exception {
        JsonObject data = store.data("marketing");
        if ("files.bidreview.example".equals(request.host)) {
            return attachment(data, "https://" + request.host + request.path);
        }
        switch (request.host + request.path) {
            case "i.company.example/service/queryOrg":
                return ok(wrapData(visible(data.getAsJsonArray("orgs"), request.param("usercode"))));
            case "i.company.example/service/getProvinceList":
                return ok(wrapData(data.getAsJsonArray("provinces")));
            case "i.company.example/service/queryCity": {
                JsonArray cities = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cities")) {
                    if (str(e, "provincecode").equals(request.param("provincecode"))) {
                        cities.add(e);
                    }
                }
                return ok(wrapData(cities));
            }
            case "i.company.example/service/queryH3H201TopSum":
                return topSum(data, request.json().getAsJsonObject());
            case "i.company.example/service/queryH3H201IsHistory":
                return isHistory(data, request.param("billid"));
            case "org.example/service/getOrgList": {
                JsonObject result = new JsonObject();
                result.addProperty("resultcode", "1");
                result.add("orgdata", data.getAsJsonArray("tree"));
                return Reply.json(result);
            }
            case "ms.corp.example/busi/ele/getProinfo":
                return tenders(data, request.json().getAsJsonObject());
            case "api.bidreview.example/busi/ele/getGys":
                return suppliers(data, request.json().getAsJsonObject());
            case "ms.service.example/busi/ele/getMark":
                return marks(data, request.json().getAsJsonObject());
            case "ms.service.example/busi/ele/VirMarkRewrite":
                return saveMarks(data, request.json().getAsJsonObject());
            case "api.bidreview.example/busi/ele/submit":
                return submit(data, request.json().getAsJsonObject());
            case "api.bidreview.example/auths/device/getFaceInfor":
                return faceInfo(data, request.param("base64"));
            case "api.bidreview.example/busi/ele/RealMarkRewrite":
                return realMarks(data, request.json().getAsJsonObject());
            case "i.company.example/service/getFundOrgPower": {
                JsonObject result = new JsonObject();
                JsonArray list = visible(data.getAsJsonArray("fundOrgs"), request.param("usercode"));
                result.addProperty("pages", 1);
                result.add("list", list);
                return ok(result);
            }
            case "i.company.example/service/getOrgFundData":
                return funds(data, request);
            default:
                return null;
        }
    }

    // ---- project filing ----

    /** The projects that pass the search, counted by business unit, with each unit's projects. */
    private static Reply topSum(JsonObject data, JsonObject factor) {
        List<String> orgs = strings(factor, "pk_org");
        List<String> provinces = strings(factor, "province");
        List<String> sections = strings(factor, "section");
        List<String> states = new ArrayList<>();
        for (String code : strings(factor, "aprrovestatus")) {
            states.add(STATES[Integer.parseInt(code) + 1]);
        }
        String start = day(str(factor, "tstart"));
        String end = day(str(factor, "tend"));
        JsonArray sums = new JsonArray();
        JsonObject details = new JsonObject();
        for (JsonElement org : data.getAsJsonArray("orgs")) {
            if (!orgs.contains(str(org, "pk_org"))) {
                continue;
            }
            JsonArray found = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("projects")) {
                String time = str(p, "creationtime");
                if (str(p, "ownerorg").equals(str(org, "pk_org"))
                        && str(p, "v_projectname").contains(str(factor, "prjname"))
                        && str(p, "v_jsdw").contains(str(factor, "jsunit"))
                        && (provinces.isEmpty() || provinces.contains(str(p, "province")))
                        && (sections.isEmpty() || sections.contains(str(p, "section")))
                        && states.contains(str(p, "approvestatus"))
                        && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    found.add(p);
                }
            }
            if (found.size() > 0) {
                JsonObject sum = new JsonObject();
                sum.addProperty(str(org, "orgname"), String.valueOf(found.size()));
                sums.add(sum);
                details.add(str(org, "orgname"), found);
            }
        }
        JsonObject result = new JsonObject();
        result.add("sumdata", sums);
        result.add("detaildata", details);
        JsonObject reply = answer(result);
        reply.addProperty("msg", sums.size() == 0 ? "暂无数据" : "");
        return Reply.json(reply);
    }

    private static Reply isHistory(JsonObject data, String billid) {
        for (JsonElement p : data.getAsJsonArray("projects")) {
            if (str(p, "billid").equals(billid)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("resultcode", "200");
                reply.addProperty("msg", "");
                reply.addProperty("resultdata", str(p, "ishistory"));
                return Reply.json(reply);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", "500");
        reply.addProperty("msg", "单据不存在");
        reply.addProperty("resultdata", "");
        return Reply.json(reply);
    }

    // ---- tender review ----

    /** Portion "2": the tenders the user has still to review; "1": those the user has submitted. */
    private static Reply tenders(JsonObject data, JsonObject body) {
        String user = str(body, "userid");
        boolean done = "1".equals(str(body, "portion"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tenders")) {
            JsonObject t = e.getAsJsonObject();
            if (has(t, "experts", user) && has(t, "done", user) == done) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"billno", "id_projname", "r_projname", "proname", "ownorg_name", "org_name", "time", "isenable"}) {
                    row.addProperty(key, str(t, key));
                }
                list.add(row);
            }
        }
        return Reply.json(answerInt(list, "ok"));
    }

    /** The suppliers of one tender, each with the user's marks on every item. */
    private static Reply suppliers(JsonObject data, JsonObject body) {
        JsonObject tender = tender(data, "billno", str(body, "billno"));
        String user = str(body, "userid");
        JsonArray list = new JsonArray();
        if (tender != null) {
            for (JsonElement s : tender.getAsJsonArray("suppliers")) {
                JsonObject row = s.getAsJsonObject().deepCopy();
                JsonArray marks = new JsonArray();
                for (JsonObject item : items(data, str(tender, "billno"))) {
                    JsonObject mark = mark(data, bodypk(str(s, "id"), str(item, "key"), user));
                    JsonObject m = new JsonObject();
                    m.addProperty("mark", str(item, "name"));
                    m.addProperty("vir", mark == null ? "" : str(mark, "vir"));
                    m.addProperty("score", mark == null ? "" : str(mark, "score"));
                    marks.add(m);
                }
                row.add("list", marks);
                list.add(row);
            }
        }
        return Reply.json(answerInt(list, "ok"));
    }

    /** One supplier's marks by scoring group. */
    private static Reply marks(JsonObject data, JsonObject body) {
        JsonObject tender = tender(data, "id_projname", str(body, "id_projname"));
        if (tender == null) {
            return Reply.json(answerInt(null, "招标项目不存在"));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("markGroups")) {
            if (!str(g, "billno").equals(str(tender, "billno"))) {
                continue;
            }
            JsonArray rows = new JsonArray();
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                String pk = bodypk(str(body, "gysid"), str(i, "key"), str(body, "userid"));
                JsonObject mark = mark(data, pk);
                JsonObject row = new JsonObject();
                row.addProperty("bodypk", pk);
                row.addProperty("name", str(i, "name"));
                row.addProperty("commercial", str(i, "commercial"));
                row.addProperty("technical", str(i, "technical"));
                row.addProperty("vir", mark == null ? "" : str(mark, "vir"));
                row.addProperty("score", mark == null ? "" : str(mark, "score"));
                rows.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", str(g, "name"));
            group.addProperty("file", str(g, "file"));
            group.add("list", rows);
            groups.add(group);
        }
        JsonObject result = new JsonObject();
        result.addProperty("titel", str(tender, "r_projname"));
        result.add("data", groups);
        return Reply.json(answerInt(result, "ok"));
    }

    /** Saves entered marks; every mark must be given and lie between 0 and the item's full mark. */
    private static Reply saveMarks(JsonObject data, JsonObject body) {
        JsonArray list = body.getAsJsonArray("list");
        for (JsonElement e : list) {
            String score = str(e, "score").trim();
            if (score.isEmpty()) {
                return Reply.json(state("no", "存在未打分的评审项"));
            }
            BigDecimal value = new BigDecimal(score);
            if (value.signum() < 0 || value.compareTo(new BigDecimal(fullMark(data, str(e, "bodypk")))) > 0) {
                return Reply.json(state("no", "分数超出范围"));
            }
        }
        for (JsonElement e : list) {
            JsonObject mark = mark(data, str(e, "bodypk"));
            if (mark == null) {
                mark = new JsonObject();
                mark.addProperty("bodypk", str(e, "bodypk"));
                mark.addProperty("score", "");
                data.getAsJsonArray("marks").add(mark);
            }
            mark.addProperty("vir", str(e, "score").trim());
        }
        return Reply.json(state("ok", "保存成功"));
    }

    /** Checks that the user has marked every item of every supplier and lists those marks. */
    private static Reply submit(JsonObject data, JsonObject body) {
        JsonObject tender = tender(data, "billno", str(body, "billno"));
        String user = str(body, "user_code");
        JsonArray bodys = new JsonArray();
        for (JsonElement s : tender.getAsJsonArray("suppliers")) {
            for (JsonObject item : items(data, str(tender, "billno"))) {
                JsonObject mark = mark(data, bodypk(str(s, "id"), str(item, "key"), user));
                if (mark == null || str(mark, "vir").isEmpty()) {
                    return Reply.json(state("no", "存在未打分的评审项"));
                }
                JsonObject b = new JsonObject();
                b.addProperty("pk_deftable_b", str(mark, "bodypk"));
                bodys.add(b);
            }
        }
        JsonObject reply = state("ok", "");
        reply.getAsJsonObject("resultdata").add("bodys", bodys);
        return Reply.json(reply);
    }

    /** Makes the entered marks final and moves the tender to the user's done list. */
    private static Reply realMarks(JsonObject data, JsonObject body) {
        for (JsonElement e : body.getAsJsonArray("list")) {
            String pk = str(e, "bodypk");
            JsonObject mark = mark(data, pk);
            mark.addProperty("score", str(mark, "vir"));
            String[] parts = pk.split("-");
            String user = parts[3];
            for (JsonElement t : data.getAsJsonArray("tenders")) {
                boolean ofTender = false;
                for (JsonElement s : t.getAsJsonObject().getAsJsonArray("suppliers")) {
                    ofTender |= str(s, "id").equals(parts[1]);
                }
                if (ofTender && !has(t.getAsJsonObject(), "done", user)) {
                    t.getAsJsonObject().getAsJsonArray("done").add(user);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", "200");
        reply.addProperty("msg", "提交成功");
        return Reply.json(reply);
    }

    /**
     * The face check's parameters for the user with this (Base64) ID number: the order's faceId
     * names the person (Base64 of "ID number|name", read by the face SDK stand-in), a new order
     * number and nonce each time, and a signature over them.
     */
    private static Reply faceInfo(JsonObject data, String base64) throws Exception {
        String fid = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        for (JsonElement u : data.getAsJsonArray("faceUsers")) {
            if (str(u, "fid").equals(fid)) {
                String order = "TB" + System.nanoTime();
                String nonce = UUID.randomUUID().toString().replace("-", "");
                JsonObject result = new JsonObject();
                result.addProperty("faceId", Base64.getEncoder().encodeToString((fid + "|" + str(u, "name")).getBytes(StandardCharsets.UTF_8)));
                result.addProperty("orderNo", order);
                result.addProperty("appid", "STANDIN");
                result.addProperty("nonce", nonce);
                result.addProperty("userId", str(u, "usercode"));
                result.addProperty("license", "");
                byte[] sign = MessageDigest.getInstance("SHA-1").digest((order + nonce + str(u, "usercode")).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : sign) {
                    hex.append(String.format("%02X", b));
                }
                result.addProperty("SDKqianming", hex.toString());
                return Reply.json(answerInt(result, ""));
            }
        }
        return Reply.json(answerInt(null, "该证件号未开通刷脸认证"));
    }

    /** A scoring group's attachment: a small PDF naming its group. */
    private static Reply attachment(JsonObject data, String url) {
        for (JsonElement g : data.getAsJsonArray("markGroups")) {
            if (str(g, "file").equals(url)) {
                return new Reply(200, "application/pdf", "%PDF-1.4\n% " + str(g, "billno") + " " + str(g, "name") + "\n%%EOF\n");
            }
        }
        return null;
    }

    private static String bodypk(String gysid, String item, String user) {
        return "M-" + gysid + "-" + item + "-" + user;
    }

    private static String fullMark(JsonObject data, String bodypk) {
        String item = bodypk.split("-")[2];
        for (JsonElement g : data.getAsJsonArray("markGroups")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                if (str(i, "key").equals(item)) {
                    return str(i, "technical");
                }
            }
        }
        return "0";
    }

    private static List<JsonObject> items(JsonObject data, String billno) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("markGroups")) {
            if (str(g, "billno").equals(billno)) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                    items.add(i.getAsJsonObject());
                }
            }
        }
        return items;
    }

    private static JsonObject mark(JsonObject data, String bodypk) {
        for (JsonElement m : data.getAsJsonArray("marks")) {
            if (str(m, "bodypk").equals(bodypk)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject tender(JsonObject data, String key, String value) {
        for (JsonElement t : data.getAsJsonArray("tenders")) {
            if (str(t, key).equals(value)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- fund table ----

    /** One page (50 rows) of the chosen units' funds of the chosen kinds, searched and sorted. */
    private static Reply funds(JsonObject data, Request request) {
        List<String> orgs = Arrays.asList(request.param("pk_org").split(","));
        List<String> kinds = Arrays.asList(request.param("fundtypeid").split(","));
        String name = request.param("orgname") == null ? "" : request.param("orgname");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement f : data.getAsJsonArray("funds")) {
            if (orgs.contains(str(f, "orgid")) && kinds.contains(str(f, "fundtypeid")) && str(f, "orgname").contains(name)) {
                rows.add(f.getAsJsonObject());
            }
        }
        String column = request.param("ordercolumn");
        if (column != null && !column.isEmpty() && !request.param("ordertype").isEmpty()) {
            Comparator<JsonObject> order = Comparator.comparing(r -> new BigDecimal(str(r, column)));
            rows.sort("desc".equals(request.param("ordertype")) ? order.reversed() : order);
        }
        int page = Integer.parseInt(request.param("page"));
        int size = Integer.parseInt(request.param("pagesize"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pages", (rows.size() + size - 1) / size);
        result.add("list", list);
        return ok(result);
    }

    // ---- helpers ----

    private static JsonArray visible(JsonArray records, String user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : records) {
            if (has(e.getAsJsonObject(), "users", user)) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.remove("users");
                list.add(r);
            }
        }
        return list;
    }

    private static boolean has(JsonObject record, String key, String value) {
        for (JsonElement e : record.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject wrapData(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("data", list);
        return result;
    }

    /** resultcode "200" (text), msg and resultdata, as the i.company.example paths answer. */
    private static JsonObject answer(JsonElement resultdata) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", "200");
        reply.addProperty("msg", "");
        reply.add("resultdata", resultdata);
        return reply;
    }

    private static Reply ok(JsonElement resultdata) {
        return Reply.json(answer(resultdata));
    }

    /** resultcode 200 (a number), msg and resultdata, as the tender paths answer. */
    private static JsonObject answerInt(JsonElement resultdata, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultcode", resultdata == null ? 500 : 200);
        reply.addProperty("msg", msg);
        if (resultdata != null) {
            reply.add("resultdata", resultdata);
        }
        return reply;
    }

    private static JsonObject state(String state, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        return answerInt(result, msg);
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String day(String text) {
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
