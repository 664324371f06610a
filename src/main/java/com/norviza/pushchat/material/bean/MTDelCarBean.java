/*
 * Holds a list of material strings with a pkOrg and a userCode as plain getter-and-setter fields;
 * setMaterialList stores the list reference as given, so later changes to that list show through.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

public class MTDelCarBean {
    private List<String> materialList;

    private String pkOrg;

    private String userCode;

    public List<String> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<String> materialList) {
        this.materialList = materialList;
    }

    public String getPkOrg() {
        return pkOrg;
    }

    public void setPkOrg(String pkOrg) {
        this.pkOrg = pkOrg;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
