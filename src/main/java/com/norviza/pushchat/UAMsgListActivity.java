/*
 * Shows a pull-to-refresh list of messages fetched page by page from a web service, with an
 * empty-state tip laid over the list. onCreate reads an optional title from the launching intent,
 * creates mIndex, wires the widgets, then either shows what mIndex already holds or forces a
 * refresh. Pull-down, pull-up and reaching the last row all lead to loadDataFromNet. They differ
 * only in whether mIndex.isForceRefreshFirstPage asks for page tag "0" or for the next tag. The
 * response handler parses into mIndex, whose item list the adapter shares, then updates the empty
 * tip and switches the pull mode by whether more pages remain.
 */
package com.norviza.pushchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.parser.UAMsgListIndex;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.view.UAMsgListAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMsgListActivity extends UABaseActivity implements View.OnClickListener{

	/**
	 * Taken from the "subjectTitle" intent extra; stays null when there are no extras, so it goes
	 * through Constants.VALID_STRING before display.
	 */
	private String 			subjectTitle;
	private TextView 					tvNoDataTip;
	private FrameLayout 				frameLayoutNoDataTip;
	private PullToRefreshListView 		mPullRefreshListView;
	private UAMsgListAdapter 				mAdapter;
	/**
	 * Holds the items, page tag, last update date and the isForceRefreshFirstPage and
	 * isFromNetSuccess flags; its item list is the one given to the adapter, so parseList results
	 * appear after notifyDataSetChanged.
	 */
	private UAMsgListIndex				mIndex;
	
	/**
	 * The overlay shows only for an empty list, and its text depends on the last request: an empty
	 * successful result gives the no-data text, a failed one gives the network-error text.
	 */
	private void refreshNoDataTip(){
		if(mIndex.getItems().size() == 0){
			frameLayoutNoDataTip.setVisibility(View.VISIBLE);
			if(mIndex.isFromNetSuccess == true){//网络没有异常
				tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
			}else {
				tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
			}
		}else {
			frameLayoutNoDataTip.setVisibility(View.GONE);
		}
	}
	
	private void doHttpPullDownToRefresh(){
		// With this flag set, loadDataFromNet sends pageTag "0" and so asks for the first page
		// again.
		mIndex.isForceRefreshFirstPage = true;
		loadDataFromNet();
	}
	/**
	 * Guards against overlapping load-more requests, because both pull-up and the
	 * last-item-visible listener call doHttpPullUpToGetMore; both callbacks in loadDataFromNet
	 * clear it.
	 */
	private boolean isLoadingMore = false;

	private void doHttpPullUpToGetMore(){
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		mIndex.isForceRefreshFirstPage = false;
		loadDataFromNet();
	}
	
	private void loadDataFromNet(){
		Map<String, String> params = new HashMap<>();
		//model  meeting
		//type 0

		params.put("type", "0");
		params.put("model", "meeting");
		// A refresh sends "0"; otherwise the tag mIndex recorded from the previous parse is sent,
		// so each load-more continues where the last page ended.
		String currentTag = mIndex .isForceRefreshFirstPage? "0":mIndex.getPageTag();
		params.put("pageTag", currentTag);
		HttpUtils_cookie.client.postWeiJson("https://service.example/busi/getoalist/getMessageList", new Gson().toJson(params), new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String arg0) {
				// Cleared first so that every outcome below, including a null body or a parse
				// error, allows the next load-more.
				isLoadingMore = false;
				// A null body counts as a failure; existing items stay and only the tip and the
				// refresh spinner are updated.
				if (arg0 == null)
				{
					mIndex.isFromNetSuccess = false;
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
				}else {
					try
					{
						JSONObject jo = JSONUtils.isValidate(UAMsgListActivity.this,arg0);
						// Success needs a JSON object whose resultcode is present and equals 0 and
						// whose resultdata is present; anything else marks failure but keeps the
						// items already shown.
						if(null != jo && !jo.isNull("resultcode") && jo.getInt("resultcode") == 0 && !jo.isNull("resultdata"))
						{
							mIndex.isFromNetSuccess = true;
							mIndex.parseList(jo.getJSONObject("resultdata"));
							mAdapter.notifyDataSetChanged();
							// Update the LastUpdatedLabel
							mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
						}
						else
						{
							mIndex.isFromNetSuccess = false;
						}
					}
					catch(JSONException e)
					{
						mIndex.isFromNetSuccess = false;
					}
					finally
					{
						// The finally block runs after success, a rejected result and a
						// JSONException alike, so the spinner always stops and the tip matches the
						// list.
						refreshNoDataTip();
						// Call onRefreshComplete when the list has been refreshed.
						mPullRefreshListView.onRefreshComplete();
						// BOTH keeps pull-up available while mIndex reports more pages;
						// PULL_FROM_START turns pull-up off once the last page is in.
						mPullRefreshListView.setMode(mIndex.hasMoreData()?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}                               
			
			@Override
			public void onError(String error) {
				isLoadingMore = false;
				// 网络异常是可能访问失败的其中一种情况，其他如解析异常都可能导致失败。
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData()?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
		
	}
	
	/**
	 * Handles an HttpAcceptCallBack response the same way the anonymous callback in
	 * loadDataFromNet does: same success test, same failure marking, same final tip and mode
	 * update.
	 */
	private class MCallBack extends HttpAcceptCallBack
	{
		@Override
		public void onAcceptData(String response) {
			if (response == null)
			{
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
			}else {
				try
				{
					JSONObject jo = JSONUtils.isValidate(UAMsgListActivity.this,response);
					if(null != jo && !jo.isNull("resultcode") && jo.getInt("resultcode") == 0 && !jo.isNull("resultdata"))
					{
						mIndex.isFromNetSuccess = true;
						mIndex.parseList(jo.getJSONObject("resultdata"));
						mAdapter.notifyDataSetChanged();
						// Update the LastUpdatedLabel
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					}
					else
					{
						mIndex.isFromNetSuccess = false;
					}
				}
				catch(JSONException e)
				{
					mIndex.isFromNetSuccess = false;
				}
				finally
				{
					refreshNoDataTip();
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(mIndex.hasMoreData()?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}

	private void initialData(){
		// Must run before getAllWidgets, which hands mIndex.getItems() to the adapter and reads
		// the last update date in its listeners.
		mIndex = new UAMsgListIndex();
	}
	
	private void getAllWidgets(){
		
		// nav bar
		ImageButton nav_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		nav_back.setOnClickListener(this);
		
		TextView tv = (TextView) findViewById(R.id.nav_title_title_text);
		tv.setText(Constants.VALID_STRING(subjectTitle));
		
		frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);
		
		// Get PullRefreshListView and bind listView
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refreshes the "last updated" label from mIndex before the request starts.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullUpToGetMore();
			}
		});
		
		// On Item Click
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		// set OnLastItemVisibleListener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Fetches the next page only when mIndex reports more and no refresh is running,
				// so scrolling to the bottom during a pull-down starts no second request.
				if(mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()){ 
					doHttpPullUpToGetMore();
				}
			}
		});
		
		ListView listView = mPullRefreshListView.getRefreshableView();
		
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(listView);
		
		// The adapter shares mIndex's item list, so parseList changes appear after
		// notifyDataSetChanged without giving the adapter a new list.
		mAdapter = new UAMsgListAdapter(this,mIndex.getItems());
		listView.setAdapter(mAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, and setFeatureInt, which
		// sets the custom title layout, comes after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ua_activity_common_list_without_navi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

		// intent data
		Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	if(null != bundle)
    	{
    		subjectTitle 		= bundle.getString("subjectTitle");
    	}

		// init and get all widgets, bind listeners
		initialData();
		getAllWidgets();
		
		// load data
		// if last update date can not match, force refreshing whether the data is empty or not.
		// if match though, it will refresh later when scroll down to the end of list.
		if(mIndex.getLastUpdateDate() != null && mIndex.getItems().size() > 0 && System.currentTimeMillis()-mIndex.getLastUpdateDate().getTime() < 180000L)
		{
			// Update the LastUpdatedLabel
			mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
			// This branch is taken only when mIndex already has items and was updated less than
			// 180000 ms (three minutes) ago; for example, an update two minutes old gives 120000,
			// under the limit, so no request is made.
			mPullRefreshListView.setMode(mIndex.hasMoreData()?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
		}
		else
		{
			// In every other case, such as no date, an empty list or stale data, the list is put
			// straight into its refreshing state.
			mPullRefreshListView.forceRefreshing();
		}
		

	}    
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onClick(View arg0) {

		// Rapid repeated taps are dropped before the view id is checked.
		if(FastClickUtil.isFastDoubleClick()) return; 
		
		// 处理导航栏的事件
		switch (arg0.getId()) {
		case R.id.nav_title_imagebtn_back:
			finish();
			break;
		}
}
	


	
	
}
