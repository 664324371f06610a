/*
 * Shows a paged news list that is fetched by POST and, when the extra "isSearch" is "Y", filtered
 * by a keyword and a date range. onCreate picks the layout, builds the empty index, wires widgets
 * through getAllWidgets and starts the first load. Pull-down, pull-up, the search button, the
 * preset range popup and clearing the keyword all go to loadDataFromNet. Its callback fills the
 * shared UANewsListIndex and then sets the empty-list tip and the refresh mode. The adapter, the
 * tip and the paging all read that same index.
 */
package com.norviza.pushchat.subject;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.marketing.CustomDatePickerMK;
import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.subject.data.UANewsListIndex;
import com.norviza.pushchat.subject.model.UANewsListItem;
import com.norviza.pushchat.subject.view.UANewsListAdapter;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 新闻列表页面
 */
public class UANewsListActivity extends UABaseActivity implements OnClickListener{

	
	private String subjectTitle;						//页面标题
	private FrameLayout frameLayoutNoDataTip;
	private TextView tvNoDataTip;
	private PullToRefreshListView mPullRefreshListView;	//带下来刷新的ListView
	private UANewsListAdapter mAdapter;							//ListView数据适配器
	private UANewsListIndex mIndex;
	private ImageView iv_add;					    	// 打开枚举
	private TextView tvStartTime, tvEndTime ,tvShowTime;		//开始时间、结束时间
	private LinearLayout llTvShow, llShowTime;
	private ClearEditText filter_edit;
	/**
	 * Holds "Y" for search mode; it is compared with equals in several places, so it must be
	 * non-null once onCreate has read it.
	 */
	private String isSearch ;
	/**
	 * Kept in a field so that onClick can dismiss the add-menu popup after one of its entries
	 * starts an activity.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Start and end dates sent as startdate and enddate in search mode; the date picker, the range
	 * presets and the initial defaults all write them.
	 */
	private String sTime = "";
	private String eTime = "";

	/********************************************************/
	/** DATA **/
	/********************************************************/
	
	
	private void refreshNoDataTip() {
		// The tip only appears when the list is empty, so a failed refresh that leaves earlier
		// items in place shows no error text.
		if (mIndex.getItems().size() == 0) {
			this.frameLayoutNoDataTip.setVisibility(View.VISIBLE);
			if (mIndex.isFromNetSuccess) {
				this.tvNoDataTip.setText(this
						.getResources()
						.getString(R.string.listview_no_data_tip_text));
			} else {
				this.tvNoDataTip
						.setText(this
								.getResources()
								.getString(
										R.string.network_error_no_data_tip_text));
			}
		} else {
			this.frameLayoutNoDataTip.setVisibility(View.GONE);
		}
	}
	
	
	private void doHttpPullDownToRefresh() {
		// Sending page tag "0" makes the server return the first page.
		mIndex.isForceRefreshFirstPage = true;
		loadDataFromNet();
	}

	/**
	 * Stops repeated page requests while one is in flight; both network callbacks reset it.
	 */
	private boolean isLoadingMore = false;

	private void doHttpPullUpToGetMore() {
		// onLastItemVisible can fire several times while a page loads, and this guard drops the
		// extra calls.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		mIndex.isForceRefreshFirstPage = false;
		loadDataFromNet();
	}
	
