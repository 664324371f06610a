/*
 * Pairs a string key with a display name; the only constructor takes both, so Java provides no
 * no-argument constructor, while the setters still allow later changes.
 */
package com.norviza.pushchat.hr.model;

public class HrStaffPeopleItemBean {

    /**
     * pk_num : 0
     * name : 未填写
     */

    private String pk_num;
    private String name;

    public String getPk_num() {
        return pk_num;
    }

    public void setPk_num(String pk_num) {
        this.pk_num = pk_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HrStaffPeopleItemBean(String pk_num, String name) {
        this.pk_num = pk_num;
        this.name = name;
    }
}
