/*
 * Base class for objects drawn on a page, tagged by one of four type strings (image, text, path,
 * video) that subclasses pass to the constructor. It holds what every graphic shares: an id, a
 * transformation matrix, a boundary rectangle, alpha, a blend mode name and an optional list of
 * actions. Gson reads and writes the id under the JSON name "ObjectID" through the SerializedName
 * annotation.
 */
package com.dorvador.ofdview.document.models.graphic;

import com.google.gson.annotations.SerializedName;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDRectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraphicUnit implements Serializable {
    public static final String IMAGE = "ImageObject";
    public static final String TEXT = "TextObject";
    public static final String PATH = "PathObject";
    public static final String VIDEO = "VideoObject";
    @SerializedName("ObjectID")
    protected long id;
    /**
     * Type normally holds one of the constants above, but it is a plain String, so setType accepts
     * any value.
     */
    protected String Type;
    /**
     * CTM is stored and returned as the same array, with no copy and no length check.
     */
    private float[] CTM;
    private OFDRectF Boundary;
    /**
     * Alpha defaults to 255, the top of the 0 to 255 range, and setAlpha does not clamp, so
     * out-of-range values pass through.
     */
    private int Alpha = 255;
    /**
     * Holds one of the names from the nested BlendMode class, or null when none is set.
     */
    private String BlendMode;
    private List<OFDAction> Actions;

    public GraphicUnit(String Type) {
        this.Type = Type;
    }

    public String getBlendMode() {
        return BlendMode;
    }

    public void setBlendMode(String blendMode) {
        this.BlendMode = blendMode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public float[] getCTM() {
        return CTM;
    }

    public void setCTM(float[] CTM) {
        this.CTM = CTM;
    }

    public int getAlpha() {
        return Alpha;
    }

    public void setAlpha(int alpha) {
        Alpha = alpha;
    }

    public OFDRectF getBoundary() {
        return Boundary;
    }

    public void setBoundary(OFDRectF boundary) {
        Boundary = boundary;
    }

    /**
     * The action list is created on the first add, so getActions returns null rather than an empty
     * list for a unit that never got an action.
     */
    public void addAction(OFDAction action) {
        if (Actions == null) {
            Actions = new ArrayList<>();
        }
        Actions.add(action);
    }

    public List<OFDAction> getActions() {
        return Actions;
    }

    /**
     * Blend mode names as string constants, not an enum, so setBlendMode is not restricted to
     * them.
     */
    public static class BlendMode {
        public static final String NORMAL = "NORMAL";
        public static final String MULTIPLY = "MULTIPLY";
        public static final String SCREEN = "SCREEN";
        public static final String OVERLAY = "OVERLAY";
        public static final String DARKEN = "DARKEN";
        public static final String LIGHTEN = "LIGHTEN";
        public static final String COLORDODGE = "COLORDODGE";
        public static final String COLORBURN = "COLORBURN";
        public static final String HARDLIGHT = "HARDLIGHT";
        public static final String SOFTLIGHT = "SOFTLIGHT";
        public static final String DIFFERENCE = "DIFFERENCE";
        public static final String EXCLUSION = "EXCLUSION";
        public static final String HSBMIX = "HSBMIX";
        public static final String CONTRAST = "CONTRAST";
        public static final String COLORXOR = "COLORXOR";
        public static final String COLOROR = "COLOROR";
        public static final String COLORAND = "COLORAND";
        public static final String ADD = "ADD";
        public static final String SUB = "SUB";
        public static final String CLEAR = "CLEAR";
        public static final String SRC = "SRC";
        public static final String DST = "DST";
        public static final String SRCOVER = "SRCOVER";
        public static final String DSTOVER = "DSTOVER";
        public static final String SRCIN = "SRCIN";
        public static final String DSTIN = "DSTIN";
        public static final String SRCOUT = "SRCOUT";
        public static final String DSTOUT = "DSTOUT";
        public static final String SRCATOP = "SRCATOP";
        public static final String DSTATOP = "DSTATOP";
        public static final String XOR = "XOR";
    }

}
