/*
 * Stand-in server (not the real back end): the HR paths (payslip, annuity reports, the company and
 * staff query, the people analysis by sex, education, rank and registration), answered in the JSON
 * shape the app's parsers read, and the annuity files and CVs they name (host files.corp.example). Records live in data/hr.json: payslips by user and month,
 * annuity report types, reports and files, and the company's organisations (a tree by innercode,
 * 4 more characters a level), departments and people; every count is worked out from the people.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class HrRoutes implements Routes {

    @Override
    public Reply handle(Request request, Store store) {
        JsonObject data = store.data("hr");
        String level = request.param("level");
        if ("files.corp.example".equals(request.host)) {
            return file(data, "https://files.corp.example" + request.path);
        }
        switch (request.path) {
            case "/busi/hr/payslipservice":
                return payslip(data, request);
            case "/busi/hr/annureport": {
                JsonObject result = new JsonObject();
                result.add("reporttype", data.getAsJsonArray("annuityTypes"));
                return ok(result);
            }
            case "/busi/hr/annureportdetail":
                return ok(filter(data.getAsJsonArray("annuityReports"),
                        r -> str(r, "usercode").equals(request.param("usercode")) && str(r, "pk_defdoc").equals(request.param("pk_defdoc"))));
            case "/busi/hr/annureportfile":
                return ok(filter(data.getAsJsonArray("annuityFiles"), f -> str(f, "billid").equals(request.param("billid"))));
            case "/busi/hr/getcompanylistinfo":
                return ok(wrap(companyList(data)));
            case "/service/orgpsnnum": {
                JsonObject result = new JsonObject();
                result.add("data", companyList(data));
                return Reply.json(result);
            }
            case "/busi/hr/personallcorpserach":
                return searchCompany(data, request);
            case "/busi/hr/subOrgInfoDeptService":
                return departments(data, request.param("orgPK"), request.param("psnType"), null);
            case "/busi/hr/persearchservice":
                if ("ms.company.example".equals(request.host)) {
                    // this caller reads "data" at the top level
                    JsonObject found = departmentList(data, request.param("orgPK"), "全部", request.param("psnname"));
                    found.addProperty("resultcode", "200");
                    return Reply.json(found);
                }
                return departments(data, request.param("orgPK"), request.param("psnType"), request.param("psnname"));
            case "/busi/hr/subDeptPsnService":
                return departmentPeople(data, request);
            case "/busi/hr/inoutdetailnew":
                return inOut(data, request.param("orgPK"), request.param("inoutflag"));
            case "/busi/hr/personbaseinfoservice":
                return person(data, request.param("pk_cjpsndoc"));
            case "/service/personbaseinfoservice": {
                JsonObject p = find(data, request.param("pk_cjpsndoc"));
                JsonObject result = new JsonObject();
                result.addProperty("resultCode", p == null ? "0" : "3");
                return Reply.json(result);
            }
            case "/busi/hr/psnAnalyzeService":
            case "/service/psnanalyze":
                return sexAnalysis(data, request, level);
            case "/busi/hr/eduAnalyzeService":
                return eduAnalysis(data, request, level);
            case "/busi/hr/proInformationSerivce":
                return codeAnalysis(data, request, level, "zjcode", "zjname", "ranks");
            case "/busi/hr/ceregistration":
                return codeAnalysis(data, request, level, "zczycode", "zczyname", "registrations");
            default:
                return null;
        }
    }

    // ---- payslip and annuity ----

    private static Reply payslip(JsonObject data, Request request) {
        for (JsonElement e : data.getAsJsonArray("payslips")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "usercode").equals(request.param("usercode")) && str(p, "month").equals(request.param("yearAndMonth"))
                    && str(p, "iscash").equals(request.param("iscash"))) {
                JsonObject result = new JsonObject();
                result.addProperty("psnname", str(p, "psnname"));
                result.addProperty("resultCode", "1");
                result.add("data", p.get("data"));
                return ok(result);
            }
        }
        return ok(new JsonPrimitive("没有查出信息"));
    }

    /** A stored annuity file or CV: a small PDF naming its record. */
    private static Reply file(JsonObject data, String url) {
        List<JsonObject> records = people(data, p -> url.equals(str(p, "url")));
        for (JsonElement f : filter(data.getAsJsonArray("annuityFiles"), f -> url.equals(str(f, "fileurl")))) {
            records.add(f.getAsJsonObject());
        }
        if (records.isEmpty()) {
            return null;
        }
        return new Reply(200, "application/pdf", "%PDF-1.4\n% " + records.get(0) + "\n%%EOF\n");
    }

    // ---- company tree and staff ----

    /** Every organisation with its head count and the people who joined (Y) or left (N) this year. */
    private static JsonArray companyList(JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("orgs")) {
            JsonObject org = e.getAsJsonObject().deepCopy();
            List<JsonObject> people = people(data, p -> inOrg(data, p, str(org, "pk_org")));
            org.addProperty("num", String.valueOf(people.size()));
            org.addProperty("innum", String.valueOf(people.stream().filter(p -> "Y".equals(str(p, "inout"))).count()));
            org.addProperty("outnum", String.valueOf(people.stream().filter(p -> "N".equals(str(p, "inout"))).count()));
            list.add(org);
        }
        return list;
    }

    private static Reply searchCompany(JsonObject data, Request request) {
        int page = Integer.parseInt(request.param("pageNum"));
        int size = Integer.parseInt(request.param("pageSize"));
        List<JsonObject> found = people(data, p -> str(p, "name").contains(request.param("psname")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject p = found.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("orgname", str(org(data, p), "name"));
            row.addProperty("deptname", str(dept(data, p), "name"));
            row.addProperty("name", str(p, "name"));
            row.addProperty("photo", "");
            row.addProperty("pk_cjpsndoc", str(p, "pk_cjpsndoc"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", rows.size() == 0 ? "0" : "1");
        result.add("data", rows);
        return ok(result);
    }

    /** The departments of an organisation (and its sub-organisations) with the people of that type. */
    private static Reply departments(JsonObject data, String orgPk, String psnType, String name) {
        JsonObject result = departmentList(data, orgPk, psnType, name);
        if (name == null && result.getAsJsonArray("data").size() == 0) {
            result.addProperty("data", "none data!");
        }
        return ok(result);
    }

    private static JsonObject departmentList(JsonObject data, String orgPk, String psnType, String name) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("depts")) {
            JsonObject dept = e.getAsJsonObject();
            if (!inOrg(data, str(dept, "org"), orgPk)) {
                continue;
            }
            List<JsonObject> people = people(data, p -> str(p, "dept").equals(str(dept, "pk")) && ofType(p, psnType)
                    && (name == null || str(p, "name").contains(name)));
            if (people.isEmpty()) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("orgName", str(dept, "name"));
            bean.addProperty("personNum", people.size());
            if (name != null) {
                bean.add("person", personMaps(people));
            }
            JsonObject row = new JsonObject();
            row.add(str(dept, "pk"), bean);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("data", rows);
        return result;
    }

    private static Reply departmentPeople(JsonObject data, Request request) {
        String deptPk = request.param("orgPK");
        int page = Integer.parseInt(request.param("pageNum"));
        int size = Integer.parseInt(request.param("pageSize"));
        List<JsonObject> people = people(data, p -> str(p, "dept").equals(deptPk) && ofType(p, request.param("psnType")));
        List<JsonObject> shown = people.subList(Math.min(people.size(), (page - 1) * size), Math.min(people.size(), page * size));
        JsonObject dept = new JsonObject();
        dept.add("person", personMaps(shown));
        JsonObject byDept = new JsonObject();
        byDept.add(deptPk, dept);
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", shown.isEmpty() ? "0" : "1");
        result.add("data", byDept);
        return ok(result);
    }

    private static Reply inOut(JsonObject data, String orgPk, String flag) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : people(data, p -> inOrg(data, p, orgPk) && flag.equals(str(p, "inout")))) {
            JsonObject row = new JsonObject();
            row.addProperty(str(p, "pk_cjpsndoc") + "," + str(org(data, p), "name") + str(dept(data, p), "name"), str(p, "name"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        if (rows.size() == 0) {
            result.addProperty("data", "none data!");
        } else {
            result.add("data", rows);
        }
        return ok(result);
    }

    /** One person's card, or a "no permission" answer for a person marked private. */
    private static Reply person(JsonObject data, String pk) {
        JsonObject p = find(data, pk);
        if (p == null) {
            return fail("查无此人");
        }
        JsonObject result = new JsonObject();
        if (p.has("private") && p.get("private").getAsBoolean()) {
            JsonObject denied = new JsonObject();
            denied.addProperty("resultCode", "0");
            denied.addProperty("msg", "您没有权限查看对方详情");
            result.addProperty("data", denied.toString());
            return ok(result);
        }
        // the card's second pass reads resultdata.data: a null one keeps the fields (the first pass takes a non-null one for a message)
        result.add("data", JsonNull.INSTANCE);
        result.addProperty("主键", str(p, "pk_cjpsndoc"));
        result.addProperty("姓名", str(p, "name"));
        result.addProperty("组织", str(org(data, p), "name"));
        result.addProperty("部门", str(dept(data, p), "name"));
        result.addProperty("部门负责人", str(people(data, q -> str(q, "dept").equals(str(p, "dept"))).get(0), "name"));
        result.addProperty("岗位", str(p, "postname"));
        result.addProperty("办公电话", str(p, "phone"));
        result.addProperty("邮箱", str(p, "email"));
        result.addProperty("URL", str(p, "url"));
        result.addProperty("照片", "");
        return ok(result);
    }

    // ---- people analysis ----

    /** Level 1: the whole company by sex; level 2: each company by sex; level 3: the people of one cell. */
    private static Reply sexAnalysis(JsonObject data, Request request, String level) {
        if ("1".equals(level)) {
            JsonObject counts = new JsonObject();
            counts.addProperty("male", people(data, p -> "男".equals(str(p, "sex"))).size());
            counts.addProperty("female", people(data, p -> "女".equals(str(p, "sex"))).size());
            return ok(wrap(counts));
        }
        if ("2".equals(level)) {
            return ok(wrap(perCompany(data, (org, people) -> {
                JsonObject row = new JsonObject();
                row.addProperty("male", people.stream().filter(p -> "男".equals(str(p, "sex"))).count());
                row.addProperty("female", people.stream().filter(p -> "女".equals(str(p, "sex"))).count());
                row.addProperty("totalcount", people.size());
                return row;
            })));
        }
        String sex = "male".equals(request.param("sex")) ? "男" : "female".equals(request.param("sex")) ? "女" : "";
        JsonArray rows = cell(data, request.param("pk_hrorg"), p -> sex.isEmpty() || sex.equals(str(p, "sex")), (p, row) -> {
            row.addProperty("name", str(p, "name"));
            row.addProperty("sex", str(p, "sex"));
        });
        if (request.path.startsWith("/service/")) {
            JsonObject result = new JsonObject();
            result.addProperty("resultCode", "3");
            result.add("data", rows);
            return Reply.json(result);
        }
        return ok(wrap(rows));
    }

    private static Reply eduAnalysis(JsonObject data, Request request, String level) {
        String[] edus = {"zk", "bk", "bs", "ss", "dzk"};
        if ("1".equals(level)) {
            JsonObject counts = new JsonObject();
            for (String edu : edus) {
                counts.addProperty(edu + "num", people(data, p -> edu.equals(str(p, "edu"))).size());
            }
            return ok(wrap(counts));
        }
        if ("2".equals(level)) {
            return ok(wrap(perCompany(data, (org, people) -> {
                JsonObject row = new JsonObject();
                for (String edu : edus) {
                    row.addProperty(edu + "num", people.stream().filter(p -> edu.equals(str(p, "edu"))).count());
                }
                return row;
            })));
        }
        String edu = request.param("edu");
        return ok(wrap(cell(data, request.param("pk_hrorg"), p -> edu.equals(str(p, "edu")), (p, row) -> {
            row.addProperty("name", str(p, "name"));
            row.addProperty("eduname", str(data.getAsJsonObject("eduNames"), edu));
        })));
    }

    /**
     * Rank (zjcode) or registration (zczycode) counts. Level 1: one row per code over the company;
     * level 2: one row per company and code; level 3: the people of one code in one company.
     */
    private static Reply codeAnalysis(JsonObject data, Request request, String level, String codeKey, String nameKey, String namesKey) {
        JsonObject names = data.getAsJsonObject(namesKey);
        JsonArray rows = new JsonArray();
        if ("1".equals(level) || "2".equals(level)) {
            List<JsonObject> orgs = "1".equals(level) ? List.of(data.getAsJsonArray("orgs").get(0).getAsJsonObject()) : companies(data);
            for (JsonObject org : orgs) {
                for (String code : names.keySet()) {
                    int n = people(data, p -> code.equals(str(p, codeKey)) && inOrg(data, p, str(org, "pk_org"))).size();
                    if (n == 0) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    if ("2".equals(level)) {
                        row.addProperty("orgname", str(org, "name"));
                        row.addProperty("orgcode", str(org, "innercode"));
                        row.addProperty("pk_hrorg", str(org, "pk_org"));
                    }
                    row.addProperty(codeKey, code);
                    row.addProperty(nameKey, str(names, code));
                    row.addProperty(codeKey + "num", n);
                    rows.add(row);
                }
            }
            return ok(rows);
        }
        String code = request.param(codeKey);
        return ok(cell(data, request.param("pk_hrorg"), p -> code.equals(str(p, codeKey)), (p, row) -> {
            row.addProperty("psnname", str(p, "name"));
            row.addProperty(nameKey, str(names, code));
        }));
    }

    private interface CompanyRow {
        JsonObject row(JsonObject org, List<JsonObject> people);
    }

    /** One row per company (the organisations one level under the group), named and keyed as the lists read them. */
    private static JsonArray perCompany(JsonObject data, CompanyRow make) {
        JsonArray rows = new JsonArray();
        for (JsonObject org : companies(data)) {
            JsonObject row = make.row(org, people(data, p -> inOrg(data, p, str(org, "pk_org"))));
            row.addProperty("pk_hrorg", str(org, "name"));
            row.addProperty("hrorgid", str(org, "pk_org"));
            rows.add(row);
        }
        return rows;
    }

    private interface RowFill {
        void fill(JsonObject person, JsonObject row);
    }

    /** The people of one analysis cell: in the organisation (any when no key is given) and matching. */
    private static JsonArray cell(JsonObject data, String orgPk, Predicate<JsonObject> match, RowFill fill) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : people(data, p -> (orgPk == null || orgPk.equals("null") || inOrg(data, p, orgPk)) && match.test(p))) {
            JsonObject row = new JsonObject();
            fill.fill(p, row);
            row.addProperty("deptname", str(dept(data, p), "name"));
            row.addProperty("postname", str(p, "postname"));
            row.addProperty("pk_cjpsndoc", str(p, "pk_cjpsndoc"));
            rows.add(row);
        }
        return rows;
    }

    // ---- records ----

    private static List<JsonObject> companies(JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orgs")) {
            if (str(e.getAsJsonObject(), "innercode").length() == 8) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> people(JsonObject data, Predicate<JsonObject> match) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("people")) {
            if (match.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject find(JsonObject data, String pk) {
        List<JsonObject> found = people(data, p -> str(p, "pk_cjpsndoc").equals(pk));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject byKey(JsonObject data, String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject dept(JsonObject data, JsonObject person) {
        return byKey(data, "depts", "pk", str(person, "dept"));
    }

    private static JsonObject org(JsonObject data, JsonObject person) {
        return byKey(data, "orgs", "pk_org", str(dept(data, person), "org"));
    }

    /** Whether the organisation orgPk is ancestorPk or lies under it. */
    private static boolean inOrg(JsonObject data, String orgPk, String ancestorPk) {
        String code = str(byKey(data, "orgs", "pk_org", orgPk), "innercode");
        String ancestor = str(byKey(data, "orgs", "pk_org", ancestorPk), "innercode");
        return !ancestor.isEmpty() && code.startsWith(ancestor);
    }

    private static boolean inOrg(JsonObject data, JsonObject person, String ancestorPk) {
        return inOrg(data, str(dept(data, person), "org"), ancestorPk);
    }

    private static boolean ofType(JsonObject person, String psnType) {
        return psnType == null || "全部".equals(psnType) || psnType.equals(str(person, "psnType"));
    }

    private static JsonArray personMaps(List<JsonObject> people) {
        JsonArray list = new JsonArray();
        for (JsonObject p : people) {
            JsonObject map = new JsonObject();
            map.addProperty(str(p, "pk_cjpsndoc"), str(p, "name"));
            list.add(map);
        }
        return list;
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonObject> match) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array) {
            if (match.test(e.getAsJsonObject())) {
                list.add(e);
            }
        }
        return list;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Reply ok(JsonElement resultdata) {
        JsonObject body = new JsonObject();
        body.addProperty("resultcode", 200);
        body.addProperty("msg", "查询成功");
        body.add("resultdata", resultdata);
        return Reply.json(body.toString()); // toString keeps null members
    }

    private static Reply fail(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("resultcode", 500);
        body.addProperty("msg", msg);
        body.add("resultdata", new JsonObject());
        return Reply.json(body);
    }
}
