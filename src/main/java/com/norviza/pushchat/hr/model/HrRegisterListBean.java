/*
 * Carries the level-2 registration counts; HrListResult supplies the result code and the list,
 * whose ResultdataBean rows each pair an organisation with a registration type.
 */
package com.norviza.pushchat.hr.model;

/**
 * Registered people by organisation and registration type (level 2); one entry per pair.
 */
public class HrRegisterListBean extends HrListResult<HrRegisterListBean.ResultdataBean> {

    public static class ResultdataBean {
        private String orgname;
        private String zczycode;
        /**
         * The head count of that pair, as an int, so an unset count stays 0.
         */
        private int zczycodenum;
        private String zczyname;
        private String pk_hrorg;

        public String getOrgname() {
            return orgname;
        }

        public String getZczycode() {
            return zczycode;
        }

        public int getZczycodenum() {
            return zczycodenum;
        }

        public String getZczyname() {
            return zczyname;
        }

        public String getPk_hrorg() {
            return pk_hrorg;
        }
    }
}
