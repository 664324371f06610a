/*
 * An activity that hosts three swipeable fragment pages under a row of three tab labels, with an
 * underline that slides beneath the tabs as the pager scrolls. onCreate sets a custom title bar,
 * reads the title from the intent extras and calls getAllWidgets to wire up views, the pager and
 * its listener. It also registers a broadcast receiver that onDestroy unregisters. Selecting a
 * page recolours the tabs, and tapping a tab jumps to its page. An add button opens a dimmed popup
 * menu whose items start other screens.
 */
package com.norviza.pushchat.notiboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.norviza.pushchat.notiboard.view.UANotiBoardContainerAdapter;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;

public class UANotiBoardContainerActivity extends UABaseFragmentActivity implements View.OnClickListener {

	private final String TAG = "UANotiBoardContainerActivity";

	/**
	 * Read from the launching intent's extras in onCreate and shown in the title bar through
	 * Constants.VALID_STRING; it stays null when the intent has no extras.
	 */
	private String subjectTitle;

	private TextView tabTV0, tabTV1, tabTV2;
	private ViewPager viewPager;

	private FrameLayout underlineContainerFL;
	private View underlineView;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private MyBroadcastReciver mBroadCastReciver;
	/**
	 * Replaced by a new instance on each showpopwindow call; the four menu branches in onClick
	 * dismiss whichever instance is current.
	 */
	private PopupWindow mPopupWindow;
	private ImageView iv_add;
	
	
	
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("kBroadcast_Logout_From_Welcome")) {
			}
		}
	}

	/**
	 * Uses findViewById, so it must run after setContentView in onCreate.
	 */
	private void getAllWidgets() {

		iv_add = (ImageView) this.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		
		ImageButton backImageBtn = (ImageButton) this.findViewById(R.id.nav_title_imagebtn_back);
		backImageBtn.setOnClickListener(this);

		TextView titleTV = (TextView) this.findViewById(R.id.nav_title_title_text);
		titleTV.setText(Constants.VALID_STRING(subjectTitle));

		tabTV0 = (TextView) this.findViewById(R.id.ua_notiboard_container_title_tv0);
		tabTV1 = (TextView) this.findViewById(R.id.ua_notiboard_container_title_tv1);
		tabTV2 = (TextView) this.findViewById(R.id.ua_notiboard_container_title_tv2);

		tabTV0.setSelected(true);

		tabTV0.setOnClickListener(this);
		tabTV1.setOnClickListener(this);
		tabTV2.setOnClickListener(this);

		underlineContainerFL = (FrameLayout) this.findViewById(R.id.ua_notiboard_container_framelayout_underline);
		underlineView = this.findViewById(R.id.ua_notiboard_container_view_underline);

		viewPager = (ViewPager) this.findViewById(R.id.ua_notiboard_container_viewpager_main);
		// A limit of 3 keeps all three pages alive, so switching pages does not recreate their
		// fragments.
		viewPager.setOffscreenPageLimit(3);

		UANotiBoardContainerAdapter adapter = new UANotiBoardContainerAdapter(getSupportFragmentManager(),getIntent().getStringExtra("isSearch"));
		viewPager.setAdapter(adapter);
		// The "isSearch" extra picks the start state: "Y" opens on the second page and leaves the
		// add button at its layout visibility, while any other value stays on page 0 and shows the
		// button.
		if(getIntent().getStringExtra("isSearch").equals("Y")){
			viewPager.setCurrentItem(1);
			resetAllTabTVColor(1);
		}else{
			iv_add.setVisibility(View.VISIBLE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {

				switch (page) {
				case 0: {
					resetAllTabTVColor(0);

					break;
				}
				case 1: {
					resetAllTabTVColor(1);

					break;
				}
				case 2: {
					resetAllTabTVColor(2);

					break;
				}
				}
			}

			@Override
			public void onPageScrolled(int page, float value, int pixel) {

				// Gets the left page index plus the scroll fraction, so the underline follows the
				// finger between tabs.
				setPositionForUnderlineView(page, value);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Places the underline under the first tab before any scroll callback has arrived.
		setPositionForUnderlineView(0, 0);
	}

	@Override
	public void onClick(View sender) {
		// Drops taps that FastClickUtil reports as rapid repeats; this applies to every button,
		// the popup items included.
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		switch (sender.getId()) {

			case R.id.iv_add:
				showpopwindow();
				break;
	
			case R.id.linear_search:
				startActivity(new Intent(UANotiBoardContainerActivity.this, SearchTypeActivity.class));
				mPopupWindow.dismiss();
				
				break;
			case R.id.linear_scan:
				startActivity(new Intent(UANotiBoardContainerActivity.this, QRcodeActivity.class));
				mPopupWindow.dismiss();
				break;
	
			case R.id.linear_qr:
				startActivity(new Intent(UANotiBoardContainerActivity.this, ShakeActivity.class));
				mPopupWindow.dismiss();
				break;
	
			case R.id.linear_card:
				startActivity(new Intent(UANotiBoardContainerActivity.this, MyCardActivity.class));
				mPopupWindow.dismiss();
				break;
	
			case R.id.nav_title_imagebtn_back: {
	
				finish();
	
				break;
			}

		case R.id.ua_notiboard_container_title_tv0: {
			// False skips the scroll animation. The pager listener still reacts to the new page,
			// so onPageSelected recolours the tabs.
			viewPager.setCurrentItem(0, false);

			break;
		}
		case R.id.ua_notiboard_container_title_tv1: {
			viewPager.setCurrentItem(1, false);
			break;
		}
		case R.id.ua_notiboard_container_title_tv2: {
			viewPager.setCurrentItem(2, false);

			break;
		}
		}
	}


	/**
	 * Inflates the menu layout into a new popup each time, routes its four items to onClick and
	 * shows it below the add button.
	 */
	private void showpopwindow(){
		mPopupWindow = new PopupWindow(this);
		
		View popview = LayoutInflater.from(this).inflate(R.layout.pop_add, null);
		LinearLayout search =(LinearLayout) popview.findViewById(R.id.linear_search);
		LinearLayout scan = (LinearLayout) popview.findViewById(R.id.linear_scan);
		LinearLayout qr = (LinearLayout) popview.findViewById(R.id.linear_qr);
		LinearLayout card = (LinearLayout) popview.findViewById(R.id.linear_card);


		scan.setOnClickListener(this);
		qr.setOnClickListener(this);
		search.setOnClickListener(this);
		card.setOnClickListener(this);
		  
		mPopupWindow.setContentView(popview);
		  
		// Width and height are raw pixel values, so the popup's physical size varies with screen
		// density.
		mPopupWindow.setWidth(360);
		// 设置弹出窗口的高
		mPopupWindow.setHeight(500);
		// 设置弹出窗口的背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 设置弹出窗口可获取焦点
		mPopupWindow.setFocusable(true);
		// 设置弹出窗口可点击
		mPopupWindow.setTouchable(true);
		// 设置弹出窗口可点击窗口外边
		mPopupWindow.setOutsideTouchable(true);
		  
		// 设置背景半透明
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to 70% opacity while the popup is open; the dismiss
		// listener restores it to 1.0.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// Shifts the popup 280 pixels left of the add button so it opens toward the screen.
		mPopupWindow.showAsDropDown(iv_add, -280, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				 WindowManager.LayoutParams params = getWindow().getAttributes();  
			        params.alpha = 1.0f;  
			        getWindow().setAttributes(params); 
			}
		});
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		GLog.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ua_activity_notiboard_container);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			subjectTitle = bundle.getString("subjectTitle");
		}

		getAllWidgets();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kBroadcast_Logout_From_Welcome");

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

		// Undoes the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(mBroadCastReciver);

		super.onDestroy();
	}

	@Override
	public void onStart() {
		GLog.d(TAG, "onStart");
		
		super.onStart();
	}

	/**
	 * Maps pager progress to a left margin: each page moves the underline's centre by 0.26 of the
	 * container width from a start of 0.24, clamped to 0.24–0.76. For example, page 1 at half
	 * scroll gives 1.5 × 0.26 + 0.24 = 0.63. In a 1000 px container with a 100 px underline, the
	 * margin is 630 − 50 = 580.
	 */
	private void setPositionForUnderlineView(int page, float value) {

		int containerWidth = underlineContainerFL.getWidth();

		float positionRatio = 0.26f;
		float movedRatio = (float) (page + value) * positionRatio;

		float leftRatio = 0.24000001f;

		leftRatio = movedRatio + leftRatio;
		// Clamping keeps the underline within the first and last tab positions; page 2 at offset 0
		// gives exactly 0.76.
		leftRatio = Math.max(0.24000001f, leftRatio);
		leftRatio = Math.min(0.76f, leftRatio);

		// The half-width uses integer division, so odd underline widths round down before
		// centring.
		int leftMagin = (int) (leftRatio * containerWidth - underlineView.getWidth() / 2);

		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) underlineView.getLayoutParams();
		params.leftMargin = leftMagin;

		underlineView.setLayoutParams(params);
	}

	/**
	 * Highlights only the tab at position; any value other than 0, 1 or 2 leaves all three in the
	 * normal colour.
	 */
	private void resetAllTabTVColor(int position) {

		int normalColor = this.getResources().getColor(R.color.ua_light_gray_text_color);
		int selectedColor = this.getResources().getColor(R.color.ua_main_theme_color);

		tabTV0.setTextColor(position == 0 ? selectedColor : normalColor);
		tabTV1.setTextColor(position == 1 ? selectedColor : normalColor);
		tabTV2.setTextColor(position == 2 ? selectedColor : normalColor);
	}

}
