/*
 * Shows a paged, pull-to-refresh list of bills for one list kind, fetched as JSON over HTTP for a
 * date window ending today. A pull-down resets paging and asks for page one, while a pull-up or
 * reaching the last row asks for the next page through the page tag held in the shared
 * UABillListData. The adapter reads that same object. Each response is parsed into it, then the
 * rows, the empty-state tip and the allowed pull directions are updated. For kind 0 a red-dot
 * count is saved to preferences and broadcast. Approval, login and logout broadcasts either force
 * a reload or clear the list, and a resultcode of 2 on an empty list sends the user back to login.
 */
package com.norviza.pushchat.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.bill.view.UATabBillAdapter;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.model.parser.UABillListData;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.SystemUtil;
import com.norviza.pushchat.utils.TimeUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UATabBillActivity extends UABaseFragment implements
		View.OnClickListener {

	/**
	 * Built over mIndex in getAllWidgets, so it renders whatever mIndex currently holds; every
	 * parse is followed by notifyDataSetChanged to redraw.
	 */
	private UATabBillAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;

	private TextView tvNoDataTip;
	private FrameLayout frameLayoutNoDataTip;

	/**
	 * Holds the items, page tag, force-first-page flag, last update date, resultcode, msg and
	 * success flag. It is created in onCreate, before onCreateView builds the adapter on it.
	 */
	private UABillListData mIndex;
	/**
	 * True from onCreate until the first onResume, so that first resume skips a forced reload:
	 * onCreateView has already called whetherReloadDataFromNet.
	 */
	private boolean isInitial = false;
	/**
	 * Only reset, incremented and logged; the request itself pages through mIndex's pageTag, not
	 * this counter.
	 */
	private int pageIndx = 0;
	/**
	 * Selects the endpoint and the detail extras (0, 2, or any other value). Must be set before
	 * onCreate, because initialData passes it to UABillListData.
	 */
	public int kind;

	/**
	 * The flag makes loadDataFromNet send pageTag "0" instead of mIndex.getPageTag(), so the
	 * server restarts from the first page.
	 */
	private void doHttpPullDownToRefresh() {
		mIndex.isForceRefreshFirstPage = true;
		pageIndx = 0;
		loadDataFromNet();
	}

	/**
	 * Set by a page-up request and cleared in both callbacks of loadDataFromNet, so
	 * onPullUpToRefresh and onLastItemVisible firing together send one request, not two.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Example: two last-row events in quick succession. The first sets the flag and sends the
	 * current page tag; the second returns at once until onSusscess or onError clears the flag.
	 * Pull-down neither checks nor sets it.
	 */
	private void doHttpPullUpToGetMore() {
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		mIndex.isForceRefreshFirstPage = false;
		pageIndx++;
		loadDataFromNet();
	}

	/**
	 * Requests a count for the same date window, stores it under the home red-dot preference key
	 * and broadcasts kBroadcast_TabHome_Reddotnum so listeners re-read it. It runs after kind 0
	 * list responses, which also store mIndex.reddotnum under the same key, so whichever write
	 * runs last wins.
	 */
	private void getBillDatasNum() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String enddate = sdf.format(new Date());
		Map<String, String> map = new HashMap<>();
		map.put("usercode", UAUser.user().getItem().getUserCode());
		map.put("startdate", TimeUtils.getDateByMonth(6));
		map.put("enddate", enddate);
		Gson gson = new Gson();
		String json = gson.toJson(map);
		HttpUtils_cookie.client.postWeiJson("https://ms.approval.example/busi/mobile/getBillDatasNum", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String response) {
				Log.e("getBillDatasNum", response);
				try {
					// A null root skips both branches, leaving mIndex unchanged apart from what
					// the else sets.
					JSONObject jsonroot = JSONUtils.isValidate(getActivity(), response);
					if (jsonroot!= null && !jsonroot.isNull("resultcode")) {
						mIndex.resultcode = jsonroot.getInt("resultcode");
						mIndex.msg = jsonroot.getString("msg");
					}
					if (jsonroot != null && !jsonroot.isNull("resultcode")
							&& jsonroot.getInt("resultcode") == 0
							&& !jsonroot.isNull("resultdata")) {
						JSONObject resultdata = jsonroot.getJSONObject("resultdata");
						// The count arrives as a string; a non-numeric value throws here and lands
						// in the catch below, so the stored count stays as it was.
						int num = Integer.parseInt(resultdata.getString("num"));
						Log.e("num", num+"====");
						SharedPreferences tabindexstore = getActivity()
								.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = tabindexstore.edit();
						editor.putInt("UA_PREF_TabReddotnum_Home", num);
						editor.commit();
						Intent intent = new Intent();
						intent.setAction("kBroadcast_TabHome_Reddotnum");
						getActivity().sendBroadcast(intent);
					}else{
						mIndex.isFromNetSuccess = false;
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Only builds and posts the request; all list, tip and mode updates happen in the callback.
	 * The window is TimeUtils.getDateByMonth(6) to today formatted as yyyy-MM-dd.
	 */
	private void loadDataFromNet() {
		Log.e("pageIndx", pageIndx + "=======");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String enddate = sdf.format(new Date());
		Map<String, String> map = new HashMap<>();
		map.put("os", "android");
		map.put("appVersion", SystemUtil.getAppVersion());
		map.put("usercode", UAUser.user().getItem().getUserCode());
		map.put("startdate", TimeUtils.getDateByMonth(6));
		map.put("enddate", enddate);
		// A forced first page sends "0"; otherwise the tag saved from the last parsed page
		// continues the listing.
		map.put("pageTag", mIndex.isForceRefreshFirstPage ? "0"
				: mIndex.getPageTag());
		map.put("billtypecode", "");
		map.put("conditions", "");
		String url = null;
		// kind 0 and kind 2 each have their own endpoint; every other value, including the 3 used
		// in the item click handler, falls to the last one.
		if (kind == 0) {//待办事宜0
			url = "https://ms.approval.example/busi/mobile/getBillDatas";
		} else if(kind == 2) {//我的已办是2
			url = "https://ms.approval.example/busi/mobile/getHistoryDatas";
		}else{//我的申请
			url = "https://ms.approval.example/busi/mobile/getMyDatas";
		}
		Gson gson = new Gson();
		String json = gson.toJson(map);
		HttpUtils_cookie.client.postWeiJson(url, json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String response) {
				// Cleared first so that the next pull-up can proceed even when the response is
				// null and the method returns early.
				isLoadingMore = false;
				// For kind 0 every response, even a null or failed one, also triggers the separate
				// count request.
				if(kind == 0){
					getBillDatasNum();
				}

				// On a null body only the tip and the spinner are updated; the adapter is not
				// notified and the pull mode is left as it was.
				if (response == null) {
					mIndex.isFromNetSuccess = false;
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					return ;
				}
				try {
					JSONObject jsonroot = JSONUtils.isValidate(getActivity(), response);
					// resultcode and msg are recorded whenever present, even when non-zero, so
					// refreshNoDataTip can react to resultcode 2.
					if (jsonroot!= null && !jsonroot.isNull("resultcode")) {
						mIndex.resultcode = jsonroot.getInt("resultcode");
						mIndex.msg = jsonroot.getString("msg");
					}
					if (jsonroot != null && !jsonroot.isNull("resultcode")
							&& jsonroot.getInt("resultcode") == 0
							&& !jsonroot.isNull("resultdata")) {
						mIndex.isFromNetSuccess = true;
						JSONObject resultdata = jsonroot
								.getJSONObject("resultdata");
						// parseList fills mIndex from resultdata; because the adapter reads the
						// same object, notifyDataSetChanged is enough to show the new rows.
						mIndex.parseList(resultdata);
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
						// The getActivity check covers a reply that arrives after the fragment has
						// left its activity, where the preference write would otherwise fail.
						if(kind == 0 && getActivity() != null){
							int reddotnum = mIndex.reddotnum;
							SharedPreferences tabindexstore = getActivity()
									.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = tabindexstore.edit();
							editor.putInt("UA_PREF_TabReddotnum_Home", reddotnum);
							editor.commit();
							Intent intent = new Intent();
							intent.setAction("kBroadcast_TabHome_Reddotnum");
							getActivity().sendBroadcast(intent);
						}
					}else{
						mIndex.isFromNetSuccess = false;
					}
				} catch (JSONException e) {
					mIndex.isFromNetSuccess = false;
				}
				// Runs after success and failure alike, so the tip reflects isFromNetSuccess and
				// the refresh spinner always stops.
				refreshDataShown();
				mPullRefreshListView.onRefreshComplete();
				// Pull-up is offered only while hasMoreData is true; on the last page the mode
				// drops to PULL_FROM_START and only pull-down remains.
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH: PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onError(String errorMessage) {
				isLoadingMore = false;
				// A transport error keeps the items already in mIndex and marks the load as failed,
				// so an empty list shows the network error tip.
				mIndex.isFromNetSuccess = false;
				refreshDataShown();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
	}

	/**
	 * Builds the same query as a SOAP body from a Bundle. isHistory is "2" for kind 2, "3" plus
	 * isMy "Y" for kind 3, and "1" otherwise. Kind 0 goes to the fuzzy bill-data service and every
	 * other kind to the history service. Without mService it calls setCurrentConnService and sends
	 * nothing.
	 */
	private void loadDataFromNetOld() {
		Bundle bundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
		bundle.putString("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
		Log.e("pageIndx", pageIndx + "=======");
		if (kind == 2) {
			bundle.putString("isHistory", "2");
		}else if(kind == 3) {
			bundle.putString("isHistory", "3");
			bundle.putString("isMy", "Y");
		}else{//待办事宜0
			bundle.putString("isHistory", "1");
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String enddate = sdf.format(new Date());
		bundle.putString("startdate", TimeUtils.getDateByMonth(6));
		bundle.putString("enddate",enddate);
		bundle.putString("conditions", "");

		String bodyContent;
		String service;

		if (kind == 0) {
			bodyContent = UASoapHelper.getSoapMessage_ForIBJCJFuzzyQueryBillDatas(bundle);
			service = "/uapws/service/nc.itf.bjcj.uappws.IBJCJFuzzyQueryBillDatas";
		}else{
			bodyContent = UASoapHelper.getSoapMessage_ForIBJCJFuzzyQueryHistoryDatas(bundle);
			service = "/uapws/service/nc.itf.bjcj.uappws.IBJCJFuzzyQueryHistoryDatas";
		}

		if (mService != null) {
			mService.doConnSoapServer(service, bodyContent, new MCallBack());
		} else {
			setCurrentConnService();
		}
	}

	/**
	 * Handles the SOAP reply with the same parse, red-dot and refresh steps as the HTTP success
	 * callback in loadDataFromNet.
	 */
	private class MCallBack extends HttpAcceptCallBack {

		@Override
		public void onAcceptData(String data) {
			if (data == null) {
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				return ;
			}
			try {
				JSONObject jsonroot = JSONUtils.isValidate(getActivity(), data);
				if (jsonroot!= null && !jsonroot.isNull("resultcode")) {
					mIndex.resultcode = jsonroot.getInt("resultcode");
					mIndex.msg = jsonroot.getString("msg");
				}
				if (jsonroot != null && !jsonroot.isNull("resultcode")
						&& jsonroot.getInt("resultcode") == 0
						&& !jsonroot.isNull("resultdata")) {
					mIndex.isFromNetSuccess = true;
					JSONObject resultdata = jsonroot
							.getJSONObject("resultdata");
					mIndex.parseList(resultdata);
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					if(kind == 0 ){
						int reddotnum = mIndex.reddotnum;
						SharedPreferences tabindexstore = getActivity()
								.getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = tabindexstore.edit();
						editor.putInt("UA_PREF_TabReddotnum_Home", reddotnum);
						editor.commit();
						Intent intent = new Intent();
						intent.setAction("kBroadcast_TabHome_Reddotnum");
						getActivity().sendBroadcast(intent);
					}
				}else{
					mIndex.isFromNetSuccess = false;
				}
			} catch (JSONException e) {
				mIndex.isFromNetSuccess = false;
			}
			refreshDataShown();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
					: PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Redraws the rows first, then decides the tip from the same item count the adapter now shows.
	 */
	private void refreshDataShown() {
		mAdapter.notifyDataSetChanged();
		refreshNoDataTip();
	}

	/**
	 * With an empty list the tip is shown. Its text is the no-data message after a successful
	 * load, the server msg plus a logout through toLogin when resultcode is 2, and the network
	 * error text otherwise. With any items the tip is hidden, even after a failed load; for
	 * example, if page two fails, page one's rows stay visible with no tip.
	 */
	private void refreshNoDataTip() {
		try {
			if (mIndex == null || mIndex.getItems() == null
					|| mIndex.getItems().size() == 0) {
				frameLayoutNoDataTip.setVisibility(View.VISIBLE);
				if (mIndex.isFromNetSuccess == true) {
					tvNoDataTip.setText(getResources().getString(
							R.string.listview_no_data_tip_text));
				} else {
					if (mIndex.resultcode == 2){
						Toast toast = Toast.makeText(getActivity(), mIndex.msg, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						tvNoDataTip.setText(mIndex.msg+",即将退出页面！");
						toLogin();
					}else{
						tvNoDataTip.setText(getResources().getString(
								R.string.network_error_no_data_tip_text));
					}
				}
			} else {
				frameLayoutNoDataTip.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 切换用户
	 */
	private void exit() {
		// 清空储存的Qr码信息
		SharedPreferences qrcodeinfo = getActivity().getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor qredit = qrcodeinfo.edit();
		qredit.putString("qrString", "");
		qredit.putString("username", "");
		qredit.putString("dateString", "");
		qredit.commit();

		//切换用户后清空个人单据缓存
		ObjectSaveUtils.saveObject(getActivity(), "selectUnitList2", null);
		ObjectSaveUtils.saveObject(getActivity(), "selectUnitList1", null);
		ObjectSaveUtils.saveObject(getActivity(), "Wifi", false);
	}

	/**
	 * Clears the QR and cache entries, drops the cached user and deletes the current user's file
	 * root. It then opens login, broadcasts logout and finishes the host activity. This fragment's
	 * own receiver gets that broadcast and empties mIndex.
	 */
	private void toLogin(){
		exit();
		UAUser.clearCacheUser();

		String path = FilePathUtil.rootPathForCurrentUser();
		boolean result = FileHandler.removeFileAtPath(path);
		GLog.d("TAG", "清除用户相关的缓存: " + result);

		startActivity(new Intent(getActivity(), UALoginActivity.class));
		Intent intent = new Intent();
		intent.setAction("kBroadcast_Logout_Current_User");
		getActivity().sendBroadcast(intent);
		getActivity().finish();
	}

	/**
	 * A true argument always forces a refresh. False keeps the current list if it has items and
	 * was updated less than 180 s ago (180L * 1000 ms), restoring only the label and pull mode.
	 * Example: 20 items loaded 100 s ago are kept; after 200 s, forceRefreshing runs.
	 */
	private void whetherReloadDataFromNet(boolean isFirstTime) {
		if (isFirstTime == true) {
			mPullRefreshListView.forceRefreshing();
		} else {
			if (mIndex.getLastUpdateDate() != null
					&& mIndex.getItems().size() > 0
					&& System.currentTimeMillis()
							- mIndex.getLastUpdateDate().getTime() < 180L * 1000) {
				mPullRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.forceRefreshing();
			}
		}
	}

	private void initialData() {
		mIndex = new UABillListData(kind);
	}

	private void getAllWidgets(View sidebarView) {
		frameLayoutNoDataTip = (FrameLayout) sidebarView
				.findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) sidebarView
				.findViewById(R.id.listview_no_data_textview_tip);

		mPullRefreshListView = (PullToRefreshListView) sidebarView
				.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
		// Both pull handlers stamp the last update time on the loading header before starting
		// their request.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										DateUtil.getDateStr(mIndex
												.getLastUpdateDate()));

						doHttpPullDownToRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										DateUtil.getDateStr(mIndex
												.getLastUpdateDate()));
						
						doHttpPullUpToGetMore();
					}
				});

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list position is shifted by 2 before indexing mIndex: position 2
						// opens item 0, and positions below 2 or past the last item are ignored.
						int postionInList = position - 2;
						if (mIndex.getItems() != null && postionInList >= 0
								&& postionInList < mIndex.getItems().size()) {
							UABillItem item = mIndex.getItems()
									.get(postionInList);

							Intent intent = new Intent(getActivity(),
									UADetailBillActivity.class);
							intent.putExtra("billid", item.getBillid());
							intent.putExtra("billtype",
									item.getPk_billtypecode());
							// The detail screen gets isHistory 1, 2 or 3 for kinds 0, 2 and 3; any
							// other kind sends no isHistory extra.
							switch (kind){
								case 0:// 待办事宜
									intent.putExtra("isHistory", 1);
									break;
								case 2:// 我的已办
									intent.putExtra("isHistory", 2);
									break;
								case 3:// 我的申请
									intent.putExtra("isHistory", 3);
									break;
							}

							getActivity().startActivity(intent);
						}
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads the next page automatically when the last row scrolls into view.
						// It is skipped on the last page or while a refresh runs, and
						// isLoadingMore also blocks a duplicate request.
						if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
							doHttpPullUpToGetMore();
						}
					}
				});

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		mAdapter = new UATabBillAdapter(getActivity(), mIndex);
		actualListView.setAdapter(mAdapter);
	}

	private long exitTime = Integer.MIN_VALUE;

	@Override
	public void onClick(View v) {

		if (FastClickUtil.isFastDoubleClick()==true){
			return ;
		}
		v.getId();

	}

	/**
	 * Widgets must be bound before whetherReloadDataFromNet(false), which uses
	 * mPullRefreshListView. The false path lets a view recreated within 180 s of a load reuse the
	 * data instead of fetching again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View fragmentSidebarMenu = inflater.inflate(
				R.layout.ua_activity_common_list_without_navi, null, false);
		getAllWidgets(fragmentSidebarMenu);
		whetherReloadDataFromNet(false);

		return fragmentSidebarMenu;
	}

	/**
	 * mIndex is created here, before onCreateView needs it. The receiver is registered on the host
	 * activity and unregistered in onDestroy, so it lives as long as the fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInitial = true;
		initialData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kBroadcast_ApproveSuccess");
		intentFilter.addAction("kBroadcast_Login_New_User");
		intentFilter.addAction("kBroadcast_Logout_Current_User");
		mBroadCastReciver = new MyBroadcastReciver();
		getActivity().registerReceiver(mBroadCastReciver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The first resume after onCreate is skipped because onCreateView has already decided whether
	 * to load; every later resume forces a refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (isInitial == true) {
			isInitial = false;
		} else {
			whetherReloadDataFromNet(true);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadCastReciver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private MyBroadcastReciver mBroadCastReciver;

	/**
	 * Approval and new-login broadcasts force a reload from the server. Logout only clears the
	 * held items and redraws, without any request.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"kBroadcast_ApproveSuccess")) {
				mPullRefreshListView.forceRefreshing();
			}else if (intent.getAction().equals(
					"kBroadcast_Logout_Current_User")) {
				mIndex.clearCurrentItems();
				mAdapter.notifyDataSetChanged();
			}else if (intent.getAction().equals(
					"kBroadcast_Login_New_User")) {
				mPullRefreshListView.forceRefreshing();
			}
		}
	}
}
