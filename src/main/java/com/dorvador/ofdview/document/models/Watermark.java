/*
 * Mutable settings for a text or image watermark: position, size, colors, font, rotation, opacity,
 * tiling steps and free-form parameters. Values arrive through setters, and rotation is the only
 * one with a getter here. By default a new watermark is visible and printable, is neither bold nor
 * italic, and has background "#CCCCCC".
 */
package com.dorvador.ofdview.document.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class Watermark {
    private String Style;
    private float Width;
    private float Height;
    /**
     * X and Y are kept as strings, so their format is not checked here.
     */
    private String X;
    private String Y;
    private String BackColor = "#CCCCCC";
    private int[] Margin;
    private int Opacity;
    private boolean Visible = true;
    private boolean Print = true;
    private int LineSpace;
    private int CharSpace;
    private String ForeColor;
    private boolean Bold = false;
    private boolean Italic = false;
    private String FontName;
    private int FontSize;
    private int Rotate;
    private float VerticalStep;
    private float HorizontalStep;
    private boolean PageTiling;
    private WatermarkType Type;
    private String Text;
    private String ImageFile;

    private Map<String, String> Parameters;

    public void setType(WatermarkType type) {
        this.Type = type;
    }

    public void setX(String x) {
        this.X = x;
    }

    public void setY(String y) {
        this.Y = y;
    }

    /**
     * Null is ignored, so the "#CCCCCC" default or the last non-null color survives; for example,
     * setBackColor("#FF0000") followed by setBackColor(null) leaves "#FF0000".
     */
    public void setBackColor(String color) {
        if (color != null) {
            this.BackColor = color;
        }
    }

    public void setOpacity(int opacity) {
        this.Opacity = opacity;
    }

    public void setVisible(boolean visible) {
        this.Visible = visible;
    }

    public void setPrint(boolean print) {
        this.Print = print;
    }

    public void setFontName(String fontName) {
        this.FontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.FontSize = fontSize;
    }

    public void setBold(boolean bold) {
        this.Bold = bold;
    }

    public void setItalic(boolean italic) {
        this.Italic = italic;
    }

    /**
     * Follows the same null rule as setBackColor, but ForeColor has no default and stays null
     * until a non-null color is set.
     */
    public void setForeColor(String foreColor) {
        if (foreColor != null) {
            this.ForeColor = foreColor;
        }
    }

    public void setStyle(String style) {
        this.Style = style;
    }

    public void setLineSpace(int lineSpace) {
        this.LineSpace = lineSpace;
    }

    public void setPageTiling(boolean tiling) {
        this.PageTiling = tiling;
    }

    public void setVerticalStep(float step) {
        this.VerticalStep = step;
    }

    public void setHorizontalStep(float step) {
        this.HorizontalStep = step;
    }


    public int getRotate() {
        return Rotate;
    }

    public void setRotate(int rotate) {
        this.Rotate = rotate;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public void setWidth(float width) {
        this.Width = width;
    }

    public void setHeight(float height) {
        this.Height = height;
    }

    /**
     * The caller's array is kept by reference, so later edits to it change this watermark's
     * margin.
     */
    public void setMargin(int[] margin) {
        this.Margin = margin;
    }

    public void setCharSpace(int charSpace) {
        this.CharSpace = charSpace;
    }

    public void setImageFile(String imageFile) {
        this.ImageFile = imageFile;
    }

    /**
     * Replaces the whole map with the caller's instance, so a later putParameter writes into that
     * same map.
     */
    public void setParameters(Map<String, String> parameters) {
        this.Parameters = parameters;
    }
    /**
     * Creates a LinkedHashMap on first use so parameters keep insertion order; putting an existing
     * key replaces its value without moving its position.
     */
    public void putParameter(String key, String value) {
        if (Parameters == null) Parameters = new LinkedHashMap<>();
        Parameters.put(key, value);
    }

    public enum WatermarkType {
        Text, Image
    }
}
