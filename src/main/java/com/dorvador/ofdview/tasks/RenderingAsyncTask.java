/*
 * Keeps a queue of page-region render jobs and renders them one at a time on the AsyncTask's
 * background thread. Callers on other threads append tasks and call wakeUp. doInBackground waits
 * on the list's monitor while the list is empty, takes the head task without removing it, renders
 * it through the document with proceed, and only then removes it. If the task is still in the
 * list, the PagePart goes to the view through onProgressUpdate on the UI thread; if removeAllTasks
 * cleared it meanwhile, its bitmaps are recycled instead.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步线程，用于渲染图片等操作
 */
public class RenderingAsyncTask extends AsyncTask<Void, PagePart, Void> {
    /**
     * 日志标签
     */
    private static final String TAG = "RenderingAsyncTask";
    /**
     * 渲染任务
     */
    private final List<RenderingTask> renderingTasks;
    /**
     * ofd容器
     */
    private OFDView ofdView;

    /**
     * @param docView ofd容器
     */
    public RenderingAsyncTask(OFDView docView) {
        // The list is both the queue and the lock object: the worker waits on it and wakeUp
        // notifies it.
        this.ofdView = docView;
        // 渲染列表同步
        this.renderingTasks = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 添加页面渲染任务
     *
     * @param page       页码
     * @param width      宽度
     * @param height     高度
     * @param bounds     位置
     * @param thumbnail  是否缩略图
     * @param cacheOrder 缓存下标
     */
    public void addRenderingTask(final int page, final float width, final float height, OFDRectF bounds,
                                 boolean thumbnail, long cacheOrder) {

        // The quality flag is read from the view when the task is queued, not when it is rendered.
        RenderingTask task = new RenderingTask(width, height, bounds, page, thumbnail, cacheOrder, ofdView.isBestQuality());

        // Iterating a synchronized list needs the list's own lock held. The head task stays in the
        // list while it renders, so a request equal to it is also rejected here.
        synchronized (renderingTasks) {
            // 如果已经存在，不加入
            for (RenderingTask renderingTask : renderingTasks) {
                // Equality comes from RenderingTask.equals: page and size for a thumbnail, plus
                // the four bound edges otherwise.
                if (renderingTask.equals(task)) {
                    return;
                }
            }
        }
        // 加入任务队列
        this.renderingTasks.add(task);
        // Wakes the worker if it is blocked in waitForRenderingTasks. A notify with no waiter is
        // lost, but the loop checks isEmpty under the lock before every wait, so a task added
        // earlier is still picked up.
        wakeUp();
    }

    /**
     * 渲染页面指定区域
     *
     * @param page       页码
     * @param width      宽度 相对于整个文档来讲
     * @param height     高度
     * @param bounds     区域
     * @param col        x坐标
     * @param row        y坐标
     * @param thumbnail  是否缩略图
     * @param cacheOrder 缓存下标
     */
    public void addRenderingTask(final int page, final float width, final float height, final OFDRectF bounds, final int col, final int row,
                                 boolean thumbnail, long cacheOrder) {
        // This overload appends the tile task without scanning the list for an equal one.
        RenderingTask task = new RenderingTask(width, height, bounds, col, row, page, thumbnail, cacheOrder, ofdView.isBestQuality());

        this.renderingTasks.add(task);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        /*
         *  无限异步任务线程，一直循环处理renderingTasks
         */
        while (!isCancelled()) {
            // The head is read under the lock so isEmpty and get(0) see the same list. It is left
            // in place while rendering, which lets removeAllTasks cancel it and lets the duplicate
            // check match it.
            RenderingTask task;
            synchronized (renderingTasks) {
                // 如果列表为空
                if (renderingTasks.isEmpty()) {
                    // 阻塞异步线程，等待添加元素通知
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
            // Rendering runs outside the lock, so callers can keep queuing while a page renders.
            PagePart part = proceed(task);
            if (part != null) {
                // remove returns false when the list was cleared during rendering; that bitmap is
                // freed rather than handed to the view.
                if (renderingTasks.remove(task)) {
                    publishProgress(part);
                } else {
                    Utils.recycleBitmap(part.getContentBitmap());
                    Utils.recycleBitmap(part.getAnnotBitmap());
                }
            } else {
                // A null result drops the task, so the tasks queued behind it still render.
                renderingTasks.remove(task);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(PagePart... part) {
        // AsyncTask runs this on the UI thread, once per publishProgress call with a single part.
        ofdView.onBitmapRendered(part[0]);
    }

    /**
     * 线程阻塞等待操作
     *
     * @return 等待状态结果反馈
     */
    private boolean waitForRenderingTasks() {
        // The caller already holds this lock and re-entering is allowed; wait releases it fully
        // while blocked, so add and wakeUp can take it.
        try {
            synchronized (renderingTasks) {
                renderingTasks.wait();
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * 处理渲染任务
     *
     * @param task 渲染任务
     * @return 处理后的页面部分
     */
    private PagePart proceed(RenderingTask task) {
        // 页面实际宽高
        float docWidth;
        float docHeight;
        // 页面矩形位置
        OFDRectF bounds;
        // 系统缩放系数
        float systemScale;
        // 根据页码获取相关信息
        PageWH pageWH = ofdView.getPageInfoMap().get(task.page);
        // With no size info for the page, nothing can be mapped or rendered.
        if (pageWH == null) {
            return null;
        }
        docWidth = pageWH.getWidth();
        docHeight = pageWH.getHeight();
        // task.bounds holds fractions of the page. Multiplying by the page size gives page units,
        // e.g. left 0.5 on a 210-wide page is 105.
        bounds = new OFDRectF(task.bounds.left * docWidth, task.bounds.top * docHeight,
                task.bounds.right * docWidth, task.bounds.bottom * docHeight);
        // 设置了去白边
        if (ofdView.isContentBox()) {
            // 页面白色边界矩形
            RectF contenBox = pageWH.getContentBox();
            // 根据白色边界矩形调整页面文档实际宽高
            docWidth = contenBox.width();
            docHeight = contenBox.height();
            //根据白色边界矩形调整bounds
            bounds = new OFDRectF(task.bounds.left * docWidth, task.bounds.top * docHeight,
                    task.bounds.right * docWidth, task.bounds.bottom * docHeight);
            // With the content box on, the fractions apply to the box and are then shifted by its
            // corner: box left 10, width 190 and fraction 0.5 give 95 + 10 = 105.
            bounds.offset(contenBox.left, contenBox.top);
        }
        // 计算缩放系数（页面宽度毫米换算为像素）
        float scale = task.width / (docWidth * ofdView.getDpi() / 25.4F) * ofdView.getDefinition();

        if (task.thumbnail) {
            // Thumbnails render at the lower normal quality, while the PagePart below still
            // records the factor without it.
            systemScale = ofdView.getNormalQuality() * scale;
        } else {
            systemScale = scale;
        }
        // Last cancel check before the costly render.
        if (isCancelled()) {
            return null;
        }
        Bitmap bitmap;
        try {
            // There is one cache file per page. Thumbnails read it when it exists instead of
            // rendering, and full renders ignore it.
            String thumbnailPath = Utils.getRenderCachePath(ofdView.getRenderCachePath(), task.page);
            File thumbnailFile = new File(thumbnailPath);
            if (task.thumbnail) {
                // 文件存在则读取文件
                if (thumbnailFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(thumbnailPath);
                } else {
                    if (ofdView.isHideAnnotation()) {
                        // When annotations are hidden, the render overload with a trailing false
                        // is called; otherwise the six-argument one is.
                        bitmap = ofdView.getDocument().renderPageBitmap(task.page, bounds, ofdView.getDpi(),
                                systemScale, null, "#FFFFFF", false);
                    } else {
                        bitmap = ofdView.getDocument().renderPageBitmap(task.page, bounds, ofdView.getDpi(),
                                systemScale, null, "#FFFFFF");
                    }
                }
            } else {
                if (ofdView.isHideAnnotation()) {
                    bitmap = ofdView.getDocument().renderPageBitmap(task.page, bounds, ofdView.getDpi(),
                            systemScale, null, "#FFFFFF", false);
                } else {
                    bitmap = ofdView.getDocument().renderPageBitmap(task.page, bounds, ofdView.getDpi(),
                            systemScale, null, "#FFFFFF");
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            // Any render failure, OutOfMemoryError included, yields null, which drops the task.
            e.printStackTrace();
            return null;
        }
        // The part keeps the task's relative bounds, not the page-unit ones, and the scale before
        // the thumbnail factor; ReplacePartAsyncTask reads that scale back and applies the factor
        // again.
        return new PagePart(task.page, bitmap, null, task.bounds, task.thumbnail, task.cacheOrder, scale);
    }

    /**
     * 移除所有渲染任务
     */
    public void removeAllTasks() {
        synchronized (renderingTasks) {
            // A task being rendered is also removed, so its result is recycled instead of
            // published.
            renderingTasks.clear();
        }
    }

    public void wakeUp() {
        synchronized (renderingTasks) {
            // notify wakes a single waiter; only the one doInBackground loop waits on this list.
            renderingTasks.notify();
        }
    }

    /**
     * 渲染任务
     */
    private class RenderingTask {
        /**
         * 页码
         */
        int page;
        /**
         * 宽度
         */
        float width;
        /**
         * 高度
         */
        float height;

        /**
         * 坐标
         */
        int col;
        int row;

        /**
         * 页面部分矩形
         */
        OFDRectF bounds;

        /**
         * 是否缩略图
         */
        boolean thumbnail;

        /**
         * 缓存顺序
         */
        long cacheOrder;

        /**
         * 最佳质量
         */
        boolean bestQuality;

        /**
         * 包含参数
         *
         * @param width      宽度
         * @param height     高度
         * @param bounds     页面矩形
         * @param page       页码
         * @param thumbnail  缩略图
         * @param cacheOrder 缓存顺序
         */
        RenderingTask(float width, float height, OFDRectF bounds, final int page,
                      boolean thumbnail, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.thumbnail = thumbnail;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
        }

        /**
         * 包含参数
         *
         * @param width      宽度
         * @param height     高度
         * @param bounds     页面矩形
         * @param col        x坐标
         * @param row        y坐标
         * @param page       页码
         * @param thumbnail  缩略图
         * @param cacheOrder 缓存顺序
         */
        RenderingTask(float width, float height, OFDRectF bounds, int col, int row, final int page,
                      boolean thumbnail, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.col = col;
            this.row = row;
            this.bounds = bounds;
            this.thumbnail = thumbnail;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
        }

        /**
         * If the other task is a thumbnail, page, width and height decide. Otherwise a null bounds
         * here is never equal, and all four edges must match as well.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RenderingTask)) {
                return false;
            }
            RenderingTask task = (RenderingTask) o;
            if (task.thumbnail) {
                return task.page == page && task.width == width && task.height == height;
            }
            if (bounds == null) {
                return false;
            }
            return task.page == page && task.width == width && task.height == height && task.bounds.left == bounds.left
                    && task.bounds.right == bounds.right && task.bounds.top == bounds.top && task.bounds.bottom == bounds.bottom;
        }
    }
}
