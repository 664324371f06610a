/*
 * Models a JSON response for Gson with the same resultcode, success, resultdata and msg envelope,
 * where resultdata holds a String resultCode and a list of entries. Each entry maps two fixed
 * literal JSON keys onto an orgPersons group and an orgPersonsExt group, and each group has a
 * name, a count and a list of person records whose only field is bound to another fixed key. The
 * classes only store what Gson reads.
 */
package com.norviza.pushchat.hr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersearchserviceResult {

    private int resultcode;
    /**
     * Typed as Object, so its Java type depends on the JSON value and must be checked before
     * casting.
     */
    private Object success;
    private ResultdataBean resultdata;
    private String msg;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public Object getSuccess() {
        return success;
    }

    public void setSuccess(Object success) {
        this.success = success;
    }

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(ResultdataBean resultdata) {
        this.resultdata = resultdata;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ResultdataBean {

        private String resultCode;
        /**
         * A list here, unlike the single data object in PayslipResult; null when the key is
         * absent, empty when the JSON array is empty.
         */
        private List<DataBean> data;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * The JSON key is a fixed literal, so only an entry using exactly this key fills
             * orgPersons; Gson skips unknown keys by default, leaving the field null when the key
             * differs.
             */
            @SerializedName("0001A110000000000MTP")
            private OrgPersonsBean orgPersons;
            /**
             * Bound the same way as orgPersons, to a different literal key.
             */
            @SerializedName("0001A110000000000MU1")
            private OrgPersonsExtBean orgPersonsExt;

            public OrgPersonsBean getOrgPersons() {
                return orgPersons;
            }

            public void setOrgPersons(OrgPersonsBean orgPersons) {
                this.orgPersons = orgPersons;
            }

            public OrgPersonsExtBean getOrgPersonsExt() {
                return orgPersonsExt;
            }

            public void setOrgPersonsExt(OrgPersonsExtBean orgPersonsExt) {
                this.orgPersonsExt = orgPersonsExt;
            }


            public static class OrgPersonsBean {

                private String orgName;
                /**
                 * Read as is; nothing here checks it against the size of person, so the count and
                 * the list can disagree.
                 */
                private int personNum;
                private List<PersonBean> person;

                public String getOrgName() {
                    return orgName;
                }

                public void setOrgName(String orgName) {
                    this.orgName = orgName;
                }

                public int getPersonNum() {
                    return personNum;
                }

                public void setPersonNum(int personNum) {
                    this.personNum = personNum;
                }

                public List<PersonBean> getPerson() {
                    return person;
                }

                public void setPerson(List<PersonBean> person) {
                    this.person = person;
                }

                /**
                 * Holds a single String read from one fixed key; any other keys in the person
                 * object are ignored.
                 */
                public static class PersonBean {

                    @SerializedName("1001A31000000008EU2T")
                    private String personInfo;

                    public String getPersonInfo() {
                        return personInfo;
                    }

                    public void setPersonInfo(String personInfo) {
                        this.personInfo = personInfo;
                    }
                }
            }

            public static class OrgPersonsExtBean {

                private String orgName;
                private int personNum;
                private List<PersonBeanX> person;

                public String getOrgName() {
                    return orgName;
                }

                public void setOrgName(String orgName) {
                    this.orgName = orgName;
                }

                public int getPersonNum() {
                    return personNum;
                }

                public void setPersonNum(int personNum) {
                    this.personNum = personNum;
                }

                public List<PersonBeanX> getPerson() {
                    return person;
                }

                public void setPerson(List<PersonBeanX> person) {
                    this.person = person;
                }

                /**
                 * Matches PersonBean field for field but binds a different literal key, which is
                 * why a separate class is needed rather than reusing PersonBean.
                 */
                public static class PersonBeanX {

                    @SerializedName("1001A31000000008ETR9")
                    private String personInfo;

                    public String getPersonInfo() {
                        return personInfo;
                    }

                    public void setPersonInfo(String personInfo) {
                        this.personInfo = personInfo;
                    }
                }
            }
        }
    }
}
