/*
 * Draws a pie chart in which each slice is sized by its entry's share of the summed values, with a
 * colored leader line and label outside each slice, and reports which slice a press lands in.
 * setData copies the entries and builds one Point per entry. Each onDraw recenters the bounding
 * square, then drawAllSectors walks the entries in order, drawing each wedge and label and storing
 * its start and end angle in the matching Point. onTouchEvent turns a press into an angle in the
 * same clockwise-from-three-o'clock system and searches those stored ranges, so slices can only be
 * hit after a draw has filled them.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.norviza.pushchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图
 */
public class PieChartView extends View {
    /**
     * Radius in pixels; 100 is kept unless the layout attribute supplies one. The bounding square
     * is rebuilt from it on every draw.
     */
    private float pieChartCircleRadius = 100;
    /**
     * Text size kept in unscaled units; it becomes pixels only when the paint is configured.
     */
    private float  mTextSize = 14;
    /**
     * Height of one text line (descent minus ascent), used to center labels vertically on the
     * leader line.
     */
    private float mTextHeight;
    private float mTextWidth;
    private float textBottom;
    private RectF pieChartCircleRectF = new RectF();
    /**
     * One entry per slice, replaced by setData. x holds the start angle and y the end angle, both
     * truncated to whole degrees; drawing writes them and touch handling reads them.
     */
    private List<Point> points;

    private List<PieceDataHolder> pieceDataHolders = new ArrayList<PieceDataHolder>();

    private TextPaint mTextPaint;


