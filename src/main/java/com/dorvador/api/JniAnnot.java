/*
 * Declares native annotation operations on a document held in a native API context, which is
 * passed as the first argument. Most operations come in pairs: one finds the annotation by its
 * index within a page, the other by its long ID. GetAnnotID and GetAnnotIndex convert between the
 * two forms. Changes are described by a params string that is passed to native code unchanged.
 */
package com.dorvador.api;

import java.io.Serializable;

class JniAnnot implements Serializable {

    protected native long GetAnnotID(long context, int pageIndex, int annotIndex);

    protected native int GetAnnotIndex(long context, int pageIndex, long annot_id);

    protected native int GetAnnotCount(long context, int pageIndex);

    protected native Result GetAnnot(long context, int pageIndex, int annotIndex);

    protected native Result GetAnnotByID(long context, int pageIndex, long annotId);

    protected native void RemoveAnnot(long context, int pageIndex, int annotIndex);

    protected native void RemoveAnnotByID(long context, int pageIndex, long annotId);

    /**
     * Stamp text and watermark additions take no page index, unlike the other writers in this
     * class.
     */
    protected native Result AddStampTextAnnot(long context, String params);

    protected native Result AddWatermark(long context, String params);

    protected native Result SetAnnot(long context, int pageIndex, int annotIndex, String params);

    protected native Result SetAnnotByID(long context, int pageIndex, long annotId, String params);

    protected native void TransformAnnot(long context, int pageIndex, int annotIndex, String params);

    protected native void TransformAnnotByID(long context, int pageIndex, long annotId, String params);

    /**
     * Properties, params and appearance have three separate setters, each in an index form and an
     * ID form. All of them return nothing, so no Result reports how they went.
     */
    protected native void SetAnnotProperties(long context, int pageIndex, int annotIndex, String params);

    protected native void SetAnnotPropertiesByID(long context, int pageIndex, long annotId, String params);

    protected native void SetAnnotParams(long context, int pageIndex, int annotIndex, String params);

    protected native void SetAnnotParamsByID(long context, int pageIndex, long annotId, String params);

    protected native void SetAnnotAppearance(long context, int pageIndex, int annotIndex, String params);

    protected native void SetAnnotAppearanceByID(long context, int pageIndex, long annotId, String params);

    protected native Result GetPurposeAnnotParams(long context);
    protected native long InsertAnnot(long context, int pageIndex, int body_style, String params);
}
