package com.norviza.pushchat.aboutTakePhone.photo;

/**
 * One photo attached to an invoice: the path of its file.
 */
public class Item {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
