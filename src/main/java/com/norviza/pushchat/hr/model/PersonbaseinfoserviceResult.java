/*
 * Models a JSON response with the common resultcode, success, resultdata and msg envelope, where
 * resultdata wraps a String resultCode and one data object of String fields. Compared with
 * PersonBaseInfoResult these fields sit one level deeper, inside data, add 邮箱 and 手机, and spell
 * PK_CJDEPT in upper case. Each field reads the key spelled like its name.
 */
package com.norviza.pushchat.hr.model;

public class PersonbaseinfoserviceResult {

    private int resultcode;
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

        /**
         * A single object, so under Gson a JSON array here makes parsing fail; when absent it is
         * null, and every read of the fields below goes through it.
         */
        private DataBean data;
        private String resultCode;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * Static so it can be created without an enclosing ResultdataBean; all twelve fields are
         * Strings read by name, with no annotations.
         */
        public static class DataBean {

            private String 姓名;
            private String 邮箱;
            /**
             * Matches only the upper-case key "PK_CJDEPT"; the accessors getPK_CJDEPT and
             * setPK_CJDEPT keep the same casing.
             */
            private String PK_CJDEPT;
            private String 部门;
            private String 手机;
            private String 部门负责人;
            private String 办公电话;
            private String 主键;
            private String 组织;
            private String 照片;
            private String 岗位;
            /**
             * A missing key leaves this and every other field null, while a key present with an
             * empty value gives an empty String, so the two cases stay distinguishable.
             */
            private String URL;

            public String get姓名() {
                return 姓名;
            }

            public void set姓名(String 姓名) {
                this.姓名 = 姓名;
            }

            public String get邮箱() {
                return 邮箱;
            }

            public void set邮箱(String 邮箱) {
                this.邮箱 = 邮箱;
            }

            public String getPK_CJDEPT() {
                return PK_CJDEPT;
            }

            public void setPK_CJDEPT(String PK_CJDEPT) {
                this.PK_CJDEPT = PK_CJDEPT;
            }

            public String get部门() {
                return 部门;
            }

            public void set部门(String 部门) {
                this.部门 = 部门;
            }

            public String get手机() {
                return 手机;
            }

            public void set手机(String 手机) {
                this.手机 = 手机;
            }

            public String get部门负责人() {
                return 部门负责人;
            }

            public void set部门负责人(String 部门负责人) {
                this.部门负责人 = 部门负责人;
            }

            public String get办公电话() {
                return 办公电话;
            }

            public void set办公电话(String 办公电话) {
                this.办公电话 = 办公电话;
            }

            public String get主键() {
                return 主键;
            }

            public void set主键(String 主键) {
                this.主键 = 主键;
            }

            public String get组织() {
                return 组织;
            }

            public void set组织(String 组织) {
                this.组织 = 组织;
            }

            public String get照片() {
                return 照片;
            }

            public void set照片(String 照片) {
                this.照片 = 照片;
            }

            public String get岗位() {
                return 岗位;
            }

            public void set岗位(String 岗位) {
                this.岗位 = 岗位;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }
        }
    }
}
