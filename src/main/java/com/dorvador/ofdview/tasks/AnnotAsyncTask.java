/*
 * Runs annotation add, delete and modify calls on OFDView one at a time on a background thread.
 * Callers enqueue work with addAnnotTask, which also wakes the worker. doInBackground takes the
 * head of a synchronized list, applies it, removes it, and sleeps on the list's monitor when the
 * list is empty. The loop ends on cancel or when the wait is interrupted.
 */
package com.dorvador.ofdview.tasks;

import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.models.AnnotationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds, deletes and modifies annotations in the background.
 */
public class AnnotAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AnnotAsyncTask.class.getSimpleName();
    public static final int ANNOT_ADD = 0x01;
    public static final int ANNOT_DELETE = 0x02;
    public static final int ANNOT_MODIFY = 0x03;

    /**
     * Shared between the callers' threads and the worker. Compound steps lock the list itself,
     * which is the same monitor used by wait and notify.
     */
    List<AnnotTask> annotTasks;
    private OFDView ofdView;
    /**
     * preAnnotation is the state being replaced or deleted, and afterAnnotation is the new state.
     * Add reads only the after state, delete only the pre state, and modify reads both.
     */
    private class AnnotTask{
        int type;
        int page;
        OFDAnnotation preAnnotation;
        OFDAnnotation afterAnnotation;
        AnnotationModel annotationModel;
        public AnnotTask(int type, int page, OFDAnnotation preAnnotation, OFDAnnotation afterAnnotation, AnnotationModel annotationModel) {
            this.type = type;
            this.page = page;
            this.preAnnotation = preAnnotation;
            this.afterAnnotation = afterAnnotation;
            this.annotationModel = annotationModel;
        }
    }

    public AnnotAsyncTask(OFDView ofdView) {
        this.ofdView = ofdView;
        annotTasks = Collections.synchronizedList(new ArrayList<AnnotTask>());
    }
    public void addAnnotTask(int type, int page, OFDAnnotation preAnnotation, OFDAnnotation afterAnnotation, AnnotationModel annotationModel) {
        AnnotTask annotTask = new AnnotTask(type,page,preAnnotation,afterAnnotation,annotationModel);
        annotTasks.add(annotTask);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            AnnotTask annotTask = null;
            synchronized (annotTasks) {
                if (!annotTasks.isEmpty()) {
                    annotTask = annotTasks.get(0);
                }
            }
            if(annotTask != null) {
                proceed(annotTask);
                // The task is removed only after proceed, so it stays at the head, and later tasks
                // wait behind it, while it runs.
                annotTasks.remove(annotTask);
                continue;
            }
            if (!waitForRenderingTasks() || isCancelled()) {
                break;
            }
        }
        return null;
    }

    private void proceed(AnnotTask annotTask) {
        if(annotTask == null) return;
        if(annotTask.type == ANNOT_ADD){
            // For an add, the id returned by OFDView is written back into the model and its
            // no-save and modify flags are cleared.
            long annotId = ofdView.addAnnotation(annotTask.page, annotTask.afterAnnotation, true);
            if(annotTask.annotationModel != null) {
                annotTask.annotationModel.setId(annotId);
                annotTask.annotationModel.setNoSave(false);
                annotTask.annotationModel.setModify(false);
            }
        }else if(annotTask.type == ANNOT_DELETE){
            ofdView.deleteAnnotation(annotTask.page, annotTask.preAnnotation.getId(), true);
        }else if(annotTask.type == ANNOT_MODIFY){
            ofdView.modifyAnnotation(annotTask.page, annotTask.preAnnotation, annotTask.afterAnnotation, true);
        }
    }

    private boolean waitForRenderingTasks() {
        try {
            synchronized (annotTasks) {
                // Emptiness is checked under the lock, so a task added and notified before this
                // point is not slept through.
                if (annotTasks.isEmpty()) {
                    annotTasks.wait();
                }
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void removeAllTasks() {
        synchronized (annotTasks) {
            annotTasks.clear();
        }
    }

    public void wakeUp() {
        synchronized (annotTasks) {
            annotTasks.notify();
        }
    }
}
