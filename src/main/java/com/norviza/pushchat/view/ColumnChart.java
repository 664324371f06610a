/*
 * Draws a bar chart on the BaseChart canvas. setData takes one value per row plus the category
 * labels, works out the column count and the value step per horizontal grid line, and then
 * invalidates. onDraw recomputes the pixel size of a column slot and of one grid step from the
 * plot bounds, then draws the title, arrows, axes, ticks, labels and bars in that order. Bar
 * heights are scaled by the inherited mAnimatedValue, and touch is accepted only once it equals
 * mAnimatedValueMax. While a finger is down, each redraw shades the column under it and notifies
 * the listener; a short tap also notifies it on release.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norviza.pushchat.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Column chart with labelled axes and touch highlighting of a column.
 */
public class ColumnChart extends BaseChart
{

    /**
     * Category labels drawn under the columns; when non-empty, its size becomes the number of
     * column slots in setData.
     */
    private List<String> yNameList = new ArrayList<>();

    /**
     * Row i holds the value of column i in element 0; elements 1 to 4 of row 0 are read by
     * getColumnColor as color resource ids for every column.
     */
    int[][] data;

    protected String graphTitle;

    protected String xAxisNmae;

    protected String yAxisNmae;

    protected int axisDevidedSizeX;

    protected int axisDevidedSizeY;

    /**
     * Value represented by one vertical grid step (segmentY pixels); column heights and Y labels
     * divide or multiply by it. Starts at the attribute value or -1 and is replaced on every
     * setData call.
     */
    protected int axisNameX;

    protected int axisTextSize;

    protected int axisTextColor;

    protected int segmentX;

    protected int segmentY;

    private Paint linePaint;

    private Paint touchPaint;

    /**
     * Latest finger position, set on down, move and up, and read by drawOnTouch to pick the
     * column.
     */
    private float moveX, moveY;
    /**
     * Position at ACTION_DOWN, compared with the release position to tell a tap from a drag.
     */
    private float downX, downY;

    public ColumnChart(Context context)
    {
        this(context, null);
    }

    @Override
    protected int getSpaceY() {
        return getDefaultSpaceY();
    }

    @Override
    protected int getSpaceX() {
        return getDefaultSpaceX();
    }

    public ColumnChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColumnChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColumnChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the GraphStyle attributes; axisNameX comes from the Y-axis attribute and is
        // overwritten by setData.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphStyle);

        graphTitle = a.getString(R.styleable.GraphStyle_chart_graphTitle);
        xAxisNmae = a.getString(R.styleable.GraphStyle_chart_titleXaxis);
        yAxisNmae = a.getString(R.styleable.GraphStyle_chart_titleYaxis);

        axisDevidedSizeX = a.getInteger(R.styleable.GraphStyle_chart_axisDevidedSizeX, 10);
        axisNameX = a.getInteger(R.styleable.GraphStyle_chart_axisNameY, -1);
        axisDevidedSizeY = a.getInteger(R.styleable.GraphStyle_chart_axisDevidedSizeY, 20);

        axisTextColor = a.getColor(R.styleable.GraphStyle_chart_axisTextColor, Color.GRAY);
        axisTextSize = (int) a.getDimension(R.styleable.GraphStyle_chart_axisTextSize, dip2px(4));

