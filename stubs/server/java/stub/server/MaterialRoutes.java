/*
 * Stand-in server (not the real back end): the materials market paths. Projects, areas, companies,
 * selling projects (orgs), goods, the shop car and the orders live in data/material.json. Every
 * path answers {"resultcode", "msg", "resultdata"}; the host the app names is not looked at, only
 * the path. Adding to or deleting from the shop car, ordering (which empties the ordered lines
 * from the car), cancelling an order and changing a picture change the records, so the next read
 * shows it.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaterialRoutes implements Routes {

    /** Order statuses by the number the lists send (status=0..4). */
    private static final String[] STATUS = {"待确认", "未出库", "已出库", "已完成", "已取消"};

    @Override
    public Reply handle(Request request, Store store) throws Exception {
        if (!request.path.startsWith("/materials/")) {
            return null;
        }
        JsonObject data = store.data("material");
        switch (request.path) {
            case "/materials/task/projects":
                return projects(data, request.param("cuserid"));
            case "/materials/task/region":
                return regions(data, str(request.param("pk_parent")));
            case "/materials/commodity/list":
                return goodsPage(data, request);
            case "/materials/commodity/company/list":
                return page(named(data.getAsJsonArray("companies"), request.param("inputText"), null), request, "pageNum");
            case "/materials/commodity/org/list":
                return page(named(data.getAsJsonArray("orgs"), request.param("inputText"), request.param("searchCompanyCode")), request, "pageNum");
            case "/materials/commodity/info":
                return info(data, request.param("id"));
            case "/materials/commodity/modifiable":
                return published(data, request);
            case "/materials/commodity/updatePhoto":
                return updatePhoto(data, request.json().getAsJsonObject());
            case "/materials/shop/saveorupdate":
                return saveCar(data, request);
            case "/materials/shop/list":
                return car(data, request.param("userCode"), request.param("pkOrg"));
            case "/materials/shop/delete":
                return deleteCar(data, request.json().getAsJsonObject());
            case "/materials/order/settlement":
                return settlement(data, request.json().getAsJsonObject(), false);
            case "/materials/order/generate":
                return settlement(data, request.json().getAsJsonObject(), true);
            case "/materials/order/buy/list":
                return orders(data, request, "buyPkOrg");
            case "/materials/order/sale/list":
                return orders(data, request, "salePkOrg");
            case "/materials/order/detail":
                return orderDetail(data, request.param("orderCode"));
            case "/materials/order/cancel":
                return cancel(data, request.param("orderCode"));
            default:
                return null;
        }
    }

    private static Reply ok(JsonElement resultdata) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", 200);
        answer.addProperty("msg", "成功");
        answer.add("resultdata", resultdata);
        return Reply.json(answer);
    }

    private static Reply fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", 500);
        answer.addProperty("msg", msg);
        return Reply.json(answer);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static BigDecimal num(String s) {
        return new BigDecimal(s.isEmpty() ? "0" : s);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply projects(JsonObject data, String user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (p.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(str(user)))) {
                JsonObject one = new JsonObject();
                one.addProperty("id", str(p, "id"));
                one.addProperty("name", str(p, "name"));
                one.addProperty("cropid", str(p, "cropid"));
                result.add(one);
            }
        }
        return ok(result);
    }

    private static Reply regions(JsonObject data, String parent) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            if (str(e.getAsJsonObject(), "parent").equals(parent)) {
                result.add(e);
            }
        }
        return ok(result);
    }

    /** Rows whose name holds the text (and, for orgs, of the company when one is given). */
    private static List<JsonObject> named(JsonArray array, String text, String companyCode) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").contains(str(text)) && (str(companyCode).isEmpty() || str(o, "companyCode").equals(companyCode))) {
                JsonObject row = new JsonObject();
                row.addProperty("code", str(o, "code"));
                row.addProperty("name", str(o, "name"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** One page of rows: {"records": [...], "pages": "n"} (the pages as text, as the app reads them). */
    private static Reply page(List<JsonObject> rows, Request request, String pageParam) {
        int size = Integer.parseInt(request.param("pageSize") == null ? "10" : request.param("pageSize"));
        int page = Integer.parseInt(request.param(pageParam) == null ? "1" : request.param(pageParam));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            records.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("pages", String.valueOf((rows.size() + size - 1) / size));
        return ok(result);
    }

    private static JsonObject goodsRow(JsonObject g) {
        JsonObject row = g.deepCopy();
        row.addProperty("remainingNum", str(g, "num"));
        return row;
    }

    /** Goods on sale, narrowed by name, area (province, city or district by areaLevel), company and project. */
    private static Reply goodsPage(JsonObject data, Request request) {
        String[] areaKeys = {"provinceId", "cityId", "districtId"};
        String areaId = str(request.param("areaId"));
        int level = Integer.parseInt(request.param("areaLevel") == null ? "-1" : request.param("areaLevel"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean area = areaId.isEmpty() || level < 0 || str(g, areaKeys[Math.min(level, 2)]).equals(areaId);
            if (area && !"1".equals(str(g, "invalid")) && str(g, "name").contains(str(request.param("inputText")))
                    && (str(request.param("searchCompanyCode")).isEmpty() || str(g, "companyCode").equals(request.param("searchCompanyCode")))
                    && (str(request.param("searchOrgCode")).isEmpty() || str(g, "orgId").equals(request.param("searchOrgCode")))) {
                rows.add(goodsRow(g));
            }
        }
        return page(rows, request, "page");
    }

    private static Reply info(JsonObject data, String id) {
        JsonObject g = find(data.getAsJsonArray("goods"), "id", str(id));
        return g == null ? fail("商品不存在") : ok(goodsRow(g));
    }

    private static Reply published(JsonObject data, Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "orgId").equals(request.param("pkOrg")) && str(g, "userCode").equals(request.param("userCode"))) {
                rows.add(goodsRow(g));
            }
        }
        return page(rows, request, "page");
    }

    /** The picture comes as Base64 and is kept as a data: address; an empty one removes it. */
    private static Reply updatePhoto(JsonObject data, JsonObject body) {
        JsonObject g = find(data.getAsJsonArray("goods"), "id", str(body, "materialId"));
        if (g == null) {
            return fail("商品不存在");
        }
        String photo = str(body, "photo");
        g.addProperty("photo", photo.isEmpty() ? "" : "data:image/jpeg;base64," + photo);
        return ok(new JsonObject());
    }

    private static JsonObject carLine(JsonObject data, String user, String org, String materialId) {
        for (JsonElement e : data.getAsJsonArray("car")) {
            JsonObject line = e.getAsJsonObject();
            if (str(line, "userCode").equals(user) && str(line, "pkOrg").equals(org) && str(line, "materialId").equals(materialId)) {
                return line;
            }
        }
        return null;
    }

    /** Puts an article in the car with the quantity given, or sets the quantity of the one there. */
    private static Reply saveCar(JsonObject data, Request request) {
        JsonObject g = find(data.getAsJsonArray("goods"), "id", str(request.param("materialId")));
        if (g == null) {
            return fail("商品不存在");
        }
        BigDecimal quantity = num(str(request.param("purchaseQuantity")));
        if (quantity.signum() <= 0) {
            return fail("购买数量必须大于0");
        }
        if (quantity.compareTo(num(str(g, "num"))) > 0) {
            return fail("库存不足");
        }
        String user = str(request.param("userCode"));
        String org = str(request.param("pkOrg"));
        JsonObject line = carLine(data, user, org, str(g, "id"));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("userCode", user);
            line.addProperty("pkOrg", org);
            line.addProperty("materialId", str(g, "id"));
            data.getAsJsonArray("car").add(line);
        }
        line.addProperty("buyNum", money(quantity));
        return ok(new JsonObject());
    }

    /** The car lines of the given ids (all lines when ids is null), grouped by selling project. */
    private static Map<String, JsonObject> groups(JsonObject data, String user, String org, List<String> ids) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("car")) {
            JsonObject line = e.getAsJsonObject();
            if (!str(line, "userCode").equals(user) || !str(line, "pkOrg").equals(org)
                    || (ids != null && !ids.contains(str(line, "materialId")))) {
                continue;
            }
            JsonObject g = find(data.getAsJsonArray("goods"), "id", str(line, "materialId"));
            JsonObject group = groups.get(str(g, "orgId"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("orgId", str(g, "orgId"));
                group.addProperty("orgName", str(g, "orgName"));
                group.add("materials", new JsonArray());
                groups.put(str(g, "orgId"), group);
            }
            JsonObject m = new JsonObject();
            for (String key : new String[]{"id", "name", "materialCode", "price", "unit", "invalid", "splitSales"}) {
                m.addProperty(key, str(g, key));
            }
            m.addProperty("remainingNum", str(g, "num"));
            m.addProperty("buyNum", str(line, "buyNum"));
            group.getAsJsonArray("materials").add(m);
        }
        return groups;
    }

    private static Reply car(JsonObject data, String user, String org) {
        JsonArray result = new JsonArray();
        for (JsonObject group : groups(data, str(user), str(org), null).values()) {
            result.add(group);
        }
        return ok(result);
    }

    private static List<String> ids(JsonObject body, String key) {
        List<String> ids = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static Reply deleteCar(JsonObject data, JsonObject body) {
        List<String> ids = ids(body, "materialList");
        if (ids.isEmpty()) {
            return fail("请选择要删除的商品");
        }
        JsonArray car = data.getAsJsonArray("car");
        for (int i = car.size() - 1; i >= 0; i--) {
            JsonObject line = car.get(i).getAsJsonObject();
            if (str(line, "userCode").equals(str(body, "userCode")) && str(line, "pkOrg").equals(str(body, "pkOrg"))
                    && ids.contains(str(line, "materialId"))) {
                car.remove(i);
            }
        }
        return ok(new JsonObject());
    }

    /**
     * The order of the chosen car lines: the preview (details by selling project and the total),
     * or with commit one order per selling project, taken out of the car.
     */
    private static Reply settlement(JsonObject data, JsonObject body, boolean commit) {
        String user = str(body, "userCode");
        String org = str(body, "pkOrg");
        Map<String, JsonObject> groups = groups(data, user, org, ids(body, "s1"));
        if (groups.isEmpty()) {
            return fail("请选择要购买的商品");
        }
        JsonArray details = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject group : groups.values()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : group.getAsJsonArray("materials")) {
                JsonObject m = e.getAsJsonObject();
                if ("1".equals(str(m, "invalid"))) {
                    return fail(str(m, "name") + "已失效，请删除后再下单");
                }
                sum = sum.add(num(str(m, "buyNum")).multiply(num(str(m, "price"))));
            }
            group.addProperty("totalPrice", money(sum));
            total = total.add(sum);
            details.add(group);
        }
        if (commit) {
            int n = data.getAsJsonArray("orders").size();
            for (JsonObject group : groups.values()) {
                JsonObject order = new JsonObject();
                n++;
                order.addProperty("orderCode", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", n));
                order.addProperty("billno", "HT-" + new SimpleDateFormat("yyyy").format(new Date()) + "-" + String.format("%03d", n));
                order.addProperty("buyPkOrg", org);
                order.addProperty("buyOrgName", str(body, "buyOrgName"));
                order.addProperty("buyPersonName", str(body, "userName"));
                order.addProperty("buyPhone", str(body, "userPhone"));
                order.addProperty("buyUserCode", user);
                order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                order.addProperty("salePkOrg", str(group, "orgId"));
                order.addProperty("saleOrgName", str(group, "orgName"));
                order.addProperty("totalPrice", str(group, "totalPrice"));
                order.addProperty("orderStatus", STATUS[0]);
                order.add("materials", group.getAsJsonArray("materials"));
                data.getAsJsonArray("orders").add(order);
            }
            JsonObject taken = new JsonObject();
            taken.add("materialList", body.get("s1"));
            taken.addProperty("userCode", user);
            taken.addProperty("pkOrg", org);
            deleteCar(data, taken);
            return ok(new JsonObject());
        }
        JsonObject result = new JsonObject();
        result.add("details", details);
        result.addProperty("totalPrice", money(total));
        return ok(result);
    }

    /** Orders bought (or sold) by the project, newest first, of one status when status is given. */
    private static Reply orders(JsonObject data, Request request, String orgKey) {
        String status = request.param("status");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray orders = data.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (str(o, orgKey).equals(request.param("pkOrg"))
                    && (status == null || str(o, "orderStatus").equals(STATUS[Integer.parseInt(status)]))) {
                rows.add(o);
            }
        }
        return page(rows, request, "pageNum");
    }

    private static Reply orderDetail(JsonObject data, String orderCode) {
        JsonObject o = find(data.getAsJsonArray("orders"), "orderCode", str(orderCode));
        return o == null ? fail("订单不存在") : ok(o);
    }

    private static Reply cancel(JsonObject data, String orderCode) {
        JsonObject o = find(data.getAsJsonArray("orders"), "orderCode", str(orderCode));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!STATUS[0].equals(str(o, "orderStatus"))) {
            return fail("订单已" + str(o, "orderStatus") + "，不能取消");
        }
        o.addProperty("orderStatus", STATUS[4]);
        return ok(new JsonObject());
    }
}