	private void loadDataFromNet() {
		Map map=new HashMap<>();
		map.put("type", "0");
		map.put("model", "news");
		// A refresh asks for page "0"; loading more sends the tag the index kept from the last
		// parsed page.
		map.put("pageTag", mIndex.isForceRefreshFirstPage ? "0"	: mIndex.getPageTag());
		// Keyword and dates are sent only in search mode, where filter_edit and the date fields
		// have been bound.
		if (isSearch.equals("Y")) {
			map.put("startdate", sTime);
			map.put("enddate", eTime);
			map.put("conditions", filter_edit.getText().toString());
		}
		String url = "https://ms.newsportal.example/busi/getoalist/news/getJournalismList";

		HttpUtils_cookie.client.postWeiJson(url, new Gson().toJson(map), new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String user) {
				isLoadingMore = false;
				String result=user;
				// A null body counts as a network failure, but the refresh mode is left as it was.
				if (result == null) {
					mIndex.isFromNetSuccess = false;
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
				} else {
					JSONObject resultJsonObject;
					try {
						resultJsonObject = JSONUtils.isValidate(UANewsListActivity.this, result);
						// Success needs a validated object whose resultcode is present and equal
						// to 0, and whose resultdata is present; anything else only marks the
						// request failed and keeps the current items.
						if (resultJsonObject == null|| resultJsonObject.isNull("resultcode")|| (resultJsonObject.getInt("resultcode") != 0)|| resultJsonObject.isNull("resultdata")) {
							mIndex.isFromNetSuccess = false;
						} else {
							mIndex.isFromNetSuccess = true;
							// parseList fills the same list object the adapter was built on, so
							// notifying the adapter is enough to redraw.
							mIndex.parseList(resultJsonObject.getJSONObject("resultdata"));
							mAdapter.notifyDataSetChanged();
							mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
						}
					} catch (JSONException e) {
						mIndex.isFromNetSuccess = false;
					} finally {
						// Runs on success, on a bad result code and on a JSON error, so the
						// spinner always stops and the tip always matches the list.
						refreshNoDataTip();
						mPullRefreshListView.onRefreshComplete();
						// With no more pages the mode drops to pull-from-start only, which turns
						// off pull-up loading until a refresh brings more data.
						mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onError(String error) {
				// Clears the loading flag and marks failure the same way as a bad response;
				// existing items stay visible.
				super.onError(error);
				isLoadingMore = false;
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH: Mode.PULL_FROM_START);
			}

		});
	}

	@SuppressWarnings("deprecation")
	private void initialData() {
		// Must run before getAllWidgets, because the adapter is created there from this index's
		// item list.
		mIndex = new UANewsListIndex();
	}
	
	
	
