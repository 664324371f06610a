/*
 * Mirrors the resultcode, success, resultdata and msg envelope of the other result classes, with
 * resultdata a flat object of String fields, data itself among them. There are no mapping
 * annotations, so under Gson's name-based binding each field, Chinese-named ones included, reads
 * the key spelled exactly like it. Nothing here converts or validates values.
 */
package com.norviza.pushchat.hr.model;

public class PersonBaseInfoResult {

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
         * A plain String, unlike the object or list data in the other results; under Gson an
         * object or array in this key makes parsing fail instead of being stored as text.
         */
        private String data;
        private String resultCode;
        private String 主键;
        private String 组织;
        private String 姓名;
        private String 部门;
        private String 岗位;
        /**
         * Keys compare case-sensitively under name-based binding, so this lowercase pk_cjdept
         * reads only "pk_cjdept", not the "PK_CJDEPT" that PersonbaseinfoserviceResult uses.
         */
        private String pk_cjdept;
        private String 办公电话;
        private String 部门负责人;

        private String 照片;
        /**
         * An upper-case field name, so the JSON key must be upper case too; its accessors are
         * getURL and setURL.
         */
        private String URL;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }


        public String get姓名() {
            return 姓名;
        }

        public void set姓名(String 姓名) {
            this.姓名 = 姓名;
        }

        public String get部门() {
            return 部门;
        }

        public void set部门(String 部门) {
            this.部门 = 部门;
        }

        public String getPk_cjdept() {
            return pk_cjdept;
        }

        public void setPk_cjdept(String pk_cjdept) {
            this.pk_cjdept = pk_cjdept;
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


        public String get岗位() {
            return 岗位;
        }

        public void set岗位(String 岗位) {
            this.岗位 = 岗位;
        }

        public String get照片() {
            return 照片;
        }

        public void set照片(String 照片) {
            this.照片 = 照片;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

    }
}
