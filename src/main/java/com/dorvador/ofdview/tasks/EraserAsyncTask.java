/*
 * Renders a page's pen annotations into a bitmap on a background thread and hands the result to
 * OFDView.onBitmapEraserAnnot on the UI thread. addRenderingTask snapshots the page's pens,
 * replaces any queued task for the same page and size, enqueues the new one and wakes the worker.
 * The worker takes the head of the queue, draws each pen image scaled into page coordinates, and
 * publishes the result unless a newer task for the same page is still queued. The queue's own
 * monitor guards compound steps and is the one waited on and notified.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Renders the pen annotations of a page for erasing.
 */
public class EraserAsyncTask extends AsyncTask<Void, PagePart, Void> {

    private static final String TAG = EraserAsyncTask.class.getSimpleName();

    private final List<EraserTask> eraserTasks;
    private OFDView ofdView;
    /**
     * equals compares only page and size. So remove(task) in addRenderingTask drops an older
     * request for the same page and size, whatever its bounds or cacheOrder.
     */
    private class EraserTask{
        int page;
        float width;
        float height;
        OFDRectF bounds;
        boolean bestQuality;
        long cacheOrder;
        List<AnnotationModel> pens;

        EraserTask(List<AnnotationModel> pens,float width, float height, OFDRectF bounds, int page, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
            this.pens = pens;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EraserTask)) {
                return false;
            }
            EraserTask other = (EraserTask) o;
            return other.page == page && other.width == width && other.height == height;
        }
    }

    public EraserAsyncTask(OFDView ofdView) {
        this.ofdView = ofdView;
        eraserTasks = Collections.synchronizedList(new ArrayList<EraserTask>());
    }

    public void addRenderingTask(int page, float width, float height, OFDRectF bounds, long cacheOrder) {
        List<AnnotationModel> pens = new ArrayList<>();

        // The task keeps its own list of the page's pens, filled from the map at enqueue time.
        pens.addAll(ofdView.getMapPenAnnots().get(page));

        // With no pens there is nothing to draw, so no task is queued and the worker is not woken.
        if(pens.size() == 0) return;

        EraserTask task = new EraserTask(pens,width, height, bounds, page, cacheOrder, ofdView.isBestQuality());
        synchronized (task) {
            eraserTasks.remove(task);
        }
        eraserTasks.add(task);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            EraserTask task = null;
            boolean hasTask;
            synchronized (eraserTasks) {
                hasTask = !eraserTasks.isEmpty();
                if (hasTask) {
                    task = eraserTasks.get(0);
                }
            }
            if (hasTask) {
                if(task == null){
                    continue;
                }
                PagePart part = proceed(task);
                // A null part drops the task from the queue and falls through to wait, which
                // returns at once while other tasks are queued.
                if (part != null) {

                    boolean hasCanRenderedPage = true;
                    synchronized (eraserTasks) {
                        // The task is dropped; it is published only if no queued task for the same
                        // page has a larger cacheOrder.
                        for (int j=0; j<eraserTasks.size(); j++){
                            if(eraserTasks.get(j).page == task.page && eraserTasks.get(j).cacheOrder > task.cacheOrder ){
                                hasCanRenderedPage = false;
                            }
                        }
                        // Removal is by identity, not equals, so only this exact task leaves the
                        // queue, even if an equal newer one was queued meanwhile.
                        removeTask(task);

                    }
                    if (hasCanRenderedPage) {
                        publishProgress(part);
                    }
                    continue;
                }
                removeTask(task);
            }

            if (!waitForRenderingTasks() || isCancelled()) {
                break;
            }
        }

        return null;
    }
    @Override
    protected void onProgressUpdate(PagePart... part) {
        ofdView.onBitmapEraserAnnot(part[0]);
    }

    private PagePart proceed(EraserTask task) {
        if (!isCancelled()) {
           Bitmap bitmap = null;
            try {
                // The bitmap is the task's width×height in pixels. A zero size makes createBitmap
                // throw, which ends in a null result.
                bitmap = Bitmap.createBitmap((int) task.width, (int) task.height, Bitmap.Config.ARGB_8888);
                List<AnnotationModel> pens = task.pens;
                Canvas canvas = new Canvas(bitmap);
                // The scale from page units to bitmap pixels is the page ratio divided by zoom.
                // E.g. ratio 3 at zoom 1.5 gives 2, so a pen boundary left of 10 lands at x 20.
                float ratio = ofdView.getPageRadio(task.page);
                float zoom = ofdView.getZoom();
                ratio = ratio/zoom;
                // With a content box, the canvas is shifted so that the box's top-left corner
                // becomes the bitmap origin.
                if(ofdView.isContentBox()){
                    PageWH pageInfoModel = ofdView.getPageInfoMap().get(task.page);
                    if(pageInfoModel != null) {
                        canvas.translate(-pageInfoModel.getContentBox().left * ratio, -pageInfoModel.getContentBox().top * ratio);
                    }
                }
               // Any failure on one pen, including out-of-memory, discards the whole page result,
               // so a partly drawn bitmap is never published.
               for(int i=0; i<pens.size(); i++) {
                   try {
                       AnnotationModel model = pens.get(i);

                       byte[] pen = ofdView.getDocument().getResource(model.getResourceId());

                       //前30字节不是图片数据
                       if(pen == null || pen.length <= 30) continue;

                       Bitmap penBitmap = BitmapFactory.decodeByteArray(pen,30,pen.length - 30);
                       RectF destRf = Utils.ofdRectToRectf(model.getBoundary());
                       destRf.left *= ratio;
                       destRf.top *= ratio;
                       destRf.right *= ratio;
                       destRf.bottom *= ratio;

                       Rect srcRect = new Rect(0, 0, penBitmap.getWidth(), penBitmap.getHeight());

                       canvas.drawBitmap(penBitmap, srcRect, destRf, null);
                   } catch (OutOfMemoryError e) {
                       e.printStackTrace();
                       return null;
                   }catch (Exception e){
                       e.printStackTrace();
                       return null;
                   }
               }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

            // Returns null if the task was cancelled before work started; otherwise the part
            // carries the task's bounds and cacheOrder, which the newer-task check compares.
            return new PagePart(task.page, bitmap, null, task.bounds, true, task.cacheOrder,0);
        }
        return null;
    }

    /**
     * Waits only when the queue is empty, checked under the same lock that notify uses, so a
     * wakeUp sent before this point is not missed. An interruption stops the worker.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (eraserTasks) {
                if (eraserTasks.isEmpty()) {
                    eraserTasks.wait();
                }
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void removeTask(EraserTask task) {
        synchronized (eraserTasks) {
            for (int j = 0; j < eraserTasks.size(); j++) {
                if (eraserTasks.get(j) == task) {
                    eraserTasks.remove(j);
                    return;
                }
            }
        }
    }

    public void removeAllTasks() {
        synchronized (eraserTasks) {
            eraserTasks.clear();
        }
    }

    public void wakeUp() {
        synchronized (eraserTasks) {
            eraserTasks.notify();
        }
    }
}
