/*
 * Draws a page region's handwritten strokes into a transparent ARGB bitmap on the AsyncTask's
 * background thread and passes it to the view's onPenBitmapRendered on the UI thread. Each
 * addRenderingTask snapshots the view's stroke list and replaces the queued task for the same page
 * and thumbnail flag, so a page is drawn from its latest strokes. doInBackground waits on the
 * list's monitor while it is empty, draws the head task with proceed and then removes it,
 * recycling the result if the task was replaced or cleared in the meantime. Strokes are drawn by
 * pen mode as filled circles, tinted pencil or water stamp bitmaps, or a smoothed path, with one
 * Paint reused across strokes and touched only by the worker thread.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 笔迹渲染
 */
public class RenderingPenAsyncTask extends AsyncTask<Void, PagePart, Void> {
    private static final String TAG = "RenderingAsyncTask";
    private final List<RenderingTask> renderingTasks;
    private OFDView ofdView;
    /**
     * Reset and reconfigured by initPaint for each stroke that draws with it.
     */
    private Paint mPaint;//笔
    /**
     * The source rectangle covers the whole water stamp, so each stamp is drawn in full into its
     * circle's rectangle.
     */
    private Rect waterRect;//贴图矩形
    private Bitmap bitWater;
    private Bitmap bitPencil;

    public RenderingPenAsyncTask(OFDView docView, Bitmap bitPencil, Bitmap bitWater) {
        this.ofdView = docView;
        this.bitPencil = bitPencil;
        this.bitWater = bitWater;
        // The water stamp's size is read here, so bitWater must not be null; both stamps are
        // tinted per stroke in proceed.
        this.waterRect = new Rect(0, 0, this.bitWater.getWidth(), this.bitWater.getHeight());
        this.mPaint = new Paint();

        this.renderingTasks = Collections.synchronizedList(new ArrayList<RenderingTask>());
    }

    /**
     * 添加页面笔迹渲染任务
     *
     * @param page        页码
     * @param width       宽度
     * @param height      高度
     * @param bounds      笔迹范围
     * @param emptyBounds 清除范围
     * @param thumbnail   是否缩略图
     * @param cacheOrder  缓存顺序
     */
    public void addRenderingTask(int page, float width, float height, OFDRectF bounds, OFDRectF emptyBounds, boolean thumbnail, long cacheOrder) {
        // addAll copies the list but not the strokes, so strokes added later leave this task
        // unchanged, while the stroke objects stay shared with the view.
        List<OneStroke> temPreviews = new ArrayList<>();//临时画笔
        temPreviews.addAll(ofdView.getPenPaths());
        RenderingTask task = new RenderingTask(temPreviews, width, height, bounds, emptyBounds, page, thumbnail, cacheOrder, ofdView.isBestQuality());

        // Only the last matching entry is removed. The head task counts, so replacing the one
        // being drawn makes its finished bitmap get recycled instead of published.
        synchronized (renderingTasks) {
            RenderingTask renderingTask = null;
            //移除同一个页码的笔迹渲染
            for (int i = 0; i < renderingTasks.size(); i++) {
                RenderingTask aRenderingTask = renderingTasks.get(i);
                if (aRenderingTask.page == task.page && aRenderingTask.thumbnail == task.thumbnail) {
                    renderingTask = renderingTasks.get(i);
                }
            }
            if (renderingTask != null) {
                renderingTasks.remove(renderingTask);
            }
            this.renderingTasks.add(task);
        }
        wakeUp();
    }

