/*
 * Flat serializable holder of seven string values for one entry, with a getter and setter per
 * field and no checks; lists of it sit in ATextBean's ListBean and in CTextBean.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;

/**
 * Java serialization writes all seven String fields; with no declared serialVersionUID the runtime
 * derives one from the class shape, so changing fields can make earlier serialized data
 * unreadable.
 */
public class BTextBean implements Serializable {

    private String compayName;
    private String detailUrl;
    private String statId;
    private String Address;
    private String houseProperty;
    private String realEstate;
    private String files;

    public String getCompayName() {
        return compayName;
    }

    public void setCompayName(String compayName) {
        this.compayName = compayName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getHouseProperty() {
        return houseProperty;
    }

    public void setHouseProperty(String houseProperty) {
        this.houseProperty = houseProperty;
    }

    public String getRealEstate() {
        return realEstate;
    }

    public void setRealEstate(String realEstate) {
        this.realEstate = realEstate;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
