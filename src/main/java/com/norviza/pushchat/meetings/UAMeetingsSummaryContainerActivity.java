/*
 * Hosts a three-page ViewPager of meeting lists under a row of three tab labels with a sliding
 * underline, a title bar, and an add button that opens a popup menu. onCreate reads isSearch and
 * subjectTitle from the launching intent, wires the views in getAllWidgets, and registers a logout
 * receiver that onDestroy unregisters. Tab taps and page changes stay in step: onClick moves the
 * pager, and the pager's listener recolours the labels and slides the underline. Each popup entry
 * starts another activity and dismisses the popup, and the dismiss listener restores the window's
 * opacity.
 */
package com.norviza.pushchat.meetings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ShakeActivity;
import com.norviza.pushchat.activity.base.UABaseFragmentActivity;
import com.norviza.pushchat.meetings.view.UAMeetingsSummaryContainerAdapter;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;

/**
 * 和我相关的会议概览
 *	含"待处理"、"抄送我的"、"我已处理"
 */
public class UAMeetingsSummaryContainerActivity extends UABaseFragmentActivity implements View.OnClickListener {

	private final String TAG = "UAMeetingsSummaryContainerActivity";
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, and both calls must use
	 * this same instance.
	 */
	private MyBroadcastReciver mBroadCastReciver;
	
	/**
	 * Labels for pages 0, 1 and 2 in that order; onClick and resetAllTabTVColor rely on this index
	 * match.
	 */
	private TextView tabTV0;
	private TextView tabTV1;
	private TextView tabTV2;
	/**
	 * The underline's position is computed from this container's width and is moved by changing
	 * its left margin inside it.
	 */
	private FrameLayout underlineContainerFL;
	private View underlineView;

	private ViewPager viewPager;
	
	private String subjectTitle; //列表展示处理结果时的标题,如通过 驳回等

	private String isSearch; //从搜索页面进入时 默认显示"抄送我的"

	/**
	 * A new window is assigned on each tap of iv_add, and the popup entries in onClick dismiss
	 * whichever window was created last.
	 */
	private PopupWindow mPopupWindow;
	private ImageView iv_add;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		GLog.d(TAG, "onCreate");
		
