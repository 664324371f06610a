/*
 * Carries the level-3 people list of one registration type; HrListResult supplies the result code
 * and the list of ResultdataBean rows, one per person.
 */
package com.norviza.pushchat.hr.model;

/**
 * People of one registration type (level 3).
 */
public class RegisterListBean extends HrListResult<RegisterListBean.ResultdataBean> {

    public static class ResultdataBean {
        /**
         * The name field is psnname here, not name as in the other people beans.
         */
        private String psnname;
        private String deptname;
        private String postname;
        private String zczyname;
        private String pk_cjpsndoc;

        public String getPsnname() {
            return psnname;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getPostname() {
            return postname;
        }

        public String getZczyname() {
            return zczyname;
        }

        public String getPk_cjpsndoc() {
            return pk_cjpsndoc;
        }
    }
}