    /**
     * This is the same wait, take and remove loop as page rendering, but the remove and publish
     * happen under the lock, so no add can run between them.
     */
    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            RenderingTask task;
            synchronized (renderingTasks) {
                if (renderingTasks.isEmpty()) {
                    if (waitForRenderingTasks() && !isCancelled()) {
                        continue;
                    } else {
                        break;
                    }
                }
                task = renderingTasks.get(0);
            }
            if (task == null) {
                continue;
            }
            PagePart part = proceed(task);
            synchronized (renderingTasks) {
                if (part != null) {
                    if (renderingTasks.remove(task)) {
                        publishProgress(part);
                    } else {
                        Utils.recycleBitmap(part.getContentBitmap());
                        Utils.recycleBitmap(part.getAnnotBitmap());
                    }
                } else {
                    // On failure the task is dropped, so the tasks queued behind it still render.
                    renderingTasks.remove(task);
                }
            }

        }
        return null;
    }

    /**
     * reset clears the color, xfermode, style and width left by the previous stroke; modes not
     * listed keep the reset defaults.
     */
    private void initPaint(int penMode) {
        mPaint.reset();
        switch (penMode) {
            case OFDView.MODE_PEN:
            case OFDView.MODE_PEN_SVG:
                // The pen modes draw filled circles along the stroke, while the water SVG mode
                // strokes a path.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeCap(Paint.Cap.ROUND);      // 设置笔刷的图形样式(体现在线条端点上)
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setAntiAlias(true);  // 设置抗锯齿开启
                mPaint.setStrokeMiter(1);
                mPaint.setDither(true);       // 设置抖动
                break;
            case OFDView.MODE_WATER_PEN_SVG:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeCap(Paint.Cap.ROUND);      // 设置笔刷的图形样式(体现在线条端点上)
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
    }

    /**
     * 渲染页面笔迹
     *
     * @param task 笔迹渲染任务
     * @return 渲染后的页面部分，取消或失败时为null
     */
    private PagePart proceed(RenderingTask task) {
        // 缩放系数
        float size = 1;
        //渲染笔迹矩形
        OFDRectF bounds;
        if (!isCancelled()) {
            if (task.thumbnail) {
                // Thumbnails divide out the zoom, so scaleSize below is 0.5 times the definition
                // whatever the zoom.
                size = 0.5f / ofdView.getZoom();
            }
            // 计算缩放系数
            size *= ofdView.getDefinition();
            bounds = task.bounds;
            float bw;
            float bh;
            Bitmap cacheBitmap;
        /*
            每块笔迹基于图片成像的位图(circles)，所以需要：
            1、图片缓存宽高根据缩放值实时变化
            2、移动缓存位图块,矩形框原点(0,0)
         */
            try {
                // scaleSize turns the task size into bitmap pixels, and scale turns stroke
                // coordinates into pixels through the page ratio.
                float scaleSize = size * ofdView.getZoom();
                float scale = size * ofdView.getPageRadio(task.page);

                // E.g. bounds 0.5 wide, task width 1000, definition 1 and zoom 2, not a thumbnail,
                // give scaleSize 2 and bw 1000. A width or height under one pixel makes
                // createBitmap throw, which the catch turns into null.
                bw = bounds.width() * task.width * scaleSize;
                bh = bounds.height() * task.height * scaleSize;
                cacheBitmap = Bitmap.createBitmap((int) bw, (int) bh, Bitmap.Config.ARGB_8888);
                List<OneStroke> circles = task.pens;
                Canvas canvas = new Canvas(cacheBitmap);
                if (ofdView.isContentBox()) { //笔迹图片坐标平移
                    PageWH frame = ofdView.getPageInfoMap().get(task.page);
                    if (frame != null) {
                        // In content-box mode the box's top-left corner is moved to the canvas
                        // origin first.
                        canvas.translate(-frame.getContentBox().left * scale, -frame.getContentBox().top * scale);
                    }
                }
                // Then the region's own corner is moved to (0,0), so only strokes inside the
                // region land on the bitmap.
                canvas.translate(-(task.width * bounds.left * scaleSize), -(task.height * bounds.top * scaleSize));
                for (int i = 0; i < circles.size(); i++) {
                    OneStroke stroke = circles.get(i);
                    // The snapshot holds strokes of every page; strokes on other pages are
                    // skipped.
                    if (stroke.getPage() != task.page) {
                        continue;
                    }
                    int penMode = stroke.getPenMode();
                    int penColor = stroke.getPenColor();
                    // tintedBitmap is set only for modes 35 and 36, and only their branches below
                    // read it.
                    Bitmap tintedBitmap = null;
                    // The paint modes reconfigure mPaint here. The stamp modes build a
                    // color-tinted copy of their bitmap once per stroke, not once per circle.
                    switch (penMode) { //笔拓展对象准备
                        case OFDView.MODE_PEN:
                        case OFDView.MODE_PEN_SVG:
                            initPaint(penMode);
                            mPaint.setColor(penColor);
                            break;
                        case OFDView.MODE_PENCIL: //铅笔
                            tintedBitmap = PenUtils.makeTintBitmap(bitPencil, penColor); //铅笔处理
                            break;
                        case OFDView.MODE_WATER_PEN: //水印
                            tintedBitmap = PenUtils.makeTintBitmap(bitWater, penColor); //水印处理
                            break;
                        case OFDView.MODE_WATER_PEN_SVG:
                            initPaint(penMode);
                            mPaint.setColor(stroke.getPenColor());
                            break;
                    }
                    List<Circle> circs = stroke.getCircles();
                    Path path = null;
                    for (int j = 0; j < circs.size(); j++) {
                        Circle circle = circs.get(j);
                        switch (penMode) {
                            case OFDView.MODE_PEN:
                            case OFDView.MODE_PEN_SVG:
                                // An opaque color is drawn once. For a translucent one each circle
                                // first clears its area and then draws, so the pixels under it end
                                // with exactly the pen color instead of stacking darker where
                                // circles overlap.
                                if (Color.alpha(penColor) == 255) {
                                    mPaint.setXfermode(null);
                                    canvas.drawCircle(circle.x * scale, circle.y * scale, circle.r * scale, mPaint);
                                } else {
                                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                    canvas.drawCircle(circle.x * scale, circle.y * scale, circle.r * scale, mPaint);
                                    mPaint.setXfermode(null);
                                    canvas.drawCircle(circle.x * scale, circle.y * scale, circle.r * scale, mPaint);
                                }
                                break;
                            case OFDView.MODE_PENCIL: //铅笔临摹
                                // The stamp is rotated by circle.degree about its center, scaled
                                // to the circle's diameter and moved near the circle. E.g. r 4 and
                                // scale 2 give diameter 16, dr 4, and ds equal to 16 divided by
                                // the stamp width.
                                float diameter = circle.r * 2 * scale;
                                float dr = diameter / 2 - circle.r;
                                float ds = diameter / tintedBitmap.getWidth();
                                Matrix matrix = new Matrix();
                                matrix.setRotate(circle.degree, tintedBitmap.getWidth() / 2.0F, tintedBitmap.getHeight() / 2.0F);
                                matrix.postScale(ds, ds);
                                matrix.postTranslate(circle.x * scale - dr, circle.y * scale - dr);
                                canvas.drawBitmap(tintedBitmap, matrix, null);
                                break;
                            case OFDView.MODE_WATER_PEN: //水印贴图
                                // The whole tinted stamp is stretched into the circle's scaled
                                // rectangle.
                                RectF rectF = circle.getRectF(scale);
                                canvas.drawBitmap(tintedBitmap, waterRect, rectF, null);
                                break;
                            case OFDView.MODE_WATER_PEN_SVG:
                                // A one-point stroke becomes a filled dot, using the same
                                // clear-then-draw step as the pen mode.
                                if (circs.size() == 1) {
                                    mPaint.setStyle(Paint.Style.FILL);
                                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                    canvas.drawCircle(circle.x * scale, circle.y * scale, circle.r * scale, mPaint);
                                    mPaint.setXfermode(null);
                                    canvas.drawCircle(circle.x * scale, circle.y * scale, circle.r * scale, mPaint);
                                } else if (path == null) {
                                    // The first point starts the path, and its radius sets the
                                    // stroke width for the whole path.
                                    path = new Path();
                                    mPaint.setStrokeWidth(2 * circle.r * scale);
                                    path.moveTo(circle.x * scale, circle.y * scale);
                                } else {
                                    // Each segment ends at the midpoint of the previous and
                                    // current points, with the previous point as control; for j ==
                                    // 1 the control is halfway to that midpoint. E.g. points
                                    // (0,0), (4,0), (8,4): j 1 gives control (1,0) and end (2,0),
                                    // j 2 gives control (4,0) and end (6,2), so the path stops at
                                    // the last midpoint.
                                    Circle pre = null;
                                    if (j == 1) {
                                        pre = circs.get(j - 1);
                                        float ex = (pre.x + circle.x) / 2;
                                        float ey = (pre.y + circle.y) / 2;
                                        path.quadTo(((pre.x + ex) / 2) * scale, ((pre.y + ey) / 2) * scale, ex * scale, ey * scale);
                                    } else {
                                        pre = circs.get(j - 1);
                                        float ex = (pre.x + circle.x) / 2;
                                        float ey = (pre.y + circle.y) / 2;
                                        path.quadTo(pre.x * scale, pre.y * scale, ex * scale, ey * scale);
                                    }
                                }
                                break;
                        }
                    }
                    // Only the water SVG mode with two or more points builds a path, and it is
                    // stroked once after all its points.
                    if (path != null) {
                        canvas.drawPath(path, mPaint);
                    }
                }
                // For thumbnails, emptyBounds gives fractions of the bitmap size. That rectangle,
                // shifted by the scaled content-box corner in that mode, is cleared to
                // transparent.
                if (task.thumbnail && task.emptyBounds != null) {
                    OFDRectF emptyBounds = task.emptyBounds;
                    float left = emptyBounds.left * bw;
                    float top = emptyBounds.top * bh;
                    float right = emptyBounds.right * bw;
                    float bottom = emptyBounds.bottom * bh;
                    RectF emptyRect = new RectF(left, top, right, bottom);
                    //是否是去白边模式，去白边模式下坐标需要特殊处理
                    if (ofdView.isContentBox()) {
                        PageWH frame = ofdView.getPageInfoMap().get(task.page);
                        if (frame != null) {
                            emptyRect.offset(frame.getContentBox().left * scale, frame.getContentBox().top * scale);
                        }
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawRect(emptyRect, mPaint);
                    mPaint.setXfermode(null);
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return null;
            }
            // The pen part reports a scale of 0 and no annotation bitmap.
            return new PagePart(task.page, cacheBitmap, null, task.bounds, task.thumbnail, task.cacheOrder, 0f);
        }
        // A null here drops the task before the loop checks isCancelled again.
        return null;
    }

    @Override
    protected void onProgressUpdate(PagePart... part) {
        // Runs on the UI thread for each publishProgress call.
        ofdView.onPenBitmapRendered(part[0]);
    }

    public void removeAllTasks() {
        // Clearing also removes the task being drawn, so its result will be recycled.
        synchronized (renderingTasks) {
            renderingTasks.clear();
        }
    }

    /**
     * 任务等待
     *
     * @return 等待是否正常结束，被中断时为false
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (renderingTasks) {
                // The caller already holds this lock; wait releases it while blocked so add and
                // wakeUp can proceed.
                renderingTasks.wait();
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * 任务唤醒
     */
    public void wakeUp() {
        // Wakes the single worker if it is waiting. An add made while it is drawing is seen when
        // it next checks isEmpty.
        synchronized (renderingTasks) {
            renderingTasks.notify();
        }
    }

    /**
     * 笔迹渲染任务对象，渲染为位图
     */
    private class RenderingTask {
        /**
         * A snapshot of the view's strokes for all pages, filtered by page when drawn.
         */
        List<OneStroke> pens;//笔迹
        int page;// 页码
        /**
         * The size that the fractional bounds are multiplied by, together with scaleSize, to get
         * bitmap pixels.
         */
        float width;
        float height;
        OFDRectF bounds; // 笔迹范围
        /**
         * Used only for thumbnails, as fractions of the bitmap size.
         */
        OFDRectF emptyBounds;//清除范围
        boolean thumbnail; //是否缩略图
        long cacheOrder; //缓存顺序
        boolean bestQuality;//最佳质量

        RenderingTask(List<OneStroke> pens, float width, float height, OFDRectF bounds, OFDRectF emptyBounds, int page,
                      boolean thumbnail, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.emptyBounds = emptyBounds;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
            this.thumbnail = thumbnail;
            this.pens = pens;
        }
    }


}
