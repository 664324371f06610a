/*
 * Turns the OFD view's raw touch events into page scrolling, flinging, zooming, tap page turns and
 * annotation actions. onGestureTouch is the entry point: it first decides whether an event belongs
 * to annotation handling, which includes a timer-driven long press and a pen-mode multi-finger
 * check, and sends those to AnnotationManager. All other events go to a ScaleGestureDetector and a
 * GestureDetector, which call back into the listener methods below. onScroll sets mIsScrolling and
 * adds to mScrollX; the final ACTION_UP in onGestureTouch then calls onScrollEnd, which snaps or
 * turns pages and resets mScrollX. The three setters at the end gate these handlers.
 */
package com.dorvador.ofdview.content;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.tools.MathUtils;
import com.dorvador.ofdview.tools.ToastUtil;
import com.dorvador.ofdview.tools.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements all three listener interfaces, so both detectors built in the constructor report back
 * to this same object.
 */
public class TouchContentManager implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "DragPinchManager";

    /**
     * Values returned by getTouchArea for the left, middle and right thirds of a view's width.
     */
    public static final byte AREA_LEFT = 0;
    public static final byte AREA_MIDDLE = 1;
    public static final byte AREA_RIGHT = 2;
    /**
     * Also the starting value inside getTouchArea, kept when x lies outside the view's width.
     */
    public static final byte AREA_UNKNOWN = 3;

    private OFDView mOfdView;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    // 双击缩放的中心点
    float ex, ey;
    /**
     * Last double-tap event that zoomed in. Non-null means the next double tap zooms back out
     * around ex, ey; null means it resets zoom instead.
     */
    MotionEvent mMotionEvent;
    /**
     * When false, the pinch detector is skipped and double tap does not zoom.
     */
    private boolean mEnabledScale = true;
    /**
     * When true, scroll, fling, pinch and double-tap zoom are refused, and onScrollEnd skips the
     * page-turn logic.
     */
    private boolean mLockPage = false;
    /**
     * Set by onScroll and cleared by onScaleBegin or by the ACTION_UP that calls onScrollEnd.
     * onSingleTapConfirmed reads it to skip tap page turns and the single-touch callback.
     */
    private boolean mIsScrolling = false;
    private boolean mIsScaling = true;
    /**
     * Set when a second finger lands in pen-mode writing or erasing. While true, later events of
     * that gesture go to the detectors instead of the annotation manager. The next ACTION_DOWN
     * resets it.
     */
    private boolean mIsMultiPointFinger = false;

    // Scroll量
    private float mScrollX;

    // 标注对象
    public AnnotationManager mAnnotationManager;

    // 标注模式
    private boolean mAnnotationMode;

    // 长按标注模块
    private boolean mIsLongClickModule = false;
    /**
     * Cleared when a long press fires, so that gesture's confirmed tap does not also create a text
     * annotation. Each ACTION_DOWN on the long-press path sets it back to true.
     */
    private boolean mIsOnSingleTap = true;
    /**
     * Down position, used for the 20 px move tolerance and for the text hit test when the long
     * press fires.
     */
    float mStartX = 0, mStartY = 0;
    /**
     * Pending long-press timer. The posted runnable compares itself to this reference to tell
     * whether it is stale.
     */
    Timer mTimer = null;

    // 手写笔按下的起始时间
    long mPenDownStartTime;

    /**
     * The GestureDetector constructor also registers this as its double-tap listener, because the
     * class implements OnDoubleTapListener. enableDoubleTap can remove or restore that later.
     */
    public TouchContentManager(OFDView ofdView) {
        mOfdView = ofdView;
        mGestureDetector = new GestureDetector(mOfdView.getContext(), this);
        mScaleGestureDetector = new ScaleGestureDetector(mOfdView.getContext(), this);

        // Public so that callers can reach the annotation state shared with this class, such as
        // mOperation.
        mAnnotationManager = new AnnotationManager(mOfdView);
    }

    /**
     * 手势操作的总方法
     *
     * @param event MotionEvent事件
     * @return
     */
    public boolean onGestureTouch(MotionEvent event) {
        // 判断是否有标注按下的点，是否移动或消除标注
        int toolType = event.getToolType(0);
        // Runs before the annotation branch reads mAnnotationManager.mOperation, so the hit test
        // on the current model's operation points comes first.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mOfdView.getAnnotationModel() != null) {
            mAnnotationManager.judgeAnnotationOperationPoint(event);
        }

        // 是否屏蔽标注
        boolean isHideAnnotation = false;
        // A text-selection model counts as hiding annotations, which lets the annotation branch
        // below run even in read-only mode.
        if (mOfdView.getAnnotationModel() != null && mOfdView.getAnnotationModel().getMode() == OFDView.MODE_SELECT_TEXT) {
            isHideAnnotation = true;
        }

        // 1、阅读模式或是标注模式下，手指书写模式，屏蔽手指滚动页面 （去除碰触和细笔）
        // 2、标注模式下，屏蔽长按弹出标注 （去除碰触和细笔）
        boolean isFingerWrite = mOfdView.isWriteMode(mOfdView.getMode()) && !mOfdView.isFingerWriteTouch() && toolType == MotionEvent.TOOL_TYPE_FINGER;
        // isEraseF and the two stylus flags apply the same test as isFingerWrite. The input is in
        // a write or eraser mode, but touch writing is switched off for that tool. Such events
        // skip the annotation branch and fall through to scrolling and zooming.
        boolean isEraseF = mOfdView.getMode() == OFDView.MODE_ERASER && !mOfdView.isFingerWriteTouch() && toolType == MotionEvent.TOOL_TYPE_FINGER;
        boolean isPenWrite = mOfdView.isWriteMode(mOfdView.getMode()) && !mOfdView.isPenWriteTouch() && toolType == MotionEvent.TOOL_TYPE_STYLUS;
        boolean isEraseP = mOfdView.getMode() == OFDView.MODE_ERASER && !mOfdView.isPenWriteTouch() && toolType == MotionEvent.TOOL_TYPE_STYLUS;
        // Tools other than finger, stylus, or an eraser tool while the eraser is disabled (for
        // example a mouse) never enter this branch.
        if ((!mOfdView.isReadOnlyMode() || isHideAnnotation)
                && mAnnotationMode && !isFingerWrite && !isEraseF && !isPenWrite && !isEraseP
                && (toolType == MotionEvent.TOOL_TYPE_FINGER || toolType == MotionEvent.TOOL_TYPE_STYLUS ||
                (!mOfdView.isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER))) {
            // An operation already in progress takes every event, including moves and up. Any
            // pending long press is cancelled first so it cannot fire in the middle of the
            // operation.
            if (mAnnotationManager.mOperation) {
                mIsLongClickModule = false;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mAnnotationManager.onFingerTouch(event);
                return true;
            }
            // The long-press path runs only when long-press annotation is enabled and the mode is
            // neither a write mode nor the eraser.
            if (mOfdView.isLongPressOperateAnno() && !mOfdView.isWriteMode(mOfdView.getMode()) && mOfdView.getMode() != OFDView.MODE_ERASER) {
                // A second pointer aborts any long press and clears the magnifier and the
                // annotation model. Because mIsLongClickModule is then false, this event and the
                // later ones reach the detectors, so a pinch still works.
                if (event.getPointerCount() > 1) {
                    mIsLongClickModule = false;
                    mOfdView.setMagnifierModel(null);
                    mOfdView.setAnnotationModel(null);
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }

                // Compares the unmasked action, so ACTION_POINTER_DOWN and ACTION_POINTER_UP carry
                // index bits and fall to default.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsOnSingleTap = true;
                        // A copy of the down event, which the runnable replays to the annotation
                        // manager when the long press fires.
                        MotionEvent mMotionEventDown = MotionEvent.obtain(event);
                        mStartX = event.getX();
                        mStartY = event.getY();
                        mTimer = new Timer();
                        // Local capture of this gesture's timer. run() compares it to mTimer, so a
                        // timer that was cancelled, nulled or replaced by a newer down has no
                        // effect.
                        final Timer timer = mTimer;
                        // The Timer's own thread only posts this to the UI thread after the
                        // long-press timeout, where it writes mIsLongClickModule and mIsOnSingleTap
                        // and feeds the annotation manager. A timer cancelled or replaced by then
                        // drops it.
                        final Runnable longPress = new Runnable() {
                            @Override
                            public void run() {
                                if (mTimer != timer) return;
                                int mode = mOfdView.getMode();
                                // In these text-marking modes the long press starts only if the
                                // saved down point lies on text, as found by getDownText.
                                if (mode == OFDView.MODE_HIGH_LIGHT || mode == OFDView.MODE_UNDER_LINE || mode == OFDView.MODE_DELETE_LINE
                                        || mode == OFDView.MODE_WAVE_LINE || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_DELETE_LINE
                                        || mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_REPLACE
                                        || mode == OFDView.MODE_REVISE_MOVE_OUT || mode == OFDView.MODE_REVISE_MOVE_IN) {
                                    // 长按时必须判断是否点击到文字上，避免误触
                                    MotionEvent mMotionEvent = MotionEvent.obtain(0, 0, 0, mStartX, mStartY, 0);
                                    // The synthetic event is shifted by the content rect's origin
                                    // into content coordinates, the same shift that onLongPress
                                    // and onSingleTapConfirmed apply.
                                    RectF contentRect = mOfdView.getContentRect();
                                    mMotionEvent.offsetLocation(-contentRect.left, -contentRect.top);
                                    List<OFDText> mTextList = mAnnotationManager.getDownText(mMotionEvent);
                                    if (mTextList != null && mTextList.size() > 0) {
                                        // Sending ACTION_CANCEL resets the gesture detector, so
                                        // this touch does not also produce its own long press,
                                        // scroll or tap.
                                        MotionEvent mEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                                        mGestureDetector.onTouchEvent(mEvent);
                                        // From here on, the module flag sends moves and up to the
                                        // annotation manager, and the check after the switch
                                        // consumes them.
                                        mIsLongClickModule = true;
                                        mIsOnSingleTap = false;
                                        mAnnotationManager.onFingerTouch(mMotionEventDown);
                                    }
                                } else {
                                    // Outside the text-marking modes, the long press starts
                                    // wherever the finger rests.
                                    MotionEvent mEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                                    mGestureDetector.onTouchEvent(mEvent);
                                    mIsLongClickModule = true;
                                    mIsOnSingleTap = false;
                                    mAnnotationManager.onFingerTouch(mMotionEventDown);
                                }
                            }
                        };
                        // The TimerTask runs on the Timer's own thread and only posts the runnable
                        // to the view. The delay is the view's own long-press timeout.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mOfdView.post(longPress);
                            }
                        }, mOfdView.getLongPressTimeout());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving more than 20 px from the down point cancels a pending long press.
                        // For example, 12 px right and 16 px down gives sqrt(144+256)=20, which is
                        // not over 20, so the long press still waits.
                        if (Math.sqrt((event.getX() - mStartX) * (event.getX() - mStartX)
                                + (event.getY() - mStartY) * (event.getY() - mStartY)) > 20) {
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        }
                        // Once the long press is active, moves go to the annotation manager, and
                        // the reference to the timer that already fired is dropped.
                        if (mIsLongClickModule) {
                            mAnnotationManager.onFingerTouch(event);
                            if (mTimer != null) {
                                mTimer = null;
                            }
                        }
                        break;
                    // Up cancels a long press that has not fired yet, or forwards the up when one
                    // is active.
                    case MotionEvent.ACTION_UP:
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        if (mIsLongClickModule) {
                            mAnnotationManager.onFingerTouch(event);
                        }
                        break;
                    default:
                        break;
                }
                // While a long press is active, the event is consumed and the detectors never see
                // it. The flag is cleared on up so that the next gesture starts fresh.
                if (mIsLongClickModule) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mIsLongClickModule = false;
                    }
                    return true;
                }
            } else if (mOfdView.getMode() != OFDView.MODE_REVISE_INSERT && mOfdView.getMode() != OFDView.MODE_REVISE_MOVE_IN
                    && (toolType == MotionEvent.TOOL_TYPE_FINGER || toolType == MotionEvent.TOOL_TYPE_STYLUS ||
                    (!mOfdView.isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER))) {
                //1、平板模式下，笔书写操作时，判断是否多点触控,手指写批注，不滚动
                if (mOfdView.isPenModeEnableMove() && ((mOfdView.isWriteMode(mOfdView.getMode()) || mOfdView.getMode() == OFDView.MODE_ERASER))) {
                    // Pen mode with movement allowed, in a write or eraser mode: this watches for
                    // a second finger so that two fingers can scroll instead of writing.
                    int action = event.getAction();
                    int actionMasked = action & MotionEvent.ACTION_MASK;
                    switch (actionMasked) {
                        // Each new gesture starts as single-finger and records when the stroke
                        // began.
                        case MotionEvent.ACTION_DOWN:
                            mIsMultiPointFinger = false;
                            mPenDownStartTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // The pointer count at POINTER_DOWN includes the new pointer, so only
                            // the step from one to two pointers enters here. A third finger does
                            // not.
                            if (event.getPointerCount() < 3) {
                                mIsMultiPointFinger = true;
                                // 手指多点触碰不出现笔迹（已经出现的部分或全部删除，手指书写批注不作为多点触碰）
                                MotionEvent mClearEvent = MotionEvent.obtain(
                                        event.getDownTime(),
                                        event.getEventTime(),
                                        MotionEvent.ACTION_UP,
                                        event.getX(),
                                        event.getY(),
                                        event.getMetaState());
                                // A synthetic ACTION_UP at the current position ends the stroke in
                                // the annotation manager before scrolling takes over.
                                mAnnotationManager.onFingerTouch(mClearEvent);
                                // 去除笔迹
                                long penStartDown = System.currentTimeMillis() - mPenDownStartTime;
                                // If the second finger lands within 100 ms of the first down while
                                // finger writing is on, the stroke just begun is removed. A gap of
                                // 60 ms removes it; 150 ms keeps it.
                                if (mOfdView.isWriteMode(mOfdView.getMode()) && penStartDown <= 100 && mOfdView.isFingerWriteTouch()) {
                                    mOfdView.removeMultiFingerPenPath();
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
                // Single-finger events are written or erased and consumed. After a second finger,
                // this event and the rest of the gesture reach the detectors.
                if (!mIsMultiPointFinger) {
                    mAnnotationManager.onFingerTouch(event);
                    return true;
                }
            }
        }

        // 过滤按下笔按钮的事件
        boolean isEbenClick = event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY && mOfdView.isEbenWrite();
        // A stylus primary-button press with isEbenWrite skips only the scale detector. The
        // gesture detector still receives the event.
        boolean isBilateralPenMode = isEbenClick;

        // Defaults to true, so when the scale detector is skipped the result depends only on the
        // OR with the gesture detector.
        boolean retVal = true;
        if (mEnabledScale && !isBilateralPenMode) {
            retVal = mScaleGestureDetector.onTouchEvent(event);
        }
        // The scale detector runs first, so onScaleBegin can clear mIsScrolling before this event
        // is checked for ACTION_UP below.
        retVal = mGestureDetector.onTouchEvent(event) || retVal;

        // GestureDetector has no scroll-end callback, so the end of a scroll is detected here on
        // the final ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsScrolling) {
                mIsScrolling = false;
                onScrollEnd(event);
            }
        }
        return retVal;
    }

    /**
     * Stops any running fling so a touch halts the motion, and repeats the operation-point hit
     * test for events that reached the detector. It returns true so the down counts as handled.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        // 停止滑动
        mOfdView.stopFling();
        // 判断点击位置是否标注
        if (mOfdView.getAnnotationModel() != null) {
            mAnnotationManager.judgeAnnotationOperationPoint(event);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    /**
     * Taps are handled in onSingleTapConfirmed, which waits until a double tap has been ruled out.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Moves the content by the detector's distances, which are positive when the finger moves left
     * or up. When the text or revise panel is open, the content rect first absorbs part of the
     * distance and the page takes the rest.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mLockPage) {
            return false;
        }
        // NestedScrolling
        float[] consumed = {distanceX, distanceY};
        // The values in consumed after this call are the ones applied below and passed to the
        // scroll listener.
        mOfdView.startNestedScroll(consumed);

        if (!mOfdView.isEnabledMultipleFingers() && mOfdView.isStopTouch()) {
            return false;
        }
        // Marks the gesture as a scroll, so the final ACTION_UP calls onScrollEnd and tap page
        // turns are skipped.
        mIsScrolling = true;
        mIsScaling = false;
        setFullScreen();
        // 内容区域自身吸收的滚动量
        float x = 0;
        float y;
        float width;

        // In horizontal layout, the current page's width at the current scale decides whether it
        // overflows the view. A page with no size entry aborts the scroll.
        if (!mOfdView.isSwipeVertical()) {
            float[] pagewh = mOfdView.getMapOptimalPagesWH().get(mOfdView.getCurrentPage());
            if (pagewh == null) return false;
            width = mOfdView.toCurrentScale(pagewh[0]);

            // 宽度小于屏幕宽度不处理，因为要做翻页
            if (mOfdView.isIflyetkWrite() && width <= mOfdView.getContentRect().width()) {
                // A page no wider than the view does not move. The distance only accumulates, so
                // onScrollEnd can turn the page.
                mScrollX += consumed[0];
                return false;
            }
        } else {
            // Vertical layout never takes the vertical-only path below, so width is not read
            // there.
            width = 0;
        }

        // Horizontal layout, with the page not wider than the view and a mostly vertical drag:
        // only y moves. For example, distanceX 5 and distanceY 12 take this path, and the x
        // distance is dropped without adding to mScrollX.
        if (!mOfdView.isSwipeVertical()
                && (mOfdView.getZoom() == 1 || width <= mOfdView.getContentRect().width())
                && Math.abs(distanceX) <= Math.abs(distanceY)) {
            // 页面未横向超出且以纵向滑动为主时，只做纵向滚动
            if (mOfdView.isOpenText()) {
                // The content rect absorbs y but is clamped so its top stays at or above 0 and its
                // bottom at or below measured height minus text height. For example, with bottom
                // 1000, height 1200 and text height 300, y 80 is fully absorbed. y 150 would leave
                // the bottom at 850, below the 900 limit, so y becomes 100 and the page moves by
                // 50.
                y = consumed[1];
                if (mOfdView.getContentRect().top - y > 0) {
                    y = mOfdView.getContentRect().top;
                } else if (mOfdView.getContentRect().bottom - y < mOfdView.getMeasuredHeight() - mOfdView.getTextHeight()) {
                    y = mOfdView.getContentRect().bottom - mOfdView.getMeasuredHeight() + mOfdView.getTextHeight();
                }
                mOfdView.getContentRect().offset(0, -y);
            } else {
                // With no text panel, the rect stays put and the whole distance goes to the page.
                y = 0;
            }
            mOfdView.moveRelativeTo(0, consumed[1] - y);
        } else {
            // The same clamping runs on both axes. The right edge is kept no further left than
            // measured width minus revise width.
            if (mOfdView.isOpenRevise() || mOfdView.isOpenText()) {
                x = consumed[0];
                y = consumed[1];

                if (mOfdView.getContentRect().left - x > 0) {
                    x = mOfdView.getContentRect().left;
                } else if (mOfdView.getContentRect().right - x < mOfdView.getMeasuredWidth() - mOfdView.getReviseWidth()) {
                    x = mOfdView.getContentRect().right - mOfdView.getMeasuredWidth() + mOfdView.getReviseWidth();
                }

                if (mOfdView.getContentRect().top - y > 0) {
                    y = mOfdView.getContentRect().top;
                } else if (mOfdView.getContentRect().bottom - y < mOfdView.getMeasuredHeight() - mOfdView.getTextHeight()) {
                    y = mOfdView.getContentRect().bottom - mOfdView.getMeasuredHeight() + mOfdView.getTextHeight();
                }

                mOfdView.getContentRect().offset(-x, -y);
            } else {
                y = 0;
            }

            // In this mode, the x remainder is clamped so the offset stays between the left of the
            // current page and the point where the next page's left edge, less the divider, meets
            // the view's right edge.
            if (mOfdView.isIflyetkWrite()) {
                float xTemp = consumed[0] - x;
                // 滑动距离太长的判断
                if (mOfdView.getCurrentXOffset() - xTemp > -mOfdView.getHorizontalPageLeft(mOfdView.getCurrentPage())) {
                    // 上一页
                    xTemp = mOfdView.getCurrentXOffset() + mOfdView.getHorizontalPageLeft(mOfdView.getCurrentPage());
                } else if (mOfdView.getCurrentXOffset() - xTemp < mOfdView.getContentRect().width() - (mOfdView.getHorizontalPageLeft(mOfdView.getCurrentPage() + 1) - mOfdView.getDivider())) {
                    // 下一页
                    xTemp = mOfdView.getCurrentXOffset() - (mOfdView.getContentRect().width() - (mOfdView.getHorizontalPageLeft(mOfdView.getCurrentPage() + 1) - mOfdView.getDivider()));
                }

                mOfdView.moveRelativeTo(xTemp, consumed[1] - y);
            } else {
                mOfdView.moveRelativeTo(consumed[0] - x, consumed[1] - y);
            }
            // Accumulates the raw horizontal distance, not the clamped one, so onScrollEnd sees
            // the whole drag. A positive total means the finger moved left.
            mScrollX += consumed[0];
        }

        if (null != mOfdView.getOnTouchScrollListener()) {
            mOfdView.getOnTouchScrollListener().onScroll(e1, e2, consumed[0], consumed[1]);
        }
        return true;
    }

    /**
     * Ends a scroll on the final ACTION_UP. It either turns a whole page or snaps the layout, then
     * resets mScrollX and informs the listener.
     */
    public void onScrollEnd(MotionEvent event) {
        // In this mode at zoom 1, any drag turns one page in the direction of mScrollX. A value of
        // 0 or more goes forward, and -40 goes back. On the first or last page it shows a toast
        // and returns early.
        if (mOfdView.isIflyetkWrite() && !mAnnotationMode && !mLockPage) {
            if (mOfdView.getZoom() == 1) {
                if (mScrollX >= 0) {
                    if (mOfdView.getCurrentPage() == mOfdView.getPageCount() - 1) {
                        ToastUtil.showShort(mOfdView.getContext(), mOfdView.getContext().getResources().getString(R.string.str_last_page));
                        return;
                    }
                    mOfdView.jumpTo(
                            mOfdView.getCurrentPage() + 1
                            , false);
                } else {
                    if (mOfdView.getCurrentPage() == 0) {
                        ToastUtil.showShort(mOfdView.getContext(), mOfdView.getContext().getResources().getString(R.string.str_first_page));
                        return;
                    }
                    mOfdView.jumpTo(
                            mOfdView.getCurrentPage() - 1
                            , false);
                }
            }
        } else {
            // Otherwise the snap threshold comes from the view's setting for the current
            // orientation. Any other orientation leaves it at 0.
            int orientation = mOfdView.getContext().getResources().getConfiguration().orientation;
            int swipeThreshold = 0;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                swipeThreshold = mOfdView.getLandscapeDistance();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                swipeThreshold = mOfdView.getPortraitDistance();
            }

            // A threshold of -1 or 0 falls back to the system touch slop.
            if (swipeThreshold == -1 || swipeThreshold == 0) {
                swipeThreshold = ViewConfiguration.get(mOfdView.getContext()).getScaledTouchSlop();
            }

            // Updates the current page, corrects the scroll position, then loads pages for the new
            // position. Horizontal layout also passes the accumulated distance and threshold, so a
            // long enough drag can change the page.
            if (mOfdView.isSwipeVertical()) {
                mOfdView.updaterPage();
                mOfdView.rectifyScrollVerticalPage();
                mOfdView.loadPages();
            } else {
                mOfdView.updaterPage();
                mOfdView.rectifyScrollPage(mScrollX, swipeThreshold);
                mOfdView.loadPages();
            }
        }
        // Reset so the next gesture's distance starts from zero.
        mScrollX = 0;
        mOfdView.hideScrollBarDelayed();
        if (null != mOfdView.getOnTouchScrollListener()) {
            mOfdView.getOnTouchScrollListener().onScrollEnd();
        }
    }

    /**
     * Only when long press is enabled and not in annotation mode, where onGestureTouch's
     * long-press path handles it. It stops rendering and tests the press, shifted into content
     * coordinates, for text.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (mOfdView.isEnabledLongPress()) {
            MotionEvent mMotionEvent = MotionEvent.obtain(event);
            RectF contentRect = mOfdView.getContentRect();
            mMotionEvent.offsetLocation(-contentRect.left, -contentRect.top);
            if (mAnnotationMode) {
                return;
            }
            setFullScreen();
            mOfdView.stopRender();
            mAnnotationManager.judgeClickText(mMotionEvent);
        }
    }

    /**
     * No fling in the page-turning mode or when locked. Otherwise it starts a fling animation from
     * the current offsets, within bounds that depend on the layout direction.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mOfdView.isIflyetkWrite() && !mLockPage) {
            // 按速度方向的比例只保留主要方向
            float ratio = Math.abs(velocityY) / Math.abs(velocityX);
            if (ratio > 3.7f) {
                velocityX = 0;
            } else if (!(ratio >= 0.26f)) {
                velocityY = 0;
            }

            int xOffset = (int) mOfdView.getCurrentXOffset();
            int yOffset = (int) mOfdView.getCurrentYOffset();

            setFullScreen();
            if (mOfdView.isSwipeVertical()) {
                // Vertical layout lets y travel 2000 px beyond both content ends. x ranges from
                // the view width minus the scaled content width up to 0.
                int minY = -(int) mOfdView.getVerticalPageTop(mOfdView.getPageCount()) + (int) mOfdView.getContentRect().height() - 2000;
                int minX = (int) (mOfdView.getContentRect().width() - mOfdView.toCurrentScale(mOfdView.getContentRect().width()));
                int maxX = 0;
                int maxY = 2000;
                mOfdView.startFlingAnimation(xOffset, yOffset, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
            } else {
                // Horizontal layout takes its bounds from the current page box. A page with no
                // size entry refuses the fling.
                float[] pagewh = mOfdView.getMapOptimalPagesWH().get(mOfdView.getCurrentPage());
                if (pagewh == null) return false;

                // 计算当前页面和总体内容的位置记录
                float pageboxX = mOfdView.getHorizontalPageLeft(mOfdView.getCurrentPage()) + mOfdView.calculateGabW(mOfdView.getCurrentPage(),true);
                float totalHeight = mOfdView.calculateGabW(mOfdView.getCurrentPage(),false) + mOfdView.toCurrentScale(pagewh[1]);
                float right = pageboxX + mOfdView.toCurrentScale(pagewh[0]);
                int startX = 0;
                int minX = 0;
                int maxX = 0;

                // x can move only when the scaled pagewh[1] exceeds the content rect width.
                // Otherwise startX, minX and maxX stay 0. With pageboxX 100, right 1600 and width
                // 1080, minX is -520 and maxX is -100.
                if (mOfdView.toCurrentScale(pagewh[1]) > mOfdView.getContentRect().width()) {
                    minX = (int) -(right - mOfdView.getContentRect().width());
                    maxX = MathUtils.floor(-pageboxX);
                    startX = xOffset;
                }

                // y can travel 2000 px beyond both ends of the current page's total height.
                int minYSwipe = -(int) (totalHeight - mOfdView.getContentRect().height()) - 2000;
                int maxYSwipe = 2000;
                mOfdView.startFlingAnimation(startX, yOffset, (int) velocityX, (int) velocityY, minX, maxX, minYSwipe, maxYSwipe);
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a tap once a double tap is ruled out, in this priority: mode-specific creation, the
     * annotation-mode guard, an unsaved model, a floating seal, an annotation, a gesture action, a
     * page turn, then the single-touch callback.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Annotation checks use a copy shifted into content coordinates. The page-turn area uses
        // the raw screen position.
        MotionEvent mUpEvent = MotionEvent.obtain(event);
        RectF contentRect = mOfdView.getContentRect();
        mUpEvent.offsetLocation(-contentRect.left, -contentRect.top);
        //判断点击位置是否标注文字、删改线、线条或操作点
        boolean isAnnotation = false;
        int mode = mOfdView.getMode();
        // 判断点击区域内是否有文字批注
        if (mIsOnSingleTap && (mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_AREA_TEXT)) {
            if (mOfdView.isSelectTapInMode() && !mOfdView.isHideAnnotation() && mOfdView.isEnabledClickAnnot()) {
                isAnnotation = mAnnotationManager.judgeClickAnnotation(mUpEvent);
                if (isAnnotation) {
                    return true;
                }
            }
            getTextAnnotation(mUpEvent);
            return false;
        } else if (!mOfdView.isReadOnlyMode() && (mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_SIGN_PIC || mode == OFDView.MODE_WATER_MARK || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_SIGN_NAME)) {
            // 批注状态下画注释形状
            mOfdView.clearAnnotationModel();
            // Picture, signature, watermark, stamp and sign-name modes place a shape at the tap,
            // but only outside read-only mode.
            getAnnotation(mUpEvent);
            return false;
        } else if (mode == OFDView.MODE_NOTE_BOX) {
            // Note-box mode creates a text box at the tap.
            getNoteBoxAnnotation(mUpEvent);
            return false;
        }
        // 批注模式下，点击空白地方标注不进行操作
        if (mAnnotationMode) {
            return false;
        }

        // A model that is still unsaved blocks all further tap handling, unless click-empty-save
        // is enabled.
        if (!mOfdView.isClickEmptySave() && mOfdView.getAnnotationModel() != null && mOfdView.getAnnotationModel().isNoSave()) {
            return false;
        }

        // 悬浮公章优先
        if (mOfdView.isAutoValid() && mAnnotationManager.judgeClickSeal(mUpEvent)) {
            return true;
        }

        // 普通标注
        if (!mOfdView.isHideAnnotation() && mOfdView.isEnabledClickAnnot()) {
            isAnnotation = mAnnotationManager.judgeClickAnnotation(mUpEvent);
            if (isAnnotation) {
                return true;
            }
        }

        // 判断是否是手势行为标注
        isAnnotation = mAnnotationManager.judgeClickAction(mUpEvent);
        if (isAnnotation) {
            return true;
        }

        // 如果不是标注，则消失设置操作面板
        mOfdView.disappearAnnotationOperation();
        // 如果是非滚动才进行单击翻页
        if (mOfdView.isIflyetkWrite()
                && !mOfdView.isSwipeVertical()
                && !mIsScrolling
                && mOfdView.getZoom() == 1.0f) {
            // Only at zoom 1 in horizontal page-turning mode, and not during a scroll. The left
            // third goes back one page, the right third goes forward, and the middle falls through
            // to the callback. A boundary page shows a toast and returns false.
            byte area = getTouchArea(mOfdView, event.getRawX(), event.getRawY());
            // 上一页
            if (area == TouchContentManager.AREA_LEFT) {
                if (mOfdView.getCurrentPage() == 0) {
                    ToastUtil.showShort(mOfdView.getContext(), mOfdView.getContext().getResources().getString(R.string.str_first_page));
                    return false;
                }
                mIsScaling = false;
                mOfdView.jumpTo(
                        mOfdView.getCurrentPage() - 1
                        , false);
                setFullScreen();
                return true;
            }
            // 下一页
            if (area == TouchContentManager.AREA_RIGHT) {
                if (mOfdView.getCurrentPage() == mOfdView.getPageCount() - 1) {
                    ToastUtil.showShort(mOfdView.getContext(), mOfdView.getContext().getResources().getString(R.string.str_last_page));
                    return false;
                }
                mIsScaling = false;
                mOfdView.jumpTo(
                        mOfdView.getCurrentPage() + 1
                        , false);
                setFullScreen();
                return true;
            }
        }

        // 点击空白地方，调用回调方法
        if (!mIsScrolling && null != mOfdView.getOnSingleTouchListener()) {
            mOfdView.getOnSingleTouchListener().onSingleTouch(mUpEvent);
        }
        return true;
    }

    /**
     * Zooms to the double-tap zoom around the tap while below it. Otherwise it zooms out to the
     * larger of min zoom and 1 around the remembered point, or resets zoom when no point is
     * remembered, as after a pinch. With double zoom 2, zoom 1.5 zooms in and 2.5 zooms out.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (mOfdView.isDoubleTabScale() && !mLockPage) {
            mIsScaling = true;
            setFullScreen();
            if (mEnabledScale) {
                if (mOfdView.getZoom() < mOfdView.getDoubleZoom()) {
                    // 记录双击位置作为缩放中心
                    mMotionEvent = event;
                    ex = event.getX();
                    ey = event.getY();
                    mOfdView.startZoomAnimation(ex, ey, mOfdView.getDoubleZoom());
                } else {
                    if (mMotionEvent != null) {
                        mOfdView.startZoomAnimation(ex, ey, mOfdView.getMinZoom() < 1 ? 1 : mOfdView.getMinZoom());
                    } else {
                        mOfdView.resetZoomWithAnimation();
                    }
                    mMotionEvent = null;
                }
            }
        }

        // The listener is called even when zoom is disabled or the page is locked.
        if (null != mOfdView.getOnDoubleTouchListener()) {
            mOfdView.getOnDoubleTouchListener().onDoubleTouch(event);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Clamps the factor so the resulting zoom stays within min and max. At zoom 2.8 with max 3, a
     * factor of 1.2 would give 3.36, so the factor becomes 3/2.8, about 1.071.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mLockPage) {
            return false;
        }
        float scaleFactor = detector.getScaleFactor();
        float newZoom = mOfdView.getZoom() * scaleFactor;

        if (newZoom < mOfdView.getMinZoom()) {
            scaleFactor = mOfdView.getMinZoom() / mOfdView.getZoom();
        } else if (newZoom > mOfdView.getMaxZoom()) {
            scaleFactor = mOfdView.getMaxZoom() / mOfdView.getZoom();
        }
        mOfdView.zoomCenteredRelativeTo(scaleFactor, new PointF(detector.getFocusX(), detector.getFocusY()));
        // The view's own onScale receives the clamped factor after the zoom has been applied.
        mOfdView.onScale(new PointF(detector.getFocusX(), detector.getFocusY()), scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Clearing mIsScrolling keeps a pinch from running onScrollEnd on the final ACTION_UP.
        mIsScaling = true;
        mIsScrolling = false;
        mOfdView.onScaleBegin(new PointF(detector.getFocusX(), detector.getFocusY()));
        setFullScreen();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mOfdView.onScaleEnd(new PointF(detector.getFocusX(), detector.getFocusY()));
    }

    /**
     * getWidth() is an int, so the division truncates. With width 1000, the thirds are [0,333),
     * [333,666) and [666,1000]. x below 0 or above 1000 returns 3.
     */
    public static byte getTouchArea(View view, float x, float y) {
        byte area = 3;
        float minX = 0;
        float maxX = view.getWidth() / 3;
        float minX1 = maxX;
        float maxX1 = maxX * 2;
        float minX2 = maxX1;
        float maxX2 = view.getWidth();

        if (x >= minX && x < maxX) {
            area = TouchContentManager.AREA_LEFT;
        } else if (x >= minX1 && x < maxX1) {
            area = TouchContentManager.AREA_MIDDLE;
        } else if (x >= minX2 && x <= maxX2) {
            area = TouchContentManager.AREA_RIGHT;
        }
        return area;
    }

    /**
     * Enable or disable the double tap gesture provide a callback to the onDoubleTapListener
     *
     * @param enabled
     */
    public void enableDoubleTap(boolean enabled) {
        // With a null listener, GestureDetector reports neither double taps nor
        // onSingleTapConfirmed, so every tap action in this class stops.
        if (enabled) {
            mGestureDetector.setOnDoubleTapListener(this);
        } else {
            mGestureDetector.setOnDoubleTapListener(null);
        }
    }

    /**
     * Asks the listener to go fullscreen. It is called on scroll, fling, pinch, double tap, long
     * press and tap page turns.
     */
    private void setFullScreen() {
        if (null != mOfdView.getOnFullscreenListener()) {
            mOfdView.getOnFullscreenListener().onFullscreen(true);
        }
    }

    /**
     * 文字批注
     */
    private void getTextAnnotation(MotionEvent event) {
        // Subtracting the current offsets gives document coordinates. getXYPage returns -1 when no
        // page is hit, and then nothing changes, including the mode.
        float x = event.getX() - mOfdView.getCurrentXOffset();
        float y = event.getY() - mOfdView.getCurrentYOffset();
        int page = mOfdView.getXYPage(x, y, false);
        if (page != -1) {
            float[] point = mOfdView.getRealXYPage(x, y, page);
            RectF mTransparentBox = null;
            // 马赛克有特殊处理
            if (mOfdView.getMode() == OFDView.MODE_EQUAL_SCALE_TEXT) {
                float[] pagewh = mOfdView.getMapPagesWH().get(page);
                float pageCellWidth = pagewh[0] / 3;
                float pageCellHeight = pagewh[1] / 3;

                PageWH pageWH = mOfdView.getPageInfoMap().get(page);
                if (pageWH != null) {
                    RectF mediaBox = pageWH.getContentBox();

                    float left;
                    float top;
                    if (point[0] <= mediaBox.left + pageCellWidth / 2) {
                        left = mediaBox.left;
                    } else if (point[0] > mediaBox.left + pageCellWidth / 2 && point[0] < mediaBox.left + pagewh[0] - pageCellWidth / 2) {
                        left = point[0] - pageCellWidth / 2;
                    } else if (point[0] >= mediaBox.left + pagewh[0] - pageCellWidth / 2) {
                        left = mediaBox.left + pagewh[0] - pageCellWidth;
                    } else {
                        left = 0;
                    }
                    if (point[1] <= mediaBox.top + pageCellHeight / 2) {
                        top = mediaBox.top;
                    } else if (point[1] > mediaBox.top + pageCellHeight / 2 && point[1] < mediaBox.top + pagewh[1] - pageCellHeight / 2) {
                        top = point[1] - pageCellHeight / 2;
                    } else if (point[1] >= mediaBox.top + pagewh[1] - pageCellHeight / 2) {
                        top = mediaBox.top + pagewh[1] - pageCellHeight;
                    } else {
                        top = 0;
                    }
                    mTransparentBox = new RectF(left, top, left + pageCellWidth, top + pageCellHeight);
                }
            }

            // Hands the result to the view, then drops back to MODE_NONE so that one tap creates
            // one annotation, and tells the mode listener.
            mOfdView.onInterceptModeEvent(mOfdView.getMode(), page, mTransparentBox, point[0], point[1]);
            mOfdView.setMode(OFDView.MODE_NONE);
            if (mOfdView.getOnModeListener() != null) {
                mOfdView.getOnModeListener().setClearMode();
            }
        }
    }

    /**
     * 注释形状
     */
    private void getAnnotation(MotionEvent event) {
        // Always builds the clamped one-third box described for the text case. The view receives
        // point[2] as the page. The mode is reset even when the page info is missing.
        float x = event.getX() - mOfdView.getCurrentXOffset();
        float y = event.getY() - mOfdView.getCurrentYOffset();
        int page = mOfdView.getXYPage(x, y, false);
        if (page != -1) {
            // 转化成基于当前旋转角度和稳定比例的倍数坐标
            float[] point = mOfdView.getRealXYPage(x, y, page);
            float[] pagewh = mOfdView.getMapPagesWH().get(page);
            float pageCellWidth = pagewh[0] / 3;
            float pageCellHeight = pagewh[1] / 3;

            PageWH pageWH = mOfdView.getPageInfoMap().get(page);
            if (pageWH != null) {
                RectF mediaBox = pageWH.getContentBox();

                float left;
                float top;
                if (point[0] <= mediaBox.left + pageCellWidth / 2) {
                    left = mediaBox.left;
                } else if (point[0] > mediaBox.left + pageCellWidth / 2 && point[0] < mediaBox.left + pagewh[0] - pageCellWidth / 2) {
                    left = point[0] - pageCellWidth / 2;
                } else if (point[0] >= mediaBox.left + pagewh[0] - pageCellWidth / 2) {
                    left = mediaBox.left + pagewh[0] - pageCellWidth;
                } else {
                    left = 0;
                }
                if (point[1] <= mediaBox.top + pageCellHeight / 2) {
                    top = mediaBox.top;
                } else if (point[1] > mediaBox.top + pageCellHeight / 2 && point[1] < mediaBox.top + pagewh[1] - pageCellHeight / 2) {
                    top = point[1] - pageCellHeight / 2;
                } else if (point[1] >= mediaBox.top + pagewh[1] - pageCellHeight / 2) {
                    top = mediaBox.top + pagewh[1] - pageCellHeight;
                } else {
                    top = 0;
                }

                RectF mTransparentBox = new RectF(left, top, left + pageCellWidth, top + pageCellHeight);

                mOfdView.onInterceptModeEvent(mOfdView.getMode(), (int) point[2], mTransparentBox, point[0], point[1]);
            }
            mOfdView.setMode(OFDView.MODE_NONE);
            if (mOfdView.getOnModeListener() != null) {
                mOfdView.getOnModeListener().setClearMode();
            }
        }
    }

    /**
     * 点击生成文本框
     */
    private void getNoteBoxAnnotation(MotionEvent event) {
        // Places a 30x10 box 5 units right of and below the tap. If that would pass the right or
        // bottom edge, it flips to the other side of the tap, or pins to the edge.
        float x = event.getX() - mOfdView.getCurrentXOffset();
        float y = event.getY() - mOfdView.getCurrentYOffset();
        int page = mOfdView.getXYPage(x, y, false);
        if (page != -1) {
            // 转化成基于当前旋转角度和稳定比例的倍数坐标
            float[] point = mOfdView.getRealXYPage(x, y, page);

            PageWH pageWH = mOfdView.getPageInfoMap().get(page);
            if (pageWH != null) {
                RectF mediaBox = pageWH.getContentBox();
                // 页面能放下文本框时才生成
                if (mediaBox.width() >= 30 && mediaBox.height() >= 10) {
                    float boxX = point[0] + 5;
                    // With content right 200 and a tap at x 180: 185+30 passes 200, and 145 is not
                    // left of the content box, so boxX becomes 175-30=145 and the box spans 145 to
                    // 175.
                    if (boxX + 30 > mediaBox.right) {
                        boxX = (point[0] - 5 - 30 >= mediaBox.left) ? (point[0] - 5) : (mediaBox.right);
                        boxX -= 30;
                    }
                    float boxY = point[1] + 5;
                    if (boxY + 10 > mediaBox.bottom) {
                        // With bottom 100 and a tap at y 95, the box flips above to y 80 to 90. If
                        // that would pass the top, it pins to bottom-10.
                        boxY = (point[1] - 5 - 10 >= mediaBox.top) ? (point[1] - 5 - 10) : (mediaBox.bottom - 10);
                    }

                    OFDRectF rectf = new OFDRectF(boxX, boxY, boxX + 30, boxY + 10);
                    int color = mOfdView.getPaintColor(OFDView.MODE_NOTE_BOX);
                    float width = mOfdView.getPaintWidth(OFDView.MODE_NOTE_BOX);

                    float radio = mOfdView.getPageRadio(page);
                    AnnotationModel model = new AnnotationModel(page, OFDView.MODE_NOTE_BOX, 0, 0, radio, mOfdView.getUserName(), mOfdView.getUserID(), mOfdView.getDataTag());

                    model.setNoteBoundary(rectf);
                    // 是否需要保存
                    model.setNoSave(true);
                    model.setLinespacing(mOfdView.getTextLinespacing());
                    mOfdView.addSignName(model, null);
                    model.setFramewidth(width);
                    model.setFrameColor(color);
                    model.setDrawBox(true);
                    model.setPointX(point[0]);
                    model.setPointY(point[1]);

                    // 设置标注的相关内容
                    model.setView(mAnnotationManager.getAnnotationAttributeView(model, page));

                    Utils.calcuNoteBoxAnnotation(model);
                    // The model becomes the view's current model only after its view and note-box
                    // layout are set.
                    mOfdView.setAnnotationModel(model);
                }
            }
            // The mode resets even when the box did not fit or the page info was missing.
            mOfdView.setMode(OFDView.MODE_NONE);
            if (mOfdView.getOnModeListener() != null) {
                mOfdView.getOnModeListener().setClearMode();
            }
        }
    }

    /**
     * Read on every event by onGestureTouch and on double tap, so a change takes effect on the
     * next touch.
     */
    public void setEnabledScale(boolean enabled) {
        mEnabledScale = enabled;
    }

    /**
     * Takes effect on the next scroll, fling, pinch, double tap or scroll end.
     */
    public void setLockPage(boolean lockPage) {
        mLockPage = lockPage;
    }

    /**
     * Annotation mode routes touches through the annotation branch, suppresses long-press text
     * selection and empty-area tap handling, and disables scroll-end page turns.
     */
    public void setAnnotationMode(boolean annotationMode) {
        mAnnotationMode = annotationMode;
    }
}
