/*
 * Models a nested result: a top object with an int result code, an untyped success value, a
 * message and a ResultdataDTO. That result holds one DetaildataDTO and a list of SumdataDTO.
 * DetaildataDTO keeps three lists under the field names 土木工程总承包部, 工程总承包部 and 建筑工程总承包部, each with
 * its own entry type, and SumdataDTO keeps one int under each of the same names. The three entry
 * types share sixteen field names and differ only in the declared type of d_gcl. Every class only
 * stores values; no totals are computed or checked.
 */
package com.norviza.pushchat.marketing.model;

import java.util.List;

/**
 * 项目归档
 */
public class ProjectFilingBean {

    /**
     * An int, unlike the String resultcode in CityListBean and OrgZuBean; an unset value reads 0,
     * which cannot be told apart from a real code of 0.
     */
    private int resultcode;
    /**
     * Declared as Object, so it can hold a Boolean, a String or null alike; callers must test its
     * runtime type before casting.
     */
    private Object success;
    /**
     * Null until setResultdata is called; code that reaches detaildata or sumdata through it needs
     * a null check first.
     */
    private ResultdataDTO resultdata;
    private String msg;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Returns the stored Object with no conversion, so a Boolean true and a String "true" come
     * back as different types.
     */
    public Object getSuccess() {
        return success;
    }

