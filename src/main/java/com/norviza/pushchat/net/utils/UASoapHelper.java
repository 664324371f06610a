/*
 * Builds SOAP request text for a set of remote web-service operations and returns it to the
 * caller; nothing is sent from here. Most public methods pass a namespace suffix and method name
 * to getSoapMessage. That method wraps a CDATA block from paramCDATA, which writes client
 * metadata, a timestamp, credentials and an MD5 access token into the caller's Bundle in place,
 * then serializes every entry as an element. The invoice methods use getSoapMessageForInvoice with
 * a fixed itax namespace and a raw string argument. getSoapMessage_ForXChangeServlet builds a
 * standalone ufinterface document from four map values.
 */
package com.norviza.pushchat.net.utils;

import android.os.Bundle;

import com.norviza.pushchat.AndroidDes3Util;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * All members are static and no code in this class reassigns the string fields, so each builder's
 * output depends only on its arguments and the global user, push and clock state read in
 * paramCDATA.
 */
public class UASoapHelper {
			/**
			 * fullNamespace joins this prefix directly to each NamespaceSuffix below, so the
			 * prefix's trailing slash is the only separator: with the login suffix the ibj
			 * namespace becomes the prefix followed by IBJCJUserLoginWS.
			 */
			private static String kUASoap_NamespacePrefix = "http://uappws.bjcj.itf.nc/";	//命名空间前缀
			private static String kUASoap_NamespaceSuffix_Login = "IBJCJUserLoginWS"; 	//登录接口命名空间后缀
			private static String kUASoap_MethodName_Login = "valBJCJUserlogin";			//登录接口方法名

		    private static String kUASoap_NamespaceSuffix_ListBill = "IBJCJListBillDatas"; 	//按时间查询接口空间后缀
		    private static String kUASoap_MethodName_ListBill = "getBJCJListBillDatas";			//按时间查询接口方法名

		    private static String kUASoap_NamespaceSuffix_IBJCJFuzzyQueryHistoryDatas = "IBJCJFuzzyQueryHistoryDatas"; 	//审批历史查询查询接口空间后缀
		    private static String kUASoap_MethodName_IBJCJFuzzyQueryHistoryDatas = "getBJCJFuzzyQueryHistoryDatas";			//审批历史查询查询接口方法名

		    private static String kUASoap_NamespaceSuffix_JFuzzyListBill = "IBJCJFuzzyQueryBillDatas"; 	//模糊查询接口空间后缀
		    private static String kUASoap_MethodName_JFuzzyListBill = "getBJCJFuzzyQueryBillDatas";			//模糊查询接口方法名
		    
		    private static String kUASoap_NamespaceSuffix_ApproveBillHistoryList = "IBJCJApproveHistoryInfo"; 	//查询接口命名空间后缀
		    private static String kUASoap_MethodName_ApproveBillHistoryList = "getBJCJApproveHistoryInfo";			//查询接口方法名
		    
		    private static String kUASoap_NamespaceSuffix_DetailBill = "IBJCJDetailBillData"; 	//查询接口命名空间后缀
		    private static String kUASoap_MethodName_DetailBill = "getBJCJDetailBillData";			//查询接口方法名
		    
		    private static String kUASoap_NamespaceSuffix_ApproveBill = "IBJCJApproveAction"; 	//查询接口命名空间后缀
		    private static String kUASoap_MethodName_ApproveBill = "bjcjApproveAction";			//查询接口方法名

    
    
    /**
     * Suffix and method for the push-token report; the token values themselves are added by
     * paramCDATA on every Bundle-based call, not only this one.
     */
    private static String kUASoap_NamespaceSuffix_PushToken = "IAndroidPushMessges"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_PushToken = "addPsnClientID";			//查询接口方法名
    
    
    //商务数据后台集成
    private static String kUASoap_NamespaceSuffix_UAPPMain = "IUAPPMainWS"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_UAPPMain = "uappMain";			//查询接口方法名
    //右上角查询
    private static String kUASoap_NamespaceSuffix_IUAPPQuery = "IUAPPQuery"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_IUAPPQuery = "FuzzyQuery";			//查询接口方法名
    //dataModules模块
    private static String kUASoap_NamespaceSuffix_DataModules = "IDataModulesWS"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_DataModules = "getDataModules";			//查询接口方法名
    
