package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * A colour of a graphic unit (path fill/stroke, text fill), kept as one ARGB int.
 */
public class OFDColor implements Serializable {
    private int Color;

    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        this.Color = color;
    }
}
