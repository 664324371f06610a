/*
 * Holds a result code string and a list of section entries, each pairing a pk_deftable_h string
 * with a section string; values are stored exactly as set, with no checks.
 */
package com.norviza.pushchat.marketing.model;

import java.util.List;

public class CityListBean {

    private String resultcode;
    /**
     * Null until setSectiondata is called; the list reference is kept as given, so later changes
     * made through that list show up in getSectiondata.
     */
    private List<SectiondataBean> sectiondata;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public List<SectiondataBean> getSectiondata() {
        return sectiondata;
    }

    public void setSectiondata(List<SectiondataBean> sectiondata) {
        this.sectiondata = sectiondata;
    }

    public static class SectiondataBean {

        private String pk_deftable_h;
        private String section;

        public String getPk_deftable_h() {
            return pk_deftable_h;
        }

        public void setPk_deftable_h(String pk_deftable_h) {
            this.pk_deftable_h = pk_deftable_h;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }
    }
}
