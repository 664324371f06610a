package com.dorvador.ofdview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorvador.ofdview.content.ContentManager;
import com.dorvador.ofdview.dialog.RemarkDialog;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.VerifyInfo;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.interfaces.AreaAutoTextCompareCallback;
import com.dorvador.ofdview.interfaces.DocumentSource;
import com.dorvador.ofdview.interfaces.OffsetChangeListener;
import com.dorvador.ofdview.interfaces.OnCustomOperationViewListener;
import com.dorvador.ofdview.interfaces.OnDoubleTouchListener;
import com.dorvador.ofdview.interfaces.OnEbenStrokeRecognizerListener;
import com.dorvador.ofdview.interfaces.OnEraserAnnotationListener;
import com.dorvador.ofdview.interfaces.OnEraserListener;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnFullscreenListener;
import com.dorvador.ofdview.interfaces.OnLoadCompleteListener;
import com.dorvador.ofdview.interfaces.OnModeListener;
import com.dorvador.ofdview.interfaces.OnNestedScrollingListener;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnOpenCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenErrorListener;
import com.dorvador.ofdview.interfaces.OnPageChangeListener;
import com.dorvador.ofdview.interfaces.OnPageScrollListener;
import com.dorvador.ofdview.interfaces.OnPenAnnotationChangeListener;
import com.dorvador.ofdview.interfaces.OnPenWriteListener;
import com.dorvador.ofdview.interfaces.OnRecoveryChangeListener;
import com.dorvador.ofdview.interfaces.OnScaleListener;
import com.dorvador.ofdview.interfaces.OnSingleTouchListener;
import com.dorvador.ofdview.interfaces.OnThumbnailChangedListener;
import com.dorvador.ofdview.interfaces.OnTouchScrollListener;
import com.dorvador.ofdview.interfaces.OnWaterViewChangeListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.interfaces.OneStrokeChangeListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.EbenStroke;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.revise.DragReviseManager;
import com.dorvador.ofdview.revise.ReviseManager;
import com.dorvador.ofdview.scrollbar.ScrollHandle;
import com.dorvador.ofdview.sources.BufferSource;
import com.dorvador.ofdview.sources.FileSource;
import com.dorvador.ofdview.tasks.AnnotAsyncTask;
import com.dorvador.ofdview.tasks.DecodingAsyncTask;
import com.dorvador.ofdview.tasks.EraserAsyncTask;
import com.dorvador.ofdview.tasks.RenderingAsyncTask;
import com.dorvador.ofdview.textdocument.DragTextManager;
import com.dorvador.ofdview.textdocument.TextManager;
import com.dorvador.ofdview.tools.AnimationManager;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.RecoverManager;
import com.dorvador.ofdview.tools.Utils;
import com.dorvador.widgets.HandWriteView;
import com.dorvador.widgets.IflytekWriteView;
import com.dorvador.widgets.eben.EbenWriteView;
import com.tqltech.tqlpencomm.bean.Dot;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the viewer interface plus the two open callbacks, so DecodingAsyncTask can report a
 * finished or failed open straight back to this view through openComplete and onError.
 */
public class OFDView extends FrameLayout implements IOFDView, OnOpenCompleteListener, OnOpenErrorListener {
    private static final String TAG = "OFDView";
    /**
     * Records which handwriting child is installed: 0 for PenWriteView (initOriginalView), 1 for
     * EbenWriteView, 2 for IflytekWriteView. onReceiveDot forwards dots only when it is 0, setMode
     * toggles the child's eraser only when it is 1, and isEbenWrite and isIflyetkWrite read it.
     */
    private int mWritePlugin;
    private boolean isSelectTapInMode;
    private boolean isTextAutoScale;
    /**
     * Operation view shown for the selected annotation; it is removed from this layout whenever
     * the selected model is replaced or cleared, and setOperateView assigns it.
     */
    private View mOperateView;
    /**
     * Default dash for selection boxes: 3 units drawn, 2 skipped, starting 1 unit into the
     * pattern; setBoxPathEffect replaces it and redraws.
     */
    private PathEffect mBoxPathEffect = new DashPathEffect(new float[]{3f, 2f}, 1f);
    private int mBoxColor = Color.RED;

    /**
     * Subfolder of the external cache dir for rendered pages; createTempDir adds a random UUID
     * folder under it on each call, so two sessions do not share a folder.
     */
    public static final String CACHE_PATH = "renderCache";
    public static final String CACHE_PEN_WRITE = "penWrite";

    /**
     * Editing modes passed to setMode and returned by getMode. isWriteMode treats MODE_PEN,
     * MODE_PEN_SVG, MODE_PENCIL, MODE_WATER_PEN and MODE_WATER_PEN_SVG as handwriting, which sends
     * paint width and colour to the pen view instead of ContentManager.
     */
    public static final int MODE_AREA_TEXT = 33;
    public static final int MODE_ARROW = 11;
    public static final int MODE_DELETE_LINE = 3;
    public static final int MODE_EQUAL_SCALE_TEXT = 39;
    public static final int MODE_ERASER = 12;
    public static final int MODE_HIGH_LIGHT = 1;
    public static final int MODE_IMMERSE_WRITE = 41;
    public static final int MODE_INSERT_PIC = 26;
    public static final int MODE_INSERT_TEXT = 27;
    public static final int MODE_LINE = 10;
    public static final int MODE_LINK = 40;
    public static final int MODE_NONE = 0;
    public static final int MODE_NOTE_BOX = 38;
    public static final int MODE_OTHER = 100;
    public static final int MODE_OVAL = 9;
    public static final int MODE_PEN = 7;
    public static final int MODE_PENCIL = 35;
    public static final int MODE_PEN_SVG = 34;
    public static final int MODE_PURPOSE = 32;
    public static final int MODE_RECTANGLE = 8;
    public static final int MODE_RECT_PEN = 25;
    public static final int MODE_REMARK = 15;
    public static final int MODE_REVISE_DELETE_LINE = 18;
    public static final int MODE_REVISE_HIGH_LIGHT = 17;
    public static final int MODE_REVISE_INSERT = 19;
    public static final int MODE_REVISE_MOVE_IN = 22;
    public static final int MODE_REVISE_MOVE_OUT = 21;
    public static final int MODE_REVISE_RECT_HIGH_LIGHT = 16;
    public static final int MODE_REVISE_REPLACE = 20;
    public static final int MODE_SELECT_TEXT = 5;
    public static final int MODE_SIGN_NAME = 29;
    public static final int MODE_SIGN_PIC = 30;
    public static final int MODE_STAMP = 28;
    public static final int MODE_UNDER_LINE = 2;
    public static final int MODE_WATER_MARK = 31;
    public static final int MODE_WATER_PEN = 36;
    public static final int MODE_WATER_PEN_SVG = 37;
    public static final int MODE_WAVE_LINE = 4;
    /**
     * Touch modes for setWriteTouchMode, a separate set of values from the MODE_ constants;
     * WRITE_FINGER_MODE is 5, the same as MODE_SELECT_TEXT, so the two sets must not be mixed.
     */
    public static final int WRITE_FINGER_MODE = 5;
    public static final int WRITE_PEN_MODE = 3;

    /**
     * Each flag is set on ACTION_DOWN inside its handler's area. It keeps the rest of that gesture
     * going to the same handler until ACTION_UP clears it, even if the finger leaves the area.
     */
    private boolean mIsDragReviseTouch;
    private boolean mIsReviseTouch;
    private boolean mIsDragTextTouch;
    /**
     * Last size handled by onSizeChanged; a repeat call with the same width and height returns
     * before any animation is stopped or any manager is resized.
     */
    private int changeH;
    private int changeW;

    private ContentManager mContentManager;
    private ReviseManager mReviseManager;
    private TextManager mTextManager;
    /**
     * True once recycle has run. load throws unless it is true, and onDraw and onSizeChanged skip
     * the managers while it is set. It starts false, so the first open must go through recycle,
     * which Configurator.load does.
     */
    private boolean mRecycled = false;

    /**
     * Background tasks created and started in openComplete and cancelled in recycle. They are null
     * until the first open, so stopRender must not run before openComplete.
     */
    public RenderingAsyncTask mRenderingAsyncTask;
    public EraserAsyncTask mEraserAsyncTask;
    public AnnotAsyncTask mAnnotAsyncTask;
    public RecoverManager mRecoverManager;
    private AnimationManager mAnimationManager;
    private DragReviseManager mDragReviseManager;
    private DragTextManager mDragTextManager;
    private ScrollHandle mScrollHandle;
    private boolean mScrollBarInverted;
    private View mDefaultScrollBar;
    /**
     * Scroll bar settings kept by setScrollBar when no document is open yet; openComplete uses
     * them to attach the bar once loading finishes. 2000 is the default delay handed to
     * ScrollHandle.
     */
    private int mHideDelayedSecond = 2000;
    private OnLoadCompleteListener mOnLoadCompleteListener;

    private OnPageScrollListener mOnPageScrollListener;
    private OnNestedScrollingListener mOnNestedScrollingListener;
    private OnPageChangeListener mOnPageChangeListener;
    private OnFullscreenListener mOnFullscreenListener;
    private OnSingleTouchListener mOnSingleTouchListener;
    private OnDoubleTouchListener mOnDoubleTouchListener;
    private OnThumbnailChangedListener mOnThumbnailChangedListener;
    private OnScaleListener mOnScaleListener;
    private OnTouchScrollListener mOnTouchScrollListener;
    private OnModeListener mOnModeListener;
    private OnPenAnnotationChangeListener mOnPenAnnotationChangeListener;
    private OnErrorListener mOnErrorListener;
    /**
     * Filter that adds anti-aliasing and bitmap filtering to every draw made through the canvas in
     * onDraw, without clearing any flag.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    /**
     * Cached thread pool for decoding and the three background tasks. It is shut down on detach
     * and in release, and onAttachedToWindow builds a new one if it finds it shut down.
     */
    private ExecutorService mExecutorService;
    /**
     * Current handwriting child view. initView ends with initOriginalView, so outside the layout
     * editor it is set once construction finishes, and the init methods swap it for another kind.
     */
    private IPenWrite penWriteView;
    private boolean syncPcClient;

    private View mWaterView;
    private String mProjectName;
    private boolean mEnabledClickWaterMark;
    private boolean mIsFill;
    /**
     * Defaults to 96 and is replaced by the display's densityDpi in initView.
     */
    private float mDpi = 96.0f;
    private int mOfdViewBackgroundColor = Color.LTGRAY;
    /**
     * Fallback for isAutoCleanAnnotMode on pages that have no entry in mMapAutoCleanAnnotMode;
     * nothing in this class changes it from true.
     */
    private boolean mAutoCleanAnnotMode = true;
    /**
     * Per-page override of mAutoCleanAnnotMode, keyed by page index and filled by the two
     * setAutoCleanModeOperateDone methods.
     */
    private HashMap<Integer, Boolean> mMapAutoCleanAnnotMode = new HashMap<>();
    /**
     * Set true after onSizeChanged has passed a new size to the managers; it is public so other
     * classes can read and reset it, since nothing here clears it.
     */
    public boolean mIsOnsizeChange = false;
    private boolean mEnabledMultipleFingers = true;

