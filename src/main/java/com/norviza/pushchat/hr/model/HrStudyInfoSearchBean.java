/*
 * Holds the people found by an education search: one DataBean each with name, education,
 * department, post and person key.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * People found by education.
 */
public class HrStudyInfoSearchBean {
    /**
     * No result code or message is carried; an answer without data leaves this null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String eduname;
        private String deptname;
        private String postname;
        private String pk_cjpsndoc;

        public String getName() {
            return name;
        }

        public String getEduname() {
            return eduname;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getPostname() {
            return postname;
        }

        public String getPk_cjpsndoc() {
            return pk_cjpsndoc;
        }
    }
}
