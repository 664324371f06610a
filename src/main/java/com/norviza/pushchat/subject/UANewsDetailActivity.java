/*
 * Shows the detail of one news item, fetched by the key passed in the intent extra
 * "journalism_pk". onCreate sets up a custom title bar, binds the widgets and puts the
 * pull-to-refresh list into its refreshing state. The pull-down listener calls loadDataFromNet,
 * which posts the key as a JSON body. A successful response is parsed into newsDetailItem and
 * wrapped in a new UANewsDetailAdapter. Every outcome ends in refreshNoDataTip and
 * onRefreshComplete, so the tip or the title always matches the current item.
 */
package com.norviza.pushchat.subject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.subject.model.UANewsDetailItem;
import com.norviza.pushchat.subject.model.UANewsDetailItemParser;
import com.norviza.pushchat.subject.view.UANewsDetailAdapter;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UANewsDetailActivity extends UABaseActivity implements View.OnClickListener
{
	private PullToRefreshListView mPullRefreshListView;
	private UANewsDetailAdapter mAdapter;
	
	/**
	 * Null until the first successful parse. Each pull-down passes it to DateUtil for the "last
	 * updated" label, so the label shows the time of the previous successful load.
	 */
	private Date lastUpdateDate = null;
	
	private TextView naviTitleTV;
	
	private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;
	
	/**
	 * Stays null when the intent carries no extras, and is then still put into the request params.
	 */
	private String newsDetailPk;
	/**
	 * Assigned only when a response has resultcode 0 and a non-null resultdata. A later failed
	 * refresh keeps the earlier item, so the no-data tip stays hidden after one success.
	 */
	private UANewsDetailItem newsDetailItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, and setFeatureInt for the custom
		// title after it, for the custom title layout to be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ua_activity_common_list_without_navi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE , R.layout.nav_title_common);
		
		Bundle extr = getIntent().getExtras();
		if(null != extr){
			newsDetailPk = extr.getString("journalism_pk");
		}
		
		getAllWidgets();
		// Must follow getAllWidgets, because mPullRefreshListView and its refresh listener are
		// only set there.
		mPullRefreshListView.forceRefreshing();
	}
	
	@Override
	public void onClick(View v)
	{
		// Ignores a click that FastClickUtil treats as a rapid repeat, so a double tap on back
		// cannot act twice.
		if(FastClickUtil.isFastDoubleClick()) return;
		
		switch (v.getId())
		{
		case R.id.nav_title_imagebtn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decides only on whether newsDetailItem is null. It shows the network-error tip, or hides it
	 * and sets the title from the item.
	 */
	private void refreshNoDataTip(){
    	if(null == newsDetailItem){
    		frameLayoutNoDataTip.setVisibility(View.VISIBLE);
    		tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
    	}else{
    		frameLayoutNoDataTip.setVisibility(View.GONE);
    		String title = "";
    		// An item whose navi title fails CHECK_VALID_STRING gets a fixed fallback title
    		// instead.
    		if(Constants.CHECK_VALID_STRING(newsDetailItem.getNaviTitle())){
    			title = Constants.VALID_STRING(newsDetailItem.getNaviTitle());
    		}else{
    			title = "新闻详情";
    		}
    		naviTitleTV.setText(title);
    	}
    }
	
	private void doHttpPullDownToRefresh(){
		loadDataFromNet();
	}
	
	private void loadDataFromNet(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("model", "news");
		params.put("journalism_pk", newsDetailPk);
		// The map is serialised by Gson into a JSON body of the form
		// {"type":"0","model":"news","journalism_pk":...}.
		HttpUtils_cookie.client.postWeiJson("https://ms.example/busi/getoalist/news/getJournalism", new Gson().toJson(params), new HttpUtils.HttpCallBack() { 

			@Override 
			public void onSusscess(String t) { 
				// A null body skips parsing but still updates the tip and stops the refresh
				// spinner.
				if(t == null){
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				try
				{
					JSONObject dataJson = null;
					dataJson = JSONUtils.isValidate(UANewsDetailActivity.this, t);
					if(dataJson != null){
						// For example, {"resultcode":0,"resultdata":{...}} is parsed. A resultcode
						// of 1, or a missing or null resultdata, leaves newsDetailItem unchanged.
						if (!dataJson.isNull("resultcode") && dataJson.getInt("resultcode") == 0 && !dataJson.isNull("resultdata")) {
							newsDetailItem = UANewsDetailItemParser.parseItem(dataJson.getJSONObject("resultdata"));
							lastUpdateDate = new Date();
							
							// A new adapter is built on each success, so the list always shows
							// exactly the latest item.
							mAdapter = new UANewsDetailAdapter(UANewsDetailActivity.this, newsDetailItem);
							mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
				        }
					}
				}
				catch (JSONException e)
				{}
				finally
				{
					// Runs after a parse, a skipped parse or a JSONException, so the spinner is
					// stopped on every path through the response.
					refreshNoDataTip();
					mPullRefreshListView.onRefreshComplete();
				}
			} 
			
			@Override
			public void onError(String msg) 
			{ 
				// The network-failure path ends the same way as a bad response: tip updated and
				// refresh completed.
				super.onError(msg);
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
			} 
		}); 
	}
	
	/**
	 * Applies the same response handling as onSusscess, but through the HttpAcceptCallBack
	 * interface.
	 */
	private class MCallBack extends HttpAcceptCallBack
	{
		@Override
		public void onAcceptData(String t)
		{
			if(t == null){
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			try
			{
				JSONObject dataJson = null;
				dataJson = JSONUtils.isValidate(UANewsDetailActivity.this, t);
				if(dataJson != null){
					if (!dataJson.isNull("resultcode") && dataJson.getInt("resultcode") == 0 && !dataJson.isNull("resultdata")) {
						
						newsDetailItem = UANewsDetailItemParser.parseItem(dataJson.getJSONObject("resultdata"));
						lastUpdateDate = new Date();
						
						mAdapter = new UANewsDetailAdapter(UANewsDetailActivity.this, newsDetailItem);
						mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
			        }
				}
			}
			catch (JSONException e)
			{}
			finally
			{
				refreshNoDataTip();
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
	
	private void getAllWidgets()
	{
		ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		nav_title_imagebtn_back.setOnClickListener(this);
		
		naviTitleTV = (TextView) findViewById(R.id.nav_title_title_text);
		Button nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
		// Hides the right-hand title button.
		nav_title_btn_right.setVisibility(View.GONE);
		
		frameLayoutNoDataTip = (FrameLayout)findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);

	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
	    {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// The label is set before the request starts, so it reflects the previous load
				// rather than this one.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(lastUpdateDate));
				
				doHttpPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}         
	    });
	    
	    mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	    	{
	    		
	    	}
	    });
	    
	    mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
	    {         
	    	@Override
	    	public void onLastItemVisible()
	    	{
	    		
	    	}       
	    });
	    
	    registerForContextMenu ( mPullRefreshListView.getRefreshableView () ) ;
	}
}