    /**
     * Every constructor ends here; initView gets false so a new ContentManager is created.
     */
    public OFDView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initView(context, false);
    }

    public OFDView(Context context) {
        this(context, null);
    }

    public OFDView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Builds the helper managers and the default pen view. mReleaseEbenBle is true only when
     * release rebuilds the view. The existing ContentManager is then kept, while the pool, scroll
     * handle and the animation, revise, text and recover managers are replaced.
     */
    private void initView(Context context, boolean mReleaseEbenBle) {
        // The hardware layer is set even in the layout editor; everything after the edit-mode
        // check needs a running app and is skipped there.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (this.isInEditMode()) {
            return;
        }

        // A FrameLayout skips onDraw by default; clearing willNotDraw lets onDraw paint the pages,
        // and the focus flags let the view take focus in touch mode.
        this.setWillNotDraw(false);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        mDpi = displayMetrics.densityDpi;
        long maxMemory = Runtime.getRuntime().maxMemory();

        // If the maximum heap, cast to int, is below 400000000, rendering definition starts at 0.8
        // instead of the field default 0.9.
        if((int) maxMemory < 400000000){
            mDefinition = 0.8f;
        }

        // Cached pool; load and openComplete run their tasks on it, and getExecutorService exposes
        // it to other classes.
        mExecutorService = Executors.newCachedThreadPool();
        mScrollHandle = new ScrollHandle(getContext());
        mAnimationManager = new AnimationManager(this);
        // Skipped during release so the ContentManager object survives the rebuild; release calls
        // mContentManager.release before getting here.
        if (!mReleaseEbenBle) {
            mContentManager = new ContentManager(this);
        }

        mDragReviseManager = new DragReviseManager(this);
        mReviseManager = new ReviseManager(this);
        mDragTextManager = new DragTextManager(this);
        mTextManager = new TextManager(this);
        mRecoverManager = new RecoverManager(this);

        // The first argument 0 clears no flags; the second turns on anti-aliasing and bitmap
        // filtering.
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Installs the default PenWriteView, so a view built here starts with mWritePlugin 0.
        initOriginalView();
    }

    /**
     * Resizes the content, revise and text managers only when the view's size really changes, then
     * flags mIsOnsizeChange.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A repeat with the same width and height returns here. changeW and changeH are stored
        // before the edit-mode and recycled checks, so a size first seen while recycled is
        // recorded and not handled again later.
        if (changeW == w && changeH == h) return;
        changeW = w;
        changeH = h;
        if (isInEditMode()) return;

        if (mRecycled) {
            return;
        }

        // Animations are stopped before the managers resize so a running scroll or zoom does not
        // finish against the old size; the managers then get the new size in the order content,
        // revise, text.
        stopAll();
        mContentManager.onSizeChanged(w, h, oldw, oldh);
        mReviseManager.onSizeChanged(w, h, oldw, oldh);
        mTextManager.onSizeChanged(w, h, oldw, oldh);
        mIsOnsizeChange = true;
    }

    private MotionEvent lastMotionEvent;
    private boolean isContentTouch;
    private boolean stopTouch;
    private boolean mIsRefrshPen = true;

    public boolean isStopTouch() {
        return stopTouch;
    }

    /**
     * Routes each touch through a fixed priority chain: the text panel's drag handle, the revise
     * panel's drag handle, the revise panel itself, then the page content. A handler claims a
     * gesture on ACTION_DOWN inside its rectangle and keeps every later event until ACTION_UP.
     * While any handler owns the gesture, the event is consumed here and lower handlers never see
     * it. False is returned only for unclaimed events outside the content rect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed and ignored until openComplete clears mLoadError, and again after
        // release sets it.
        if (isLoadError()) {
            return true;
        }

        // While the document reports a queue length above zero, every touch is swallowed before
        // any handler sees it.
        if (getDocument() != null && getDocument().getQueueLength() > 0) {
            return true;
        }

        // The text panel's drag handle claims a gesture only if it starts inside the handle's
        // rect. The ACTION_UP is forwarded and then returned at once, so it never reaches the
        // handlers below.
        if (isOpenText()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && Utils.onTouchContent(event, mDragTextManager.getRectF())) {
                mIsDragTextTouch = true;
            }

            if (mIsDragTextTouch) {
                mDragTextManager.onGestureTouch(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsDragTextTouch = false;
                    return true;
                }
            }
        } else {
            // Clearing the flag while the panel is closed stops a gesture cut short by closing the
            // panel from claiming later events.
            mIsDragTextTouch = false;
        }

        if (mIsDragTextTouch) {
            return true;
        }

        // Same claim-and-hold pattern for the revise panel's drag handle, checked only after the
        // text handle has declined the event.
        if (isOpenRevise()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && Utils.onTouchContent(event, mDragReviseManager.getRectF())) {
                mIsDragReviseTouch = true;
            }

            if (mIsDragReviseTouch) {
                mDragReviseManager.onGestureTouch(event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsDragReviseTouch = false;
                    return true;
                }
            }
        } else {
            mIsDragReviseTouch = false;
        }

        if (mIsDragReviseTouch) {
            return true;
        }

        // autoScrollRevise sees every event while the revise panel is open, including events that
        // go on to the panel body or the content. The panel body then claims gestures that start
        // inside getReviseRect.
        if (isOpenRevise()) {
            mContentManager.autoScrollRevise(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN && Utils.onTouchContent(event, mReviseManager.getReviseRect())) {
                mIsReviseTouch = true;
            }

            if (mIsReviseTouch) {
                mReviseManager.onGestureTouch(event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsReviseTouch = false;
                    return true;
                }
            }
        } else {
            mIsReviseTouch = false;
        }

        if (mIsReviseTouch) {
            return true;
        }
        // stopTouch turns true when a second finger lands and back to false on the final
        // ACTION_UP; other classes read it through isStopTouch.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            stopTouch = true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            stopTouch = false;
        }
        boolean result = false;
        // Inside the content rect, a copy of the event is kept as lastMotionEvent. The old copy is
        // recycled first, because MotionEvent.obtain takes from a pool. Events are forwarded only
        // when the gesture began with ACTION_DOWN inside the rect.
        if (Utils.onTouchContent(event, getContentRect())) {
            if (lastMotionEvent != null) {
                lastMotionEvent.recycle();
            }
            lastMotionEvent = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isContentTouch = true;
            }
            if (isContentTouch) {
                mContentManager.onGestureTouch(event);
            }
            result = true;
        } else if (isContentTouch && lastMotionEvent != null) {
            MotionEvent cacelMotionEvent = MotionEvent.obtain(lastMotionEvent);
            cacelMotionEvent.setAction(MotionEvent.ACTION_UP);
            isContentTouch = false;
            mContentManager.onGestureTouch(cacelMotionEvent);
            cacelMotionEvent.recycle();
        }
        // Any ACTION_UP ends content ownership, whether it lands inside or outside the rect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isContentTouch = false;
        }
        return result;
    }

    /**
     * Paints the background first, using mOfdViewBackgroundColor when no background drawable is
     * set, so a recycled view still shows a plain backdrop. The layers then draw in order: pages,
     * revise panel, its drag handle, text panel, its handle; each later layer covers the earlier
     * ones. Child views such as the pen view draw on top of all of them after onDraw returns.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.isInEditMode()) {
            return;
        }
        canvas.setDrawFilter(paintFlagsDrawFilter);
        Drawable backbround = this.getBackground();
        if (backbround == null) {
            canvas.drawColor(mOfdViewBackgroundColor);
        } else {
            backbround.draw(canvas);
        }
        if (mRecycled) {
            return;
        }

        mContentManager.onDraw(canvas);
        mReviseManager.onDraw(canvas);
        mDragReviseManager.onDraw(canvas);
        mTextManager.onDraw(canvas);
        mDragTextManager.onDraw(canvas);
    }

    /**
     * onDetachedFromWindow shuts the pool down; replacing it here lets a view that is detached and
     * attached again run tasks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mExecutorService != null && mExecutorService.isShutdown()) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    /**
     * Shuts down the pool first so no new tasks start. recycle then cancels running tasks and
     * clears caches, ContentManager frees its data, the document is closed and the signature
     * bitmap recycled. Any exception is printed and swallowed so super.onDetachedFromWindow still
     * runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            mExecutorService.shutdown();
            recycle();
            mContentManager.recycle();
            close();
            Utils.recycleBitmap(mSignBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Commits pen and eraser work before a configuration change, then keeps the reader's place.
     * The mode is read first because eraserDone and handWriteDone both set MODE_NONE, and it is
     * then restored. Immersive writing is the exception and ends in MODE_NONE, since handWriteDone
     * closes it. For example, in MODE_PEN the strokes are saved and MODE_PEN is set again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int mode = getMode();
        if (isWriteMode(mode) || mode == MODE_ERASER || isOpenImmerseWrite()) { //处于手写状态
            if (isOpenImmerseWrite()) {
                mode = MODE_NONE;
            }
            eraserDone();
            handWriteDone();
        }
        setMode(mode);
        super.onConfigurationChanged(newConfig);
        mContentManager.setConfigurationChanged(true);
        // The page position under the centre of the content rect is read and stored as the default
        // position, so ContentManager can return to it after the change. Nothing is stored when
        // the centre lies on no page.
        float[] xy = getRealXYPage(getContentRect().width() / 2f, getContentRect().height() / 2f);
        if (xy != null) {
            setDefalutRealXYPage(xy[0], xy[1], (int) xy[2]);
        }
    }

    /**
     * @param documentSource FileSource     加载文件的
     *                       BufferSource    加载文件数组的形式
     */
    private void load(DocumentSource documentSource) {
        // load must follow recycle. mRecycled is cleared here, so a second load without recycling
        // throws.
        if (!mRecycled) {
            throw new IllegalStateException("Don't call load on a OFD View without recycling it first.");
        }
        mRecycled = false;
        // This view is passed as both the open-complete and the open-error listener, so a
        // successful decode calls openComplete and a failure calls onError.
        mDecodingAsyncTask = new DecodingAsyncTask(this, documentSource, this, this);
        mDecodingAsyncTask.executeOnExecutor(mExecutorService);
    }

    private DecodingAsyncTask mDecodingAsyncTask;

    /**
     * Builder returned by fromFile. Each option is applied to the view at once rather than saved
     * for later, only load starts reading the document, and each option returns the builder so
     * calls can be chained.
     */
    public class Configurator {
        private final DocumentSource documentSource;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }


        public Configurator defaultPage(int page) {
            OFDView.this.setDefaultPage(page);
            return this;
        }

        /**
         * When no document is open yet, setScrollBar only stores the bar; openComplete attaches it
         * later.
         */
        public Configurator scrollBar(View view, boolean inverted) {
            OFDView.this.setScrollBar(view, inverted);
            return this;
        }

        public Configurator swipeVertical(boolean swipeVetical) {
            OFDView.this.setSwipeVertical(swipeVetical);
            return this;
        }

        /**
         * Uses setContentBoxConfig, which sets the content box directly, without the reload that
         * setContentBox runs when a document is open.
         */
        public Configurator contentBox(boolean contentBox, float contentBoxPaing) {
            OFDView.this.setContentBoxConfig(contentBox, contentBoxPaing);
            return this;
        }

        /**
         * Listeners set here are called from openComplete and onError.
         */
        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            OFDView.this.mOnLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            OFDView.this.mOnErrorListener = onErrorListener;
            return this;
        }

        public Configurator pageBackgroundColor(int color) {
            OFDView.this.setPageBackgroundColor(color);
            return this;
        }

        public Configurator enableDoubleTap(boolean enabled) {
            OFDView.this.enableDoubleTap(enabled);
            return this;
        }

        public Configurator enabledScale(boolean enabled) {
            OFDView.this.enabledScale(enabled);
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            OFDView.this.mOnPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onPageChangeListener(OnPageChangeListener pageChangeListener) {
            OFDView.this.mOnPageChangeListener = pageChangeListener;
            return this;
        }


        public void load() {
            if (!TextUtils.isEmpty("")) {
                long nowTime = System.currentTimeMillis();
                long endTime = Utils.getTime("", "yyyy年MM月dd日HH时mm分ss秒");
                Logger.i(TAG, "initView: " + nowTime);
                Logger.i(TAG, "initView: " + endTime);
                Logger.i(TAG, "initView: ");
                if (nowTime > endTime) {
                    Toast.makeText(OFDView.this.getContext(), "授权过期！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Logger.i(TAG, "start load file");
            // recycle cancels earlier tasks, clears caches and sets mRecycled, which meets the
            // private load's precondition.
            recycle();
            OFDView.this.load(documentSource);
        }
    }

    /**
     * Opens a file from disk with its password.
     */
    public Configurator fromFile(File file, String password) {
        return new Configurator(new FileSource(file, password, getContext()));
    }

    /**
     * Same builder over an in-memory copy of the document bytes, wrapped in a BufferSource.
     */
    public Configurator fromFile(byte[] buffer, String password) {
        return new Configurator(new BufferSource(buffer, password));
    }

    /**
     * Rendering definition, kept between 0.1 and 1.0 by setDefinition; initView lowers it to 0.8
     * on a small heap.
     */
    private float mDefinition = 0.9f;

    public void setDefinition(float definition) {
        // Out-of-range values are ignored without error, so setDefinition(1.5f) leaves the old
        // value in place.
        if (definition < 0.1f || definition > 1.0f) {
            return;
        }
        mDefinition = definition;
    }

    public float getDefinition() {
        return mDefinition;
    }

    public IPenWrite getPenWriteView() {
        return penWriteView;
    }

    /**
     * Null until a document has opened; most wrappers below check it and return false, null or 0
     * instead of calling through.
     */
    public Document getDocument() {
        return mContentManager.getDocument();
    }

    /**
     * 刷新重新计算最优宽高
     */
    public void reload(int currentPage, boolean swipeVertical, boolean enabledScale) {
        mAnimationManager.stopFling();
        setDefaultPage(currentPage);
        enabledScale(enabledScale);
        setSwipeVertical(swipeVertical);
        mContentManager.reload();
    }


    /**
     * 刷新重新计算最优宽高
     */
    public void reload(int currentPage, boolean swipeVertical, boolean enabledScale, boolean contentBox, float contentBoxPadding) {
        mAnimationManager.stopFling();
        setDefaultPage(currentPage);
        enabledScale(enabledScale);
        setSwipeVertical(swipeVertical);
        setContentBox(contentBox, contentBoxPadding);
        mContentManager.reload();
    }

    /**
     * Full relayout after pages are deleted or inserted. The render cache moves to a fresh folder,
     * content and undo state are reset, any fling is stopped, and the document is handed to
     * ContentManager again with the current page as the default.
     */
    private void reload() {
        deleteRenderCanche();
        reset();
        mAnimationManager.stopFling();
        setDefaultPage(getCurrentPage());
        mContentManager.openComplete(getDocument());
    }

    /**
     * Called by DecodingAsyncTask once the document has decoded. Clearing mLoadError lets touches
     * through. A fresh cache folder is made and the rendering, eraser and annotation tasks start
     * before ContentManager gets the document. The pen view, bookmark list, load listener and any
     * scroll bar stored before loading are then brought up to date.
     */
    @Override
    public void openComplete(Document document) {
        mLoadError = false;
        createTempDir();
        mRenderingAsyncTask = new RenderingAsyncTask(this);
        mEraserAsyncTask = new EraserAsyncTask(this);
        mAnnotAsyncTask = new AnnotAsyncTask(this);
        mRenderingAsyncTask.executeOnExecutor(mExecutorService);
        mEraserAsyncTask.executeOnExecutor(mExecutorService);
        mAnnotAsyncTask.executeOnExecutor(mExecutorService);
        mContentManager.openComplete(document);
        if (penWriteView != null) {
            penWriteView.loadComplete(document);
        }
        if (mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        if (mOnLoadCompleteListener != null) {
            mOnLoadCompleteListener.loadComplete();
        }

        if ((mDefaultScrollBar != null) && mScrollHandle != null) {
            mScrollHandle.initLayout(this, mDefaultScrollBar, mScrollBarInverted, mHideDelayedSecond);
        }
    }

    /**
     * Starts true, so touches are swallowed until the first open. openComplete clears it, release
     * sets it again, and onError leaves it unchanged.
     */
    private boolean mLoadError = true;

    /**
     * Open failures are printed and passed to the listener given through Configurator.onError, if
     * there is one.
     */
    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(t);
        }
    }

    public boolean isLoadError() {
        return mLoadError;
    }

    private String mRenderCachePath;

    /**
     * Each call makes a new folder named by a random UUID and points mRenderCachePath at it. The
     * previous folder is left alone here, so deleteRenderCanche can remove it in the background.
     */
    private void createTempDir() {
        mRenderCachePath = getContext().getExternalCacheDir() + "/" + CACHE_PATH + "/" + UUID.randomUUID().toString();
        File file = new File(mRenderCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public String getRenderCachePath() {
        return mRenderCachePath;
    }

    /**
     * Asks ContentManager to redraw its operation view, then invalidates so onDraw runs again.
     */
    public void redraw() {
        mContentManager.drawOperateView();
        this.invalidate();
    }

    public void redrawPenView() {
        if (penWriteView != null) {
            penWriteView.redraw();
        }
    }

    public void drawPenBitmap(Canvas c) {
        mContentManager.drawPenBitmap(c);
    }

    /**
     * Pen-related calls here are forwarded only while the pen view is attached to a parent; a
     * detached view gets nothing.
     */
    public void redrawWrites(List<Integer> pages) {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.updatePathToCanvas(pages);
        }
    }

    public void addRenderingPenTask(int page, float zoom, float dx, OFDRectF renderBounds, OFDRectF boundary, boolean drawPen, long id) {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.addRenderingPenTask(page, zoom, dx, renderBounds, boundary, drawPen, id);
        }
    }

    /**
     * Replaces the handwriting child with a full-size PenWriteView. The old child is removed first
     * so the old and new views are not both attached; as a child, the new view draws above
     * everything onDraw paints.
     */
    @Override
    public void initOriginalView() {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            removeView((View) penWriteView);
        }
        penWriteView = new PenWriteView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((View)penWriteView).setLayoutParams(params);
        addView((View)penWriteView);
        mWritePlugin = 0;
    }

    @Override
    public void initEbenView() {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            removeView((View) penWriteView);
        }
        // Same swap for an EbenWriteView, which is cleared right after it is added; mWritePlugin
        // becomes 1.
        penWriteView = new EbenWriteView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((View)penWriteView).setLayoutParams(params);
        addView((View)penWriteView);
        if(penWriteView instanceof  EbenWriteView){
            ((EbenWriteView) penWriteView).clear();
        }
        mWritePlugin = 1;
    }

    @Override
    public void initIflytekView() {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            removeView((View) penWriteView);
        }
        // Same swap for an IflytekWriteView; mWritePlugin becomes 2.
        penWriteView = new IflytekWriteView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((View)penWriteView).setLayoutParams(params);
        addView((View)penWriteView);
        mWritePlugin = 2;
    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean show) {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.showEbenPenIconOnTaskBar(show);
        }
    }

    @Override
    public void onReceiveDot(Dot dot) {
        if (penWriteView != null && mWritePlugin == 0) {
            penWriteView.onReceiveDot(dot);
        }
    }

    /**
     * A View has no resume or pause callbacks of its own, so the host must call onResume and
     * onPause to pass them on to ContentManager.
     */
    @Override
    public void onResume() {
        mContentManager.onResume();
    }

    @Override
    public void onPause() {
        mContentManager.onPause();
    }

    @Override
    public void setThumbnailLoad(boolean thumbnailLoad) {
        this.mThumbnailLoad = thumbnailLoad;
        if (thumbnailLoad) {
            mContentManager.setPassiveCacheRadio(4.0f);
        } else {
            mContentManager.setPassiveCacheRadio(2.0f);
        }
    }

    @Override
    public boolean isThumbnailLoad() {
        return mThumbnailLoad;
    }

    @Override
    public boolean isAdminMode() {
        return adminMode;
    }

    @Override
    public void showLicenseInfo(boolean show) {
        mContentManager.showLicenseInfo(show);
    }

    @Override
    public void setProject(String projectName) {
        this.mProjectName = projectName;
    }

    @Override
    public void setThirdPartWalterMark(Bitmap bitmap) {
        mContentManager.setThirdPartWalterMark(bitmap);
    }

    @Override
    public void setThirdPartWalterMark(String text, int textColor, float textSize, float space, float degree) {
        // The content size is only known once the view is laid out
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = (int) getContentRect().width();
                int height = (int) getContentRect().height();
                mContentManager.setThirdPartWalterMark(Utils.getMarkTextBitmap(getContext(),
                        width, height, text, textColor, textSize, space, degree));
                // The listener removes itself after its single run and returns false, which
                // cancels that one draw pass; the watermark bitmap is sized to the content rect at
                // that moment.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Installs a full-size overlay view for watermarks. A null view is ignored and the previous
     * overlay is removed. The new view is taken out of any earlier parent, because addView rejects
     * a child that already has one. The listener runs through post, so it is called from the
     * view's message queue after this method returns.
     */
    @Override
    public void setWaterMarkView(View waterView, OnWaterViewChangeListener onWaterViewChangeListener) {
        if (waterView == null) {
            return;
        }
        if (mWaterView != null && mWaterView.getParent() != null) {
            removeView(mWaterView);
        }
        if (waterView != null && waterView.getParent() != null) {
            ((ViewGroup) waterView.getParent()).removeView(waterView);
        }
        mWaterView = waterView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWaterView.setLayoutParams(params);
        addView(mWaterView);
        mWaterView.post(new Runnable() {
            @Override
            public void run() {
                if (onWaterViewChangeListener != null) {
                    onWaterViewChangeListener.onViewLoadComplete();
                }
            }
        });
    }

    @Override
    public void enabledClickWaterMark(boolean enabled) {
        this.mEnabledClickWaterMark = enabled;
    }

    @Override
    public boolean isEnabledClickWaterMark() {
        return mEnabledClickWaterMark;
    }

    @Override
    public String getProject() {
        return mProjectName;
    }

    @Override
    public int getPageCount() {
        return mContentManager.getPageCount();
    }

    @Override
    public void setDefalutRealXYPage(float x, float y, int page) {
        mContentManager.setDefalutRealXYPage(x, y, page);
    }

    /**
     * onDraw uses this colour only when no background drawable is set; there is no invalidate
     * here, so it shows on the next draw.
     */
    @Override
    public void setOfdViewBackgroundColor(int color) {
        this.mOfdViewBackgroundColor = color;
    }

    @Override
    public void bookmarkVisible(boolean visible) {
        mContentManager.bookmarkVisible(visible);
    }

    @Override
    public void updateBookMark() {
        mContentManager.updateBookMark();
    }

    @Override
    public void setCurrentSemantics(HashMap<Integer, ArrayList<GraphicUnit>> semantics) {
        mContentManager.setCurrentSemantics(semantics);
    }

    @Override
    public void jumpToCurrentSemantic() {
        mContentManager.jumpToCurrentSemantic();
    }

    @Override
    public void jumpToCurrentSemantic(boolean animation) {
        mContentManager.jumpToCurrentSemantic(animation);
    }

    @Override
    public void clearSemantics() {
        mContentManager.clearSemantics();
    }

    @Override
    public void setMode(int mode) {
        // ContentManager gets the mode first. With EbenWriteView installed (mWritePlugin 1), its
        // eraser is switched on exactly when the mode is MODE_ERASER. An open immersive writing
        // view gets the same mode.
        mContentManager.setMode(mode);
        if (penWriteView != null && mWritePlugin == 1) {
            if (mode == MODE_ERASER) {
                penWriteView.setEbenEraser(true);
            } else {
                penWriteView.setEbenEraser(false);
            }
        }
        if (isOpenImmerseWrite()) {
            mImmerseWriteView.setMode(mode);
        }
    }

    @Override
    public void setDefaultPen(int pen) {
        if (penWriteView != null) {
            penWriteView.setDefaultPen(pen);
        }
    }

    @Override
    public int getDefaultPen() {
        if (penWriteView != null) {
            return penWriteView.getDefaultPen();
        }
        return 0;
    }

    @Override
    public void zoomTo(float zoom) {
        // Animated zoom with its pivot at half the content rect's width and height.
        startZoomAnimation(getContentRect().width() / 2f, getContentRect().height() / 2f, zoom);
    }

    @Override
    public void zoomTo(float zoom, boolean animation) {
        if (animation) {
            zoomTo(zoom);
        } else {
            // Without animation, ContentManager jumps straight to the zoom.
            mContentManager.zoomTo(zoom);
        }
    }

    @Override
    public int getMode() {
        return mContentManager.getMode();
    }

    @Override
    public void setPaintWidth(int mode, float width) {
        // NaN widths are logged and rejected. Handwriting modes set the width on the pen view and,
        // if open, on the immersive view; every other mode goes to ContentManager and redraws the
        // overlay.
        if (Float.isNaN(width)) {
            Logger.e(TAG, "width is NAN");
            return;
        }
        if (isWriteMode(mode)) {
            if (penWriteView != null) {
                penWriteView.setPaintWidth(mode, width);
            }
            if (isOpenImmerseWrite()) {
                mImmerseWriteView.setPaintWidth(mode, width);
            }
        } else {
            mContentManager.setPaintWidth(mode, width);
            redraw();
        }
    }

    @Override
    public float getPaintWidth(int mode) {
        // Handwriting modes read the pen view, MODE_ERASER reads the pen view's eraser width, and
        // other modes read ContentManager. 1.0 is returned when the needed pen view is missing, so
        // getPaintWidth(MODE_ERASER) with no pen view gives 1.0.
        if (isWriteMode(mode)) {
            if (penWriteView != null) {
                return penWriteView.getPaintWidth(mode);
            }
        } else {
            if (mode != MODE_ERASER) {
                return mContentManager.getPaintWidth(mode);
            }
            if (penWriteView != null) {
                return penWriteView.getEraserWidth();
            }
        }
        return 1.0f;
    }

    @Override
    public void setEraserWidth(float width) {
        if (penWriteView != null) {
            penWriteView.setEraserWidth(width);
        }
    }

    @Override
    public float getEraserWidth() {
        if (penWriteView != null) {
            return penWriteView.getEraserWidth();
        }
        return 1.0f;
    }

    @Override
    public void setPaintColor(int mode, int color) {
        if (isWriteMode(mode)) {
            if (penWriteView != null) {
                penWriteView.setPaintColor(mode, color);
            }
            if (isOpenImmerseWrite()) {
                mImmerseWriteView.setPaintColor(mode, color);
            }
        } else {
            mContentManager.setPaintColor(mode, color);
            redraw();
        }
    }

    @Override
    public int getPaintColor(int mode) {
        // Handwriting modes fall back to Color.BLUE when there is no pen view.
        if (isWriteMode(mode)) {
            if (penWriteView != null) {
                return penWriteView.getPaintColor(mode);
            }
            return Color.BLUE;
        }
        return mContentManager.getPaintColor(mode);
    }

    @Override
    public void setSearchSelectColor(int color) {
        mContentManager.setSearchSelectColor(color);
    }

    @Override
    public void setSearchNormalColor(int color) {
        mContentManager.setSearchUnselectColor(color);
    }

    @Override
    public int getSearchSelectColor() {
        return mContentManager.getSearchSelectColor();
    }

    @Override
    public int getSearchNormalColor() {
        return mContentManager.getSearchUnselectColor();
    }

    @Override
    public boolean isFill() {
        return mIsFill;
    }

    @Override
    public void setFill(boolean fill) {
        this.mIsFill = fill;
    }

    @Override
    public int getCurrentPage() {
        return mContentManager.getCurrentPage();
    }

    @Override
    public float[] getPageWH(int page) {
        return getPageWH(page, 0f);
    }

    /**
     * Page size, cached in ContentManager's page info map. On a miss the document is asked, using
     * the current content box setting and the given padding, and the result is stored, so padding
     * matters only on a page's first lookup. In content box mode the content box size is returned
     * when the page has one, else the full page size. Null comes back when no document is open or
     * the page has no info.
     */
    @Override
    public float[] getPageWH(int page, float padding) {
        if (getDocument() != null) {
            PageWH pageWH = mContentManager.getPageInfoMap().get(page);
            if (pageWH == null) {
                pageWH = getDocument().getPageInfo(page, isContentBox(), padding);
            }
            if (pageWH != null) {
                mContentManager.getPageInfoMap().put(page, pageWH);
                if (isContentBox()) {
                    RectF contentBox = pageWH.getContentBox();
                    if (contentBox == null) {
                        return new float[]{pageWH.getWidth(), pageWH.getHeight()};
                    }
                    return new float[]{contentBox.width(), contentBox.height()};
                }
                return new float[]{pageWH.getWidth(), pageWH.getHeight()};
            }
        }
        return null;
    }

    /**
     * Converts a view point to a page and a position on it. The content rect origin and the
     * current scroll offsets are subtracted first: a tap at (500, 900) with the content rect at
     * (0, 100) and offsets (0, -2000) becomes document point (500, 2800). Null comes back when
     * that point lies on no page.
     */
    @Override
    public float[] getDocXYPage(float x, float y) {
        float docX = x - getContentRect().left - getCurrentXOffset();
        float docY = y - getContentRect().top - getCurrentYOffset();
        int page = getXYPage(docX, docY, false);
        if (page == -1) {
            return null;
        }
        return getRealXYPage(docX, docY, page);
    }

    @Override
    public void jumpTo(int page, boolean animation) {
        mContentManager.jumpTo(page, animation, null);
    }

    @Override
    public void jumpTo(int page, AnimationListener animationListener) {
        mContentManager.jumpTo(page, true, animationListener);
    }

    @Override
    public void setHideAnnotation(boolean hide) {
        mContentManager.setHideAnnotation(hide);
    }

    @Override
    public boolean isHideAnnotation() {
        return mContentManager.isHideAnnotation();
    }

    @Override
    public void setSelectInMode(boolean selectTapInMode) {
        this.isSelectTapInMode = selectTapInMode;
    }

    @Override
    public boolean isSelectTapInMode() {
        return isSelectTapInMode;
    }

    @Override
    public boolean isEnabledClickAnnot() {
        return mContentManager.isEnabledClickAnnot();
    }

    @Override
    public void enabledClickAnnot(boolean enabled) {
        mContentManager.enabledClickAnnot(enabled);
    }

    @Override
    public void enabledClickAllUserAnnot(boolean enabled) {
        mContentManager.enabledClickAllUserAnnot(enabled);
    }

    @Override
    public boolean isEnabledClickAllUserAnnot() {
        return mContentManager.isEnabledClickAllUserAnnot();
    }

    @Override
    public void enableLongPress(boolean enabled) {
        mContentManager.enableLongPress(enabled);
    }

    @Override
    public boolean isEnabledLongPress() {
        return mContentManager.isEnabledLongPress();
    }

    @Override
    public void enabledMultipleFingers(boolean enabled) {
        this.mEnabledMultipleFingers = enabled;
    }

    /**
     * Vertical paging just animates back to zoom 1.0. Horizontal paging fits page 0's optimal
     * height to the content rect and makes that the minimum zoom as well, so content height 1600
     * and page height 1000 give zoom 1.6. Nothing happens while page 0 has no optimal size.
     */
    @Override
    public void equalHeightMode() {
        if (isSwipeVertical()) {
            startZoomAnimation(getContentRect().width() / 2f, getContentRect().height() / 2f, 1.0f);
        } else {
            float[] wh = getMapOptimalPagesWH().get(0);
            if (wh == null) {
                return;
            }
            float zoom = getContentRect().height() / wh[1];
            setMinZoom(zoom);
            startZoomAnimation(getContentRect().width() / 2f, getContentRect().height() / 2f, zoom);
        }
    }

    /**
     * Width version: horizontal paging divides the content width by page 0's optimal width, so
     * 1080 over 900 gives a zoom and minimum zoom of 1.2.
     */
    @Override
    public void equalWidthMode() {
        if (isSwipeVertical()) {
            startZoomAnimation(getContentRect().width() / 2f, getContentRect().height() / 2f, 1.0f);
        } else {
            float[] wh = getMapOptimalPagesWH().get(0);
            if (wh == null) {
                return;
            }
            float zoom = getContentRect().width() / wh[0];
            setMinZoom(zoom);
            startZoomAnimation(getContentRect().width() / 2f, getContentRect().height() / 2f, zoom);
        }
    }

    @Override
    public List<OFDText> getDocumentTextInfo(int page, OFDRectF rect, int type) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getDocumentTextInfo(page, rect, type);
    }

    /**
     * Visible part of the document in document coordinates. Offsets grow negative as the view
     * scrolls, so they are negated: offsets (-300, -1200) with a 1080 by 1800 content rect give
     * (300, 1200, 1380, 3000).
     */
    @Override
    public RectF getVisibleRectfOfdView() {
        RectF rectF = new RectF();
        rectF.left = -getCurrentXOffset();
        rectF.top = -getCurrentYOffset();
        rectF.right = rectF.left + getContentRect().width();
        rectF.bottom = rectF.top + getContentRect().height();
        return rectF;
    }

    /**
     * Each watermark overload asks the document to add the mark, then redraws only the listed
     * pages through updateMultiBoundary; without a document nothing happens.
     */
    @Override
    public void addWaterMark(float xOffset, float yOffset, int color, int alpha, float fontSize, float angle, String content, List<Integer> pages) {
        if (getDocument() != null) {
            getDocument().addWaterMark(xOffset, yOffset, color, alpha, fontSize, angle, content, pages);
            updateMultiBoundary(pages);
        }
    }

    @Override
    public void addWaterMark(String xPosition, String yPosition, int color, int alpha, float fontSize, float angle, String content, List<Integer> pages) {
        if (getDocument() != null) {
            getDocument().addWaterMark(xPosition, yPosition, color, alpha, fontSize, angle, content, pages);
            updateMultiBoundary(pages);
        }
    }

    @Override
    public void addWaterMark(float xOffset, float yOffset, int color, int alpha, boolean horizontalRepeat, int horizontalSpace,
                             boolean verticalRepeat, int verticalSpace, String content, List<Integer> pages) {
        if (getDocument() != null) {
            getDocument().addWaterMark(xOffset, yOffset, color, alpha, horizontalRepeat, horizontalSpace, verticalRepeat, verticalSpace, content, pages);
            updateMultiBoundary(pages);
        }
    }

    @Override
    public void addWaterMark(String xPosition, String yPosition, int color, int alpha, boolean horizontalRepeat, int horizontalSpace,
                             boolean verticalRepeat, int verticalSpace, String content, List<Integer> pages) {
        if (getDocument() != null) {
            getDocument().addWaterMark(xPosition, yPosition, color, alpha, horizontalRepeat, horizontalSpace, verticalRepeat, verticalSpace, content, pages);
            updateMultiBoundary(pages);
        }
    }

    public boolean isEnabledMultipleFingers() {
        return mEnabledMultipleFingers;
    }

    public void setOFDViewOffsetXY(float ofdViewOffsetX, float ofdViewOffsetY) {
        mReviseManager.setOFDViewOffsetXY(ofdViewOffsetX, ofdViewOffsetY);
    }

    public void setReviseOffsetXY(float reviseOffsetX, float reviseOffsetY) {
        mReviseManager.setReviseOffsetXY(reviseOffsetX, reviseOffsetY);
    }

    public void startMoveSignView(float xOffset, float yOffset) {
        mAnimationManager.startMoveSignView(xOffset, yOffset);
    }

    /**
     * Empties the queues of the three background tasks, which exist only after openComplete.
     */
    public void stopRender() {
        mRenderingAsyncTask.removeAllTasks();
        mEraserAsyncTask.removeAllTasks();
        mAnnotAsyncTask.removeAllTasks();
    }

    public void setTextMode(boolean textMode) {
        mTextManager.setTextMode(textMode);
    }

    public Paint getEraserPaint() {
        return mContentManager.getEraserPaint();
    }

    public float getDpi() {
        return mDpi;
    }

    /**
     * 得到某一页偏移量
     */
    public float getVerticalPageTop(int page) {
        return mContentManager.getVerticalPageTop(page);
    }

    /**
     * 得到某一页偏移量
     */
    public float getVerticalPageTop(int page, float zoom) {
        return mContentManager.getVerticalPageTop(page, zoom);
    }

    public float getHorizontalPageLeft(int page) {
        return mContentManager.getHorizontalPageLeft(page);
    }

    public float getHorizontalPageLeft(int page, float zoom) {
        return mContentManager.getHorizontalPageLeft(page, zoom);
    }

    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        mContentManager.zoomCenteredRelativeTo(dzoom, pivot);
    }

    public void zoomCenteredTo(float zoom, PointF pivot, int durationMs) {
        mContentManager.zoomCenteredTo(zoom, pivot, durationMs);
    }

    public Bitmap getSelectBitmap(int page) {
        return mContentManager.getSelectBitmap(page);
    }

    public int getOfdViewBackgroundColor() {
        return mOfdViewBackgroundColor;
    }

    public float calculateGabW(int page, boolean scale) {
        return mContentManager.calculateGabW(page, scale);
    }

    public boolean isIflyetkWrite() {
        return mWritePlugin == 2;
    }

    public boolean isEbenWrite() {
        return mWritePlugin == 1;
    }

    /**
     * Pen movement and event calls are forwarded only while the pen view is attached.
     */
    public void handViewMoveToPre(float x, float y) {
        if(penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.moveToPre(x, y);
        }
    }

    public void handViewMoveTo(float x, float y) {
        if(penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.moveTo(x, y);
        }
    }

    public void penMotionEvent(MotionEvent event) {
        if(penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.penMotionEvent(event);
        }
    }

    /**
     * The pen view erases strokes still on screen. Saved strokes are also erased through
     * ContentManager when isEnableEraserSavedPen is on, which it is by default.
     */
    public void eraserMotionEvent(MotionEvent event){
        if(penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.eraserMotionEvent(event);
        }
        if (isEnableEraserSavedPen()) {
            mContentManager.eraserMotionEvent(event);
        }
    }

    public void removeMultiFingerPenPath() {
        if(penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.removeMultiFingerPenPath();
        }
    }

    public float calculateGabW(int Page, float zoom, boolean scale) {
        return mContentManager.calculateGabW(Page, zoom, scale);
    }

    /**
     * Both gesture distances stay -1 until setGestureDistance provides them.
     */
    private int portraitDistance = -1;
    private int landscapeDistance = -1;

    public int getPortraitDistance() {
        return portraitDistance;
    }

    public int getLandscapeDistance() {
        return landscapeDistance;
    }

    public int getXYPage(float x, float y, boolean toLeft) {
        return mContentManager.getXYPage(x, y, toLeft);
    }

    /**
     * 得到相对于document的坐标x, y
     *
     * @param mx 子page绝对坐标x
     * @param my 子page绝对坐标y
     * @return 得到相对于document的坐标x, y
     */
    public float[] getRealXYPage(float mx, float my) {
        float x = mx - getCurrentXOffset();
        float y = my - getCurrentYOffset();
        int page = getXYPage(x, y, false);
        if (page == -1) {
            return null;
        }
        return getRealXYPage(x, y, page);
    }

    public float[] getRealXYPage(float x, float y, int page) {
        return mContentManager.getRealXYPage(x, y, page, getZoom());
    }

    public void setTypeface(String fontName) {
        mTextManager.setTypeface(fontName);
    }

    /**
     * 得到某个绝对坐标左边属于哪一页
     */
    public int getPagePivotX(float mx) {
        return mContentManager.getPagePivotX(mx);
    }

    /**
     * 得到某个绝对坐标左边属于哪一页
     */
    public int getPagePivotX(float mx, float zoom) {
        return mContentManager.getPagePivotX(mx, zoom);
    }

    /**
     * 得到某个绝对坐标左边属于哪一页
     */
    public int getPagePivotY(float my) {
        return mContentManager.getPagePivotY(my);
    }

    /**
     * 得到某个绝对坐标左边属于哪一页
     */
    public int getPagePivotY(float my, float zoom) {
        return mContentManager.getPagePivotY(my, zoom);
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public boolean isBestQuality() {
        return bestQuality;
    }

    public boolean isRefrshPen() {
        return mIsRefrshPen;
    }

    public void setRefrshPen(boolean refrshPen) {
        mIsRefrshPen = refrshPen;
    }

    public float getCurrentXOffset() {
        return mContentManager.getCurrentXOffset();
    }

    public float getCurrentYOffset() {
        return mContentManager.getCurrentYOffset();
    }

    public void updaterPage() {
        mContentManager.updaterPage();
    }

    public void rectifyScrollPage(float xOffset, int currentPage) {
        mContentManager.rectifyScrollPage(xOffset, currentPage);
    }

    public void rectifyScrollVerticalPage() {
        mContentManager.rectifyScrollVerticalPage();
    }

    public void rectifyScalePage() {
        mContentManager.rectifyScalePage();
    }

    public void setPageBackgroundColor(int color) {
        mContentManager.setPageBackgroundColor(color);
    }

    /**
     * Tears everything down and rebuilds an empty viewer with the same kind of pen view.
     * mLoadError is set first so touches are ignored. After recycle, the pool is shut down and
     * this thread spins until every task has finished, so no task is still running while pen paths
     * and ContentManager data are released. initView then rebuilds with a new pool.
     */
    public void release() {
        Logger.i(TAG, "release: ");
        mLoadError = true;
        recycle();
        mExecutorService.shutdown();
        while (true) {
            if (mExecutorService.isTerminated()) {
                break;
            }
        }
        releasePath();
        mContentManager.release();
        // type is 0 for PenWriteView, 1 for EbenWriteView and 2 for IflytekWriteView. initView
        // always installs a PenWriteView, so only types 1 and 2 need another call afterwards.
        int type = 0;
        if (penWriteView != null) {
            if (!(penWriteView instanceof PenWriteView)) {
                if (penWriteView instanceof EbenWriteView) {
                    type = 1;
                } else if (penWriteView instanceof IflytekWriteView) {
                    type = 2;
                }
            }
        }
        initView(getContext(), true);
        if (type == 1) {
            initEbenView();
        } else if (type == 2) {
            initIflytekView();
        }
    }

    /**
     * Cancels the annotation, rendering, eraser and decoding tasks, allowing interruption. It then
     * removes the scroll bar, marks the view recycled, resets content and undo state, and moves
     * the render cache to a new folder. It works before any document is open, since each task is
     * checked for null.
     */
    public void recycle() {
        Logger.i(TAG, "start recycle date");
        if (mAnnotAsyncTask != null) {
            mAnnotAsyncTask.cancel(true);
        }
        if (mRenderingAsyncTask != null) {
            mRenderingAsyncTask.cancel(true);
        }
        if (mEraserAsyncTask != null) {
            mEraserAsyncTask.cancel(true);
        }
        if (mDecodingAsyncTask != null) {
            mDecodingAsyncTask.cancel(true);
        }
        if (mScrollHandle != null) {
            mScrollHandle.destroyLayout();
        }
        mRecycled = true;
        // Clear caches
        reset();
        deleteRenderCanche();
        Logger.i(TAG, "end recycle date");
    }

    /**
     * Points the view at a new cache folder first, then deletes the old one on a separate thread
     * so the caller is not blocked by the deletion. On the first call there is no old path and
     * nothing is deleted.
     */
    public void deleteRenderCanche() {
        final String oldPath = getRenderCachePath();
        createTempDir();
        if (oldPath == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.delete(oldPath);
            }
        }).start();
    }

    public ScrollHandle getScrollHandle() {
        return mScrollHandle;
    }

    /**
     * Clears ContentManager state and the whole undo and redo history.
     */
    public void reset() {
        mContentManager.reset();
        mRecoverManager.clear();
    }

    public void setReviseWidth(float width) {
        mReviseManager.setReviseWidth(width);
    }

    public float getReviseWidth() {
        return mReviseManager.getReviseWidth();
    }

    public void setTextHeight(float mTextHeight) {
        mTextManager.setTextHeight(mTextHeight);
    }

    public float getTextHeight() {
        return mTextManager.getTextHeight();
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void clearUpdatePagePart(List<Integer> refreshPages, int type) {
        mContentManager.clearUpdatePagePart(refreshPages, type);
    }

    public void setUpdatePagePart(PagePart pagePart, boolean refresh, OFDRectF rect, List<Integer> refreshPages, int type) {
        mContentManager.setUpdatePagePart(pagePart, refresh, rect, refreshPages, type);
    }

    public void setMagnifierModel(MagnifierModel magnifierModel) {
        mContentManager.setMagnifierModel(magnifierModel);
    }


    private boolean isClearPart = true;

    public boolean isClearPart() {
        return isClearPart;
    }

    public void setClearPart(boolean clearPart) {
        this.isClearPart = clearPart;
    }

    public OnFullscreenListener getOnFullscreenListener() {
        return mOnFullscreenListener;
    }

    /**
     * On a page change, pages are loaded as if scrolling, then the listener runs. With the revise
     * panel open, its list is rebuilt, and in horizontal paging its offsets go back to 0, 0.
     */
    public void onPageChanged(int oldCurrentPage, int currentPage) {
        loadPages(true);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(oldCurrentPage, currentPage);
        }
        if (isOpenRevise()) {
            getReviseAnnotation();
            if (!isSwipeVertical()) {
                mReviseManager.setReviseOffsetXY(0, 0);
            }
        }
    }

    /**
     * Scale callbacks flag both managers and notify the pen view before the caller's listener.
     * onScale sets the flags again on each step, and they stay true until onScaleEnd clears them.
     */
    public void onScaleBegin(PointF pivot) {
        mReviseManager.setScaling(true);
        mContentManager.setScaling(true);
        if (penWriteView != null) {
            penWriteView.onScaleBegin();
        }
        if (mOnScaleListener != null) {
            mOnScaleListener.onScaleBegin(pivot);
        }
    }

    public void onScale(PointF pivot, float dzoom) {
        mReviseManager.setScaling(true);
        mContentManager.setScaling(true);
        if (penWriteView != null) {
            penWriteView.onScale(dzoom);
        }
        if (mOnScaleListener != null) {
            mOnScaleListener.onScale(pivot, dzoom);
        }
    }

    public void onScaleEnd(PointF pivot) {
        mReviseManager.setScaling(false);
        mContentManager.setScaling(false);
        if (penWriteView != null) {
            penWriteView.onScaleEnd();
        }
        if (mOnScaleListener != null) {
            mOnScaleListener.onScaleEnd(pivot);
        }
    }

    public float getNormalQuality() {
        return mNormalQuality;
    }

    public boolean documentFitsView() {
        return mContentManager.documentFitsView();
    }

    /**
     * 修订相关
     *
     * @param selected 时候选中状态
     * @return 修订线画笔
     */
    public Paint getReviseLinePaint(boolean selected) {
        return mReviseManager.getReviseLinePaint(selected);
    }

    public Paint getReviseTriaPaint(boolean selected) {
        return mReviseManager.getReviseTriaPaint(selected);
    }

    public AnnotationModel getConnectAnnotationModel() {
        return mReviseManager.getConnectAnnotationModel();
    }

    private OnCustomOperationViewListener mOnCustomOperationViewListener;
    private AreaAutoTextCompareCallback mAreaAutoTextCompareCallback;
    private HandWriteView mImmerseWriteView;
    private OnRecoveryChangeListener mOnRecoveryChangeListener;

    public void setOnFullscreenListener(OnFullscreenListener onFullscreenListener) {
        mOnFullscreenListener = onFullscreenListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public OnSingleTouchListener getOnSingleTouchListener() {
        return mOnSingleTouchListener;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        mOnSingleTouchListener = onSingleTouchListener;
    }

    public OnDoubleTouchListener getOnDoubleTouchListener() {
        return mOnDoubleTouchListener;
    }

    public void setOnDoubleTouchListener(OnDoubleTouchListener onDoubleTouchListener) {
        mOnDoubleTouchListener = onDoubleTouchListener;
    }

    public OnThumbnailChangedListener getOnThumbnailChangedListener() {
        return mOnThumbnailChangedListener;
    }

    public void setOnThumbnailChangedListener(OnThumbnailChangedListener onThumbnailChangedListener) {
        mOnThumbnailChangedListener = onThumbnailChangedListener;
    }

    private OffsetChangeListener mOffsetChangeListener;

    public void setOffsetChangeListener(OffsetChangeListener offSetChangeListener) {
        this.mOffsetChangeListener = offSetChangeListener;
    }

    public OffsetChangeListener getOffsetChangeListener() {
        return this.mOffsetChangeListener;
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.mOnScaleListener = onScaleListener;
    }

    public OnTouchScrollListener getOnTouchScrollListener() {
        return mOnTouchScrollListener;
    }

    public void setOnTouchScrollListener(OnTouchScrollListener onTouchScrollListener) {
        this.mOnTouchScrollListener = onTouchScrollListener;
    }

    public OnPageScrollListener getOnPageScrollListener() {
        return mOnPageScrollListener;
    }

    public void setOnModeListener(OnModeListener onModeListener) {
        mOnModeListener = onModeListener;
    }

    public void setOnPenAnnotationChangeListener(OnPenAnnotationChangeListener onPenAnnotationChangeListener) {
        mOnPenAnnotationChangeListener = onPenAnnotationChangeListener;
    }

    public OnPenAnnotationChangeListener getOnPenAnnotationChangeListener() {
        return mOnPenAnnotationChangeListener;
    }

    public OnModeListener getOnModeListener() {
        return mOnModeListener;
    }

    /**
     * Null offsets are not forwarded.
     */
    public void startNestedScroll(float[] offset) {
        if (mOnNestedScrollingListener != null && offset != null) {
            mOnNestedScrollingListener.onNestedScrolling(offset);
        }
    }

    public void setOnNestedScrollingListener(OnNestedScrollingListener onNestedScrollingListener) {
        this.mOnNestedScrollingListener = onNestedScrollingListener;
    }

    /**
     * Writing listeners are set on whatever pen view exists at the time; after initEbenView,
     * initIflytekView or initOriginalView installs a new view, they must be set again.
     */
    public void setOnWriteListener(OnWriteListener onWriteListener) {
        if (penWriteView != null) {
            penWriteView.setOnWriteListener(onWriteListener);
        }
    }

    public void setOnPenWriteListener(OnPenWriteListener onPenWriteListener) {
        if (penWriteView != null) {
            penWriteView.setOnPenWriteListener(onPenWriteListener);
        }
    }

    public void setOneStrokeChangeListener(OneStrokeChangeListener oneStrokeChangeListener) {
        if (penWriteView != null) {
            penWriteView.setOneStrokeChangeListener(oneStrokeChangeListener);
        }
    }

    public void setOnEraserListener(OnEraserListener onEraserListener) {
        if (penWriteView != null) {
            penWriteView.setOnEraserListener(onEraserListener);
        }
    }

    public void setOnOFDViewTouchListener(OnOFDViewTouchListener onOFDViewTouchListener) {
        if (penWriteView != null) {
            penWriteView.setOnOFDViewTouchListener(onOFDViewTouchListener);
        }
    }

    public void setOnRecoveryChangeListener(OnRecoveryChangeListener onRecoveryChangeListener) {
        mOnRecoveryChangeListener = onRecoveryChangeListener;
    }

    public OnRecoveryChangeListener getOnRecoveryChangeListener() {
        return mOnRecoveryChangeListener;
    }

    public void setOnCustomOperationViewListener(OnCustomOperationViewListener onCustomOperationViewListener) {
        mOnCustomOperationViewListener = onCustomOperationViewListener;
    }

    public void setAreaAutoTextCompareCallback(AreaAutoTextCompareCallback areaAutoTextCompareCallback) {
        this.mAreaAutoTextCompareCallback = areaAutoTextCompareCallback;
    }

    public AreaAutoTextCompareCallback getAreaAutoTextCompareCallback() {
        return mAreaAutoTextCompareCallback;
    }

    private OnEraserAnnotationListener mOnEraserAnnotationListener;

    public OnEraserAnnotationListener getOnEraserAnnotationListener() {
        return mOnEraserAnnotationListener;
    }

    public void setOnEraserAnnotationListener(OnEraserAnnotationListener onEraserAnnotationListener) {
        this.mOnEraserAnnotationListener = onEraserAnnotationListener;
    }


    private OnEbenStrokeRecognizerListener mOnEbenStrokeRecognizerListener;

    public OnEbenStrokeRecognizerListener getOnEbenStrokeRecognizerListener() {
        return mOnEbenStrokeRecognizerListener;
    }

    public void setOnEbenStrokeRecognizerListener(OnEbenStrokeRecognizerListener onEbenStrokeRecognizerListener) {
        this.mOnEbenStrokeRecognizerListener = onEbenStrokeRecognizerListener;
    }


    /**
     * Returns null when no custom operation view listener is set.
     */
    public View getAnnotOperationView(AnnotationModel annotationModel) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.createAnnotOperationView(annotationModel);
        } else {
            return null;
        }
    }

    /**
     * Shows a dialog for editing an annotation's remark; dismissing it in any way clears the
     * repeat-click flag and the selected annotation model.
     */
    public void showReviseTextDialog(AnnotationModel annotationModel) {
        RemarkDialog remarkDialog = new RemarkDialog(getContext());
        remarkDialog.setText(annotationModel.getRemark());
        remarkDialog.show();
        WindowManager.LayoutParams params = remarkDialog.getWindow().getAttributes();
        int screenOri = getResources().getConfiguration().orientation;
        // Window attributes are changed after show. The width is 70% of Utils.getScreenHeight in
        // landscape and of Utils.getScreenWidth otherwise, so a portrait screen 1080 wide gives
        // 756.
        if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            //更改宽度
            params.width = Utils.getScreenHeight(getContext()) * 7 / 10;
        } else {
            //更改宽度
            params.width = Utils.getScreenWidth(getContext()) * 7 / 10;
        }
        remarkDialog.getWindow().setAttributes(params);
        remarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mReviseManager.setRepeatClick(false);
                clearAnnotationModel();
            }
        });
        remarkDialog.setOnButtonClickListener(new RemarkDialog.OnButtonClickListener() {

            @Override
            public void onCancel() {
                remarkDialog.dismiss();
            }

            @Override
            public void onConfirm(String inputText) {
                // An id of 0 means the model is not in the document yet, so the remark is set on
                // the model and disappearAnnotationOperation saves it. Otherwise the stored
                // annotation is fetched, changed and written through modifyAnnotation, which
                // records undo and redraws. In both cases the revise list is rebuilt after the
                // dialog closes.
                if (annotationModel != null) {
                    if (annotationModel.getId() == 0L) {
                        annotationModel.setRemark(inputText);
                        annotationModel.setModify(true);
                        disappearAnnotationOperation();
                    } else {
                        OFDAnnotation ofdAnnotation = getOFDAnnotationByID(annotationModel.getPage(), annotationModel.getId());
                        ofdAnnotation.setRemark(inputText);
                        modifyAnnotation(annotationModel.getPage(), ofdAnnotation);
                    }
                    remarkDialog.dismiss();
                    getReviseAnnotation();
                }
            }
        });
    }


    /**
     * Interception hooks: each returns the custom listener's answer, or false (not intercepted)
     * when no listener is set.
     */
    public boolean onInterceptModeEvent(int mode, int page, RectF rectF, float xOffset, float yOffset) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.onInterceptModeEvent(mode, page, rectF, xOffset, yOffset);
        }
        return false;
    }

    /**
     * Returns true for every mode other than area, insert and equal-scale text, and for those
     * three too when no listener is set; only the listener can return false. For example,
     * MODE_INSERT_TEXT with no listener returns true.
     */
    public boolean onInterceptTextEvent(AnnotationModel annotationModel) {
        int mode = annotationModel.getMode();
        if (mode == MODE_AREA_TEXT || mode == MODE_INSERT_TEXT || mode == MODE_EQUAL_SCALE_TEXT) {
            if (mOnCustomOperationViewListener != null) {
                return mOnCustomOperationViewListener.onInterceptTextEvent(annotationModel);
            }
        }
        return true;
    }

    public boolean onClickSeal(int page, OFDSignature ofdSignature) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.onClickSeal(page, ofdSignature);
        }
        return false;
    }

    public boolean onReviseIntercept(AnnotationModel annotationModel) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.onInterceptRevise(annotationModel);
        }
        return false;
    }

    public boolean onClickAction(OFDAction ofdAction) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.onClickAction(ofdAction);
        }
        return false;
    }

    /**
     * True only for the five handwriting modes that the pen view draws.
     */
    public boolean isWriteMode(int mode) {
        if (mode == MODE_PEN
                || mode == MODE_PEN_SVG
                || mode == MODE_PENCIL
                || mode == MODE_WATER_PEN_SVG
                || mode == MODE_WATER_PEN) {
            return true;
        }
        return false;
    }

    /**
     * Opens full-screen handwriting for one page area in a new gray HandWriteView over everything
     * else, replacing one already open. The redo history is cleared first, and the view's undo and
     * redo changes are passed on to the recovery listener.
     */
    @Override
    public void openImmerseWrite(int page, OFDRectF ofdRectF) {
        if (isOpenImmerseWrite()) {
            removeView(mImmerseWriteView);
        }
        mRecoverManager.clearRedo();
        mImmerseWriteView = new HandWriteView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        mImmerseWriteView.setLayoutParams(params);
        addView(mImmerseWriteView);
        mImmerseWriteView.setBackgroundColor(Color.GRAY);
        mImmerseWriteView.openImmerseWrite(this, page, ofdRectF);
        mImmerseWriteView.setOnRecoveryChangeListener(new OnRecoveryChangeListener() {
            @Override
            public void onRecoveryChange() {
                if (mOnRecoveryChangeListener != null) {
                    mOnRecoveryChangeListener.onRecoveryChange();
                }
            }
        });
    }

    @Override
    public boolean isOpenImmerseWrite() {
        return mImmerseWriteView != null && mImmerseWriteView.getParent() != null;
    }

    @Override
    public void exitImmerseWrite() {
        if (isOpenImmerseWrite()) {
            removeView(mImmerseWriteView);
        }
    }

    @Override
    public void rectifyScrollOffsetY() {
        mContentManager.rectifyScrollOffsetY();
    }

    // --------签章方法---------

    /**
     * Add signature or authorization information.
     */
    @Override
    public boolean signatureSign(float xOffset, float yOffset, float angle, String text, int page, String fontName, int signType,
                                 String pluginName, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().signatureSign(xOffset, yOffset, angle, text, page, fontName, signType, pluginName, certId, pwd, sealId);
        if (mark) {
            Paint paint = new Paint();
            paint.setTextSkewX(0.5f);// 设置文字的倾斜度 正常是0
            paint.setFakeBoldText(true);
            paint.setTextSize(17.63889f);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = yOffset + fontMetrics.top;
            float bottom = yOffset + fontMetrics.bottom;
            // yOffset cancels out, so the height is just the font's top-to-bottom extent.
            float textHeight = bottom - top;
            float textWidth = paint.measureText(text);
            //单位像素

            float left = xOffset - textWidth / 2;
            float top2 = yOffset - textHeight / 2;

            float[] wh = getMapPagesWH().get(page);
            if (left < 0) {
                left = 0;
            }
            if (top2 < 0) {
                top2 = 0;
            }
            float right = left + textWidth;
            float bottom2 = top2 + textHeight;
            if (right > wh[0]) {
                right = wh[0];
            }
            if (bottom2 > wh[1]) {
                bottom2 = wh[1];
            }
            OFDRectF rectF = new OFDRectF(left,top2,right, bottom2);

            updateBoundary(rectF, page, true);
        }
        return mark;
    }


    /**
     * Add signature or authorization information.
     */
    @Override
    public boolean signatureSign(String xPosition, String yPosition, float angle, String text, int page, String fontName, int signType,
                                 String pluginName, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }
        // Position strings go to the document unchanged; on success the whole page is refreshed
        // rather than a measured box.
        boolean mark = getDocument().signatureSign(xPosition, yPosition, angle, text, page, fontName, signType, pluginName, certId, pwd, sealId);
        if (mark) {
            List<Integer> pages = new ArrayList<>();
            pages.add(page);
            updateMultiBoundary(pages);
        }
        return mark;
    }



    /**
     * Add signature or authorization information.
     */
    @Override
    public boolean signatureSign(String xPosition, String yPosition, float angle, String text, List<Integer> pages, String fontName, int signType,
                                 String pluginName, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().signatureSign(xPosition, yPosition, angle, text, pages, fontName, signType, pluginName, certId, pwd, sealId);
        if (mark) {
            updateMultiBoundary(pages);
        }
        return mark;
    }

    /**
     * Add signature or authorization information.
     */
    @Override
    public boolean signatureSign(float xOffset, float yOffset, int page, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().signatureSign(xOffset, yOffset, page, certId, pwd, sealId);
        if (mark) {
            List<Integer> pages = new ArrayList<>();
            pages.add(page);
            updateMultiBoundary(pages);
        }
        return mark;
    }


    /**
     * Add signature or authorization information.
     */
    @Override
    public boolean signatureSign(float xOffset, float yOffset, List<Integer> pages, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().signatureSign(xOffset, yOffset, pages, certId, pwd, sealId);
        if (mark) {
            updateMultiBoundary(pages);
        }

        return mark;
    }

    /**
     * The undo history is cleared whether or not the signing succeeds.
     */
    @Override
    public boolean applySign(int page, long signatureID, String certId, String pwd, String sealId) {
        if (getDocument() == null) {
            return false;
        }

        boolean mark = getDocument().applySign(page, signatureID, certId, pwd, sealId);
        mRecoverManager.clear();
        return mark;
    }

    @Override
    public boolean isSignStamp(int page, long id) {
        if (getDocument() == null) {
            return false;
        }
        return getDocument().isSignStamp(page, id);
    }

    @Override
    public boolean isSignStamp(OFDAnnotation ofdAnnotation) {
        if (getDocument() == null) {
            return false;
        }
        return getDocument().isSignStamp(ofdAnnotation);
    }

    /**
     * Decided from the model alone, with no document needed: true when its parameters hold a
     * non-empty SignRef.
     */
    @Override
    public boolean isSignStamp(AnnotationModel annotationModel) {
        if (annotationModel != null) {
            HashMap<String, String> hashMap = annotationModel.getParameters();
            if (hashMap != null) {
                String signRef = hashMap.get("SignRef");
                if (!TextUtils.isEmpty(signRef)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean addBookMark(int page, String text) {
        if (getDocument() == null) {
            return false;
        }
        // The bookmark view is refreshed only after a successful change and only while it is
        // visible; removeBookMark and modifyBookMark follow the same rule.
        boolean mark = getDocument().addBookMark(page, text);
        if (mark && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return mark;
    }

    @Override
    public List<OFDBookMark> getBookMarks() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getBookMarks();
    }

    @Override
    public boolean removeBookMark(String text) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().removeBookMark(text);
        if (mark && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return mark;
    }

    @Override
    public boolean modifyBookMark(String titleHead, String titleTail) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().modifyBookMark(titleHead, titleTail);
        if (mark && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return mark;
    }

    /**
     * Plug-in, seal and certificate lookups below return null without a document and otherwise
     * pass straight to it.
     */
    @Override
    public List<String> getOESPlugins() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOESPlugins();
    }

    @Override
    public List<Seal> getSealList(String pluginName, String password) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getSealList(pluginName, password);
    }

    @Override
    public SealImage getSealImage(String pluginName, String password, String strTokenKeyId) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getSealImage(pluginName, password, strTokenKeyId);
    }

    @Override
    public void setSyncPcClient(boolean syncPcClient) {
        this.syncPcClient = syncPcClient;
    }

    @Override
    public boolean isSyncPcClient() {
        return syncPcClient;
    }

    @Override
    public SealInfo getSealInfo(String pluginName, String password, String strTokenKeyId) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getSealInfo(pluginName, password, strTokenKeyId);
    }

    @Override
    public List<OesCert> getCertList(String pluginName, String password) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getCertList(pluginName, password);
    }

    @Override
    public List<String> getPurposeAnnots() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getPurposeAnnots();
    }

    @Override
    public List<VerifyInfo> signatureVerify(String pluginName) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().signatureVerify(pluginName);
    }

    @Override
    public VerifyInfo signatureVerifyById(int index) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().signatureVerifyById(index);
    }

    @Override
    public int getSignaturesCount() {
        if (getDocument() == null) {
            return 0;
        }
        return getDocument().getSignaturesCount();
    }

    @Override
    public List<OFDSignature> getSignaturesInfo() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getSignaturesInfo();
    }

    @Override
    public void setUnderline(Underline underline) {
        mContentManager.setUnderline(underline);
    }

    @Override
    public Underline getUnderline() {
        return mContentManager.getUnderline();
    }

    private boolean mIsAutoVoiceLocation;

    @Override
    public void setAutoVoiceLocation(boolean isAutoVoiceLocation) {
        this.mIsAutoVoiceLocation = isAutoVoiceLocation;
    }


    @Override
    public boolean isAutoVoiceLocation() {
        return this.mIsAutoVoiceLocation;
    }


    @Override
    public String getOriginalInfo() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOriginalInfo();
    }

    /**
     * 导出文档中多媒体
     */
    @Override
    public boolean exportPictuare(String physicalPath,
                                  String password,
                                  String ofdFilePath,
                                  String prefix,
                                  boolean is16Name,
                                  int type,
                                  int degreeofSense,
                                  int ambiguityTolerance,
                                  int categorizationLimit){
        if (getDocument() == null) {
            return false;
        }

        return getDocument().exportPictuare(physicalPath,password,ofdFilePath,
                prefix, is16Name, type, degreeofSense, ambiguityTolerance, categorizationLimit);

    }

    /**
     * Gets the annotation within the specified page range.
     *
     * @param pages pages list
     * @return Comment List
     */
    @Override
    public List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> pages) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOFDAnnotationByPages(pages);
    }

    @Override
    public List<GraphicUnit> getAVIActions(int page) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getAVIActions(page);
    }


    @Override
    public int getPageIndexByPageID(int pageID) {
        if (getDocument() == null) {
            return 0;
        }
        return getDocument().getPageIndexByPageID(pageID);
    }

    /**
     * Qualifies the selection of the annotation.
     *
     * @param ofdAnnotation ofdAnnotation
     */
    @Override
    public void selectOFDAnnotation(OFDAnnotation ofdAnnotation) {
        mContentManager.selectOFDAnnotation(ofdAnnotation);
    }

    /**
     * Returns the annotation count of the page.
     *
     * @param page page
     */
    @Override
    public int getOFDAnnotationCount(int page) {
        if (getDocument() == null) {
            return 0;
        }
        return getDocument().getOFDAnnotationCount(page);
    }

    /**
     * Gets the comment list of the N page.
     *
     * @param page N page
     * @return Comment List
     */
    @Override
    public List<OFDAnnotation> getOFDAnnotationByPage(int page) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOFDAnnotationByPage(page);
    }

    /**
     * Get the comments on the N page by the index value.
     *
     * @param page N page
     * @param index index value
     */
    @Override
    public OFDAnnotation getOFDAnnotationByIndex(int page, int index) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOFDAnnotationByIndex(page, index);
    }

    @Override
    public OFDAnnotation getOFDAnnotationByNameId(String nameId) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOFDAnnotationByNameId(nameId);
    }

    /**
     * Looks the annotation up by name id, then deletes it with full checks, undo and redraw; false
     * when the name id is unknown.
     */
    @Override
    public boolean deleteAnnotationByNameId(String nameId) {
        OFDAnnotation ofdAnnotation = getOFDAnnotationByNameId(nameId);
        if (ofdAnnotation == null) {
            return false;
        }
        return deleteAnnotation(ofdAnnotation.getPage(), ofdAnnotation.getId());
    }

    @Override
    public OFDAnnotation getOFDAnnotationByID(int page, long id) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOFDAnnotationByID(page, id);
    }

    /**
     * 删除OFD批注
     */
    @Override
    public boolean deleteAnnotation(int page, long id) {
        return deleteAnnotation(page, id, true);
    }

    /**
     * Deletes an annotation after three checks: a document is open, the annotation exists, and
     * Utils.userIdDataTag accepts it for this view. On success the listener is told, an undo entry
     * with code 2 (old, null) is recorded, and the area it covered is redrawn when refresh is set.
     */
    @Override
    public boolean deleteAnnotation(int page, long id, boolean refresh) {
        if (getDocument() == null) {
            return false;
        }

        OFDAnnotation ofdAnnotation = getOFDAnnotationByID(page, id);
        if (ofdAnnotation == null) {
            return false;
        }

        if (!Utils.userIdDataTag(ofdAnnotation, this)) {
            return false;
        }

        boolean mark = getDocument().deleteAnnotation(page, id);
        if (mark) {
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.deleteAnnot(ofdAnnotation);
            }
            mRecoverManager.addUndo(ofdAnnotation, null, 2);
            // Move-out and move-in revisions come in linked pairs. The index and ConnectID
            // parameters give the partner's page and id, and must be numeric strings for parseInt
            // and parseLong. The partner is deleted too, with its own listener call, undo entry
            // and redraw, so the pair is removed together.
            if ("Movedout".equals(ofdAnnotation.getSubtype()) || "MovedIn".equals(ofdAnnotation.getSubtype())) {
                HashMap<String, String> hashMap = ofdAnnotation.getParameters();
                if (hashMap != null && hashMap.get("index") != null && hashMap.get("ConnectID") != null) {
                    int connectIndex = Integer.parseInt(hashMap.get("index"));
                    long conectId = Long.parseLong(hashMap.get("ConnectID"));
                    OFDAnnotation connectAnnotation = getOFDAnnotationByID(connectIndex, conectId);

                    if (connectAnnotation != null) {
                        if (getDocument().deleteAnnotation(connectIndex, conectId)) {
                            if (mOnPenAnnotationChangeListener != null) {
                                mOnPenAnnotationChangeListener.deleteAnnot(connectAnnotation);
                            }
                            mRecoverManager.addUndo(connectAnnotation, null, 2);
                            if (refresh) {
                                updateBoundary(connectAnnotation.getBoundary(), connectAnnotation.getPage(), false);
                            }
                        }
                    }
                }
            }
            if (refresh) {
                updateBoundary(ofdAnnotation.getBoundary(), page, false);
            }
            // Revise annotations also need the revise list rebuilt.
            if (Utils.isReviseMode(ofdAnnotation.getSubtype())) {
                getReviseAnnotation();
            }
        }

        // The thumbnail listener fires for page 0 once the checks have passed, whether or not the
        // delete succeeded.
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        return mark;
    }

    /**
     * Deletes without the user check, undo entry or redraw that deleteAnnotation does; only the
     * change listener is told.
     */
    public boolean deleteAnnotationRecover(int page, long nameID) {
        if (getDocument() == null) {
            return false;
        }
        OFDAnnotation ofdAnnotation = getOFDAnnotationByID(page, nameID);
        boolean mark = getDocument().deleteAnnotation(page, nameID);
        if (mark) {
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.deleteAnnot(ofdAnnotation);
            }
        }
        return mark;
    }

    /**
     * 新增OFD批注
     */
    @Override
    public long addAnnotation(int page, OFDAnnotation ofdAnnotation) {
        return addAnnotation(page, ofdAnnotation, true);
    }

    /**
     * Adds an annotation stamped with this view's user info. The document returns the new id, with
     * 0 meaning failure, and the listener gets 0 as the old id.
     */
    @Override
    public long addAnnotation(int page, OFDAnnotation ofdAnnotation, boolean refresh) {
        if (getDocument() == null) {
            return 0;
        }
        Utils.setUserInfo(this, ofdAnnotation);
        long id = getDocument().addAnnotation(page, ofdAnnotation);
        if (id != 0) {
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.modifyAnnot(0, ofdAnnotation);
            }
            // A move-in annotation is linked to its move-out partner from the index and ConnectID
            // parameters, and the pending move annotation is cleared. An undo entry with code 1
            // (null, partner) is recorded for the partner before the one for the new annotation.
            if ("MovedIn".equals(ofdAnnotation.getSubtype())) {
                HashMap<String, String> hashMap = ofdAnnotation.getParameters();
                if (hashMap != null && hashMap.get("index") != null && hashMap.get("ConnectID") != null) {
                    int connectIndex = Integer.parseInt(hashMap.get("index"));
                    long conectId = Long.parseLong(hashMap.get("ConnectID"));
                    getDocument().setAnootConnectInfo(connectIndex, conectId, page, id);
                    setReviseMoveAnnot(null);
                    OFDAnnotation connectAnnotation = getOFDAnnotationByID(connectIndex, conectId);
                    mRecoverManager.addUndo(null, connectAnnotation, 1);
                }
            }
            mRecoverManager.addUndo(null, ofdAnnotation, 1);
            if (refresh) {
                updateBoundary(ofdAnnotation.getBoundary(), page, true);
            }
        }
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        return id;
    }

    /**
     * Re-adds an annotation without user info, undo or redraw. Success here means an id above 0,
     * and the listener gets nameID as the old id.
     */
    public long addAnnotationRecover(int page, long nameID, OFDAnnotation ofdAnnotation) {
        if (getDocument() == null) {
            return 0L;
        }
        long id = getDocument().addAnnotation(page, ofdAnnotation);
        if (id > 0) {
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.modifyAnnot(nameID, ofdAnnotation);
            }
        }
        return id;
    }


    /**
     * 修改OFD批注
     */
    @Override
    public boolean modifyAnnotation(int page, OFDAnnotation ofdAnnotation) {
        return modifyAnnotation(page, ofdAnnotation, true);
    }

    /**
     * Modifies an annotation after the user check and stamps user info again. The previous version
     * is fetched from the page stored in the annotation itself, while the document is given the
     * page argument. Undo code 3 (old, new) is recorded only when both steps succeed, and the
     * region Utils.mergeRectF builds from the old and new boundaries is redrawn.
     */
    @Override
    public boolean modifyAnnotation(int page, OFDAnnotation ofdAnnotation, boolean refresh) {
        if (getDocument() == null) {
            return false;
        }
        if (ofdAnnotation == null) {
            return false;
        }
        if (!Utils.userIdDataTag(ofdAnnotation, this)) {
            return false;
        }

        Utils.setUserInfo(this, ofdAnnotation);
        OFDAnnotation old = getOFDAnnotationByID(ofdAnnotation.getPage(), ofdAnnotation.getId());
        boolean mark = getDocument().modifyAnnotation(page, ofdAnnotation);
        if (mark && old != null && ofdAnnotation != null) {
            mRecoverManager.addUndo(old, ofdAnnotation, 3);
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.modifyAnnot(old.getId(), ofdAnnotation);
            }
            if (refresh) {
                OFDRectF newRect = ofdAnnotation.getBoundary();
                OFDRectF ofdRect = Utils.mergeRectF(old.getBoundary(), newRect);
                updateBoundary(ofdRect, page, true);
            }
        }

        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }

        return mark;
    }

    /**
     * Same as modifyAnnotation, except the caller supplies the old version instead of it being
     * read back from the document.
     */
    public boolean modifyAnnotation(int page, OFDAnnotation oldOfdAnnotation, OFDAnnotation newOfdAnnotation, boolean refresh) {
        if (getDocument() == null) {
            return false;
        }
        if (newOfdAnnotation == null) {
            return false;
        }
        if (!Utils.userIdDataTag(newOfdAnnotation, this)) {
            return false;
        }

        Utils.setUserInfo(this, newOfdAnnotation);
        boolean mark = getDocument().modifyAnnotation(page, newOfdAnnotation);
        if (mark && oldOfdAnnotation != null && newOfdAnnotation != null) {
            mRecoverManager.addUndo(oldOfdAnnotation, newOfdAnnotation, 3);
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.modifyAnnot(oldOfdAnnotation.getId(), newOfdAnnotation);
            }
            if (refresh) {
                OFDRectF newRect = newOfdAnnotation.getBoundary();
                OFDRectF ofdRect = Utils.mergeRectF(oldOfdAnnotation.getBoundary(), newRect);
                updateBoundary(ofdRect, page, true);
            }
        }

        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }

        return mark;
    }


    /**
     * Modifies without the user check, user stamping, undo or redraw; only the listener is told.
     */
    public boolean modifyAnnotationRecover(int page, OFDAnnotation ofdAnnotation) {
        if (getDocument() == null) {
            return false;
        }

        OFDAnnotation old = getOFDAnnotationByID(ofdAnnotation.getPage(), ofdAnnotation.getId());
        boolean mark = getDocument().modifyAnnotation(page, ofdAnnotation);
        if (mark && old != null && ofdAnnotation != null) {
            if (mOnPenAnnotationChangeListener != null) {
                mOnPenAnnotationChangeListener.modifyAnnot(old.getId(), ofdAnnotation);
            }
        }
        return mark;
    }

    /**
     * Records a pen stroke in the undo history with a caller-chosen code.
     */
    public void addUndoEbenStrock(EbenStroke ebenStroke, int code) {
        mRecoverManager.addUndo(ebenStroke, code);
    }

    /**
     * Transforms an annotation after the user check. Unlike the colour and fill setters below, it
     * records no undo entry and redraws no area.
     */
    @Override
    public void transformAnnot(int page, long id, Matrix matrix) {
        if (getDocument() == null) {
            return;
        }
        OFDAnnotation old = getOFDAnnotationByID(page, id);
        if (old == null) {
            return;
        }

        if (!Utils.userIdDataTag(old, this)) {
            return;
        }

        getDocument().transformAnnot(page, id, matrix);
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    /**
     * Snapshot, change, snapshot: the annotation is read before the colour change and again after,
     * the pair is recorded as undo code 3, and the new boundary is redrawn. setAnnotationVisible
     * and setAnnotFill follow the same steps.
     */
    @Override
    public void setAnnotColor(int page, long id, int color) {
        if (getDocument() == null) {
            return;
        }

        OFDAnnotation old = getOFDAnnotationByID(page, id);
        if (old == null) {
            return;
        }

        if (!Utils.userIdDataTag(old, this)) {
            return;
        }

        getDocument().setAnnotColor(page, id, color);
        OFDAnnotation modify = getOFDAnnotationByID(page, id);
        mRecoverManager.addUndo(old, modify, 3);
        updateBoundary(modify.getBoundary(), page, true);
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    @Override
    public void lookReviseRemark(int page, long id) {
        mReviseManager.hideReviseRemark(page, id, false);
        mReviseManager.openRevise(true, null);
    }

    @Override
    public boolean setAnnotationVisible(int page, long id, boolean visible) {
        if (getDocument() == null) {
            return false;
        }

        OFDAnnotation old = getOFDAnnotationByID(page, id);
        if (old == null) {
            return false;
        }

        if (!Utils.userIdDataTag(old, this)) {
            return false;
        }

        // The undo entry and redraw happen even when the document reports failure.
        boolean mark = getDocument().setAnnotationVisible(page, id, visible);
        OFDAnnotation modify = getOFDAnnotationByID(page, id);
        mRecoverManager.addUndo(old, modify, 3);
        updateBoundary(modify.getBoundary(), page, true);
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        return mark;
    }

    @Override
    public void setAnnotFill(int page, long id, boolean isFill) {
        if (getDocument() == null) {
            return;
        }

        OFDAnnotation old = getOFDAnnotationByID(page, id);
        if (old == null) {
            return;
        }

        if (!Utils.userIdDataTag(old, this)) {
            return;
        }

        getDocument().setAnnotFill(page, id, isFill);
        OFDAnnotation modify = getOFDAnnotationByID(page, id);
        mRecoverManager.addUndo(old, modify, 3);
        updateBoundary(modify.getBoundary(), page, true);
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    /**
     * Edits the selected model in place. Its appearance is dropped and it is flagged modified,
     * because saveAnnotationModel skips unmodified models. The dash and arrow setters below follow
     * the same steps.
     */
    @Override
    public void setAnnotLineWidth(AnnotationModel annotationModel, float lineWidth) {
        annotationModel.setWidth(lineWidth);
        annotationModel.setAppearance(null);
        annotationModel.setModify(true);
        saveAnnotationModel();
        if (annotationModel.getPage() == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    @Override
    public void setAnnotPic(AnnotationModel annotationModel, String picPath) {
        mContentManager.setAnnotPic(annotationModel, picPath);
        if (annotationModel.getPage() == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }

    }

    /**
     * Locks an annotation. An unsaved model is saved first and locked only if saving gave it a
     * non-zero id; its undo entries are then removed by that id. A model that was already saved is
     * locked and deselected directly.
     */
    @Override
    public void lockAnoot(AnnotationModel annotationModel) {
        if (getDocument() == null) {
            return;
        }
        if (annotationModel.isNoSave()) {
            saveAnnotationModel();
            if (annotationModel.getId() != 0) {
                long id = annotationModel.getId();
                getDocument().lockAnoot(annotationModel.getPage(), annotationModel.getId());
                clearAnnotationModel();
                mRecoverManager.removeAnnotationById(id);
            }
        } else {
            getDocument().lockAnoot(annotationModel.getPage(), annotationModel.getId());
            clearAnnotationModel();
        }
        if (annotationModel.getPage() == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    @Override
    public void setSingleLandScapeFill(boolean singleFill) {
        mContentManager.setSingleLandScapeFill(singleFill);
    }

    @Override
    public boolean isSingleLandScapeFill() {
        return mContentManager.isSingleLandScapeFill();
    }

    @Override
    public void setSinglePortraitFill(boolean singleFill) {
        mContentManager.setSinglePortraitFill(singleFill);

    }

    @Override
    public boolean isSinglePortraitFill() {
        return mContentManager.isSinglePortraitFill();
    }

    @Override
    public void setAnnotLineDashPath(AnnotationModel annotationModel, float[] dashpath) {
        annotationModel.setDashPath(dashpath);
        annotationModel.setAppearance(null);
        annotationModel.setModify(true);
        saveAnnotationModel();
        if (annotationModel.getPage() == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    @Override
    public void setAnnotArrowType(AnnotationModel annotationModel, int arrowType) {
        annotationModel.setArrowType(arrowType);
        annotationModel.setAppearance(null);
        annotationModel.setModify(true);
        saveAnnotationModel();
        if (annotationModel.getPage() == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
    }

    /**
     * For page 0, the thumbnail listener fires before the deletion, whatever its result; the view
     * is fully reloaded only on success.
     */
    @Override
    public boolean deleteDocPage(int page) {
        if (getDocument() == null) {
            return false;
        }
        if (page == 0) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        boolean mark = getDocument().deleteDocPage(page);
        if (mark) {
            reload();
        }
        return mark;
    }

    @Override
    public boolean deleteDocPages(List<Integer> pageIndexs) {
        if (getDocument() == null) {
            return false;
        }
        // Here the thumbnail listener fires after the deletion, when the list includes page 0.
        boolean mark = getDocument().deleteDocPages(pageIndexs);
        if (pageIndexs.contains(0)) {
            if (getOnThumbnailChangedListener() != null) {
                getOnThumbnailChangedListener().onThumnailChanged();
            }
        }
        if (mark) {
            reload();
        }
        return mark;
    }

    /**
     * A successful insert reloads the whole layout.
     */
    @Override
    public boolean insertDocument(String ofdFilePath, int index, String password) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().insertDocument(ofdFilePath, index, password);
        if (mark) {
            reload();
        }
        return mark;
    }

    @Override
    public Map<String, Object> getStandardMetadata() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getStandardMetadata();
    }

    @Override
    public Map<String, Object> getCustomMetadata() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getCustomMetadata();
    }

    @Override
    public Map<String, Object> getAllMetadata() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getAllMetadata();
    }

    /**
     * 返回附件数量
     */
    @Override
    public int getAttachmentCount() {
        if (getDocument() == null) {
            return 0;
        }
        return getDocument().getAttachmentCount();
    }

    /**
     * 获取附件的基本信息
     */
    @Override
    public List<Attachment> getAttachmentInfo(String filter) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getAttachmentInfo(filter);
    }

    /**
     * 导出附件
     */
    @Override
    public boolean exportAttachment(String filename, String path) {
        if (getDocument() == null) {
            return false;
        }
        return getDocument().exportAttachment(filename, path);
    }

    /**
     * A successful save clears undo and redo, so saved changes cannot be undone afterwards; a
     * failed save keeps the history.
     */
    @Override
    public boolean save() {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().save();
        if (mark) {
            Logger.i(TAG, "ofdview save success!");
            mRecoverManager.clear();
        }
        return mark;
    }

    /**
     * Same rule as save: undo history is cleared only on success.
     */
    @Override
    public boolean saveAs(String path, String newPassword) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().saveAs(path, newPassword);
        if (mark) {
            mRecoverManager.clear();
        }
        return mark;
    }

    @Override
    public boolean saveAs(String path, String newPassword, boolean newVersion) {
        if (getDocument() == null) {
            return false;
        }
        boolean mark = getDocument().saveAs(path, newPassword, newVersion);
        if (mark) {
            mRecoverManager.clear();
        }
        return mark;
    }


    /**
     * 保存到内存
     */
    @Override
    public byte[] saveToBuffer() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().saveToBuffer();
    }

    /**
     * 保存到内存
     */
    @Override
    public byte[] saveToBuffer(String newPassword) {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().saveToBuffer(newPassword);
    }

    @Override
    public void A4Mode() {
        A4Mode(true);
    }

    /**
     * Zooms so the content width shows 210 mm at real size. TypedValue converts millimetres with
     * xdpi, so an xdpi of 420 gives about 3472 pixels, and a content rect 1080 wide gives a zoom
     * of about 3.21.
     */
    @Override
    public void A4Mode(boolean animation) {
        float zoom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 210, getResources().getDisplayMetrics()) / getContentRect().width();
        if (animation) {
            zoomTo(zoom);
        } else {
            zoomTo(zoom, false);
        }
    }

    /**
     * Ebeng笔书写时只认笔
     */
    @Override
    public void setPenToFinger(boolean b) {
        if (penWriteView != null) {
            penWriteView.setPenToFinger(b);
        }
    }

    /**
     * Ebeng书写时是否只认笔
     */
    @Override
    public boolean isPenToFinger() {
        if (penWriteView != null) {
            return penWriteView.isPenToFinger();
        }
        return false;
    }

    /**
     * 设置书写的触控方式（pen，finger）
     */
    @Override
    public void setWriteTouchMode(int writeTouchMode) {
        if (penWriteView != null) {
            penWriteView.setWriteTouchMode(writeTouchMode);
        }
    }

    /**
     * 返回书写的触控方式（pen，finger）
     */
    @Override
    public int getWriteTouchMode() {
        if (penWriteView != null) {
            return penWriteView.getWriteTouchMode();
        }
        return 0;
    }

    @Override
    public boolean isPenWriteTouch() {
        if (penWriteView != null) {
            return penWriteView.isPenWriteTouch();
        }
        return false;
    }

    @Override
    public boolean isFingerWriteTouch() {
        if (penWriteView != null) {
            return penWriteView.isFingerWriteTouch();
        }
        return false;
    }

    /**
     * 设置橡皮只能擦除pen笔迹
     */
    @Override
    public void setEnableEraser(boolean b) {
        if (penWriteView != null) {
            penWriteView.setEnableEraser(b);
        }
    }

    /**
     * 橡皮只能擦除pen笔迹
     */
    @Override
    public boolean isEnableEraser() {
        if (penWriteView != null) {
            return penWriteView.isEnableEraser();
        }
        return false;
    }

    /**
     * On by default: the eraser also removes strokes already saved, through ContentManager in
     * eraserMotionEvent.
     */
    private boolean mIsEnableEraserSavedPen = true;

    /**
     * 设置橡皮是否擦除已保存的笔迹
     */
    @Override
    public void setEnableEraserSavedPen(boolean b) {
        mIsEnableEraserSavedPen = b;
    }

    /**
     * 橡皮是否擦除已保存的笔迹
     */
    @Override
    public boolean isEnableEraserSavedPen() {
        return mIsEnableEraserSavedPen;
    }


    /**
     * 双按键是否可用
     *
     * @param b true：可用 false: 不可用
     */
    @Override
    public void setSideKeyEnable(boolean b) {
        if (penWriteView != null) {
            penWriteView.setSideKeyEnable(b);
        }
    }


    private boolean mDoubleTabScale = true;


    @Override
    public boolean isDoubleTabScale() {
        return mDoubleTabScale;
    }

    @Override
    public void setDoubleTabScale(boolean scale) {
        mDoubleTabScale = scale;
    }

    /**
     * 判断ofdview是否为只读模式
     */
    @Override
    public boolean isReadOnlyMode() {
        return mContentManager.isReadOnlyMode();
    }

    /**
     * 设置ofdview只读模式
     */
    @Override
    public void setReadOnlyMode(boolean isReadOnly) {
        // Read-only is applied to both ContentManager and the pen view; handWriteDone and
        // eraserDone return early while it is on.
        mContentManager.setReadOnlyMode(isReadOnly);
        if (penWriteView != null) {
            penWriteView.setReadOnlyMode(isReadOnly);
        }
    }

    private float mTextLinespacing;

    @Override
    public void setTextLinespacing(float textLinespacing) {
        this.mTextLinespacing = textLinespacing;
    }


    private float mOperationAnnotMargin;

    /**
     * 透明批注距离屏幕距离
     */
    @Override
    public void setOperationAnnotMargin(float operationAnnotMargin) {
        mOperationAnnotMargin = operationAnnotMargin;
    }

    /**
     * 透明批注距离屏幕距离
     */
    @Override
    public float getOperationAnnotMargin() {
        return mOperationAnnotMargin;
    }

    /**
     * 获取段间距
     */
    @Override
    public float getTextLinespacing() {
        return mTextLinespacing;
    }

    private String mSignType;

    @Override
    public void setSignType(String signType) {
        mSignType = signType;
    }

    private int mSignFontColor = Color.BLACK;

    /**
     * 设置姓名文字颜色
     */
    @Override
    public void setSignFontColor(int color) {
        mSignFontColor = color;
    }

    /**
     * 获取姓名文字颜色
     */
    @Override
    public int getSignFontColor() {
        return mSignFontColor;
    }

    private boolean mSignPicSingleLine;

    @Override
    public void setSignPicSingleLine(boolean signPicSingleLine) {
        mSignPicSingleLine = signPicSingleLine;
    }

    @Override
    public boolean isSignPicSingleLine() {
        return mSignPicSingleLine;
    }

    @Override
    public String getSignType() {
        return mSignType;
    }

    /**
     * SIGN_EMPTY is null, and deleteSignName passes it with null values to clear the signature
     * from a model; the other constants are sign type strings passed on unchanged.
     */
    public static final String SIGN_EMPTY = null;
    public static final String SIGN_PIC = "ImageWithoutTime";
    public static final String SIGN_TEXT = "TextWithoutTime";
    public static final String SIGN_TIME = "Time";
    public static final String SIGN_PIC_AND_TIME = "Image";
    public static final String SIGN_TEXT_AND_TIME = "Text";

    /**
     * Copies the current signature settings onto the model for the given sign type: type, colour,
     * name, bitmap, rect, time format, single-line flag and font size.
     */
    @Override
    public void addSignName(AnnotationModel annotationModel, String signType) {
        annotationModel.modifySignName(getSignType(), getSignFontColor(),
                getSignName(), getSignBitmap(),
                getSignRectF(), getSignFormat(), signType);
        annotationModel.setSignPicSingleLine(isSignPicSingleLine());
        annotationModel.setSignFontSize(getSignFontSize(), signType);
    }

    @Override
    public void deleteSignName(AnnotationModel annotationModel, String signType) {
        annotationModel.modifySignName(SIGN_EMPTY, 0, null, null, null, null,
                signType);
    }

    @Override
    public void setTextAutoScale(boolean textAutoScale) {
        isTextAutoScale = textAutoScale;
    }

    @Override
    public boolean isTextAutoScale() {
        return isTextAutoScale;
    }

    private String mSignName = "";

    @Override
    public void setSignName(String signName) {
        mSignName = signName;
    }

    @Override
    public String getSignName() {
        return mSignName;
    }

    private Bitmap mSignBitmap;
    private RectF mSignRectF;

    @Override
    public void setSignBitmp(Bitmap signBitmap, RectF rectF) {
        mSignBitmap = signBitmap;
        mSignRectF = rectF;
    }

    private float mSignFontSize = 18f;

    /**
     * 获取文字字体大小
     */
    @Override
    public float getSignFontSize() {
        return mSignFontSize;
    }

    private String mSignFormat = "yyyy/MM/dd";

    @Override
    public void setSignTimeFormat(String signTimeFormat) {
        mSignFormat = signTimeFormat;
    }

    @Override
    public void setSignFontSize(float signFontSize) {
        mSignFontSize = signFontSize;
    }

    @Override
    public boolean isSoftPen() {
        if (penWriteView != null) {
            return penWriteView.isSoftPen();
        }
        return false;
    }

    @Override
    public void setSoftPen(boolean softPen) {
        if (penWriteView != null) {
            penWriteView.setSoftPen(softPen);
        }

        if (isOpenImmerseWrite()) {
            mImmerseWriteView.setSoftPen(softPen);
        }
    }

    /**
     * The box colour is also used for the rotate handle, then the overlay is redrawn.
     */
    @Override
    public void setBoxColor(int color) {
        mBoxColor = color;
        mContentManager.setRotateVectorColor(color);
        redraw();
    }

    @Override
    public int getBoxColor() {
        return mBoxColor;
    }

    /**
     * Semi-transparent black, alpha 0x30.
     */
    private int mTempBoxColor = Color.parseColor("#30000000");


    @Override
    public void setTempBoxColor(int colors) {
        mTempBoxColor = colors;
    }

    @Override
    public int getTempBoxColor() {
        return mTempBoxColor;
    }

    @Override
    public void setBoxPathEffect(PathEffect pathEffect) {
        mBoxPathEffect = pathEffect;
        redraw();
    }

    @Override
    public PathEffect getBoxPathEffect() {
        return mBoxPathEffect;
    }

    private float[] mDashPattern;

    @Override
    public float[] getDashPattern() {
        return mDashPattern;
    }

    /**
     * 线条样式
     */
    @Override
    public void setDashPattern(float[] dashPattern) {
        mDashPattern = dashPattern;
    }


    private int mArrowType = ARROW_0;

    @Override
    public int getArrowType() {
        return mArrowType;
    }

    /**
     * 设置箭头
     */
    @Override
    public void setArrowType(int arrowType) {
        this.mArrowType = arrowType;
    }

    public static final int ARROW_0 = 0;
    public static final int ARROW_1 = 1;
    public static final int ARROW_2 = 2;
    public static final int ARROW_3 = 3;
    public static final int ARROW_4 = 4;
    public static final int ARROW_5 = 5;

    @Override
    public List<OneStroke> getPenPaths() {
        if (penWriteView != null) {
            return penWriteView.getPenPaths();
        }
        return null;
    }


    @Override
    public void removePenPaths(List<OneStroke> penPaths) {
        if (penWriteView != null) {
            penWriteView.removePenPaths(penPaths);
        }
    }

    @Override
    public void addPenPaths(List<OneStroke> penPaths) {
        if (penWriteView != null) {
            penWriteView.addPenPaths(penPaths);
        }
    }

    @Override
    public void enableDoubleTap(boolean enabled) {
        mContentManager.enableDoubleTap(enabled);
    }

    @Override
    public void enabledScale(boolean enabled) {
        mContentManager.enabledScale(enabled);
    }

    @Override
    public void lockPage(boolean lock) {
        mContentManager.lockPage(lock);
    }

    @Override
    public void setEnabledMagnifier(boolean enabled) {
        mContentManager.setEnabledMagnifier(enabled);
    }

    /**
     * Clears the map, then sets the same flag for pages 0 to 49. Pages from 50 up keep falling
     * back to mAutoCleanAnnotMode, which stays true: after setAutoCleanModeOperateDone(false),
     * page 10 reads false but page 60 reads true.
     */
    @Override
    public void setAutoCleanModeOperateDone(boolean autoCleanAnnotMode) {
        mMapAutoCleanAnnotMode.clear();
        for (int i = 0; i < 50; i++) {
            mMapAutoCleanAnnotMode.put(i, autoCleanAnnotMode);
        }
    }


    @Override
    public void setAutoCleanModeOperateDone(int page, boolean autoCleanAnnotMode) {
        mMapAutoCleanAnnotMode.put(page, autoCleanAnnotMode);
    }

    /**
     * Per-page value if one was set, else the default, true.
     */
    public boolean isAutoCleanAnnotMode(int page) {
        if (!mMapAutoCleanAnnotMode.containsKey(page)) {
            return mAutoCleanAnnotMode;
        }
        return mMapAutoCleanAnnotMode.get(page);
    }

    @Override
    public float getMinZoom() {
        return mContentManager.getMinZoom();
    }

    @Override
    public void setMinZoom(float minZoom) {
        mContentManager.setMinZoom(minZoom);
    }

    @Override
    public float getZoom() {
        return mContentManager.getZoom();
    }

    public float getBeforeZoom() {
        return mContentManager.getBeforeZoom();
    }

    public boolean isZoomed() {
        return mContentManager.isZoomed();
    }

    @Override
    public float getDoubleZoom() {
        return mContentManager.getDoubleZoom();
    }

    @Override
    public float getMaxZoom() {
        return mContentManager.getMaxZoom();
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        mContentManager.setMaxZoom(maxZoom);
    }

    @Override
    public boolean isSwipeVertical() {
        return mContentManager.isSwipeVertical();
    }

    @Override
    public void setSwipeVertical(boolean swipeVetical) {
        mContentManager.setSwipeVertical(swipeVetical);
    }

    @Override
    public boolean isContentBox() {
        return mContentManager.isContentBox();
    }

    @Override
    public float getContentBoxPadding() {
        return mContentManager.getContentBoxPadding();
    }

    /**
     * With a document open, ContentManager is updated only when the on/off state changes, yet the
     * view is reloaded every time; without a document, the setting is stored for the next open.
     */
    @Override
    public void setContentBox(boolean contentBox, float contentBoxPadding) {
        if (getDocument() != null) {
            if (isContentBox() != contentBox) {
                mContentManager.setContentBox(contentBox, contentBoxPadding);
            }
            reload();
        } else {
            setContentBoxConfig(contentBox, contentBoxPadding);
        }
    }

    @Override
    public void setDefaultPage(int page) {
        mContentManager.setDefaultPage(page);
    }

    @Override
    public void setScrollBar(View scrollBar, boolean inverted) {
        setScrollBar(scrollBar, inverted, 2000);
    }

    /**
     * Before a document is open, the bar and its settings are stored and openComplete attaches it;
     * afterwards it is attached at once.
     */
    @Override
    public void setScrollBar(View scrollBar, boolean inverted, int delayedSecond) {
        if (getDocument() != null && mScrollHandle != null) {
            mScrollHandle.initLayout(this, scrollBar, inverted, delayedSecond);
        } else {
            mDefaultScrollBar = scrollBar;
            mScrollBarInverted = inverted;
            mHideDelayedSecond = delayedSecond;
        }
    }

    @Override
    public void closeScrollBar() {
        if (mScrollHandle != null) {
            mScrollHandle.destroyLayout();
        }
    }

    @Override
    public void hideScrollBarDelayed() {
        if (mScrollHandle != null) {
            mScrollHandle.hideDelayed();
        }
    }

    @Override
    public void setConfigurationChanged(boolean configurationChanged) {
        mContentManager.setConfigurationChanged(configurationChanged);
    }

    @Override
    public float toCurrentScale(float size) {
        return mContentManager.toCurrentScale(size);
    }

    @Override
    public RectF getContentRect() {
        return mContentManager.getContentRect();
    }

    @Override
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentManager.setContentRect(left, top, right, bottom);
    }

    @Override
    public float getDivider() {
        return mContentManager.getDivider();
    }


    private boolean isLongPressOperateAnno;

    @Override
    public void setLongPressOperateAnno(boolean longPressOperateAnno) {
        isLongPressOperateAnno = longPressOperateAnno;
    }

    @Override
    public boolean isLongPressOperateAnno() {
        return isLongPressOperateAnno;
    }

    @Override
    public long getLongPressTimeout() {
        return mContentManager.getLongPressTimeout();
    }

    @Override
    public void setLongPressTimeout(long longPressTimeout) {
        mContentManager.setLongPressTimeout(longPressTimeout);
    }

    private boolean mPenModeEnableMove;
    @Override
    public void setPenModeEnableMove(boolean penModeEnableMove) {
        this.mPenModeEnableMove = penModeEnableMove;
    }

    @Override
    public boolean isPenModeEnableMove() {
        return mPenModeEnableMove;
    }

    private boolean mIsClickEmptySave = true;

    @Override
    public boolean isClickEmptySave() {
        return mIsClickEmptySave;
    }

    @Override
    public void setClickEmptySave(boolean clickEmptySave) {
        mIsClickEmptySave = clickEmptySave;
    }

    @Override
    public boolean isOpenRevise() {
        return mReviseManager.isOpenRevise();
    }

    @Override
    public boolean isOpenReviseView() {
        return mReviseManager.isOpenReviseView();
    }

    @Override
    public boolean isOpenText() {
        return mTextManager.isOpenText();
    }

    @Override
    public boolean isOpenTextView() {
        return mTextManager.isOpenTextView();
    }

    @Override
    public Matrix getMatrix(int page) {
        return mContentManager.getMatrix(page);
    }

    //-------笔记方法--------
    private boolean mIsCachePen;

    @Override
    public void setCachePen(boolean cachePen) {
        mIsCachePen = cachePen;
    }

    @Override
    public boolean isCachePen() {
        return mIsCachePen;
    }

    @Override
    public List<OFDAnnotation> handWriteDone() {
        return handWriteDone(true);
    }

    /**
     * 保存笔迹或者获取笔迹结果集
     */
    @Override
    public List<OFDAnnotation> handWriteDone(boolean isCacheSave) {
        Logger.i(TAG, "handWriteDone start");
        List<OFDAnnotation> annotations = new ArrayList<>();
        if (isReadOnlyMode()) {
            return annotations;
        }
        if (isOpenImmerseWrite()) {
            OFDAnnotation annotation = mImmerseWriteView.saveAnnotation();
            if (annotation != null) {
                annotations.add(annotation);
            }

            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitImmerseWrite();
                }
            });
        }
        if (penWriteView != null ) {
            List<OFDAnnotation> result = penWriteView.savePenAnnotation(isCacheSave);
            if (result != null) {
                annotations.addAll(result);
            }
            setMode(MODE_NONE);
        }
        return annotations;
    }


    @Override
    public List<OFDAnnotation> eraserDone() {
        return eraserDone(true);
    }

    /**
     * Saves eraser changes through ContentManager and resets the mode; read-only mode returns null
     * rather than an empty list.
     */
    @Override
    public List<OFDAnnotation> eraserDone(boolean isCacheSave) {
        if (isReadOnlyMode()) {
            return null;
        }
        List<OFDAnnotation> oldAnnot_list = mContentManager.saveEraserAnnot(isCacheSave);
        setMode(MODE_NONE);
        return oldAnnot_list;
    }

    @Override
    public void clearPath() {
        if (penWriteView != null) {
            penWriteView.clearPath();
        }
        if (isOpenImmerseWrite()) {
            mImmerseWriteView.clear();
        }
    }

    private void releasePath() {
        if (penWriteView != null) {
            penWriteView.releasePath();
        }
    }

    /**
     * Clears ContentManager, the pen paths and any immersive strokes, and removes the operation
     * view.
     */
    @Override
    public void clear() {
        mContentManager.clear();
        clearPath();
        removeView(mOperateView);
    }

    private boolean mThumbnailLoad = true;

    @Override
    public void setProtectEye(boolean isProtectEye, int protectEyeColor) {
        mContentManager.setProtectEye(isProtectEye, protectEyeColor);
    }

    @Override
    public boolean isProtectEye() {
        return mContentManager.isProtectEye();
    }

    @Override
    public float getPageRadio(int currentPage) {
        return mContentManager.getPageRadio(currentPage);
    }

    @Override
    public void addPictureUI(int page, List<Integer> pages, float left, float top, int width, RectF rect, String path) {
        mContentManager.addPictureUI(page, pages, left, top, width, rect, path);
    }

    @Override
    public void addPictureUI(int page, List<Integer> pages, float left, float top, int width, RectF rect, Bitmap bitmap) {
        mContentManager.addPictureUI(page, pages, left, top, width, rect, bitmap);
    }


    @Override
    public void addStampUI(int page, List<Integer> pages, float left, float top, int width, RectF rect, String annotName, String fileId, int stampType) {
        mContentManager.addStampUI(page, pages, left, top, width, rect, annotName, fileId, stampType);
    }


    @Override
    public void addTextAnnotation(int page, int textMode, float width, float height, RectF rect, String text, String fontPath,
                                  float fontSize, int color, int textAlpha, boolean bold, boolean italic, boolean shadow, boolean superscript) {
        mContentManager.addTextAnnotation(page, textMode, width, height, rect, text, fontPath, fontSize, color, textAlpha, bold, italic, shadow, superscript, null, null);
    }


    @Override
    public void addTextAnnotation(int page, int textMode, float width, float height, RectF rect, String text, String fontPath,
                                  float fontSize, int color, int textAlpha, boolean bold, boolean italic, boolean shadow, boolean superscript, String pen, String viewpoints) {
        mContentManager.addTextAnnotation(page, textMode, width, height, rect, text, fontPath, fontSize, color, textAlpha, bold, italic, shadow, superscript, pen, viewpoints);
    }

    /**
     * 修改区域自动文词
     */
    @Override
    public void modifyTextAnnotation(int page, String id, String pen, String viewpoints, String text, float fontSize, int color, int textAlpha, boolean bold, boolean italic, boolean shadow, boolean superscript) {
        mContentManager.modifyTextAnnotation(page, id, pen, viewpoints, text, fontSize, color, textAlpha, bold, italic, shadow, superscript);
    }

    @Override
    public void modifyTextAnnotation(String id, String text) {
        mContentManager.modifyTextAnnotation(id, text);
    }

    @Override
    public void addEqualScaleTextAnnotation(int page, RectF rect, String pen, String viewpoints, float fontSize, int color, int textAlpha, boolean bold, boolean italic, boolean shadow, boolean superscript) {
        mContentManager.addEqualScaleTextAnnotation(page, rect, pen, viewpoints, fontSize, color, textAlpha, bold, italic, shadow, superscript);
    }

    @Override
    public void modifyEqualScaleTextAnnotation(String id, String text, float fontSize, int color, int textAlpha, boolean bold, boolean italic, boolean shadow, boolean superscript) {
        mContentManager.modifyEqualScaleTextAnnotation(id, text, fontSize, color, textAlpha, bold, italic, shadow, superscript);
    }

    @Override
    public int addResource(String path) {
        if (getDocument() == null) {
            return 0;
        }
        return getDocument().addResource(path);
    }

    @Override
    public void addSealPictureUI(int page, List<Integer> pages, float left, float top, Bitmap bitmap, String fileId, String sealId, String sealName) {
        mContentManager.addSealPictureUI(page, pages, left, top, bitmap, fileId, sealId, sealName);
    }

    @Override
    public List<OutLine> getOutLine() {
        if (getDocument() == null) {
            return null;
        }
        return getDocument().getOutLine();
    }

    @Override
    public boolean isScrolling() {
        return mAnimationManager.isScrolling();
    }

    @Override
    public void setAnnotViewVisible(int page, boolean visible) {
        mContentManager.setAnnotViewVisible(page, visible);
    }

    @Override
    public boolean isAnnotViewVisible(int page) {
        return mContentManager.isAnnotViewVisible(page);
    }

    /**
     * 设置当前旋转角度
     */
    @Override
    public void setCurrentAnnotRotate(float currentAnnotRotate) {
        mContentManager.setCurrentAnnotRotate(currentAnnotRotate);
    }

    /**
     * Saves only a selected model that is flagged modified; otherwise returns false.
     */
    @Override
    public boolean saveAnnotationModel() {
        if (getAnnotationModel() != null && getAnnotationModel().isModify()) {
            return mContentManager.saveAnnotationModel();
        } else {
            return false;
        }
    }

    /**
     * Setting the model to null through setAnnotationModel also removes the operation view and
     * calls RecoverManager.addUndo.
     */
    @Override
    public void clearAnnotationModel() {
        setAnnotationModel(null);
        removeView(mOperateView);
    }

    @Override
    public void openRevise(boolean openRevise, AnimationListener animationListener) {
        mReviseManager.openRevise(openRevise, animationListener);
    }

    public AnnotAsyncTask getAnnotAsyncTask() {
        return mAnnotAsyncTask;
    }

    @Override
    public void slideReviseView(boolean reviseView, AnimationListener animationListener) {
        mReviseManager.slideReviseView(reviseView, animationListener);
    }

    @Override
    public void slideReviseView(AnimationListener animationListener) {
        mReviseManager.slideReviseView(animationListener);
    }

    @Override
    public void openText(boolean openText, AnimationListener animationListener) {
        mTextManager.openText(openText, animationListener);
    }

    @Override
    public void slideTextView(boolean textView, AnimationListener animationListener) {
        mTextManager.slideTextView(textView, animationListener);
    }

    @Override
    public void slideTextView(AnimationListener animationListener) {
        mTextManager.slideTextView(animationListener);
    }

    /**
     * Saves the selected model if it is modified, then deselects it; the return value is the
     * save's result.
     */
    @Override
    public boolean disappearAnnotationOperation() {
        boolean mark = saveAnnotationModel();
        clearAnnotationModel();
        return mark;
    }

    @Override
    public void resetRecovery() {
        mRecoverManager.clear();
    }

    /**
     * While immersive writing is open, undo works on its own strokes and exits it once nothing is
     * left to undo. Otherwise the shared history is undone and the revise list rebuilt.
     */
    @Override
    public void undo() {
        if (isOpenImmerseWrite()) {
            if (!mImmerseWriteView.isEmptyUndo()) {
                mImmerseWriteView.undo();
            } else {
                exitImmerseWrite();
            }
            return;
        }
        mRecoverManager.undo();
        mReviseManager.getReviseAnnotation();
    }

    @Override
    public void clearRecoveryPenPath() {
        mRecoverManager.cleanPath();
    }

    /**
     * Closes immersive writing first, then undoes the whole shared history.
     */
    @Override
    public void undoAll() {
        if (isOpenImmerseWrite()) {
            exitImmerseWrite();
        }
        mRecoverManager.undoAll();
        mReviseManager.getReviseAnnotation();
    }

    /**
     * Redo has no exit step; while the immersive view is open, redo acts only on its strokes.
     */
    @Override
    public void redo() {
        if (isOpenImmerseWrite()) {
            mImmerseWriteView.redo();
            return;
        }
        mRecoverManager.redo();
        mReviseManager.getReviseAnnotation();
    }

    /**
     * Both emptiness checks use the immersive view's history while it is open.
     */
    @Override
    public boolean isUndoEmpty() {
        if (isOpenImmerseWrite()) {
            return mImmerseWriteView.isEmptyUndo();
        }
        return mRecoverManager.isUndoEmpty();
    }

    @Override
    public boolean isRedoEmpty() {
        if (isOpenImmerseWrite()) {
            return mImmerseWriteView.isEmptyRedo();
        }
        return mRecoverManager.isRedoEmpty();
    }

    @Override
    public boolean isUndoPenEmpty() {
        return mRecoverManager.isUndoPenEmpty();
    }

    @Override
    public boolean isRedoPenEmpty() {
        return mRecoverManager.isRedoPenEmpty();
    }

    @Override
    public List<OperationAnnotation> getModifyQueue() {
        return mRecoverManager.getModifyQueue();
    }

    private String mUserName = "";

    @Override
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    private String mUserID = "";

    @Override
    public void setUserID(String userID) {
        mUserID = userID;
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    private String mDataTag = "";

    @Override
    public void setDataTag(String dataTag) {
        mDataTag = dataTag;
    }

    @Override
    public String getDataTag() {
        return mDataTag;
    }

    /**
     * 是否有未保存的笔迹
     */
    @Override
    public boolean isPenNoSave() {
        if (penWriteView != null) {
            return penWriteView.isPenNoSave();
        }
        return false;
    }

    /**
     * Counts as modified when an unsaved model is selected (select-text excluded), the document
     * has changes, or the pen view holds unsaved strokes.
     */
    @Override
    public boolean isModify() {
        AnnotationModel annotationModel = getAnnotationModel();
        if (annotationModel != null && annotationModel.isNoSave() && annotationModel.getMode() != MODE_SELECT_TEXT) {
            return true;
        }
        return (getDocument() != null && getDocument().isModify()) || isPenNoSave();
    }

    @Override
    public void close() {
        if (getDocument() != null) {
            getDocument().close();
        }
    }

    /**
     * Requires immersive writing to have been opened at least once, since the field is set only by
     * openImmerseWrite.
     */
    public void immerseWriteRefresh() {
        mImmerseWriteView.refresh();
    }

    public void setConnectAnnotationModel(AnnotationModel connectAnnotationModel, boolean needToWrite) {
        mReviseManager.setConnectAnnotationModel(connectAnnotationModel, needToWrite);
    }

    public HashMap<Integer, List<AnnotationModel>> getMapPenAnnots() {
        return mContentManager.getMapPenAnnots();
    }

    public HashMap<Integer, List<EraserPath>> getMapEraserPaths() {
        return mContentManager.getMapEraserPaths();
    }

    public Paint getImageAnnotPaint() {
        return mContentManager.getImageAnnotPaint();
    }

    private void setContentBoxConfig(boolean contentBox, float contentBoxPadding) {
        mContentManager.setContentBox(contentBox, contentBoxPadding);
    }

    public Bitmap getSignBitmap() {
        return mSignBitmap;
    }

    public RectF getSignRectF() {
        return mSignRectF;
    }

    public String getSignFormat() {
        return mSignFormat;
    }

    public List<Integer> getVisiblePages() {
        return mContentManager.getVisiblePages();
    }

    private AnnotationModel mReviseMoveAnnot;

    public AnnotationModel getReviseMoveAnnot() {
        return mReviseMoveAnnot;
    }

    public void setReviseMoveAnnot(AnnotationModel reviseMoveAnnot) {
        this.mReviseMoveAnnot = reviseMoveAnnot;
    }

    public float[] getZoomXYPage(int page, float xOffset, float yOffset) {
        return mContentManager.getZoomXYPage(page, xOffset, yOffset);
    }

    public void setOperateView(View operateView) {
        mOperateView = operateView;
    }

    public void getReviseAnnotation() {
        mReviseManager.getReviseAnnotation();
    }

    public List<AnnotationModel> getReviseAnnotationList() {
        return mReviseManager.getReviseAnnotationList();
    }

    public View getOperateView() {
        return mOperateView;
    }

    private boolean adminMode = false;

    @Override
    public void setAdminMode(boolean mark) {
        adminMode = mark;


    }

    /**
     * Replaces the selected model. ContentManager is cleared and the old operation view removed
     * before the new model is set, so the previous selection's view does not stay up.
     * RecoverManager.addUndo is called with no arguments every time, including when mark is null.
     */
    public void setAnnotationModel(AnnotationModel mark) {
        mContentManager.setAnnotationModel(null);
        removeView(mOperateView);
        mContentManager.setAnnotationModel(mark);
        mRecoverManager.addUndo();
    }

    public void setRotateDegreeModel(RotateDegreeModel rotateDegreeModel) {
        mContentManager.setRotateDegreeModel(rotateDegreeModel);
    }

    public AnnotationModel getAnnotationModel() {
        return mContentManager.getAnnotationModel();
    }

    public void updateMultiBoundary(List<Integer> refreshPages) {
        updateMultiBoundary(refreshPages, 0);
    }

    /**
     * Redraws whole pages after document-wide changes, first dropping passive and thumbnail caches
     * and marking the active one. Each page is refreshed through a 1 by 1 boundary at its origin,
     * moved to its content box origin in content box mode. With null, the current page and every
     * visible page are refreshed. Otherwise the current page, if listed, then listed visible
     * pages; only the list's last entry passes refreshPages and level on. For [2, 5, 7], current
     * page 5, pages 4 to 7 visible: page 5 gets a plain refresh, 2 is skipped, 7 gets the list.
     */
    public void updateMultiBoundary(List<Integer> refreshPages, int level) {
        List<Integer> visiblePages = Utils.getVisiblePage(this);
        getCacheManager().recyclePassiveCache();
        getCacheManager().markActiveCache();
        getCacheManager().recycleThumbnailsPagesCache(visiblePages);
        if (refreshPages == null) {
            OFDRectF boundary = new OFDRectF(0, 0, 1f, 1f);
            if (isContentBox()) {
                PageWH pageWH = getPageInfoMap().get(getCurrentPage());
                if (pageWH != null) {
                    RectF contentBox = pageWH.getContentBox();
                    if (contentBox != null) {
                        boundary.offset(contentBox.left, contentBox.top);
                    }
                }
            }
            updateBoundary(boundary, getCurrentPage(), true);
            for (int i = 0; i < visiblePages.size(); i++) {
                int page = visiblePages.get(i);
                if (page != getCurrentPage()) {
                    boundary = new OFDRectF(0, 0, 1f, 1f);
                    if (isContentBox()) {
                        PageWH pageWH = getPageInfoMap().get(page);
                        if (pageWH != null) {
                            RectF contentBox = pageWH.getContentBox();
                            if (contentBox != null) {
                                boundary.offset(contentBox.left, contentBox.top);
                            }
                        }
                    }
                    updateBoundary(boundary, page, true);
                }
            }
        } else {
            if (refreshPages.contains(getCurrentPage())) {
                OFDRectF boundary = new OFDRectF(0, 0, 1f, 1f);
                if (isContentBox()) {
                    PageWH pageWH = getPageInfoMap().get(getCurrentPage());
                    if (pageWH != null) {
                        RectF contentBox = pageWH.getContentBox();
                        if (contentBox != null) {
                            boundary.offset(contentBox.left, contentBox.top);
                        }
                    }
                }
                if (getCurrentPage() == refreshPages.get(refreshPages.size() - 1)) {
                    updateBoundary(boundary, getCurrentPage(), true, refreshPages, level);
                } else {
                    updateBoundary(boundary, getCurrentPage(), true);
                }
            }
            for (int i = 0; i < refreshPages.size(); i++) {
                int page = refreshPages.get(i);
                if (page != getCurrentPage() && visiblePages.contains(page)) {
                    OFDRectF boundary = new OFDRectF(0, 0, 1f, 1f);
                    if (isContentBox()) {
                        PageWH pageWH = getPageInfoMap().get(page);
                        if (pageWH != null) {
                            RectF contentBox = pageWH.getContentBox();
                            if (contentBox != null) {
                                boundary.offset(contentBox.left, contentBox.top);
                            }
                        }
                    }
                    if (i == refreshPages.size() - 1) {
                        updateBoundary(boundary, page, true, refreshPages, level);
                    } else {
                        updateBoundary(boundary, page, true);
                    }
                }
            }
        }
        // Pages are loaded once all refreshes are queued, using the current scrolling state.
        loadPages();
    }

    public void setOfdTextList(List<SearchText> textList) {
        mContentManager.setOfdTextList(textList);
    }

    private int mReviseMaxWidth = 0;


    public int getReviseMaxWidth() {
        return mReviseMaxWidth;
    }

    /**
     * 设置修订线最大宽度
     */
    public void setReviseMaxWidth(int maxWidth) {
        // The revise width is maxWidth times ReviseManager's ratio, so 200 with a ratio of 0.5
        // gives 100.
        mReviseMaxWidth = maxWidth;
        setReviseWidth(maxWidth * mReviseManager.getReviseWidthRatio());
    }

    public void clearOfdTextList() {
        mContentManager.clearOfdTextList();
    }

    public void jumpToOfdText(SearchText searchText) {
        mContentManager.jumpToOfdText(searchText);
    }

    public void jumpToPosition(int page, float offsetX, float offsetY) {
        mContentManager.jumpToPosition(page, offsetX, offsetY);
    }

    @Override
    public void updateBoundary(OFDRectF boundary, int page, boolean anim) {
        updateBoundary(boundary, page, anim, null, 0);
    }

    public void updateBoundary(OFDRectF boundary, int page, boolean anim, List<Integer> pageList, int level) {
        mContentManager.updateBoundary(boundary, page, anim, pageList, level);
    }

    public void onBitmapRendered(PagePart task) {
        mContentManager.onBitmapRendered(task);
    }

    public void onBitmapEraserAnnot(PagePart task) {
        mContentManager.onBitmapEraserAnnot(task);
    }

    public void onPenBitmapRendered(PagePart task) {
        mContentManager.onPenBitmapRendered(task);
    }

    public void moveRelativeTo(float dx, float dy) {
        mContentManager.moveRelativeTo(dx, dy);
    }

    @Override
    public void moveRelativeTo(float dx, float dy, boolean disSuper) {
        mContentManager.moveRelativeTo(dx, dy, disSuper);
    }

    /**
     * super runs first so ContentManager reads the new padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mContentManager.setPadding();
    }

    public void moveTo(float offsetX, float offsetY, boolean disSuper) {
        mContentManager.moveTo(offsetX, offsetY, disSuper);
    }

    public void moveTo(float offsetX, float offsetY, boolean disSuper, boolean disZoom) {
        mContentManager.moveTo(offsetX, offsetY, disSuper, disZoom);
    }

    @Override
    public void moveTo(int page, float offsetX, float offsetY) {
        mContentManager.moveTo(page, offsetX, offsetY);
    }


    /**
     * Uses whether an animation is running as the scrolling flag; the two-step overload loads
     * pages and then eraser annotations with that same flag.
     */
    public void loadPages() {
        loadPages(isScrolling());
    }

    public void loadPages(boolean scrolling) {
        mContentManager.loadPages(scrolling);
        loadEraserAnnot(scrolling);
    }
    public void updatePenPath(List<Integer> pages) {
        mContentManager.updatePenPath(pages);
    }

    public void loadEraserAnnot(boolean scrolling) {
        mContentManager.loadEraserAnnot(scrolling);
    }

    public void updateEraserAnnot(int page) {
        mContentManager.updateEraserAnnot(page);
    }

    public Map<Integer, float[]> getMapPagesWH() {
        return mContentManager.getMapPagesWH();
    }

    public Map<Integer, float[]> getMapOptimalPagesWH() {
        return mContentManager.getMapOptimalPagesWH();
    }

    public Map<Integer, PageWH> getPageInfoMap() {
        return mContentManager.getPageInfoMap();
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public CacheManager getCacheManager() {
        return mContentManager.getCacheManager();
    }

    public void resetZoomWithAnimation() {
        mContentManager.resetZoomWithAnimation();
    }

    public void enableAnnotationRendering(boolean enabled) {
        mContentManager.enableAnnotationRendering(enabled);
    }

    public void calculateOptimalWidthAndHeight() {
        mContentManager.calculateOptimalWidthAndHeight();
    }

    public void startXAnimation(float xFrom, float xTo, AnimationListener animationListener) {
        startXAnimation(xFrom, xTo, animationListener, false);
    }

    public void startXAnimation(float xFrom, float xTo, AnimationListener animationListener, boolean disSuper) {
        mAnimationManager.startXAnimation(xFrom, xTo, animationListener, disSuper);
    }

    public void startYAnimation(float yFrom, float yTo, AnimationListener animationListener) {
        startYAnimation(yFrom, yTo, animationListener, true);
    }

    public void startYAnimation(float yFrom, float yTo, AnimationListener animationListener, boolean disYTo) {
        startYAnimation(yFrom, yTo, animationListener, disYTo, false);
    }

    public void startYAnimation(float yFrom, float yTo, AnimationListener animationListener, boolean disYTo, boolean fling) {
        mAnimationManager.startYAnimation(yFrom, yTo, animationListener, disYTo, fling);
    }

    public void startXYAnimation(float xCenter, float yCenter, float xVel, float yVel, boolean fling) {
        startXYAnimation(xCenter, yCenter, xVel, yVel, fling, false);
    }

    /**
     * Ignored while a scroll animation is already running.
     */
    public void startXYAnimation(float xCenter, float yCenter, float xVel, float yVel, boolean fling, boolean disDrag) {
        if (!mAnimationManager.isScrolling()) {
            mAnimationManager.startXYAnimation(xCenter, yCenter, xVel, yVel, fling, disDrag);
        }
    }

    /**
     * Animates from the current zoom to the given scale around the focus point.
     */
    public void startZoomAnimation(float focusX, float focusY, float scale) {
        mAnimationManager.startZoomAnimation(focusX, focusY, getZoom(), scale);
    }

    public void startFlingAnimation(int xOffset, int yOffset, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        mAnimationManager.startFlingAnimation(xOffset, yOffset, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void startFlingReviseAnimation(int yOffset, int velocityY, int minY, int maxY) {
        mAnimationManager.startFlingReviseAnimation(yOffset, velocityY, minY, maxY);
    }

    public void stopAll() {
        mAnimationManager.stopAll();
    }

    public void stopFling() {
        mAnimationManager.stopFling();
    }

    public void setGestureDistance(int portraitDistance, int landscapeDistance) {
        this.portraitDistance = portraitDistance;
        this.landscapeDistance = landscapeDistance;
    }


    private boolean mAutoValid;

    @Override
    public void setAutoValid(boolean autoValid) {
        this.mAutoValid = autoValid;
    }

    @Override
    public boolean isAutoValid() {
        return mAutoValid;
    }

    // 普通页面质量
    private float mNormalQuality = 0.4f;

    /**
     * Set by useBestQuality; starts off.
     */
    private boolean bestQuality = false;
    private float mTopCoverHeight = 0;

    @Override
    public void setTopCoverHeight(float topCoverHeight) {
        this.mTopCoverHeight = topCoverHeight;
    }

    @Override
    public float getTopCoverHeight() {
        return mTopCoverHeight;
    }

    private float mBottomCoverHeight = 0;

    @Override
    public void setBottomCoverHeight(float bottomCoverHeight) {
        this.mBottomCoverHeight = bottomCoverHeight;
    }

    @Override
    public float getBottomCoverHeight() {
        return mBottomCoverHeight;
    }

    private boolean mEnabledScrollResilience = true;
    /**
     * 是否开启释放弹性回弹
     *
     * @param enabled
     */
    @Override
    public void enabledScrollResilience(boolean enabled) {
        mEnabledScrollResilience = enabled;
    }

    @Override
    public boolean isEnabledScrollResilience() {
        return mEnabledScrollResilience;
    }
}
