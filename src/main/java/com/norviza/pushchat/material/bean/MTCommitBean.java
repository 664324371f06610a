package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * JSON body of the order preview (order/settlement) and of the order (order/generate): the ids of
 * the articles in s1 and who buys for which organisation.
 */
public class MTCommitBean {
    private List<String> s1;
    private String buyOrgName;
    private String pkOrg;
    private String userCode;
    private String userPhone;
    private String userName;

    public void setS1(List<String> s1) {
        this.s1 = s1;
    }

    public void setBuyOrgName(String buyOrgName) {
        this.buyOrgName = buyOrgName;
    }

    public void setPkOrg(String pkOrg) {
        this.pkOrg = pkOrg;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
