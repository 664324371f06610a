/*
 * Builds a pen stroke from a run of circles as a chain of quadratic Bezier segments whose radius
 * changes linearly along each one. init sets up the first segment from two circles. Each later
 * addNode shifts the window on by one raw point, so segments join at midpoints between raw points
 * and the raw points act as controls. getPoint, getLength and getBeizerCircle sample the current
 * segment for t from 0 to 1, so they reflect the last init or addNode call.
 */
package com.dorvador.ofdview.pen;

import com.dorvador.ofdview.OFDView;

/**
 * 贝塞尔计算圆
 */
public class Bezier {

    private Circle mStart;
    private Circle mControl;
    private Circle mEnd;
    private int steps = 5;
    private Circle mNextControl;

    public Bezier() {
        mStart = new Circle();
        mControl = new Circle();
        mEnd = new Circle();
        mNextControl = new Circle();
    }

    /**
     * 初始化贝塞尔圆
     * @param start 第一个圆
     * @param end 第二个圆
     */
    public void init(Circle start, Circle end) {
        // The segment ends halfway between the two circles and its control sits halfway between
        // start and that end. For example, start x 0 and end x 8 give end 4 and control 2. The raw
        // end circle is held as the next control.
        mStart.setValue(start.page, start.x, start.y, start.r);
        mEnd.setValue(end.page, getMid(start.x, end.x),
                getMid(start.y, end.y), getMid(start.r, end.r));

        mControl.setValue(start.page, getMid(start.x, mEnd.x), getMid(start.y, mEnd.y), getMid(start.r, mEnd.r));

        mNextControl.setValue(end.page, end.x, end.y, end.r);
    }

    /**
     * Samples the segment at t and maps the point through getDocXYPage into x, y and a page index
     * at slot 2. The radius is divided by xZoom, and the method returns null when the mapping
     * gives nothing.
     */
    public Circle getBeizerCircle(OFDView ofdView, float xZoom, float t) {

        Circle circle = getPoint(t);
        float[] pageXY = ofdView.getDocXYPage(circle.x, circle.y);
        if(pageXY == null){
            return null;
        }
        int page = (int) pageXY[2];
        circle.setValue(page, pageXY[0], pageXY[1], circle.r /xZoom);
        return circle;
    }


    /**
     * 计算贝塞尔 下一段的控制点圆数据
     *
     * @param newDest 新加入的点圆
     */
    public void addNode(Circle newDest) {
        // The old end becomes the new start and the held raw point becomes the control, so
        // consecutive segments meet at a shared midpoint; the new point is held for the next call.
        mStart.setValue(mEnd.page, mEnd.x, mEnd.y, mEnd.r);
        mControl.setValue(mNextControl.page, mNextControl.x, mNextControl.y, mNextControl.r);
        mEnd.setValue(newDest.page, getMid(mNextControl.x, newDest.x), getMid(mNextControl.y, newDest.y), getMid(mNextControl.r, newDest.r));
        mNextControl.setValue(newDest.page, newDest.x, newDest.y, newDest.r);
    }

    public Circle getStart() {
        return mStart;
    }

    public Circle getControl() {
        return mControl;
    }

    public Circle getEnd() {
        return mEnd;
    }

    /**
     * 计算贝塞尔 笔迹长度
     * @return 长度
     */
    public float getLength() {
        float length = 0;
        double lastx = 0;
        double lasty = 0;
        // Approximates arc length by summing the chords between steps+1 samples, six of them at t
        // 0, 0.2, up to 1.
        for (int i = 0; i <= steps; i++) {
            double t = (float) i / (float) steps;
            double x = getX(t);
            double y = getY(t);
            if (i > 0) {
                double xSquare = (x - lastx) * (x - lastx);
                double ySquare = (y - lasty) * (y - lasty);
                double step = Math.sqrt(xSquare + ySquare);
                length = (float) (length + step);
            }
            lastx = x;
            lasty = y;
        }
        return length;
    }

    /**
     * 根据t 计算对应 结点
     * @param t 采样
     * @return 一个结点
     */
    public Circle getPoint(double t) {
        float x = (float) getX(t);
        float y = (float) getY(t);
        float r = (float) getW(t);
        Circle circle = new Circle();
        // The page comes from the control circle; getBeizerCircle overwrites it after mapping.
        circle.setValue(mControl.page, x, y, r);
        return circle;
    }

    private double getX(double t) {
        return getValue(mStart.x, mControl.x, mEnd.x, t);
    }

    private double getY(double t) {
        return getValue(mStart.y, mControl.y, mEnd.y, t);
    }

    private double getW(double t) {
        return getWidth(mStart.r, mEnd.r, t);
    }

    private float getMid(float p1, float p2) {
        return (float) ((p1 + p2) / 2.0);
    }

    /**
     * Expanded form of (1-t)²p1 + 2t(1-t)p2 + t²p3. With p1 0, p2 10, p3 10 at t 0.5 it gives 0 +
     * 10 - 2.5 = 7.5.
     */
    private double getValue(double p1, double p2, double p3, double t) {
        return p1 + 2 * t * (p2 - p1) + t * t * (p1 - 2 * p2 + p3);
    }

    /**
     * Radius moves straight from the start radius to the end radius and ignores the control
     * circle.
     */
    private double getWidth(double p0, double p1, double t) {
        return p0 + t * (p1 - p0);
    }
}
