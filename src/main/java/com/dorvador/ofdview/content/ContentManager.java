/*
 * Lays out, scrolls, zooms and paints the pages of an open document inside an OFDView, and routes
 * annotation, pen and eraser work to helper objects. Each page has three derived records: its
 * native size in mMapPagesWH, its size fitted to the content rectangle at zoom 1 in
 * mMapOptimalPagesWH, and running offsets in mMapPrePagesTop (vertical mode) or mMapPrePagesLeft
 * (horizontal mode). calculateOptimalWidthAndHeight must rebuild these whenever sizes, orientation
 * or the content rectangle change, because page positions, pivot lookups, matrices and moveTo's
 * clamping all read them. openComplete and onSizeChanged position the view through jumpTo or
 * moveTo, and then loadPages fills CacheManager with rendered tiles. onDraw translates the canvas
 * by the current offsets and paints backgrounds, cached tiles, annotations and overlays in a fixed
 * order.
 */
package com.dorvador.ofdview.content;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorvador.ofdview.IPenWrite;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tasks.PartAsyncTask;
import com.dorvador.ofdview.tasks.ReplacePartAsyncTask;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.MD5;
import com.dorvador.ofdview.tools.MathUtils;
import com.dorvador.ofdview.tools.Utils;
import com.dorvador.widgets.eben.EbenWriteView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bound to the single OFDView passed to the constructor, which also creates the CacheManager,
 * ContentDrawTools and TouchContentManager it owns; most state here is read back by those helpers
 * through the view.
 */
public class ContentManager {
    private static final String TAG = "ContentManager";
    private OFDView mOFDView;
    private TouchContentManager mTouchContentManager;
    private ContentDrawTools mContentDrawTools;
    private CacheManager mCacheManager;
    private Document mDocument;
    private PagesLoader mPagesLoader;

    /**
     * Set only in openComplete, so it stays 0 until a document opens; with 0 pages, moveTo returns
     * at once and every per-page loop does nothing.
     */
    private int documentPageCount;

    /**
     * Gap between pages in pixels, 5 dp rounded down after adding 0.5, e.g. density 2 gives (int)
     * 10.5 = 10; page positions add it once per preceding page and it does not scale with zoom.
     */
    private float mDivider;
    public static final float DEFAULT_DOUBLE_SCALE = 2F;
    /**
     * Only isZoomed compares against this, by exact float equality.
     */
    private float mMinZoom = 1f;
    /**
     * getDoubleZoom caps this at mMaxZoom, so with a max of 1.5 a double-tap zoom of 2 becomes
     * 1.5.
     */
    private float mDoubleZoom = DEFAULT_DOUBLE_SCALE;
    private float mMaxZoom = 7f;
    private Bitmap defaultBitmap;
    private Bitmap bookmarkBitmap;
    /**
     * Distance in pixels (16 dp) between a page's right edge and the bookmark icon drawn by
     * drawBookMark.
     */
    private int bookMarkPaddingRight;

    /**
     * 页面单独更新部分
     */
    private PagePart mUpdatePagePart;
    /**
     * Decoded on the executor thread in the constructor only when the asset passes the digest
     * check, so it can still be null when drawTestWatermark runs; that method catches the
     * resulting exception.
     */
    private Bitmap testWatermarkBitmap;//水印图片
    /**
     * Drawn over every visible page by drawThirdPartWatermark, cropped to each page's aspect
     * ratio; null or recycled skips it.
     */
    private Bitmap threadPartWatermarkBitmap;//第三方水印图片
    /**
     * Semi-transparent ARGB fills (alpha 0x6E) for the selected and the other search hits; read
     * through the getters by the drawing helpers.
     */
    private int searchSelectColor = 0x6EFF1414;
    private int searchUnselectColor = 0x6E959494;
    /**
     * The search hit currently marked selected; jumpToOfdText and clearOfdTextList deselect it
     * before replacing or clearing it.
     */
    private SearchText mOfdText;
    // 记录每页的宽高
    private Map<Integer, float[]> mMapPagesWH = new HashMap<>();
    // 根据宽高比 适配当前控件大小的宽高
    private Map<Integer, float[]> mMapOptimalPagesWH = new HashMap<>();
    // 当前页之前所有页的累计高度
    private Map<Integer, Float> mMapPrePagesTop = new HashMap<>();
    // 当前页之前各页宽度及其页数
    private Map<Integer, Map<Float, Integer>> mMapPrePagesLeft = new HashMap<>();
    //版心信息 包括有：版心范围，页面宽高
    private Map<Integer, PageWH> mPageInfoMap = new HashMap<>();
    //书签相关
    private boolean mBookmarkVisible;
    /**
     * Index of the page treated as current; updaterPage, showPage and moveXYAnimation change it
     * and notify the view through onPageChanged.
     */
    private int mCurrentPage;
    /**
     * -1 means position by the real coordinates in mDefalutRealX/Y and mDefaultRealPage through
     * getOffsetXY; any other value is a page index that openComplete and reload jump to, clamped
     * to the last page.
     */
    private int mDefaultPage = 0;
    // 设置默认坐标跳转
    private float mDefalutRealX, mDefalutRealY;
    /**
     * Page whose native coordinates mDefalutRealX/Y refer to; getOffsetXY maps that point through
     * this page's matrix.
     */
    private int mDefaultRealPage = 0;
    /**
     * Starts as an insertion-ordered map, but setCurrentSemantics swaps in the caller's map, so
     * jumpToCurrentSemantic's "first" entry is whatever that map iterates first.
     */
    private HashMap<Integer, ArrayList<GraphicUnit>> mSemanticMap = new LinkedHashMap<>();
    /**
     * Search hits painted every frame by onDraw; setOfdTextList copies into this list instead of
     * keeping the caller's list.
     */
    private List<SearchText> mOfdTextList = new ArrayList<>();
    //是否为竖向滚动 否则为横向滚动
    private boolean mSwipeVertical = false;
    //是否启用版心模式
    private boolean mContentBox = false;
    /**
     * Stored with the content-box flag by setContentBox; getPageWH calls pass the view's own
     * padding value.
     */
    private float mContentBoxPadding;
     /**
     * 旋转角度
     */
    private RotateDegreeModel mRotateDegreeModel;
    /**
     * Painted last in onDraw so the magnifier covers every other layer; skipped once its model
     * reports it is recycled.
     */
    private MagnifierModel mMagnifierModel;

    /**
     * When false, drawDefultBackground draws no caption under the placeholder icon.
     */
    private boolean mShowLicenseInfo = true;

    private Paint mImageAnnotPaint;
    /**
     * Shared paint: drawDefultBackground resets it and sets the page background color each frame,
     * and the watermark and bookmark bitmaps are drawn with it afterwards.
     */
    private Paint mBgPaint;
    /**
     * Carries the eye-protection color filter into onDraw's saveLayer, so the tint is applied to
     * everything drawn in that layer at once.
     */
    private Paint mProtectPaint;//护眼模式
    /**
     * DARKEN blending, so pen tiles drawn over the page keep whichever pixel is darker.
     */
    private Paint mPenBitPaint;
    /**
     * CLEAR blending with a round stroke; paths drawn with it turn pixels transparent, which is
     * how onBitmapEraserAnnot removes ink from tile bitmaps.
     */
    private Paint mEraserPaint;
    private Paint mSpecialPaint;
    private float mSpecialTextSize, mSpecialDivider;
    /**
     * Started in openComplete; clearInfoMap stops it before the page info map is cleared.
     */
    private PreLoadThread mPreLoadThread;
    /**
     * 阅读区域范围
     */
    private RectF mContentRect = new RectF();
    /**
     * Current zoom; toCurrentScale multiplies fitted sizes by it, and zoomTo saves the old value
     * in mBeforeZoom before replacing it.
     */
    private float mZoom = 1;
    /**
     * Canvas translation for the content; both values are zero or negative while scrolled forward,
     * so a world coordinate equals the screen coordinate minus the offset.
     */
    private float mCurrentXOffset = 0.0f;
    private float mCurrentYOffset = 0.0f;
    /**
     * Largest fitted page width at zoom 1; setContentRect and reset zero it so
     * calculateOptimalWidthAndHeight, which only raises it, can find a smaller maximum after the
     * view shrinks.
     */
    private float mMaxOptimalPageWidth;
    /**
     * Raised through setConfigurationChanged and consumed by onSizeChanged, which drops the active
     * and passive tile caches, re-centres on the default point and clears the flag.
     */
    public boolean mConfigurationChanged;
    protected int mPageBackgroundColor = Color.WHITE;
    //护眼模式
    private ColorMatrixColorFilter mColorMatrixColorFilter;
    /**
     * Starts true and is lowered by the asynchronous asset check in the constructor; while false,
     * onDraw paints only page backgrounds.
     */
    private boolean testWaterVerify = true;
    /**
     * Set by onPause; onResume reloads pages only when this is set.
     */
    private boolean isOnPause;
    /**
     * Zoom in effect before the last change; onDraw also copies mZoom here after each frame, so
     * zoomCenteredTo finds its pivot page with the zoom that was last on screen.
     */
    private float mBeforeZoom = 1;
    /**
     * Tallest fitted page height at zoom 1; calculateGabW and moveTo use it to centre pages
     * vertically in horizontal mode.
     */
    private float mMaxOptimalPageHeight;
    /**
     * Fallback returned by getPaintColor for any mode without its own color.
     */
    private int mPaintColor = Color.BLUE;
    private int mHighLightPaintColor = Color.BLUE;
    private int mLinePaintColor = Color.parseColor("#FF0000");
    private int mRectangleColor = Color.parseColor("#FF0000");
    private int mLinkColor = Color.parseColor("#FF0000");

    private int mTextPaintColor = Color.BLUE;
    private int mNoteBoxFrameColor = Color.parseColor("#FF0000");

    private int mReviseRectHighLightColor = Color.parseColor("#ffed00");
    private int mReviseHightColor = Color.parseColor("#fff200");
    private int mReviseDeleteColor = Color.parseColor("#ed1c24");
    private int mReviseInsertColor = Color.parseColor("#ed1c24");
    private int mReviseReplaceColor = Color.parseColor("#ed1c24");
    private int mReviseMoveOutColor = Color.parseColor("#ed1c24");
    private int mReviseMoveInColor = Color.parseColor("#ed1c24");
    /**
     * Color used only for text selection; setPaintColor has no case that changes it.
     */
    private int mSelectTextColor = Color.parseColor("#90125cde");
    //    是否隐藏注文
    private boolean mIsHideAnnotation;
    /**
     * Per-mode visibility of annotation views; a mode with no entry reads as visible through the
     * null-unboxing catch in isAnnotViewVisible.
     */
    private Map<Integer, Boolean> mMapAnnotViewVisible = new HashMap<>();
    private int mStraightLinePaintColor = Color.parseColor("#FF0000");


    /**
     * Stroke widths per mode group; setPaintWidth writes them and getPaintWidth reads them, in the
     * same units as the page.
     */
    private float mRectangleWidth = 1f;
    private float mStraightLineWidth = 1f;

    /**
     * 下滑线和连接线
     */
    private float mLineWidth = 0.4F;
    /**
     * Line width of the note-box frame, changed only through the MODE_NOTE_BOX case.
     */
    private float mNoteBoxFrameLineWidth = 0.3527F;
    /**
     * 插入符宽度
     */
    private float mInsertWidth = 0.5f;
    /**
     * 当前模式
     */
    protected int mMode = OFDView.MODE_NONE;
    /**
     * Read-aloud line drawn by onDraw; setUnderline may also scroll it to the middle of the
     * visible area.
     */
    private Underline mUnderline;
    /**
     * 当前注释
     */
    public AnnotationModel mCurrentAnnotationModel;
    /**
     * Multiplies each channel by the matching component of the select-text color (0x90125cde),
     * built once in the constructor.
     */
    private ColorMatrixColorFilter mAnnotColorMatrixColorFilter;
    /**
     * Rebuilt by drawDefultBackground on each frame, so it lists the pages whose backgrounds were
     * last painted.
     */
    private List<Integer> mVisiblePages = new ArrayList<>();
    private boolean mEnabledClickAnnot = true;
    /**
     * 查看下全部用户注释
     */
    private boolean mEnabledClickAllUserAnnot = false;
    private boolean mEnabledLongPress = true;
    /**
     * While true, onDraw skips the revise lines so pinch-zoom frames stay cheap.
     */
    private boolean mIsScaleing;
    private boolean mEnabledMagnifier;
    private List<Integer> mBookMarks = new ArrayList<>();
    /**
     * A quarter of the system long-press timeout, e.g. 500 ms gives 125 ms.
     */
    private long mLongPressTimeout = ViewConfiguration.getLongPressTimeout() / 4;
    /**
     * Read through the view in calculateOptimalWidthAndHeight: when fill is off in horizontal
     * mode, a page taller than the content area is fitted to its height.
     */
    private boolean mSingleLandScapeFill = true;
    private boolean mSinglePortraitFill = false;
    /**
     * 是否是只读模式
     */
    private boolean mReadOnlyMode;

    //擦除需要保存的笔批注
    private HashMap<Integer, List<AnnotationModel>> mMapPenAnnots = new HashMap<>();
    //各页的擦除路径
    private HashMap<Integer, List<EraserPath>> mMapEraserPaths = new HashMap<>();


