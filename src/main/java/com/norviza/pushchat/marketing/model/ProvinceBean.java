package com.norviza.pushchat.marketing.model;

import java.util.List;

/**
 * The province list reply: a text result code and the provinces.
 */
public class ProvinceBean {
    private String resultcode;
    private List<ProvincedataBean> provincedata;

    public String getResultcode() {
        return resultcode;
    }

    public List<ProvincedataBean> getProvincedata() {
        return provincedata;
    }

    /**
     * One province: its pk_deftable_h key, name and province code, all kept as text.
     */
    public static class ProvincedataBean {
        private String pk_deftable_h;
        private String name;
        private String provincecode;

        public String getPk_deftable_h() {
            return pk_deftable_h;
        }

        public String getName() {
            return name;
        }

        public String getProvincecode() {
            return provincecode;
        }
    }
}
