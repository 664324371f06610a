/*
 * Carries one photo upload as five plain Strings: the image as base64 text plus businesstype,
 * usercode, time and attchstype. Unlike the reimbursement beans it does not implement
 * Serializable.
 */
package com.norviza.pushchat.finance.model;

public class SaveNewPhotoBean {

    private String businesstype;
    private String usercode;
    /**
     * The whole encoded image is held in one String. Base64 text is about four thirds of the raw
     * size, so 3,000 image bytes become 4,000 characters.
     */
    private String base64;
    private String time;
    private String attchstype;

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAttchstype() {
        return attchstype;
    }

    public void setAttchstype(String attchstype) {
        this.attchstype = attchstype;
    }
}
