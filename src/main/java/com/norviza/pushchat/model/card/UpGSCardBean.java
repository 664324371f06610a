/*
 * Company list answer held as parallel lists: name.get(i) and taxid.get(i) describe the same
 * company, so both must be read at the same index.
 */
package com.norviza.pushchat.model.card;

import java.util.List;

/**
 * 名片公司列表(taxinfosrv)的返回: 公司名和税号是两个同序的列表
 */
public class UpGSCardBean {
    private List<Boolean> status;
    private List<String> name;
    private List<String> taxid;

    public List<Boolean> getStatus() {
        return status;
    }

    public List<String> getName() {
        return name;
    }

    public List<String> getTaxid() {
        return taxid;
    }
}
