/*
 * Text graphic unit: font name, family, size, weight, bold and italic flags, horizontal scale,
 * character and reading direction, stroke and fill settings with colors, and a list of TextCode
 * runs that carry the text and its positions. By default the text is filled, has no stroke, uses a
 * horizontal scale of 1 and sets both font and family name to "宋体". Each TextCode keeps its start
 * X and Y as numbers but its DeltaX and DeltaY as raw strings, left unparsed here.
 */
package com.dorvador.ofdview.document.models.graphic;

import com.dorvador.ofdview.document.models.OFDColor;

import java.io.Serializable;
import java.util.List;

public class OFDTextbox extends GraphicUnit implements Serializable {
    /**
     * CharDirection and ReadDirection are plain ints with no range check, and both default to 0.
     */
    private int CharDirection;
    private int ReadDirection;
    private boolean Stroke;
    private boolean Fill = true;
    private int Weight;
    private boolean Italic;
    private boolean Bold;
    /**
     * HScale starts at 1F rather than 0, so a textbox never given a scale keeps a factor of 1.
     */
    private float HScale = 1F;
    protected OFDColor FillColor;
    protected OFDColor StrokeColor;
    private float FontSize;
    /**
     * FontName and FamilyName start with the same default, but their setters replace them
     * independently, and a null value is stored as is.
     */
    private String FontName = "宋体";
    private String FamilyName = "宋体";
    private List<TextCode> TextCode;

    public OFDTextbox() {
        super(GraphicUnit.TEXT);
    }

    public int getCharDirection() {
        return CharDirection;
    }

    public int getReadDirection() {
        return ReadDirection;
    }

    public boolean isStroke() {
        return Stroke;
    }

    public boolean isFill() {
        return Fill;
    }

    public OFDColor getFillColor() {
        return FillColor;
    }

    public OFDColor getStrokeColor() {
        return StrokeColor;
    }

    public float getHScale() {
        return HScale;
    }

    public boolean isItalic() {
        return Italic;
    }

    public int getWeight() {
        return Weight;
    }

    /**
     * Returns the stored list itself, which is null until setTextCode is called.
     */
    public List<TextCode> getTextCode() {
        return TextCode;
    }

    public void setCharDirection(int charDirection) {
        CharDirection = charDirection;
    }

    public void setReadDirection(int readDirection) {
        ReadDirection = readDirection;
    }

    public void setStroke(boolean stroke) {
        Stroke = stroke;
    }

    public void setFill(boolean fill) {
        Fill = fill;
    }

    public void setFillColor(OFDColor fillColor) {
        FillColor = fillColor;
    }

    public boolean isBold() {
        return Bold;
    }

    public void setBold(boolean bold) {
        Bold = bold;
    }

    public void setStrokeColor(OFDColor strokeColor) {
        StrokeColor = strokeColor;
    }

    public float getFontSize() {
        return FontSize;
    }

    public void setFontSize(float fontSize) {
        FontSize = fontSize;
    }

    public String getFontName() {
        return FontName;
    }

    public void setFontName(String fontName) {
        FontName = fontName;
    }

    public String getFamilyName() {
        return FamilyName;
    }

    public void setFamilyName(String familyName) {
        FamilyName = familyName;
    }

    public void setHScale(float hScale) {
        HScale = hScale;
    }

    public void setItalic(boolean italic) {
        Italic = italic;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public void setTextCode(List<TextCode> textCode) {
        TextCode = textCode;
    }

    /**
     * One positioned text run: X and Y give its start point and Text its characters, while DeltaX
     * and DeltaY are kept exactly as given.
     */
    public static class TextCode implements Serializable {
        private float X;
        private float Y;
        private String Text;
        private String DeltaX;
        private String DeltaY;

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public float getX() {
            return X;
        }

        public void setX(float x) {
            X = x;
        }

        public float getY() {
            return Y;
        }

        public void setY(float y) {
            Y = y;
        }

        public String getDeltaX() {
            return DeltaX;
        }

        public void setDeltaX(String deltaX) {
            DeltaX = deltaX;
        }

        public String getDeltaY() {
            return DeltaY;
        }

        public void setDeltaY(String deltaY) {
            DeltaY = deltaY;
        }

    }
}
