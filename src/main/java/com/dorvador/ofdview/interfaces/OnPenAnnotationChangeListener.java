/*
 * Notifies annotation edits made with the pen. An add carries its strokes and the annotation, a
 * modify carries the replaced annotation's id, and a delete carries the removed annotation.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.List;

public interface OnPenAnnotationChangeListener {
    void addPenAnnot(List<OneStroke> strokes, OFDAnnotation annot);

    void modifyAnnot(long oldAnnotId, OFDAnnotation annot);

    void deleteAnnot(OFDAnnotation annot);
}
