package com.dorvador.ofdview.models;

/**
 * The angle shown beside an annotation while it is being rotated: page, point and angle (radians).
 */
public class RotateDegreeModel {
    private final int page;
    private final float x;
    private final float y;
    private final double theta;

    public RotateDegreeModel(int page, float x, float y, double theta) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.theta = theta;
    }

    public int getPage() {
        return page;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public double getTheta() {
        return theta;
    }
}
