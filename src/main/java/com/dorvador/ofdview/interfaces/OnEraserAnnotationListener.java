/*
 * Called with the annotation model that an eraser action affects.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.models.AnnotationModel;

public interface OnEraserAnnotationListener {
    void onEraserAnnot(AnnotationModel modelEreserAnnot);
}