   //dataStatistics
    private static String kUASoap_NamespaceSuffix_DataStatistics = "IDataStatisticsWS"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_DataStatistics = "getDataStatistics";			//查询接口方法名
    //DataDetailList
    private static String kUASoap_NamespaceSuffix_DataDetailList = "IDataDetailListWS"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_DataDetailList = "getDataDetailList";			//查询接口方法名
    /************map接口*************/
    private static String kUASoap_NamespaceSuffix_MapData = "IMapDataWS";
    private static String kUASoap_MethodName_MapData = "getMapData";
    
    //DataSearch
    private static String kUASoap_NamespaceSuffix_DataSearch = "IDataSearchWS"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_DataSearch = "getDataSearch";	
    //BillAllApprover
    private static String kUASoap_NamespaceSuffix_BillAllApproverInfo = "IBillAllApproverInfo"; 	//查询接口命名空间后缀
    private static String kUASoap_MethodName_BillAllApproverInfo = "getBillAllApproverInfo";

    //发票接口
    private static String kUASoap_NamespaceSuffix_ITaxWebService = "ITaxWebService"; 
    private static String kUASoap_MethodName_CheckInvoice = "checkInvoice";	//验证二维码
    private static String kUASoap_MethodName_OtherInvoice = "saveOtherInvoice";	//保存二维码发票信息
    private static String kUASoap_MethodName_DeteleInvoice = "deleteInvoice";	//删除二维码发票信息
    /**
     * Used both for saving pictures, attachments or audio and as the Method argument of the
     * exchange builder, where it likewise does not appear in the result.
     */
    private static String kUASoap_MethodName_AccessOperation = "accessOperation";