    public void setSuccess(Object success) {
        this.success = success;
    }

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    public void setResultdata(ResultdataDTO resultdata) {
        this.resultdata = resultdata;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds one detail object and a list of sum rows that are set independently, so the counts in
     * sumdata are neither derived from nor checked against the sizes of the detail lists.
     */
    public static class ResultdataDTO {

        private DetaildataDTO detaildata;
        /**
         * Stored as given; an empty list iterates zero times, while a null list must be checked
         * before iterating.
         */
        private List<SumdataDTO> sumdata;

        /**
         * A null result here means none of the three detail lists can be reached.
         */
        public DetaildataDTO getDetaildata() {
            return detaildata;
        }

        public void setDetaildata(DetaildataDTO detaildata) {
            this.detaildata = detaildata;
        }

        public List<SumdataDTO> getSumdata() {
            return sumdata;
        }

        public void setSumdata(List<SumdataDTO> sumdata) {
            this.sumdata = sumdata;
        }

        /**
         * Holds three lists under Chinese field names, with accessors named the same way, such as
         * get工程总承包部; Java accepts these as identifiers, so any property lookup by name has to use
         * exactly these characters.
         */
        public static class DetaildataDTO {

            /**
             * Element type is the class named u571fu6728u5de5u7a0bu603bu627fu5305u90e8DTO, the
             * only one of the three entry types whose d_gcl is declared as Object.
             */
            private List<u571fu6728u5de5u7a0bu603bu627fu5305u90e8DTO> 土木工程总承包部;
            /**
             * Element type is u5de5u7a0bu603bu627fu5305u90e8DTO, whose d_gcl is an int.
             */
            private List<u5de5u7a0bu603bu627fu5305u90e8DTO> 工程总承包部;
            /**
             * Element type is u5efau7b51u5de5u7a0bu603bu627fu5305u90e8DTO, whose d_gcl is also an
             * int.
             */
            private List<u5efau7b51u5de5u7a0bu603bu627fu5305u90e8DTO> 建筑工程总承包部;

            public List<u571fu6728u5de5u7a0bu603bu627fu5305u90e8DTO> get土木工程总承包部() {
                return 土木工程总承包部;
            }

            /**
             * The parameter is named dtoList rather than after the field, and its reference is
             * stored as is, so the getter returns that same list instance.
             */
            public void set土木工程总承包部(List<u571fu6728u5de5u7a0bu603bu627fu5305u90e8DTO> dtoList) {
                this.土木工程总承包部 = dtoList;
            }

            public List<u5efau7b51u5de5u7a0bu603bu627fu5305u90e8DTO> get建筑工程总承包部() {
                return 建筑工程总承包部;
            }

            public void set建筑工程总承包部(List<u5efau7b51u5de5u7a0bu603bu627fu5305u90e8DTO> dtoList) {
                this.建筑工程总承包部 = dtoList;
            }

            public List<u5de5u7a0bu603bu627fu5305u90e8DTO> get工程总承包部() {
                return 工程总承包部;
            }

            public void set工程总承包部(List<u5de5u7a0bu603bu627fu5305u90e8DTO> dtoList) {
                this.工程总承包部 = dtoList;
            }

            /**
             * Entry type for the first list; all sixteen fields are stored unchecked, with price
             * as an int and d_gcl as an Object.
             */
            public static class u571fu6728u5de5u7a0bu603bu627fu5305u90e8DTO {
                private String approvestatus;
                private String i_gclx;
                private String i_gcldw;
                private String v_projectname;
                private String v_jsdw;
                private String pk_org;
                private String ownerorg;
                /**
                 * ishistory is a String, so whatever flag text is set is kept without being turned
                 * into a boolean.
                 */
                private String ishistory;
                private String billtype;
                /**
                 * An int price holds whole numbers only, up to 2147483647; a fractional amount
                 * such as 12.5 or a larger amount does not fit, and an unset price reads 0.
                 */
                private int price;
                private String billid;
                /**
                 * Declared as Object, so it may hold a number, a string or null; getD_gcl returns
                 * it untyped, and callers must check its type before doing arithmetic.
                 */
                private Object d_gcl;
                private String ownerorgname;
                /**
                 * Kept as a string; no date parsing or format check happens here.
                 */
                private String creationtime;
                private String billno;
                private String v_projectposition;

                public String getApprovestatus() {
                    return approvestatus;
                }

                public void setApprovestatus(String approvestatus) {
                    this.approvestatus = approvestatus;
                }

                public String getI_gclx() {
                    return i_gclx;
                }

                public void setI_gclx(String i_gclx) {
                    this.i_gclx = i_gclx;
                }

                public String getI_gcldw() {
                    return i_gcldw;
                }

                public void setI_gcldw(String i_gcldw) {
                    this.i_gcldw = i_gcldw;
                }

                public String getV_projectname() {
                    return v_projectname;
                }

                public void setV_projectname(String v_projectname) {
                    this.v_projectname = v_projectname;
                }

                public String getV_jsdw() {
                    return v_jsdw;
                }

                public void setV_jsdw(String v_jsdw) {
                    this.v_jsdw = v_jsdw;
                }

                public String getPk_org() {
                    return pk_org;
                }

                public void setPk_org(String pk_org) {
                    this.pk_org = pk_org;
                }

                public String getOwnerorg() {
                    return ownerorg;
                }

                public void setOwnerorg(String ownerorg) {
                    this.ownerorg = ownerorg;
                }

                public String getIshistory() {
                    return ishistory;
                }

                public void setIshistory(String ishistory) {
                    this.ishistory = ishistory;
                }

                public String getBilltype() {
                    return billtype;
                }

                public void setBilltype(String billtype) {
                    this.billtype = billtype;
                }

                /**
                 * Returns a primitive, so callers never get null; an entry whose price was never
                 * set shows 0.
                 */
                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getBillid() {
                    return billid;
                }

                public void setBillid(String billid) {
                    this.billid = billid;
                }

                /**
                 * Returns the stored Object unchanged, for example an Integer 3 or a String "3",
                 * depending on what was set.
                 */
                public Object getD_gcl() {
                    return d_gcl;
                }

                /**
                 * Accepts any object, null included, unlike setD_gcl in the other two entry types,
                 * which take an int.
                 */
                public void setD_gcl(Object d_gcl) {
                    this.d_gcl = d_gcl;
                }

                public String getOwnerorgname() {
                    return ownerorgname;
                }

                public void setOwnerorgname(String ownerorgname) {
                    this.ownerorgname = ownerorgname;
                }

                public String getCreationtime() {
                    return creationtime;
                }

                public void setCreationtime(String creationtime) {
                    this.creationtime = creationtime;
                }

                public String getBillno() {
                    return billno;
                }

                public void setBillno(String billno) {
                    this.billno = billno;
                }

                public String getV_projectposition() {
                    return v_projectposition;
                }

                public void setV_projectposition(String v_projectposition) {
                    this.v_projectposition = v_projectposition;
                }
            }

            /**
             * Entry type for the 建筑工程总承包部 list; it has the same sixteen fields as the first entry
             * type, but its d_gcl is an int.
             */
            public static class u5efau7b51u5de5u7a0bu603bu627fu5305u90e8DTO {
                private String approvestatus;
                private String i_gclx;
                private String i_gcldw;
                private String v_projectname;
                private String v_jsdw;
                private String pk_org;
                private String ownerorg;
                private String ishistory;
                private String billtype;
                /**
                 * Same int limits as in the first entry type: whole numbers up to 2147483647, and
                 * 0 when unset.
                 */
                private int price;
                private String billid;
                /**
                 * As an int, d_gcl defaults to 0 when never set and cannot hold null or a fraction
                 * such as 2.5.
                 */
                private int d_gcl;
                private String ownerorgname;
                private String creationtime;
                private String billno;
                private String v_projectposition;

                public String getApprovestatus() {
                    return approvestatus;
                }

                public void setApprovestatus(String approvestatus) {
                    this.approvestatus = approvestatus;
                }

                public String getI_gclx() {
                    return i_gclx;
                }

                public void setI_gclx(String i_gclx) {
                    this.i_gclx = i_gclx;
                }

                public String getI_gcldw() {
                    return i_gcldw;
                }

                public void setI_gcldw(String i_gcldw) {
                    this.i_gcldw = i_gcldw;
                }

                public String getV_projectname() {
                    return v_projectname;
                }

                public void setV_projectname(String v_projectname) {
                    this.v_projectname = v_projectname;
                }

                public String getV_jsdw() {
                    return v_jsdw;
                }

                public void setV_jsdw(String v_jsdw) {
                    this.v_jsdw = v_jsdw;
                }

                public String getPk_org() {
                    return pk_org;
                }

                public void setPk_org(String pk_org) {
                    this.pk_org = pk_org;
                }

                public String getOwnerorg() {
                    return ownerorg;
                }

                public void setOwnerorg(String ownerorg) {
                    this.ownerorg = ownerorg;
                }

                public String getIshistory() {
                    return ishistory;
                }

                public void setIshistory(String ishistory) {
                    this.ishistory = ishistory;
                }

                public String getBilltype() {
                    return billtype;
                }

                public void setBilltype(String billtype) {
                    this.billtype = billtype;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getBillid() {
                    return billid;
                }

                public void setBillid(String billid) {
                    this.billid = billid;
                }

                /**
                 * Returns 0 for an entry whose d_gcl was never set, the same as a real value of 0.
                 */
                public int getD_gcl() {
                    return d_gcl;
                }

                public void setD_gcl(int d_gcl) {
                    this.d_gcl = d_gcl;
                }

                public String getOwnerorgname() {
                    return ownerorgname;
                }

                public void setOwnerorgname(String ownerorgname) {
                    this.ownerorgname = ownerorgname;
                }

                public String getCreationtime() {
                    return creationtime;
                }

                public void setCreationtime(String creationtime) {
                    this.creationtime = creationtime;
                }

                public String getBillno() {
                    return billno;
                }

                public void setBillno(String billno) {
                    this.billno = billno;
                }

                public String getV_projectposition() {
                    return v_projectposition;
                }

                public void setV_projectposition(String v_projectposition) {
                    this.v_projectposition = v_projectposition;
                }
            }

            /**
             * Entry type for the 工程总承包部 list; field for field it matches the previous class, with
             * d_gcl also declared as an int.
             */
            public static class u5de5u7a0bu603bu627fu5305u90e8DTO {
                private String approvestatus;
                private String i_gclx;
                private String i_gcldw;
                private String v_projectname;
                private String v_jsdw;
                private String pk_org;
                private String ownerorg;
                private String ishistory;
                private String billtype;
                /**
                 * Whole numbers up to 2147483647 only; a price that was never set reads 0.
                 */
                private int price;
                private String billid;
                /**
                 * The primitive type rules out null, so a missing amount and an amount of 0 look
                 * the same to callers.
                 */
                private int d_gcl;
                private String ownerorgname;
                private String creationtime;
                private String billno;
                private String v_projectposition;

                public String getApprovestatus() {
                    return approvestatus;
                }

                public void setApprovestatus(String approvestatus) {
                    this.approvestatus = approvestatus;
                }

                public String getI_gclx() {
                    return i_gclx;
                }

                public void setI_gclx(String i_gclx) {
                    this.i_gclx = i_gclx;
                }

                public String getI_gcldw() {
                    return i_gcldw;
                }

                public void setI_gcldw(String i_gcldw) {
                    this.i_gcldw = i_gcldw;
                }

                public String getV_projectname() {
                    return v_projectname;
                }

                public void setV_projectname(String v_projectname) {
                    this.v_projectname = v_projectname;
                }

                public String getV_jsdw() {
                    return v_jsdw;
                }

                public void setV_jsdw(String v_jsdw) {
                    this.v_jsdw = v_jsdw;
                }

                public String getPk_org() {
                    return pk_org;
                }

                public void setPk_org(String pk_org) {
                    this.pk_org = pk_org;
                }

                public String getOwnerorg() {
                    return ownerorg;
                }

                public void setOwnerorg(String ownerorg) {
                    this.ownerorg = ownerorg;
                }

                public String getIshistory() {
                    return ishistory;
                }

                public void setIshistory(String ishistory) {
                    this.ishistory = ishistory;
                }

                public String getBilltype() {
                    return billtype;
                }

                public void setBilltype(String billtype) {
                    this.billtype = billtype;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getBillid() {
                    return billid;
                }

                public void setBillid(String billid) {
                    this.billid = billid;
                }

                /**
                 * Never returns null; 0 comes back both for an explicit zero and for a value that
                 * was never set.
                 */
                public int getD_gcl() {
                    return d_gcl;
                }

                public void setD_gcl(int d_gcl) {
                    this.d_gcl = d_gcl;
                }

                public String getOwnerorgname() {
                    return ownerorgname;
                }

                public void setOwnerorgname(String ownerorgname) {
                    this.ownerorgname = ownerorgname;
                }

                public String getCreationtime() {
                    return creationtime;
                }

                public void setCreationtime(String creationtime) {
                    this.creationtime = creationtime;
                }

                public String getBillno() {
                    return billno;
                }

                public void setBillno(String billno) {
                    this.billno = billno;
                }

                public String getV_projectposition() {
                    return v_projectposition;
                }

                public void setV_projectposition(String v_projectposition) {
                    this.v_projectposition = v_projectposition;
                }
            }

        }

        /**
         * One sum row holding one int for each list field name used in DetaildataDTO; the values
         * are stored, not computed from the detail lists, and an unset one reads 0.
         */
        public static class SumdataDTO {

            /**
             * Field names match the list fields of DetaildataDTO, but here each one is a single
             * int rather than a list.
             */
            private int 土木工程总承包部;

            private int 建筑工程总承包部;

            private int 工程总承包部;

            public int get土木工程总承包部() {
                return 土木工程总承包部;
            }

            /**
             * The parameter shadows the field of the same name, so the this. prefix is what makes
             * the assignment reach the field; without it, the parameter would just be assigned to
             * itself.
             */
            public void set土木工程总承包部(int 土木工程总承包部) {
                this.土木工程总承包部 = 土木工程总承包部;
            }

            public int get建筑工程总承包部() {
                return 建筑工程总承包部;
            }

            public void set建筑工程总承包部(int 建筑工程总承包部) {
                // Same shadowing as in the other setters: the this. prefix is what targets the
                // field.
                this.建筑工程总承包部 = 建筑工程总承包部;
            }

            /**
             * Returns 0 both when the count was set to 0 and when it was never set.
             */
            public int get工程总承包部() {
                return 工程总承包部;
            }

            public void set工程总承包部(int 工程总承包部) {
                this.工程总承包部 = 工程总承包部;
            }
        }
    }
}
