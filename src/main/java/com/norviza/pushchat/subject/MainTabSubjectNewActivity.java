package com.norviza.pushchat.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.model.item.UAUser;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discovery tab fragment. It shows a pull-to-refresh grid backed by mIndex and reloads from the
 * network on first show, on each later resume, and when the login-change broadcasts arrive.
 */
public class MainTabSubjectNewActivity extends UABaseFragment implements
		View.OnClickListener {

	private final String TAG = "MainTabSubjectActivity"; 
	
	//当isInitial=true说明是应用程序第一次启动时显示该页面
	private boolean isInitial = false;
	
	private FrameLayout frameLayoutNoDataTip = null;
	private TextView tvNoDataTip = null;
	
	private PullToRefreshGridView mPullRefreshListView = null;
	private MyBroadcastReciver mBroadCastReciver = null;
	
	private UATabSubjectIndex mIndex = null;
	private UAMainTabSubjectAdapter mAdapter;
	private ImageView iv_add;
	private PopupWindow mPopupWindow;
	private RecyclerView recyclerView ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		GLog.d(TAG, "onCreateView()");
		View rootView = inflater.inflate(R.layout.ua_activity_maintab_subject_new, null, false);
		getAllWidgets(rootView);
		//判断是否需要从网上重新获取最新的数据
		whetherReloadDataFromNet(false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.d(TAG, "onCreate()");
		
		//添加标记，表明显示发现页面时应用程序启动；相反离开该页面不代表应用程序退出
		isInitial = true;
		
		initialData();
		
		// The receiver registered here is unregistered in onDestroy; the two calls must stay
		// paired across the same lifecycle span.
		IntentFilter filter=new IntentFilter();
		filter.addAction("kBroadcast_Logout_Current_User");
		filter.addAction("kBroadcast_Login_New_User");
		
		mBroadCastReciver =  new MyBroadcastReciver();
		getActivity().registerReceiver(mBroadCastReciver,filter);	
	}

	@Override
	public void onResume() {
		GLog.d(TAG, "onResume()");
		super.onResume();
		
		//当第一次应用程序启动时，已经在OnCreateView()方法中
		//判断是否需要从网上重新获取最新的数据，所以也就不需要
		//在OnResume()方法中重复一次
		if(isInitial == true)
		{
			isInitial = false;
		}
		else
		{
			whetherReloadDataFromNet(true);
		}
	}
	
	@Override
	public void onDestroy() {
		GLog.d(TAG, "onDestroy()");
		getActivity().unregisterReceiver(mBroadCastReciver);
		super.onDestroy();
	}

	/**
	 * 手动刷新向上翻页
	 */
	private void doHttpPullDownToRefresh() {
		//从服务器重新获取
		mIndex.isForceRefreshFirstPage = true;
		loadDataFromNet();
	}
	
	private boolean isLoadingMore = false;

	/**
	 * 手动刷新向下翻页
	 */
	private void doHttpPullUpToGetMore() {
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		//从服务器重新获取
		mIndex.isForceRefreshFirstPage = false;
		loadDataFromNet();
	}
	
	private void loadDataFromNet() {
		Map<String, String> map = new HashMap<>();
		// "0" asks for the first page again; otherwise the index's own tag requests the next page.
		map.put("pageTag", mIndex.isForceRefreshFirstPage == true ?
				"0" : mIndex.getPageTag());
		// The entrances are the modules this user chose in the discovery settings, as the SOAP
		// loader below names the user too.
		map.put("usercode", UAUser.user().getItem().getUserCode());
		HttpUtils_cookie.client.postWeiJson("https://ms.corp.example/busi/mobile/getDataModulesDatas",
				new Gson().toJson(map), new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String result) {
						isLoadingMore = false;
						if (getActivity() == null) {
							return;
						}
						// A null result returns before the grid mode is updated, so the mode from
						// the previous load stays in place.
						if (result == null) {
							mIndex.isFromNetSuccess = false;
							//刷新发现界面的无数据提示框
							refreshNoDataTip();
							//停止刷新时圆圈可视
							mPullRefreshListView.onRefreshComplete();
							return;					
						}
						
						try {
							JSONObject jsonObj = JSONUtils.isValidate(getActivity(), result);
							if (jsonObj == null 
									|| jsonObj.isNull("resultcode") 
									|| jsonObj.getInt("resultcode") != 0
									|| jsonObj.isNull("resultdata")) {
								mIndex.isFromNetSuccess = false;
							} else {
								//获取业务大厅业务列表信息
								mIndex.isFromNetSuccess = true;
								mIndex.parseList(jsonObj.getJSONObject("resultdata"));
								mAdapter.notifyDataSetChanged();
								mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
								
								//刷新我页面上所有items的总未读数量（用于TabHost页面小红点提示）
								int totalRedDotNum = mIndex.totalReddotnum();
								// The total is stored under the preference file and key both named
								// "UA_PREF_TabReddotnum_Subject" in private mode, then
								// announced by broadcast so the tab host can redraw its badge
								// straight away.
								SharedPreferences sp = getActivity()
										.getSharedPreferences("UA_PREF_TabReddotnum_Subject", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putInt("UA_PREF_TabReddotnum_Subject", totalRedDotNum);
								editor.commit();
								
								//即时发广播通知MainTabActivity界面显示小红点
								Intent intent = new Intent();
								intent.setAction("kBroadcast_TabSubject_Reddotnum");
								getActivity().sendBroadcast(intent);
							}
							
						} catch (JSONException ex) {
							mIndex.isFromNetSuccess = false;
						}
						finally{
							//刷新发现界面的无数据提示框
							refreshNoDataTip();
							//停止刷新时圆圈可视
							mPullRefreshListView.onRefreshComplete();
							// BOTH enables pull-up for the next page; PULL_FROM_START allows only
							// pull-down once hasMoreData() reports no further pages.
							PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
									PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
							mPullRefreshListView.setMode(eNextMode);
						}
						//刷新当前页面所显示获得的数据
						refreshDataShown();
						//停止刷新时圆圈可视
						mPullRefreshListView.onRefreshComplete();
						PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
								PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
						mPullRefreshListView.setMode(eNextMode);
					}

					@Override
					public void onError(String error) {
						isLoadingMore = false;
						mIndex.isFromNetSuccess = false;
						//刷新发现界面的无数据提示框
						refreshNoDataTip();
						//停止刷新时圆圈可视
						mPullRefreshListView.onRefreshComplete();
						PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
								PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
						mPullRefreshListView.setMode(eNextMode);
					}
				});

	}

	private void loadDataFromNetOld() {
		Bundle bundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
		bundle.putString("pageTag", mIndex.isForceRefreshFirstPage == true ?
				"0" : mIndex.getPageTag());
		
		// When mService is null, no request is sent on this call; setCurrentConnService is called
		// instead.
		if(mService != null){
			String soapMsg = UASoapHelper.getSoapMessage_ForDataModules(bundle);
			mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IDataModulesWS", soapMsg, new MCallBack());
		}else{
			setCurrentConnService();
		}
	}

	private void refreshDataShown(){
		//刷新界面上显示的listView
		mAdapter.notifyDataSetChanged();
		
		//刷新无数据提示框
		refreshNoDataTip();
	}
	/**
	 * Shows the empty-list tip when there are no items. The text depends on whether the last load
	 * succeeded. Any exception is swallowed, which leaves the tip as it was.
	 */
	private void refreshNoDataTip(){
		try{
			if((mIndex == null)
				|| (mIndex.getItems() == null)
				|| (mIndex.getItems().size() == 0)){
				
				frameLayoutNoDataTip.setVisibility(View.VISIBLE);
				
				if(mIndex.isFromNetSuccess == true){
					tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
				}
				else{
					tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
				}
			}
			else{
				frameLayoutNoDataTip.setVisibility(View.GONE);
			}
		}
		catch(Exception ex){
			//Do Nothing
		}
	}

	/**
	 * 判断是否需要重新从网上获取最新的数据
	 * @param isDoubleCheck 为true时直接强制刷新
	 */
	private void whetherReloadDataFromNet(boolean isDoubleCheck){
		// true forces a refresh regardless of cache age (used on resume); false lets recent cached
		// items skip the network.
		if(isDoubleCheck == true){
			//直接手动模拟下拉刷新
			mPullRefreshListView.forceRefreshing();
			return;
		}
		
		//如果距离上次缓存信息在50小时内则不自动启动刷新
		if((mIndex.getLastUpdateDate() != null) 
			&& (mIndex.getItems().size() > 0)){
			long lTimeGap = System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime();
			// 180000000 ms / 3600000 ms per hour = 50 hours. Cached data younger than that is
			// shown as is, with its label and mode restored.
			if(lTimeGap < 180000000L){
				mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
						PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				mPullRefreshListView.setMode(eNextMode);
				return;
			}
		}
		//直接手动模拟下拉刷新
		mPullRefreshListView.forceRefreshing();
	}
	
	private void initialData(){
		mIndex = new UATabSubjectIndex();
	}
	
	/************************************
	 * 初始化Views控件
	 ************************************/
	private void getAllWidgets(View view){
		//设置标题栏文字
		ImageButton ibtnLeftTitle = (ImageButton)view.findViewById(R.id.nav_title_imagebtn_back);
		ibtnLeftTitle.setVisibility(View.GONE);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setOnClickListener(this);
		TextView tvTitle = (TextView)view.findViewById(R.id.nav_title_title_text);
		tvTitle.setText("发现");
		Button btnRightTitle = (Button)view.findViewById(R.id.nav_title_btn_right);
		btnRightTitle.setVisibility(View.GONE);
		
		frameLayoutNoDataTip = (FrameLayout) view.findViewById(R.id.listview_no_data_framelayout);
		tvNoDataTip = (TextView) view.findViewById(R.id.listview_no_data_textview_tip);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		//为了要上拉刷新需要重新封装
		mPullRefreshListView = (PullToRefreshGridView) view.findViewById(R.id.ua_activity_maintab_subject_pulltorefresh_listview);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {	
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
				doHttpPullUpToGetMore();
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
			}
		});
		// Reaching the last cell loads the next page only while more pages exist and no refresh
		// runs, so scrolling to the end of the final page sends no request.
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()){
					doHttpPullUpToGetMore();
				}
			}
		});
		
		// The context menu is registered on the inner GridView, not on the pull-to-refresh
		// wrapper, because the wrapper is not the view that holds the items.
		GridView lvActual = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(lvActual);
		mAdapter = new UAMainTabSubjectAdapter(getActivity(), mIndex);
		lvActual.setAdapter(mAdapter);

    }

    /**
     * A new popup is built on every tap of iv_add. Its four rows route back to onClick.
     */
    private void showpopwindow(){
        mPopupWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add, null);
        LinearLayout linear_search = view.findViewById(R.id.linear_search);
        LinearLayout scanlayout = view.findViewById(R.id.linear_scan);
        LinearLayout linear_qr = view.findViewById(R.id.linear_qr);
        LinearLayout linear_card = view.findViewById(R.id.linear_card);
        scanlayout.setOnClickListener(this);
        linear_qr.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        linear_card.setOnClickListener(this);

        mPopupWindow.setContentView(view);
        // Width and height are raw pixels, not dp.
        mPopupWindow.setWidth(360);
        mPopupWindow.setHeight(500);
        // A background drawable is set so that outside touches can dismiss the popup together with
        // setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //获取焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        //设置半透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener restores
        // alpha to 1.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        // -280 shifts the popup left of iv_add so it opens under the title bar's right edge.
        mPopupWindow.showAsDropDown(iv_add, -280, 0);

        //当pw消失的时候把背景还原
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置成1f就不透明了
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);

            }
        });

    }
    
    @Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped, so repeated taps cannot
		// open two popups or start an activity twice.
		if(FastClickUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()){
            case R.id.iv_add:
                showpopwindow();
                break;
            // The popup rows can only be tapped after showpopwindow has assigned mPopupWindow, so
            // dismiss() here acts on the popup that is showing.
            case R.id.linear_card:
                startActivity(new Intent(getActivity(), MyCardActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.linear_qr:
                startActivity(new Intent(getActivity(), ShakeActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.linear_scan:
                startActivity(new Intent(getActivity(), QRcodeActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.linear_search:
                startActivity(new Intent(getActivity(), SearchTypeActivity.class));
                mPopupWindow.dismiss();
                break;
        }


	}

    /**
     * Response handler for the SOAP path in loadDataFromNetOld. It mirrors the HTTP callback in
     * loadDataFromNet, so changes to one should be made in both.
     */
    private class MCallBack extends HttpAcceptCallBack{

		@Override
		public void onAcceptData(String result) {
			if (result == null) {
				mIndex.isFromNetSuccess = false;
				//刷新发现界面的无数据提示框
				refreshNoDataTip();
				//停止刷新时圆圈可视
				mPullRefreshListView.onRefreshComplete();
				return;					
			}
			
			try {
				JSONObject jsonObj = JSONUtils.isValidate(getActivity(), result);
				if (jsonObj == null 
						|| jsonObj.isNull("resultcode") 
						|| jsonObj.getInt("resultcode") != 0
						|| jsonObj.isNull("resultdata")) {
					mIndex.isFromNetSuccess = false;
				} else {
					//获取业务大厅业务列表信息
					mIndex.isFromNetSuccess = true;
					mIndex.parseList(jsonObj.getJSONObject("resultdata"));
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
					
					//刷新我页面上所有items的总未读数量（用于TabHost页面小红点提示）
					int totalRedDotNum = mIndex.totalReddotnum();
					SharedPreferences sp = getActivity()
							.getSharedPreferences("UA_PREF_TabReddotnum_Subject", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("UA_PREF_TabReddotnum_Subject", totalRedDotNum);
					editor.commit();
					
					//即时发广播通知MainTabActivity界面显示小红点
					Intent intent = new Intent();
					intent.setAction("kBroadcast_TabSubject_Reddotnum");
					getActivity().sendBroadcast(intent);
				}
				
			} catch (JSONException ex) {
				mIndex.isFromNetSuccess = false;
			}
			finally{
				//刷新发现界面的无数据提示框
				refreshNoDataTip();
				//停止刷新时圆圈可视
				mPullRefreshListView.onRefreshComplete();
				PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
						PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				mPullRefreshListView.setMode(eNextMode);
			}
			//刷新当前页面所显示获得的数据
			refreshDataShown();
			//停止刷新时圆圈可视
			mPullRefreshListView.onRefreshComplete();
			PullToRefreshBase.Mode eNextMode = (mIndex.hasMoreData() ?
					PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			mPullRefreshListView.setMode(eNextMode);
		}
    	
    }
	
	//定义一个广播接收器
    private class MyBroadcastReciver extends BroadcastReceiver{
    	
		@Override  
	    public void onReceive(Context context, Intent intent) {          
	        // Logout empties the cached items immediately so the next user never sees them; login
	        // forces a fresh first-page load.
	        if(intent.getAction().equals("kBroadcast_Logout_Current_User")){  
	        	mIndex.clearCurrentItems();
				mAdapter.notifyDataSetChanged();
	        }
	        else if(intent.getAction().equals("kBroadcast_Login_New_User")){  
		        	//强制从网络重新获取数据
		        	mPullRefreshListView.forceRefreshing();
	        }
	    } 
    }
}
