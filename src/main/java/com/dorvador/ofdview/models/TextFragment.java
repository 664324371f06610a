/*
 * Holds the text and style of one fragment, identified by blockIndex. It also holds signature
 * details: name, type, owner, time, image bounds, font size, font colour and resource id. Every
 * field is a plain mutable value with a matching getter and setter, and nothing is derived or
 * validated. Most fields start at Java defaults, but signFontSize starts at 5.56f.
 */
package com.dorvador.ofdview.models;

import android.graphics.RectF;

public class TextFragment {

    /**
     * Defaults to 0, so a fragment whose index was never set reads as block 0.
     */
    private int blockIndex;

    private String content;
    private String signName;
    private String signType;
    private String owner;
    private String signTime;
    private float fontSize;
    /**
     * The accessors are isStorke and setStorke, matching the field name as spelled.
     */
    private boolean isStorke;
    private boolean fontBold;
    private boolean fontItalic;
    private boolean fontUnderline;
    /**
     * Colours are held as raw ints and are not decoded or checked here; an unset colour reads as
     * 0.
     */
    private int fontColor;
    private int backgroundColor;
    private String fontName;
    /**
     * Null until set; the getter returns the stored RectF itself, so changing it alters this
     * fragment's bounds.
     */
    private RectF signImageBoundary;
    /**
     * This is the only field with an explicit starting value, so signature text has a nonzero size
     * even when the caller never sets one, while fontSize starts at 0.
     */
    private float signFontSize = 5.56f;
    private int signFontColor;
    /**
     * Stays at 0 until setSignResourceId is called; nothing here tells an unset id apart from a
     * real id of 0.
     */
    private long signResourceId;

    public int getSignFontColor() {
        return signFontColor;
    }

    public void setSignFontColor(int signFontColor) {
        this.signFontColor = signFontColor;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public RectF getSignImageBoundary() {
        return signImageBoundary;
    }

    public void setSignImageBoundary(RectF signImageBoundary) {
        this.signImageBoundary = signImageBoundary;
    }

    public float getSignFontSize() {
        return signFontSize;
    }

    public void setSignFontSize(float signFontSize) {
        this.signFontSize = signFontSize;
    }

    public long getSignResourceId() {
        return signResourceId;
    }

    public void setSignResourceId(long signResourceId) {
        this.signResourceId = signResourceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean isStorke() {
        return isStorke;
    }

    public void setStorke(boolean storke) {
        isStorke = storke;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public boolean isFontUnderline() {
        return fontUnderline;
    }

    public void setFontUnderline(boolean fontUnderline) {
        this.fontUnderline = fontUnderline;
    }

    public boolean isFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        // Stores the name as given, null included, and does not check it against any available
        // font.
        this.fontName = fontName;
    }
}
