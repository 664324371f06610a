package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * People of one analysis cell (level 3): by sex, education, rank or registration.
 */
public class HrPeopleListSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person: name, the cell's value (sex, education, rank or registration name), department,
     * post and key. shouldSyncStatus asks for a "has read" broadcast when the CV is opened.
     */
    public static class DataBean {
        private String name;
        private String sex;
        private String eduname;
        private String zjname;
        private String zczyname;
        private String deptname;
        private String postname;
        private String pk_cjpsndoc;
        private boolean shouldSyncStatus;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public String getEduname() {
            return eduname;
        }

        public String getZjname() {
            return zjname;
        }

        public void setZjname(String zjname) {
            this.zjname = zjname;
        }

        public String getZczyname() {
            return zczyname;
        }

        public void setZczyname(String zczyname) {
            this.zczyname = zczyname;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getPostname() {
            return postname;
        }

        public void setPostname(String postname) {
            this.postname = postname;
        }

        public String getPk_cjpsndoc() {
            return pk_cjpsndoc;
        }

        public void setPk_cjpsndoc(String pk_cjpsndoc) {
            this.pk_cjpsndoc = pk_cjpsndoc;
        }

        public boolean isShouldSyncStatus() {
            return shouldSyncStatus;
        }
    }
}
