/*
 * Stand-in server (not the real back end): the subject part's paths — discovery entrances (the
 * modules each user chose in the discovery settings), statistics lists and details, a statistic's
 * map points (IMapDataWS getMapData, SOAP), news list and detail, discovery settings, the bill
 * search's bill types, held assets and won projects — answered from data/subject.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SubjectRoutes implements Routes {
    private static final String PART = "subject";

    @Override
    public Reply handle(Request r, Store store) throws Exception {
        JsonObject data = store.data(PART);
        String p = r.path;
        if (p.endsWith("/busi/mobile/getDataModulesDatas")) {
            return chosenModules(data, body(r, "usercode"), body(r, "pageTag"));
        }
        if (p.endsWith("/uapws/service/nc.itf.bjcj.uappws.IMapDataWS")) {
            JsonArray points = data.getAsJsonObject("mapPoints").getAsJsonArray(String.valueOf(r.xml("statId")));
            return CoreRoutes.soap("getMapData", (points == null ? fail("no such statistic") : ok(page(points, r.xml("pageTag"), size(data)))).body);
        }
        if (p.endsWith("/busi/mobile/getDataStatistics")) {
            JsonArray list = data.getAsJsonObject("statistics").getAsJsonArray(String.valueOf(body(r, "subjectId")));
            return ok(page(list == null ? new JsonArray() : list, body(r, "pageTag"), size(data)));
        }
        if (p.endsWith("/busi/mobile/getDataDetailList")) {
            return detailList(data, body(r, "statId"), body(r, "pageTag"));
        }
        if (p.endsWith("/busi/getoalist/news/getJournalismList")) {
            return newsList(data, r);
        }
        if (p.endsWith("/busi/getoalist/news/getJournalism")) {
            return newsDetail(data, body(r, "journalism_pk"));
        }
        if (p.endsWith("/busi/findmodule/getPartFind")) {
            return findModules(data, r.param("usercode"));
        }
        if (p.endsWith("/busi/findmodule/make")) {
            return saveFindModules(data, r.param("usercode"), r.param("profile"));
        }
        if (p.endsWith("/busi/mobile/getBillTypeDatas")) {
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 0);
            o.addProperty("msg", "");
            o.add("resultdata", data.get("billTypes").deepCopy());
            return Reply.json(o);
        }
        if (p.endsWith("/service/fcinfosrv") || p.endsWith("/service/dcinfosrv")) {
            JsonObject kind = data.getAsJsonObject("assets").getAsJsonObject(p.endsWith("fcinfosrv") ? "fc" : "dc");
            JsonElement one = kind.get(String.valueOf(r.param("pk_deftable_h")));
            return one == null ? Reply.json("{\"resultCode\":\"0\"}") : Reply.json(one);
        }
        if (p.endsWith("/service/winningbitsrv")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("projects")) {
                JsonObject pj = e.getAsJsonObject();
                if (same(pj, "pk_org", r.param("pk_org")) && same(pj, "timepara", r.param("timepara"))) {
                    list.add(pj);
                }
            }
            if (list.size() == 0) {
                return Reply.json("{\"resultCode\":\"0\"}");
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return Reply.json(o);
        }
        if (p.endsWith("/service/winningbitdetailsrv")) {
            for (JsonElement e : data.getAsJsonArray("projects")) {
                if (same(e.getAsJsonObject(), "pk_deftable_h", r.param("pk_deftable_h"))) {
                    return Reply.json(e);
                }
            }
            return Reply.json("{\"resultCode\":\"0\"}");
        }
        return null;
    }

    /** A field of the JSON body, or of the query/form when the body is not JSON. */
    private static String body(Request r, String name) {
        if (r.body != null && r.body.trim().startsWith("{")) {
            JsonElement e = r.json().getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
        return r.param(name);
    }

    private static int size(JsonObject data) {
        return data.get("pageSize").getAsInt();
    }

    private static boolean same(JsonObject o, String field, String value) {
        return value == null || value.isEmpty() || (o.has(field) && value.equals(o.get(field).getAsString()));
    }

    /** One page of the list: pageTag "0" (or none) is the first; the answer's pageTag is the next page, "-1" after the last. */
    private static JsonObject page(JsonArray all, String pageTag, int size) {
        int page = 0;
        if (pageTag != null && !pageTag.isEmpty()) {
            page = Math.max(0, Integer.parseInt(pageTag));
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageTag", (page + 1) * size < all.size() ? String.valueOf(page + 1) : "-1");
        return o;
    }

    private static Reply ok(JsonObject resultdata) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", 0);
        o.addProperty("msg", "");
        o.add("resultdata", resultdata);
        return Reply.json(o);
    }

    private static Reply fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", 1);
        o.addProperty("msg", msg);
        return Reply.json(o);
    }

    /** The user's chosen modules (findModules.added, in the order saved): the news entrance when chosen, and one page of the others. */
    private static Reply chosenModules(JsonObject data, String usercode, String pageTag) {
        JsonArray added = data.getAsJsonObject("findModules").getAsJsonObject("added").getAsJsonArray(String.valueOf(usercode));
        List<String> pks = new ArrayList<>();
        if (added != null) {
            added.forEach(e -> pks.add(e.getAsString()));
        }
        JsonArray chosen = new JsonArray();
        for (String pk : pks) {
            for (JsonElement e : data.getAsJsonArray("entrances")) {
                if (e.getAsJsonObject().get("pk").getAsString().equals(pk)) {
                    chosen.add(e);
                }
            }
        }
        JsonObject page = page(chosen, pageTag, size(data));
        if (pks.contains(data.getAsJsonObject("newsEn").get("pk").getAsString())) {
            page.add("newsEn", data.get("newsEn").deepCopy());
        }
        return ok(page);
    }

    private static Reply detailList(JsonObject data, String statId, String pageTag) {
        JsonObject detail = data.getAsJsonObject("details").getAsJsonObject(String.valueOf(statId));
        if (detail == null) {
            return fail("no such statistic");
        }
        JsonObject page = page(detail.getAsJsonArray("rows"), pageTag, size(data));
        page.addProperty("statId", statId);
        page.addProperty("hasMapData", detail.get("hasMapData").getAsInt());
        page.addProperty("columnCnt", detail.getAsJsonArray("columnNames").size());
        page.add("columnNames", detail.get("columnNames"));
        return ok(page);
    }

    private static String releaseDate(JsonObject item) {
        return LocalDate.now().minusDays(item.get("daysAgo").getAsInt()).toString();
    }

    /** Dates compare on their first 10 characters (yyyy-MM-dd); conditions narrow by title. */
    private static boolean inRange(String date, String start, String end) {
        String d = date.substring(0, 10);
        return (start == null || start.length() < 10 || d.compareTo(start.substring(0, 10)) >= 0)
                && (end == null || end.length() < 10 || d.compareTo(end.substring(0, 10)) <= 0);
    }

    private static Reply newsList(JsonObject data, Request r) {
        String conditions = body(r, "conditions");
        String start = body(r, "startdate");
        String end = body(r, "enddate");
        JsonArray matched = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            String date = releaseDate(n);
            if (conditions != null && !conditions.isEmpty() && !n.get("title").getAsString().contains(conditions)) {
                continue;
            }
            if (!inRange(date, start, end)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"journalism_pk", "showntype", "title", "thumbnail"}) {
                row.add(f, n.get(f));
            }
            matched.add(row);
        }
        return ok(page(matched, body(r, "pageTag"), size(data)));
    }

    private static Reply newsDetail(JsonObject data, String pk) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("journalism_pk").getAsString().equals(pk)) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"naviTitle", "title", "author", "orgname", "content"}) {
                    d.add(f, n.get(f).deepCopy());
                }
                d.addProperty("releasetime", releaseDate(n) + " 09:30:00");
                return ok(d);
            }
        }
        return fail("no such news");
    }

    private static Reply findModules(JsonObject data, String usercode) {
        JsonObject fm = data.getAsJsonObject("findModules");
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("entrances")) {
            all.add(module(e.getAsJsonObject(), "subjectIcon"));
        }
        all.add(module(data.getAsJsonObject("newsEn"), "iconUrl"));
        JsonArray added = fm.getAsJsonObject("added").getAsJsonArray(String.valueOf(usercode));
        List<String> addedPks = new ArrayList<>();
        if (added != null) {
            for (JsonElement e : added) {
                addedPks.add(e.getAsString());
            }
        }
        JsonArray first = new JsonArray();
        JsonArray second = new JsonArray();
        for (String pk : addedPks) {
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("pk").getAsString().equals(pk)) {
                    first.add(e.deepCopy());
                }
            }
        }
        for (JsonElement e : all) {
            if (!addedPks.contains(e.getAsJsonObject().get("pk").getAsString())) {
                second.add(e.deepCopy());
            }
        }
        JsonArray both = new JsonArray();
        both.add(first);
        both.add(second);
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", "200");
        o.addProperty("msg", "");
        o.add("resultdata", both);
        return Reply.json(o);
    }

    /** A settings module: the entrance's pk, title and icon. */
    private static JsonObject module(JsonObject entrance, String icon) {
        JsonObject m = new JsonObject();
        m.add("subjectTitle", entrance.get("subjectTitle"));
        m.add("subjectIcon", entrance.get(icon));
        JsonObject o = new JsonObject();
        o.add("pk", entrance.get("pk"));
        o.add("module", m);
        return o;
    }

    /** profile is the kept modules' pks, each followed by "@", in the order shown. */
    private static Reply saveFindModules(JsonObject data, String usercode, String profile) {
        JsonObject o = new JsonObject();
        if (usercode == null || usercode.isEmpty() || profile == null) {
            o.addProperty("resultcode", "500");
            o.addProperty("msg", "参数错误");
            return Reply.json(o);
        }
        JsonArray added = new JsonArray();
        for (String pk : profile.split("@")) {
            if (!pk.isEmpty()) {
                added.add(pk);
            }
        }
        data.getAsJsonObject("findModules").getAsJsonObject("added").add(usercode, added);
        o.addProperty("resultcode", "200");
        o.addProperty("msg", "");
        return Reply.json(o);
    }
}
