/*
 * Pairs a materialId with a photo string in two plain getter-and-setter fields; neither is
 * checked, so either may be null.
 */
package com.norviza.pushchat.material.bean;

public class MTUpdatePhotoBean {
    private String materialId;
    private String photo;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
