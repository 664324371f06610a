/*
 * Shows a pull-to-refresh, paged list of meeting notices loaded over HTTP and opens a detail
 * screen for a tapped notice. The "isSearch" launch extra picks the mode: "Y" adds a keyword box
 * and a start/end date range, anything else queries from a fixed start date through today. Pull
 * gestures, reaching the last row and the search controls all lead to loadDataFromNet. Its
 * callback parses the reply into mIndex, refreshes the adapter and the empty-list tip, and turns
 * pull-up paging on or off. mIndex is shared by the adapter and every callback, so initialData
 * must run before getAllWidgets, which builds the adapter over mIndex.getItems().
 */
package com.norviza.pushchat.meetings;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.UAGlobalBillDetailBaseActivity;
import com.norviza.pushchat.marketing.CustomDatePickerMK;
import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.meetings.data.UAMeetingsNotiListIndex;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.meetings.view.UAMeetingNotiListAdapter;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMeetingsNotiListActivity  extends UABaseActivity implements View.OnClickListener{
	/**
	 * 下拉刷新的listView
	 */
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Title read from the launch extras and shown in the custom title bar; Constants.VALID_STRING
	 * is applied to it there.
	 */
	private String subjectTitle;

	private FrameLayout frameLayoutNoDataTip;
	private TextView tvNoDataTip;

	/**
	 * listAdapter, 将数据与listView绑定起来
	 */
	private UAMeetingNotiListAdapter mAdapter;


	private ImageView iv_add;
	private PopupWindow mPopupWindow;
	private ClearEditText filter_edit;
	/**
	 * Read once in onCreate and compared with "Y" in onCreate, getAllWidgets and loadDataFromNet;
	 * in search mode the search-only widgets such as filter_edit are looked up.
	 */
	private String isSearch;

	//选择时间--------------------
	private TextView tvStartTime, tvEndTime, tvShowTime;
	private LinearLayout llTvShow, llShowTime;
	/**
	 * 界面数据索引
	 */
	private UAMeetingsNotiListIndex mIndex;
	/**
	 * Date strings sent as "startdate" and "enddate" only in search mode; the range presets and
	 * the date pickers overwrite them.
	 */
	private String sTime = "", eTime = "";
	/**
	 * Set when a next-page request starts and cleared in both HTTP callbacks, so two next-page
	 * requests never overlap.
	 */
	private boolean isLoadingMore = false;
	/**
	 * 刷新view, 根据网络返回的数据来决定当前layout显示为错误ui 或者无数据ui
	 */
	private void refreshNoDataTip(){
		// An empty list shows the tip frame, worded by whether the last request succeeded; any
		// item hides it.
		if(mIndex.getItems().size()==0){
			frameLayoutNoDataTip.setVisibility(View.VISIBLE);
			if(mIndex.isFromNetSuccess){
				tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
			}else{
				tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
			}
		}else{
			frameLayoutNoDataTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isSearch = getIntent().getStringExtra("isSearch");
		//自定义界面
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature requested just above has to be in place before setContentView;
		// the layout chosen next by isSearch replaces the content set here.
		setContentView(R.layout.ua_activity_common_list_without_navi);
		if (isSearch.equals("Y")) {
			setContentView(R.layout.ua_activity_common_list_without_navi_search);
		} else {
			setContentView(R.layout.ua_activity_common_list_without_navi);
		}
		// Fills the custom title area with the shared title layout; the back button and title text
		// looked up in getAllWidgets come from it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			subjectTitle = bundle.getString("subjectTitle");
		}

		// mIndex has to exist before getAllWidgets hands its item list to the adapter.
		initialData();
		getAllWidgets();
		mPullRefreshListView.forceRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 处理下拉刷新到网络事件
	 */
	private void doHttpPullDownToRefresh(){
		// Makes the next request ask for page tag "0" so the list restarts from its first page.
		mIndex.isForceRefreshFirstPage = true;
		loadDataFromNet();
	}
	/**
	 * 处理上拉获取更多到网络事件
	 */
	private void doHttpPullUpToGetMore(){
		// A pull-up and the last-item-visible listener can both fire for the same scroll, so a
		// second call is dropped while one is pending.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		mIndex.isForceRefreshFirstPage = false;
		loadDataFromNet();
	}

	/**
	 * 加载网络数据
	 */
	private void loadDataFromNet(){
		Map<String, Object> mapTo = new HashMap<>();
		mapTo.put("type", "0");
		mapTo.put("model","meeting");
		mapTo.put("method", "getMeetingNotices");
		// "0" asks for the first page; otherwise the tag stored by mIndex from the previous reply
		// continues paging.
		mapTo.put("pageTag", mIndex.isForceRefreshFirstPage?"0":mIndex.getPageTag());
		/**
		 * 列表，进入传递
		 */
		if (isSearch.equals("Y")) {//查询
			mapTo.put("startdate", sTime);
			mapTo.put("enddate", eTime);
			mapTo.put("conditions", filter_edit.getText().toString());
		} else {//全部
			// Without search the range runs from the fixed "2015-01-01" to today's date, formatted
			// yyyy-MM-dd, and the keyword is empty.
			String dateTo = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
			mapTo.put("startdate", "2015-01-01");
			mapTo.put("enddate", dateTo);
			mapTo.put("conditions", "");
		}

		UAApplication.isHuiYiTZ = 1;//会议通知
		HttpUtils_cookie.client.postWeiJson("https://api.example/busi/getoalist/meeting/getMeetingNotices",
				new Gson().toJson(mapTo), new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String result) {
				// Cleared first so a failed or empty reply still lets the next page be requested.
				isLoadingMore = false;
				// A null body counts as a failure; only the tip and the refresh spinner are
				// updated, and the pull mode is left as it was.
				if (result == null) {
					mIndex.isFromNetSuccess = false;
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				try {
					JSONObject root = JSONUtils.isValidate(UAMeetingsNotiListActivity.this, result);
					// Success requires a parsed root with a "resultcode" of exactly 0 and a
					// non-null "resultdata"; any other reply only marks the load as failed.
					if(root==null||root.isNull("resultcode")||root.getInt("resultcode")!=0||root.isNull("resultdata")){
						mIndex.isFromNetSuccess = false;
					}else{
						mIndex.isFromNetSuccess = true;
						JSONObject object = root.getJSONObject("resultdata");
						// mIndex merges or replaces its items according to
						// isForceRefreshFirstPage; the adapter holds the same list, so notifying
						// it is enough to redraw.
						mIndex.parseList(object);
						//加载adapter
						mAdapter.notifyDataSetChanged();

					    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					}
				} catch (JSONException e) {
					// A malformed field is treated like a failed request, and the finally block
					// still updates the view.
					mIndex.isFromNetSuccess = false;
				} finally {
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();

					// Pull-up is allowed only while mIndex reports more pages; otherwise only
					// pull-down refresh stays available.
					mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onError(String error) {
				// A network error marks the load as failed, so an empty list shows the error tip.
				isLoadingMore = false;
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				// The error path ends like a reply: it stops the spinner and resets the pull mode
				// from whatever mIndex already holds.
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			}
		});
	}


	/**
	 * Builds a new menu popup on each call, so the mPopupWindow field always refers to the latest
	 * one, which onClick dismisses after a menu entry is chosen.
	 */
	private void showpopwindow() {
		mPopupWindow = new PopupWindow(UAMeetingsNotiListActivity.this);
		View view = LayoutInflater.from(UAMeetingsNotiListActivity.this).inflate(R.layout.pop_add, null);
		LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.linear_search);
		LinearLayout llScan = (LinearLayout) view.findViewById(R.id.linear_scan);
		LinearLayout llScanQR = (LinearLayout) view.findViewById(R.id.linear_qr);
		LinearLayout llCard = (LinearLayout)view.findViewById(R.id.linear_card);
		llScan.setOnClickListener(this);
		llScanQR.setOnClickListener(this);
		llSearch.setOnClickListener(this);
		llCard.setOnClickListener(this);

		mPopupWindow.setContentView(view);
		// 设置SelectPicPopupWindow的View
		mPopupWindow.setWidth(360);
		// 设置SelectPicPopupWindow弹出窗体的宽
		mPopupWindow.setHeight(500);
		// 设置SelectPicPopupWindow弹出窗体的高
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		// The activity window is dimmed while the popup is open; the dismiss listener sets alpha
		// back to 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// 显示窗口
		mPopupWindow.showAsDropDown(iv_add, -280, 0);
		//设置退出监听，在监听中取消窗口背景透明
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initialData(){
		//数据源索引
		mIndex = new UAMeetingsNotiListIndex();
	}

	/**
	 * 获得widget
	 */
	private void getAllWidgets(){
		// The add button is wired in both modes, but only the non-search branch makes it visible
		// here.
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		// The search widgets exist only in the search layout, so they are looked up only when
		// isSearch is "Y".
		if (isSearch.equals("Y")) {
			filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
			Button btSearch = (Button) findViewById(R.id.btSearch);
			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPullRefreshListView.forceRefreshing();
				}
			});
			filter_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the keyword, or leaving only spaces, reloads the list at once
					// without pressing the search button.
					if (s.toString().trim().equals("")) {
						mPullRefreshListView.forceRefreshing();
					}
				}
			});
			tvStartTime = (TextView) findViewById(R.id.tvStartTime);
			tvEndTime = (TextView) findViewById(R.id.tvEndTime);
			String timeEnd = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			tvStartTime.setText(TimeUtils.getDateByDay(7));//一周显示
			// The first search range starts at TimeUtils.getDateByDay(7) and ends today; the label
			// and sTime/eTime are set together so the shown range matches the sent one.
			sTime = TimeUtils.getDateByDay(7);
			String dateTo = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			tvEndTime.setText(dateTo);
			eTime = dateTo;
			// The start picker's earliest date is 2000-01-01.
			tvStartTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMonthPop(tvStartTime, "2000-01-01");
				}
			});
			// The end picker's earliest date is the start date currently shown, so the end cannot
			// be picked before the start.
			tvEndTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMonthPop(tvEndTime, tvStartTime.getText().toString().trim());
				}
			});
			tvShowTime = (TextView) findViewById(R.id.tvShowTime);
			llTvShow = (LinearLayout) findViewById(R.id.llTvShow);
			llShowTime = (LinearLayout) findViewById(R.id.llShowTime);
			ImageView iVSelectTime = (ImageView) findViewById(R.id.iVSelectTime);
			// The range summary and its icon open the same preset menu.
			llTvShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelect();
				}
			});
			iVSelectTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelect();
				}
			});

		} else {
			iv_add.setVisibility(View.VISIBLE);
		}
		ImageButton nav_title_imagebtn_back = (ImageButton)findViewById(R.id.nav_title_imagebtn_back);
		nav_title_imagebtn_back.setOnClickListener(this);
		TextView nav_title_textview = (TextView)findViewById(R.id.nav_title_title_text);
		nav_title_textview.setText(Constants.VALID_STRING(subjectTitle));

		//没有数据提示
		frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
		//下拉刷新事件监听类
		mPullRefreshListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新监听
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the time of the last successful load before the new request starts.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullDownToRefresh();
			}

			/**
			 * 上拉刷新监听
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullUpToGetMore();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到详情
				int indexpos = position-1;
				// The list position is shifted down by one before indexing, so position 1 opens
				// the first item; the range check drops position 0 and any tap past the end.
				if(mIndex.getItems()!=null&&indexpos>=0&&indexpos<mIndex.getItems().size()){
					UAMeetingsListItem item = mIndex.getItems().get(indexpos);
					if(item!=null){
						Intent intent = new Intent(UAMeetingsNotiListActivity.this, UAGlobalBillDetailBaseActivity.class);
						intent.putExtra("headerType",2);
						intent.putExtra("billId", Constants.VALID_STRING(item.getBillid()));
						intent.putExtra("billTypeCode",Constants.VALID_STRING(item.getPk_billtypecode()));
						intent.putExtra("headerListItem", item);
						startActivity(intent);
					}
				}
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
				// Reaching the bottom loads the next page on its own, but not while a refresh is
				// running.
				if(mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()){
					doHttpPullUpToGetMore();
				}

            }
        });
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		//listview 加入contentMenu
		registerForContextMenu(actualListView);
		// Need to use the Actual ListView when registering for Context Menu
		//加载adapter
		mAdapter = new UAMeetingNotiListAdapter(UAMeetingsNotiListActivity.this, mIndex.getItems());

		// The adapter is attached to the inner ListView that the pull-to-refresh wrapper holds.
		actualListView.setAdapter(mAdapter);
	}

	/**
	 * Each preset sets sTime and the start label together, switches back to the summary row,
	 * closes the menu and reloads; the custom entry instead shows the two date fields and waits
	 * for the pickers.
	 */
	private void showSelect() {
		final PopupWindow popWindow = new PopupWindow(UAMeetingsNotiListActivity.this);
		View view1 = LayoutInflater.from(UAMeetingsNotiListActivity.this).inflate(R.layout.pop_show_select, null);
		TextView tvZhou = (TextView) view1.findViewById(R.id.tvYue3);
		TextView tvMonth = (TextView) view1.findViewById(R.id.tvYue6);
		// The view ids do not match the variable names: the view held in tvYear sets one week,
		// tvZhou three months and tvMonth six months.
		TextView tvYear = (TextView) view1.findViewById(R.id.tvZhou);
		tvYear.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime.setText("近一周内");
				sTime = TimeUtils.getDateByDay(7);
				tvStartTime.setText(TimeUtils.getDateByDay(7));
				popWindow.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		final TextView tvNowMonth = (TextView) view1.findViewById(R.id.tvYueTime);//自定义时间
		tvZhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime.setText("三个月内");
				sTime = TimeUtils.getDateByMonth(3);
				tvStartTime.setText(TimeUtils.getDateByMonth(3));
				popWindow.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		tvMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime.setText("六个月内");
				sTime = TimeUtils.getDateByMonth(6);
				tvStartTime.setText(TimeUtils.getDateByMonth(6));
				popWindow.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		// The custom range does not reload; the new dates are sent with the next search or
		// refresh.
		tvNowMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llTvShow.setVisibility(View.GONE);
				llShowTime.setVisibility(View.VISIBLE);
				popWindow.dismiss();
			}
		});
		popWindow.setContentView(view1);
		// 设置SelectPicPopupWindow的View
		popWindow.setWidth(700);
		// 设置SelectPicPopupWindow弹出窗体的宽
		popWindow.setBackgroundDrawable(new ColorDrawable(11111111));
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// 显示窗口
		if (Build.VERSION.SDK_INT >= 19) {
			// The four-argument showAsDropDown with a gravity value exists only from API 19.
			popWindow.showAsDropDown(tvShowTime, 1, 0, 0);
		}
		//设置退出监听，在监听中取消窗口背景透明
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil judges too close together are ignored for every view routed
		// here.
		if (FastClickUtil.isFastDoubleClick())return;
		switch (v.getId()) {
			case R.id.iv_add:
				showpopwindow();
				break;
			case R.id.linear_scan:
				startActivity(new Intent(UAMeetingsNotiListActivity.this, QRcodeActivity.class));
				// The popup entries can only be tapped while the popup is shown, so mPopupWindow
				// has been set by showpopwindow by then.
				mPopupWindow.dismiss();
				break;
			case R.id.linear_search:
				startActivity(new Intent(UAMeetingsNotiListActivity.this, SearchTypeActivity.class));
				mPopupWindow.dismiss();
				break;
			case R.id.linear_qr:
				startActivity(new Intent(UAMeetingsNotiListActivity.this, ShakeActivity.class));
				mPopupWindow.dismiss();
				break;
			case R.id.linear_card:
				startActivity(new Intent(UAMeetingsNotiListActivity.this, MyCardActivity.class));
				mPopupWindow.dismiss();
				break;
			case R.id.nav_title_imagebtn_back:
				this.finish();
				break;
			default:
				break;
		}
	}
	//自定义时间选择器
	private void showMonthPop(final TextView textView, String lastTime) {
		// The picker's selectable span runs from lastTime up to now and opens at the date shown in
		// the tapped field.
		long lastLong = DateFormatUtilsMK.str2Long(lastTime, false);
		long nowLong = new Date().getTime();
		String nowMonth = textView.getText().toString().trim();
		 // 上次选择的时间
		 CustomDatePickerMK custom = new CustomDatePickerMK(this, new CustomDatePickerMK.Callback() {
			@Override
			public void onTimeSelected(long timestamp) {
				// Only a new start date is checked against the current end date; a new end date is
				// stored as chosen.
				if (textView == tvStartTime) {
					// A compare result below 2 rejects the chosen start date with a toast, and
					// sTime and its label stay as they were.
					if (TimeUtils.timeCompare(DateFormatUtilsMK.long2Str(timestamp, true), eTime) < 2) {
						ToastUtil.showToast(UAMeetingsNotiListActivity.this, "开始时间必须小于结束时间");
					} else {
						sTime = DateFormatUtilsMK.long2Str(timestamp, true);
						textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
					}
				} else {
					// The stored value uses the true format flag while the label uses false, so
					// the label can differ from the string that is sent.
					eTime = DateFormatUtilsMK.long2Str(timestamp, true);
					textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
				}
			}
		}, lastLong, nowLong);
		// The picker cannot be dismissed by tapping outside; the user has to confirm or cancel.
		custom.setCancelable(false);
		// 不显示时和分
		custom.setCanShowPreciseTime(false);
		// 不允许循环滚动
		custom.setScrollLoop(false);
		// 不允许滚动动画
		custom.setCanShowAnim(false);
		custom.show(nowMonth);
	}

	/**
	 * A result handler with the same parsing and view updates as the callback in loadDataFromNet,
	 * except that it never touches isLoadingMore.
	 */
	private class MCallBack extends HttpAcceptCallBack{

		@Override
		public void onAcceptData(String null_resultMessage) {
			// A null message is treated as a failed load; the spinner stops and the pull mode is
			// left as it was.
			if (null_resultMessage == null) {
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			try {
				JSONObject root = JSONUtils.isValidate(UAMeetingsNotiListActivity.this, null_resultMessage);
				if(root==null||root.isNull("resultcode")||root.getInt("resultcode")!=0||root.isNull("resultdata")){
					mIndex.isFromNetSuccess = false;
				}else{
					mIndex.isFromNetSuccess = true;
					JSONObject object = root.getJSONObject("resultdata");
					mIndex.parseList(object);
					//加载adapter
					mAdapter.notifyDataSetChanged();

				    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				}
			} catch (JSONException e) {
				mIndex.isFromNetSuccess = false;
			} finally {
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();

				mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
}