	private void getAllWidgets() {
		iv_add = (ImageView) findViewById(R.id.iv_add); //打开枚举
		iv_add.setOnClickListener(this);//打开枚举
		// Search mode hides the add-menu icon and binds the keyword, date and range-picker views
		// that only the search layout contains.
		if (isSearch.equals("Y")) {
			iv_add.setVisibility(View.GONE);
			filter_edit=(ClearEditText)findViewById(R.id.filter_edit);
			Button buttonSearch=(Button)findViewById(R.id.btSearch);
			buttonSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mPullRefreshListView.forceRefreshing();
				}
			});

			filter_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the keyword, including with only spaces left, reloads at once so
					// the unfiltered list returns without pressing search.
					if(s.toString().trim().equals("")){
						mPullRefreshListView.forceRefreshing();
					}
				}
			});
			tvStartTime= (TextView) findViewById(R.id.tvStartTime);
			tvEndTime= (TextView) findViewById(R.id.tvEndTime);
			Calendar calendar = Calendar.getInstance();

			String strY = String.valueOf(calendar.get(Calendar.YEAR));

			// Default range: the start is TimeUtils.getDateByDay(7), the same value the one-week
			// preset uses, and the end is today in yyyy-MM-dd, for example "2024-03-05".
			String strTime =TimeUtils.getDateByDay(7);
			tvStartTime.setText(strTime);
			sTime = strTime;
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			tvEndTime.setText(today);
			eTime  = today;
			tvStartTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The start picker's lower bound is fixed at 2000-01-01.
					showMonthPop(tvStartTime, "2000-01-01");
				}
			});
			tvEndTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The end picker is bounded below by the start date now shown, so the end
					// cannot be picked earlier than the start.
					showMonthPop(tvEndTime, tvStartTime.getText().toString().trim());
				}
			});

			tvShowTime= (TextView) findViewById(R.id.tvShowTime);
			llTvShow= (LinearLayout) findViewById(R.id.llTvShow);
			llShowTime= (LinearLayout) findViewById(R.id.llShowTime);
			ImageView ivSelectTime = (ImageView) findViewById(R.id.iVSelectTime);
			llTvShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					showSelect();
				}
			});
			ivSelectTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelect();
				}
			});

		}else {
			iv_add.setVisibility(View.VISIBLE);
		}

		/***************导航栏*******************/
		ImageButton backButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		backButton.setOnClickListener(this);
		((TextView)findViewById(R.id.nav_title_title_text)).setText(Constants.VALID_STRING(subjectTitle));

		/*********************下拉刷新ListView********************/
		frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Shows the time of the last successful load in the pull header before the
						// new request starts.
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
						doHttpPullDownToRefresh();
					}
					
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
						doHttpPullUpToGetMore();
					}
				});
		mPullRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// Position 1 maps to item 0 because the pull-to-refresh list puts its
						// header row ahead of the items; the range check drops taps on rows
						// outside the item list.
						int index =position - 1;
						if (mIndex.getItems() != null && index>= 0 && index < mIndex.getItems().size()) {
							UANewsListItem newsListItem = mIndex.getItems().get(index);
							Intent intent = new Intent(UANewsListActivity.this,UANewsDetailActivity.class);
							intent.putExtra("journalism_pk", newsListItem.getJournalism_pk());
							startActivity(intent);
						}
					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Skips automatic paging during a pull-down refresh, so a first-page
						// reload and a next-page load do not run together.
						if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
							doHttpPullUpToGetMore();
						}
					}
				});

		ListView mListView = mPullRefreshListView.getRefreshableView();
		// The adapter shares the index's item list instead of copying it, so later parses appear
		// after notifyDataSetChanged.
		UANewsListActivity.this.registerForContextMenu(mListView);
		mAdapter = new UANewsListAdapter(this,mIndex.getItems());
		mListView.setAdapter(mAdapter);



	}

	/**
	 * Range menu for search mode: each preset moves only the start date, leaves the end date as it
	 * is, shows its label and reloads.
	 */
	private void showSelect() {
        final PopupWindow window = new PopupWindow(this);
        View view_share_to = LayoutInflater.from(this).inflate(R.layout.pop_show_select, null);
        TextView tvYue3 = (TextView) view_share_to.findViewById(R.id.tvYue3);
        TextView tvYue6 = (TextView) view_share_to.findViewById(R.id.tvYue6);
        TextView tvZhou = (TextView) view_share_to.findViewById(R.id.tvZhou);
        TextView tvYueTime = (TextView) view_share_to.findViewById(R.id.tvYueTime);
		tvZhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime .setText("近一周内");
				sTime = TimeUtils.getDateByDay(7);
				tvStartTime.setText(TimeUtils.getDateByDay(7));
				window.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		tvYue3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime .setText("三个月内");
				sTime = TimeUtils.getDateByMonth(3);
				tvStartTime.setText(TimeUtils.getDateByMonth(3));
				window.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		tvYue6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				llTvShow.setVisibility(View.VISIBLE);
				llShowTime.setVisibility(View.INVISIBLE);
				tvShowTime .setText("六个月内");
				sTime =TimeUtils.getDateByMonth(6);
				tvStartTime.setText(TimeUtils.getDateByMonth(6));
				window.dismiss();
				mPullRefreshListView.forceRefreshing();
			}
		});
		tvYueTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The custom choice swaps the label row for the two date fields and does not
				// reload; the picked dates are used on the next search or refresh.
				llTvShow.setVisibility(View.GONE);
				llShowTime.setVisibility(View.VISIBLE);
				window.dismiss();
			}
		});


        window.setContentView(view_share_to);
        window.setWidth(700);
        window.setBackgroundDrawable(new ColorDrawable(11111111));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);

        // The activity window is dimmed to 70% opacity while the popup is open, and the dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);


        // The four-argument showAsDropDown with gravity exists only from API 19, so below KitKat
        // the popup is built but not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


            window.showAsDropDown(tvShowTime, 1, 0, 0);
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }


    /************************************************************************/
	/** UI,EVENT **/
	/*************************************************************************/
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = UANewsListActivity.this.getIntent().getExtras();
		isSearch =bundle.getString("isSearch");
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置窗口标志
		if (isSearch.equals("Y")) {
			setContentView(R.layout.ua_activity_common_list_without_navi_search);
		}else {
			setContentView(R.layout.ua_activity_common_list_without_navi);
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.nav_title_common);// 初始化导航栏

		/**** 接受传值 *****/
		if (null != bundle) {
			subjectTitle = bundle.getString("subjectTitle");
		}
		/** 初始化数据 **/
		initialData();
		/** 初始化UI、事件 **/
		getAllWidgets();
		/** 首次加载 **/
		mPullRefreshListView.forceRefreshing();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Rapid second taps are dropped before any action, for the navigation button and the popup
		// entries alike.
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.nav_title_imagebtn_back:    //后退
				finish();
				break;
			case R.id.iv_add:
				showpopwindow();
				break;
			case R.id.linear_scan:    //调用扫一扫
				startActivity(new Intent(UANewsListActivity.this,QRcodeActivity.class));
				// These ids belong to the add-menu popup, so mPopupWindow has been set by
				// showpopwindow before they can be clicked.
				mPopupWindow.dismiss();
				break;
			case R.id.linear_qr:    //调用二维码
				startActivity(new Intent(UANewsListActivity.this,ShakeActivity.class));
				mPopupWindow.dismiss();
				break;
			case R.id.linear_search:    //调用搜索
				startActivity(new Intent(UANewsListActivity.this,SearchTypeActivity.class));
				mPopupWindow.dismiss();
				break;
			case R.id.linear_card:    //调用名片
				startActivity(new Intent(UANewsListActivity.this,MyCardActivity.class));
				mPopupWindow.dismiss();
				break;
		}
	}
	private void showpopwindow() {
		// A new popup is built on each open; its four entries use this activity as listener, so
		// their clicks go through onClick.
		mPopupWindow = new PopupWindow(UANewsListActivity.this);//创建popupwindow
		final View popView = LayoutInflater.from(UANewsListActivity.this).inflate(R.layout.pop_add, null);
		LinearLayout linear_search= (LinearLayout) popView.findViewById(R.id.linear_search);
		LinearLayout linear_scan= (LinearLayout) popView.findViewById(R.id.linear_scan);
		LinearLayout linear_qr= (LinearLayout) popView.findViewById(R.id.linear_qr);

		LinearLayout linear_card= (LinearLayout) popView.findViewById(R.id.linear_card);
		linear_scan.setOnClickListener(this);
		linear_qr.setOnClickListener(this);
		linear_search.setOnClickListener(this);
		linear_card.setOnClickListener(this);

		mPopupWindow.setContentView(popView);
		mPopupWindow.setWidth(360);
		mPopupWindow.setHeight(500);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setFocusable(true);//设置popupwindow获取焦点
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// The x offset of -280 shifts the 360-pixel-wide menu to the left of the icon's left edge.
		mPopupWindow.showAsDropDown(iv_add, -280 , 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1;
				getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * Handles a response exactly like the inline callback in loadDataFromNet, except that it does
	 * not clear isLoadingMore.
	 */
	private class MCallBack extends HttpAcceptCallBack{

		@Override
		public void onAcceptData(String result) {
			if (result == null) {
				mIndex.isFromNetSuccess = false;
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
			} else {
				JSONObject resultJsonObject;
				try {
					resultJsonObject = JSONUtils.isValidate(UANewsListActivity.this, result);
					if (resultJsonObject == null|| resultJsonObject.isNull("resultcode")|| (resultJsonObject.getInt("resultcode") != 0)|| resultJsonObject.isNull("resultdata")) {
						mIndex.isFromNetSuccess = false;
					} else {
						mIndex.isFromNetSuccess = true;
						mIndex.parseList(resultJsonObject.getJSONObject("resultdata"));
						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					}
				} catch (JSONException e) {
					mIndex.isFromNetSuccess = false;
				} finally {
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
				}
			}
		}
	}
	/**
	 * The parameter sTime shadows the field and is only the picker's earliest date; the latest
	 * date is the current time.
	 */
	private void showMonthPop(final TextView textView, String sTime) {
		long now_time = DateFormatUtilsMK.str2Long(sTime, false);
		long select_time = new Date().getTime();
		final String select_str = textView.getText().toString().trim();
		CustomDatePickerMK picker = new CustomDatePickerMK(this, new CustomDatePickerMK.Callback() {
			@Override
			public void onTimeSelected(long timestamp) {
				// The start date is checked against the current end date; the end date is taken as
				// picked, since its picker already starts at the start date.
				if(textView==tvStartTime){
					String start_time = DateFormatUtilsMK.long2Str(timestamp, true);
					String end_time = eTime;
					int logtime =TimeUtils.timeCompare(start_time,end_time);
					// A start date is kept only when TimeUtils.timeCompare returns 2 or more;
					// otherwise a toast says the start must be before the end.
					if(logtime<2){
						ToastUtil.showToast(UANewsListActivity.this, "开始时间必须小于结束时间");
					}else {
						// The field stores long2Str with true, while the label shows long2Str with
						// false, so what is sent and what is shown can differ in format.
						UANewsListActivity.this.sTime = DateFormatUtilsMK.long2Str(timestamp, true);
						textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
					}
				}else {
					eTime = DateFormatUtilsMK.long2Str(timestamp, true);
					textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
				}
			}
		}, now_time, select_time);
		picker.setCancelable(false);
		picker.setCanShowPreciseTime(false);
		picker.setScrollLoop(false);
		picker.setCanShowAnim(false);
		// The picker opens on the date the field shows now.
		picker.show(select_str);
	}
}
