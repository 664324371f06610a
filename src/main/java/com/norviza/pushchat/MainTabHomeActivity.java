/*
 * Shows a pull-to-refresh list of bills fetched over SOAP through a bound HttpConnectionService,
 * with two tabs that switch between the pending-approval list and the approval-history list.
 * onCreate creates the empty UABillListData and registers a broadcast receiver, onCreateView wires
 * the widgets and forces a refresh, and the first onResume binds the service. Once
 * onServiceConnected stores the service, it starts the first pull-down load. loadDataFromNet
 * builds each request from the current user and page tag, and MCallBack parses the JSON reply into
 * mIndex, then redraws the list, the no-data tip and the refresh indicator.
 */
package com.norviza.pushchat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.adapter.MainHomeBillListAdapter;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.model.parser.UABillListData;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabHomeActivity extends Fragment implements View.OnClickListener{
	//网络服务相关
	private final String TAG = "MainTabHomeActivity";
	/**
	 * Stays non-null from the first bind until onDestroy unbinds it, which lets
	 * setCurrentConnService bind at most once while it is set.
	 */
	private MConnService    	mConnService;
	/**
	 * Stays null until onServiceConnected runs; loadDataFromNet and forceSetUnicodeIdForPush both
	 * check it before sending anything.
	 */
	private HttpConnectionService 	mService;
	
	private MyBroadcastReciver mBroadCastReciver;
	
	private TextView naviTitle0TextView;
	private TextView naviTitle1TextView;
	private View naviTitleUnderline0View;
	private View naviTitleUnderline1View;
	
	private FrameLayout frameLayoutNoDataTip;
	private TextView    tvNoDataTip;
	
	private PullToRefreshListView mPullRefreshListView;
	private MainHomeBillListAdapter mAdapter;
	
	/**
	 * Holds 0 after onCreate, 1 for the pending tab and 2 for the history tab. loadDataFromNet
	 * treats every value other than 1 as history, so before any tab is clicked the history list is
	 * requested. The value is also passed to the detail page.
	 */
	private int isHistory;//是否查询历史记录
	
	//核心数据源
	private UABillListData mIndex;
	
	private boolean hasCommitPushToken = false;
	
	/**
	 * True from onCreate until the first onResume, so only the first resume after creation binds
	 * the service.
	 */
	private boolean isInitial = false;
	
	/**
	 * 1.设置Conn服务
	 */
	private void setCurrentConnService() {
		// A second call while a connection object exists would bind the same service again.
		if(mConnService != null) {
			return;
		}
		Intent startIntent = new Intent(getActivity(), HttpConnectionService.class);
		mConnService = new MConnService();
		// Binding is asynchronous; the service becomes usable only when
		// MConnService.onServiceConnected fires.
		this.getActivity().bindService(startIntent, mConnService, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 2.点击下拉刷新执行网络加载
	 */
	private void doHttpPullDownToRefresh() {
		//下拉刷新的时候，需要更新所有的数据
		mIndex.isForceRefreshFirstPage = true;
		// With the flag set, loadDataFromNet sends page tag "0" and so asks for the first page
		// again.
		this.loadDataFromNet();
	}
	/**
	 * Set when a load-more request starts and cleared in MCallBack.onAcceptData; pull-down
	 * refreshes neither check nor set it.
	 */
	private boolean isLoadingMore = false;

	/**
	 * 3.点击上拉加载更多执行网络加载
	 */
	private void doHttpPullUpToGetMore() {
		// Both the pull-up gesture and the last-item-visible listener call this, so the guard
		// stops a second page request while one is still outstanding.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		//上拉加载更多
		mIndex.isForceRefreshFirstPage = false;
		this.loadDataFromNet();
	}
	
	/**
	 * 4.加载数据
	 */
	private void loadDataFromNet() {
		Bundle params = new Bundle();
		params.putString("dsname", UAUser.user().getItem().getUserName());
        params.putString("usercode", UAUser.user().getItem().getUserCode());
        params.putString("userpassword", UAUser.user().getItem().getUserPassword());
        
        // A forced first page sends "0"; otherwise the tag kept in mIndex from the previous reply
        // selects the next page.
        if(mIndex.isForceRefreshFirstPage) {
        	params.putString("pageTag", "0");
        }else {
        	params.putString("pageTag", mIndex.getPageTag()) ;
        }
        // The query window runs from 2015-01-01 through today.
        params.putString("startdate", "2015-01-01");
        params.putString("enddate", DateUtil.getStringDate1());
        
        String soapMsg = null;
        
        String methodName = null;
        // The history service is the default branch, so isHistory values 0 and 2 both land here
        // and only 1 selects the pending list.
        if(isHistory != 1) {
        	//历史
        	soapMsg = UASoapHelper.getSoapMessage_ForApproveBillHistoryList(params);
        	methodName = "/uapws/service/nc.itf.bjcj.uappws.IBJCJApproveHistoryInfo";
        }else {
        	//待审批
        	soapMsg = UASoapHelper.getSoapMessage_ForListBill(params);
        	methodName = "/uapws/service/nc.itf.bjcj.uappws.IBJCJListBillDatas";
        }
        // Without a bound service this call sends nothing and only starts the binding;
        // onServiceConnected sends the request once the service is bound.
        if(mService != null) {
        	// Each request gets a new MCallBack, which updates the shared mIndex when the reply
        	// arrives.
        	mService.doConnSoapServer(methodName, soapMsg, new MCallBack());
        }else {
        	this.setCurrentConnService();
        }
	}
	/**
	 * 重设Push的UnicodeID
	 */
	private void forceSetUnicodeIdForPush() {
	    Bundle params = new Bundle();                            
	    params.putString("dsname",UAUser.user().getItem().getUserName());
	    params.putString("usercode", UAUser.user().getItem().getUserCode());
	    params.putString("userpassword",UAUser.user().getItem().getUserPassword());
	    
	    // Reads the token from a preferences file named after this class and falls back to an
	    // empty string when the key is absent.
	    SharedPreferences spf = getActivity().getSharedPreferences("MainTabHomeActivity", Context.MODE_PRIVATE);
	    params.putString("devicetoken", spf.getString("kBUCG_Default_DeviceTokenKey", ""));
	    
	    String soapMsg = UASoapHelper.getSoapMessage_ForPushToken(params);
	    String methodName = "/uapws/service/nc.itf.bjcj.uappws.IAndroidPushMessges";
	    // Unlike loadDataFromNet, this does not start a binding, so nothing is sent until the
	    // service is bound.
	    if(mService != null) {
	        mService.doConnSoapServer(methodName, soapMsg, new MPushTokenCallBack());
	    }
	}
	
	
	//5.刷新当前的数据状态
	private void refreshDataShown() {
		//更新listview的显示
		mAdapter.notifyDataSetChanged();
		
		//更新无数据的提示
		refreshNoDataTip();
	}
	
	//6.刷新下无数据的提示信息
	private void refreshNoDataTip() {
		try {
			// A non-empty item list hides the tip; a null mIndex, null items or zero items show
			// it.
			if(mIndex != null && mIndex.getItems() != null && (mIndex.getItems().size() != 0)) {
				//屏蔽掉无数据的提示文字
				frameLayoutNoDataTip.setVisibility(View.GONE);
			}else {
				//显示无数据的提示
				frameLayoutNoDataTip.setVisibility(View.VISIBLE);
				// The tip text tells an empty but successful reply apart from a failed or
				// unparsable one, based on the flag MCallBack sets.
				if(mIndex.isFromNetSuccess) {
					//从网络获取数据成功
					tvNoDataTip.setText(this.getResources().getString(R.string.listview_no_data_tip_text));
				}else {
					//从网络获取数据失败
					tvNoDataTip.setText(this.getResources().getString(R.string.network_error_no_data_tip_text));
				}
			}
		}catch(Exception e) {
			// Any exception, such as getResources on a detached fragment, leaves the tip as it
			// was.
			return;
		}
	}
	
	/**
	 * 在oncreateview方法中调用
	 */
	private void whetherReloadDataFromNet() { 
		//重新从网络获取数据源
		mPullRefreshListView.forceRefreshing();
	}

	private void initialData() {
		// Created once in onCreate, before onCreateView hands its item list to the adapter.
		mIndex = new UABillListData(0);
	}
	
	private void getAllWidgets(View view) {
		//顶部按钮
		naviTitle0TextView = (TextView) view.findViewById(R.id.nav_title_bill_list_main_tab_home_textview_0);
		naviTitle1TextView = (TextView) view.findViewById(R.id.nav_title_bill_list_main_tab_home_textview_1);
		naviTitle0TextView.setOnClickListener(this);
		naviTitle1TextView.setOnClickListener(this);
		
		//下划线
		naviTitleUnderline0View = view.findViewById(R.id.nav_title_bill_list_main_tab_home_view_underline0);
		naviTitleUnderline1View = view.findViewById(R.id.nav_title_bill_list_main_tab_home_view_underline1);
		
		//提示
		frameLayoutNoDataTip = (FrameLayout) view.findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) view.findViewById(R.id.listview_no_data_textview_tip);
		
		//PullRefreshListView
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.main_home_bill_list_pulltorefresh_listview);
		
		//设置视图中的监听事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Both handlers show the time of the last successful update before the request goes
			// out.
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {//下拉刷新事件
				//设置label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate())); 
				//执行下拉刷新网络操作
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {//上拉加载事件
				//设置label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate())); 
				//执行上拉加载网络操作
				doHttpPullUpToGetMore();
			}
		});
		//item点击方法监听
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//转到详细信息页面
				//1.获取数据（position包含头部，需减1）
				int pos = position - 1;
				// The list counts the pull-to-refresh header as position 0, so position 1 maps to
				// item 0, and a tap on the header (pos -1) or past the end returns without opening
				// anything.
				if(mIndex.getItems() == null || pos < 0 || pos >= mIndex.getItems().size()) {
					return;
				}
				UABillItem item = mIndex.getItems().get(pos);
				Intent intent = new Intent(MainTabHomeActivity.this.getActivity(),  UADetailBillActivity.class);
				// The detail page receives the bill id, the bill type code and the current tab
				// value.
				intent.putExtra("billid", item.getBillid());
				intent.putExtra("billtype", item.getPk_billtypecode());
				intent.putExtra("isHistory", isHistory);
				MainTabHomeActivity.this.getActivity().startActivity(intent);
			}
		});
		//当前位于页面底部时加载更多的方法监听
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// This loads only when mIndex reports more pages and no refresh is running, so
				// reaching the bottom during a pull-down does not start a second request.
				if(mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
					//刷新数据请求
					doHttpPullUpToGetMore();
				}
			}
		});
		
		//下面是getRefreshableView()中的接口
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		//注册上下文菜单
		registerForContextMenu(actualListView);//[注册ContextMenu方法]

		//设置他的邻配器
		mAdapter = new MainHomeBillListAdapter(this.getActivity(), mIndex.getItems());
		// refreshDataShown only calls notifyDataSetChanged, so the rows shown come from the list
		// passed to the adapter here.
		actualListView.setAdapter(mAdapter);
	}

	//监听器方法
	@Override
	public void onClick(View v) {
	    // Rapid repeated taps are dropped, which keeps a double tap from clearing and reloading
	    // twice.
	    if(FastClickUtil.isFastDoubleClick()) {
	        return;
	    }
		switch(v.getId()) {
		case R.id.nav_title_bill_list_main_tab_home_textview_0: {
			//待审批
			this.clickedNaviTitleAtIndex(0);
			break;
		}
		case R.id.nav_title_bill_list_main_tab_home_textview_1: {
			//审批记录
		    this.clickedNaviTitleAtIndex(1);
			break;
		}
		}
	}
	
	private void clickedNaviTitleAtIndex(int index) {
        switch(index) {
        case 0:
            //待审批：是查询全部待审核的记录
            isHistory = 1;
            naviTitleUnderline0View.setVisibility(View.VISIBLE);
            naviTitleUnderline1View.setVisibility(View.GONE);
            naviTitle0TextView.setTextColor(this.getResources().getColor(R.color.ua_main_theme_color));
            naviTitle1TextView.setTextColor(this.getResources().getColor(R.color.ua_dark_gray_text_color));
            
            clearCurrentItemsAndReload();
            break;
        case 1:
            //历史：是查询审批记录
            isHistory = 2;
            naviTitleUnderline0View.setVisibility(View.GONE);
            naviTitleUnderline1View.setVisibility(View.VISIBLE);
            naviTitle0TextView.setTextColor(this.getResources().getColor(R.color.ua_dark_gray_text_color));
            naviTitle1TextView.setTextColor(this.getResources().getColor(R.color.ua_main_theme_color));
            
            clearCurrentItemsAndReload();
            break;
        }
	}
	
	//清空当前数据，然后再重新加载
	private void clearCurrentItemsAndReload() {
		// The old tab's rows are cleared and redrawn before the reload so they are not shown under
		// the new tab while the request runs.
		mIndex.clearCurrentItems();
		mAdapter.notifyDataSetChanged();
		//重新加载
		mPullRefreshListView.forceRefreshing();
	}
	
	/*以下是生命周期中的方法事件*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GLog.d(TAG, "onCreateView()");
		// The layout is inflated without a parent; the fragment framework attaches the returned
		// view.
		View mRootView = inflater.inflate(R.layout.activity_main_home_bill_list, null, false);
		//获取视图中的控件
		this.getAllWidgets(mRootView);
		//判断是否需要重新从网络获取数据源显示
		this.whetherReloadDataFromNet();
		return mRootView;
	}
	
	//Called to do initial creation of a fragment.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.d(TAG, "onCreate()");
		
		isInitial = true;
		// Starts at 0, which loadDataFromNet treats as the history list until a tab is clicked.
		isHistory = 0;
		this.initialData();	
		
	    IntentFilter mFilter = new IntentFilter();
	    mFilter.addAction("kBroadcast_Logout_From_Welcome");
	    mFilter.addAction("kBroadcast_ApproveSuccess");
	    // The receiver is registered on the host activity here and unregistered in onDestroy, so
	    // it listens for the whole life of the fragment.
	    mBroadCastReciver = new MyBroadcastReciver();
	    //注册广播
	    this.getActivity().registerReceiver(mBroadCastReciver, mFilter);
	}
	
    @Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 在OnResume中首次设置服务连接
	 */
	@Override
	public void onResume() {
		GLog.d(TAG, "onResume()");
		super.onResume();
        //设置服务连接
		if(isInitial) {
			// The binding's callback, not this call, sends the first request.
			this.setCurrentConnService();
		}
		isInitial = false;
	}
	
	@Override
	public void onDestroy() {
		GLog.d(TAG, "onDestroy()");
		//注销广播
	    this.getActivity().unregisterReceiver(mBroadCastReciver);
		// Skipped when the connection object was already cleared.
		if(mConnService != null){
			// Clearing the field afterwards means a later setCurrentConnService would bind again.
			this.getActivity().unbindService(mConnService);
			mConnService = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	//三段式解析数据时的回调方法
	private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String apiResult) {
            // The flag is cleared on every reply, including a null one, so the next pull-up can
            // send again.
            isLoadingMore = false;
            // A null result leaves the current items untouched; the tip switches to the
            // network-error text only when the list is empty.
            if(apiResult == null) {
                //没有数据
                mIndex.isFromNetSuccess = false;
                MainTabHomeActivity.this.refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                return;
            }
            JSONObject jsonOBJ;
            try {
                jsonOBJ = new JSONObject(apiResult);
                int resultcode = jsonOBJ.getInt("resultcode");
                // Code 0 parses "resultdata" into mIndex. Any other code stores the code and "msg"
                // and marks the load as failed, so an empty list shows the network-error tip.
                if(resultcode == 0) {
                    //success
                    mIndex.isFromNetSuccess = true;
                    mIndex.parseList(jsonOBJ.getJSONObject("resultdata"));
                }else {
                    //failure
                    mIndex.isFromNetSuccess = false;
                    mIndex.resultcode = jsonOBJ.getInt("resultcode");
                    mIndex.msg = jsonOBJ.getString("msg");
                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing "resultcode" or "resultdata", counts as a failed
                // load; items parsed earlier stay on screen.
                mIndex.isFromNetSuccess = false;
            }
            //更新界面
            refreshDataShown();
            //设置
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate())); 
            // This ends the indicator for both pull-down and pull-up, since both paths share this
            // callback.
            mPullRefreshListView.onRefreshComplete();
        }
    }
	
	public class MConnService implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			HttpConnectionService.MBinder binder =  (HttpConnectionService.MBinder) service;
			// Only the first connection starts a load, because mService is never reset to null. A
			// later reconnect only replaces the reference.
			boolean firstBinding = (mService == null);
			mService = binder.getService();
			if (firstBinding) {
				// This sends the first load. It is needed because the earlier forced refresh found
				// mService null and only started the binding.
				doHttpPullDownToRefresh();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The connection is kept, so onDestroy still unbinds it. mService keeps the old
			// reference, so loadDataFromNet still calls it.
		}
	}
	
    /**
     * 定义广播接收器类
     *
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These are the two actions registered in onCreate; a logout closes the whole host
            // activity, not just this fragment.
            if(intent.getAction().equals("kBroadcast_Logout_From_Welcome")) {
                //注销操作，销毁当前Activity
                MainTabHomeActivity.this.getActivity().finish();
            }else if(intent.getAction().equals("kBroadcast_ApproveSuccess")) {
                //刷新界面
                mPullRefreshListView.forceRefreshing();
            }
        }
    }
	
	//三段式解析数据时的回调方法
	private class MPushTokenCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String apiResult) {
            // A null result means no reply; the token response is otherwise only parsed for its
            // result code.
            if(apiResult == null) {
                //网络问题
                return;
            }
            JSONObject jsonOBJ;
            try {
                jsonOBJ = new JSONObject(apiResult);
                jsonOBJ.optInt("resultcode");
            } catch (JSONException e) {}
        }
    }
	
}
