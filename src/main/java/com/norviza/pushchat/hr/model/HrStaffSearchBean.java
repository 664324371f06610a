package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * One page of the staff search across the company.
 */
public class HrStaffSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person found: company, department, name, photo (base64 JPEG, or "" for none) and key.
     */
    public static class DataBean {
        private String orgname;
        private String deptname;
        private String name;
        private String photo;
        private String pk_cjpsndoc;

        public String getOrgname() {
            return orgname;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPk_cjpsndoc() {
            return pk_cjpsndoc;
        }
    }
}
