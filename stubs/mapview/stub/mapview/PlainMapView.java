/*
 * Stand-in map view (a plain renderer, not a map SDK: the code names none). It draws the points it
 * is given at their latitude and longitude, north up, one scale for both axes, so that the points'
 * box (with a margin) fills the view; each point is a dot with its text beside it, on a plain
 * background with grid lines. A tap within 24dp of a dot calls OnMarkerClickListener with that
 * point's index.
 */
package stub.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PlainMapView extends View {

    public interface OnMarkerClickListener {
        void onMarkerClick(int index);
    }

    private final List<double[]> places = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private OnMarkerClickListener listener;

    public PlainMapView(Context context) {
        super(context);
    }

    public PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        places.clear();
        texts.clear();
        invalidate();
    }

    /** Adds a point; returns its index. */
    public int addMarker(double latitude, double longitude, String text) {
        places.add(new double[]{latitude, longitude});
        texts.add(text == null ? "" : text);
        invalidate();
        return places.size() - 1;
    }

    public int getMarkerCount() {
        return places.size();
    }

    public String getMarkerText(int index) {
        return texts.get(index);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    /** Where the point's dot lies in the view. */
    public PointF pointOf(int index) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (double[] p : places) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        float margin = 48 * density;
        float w = Math.max(1, getWidth() - 2 * margin);
        float h = Math.max(1, getHeight() - 2 * margin);
        double scale = Math.min(w / Math.max(maxLng - minLng, 1e-6), h / Math.max(maxLat - minLat, 1e-6));
        double[] p = places.get(index);
        float x = (float) (getWidth() / 2f + (p[1] - (minLng + maxLng) / 2) * scale);
        float y = (float) (getHeight() / 2f - (p[0] - (minLat + maxLat) / 2) * scale);
        return new PointF(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xF1, 0xE6));
        paint.setColor(Color.rgb(0xD5, 0xDA, 0xCC));
        paint.setStrokeWidth(density);
        float step = 48 * density;
        for (float x = step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < places.size(); i++) {
            PointF p = pointOf(i);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
            // the text goes right of the dot, or left of it where it would leave the view
            float textWidth = paint.measureText(texts.get(i));
            float textX = p.x + 10 * density + textWidth <= getWidth() ? p.x + 10 * density : p.x - 10 * density - textWidth;
            paint.setColor(Color.rgb(0x33, 0x33, 0x33));
            canvas.drawText(texts.get(i), Math.max(0, textX), p.y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = -1;
            double best = 24 * density;
            for (int i = 0; i < places.size(); i++) {
                PointF p = pointOf(i);
                double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
                if (d <= best) {
                    best = d;
                    nearest = i;
                }
            }
            if (nearest >= 0 && listener != null) {
                listener.onMarkerClick(nearest);
            }
            performClick();
        }
        return true;
    }
}
