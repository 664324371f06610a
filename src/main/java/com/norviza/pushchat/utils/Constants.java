package com.norviza.pushchat.utils;

/**
 * Text checks used wherever server values are shown or sent, and the service addresses that more
 * than one screen calls (each goes through HttpUtils_cookie, so the stand-in server setting
 * applies to them).
 */
public class Constants {

    /** True for a text that holds at least one character. */
    public static boolean CHECK_VALID_STRING(String value) {
        return value != null && value.length() > 0;
    }

    /** The text itself, or "" for null, so it can be shown or sent as it is. */
    public static String VALID_STRING(String value) {
        return value == null ? "" : value;
    }

    private static final String REIMB_HOST = "https://ms.company.example";
    private static final String COMPLAINTS_HOST = "https://complaints.example/complaints";
    private static final String SERVICE_HOST = "http://i.company.example/service";

    // reimbursement: bills, invoices, pictures and the pick lists of the order forms
    public static final String processBill_URL = REIMB_HOST + "/reimb/processBill";
    public static final String numCheck_URL = REIMB_HOST + "/reimb/numCheck";
    public static final String queryMoneyCategory_URL = REIMB_HOST + "/reimb/queryMoneyCategory";
    public static final String PsnBank_URL = REIMB_HOST + "/reimb/queryPsnBank";
    public static final String DefDoc_URL = REIMB_HOST + "/reimb/queryDefDoc";
    public static final String OrgPerson_URL = REIMB_HOST + "/reimb/queryOrgPerson";
    public static final String insertOnePic = REIMB_HOST + "/file/expenses/insertOnePic";
    public static final String insertInvoiceInfos4Expense = REIMB_HOST + "/file/expenses/insertInvoiceInfos4Expense";

    // complaints: handling an order and the repeat-relation notices
    public static final String getDefaultAssignPersonnel = COMPLAINTS_HOST + "/subcenter/getDefaultAssignPersonnel";
    public static final String getAssignPersonnel = COMPLAINTS_HOST + "/subcenter/getAssignPersonnel";
    public static final String orderApprove = COMPLAINTS_HOST + "/subcenter/orderApprove";
    public static final String sendOrder = COMPLAINTS_HOST + "/subcenter/sendOrder";
    public static final String getNextCorp = COMPLAINTS_HOST + "/subcenter/getNextCorp";
    public static final String lockOrder = COMPLAINTS_HOST + "/subcenter/lockOrder";
    public static final String releaseLockOrder = COMPLAINTS_HOST + "/subcenter/releaseLockOrder";
    public static final String getRepeatRelationNoticeList = COMPLAINTS_HOST + "/repeatRelation/getRepeatRelationNoticeList";
    public static final String getHandleIdByRepeatRelationNoticeId = COMPLAINTS_HOST + "/repeatRelation/getHandleIdByRepeatRelationNoticeId";

    // marketing and the fund tables
    public static final String GET_PROVINCE = SERVICE_HOST + "/getProvinceList";
    public static final String GET_queryCity = SERVICE_HOST + "/queryCity";
    public static final String queryOrg = SERVICE_HOST + "/queryOrg";
    public static final String queryH3H201IsHistory = SERVICE_HOST + "/queryH3H201IsHistory";
    public static final String queryH3H201TopSum = SERVICE_HOST + "/queryH3H201TopSum";
    public static final String getFundOrgPower = SERVICE_HOST + "/getFundOrgPower";
    public static final String getOrgFundData = SERVICE_HOST + "/getOrgFundData";
}
