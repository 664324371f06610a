package com.ebensz.epen;

import android.content.Context;

import com.ebensz.recognizer.latest.EventListener;
import com.ebensz.recognizer.latest.Result;
import com.ebensz.recognizer.latest.Stroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here). There is no recognition engine: submit() hands the listener a result with no candidate.
 */
public class StrokesRecognizer {
    private final List<Stroke> strokes = new ArrayList<>();
    private EventListener listener;
    private int id;

    public StrokesRecognizer(Context context) {
    }

    public void addStroke(Stroke stroke) {
        strokes.add(stroke);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public int submit() {
        id++;
        if (listener != null) listener.onComplete(id, new Result(null));
        return id;
    }

    public void clear() {
        strokes.clear();
    }

    public void cancel() {
        strokes.clear();
        if (listener != null) listener.onCancel(id);
    }

    public void dispose() {
        strokes.clear();
        listener = null;
    }
}