    public PieChartView(Context context) {
        super(context);
        init(null, 0);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PieChartView, defStyle, 0);
        // 索引 0：半径，索引 2：文字大小
        pieChartCircleRadius = a.getDimension(
                R.styleable.PieChartView_pieChartCircleRadius,
                pieChartCircleRadius);
        // getDimension returns pixels, so the default is scaled up by density first, and dividing
        // by density afterwards brings either value back to the unscaled unit. Example: at density
        // 2 with no attribute, 14 becomes 28 and then 14 again.
        mTextSize = a.getDimension(R.styleable.PieChartView_pieChartTextSize, mTextSize * getResources().getDisplayMetrics().density);
        mTextSize = mTextSize / getResources().getDisplayMetrics().density;
        a.recycle();
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Converts the stored size as sp, so the user's font scale applies. With density 2 and
        // normal font scale, 14 gives a 28 px text size.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mTextSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;
        textBottom = fontMetrics.bottom;
    }

    /**
     * Takes effect at once because invalidate triggers a redraw, which rebuilds the bounding
     * square.
     */
    public void setPieChartCircleRadius(int pieChartCircleRadius) {
        this.pieChartCircleRadius = pieChartCircleRadius;
        invalidate();
    }

    /**
     * There is no invalidate here, so a new length appears only on the next redraw.
     */
    public void setMarkerLineLength(int markerLineLength) {
        this.markerLineLength = markerLineLength;
    }

    private float markerLineLength = 30;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPieChartCircleRectF();
        drawAllSectors(canvas);
    }

    private void drawAllSectors(Canvas canvas) {
        float sumValue = 0;
        float sectorAngel = 0;
        int k = 0;
        // Summing first lets each slice's angle be its share of the whole. Example: values 1 and 3
        // give a sum of 4, so the first slice starts at 0 and sweeps 90 degrees, and the second
        // starts at 90 and sweeps 270.
        for (PieceDataHolder pieceDataHolder : pieceDataHolders) {
            sumValue += pieceDataHolder.value;
        }
        for (PieceDataHolder pieceDataHolder : pieceDataHolders) {
            // The start angle is the running total before this entry, scaled to degrees, so slices
            // follow one another clockwise without gaps.
            float sectorStartAngel = sectorAngel / sumValue * 360;
            sectorAngel += pieceDataHolder.value;
            float sectorSweepAngel = pieceDataHolder.value / sumValue * 360;
            drawSector(canvas, pieceDataHolder.color, sectorStartAngel, sectorSweepAngel);
            // setData sized points to match pieceDataHolders, so index k stays in range.
            points.get(k).x = (int) sectorStartAngel;
            points.get(k).y = (int) (sectorStartAngel+sectorSweepAngel);
            k++;
            // The label goes at the slice's middle angle, so the leader line leaves from the
            // middle of its arc.
            drawMarkerLineAndText(canvas, pieceDataHolder.color, sectorStartAngel + sectorSweepAngel / 2, pieceDataHolder.marker);
        }
    }

    private void initPieChartCircleRectF() {
        // Centers the square on the view; getWidth()/2 is integer division.
        pieChartCircleRectF.left = getWidth()/2-pieChartCircleRadius;
        pieChartCircleRectF.top=getHeight()/2-pieChartCircleRadius;
        pieChartCircleRectF.right=pieChartCircleRectF.left+2*pieChartCircleRadius;
        pieChartCircleRectF.bottom=pieChartCircleRectF.top+2*pieChartCircleRadius;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * A null list leaves the current data and points untouched but still requests a redraw. A
     * non-null list is copied, so later changes to the caller's list do not reach the chart.
     */
    public void setData(List<PieceDataHolder> pieceDataHolders) {
        if (pieceDataHolders != null) {
            this.pieceDataHolders.clear();
            this.pieceDataHolders.addAll(pieceDataHolders);
            points = new ArrayList<Point>();
            for (int i = 0; i < this.pieceDataHolders.size(); i++) {
                Point p = new Point();
                points.add(p);
            }
        }
        invalidate();
    }

    protected void drawSector(Canvas canvas, int sectorColor, float sectorStartAngel, float sectorSweepAngel) {
        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sectorColor);
        canvas.drawArc(pieChartCircleRectF, sectorStartAngel, sectorSweepAngel, true, paint);
    }

    protected void drawMarkerLineAndText(Canvas canvas, int color, float angle, String marker) {
        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        final Path path = new Path();
        path.close();
        // The line starts at the view center and runs past the rim by markerLineLength along the
        // angle; Canvas angles grow clockwise because y points down. Example: angle 180 with
        // radius 100 and length 30 ends 130 px left of center.
        path.moveTo(getWidth() / 2, getHeight() / 2);
        float pointX = (float) (getWidth() / 2 + (markerLineLength + pieChartCircleRadius) * Math.cos(Math.toRadians(angle)));
        float pointY = (float) ((getHeight() / 2) + (markerLineLength + pieChartCircleRadius) * Math.sin(Math.toRadians(angle)));
        path.lineTo(pointX, pointY);
        float pointX2;
        // Angles strictly between 90 and 270 lie on the left half, so the 20 px elbow points left
        // there and right everywhere else.
        if (270 > angle && angle > 90) {
            pointX2 = pointX - 20;
        } else {
            pointX2 = pointX + 20;
        }
        path.lineTo(pointX2, pointY);
        canvas.drawPath(path, paint);
        mTextPaint.setColor(color);
        if (270 > angle && angle > 90) {
            // Subtracting the measured width makes a left-side label end at the elbow rather than
            // start there.
            canvas.drawText(marker, pointX2
                    - mTextPaint.measureText(marker), pointY + mTextHeight / 2f - textBottom, mTextPaint);
        } else {
            // A baseline at pointY plus half the text height, minus the font bottom, places the
            // text roughly centered on the elbow line.
            canvas.drawText(marker, pointX2, pointY + mTextHeight / 2f - textBottom, mTextPaint);
        }
    }

    private int select = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled. Returning true for it keeps the rest of the gesture coming to
        // this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            int ret1 = 0;

            // Each quadrant test turns the offset from center into an angle matching the drawing
            // angles: bottom-right gives 0–90, bottom-left 90–180, top-left 180–270 and top-right
            // 270–360. The tests overlap on the axes, where the later branch wins. Example: a
            // press straight above center ends with atan(0) + 270 = 270.
            if (x >= (getMeasuredWidth() / 2) && y >= (getMeasuredHeight() / 2)) {
                //如果x,y境在第4象限里，将直角坐标系的鼠标的x,y转换成Math类中的坐标系x,y
                ret1 = (int) (Math.atan(((y - (float) (getMeasuredHeight() / 2))*1.0f / (x - (float) (getMeasuredWidth() / 2)))) * 180.0 / Math.PI);
            }
            if (x <= (getMeasuredWidth() / 2) && y >= (getMeasuredHeight() / 2)) {
                //如果x,y境在第3象限里，将直角坐标系的鼠标的x,y转换成Math类中的坐标系x,y
                ret1 = (int) (Math.atan(((getMeasuredWidth() / 2) - x) / (y - (float) (getMeasuredHeight() / 2))) * 180.0 / Math.PI + 90.0);
            }
            if (x <= (getMeasuredWidth() / 2) && y <= (getMeasuredHeight() / 2)) {
                //如果x,y境在第2象限里，将直角坐标系的鼠标的x,y转换成Math类中的坐标系x,y
                ret1 = (int) (Math.atan(((getMeasuredHeight() / 2) - y) / ((getMeasuredWidth() / 2) - x)) * 180.0 / Math.PI + 180.0);
            }
            if (x >= (getMeasuredWidth() / 2) && y <= (getMeasuredHeight() / 2)) {
                //如果x,y境在第1象限里，将直角坐标系的鼠标的x,y转换成Math类中的坐标系x,y
                ret1 = (int) (Math.atan((x - (float) (getMeasuredWidth() / 2)) / ((getMeasuredHeight() / 2) - y)) * 180.0 / Math.PI + 270.0);
            }
            //若点击的角度落在某个扇区内，则记录该扇区并通知监听器
            for (int i = 0; points != null && i < points.size(); i++) {
                Point point = points.get(i);
                // Ranges are inclusive and the loop stops at the first match, so a press on a
                // shared boundary selects the earlier slice.
                if (point.x <= ret1 && point.y >= ret1) {
                    select = i;
                    if (onMyTouchClickListener != null) {
                        // The listener receives a fixed string, not the slice index; the index is
                        // kept in select.
                        onMyTouchClickListener.onStateUpdate("111");
                    }
                    invalidate();
                    break;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }



    /**
     * Per-slice input. value sets the slice's share, color paints the wedge, line and label, and
     * marker is the label text. The chart reads the fields directly.
     */
    public static final class PieceDataHolder {
        private float value;
        private String marker;
        private int color;

        public PieceDataHolder(float value, int color, String marker) {
            this.value = value;
            this.color = color;
            this.marker = marker;
        }
    }

    onMyTouchClickListener onMyTouchClickListener;

    public void setOnMyTouchClickListener(PieChartView.onMyTouchClickListener onMyTouchClickListener) {
        this.onMyTouchClickListener = onMyTouchClickListener;
    }

    /**
     * Called when a press falls inside a slice.
     */
    public interface onMyTouchClickListener {
        void onStateUpdate(String msg);
    }
}
