/*
 * Video graphic unit that always takes the VIDEO type and adds no fields of its own.
 */
package com.dorvador.ofdview.document.models.graphic;

import java.io.Serializable;

public class OFDVideo extends GraphicUnit implements Serializable {

    public OFDVideo(String Type) {
        super(VIDEO);
    }


}
