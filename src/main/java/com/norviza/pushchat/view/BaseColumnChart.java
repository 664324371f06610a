/*
 * Abstract column chart that reads its title, axis names, division counts, text color and text
 * size from GraphStyle attributes and sets up the shared bold sans-serif basePaint. On each draw
 * it splits the axes laid out by BaseChart into equal integer segments, which subclasses read from
 * segmentX and segmentY. It then draws the title, both axis arrows and the axis names itself, and
 * hands the axes, scales, scale values and columns to abstract steps in a fixed order. The same
 * basePaint reaches every step, so a change one step makes to it carries into later steps and
 * later frames.
 */
package com.norviza.pushchat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norviza.pushchat.R;

public abstract class BaseColumnChart extends BaseChart {
    /*图形Title名称*/
    protected String graphTitle;

    /*x轴名称*/
    protected String xAxisNmae;

    /*y轴名称*/
    protected String yAxisNmae;

    /* x轴分割个数 */
    protected int axisDevidedSizeX;

    /* x轴名称数量 （最多可放数量）*/
    protected int axisNameX;

    /* y轴分割个数 */
    protected int axisDevidedSizeY;

    /* 坐标(名称 / 数值)颜色 */
    protected int axisTextColor;

    /* 坐标(名称 / 数值)字体大小 */
    protected int axisTextSize;

    /* x轴分割间隔 */
    protected int segmentX;

    /* y轴分割间隔 */
    protected int segmentY;

    /**
     * Java语言创建BaseColumnChart时候调用
     */
    public BaseColumnChart(Context context) {
        // Passes a null attribute set, so every attribute read below falls back to its default.
        this(context, null);
    }

    /**
     * VIew被XML初始化的时候调用
     */
    public BaseColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 只有第二个参数的构造方法被调用后，才会调用此构造方法
     */
    public BaseColumnChart(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 只有第三个参数的构造方法被调用后，才会调用此构造方法
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseColumnChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Uses the two-argument form, so defStyleAttr and defStyleRes reach only the View
        // superclass and not this lookup.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GraphStyle);

        /* 图形Title名称 */
        graphTitle = ta.getString(R.styleable.GraphStyle_chart_graphTitle);

        /* x轴名称*/
        xAxisNmae = ta.getString(R.styleable.GraphStyle_chart_titleXaxis);

        /* y轴名称*/
        yAxisNmae = ta.getString(R.styleable.GraphStyle_chart_titleYaxis);

        /* x轴数值分割个数 */
        axisDevidedSizeX = ta.getInteger(R.styleable.GraphStyle_chart_axisDevidedSizeX, 10);

        /* x轴名称数量 （最多可放数量）*/
        axisNameX = ta.getInteger(R.styleable.GraphStyle_chart_axisNameY, -1);

        /* y轴分割个数 */
        axisDevidedSizeY = ta.getInteger(R.styleable.GraphStyle_chart_axisDevidedSizeY, 20);

        /* 坐标颜色 */
        axisTextColor = ta.getColor(R.styleable.GraphStyle_chart_axisTextColor, Color.GRAY);

        /* 坐标字体大小 */
        axisTextSize = (int) ta.getDimension(R.styleable.GraphStyle_chart_axisTextSize, dip2px(4f));

        if (ta != null) {
            ta.recycle();
        }

        // These settings shape the arrows, axis names and subclass drawing; only the title uses
        // axisTextSize and axisTextColor, through its own copy of the paint.
        basePaint.setTextSize(dip2px(12f));
        basePaint.setTextAlign(Paint.Align.CENTER);
        basePaint.setStrokeWidth(dip2px(0.5f));
        basePaint.setStrokeCap(Paint.Cap.ROUND);
        basePaint.setColor(context.getResources().getColor(R.color.ua_dark_gray_text_color));
        // Takes only the style bits of DEFAULT_BOLD and applies them to the sans-serif family.
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.DEFAULT_BOLD.getStyle());
        basePaint.setTypeface(font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division drops the remainder, and both division counts must be nonzero or it
        // throws ArithmeticException. Example: endX 1040, originalX 40 and 10 divisions give
        // segmentX = 100.
        segmentX = (endX - originalX) / axisDevidedSizeX;
        // Example: originalY 720, endY 40 and 20 divisions give 680 / 20 = 34. Both segments are
        // set before any draw step runs, so subclass steps read values current for this frame.
        segmentY = (originalY - endY) / axisDevidedSizeY;

        //绘制标题
        drawTitle(canvas, basePaint);

        //绘制x轴箭头
        drawAxisArrowX(canvas, basePaint);

        //绘制y轴箭头
        drawAxisArrowY(canvas, basePaint);

        //绘制x轴
        drawAxisX(canvas, basePaint);

        //绘制y轴
        drawAxisY(canvas, basePaint);

        //绘制x轴标尺
        drawAxisScaleX(canvas, basePaint);

        //绘制y轴标尺
        drawAxisScaleY(canvas, basePaint);

        //绘制横轴数值
        drawAxisScaleValuveX(canvas, basePaint);

        //绘制纵轴数值
        drawAxisScaleXValuveY(canvas, basePaint);

        //绘制直方图
        drawColumn(canvas, basePaint);
    }

