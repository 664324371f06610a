/*
 * Image graphic unit, typed with IMAGE, that adds only a numeric ResourceID naming its resource.
 */
package com.dorvador.ofdview.document.models.graphic;

import java.io.Serializable;

public class OFDImage extends GraphicUnit implements Serializable {

    private long ResourceID;

    public OFDImage() {
        super(IMAGE);
    }

    public long getResourceID() {
        return ResourceID;
    }

    public void setResourceID(long resourceID) {
        ResourceID = resourceID;
    }

}