    /**
     * Called on each resize, and the order matters: the content rectangle must be set before
     * fitted sizes are recalculated, offsets are derived from those sizes, and loadPages runs only
     * after moveTo has clamped the final position.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        setContentRect(mOFDView.getPaddingLeft(), mOFDView.getPaddingTop(), mOFDView.getMeasuredWidth() - mOFDView.getPaddingRight(), mOFDView.getMeasuredHeight() - mOFDView.getPaddingBottom());
        // The revise panel may take a third of the shorter side on tablets and half elsewhere,
        // e.g. 1080x1920 on a phone gives 540.
        int minSize = (int) (Math.min(mContentRect.width(), mContentRect.height()));
        if (Utils.isTabletDevice(mOFDView.getContext())) {
            mOFDView.setReviseMaxWidth(minSize / 3);
        } else {
            mOFDView.setReviseMaxWidth(minSize / 2);
        }
        // After rotation the cached tiles were rendered for the old fitted sizes, so they are
        // dropped before sizes are rebuilt.
        if (mConfigurationChanged) {
            mCacheManager.recycleActivePassiveCache();
        }
        calculateOptimalWidthAndHeight();
        // False on the first layout, when the old size is still 0.
        boolean isValid = w != 0 && h != 0 && oldw != 0 && oldh != 0;
        if (mOFDView.isSwipeVertical()) {
            mCurrentYOffset = -getVerticalPageTop(mCurrentPage);
        } else {
            mCurrentXOffset = -getHorizontalPageLeft(mCurrentPage);
        }
        // On the first layout with a pending coordinate jump (mDefaultPage -1), or after a
        // configuration change, centre on the default real point; otherwise just re-clamp the
        // current offsets.
        if ((!isValid && mDefaultPage == -1 && w != 0) || mConfigurationChanged) {
            float[] offsetXY = getOffsetXY();
            moveTo(offsetXY[0], offsetXY[1], false, false);
        } else {
            moveTo(mCurrentXOffset, mCurrentYOffset, false);
        }
        // After rotation the pen write view is given the page data again, because its pages were
        // laid out for the old size.
        if (mConfigurationChanged && mOFDView.isEbenWrite()) {
            IPenWrite penWrite = mOFDView.getPenWriteView();
            if (penWrite != null && penWrite.getParentView() != null) {
                ((EbenWriteView) penWrite).insertPageData(mOFDView);
            }
        }
        mOFDView.loadPages();
        // Cleared last, so a later resize without a configuration change keeps its cache and does
        // not re-centre.
        mConfigurationChanged = false;
    }

    /**
     * Loads the shared bitmaps and paints, and starts the asset check on the view's executor; that
     * check runs in parallel with the first frames, which read its results.
     */
    public ContentManager(OFDView ofdView) {
        mOFDView = ofdView;
        mCacheManager = new CacheManager();
        mContentDrawTools = new ContentDrawTools(mOFDView);
        mTouchContentManager = new TouchContentManager(mOFDView);
        mDivider = (int) (5 * mOFDView.getContext().getResources().getDisplayMetrics().density + 0.5f);
        bookMarkPaddingRight = (int) (16 * mOFDView.getContext().getResources().getDisplayMetrics().density + 0.5f);
        // Runs off the UI thread and writes testWatermarkBitmap and testWaterVerify, which onDraw
        // reads; until it finishes, testWaterVerify keeps its initial true.
        mOFDView.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                File file = Utils.waterFromAsset(mOFDView.getContext());
                if (file != null) {
                    String md5 = MD5.getFileMD5(file);
                    // The asset file's digest is compared with a fixed expected value; a mismatch
                    // or a missing file lowers testWaterVerify, which stops onDraw after the
                    // backgrounds.
                    if ("17b21bedf163fb0070966e88b0d8678b".equals(md5)) {
                        testWatermarkBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        testWaterVerify = false;
                    }
                } else {
                    testWaterVerify = false;
                }
            }
        });
        Resources resources = mOFDView.getContext().getResources();
        defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.default_icon);
        // Both bitmaps live as long as this object; recycle frees them along with the watermarks.
        bookmarkBitmap = Utils.getBitmap(mOFDView.getContext(), R.drawable.ofdview_bookmark_icon);
        mImageAnnotPaint = new Paint();
        mBgPaint = new Paint();
        mProtectPaint = new Paint();
        mPenBitPaint = new Paint();
        mPenBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        mEraserPaint = new Paint();
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setAntiAlias(true);
        //设置画笔的混合模式
        mEraserPaint.setColor(Color.TRANSPARENT);
        mEraserPaint.setStrokeMiter(1);
        mEraserPaint.setDither(true);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mSpecialPaint = new Paint();
        mSpecialPaint.setAntiAlias(true);
        mSpecialPaint.setColor(mOFDView.getContext().getResources().getColor(R.color.text_color));
        mSpecialPaint.setStyle(Paint.Style.FILL);
        // Placeholder caption text is 30 sp and the gap below the icon 5 sp, e.g. scaledDensity 2
        // gives 60.5 and 10.5 px.
        mSpecialTextSize = (mOFDView.getContext().getResources().getDisplayMetrics().scaledDensity * 30 + 0.5f);
        mSpecialDivider = (mOFDView.getContext().getResources().getDisplayMetrics().scaledDensity * 5 + 0.5f);
        mSpecialPaint.setTextSize(mSpecialTextSize);
        // The color actually used is this semi-transparent one, because it replaces the resource
        // color set above.
        mSpecialPaint.setColor(Color.parseColor("#4014AAF1"));
        // The select-text color is split into channels for a diagonal color matrix: each output
        // channel is the input times component/255, e.g. red 0x12 = 18 gives 0.0706.
        int r = Color.red(Color.parseColor("#90125cde"));
        int g = Color.green(Color.parseColor("#90125cde"));
        int b = Color.blue(Color.parseColor("#90125cde"));
        int a = Color.alpha(Color.parseColor("#90125cde"));
        //新建一个颜色过滤矩阵,color matrix  color matrix ([ARGB]' = 5x4 matrix x [ARGB 1])
        float[] colorTransform = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0,
                0, 0, 0, 1, 0};
        colorTransform[0] = r / 255f;
        colorTransform[6] = g / 255f;
        colorTransform[12] = b / 255f;
        colorTransform[18] = a / 255f;
        ColorMatrix colorMatrix = new ColorMatrix(colorTransform);
        mAnnotColorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
    }


    /**
     * Frame paint order: backgrounds, thumbnails, full-resolution parts, pending partial update,
     * current annotation, eraser tiles, pen write tiles, read line, semantic highlights, search
     * hits, rotation handle, revise lines, watermarks, bookmarks, and the magnifier last. Later
     * layers cover earlier ones.
     */
    public void onDraw(Canvas canvas) {
        float offsetX = mCurrentXOffset;
        float offsetY = mCurrentYOffset;
        mProtectPaint.reset();
        if (mColorMatrixColorFilter != null) {
            mProtectPaint.setColorFilter(mColorMatrixColorFilter);
        }
        // Everything is drawn into one offscreen layer so the eye-protection filter on
        // mProtectPaint tints the whole content area when the layer is composited.
        int saveCount = canvas.saveLayer(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom, mProtectPaint, Canvas.ALL_SAVE_FLAG);
        // After these two translations drawing uses world coordinates, the page positions produced
        // by getVerticalPageTop, getHorizontalPageLeft and calculateGabW.
        canvas.translate(mContentRect.left, mContentRect.top);
        canvas.translate(offsetX, offsetY);
        drawDefultBackground(canvas);
        // With the asset check failed, only the placeholder backgrounds painted above appear.
        if (!testWaterVerify) {
            Logger.e(TAG, "onDraw: watermark is verify failed!");
            return;
        }
        // Low-resolution thumbnails go first so full-resolution parts drawn next cover them
        // wherever both exist.
        for (PagePart part : mCacheManager.getThumbnails()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
        for (PagePart part : mCacheManager.getPageParts()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
        // A region re-rendered by PartAsyncTask is shown over the cached tiles until
        // clearUpdatePagePart releases it.
        if (mUpdatePagePart != null) {
            mContentDrawTools.drawUpdatePagePart(canvas, mUpdatePagePart);
        }
        mContentDrawTools.drawAnnotation(canvas, mCurrentAnnotationModel);
        drawEraserBitmap(canvas);
        for (PagePart part : mCacheManager.getEbenCaches()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
        mContentDrawTools.drawReadLine(canvas, mUnderline);
        if (mSemanticMap != null && mSemanticMap.size() > 0) {
            mContentDrawTools.drawSemanticBackground(canvas, mSemanticMap);
        }
        for (SearchText search : mOfdTextList) {
            mContentDrawTools.drawOfdTextBackground(canvas, search);
        }
        if (mRotateDegreeModel != null) {
            mContentDrawTools.drawRotateDegree(canvas, mRotateDegreeModel);
        }
        if (!mIsScaleing && mOFDView.isOpenRevise()) {
            mContentDrawTools.drawReviseLine(canvas);
        }
        drawThirdPartWatermark(canvas);
        drawTestWatermark(canvas);
        drawBookMark(canvas);
        if (mMagnifierModel != null && !mMagnifierModel.isRecycled()) {
            mContentDrawTools.drawMagnifierBitmap(canvas, mMagnifierModel);
        }
        // The translations are undone in reverse order before the layer is restored, leaving the
        // canvas as the caller passed it.
        canvas.translate(-offsetX, -offsetY);
        canvas.translate(-mContentRect.left, -mContentRect.top);
        canvas.restoreToCount(saveCount);
        mBeforeZoom = mZoom;
    }

    public float getDivider() {
        return mDivider;
    }

    /**
     * Called once the document is open; sizes near the start page are needed before any offset can
     * be computed, so preloadPageWH runs before moveTo or jumpTo.
     */
    public void openComplete(Document document) {
        mDocument = document;
        mPagesLoader = new PagesLoader(mOFDView);
        documentPageCount = mDocument.getPageCount();
        // In coordinate-jump mode the current page is clamped and used as the preload anchor;
        // positioning waits for onSizeChanged if the view has no width yet.
        if (mDefaultPage == -1) {
            if (mCurrentPage > getPageCount() - 1) {
                mCurrentPage = getPageCount() - 1;
            }
            preloadPageWH(mCurrentPage);
            if (mContentRect.width() != 0) {
                float[] offsetXY = getOffsetXY();
                moveTo(offsetXY[0], offsetXY[1], false, false);
                mOFDView.loadPages();
            }
        } else {
            // A default page beyond the end is clamped to the last page, e.g. 12 in a 10-page
            // document becomes 9.
            if (mDefaultPage > getPageCount() - 1) {
                mDefaultPage = getPageCount() - 1;
            }
            preloadPageWH(mDefaultPage);
            jumpTo(mDefaultPage, false, null);
        }
        // Requests the size of every page in the background after the first pages are placed.
        mPreLoadThread = new PreLoadThread();
        mPreLoadThread.start();
    }

    public void drawOperateView() {
        mContentDrawTools.drawOperateView(mCurrentAnnotationModel);
    }

    /**
     * Pen tiles are drawn on a separate canvas supplied by the view, with DARKEN blending.
     */
    public void drawPenBitmap(Canvas canvas) {
        for (PagePart part : mCacheManager.getPenCaches()) {
            mContentDrawTools.drawPart(canvas, part, mPenBitPaint);
        }
    }


    /**
     * Replaces the rectangle and re-derives offsets for the current page: vertical mode puts its
     * top at the view top, horizontal mode puts its left edge at the view left and applies its
     * vertical centring gap.
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect = new RectF(left, top, right, bottom);
        if (mSwipeVertical) {
            mCurrentXOffset = 0;
            mCurrentYOffset = -getVerticalPageTop(mCurrentPage);
        } else {
            mCurrentXOffset = -getHorizontalPageLeft(mCurrentPage);
            mCurrentYOffset = calculateGabW(mCurrentPage, false);
        }
        // Maxima are zeroed so the next calculateOptimalWidthAndHeight can lower them when the
        // area shrinks.
        mMaxOptimalPageHeight = 0;
        mMaxOptimalPageWidth = 0;
        mOFDView.redraw();
    }

    /**
     * Drops every rendered tile and the unsaved eraser state, rebuilds fitted sizes and positions
     * again as openComplete does.
     */
    public void reload() {
        mOFDView.deleteRenderCanche();
        mCacheManager.recycle();
        mMapEraserPaths.clear();
        mMapPenAnnots.clear();
        calculateOptimalWidthAndHeight();
        if (mDefaultPage == -1) {
            // No repositioning once the view has been recycled.
            if (mOFDView.isRecycled()) return;
            if (mContentRect.width() != 0) {
                float[] offsetXY = getOffsetXY();
                moveTo(offsetXY[0], offsetXY[1], false, false);
                mOFDView.loadPages();
            }
        } else {
            jumpTo(mDefaultPage, false, null);
        }
    }

    public void setScaling(boolean isScale) {
        this.mIsScaleing = isScale;
    }

    // 预先读取指定页及其前后页的宽高
    private void preloadPageWH(final int page) {
        int preload_offset = 1;
        int pageStart = page;
        int pageEnd = page;
        if (pageStart > 0) {
            pageStart -= preload_offset;
        }
        if (pageEnd < getPageCount() - 1) {
            pageEnd += preload_offset;
        }
        float[] modelPageWH = mOFDView.getPageWH(page, mOFDView.getContentBoxPadding());
        // A page whose size cannot be read leaves all maps unchanged.
        if (modelPageWH == null) {
            Logger.e(TAG, "preloadPageWH: 页码" + page + "有误");
            return;
        }
        int pagecount = getPageCount();
        float widthSum = 0;
        for (int i = 0; i < pagecount; i++) {
            float[] pageWhs = new float[]{modelPageWH[0], modelPageWH[1], 0f};
            if (i >= pageStart && i <= pageEnd) {
                float[] pageWH = mOFDView.getPageWH(i, mOFDView.getContentBoxPadding());
                pageWhs = new float[]{pageWH[0], pageWH[1], 1f};
            }
            mMapPagesWH.put(i, pageWhs);
        }
        // The running sum holds page heights despite its name: content width times zoom divided by
        // width/height, e.g. width 1000 and aspect 0.707 give about 1414 px per page, so three
        // pages already cover a 2000 px view and the loops add none.
        if (isSwipeVertical() && (pageEnd - pageStart + 1) < pagecount) {
            for (int i = pageStart; i <= pageEnd; i++) {
                float[] pagewh = mMapPagesWH.get(i);
                float widthRadio = pagewh[0] / pagewh[1];
                widthSum += mContentRect.width() * mZoom / widthRadio;

            }
            while (pageEnd < pagecount - 1 && widthSum < mContentRect.height()) {
                pageEnd++;
                float[] pageWH = mOFDView.getPageWH(pageEnd, mOFDView.getContentBoxPadding());
                float pageHs[] = new float[]{pageWH[0], pageWH[1], 1f};
                float widthRadio = pageHs[0] / pageHs[1];
                widthSum += mContentRect.width() * mZoom / widthRadio;
                mMapPagesWH.put(pageEnd, pageHs);
            }
            while (pageStart > 0 && widthSum < mContentRect.height()) {
                pageStart--;
                float[] pageWH = mOFDView.getPageWH(pageStart, mOFDView.getContentBoxPadding());
                float pageHs[] = new float[]{pageWH[0], pageWH[1], 1f};
                float widthRadio = pageHs[0] / pageHs[1];
                widthSum += mContentRect.width() * mZoom / widthRadio;
                mMapPagesWH.put(pageStart, pageHs);
            }
        }
        // Fitted sizes and running offsets must be rebuilt from the new native sizes before any
        // position is computed.
        calculateOptimalWidthAndHeight();
    }

    /**
     * Indexes outside 0..pageCount-1 are ignored. Vertical mode moves the top of the page to the
     * view top and horizontal mode moves its left edge to the view left.
     */
    public void jumpTo(int page, final boolean withAnimation, AnimationListener listener) {

        if (page < 0 || page > getPageCount() - 1) return;

        if (isSwipeVertical()) {
            float toY = -getVerticalPageTop(page);
            if (withAnimation) {
                mOFDView.startYAnimation(mCurrentYOffset, toY, listener, false);
            } else {
                moveTo(mCurrentXOffset, toY, false, false);
            }
        } else {
            float toX = -getHorizontalPageLeft(page);
            if (withAnimation) {
                mOFDView.startXAnimation(mCurrentXOffset, toX, listener);
            } else {
                moveTo(toX, mCurrentYOffset, false, false);
            }
        }
        // Without animation the page change is reported here; with animation it is left to
        // whatever handles the animation's end.
        if (!withAnimation) showPage(page);
    }

    /**
     * Records the page, notifies the view and schedules tile loading; does nothing after the view
     * is recycled.
     */
    void showPage(int page) {
        if (mOFDView.isRecycled()) return;
        mCurrentPage = page;
        mOFDView.onPageChanged(page, getPageCount());
        mOFDView.loadPages();
    }

    // 根据当前偏移更新当前页码
    public void updaterPage() {
        try {
            int pagePivot;
            if (isSwipeVertical()) {
                pagePivot = getPagePivotY(Math.abs(mCurrentYOffset - (mContentRect.height() / 2f)));
            } else {
                pagePivot = getPagePivotX(Math.abs(mCurrentXOffset));
            }

            // Only a valid page that differs from the current one triggers onPageChanged, so
            // repeated scroll events do not repeat the callback.
            if (pagePivot >= 0 && pagePivot <= getPageCount() - 1 && pagePivot != getCurrentPage()) {
                mCurrentPage = pagePivot;
                mOFDView.onPageChanged(pagePivot, getPageCount());
            }
        } catch (Exception e) {

        }
    }

    // 设置第三方水印bitmap
    public void setThirdPartWalterMark(Bitmap bitmap) {
        this.threadPartWatermarkBitmap = bitmap;
    }

    /**
     * Each finished render is sorted into the thumbnail or part cache and a redraw is requested.
     */
    public void onBitmapRendered(PagePart part) {
        if (part.isThumbnail()) {
            mCacheManager.cacheThumbnail(part);
        } else {
            mCacheManager.cachePart(part);
        }
        mOFDView.redraw();
    }

    /**
     * Pen tiles are redrawn on their own view instead of the main content redraw.
     */
    public void onPenBitmapRendered(PagePart part) {
        mCacheManager.cachePenCache(part);
        mOFDView.redrawPenView();
    }

    /**
     * Replays the page's stored eraser paths onto the new tile's bitmap before it is shown. ratio
     * = pageRadio / zoom, which cancels the zoom and leaves fitted width over native width; e.g.
     * native 210 and fitted 1050 give 5, so an eraser of width 2 becomes a 10 px stroke.
     */
    public void onBitmapEraserAnnot(PagePart part) {
        mCacheManager.cacheEraserCache(part);
        List<EraserPath> list = mOFDView.getMapEraserPaths().get(part.getPage());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EraserPath eraserPath = list.get(i);
                Path eraPath = eraserPath.path;
                if (eraPath != null) {
                    float pageRadio = mOFDView.getPageRadio(part.getPage());
                    float ratio = pageRadio / mOFDView.getZoom();
                    if (part != null) {
                        Bitmap contentBitmap = part.getContentBitmap();
                        // A part without a content bitmap returns here, skipping the redraw as
                        // well.
                        if (contentBitmap == null) return;
                        Canvas canvas = new Canvas(contentBitmap);
                        // Eraser paths are in whole-page coordinates while a content-box tile
                        // starts at the box corner, so the canvas is shifted back by the box
                        // origin at the same ratio.
                        if (mOFDView.isContentBox()) {
                            PageWH pageWH = mOFDView.getPageInfoMap().get(part.getPage());
                            if (pageWH != null) {
                                //设置偏移
                                canvas.translate(-pageWH.getContentBox().left * ratio, -pageWH.getContentBox().top * ratio);
                            }
                        }
                        Paint paint = mOFDView.getEraserPaint();
                        paint.setStrokeWidth(eraserPath.width * ratio);
                        Matrix matrix = new Matrix();
                        matrix.setScale(ratio, ratio);
                        // The path is copied before scaling so the stored path keeps its native
                        // coordinates for later replays.
                        Path copyPath = new Path(eraPath);
                        copyPath.transform(matrix);
                        canvas.drawPath(copyPath, paint);
                    }
                }

            }
        }
        mOFDView.redraw();
    }

    public boolean onGestureTouch(MotionEvent event) {
        return mTouchContentManager.onGestureTouch(event);
    }

    /**
     * During revise dragging, a touch within 100 px of the left edge slides the content rectangle
     * right by 10 px until its left reaches 0, and one near the revise panel slides it left until
     * its right reaches the panel, e.g. left -25 goes to -15, -5, then snaps to 0.
     */
    public void autoScrollRevise(MotionEvent event) {
        int autoOffSetValue = 10;
        float width = mOFDView.getMeasuredWidth();
        float rightLimit = width - mOFDView.getReviseWidth();
        if (event.getX() < 100) {
            if (mContentRect.left < 0) {
                if (mContentRect.left + autoOffSetValue > 0) {
                    mContentRect.offset(0 - mContentRect.left, 0.f);
                } else {
                    mContentRect.offset(autoOffSetValue , 0.f);
                }
            }
        } else if (event.getX() > rightLimit - 100 && event.getX() < rightLimit) {
            if (mContentRect.right > rightLimit) {
                if (mContentRect.right - autoOffSetValue < rightLimit) {
                    mContentRect.offset(rightLimit - mContentRect.right, 0.f);
                } else {
                    mContentRect.offset(-autoOffSetValue , 0.f);
                }
            }
        }
    }

    public void setRotateVectorColor(int color) {
        mContentDrawTools.setRotateVectorColor(color);
    }

    public void resetZoomWithAnimation() {
        startZoomAnimation(1);
    }

    /**
     * Zoom animation pivots on the centre of the content rectangle.
     */
    public void startZoomAnimation(float endScale) {
        mOFDView.startZoomAnimation(mContentRect.width() / 2f, mContentRect.height() / 2f, endScale);
    }

    public long getLongPressTimeout() {
        return mLongPressTimeout;
    }

    public void setLongPressTimeout(long longPressTimeout) {
        mLongPressTimeout = longPressTimeout;
    }


    // 连续滚动时 以宽是否能完全显示 回弹至标准位置
    public void rectifyScalePage() {
        if (isSwipeVertical()) {
            mOFDView.rectifyScrollVerticalPage();
            return;
        }
        int page1 = getPagePivotX(Math.abs(mCurrentXOffset));
        int page2 = getPagePivotX(Math.abs(mCurrentXOffset - mContentRect.width()));
        // A right-edge lookup past the last page comes back as 0, which would look like a jump
        // backwards, so it is treated as the same page.
        if (page2 - page1 < 0 && page2 == 0) {
            page2 = page1;
        }
        if (page1 != page2) {
            // Screen x where page2 begins; above half the view, page1 is kept by pushing page2 one
            // divider past the right edge, otherwise page2 is moved to the left edge.
            float diffTop = mCurrentXOffset + getHorizontalPageLeft(page2);
            if (diffTop > mContentRect.width() / 2) {
                mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset + mContentRect.width() - diffTop + getDivider(), null);

            } else {
                mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset - diffTop, null);
            }
        } else {
            float[] pagewh = mMapOptimalPagesWH.get(page1);
            if (pagewh == null) return;
            float realWidth = toCurrentScale(pagewh[0]);
            if (realWidth <= mContentRect.width()) {
                mOFDView.startXAnimation(getCurrentXOffset(), -getHorizontalPageLeft(page1), null);
            }
        }
    }


    /**
     * 连续滚动时 回弹至标准位置
     */
    public void rectifyScrollPage(float dxVelocity, int maxDistance) {
        int page1 = getPagePivotX(Math.abs(mCurrentXOffset));
        int page2 = getPagePivotX(Math.abs(mCurrentXOffset - mContentRect.width()));
        if (page2 - page1 < 0 && page2 == 0) {
            page2 = page1;
        }
        float diffTop = mCurrentXOffset - mContentRect.width() + getHorizontalPageLeft(page2);
        float diffbottom = mCurrentXOffset + getHorizontalPageLeft(page2);
        if (page1 != page2) {
            if (diffTop <= -maxDistance && dxVelocity > 0) {
                moveXYAnimation(page2, true, true);
            } else if (diffTop < 0 && diffTop > -maxDistance && dxVelocity > 0) { //滚一页 距离过小 向右滑动则回弹至居左
                mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset + getDivider() - diffTop, null, true);
            }
            if (diffbottom >= maxDistance && dxVelocity < 0) {
                moveXYAnimation(page1, false, true);
            } else if (diffbottom > 0 && diffbottom < maxDistance && dxVelocity < 0) { //滚一页 距离过小 向左滑动则回弹至居右
                mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset - diffbottom, null, true);
            }
        } else {
            // Edge cases when a pivot lookup returns -1: the offset goes back to the first
            // position or past the end of the last page.
            if (page1 == -1) {
                mOFDView.startXAnimation(mCurrentXOffset, -getHorizontalPageLeft(page1), null, true);
            } else if (page2 == -1) {
                mOFDView.startXAnimation(mCurrentXOffset, -(getHorizontalPageLeft(page1 + 1) - getDivider() - mContentRect.width()), null, true);
            }
        }
    }

    /**
     * Vertical bounce back: a top gap larger than the top cover returns to the cover, and a bottom
     * gap returns so the end of the document sits above the bottom cover.
     */
    public void rectifyScrollVerticalPage() {
        if (mCurrentYOffset > 0 + mOFDView.getTopCoverHeight()) {
            // The top bounce applies only when the document is at least as tall as the view.
            if (getVerticalPageTop(getPageCount()) >= mContentRect.height()) {
                mOFDView.startYAnimation(mCurrentYOffset, mOFDView.getTopCoverHeight(), null, true, true);
            }
        } else {
            if (mCurrentYOffset + getVerticalPageTop(getPageCount()) < mContentRect.height() - mOFDView.getBottomCoverHeight()) {
                mOFDView.startYAnimation(mCurrentYOffset, -getVerticalPageTop(getPageCount()) + mContentRect.height() - mOFDView.getBottomCoverHeight(), null, true, true);
            }
        }
    }

    /**
     * 上下滑动时 确保Y方向位置正确 居中显示
     */
    public void rectifyScrollOffsetY() {
        if (isSwipeVertical()) {
            moveTo(mCurrentXOffset, mCurrentYOffset, false, false);
        } else {
            float currentYOffset = mCurrentYOffset;
            float[] pagewhOptimal = mMapOptimalPagesWH.get(mCurrentPage);
            if (pagewhOptimal == null) return;
            float curPageHeight = toCurrentScale(pagewhOptimal[1]);
            float maxPageHeight = toCurrentScale(mMaxOptimalPageHeight);
            float visibleHeight = mContentRect.height() - mOFDView.getTopCoverHeight() - mOFDView.getBottomCoverHeight();
            if (curPageHeight <= visibleHeight) {
                // 若当前页可视高度 小于屏幕高度 则中间显示
                if (maxPageHeight > visibleHeight) {
                    currentYOffset = mOFDView.getTopCoverHeight() + visibleHeight / 2f - curPageHeight / 2f - calculateGabW(mCurrentPage, false);
                } else {
                    currentYOffset = mOFDView.getTopCoverHeight() + visibleHeight / 2f - maxPageHeight / 2f - (mContentRect.height() - maxPageHeight) / 2f;
                }
            } else {
                // 超出上下边界时 置于页首或页尾
                if (currentYOffset > mOFDView.getTopCoverHeight() - calculateGabW(mCurrentPage, false)) {
                    currentYOffset = mOFDView.getTopCoverHeight() - calculateGabW(mCurrentPage, false);
                } else if (currentYOffset < mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(mCurrentPage, false)) {
                    currentYOffset = mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(mCurrentPage, false);
                }
            }
            moveTo(mCurrentXOffset, currentYOffset, false);
        }
    }


    public void setCurrentSemantics(HashMap<Integer, ArrayList<GraphicUnit>> semantics) {
        this.mSemanticMap = semantics;
        mOFDView.redraw();
    }

    /**
     * Default is animated.
     */
    public void jumpToCurrentSemantic() {
        jumpToCurrentSemantic(true);
    }

    /**
     * 跳转到当前语义
     *
     * @param withAnimation 是否使用动画
     */
    public void jumpToCurrentSemantic(boolean withAnimation) {
        if (mSemanticMap == null || mSemanticMap.size() == 0) return;
        Set<Map.Entry<Integer, ArrayList<GraphicUnit>>> set = mSemanticMap.entrySet();
        List<Map.Entry<Integer, ArrayList<GraphicUnit>>> list = new ArrayList<>(set);

        int page = list.get(0).getKey();
        OFDRectF boundary = list.get(0).getValue().get(0).getBoundary();
        RectF rectf = Utils.ofdRectToRectf(boundary);
        //保存路径
        Path mShowPath = new Path();
        //路径添加各点
        mShowPath.addRect(rectf, Path.Direction.CW);
        mShowPath.transform(getMatrix(page));
        RectF displayRect = new RectF();
        mShowPath.computeBounds(displayRect, true);
        if (isSwipeVertical()) {
            float offsetX = getCurrentXOffset();
            float offsetY = getCurrentYOffset();
            float toX = -displayRect.centerX() + getContentRect().width() / 2;
            float toY = -displayRect.centerY() + getContentRect().height() / 2;
            if (withAnimation) {
                mOFDView.startXYAnimation(offsetX, offsetY, toX, toY, false);
            } else {
                mOFDView.moveTo(toX, toY, true, false);
                mOFDView.updaterPage();
                mOFDView.loadPages();
            }
        } else {
            mOFDView.jumpTo(page, false);
        }
    }

    /**
     * Clears the map in place, so a caller's map passed to setCurrentSemantics is emptied too.
     */
    public void clearSemantics() {
        mSemanticMap.clear();
        mOFDView.redraw();
    }

    /**
     * Does nothing before a document is open or before layout. Pending render tasks are dropped
     * and a fresh cache set is opened before the loader queues new tiles for the current zoom.
     */
    public void loadPages(boolean doubleScale) {
        if (mDocument == null) return;
        try {
            if (mContentRect.width() == 0 || mContentRect.height() == 0) return;
            mOFDView.mRenderingAsyncTask.removeAllTasks();
            mCacheManager.makeANewSet();
            mCacheManager.setCachePages(getLeastCachePages());
            mPagesLoader.loadPages(mZoom, doubleScale);
        } catch (Exception e) {

        }
    }

    /**
     * Skipped while visibleScale is true; otherwise pending eraser tasks are cleared and eraser
     * tiles for visible pages are queued again.
     */
    public void loadEraserAnnot(boolean visibleScale) {
        if (visibleScale) return;
        if (mDocument == null) return;
        try {
            if (mContentRect.width() == 0 || mContentRect.height() == 0) return;
            mOFDView.mEraserAsyncTask.removeAllTasks();
            mPagesLoader.loadEraserAnnot();
        } catch (Exception e) {

        }
    }

    /**
     * @param page 根据该页是否包含擦除批注
     */
    public void updateEraserAnnot(int page) {
        mPagesLoader.loadPageEraserAnnot(page, false);
    }

    public void updatePenPath(List<Integer> list) {
        if (mPagesLoader != null) {
            mPagesLoader.updatePenPath(list);
        }
    }

    /**
     * Minimum pages to keep cached: in vertical mode the pages spanning the viewport plus 3, e.g.
     * top page 4 and bottom page 6 give 5; horizontal mode always keeps 3.
     */
    private int getLeastCachePages() {
        if (isSwipeVertical()) {
            int padding = 3;
            PagesLoader.Holder topHolder = mPagesLoader.getPageAndCoordsByOffset(mCurrentYOffset);
            PagesLoader.Holder bottomHolder = mPagesLoader.getPageAndCoordsByOffset(mCurrentYOffset - mContentRect.height());
            return (bottomHolder.page - topHolder.page) + padding;
        } else {
            return 3;
        }
    }

    // 上下滑动时滚至最左或最右边动画
    private void moveXYAnimation(int page, boolean left) {
        moveXYAnimation(page, left, false);
    }

    /**
     * Animates to one side of a page and fixes the vertical position at the same time. The y
     * target follows rectifyScrollOffsetY's rules for that page; the x target puts its left edge
     * at the view left or its right edge (next page's start minus the divider) at the view right.
     */
    private void moveXYAnimation(int page, boolean left, boolean fromFling) {
        float fromX = mCurrentXOffset;
        float fromY = mCurrentYOffset;

        float[] pagewhOptimal = mMapOptimalPagesWH.get(page);
        if (pagewhOptimal == null) return;
        float curPageHeight = toCurrentScale(pagewhOptimal[1]);
        float maxPageHeight = toCurrentScale(mMaxOptimalPageHeight);
        float visibleHeight = mContentRect.height() - mOFDView.getTopCoverHeight() - mOFDView.getBottomCoverHeight();
        float currentYOffset = 0;
        if (curPageHeight <= visibleHeight) {
            if (maxPageHeight > visibleHeight) {
                currentYOffset = mOFDView.getTopCoverHeight() + visibleHeight / 2f - curPageHeight / 2f - calculateGabW(page, false);
            } else {
                currentYOffset = mOFDView.getTopCoverHeight() + visibleHeight / 2f - maxPageHeight / 2f - (mContentRect.height() - maxPageHeight) / 2f;
            }
        } else {
            if (fromY > mOFDView.getTopCoverHeight() - calculateGabW(page, false)) {
                currentYOffset = mOFDView.getTopCoverHeight() - calculateGabW(page, false);
            } else if (fromY < mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(page, false)) {
                currentYOffset = mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(page, false);
            } else {
                currentYOffset = fromY;
            }
        }

        float toX = -(left ? getHorizontalPageLeft(page) : getHorizontalPageLeft(page + 1) - mContentRect.width() - getDivider());
        float toY = currentYOffset;
        mOFDView.startXYAnimation(fromX, fromY, toX, toY, false,fromFling);
        // The current page changes as soon as the animation starts, not when it ends.
        if (page >= 0 && page <= getPageCount() - 1 && page != getCurrentPage()) {
            mCurrentPage = page;
            mOFDView.onPageChanged(page, getPageCount());
        }
    }

    /**
     * The view's scroll resilience setting picks whether moves may overscroll up to half a view.
     */
    public void moveRelativeTo(float dx, float dy) {
        if (mOFDView.isEnabledScrollResilience()) {
            moveRelativeTo(dx, dy, true);
        } else {
            moveRelativeTo(dx, dy, false);
        }
    }

    public void moveRelativeTo(float dx, float dy, boolean centerPage) {
        moveTo(mCurrentXOffset - dx, mCurrentYOffset - dy, false, centerPage);
    }

    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        moveTo(offsetX, offsetY, moveHandle, true);
    }

    /**
     * Centres the native point (pageX, pageY) of a page in the view, then loads pages even if the
     * conversion returned null.
     */
    public void moveTo(int page, float pageX, float pageY) {
        float[] pages = mOFDView.getZoomXYPage(page, pageX, pageY);
        if (pages != null) {
            float pagex = pages[0];
            float pagey = pages[1];
            moveTo(-(pagex) + getContentRect().width() / 2, -pagey + getContentRect().height() / 2, false, false);

        }
        mOFDView.loadPages();
    }

    //moveHandle: 滑动时为true 居中时为false
    public void moveTo(float offsetX, float offsetY, boolean moveHandle, boolean centerPage) {
        // Without a document there is nothing to clamp against.
        if (getPageCount() == 0) {
            return;
        }
        float offsetYTemp = offsetY;
        float offsetXTemp = offsetX;
        float visibleHeight = mContentRect.height() - mOFDView.getTopCoverHeight() - mOFDView.getBottomCoverHeight();
        if (isSwipeVertical()) {
            if (offsetX > 0) {
                offsetX = 0;
            }
            // max is how far content wider than the view can slide left, e.g. view 1080 and widest
            // page 2160 allow x in [-1080, 0]; narrower content is pinned at 0.
            float max = mContentRect.width() - toCurrentScale(mMaxOptimalPageWidth);
            if (max <= 0) {//界面宽度小于内容宽度
                if (offsetX < max) {
                    offsetX = max;
                }
            } else {
                offsetX = 0;
            }

            // The whole document is shorter than the view, so it is centred instead of scrolled.
            if (getVerticalPageTop(getPageCount()) < mContentRect.height()) {
                // 上下滑动时如果所有内容可视高度小于被分配到的宽度（mContentRect.height()） 则居中显示
                if (getVerticalPageTop(getPageCount()) < visibleHeight) {
                    offsetY = (visibleHeight - getVerticalPageTop(getPageCount())) / 2 + mOFDView.getTopCoverHeight();
                } else {
                    // If a cover is taller than half the spare space, centring would hide content
                    // under it, so the requested y is only kept within the covers.
                    float top = (mContentRect.height() - getVerticalPageTop(getPageCount())) / 2f;
                    if (mOFDView.getTopCoverHeight() > top || mOFDView.getBottomCoverHeight() > top) {
                        if (offsetYTemp > mOFDView.getTopCoverHeight()) {
                            offsetYTemp = mOFDView.getTopCoverHeight();
                        }
                        if (offsetYTemp < (mContentRect.height() - mOFDView.getBottomCoverHeight() - getVerticalPageTop(getPageCount()))) {
                            offsetYTemp = mContentRect.height() - mOFDView.getBottomCoverHeight() - getVerticalPageTop(getPageCount());
                        }
                        offsetY = offsetYTemp;
                    } else {
                        offsetY = (mContentRect.height() - getVerticalPageTop(getPageCount())) / 2f;
                    }
                }
            } else {
                //如果指定居中并且所滑动到达边界
                if (centerPage) {
                    if (offsetYTemp > mContentRect.height() / 2 + mOFDView.getTopCoverHeight()) {
                        offsetY = mContentRect.height() / 2 + mOFDView.getTopCoverHeight();
                    } else if (getVerticalPageTop(getPageCount()) + offsetYTemp < mContentRect.height() / 2 - mOFDView.getBottomCoverHeight()) {
                        offsetY = -getVerticalPageTop(getPageCount()) + mContentRect.height() / 2 - mOFDView.getBottomCoverHeight();
                    } else {
                        offsetY = offsetYTemp;
                    }
                } else {
                    if (offsetYTemp > mOFDView.getTopCoverHeight()) {
                        offsetY = mOFDView.getTopCoverHeight();
                    } else if (getVerticalPageTop(getPageCount()) + offsetYTemp < mContentRect.height() - mOFDView.getBottomCoverHeight()) {
                        offsetY = -getVerticalPageTop(getPageCount()) + mContentRect.height() - mOFDView.getBottomCoverHeight();
                    } else {
                        offsetY = offsetYTemp;
                    }
                }
            }
        } else {
            if (offsetX > 0) {
                offsetX = 0;
            } else if (offsetX < mContentRect.width() - (getHorizontalPageLeft(getPageCount()) - getDivider())) {
                offsetX = mContentRect.width() - (getHorizontalPageLeft(getPageCount()) - getDivider());
            } else {
                offsetX = offsetXTemp;
            }
            float maxPageHeight = toCurrentScale(mMaxOptimalPageHeight);
            // In horizontal mode y is clamped against the tallest page, not the current one.
            if (maxPageHeight <= visibleHeight) {//当前文档所有页的高度小于可视高
                offsetY = mOFDView.getTopCoverHeight() + visibleHeight / 2f - maxPageHeight / 2f - (mContentRect.height() - maxPageHeight) / 2f;
            } else {//文档内容高度大于整个可操作高度
                float top = 0;
                if (maxPageHeight < mContentRect.height()) {
                    top = (mContentRect.height() - maxPageHeight) / 2f;
                }
                if (offsetYTemp > mOFDView.getTopCoverHeight()) {
                    offsetY = mOFDView.getTopCoverHeight();
                } else if (offsetYTemp < mContentRect.height() - mOFDView.getBottomCoverHeight() - maxPageHeight - top * 2) {
                    offsetY = mContentRect.height() - mOFDView.getBottomCoverHeight() - maxPageHeight - top * 2;
                } else {
                    offsetY = offsetYTemp;
                }
            }
            // When positioning rather than dragging, y is refitted to the current page: centred if
            // it fits the band, otherwise kept between its own top and bottom.
            if (!moveHandle) {
                float[] pagewhOptimal = mMapOptimalPagesWH.get(mCurrentPage);
                if (pagewhOptimal != null) {
                    float curPageHeight = toCurrentScale(pagewhOptimal[1]);
                    if (curPageHeight <= visibleHeight) {
                        if (maxPageHeight > visibleHeight) {
                            offsetY = mOFDView.getTopCoverHeight() + visibleHeight / 2f - toCurrentScale(pagewhOptimal[1]) / 2f - calculateGabW(mCurrentPage, false);
                        } else {
                            offsetY = mOFDView.getTopCoverHeight() + visibleHeight / 2f - maxPageHeight / 2f - (mContentRect.height() - maxPageHeight) / 2f;
                        }

                    } else {
                        if (offsetY > mOFDView.getTopCoverHeight() - calculateGabW(mCurrentPage, false)) {
                            offsetY = mOFDView.getTopCoverHeight() - calculateGabW(mCurrentPage, false);
                        } else if (offsetY < mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(mCurrentPage, false)) {
                            offsetY = mContentRect.height() - mOFDView.getBottomCoverHeight() - curPageHeight - calculateGabW(mCurrentPage, false);
                        }
                    }
                }
            }
        }
        // The view hears the old offsets before the assignment and the new ones after, so hand
        // views can move with the content.
        mOFDView.handViewMoveToPre(mCurrentXOffset, mCurrentYOffset);
        if (isSwipeVertical()) {
            mCurrentXOffset = offsetX;
            mCurrentYOffset = offsetY;
        } else {
            mCurrentXOffset = offsetX;
            mCurrentYOffset = offsetY;
        }
        mOFDView.handViewMoveTo(mCurrentXOffset, mCurrentYOffset);
        float relativeProgress = getPositionOffset();
        // The scroll handle is hidden when the whole document fits, otherwise shown at the
        // relative progress.
        if (documentFitsView()) {
            if (mOFDView.getScrollHandle() != null) {
                mOFDView.getScrollHandle().hide();
            }
        } else if (mOFDView.getScrollHandle() != null) {
            mOFDView.getScrollHandle().show();
            mOFDView.getScrollHandle().setScroll(relativeProgress);

        }
        mOFDView.setOFDViewOffsetXY(mCurrentXOffset, mCurrentYOffset);
        if (mOFDView.getOnPageScrollListener() != null) {
            mOFDView.getOnPageScrollListener().onPageScrolled(getCurrentPage(), relativeProgress);
        }
        if (mOFDView.getOffsetChangeListener() != null) {
            mOFDView.getOffsetChangeListener().offsetChange(mCurrentXOffset, mCurrentYOffset);
        }
        // A rotated current annotation needs its rotation centre in new world coordinates, taken
        // from its boundary centre (shifted into the content box if enabled) through
        // getZoomXYPage.
        if (mCurrentAnnotationModel != null && mCurrentAnnotationModel.getTheta() != 0) {
            OFDRectF dictBoundary = new OFDRectF(mCurrentAnnotationModel.getBoundary());
            if (mOFDView.isContentBox()) {
                PageWH pageWH = mOFDView.getPageInfoMap().get(mCurrentAnnotationModel.getPage());
                if (pageWH != null) {
                    dictBoundary.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                }
            }
            float[] rotateCenterPoint = getZoomXYPage(mCurrentAnnotationModel.getPage(), dictBoundary.centerX(), dictBoundary.centerY());
            mCurrentAnnotationModel.setRotateCenterX(rotateCenterPoint[0]);
            mCurrentAnnotationModel.setRotateCenterY(rotateCenterPoint[1]);
        }
        mOFDView.redraw();
    }


    /**
     * Scroll progress in 0..1: offset distance over scrollable length, e.g. document length 10000,
     * view 2000 and offset -4000 give 4000/8000 = 0.5.
     */
    public float getPositionOffset() {
        float offset;
        float lenght;
        float delength;
        if (mSwipeVertical) {
            offset = -mCurrentYOffset;
            lenght = getVerticalPageTop(getPageCount()) - getDivider();
            delength = mContentRect.height();
        } else {
            offset = -mCurrentXOffset;
            lenght = getHorizontalPageLeft(getPageCount()) - getDivider();
            delength = mContentRect.width();
        }
        float ratioProgress = offset / (lenght - delength);
        return MathUtils.limit(ratioProgress, 0, 1);
    }

    /**
     * Checks if whole document can be displayed on screen
     *
     * @return true if whole document can displayed at once, false otherwise
     */
    public boolean documentFitsView() {
        float len;
        float delen;
        if (mSwipeVertical) {
            len = getVerticalPageTop(getPageCount()) - getDivider();
            delen = mContentRect.height();
        } else {
            len = getHorizontalPageLeft(getPageCount()) - getDivider();
            delen = mContentRect.width();
        }
        return len < delen;
    }

    /**
     * dzoom is a factor, so 1.1 applied at zoom 2 requests 2.2.
     */
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        zoomCenteredTo(mZoom * dzoom, pivot, -1);
    }

    /**
     * Changes zoom while keeping the point under centerPoint in place. In vertical mode, y scales
     * with dzoom and gets page * divider * (dzoom - 1) back because dividers do not scale, e.g.
     * page 3, divider 10, dzoom 2 adds 30. In horizontal mode x is rebuilt from the page's left
     * and the pivot's position inside it.
     */
    public void zoomCenteredTo(float newZoom, PointF centerPoint, int page) {
        float dzoom = newZoom / mZoom;
        zoomTo(newZoom);
        // Passive tiles from other zooms are dropped on returning to 1 when the view asks for it.
        if (mZoom == 1 && mOFDView.isClearPart()) {
            mCacheManager.recycleActivePassiveCache();
        }

        float baseX;
        float baseY;
        if (isSwipeVertical()) {
            baseX = mCurrentXOffset * dzoom + (centerPoint.x - (centerPoint.x * dzoom));
            // The pivot page is found with mBeforeZoom, because the stored page positions must be
            // read at the zoom that was on screen.
            if (page == -1) page = getPagePivotY(Math.abs(mCurrentYOffset) + centerPoint.y, mBeforeZoom);
            baseY = mCurrentYOffset * dzoom + page * getDivider() * (dzoom - 1);
        } else {
            if (page == -1) {
                page = getPagePivotX(Math.abs(mCurrentXOffset) + centerPoint.x, mBeforeZoom);
            }
            float[] pagewhOptimal = getMapOptimalPagesWH().get(page);
            if (pagewhOptimal == null) return;
            float mCurrentoffset = getHorizontalPageLeft(page);

            // A page still narrower than the view after zooming is aligned to its slot rather than
            // pivoted.
            if (toCurrentScale(pagewhOptimal[0]) < mContentRect.width()) {
                baseX = -mCurrentoffset;
            } else {
                // Pivot distance from the page's left edge at the old zoom; scaling it by dzoom
                // and subtracting from the pivot keeps that page point under the finger.
                float mCurrentPageXOffset = centerPoint.x - mCurrentXOffset - getHorizontalPageLeft(page, mBeforeZoom) - calculateGabW(page, mBeforeZoom, true);
                baseX = -mCurrentoffset + (centerPoint.x - mCurrentPageXOffset * dzoom);
            }
            baseY = mCurrentYOffset * dzoom;
        }
        // Subtracting pivot.y * (dzoom - 1) keeps the vertical pivot fixed; moveTo then clamps the
        // result.
        moveTo(baseX, baseY + (centerPoint.y - (centerPoint.y * dzoom)), false, false);
    }

    public void zoomTo(float zoom) {
        mBeforeZoom = mZoom;
        mZoom = zoom;
        mOFDView.redraw();
    }

    /**
     * Read-only allows only MODE_NONE. Eraser mode drops the current annotation; annotation
     * rendering is on for every mode above NONE except the picture, sign, watermark, sign-name,
     * stamp and note-box modes.
     */
    public void setMode(int mode) {
        if (isReadOnlyMode() && mode != OFDView.MODE_NONE) {
            return;
        }
        mMode = mode;
        if (mode == OFDView.MODE_ERASER) {
            mOFDView.clearAnnotationModel();
        }
        if (mMode > OFDView.MODE_NONE && mMode != OFDView.MODE_INSERT_PIC
                && mMode != OFDView.MODE_SIGN_PIC
                && mMode != OFDView.MODE_WATER_MARK
                && mMode != OFDView.MODE_SIGN_NAME
                && mMode != OFDView.MODE_STAMP
                && mMode != OFDView.MODE_NOTE_BOX
        ) {
            enableAnnotationRendering(true);
        } else {
            enableAnnotationRendering(false);
        }
        //离开模式22时删除已保存的校订移动批注
        if (mode != OFDView.MODE_REVISE_MOVE_IN && mOFDView.getReviseMoveAnnot() != null) {
            AnnotationModel annot = mOFDView.getReviseMoveAnnot();
            if (annot.getId() != 0L) {
                mOFDView.deleteAnnotation(annot.getPage(), annot.getId());
                mOFDView.mRecoverManager.removeAnnotationById(annot.getId());
            }
        }
    }

    public int getMode() {
        return mMode;
    }

    public void setMagnifierModel(MagnifierModel magnifierModel) {
        this.mMagnifierModel = magnifierModel;
    }

    /**
     * Builds the magnifier's source image for a page from the cached tiles and the current
     * annotation.
     */
    public Bitmap getSelectBitmap(int pageIndex) {
        return mContentDrawTools.drawMagnifierSelectBitmap(pageIndex, mCacheManager, mCurrentAnnotationModel);
    }

    public void enableAnnotationRendering(boolean enable) {
        mTouchContentManager.setAnnotationMode(enable);
    }

    /**
     * 是否显示lincense相关提示
     */
    public void showLicenseInfo(boolean b) {
        mShowLicenseInfo = b;
    }


    /**
     * Paints a blank page rectangle with a centred placeholder icon under every page in range, and
     * records the range in mVisiblePages. Vertical mode takes the pages under the top and bottom
     * of the viewport; horizontal mode takes the current page and its neighbours within bounds.
     * Any exception is swallowed, leaving the frame partly painted.
     */
    private void drawDefultBackground(Canvas canvas) {
        try {
            mBgPaint.reset();
            mBgPaint.setColor(mPageBackgroundColor);
            if (isSwipeVertical()) {
                int firstPage = getPagePivotY(-getCurrentYOffset());
                int endPage = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                mVisiblePages.clear();
                for (int i = firstPage; i <= endPage; i++) {
                    mVisiblePages.add(i);
                    float[] size = mMapOptimalPagesWH.get(i);
                    if (size == null) continue;
                    float toleft;
                    float toTop;
                    float toRight;
                    float toBottom;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = calculateGabW(i, true);
                    toTop = getVerticalPageTop(i);
                    toRight = toleft + x;
                    toBottom = toTop + y;
                    canvas.drawRect(toleft, toTop, toRight, toBottom, mBgPaint);
                    // Icon and caption are centred together: page 1000x1414, icon 200x200, text
                    // 60.5 and gap 10.5 give a y offset of (1414 - 271) / 2 = 571.5.
                    float mSpecialXoffset = (x - defaultBitmap.getWidth()) / 2f;
                    float mSpecialYoffset = (y - (defaultBitmap.getHeight() + mSpecialTextSize + mSpecialDivider)) / 2f;
                    canvas.drawBitmap(defaultBitmap, toleft + mSpecialXoffset, toTop + mSpecialYoffset, mBgPaint);
                    // The caption is the license text before its first '-' followed by a resource
                    // string, drawn only when license info is shown and a license is set.
                    if (!mShowLicenseInfo || Dom.LICENSE == null) continue;
                    String mShowDis = Dom.LICENSE.split("-")[0] + mOFDView.getContext().getResources().getString(R.string.special_edition);
                    float textSpace = mSpecialPaint.measureText(mShowDis);
                    Path showPath = new Path();
                    float xCenter = toleft + (x - textSpace) / 2f;
                    float yCenter = toTop + mSpecialYoffset;
                    // The path runs along the icon's bottom edge; the vertical offset of text size
                    // plus gap puts the baseline below the icon.
                    showPath.moveTo(xCenter, yCenter + defaultBitmap.getHeight());
                    showPath.lineTo(xCenter + textSpace, yCenter + defaultBitmap.getHeight());
                    canvas.drawTextOnPath(mShowDis, showPath, 0f, mSpecialTextSize + mSpecialDivider, mSpecialPaint);
                }
            } else {
                int firstPage, endPage;
                // Horizontal mode shows at most the current page and one on each side, e.g.
                // current 0 gives pages 0..1 and the last page gives last-1..last.
                if (getPageCount() == 1) {
                    firstPage = getCurrentPage();
                    endPage = getCurrentPage();
                } else {
                    if (getCurrentPage() == 0) {
                        firstPage = getCurrentPage();
                        endPage = getCurrentPage() + 1;
                    } else if (getCurrentPage() == getPageCount() - 1) {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage();
                    } else {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage() + 1;
                    }
                }
                mVisiblePages.clear();
                for (int i = firstPage; i <= endPage; i++) {
                    mVisiblePages.add(i);
                    float[] size = mMapOptimalPagesWH.get(i);
                    if (size == null) continue;
                    float toleft;
                    float toTop;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    toTop = calculateGabW(i, false);
                    canvas.drawRect(toleft, toTop, toleft + x, toTop + y, mBgPaint);
                    float mSpecialXoffset = (x - defaultBitmap.getWidth()) / 2f;
                    float mSpecialYoffset = (y - (defaultBitmap.getHeight() + mSpecialTextSize + mSpecialDivider)) / 2f;
                    canvas.drawBitmap(defaultBitmap, toleft + mSpecialXoffset, toTop + mSpecialYoffset, mBgPaint);
                    if (!mShowLicenseInfo || Dom.LICENSE == null) continue;
                    String mShowDis = Dom.LICENSE.split("-")[0] + mOFDView.getContext().getResources().getString(R.string.special_edition);
                    float textSpace = mSpecialPaint.measureText(mShowDis);
                    Path showPath = new Path();
                    float xCenter = toleft + (x - textSpace) / 2f;
                    float yCenter = toTop + mSpecialYoffset;
                    showPath.moveTo(xCenter, yCenter + defaultBitmap.getHeight());
                    showPath.lineTo(xCenter + textSpace, yCenter + defaultBitmap.getHeight());
                    canvas.drawTextOnPath(mShowDis, showPath, 0f, mSpecialTextSize + mSpecialDivider, mSpecialPaint);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Eraser tiles are drawn without a special paint; their cleared pixels come from the CLEAR
     * strokes made in onBitmapEraserAnnot.
     */
    private void drawEraserBitmap(Canvas canvas) {
        for (PagePart part : mCacheManager.getEraserCaches()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
    }

    /**
     * Stretches the third-party watermark over each visible page after cropping its top-left
     * region to the page's aspect ratio. Page 1000x1414 (0.707) and a 800x800 bitmap (1.0) give a
     * 565x800 source rectangle.
     */
    public void drawThirdPartWatermark(Canvas canvas) {
        if (threadPartWatermarkBitmap == null || threadPartWatermarkBitmap.isRecycled()) return;
        try {
            if (isSwipeVertical()) {
                int firstPage = getPagePivotY(-getCurrentYOffset());
                int endPage = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                for (int i = firstPage; i <= endPage; i++) {
                    float[] size = mMapOptimalPagesWH.get(i);
                    if (size == null) continue;
                    float toleft;
                    float toTop;
                    float toRight;
                    float toBottom;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = calculateGabW(i, true);
                    toTop = getVerticalPageTop(i);
                    toRight = toleft + x;
                    toBottom = toTop + y;
                    float r1 = x / y;
                    int testBitWidth = threadPartWatermarkBitmap.getWidth();
                    int testBitHeight = threadPartWatermarkBitmap.getHeight();
                    float r2 = testBitWidth / (float) testBitHeight;
                    Rect r;
                    if (r1 > r2) {
                        int cutHeight = (int) (testBitWidth / r1);
                        r = new Rect(0, 0, testBitWidth, cutHeight);
                    } else {
                        int cutWidth = (int) (testBitHeight * r1);
                        r = new Rect(0, 0, cutWidth, testBitHeight);
                    }
                    //按页面比例截取水印图片绘制到页面
                    RectF dstRected = new RectF(toleft, toTop, toRight, toBottom);
                    canvas.drawBitmap(threadPartWatermarkBitmap, r, dstRected, mBgPaint);

                }
            } else {
                // In horizontal mode a page without a fitted size throws here, and the outer catch
                // stops drawing for the remaining pages.
                int firstPage, endPage;
                if (getPageCount() == 1) {
                    firstPage = getCurrentPage();
                    endPage = getCurrentPage();
                } else {
                    if (getCurrentPage() == 0) {
                        firstPage = getCurrentPage();
                        endPage = getCurrentPage() + 1;
                    } else if (getCurrentPage() == getPageCount() - 1) {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage();
                    } else {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage() + 1;
                    }
                }

                for (int i = firstPage; i <= endPage; i++) {
                    float[] size = mMapOptimalPagesWH.get(i);
                    float toleft;
                    float toTop;
                    float toRight;
                    float toBottom;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    toTop = calculateGabW(i, false);
                    toRight = toleft + x;
                    toBottom = toTop + y;
                    float r1 = x / y;
                    int testBitWidth = threadPartWatermarkBitmap.getWidth();
                    int testBitHeight = threadPartWatermarkBitmap.getHeight();
                    float r2 = testBitWidth / (float) testBitHeight;
                    Rect r;
                    if (r1 > r2) {
                        int cutHeight = (int) (testBitWidth / r1);
                        r = new Rect(0, 0, testBitWidth, cutHeight);
                    } else {
                        int cutWidth = (int) (testBitHeight * r1);
                        r = new Rect(0, 0, cutWidth, testBitHeight);
                    }
                    //按页面比例截取水印图片绘制到页面
                    RectF dstRected = new RectF(toleft, toTop, toRight, toBottom);
                    canvas.drawBitmap(threadPartWatermarkBitmap, r, dstRected, mBgPaint);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Draws only when the license text contains the fixed sample marker; otherwise it returns
     * before any work. The crop and stretch match drawThirdPartWatermark.
     */
    public void drawTestWatermark(Canvas canvas) {
        try {
            if (Dom.LICENSE == null || !Dom.LICENSE.contains("测试-com.dorvador.sample")) {
                return;
            }
            if (isSwipeVertical()) {
                int firstPage = getPagePivotY(-getCurrentYOffset());
                int endPage = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                for (int i = firstPage; i <= endPage; i++) {
                    float[] size = mMapOptimalPagesWH.get(i);
                    float toleft;
                    float toTop;
                    float toRight;
                    float toBottom;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = calculateGabW(i, true);
                    toTop = getVerticalPageTop(i);
                    toRight = toleft + x;
                    toBottom = toTop + y;
                    float r1 = x / y;
                    int testBitWidth = testWatermarkBitmap.getWidth();
                    int testBitHeight = testWatermarkBitmap.getHeight();
                    float r2 = testBitWidth / (float) testBitHeight;
                    Rect r;
                    if (r1 > r2) {
                        int cutHeight = (int) (testBitWidth / r1);
                        r = new Rect(0, 0, testBitWidth, cutHeight);
                    } else {
                        int cutWidth = (int) (testBitHeight * r1);
                        r = new Rect(0, 0, cutWidth, testBitHeight);
                    }
                    //按页面比例截取水印图片绘制到页面
                    RectF dstRected = new RectF(toleft, toTop, toRight, toBottom);
                    canvas.drawBitmap(testWatermarkBitmap, r, dstRected, mBgPaint);

                }
            } else {
                int firstPage, endPage;
                if (getPageCount() == 1) {
                    firstPage = getCurrentPage();
                    endPage = getCurrentPage();
                } else {
                    if (getCurrentPage() == 0) {
                        firstPage = getCurrentPage();
                        endPage = getCurrentPage() + 1;
                    } else if (getCurrentPage() == getPageCount() - 1) {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage();
                    } else {
                        firstPage = getCurrentPage() - 1;
                        endPage = getCurrentPage() + 1;
                    }
                }

                for (int i = firstPage; i <= endPage; i++) {
                    float[] size = mMapOptimalPagesWH.get(i);
                    float toleft;
                    float toTop;
                    float toRight;
                    float toBottom;
                    float x = toCurrentScale(size[0]);
                    float y = toCurrentScale(size[1]);
                    toleft = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    toTop = calculateGabW(i, false);
                    toRight = toleft + x;
                    toBottom = toTop + y;
                    float r1 = x / y;
                    int testBitWidth = testWatermarkBitmap.getWidth();
                    int testBitHeight = testWatermarkBitmap.getHeight();
                    float r2 = testBitWidth / (float) testBitHeight;
                    Rect r;
                    if (r1 > r2) {
                        int cutHeight = (int) (testBitWidth / r1);
                        r = new Rect(0, 0, testBitWidth, cutHeight);
                    } else {
                        int cutWidth = (int) (testBitHeight * r1);
                        r = new Rect(0, 0, cutWidth, testBitHeight);
                    }
                    //按页面比例截取水印图片绘制到页面
                    RectF dstRected = new RectF(toleft, toTop, toRight, toBottom);
                    canvas.drawBitmap(testWatermarkBitmap, r, dstRected, mBgPaint);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the bookmark icon at each bookmarked visible page's top-right corner, inset by
     * bookMarkPaddingRight, e.g. page left 40, width 1000, padding 32 and icon 48 put the icon's
     * left at 960.
     */
    public void drawBookMark(Canvas canvas) {
        if (!mBookmarkVisible || mBookMarks == null) return;
        if (isSwipeVertical()) {
            int firstPage = getPagePivotY(-getCurrentYOffset());
            int endPage = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
            for (int i = firstPage; i <= endPage; i++) {
                if (mBookMarks.contains(i)) {
                    float toleft;
                    float toTop;
                    float x;
                    float y;
                    float[] size = mMapOptimalPagesWH.get(i);
                    x = toCurrentScale(size[0]);
                    y = toCurrentScale(size[1]);
                    toleft = calculateGabW(i, true);
                    toTop = getVerticalPageTop(i);
                    Rect src = new Rect(0, 0, bookmarkBitmap.getWidth(), bookmarkBitmap.getHeight());
                    float leftPad = toleft + x - bookMarkPaddingRight - bookmarkBitmap.getWidth();
                    RectF dstRF = new RectF(leftPad, toTop, leftPad + bookmarkBitmap.getWidth(), toTop + bookmarkBitmap.getHeight());
                    canvas.drawBitmap(bookmarkBitmap, src, dstRF, mBgPaint);
                }
            }
        } else {
            int firstPage, endPage;
            if (getPageCount() == 1) {
                firstPage = getCurrentPage();
                endPage = getCurrentPage();
            } else {
                if (getCurrentPage() == 0) {
                    firstPage = getCurrentPage();
                    endPage = getCurrentPage() + 1;
                } else if (getCurrentPage() == getPageCount() - 1) {
                    firstPage = getCurrentPage() - 1;
                    endPage = getCurrentPage();
                } else {
                    firstPage = getCurrentPage() - 1;
                    endPage = getCurrentPage() + 1;
                }
            }
            for (int i = firstPage; i <= endPage; i++) {
                if (mBookMarks.contains(i)) {
                    float toleft;
                    float toTop;
                    float x;
                    float y;
                    float[] size = mMapOptimalPagesWH.get(i);
                    x = toCurrentScale(size[0]);
                    y = toCurrentScale(size[1]);
                    toleft = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    toTop = calculateGabW(i, false);
                    Rect src = new Rect(0, 0, bookmarkBitmap.getWidth(), bookmarkBitmap.getHeight());
                    float leftPad = toleft + x - bookMarkPaddingRight - bookmarkBitmap.getWidth();
                    RectF dstRF = new RectF(leftPad, toTop, leftPad + bookmarkBitmap.getWidth(), toTop + bookmarkBitmap.getHeight());
                    canvas.drawBitmap(bookmarkBitmap, src, dstRF, mBgPaint);
                }
            }
        }
    }

    public Paint getImageAnnotPaint() {
        return mImageAnnotPaint;
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int type, int color) {
        if (isReadOnlyMode()) return;
        switch (type) {
            case OFDView.MODE_HIGH_LIGHT:
                mHighLightPaintColor = color;
                break;
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
                mLinePaintColor = color;
                break;
            case OFDView.MODE_LINK:
                mLinkColor = color;
                break;
            case OFDView.MODE_INSERT_TEXT:
                mTextPaintColor = color;
                break;

            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                mRectangleColor = color;
                break;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                mStraightLinePaintColor = color;
                break;
            case OFDView.MODE_REVISE_DELETE_LINE:
                mReviseDeleteColor = color;
                break;
            case OFDView.MODE_REVISE_INSERT:
                mReviseInsertColor = color;
                break;
            case OFDView.MODE_REVISE_REPLACE:
                mReviseReplaceColor = color;
                break;
            case OFDView.MODE_REVISE_MOVE_OUT:
                mReviseMoveOutColor = color;
                break;
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                mReviseHightColor = color;
                break;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                mReviseRectHighLightColor = color;
                break;
            case OFDView.MODE_REVISE_MOVE_IN:
                mReviseMoveInColor = color;
                break;
            case OFDView.MODE_NOTE_BOX:
                mNoteBoxFrameColor = color;
                break;

        }
    }

    /**
     * 根据当前模式获取画笔颜色
     */
    public int getPaintColor(int type) {
        switch (type) {
            case OFDView.MODE_HIGH_LIGHT:
                return mHighLightPaintColor;
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
                return mLinePaintColor;
            case OFDView.MODE_LINK:
                return mLinkColor;
            case OFDView.MODE_INSERT_TEXT:
                return mTextPaintColor;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                return mRectangleColor;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                return mStraightLinePaintColor;

            case OFDView.MODE_REVISE_DELETE_LINE:
                return mReviseDeleteColor;
            case OFDView.MODE_REVISE_INSERT:
                return mReviseInsertColor;
            case OFDView.MODE_REVISE_REPLACE:
                return mReviseReplaceColor;
            case OFDView.MODE_REVISE_MOVE_OUT:
                return mReviseMoveOutColor;
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                return mReviseHightColor;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                return mReviseRectHighLightColor;
            case OFDView.MODE_REVISE_MOVE_IN:
                return mReviseMoveInColor;
            case OFDView.MODE_SELECT_TEXT:
                return mSelectTextColor;
            case OFDView.MODE_NOTE_BOX:
                return mNoteBoxFrameColor;
        }
        return mPaintColor;
    }

    /**
     * 设置画笔宽度
     */
    public void setPaintWidth(int type, float paintWidth) {
        if (isReadOnlyMode()) return;
        switch (type) {
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                mRectangleWidth = paintWidth;
                break;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                mStraightLineWidth = paintWidth;
                break;
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_LINK:
                mLineWidth = paintWidth;
                break;
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_MOVE_IN:
                mInsertWidth = paintWidth;
                break;
            case OFDView.MODE_NOTE_BOX:
                mNoteBoxFrameLineWidth = paintWidth;
                break;
        }
    }

    public List<Integer> getVisiblePages() {
        return mVisiblePages;
    }

    /**
     * The revise delete, replace and move-out modes have no setter case, so they report the line
     * width set through the line modes; unmatched modes report 1.
     */
    public float getPaintWidth(int type) {
        switch (type) {
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_LINK:
            case OFDView.MODE_REVISE_DELETE_LINE:
            case OFDView.MODE_REVISE_REPLACE:
            case OFDView.MODE_REVISE_MOVE_OUT:
                //下划线
                return mLineWidth;
            case OFDView.MODE_NOTE_BOX:
                return mNoteBoxFrameLineWidth;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                return mRectangleWidth;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                return mStraightLineWidth;
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_MOVE_IN:
                return mInsertWidth;
            default:
                return 1f;

        }
    }


    public int getSearchSelectColor() {
        return searchSelectColor;
    }

    public void setSearchSelectColor(int searchSelectColor) {
        this.searchSelectColor = searchSelectColor;
    }

    public int getSearchUnselectColor() {
        return searchUnselectColor;
    }

    public void setSearchUnselectColor(int searchUnselectColor) {
        this.searchUnselectColor = searchUnselectColor;
    }

    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    public void setReadOnlyMode(boolean readOnly) {
        this.mReadOnlyMode = readOnly;
    }


    /**
     * Sets the read-aloud line and, when auto location is on and the view is not scrolling,
     * animates y so the bottom of the line's rows, mapped through its page matrix, lands in the
     * middle of the visible rectangle.
     */
    public void setUnderline(Underline underLine) {
        this.mUnderline = underLine;
        mOFDView.redraw(); // force a redraw
        if (mOFDView.isAutoVoiceLocation() && mUnderline != null) {
            RectF visibleRectfOfdView = mOFDView.getVisibleRectfOfdView();
            Path path = new Path();
            for (int j = 0; j < mUnderline.getRows().size(); j++) {
                path.moveTo(mUnderline.getRows().get(j).getX(),
                        mUnderline.getRows().get(j).getY());
                path.lineTo(mUnderline.getRows().get(j).getX1(),
                        mUnderline.getRows().get(j).getY1());
            }
            path.transform(getMatrix(mUnderline.getPage()));
            RectF bounds = new RectF();
            path.computeBounds(bounds, false);
            if (!mOFDView.isScrolling()) {
                mOFDView.startYAnimation(getCurrentYOffset(), getCurrentYOffset() + (visibleRectfOfdView.bottom + visibleRectfOfdView.top) / 2.f - bounds.bottom, null);
            }
        }
    }

    // 当前页是否显示书签状态
    public void bookmarkVisible(boolean visible) {
        this.mBookmarkVisible = visible;
        if (getDocument() != null && getDocument().isOpen() && mBookmarkVisible) {
            updateBookMark();
        }
    }

    // 当前页是否显示书签状态
    public boolean isBookmarkVisible() {
        return mBookmarkVisible;
    }

    // 更新书签view
    public void updateBookMark() {
        mBookMarks.clear();
        List<OFDBookMark> bookMarks = mOFDView.getBookMarks();
        if (bookMarks != null) {
            for (int i = 0; i < bookMarks.size(); i++) {
                OFDBookMark ofdBookMark = bookMarks.get(i);
                mBookMarks.add(ofdBookMark.getPage());
            }
        }
        mOFDView.redraw();
    }

    public Underline getUnderline() {
        return mUnderline;
    }

    /**
     * World y of a page's top at the current zoom.
     */
    public float getVerticalPageTop(int page) {
        return getVerticalPageTop(page, mZoom);
    }


    /**
     * Running height times zoom plus one divider per preceding page. page == pageCount returns the
     * bottom of the last page: tops 0, 1414, 2828, height 1414, divider 10 and zoom 1 give 4262
     * for page 3. A missing entry fails while unboxing and returns 0.
     */
    public float getVerticalPageTop(int page, float zoom) {
        try {
            float toTop;

            if (page == getPageCount()) {
                float[] size = mMapOptimalPagesWH.get(page - 1);
                if (size == null) return 0;
                toTop = (mMapPrePagesTop.get(page - 1) + size[1]) * zoom + getDivider() * (page - 1);
            } else {
                toTop = mMapPrePagesTop.get(page) * zoom + getDivider() * page;
            }
            return toTop;
        } catch (NullPointerException e) {

        }
        return 0;

    }

    public float getHorizontalPageLeft(int page) {
        return getHorizontalPageLeft(page, mZoom);
    }

    //有间隔
    public float getHorizontalPageLeft(int page, float zoom) {
        float toLeft = 0;
        if (page == 0) return 0;
        try {
            Map<Float, Integer> l = mMapPrePagesLeft.get(page);
            for (Map.Entry<Float, Integer> entry : l.entrySet()) {
                float width = entry.getKey() * zoom;
                if (width < mContentRect.width()) {
                    width = mContentRect.width();
                }
                toLeft += (width + getDivider()) * entry.getValue();
            }
        } catch (Exception e) {

        }
        return toLeft;

    }

    /**
     * Offsets that centre the default real point in the view. With a content box, the point is
     * moved into box coordinates and the matrix's own box shift is cancelled by the pre-translate,
     * so the box origin is subtracted only once.
     */
    private float[] getOffsetXY() {
        float[] pageXY = new float[2];
        Path mShowPath = new Path();
        Matrix matrix = getMatrix(mDefaultRealPage);
        float realX = mDefalutRealX;
        float realY = mDefalutRealY;
        if (mOFDView.isContentBox()) {
            PageWH pageWH = mOFDView.getPageInfoMap().get(mDefaultRealPage);
            if (pageWH != null) {
                realX = realX - pageWH.getContentBox().left;
                realY = realY - pageWH.getContentBox().top;
                matrix.preTranslate(pageWH.getContentBox().left, pageWH.getContentBox().top);
            }
        }
        // A 1x1 rectangle stands for the point so the path transform and bounds give its world
        // position at the left and top.
        mShowPath.addRect(realX, realY, realX + 1, realY + 1, Path.Direction.CCW);
        mShowPath.transform(matrix);
        RectF displayRect = new RectF();
        mShowPath.computeBounds(displayRect, true);
        pageXY[0] = -displayRect.left + mContentRect.width() / 2;
        pageXY[1] = -displayRect.top + mContentRect.height() / 2;
        if (!isSwipeVertical()) {
            float[] pagewhOptimal = mMapOptimalPagesWH.get(mDefaultRealPage);
            if (pagewhOptimal == null) return pageXY;
        }
        return pageXY;
    }

    /**
     * Maps native page coordinates to world pixels: scale by fitted width at the current zoom over
     * native width, remove the content-box origin, then move to the page's slot. Native width 210,
     * fitted 1050 and zoom 1 give 5, so (10, 20) on page 0 with a 15 px side gap maps to (65, 100)
     * in vertical mode.
     */
    public Matrix getMatrix(int i) {
        float modalWH[] = mMapOptimalPagesWH.get(i);
        float[] pagesWH = mMapPagesWH.get(i);
        Matrix matrix = new Matrix();
        // No native size yields the identity matrix.
        if (pagesWH == null) return matrix;
        float scaleXY = toCurrentScale(modalWH[0]) / pagesWH[0];
        matrix.setScale(scaleXY, scaleXY);
        if (mOFDView.isContentBox()) {
            PageWH pageWH = mOFDView.getPageInfoMap().get(i);
            if (pageWH != null) {
                matrix.preTranslate(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
            }
        }
        if (isSwipeVertical()) {
            matrix.postTranslate(calculateGabW(i, true), getVerticalPageTop(i));
        } else {
            matrix.postTranslate(getHorizontalPageLeft(i) + calculateGabW(i, true), calculateGabW(i, false));
        }

        return matrix;
    }

    /**
     * The list is copied, so later changes to the caller's list are not drawn.
     */
    public void setOfdTextList(List<SearchText> textList) {
        mOfdTextList.clear();
        mOfdTextList.addAll(textList);
    }

    /**
     * Drops all hits and the selection, then reloads pages so tiles lose their search marks.
     */
    public void clearOfdTextList() {
        mOfdTextList.clear();
        if (mOfdText != null) {
            mOfdText.setSelected(false);
        }
        mOfdText = null;
        mOFDView.loadPages();
        mOFDView.redraw();
    }

    /**
     * Selects a hit and scrolls to its last rectangle when that rectangle is not fully inside the
     * view. Vertical mode puts it 50 px from the left and 100 px from the top; horizontal mode
     * slides within a page wider than the view or else jumps to the page.
     */
    public void jumpToOfdText(SearchText ofdText) {
        if (mOfdText != null) {
            mOfdText.setSelected(false);
        }
        ofdText.setSelected(true);
        mOfdText = ofdText;

        int page = ofdText.getPage();
        List<RectF> rects = ofdText.getRects();
        // A hit without rectangles stays selected but causes no scroll and no page change.
        if (rects == null || rects.size() == 0) return;
        RectF rectf = rects.get(rects.size() - 1);
        Path mShowPath = new Path();
        mShowPath.addRect(rectf, Path.Direction.CCW);
        mShowPath.transform(getMatrix(page));
        RectF displayRect = new RectF();
        mShowPath.computeBounds(displayRect, true);
        if (displayRect.left < -mCurrentXOffset || displayRect.top < -mCurrentYOffset || displayRect.right > -mCurrentXOffset + mContentRect.width() || displayRect.bottom > -mCurrentYOffset + mContentRect.height()) {
            if (mSwipeVertical) {
                moveTo(-displayRect.left + 50, -displayRect.top + 100, false, false);
            } else {
                //判断是否显示完全
                float[] pagewhOptimal = getMapOptimalPagesWH().get(ofdText.getPage());
                if (pagewhOptimal == null) return;
                if (toCurrentScale(pagewhOptimal[0]) > mContentRect.width()) {
                    float offsetLeft = getHorizontalPageLeft(page) + calculateGabW(page, true);
                    if (displayRect.left > offsetLeft && displayRect.left < offsetLeft + mContentRect.width()) {
                        if (displayRect.right > offsetLeft + mContentRect.width()) {
                            moveTo(-offsetLeft - displayRect.right + offsetLeft + mContentRect.width() - 50, -displayRect.top + 100, false);
                        } else {
                            moveTo(-offsetLeft, -displayRect.top + 100, false);
                        }
                    } else if (displayRect.left > offsetLeft + mContentRect.width()) {
                        moveTo(-displayRect.left + 50, -displayRect.top + 100, false);
                    } else {
                        moveTo(-displayRect.left + 50, -displayRect.top + 100, false);
                    }

                } else {
                    jumpTo(ofdText.getPage(), false, null);
                }
            }
        }
        showPage(page);
        mOFDView.redraw();
    }


    /**
     * Scrolls so a native page point is visible, using the same 50/100 px margins as
     * jumpToOfdText, then loads pages whether or not it moved.
     */
    public void jumpToPosition(int page, float x, float y) {
        float[] pages = getZoomXYPage(page, x, y);
        if (pages == null) return;
        float pagex = pages[0];
        if (pagex < -mCurrentXOffset || pages[1] < -mCurrentYOffset || pages[0] > -mCurrentXOffset + mContentRect.width() || pages[1] > -mCurrentYOffset + mContentRect.height()) {
            if (mSwipeVertical) {
                moveTo(-pages[0] + 50, -pages[1] + 100, false);
            } else {
                //判断是否显示完全
                float[] pagewhOptimal = getMapOptimalPagesWH().get(page);
                if (pagewhOptimal == null) return;
                if (toCurrentScale(pagewhOptimal[0]) > mContentRect.width()) {
                    moveTo(-pages[0] + 50, -pages[1] + 100, false);
                } else {
                    jumpTo(page, false, null);
                }
            }
        }
        mOFDView.loadPages();
    }

    /**
     * @param pageX 世界坐标X
     * @param pageY 世界坐标Y
     */
    public float[] getRealXYPage(float pageX, float pageY, int page, float currentZoom) {
        float realX;
        float realY;
        float[] ret = new float[3];
        try {
            float[] pagewh = getMapPagesWH().get(page);
            float[] pagewhOptimal = getMapOptimalPagesWH().get(page);
            if (pagewh == null || pagewhOptimal == null)
                return ret;
            float scale = pagewhOptimal[0] * currentZoom / pagewh[0];
            float draStrokeWidth = getPaintWidth(getMode());
            draStrokeWidth = draStrokeWidth / scale;
            if (isSwipeVertical()) {
                realX = (pageX - calculateGabW(page, currentZoom, true)) / scale;
                realY = (pageY - getVerticalPageTop(page, currentZoom)) / scale;

                float strokWidth = draStrokeWidth / 2;
                if (realX < strokWidth) {
                    realX = strokWidth;
                }
                if (realY < strokWidth) {
                    realY = strokWidth;
                }
                if (realX > pagewh[0] - strokWidth) {
                    realX = pagewh[0] - strokWidth;
                }
                if (realY > pagewh[1] - strokWidth) {
                    realY = pagewh[1] - strokWidth;
                }
            } else {
                realX = (pageX - getHorizontalPageLeft(page, currentZoom) - calculateGabW(page, currentZoom, true)) / scale;
                realY = (pageY - calculateGabW(page, currentZoom, false)) / scale;

                float strokWidth = draStrokeWidth / 2;
                if (realX < strokWidth) {
                    realX = strokWidth;
                }
                if (realY < strokWidth) {
                    realY = strokWidth;
                }
                if (realX > pagewh[0] - strokWidth) {
                    realX = pagewh[0] - strokWidth;
                }
                if (realY > pagewh[1] - strokWidth) {
                    realY = pagewh[1] - strokWidth;
                }
            }
            ret[0] = realX;
            ret[1] = realY;
            // Content-box coordinates are shifted back to whole-page coordinates; without page
            // info the catch leaves x and y unshifted and the page slot 0.
            if (mOFDView.isContentBox()) {
                PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                ret[0] = ret[0] + pageWH.getContentBox().left;
                ret[1] = ret[1] + pageWH.getContentBox().top;
            }
            ret[2] = Math.abs(page);
        } catch (Exception e) {
        }
        return ret;

    }

    // x, y: 真实坐标
    public float[] getZoomXYPage(int page, float x, float y) {
        float realX;
        float realY;
        float[] ret = new float[3];
        float scale = getPageRadio(page);
        if (isSwipeVertical()) {
            realX = x * scale;
            float pageTop = getVerticalPageTop(page, getZoom());
            realY = pageTop + y * scale;
        } else {
            float pageLeft = calculateGabW(page, getZoom(), true) + getHorizontalPageLeft(page, getZoom());
            realX = pageLeft + x * scale;
            float pageTop = calculateGabW(page, getZoom(), false);
            realY = pageTop + y * scale;
        }
        ret[0] = realX;
        ret[1] = realY;
        ret[2] = page;
        return ret;
    }

    /**
     * The file must exist; it is decoded in full and handed to the annotation manager.
     */
    public void addPictureUI(int page, List<Integer> site, float x, float y, int eraserWidth, RectF rectF, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        addPictureUI(page, site, x, y, eraserWidth, rectF, bitmap);
    }

    /**
     * Same decode step as addPictureUI, passing stamp type, ability and tool on to the annotation
     * manager.
     */
    public void addStampUI(int page, List<Integer> site, float x, float y, int type, RectF rectF, String path, String ability, int tool) {
        File file = new File(path);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        mTouchContentManager.mAnnotationManager.addPictureUI(page, site, x, y, type, rectF, bitmap, ability, tool);
    }

    /**
     * Builds a model for an existing annotation and makes it current, but only if it has a
     * boundary and the view's intercept callback returns true. Editable mode also attaches the
     * attribute view.
     */
    public void selectOFDAnnotation(OFDAnnotation annotation) {
        AnnotationModel model = DataWrapper.getAnnotationModel(mOFDView, mOFDView.getDocument(), annotation);
        if (model == null) return;
        model.getMode();
        if (annotation.getBoundary() == null) return;
        boolean isIntercept = mOFDView.onInterceptTextEvent(model);
        if (!isIntercept) return;
        if (!mOFDView.isReadOnlyMode()) {
            View operaView = mTouchContentManager.mAnnotationManager.getAnnotationAttributeView(model, annotation.getPage());
            model.setView(operaView);
            mOFDView.setOperateView(operaView);
        }
        mOFDView.setAnnotationModel(model);
    }

    /**
     * Fits the image inside the annotation's boundary with its aspect ratio kept and centred: box
     * 100x50 (ratio 2) and a 400x400 image (ratio 1) give a 50x50 boundary centred in the box.
     */
    public void setAnnotPic(AnnotationModel annotationModel, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        OFDRectF ofdRectF = annotationModel.getBoundary();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        float x = 0f;
        float y = 0f;
        float ratio = options.outWidth / (float) options.outHeight;
        float areaRatio = ofdRectF.width() / ofdRectF.height();
        if (ratio > areaRatio) {
            x = ofdRectF.width();
            y = ofdRectF.width() / ratio;
        } else if (ratio == areaRatio) {
            x = ofdRectF.width();
            y = ofdRectF.height();
        } else if (ratio < areaRatio) {
            x = ofdRectF.height() * ratio;
            y = ofdRectF.height();
        }
        float left = ofdRectF.centerX() - x / 2;
        float top = ofdRectF.centerY() - y / 2;
        OFDRectF boundary = new OFDRectF(left, top, left + x, top + y);
        annotationModel.setBoundary(boundary);
        annotationModel.setBitmap(bitmap);
        annotationModel.setModify(true);
        // Models marked not-to-save are only redrawn; the rest are written back at once.
        if (annotationModel.isNoSave()) {
            mOFDView.redraw();
        } else {
            mOFDView.saveAnnotationModel();
        }
    }

    /**
     * -1 applies the flag to mode numbers 1 through 49.
     */
    public void setAnnotViewVisible(int mode, boolean visible) {
        if (mode == -1) {
            for (int i = 1; i < 50; i++) {
                mMapAnnotViewVisible.put(i, visible);
            }
        } else {
            mMapAnnotViewVisible.put(mode, visible);
        }
    }

    /**
     * A mode that was never set reads as visible, because unboxing the missing value throws and
     * the catch returns true.
     */
    public boolean isAnnotViewVisible(int mode) {
        try {
            return mMapAnnotViewVisible.get(mode);
        } catch (NullPointerException e) {
            return true;
        }
    }

    /**
     * Degrees are stored as radians, and only for picture, sign-picture, watermark and sign-name
     * annotations.
     */
    public void setCurrentAnnotRotate(float rotate) {
        if (mCurrentAnnotationModel != null) {
            int mode = mCurrentAnnotationModel.getMode();
            if (mode == OFDView.MODE_INSERT_PIC
                    || mode == OFDView.MODE_SIGN_PIC
                    || mode == OFDView.MODE_WATER_MARK
                    || mode == OFDView.MODE_SIGN_NAME
            ) {
                double radianRotate = Math.toRadians(rotate);
                mCurrentAnnotationModel.setTheta(radianRotate);
                mOFDView.redraw();
            }
        }
    }


    public void addPictureUI(int page, List<Integer> site, float x, float y, int eraserWidth, RectF rectF, Bitmap bitmap) {
        mTouchContentManager.mAnnotationManager.addPictureUI(page, site, x, y, eraserWidth, rectF, bitmap, null, 0);
    }

    // seal
    public void addSealPictureUI(int page, List<Integer> tempSiteList, float minX, float minY, Bitmap bitmap, String sn, String seal, String y) {
        mTouchContentManager.mAnnotationManager.
                addSealPictureUI(page, tempSiteList, minX, minY, bitmap, sn, seal, y);
    }


    /**
     * Forwards every argument unchanged to the annotation manager in the same order.
     */
    public void addTextAnnotation(int page, int eraserWidth, float x, float y, RectF rectF, String path, String ability, float ability1, int tool, int ability2, boolean ability3, boolean ability4, boolean ability5, boolean ability6, String s, String filePath) {
        mTouchContentManager.mAnnotationManager.addTextAnnotation(page, eraserWidth, x, y, rectF, path, ability, ability1, tool, ability2, ability3, ability4, ability5, ability6, s, filePath);
    }

    public void modifyTextAnnotation(int page, String content, String fontFamily, String filePath, String fontName, float size, int strength, int color, boolean bold, boolean teng, boolean italic, boolean youhua) {
        mTouchContentManager.mAnnotationManager.modifyTextAnnotation(page, content, fontFamily, filePath, fontName, size, strength, color, bold, teng, italic, youhua);
    }

    public void modifyTextAnnotation(String resId, String content) {
        mTouchContentManager.mAnnotationManager.modifyTextAnnotation(resId, content);
    }

    public void addEqualScaleTextAnnotation(int page, RectF rectF, String text, String fontFamily, float size, int mode, int color, boolean bold, boolean teng, boolean italic, boolean youhua) {
        mTouchContentManager.mAnnotationManager.
                addEqualScaleTextAnnotation(page, rectF, text, fontFamily, size, mode, color, bold, teng, italic, youhua);
    }

    public void modifyEqualScaleTextAnnotation(String text, String fontFamily, float size, int mode, int color, boolean bold, boolean teng, boolean italic, boolean youhua) {
        mTouchContentManager.mAnnotationManager.
                modifyEqualScaleTextAnnotation(text, fontFamily, size, mode, color, bold, teng, italic, youhua);
    }

    /**
     * The previous model is freed only when clearing to null; replacing one model with another
     * does not free the old one here.
     */
    public void setAnnotationModel(AnnotationModel annotationModel) {

        if (annotationModel == null && mCurrentAnnotationModel != null) {
            mCurrentAnnotationModel.free();
        }
        mCurrentAnnotationModel = annotationModel;
        mOFDView.redraw();
    }

    /**
     * False when no annotation is current.
     */
    public boolean saveAnnotationModel() {
        boolean success = false;
        if (mCurrentAnnotationModel != null) {
            success = mContentDrawTools.saveOprateAnnotation(mCurrentAnnotationModel);
        }
        return success;
    }

    public AnnotationModel getAnnotationModel() {
        return mCurrentAnnotationModel;
    }

    public void setRotateDegreeModel(RotateDegreeModel rotateDegreeModel) {
        this.mRotateDegreeModel = rotateDegreeModel;
    }

    public Paint getEraserPaint() {
        return mEraserPaint;
    }


    /**
     * World pixels per native unit at the current zoom, e.g. fitted 1050, native 210 and zoom 2
     * give 10; 1 when the native size is missing.
     */
    public float getPageRadio(int page) {
        float modalWH[] = mMapOptimalPagesWH.get(page);
        float[] pagesWH = mMapPagesWH.get(page);
        float scaleXY = 1f;
        if (pagesWH == null) return scaleXY;
        scaleXY = toCurrentScale(modalWH[0]) / pagesWH[0];
        return scaleXY;
    }

    /**
     * Re-renders the region of a page after an annotation change. If the region covers more pixels
     * than the whole content area, the cached tiles it touches are replaced and pages reloaded;
     * otherwise only the region is rendered again asynchronously.
     */
    public void updateBoundary(OFDRectF rectF, int page, boolean force, List<Integer> sites, int eraserWidth) {
        OFDRectF rect = rectF;
        OFDRectF screenRect = Utils.getScreenRect(mOFDView, rect, page);
        if (screenRect != null) {
            rect = screenRect;
        } else {
            if (rect == null) return;
        }
        float[] optimalWidthAndHeightMap = getMapOptimalPagesWH().get(page);
        float[] pagesWHMap = getMapPagesWH().get(page);
        if (pagesWHMap == null || optimalWidthAndHeightMap == null) return;
        float scaleXY = toCurrentScale(optimalWidthAndHeightMap[0]) / pagesWHMap[0];
        // Region area in screen pixels, e.g. 100x100 native at scale 5 is 250000 px², compared
        // with the content area.
        float limitArea = rectF.width() * rectF.height() * scaleXY * scaleXY;
        float pageArea = mContentRect.width() * mContentRect.height();
        if (limitArea > pageArea) {
            replaceBoundary(rectF, page, sites, eraserWidth);
            mOFDView.loadPages();//重新加载页面 删除笔迹
        } else {
            PartAsyncTask partAsyncTask = new PartAsyncTask(mOFDView, null, null, rectF, force, sites, eraserWidth);
            Object params[] = new Object[3];
            params[0] = page;
            params[1] = rect;
            // The page width is treated as millimetres and turned into pixels at the view's dpi
            // (25.4 per inch), e.g. 210 at 96 dpi is about 793.7; the render scale is fitted width
            // over that.
            float x = pagesWHMap[0] * mOFDView.getDpi() / 25.4f;
            float scale = mOFDView.toCurrentScale(optimalWidthAndHeightMap[0]) / x;
            params[2] = scale;
            partAsyncTask.executeOnExecutor(mOFDView.getExecutorService(), params);
        }
    }

    public void enableDoubleTap(boolean enabled) {
        mTouchContentManager.enableDoubleTap(enabled);
    }

    /**
     * 是否允许放大缩小
     */
    public void enabledScale(boolean enabled) {
        mTouchContentManager.setEnabledScale(enabled);
    }

    public void lockPage(boolean lock) {
        mTouchContentManager.setLockPage(lock);
    }

    public void setEnabledMagnifier(boolean enabledMagnifier) {
        this.mEnabledMagnifier = enabledMagnifier;
    }

    public boolean isEnabledMagnifier() {
        return mEnabledMagnifier;
    }

    /**
     * Finds the cached parts and thumbnails of a page whose area, from 0..1 relative bounds times
     * the page size (or content-box size plus box origin), intersects the rectangle, and replaces
     * them asynchronously. Returns without replacing anything if the page has no info.
     */
    public void replaceBoundary(OFDRectF rectF, int page, List<Integer> sites, int eraserWidth) {
        List<PagePart> cachePages = mCacheManager.getPageParts();
        cachePages.addAll(mCacheManager.getThumbnails());
        List<PagePart> annotPages = new ArrayList<>();
        for (int i = 0; i < cachePages.size(); i++) {
            PagePart pagePart = cachePages.get(i);
            if (page == pagePart.getPage()) {
                OFDRectF pageRelativeBounds = pagePart.getPageRelativeBounds();
                PageWH pageWH = mOFDView.getPageInfoMap().get(pagePart.getPage());
                if (pageWH == null) return;
                float width = pageWH.getWidth();
                float height = pageWH.getHeight();
                OFDRectF curRect = new OFDRectF(pageRelativeBounds.left * width, pageRelativeBounds.top * height, pageRelativeBounds.right * width, pageRelativeBounds.bottom * height);
                OFDRectF annotRect = new OFDRectF(rectF);
                if (mOFDView.isContentBox()) {
                    RectF rectf = pageWH.getContentBox();
                    float contentWidth = rectf.width();
                    float contentHeight = rectf.height();
                    curRect = new OFDRectF(
                            pageRelativeBounds.left * contentWidth,
                            pageRelativeBounds.top * contentHeight,
                            pageRelativeBounds.right * contentWidth,
                            pageRelativeBounds.bottom * contentHeight
                    );
                    curRect.offset(rectf.left, rectf.top);
                }
                if (Utils.intersectionRectF(annotRect, curRect)) {
                    annotPages.add(pagePart);
                }
            }
        }
        ReplacePartAsyncTask replacePartAsyncTask = new ReplacePartAsyncTask(mOFDView, annotPages, sites, eraserWidth);
        replacePartAsyncTask.executeOnExecutor(mOFDView.getExecutorService());
    }

    /**
     * Page under a world y at the current zoom.
     */
    public int getPagePivotY(float offsetY) {
        return getPagePivotY(offsetY, mZoom);
    }

    // offsetY 世界touch点
    public int getPagePivotY(float offsetY, float zoom) {
        float pageStartY;
        float pageEndY;
        if (!isSwipeVertical()) return 0;
        //二分法查找
        int minage = 0, maxage = getPageCount() - 1;
        int midage;
        int cur = 0;
        pageStartY = pageEndY = 0;
        while (minage <= maxage) {
            midage = (minage + maxage) / 2;
            pageStartY = getVerticalPageTop(midage, zoom);
            pageEndY = pageStartY + mMapOptimalPagesWH.get(midage)[1] * zoom + getDivider();
            if (offsetY > pageEndY) {
                minage = midage + 1;
            } else if (offsetY <= pageStartY) {
                maxage = midage - 1;
            } else {
                return midage;
            }
        }
        //偏移超出最后比较页的底部时 取查找范围的上界
        if (minage > maxage && offsetY > pageEndY) {
            cur = maxage;
        }
        return cur;
    }


    /**
     * Page under a world x at the current zoom.
     */
    public int getPagePivotX(float offsetX) {
        return getPagePivotX(offsetX, mZoom);
    }

    /**
     * Binary search like getPagePivotY, with each page at least the view width wide and the
     * divider before it counted as part of it; a miss gives 0, and vertical mode always gives 0.
     */
    public int getPagePivotX(float offsetX, float zoom) {
        float pageStartX;
        float pageEndX;
        if (isSwipeVertical()) return 0;
        int minage = 0, maxage = getPageCount() - 1;
        int midage;
        int cur = 0;
        pageStartX = pageEndX = 0;
        while (minage <= maxage) {
            midage = (minage + maxage) / 2;
            pageStartX = getHorizontalPageLeft(midage, zoom);
            float[] pageWHOptimal = mMapOptimalPagesWH.get(midage);
            float optialWidth = pageWHOptimal[0] * zoom;
            if (optialWidth < mContentRect.width()) {
                optialWidth = mContentRect.width();
            }
            pageEndX = pageStartX + optialWidth;
            if (midage != 0) {
                //偏移量
                pageStartX -= getDivider();
            }
            if (offsetX > pageEndX) {
                minage = midage + 1;
            } else if (offsetX < pageStartX) {
                maxage = midage - 1;
            } else {
                return midage;
            }
        }
        return cur;
    }

    /**
     * Builds a diagonal color matrix from the given color, e.g. green 200 multiplies green by
     * 0.784; onDraw applies it to the whole content layer.
     */
    public void setProtectEye(boolean protect, int color) {
        mIsProtectEye = protect;
        if (protect) {
            //新建一个颜色过滤矩阵,color matrix  color matrix ([ARGB]' = 5x4 matrix x [ARGB 1])
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            int a = Color.alpha(color);
            float[] colorTransform = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0};
            colorTransform[0] = r / 255f;
            colorTransform[6] = g / 255f;
            colorTransform[12] = b / 255f;
            colorTransform[18] = a / 255f;
            ColorMatrix mColorMatrix = new ColorMatrix(colorTransform);
            mColorMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        } else {
            mColorMatrixColorFilter = null;
        }
        mOFDView.redraw();
    }

    /**
     * Reported by isProtectEye; setProtectEye changes it.
     */
    boolean mIsProtectEye;

    public boolean isProtectEye() {
        return mIsProtectEye;
    }

    //设置坐标跳转
    public void setDefalutRealXYPage(float x, float y, int page) {
        mDefalutRealX = x;
        mDefalutRealY = y;
        mDefaultRealPage = page;
        mCurrentPage = page;
    }

    /**
     * @param x      "世界坐标"
     */
    public int getXYPage(float x, float y, boolean ignore) {
        int ret = -1;
        if (isSwipeVertical()) {
            int firstPage, endPage;
            if (mCurrentPage - 1 < 0) {
                firstPage = 0;
            } else {
                firstPage = getCurrentPage() - 1;
            }

            endPage = getPageCount();
            for (int p = firstPage; p < endPage; p++) {
                float[] pagewhOptimal = mMapOptimalPagesWH.get(p);
                if (pagewhOptimal == null) continue;
                float top;
                float bottom;
                top = getVerticalPageTop(p);
                bottom = top + toCurrentScale(pagewhOptimal[1]);
                float offset;
                float left;
                float right;
                offset = calculateGabW(p, true);
                left = offset;
                right = left + toCurrentScale(pagewhOptimal[0]);
                if (x >= left && x <= right) {
                    if (y >= top && y <= bottom) {
                        ret = p;
                        break;
                    }
                }
            }
        } else {
            for (int p = mCurrentPage; p < getPageCount(); p++) {
                float[] pagewhOptimal = mMapOptimalPagesWH.get(p);
                if (pagewhOptimal == null) continue;
                float left = getHorizontalPageLeft(p);
                float offset = calculateGabW(p, true);
                left += offset;
                float right = left + toCurrentScale(pagewhOptimal[0]);
                if (x >= left && x <= right) {
                    // The first page whose x span matches ends the horizontal search even when y
                    // misses, giving -1; ignore accepts on x alone.
                    if (!ignore) {
                        if (y >= calculateGabW(p, false) && (y - calculateGabW(p, false)) <= toCurrentScale(pagewhOptimal[1])) {
                            ret = p;
                        }
                        break;
                    } else {
                        ret = p;
                        break;
                    }
                }
            }
        }
        return ret;
    }


    public Map<Integer, float[]> getMapPagesWH() {
        return mMapPagesWH;
    }

    public Map<Integer, float[]> getMapOptimalPagesWH() {
        return mMapOptimalPagesWH;
    }

    public Map<Integer, PageWH> getPageInfoMap() {
        return mPageInfoMap;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setSingleLandScapeFill(boolean fill) {
        this.mSingleLandScapeFill = fill;
    }

    public boolean isSingleLandScapeFill() {
        return mSingleLandScapeFill;
    }

    public void setSinglePortraitFill(boolean fill) {
        this.mSinglePortraitFill = fill;
    }

    public boolean isSinglePortraitFill() {
        return mSinglePortraitFill;
    }

    /**
     * Fits each page to the content width; horizontal mode may fit to the height instead when fill
     * is off for the current orientation and the page is too tall. Native 210x297 in a 1080x1920
     * view gives floor(1080 / 0.707) = 1527. It also updates the maxima and the vertical running
     * tops or the horizontal width counts of earlier pages.
     */
    public void calculateOptimalWidthAndHeight() {
        Map<Float, Integer> widthPage = new HashMap<>();
        float top = 0;
        int orientation = mOFDView.getContext().getResources().getConfiguration().orientation;
        float contentWidth = mContentRect.width();
        float contentHeight = mContentRect.height();
        for (int i = 0; i < getPageCount(); i++) {
            float[] wh = mMapPagesWH.get(i);
            // Pages not yet in mMapPagesWH are skipped, so their fitted size and offsets stay
            // missing until a later pass.
            if (wh == null) continue;
            float radio = wh[0] / wh[1];
            float w = contentWidth;
            float h = (float) Math.floor(w / radio);
            if (!isSwipeVertical()) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!mOFDView.isSingleLandScapeFill() && h > contentHeight) {
                        h = contentHeight;
                        w = (float) Math.floor(h * radio);
                    } else {
                        h = (float) Math.floor(w / radio);
                    }
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!mOFDView.isSinglePortraitFill() && h > contentHeight) {
                        h = contentHeight;
                        w = (float) Math.floor(h * radio);
                    } else {
                        h = (float) Math.floor(w / radio);
                    }
                }
            }
            //连续滚动的铺满宽度
            if (isSwipeVertical()) {
                // Vertical mode never leaves a page narrower than the view; a narrower one is
                // scaled up together with its height.
                if (w < mContentRect.width()) {
                    h *= mContentRect.width() / w;
                    w = mContentRect.width();
                }
            }
            mMapOptimalPagesWH.put(i, new float[]{w, h});
            if (h > mMaxOptimalPageHeight) {
                mMaxOptimalPageHeight = h;
            }
            if (w > mMaxOptimalPageWidth) {
                mMaxOptimalPageWidth = w;
            }
            if (isSwipeVertical()) {
                mMapPrePagesTop.put(i, top);
                top += h;
            } else {
                // Each page stores a copy of the width counts of the pages before it, e.g. three
                // pages of width 1080 give page 3 {1080: 3}, which getHorizontalPageLeft
                // multiplies out. Pages of equal width share one key.
                Map<Float, Integer> pageWRight = new HashMap<>();
                pageWRight.putAll(widthPage);
                mMapPrePagesLeft.put(i, pageWRight);
                //统计每种宽度的页数
                widthPage.put(w, widthPage.containsKey(w) ? widthPage.get(w) + 1 : 1);
            }

        }
        if (isSwipeVertical()) {
            // A shrunken document would leave the view past its end, so y is clamped to the last
            // screenful.
            if (-mCurrentYOffset > getVerticalPageTop(getPageCount()) - mContentRect.height()) {
                mCurrentYOffset = -(getVerticalPageTop(getPageCount()) - mContentRect.height());
            }
        } else {
            // The entry at pageCount holds all pages, used for the total width and the far scroll
            // limit.
            Map<Float, Integer> pageWRight = new HashMap<>();
            pageWRight.putAll(widthPage);
            mMapPrePagesLeft.put(getPageCount(), pageWRight);
        }
    }

    /**
     * Updates the rectangle in place from the view padding; a vertical document shorter than the
     * view is centred.
     */
    public void setPadding() {
        int paddingLeft = mOFDView.getPaddingLeft();
        int paddingTop = mOFDView.getPaddingTop();
        int paddingRight = mOFDView.getPaddingRight();
        int paddingBottom = mOFDView.getPaddingBottom();
        mContentRect.left = paddingLeft;
        mContentRect.top = paddingTop;
        mContentRect.right = mOFDView.getMeasuredWidth() - paddingRight;
        mContentRect.bottom = mOFDView.getMeasuredHeight() - paddingBottom;
        if (isSwipeVertical() && getVerticalPageTop(getPageCount()) < mContentRect.height()) {
            mCurrentYOffset = -(getVerticalPageTop(getPageCount()) -
                    mContentRect.height()) / 2f;
        }
        mOFDView.redraw();
    }

    public float calculateGabW(int page, boolean gab) {
        return calculateGabW(page, mZoom, gab);
    }

    /**
     * @param isContinousYGab true 计算X方向偏移, false 计算Y方向偏移
     */
    public float calculateGabW(int page, float zoom, boolean isContinousYGab) {
        float gab = 0;
        if (isSwipeVertical()) {
            float[] ops = mMapOptimalPagesWH.get(page);
            if (ops == null) return gab;
            float offSet = 0;
            if (isContinousYGab) {
                offSet = (mContentRect.width() - (zoom * ops[0])) / 2;
            }
            if (offSet < 0) return gab;
            gab = offSet;
        } else {
            float[] ops = mMapOptimalPagesWH.get(page);
            if (ops == null) return gab;
            float x = mContentRect.height();
            float offSet;
            if (isContinousYGab) {
                offSet = (mContentRect.width() - zoom * ops[0]) / 2;
            } else {
                if (zoom * mMaxOptimalPageHeight < x) {
                    offSet = (x - zoom * ops[1]) / 2;
                } else {
                    offSet = (mMaxOptimalPageHeight * zoom - zoom * ops[1]) / 2;
                }

            }

            if (offSet < 0) return gab;
            gab = offSet;
        }
        return gab;

    }

    /**
     * Shows a freshly rendered partial page over the tiles and replaces the cached parts the
     * rectangle touches; exceptions, such as a null part, are swallowed.
     */
    public void setUpdatePagePart(PagePart updatePagePart, boolean force, OFDRectF rectF, List<Integer> ints, int action) {
        try {
            mUpdatePagePart = updatePagePart;
            if (force) {
                mOFDView.redraw();
            } else {
                mOFDView.redraw();
            }
            replaceBoundary(rectF, updatePagePart.getPage(), ints, action);
        } catch (Exception e) {

        }

    }

    public HashMap<Integer, List<AnnotationModel>> getMapPenAnnots() {
        return mMapPenAnnots;
    }

    public HashMap<Integer, List<EraserPath>> getMapEraserPaths() {
        return mMapEraserPaths;
    }

    /**
     * Frees the partial page's bitmaps. Action 1 redraws pen writes on the listed pages and action
     * 2 drops the eraser tiles; null sites skip both.
     */
    public void clearUpdatePagePart(List<Integer> sites, int action) {
        try {
            if (mUpdatePagePart != null) {
                Utils.recycleBitmap(mUpdatePagePart.getContentBitmap());
                Utils.recycleBitmap(mUpdatePagePart.getAnnotBitmap());
            }
            mUpdatePagePart = null;
            mOFDView.redraw();
            if (sites != null) {
                if (action == 1) {
                    mOFDView.redrawWrites(sites);
                } else if (action == 2) {
                    mCacheManager.recycleEraserCache();
                }
            }

        } catch (Exception e) {

        }

    }

    public void eraserMotionEvent(MotionEvent event) {
        mTouchContentManager.mAnnotationManager.eraserMotionEvent(event);
    }


    public void setConfigurationChanged(boolean configurationChanged) {
        this.mConfigurationChanged = configurationChanged;
    }

    /**
     * Guards the pen and eraser maps while saveEraserAnnot converts and clears them.
     */
    private Object eraserLock = new Object();

    /**
     * out 之前记录的擦除批注和笔批注已经清除掉
     *
     * @param refresh 是否刷新
     */
    public List<OFDAnnotation> saveEraserAnnot(boolean refresh) {
        synchronized (eraserLock) {
            List<OFDAnnotation> list = new ArrayList<>();
            if (mMapPenAnnots.size() > 0) {
                List<Integer> sites = new ArrayList<>();
                Set<Integer> penPages = mMapPenAnnots.keySet();
                for (Integer page : penPages) {
                    List<AnnotationModel> mAnnotationModels = mMapPenAnnots.get(page);
                    for (int i = 0; i < mAnnotationModels.size(); i++) {
                        AnnotationModel model = mAnnotationModels.get(i);
                        OFDAnnotation annotation = mContentDrawTools.savePenEraserAnnotation(model);
                        if (annotation != null) {
                            list.add(annotation);
                        }
                    }
                    if (!sites.contains(page)) {
                        sites.add(page);
                    }
                }
                if (sites.size() != 0 && refresh) {
                    mOFDView.updateMultiBoundary(sites, 2);
                }
            }
            mMapEraserPaths.clear();
            mMapPenAnnots.clear();
            return list;
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    /**
     * 0 before openComplete.
     */
    public int getPageCount() {
        return documentPageCount;
    }

    /**
     * -1 selects coordinate-jump mode; see mDefaultPage.
     */
    public void setDefaultPage(int page) {
        this.mDefaultPage = page;
    }

    public void setPageBackgroundColor(int color) {
        this.mPageBackgroundColor = color;
        mOFDView.redraw();
    }

    /**
     * Forces and stores false while the view reports isIflyetkWrite, so that mode is always laid
     * out horizontally.
     */
    public boolean isSwipeVertical() {
        if (mOFDView.isIflyetkWrite()) {
            mSwipeVertical = false;
        }
        return mSwipeVertical;
    }

    public void setSwipeVertical(boolean mSwipeVertical) {
        if (mOFDView.isIflyetkWrite()) {
            this.mSwipeVertical = false;
        } else {
            this.mSwipeVertical = mSwipeVertical;
        }
    }

    public boolean isContentBox() {
        return mContentBox;
    }

    public float getContentBoxPadding() {
        return mContentBoxPadding;
    }

    /**
     * Only stores the values; a caller has to reload for layout to reflect them.
     */
    public void setContentBox(boolean contentBox, float paddingLeft) {
        this.mContentBox = contentBox;
        this.mContentBoxPadding = paddingLeft;
    }

    public float getCurrentXOffset() {
        return mCurrentXOffset;
    }

    public float getCurrentYOffset() {
        return mCurrentYOffset;
    }


    /**
     * Fitted sizes are at zoom 1; this converts one to the current zoom.
     */
    public float toCurrentScale(float size) {
        return size * mZoom;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Annotations are rendered into the tiles, so hiding or showing them drops every tile and
     * renders again when a document is open.
     */
    public void setHideAnnotation(boolean mIsHideAnnotation) {
        this.mIsHideAnnotation = mIsHideAnnotation;
        if (getDocument() != null) {
            mCacheManager.recycle();
            mOFDView.deleteRenderCanche();
            mOFDView.loadPages();
        }
    }

    public boolean isHideAnnotation() {
        return mIsHideAnnotation;
    }

    public boolean isEnabledClickAnnot() {
        return mEnabledClickAnnot;
    }

    public void enabledClickAnnot(boolean enabled) {
        this.mEnabledClickAnnot = enabled;
    }

    public void enabledClickAllUserAnnot(boolean enabled) {
        this.mEnabledClickAllUserAnnot = enabled;
    }

    public boolean isEnabledClickAllUserAnnot() {
        return mEnabledClickAllUserAnnot;
    }

    public void enableLongPress(boolean enabled) {
        this.mEnabledLongPress = enabled;
    }

    public boolean isEnabledLongPress() {
        return mEnabledLongPress;
    }


    public float getZoom() {
        return mZoom;
    }

    /**
     * get zoom level before the last zoom change
     */
    public float getBeforeZoom() {
        return mBeforeZoom;
    }


    /**
     * set cache radio, allow cache passive cache
     */
    public void setPassiveCacheRadio(float radio) {
        mCacheManager.setPassiveCacheRadio(radio);

    }

    /**
     * is zoomed by user
     *
     * @return
     */
    public boolean isZoomed() {
        // Exact float comparison, so a zoom animation ending slightly off the minimum still counts
        // as zoomed.
        return mZoom != mMinZoom;
    }

    public float getMinZoom() {
        return mMinZoom;
    }

    public void setMinZoom(float mMinZoom) {
        this.mMinZoom = mMinZoom;
    }

    /**
     * The double-tap zoom never exceeds the max zoom.
     */
    public float getDoubleZoom() {
        return mDoubleZoom > mMaxZoom ? mMaxZoom : mDoubleZoom;
    }

    public float getMaxZoom() {
        return mMaxZoom;
    }

    public void setMaxZoom(float mMaxZoom) {
        this.mMaxZoom = mMaxZoom;
    }

    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    public void onResume() {
        if (isOnPause) {
            mOFDView.loadPages();
        }
    }

    /**
     * Frees tiles while paused; onResume renders them again.
     */
    public void onPause() {
        mCacheManager.recycle();
        isOnPause = true;
    }

    /**
     * Errors are not handled here.
     */
    public void onError(Throwable t) {
    }


    /**
     * Releases the partial page, the current annotation, the read line and search hits, closes the
     * document, then resets all layout state.
     */
    public void release() {
        clearUpdatePagePart(null, 0);
        mOFDView.clearAnnotationModel();
        mUnderline = null;
        mOfdTextList.clear();
        if (mDocument != null) {
            mDocument.close();
            mDocument = null;
        }
        reset();
    }


    /**
     * Returns layout, caches, eraser state and zoom to the state before any document, and stops
     * the preload thread through clearInfoMap.
     */
    public void reset() {
        mOFDView.exitImmerseWrite();
        mMaxOptimalPageHeight = 0;
        mMaxOptimalPageWidth = 0;
        mCurrentXOffset = 0;
        mCurrentYOffset = 0;
        mConfigurationChanged = false;
        mCacheManager.recycle();
        mMapEraserPaths.clear();
        mMapPenAnnots.clear();
        mMapPagesWH.clear();
        clearInfoMap();
        mMapOptimalPagesWH.clear();
        mMapPrePagesTop.clear();
        mMapPrePagesLeft.clear();
        mBookMarks.clear();
        clearSemantics();
        mZoom = 1f;
        mBeforeZoom = 1f;
    }

    /**
     * The preload thread is told to stop and interrupted before the page info map is cleared.
     */
    private void clearInfoMap() {
        if (mPreLoadThread != null && mPreLoadThread.isAlive()) {
            mPreLoadThread.setStop(true);
            mPreLoadThread.interrupt();
        }
        mPageInfoMap.clear();
    }

    /**
     * Frees the bitmaps loaded in the constructor and the watermarks; they cannot be drawn
     * afterwards.
     */
    public void recycle() {
        Utils.recycleBitmap(defaultBitmap);
        Utils.recycleBitmap(testWatermarkBitmap);
        Utils.recycleBitmap(threadPartWatermarkBitmap);
        Utils.recycleBitmap(bookmarkBitmap);
    }

    /**
     * Calls getPageWH for every page in order, discarding the result, until setStop(true) or the
     * end; it reads getPageCount on each step.
     */
    class PreLoadThread extends Thread {
        private boolean stop;

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        @Override
        public void run() {
            for (int i = 0; i < getPageCount() && !stop; i++) {
                mOFDView.getPageWH(i, mOFDView.getContentBoxPadding());
            }
        }
    }

    /**
     * Drops the current annotation reference without freeing it, unlike setAnnotationModel(null).
     */
    public void clear() {
        mCurrentAnnotationModel = null;
    }

}