        if (a != null)
        {
            a.recycle();
        }
        basePaint.setTextSize(dip2px(12));
        basePaint.setTextAlign(Paint.Align.CENTER);
        basePaint.setStrokeWidth(dip2px(0.5f));
        basePaint.setStrokeCap(Paint.Cap.ROUND);
        basePaint.setColor(context.getResources().getColor(R.color.ua_dark_gray_text_color));
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD.getStyle());
        basePaint.setTypeface(font);

        initPaint();
    }


    /**
     * Stores the rows and labels by reference and chooses the grid step so that about six steps
     * cover the largest value, rounded up to a multiple of 100. Example: largest value 1300 gives
     * 1300/6 = 216, then 216/100 = 2, then (2+1)*100 = 300. Any largest value up to 600 gives a
     * step of 100. data is only scanned when the label list is non-empty.
     */
    public void setData(int[][] data, List<String> mConsumeDate) {
        this.data = data;
        yNameList = mConsumeDate;

        if (yNameList != null && yNameList.size() != 0) {
            axisDevidedSizeX = yNameList.size();
            int yValueMax = 0;
            for (int i = 0; i < data.length; i++) {
                int entry = data[i][0];
                if (entry > yValueMax) {
                    yValueMax = entry;
                }
            }

            // With a step of 100, the 100 threshold here also selects the smaller label drop in
            // drawAxisScaleValuveX.
            if (yValueMax <= 600) {
                axisNameX = 100;
            } else {
                axisNameX = (yValueMax / 6 / 100 + 1) * 100;
            }
        } else {
            // 当月无消费数据
            axisDevidedSizeX = 7;
            axisNameX = 1000;
        }
        invalidate();
    }

    private void initPaint()
    {
        touchPaint = new Paint(basePaint);
        touchPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(basePaint);
        linePaint.setColor(Color.BLACK);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Integer division, so a remainder of pixels is left unused on the right; both values must
        // be set before any later draw call uses them.
        segmentX = (endX - originalX) / axisDevidedSizeX;
        segmentY = (originalY - endY) / axisDevidedSizeY;

        // draw title
        drawTitle(canvas, basePaint);

        // draw X and Y's directional arrow
        drawAxisArrowX(canvas, basePaint);
        drawAxisArrowY(canvas, basePaint);

        // draw X and Y axis
        drawAxisX(canvas, basePaint);
        drawAxisY(canvas, basePaint);

        // draw X and Y axis's scale
        drawAxisScaleX(canvas, basePaint);
        drawAxisScaleY(canvas, basePaint);

        //draw X and Y value's
        drawAxisScaleValuveX(canvas, basePaint);
        drawAxisScaleXValuveY(canvas, basePaint);

        // draw column
        drawColumn(canvas, basePaint);

    }

    /**
     * Draw the graph title, centered below the X axis.
     */
    private void drawTitle(Canvas canvas, Paint paint)
    {
        if (!TextUtils.isEmpty(graphTitle))
        {
            paint = new Paint(paint);
            paint.setFakeBoldText(true);
            paint.setTextSize(axisTextSize);
            paint.setColor(axisTextColor);
            canvas.drawText(graphTitle, getWidth()/2, (float) originalY + dip2px(35), paint);
        }
    }

    /**
     * Draw x axis arrow.
     */
    private void drawAxisArrowX(Canvas canvas, Paint paint)
    {
        Path path = new Path();
        // Small triangle whose tip sits 2dp past endX on the X axis line.
        path.moveTo(endX + dip2px(2), originalY);
        path.lineTo(endX, originalY + dip2px(2));
        path.lineTo(endX, originalY - dip2px(2));
        path.close();
        canvas.drawPath(path, paint);
        if (xAxisNmae != null)
            canvas.drawText(xAxisNmae, endX + dip2px(3), originalY + dip2px(15), paint);
    }

    /**
     * Draw y axis arrow.
     */
    private void drawAxisArrowY(Canvas canvas, Paint paint)
    {
        Path path = new Path();
        path.moveTo(originalX, endY - dip2px(2));
        path.lineTo(originalX + dip2px(2), endY);
        path.lineTo(originalX - dip2px(2), endY);
        path.close();
        canvas.drawPath(path, paint);
        if (yAxisNmae != null)
            canvas.drawText(yAxisNmae, originalX + defaultPadding / 3, endY - dip2px(3), paint);
    }

    /**
     * Draw x axis
     */
    protected void drawAxisX(Canvas canvas, Paint paint)
    {
        canvas.drawLine(originalX, originalY, endX, originalY, linePaint);
    }

    /**
     * Draw y axis
     */
    protected void drawAxisY(Canvas canvas, Paint paint)
    {
        canvas.drawLine(originalX, endY, originalX, originalY, linePaint);
    }

    /**
     * Draw x axis scale<br>
     * Upright scale
     */
    protected void drawAxisScaleX(Canvas canvas, Paint paint)
    {
        // Ticks sit at the centre of each slot; for example, with segmentX 60 the first tick is 30
        // px right of the origin.
        for (int i = 0; i < axisDevidedSizeX; i++)
        {
            canvas.drawLine(originalX + i * segmentX + segmentX / 2, originalY, originalX + i * segmentX + segmentX / 2, originalY + dip2px(2), linePaint);
        }
    }

    /**
     * Draw y axis scale<br>
     * transverse scale
     */
    protected void drawAxisScaleY(Canvas canvas, Paint paint)
    {
        // Grid lines span segmentX times the row count, so they stop at the last data column
        // rather than at endX.
        if (data != null) {
            for (int i = 0; i < axisDevidedSizeY; i++)
            {
                //Left scale
                canvas.drawLine(originalX, originalY - segmentY * i, originalX - dip2px(2), originalY - segmentY * i, linePaint);
                //horizontal grid line
                drawAxisYLine(canvas, originalX, originalY - segmentY * i, originalX + segmentX * data.length, originalY - segmentY * i);
            }
        }
    }

    private void drawAxisYLine(Canvas canvas, int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, basePaint);
    }

    /**
     * Draw value of x axis
     */
    protected void drawAxisScaleValuveX(Canvas canvas, Paint paint)
    {
        if (data != null) {
            int dip2px;
            // Step 100 only happens for small values, and the labels are then dropped 5dp lower,
            // otherwise 20dp lower.
            if (axisNameX == 100) {
                dip2px = 5;
            } else {
                dip2px = 20;
            }
            // Draws at most the smaller of the slot count and the label count; each label is
            // shifted 10dp left of the slot centre and tilted by -35 degrees.
            for (int i = 1; i < axisDevidedSizeX + 1 && yNameList != null && i <= yNameList.size(); i++)
                drawText(canvas, yNameList.get(i - 1), originalX + i * segmentX - segmentX / 2 - dip2px(10), originalY + dip2px(15) + dip2px(dip2px), paint, -35);
        }
    }

    /**
     * * rotate draw text
     *
     * @param canvas
     * @param text   text
     * @param x
     * @param y
     * @param paint  Paint
     * @param angle  rotate angle
     */
    void drawText(Canvas canvas, String text, float x, float y,
                  Paint paint, float angle) {
        // Rotates the canvas about the text anchor and undoes it with the opposite angle, so later
        // drawing is not tilted.
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * Returns the pixel bounds of the whole string, used to centre Y labels vertically on their
     * grid line.
     */
    private Rect getDimenssion(String s, Paint paint)
    {
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        return rect;
    }

    /**
     * Draw value of y axis
     */
    protected void drawAxisScaleXValuveY(Canvas canvas, Paint paint)
    {
        // Starts at 1, so no label is drawn at the origin, and stops before axisDevidedSizeY.
        // Example: with step 300 and 20 divisions the labels read 300 up to 5700.
        for (int i = 1; i < axisDevidedSizeY; i++)
        {
            // Adding half the text height moves the baseline down so the digits sit centred on the
            // grid line.
            canvas.drawText(axisNameX * i + "", originalX - dip2px(15), originalY - segmentY * i + getDimenssion(axisNameX * i + "", paint).height() / 2, paint);
        }
    }

    /**
     * Draw column.
     */
    protected void drawColumn(Canvas canvas, Paint paint)
    {
        // Copies the paint so that the per-column colour set by getColumnColor does not leak into
        // basePaint.
        paint = new Paint(paint);
        if (data != null && data.length > 0) {
            //get min and max.
            int min, max;
            // min and max are computed here but not read afterwards in this method.
            min = max = data[0][0];
            for (int i = 0; i < data.length; i++)
            {
                if (min > data[i][0])
                {
                    min = data[i][0];
                }
                if (max < data[i][0])
                {
                    max = data[i][0];
                }
            }

            // value label paint
            Paint sPaint = new Paint(touchPaint);

            sPaint.setTextSize(dip2px(12));
            sPaint.setColor(getResources().getColor(R.color.ua_dark_gray_text_color));
            for (int i = 0; i < data.length; i++)
            {
                // Sets the fill colour from this row's value before its rectangle is drawn.
                getColumnColor(paint, data[i]);

                // draw column
                canvas.drawRect(originalX + i * segmentX + segmentX / 6,
                        originalY - (segmentY * data[i][0] * mAnimatedValue) / axisNameX,//top
                        originalX + (i + 1) * segmentX - segmentX / 6,//right
                        originalY, paint);//bottom

                // Places the value label about 0.47 of a slot from the slot's left edge and
                // slightly above the bar top, so it grows with the animation.
                float textX = originalX + i * segmentX + segmentX / 6 + segmentX * 0.3F;
                float textY = originalY - segmentY * data[i][0] * mAnimatedValue / axisNameX - defaultPadding / 2 + 20;
                // draw value
                canvas.drawText(data[i][0] + "", textX, textY, sPaint);
            }

        }

        // The highlight is drawn only after the bars and only once the animation has finished.
        if (onTouch && mAnimatedValue == mAnimatedValueMax)
            drawOnTouch(canvas);
    }

    /**
     * get Column Color
     * @param paint
     * @return
     */
    private int getColumnColor(Paint paint, int[] data) {
        int color;
        if (data[0] < 5) {
            color = ContextCompat.getColor(mContext, this.data[0][1]);
        } else if (data[0] < 10 && data[0] > 4) {
            color = ContextCompat.getColor(mContext, this.data[0][2]);
        } else if (data[0] < 15 && data[0] > 9) {
            color = ContextCompat.getColor(mContext, this.data[0][3]);
        } else {
            color = ContextCompat.getColor(mContext, this.data[0][4]);
        }

        paint.setColor(color);
        return color;
    }

    /**
     * Show touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While the animation runs, every event is refused, so the gesture never starts.
        if (mAnimatedValue != mAnimatedValueMax)
        {
            return false; //Not invoke the super method!
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (mAnimatedValue == mAnimatedValueMax) //when animated you can't touch the column.
                {
                    onTouch = true;
                    moveX = event.getX();
                    moveY = event.getY();
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Leaving the view bounds schedules a redraw through postDelayedInvalidate instead
                // of highlighting; inside the bounds, the parent is told not to intercept the
                // events, so a scrolling container cannot take over the drag.
                if (moveX < 0 || moveX > getWidth() || moveY > getHeight() || moveY < 0)
                {
                    postDelayedInvalidate();
                } else
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                moveX = event.getX();
                moveY = event.getY();

                // Movement under 30 px on both axes counts as a tap and sends onCloseUpdate.
                if (Math.abs(moveY - downY) < 30 && Math.abs(moveX - downX) < 30) {
                    if (this.onMyColumnTouchClickListener != null) {
                        this.onMyColumnTouchClickListener.onCloseUpdate("1");
                    }
                }
                postDelayedInvalidate();
                onTouch = false;
                break;

            default:
                break;
        }
        // Returning true while onTouch is set keeps later events of the gesture coming to this
        // view; after release the super handler decides.
        if (!onTouch)
            return super.onTouchEvent(event);

        return true;
    }

    /**
     * Draw on touch<br>
     * Called from {@link #drawColumn(Canvas, Paint)}
     */
    private void drawOnTouch(Canvas canvas)
    {
        // Truncation maps the finger to a slot, and the result is clamped to the last row. A
        // position less than one slot left of the axis truncates to 0, so only positions further
        // left reach the early return.
        int columnIndex = (int) ( (moveX - originalX) / segmentX);
        columnIndex = columnIndex >= data.length ?  data.length -1 : columnIndex;
        float sc = originalX + columnIndex * segmentX;
        int column;
        // Touch left of the Y axis.
        if (columnIndex < 0)
        {
            return;
        }

        column = data[columnIndex][0];
        float top = (float) originalY - segmentY * data[columnIndex][0] * mAnimatedValue / (float) axisNameX;
        top = (float) originalY;
        // The final top is 0, so the shaded band runs from the top edge of the view down to the X
        // axis across the whole slot.
        top = 0;

        // touch area color
        touchPaint.setColor(ContextCompat.getColor(getContext(), R.color.black_alpha_02));

        // highlighted column
        canvas.drawRect(sc, top, sc + segmentX, originalY, touchPaint);
        Paint paint = new Paint(touchPaint);
        paint.setColor(Color.GRAY);

        paint = new Paint(touchPaint);

        paint.setTextSize(dip2px(12));
        paint.setColor(Color.BLUE);

        // Fires on every redraw while the finger is down, not just once per touch.
        if (this.onMyColumnTouchClickListener != null) {
            this.onMyColumnTouchClickListener.onStateUpdate("1");
        }
    }

    onMyColumnTouchClickListener onMyColumnTouchClickListener;

    public void setOnMyColumnTouchClickListener(ColumnChart.onMyColumnTouchClickListener l) {
        onMyColumnTouchClickListener = l;
    }

    /**
     * Callbacks with a state string: onStateUpdate during highlighting redraws, onCloseUpdate
     * after a tap on release; both currently receive "1".
     */
    public interface onMyColumnTouchClickListener{
        void onStateUpdate(String columnState);
        void onCloseUpdate(String columnState);
    }
}
