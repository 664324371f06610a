/*
 * Lets the user confirm one approval action on a bill passed in by the caller, optionally attach a
 * drawn signature, and post the decision to the server. onCreate reads the bill, the action code
 * (1 agree, 2 disagree, 3 reject, 4 recall) and the button label from the launching intent, and
 * deletes any signature file already on disk so that a file from an earlier screen is not sent.
 * Tapping the handle button shows a confirmation dialog, and confirming calls httpDoApprove, which
 * builds a JSON body from the logged-in user, the bill, the signature and the note. On a zero
 * resultcode it broadcasts kBroadcast_ApproveSuccess, returns the action code with RESULT_OK and
 * finishes; otherwise it shows the server message and reopens the keyboard.
 */
package com.norviza.pushchat.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.SystemUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UAApproveBillActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the signing screen; onActivityResult handles a result only when it carries
	 * this code.
	 */
	private static final int Request_Code_SignResult = 1000;

	private UABillItem billItem;
	/**
	 * Action code from the launching intent; Bundle.getInt gives 0 when the extra is absent, and
	 * clickedBtnDoConfirm then returns without showing a dialog.
	 */
	private int handlerType; // 1.同意 //2.不同意 //3.驳回 //4.收回
	private String handlerTitle; // 处理按钮的名称
	private EditText etContent;
	private LinearLayout signLL;
	private ImageView signIV;

	private Button btnHandle;

	private ProgressDialog pd;

	/**
	 * Assigned by MConnService when the bind completes and reset to null on disconnect.
	 */
	private HttpConnectionService mService;

	private MConnService mConnService;

	/**
	 * Connection callbacks for HttpConnectionService; the binder is cast to
	 * HttpConnectionService.MBinder to reach the service instance.
	 */
	public class MConnService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			HttpConnectionService.MBinder binder = (HttpConnectionService.MBinder)service;
			mService = binder.getService();

		} // 在服务连接成功调用

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;

		} // 在服务连接断开时调用
	}

	/**
	 * Binds with BIND_AUTO_CREATE so the service is created if it is not running; called on every
	 * onResume with a new connection object, which onStop unbinds.
	 */
	private void setCurrentConnService() {
		final Intent intent = new Intent(this, HttpConnectionService.class);
		mConnService = new MConnService();
		bindService(intent, mConnService, BIND_AUTO_CREATE);
	}
	
	/** 提交审批结果 */
	class MCallBack extends HttpAcceptCallBack {
		@Override
		public void onAcceptData(String buffer) {
			// Uses the same success rule as the callback in httpDoApprove, but reads the
			// handlerType field at response time instead of a value captured at submit time.
			if (pd != null) pd.dismiss();

			try {
				JSONObject jsonObj = null;
				jsonObj = JSONUtils.isValidate(UAApproveBillActivity.this, buffer);
				if (jsonObj != null && !jsonObj.isNull("resultcode")
						&& jsonObj.getInt("resultcode") == 0) {
					
					UAApplication.showToast("提交成功");
					
					Intent broadIntent = new Intent();
					broadIntent.setAction("kBroadcast_ApproveSuccess");
					sendBroadcast(broadIntent);
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("handlerType", handlerType);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
					
				}else{
					SystemUtil.showKeyboard(etContent);
					
					if (jsonObj != null) {
						UAApplication.showToast(jsonObj.getString("msg"));
					}
				}

			} catch (JSONException e) {
				
			}
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog, then posts all parameters as one JSON object of
	 * strings; both callbacks dismiss the dialog.
	 */
	private void httpDoApprove() {
		
		SystemUtil.hideKeyboard(etContent);
		
		// An earlier dialog is dismissed before the field is replaced, so it does not stay on
		// screen without a reference.
		if (pd != null) {
			pd.dismiss();
		}
		pd = DialogUtils.getProgressDialogWithMessage(this, "提交中...");
		pd.setCancelable(false);
		pd.show();
		
		// Captured when the request is sent, so the result intent reports the action that was
		// actually submitted.
		final int handlerType_final = handlerType;
		
        Map<String, String> parames = new HashMap<String,String>();
        // Credentials come from the current user held by UAUser.user() and travel in the request
        // body with the bill id and type code.
        parames.put("dsname", UAUser.user().getItem().getUserName());
        parames.put("usercode", UAUser.user().getItem().getUserCode());
        parames.put("userpassword", UAUser.user().getItem().getUserPassword());
        parames.put("billid", billItem.getBillid());
        parames.put("pk_billtypecode", billItem.getPk_billtypecode());
        
		// signinfo is added only when a signature file exists; the file is decoded into a bitmap
		// and Base64-encoded before passing through Constants.VALID_STRING.
		if (FileHandler.containFileAtPath(UASignActivity.localSignImgFilePath())) {
			Bitmap signBitmap = BitmapFactory.decodeFile(UASignActivity.localSignImgFilePath());
			parames.put("signinfo", Constants.VALID_STRING(SystemUtil.bitmapToBase64(signBitmap)));
		}
		
		// Maps the action code to the server value, e.g. handlerType 3 gives "R"; any other code
		// leaves aprResult empty.
		String approveResult = "";
        switch (handlerType) {
		case 1:
			approveResult = "Y"; // 同意
			break;
		case 2:
			approveResult = "N"; // 不同意
			break;
		case 3:
			approveResult = "R"; // 驳回
			break;
		case 4:
			approveResult = "UNAPPROVE"; // 收回
			break;
		}
        parames.put("aprResult", approveResult);
        
        // The note is trimmed and may be empty; it is sent as is.
        String approveNote = etContent.getText().toString().trim();// 审批意见
        parames.put("aprContent", approveNote);
        
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/busi/mobile/ApproveAction", new Gson().toJson(parames), new HttpUtils.HttpCallBack(){

			@Override
			public void onSusscess(String response) {
				if (pd != null) pd.dismiss();
				
				try {
					JSONObject jsonObj = null;
					jsonObj = JSONUtils.isValidate(UAApproveBillActivity.this, response);
					// Success needs a parsed object whose resultcode is present and equal to 0; in
					// any other case the keyboard reopens so the note can be edited, and msg is
					// shown when an object was returned.
					if (jsonObj != null && !jsonObj.isNull("resultcode") && jsonObj.getInt("resultcode") == 0) {
						
						UAApplication.showToast("提交成功");
						
						// Announces success with an app-wide broadcast before handing the action
						// code back to the caller.
						Intent broadIntent = new Intent();
						broadIntent.setAction("kBroadcast_ApproveSuccess");
						sendBroadcast(broadIntent);
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("handlerType", handlerType_final);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
						
					}else{
						SystemUtil.showKeyboard(etContent);
						
						if (jsonObj != null) {
							UAApplication.showToast(jsonObj.getString("msg"));
						}
					}

				} catch (JSONException e) {
					// Reached when getInt or getString fails, e.g. a reply without a msg key, and
					// reported as a generic failure.
					SystemUtil.showKeyboard(etContent);
					UAApplication.showToast("提交失败");
				}
				
			}

			@Override
			public void onError(String errorInfo) {
				// Transport errors keep the screen open with the keyboard up and show the error
				// text as given.
				if (pd != null) pd.dismiss();
				
				SystemUtil.showKeyboard(etContent);
				
				UAApplication.showToast(errorInfo);
			}
        });
        
	}

	
	/**
	 * Looks up the title bar and form views and attaches this activity as the click listener; the
	 * signature preview stays hidden until a signature comes back.
	 */
	private void getAllWidgets() {

		ImageButton backButton = (ImageButton)this.findViewById(R.id.nav_title_imagebtn_back);
		backButton.setOnClickListener(this);
		TextView titleV = (TextView)this.findViewById(R.id.nav_title_title_text);
		titleV.setText("审批单据");

		etContent = (EditText)findViewById(R.id.ua_approve_bill_et_content);

		signLL = (LinearLayout)this.findViewById(R.id.ua_approve_bill_ll_signimg);
		signLL.setVisibility(View.GONE); // 初始状态
		signIV = (ImageView)this.findViewById(R.id.ua_approve_bill_imageview_signimg);
		signIV.setOnClickListener(this);

		Button btnSign = (Button)this.findViewById(R.id.ua_approve_bill_btn_do_sign);
		btnSign.setOnClickListener(this);
		btnHandle = (Button)findViewById(R.id.ua_approve_bill_btn_do_approve);
		btnHandle.setOnClickListener(this);

	}

	public void onClick(View v) {
		// FastClickUtil drops taps that come too soon after the previous one; the signature image
		// and the sign button both open the signing screen.
		if(FastClickUtil.isFastDoubleClick()){
            return;
        }
		
		switch(v.getId()) {
			case R.id.ua_approve_bill_imageview_signimg:
			case R.id.ua_approve_bill_btn_do_sign:
				clickedBtnDoSign();
				break;
				
			case R.id.ua_approve_bill_btn_do_approve:
				clickedBtnDoConfirm();
				break;

			case R.id.nav_title_imagebtn_back:
				SystemUtil.hideKeyboard(etContent);
				finish();
				break;
			
			default:
				break;
		}

	}

	/**
	 * Picks the prompt for the action code; reject warns that the bill goes straight back to the
	 * handler and labels its button "继续", and an unknown code returns without a dialog.
	 */
	private void clickedBtnDoConfirm() {
		String msg = "确定";
		String btnName = "确定";
		switch (handlerType) {
		case 1:
			msg = "确定批准吗？";
			break;
		case 2:
			msg = "确定不批准吗？";
			break;
		case 3:
			msg = "驳回时直接驳回到经办人，是否继续？";
			btnName = "继续";
			break;
		case 4:
			msg = "确定要取消审批吗？";
			break;
		default:
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(msg).setIcon(R.drawable.ic_launcher).setCancelable(true)
				.setPositiveButton(btnName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						httpDoApprove();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Opens the signing screen; its answer arrives in onActivityResult under
	 * Request_Code_SignResult.
	 */
	private void clickedBtnDoSign() {
		final Intent intent = new Intent(this, UASignActivity.class);
		startActivityForResult(intent, Request_Code_SignResult);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_ua_approve_bill);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

		final Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				billItem = (UABillItem)bundle.getSerializable("billItem");
				handlerType = bundle.getInt("handlerType");
				handlerTitle = bundle.getString("handlerTitle");
			}
		}

		getAllWidgets();
		
		btnHandle.setText(Constants.VALID_STRING(handlerTitle));
		
		// Removes a signature file left from an earlier session, so signinfo is sent only after
		// signing again here.
		if (FileHandler.containFileAtPath(UASignActivity.localSignImgFilePath())) {
			FileHandler.removeFileAtPath(UASignActivity.localSignImgFilePath());
		}

	}

	@Override
	protected void onResume() {
		setCurrentConnService();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The null check and reset stop a second unbind of the same connection.
		if (mConnService != null) {
			unbindService(mConnService);
			mConnService = null;
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The signing screen reports through hasSignImg; true shows the preview and loads the file
		// if it exists, false hides the preview.
		if (resultCode == Activity.RESULT_OK && requestCode == Request_Code_SignResult) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			boolean hasSignImg = bundle.getBoolean("hasSignImg", false);
			if (hasSignImg) {
				signLL.setVisibility(View.VISIBLE);
				if (FileHandler.containFileAtPath(UASignActivity.localSignImgFilePath())) {
					Bitmap bitmap = BitmapFactory.decodeFile(UASignActivity.localSignImgFilePath());
					signIV.setImageBitmap(bitmap);
				}
			}else {
				signLL.setVisibility(View.GONE);
			}	
		}

	}

}
