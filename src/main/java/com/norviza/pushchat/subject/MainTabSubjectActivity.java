/*
 * Shows a pull-to-refresh list of data modules backed by a UATabSubjectIndex model, with a popup
 * menu that opens the scan, shake, search and card screens. onCreate builds the model and
 * registers a receiver for logout and login broadcasts. onCreateView wires the widgets and decides
 * whether to reload, and onResume forces a refresh on every resume after the first. A pull-down
 * requests page tag "0", while a pull-up or reaching the last item requests the model's stored
 * tag, guarded by isLoadingMore. A valid response is parsed into the model, the adapter is
 * notified, and the red-dot total is saved and broadcast; while the fragment is attached, every
 * outcome then updates the empty-state tip and the list mode.
 */
package com.norviza.pushchat.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.subject.data.UATabSubjectIndex;
import com.norviza.pushchat.subject.view.UAMainTabSubjectAdapter;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.GlobalUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabSubjectActivity extends UABaseFragment implements OnClickListener{
	private final String TAG = "MainTabSubjectActivity";
	private ImageView iv_add;
	/**
	 * Set in onCreate and cleared by the first onResume, so that first resume does not force a
	 * second load after onCreateView has already decided.
	 */
	private boolean isInitial=false;

	/**
	 * Shared model: the adapter reads it, and both network callbacks write the parsed items, page
	 * tag, last update date and the isFromNetSuccess and isForceRefreshFirstPage flags.
	 */
	private UATabSubjectIndex	  	mIndex;

	private PullToRefreshListView 	mPullRefreshListView;
	private UAMainTabSubjectAdapter mAdapter;

	private FrameLayout				frameLayoutNoDataTip;
	private TextView				tvNoDataTip;

	/**
	 * Registered in onCreate and unregistered in onDestroy on the same activity.
	 */
	private MyBroadcastReciver		mBroadCastReciver;
	
	private PopupWindow mPopupWindow;


	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Logout empties the list locally with no request, while login puts the list into its
			// refreshing state.
			if(intent.getAction().equals("kBroadcast_Logout_Current_User")){
				mIndex.clearCurrentItems();
				mAdapter.notifyDataSetChanged();
			}else if(intent.getAction().equals("kBroadcast_Login_New_User")){
				mPullRefreshListView.forceRefreshing();
			}
		}
	}

	/**
	 * Callback for the SOAP path in loadDataFromNetOld; it repeats the HTTP success handling but
	 * does not check getActivity() for null.
	 */
	private class MCallBack extends HttpAcceptCallBack{
		@Override
		public void onAcceptData(String data) {
			if(data == null) {
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				return;
			}

			try {
				JSONObject aObject=JSONUtils.isValidate(getActivity(), data);
				// All four conditions must hold. For example, {"resultcode":1,"resultdata":{...}}
				// fails, so the model is left untouched and isFromNetSuccess becomes false.
				if(aObject != null && !aObject.isNull("resultcode") && aObject.getInt("resultcode")==0 && !aObject.isNull("resultdata")) {
					mIndex.isFromNetSuccess = true;
					mIndex.parseList(aObject.getJSONObject("resultdata"));
					
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					
					// The total is stored under a preference file and key of the same name, and
					// the broadcast that follows tells receivers of that action to read it.
					int totalReddotnum = mIndex.totalReddotnum();
					SharedPreferences sp = getActivity().getSharedPreferences("UA_PREF_TabReddotnum_Subject", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putInt("UA_PREF_TabReddotnum_Subject", totalReddotnum);
					edit.commit();
					
					Intent intent = new Intent();
					intent.setAction("kBroadcast_TabSubject_Reddotnum");
					getActivity().sendBroadcast(intent);
				} else {
					mIndex.isFromNetSuccess = false;
				}
			} catch (JSONException e) {
				mIndex.isFromNetSuccess = false;
			} finally {
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
			}
			// Notifies the adapter again and repeats the completion and mode steps after the
			// finally block.
			refreshDataShown();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);			
		}
	}


	private void doHttpPullDownToRefresh() {
		// Makes loadDataFromNet send pageTag "0" instead of the model's stored tag.
		mIndex.isForceRefreshFirstPage = true;	
		loadDataFromNet();
	}

	/**
	 * Guards pull-up loads only and is cleared in both HTTP callbacks; pull-down neither checks
	 * nor sets it.
	 */
	private boolean isLoadingMore = false;

	private void doHttpPullUpToGetMore() {
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		mIndex.isForceRefreshFirstPage = false;
		loadDataFromNet();
	}

	private void loadDataFromNet(){
		Map<String, String> map = new HashMap<>();
		// A first page or pull-down sends "0", and a later page sends whatever tag the last
		// parseList left in the model.
		map.put("pageTag",mIndex.isForceRefreshFirstPage?"0":mIndex.getPageTag());
		// The body is a JSON object holding only pageTag, sent through the cookie-keeping client.
		HttpUtils_cookie.client.postWeiJson("https://mobile.example/busi/mobile/getDataModulesDatas", new Gson().toJson(map), new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String json) {
				// Cleared before the detach check, so a response arriving after detachment does
				// not block later pull-ups.
				isLoadingMore = false;
				// Later steps need the activity for preferences and broadcasts, so a detached
				// fragment stops here.
				if(getActivity() == null) {
					return;
				}
				if(json == null) {
					mIndex.isFromNetSuccess = false;
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					return;
				}

				try {
					JSONObject aObject=JSONUtils.isValidate(getActivity(), json);
					if(aObject != null && !aObject.isNull("resultcode") && aObject.getInt("resultcode")==0 && !aObject.isNull("resultdata")) {
						mIndex.isFromNetSuccess = true;
						mIndex.parseList(aObject.getJSONObject("resultdata"));

						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));

						int totalReddotnum = mIndex.totalReddotnum();
						SharedPreferences sp = getActivity().getSharedPreferences("UA_PREF_TabReddotnum_Subject", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt("UA_PREF_TabReddotnum_Subject", totalReddotnum);
						edit.commit();

						Intent intent = new Intent();
						intent.setAction("kBroadcast_TabSubject_Reddotnum");
						getActivity().sendBroadcast(intent);
					} else {
						mIndex.isFromNetSuccess = false;
					}
				} catch (JSONException e) {
					mIndex.isFromNetSuccess = false;
				} finally {
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
				}
				refreshDataShown();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);			
			}

			// Marks the load as failed so an empty list shows the network-error text; items
			// already loaded stay.
			@Override
			public void onError(String json) {
				super.onError(json);
				isLoadingMore = false;
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
			}
		});
	}

	/**
	 * SOAP variant of the load. When mService is null it only calls setCurrentConnService and
	 * sends nothing, so a caller has to retry.
	 */
	private void loadDataFromNetOld() {
		String func = "/uapws/service/nc.itf.bjcj.uappws.IDataModulesWS";
		Bundle map = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
		map.putString("pageTag", mIndex.isForceRefreshFirstPage?"0":mIndex.getPageTag());
		if (mService != null) {
			String soap=UASoapHelper.getSoapMessage_ForDataModules(map);
			mService.doConnSoapServer(func, soap, new MCallBack());
		} else {
			setCurrentConnService();
		}		
	}

	private void refreshDataShown() {
		mAdapter.notifyDataSetChanged();
		refreshNoDataTip();
	}

	private void refreshNoDataTip() {
		try {
			// The list counts as empty when the model is null, its items are null, or it has zero
			// items.
			if(mIndex == null || mIndex.getItems() == null || mIndex.getItems().size() == 0) {
				frameLayoutNoDataTip.setVisibility(View.VISIBLE);
				// Chooses between the "no data" and "network error" texts using the flag set by
				// the last response.
				if (mIndex.isFromNetSuccess) {
					tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
				} else {
					tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
				}
			} else {
				frameLayoutNoDataTip.setVisibility(View.GONE);
			}
		} catch (Exception e) {}
	}

	private void whetherReloadDataFromNet(boolean forceRefresh) {
		if (forceRefresh) {
			mPullRefreshListView.forceRefreshing();
		} else {
			// 180000000 ms is 50 hours. The method reloads when the list was never loaded, is
			// empty, or is at least 50 hours old; data loaded 2 hours ago with items only restores
			// the label and mode.
			if(mIndex.getLastUpdateDate() == null || mIndex.getItems().size() <= 0 
					|| (System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime()) >= 180000000L) {
				mPullRefreshListView.forceRefreshing();
			} else {
				mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				// BOTH enables pull-up paging only while the model reports more data.
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
			}
		}

	}

	private void initialData() {
		mIndex = new UATabSubjectIndex();
	}

	private void getAllWidgets(View aView) {
		((ImageButton) aView.findViewById(R.id.nav_title_imagebtn_back)).setVisibility(View.GONE);
		iv_add = (ImageView)aView.findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setOnClickListener(this);
		((TextView)aView.findViewById(R.id.nav_title_title_text)).setText("发现");
		((Button)aView.findViewById(R.id.nav_title_btn_right)).setVisibility(View.GONE);

		frameLayoutNoDataTip = (FrameLayout) aView.findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) aView.findViewById(R.id.listview_no_data_textview_tip);

		mPullRefreshListView = (PullToRefreshListView) aView.findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the time of the last successful update while the request runs.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullUpToGetMore();
			}			
		});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Auto-loading is skipped when there is no more data or a refresh is already
				// running; doHttpPullUpToGetMore also skips when a load is in progress.
				if(mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
					doHttpPullUpToGetMore();
				}
			}
		});

		ListView aListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(aListView);	
		// The adapter holds the same mIndex instance, so parsed data appears after
		// notifyDataSetChanged without handing the adapter new data.
		mAdapter = new UAMainTabSubjectAdapter(getActivity(), mIndex);
		aListView.setAdapter(mAdapter);
	}

	private void showpopwindow() {
		// A new popup is built on each tap, and mPopupWindow refers to the latest one, which the
		// menu clicks dismiss.
		mPopupWindow = new PopupWindow(getActivity()); 
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add, null);
        LinearLayout linear_search = (LinearLayout) view.findViewById(R.id.linear_search);
        LinearLayout linear_scan = (LinearLayout) view.findViewById(R.id.linear_scan);
        LinearLayout linear_qr = (LinearLayout) view.findViewById(R.id.linear_qr);
        LinearLayout linear_card = (LinearLayout) view.findViewById(R.id.linear_card);
        linear_scan.setOnClickListener(this);
        linear_qr.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        linear_card.setOnClickListener(this);
        
		mPopupWindow.setContentView(view);
		// Sizes and the -280 x offset are raw pixels, not density-independent units.
		mPopupWindow.setWidth(360);
		mPopupWindow.setHeight(500);
		// A non-null background together with outside touch lets taps outside the popup dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener
		// restores 1.
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		
		mPopupWindow.showAsDropDown(iv_add, -280, 0);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	
	}
	@Override
	public void onClick(View v) {
		// ignore rapid repeated clicks
		if(FastClickUtil.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.linear_scan:
			startActivity(new Intent(getActivity(),QRcodeActivity.class));
			// Menu rows exist only inside a shown popup, so mPopupWindow is set whenever these
			// cases run.
			mPopupWindow.dismiss();
			break;
		case R.id.linear_qr:
			startActivity(new Intent(getActivity(),ShakeActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.linear_search:
			startActivity(new Intent(getActivity(),SearchTypeActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.linear_card:
			startActivity(new Intent(getActivity(),MyCardActivity.class));
			mPopupWindow.dismiss();
			break;
		case R.id.iv_add:
			showpopwindow();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GLog.d(TAG, "onCreateView()");
		View aView = inflater.inflate(R.layout.ua_activity_maintab_subject,null,false);
		getAllWidgets(aView);
		// Loads only when the model is empty or stale; later resumes force a load in onResume.
		whetherReloadDataFromNet(false);
		return aView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.d(TAG, "onCreate()");
		isInitial = true;

		initialData();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kBroadcast_Logout_Current_User");
		intentFilter.addAction("kBroadcast_Login_New_User");
		mBroadCastReciver = new MyBroadcastReciver();
		getActivity().registerReceiver(mBroadCastReciver, intentFilter);
	}

	@Override
	public void onResume() {
		GLog.d(TAG, "onResume()");
		super.onResume();

		// Skips the first resume after onCreate because onCreateView already ran the reload check.
		if (isInitial) {
			isInitial = false;
		} else {
			whetherReloadDataFromNet(true);
		}
	}

	@Override
	public void onDestroy() {
		GLog.d(TAG, "onDestroy()");

		// Unregisters the receiver registered in onCreate before the base class tears down.
		getActivity().unregisterReceiver(mBroadCastReciver);
		super.onDestroy();
	}
}
