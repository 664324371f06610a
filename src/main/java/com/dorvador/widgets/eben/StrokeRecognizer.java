/*
 * Wraps the ink library's StrokesRecognizer so it can take Strokes or StrokesRenderer input. Both
 * of those overloads reduce to a FloatArrayStroke built from the point array and go through
 * addStroke(Stroke). Results reach an OnResultListener, set through setOnResultListener, as
 * onComplete with an id and Result, or as onCancel with an id. The remaining methods pass straight
 * to the parent.
 */
package com.dorvador.widgets.eben;

import android.content.Context;

import com.ebensz.epen.Strokes;
import com.ebensz.epen.StrokesRecognizer;
import com.ebensz.epen.StrokesRenderer;
import com.ebensz.recognizer.latest.EventListener;
import com.ebensz.recognizer.latest.Result;
import com.ebensz.recognizer.latest.Stroke;
import com.ebensz.recognizer.latest.helper.FloatArrayStroke;

public class StrokeRecognizer extends StrokesRecognizer {
    public interface OnResultListener extends EventListener {
        void onComplete(int id, Result result);

        void onCancel(int id);
    }

    public StrokeRecognizer(Context context) {
        super(context);
    }

    /**
     * Only the point array is handed to the recognizer; pressures and event times of the Strokes
     * are not passed on.
     */
    public void addStroke(Strokes stroke) {
        addStroke(new FloatArrayStroke(stroke.getPoints()));
    }

    /**
     * Takes the renderer's Strokes data and routes it through the Strokes overload.
     */
    public void addStroke(StrokesRenderer renderer) {
        addStroke(renderer.getData());
    }

    @Override
    public void addStroke(Stroke stroke) {
        super.addStroke(stroke);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void setOnResultListener(final OnResultListener listener) {
        super.setEventListener(listener);
    }

    @Override
    public int submit() {
        return super.submit();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
