/*
 * Wraps a list of CTextBean groups, forming the top of a DTextBean to CTextBean to BTextBean
 * nesting.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;
import java.util.List;

public class DTextBean implements Serializable {

    private List<CTextBean> cList;

    public List<CTextBean> getcList() {
        return cList;
    }

    public void setcList(List<CTextBean> cList) {
        this.cList = cList;
    }
}
