/*
 * Groups the values of one query: a project name, a jsunit string, start and end strings, and
 * lists for pk_org, province, section and aprrovestatus. It can be built only through the
 * eight-argument constructor, and after that any field can be replaced through its setter; nothing
 * is checked or parsed.
 */
package com.norviza.pushchat.marketing.model;

import java.util.List;

public class InfoFactorBean {
    private String prjname;
    private String jsunit;
    /**
     * tstart and tend are plain strings with no format check and no ordering rule between them, so
     * an end earlier than the start is kept as is.
     */
    private String tstart;
    private String tend;
    private List<String> pk_org;
    private List<String> province;
    private List<String> section;
    private List<String> aprrovestatus;

    public String getPrjname() {
        return prjname;
    }

    public void setPrjname(String prjname) {
        this.prjname = prjname;
    }

    public String getJsunit() {
        return jsunit;
    }

    public void setJsunit(String jsunit) {
        this.jsunit = jsunit;
    }

    public String getTstart() {
        return tstart;
    }

    public void setTstart(String tstart) {
        this.tstart = tstart;
    }

    public String getTend() {
        return tend;
    }

    public void setTend(String tend) {
        this.tend = tend;
    }

    public List<String> getPk_org() {
        return pk_org;
    }

    public void setPk_org(List<String> pk_org) {
        this.pk_org = pk_org;
    }

    public List<String> getProvince() {
        return province;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public List<String> getSection() {
        return section;
    }

    public void setSection(List<String> section) {
        this.section = section;
    }

    public List<String> getAprrovestatus() {
        return aprrovestatus;
    }

    public void setAprrovestatus(List<String> aprrovestatus) {
        this.aprrovestatus = aprrovestatus;
    }

    /**
     * Arguments come in field order, and each list is stored by reference, so a null list stays
     * null and later edits to a passed list show through the getters. Because only this
     * constructor is declared, new InfoFactorBean() does not compile.
     */
    public InfoFactorBean(String prjname, String jsunit, String tstart, String tend, List<String> pk_org, List<String> province, List<String> section, List<String> aprrovestatus) {
        this.prjname = prjname;
        this.jsunit = jsunit;
        this.tstart = tstart;
        this.tend = tend;
        this.pk_org = pk_org;
        this.province = province;
        this.section = section;
        this.aprrovestatus = aprrovestatus;
    }
}
