package com.norviza.pushchat.marketing.model;

import java.util.List;

/**
 * The business unit reply of queryOrg: resultcode, msg and resultdata.data, the units the user may
 * search.
 */
public class ZuBean {
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public String getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public static class ResultdataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }
    }

    /**
     * One business unit: its pk_org id and name.
     */
    public static class DataBean {
        private String pk_org;
        private String orgname;

        public String getPk_org() {
            return pk_org;
        }

        public String getOrgname() {
            return orgname;
        }
    }
}
