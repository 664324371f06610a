/*
 * Redraws a page's ink strokes onto a shared overlay canvas on a background thread. Callers queue
 * a stroke list with addUpdateTask, which replaces any queued job and wakes the worker loop in
 * doInBackground. The loop then clears the canvas and paints every circle of every stroke, and
 * tells the listener on the UI thread through publishProgress. The task list is both the one-slot
 * hand-off between threads and the monitor used for wait and notify. Because the loop checks for a
 * queued job before it waits, a job added before the loop starts is still picked up.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UpdatePenAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Shared canvas that proceed clears to transparent and repaints in full for each job, so it
     * only ever shows the strokes of the latest job drawn.
     */
    private Canvas canvasModify;
    private final List<UpdateTask> updateTasks;
    private OFDView ofdView;
    /**
     * Stamp bitmaps for pencil and watercolour strokes; proceed tints a copy per stroke through
     * PenUtils.makeTintBitmap.
     */
    private Bitmap bitPencil;
    private Bitmap bitWater;
    private Paint mPaint;
    private UpdateEraserListener updateEraserListener;
    /**
     * Full source bounds of the watercolour stamp, stretched onto each circle's rectangle;
     * mPencilRect's width is the base for the pencil stamp's scale factor.
     */
    private Rect mWaterRect;
    private Rect mPencilRect;
    public UpdatePenAsyncTask(OFDView ofdView, Canvas canvasModify, Bitmap bitPencil, Bitmap bitWater, Paint mPaint) {
        this.ofdView = ofdView;
        this.canvasModify = canvasModify;
        // Synchronized list, but the compound steps (clear then add, check then wait) still lock
        // the list explicitly so they happen as one step.
        this.updateTasks = Collections.synchronizedList(new ArrayList<>());
        this.bitPencil = bitPencil;
        this.bitWater = bitWater;
        this.mPaint = mPaint;
        mWaterRect = new Rect(0, 0, bitWater.getWidth(), bitWater.getHeight());
        mPencilRect = new Rect(0, 0, bitPencil.getWidth(), bitPencil.getHeight());
    }

    /**
     * 添加创建更新任务
     */
    public void addUpdateTask(int page, List<OneStroke> pens, long cacheOrder) {
        UpdateTask updateTask = new UpdateTask(page, pens, cacheOrder);
        synchronized (updateTasks) {
            // Clearing first keeps at most one job in the list, so a burst of calls while the
            // worker is busy collapses into the newest one.
            updateTasks.clear(); //只存储最有有效的更新任务
            updateTasks.add(updateTask);
        }
        // Alert the rendering loop that there is work to do.
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            UpdateTask updateTask = null;
            synchronized (updateTasks) {
                if (!updateTasks.isEmpty()) {
                    // The job is read but left in the list while it is drawn, so an addUpdateTask
                    // during drawing clears it and queues its replacement.
                    updateTask = updateTasks.get(0);
                }
            }
            if (updateTask == null) {
                // Only reached when nothing is queued; an interrupt during the wait or a cancel
                // ends the loop.
                if (!waitForRenderingTasks() || isCancelled()) {
                    break;
                }
            } else {
                proceed(updateTask); //开始处理渲染任务
                // remove goes through UpdateTask.equals, which compares page and cacheOrder. If
                // the job was replaced during drawing by one with a different page or cacheOrder,
                // remove returns false, no update is published, and the next pass draws the newer
                // job.
                if (updateTasks.remove(updateTask)) {
                    publishProgress();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // AsyncTask delivers this on the UI thread, so the listener may touch views.
        if (updateEraserListener != null) {
            updateEraserListener.onUpdate();
        }
    }

    private void proceed(UpdateTask updateTask) {//更新
        if (!isCancelled()) {
            // CLEAR mode writes fully transparent pixels; a plain transparent fill would blend and
            // leave the previous strokes in place.
            canvasModify.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            List<OneStroke> pens = updateTask.pens;
            for (int i = 0; i < pens.size(); i++) {
                OneStroke ds = pens.get(i);
                Bitmap pencilBitmap = null;
                Bitmap waterBitmap = null;

                //根据penMode来来对铅笔和水彩的颜色处理
                int penMode = ds.getPenMode();
                // Tinting once per stroke rather than per circle; plain pen modes draw with mPaint
                // and need no stamp.
                if (penMode == OFDView.MODE_PENCIL) {
                    pencilBitmap = PenUtils.makeTintBitmap(bitPencil, ds.getPenColor());
                } else if (penMode == OFDView.MODE_WATER_PEN) {
                    waterBitmap = PenUtils.makeTintBitmap(bitWater, ds.getPenColor());
                }
                //画圆需要每个笔的粗细
                for (int j = 0; j < ds.getCircles().size(); j++) {
                    Circle circle = ds.getCircles().get(j);
                    // Without a view, circle coordinates are used as canvas coordinates as they
                    // are; otherwise they are mapped through the view's zoom and scroll.
                    if (ofdView == null) {
                        if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                            mPaint.setColor(ds.getPenColor());
                            canvasModify.drawCircle(circle.x, circle.y, circle.r, mPaint);
                        } else if (penMode == OFDView.MODE_PENCIL) {//铅笔
                            // A matrix stored on the circle takes precedence and is drawn as is;
                            // one is only built here when it is null.
                            Matrix matrix = circle.matrix;
                            if (matrix == null) {
                                // Scales the stamp to the circle's width, e.g. a 20 px wide circle
                                // with a 40 px stamp gives 0.5.
                                float scale = circle.getRectF().width() / mPencilRect.width();//根据笔锋的大小缩放图片比例
                                matrix = new Matrix();
                                // Order matters: rotation about the stamp centre, then scaling
                                // about the origin, then a shift by the circle position.
                                matrix.setRotate(circle.degree, pencilBitmap.getWidth() / 2f, pencilBitmap.getHeight() / 2f);
                                matrix.postScale(scale, scale);
                                matrix.postTranslate(circle.x, circle.y);//居中显示
                            }
                            canvasModify.drawBitmap(pencilBitmap, matrix, null);
                        } else if (penMode == OFDView.MODE_WATER_PEN) {//WASHINK水彩
                            RectF rectF = circle.getRectF();
                            // The whole watercolour stamp is stretched to fill the circle's own
                            // rectangle.
                            canvasModify.drawBitmap(waterBitmap, mWaterRect, rectF, null);
                        }
                    } else {



                        // A null result skips this circle entirely.
                        float[] pageXY = ofdView.getZoomXYPage(ds.getPage(), circle.x, circle.y);
                        if (pageXY != null) {
                            // Adding the view's current offsets turns page coordinates into canvas
                            // coordinates.
                            float pageX = pageXY[0] + ofdView.getCurrentXOffset();
                            float pageY = pageXY[1] + ofdView.getCurrentYOffset();
                            // The radius follows the page's ratio so strokes keep their size
                            // relative to the page at any zoom.
                            float r = circle.r * ofdView.getPageRadio(ds.getPage());
                            if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                                mPaint.setColor(ds.getPenColor());
                                canvasModify.drawCircle(pageX, pageY, r, mPaint);
                            } else if (penMode == OFDView.MODE_PENCIL) {//铅笔
                                Matrix matrix = circle.matrix;
                                if (matrix == null) {
                                    // Scale is the diameter over the stamp width, e.g. r = 10 and
                                    // a 40 px stamp give 20 / 40 = 0.5.
                                    float scale = 2 * r / mPencilRect.width();//根据笔锋的大小缩放图片比例
                                    matrix = new Matrix();
                                    matrix.setRotate(circle.degree, pencilBitmap.getWidth() / 2f, pencilBitmap.getHeight() / 2f);
                                    matrix.postScale(scale, scale);
                                    matrix.postTranslate(pageX, pageY);//居中显示
                                }
                                canvasModify.drawBitmap(pencilBitmap, matrix, null);
                            } else if (penMode == OFDView.MODE_WATER_PEN) {//WASHINK水彩
                                // Square of side 2r centred on the mapped point.
                                RectF rectF = new RectF(pageX - r, pageY - r, pageX + r, pageY + r);
                                canvasModify.drawBitmap(waterBitmap, mWaterRect, rectF, null);
                            }
                        }
                    }



                }
            }
        }
    }

    /**
     * Blocks until wakeUp notifies, unless a task is already pending. Returns false on interrupt so the loop exits.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (updateTasks) {
                if (updateTasks.isEmpty()) {
                    // The wait only happens when the list is empty; notify from wakeUp releases
                    // it, and the method then returns true so the loop checks the list again.
                    updateTasks.wait();
                }
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void wakeUp() {
        synchronized (updateTasks) {
            // notify wakes the single worker waiting in waitForRenderingTasks; with no waiter the
            // call has no effect.
            updateTasks.notify();
        }
    }

    public void setUpdateEraserListener(UpdateEraserListener listener) {
        this.updateEraserListener = listener;
    }

    public interface UpdateEraserListener {
        void onUpdate();
    }

    private class UpdateTask {
        int page;
        List<OneStroke> pens;
        long cacheOrder;

        public UpdateTask(int page, List<OneStroke> pens, long cacheOrder) {
            this.page = page;
            this.pens = pens;
            this.cacheOrder = cacheOrder;
        }

        /**
         * Equality uses page and cacheOrder only; the stroke list is not compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UpdateTask that = (UpdateTask) o;

            if (page != that.page) return false;
            return cacheOrder == that.cacheOrder;
        }

        @Override
        public int hashCode() {
            return Objects.hash(page, pens, cacheOrder);
        }
    }
}
