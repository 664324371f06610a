/*
 * Sends a SOAP query for an invoice picture as soon as the screen is created and stores the parsed
 * reply. onCreate calls initView, which makes the shared Gson and calls getInvoicePic. That method
 * builds a WebServiceResultInfo with businesstype "query" and a one-entry data map, wraps its JSON
 * in a SOAP envelope and sends it through mService. MCallBack checks resultcode in the reply and,
 * when it is "1", replaces webServiceResultInfo with the parsed response.
 */
package com.norviza.pushchat.finance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.WebServiceResultInfo;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailForItemActivity extends UABaseActivity{

	/**
	 * Created in initView before getInvoicePic, which serializes with it; MCallBack reuses it to
	 * parse the reply.
	 */
	private Gson gson;
	private WebServiceResultInfo webServiceResultInfo;//传入的 json 对象类
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_detail_for_item);

		initView();
	}
	private void initView() {
		gson = new Gson();
		getInvoicePic();
	}

	//获取发票图片
    private void getInvoicePic(){
		webServiceResultInfo = new WebServiceResultInfo();
		webServiceResultInfo.setBusinesstype("query");//表示查询

		HashMap<String ,String> map = new HashMap<>();
		map.put("1001ZZ100000003ZPF21","2020-12-10");
		webServiceResultInfo.setData(map);


		Log.e("jsonStrResult",gson.toJson(webServiceResultInfo));

		// mService comes from UABaseActivity; when it is null no request is sent and
		// setCurrentConnService is called, and this method does not send the query again.
		if (mService != null) {
			String soapMessage = UASoapHelper.getSoapMessage_ForITaxWebServicePic(gson.toJson(webServiceResultInfo));
			mService.doConnSoapServer("/uapws/service/ITaxWebService",soapMessage, new MCallBack());
		}else{
			ToastUtil.showToast(this,"mservice为空");
			setCurrentConnService();
		}
	}


	//webservice网络连接回调
	private class MCallBack extends HttpAcceptCallBack {


		@Override
		public void onAcceptData(String data) {
			Log.e("jsonStrResult",data);

			if(pd != null){
				pd.dismiss();
			}

			try {
				JSONObject jsonObject = new JSONObject(data);
				String resultcode = jsonObject.getString("resultcode");
				String resultmsg = jsonObject.getString("resultmsg");
				// Any resultcode other than "1" shows resultmsg and stops; malformed JSON or a
				// missing key also returns before parsing, leaving the request object in the
				// field.
				if (!resultcode.equals("1")){
					//提示失败原因
					ToastUtil.showToast(InvoiceDetailForItemActivity.this,resultmsg);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// Overwrites the request object built in getInvoicePic with the server's reply.
			webServiceResultInfo = gson.fromJson(data, WebServiceResultInfo.class);
		}
	}

}