    /**
     * 获取 用户登录接口 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForUserLogin(Bundle bundle) {
        // When a user is already logged on, paramCDATA overwrites any userpassword in the bundle
        // with the stored password; otherwise a non-empty userpassword supplied here is
        // DES3-encoded in place.
        return getSoapMessage(kUASoap_NamespaceSuffix_Login, kUASoap_MethodName_Login, bundle);
    }

    /**
     * 获取 BJCJ 按时间查询接口
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForListBill(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_ListBill, kUASoap_MethodName_ListBill, bundle);
    }

    /**
     * Same Bundle-to-CDATA wrapping as the other query builders, only the namespace suffix and
     * operation name differ.
     */
    public static String getSoapMessage_ForIBJCJFuzzyQueryBillDatas(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_JFuzzyListBill, kUASoap_MethodName_JFuzzyListBill, bundle);
    }

    /**
     * 获取历史查询接口
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForIBJCJFuzzyQueryHistoryDatas(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_IBJCJFuzzyQueryHistoryDatas, kUASoap_MethodName_IBJCJFuzzyQueryHistoryDatas, bundle);
    }

    
    /**
     * 获取 审批历史查询接口
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForApproveBillHistoryList(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_ApproveBillHistoryList, kUASoap_MethodName_ApproveBillHistoryList, bundle);
    }
    
    /**
     * 获取 查询接口
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForDetailBill(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_DetailBill, kUASoap_MethodName_DetailBill, bundle);
    }
    
    /**
     * 获取 审批接口
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForApproveBill(Bundle bundle) {
        return getSoapMessage(kUASoap_NamespaceSuffix_ApproveBill, kUASoap_MethodName_ApproveBill, bundle);
    }
    
    /**
     * 获取 推送token上报 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForPushToken(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_PushToken, kUASoap_MethodName_PushToken, bundle);
    }
    
    
    /**
     * 获取 商务数据 模块查询 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForDataModules(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_DataModules, kUASoap_MethodName_DataModules, bundle);
    }

    /**
     * 获取 商务数据 统计查询 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForDataStatistics(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_DataStatistics, kUASoap_MethodName_DataStatistics, bundle);
    }

    /**
     * 获取 商务数据 统计列表 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForDataDetailList(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_DataDetailList, kUASoap_MethodName_DataDetailList, bundle);
    }

    /**
     * 获取 商务数据 map 接口 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForMapData(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_MapData, kUASoap_MethodName_MapData, bundle);
    }
    
    /**
     * 获取 商务数据 搜索 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForDataSearch(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_DataSearch, kUASoap_MethodName_DataSearch, bundle);
    }
    
    public static String getSoapMessage_ForBillAllApproverInfo(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_BillAllApproverInfo, kUASoap_MethodName_BillAllApproverInfo, bundle);
    }
    
    /**
     * 获取 商务数据 右上角查询
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForFuzzyQuery(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_IUAPPQuery, kUASoap_MethodName_IUAPPQuery, bundle);
    }

    
    /**
     * 获取 商务数据 单据查询 Soap格式
     *
     * @param bundle
     * @return
     */
    public static String getSoapMessage_ForUAPPMain(Bundle bundle) {
    	return getSoapMessage(kUASoap_NamespaceSuffix_UAPPMain, kUASoap_MethodName_UAPPMain, bundle);
    }
    
    /**
     * 验证二维码
     *
     * @param param
     * @return
     */
    public static String getSoapMessage_ForITaxWebService(String param) {
    	// The param string is placed in a CDATA section without entity escaping; only an embedded
    	// CDATA terminator is split.
    	return getSoapMessageForInvoice(kUASoap_NamespaceSuffix_ITaxWebService, kUASoap_MethodName_CheckInvoice, param);
    }
    
    /**
     * 删除二维码数据
     *
     * @param param
     * @return
     */
    public static String getSoapMessage_ForITaxWebServiceDelete(String param) {
    	// deleteInvoice is the only method name for which getSoapMessageForInvoice escapes the
    	// text instead of using CDATA.
    	return getSoapMessageForInvoice(kUASoap_NamespaceSuffix_ITaxWebService, kUASoap_MethodName_DeteleInvoice, param);
    }
    
    /**
     * 保存其他发票信息
     *
     * @param param
     * @return
     */
    public static String getSoapMessage_ForITaxWebServiceOther(String param) {
    	return getSoapMessageForInvoice(kUASoap_NamespaceSuffix_ITaxWebService, kUASoap_MethodName_OtherInvoice, param);
    }
    
    /**
     * 保存图片、附件、语音方法
     *
     * @param param
     * @return
     */
    public static String getSoapMessage_ForITaxWebServicePic(String param) {
    	return getSoapMessageForInvoice(kUASoap_NamespaceSuffix_ITaxWebService, kUASoap_MethodName_AccessOperation, param);
    }
    
    /**
     * 获取 报销单交换 XML格式
     *
     * @param params
     * @return
     */
    public static String getSoapMessage_ForXChangeServlet(HashMap<String,String> params) {
    	// Only the id, fillman, pk_expensesreimb and def32 entries of params are read; any other
    	// keys are ignored.
    	return getSoapMessageForXChangeServlet(kUASoap_NamespaceSuffix_ITaxWebService, kUASoap_MethodName_AccessOperation, params);
    }
    
    
    
    private static String fullNamespace(String suffix)
	{
		return kUASoap_NamespacePrefix + suffix;
	}

    /**
     * Returns a CDATA opener, an XML declaration and a data element with one child per Bundle key,
     * in the order keySet yields them. Every value passes through escapeXml, which turns '>' into
     * &gt;. As a result no value can contain the ]]> sequence that would close this CDATA block
     * early.
     */
    private static String paramCDATA(Bundle param)
    {
        StringBuffer resultBuffer = new StringBuffer("<![CDATA[<?xml version=\"1.0\" encoding=\"UTF-8\"?> <data>");

        // A null bundle is replaced so that the client metadata, timestamp and token are still
        // sent.
        if (param == null) {
            param = new Bundle();
        }

        // These puts overwrite any caller values under the same keys.
        param.putString("os", "android");
        param.putString("appVersion", SystemUtil.getAppVersion());//程序版本号
        // A fixed build suffix is appended to the version, e.g. an app version 2.1 yields
        // 2.1.191011.
        param.putString("appbuildVersion", SystemUtil.getAppVersion() + ".191011");//程序内部版本号，目前定义为1.0.0.yymmdd

        // The push-specific device token is preferred when it is non-null and non-empty; otherwise
        // the other stored device token is used. Either is passed through VALID_STRING first.
        if (GlobalUtils.getInstance().bucgUmengDeviceToken_push != null&&
        		!GlobalUtils.getInstance().bucgUmengDeviceToken_push.equals(""))
        {
    		param.putString("devicetoken", Constants.VALID_STRING(GlobalUtils.getInstance().bucgUmengDeviceToken_push));//友盟推送token
    	} else {
    		param.putString("devicetoken", Constants.VALID_STRING(GlobalUtils.getInstance().bucgUmengDeviceToken));//友盟推送token
    	}
        param.putString("pushChannelType", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelName));//推送渠道
        param.putString("pushChannelToken", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelDeviceToken));//推送token

        // The single formatted string str feeds both the ts entry and the accessToken hash, so the
        // two always agree within one call. The pattern uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate =	new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);


        param.putString("ts", str);//TS时间"yyyy-MM-dd HH:mm:ss"
        // For a logged-on user the stored name, code and DES3-encoded stored password replace any
        // caller values. If encoding throws, the exception is caught and this branch writes no
        // userpassword.
        if (UAUser.user().isLogon()) {
            param.putString("dsname", UAUser.user().getItem().getUserName());
            param.putString("usercode", UAUser.user().getItem().getUserCode());//UAP用户编号?
            try {
                String encodeStr= AndroidDes3Util.encode(UAUser.user().getItem().getUserPassword());
                param.putString("userpassword", encodeStr);

            }catch (Exception e){

            }
        }else {
            // Not logged on: a caller-supplied password is encoded only when CHECK_VALID_STRING
            // accepts it; otherwise the entry is left as given.
            if (param.containsKey("userpassword")){
                String pwd=param.getString("userpassword");
                if (Constants.CHECK_VALID_STRING(pwd)){
                    try {
                        String password = AndroidDes3Util.encode(pwd);

                        param.putString("userpassword",password);
                    }catch (Exception e){

                    }
                }
            }
        }

        /* AccessToken = MD5(项目key + 时间) */
        String ts = CommonUtil.md5String("YOUR_ACCESS_TOKEN_SALT" + str);

        param.putString("accessToken", ts);

        if (param !=null)
        {
        	// Every key produces an element, even when its value is null or rejected by
        	// CHECK_VALID_STRING, in which case the element is empty, e.g. <key></key>. Keys are
        	// written unescaped, while values are escaped, so a value a<b is written as a&lt;b.
        	Set<String> keys = param.keySet();
        	for (String key : keys) {
        		Object value  = param.get(key);
        		resultBuffer.append("<").append(key).append(">");
        		if (value!=null) {
        			if (Constants.CHECK_VALID_STRING(value.toString()))
        			{
            			resultBuffer.append(escapeXml(value.toString()));
        			}

				}
            	resultBuffer.append("</").append(key).append(">");
			}
        }

        // Closes the data element and then the CDATA section opened in the initial buffer.
        resultBuffer.append(" </data>]]>");

        return resultBuffer.toString();
    }
    /**
     * 获取发票接口 Soap格式
     *
     * @param Namespace
     * @param Method
     * @param param
     * @return
     */
    private static String getSoapMessageForInvoice(String Namespace,String Method, String param) {
    	// Envelope with the itax prefix bound to a fixed namespace URI; Method becomes the element
    	// name inside the body, e.g. itax:checkInvoice.
    	StringBuffer resultBuffer = new StringBuffer(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"  xmlns:itax=\""
						+ "http://pub.vat.itf.nc/ITaxWebService" + "\">\n");

		resultBuffer.append("<soapenv:Header/>\n");
		resultBuffer.append("<soapenv:Body>\n");
		resultBuffer.append("<itax:"+ Method +">\n");
		// Non-delete methods embed param raw in CDATA, splitting each ]]> into ]]]]><![CDATA[>.
		// For example, x]]>y becomes a section ending in x]] followed by a new section holding >y,
		// and a parser joins them back into x]]>y.
		if(Method.equals("deleteInvoice"))
			resultBuffer.append("<string>" + escapeXml(param) + "</string>\n");
		else
			resultBuffer.append("<string><![CDATA[" + (param == null ? null : param.replace("]]>", "]]]]><![CDATA[>")) + "]]></string>\n");
		resultBuffer.append("</itax:"+ Method +">\n");

		resultBuffer.append("</soapenv:Body></soapenv:Envelope>");

		return resultBuffer.toString();
    }
    
    /**
     * Produces a plain XML document, not a SOAP envelope; Namespace and Method are not used in the
     * output.
     */
    private static String getSoapMessageForXChangeServlet(String Namespace,String Method, HashMap<String,String> param) {
    	
    	String id=param.get("id");
    	String fillman=param.get("fillman");
    	String pkExpensesreimb=param.get("pk_expensesreimb");
    	String def32=param.get("def32");
    	
    	// The ufinterface attributes (sender, replace, isexchange, groupcode, filename, billtype,
    	// account) are constants; only the bill id and the three billhead fields vary per call.
    	StringBuffer resultBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
//    	roottag="" 传空取就是   ufinterface
    	resultBuffer.append("<ufinterface sender=\"reimb\" roottag=\"\" replace=\"Y\" isexchange=\"Y\" groupcode=\"0001\" filename=\"报销单\" billtype=\"H632\" account=\"0001\">\n");

		// Each map value goes through escapeXml, so quotes in the id cannot break out of the
		// attribute.
		resultBuffer.append("<bill id=\""+escapeXml(id)+"\">\n");
		resultBuffer.append("<billhead>\n");
		resultBuffer.append("<pk_expensesreimb>" + escapeXml(pkExpensesreimb) + "</pk_expensesreimb>\n");
		resultBuffer.append("<fillman>" + escapeXml(fillman) + "</fillman>\n");
		resultBuffer.append("<def32>" + escapeXml(def32) + "</def32>\n");
		resultBuffer.append("</billhead>\n");
		resultBuffer.append("</bill>\n");
		resultBuffer.append("</ufinterface>");
		
		return resultBuffer.toString();
    }

    /**
     * Replaces the five XML special characters with entities and copies all others unchanged, e.g.
     * Tom's <x> becomes Tom&apos;s &lt;x&gt;. A null input returns null.
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * paramCDATA runs first, so the caller's Bundle has already been modified before the envelope
     * is built. The ibj prefix is bound to the full namespace and methodName names the operation
     * element; for login this gives <ibj:valBJCJUserlogin> holding the CDATA payload in its string
     * child.
     */
    private static String getSoapMessage(String NamespaceSuffix,String methodName, Bundle bundle) {
        String Namespace = fullNamespace(NamespaceSuffix);
        String resourceCData = paramCDATA(bundle);

        StringBuffer resultBuffer = new StringBuffer("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ibj=\"" + Namespace + "\">\n");

        resultBuffer.append("<soapenv:Header/>\n");
        resultBuffer.append("<soapenv:Body>\n");
        resultBuffer.append("<ibj:" + methodName + ">\n");
        resultBuffer.append("<string>" + resourceCData + "</string>\n");
        // string1 and string2 are always sent as nil, each declaring the standard XML Schema
        // instance namespace on itself.
        resultBuffer.append("<string1 xsi:nil=\"true\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>\n");
        resultBuffer.append("<string2 xsi:nil=\"true\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>\n");
        resultBuffer.append("</ibj:" + methodName + ">\n");
        resultBuffer.append("</soapenv:Body></soapenv:Envelope>");
        return resultBuffer.toString();
    }
}
