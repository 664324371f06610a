/*
 * Shows a list of a document's pages stacked top to bottom as one long, vertically scrolling
 * picture. fromFile or fromDocument returns a Configurator, and its load() recycles the view and
 * starts DecodingAsyncTask. That task waits for the first size change, reads page sizes and scales
 * them into layout units where the widest page is mMaxOptimalPageWidth wide. openComplete then
 * starts a long-lived RenderingAsyncTask and scrolls to the top. Each moveTo clamps the offsets,
 * invalidates and queues the visible pages. Rendered bitmaps land in CacheManager, which onDraw
 * paints, and exportPicture composes every page into one image file.
 */
package com.dorvador.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.interfaces.DocumentSource;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnLoadCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenErrorListener;
import com.dorvador.ofdview.sources.FileSource;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view is its own open-complete and open-error callback for DecodingAsyncTask, and its own
 * gesture listener for scrolling and flinging.
 */
public class LongPicView extends RelativeLayout implements OnOpenCompleteListener, OnOpenErrorListener,
        GestureDetector.OnGestureListener {
    private static final String TAG = "LongPicView";
    /**
     * A new instance is started by each openComplete, and recycle cancels it; loadThumbnail queues
     * page renders on it.
     */
    public RenderingAsyncTask mRenderingAsyncTask;
    private DecodingAsyncTask mDecodingAsyncTask;
    private GestureDetector mGestureDetector;

    private CacheManager mCacheManager;
    private Document mDocument;
    /**
     * Set by fromFile (true) or fromDocument (false); openComplete copies it into mOwnsDocument
     * and close() reads it directly.
     */
    private boolean mIsNewDocument;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    private OnErrorListener mOnErrorListener;
    /**
     * load throws unless this is true, so Configurator.load calls recycle first; while true,
     * drawing, export and export callbacks stop.
     */
    private boolean mRecycled = false;
    private OnExportListener mOnExportListener;

    private int mOfdViewBackgroundColor = Color.WHITE;
    protected int mPageBackgroundColor = Color.WHITE;

    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    private Scroller mScroller;
    private ValueAnimator flingAnimation;

    /**
     * DecodingAsyncTask spins until this is set, so page layout and the first mScreenScale are
     * computed only after the view has a measured size.
     */
    public boolean mIsOnsizeChange = false;// 界面是否改变大小

    private ExecutorService mExecutorService;

    /**
     * Keyed by page number; values are {width, height} as returned by Document.getPageInfo.
     */
    private Map<Integer, float[]> mMapPagesWH = new HashMap<>();// 所有页的宽高信息
    /**
     * Keyed by page number; values are {width, height, top} in layout units, where top is the sum
     * of the heights of the pages listed before it.
     */
    private Map<Integer, float[]> mMapOptimalPagesWH = new HashMap<>();// 所有页在当前绘制区域的宽高信息和top信息
    /**
     * Display order of page numbers; positions in this list are "indices", its values are "pages".
     * It is null until setSelectPages or decoding fills it with 0..n-1.
     */
    private List<Integer> mPages;// 需要展示的页

    /**
     * Layout units to screen pixels: measured width / mMaxOptimalPageWidth, e.g. 540 / 1080 = 0.5.
     */
    private float mScreenScale;// 渲染页面的缩放比例
    private int mCurrentIndex;// 当前浏览的页
    private boolean mEnabledScale = true;// 是否允许缩放
    private float mDpi = 96;// 屏幕的实际DPI
    /**
     * Layout width of the widest page; it is also the pixel width of an exported image, and
     * Configurator.setWidth replaces it.
     */
    private float mMaxOptimalPageWidth = 1080f;// 最大页面最佳宽度
    private float mMaxOptimalPageHeight;// 所有页面最佳高度之和
    /**
     * Extra height counted below each page's bottom when getIndexPivotY tests whether a y falls on
     * that page.
     */
    private float mDivider;// 页面间隔
    /**
     * mMaxOptimalPageWidth divided by the widest page width, e.g. 1080 / 297 ≈ 3.64, applied to
     * every page so their relative sizes are kept.
     */
    private float mCommonScale;// 宽不一样的情况下，计算出来的宽的比例

    /**
     * Screen-pixel translation of the content. X is 0 or negative; y is negative while scrolling
     * and positive only when short content is centered.
     */
    private float mCurrentXOffset = 0;
    private float mCurrentYOffset = 0;

    private boolean mEqualWidth = false; // 每页宽是否一致,true：每页都缩放到最大页面宽度，false：以最大页宽为基准统一比例缩放
    /**
     * Increments on each page request; CacheManager evicts the smallest value first, so pages
     * requested longest ago go first.
     */
    private long mCacheOrder = 0;
    /**
     * True when the document currently in mDocument was opened here through fromFile.
     */
    private boolean mOwnsDocument = false;

    public LongPicView(Context context) {
        this(context, null);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A hardware layer plus the filter below keeps the scaled page bitmaps smooth while
        // scrolling.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mGestureDetector = new GestureDetector(getContext(), this);
        // Flywheel mode plus a low friction lets flings travel far through long documents.
        mScroller = new Scroller(getContext(), null, true);
        mScroller.setFriction(0.005F);
        mCacheManager = new CacheManager();
        // In the layout preview, construction stops here; onDraw also returns at once, so nothing
        // else runs.
        if (isInEditMode()) {
            return;
        }
        // A ViewGroup skips onDraw unless this is turned off.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // A cached pool gives the endless rendering loop and the decoding task separate threads,
        // so neither waits behind the other.
        mExecutorService = Executors.newCachedThreadPool();
        mDpi = this.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mIsOnsizeChange = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no open document, touches are not consumed, so they reach the parent.
        if (mDocument == null) {
            return false;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        canvas.setDrawFilter(paintFlagsDrawFilter);
        Drawable background = getBackground();
        if (background == null) {
            canvas.drawColor(mOfdViewBackgroundColor);
        } else {
            background.draw(canvas);
        }

        // After recycle only the background is painted; cached bitmaps have been freed.
        if (mRecycled) {
            return;
        }
        // Offsets are applied once around the loop and undone afterwards, so drawPart works in
        // content coordinates on a canvas shared with later drawing.
        canvas.translate(mCurrentXOffset, mCurrentYOffset);
        // A copy taken under the cache lock, so the render thread can add bitmaps while this loop
        // runs.
        List<PageBitmap> bitmapList = mCacheManager.getThumbnails();
        for (PageBitmap part : bitmapList) {
            drawPart(canvas, part, false);
        }
        canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
    }

    /**
     * Paints one page bitmap into its slot, scaled to the page's layout size times the scale. On
     * screen the scale is mScreenScale; for export it is 1, so image pixels equal layout units.
     * Pages outside the view are skipped on screen only.
     */
    public void drawPart(Canvas canvas, PageBitmap pb, boolean isExport) {
        Bitmap bitmap = pb.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float[] doubles = mMapOptimalPagesWH.get(pb.getPage());
        if (doubles == null) {
            return;
        }
        float pageWidth = doubles[0];
        float pageHeight = doubles[1];
        float scale = isExport ? 1 : mScreenScale;
        // Narrower pages are centered: max 1080, page 900, scale 0.5 gives dx = (1080 - 900) / 2 ×
        // 0.5 = 45 pixels.
        float dx = mEqualWidth ? 0 : (mMaxOptimalPageWidth - pageWidth) / 2 * scale;
        float dy = mEqualWidth ? 0 : pb.getTop() * scale;
        canvas.translate(dx, dy);

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is stretched to the destination size, so its own resolution does not change
        // where or how large the page appears.
        RectF dst = new RectF(0, 0, pageWidth * scale, pageHeight * scale);

        // The page's position in view coordinates, combining the scroll offset with this page's
        // translation, for the visibility test below.
        float left = mCurrentXOffset + dx;
        float top = mCurrentYOffset + dy;
        // 判断是否在屏幕内
        if (!isExport) {// 导出位图时不需要判断
            if (dst.left + left >= getMeasuredWidth() || dst.right + left <= 0 || dst.top + top >= getMeasuredHeight()
                    || dst.bottom + top <= 0) {
                // The translation is undone before the early return so the next page starts from
                // the same canvas state.
                canvas.translate(-dx, -dy);
                return;
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                canvas.drawBitmap(bitmap, src, dst, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        canvas.translate(-dx, -dy);
    }

    public void setPageBackgroundColor(int color) {
        // Only bitmaps rendered after this call use the new color; the invalidate repaints the
        // cached ones as they are.
        mPageBackgroundColor = color;
        redraw();
    }

    /**
     * 是否允许缩放
     *
     * @param enabled
     */
    public void setEnabledScale(boolean enabled) {
        mEnabledScale = enabled;
    }

    private void redraw() {
        invalidate();
    }

    /**
     * Requires a prior recycle(), whose flag is cleared here so drawing resumes. The document is
     * then created and measured on mExecutorService.
     */
    private void load(DocumentSource docSource) {
        if (mRecycled) {
            mRecycled = false;
        } else {
            throw new IllegalStateException("Don't call load on a OFD View without recycling it first.");
        }
        mDecodingAsyncTask = new DecodingAsyncTask(docSource, this, this);
        mDecodingAsyncTask.executeOnExecutor(mExecutorService);
    }

    /**
     * Same as the source variant, but the decoding task skips createDocument and only measures the
     * given document.
     */
    private void load(Document document) {
        if (mRecycled) {
            mRecycled = false;
        } else {
            throw new IllegalStateException("Don't call load on a OFD View without recycling it first.");
        }
        mDecodingAsyncTask = new DecodingAsyncTask(document, this, this);
        mDecodingAsyncTask.executeOnExecutor(mExecutorService);
    }

    @Override
    public void openComplete(Document document) {
        if (mOwnsDocument && mDocument != null && mDocument != document) {
            mDocument.close();
        }
        mOwnsDocument = mIsNewDocument;
        mDocument = document;
        mRenderingAsyncTask = new RenderingAsyncTask();
        mRenderingAsyncTask.executeOnExecutor(mExecutorService);
        if (null != mOnLoadCompleteListener) {
            mOnLoadCompleteListener.loadComplete();
        }

        // Example: a view 1080 wide with the default width 1080 gives scale 1, so layout units map
        // one to one onto pixels.
        mScreenScale = (float) this.getMeasuredWidth() / mMaxOptimalPageWidth;
        moveTo(0, 0);
    }

    /**
     * 加载当前可见区域内的页
     */
    private void loadPages() {
        int start = getIndexPivotY(Math.abs(mCurrentYOffset / mScreenScale));
        int end = getIndexPivotY(Math.abs((mCurrentYOffset - getMeasuredHeight()) / mScreenScale));
        if (start == -1 || end == -1) {
            return;
        }
        loadThumbnail(getCurrentIndex());
        for (int i = start; i < end + 1; i++) {
            if (i != getCurrentIndex()) {
                loadThumbnail(i);
            }
        }
    }

    /**
     * Takes a list index, not a page number. Each call stamps a new cache order. A cached page is
     * restamped so it outlives older entries; otherwise a render is queued, which the worker
     * ignores if that page is already waiting. It needs mRenderingAsyncTask, which openComplete
     * creates before its first moveTo.
     */
    private void loadThumbnail(int i) {
        mCacheOrder = mCacheOrder + 1;
        int page = getPage(i);
        float[] doubles = mMapOptimalPagesWH.get(page);
        if (doubles == null) {
            return;
        }
        if (!mCacheManager.getPartIfContained(page, mCacheOrder)) {
            mRenderingAsyncTask.addRenderingTask(page, mMaxOptimalPageWidth, doubles[2], mCacheOrder);
        }
    }

    private int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Binary search over list indices for the page whose span [top, top + height + mDivider]
     * contains layout y v. Example: tops 0, 1500, 3000, heights 1500: v = 2000 gives 1. v = 5000
     * ends with start 3 > end 2 and v above the last span, so it returns 2, the last index. A y
     * before the first page, or a missing size entry, gives 0. An empty list with v > 0 gives -1.
     */
    private int getIndexPivotY(float v) {
        float position = 0;
        int end;
        int start = 0;
        float pivot = 0;
        end = getPageCount() - 1;
        while (start <= end) {
            int mid = (start + end) / 2;
            int page = getPage(mid);
            float[] doubles = mMapOptimalPagesWH.get(page);
            if (doubles == null) {
                break;
            }
            pivot = (float) doubles[2];
            position = (float) (pivot + doubles[1] + mDivider);
            if (v > position) {
                start = mid + 1;
            } else if (v < pivot) {
                end = mid - 1;
            } else {
                return mid;
            }
        }
        if (start > end && v > position) {
            return end;
        } else {
            return 0;
        }
    }

    /**
     * Writes all listed pages into one image mMaxOptimalPageWidth wide and as tall as all pages
     * together, on a new thread. Cached bitmaps are drawn first. The cache is then emptied, and
     * each remaining page is rendered and drawn in turn before the image is saved. The outcome
     * goes through handler: what 1 carries the path, 0 means failure. Recycling the view stops the
     * work with no callback, and each call replaces the listener.
     */
    public synchronized void exportPicture(String path, Bitmap.CompressFormat format, int quality,
            OnExportListener onExportListener) {
        if (mDocument == null) {
            return;
        }
        mOnExportListener = onExportListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // For long documents this allocation can exceed the heap; the OutOfMemoryError
                    // is caught and reported as a failed export.
                    bitmap = Bitmap.createBitmap((int) mMaxOptimalPageWidth, (int) mMaxOptimalPageHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                    return;
                }
                Canvas canvas = new Canvas(bitmap);
                List<PageBitmap> cachedThumbnails = mCacheManager.getThumbnails();
                List<Integer> cachedPages = new ArrayList<>();
                if (cachedThumbnails != null) {
                    for (int i = 0; i < cachedThumbnails.size(); i++) {
                        if (mRecycled) {
                            return;
                        }
                        PageBitmap part = cachedThumbnails.get(i);
                        cachedPages.add(part.page);
                        drawPart(canvas, part, true);
                    }
                }
                // Frees the screen cache's memory before the per-page renders. The view then shows
                // nothing for those pages until the next moveTo queues them again.
                mCacheManager.recycle();
                List<Integer> needLoadPages = new ArrayList<>();
                needLoadPages.addAll(mPages);
                needLoadPages.removeAll(cachedPages);

                for (int i = 0; i < needLoadPages.size(); i++) {
                    if (mRecycled) {
                        return;
                    }
                    int page = needLoadPages.get(i);
                    // Bitmaps rendered here go straight onto the export canvas and never enter the
                    // cache.
                    Bitmap bit = renderBitmap(page, mMaxOptimalPageWidth);
                    if (bit == null) {
                        continue;
                    }
                    float[] doubles = mMapOptimalPagesWH.get(page);
                    if (doubles == null) {
                        return;
                    }
                    mCacheOrder = mCacheOrder + 1;
                    PageBitmap part = new PageBitmap(page, bit, doubles[2], mCacheOrder);
                    drawPart(canvas, part, true);
                }
                if (mRecycled) {
                    return;
                }
                // An empty path from saveBitmap is reported like an allocation failure, with what
                // 0.
                String imagePath = Utils.saveBitmap(path, format, quality, bitmap);
                if (!TextUtils.isEmpty(imagePath)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = imagePath;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Counts the listed pages, which may be fewer than the document has.
     */
    private int getPageCount() {
        return mPages.size();
    }

    private int getPage(int i) {
        return mPages.get(i);
    }

    /**
     * Called on the UI thread through onProgressUpdate, so the cache insert and invalidate follow
     * each finished render.
     */
    private void onBitmapRendered(PageBitmap pageBitmap) {
        mCacheManager.cacheThumbnail(pageBitmap);
        redraw();
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        stopFling();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        moveTo(mCurrentXOffset, mCurrentYOffset - distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        startFlingAnimation((int) mCurrentXOffset, (int) mCurrentYOffset, (int) velocityX, (int) velocityY,
                0, 0,
                (int) (-getVerticalPageTop(getPageCount()) * mScreenScale + getMeasuredHeight() - 10000),
                10000);
        return false;
    }

    /**
     * Clamps offsets and applies them. x stays in [xMax, 0] when the content is wider than the
     * view, else 0. Content shorter than the view is centered vertically, e.g. 1200 px in 1920
     * gives y 360. Otherwise y stays between -(content - view) and 0. The index is updated before
     * loadPages because loadPages queues the current index first.
     */
    private void moveTo(float xOffset, float yOffset) {
        if (xOffset > 0) {
            xOffset = 0;
        }
        float xMax = getMeasuredWidth() - mMaxOptimalPageWidth * mScreenScale;
        if (xMax <= 0) {
            if (xOffset < xMax) {
                xOffset = xMax;
            }
        } else {
            xOffset = 0;
        }

        if (getVerticalPageTop(getPageCount()) * mScreenScale < getMeasuredHeight()) {
            yOffset = (getMeasuredHeight() - getVerticalPageTop(getPageCount()) * mScreenScale) / 2;
        } else {
            if (yOffset > 0) {
                yOffset = 0;
            } else if ((getVerticalPageTop(getPageCount()) * mScreenScale + yOffset) < getMeasuredHeight()) {
                yOffset = -getVerticalPageTop(getPageCount()) * mScreenScale + getMeasuredHeight();
            }
        }
        mCurrentXOffset = xOffset;
        mCurrentYOffset = yOffset;

        updaterIndex();
        redraw();
        loadPages();
    }

    /**
     * Top of list index i in layout units. Passing the page count gives the last page's bottom,
     * the total content height, and a page with no size entry gives 0.
     */
    private float getVerticalPageTop(int i) {
        if (i < getPageCount()) {
            float[] doubles = mMapOptimalPagesWH.get(getPage(i));
            if (doubles == null) {
                return 0;
            }
            return (float) doubles[2];
        } else {
            float[] doubles = mMapOptimalPagesWH.get(getPage(i - 1));
            if (doubles == null) {
                return 0;
            }
            return (float) (doubles[2] + doubles[1]);
        }
    }

    /**
     * The Scroller computes the fling path and its duration, and a ValueAnimator of that same
     * duration supplies frames; any running fling is cancelled first.
     */
    public void startFlingAnimation(int startX, int startY, int velocityX, int velocityY, int minX, int minY,
            int maxX, int
            maxY) {
        stopFling();
        flingAnimation = ValueAnimator.ofFloat(0f, 1f);
        FlingAnimation flingAnimationListener = new FlingAnimation();
        flingAnimation.addUpdateListener(flingAnimationListener);
        flingAnimation.addListener(flingAnimationListener);
        mScroller.fling(startX, startY, velocityX, velocityY, minX, minY, maxX, maxY);
        long duration = mScroller.getDuration();
        flingAnimation.setDuration(duration);
        flingAnimation.start();
    }

    /**
     * Each animation frame advances the Scroller and moves to its y, keeping the current x.
     */
    class FlingAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (!mScroller.isFinished()) {
                mScroller.computeScrollOffset();
                float newY = mScroller.getCurrY();
                moveTo(mCurrentXOffset, newY);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }

    public void stopFling() {
        if (flingAnimation != null) {
            // forceFinished makes any later animator frame skip its update, and the null field
            // marks that no fling is running.
            mScroller.forceFinished(true);
            flingAnimation.cancel();
            flingAnimation = null;
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(error);
        }
    }

    /**
     * Cancels both tasks, frees every cached bitmap, resets offsets and width scaling, and clears
     * both size maps. cancel(true) interrupts a render thread blocked in wait, which ends its
     * loop. mPages and the open document are kept, so a reload reuses the selection, and close()
     * handles the document.
     */
    public void recycle() {
        if (mRenderingAsyncTask != null) {
            mRenderingAsyncTask.removeAllTasks();
            mRenderingAsyncTask.cancel(true);
        }
        if (mDecodingAsyncTask != null) {
            mDecodingAsyncTask.cancel(true);
        }
        mCacheManager.recycle();
        mCurrentXOffset = 0;
        mCurrentYOffset = 0;
        mCommonScale = 0;
        mEqualWidth = false;
        mMapPagesWH.clear();
        mMapOptimalPagesWH.clear();
        mRecycled = true;// true:视图被回收了
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public Document getDocument() {
        return mDocument;
    }

    public void updaterIndex() {
        // Uses the layout y of the view's vertical center, e.g. offset -1000, height 1920, scale
        // 0.5 gives (1000 + 960) / 0.5 = 3920. Any exception, such as from an unset page list,
        // leaves the index unchanged.
        try {
            int index = getIndexPivotY((Math.abs((mCurrentYOffset - getMeasuredHeight() / 2f) / mScreenScale)));
            if (index >= 0 && index <= getPageCount() - (1) && index != getCurrentIndex()) {
                mCurrentIndex = index;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            stopFling();
            mExecutorService.shutdown();
            recycle();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    public void close() {
        // Only documents opened through the most recent fromFile are closed; those passed to
        // fromDocument stay open for their caller.
        if (this.mIsNewDocument && getDocument() != null) {
            getDocument().close();
        }
    }

    /**
     * Holds rendered page bitmaps in a min-heap ordered by cache order and evicts the smallest
     * order when total bitmap bytes exceed the budget. All access to the heap is guarded by
     * locking the heap itself, since the render callback, drawing and export use it from different
     * threads.
     */
    public class CacheManager {
        private final Object passiveActiveLock = new Object();
        private final PriorityQueue<PageBitmap> thumbnails;
        private final PagePartComparator comparator = new PagePartComparator();
        /**
         * The budget is one third of the maximum heap. cacheThumbnail halves it, so for a 512 MB
         * heap about 85 MB of bitmaps are kept.
         */
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 3;

        class PagePartComparator implements Comparator<PageBitmap> {

            @Override
            public int compare(PageBitmap lhs, PageBitmap rhs) {
                // Ascending order, so poll() returns the page requested longest ago.
                return lhs.getCacheOrder() == rhs.getCacheOrder()
                        ? 0
                        : lhs.getCacheOrder() > rhs.getCacheOrder()
                        ? 1 : -1;
            }
        }

        public CacheManager() {
            // The constant is only the heap's starting capacity; the byte budget limits the real
            // size.
            thumbnails = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
        }

        private int getCacheSize(PriorityQueue<PageBitmap> cache) {
            // Recomputed from the bitmaps each time it is called, so it reflects bitmaps nulled by
            // eviction.
            int size = 0;
            Iterator<PageBitmap> iterator = cache.iterator();
            while (iterator.hasNext()) {
                PageBitmap pageBitmap = iterator.next();
                if (pageBitmap.getBitmap() != null) {
                    size += pageBitmap.getBitmap().getAllocationByteCount();
                }
            }
            return size;
        }

        /**
         * Evicts and recycles the oldest bitmaps until the total is back within the budget, then
         * adds the new part. The new part is added even when it alone exceeds the budget, because
         * eviction stops at an empty heap.
         */
        public void cacheThumbnail(PageBitmap part) {
            synchronized (thumbnails) {
                while (!thumbnails.isEmpty() && getCacheSize(thumbnails) > (cacheSize * 2) / 4) {
                    PageBitmap pageBitmap = thumbnails.poll();
                    Utils.recycleBitmap(pageBitmap.getBitmap());
                    pageBitmap.setBitmap(null);
                }
                thumbnails.offer(part);
            }
        }

        public boolean getPartIfContained(int i, long cacheOrder) {
            return containsThumbnail(i, cacheOrder);
        }

        /**
         * Scans every entry; if a page is present it is removed, restamped and offered again. A
         * PriorityQueue does not reorder an element whose key changes in place, so the reinsert is
         * needed. With several entries for one page, only the last one met is restamped.
         */
        public boolean containsThumbnail(int page, long cacheOrder) {
            boolean foundIt = false;
            PageBitmap tempPart = new PageBitmap(page, null, 0, 0);
            synchronized (thumbnails) {
                Iterator<PageBitmap> iterator = thumbnails.iterator();
                PageBitmap found = null;
                while (iterator.hasNext()) {
                    PageBitmap pp = iterator.next();
                    if (pp.getPage() == tempPart.getPage()) {
                        found = pp;
                    }
                }
                if (found != null) {
                    foundIt = true;
                    thumbnails.remove(found);
                    found.setCacheOrder(cacheOrder);
                    thumbnails.offer(found);
                }
            }
            return foundIt;
        }

        /**
         * Returns a copy in heap order, not sorted, so callers iterate without holding the lock.
         */
        public List<PageBitmap> getThumbnails() {
            synchronized (thumbnails) {
                return new ArrayList<>(thumbnails);
            }
        }

        /**
         * Returns the cached entries of one page number, collected from a copy taken under the
         * lock.
         */
        public List<PageBitmap> getThumbnails(int page) {
            synchronized (thumbnails) {
                List<PageBitmap> toRender = new ArrayList<>();
                List<PageBitmap> thuar = new ArrayList<>(thumbnails);
                for (int x = 0; x < thuar.size(); x++) {
                    if (thuar.get(x).getPage() == page) {
                        toRender.add(thuar.get(x));
                    }
                }
                return toRender;
            }
        }

        /**
         * Recycles each bitmap and nulls its reference so drawPart skips any copy of the entry
         * still held elsewhere.
         */
        public void recycle() {
            synchronized (thumbnails) {
                for (PageBitmap pageBitmap : thumbnails) {
                    Utils.recycleBitmap(pageBitmap.getBitmap());
                    pageBitmap.setBitmap(null);
                }
                thumbnails.clear();
            }
        }

        /**
         * Drops the entries without recycling their bitmaps.
         */
        protected void clear() {
            thumbnails.clear();
        }
    }

    /**
     * One rendered page: its number, bitmap, layout top and the cache order that decides eviction.
     */
    class PageBitmap {
        int page;
        Bitmap bitmap;

        /**
         * 页的Top位置
         */
        float top;

        /**
         * 缓存的存储顺序，级别越高，存活时间越久
         */
        long cacheOrder;

        public PageBitmap(int page, Bitmap b, float top, long cacheOrder) {
            this.page = page;
            this.bitmap = b;
            this.top = top;
            this.cacheOrder = cacheOrder;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public long getCacheOrder() {
            return cacheOrder;
        }

        public void setCacheOrder(long cacheOrder) {
            this.cacheOrder = cacheOrder;
        }
    }

    /**
     * A single background loop that renders queued pages in FIFO order and publishes each result
     * to the UI thread. It sleeps on the queue's monitor when idle and exits when cancelled or
     * interrupted.
     */
    public class RenderingAsyncTask extends AsyncTask<Void, PageBitmap, Void> {
        private static final String TAG = "RenderingAsyncTask";

        private final List<RenderingTask> renderingTasks = Collections
                .synchronizedList(new ArrayList<RenderingTask>());

        public RenderingAsyncTask() {
        }

        /**
         * Duplicates are judged by page alone, so a request for a page already waiting is dropped
         * along with its newer cache order. The task is added outside the lock, and wakeUp then
         * notifies the waiting worker.
         */
        public void addRenderingTask(int page, float width, float top, long cacheOrder) {
            RenderingTask task = new RenderingTask(page, width, top, cacheOrder);
            synchronized (renderingTasks) {
                for (RenderingTask renderingTask : renderingTasks) {
                    if (renderingTask.equals(task)) {
                        return;
                    }
                }
            }
            renderingTasks.add(task);
            wakeUp();
        }

        @Override
        protected Void doInBackground(Void... params) {
            while (!isCancelled()) {
                // The head task stays in the list while it renders, so requests for that page made
                // meanwhile are rejected as duplicates.
                while (true) {
                    RenderingTask renderingTask = null;
                    synchronized (renderingTasks) {
                        if (!renderingTasks.isEmpty()) {
                            renderingTask = renderingTasks.get(0);
                        } else {
                            break;
                        }
                    }
                    if (renderingTask == null) {
                        continue;
                    }
                    PageBitmap pagePart = proceed(renderingTask);

                    if (pagePart != null) {
                        // remove fails only if removeAllTasks cleared the queue during rendering;
                        // the stale bitmap is then recycled instead of published.
                        if (renderingTasks.remove(renderingTask)) {
                            publishProgress(pagePart);
                        } else {
                            Utils.recycleBitmap(pagePart.getBitmap());
                        }
                    } else {
                        // A failed render drops the task, so the pages queued after it still
                        // render.
                        renderingTasks.remove(renderingTask);
                    }
                }
                // Returns false only on interrupt, as from cancel(true), which ends the task.
                if (!waitForRenderingTasks()) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(PageBitmap... values) {
            // Runs on the UI thread.
            onBitmapRendered(values[0]);
        }

        /**
         * Checking emptiness and waiting under the same lock that wakeUp uses means a task added
         * just before is seen and one added later is woken.
         */
        private boolean waitForRenderingTasks() {
            try {
                synchronized (renderingTasks) {
                    if (renderingTasks.isEmpty()) {
                        renderingTasks.wait();
                    }
                }
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }

        /**
         * Returns null when the task is cancelled or the page could not be rendered.
         */
        private PageBitmap proceed(RenderingTask renderingTask) {
            PageBitmap part = null;
            if (!isCancelled()) {
                Bitmap bitmap = renderBitmap(renderingTask.page, renderingTask.width);
                if (bitmap == null) {
                    return null;
                }
                part = new PageBitmap(renderingTask.page, bitmap, renderingTask.top, renderingTask.cacheOrder);
            }
            return part;
        }

        public void removeAllTasks() {
            synchronized (renderingTasks) {
                renderingTasks.clear();
            }
        }

        public void wakeUp() {
            synchronized (renderingTasks) {
                renderingTasks.notify();
            }
        }

        /**
         * Equality and hash use only the page number, which is what makes addRenderingTask's
         * duplicate check and the list remove match by page.
         */
        private class RenderingTask {
            int page;
            float width;
            float top;
            long cacheOrder;

            RenderingTask(int page, float width, float top, long cacheOrder) {
                this.page = page;
                this.width = width;
                this.top = top;
                this.cacheOrder = cacheOrder;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                RenderingTask that = (RenderingTask) o;
                return page == that.page;
            }

            @Override
            public int hashCode() {
                return Objects.hash(page);
            }
        }
    }

    /**
     * Opens or takes a document, records page sizes and derives the layout sizes and tops used for
     * drawing. It returns a Throwable on failure or null on success, and onPostExecute routes
     * either to the view.
     */
    public class DecodingAsyncTask extends AsyncTask<Void, Void, Throwable> {
        private static final String TAG = "DecodingAsyncTask";
        private DocumentSource docSource;
        private OnOpenCompleteListener onOpenCompleteListener;
        private OnOpenErrorListener onOpenErrorListener;
        private Document document;
        private boolean cancelled;

        public DecodingAsyncTask(DocumentSource docSource, OnOpenCompleteListener onOpenCompleteListener,
                OnOpenErrorListener onOpenErrorListener) {
            this.docSource = docSource;
            this.onOpenCompleteListener = onOpenCompleteListener;
            this.onOpenErrorListener = onOpenErrorListener;
            this.cancelled = false;
        }

        public DecodingAsyncTask(Document document, OnOpenCompleteListener onOpenCompleteListener,
                OnOpenErrorListener onOpenErrorListener) {
            this.document = document;
            this.onOpenCompleteListener = onOpenCompleteListener;
            this.onOpenErrorListener = onOpenErrorListener;
            this.cancelled = false;
        }

        @Override
        protected Throwable doInBackground(Void... params) {
            // Busy-waits until the view reports a size; if cancelled first, it returns null
            // without doing any work.
            while (!isCancelled()) {
                if (mIsOnsizeChange) {
                    try {
                        if (document == null) {
                            document = docSource.createDocument();
                        }
                        if (null != document) {
                            // Without a page selection, every document page is listed in order;
                            // with one, only the selected pages are measured.
                            if (mPages == null || mPages.size() == 0) {
                                if (mPages == null) {
                                    mPages = new ArrayList<>();
                                }
                                for (int i = 0; i < document.getPageCount(); i++) {
                                    mPages.add(i);
                                    PageWH pageInfo = document.getPageInfo(i, false, 0);
                                    // A page without info stays listed but gets no size entry; the
                                    // drawing, loading and rendering steps skip pages without one.
                                    if (pageInfo == null) {
                                        continue;
                                    }
                                    float[] doubles = new float[2];
                                    doubles[0] = pageInfo.getWidth();
                                    doubles[1] = pageInfo.getHeight();
                                    mMapPagesWH.put(i, doubles);
                                }
                            } else {
                                for (int i = 0; i < mPages.size(); i++) {
                                    int page = mPages.get(i);
                                    PageWH pageInfo = document.getPageInfo(page, false, 0);
                                    if (pageInfo == null) {
                                        continue;
                                    }
                                    float[] doubles = new float[2];
                                    doubles[0] = pageInfo.getWidth();
                                    doubles[1] = pageInfo.getHeight();
                                    mMapPagesWH.put(page, doubles);
                                }
                            }

                            // Example: pages 210 and 297 wide with width 1080 give mCommonScale ≈
                            // 3.636. The 210 page becomes about 763.6 wide, and each top is the
                            // running height total before that page.
                            if (!mEqualWidth) {
                                // 以最大宽度为基准，计算每页的比例
                                float maxW = 0;
                                for (Map.Entry<Integer, float[]> item : mMapPagesWH.entrySet()) {
                                    float[] doubles = mMapPagesWH.get(item.getKey());
                                    if (doubles == null) {
                                        continue;
                                    }
                                    maxW = Math.max(maxW, (float) doubles[0]);
                                }
                                mCommonScale = mMaxOptimalPageWidth / maxW;

                                // 计算页高
                                mMaxOptimalPageHeight = 0;
                                for (int page : mPages) {
                                    float[] doubles = mMapPagesWH.get(page);
                                    if (doubles == null) {
                                        continue;
                                    }
                                    float newWidth = mCommonScale * (float) doubles[0];
                                    float newHeight = mCommonScale * (float) doubles[1];
                                    mMapOptimalPagesWH.put(page, new float[] { newWidth, newHeight, mMaxOptimalPageHeight });
                                    mMaxOptimalPageHeight += newHeight;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure, including one from createDocument, is handed to
                        // onPostExecute instead of being thrown on the worker thread.
                        return t;
                    }
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Throwable t) {
            if (t != null) {
                if (onOpenErrorListener != null) {
                    onOpenErrorListener.onError(t);
                }
                return;
            }
            if (!cancelled) {
                if (onOpenCompleteListener != null) {
                    onOpenCompleteListener.openComplete(document);
                }
            }
        }

        @Override
        protected void onCancelled() {
            this.cancelled = true;
        }
    }

    /**
     * Settings take effect on the view as soon as they are called; load() then resets the view and
     * starts decoding.
     */
    public class Configurator {
        private DocumentSource documentSource;
        private Document document;

        private Configurator(DocumentSource docSource) {
            this.documentSource = docSource;
        }

        private Configurator(Document document) {
            this.document = document;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            mOnLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            mOnErrorListener = onErrorListener;
            return this;
        }

        public Configurator pageBackgroundColor(int pageBackgroundColor) {
            LongPicView.this.setPageBackgroundColor(pageBackgroundColor);
            return this;
        }

        /**
         * Read during decoding and by openComplete, so it must be set before load().
         */
        public Configurator setWidth(int width) {
            LongPicView.this.mMaxOptimalPageWidth = width;
            return this;
        }

        /**
         * The list is stored as given and sets the display order. Decoding appends all page
         * numbers to it when it is empty.
         */
        public Configurator setSelectPages(List<Integer> pages) {
            LongPicView.this.mPages = pages;
            return this;
        }

        public Configurator enabledScale(boolean enabledScale) {
            LongPicView.this.setEnabledScale(enabledScale);
            return this;
        }

        /**
         * Recycling first meets load's precondition; a given document is used before a source.
         */
        public void load() {
            LongPicView.this.recycle();
            if (document != null) {
                LongPicView.this.load(document);
            } else if (documentSource != null) {
                LongPicView.this.load(documentSource);
            }
        }

    }

    /**
     * Marks the document as owned by this view, so close() and openComplete may close it.
     */
    public Configurator fromFile(File file, String password) {
        mIsNewDocument = true;
        return new Configurator(new FileSource(file, password, getContext()));
    }

    public Configurator fromDocument(Document document) {
        mIsNewDocument = false;
        return new Configurator(document);
    }

    /**
     * Renders one page so its pixel width matches its layout width. r converts the page width from
     * millimetres to pixels at mDpi, and scale × r equals the target width. Example: width 210,
     * dpi 480, mCommonScale ≈ 5.143 gives r ≈ 3968.5 and scale ≈ 0.272, so about 1080 px. It
     * returns null when nothing is open, no size is known or rendering throws.
     */
    private Bitmap renderBitmap(int page, float optimalWidth) {
        if (mDocument == null) {
            return null;
        }
        float[] doubles = mMapPagesWH.get(page);
        if (doubles == null) {
            return null;
        }
        float pageWidth = doubles[0];
        float r = pageWidth * mDpi / 25.4F;
        float scale = mEqualWidth ? optimalWidth / r : mCommonScale * pageWidth / r;
        Bitmap bitmap = null;
        try {
            if (this.mDocument.isOpen()) {
                bitmap = mDocument.renderPageBitmap(page, null, mDpi, scale, null,
                        String.format("#%06x", mPageBackgroundColor & 0xFFFFFF));
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * exportFinish receives null when the export failed.
     */
    public interface OnExportListener {
        void exportFinish(String outPath);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so export results reach the
     * listener on that thread; what 1 carries the saved path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRecycled) {
                return;
            }

            String outPath = null;
            if (msg.what == 1) {
                outPath = (String) msg.obj;
            }
            if (mOnExportListener != null) {
                mOnExportListener.exportFinish(outPath);
            }
        }
    };
}
