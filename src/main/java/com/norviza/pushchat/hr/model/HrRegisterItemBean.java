/*
 * Describes one row of a per-organization breakdown: an organization name and code, a category
 * code and name, a head count and a pk_hrorg key, plus a nested list of person entries. The count
 * and the list are independent fields; nothing here keeps zczycodenum equal to the list size.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

public class HrRegisterItemBean {

    /**
     * zczycode : ZCZY008
     * zczycodenum : 2
     * zczyname : 初级专业技士
     * orgcode : 0101
     */

    private String orgname;      //机构名称
    private String zczycode;     //职称类别（ZCZY008）
    /**
     * Defaults to 0 when never set, so a missing count cannot be told apart from zero.
     */
    private int zczycodenum;    //人数
    private String zczyname;     //职称类别名称
    private String orgcode;      //机构编码
    /**
     * Kept apart from orgcode; no code here links the two keys.
     */
    private String pk_hrorg;
    /**
     * Held by reference and null until set; an empty list and a null list are different states
     * that callers must both handle.
     */
    private List<HrRegisterItemBeanItemBean> data;

    public List<HrRegisterItemBeanItemBean> getData() {
        return data;
    }

    public void setData(List<HrRegisterItemBeanItemBean> data) {
        this.data = data;
    }

    public String getZczycode() {
        return zczycode;
    }

    public void setZczycode(String zczycode) {
        this.zczycode = zczycode;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public int getZczycodenum() {
        return zczycodenum;
    }

    public void setZczycodenum(int zczycodenum) {
        this.zczycodenum = zczycodenum;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getZczyname() {
        return zczyname;
    }

    public void setZczyname(String zczyname) {
        this.zczyname = zczyname;
    }

    public String getPk_hrorg() {
        return pk_hrorg;
    }

    public void setPk_hrorg(String pk_hrorg) {
        this.pk_hrorg = pk_hrorg;
    }

    /**
     * One person within the row; zczycode and pk_hrorg repeat for each person, and nothing checks
     * that they match the enclosing row's values.
     */
    public static class HrRegisterItemBeanItemBean {
        /**
         * number : Z000010
         * zczycode : ZCZY008
         */

        private String name;
        private String number;
        private String zczycode;
        private String pk_hrorg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getZczycode() {
            return zczycode;
        }

        public void setZczycode(String zczycode) {
            this.zczycode = zczycode;
        }

        public String getPk_hrorg() {
            return pk_hrorg;
        }

        public void setPk_hrorg(String pk_hrorg) {
            this.pk_hrorg = pk_hrorg;
        }
    }
}
