/*
 * An Android screen that shows three pages in a ViewPager under a row of three tab labels. Tapping
 * a tab jumps to its page. Swiping moves an underline view and recolors the tab text. An add icon
 * opens a popup menu that dims the window, and each menu item starts another activity. onCreate
 * sets a custom title bar, reads the "subjectTitle" and "isSearch" extras, builds the widgets, and
 * registers a broadcast receiver that onDestroy unregisters.
 */
package com.norviza.pushchat.oa;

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
import com.norviza.pushchat.oa.view.UAOAContainerAdapter;
import com.norviza.pushchat.scan.QRcodeActivity;
import com.norviza.pushchat.scan.SearchTypeActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;

public class UAOAContainerActivity extends UABaseFragmentActivity implements
		View.OnClickListener {

	private final String TAG = "UAOAContainerActivity";

	private TextView tabTV0, tabTV1, tabTV2;

	private ViewPager viewPager;

	private FrameLayout underlineContainerFL;

	private View underlineView;

	private String subjectTitle; // 主题的名字
	private ImageView iv_add;

	private PopupWindow mPopupWindow;

	private MyBroadcastReciver mBroadCastReciver;

	/**
	 * Receives only the logout action, because that is the one action added to the filter in
	 * onCreate.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("kBroadcast_Logout_From_Welcome")) {
			}

		}

	}

	/**
	 * Builds the tab UI. It must run after setContentView and after subjectTitle is read, since it
	 * looks up views and sets the title text.
	 */
	private void getAllWidgets() {
	 	iv_add=(ImageView)findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		
		ImageButton imagebtn = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		imagebtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.nav_title_title_text);
		title.setText(Constants.VALID_STRING(subjectTitle));

		tabTV0 = (TextView) findViewById(R.id.ua_oa_container_title_tv0);
		tabTV1 = (TextView) findViewById(R.id.ua_oa_container_title_tv1);
		tabTV2 = (TextView) findViewById(R.id.ua_oa_container_title_tv2);

		tabTV0.setSelected(true); // 默认第一个被选中，需要设置

		tabTV0.setOnClickListener(this);
		tabTV1.setOnClickListener(this);
		tabTV2.setOnClickListener(this);

		underlineContainerFL = (FrameLayout) findViewById(R.id.ua_oa_container_framelayout_underline);

		underlineView = (View) findViewById(R.id.ua_oa_container_view_underline);

		viewPager = (ViewPager) findViewById(R.id.ua_oa_container_viewpager_main);

		// With three pages, a limit of 3 keeps every non-visible page alive, so switching tabs
		// does not destroy and rebuild fragments.
		viewPager.setOffscreenPageLimit(3); // 设置viewPager不被销毁的page最大数

		// 设置适配器
		UAOAContainerAdapter adapter = new UAOAContainerAdapter(
				getSupportFragmentManager(),
				getIntent().getStringExtra("isSearch"));
		viewPager.setAdapter(adapter);

		// When "isSearch" is "Y", the screen opens on page 1 and hides the add icon. The
		// page-change listener is added only after this, so it never fires for this jump, which is
		// why the tab color is reset here by hand.
		if (getIntent().getStringExtra("isSearch").equals("Y")) {
			viewPager.setCurrentItem(1);
			resetAllTabTVColor(1);
			iv_add.setVisibility(View.GONE);
		} else {
			iv_add.setVisibility(View.VISIBLE);
		}

		// 为页面设置动画监听
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Each scroll frame passes the fractional position, so the underline follows the
				// finger rather than jumping when a page settles.
				setPositionForUnderlineView(position, positionOffset);

			}

			@Override
			public void onPageSelected(int position) {

				// Recolors the tab text once a page is chosen, whether by swipe or by a tab tap
				// through setCurrentItem.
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

		});

		// 初始化页面移动的动画
		setPositionForUnderlineView(0, 0.0f);

	}

	@Override
	public void onClick(View v) {
		// All taps pass through this guard first, including popup items, so a second tap reported
		// as too fast is dropped.
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.nav_title_imagebtn_back:
			finish();
			break;
		case R.id.ua_oa_container_title_tv0:
			// Passing false jumps straight to the page without a smooth scroll; onPageSelected
			// still recolors the tabs.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.ua_oa_container_title_tv1:
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.ua_oa_container_title_tv2:
			viewPager.setCurrentItem(2, false);
			break;
		case R.id.iv_add:
			showpopwindow();
			break;
		// The four popup rows share this listener, so their ids arrive here. mPopupWindow was set
		// by showpopwindow, which built those rows, and dismissing it fires the listener that
		// restores the window alpha.
		case R.id.linear_card:
			Intent intent1 = new Intent(UAOAContainerActivity.this,
					MyCardActivity.class);
			startActivity(intent1);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_qr:
			Intent intent = new Intent(UAOAContainerActivity.this,
					ShakeActivity.class);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_scan:
			Intent intentqr = new Intent(UAOAContainerActivity.this,
					QRcodeActivity.class);
			startActivity(intentqr);
			mPopupWindow.dismiss();
			break;
		case R.id.linear_search:
			Intent intent2 = new Intent(UAOAContainerActivity.this,
					SearchTypeActivity.class);
			startActivity(intent2);
			mPopupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	private void showpopwindow() {

		// A fresh PopupWindow and layout are built on every tap of the add icon.
		mPopupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_add, null);

		LinearLayout linear_search = (LinearLayout) view
				.findViewById(R.id.linear_search);
		LinearLayout linear_scan = (LinearLayout) view
				.findViewById(R.id.linear_scan);
		LinearLayout linear_qr = (LinearLayout) view
				.findViewById(R.id.linear_qr);
		LinearLayout linear_card = (LinearLayout) view
				.findViewById(R.id.linear_card);

		linear_scan.setOnClickListener(this);
		linear_qr.setOnClickListener(this);
		linear_search.setOnClickListener(this);
		linear_card.setOnClickListener(this);

		mPopupWindow.setContentView(view);
		mPopupWindow.setWidth(360);
		mPopupWindow.setHeight(500);
		// A background drawable is set, even a transparent one, so that outside-touch dismissal
		// takes effect.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00));

		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Dims the whole activity window to 70% opacity while the popup is shown; the dismiss
		// listener sets it back to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		// Width, height and offset are in pixels. The x offset of -280 shifts the 360-pixel-wide
		// popup left so it sits under the icon near the right edge.
		mPopupWindow.showAsDropDown(iv_add, -280, 0);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GLog.d(TAG, "onCreate");

		// The custom title feature must be requested before setContentView, and its layout is
		// applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ua_activity_oa_container);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.nav_title_common); // 重要

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.subjectTitle = extras.getString("subjectTitle");
		}
		getAllWidgets();

		// 注册通知
		IntentFilter filter = new IntentFilter();
		filter.addAction("kBroadcast_Logout_From_Welcome");
		mBroadCastReciver = new MyBroadcastReciver();
		registerReceiver(mBroadCastReciver, filter);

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

		// Unregisters the receiver registered in onCreate before the activity is torn down.
		unregisterReceiver(mBroadCastReciver);

		super.onDestroy();
	}

	@Override
	public void onStart() {
		GLog.d(TAG, "onStart");

		super.onStart();
	}

	/**
	 * 内部方法：设置页面左右滑动的动画效果的方法
	 * 
	 * @param position
	 * @param positionOffset
	 */
	private void setPositionForUnderlineView(int position,
			float positionOffset 
			) {
		
		
		// 当前分辨率屏幕的宽度
		final int screenWidth = underlineContainerFL.getWidth();
		
		// 起始位置的系数
		final float startPositionFactor = 0.24f;
		// 结束位置的系数
		final float endPositionFactor = 0.76f;

		// 计算当前位置
		float positionFactor = startPositionFactor + (position + positionOffset)
				* (endPositionFactor - startPositionFactor) / 2;

		// 获得应该到达的位置
		final float maxPositionFactor = Math.max(positionFactor,
				startPositionFactor);
		
		// 获得应该到达的位置
		positionFactor = Math.min(maxPositionFactor, endPositionFactor);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) underlineView
				.getLayoutParams();

		// The factor is 0.24 + (position + offset) × 0.26, clamped to [0.24, 0.76], so page 0 maps
		// to 0.24, page 1 to 0.50 and page 2 to 0.76 of the container width. Half the underline
		// width is subtracted to center it. For example, a 1000-pixel container, a 100-pixel
		// underline, position 1 and offset 0.5 give 0.63 × 1000 − 50 = 580.
		layoutParams.leftMargin = (int) (positionFactor * screenWidth - underlineView
				.getWidth() / 2);

		underlineView.setLayoutParams(layoutParams);

	}

	/**
	 * 内部方法：根据不同的选中的位置设置按钮的颜色
	 * 
	 * @param selectedIndex
	 *            选中位置的索引
	 * 
	 */
	private void resetAllTabTVColor(int selectedIndex) {

		// Colors are read from resources on each call. Any index other than 0–2 falls to the
		// default branch and leaves all three tabs unselected.
		int selectedColor, unSelectedColor;

		selectedColor = getResources().getColor(R.color.ua_main_theme_color);
		unSelectedColor = getResources().getColor(
				R.color.ua_light_gray_text_color);

		switch (selectedIndex) {
		case 0:
			tabTV0.setTextColor(selectedColor);
			tabTV1.setTextColor(unSelectedColor);
			tabTV2.setTextColor(unSelectedColor);
			break;
		case 1:
			tabTV0.setTextColor(unSelectedColor);
			tabTV1.setTextColor(selectedColor);
			tabTV2.setTextColor(unSelectedColor);

			break;
		case 2:
			tabTV0.setTextColor(unSelectedColor);
			tabTV1.setTextColor(unSelectedColor);
			tabTV2.setTextColor(selectedColor);
			break;

		default:
			tabTV0.setTextColor(unSelectedColor);
			tabTV1.setTextColor(unSelectedColor);
			tabTV2.setTextColor(unSelectedColor);
			break;
		}

	}

}
