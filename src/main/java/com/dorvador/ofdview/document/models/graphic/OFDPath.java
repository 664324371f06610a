/*
 * Path graphic unit: a path data string, stroke and fill flags, line width, fill and stroke
 * colors, dash pattern, cap and join names, and an optional list of points. The custom writeObject
 * and readObject send the PointF list as raw float pairs after the default fields, so the two
 * methods must keep the same order.
 */
package com.dorvador.ofdview.document.models.graphic;

import android.graphics.PointF;

import com.dorvador.ofdview.document.models.OFDColor;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OFDPath extends GraphicUnit implements Serializable {

    private float LineWidth = 0;
    private boolean Stroke;
    private boolean Fill;
    private String PathData;
    protected OFDColor FillColor;
    protected OFDColor StrokeColor;

    private String DashPattern;
    private String Cap;
    private String Join;

    private List<PointF> pointFS;

    public OFDPath() {
        super(GraphicUnit.PATH);
    }

    public List<PointF> getPointFS() {
        return pointFS;
    }

    public void setPointFS(List<PointF> pointFS) {
        this.pointFS = pointFS;
    }

    /**
     * Clears pointFS before defaultWriteObject so the list is left out of the default fields, and
     * the finally block restores it even if writing fails. It then writes the count (-1 for a null
     * list) followed by x and y for each point, so two points give 2, x0, y0, x1, y1.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<PointF> points = pointFS;
        pointFS = null;
        try {
            out.defaultWriteObject();
        } finally {
            pointFS = points;
        }
        out.writeInt(points == null ? -1 : points.size());
        if (points != null) {
            for (PointF p : points) {
                out.writeFloat(p.x);
                out.writeFloat(p.y);
            }
        }
    }

    /**
     * Mirrors writeObject: reads the default fields, then the count. An EOFException at the count
     * leaves pointFS null, so streams that end after the default fields still load. A negative
     * count also leaves null, while 0 yields an empty list.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size;
        try {
            size = in.readInt();
        } catch (EOFException e) {
            return;
        }
        if (size < 0) {
            return;
        }
        pointFS = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            pointFS.add(new PointF(in.readFloat(), in.readFloat()));
        }
    }

    public float getLineWidth() {
        return LineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.LineWidth = lineWidth;
    }

    public boolean isStroke() {
        return Stroke;
    }

    public void setStroke(boolean stroke) {
        this.Stroke = stroke;
    }

    public boolean isFill() {
        return Fill;
    }

    public void setFill(boolean fill) {
        this.Fill = fill;
    }

    public String getPathData() {
        return PathData;
    }

    public void setPathData(String pathData) {
        this.PathData = pathData;
    }

    public OFDColor getFillColor() {
        return FillColor;
    }

    public void setFillColor(OFDColor fillColor) {
        this.FillColor = fillColor;
    }

    public OFDColor getStrokeColor() {
        return StrokeColor;
    }

    public void setStrokeColor(OFDColor strokeColor) {
        this.StrokeColor = strokeColor;
    }

    public String getDashPattern() {
        return DashPattern;
    }

    public void setDashPattern(String DashPattern) {
        this.DashPattern = DashPattern;
    }

    public String getCap() {
        return Cap;
    }

    public void setCap(String Cap) {
        this.Cap = Cap;
    }


    public String getJoin() {
        return Join;
    }

    public void setJoin(String Join) {
        this.Join = Join;
    }

    /**
     * Join and Cap hold names for the Join and Cap fields, but the setters do not restrict values
     * to them.
     */
    public static class Join {
        public final static String MITER = "Miter";
        public final static String ROUND = "Round";
        public final static String BEVEL = "Bevel";
    }


    public static class Cap {
        public final static String BUTT = "Butt";
        public final static String ROUND = "Round";
        public final static String SQUARC = "Square";
        private String Join;
    }
}
