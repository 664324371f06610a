/*
 * Holds what is needed to draw one piece of an area text annotation. The type is fixed at
 * construction, while every other field is a mutable property left at Java's defaults (null, 0,
 * false) until set. Nothing ties those fields to the type, so a reader chooses which ones to use
 * by checking getType() first.
 */
package com.dorvador.ofdview.models;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;

import java.util.List;

/**
 * One drawable piece of an area text annotation: type 1 text, type 2 a path, type 3 a bitmap.
 */
public class TextSurface {
    /**
     * Final, so a surface keeps the kind it was created with; the constructor does not check the
     * value.
     */
    private final int type;
    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private List<OFDTextbox.TextCode> textCodes;
    private String fontName;
    private OFDRectF boundary;
    private float fontSize;
    private int color;
    /**
     * Kept apart from color, whose int can carry an alpha of its own; the two are not combined in
     * this class.
     */
    private int alpha;
    private boolean italic;
    private boolean bold;
    /**
     * Path and Bitmap are Android objects held by reference; this class neither copies nor
     * recycles them.
     */
    private Path path;
    private float lineWidth;
    /**
     * stroke and fill are independent flags, so both, either or neither may be set.
     */
    private boolean stroke;
    private boolean fill;
    private Bitmap bitmap;

    public TextSurface(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<OFDTextbox.TextCode> getTextCodes() {
        return textCodes;
    }

    public void setTextCodes(List<OFDTextbox.TextCode> textCodes) {
        this.textCodes = textCodes;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public OFDRectF getBoundary() {
        return boundary;
    }

    public void setBoundary(OFDRectF boundary) {
        this.boundary = boundary;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
