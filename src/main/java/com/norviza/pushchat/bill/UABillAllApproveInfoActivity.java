/*
 * Shows the approval history of one bill in a pull-to-refresh list. onCreate reads the bill from
 * the intent, creates the UABillAllApproveInfoData model the adapter shares, builds the widgets
 * and starts refreshing; a pull-down sets the force-first-page flag and posts the bill id as JSON.
 * Both the response callback and MCallBack parse resultdata into the shared model, notify the
 * adapter and update the last-updated label. A missing bill, a null response, a non-zero
 * resultcode or a JSON error marks the load as failed, which switches the empty-list tip to the
 * network error text.
 */
package com.norviza.pushchat.bill;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.model.UABillAllApproveInfoData;
import com.norviza.pushchat.bill.view.UABillAllApproveInfoAdapter;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UABillAllApproveInfoActivity extends UABaseActivity implements View.OnClickListener {

	private UABillItem billItem;

	private FrameLayout frameLayoutNoDataTip;
	private TextView tvNoDataTip;
	private PullToRefreshListView mPullRefreshListView;

	private UABillAllApproveInfoAdapter mAdapter;

	/**
	 * Model shared with the adapter; it must exist before getAllWidgets builds the adapter and
	 * before refreshNoDataTip reads it.
	 */
	private UABillAllApproveInfoData mIndex;

	/**
	 * The tip shows only when the list is empty, and its text follows the last load: a successful
	 * load with zero items shows the no-data text, a failed one the network error text. A
	 * non-empty list hides the tip even after a failure, so earlier rows stay visible.
	 */
	private void refreshNoDataTip() {
		if (this.mIndex.getItems().size() == 0) {
			frameLayoutNoDataTip.setVisibility(View.VISIBLE);
			if (this.mIndex.isFromNetSuccess) {
				tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
			} else {
				tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
			}
		} else {
			frameLayoutNoDataTip.setVisibility(View.GONE);
		}
	}

	private void doHttpPullDownToRefresh() {
		// Set before loading so parseList can treat this response as a fresh first page.
		this.mIndex.isForceRefreshFirstPage = true;
		loadDataFromNet();
	}
	
	private void loadDataFromNet() {
		Map<String, String> params = new HashMap<String, String>();

		// Without a bill no request is sent; the load counts as failed and the refresh spinner is
		// stopped.
		if (billItem == null) {
    		
    		this.mIndex.isFromNetSuccess = false;
    		refreshNoDataTip();
    		mPullRefreshListView.onRefreshComplete();
    		return;
    	}
		
		params.put("billid", billItem.getBillid());
		
		HttpUtils_cookie.client.postWeiJson("https://ms.company.example/busi/mobile/getBillApproverInfo", new Gson().toJson(params), new HttpUtils.HttpCallBack(){

			@Override
			public void onSusscess(String response) {
				
				// A null response is handled as a failed load.
				if(response == null) {
		    		mIndex.isFromNetSuccess = false;
		    		refreshNoDataTip();
		    		mPullRefreshListView.onRefreshComplete();
		    		return;
		    	}
				
				try {
					JSONObject jsonObj = null;
					jsonObj = JSONUtils.isValidate(UABillAllApproveInfoActivity.this, response);
					// Success also needs a non-null resultdata, since that object is passed to
					// parseList.
					if (jsonObj != null && !jsonObj.isNull("resultcode") && jsonObj.getInt("resultcode") == 0
							&& !jsonObj.isNull("resultdata")) {
						mIndex.isFromNetSuccess = true;
						JSONObject resultdataObj = jsonObj.getJSONObject("resultdata");
						mIndex.parseList(resultdataObj);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));

					}else{
						mIndex.isFromNetSuccess = false;
					}

				} catch (JSONException e) {
					mIndex.isFromNetSuccess = false;
				}finally{ 
					// Runs on every outcome so the tip and spinner always settle; setMode limits
					// the list to pull-down refreshing.
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onError(String errorInfo) {
				// A transport error leaves the existing rows in place and only marks the load as
				// failed.
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
		});
	}
	
    /**
     * Callback for the SOAP request in loadDataFromNetOld, with the same parsing and outcome rules
     * as the JSON callback.
     */
    private class MCallBack extends HttpAcceptCallBack {
    	
    	@Override
    	public void onAcceptData(String buffer) {
    		if(buffer == null) {
        		mIndex.isFromNetSuccess = false;
        		refreshNoDataTip();
        		mPullRefreshListView.onRefreshComplete();
        		return;
        	}
    		
    		try {
    			JSONObject jsonObj = null;
    			jsonObj = JSONUtils.isValidate(UABillAllApproveInfoActivity.this, buffer);
    			if (jsonObj != null && !jsonObj.isNull("resultcode") && jsonObj.getInt("resultcode") == 0
    					&& !jsonObj.isNull("resultdata")) {
    				mIndex.isFromNetSuccess = true;
    				JSONObject resultdataObj = jsonObj.getJSONObject("resultdata");
    				mIndex.parseList(resultdataObj);
    				mAdapter.notifyDataSetChanged();
    				mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));

    			}else{
    				mIndex.isFromNetSuccess = false;
    			}

    		} catch (JSONException e) {
    			mIndex.isFromNetSuccess = false;
    		}finally{
    			refreshNoDataTip();
    			mPullRefreshListView.onRefreshComplete();
    			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    		}

    	}
    	
    }

	private void loadDataFromNetOld() {
		// Builds the SOAP body from the login data supplied by GlobalUtils plus the bill type code
		// and id, and sends it through the bound service from UABaseActivity; if the service is
		// not yet bound it starts the bind and sends nothing on this call.
		Bundle data = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);

		data.putString("pk_billtypecode", Constants.VALID_STRING(billItem.getPk_billtypecode()));
		data.putString("billid", Constants.VALID_STRING(billItem.getBillid()));

		if (mService != null) {
			String soapMessage = UASoapHelper.getSoapMessage_ForBillAllApproverInfo(data);
			mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IBillAllApproverInfo", soapMessage, new MCallBack());

		} else {
			setCurrentConnService();
		}
	}

	private void initialData() {
		mIndex = new UABillAllApproveInfoData();
	}

	private void getAllWidgets() {
		ImageButton backButton = (ImageButton)this.findViewById(R.id.nav_title_imagebtn_back);
		backButton.setOnClickListener(this);
		TextView titleV = (TextView)this.findViewById(R.id.nav_title_title_text);
		titleV.setText("审批流程");

		frameLayoutNoDataTip = (FrameLayout)findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView)findViewById(R.id.listview_no_data_textview_tip);

		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);

		// Pull-down updates the last-updated label and reloads; pull-up only updates the label.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				// 刷新
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});

		// The context menu is registered on the inner ListView, not on the pull-to-refresh
		// wrapper.
		ListView listView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(listView);

		// The adapter reads rows straight from mIndex, so notifyDataSetChanged after parseList is
		// enough to redraw.
		mAdapter = new UABillAllApproveInfoAdapter(this, mIndex);
		listView.setAdapter(mAdapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ua_activity_common_list_without_navi);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			billItem = (UABillItem)bundle.getSerializable("billItem");
		}

		// Order matters: the model is created before the widgets that use it, and refreshing
		// starts last, once the refresh listener is attached.
		initialData();

		getAllWidgets();
		
		mPullRefreshListView.forceRefreshing();
	}

	@Override
	public void onClick(View v) {
	    // Fast repeated taps are ignored; the back button is the only view handled here.
	    if(FastClickUtil.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
        case R.id.nav_title_imagebtn_back:
            finish();
            break;
        default:
            break;
        }
	}

}
