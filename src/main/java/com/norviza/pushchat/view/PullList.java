/*
 * Wraps a ListView built in code. Pulling down at the list's top stretches an inflated header, and
 * releasing past a threshold starts a refresh through an OnAcceptDataListener; a click on the
 * footer asks the same listener for more data. Constructor order matters: the list must exist
 * before initContainer attaches the header and footer containers, and findViews must run before
 * setAnim, which needs the header icon. While the finger moves, onTouch calls showHeader, which
 * calls setHeaderHeight; on release, onTouch calls doRefresh or hiddenHeader. headerShowing,
 * doRefresh and firstY carry the gesture between these calls, and hiddenHeader resets all of them.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;

public class PullList extends RelativeLayout implements View.OnTouchListener, AbsListView.OnScrollListener,
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ListView listView;

	// 分别为头部容器和底部容器
	private LinearLayout headerContainer;
	private LinearLayout footerContainer;

	// 头部和底部
	private View header;
	private View footer;

	private LinearLayout layoutHeaderProgres;// 头部进度条
	private LinearLayout layoutFooterProgress;// 底部进度条

	private LinearLayout layoutHeaderContent;// 头部内容
	private TextView layoutFooterContent;// 底部内容

	private ImageView ivIcon; // 头部图片
	private TextView tvText;// 头部文字

	/**
	 * Reference y for the pull; 0 means no pull is in progress. showHeader rebases it while the
	 * header is visible.
	 */
	float firstY;// 手指最后按下或抬起的y点
	float lastY; // 上一次的y点

	/**
	 * Pull distance in pixels that arms a refresh. It is also the height the header is held at
	 * while refreshing, and the negative top padding of the inflated header.
	 */
	private static final int MIN_HEADER_HEIGHT = 100; // 至少要下拉的高度

	private boolean headerShowing; // header是否已经显示在屏幕上了
	private boolean refreshing; // 是否已经在刷新中

	private boolean doRefresh; // 手指抬起时，如果下拉的高度>=MIN_HEADER_HEIGHT,则设为true;
	// <MIN_HEADER_HEIGHT，则设为
	// false;

	private RotateAnimation mFlipAnimation; // 图片旋转180度动画
	private RotateAnimation mReverseFlipAnimation; // 图片旋转-180度动画

	/**
	 * When false, onTouch ignores every event and the list scrolls normally.
	 */
	private boolean pullDown = true;

	public PullList(Context context) {
		this(context, null);
	}

	public PullList(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = new ListView(context);
		listView.setId(android.R.id.list);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// initContainer calls listView.addHeaderView, so the list must already exist.
		initContainer(context);
		listView.setOnTouchListener(this);
		addView(listView);
		listView.setFastScrollEnabled(true);
		listView.setCacheColorHint(Color.parseColor("#EAEAEA"));
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		findViews();
		// Must run before any pull, since turn reads the Boolean tag that setAnim puts on the
		// icon.
		setAnim(ivIcon);
	}

	// 初始化容器
	private void initContainer(Context context) {
		headerContainer = new LinearLayout(context);
		footerContainer = new LinearLayout(context);

		headerContainer.setOrientation(LinearLayout.VERTICAL);
		footerContainer.setOrientation(LinearLayout.VERTICAL);

		// Width -1 matches the parent. The footer's height of -2 wraps its content.
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(-1, 0);
		headerContainer.setLayoutParams(headerParams);

		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(-1, -2);
		footerContainer.setLayoutParams(footerParams);

		// The pull header and the footer are each added first, so each is child 0 of its
		// container; removeHeader(int) and removeFooter(int) rely on this.
		headerContainer.addView(getHeader());
		footerContainer.addView(getFooter());

		headerContainer.setClickable(false);
		footerContainer.setClickable(false);
		headerContainer.setFocusable(false);
		footerContainer.setFocusable(false);

		listView.addHeaderView(headerContainer);
		listView.addFooterView(footerContainer);

	}

	private void findViews() {
		layoutHeaderProgres = (LinearLayout) getHeader().findViewById(android.R.id.progress);
		layoutHeaderContent = (LinearLayout) getHeader().findViewById(android.R.id.content);
		ivIcon = (ImageView) layoutHeaderContent.findViewById(android.R.id.icon);
		tvText = (TextView) layoutHeaderContent.findViewById(android.R.id.text1);

		layoutFooterProgress = (LinearLayout) getFooter().findViewById(android.R.id.progress);
		layoutFooterContent = (TextView) getFooter().findViewById(android.R.id.content);
		layoutFooterContent.setOnClickListener(this);
	}

	/** ListView 的touch事件 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (isPullDown()) {
			// A press counts as a pull start only while the first row is visible; otherwise firstY
			// stays 0.
			if (action == MotionEvent.ACTION_DOWN && listView.getFirstVisiblePosition() == 0) {
				firstY = event.getY();
			} else if (action == MotionEvent.ACTION_MOVE && isPullDown(event)) {
				showHeader(event);
			} else if (action == MotionEvent.ACTION_UP) {
				// The finally block clears firstY on every release, whichever branch returns.
				try {
					if (isDoRefresh()) {
						doRefresh();
						// Returning true from a touch listener consumes the release, so the
						// ListView's own handling of it is skipped.
						return true;
					} else if (isHeaderShowing()) {
						hiddenHeader();
						return true;
					}
				} finally {
					firstY = 0;
				}
			}
		}
		return false;
	}

	/** 刷新数据 */
	public void doRefresh() {
		// Throws when no listener is set, before any header state changes.
		isOnAcceptDataListenerValidate();
		// Holds the header at exactly the threshold height and swaps the arrow and text for the
		// progress view.
		setHeaderHeight(MIN_HEADER_HEIGHT);
		layoutHeaderContent.setVisibility(View.GONE);
		layoutHeaderProgres.setVisibility(View.VISIBLE);
		// The refreshing flag stops a second release during the same refresh from calling execute
		// again; hiddenHeader clears it.
		if (!isRefreshing()) {
			onAcceptDataListener.execute(true);
			setRefreshing(true);
		}
	}

	/** 获取更多数据 */
	public void doGetMore() {
		isOnAcceptDataListenerValidate();
		onAcceptDataListener.execute(false);
	}

	/** 是否下拉 */
	private boolean isPullDown(MotionEvent event) {
		boolean atListTop = listView.getFirstVisiblePosition() == 0;
		// Once the header is visible, any move counts, so the user can push it back up. Before
		// that, the finger must be below firstY.
		boolean pulling = isHeaderShowing() || firstY < event.getY();

		return atListTop && pulling;
	}

	/** 显示header */
	public synchronized boolean showHeader(MotionEvent event) {
		float currentY = event.getY();
		// 如果手指滑动到ListView在第0项的位置时，又往上拉，那么需要把当前getY作为“按下的位置”
		if (firstY != 0 && firstY > currentY && isHeaderShowing()) {
			// 如果在刚显示头部时，用户往下慢慢地滑动，此时getY已经<firstY了，会导致另外一种意外的情况，这时要把firstY设置在比当前getY稍小的位置
			firstY = currentY - getHeader().getHeight() + 1;
		}
		// 如果header没有显示在屏幕上，则直接设当前firstY为按下的getY
		if (!isHeaderShowing()) {
			// Starting one pixel above the finger makes the first height exactly 1, so the header
			// appears at once instead of being hidden by a zero height.
			firstY = currentY - 1;
			layoutHeaderContent.setVisibility(View.VISIBLE);
			layoutHeaderProgres.setVisibility(View.GONE);
		}

		// Example: firstY 200 and currentY 350 give 150, which setHeaderHeight damps to 125.
		float headerHeight = currentY - firstY;

		return setHeaderHeight(headerHeight);
	}

	/** 设置header高度 */
	public synchronized boolean setHeaderHeight(float headerHeight) {
		// A zero or negative height (the finger back above its start) hides the header and clears
		// all pull state.
		if (headerHeight <= 0) {
			hiddenHeader();
			return false;
		}

		setHeaderShowing(true);
		// Past the threshold, only half of the extra distance is applied, so the header grows more
		// slowly than the finger moves.
		if (headerHeight >= MIN_HEADER_HEIGHT) {
			enableDoRefresh();
			tvText.setText("\ufffd\ufffd\ufffd\u05bc\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
			turn(true);
			headerHeight = MIN_HEADER_HEIGHT + (headerHeight - MIN_HEADER_HEIGHT) * 0.5f;
		} else {
			turn(false);
			disableDoRefresh();
			tvText.setText("\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
		}

		// Resizes the inflated header view itself, not headerContainer.
		ViewGroup.LayoutParams params = header.getLayoutParams();

		params.height = (int) headerHeight;

		header.setLayoutParams(params);
		listView.requestFocus();// 当前头部滑动时，listView强制获取焦点，以免部分机型会有高亮条无法释放
		return true;
	}

	/** 设置图片旋转动画 */
	public void setAnim(View imgHeadIcon) {
		// Records the icon as not flipped; turn compares requests against this tag.
		imgHeadIcon.setTag(false);
		mFlipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		// fillAfter keeps the icon at its end rotation once the 250 ms animation finishes.
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
	}

	/** 旋转头部图标 */
	public synchronized void turn(boolean flag) {
		// An animation starts only when the requested state differs from the stored one, so
		// repeated moves on the same side of the threshold do not restart it.
		if (flag != (Boolean) ivIcon.getTag()) {
			if (flag) {
				ivIcon.startAnimation(mFlipAnimation);
			} else {
				ivIcon.startAnimation(mReverseFlipAnimation);
			}
			ivIcon.setTag(flag);
		}
	}

	/** 隐藏头部 */
	public void hiddenHeader() {
		// Collapses the header and resets refreshing, doRefresh, headerShowing and firstY so the
		// next pull starts fresh.
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = 0;
		header.setLayoutParams(params);
		setRefreshing(false);
		disableDoRefresh(); // 恢复doRefresh初始赋值false;
		setHeaderShowing(false); // 表明已经隐藏header
		header.requestFocus();// 强制获取焦点以免部分机型会出一行高亮条
		firstY = 0; // 手指按下的点初始化置0;
	}

	/** 隐藏底部 */
	public void hiddenFooter() {
		// The footer divider is turned off along with the zero height.
		listView.setFooterDividersEnabled(false);
		ViewGroup.LayoutParams params = footer.getLayoutParams();
		params.height = 0;
		footer.setLayoutParams(params);
	}

	/** 显示底部 */
	public void showFooter() {
		listView.setFooterDividersEnabled(true);
		ViewGroup.LayoutParams params = footer.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		footer.setLayoutParams(params);
	}

	/** 底部显示等待条 */
	public void showFooterProgress() {
		layoutFooterContent.setVisibility(View.INVISIBLE);
		layoutFooterProgress.setVisibility(View.VISIBLE);
	}

	/** 底部复原 */
	public void resetFooter() {
		// Restores the footer's height and divider, and switches from the progress view back to
		// the clickable content.
		listView.setFooterDividersEnabled(true);
		ViewGroup.LayoutParams params = footer.getLayoutParams();

		params.height = LayoutParams.WRAP_CONTENT;

		footer.setLayoutParams(params);

		layoutFooterProgress.setVisibility(View.GONE);
		layoutFooterContent.setVisibility(View.VISIBLE);
	}

	/** 底部是否显示中 */
	public boolean isFooterShowing() {
		// The footer counts as showing only when its height is not zero and either its progress or
		// its content is visible.
		return footer.getLayoutParams().height != 0 && (layoutFooterProgress.getVisibility() == View.VISIBLE || layoutFooterContent.getVisibility() == View.VISIBLE);
	}

	/** 获取list */
	public ListView getList() {
		return listView;
	}

	/**
	 * 获取下拉头
	 */
	protected View getHeader() {
		// Inflated once and reused. It is not attached on inflation; initContainer adds it to the
		// container explicitly.
		if (header == null) {
			header = inflater.inflate(R.layout.listview_header, headerContainer, false);
			// The negative top padding shifts the inflated content up by MIN_HEADER_HEIGHT pixels.
			header.setPadding(0, -MIN_HEADER_HEIGHT, 0, 0);
		}
		return header;
	}

	/**
	 * 获取底部
	 */
	protected View getFooter() {
		if (footer == null) {
			footer = inflater.inflate(R.layout.listview_footer, footerContainer, false);
		}
		return footer;
	}

	/** 当下拉数据以及显示更多时执行的事件 */
	private OnAcceptDataListener<?> onAcceptDataListener;

	public void setOnAcceptDataListener(OnAcceptDataListener<?> onAcceptDataListener) {
		this.onAcceptDataListener = onAcceptDataListener;
		// Gives the listener a back-reference to this view; passing null throws at this call.
		onAcceptDataListener.setList(this);
	}

	/**
	 * doRefresh and doGetMore call this before using the listener; it throws RuntimeException when
	 * none is set.
	 */
	private void isOnAcceptDataListenerValidate() {
		if (onAcceptDataListener == null)
			throw new RuntimeException("onAcceptDataListener is null ,must run setOnTouchListener() method");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/** 点击底部栏时触发的事件 */
	@Override
	public void onClick(View v) {
		// Only layoutFooterContent is registered for clicks, so tapping the footer text requests
		// more data.
		doGetMore();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isHeaderShowing() {
		return headerShowing;
	}

	public void setHeaderShowing(boolean headerShowing) {
		this.headerShowing = headerShowing;
	}

	public boolean isDoRefresh() {
		return doRefresh;
	}

	public void enableDoRefresh() {
		this.doRefresh = true;
	}

	public void disableDoRefresh() {
		this.doRefresh = false;
	}

	public LinearLayout getHeaderContainer() {
		return headerContainer;
	}

	public LinearLayout getFooterContainer() {
		return footerContainer;
	}

	/** 头部添加视图 */
	public void addHeader(View v) {
		headerContainer.addView(v);
	}

	/** 移除头部视图 */
	public void removeHeader(View v) {
		headerContainer.removeView(v);
	}

	/** 移除头部视图 */
	public void removeHeader(int index) {
		// Index 0 is the pull header added in initContainer, so it cannot be removed this way.
		// Other indexes go to removeViewAt and must be in range.
		if (index == 0)
			throw new RuntimeException("you kindding me ? index == 0 ! ");
		headerContainer.removeViewAt(index);
	}

	/** 底部添加视图 */
	public void addFooter(View v) {
		footerContainer.addView(v);
	}

	/** 移除底部视图 */
	public void removeFooter(View v) {
		footerContainer.removeView(v);
	}

	/** 移除底部视图 */
	public void removeFooter(int index) {
		// Index 0 is the footer view added in initContainer, so it is refused here as well.
		if (index == 0)
			throw new RuntimeException("you kindding me ? index == 0 ! ");
		footerContainer.removeViewAt(index);
	}

	public boolean isPullDown() {
		return pullDown;
	}

	public void enablePullDown() {
		this.pullDown = true;
	}

	public void disablePullDown() {
		this.pullDown = false;
	}

}
