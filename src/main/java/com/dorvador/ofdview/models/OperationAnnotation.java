/*
 * Records one annotation edit as a pair of states, pre and after, for three kinds of content: ink
 * stroke lists, OFD annotation objects and EbenStroke signatures. The constructor fixes annotType
 * and sets modifyType, which can be changed later. All six payload fields start as null, and
 * callers fill only the pair that fits the edit, so the others stay null.
 */
package com.dorvador.ofdview.models;

import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.List;

public class OperationAnnotation {

    /**
     * Plain int code; its values are not interpreted anywhere here.
     */
    private int modifyType;//修改标识

    /**
     * Has no setter, so it stays as given to the constructor.
     */
    private int annotType;//批注类型

    //墨迹

    private List<OneStroke> afterPaths;

    private List<OneStroke> prePaths;

    //批注

    private OFDAnnotation afterOfdAnnotation;

    private OFDAnnotation preOfdAnnotation;

    //签名

    private EbenStroke afterEbenStroke;

    private EbenStroke preEbenStroke;

    /**
     * Sets only the two codes; the stroke, annotation and signature pairs must be filled through
     * their setters afterwards.
     */
    public OperationAnnotation(int modifyType,int annotType) {
        this.modifyType = modifyType;
        this.annotType = annotType;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public int getAnnotType() {
        return annotType;
    }

    public List<OneStroke> getAfterPaths() {
        return afterPaths;
    }

    public void setAfterPaths(List<OneStroke> afterPaths) {
        // Stores the list reference without copying it, so later changes to that list by the
        // caller are seen here too.
        this.afterPaths = afterPaths;
    }

    public OFDAnnotation getAfterOfdAnnotation() {
        return afterOfdAnnotation;
    }

    public void setAfterOfdAnnotation(OFDAnnotation afterOfdAnnotation) {
        this.afterOfdAnnotation = afterOfdAnnotation;
    }

    public OFDAnnotation getPreOfdAnnotation() {
        return preOfdAnnotation;
    }

    public void setPreOfdAnnotation(OFDAnnotation preOfdAnnotation) {
        this.preOfdAnnotation = preOfdAnnotation;
    }

    public EbenStroke getAfterEbenStroke() {
        return afterEbenStroke;
    }

    public void setAfterEbenStroke(EbenStroke afterEbenStroke) {
        this.afterEbenStroke = afterEbenStroke;
    }

    public EbenStroke getPreEbenStroke() {
        return preEbenStroke;
    }

    public void setPreEbenStroke(EbenStroke preEbenStroke) {
        this.preEbenStroke = preEbenStroke;
    }

    public List<OneStroke> getPrePaths() {
        return prePaths;
    }

    public void setPrePaths(List<OneStroke> prePaths) {
        // Holds the stroke state from before the edit, paired with afterPaths; it stays null
        // unless a caller sets it.
        this.prePaths = prePaths;
    }
}