    /**
     * 绘制x轴箭头
     *
     * @param canvas
     * @param paint
     */
    private void drawAxisArrowX(Canvas canvas, Paint paint) {
        // Closed triangle whose tip is 2dp right of endX, with a 4dp-tall base standing on endX.
        Path pathX = new Path();
        pathX.moveTo(endX + dip2px(2), originalY);
        pathX.lineTo(endX, originalY + dip2px(2));
        pathX.lineTo(endX, originalY - dip2px(2));
        pathX.close();

        canvas.drawPath(pathX, paint);
        if (!TextUtils.isEmpty(xAxisNmae)) {
            // Because the paint is centre-aligned, the name is centred 3dp right of endX, 15dp
            // below the x axis.
            canvas.drawText(xAxisNmae, endX + dip2px(3), originalY + dip2px(15), paint);
        }
    }

    /**
     * 绘制y轴箭头
     *
     * @param canvas
     * @param paint
     */
    private void drawAxisArrowY(Canvas canvas, Paint paint) {
        // Triangle whose tip points up 2dp above endY, with a 4dp-wide base on endY.
        Path pathY = new Path();
        pathY.moveTo(originalX, endY - dip2px(2));
        pathY.lineTo(originalX + dip2px(2), endY);
        pathY.lineTo(originalX - dip2px(2), endY);
        pathY.close();

        canvas.drawPath(pathY, paint);
        if (!TextUtils.isEmpty(yAxisNmae)) {
            // defaultPadding / 3 is integer division, so 40px gives an offset of 13px.
            canvas.drawText(yAxisNmae, (originalX + defaultPadding / 3), endY - dip2px(3), paint);
        }
    }

    /**
     * 绘制x轴
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawAxisX(Canvas canvas, Paint paint);

    /**
     * 绘制y轴
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawAxisY(Canvas canvas, Paint paint);

    /**
     * 绘制x轴标尺
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawAxisScaleX(Canvas canvas, Paint paint);

    /**
     * 绘制y轴标尺
     */
    protected abstract void drawAxisScaleY(Canvas canvas, Paint paint);

    /**
     * 绘制x轴数值
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawAxisScaleValuveX(Canvas canvas, Paint paint);

    /**
     * 绘制y轴数值
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawAxisScaleXValuveY(Canvas canvas, Paint paint);

    /**
     * 绘制柱状图
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawColumn(Canvas canvas, Paint paint);

    /**
     * 绘制标题
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas, Paint paint) {
        // Draws nothing when the title is null or empty.
        if (!TextUtils.isEmpty(graphTitle)) {
            // Works on a copy, so bold text, size and color do not leak into basePaint for the
            // later draw steps.
            final Paint textPaint = new Paint(paint);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(axisTextSize);
            textPaint.setColor(axisTextColor);

            // Centred on the view's width by the centre alignment and placed 35dp below the x
            // axis: with originalY 720 at density 2, the baseline is 790.
            canvas.drawText(graphTitle, getWidth() / 2, originalY + dip2px(35), textPaint);
        }
    }
}