		// Android requires the custom title to be requested before setContentView, and
		// setFeatureInt only works after it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		
		setContentView(R.layout.ua_activity_meetings_summary_container);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);
		
		// Extras may be absent, which leaves isSearch and subjectTitle null. getAllWidgets runs
		// afterwards so that the title can use subjectTitle, passed through
		// Constants.VALID_STRING.
		Bundle bundle = getIntent().getExtras();
		if (bundle!= null) {
			isSearch = bundle.getString("isSearch");
			subjectTitle =bundle.getString("subjectTitle");
		}
		
		getAllWidgets();
		
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("kBroadcast_Logout_From_Welcome");   //广播注销登录
        mBroadCastReciver = new MyBroadcastReciver();  
        registerReceiver(mBroadCastReciver, intentFilter);  
		
	}
	
	@Override
	public void onPause() {
		GLog.d(TAG, "onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		GLog.d(TAG, "onResume");

		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		GLog.d(TAG, "onDestroy");
        // Pairs with registerReceiver in onCreate; without it the receiver stays registered after
        // the activity is gone.
        this.unregisterReceiver(mBroadCastReciver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		GLog.d(TAG, "onStart");
		super.onStart();
	}
	

	/**
	 * 设置空间及监听器
	 */
	private void getAllWidgets() {

		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);

		ImageButton backBtn = (ImageButton)findViewById(R.id.nav_title_imagebtn_back);
		backBtn.setOnClickListener(this);
		
		TextView mNavTitle = (TextView)findViewById(R.id.nav_title_title_text);
		mNavTitle.setText(Constants.VALID_STRING(subjectTitle));
		
		tabTV0 = (TextView)findViewById(R.id.ua_meetings_summary_container_title_tv0);
		tabTV1 = (TextView)findViewById(R.id.ua_meetings_summary_container_title_tv1);
		tabTV2 = (TextView)findViewById(R.id.ua_meetings_summary_container_title_tv2);
		
		tabTV0.setSelected(true);
		
		
		tabTV0.setOnClickListener(this);
		tabTV1.setOnClickListener(this);
		tabTV2.setOnClickListener(this);
		
		underlineContainerFL = (FrameLayout)findViewById(R.id.ua_meetings_summary_container_framelayout_underline);
		underlineView = findViewById(R.id.ua_meetings_summary_container_view_underline);
		
		viewPager = (ViewPager) findViewById(R.id.ua_meetings_summary_container_viewpager_main);
		
		//三个页面都保留在内存中
		viewPager.setOffscreenPageLimit(3);

		// The adapter gets the raw isSearch extra, which is the same value stored in the field.
		UAMeetingsSummaryContainerAdapter adapter = new UAMeetingsSummaryContainerAdapter(this.getSupportFragmentManager(),this.getIntent().getStringExtra("isSearch"));
		viewPager.setAdapter(adapter);

		// Only the exact value "Y" opens on page 1; null or any other value opens on page 0 and
		// shows iv_add. setCurrentItem runs before the page listener is attached, so page 1's
		// label colour has to be set by hand here.
		if("Y".equals(this.getIntent().getStringExtra("isSearch"))){
			//default to show the "copy me" tab for page
			viewPager.setCurrentItem(1);
			resetAllTabTVColor(1);

		}else{
			iv_add.setVisibility(View.VISIBLE);
		}
		

		// Taps and swipes both end up here. onPageSelected recolours the labels, and
		// onPageScrolled moves the underline continuously using the swipe fraction.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					resetAllTabTVColor(0);
					break;
					
				case 1:
					resetAllTabTVColor(1);
					break;
					
				case 2:
					resetAllTabTVColor(2);
					break;
					
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				setPositionForUnderlineView(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Places the underline for page 0. If the views are not laid out yet, both widths read 0
		// and the margin comes out 0 until a scroll callback runs.
		setPositionForUnderlineView(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		//防抖动
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		
		Intent intent;

		// Tab taps switch pages without animation and leave the recolouring to the page listener.
		// The linear_* ids come only from the popup layout, so mPopupWindow is already set when
		// they arrive. Dismissing it fires the listener that restores window opacity.
		switch (v.getId()) {
		case R.id.ua_meetings_summary_container_title_tv0:
			viewPager.setCurrentItem(0, false);
			break;
			
		case R.id.ua_meetings_summary_container_title_tv1:
			viewPager.setCurrentItem(1, false);
			break;
			
		case R.id.ua_meetings_summary_container_title_tv2:
			viewPager.setCurrentItem(2, false);
			break;
			
		case R.id.nav_title_imagebtn_back:
			finish();
			break;
			
		case R.id.iv_add:
			showpopwindow();
			break;

		case R.id.linear_search:
			intent = new Intent(UAMeetingsSummaryContainerActivity.this, SearchTypeActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_scan:
			intent = new Intent(UAMeetingsSummaryContainerActivity.this, QRcodeActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_qr:
			intent = new Intent(UAMeetingsSummaryContainerActivity.this, ShakeActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_card:
			intent = new Intent(UAMeetingsSummaryContainerActivity.this, MyCardActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates pop_add into a fresh popup and routes its four entries to onClick. It also dims
	 * this window to 0.7 alpha and shows the popup under iv_add, shifted 280 px to the left, at a
	 * fixed size of 360 by 500 px.
	 */
	private void showpopwindow(){

		// 一个自定义的布局，作为显示的内容
		mPopupWindow = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add, null);

		LinearLayout linearSearch = (LinearLayout) contentView.findViewById(R.id.linear_search);
		LinearLayout linearScan = (LinearLayout) contentView.findViewById(R.id.linear_scan);
		LinearLayout linearQr = (LinearLayout) contentView.findViewById(R.id.linear_qr);
		LinearLayout linearCard = (LinearLayout) contentView.findViewById(R.id.linear_card);

		// 设置按钮的点击事件
		linearScan.setOnClickListener(this);
		linearQr.setOnClickListener(this);
		linearSearch.setOnClickListener(this);
		linearCard.setOnClickListener(this);

		mPopupWindow.setContentView(contentView);
		// 设置宽度
		mPopupWindow.setWidth(360);
		// 设置高度
		mPopupWindow.setHeight(500);
		// 设置背景 必须
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置焦点
		mPopupWindow.setFocusable(true);
		//设置可点击
		mPopupWindow.setTouchable(true);
		//点击外部可消失
		mPopupWindow.setOutsideTouchable(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		mPopupWindow.showAsDropDown(iv_add, -280,0);


		// 弹窗关闭时恢复窗口透明度
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.7 alpha set before showing, so the window is fully opaque again
				// however the popup was closed.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Maps a page index plus swipe fraction to the underline's left margin. The centre starts at
	 * 0.24 of the container width and moves 0.26 per page, clamped to 0.24–0.76. For example,
	 * position 1 with offset 0.5 gives 1.5 × 0.26 + 0.24 = 0.63. In a 1000 px container with a 100
	 * px underline, the centre is 630 and the margin is 630 − 50 = 580. Page 2 gives 0.52 + 0.24 =
	 * 0.76, the right limit.
	 */
	private void setPositionForUnderlineView(int position, float positionOffset) {
		
		final float UNDERLINE_LEFT = 0.24000001f;
		final float UNDERLINE_RIGHT = 0.76f;

		int containerW = underlineContainerFL.getWidth();
		
		// 相邻两个标签中心之间的距离（占容器宽度的比例）
		float view2ViewDis = 0.26f;

		float centerPercent = (position + positionOffset) * view2ViewDis + UNDERLINE_LEFT;
		float centerPoint = Math.min(UNDERLINE_RIGHT, Math.max(UNDERLINE_LEFT, centerPercent)) * containerW;
		int marginLeft = (int) (centerPoint - underlineView.getWidth() / 2);
		
		// The cast requires the underline's parent to be a FrameLayout.
		FrameLayout.LayoutParams lParms = (FrameLayout.LayoutParams)underlineView.getLayoutParams();
		lParms.leftMargin = marginLeft;
		underlineView.setLayoutParams(lParms);
		
	}
	
	/**
	 * 选中页对应的标签文字高亮，其余变为未选中的样式
	 */
	private void resetAllTabTVColor(int pageIndex) {
		// An index outside 0–2 leaves all three labels in the normal colour.
		int normalColor = getResources().getColor(R.color.ua_light_gray_text_color);
		int titleColor = getResources().getColor(R.color.ua_main_theme_color);
		tabTV0.setTextColor(pageIndex == 0 ? titleColor : normalColor);
		tabTV1.setTextColor(pageIndex == 1 ? titleColor : normalColor);
		tabTV2.setTextColor(pageIndex == 2 ? titleColor : normalColor);
	}
	
	   /**
	    * Registered in onCreate with a filter for the logout action only.
	    */
	   private class MyBroadcastReciver extends BroadcastReceiver {  

	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	            if(action.equals("kBroadcast_Logout_From_Welcome")) {  
	           
	            }  
	        }  
	    };
	
}
