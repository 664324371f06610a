/*
 * Stand-in server (not the real back end): the finance paths. Invoices (wallet), reimbursement
 * orders, organisations, expense categories, bank accounts, documents, people and pictures live in
 * data/finance.json. The JSON paths answer {"resultcode", "msg", "resultdata"}; processBill takes
 * and answers the "ufinterface" XML; the ITaxWebService SOAP methods answer their JSON inside
 * <ns1:return>. Saving, submitting, recalling or deleting an order and deleting or adding an
 * invoice change the records, so the next list shows it; an order keeps its approval steps, which
 * the bills' approval-flow path (getBillApproverInfo) gives for an order's id. invoiceOCR reads the
 * QR code printed on the invoice picture (zxing), as the invoice's own data.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceRoutes implements Routes {

    @Override
    public Reply handle(Request request, Store store) throws Exception {
        JsonObject data = store.data("finance");
        if (request.path.endsWith("/uapws/service/ITaxWebService")) {
            return soap(request, data);
        }
        switch (request.path) {
            case "/reimb/queryUnReimbInv":
                return invoices(data, "unreimb", null);
            case "/reimb/queryOnReimbInv":
                return invoices(data, "onreimb", null);
            case "/reimb/queryReimbFinishInv":
                return invoices(data, "finish", str(in(request), "year"));
            case "/reimb/queryUnPayReimbData":
                return orders(data, false, null);
            case "/reimb/queryPayReimbData":
                return orders(data, true, str(in(request), "year"));
            case "/reimb/queryReimbData":
                return order(data, str(in(request), "pk_expensesreimb"));
            case "/reimb/queryUserNodeOrg":
                return orgs(tree(data.getAsJsonArray("orgs"), "ORG01"), "", true);
            case "/reimb/queryOrgSubOrg":
                return orgs(data.getAsJsonArray("orgs"), str(in(request), "orgcode"), false);
            case "/reimb/queryMoneyCategory":
                return list(data.getAsJsonArray("moneyCategories"));
            case "/reimb/queryPsnBank":
                return list(data.getAsJsonArray("psnBanks"));
            case "/reimb/queryDefDoc":
                return defDocs(data, str(in(request), "pk_defdoclist"));
            case "/service/XDataProvider":
                return dataProvider(data, in(request));
            case "/busi/mobile/getBillApproverInfo":
                return approvalFlow(data, str(in(request), "billid"));
            case "/reimb/queryOrgPerson":
                return list(data.getAsJsonArray("orgPersons"));
            case "/reimb/numCheck":
                return numCheck(in(request));
            case "/reimb/processBill":
                return processBill(data, request.body);
            case "/file/expenses/insertOnePic":
                return "query".equals(str(in(request), "businesstype")) ? orderPics(data, in(request)) : insertPic(data);
            case "/file/expenses/insertInvoiceInfos4Expense":
                return saveOrderPics(data, in(request));
            case "/file/expenses/queryInvoiceFolderPicInfos":
                return invoiceFiles(request, data, "pic", true);
            case "/file/invoice/queryFormat":
                return invoiceFiles(request, data, "layoutFile", false);
            case "/file/expenses/addInvoincePic":
                return addInvoiceFile(request, data, "pic", ".jpg");
            case "/file/invoice/uploadLayoutFile4Invoice":
                return addInvoiceFile(request, data, "layoutFile", null);
            case "/reimb/invoiceOCR":
                return ocr(in(request));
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

    private static Reply answer(Object code, String msg, JsonElement resultdata) {
        JsonObject r = new JsonObject();
        r.add("resultcode", new Gson().toJsonTree(code));
        r.addProperty("msg", msg);
        r.add("resultdata", resultdata == null ? JsonNull.INSTANCE : resultdata);
        return Reply.json(r);
    }

    private static JsonObject wrap(JsonArray rows) {
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    /**
     * The organisation paths answer resultcode "1" with resultmsg and a flat list (parents named by
     * pk_fatherorg): the units the user may choose (as a tree), or the unit of orgcode with all units under it
     * (their codes start with its code). No unit: {"resultCode":"0"}.
     */
    private static Reply orgs(JsonArray all, String orgcode, boolean selectableOnly) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (selectableOnly ? "Y".equals(str(o, "isselect")) : !orgcode.isEmpty() && str(o, "code").startsWith(orgcode)) {
                rows.add(o.deepCopy());
            }
        }
        if (rows.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("resultCode", "0");
            return Reply.json(none);
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultcode", "1");
        r.addProperty("resultmsg", "");
        r.add("resultdata", wrap(rows));
        return Reply.json(r);
    }

    /** The units under one parent, each with its own units as "children". */
    private static JsonArray tree(JsonArray all, String parent) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (parent.equals(str(o, "pk_fatherorg"))) {
                o.add("children", tree(all, str(o, "pk_org")));
                rows.add(o);
            }
        }
        return rows;
    }

    private static Reply list(JsonArray rows) {
        return answer("200", "", wrap(rows));
    }

    /** The documents of one document list (budget items, projects, ...); a list it doesn't keep is empty. */
    private static Reply defDocs(JsonObject data, String listPk) {
        JsonObject lists = data.getAsJsonObject("defDocs");
        return list(lists.has(listPk) ? lists.getAsJsonArray(listPk) : new JsonArray());
    }

    /** The general data provider: the records of the asked billtype. */
    private static Reply dataProvider(JsonObject data, JsonObject in) {
        switch (str(in, "billtype")) {
            case "moneycategory":
                return list(data.getAsJsonArray("moneyCategories"));
            case "psnbank":
                return list(data.getAsJsonArray("psnBanks"));
            case "orgperson":
                return list(data.getAsJsonArray("orgPersons"));
            case "defdoc":
                return defDocs(data, str(in, "pk_defdoclist"));
            default:
                return answer("500", "未知的数据类型", null);
        }
    }

    /**
     * An order's approval steps in the shape of the bills' flow ({"resultcode": 0, "resultdata":
     * {"list": [...]}}, each step with the column names); null for an id that is no order.
     */
    private static Reply approvalFlow(JsonObject data, String pk) {
        JsonObject order = findOrder(data, pk);
        if (order == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        JsonObject labels = data.getAsJsonObject("approveLabels");
        if (order.has("history")) {
            for (JsonElement e : order.getAsJsonArray("history")) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                for (String label : labels.keySet()) {
                    step.add(label, labels.get(label));
                }
                list.add(step);
            }
        }
        JsonObject flow = new JsonObject();
        flow.add("list", list);
        JsonObject r = new JsonObject();
        r.addProperty("resultcode", 0);
        r.addProperty("msg", "");
        r.add("resultdata", flow);
        return Reply.json(r);
    }

    private static void addStep(JsonObject order, String what) {
        if (!order.has("history")) {
            order.add("history", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("disusername", str(order, "fillmanname"));
        step.addProperty("senddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        step.addProperty("approvestatus", what);
        step.addProperty("checknote", "");
        order.getAsJsonArray("history").add(step);
    }

    /** The wallet: the invoices in one state; finished ones of one year (by billing date). */
    private static Reply invoices(JsonObject data, String status, String year) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (status.equals(str(inv, "status")) && (year == null || year.isEmpty() || str(inv, "billingdate").startsWith(year))) {
                rows.add(inv);
            }
        }
        return answer(200, "", wrap(rows));
    }

    private static Reply orders(JsonObject data, boolean paid, String year) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean isPaid = "已支付".equals(str(o, "paystatusname"));
            if (isPaid == paid && (year == null || year.isEmpty() || str(o, "dbilldate").startsWith(year))) {
                // the list gives the order heads; queryReimbData gives one order with its items
                JsonObject head = o.deepCopy();
                head.remove("items");
                rows.add(head);
            }
        }
        return answer(200, "", wrap(rows));
    }

    private static JsonObject findOrder(JsonObject data, String pk) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "pk_expensesreimb").equals(pk)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply order(JsonObject data, String pk) {
        JsonObject o = findOrder(data, pk);
        return o == null ? answer(500, "未找到该报销单", null) : answer(200, "", o);
    }

    /** Two rows whose invoices have the same code and numbers one apart are "连号". */
    private static Reply numCheck(JsonObject in) {
        JsonArray rows = in.has("data") ? in.getAsJsonArray("data") : new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            for (int j = i + 1; j < rows.size(); j++) {
                JsonObject a = rows.get(i).getAsJsonObject();
                JsonObject b = rows.get(j).getAsJsonObject();
                try {
                    long na = Long.parseLong(str(a, "invoicenumber"));
                    long nb = Long.parseLong(str(b, "invoicenumber"));
                    if (str(a, "invoicecode").equals(str(b, "invoicecode")) && Math.abs(na - nb) == 1) {
                        JsonObject r = new JsonObject();
                        r.addProperty("msg", "第" + str(a, "row") + "行与第" + str(b, "row") + "行发票连号，是否继续提交？");
                        return answer("200", "", r);
                    }
                } catch (NumberFormatException e) {
                    // not a number: cannot be consecutive
                }
            }
        }
        return answer("200", "", null);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String xmlReply(String code, String description, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ufinterface><sendresult><resultcode>" + code
                + "</resultcode><resultdescription>" + escape(description) + "</resultdescription><content>"
                + escape(content) + "</content></sendresult></ufinterface>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void setInvoiceStatus(JsonObject data, String pkInvoice, String status) {
        for (JsonElement e : data.getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            if (str(inv, "pk_invoicepool_h").equals(pkInvoice)) {
                inv.addProperty("status", status);
            }
        }
    }

    /** def32 11 or 1: save (new or changed order); 3: submit; 6: recall a submitted order; 5: delete. */
    private static Reply processBill(JsonObject data, String xml) {
        String head = tag(xml, "billhead");
        String op = tag(head.replaceAll("<id_expdetailed>.*</id_expdetailed>", ""), "def32");
        String pk = tag(head.replaceAll("<id_expdetailed>.*</id_expdetailed>", ""), "pk_expensesreimb");
        JsonObject order = pk.isEmpty() ? null : findOrder(data, pk);
        if ("5".equals(op) || "3".equals(op) || "6".equals(op)) {
            if (order == null) {
                return Reply.xml(xmlReply("0", "未找到该报销单", ""));
            }
            if ("5".equals(op)) {
                for (JsonElement it : order.getAsJsonArray("items")) {
                    setInvoiceStatus(data, str(it.getAsJsonObject(), "def5"), "unreimb");
                }
                data.getAsJsonArray("orders").remove(order);
                return Reply.xml(xmlReply("1", "删除成功", ""));
            }
            if ("6".equals(op)) {
                if (!"3".equals(str(order, "approvestatus"))) {
                    return Reply.xml(xmlReply("0", "报销单已审批，不能收回", ""));
                }
                order.addProperty("approvestatus", "-1");
                order.addProperty("statusname", "自由态");
                addStep(order, "收回");
                return Reply.xml(xmlReply("1", "收回成功", ""));
            }
            order.addProperty("approvestatus", "3");
            order.addProperty("statusname", "审批中");
            addStep(order, "提交");
            return Reply.xml(xmlReply("1", "提交成功", ""));
        }
        if (!"11".equals(op) && !"1".equals(op)) {
            return Reply.xml(xmlReply("0", "未知的操作", ""));
        }
        String summary = tag(head, "def20");
        if (summary.isEmpty()) {
            return Reply.xml(xmlReply("0", "摘要不能为空", ""));
        }
        int seq = data.get("seq").getAsInt() + 1;
        data.addProperty("seq", seq);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (order == null) {
            order = new JsonObject();
            pk = "EXP" + String.format("%06d", seq);
            order.addProperty("pk_expensesreimb", pk);
            order.addProperty("billno", "BX" + String.format("%06d", seq));
            order.addProperty("dbilldate", now);
            order.addProperty("expense_ctime", now);
            order.addProperty("approvestatus", "-1");
            order.addProperty("paystatusname", "未支付");
            order.addProperty("isphone", "APP");
            order.addProperty("isoffice", "N");
            order.add("items", new JsonArray());
            data.getAsJsonArray("orders").add(order);
        }
        order.addProperty("summary", summary);
        order.addProperty("fillmanexplain", tag(head, "fillmanexplain"));
        order.addProperty("billnumber", tag(head, "billnumber"));
        // a number, as the order list reads it: an order with no rows sends an empty total
        String total = tag(head, "totalamount").replace(",", "");
        order.addProperty("totalamount", total.isEmpty() ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(total));
        order.addProperty("pk_org", tag(head, "pk_org"));
        order.addProperty("ts", now);
        JsonArray items = order.getAsJsonArray("items");
        Matcher m = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL).matcher(tag(head, "id_expdetailed"));
        JsonArray saved = new JsonArray();
        while (m.find()) {
            String item = m.group(1);
            String pkItem = tag(item, "pk_expdetailed_b");
            JsonObject row = null;
            for (JsonElement e : items) {
                if (str(e.getAsJsonObject(), "pk_expdetailed_b").equals(pkItem) && !pkItem.isEmpty()) {
                    row = e.getAsJsonObject();
                }
            }
            if ("DELETE".equals(tag(item, "def13"))) {
                if (row != null) {
                    items.remove(row);
                    setInvoiceStatus(data, str(row, "def5"), "unreimb");
                }
                continue;
            }
            if (row == null) {
                row = new JsonObject();
                seq = data.get("seq").getAsInt() + 1;
                data.addProperty("seq", seq);
                row.addProperty("pk_expdetailed_b", "ITEM" + String.format("%06d", seq));
                items.add(row);
            }
            for (String f : new String[]{"pk_moneycategory", "invoicetype", "invoicecode", "invoicenumber", "goodsname",
                    "sellername", "billingdate", "amount", "tax", "valoremtotal", "amountofpayment", "checkcode", "def5", "def9", "def12",
                    "isrepinvoice", "billnum", "taxbase", "salestaxno"}) {
                row.addProperty(f, tag(item, f));
            }
            row.addProperty("ts", now);
            setInvoiceStatus(data, tag(item, "def5"), "onreimb");
            JsonObject s = new JsonObject();
            s.addProperty("pk_expdetailed_b", str(row, "pk_expdetailed_b"));
            s.addProperty("ts", now);
            saved.add(s);
        }
        JsonObject content = new JsonObject();
        content.addProperty("infoCode", "0");
        content.addProperty("info", "保存成功");
        content.addProperty("pk_expensesreimb", pk);
        content.addProperty("billno", str(order, "billno"));
        content.addProperty("expense_ctime", str(order, "expense_ctime"));
        content.addProperty("ts", now);
        content.addProperty("ssdw", tag(head, "pk_org"));
        content.add("items", saved);
        return Reply.xml(xmlReply("1", "保存成功", content.toString()));
    }

    private static Reply insertPic(JsonObject data) {
        int seq = data.get("seq").getAsInt() + 1;
        data.addProperty("seq", seq);
        JsonObject r = new JsonObject();
        r.addProperty("url", "pics\\expense\\" + seq + ".jpg");
        return answer("200", "", r);
    }

    /** The pictures kept for one order: {"head": [url], "body": {pk_expdetailed_b: [url]}}. */
    private static JsonObject picsOf(JsonObject data, String pk) {
        if (!data.has("orderPics")) {
            data.add("orderPics", new JsonObject());
        }
        JsonObject all = data.getAsJsonObject("orderPics");
        if (!all.has(pk)) {
            JsonObject p = new JsonObject();
            p.add("head", new JsonArray());
            p.add("body", new JsonObject());
            all.add(pk, p);
        }
        return all.getAsJsonObject(pk);
    }

    private static Reply orderPics(JsonObject data, JsonObject in) {
        JsonObject q = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
        return answer("200", "", picsOf(data, str(q, "pk_expensesreimb")).deepCopy());
    }

    /** Applies the states sent after a save: DELETE takes a picture away, any other keeps or adds it. */
    private static Reply saveOrderPics(JsonObject data, JsonObject in) {
        if (findOrder(data, str(in, "pk_expensesreimb")) == null) {
            return answer("500", "未找到该报销单", null);
        }
        JsonObject pics = picsOf(data, str(in, "pk_expensesreimb"));
        applyStates(pics.getAsJsonArray("head"), in.getAsJsonArray("attchs"));
        if (in.has("items")) {
            for (JsonElement e : in.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject body = pics.getAsJsonObject("body");
                if (!body.has(str(item, "pk_body"))) {
                    body.add(str(item, "pk_body"), new JsonArray());
                }
                applyStates(body.getAsJsonArray(str(item, "pk_body")), item.getAsJsonArray("item"));
            }
        }
        return answer("200", "", null);
    }

    private static void applyStates(JsonArray urls, JsonArray changes) {
        if (changes == null) {
            return;
        }
        for (JsonElement e : changes) {
            JsonObject c = e.getAsJsonObject();
            JsonElement url = c.get("url");
            if ("DELETE".equals(str(c, "state"))) {
                urls.remove(url);
            } else if (url != null && !urls.contains(url)) {
                urls.add(url);
            }
        }
    }

    private static JsonObject findInvoice(JsonObject data, String pk) {
        for (JsonElement e : data.getAsJsonArray("invoices")) {
            if (str(e.getAsJsonObject(), "pk_invoicepool_h").equals(pk)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The picture (or layout file) of each asked invoice as an address on this server, keyed by
     * the invoice key: the keys of "data" (pictures) or its "pk_invoicepool_h" value (layout file,
     * "" when there is none).
     */
    private static Reply invoiceFiles(Request request, JsonObject data, String field, boolean keysAreInvoices) {
        JsonObject q = in(request).has("data") ? in(request).getAsJsonObject("data") : new JsonObject();
        JsonObject files = new JsonObject();
        for (String key : keysAreInvoices ? q.keySet() : java.util.Collections.singleton(str(q, "pk_invoicepool_h"))) {
            JsonObject inv = findInvoice(data, key);
            if (inv != null && inv.has(field)) {
                files.addProperty(key, "http://" + request.header("Host") + "/" + request.host + "/" + str(inv, field));
            } else if (!keysAreInvoices && inv != null) {
                files.addProperty(key, "");
            }
        }
        return answer("200", "", files);
    }

    /** Keeps a picture (or layout file) sent as base64 for one invoice and answers its address. */
    private static Reply addInvoiceFile(Request request, JsonObject data, String field, String suffix) {
        JsonObject in = in(request);
        JsonObject inv = findInvoice(data, str(in, "pk_invoice"));
        if (inv == null || str(in, "base64").isEmpty()) {
            return answer("500", "发票不存在或文件为空", null);
        }
        String name = "files/" + str(inv, "pk_invoicepool_h") + "-" + field + (suffix != null ? suffix : str(in, "suffixName"));
        inv.addProperty(field, name);
        JsonObject r = new JsonObject();
        r.addProperty(str(inv, "pk_invoicepool_h"), "http://" + request.header("Host") + "/" + request.host + "/" + name);
        return answer("200", "提交成功", r);
    }

    /** Reads the invoice QR code ("01,type,code,number,amount,date,check,...") from the picture. */
    private static Reply ocr(JsonObject in) throws Exception {
        String base64 = str(in, "base64");
        if (base64.isEmpty()) {
            base64 = str(in, "image");
        }
        String text = null;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (img != null) {
                int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
                com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels);
                text = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(src))).getText();
            }
        } catch (com.google.zxing.NotFoundException | IllegalArgumentException e) {
            text = null;
        }
        JsonArray rows = new JsonArray();
        if (text == null || text.split(",").length < 7) {
            rows.add(JsonNull.INSTANCE);
            return answer("200", "未识别到发票", rows);
        }
        String[] f = text.split(",");
        JsonObject r = new JsonObject();
        r.addProperty("invoiceType", f[1]);
        r.addProperty("invoiceCode", f[2]);
        r.addProperty("invoiceNumber", f[3]);
        r.addProperty("amount", f[4]);
        r.addProperty("invoiceDate", f[5]);
        r.addProperty("checkCode", f[6]);
        rows.add(r);
        return answer("200", "", rows);
    }

    /** ITaxWebService: the method named by the body's first element, its JSON in <string>. */
    private static Reply soap(Request request, JsonObject data) {
        Matcher m = Pattern.compile("<itax:(\\w+)>").matcher(request.body == null ? "" : request.body);
        String method = m.find() ? m.group(1) : "";
        String param = request.xml("string");
        if (param == null) {
            param = "{}";
        }
        param = param.trim();
        if (param.startsWith("<![CDATA[")) {
            param = param.substring(9, param.length() - 3);
        } else {
            param = param.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
        JsonObject in = JsonParser.parseString(param).getAsJsonObject();
        JsonObject out = new JsonObject();
        switch (method) {
            case "deleteInvoice": {
                int n = 0;
                for (JsonElement pk : in.getAsJsonArray("pk_invoice")) {
                    JsonArray invoices = data.getAsJsonArray("invoices");
                    for (int i = invoices.size() - 1; i >= 0; i--) {
                        JsonObject inv = invoices.get(i).getAsJsonObject();
                        if (str(inv, "pk_invoicepool_h").equals(pk.getAsString()) && "unreimb".equals(str(inv, "status"))) {
                            invoices.remove(i);
                            n++;
                        }
                    }
                }
                out.addProperty("resultcode", n > 0 ? "200" : "500");
                out.addProperty("msg", n > 0 ? "删除成功" : "发票不存在或已报销");
                break;
            }
            case "checkInvoice":
            case "saveOtherInvoice": {
                JsonArray invoices = data.getAsJsonArray("invoices");
                for (JsonElement e : invoices) {
                    JsonObject inv = e.getAsJsonObject();
                    if (!str(in, "invoicenumber").isEmpty() && str(inv, "invoicenumber").equals(str(in, "invoicenumber"))
                            && str(inv, "invoicecode").equals(str(in, "invoicecode"))) {
                        out.addProperty("resultcode", "500");
                        out.addProperty("msg", "该发票已存在");
                        return Reply.xml(soapReply(method, out.toString()));
                    }
                }
                int seq = data.get("seq").getAsInt() + 1;
                data.addProperty("seq", seq);
                JsonObject inv = new JsonObject();
                for (String f : new String[]{"invoicetype", "invoicecode", "invoicenumber", "amount", "checkcode", "billingdate",
                        "goodsortaxable", "taxamount", "totaltax", "salesname", "purchasername", "orgname", "orgcode", "pk_org"}) {
                    inv.addProperty(f, str(in, f));
                }
                inv.addProperty("pk_invoicepool_h", "INV" + String.format("%06d", seq));
                inv.addProperty("billdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                inv.addProperty("isoffice", str(in, "isoffice").isEmpty() ? "N" : str(in, "isoffice"));
                inv.addProperty("status", "unreimb");
                inv.addProperty("statusname", "未报销");
                invoices.add(inv);
                out.addProperty("resultcode", "200");
                out.addProperty("msg", "保存成功");
                break;
            }
            default:
                out.addProperty("resultcode", "500");
                out.addProperty("msg", "不支持的操作: " + method);
        }
        return Reply.xml(soapReply(method, out.toString()));
    }

    private static String soapReply(String method, String json) {
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns1:" + method
                + "Response xmlns:ns1=\"http://pub.vat.itf.nc/ITaxWebService\"><ns1:return>" + escape(json)
                + "</ns1:return></ns1:" + method + "Response></soap:Body></soap:Envelope>";
    }
}
