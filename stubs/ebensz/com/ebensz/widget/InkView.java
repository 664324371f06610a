package com.ebensz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ebensz.cache.Transform;
import com.ebensz.eink.data.StrokesNode;
import com.ebensz.epen.Strokes;
import com.ebensz.epen.StrokesFactory;
import com.ebensz.epen.StrokesRenderer;
import com.ebensz.epen.scrawl.Scrawl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a plain ink view. A touch gesture becomes one stroke node in the current colour and width
 * (handed to the handwriting listener); nodes are kept in a list, drawn as lines through the view
 * transform, selected and exported by their bounds. Images and text blocks are not kept.
 */
public class InkView extends View {
    private final List<Object> nodes = new ArrayList<>();
    private final Transform transform = new Transform();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 3f;
    private boolean selectedMode;
    private boolean earseMode;
    private boolean sideKeyEnable;
    private boolean modified;
    private Scrawl.HandwritingEventListener handwritingEventListener;
    private StrokesFactory factory;

    public InkView(Context context) {
        super(context);
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void clear() {
        nodes.clear();
        modified = true;
        invalidate();
    }

    public boolean isSelectedMode() {
        return selectedMode;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.selectedMode = selectedMode;
    }

    public boolean isEarseMode() {
        return earseMode;
    }

    public void setEarseMode(boolean earseMode) {
        this.earseMode = earseMode;
    }

    public boolean isSideKeyEnable() {
        return sideKeyEnable;
    }

    public void setSideKeyEnable(boolean sideKeyEnable) {
        this.sideKeyEnable = sideKeyEnable;
    }

    public void setSelectionItemVisible(boolean a, boolean b, boolean c, boolean d) {
    }

    public boolean isSelectedStrokesNode() {
        return false;
    }

    public boolean isDataModeifed() {
        return modified;
    }

    public Object[] getCanvasGraphicsNodeData() {
        return nodes.toArray();
    }

    public void append(Object data) {
        nodes.add(data);
        modified = true;
        invalidate();
    }

    public void insertImage(float x, float y, Bitmap bitmap) {
    }

    public void insertTextBlock(RectF rectf) {
    }

    public void insertTextBlock(RectF rectf, String text) {
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Matrix matrix) {
        transform.getMatrix().set(matrix);
        invalidate();
    }

    public Rect computeBounds(Rect bounds) {
        RectF all = new RectF();
        for (Object node : nodes) {
            RectF r = bounds(node);
            if (r != null) all.union(r);
        }
        all.roundOut(bounds);
        return bounds;
    }

    public Bitmap exportBitmap() {
        return exportBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()));
    }

    public Bitmap exportBitmap(int width, int height) {
        return exportBitmap(new Rect(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight())), width, height);
    }

    public Bitmap exportBitmap(Rect bounds, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / (float) Math.max(1, bounds.width()), height / (float) Math.max(1, bounds.height()));
        canvas.translate(-bounds.left, -bounds.top);
        drawNodes(canvas);
        return bitmap;
    }

    /** The strokes inside bounds, as copies. */
    public ExportData[] exportData(RectF bounds) {
        List<ExportData> list = new ArrayList<>();
        for (Object node : select(bounds, 1)) {
            StrokesNode n = (StrokesNode) node;
            Strokes s = n.getStrokeData();
            ExportStrokes e = new ExportStrokes(new Strokes(s.getPoints().clone(), s.getPressures().clone(), s.getEventTimes().clone()));
            e.setColor(n.getColor());
            e.setWidth(n.getWidth());
            list.add(e);
        }
        return list.toArray(new ExportData[0]);
    }

    /** mode 0: nodes meeting bounds; mode 1: nodes whose bounds' centre lies inside. */
    public Object[] select(RectF bounds, int mode) {
        List<Object> result = new ArrayList<>();
        for (Object node : nodes) {
            RectF r = bounds(node);
            if (r == null) continue;
            if (mode == 0 ? RectF.intersects(bounds, r) : bounds.contains(r.centerX(), r.centerY())) result.add(node);
        }
        return result.toArray();
    }

    public void setHandwritingEventListener(Scrawl.HandwritingEventListener listener) {
        this.handwritingEventListener = listener;
    }

    public InkEditor getInkEditor() {
        return new InkEditor(nodes.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                factory = new StrokesFactory();
                factory.moveTo(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                if (handwritingEventListener != null) handwritingEventListener.onStrokeStart(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (factory != null) factory.lineTo(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                if (handwritingEventListener != null) handwritingEventListener.onPenMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (factory == null) return true;
                factory.lineTo(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                StrokesRenderer renderer = new StrokesRenderer(factory.getRenderer().getData(), strokeColor, strokeWidth);
                factory = null;
                if (handwritingEventListener != null) handwritingEventListener.onStrokeEnd(renderer);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(transform.getMatrix());
        drawNodes(canvas);
        canvas.restore();
    }

    private void drawNodes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        for (Object node : nodes) {
            if (!(node instanceof StrokesNode)) continue;
            StrokesNode n = (StrokesNode) node;
            float[] p = n.getStrokeData().getPoints();
            Path path = new Path();
            for (int i = 0; i + 1 < p.length; i += 2) {
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[i], p[i + 1]);
            }
            paint.setColor(n.getColor());
            paint.setStrokeWidth(n.getWidth());
            canvas.drawPath(path, paint);
        }
    }

    private static RectF bounds(Object node) {
        if (!(node instanceof StrokesNode) || ((StrokesNode) node).getStrokeData() == null) return null;
        float[] p = ((StrokesNode) node).getStrokeData().getPoints();
        if (p.length < 2) return null;
        RectF r = new RectF(p[0], p[1], p[0], p[1]);
        for (int i = 2; i + 1 < p.length; i += 2) r.union(p[i], p[i + 1]);
        return r;
    }

    /** The editor of the ink data: only how many nodes it holds. */
    public static class InkEditor {
        private final int count;

        InkEditor(int count) {
            this.count = count;
        }

        public InkData getInkData() {
            return new InkData(count);
        }
    }

    public static class InkData {
        private final int count;

        InkData(int count) {
            this.count = count;
        }

        public NodeSequence getNodeSequence() {
            return new NodeSequence(count);
        }
    }

    public static class NodeSequence {
        private final int count;

        NodeSequence(int count) {
            this.count = count;
        }

        public int length() {
            return count;
        }
    }
}
