/*
 * Wraps a result code and a list of DataBean entries behind accessors named usercode and data, so
 * under JavaBeans naming its properties are usercode and data rather than resultcode and orgdata.
 */
package com.norviza.pushchat.marketing.model;

import com.norviza.pushchat.finance.model.DataBean;

import java.io.Serializable;
import java.util.List;

public class OrgZuBean implements Serializable {

    private String resultcode;
    private List<DataBean> orgdata;

    public String getUsercode() {
        return resultcode;
    }

    public void setUsercode(String usercode) {
        this.resultcode = usercode;
    }

    public List<DataBean> getData() {
        return orgdata;
    }

    public void setData(List<DataBean> orgdata) {
        this.orgdata = orgdata;
    }
}
