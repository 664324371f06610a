/*
 * Hosts the bill module's home screen as a fragment: a three-page ViewPager under three title
 * tabs, with a sliding underline and a red-dot counter. Tab clicks move the pager. Pager callbacks
 * then move the underline and recolour the tabs, so both stay in sync however the page changes.
 * The red-dot count is read from SharedPreferences when the view is built and again whenever a
 * broadcast registered in onCreate says it changed. A logout broadcast finishes the host activity.
 */
package com.norviza.pushchat.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.bill.view.UATabBillContainerAdapter;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GLog;

/**
 * 标题：UATabBillContainerActivity
 * 功能：费控模块 首页
 */


public class UATabBillContainerActivity extends UABaseFragment implements View.OnClickListener {

	private final String TAG = "UATabBillContainerActivity";

	/**
	 * Badge showing the stored red-dot count; hidden when the count is not positive.
	 */
	private TextView reddot0;

	private TextView tabTV0;
	private TextView tabTV1;
	private TextView tabTV2;
	private FrameLayout underlineContainerFL;
	private View underlineView;

	private ViewPager viewPager;

	/**
	 * Binds every view field and wires the pager, so it must run before refreshHomeTopbarReddotNum
	 * or any pager callback touches these fields.
	 */
	private void getAllWidgets(View view) {
		// 获取底部tab的红点
		reddot0 = view.findViewById(R.id.ua_maintab_bill_title_reddot_tv0);
		// 最上面的tab
		tabTV0 = view.findViewById(R.id.ua_maintab_bill_title_tv0);
		tabTV1 = view.findViewById(R.id.ua_maintab_bill_title_tv1);
		tabTV2 = view.findViewById(R.id.ua_maintab_bill_title_tv2);
		// 设置默认选中
		tabTV0.setSelected(true);
		tabTV0.setOnClickListener(this);
		tabTV1.setOnClickListener(this);
		tabTV2.setOnClickListener(this);

		underlineContainerFL = view.findViewById(R.id.ua_maintab_bill_framelayout_underline);
		underlineView = view.findViewById(R.id.ua_maintab_bill_view_underline);

		viewPager = view.findViewById(R.id.ua_maintab_bill_viewpager_main);

		// A limit of 3 keeps all three pages alive, so switching tabs does not recreate a page's
		// fragment.
		viewPager.setOffscreenPageLimit(3);

		UATabBillContainerAdapter pagerAdapter = new UATabBillContainerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called on every scroll frame, so the underline follows the finger rather than
				// jumping when the page settles.
				setPositionForUnderlineView(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 2 fall through, leaving tab colours unchanged.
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
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Places the underline under the first tab at start-up. Before layout both widths are 0,
		// so the margin computes to 0 until the next scroll callback.
		setPositionForUnderlineView(0, 0f);
	}

	//刷新底部红点的Text
	private void refreshHomeTopbarReddotNum() {
		// The preference file and the key share one name. A missing value reads as 0, which hides
		// the badge.
		SharedPreferences shpre = getActivity().getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE);
		int reddotNum = shpre.getInt("UA_PREF_TabReddotnum_Home", 0);
		if (reddotNum > 0) {
			reddot0.setVisibility(View.VISIBLE);
			// Caps the label: a count of 120 shows "99+", a count of 7 shows "7".
			if (reddotNum > 99) {
				reddot0.setText("99+");
			} else {
				reddot0.setText(reddotNum + "");
			}
		} else {
			reddot0.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Ignores a click that comes too soon after the previous one.
		if (FastClickUtil.isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.ua_maintab_bill_title_tv0:
				// Jumps without animation. The pager's onPageSelected then recolours the tabs, so
				// no colouring happens here.
				viewPager.setCurrentItem(0, false);
				break;
			case R.id.ua_maintab_bill_title_tv1:
				viewPager.setCurrentItem(1, false);
				break;
			case R.id.ua_maintab_bill_title_tv2:
				viewPager.setCurrentItem(2, false);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		GLog.d(TAG, "onCreateView");
		// Inflated with no parent. The fragment framework attaches the returned view itself.
		View contentView = inflater.inflate(R.layout.ua_activity_maintab_bill, null, false);

		getAllWidgets(contentView);

		refreshHomeTopbarReddotNum();

		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.d(TAG, "onCreate");

		// 注册各种Brocast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("kBroadcast_Logout_From_Welcome");
		intentFilter.addAction("kBroadcast_TabHome_Reddotnum");
		mBroadCastReciver = new MyBroadcastReciver();
		getActivity().registerReceiver(mBroadCastReciver, intentFilter);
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

		// Unregister所有Brocast
		getActivity().unregisterReceiver(mBroadCastReciver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		GLog.d(TAG, "onStart");
		super.onStart();
	}

	private MyBroadcastReciver mBroadCastReciver;
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A logout closes the whole host activity, not just this fragment. A red-dot broadcast
			// re-reads the count from preferences rather than carrying it in the intent.
			if (intent.getAction().equals("kBroadcast_Logout_From_Welcome")) {
				getActivity().finish();
			} else if (intent.getAction().equals("kBroadcast_TabHome_Reddotnum")) {
				refreshHomeTopbarReddotNum();
			}
		}
	}

	/**
	 * Proportions are of the container width. The first tab's centre is (1 - 2*0.26)/2 = 0.24, and
	 * the range is clamped to [0.24, 0.76]. Example: index 1 with offset 0.5 gives 0.24 + 1.5*0.26
	 * = 0.63. With a 1000px container and a 60px underline, the left margin is 630 - 30 = 600px.
	 */
	private void setPositionForUnderlineView(int index, float positionOffset) {

		int containerWidth = underlineContainerFL.getWidth();
		// 每个tab的宽度   占屏幕宽度  的26%
		final float tabWidthProportion = 0.26f;
		// 三个tab整体居中时第一个tab的中心位置
		final float tabStartProportion = (1 - 2 * tabWidthProportion) / 2;

		float tabCurprop = Math.max(tabStartProportion, tabStartProportion + (index + positionOffset) * tabWidthProportion);
		tabCurprop = Math.min(tabStartProportion + 2 * tabWidthProportion, tabCurprop);
		// 当前 tab 的中心位置
		int leftMarginPx = (int) (tabCurprop * containerWidth - underlineView.getWidth() / 2);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) underlineView.getLayoutParams();
		lp.leftMargin = leftMarginPx;
		underlineView.setLayoutParams(lp);
	}

	/**
	 * Changes only text colour. The selected state is set just once, on the first tab, in
	 * getAllWidgets.
	 */
	private void resetAllTabTVColor(int choosedIndex) {
		int normalColor = getResources().getColor(R.color.ua_light_gray_text_color);
		int choosedColor = getResources().getColor(R.color.ua_main_theme_color);

		tabTV0.setTextColor(0 == choosedIndex ? choosedColor: normalColor);
		tabTV1.setTextColor(1 == choosedIndex ? choosedColor: normalColor);
		tabTV2.setTextColor(2 == choosedIndex ? choosedColor: normalColor);
	}
}
