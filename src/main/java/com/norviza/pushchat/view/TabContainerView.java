/*
 * A tab bar that inflates one tab view per ViewPager page and keeps each tab's icon, title and
 * number in step with the pager. Callers set titles, icons, colors and numbers with initContainer,
 * and the layout ids with setContainerLayout or one of its single-part wrappers, before calling
 * setViewPager. setViewPager builds the tabs and registers an internal page listener. While the
 * pager scrolls, that listener stores the position and offset and invalidates, so onDraw blends
 * the current and next tab by the offset. When a page is selected, every tab snaps to its selected
 * or normal state, and an optional outside listener gets each event after that.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabContainerView extends LinearLayout {
	private ViewPager mViewPager;
	/**
	 * 整个布局的布局
	 */
	private int mLayoutId;
	/**
	 * 图片的id
	 */
	private int mIconVIewId;
	/**
	 * 数字提示的id
	 */
	private int mTextviewNumId;
	/**
	 * 未选中的颜色
	 */
	private int mTextNormalColor;
	/**
	 * 选中的颜色
	 */
	private int mTextSelectedColor;
	/**
	 * 文字的id
	 */
	private int mTextViewId;
	/**
	 * 上一个位置
	 */
	private int mLastPosition;
	/**
	 * 选中的位置
	 */
	private int mSelectedPosition;
	/**
	 * 位置偏移量
	 */
	private float mSelectionOffset;
	/**
	 * 提示数字
	 */
	private int[] mNums;
	/**
	 * 图标的宽高
	 */
	private int mIconWidth, mIconHeight;
	private String mTitles[];
	private int mIconRes[][];
	/**
	 * Inflated tabs in page order, filled by addTabViewToContainer; refreshNum and onPageSelected
	 * index it by page number.
	 */
	private View mTabView[];
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	/**
	 * When false, onDraw skips the drag-time blending, while onPageSelected still snaps tabs to
	 * their final colors.
	 */
	private boolean mShowTransitionColor = true;
	private Context context;

	public TabContainerView(Context context) {
		this(context, null);
	}

	public TabContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onDraw blends the tabs while the pager is dragged; a layout that is not told it draws
		// skips onDraw unless it has a background.
		setWillNotDraw(false);
	}

	/**
	 * textColor[0] is the normal color and textColor[1] the selected one, both resource ids
	 * resolved through getResources(). addTabViewToContainer reads mNums for every page and reads
	 * mTitles and mIconRes when their ids are set, so this must run before setViewPager with
	 * arrays at least as long as the adapter count.
	 */
	public void initContainer(Context context, String[] titles,
			int[][] iconRes, int[] textColor, int[] nums,
			boolean showTransitionColor) {
		this.context = context;
		mTitles = titles;
		mIconRes = iconRes;
		mNums = nums;
		mTextNormalColor = getResources().getColor(textColor[0]);
		mTextSelectedColor = getResources().getColor(textColor[1]);
		mShowTransitionColor = showTransitionColor;
	}

	/**
	 * A part whose id is 0 is left out, because every lookup is guarded by an id > 0 check;
	 * iconWidth and iconHeight go to TabIconView.init.
	 */
	public void setContainerLayout(int layoutId, int iconVIewId,
			int textViewId, int TextviewNumId, int iconWidth, int iconHeight) {
		this.mLayoutId = layoutId;
		this.mTextViewId = textViewId;
		this.mIconVIewId = iconVIewId;
		this.mIconWidth = iconWidth;
		this.mIconHeight = iconHeight;
		this.mTextviewNumId = TextviewNumId;
	}

	/**
	 * Keeps only the title part; the icon and number ids are passed as 0.
	 */
	public void setSingleTextLayout(int layoutId, int textViewId, int NumId,
			int iconWidth, int iconHeight) {
		setContainerLayout(layoutId, 0, textViewId, 0, iconWidth, iconHeight);
	}

	/**
	 * Keeps only the icon part; the title and number ids are passed as 0.
	 */
	public void setSingleIconLayout(int layoutId, int iconVIewId,
			int textViewId, int iconWidth, int iconHeight) {
		setContainerLayout(layoutId, iconVIewId, 0, 0, iconWidth, iconHeight);
	}

	/**
	 * Keeps only the number part; the icon and title ids are passed as 0.
	 */
	public void setSingleNumLayout(int layoutId, int TextViewNum, int iconWidth,
			int iconHeight) {
		setContainerLayout(layoutId, 0, 0, TextViewNum, iconWidth, iconHeight);
	}

	/**
	 * 设置ViewPager
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		// Clears the old tabs first, so calling this again replaces the tabs instead of adding
		// more.
		removeAllViews();

		mViewPager = viewPager;
		// The adapter must already be set on the pager: with a null pager or no adapter the
		// container stays empty.
		if (viewPager != null && viewPager.getAdapter() != null) {
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			addTabViewToContainer();// 初始化TabView
		}
	}

	/**
	 * Needs the tabs built by setViewPager and a nums array with at least as many entries as the
	 * adapter has pages. Icons are initialized again with the same resources before each number is
	 * redrawn.
	 */
	public void refreshNum(int[] nums) {
		mNums = nums;
		final PagerAdapter adapter = mViewPager.getAdapter();
		int N = adapter.getCount();
		for (int i = 0; i < N; i++) {
			final View view = mTabView[i];
			TabIconView iconView = null;
			if (mIconVIewId > 0) {
				Log.e("mTextviewNumIdssss-----", mNums[i] + "********");
				iconView = (TabIconView) view.findViewById(mIconVIewId);
				iconView.init(mIconRes[i][0], mIconRes[i][1], mIconWidth,
						mIconHeight);
			}
			showNum(view, mNums[i]);
		}
	}

	/** Shows a tab's number, hidden at 0. */
	private void showNum(View view, int n) {
		// Negative numbers are hidden as well, since only n > 0 is shown; for example n = 3 shows
		// "3", and n = 0 sets the view to GONE.
		if (mTextviewNumId > 0) {
			TextView numView = (TextView) view.findViewById(mTextviewNumId);
			numView.setText(String.valueOf(n));
			numView.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void addTabViewToContainer() {
		mTabView = new View[mViewPager.getAdapter().getCount()];
		final PagerAdapter adapter = mViewPager.getAdapter();
		final int N = adapter.getCount();

		for (int i = 0; i < N; i++) {
			// Passing this as the parent with attachToRoot false gives the view
			// LinearLayout.LayoutParams without attaching it, which is what the cast below relies
			// on.
			final View view = LayoutInflater.from(getContext()).inflate(
					mLayoutId, this, false);
			mTabView[i] = view;

			TabIconView iconView = null;
			if (mIconVIewId > 0) {
				iconView = (TabIconView) view.findViewById(mIconVIewId);
				iconView.init(mIconRes[i][0], mIconRes[i][1], mIconWidth,
						mIconHeight);
			}
			int n = mNums[i];
			showNum(view, n);
			TextView textView = null;
			if (mTextViewId > 0) {
				textView = (TextView) view.findViewById(mTextViewId);
				textView.setText(mTitles[i]);
			}

			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			// Zero width with weight 1 splits the bar equally; with four tabs, each gets a quarter
			// of the width.
			lp.width = 0;
			lp.weight = 1f;

			addTabOnClickListener(view, i);
			// Offset 0 marks an icon as selected, which is the same rule onPageSelected uses. Tabs
			// that are not current keep the text color from their layout until a page event
			// recolors them.
			if (i == mViewPager.getCurrentItem()) {
				// 当首页选中时，也要会回调
				if (iconView != null) {
					iconView.offsetChanged(0f);
				}
				view.setSelected(true);
				if (textView != null) {
					textView.setTextColor(mTextSelectedColor);
				}
			}

			addView(view);
		}
	}

	private void onViewPagerPageChanged(int position, float positionOffset) {
		mSelectedPosition = position;
		mSelectionOffset = positionOffset;

		// mLastPosition only moves when the pager has settled on a page, meaning the offset is
		// exactly 0.
		if (positionOffset == 0.f && mLastPosition != mSelectedPosition) {
			mLastPosition = mSelectedPosition;
		}
		invalidate();// 重新绘制图标、颜色渐变
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() <= 0) return;
		// Blending happens only mid-drag and only when a right-hand neighbor exists. For example,
		// at position 1 with offset 0.25, tab 1's icon gets 0.25 and tab 2's icon gets 0.75, so
		// tab 1 is a quarter of the way toward normal.
		if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)
				&& mShowTransitionColor) {
			final View currentTitleView = getChildAt(mSelectedPosition);
			final View nextTitleView = getChildAt(mSelectedPosition + 1);
			if (mIconVIewId > 0) {
				View currentIcon = currentTitleView.findViewById(mIconVIewId);
				View nextIcon = nextTitleView.findViewById(mIconVIewId);
				if (currentIcon instanceof TabIconView && nextIcon instanceof TabIconView) {
					((TabIconView) currentIcon).offsetChanged(mSelectionOffset);
					((TabIconView) nextIcon).offsetChanged(1 - mSelectionOffset);
				}
			}
			if (mTextViewId > 0) {
				View currentText = currentTitleView.findViewById(mTextViewId);
				View nextText = nextTitleView.findViewById(mTextViewId);
				// currentColor moves from the selected color toward normal as the offset grows, and
				// nextColor mirrors it.
				Integer currentColor = (Integer) evaluate(mSelectionOffset,
						mTextSelectedColor, mTextNormalColor);
				Integer nextColor = (Integer) evaluate(1 - mSelectionOffset,
						mTextSelectedColor, mTextNormalColor);
				if (currentText instanceof TextView && nextText instanceof TextView) {
					((TextView) currentText).setTextColor(currentColor);
					((TextView) nextText).setTextColor(nextColor);
				}
			}
		}
	}

	private void addTabOnClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches without smooth scrolling; the tabs are restyled by the resulting
				// onPageSelected, not here.
				mViewPager.setCurrentItem(position, false);
			}
		});
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * 计算滑动时的颜色渐变
	 */
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// Each ARGB channel is interpolated linearly, and the int cast truncates the result. For
		// example, from 0xFF000000 to 0xFFFFFFFF at 0.5, alpha stays 255 and each color channel
		// becomes (int)(127.5) = 127, giving 0xFF7F7F7F. For fractions from 0 to 1, each channel
		// stays within 0 to 255.
		int startInt = (Integer) startValue;
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = startInt & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = endInt & 0xff;

		return ((startA + (int) (fraction * (endA - startA))) << 24)
				| ((startR + (int) (fraction * (endR - startR))) << 16)
				| ((startG + (int) (fraction * (endG - startG))) << 8)
				| ((startB + (int) (fraction * (endB - startB))));
	}

	public int getTextSelectedColor() {
		return mTextSelectedColor;
	}

	/**
	 * Only changes later blends and selections; tabs already drawn keep their current color.
	 */
	public void setTextSelectedColor(int textSelectedColor) {
		this.mTextSelectedColor = textSelectedColor;
	}

	public int getTextNormalColor() {
		return mTextNormalColor;
	}

	public void setTextNormalColor(int textNormalColor) {
		this.mTextNormalColor = textNormalColor;
	}

	public int getLastPosition() {
		return mLastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.mLastPosition = lastPosition;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.mSelectedPosition = selectedPosition;
	}

	public float getSelectionOffset() {
		return mSelectionOffset;
	}

	public void setSelectionOffset(float selectionOffset) {
		this.mSelectionOffset = selectionOffset;
	}

	public String[] getTitles() {
		return mTitles;
	}

	public void setTitles(String mTitles[]) {
		this.mTitles = mTitles;
	}

	public int[][] getIconRes() {
		return mIconRes;
	}

	public void setIconRes(int mIconRes[][]) {
		this.mIconRes = mIconRes;
	}

	public View[] getTabView() {
		return mTabView;
	}

	public void setTabView(View[] tabView) {
		this.mTabView = tabView;
	}

	public boolean isShowTransitionColor() {
		return mShowTransitionColor;
	}

	public void setShowTransitionColor(boolean showTransitionColor) {
		this.mShowTransitionColor = showTransitionColor;
	}

	/**
	 * Updates the tab state first and then forwards each pager event to
	 * mViewPagerPageChangeListener, if one is set.
	 */
	private class InternalViewPagerListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, which equals ViewPager.SCROLL_STATE_IDLE.
		 */
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			TabContainerView.this
					.onViewPagerPageChanged(position, positionOffset);

			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position,
						positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Indexes mTabView by child index, which works because both are filled together in
			// addTabViewToContainer.
			for (int i = 0; i < getChildCount(); i++) {
				if (mIconVIewId > 0) {
					View view = mTabView[i];
					TabIconView iconView = (TabIconView) view
							.findViewById(mIconVIewId);
					iconView.offsetChanged(position == i ? 0f : 1f);
				}
				if (mTextViewId > 0) {
					View view = mTabView[i];
					TextView textView = (TextView) view
							.findViewById(mTextViewId);
					if (position == i) {
						textView.setTextColor(mTextSelectedColor);
					} else {
						textView.setTextColor(mTextNormalColor);
					}
				}
			}
			// Only when the pager is idle is the stored position reset to the new page with offset
			// 0; during a drag, onPageScrolled keeps those values current.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				TabContainerView.this.onViewPagerPageChanged(position, 0f);
			}

			final int tabCount = getChildCount();
			for (int i = 0; i < tabCount; i++) {
				final View child = getChildAt(i);
				// Sets the selected state on each tab for state-based drawables.
				child.setSelected(position == i);
			}

			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
