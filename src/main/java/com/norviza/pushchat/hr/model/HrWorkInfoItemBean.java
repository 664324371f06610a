/*
 * Same shape as HrRegisterItemBean but keyed by rank: one row holds an organization name and code,
 * a rank code and name, a head count, a pk_hrorg key and a nested list of person entries. Fields
 * are set and read directly, and the count is not derived from the list.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

public class HrWorkInfoItemBean {

    /**
     * orgcode : 0101
     * zjcodenum : 1
     * zjname : 项目经理
     * zjcode : ZYZJ001
     */

    private String orgname;  //机构名称
    private String orgcode;  //机构编码
    /**
     * An int, so an unset count reads as 0.
     */
    private int zjcodenum;  //人数
    private String zjname;   //职级名称
    private String zjcode;   //职级类别（ZYZJ）
    /**
     * Independent of orgcode; either may be null without affecting the other.
     */
    private String pk_hrorg;
    /**
     * Null until set and stored by reference, so edits to the caller's list show through
     * getData().
     */
    private List<HrWorkInfoListItemBean> data;

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public int getZjcodenum() {
        return zjcodenum;
    }

    public void setZjcodenum(int zjcodenum) {
        this.zjcodenum = zjcodenum;
    }

    public String getZjname() {
        return zjname;
    }

    public void setZjname(String zjname) {
        this.zjname = zjname;
    }

    public String getZjcode() {
        return zjcode;
    }

    public void setZjcode(String zjcode) {
        this.zjcode = zjcode;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPk_hrorg() {
        return pk_hrorg;
    }

    public void setPk_hrorg(String pk_hrorg) {
        this.pk_hrorg = pk_hrorg;
    }

    public List<HrWorkInfoListItemBean> getData() {
        return data;
    }

    public void setData(List<HrWorkInfoListItemBean> data) {
        this.data = data;
    }

    /**
     * One person in the row; zjcode and pk_hrorg repeat for each person, and nothing here makes
     * them match the outer row.
     */
    public static class HrWorkInfoListItemBean {
        /**
         * number : Z000095
         * zjcode : ZYZJ001
         */

        private String name;
        private String number;
        private String zjcode;
        private String pk_hrorg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZjcode() {
            return zjcode;
        }

        public void setZjcode(String zjcode) {
            this.zjcode = zjcode;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPk_hrorg() {
            return pk_hrorg;
        }

        public void setPk_hrorg(String pk_hrorg) {
            this.pk_hrorg = pk_hrorg;
        }
    }
}
