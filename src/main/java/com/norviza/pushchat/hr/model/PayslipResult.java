/*
 * Models a JSON response for Gson: an envelope with an int resultcode, a loosely typed success
 * value, a msg and a resultdata object, which carries psnname, a String resultCode and a data
 * object holding three lists of rows (wages, cash and insurance). Every field reads the JSON key
 * spelled like its own name unless a @SerializedName gives the key, and a key missing from the
 * JSON leaves its field at the default, null or 0 for the int. All row amounts are kept as
 * Strings, so no arithmetic or format check happens here and callers parse what they use. The
 * classes only store values and share no state.
 */
package com.norviza.pushchat.hr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayslipResult {

    /**
     * Stays 0 when the key is absent or null; a quoted numeric string such as "200" still reads as
     * 200 under Gson's int handling, while non-numeric text makes parsing fail.
     */
    private int resultcode;
    /**
     * Declared as Object, so its runtime type follows the JSON value: with Gson's defaults true
     * gives Boolean, 1 gives the Double 1.0, a string gives String and an object gives a map, so
     * callers must check the type before casting.
     */
    private Object success;
    /**
     * Null when the response has no resultdata; callers reach the row lists through this object
     * and data, and either can be null.
     */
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

    /**
     * Static nested so Gson can create it without an enclosing PayslipResult instance; the same
     * holds for every nested bean below.
     */
    public static class ResultdataBean {

        private DataBean data;
        /**
         * psnname sits beside data rather than inside any row, so there is one value per response,
         * not one per list element.
         */
        private String psnname;
        /**
         * Separate from the outer resultcode: Gson matches keys case-sensitively, so "resultCode"
         * here and "resultcode" above are different JSON keys, and this one is a String, not an
         * int.
         */
        private String resultCode;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getPsnname() {
            return psnname;
        }

        public void setPsnname(String psnname) {
            this.psnname = psnname;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * Holds three independent lists; nothing here ties an element of one list to an element of
         * another or requires the lists to have the same length.
         */
        public static class DataBean {
            /**
             * Null, not empty, when the key is missing, while an empty JSON array gives an empty
             * list, so callers should test for both before reading element 0.
             */
            private List<WagesBean> wages;
            private List<CashBean> cash;
            private List<InsuranceBean> insurance;

            /**
             * Returns the stored list itself, so changes made through it show in this object.
             */
            public List<WagesBean> getWages() {
                return wages;
            }

            /**
             * Stores the given list as is; passing null puts the object back into the missing-key
             * state.
             */
            public void setWages(List<WagesBean> wages) {
                this.wages = wages;
            }

            public List<CashBean> getCash() {
                return cash;
            }

            public void setCash(List<CashBean> cash) {
                this.cash = cash;
            }

            public List<InsuranceBean> getInsurance() {
                return insurance;
            }

            public void setInsurance(List<InsuranceBean> insurance) {
                this.insurance = insurance;
            }

            public static class WagesBean {

                /**
                 * As with every amount here, a JSON number under this key still arrives as text:
                 * 3500 reads as "3500" and 1234.50 keeps its written form "1234.50", because
                 * Gson's String handling takes the number's literal.
                 */
                private String 基本岗薪;
                private String 效益岗薪;
                private String 工龄津贴;
                private String 职称津贴;
                private String 执业资格津贴;
                private String 补发工资;
                private String 其他应发;
                private String 应发工资;
                private String 交通费;
                /**
                 * The JSON key ends in "%", which cannot appear in a Java identifier, so the field
                 * drops it and the annotation keeps the exact key; without the annotation Gson
                 * would look for "交补外埠上浮15" and leave the field null.
                 */
                @SerializedName("交补外埠上浮15%")
                private String 交补外埠上浮15;
                private String 交补应发小计;
                private String 通讯费;
                /**
                 * Same pattern as 交补外埠上浮15: the key carries a "%", and only the annotation binds
                 * it to this field.
                 */
                @SerializedName("通讯外埠上浮15%")
                private String 通讯外埠上浮15;
                private String 通讯应发小计;
                private String 劳保;
                private String 餐补;
                private String 住房补贴;
                private String 导师津贴;
                private String 防暑降温费;
                private String 值班费;
                private String 外施津贴;
                private String 补发补助;
                private String 其他补发;
                private String 应发补助;
                private String 奖励;
                private String 兑现;
                private String 应发合计;
                private String 养老失业基数;
                private String 医疗生育基数;
                private String 工伤基数;
                private String 个人公积金基数;
                private String 年金基数;
                private String 补扣五险二金;
                private String 工会会费;
                private String 其他应扣;
                private String 应扣病事假;
                private String 扣停车费;
                /**
                 * The 累计 fields recur in CashBean under the same names and keys, so a response can
                 * carry such values in both lists; nothing here reconciles the two copies.
                 */
                private String 累计专项附加扣除;
                private String 累计应纳税所得额;
                private String 累计应纳税额;
                private String 累计已预缴税额;
                /**
                 * The key uses full-width parentheses, which are punctuation and not identifier
                 * characters, so the field name swaps them for an underscore; the annotation must
                 * match the key character for character, full-width forms included, or the value
                 * is lost.
                 */
                @SerializedName("累计应补（退）税额")
                private String 累计应补退_税额;
                /**
                 * 实发工资 also exists in CashBean; each row type reads its own copy from its own JSON
                 * object.
                 */
                private String 实发工资;

                public String get基本岗薪() {
                    return 基本岗薪;
                }

                public void set基本岗薪(String 基本岗薪) {
                    this.基本岗薪 = 基本岗薪;
                }

                public String get效益岗薪() {
                    return 效益岗薪;
                }

                public void set效益岗薪(String 效益岗薪) {
                    this.效益岗薪 = 效益岗薪;
                }

                public String get工龄津贴() {
                    return 工龄津贴;
                }

                public void set工龄津贴(String 工龄津贴) {
                    this.工龄津贴 = 工龄津贴;
                }

                public String get职称津贴() {
                    return 职称津贴;
                }

                public void set职称津贴(String 职称津贴) {
                    this.职称津贴 = 职称津贴;
                }

                public String get执业资格津贴() {
                    return 执业资格津贴;
                }

                public void set执业资格津贴(String 执业资格津贴) {
                    this.执业资格津贴 = 执业资格津贴;
                }

                public String get补发工资() {
                    return 补发工资;
                }

                public void set补发工资(String 补发工资) {
                    this.补发工资 = 补发工资;
                }

                public String get其他应发() {
                    return 其他应发;
                }

                public void set其他应发(String 其他应发) {
                    this.其他应发 = 其他应发;
                }

                public String get应发工资() {
                    return 应发工资;
                }

                public void set应发工资(String 应发工资) {
                    this.应发工资 = 应发工资;
                }

                public String get交通费() {
                    return 交通费;
                }

                public void set交通费(String 交通费) {
                    this.交通费 = 交通费;
                }

                /**
                 * The accessor name follows the field, so it lacks the "%" that the JSON key has;
                 * callers use this name, never the key.
                 */
                public String get交补外埠上浮15() {
                    return 交补外埠上浮15;
                }

                public void set交补外埠上浮15(String 交补外埠上浮15) {
                    this.交补外埠上浮15 = 交补外埠上浮15;
                }

                public String get交补应发小计() {
                    return 交补应发小计;
                }

                public void set交补应发小计(String 交补应发小计) {
                    this.交补应发小计 = 交补应发小计;
                }

                public String get通讯费() {
                    return 通讯费;
                }

                public void set通讯费(String 通讯费) {
                    this.通讯费 = 通讯费;
                }

                public String get通讯外埠上浮15() {
                    return 通讯外埠上浮15;
                }

                public void set通讯外埠上浮15(String 通讯外埠上浮15) {
                    this.通讯外埠上浮15 = 通讯外埠上浮15;
                }

                public String get通讯应发小计() {
                    return 通讯应发小计;
                }

                public void set通讯应发小计(String 通讯应发小计) {
                    this.通讯应发小计 = 通讯应发小计;
                }

                public String get劳保() {
                    return 劳保;
                }

                public void set劳保(String 劳保) {
                    this.劳保 = 劳保;
                }

                public String get餐补() {
                    return 餐补;
                }

                public void set餐补(String 餐补) {
                    this.餐补 = 餐补;
                }

                public String get住房补贴() {
                    return 住房补贴;
                }

                public void set住房补贴(String 住房补贴) {
                    this.住房补贴 = 住房补贴;
                }

                public String get导师津贴() {
                    return 导师津贴;
                }

                public void set导师津贴(String 导师津贴) {
                    this.导师津贴 = 导师津贴;
                }

                public String get防暑降温费() {
                    return 防暑降温费;
                }

                public void set防暑降温费(String 防暑降温费) {
                    this.防暑降温费 = 防暑降温费;
                }

                public String get值班费() {
                    return 值班费;
                }

                public void set值班费(String 值班费) {
                    this.值班费 = 值班费;
                }

                public String get外施津贴() {
                    return 外施津贴;
                }

                public void set外施津贴(String 外施津贴) {
                    this.外施津贴 = 外施津贴;
                }

                public String get补发补助() {
                    return 补发补助;
                }

                public void set补发补助(String 补发补助) {
                    this.补发补助 = 补发补助;
                }

                public String get其他补发() {
                    return 其他补发;
                }

                public void set其他补发(String 其他补发) {
                    this.其他补发 = 其他补发;
                }

                public String get应发补助() {
                    return 应发补助;
                }

                public void set应发补助(String 应发补助) {
                    this.应发补助 = 应发补助;
                }

                public String get奖励() {
                    return 奖励;
                }

                public void set奖励(String 奖励) {
                    this.奖励 = 奖励;
                }

                public String get兑现() {
                    return 兑现;
                }

                public void set兑现(String 兑现) {
                    this.兑现 = 兑现;
                }

                public String get应发合计() {
                    return 应发合计;
                }

                public void set应发合计(String 应发合计) {
                    this.应发合计 = 应发合计;
                }

                public String get养老失业基数() {
                    return 养老失业基数;
                }

                public void set养老失业基数(String 养老失业基数) {
                    this.养老失业基数 = 养老失业基数;
                }

                public String get医疗生育基数() {
                    return 医疗生育基数;
                }

                public void set医疗生育基数(String 医疗生育基数) {
                    this.医疗生育基数 = 医疗生育基数;
                }

                public String get工伤基数() {
                    return 工伤基数;
                }

                public void set工伤基数(String 工伤基数) {
                    this.工伤基数 = 工伤基数;
                }

                public String get个人公积金基数() {
                    return 个人公积金基数;
                }

                public void set个人公积金基数(String 个人公积金基数) {
                    this.个人公积金基数 = 个人公积金基数;
                }

                public String get年金基数() {
                    return 年金基数;
                }

                public void set年金基数(String 年金基数) {
                    this.年金基数 = 年金基数;
                }

                public String get补扣五险二金() {
                    return 补扣五险二金;
                }

                public void set补扣五险二金(String 补扣五险二金) {
                    this.补扣五险二金 = 补扣五险二金;
                }

                public String get工会会费() {
                    return 工会会费;
                }

                public void set工会会费(String 工会会费) {
                    this.工会会费 = 工会会费;
                }

                public String get其他应扣() {
                    return 其他应扣;
                }

                public void set其他应扣(String 其他应扣) {
                    this.其他应扣 = 其他应扣;
                }

                public String get应扣病事假() {
                    return 应扣病事假;
                }

                public void set应扣病事假(String 应扣病事假) {
                    this.应扣病事假 = 应扣病事假;
                }

                public String get扣停车费() {
                    return 扣停车费;
                }

                public void set扣停车费(String 扣停车费) {
                    this.扣停车费 = 扣停车费;
                }

                public String get累计专项附加扣除() {
                    return 累计专项附加扣除;
                }

                public void set累计专项附加扣除(String 累计专项附加扣除) {
                    this.累计专项附加扣除 = 累计专项附加扣除;
                }

                public String get累计应纳税所得额() {
                    return 累计应纳税所得额;
                }

                public void set累计应纳税所得额(String 累计应纳税所得额) {
                    this.累计应纳税所得额 = 累计应纳税所得额;
                }

                public String get累计应纳税额() {
                    return 累计应纳税额;
                }

                public void set累计应纳税额(String 累计应纳税额) {
                    this.累计应纳税额 = 累计应纳税额;
                }

                public String get累计已预缴税额() {
                    return 累计已预缴税额;
                }

                public void set累计已预缴税额(String 累计已预缴税额) {
                    this.累计已预缴税额 = 累计已预缴税额;
                }

                /**
                 * Accessor for the value stored under the full-width-parenthesis key; the
                 * underscore exists only on the Java side.
                 */
                public String get累计应补退_税额() {
                    return 累计应补退_税额;
                }

                public void set累计应补退_税额(String 累计应补退_税额) {
                    this.累计应补退_税额 = 累计应补退_税额;
                }

                public String get实发工资() {
                    return 实发工资;
                }

                public void set实发工资(String 实发工资) {
                    this.实发工资 = 实发工资;
                }
            }

            /**
             * One cash row; its ten fields overlap with WagesBean (兑现, 应发合计, 实发工资 and the 累计
             * fields) and with InsuranceBean (个人所得税额, 应扣合计), each read from its own JSON object
             * under the same key text.
             */
            public static class CashBean {

                private String 兑现;
                private String 应发合计;
                private String 个人所得税额;
                private String 应扣合计;
                private String 实发工资;
                /**
                 * Repeats WagesBean's annotation; each class binds its own field, so a change to
                 * this key has to be made in both places for both rows to keep reading it.
                 */
                @SerializedName("累计应补（退）税额")
                private String 累计应补退_税额;
                private String 累计已预缴税额;
                private String 累计应纳税额;
                private String 累计应纳税所得额;
                private String 累计专项附加扣除;

                public String get兑现() {
                    return 兑现;
                }

                public void set兑现(String 兑现) {
                    this.兑现 = 兑现;
                }

                public String get应发合计() {
                    return 应发合计;
                }

                public void set应发合计(String 应发合计) {
                    this.应发合计 = 应发合计;
                }

                public String get个人所得税额() {
                    return 个人所得税额;
                }

                public void set个人所得税额(String 个人所得税额) {
                    this.个人所得税额 = 个人所得税额;
                }

                public String get应扣合计() {
                    return 应扣合计;
                }

                public void set应扣合计(String 应扣合计) {
                    this.应扣合计 = 应扣合计;
                }

                public String get实发工资() {
                    return 实发工资;
                }

                public void set实发工资(String 实发工资) {
                    this.实发工资 = 实发工资;
                }

                public String get累计应补退_税额() {
                    return 累计应补退_税额;
                }

                public void set累计应补退_税额(String 累计应补退_税额) {
                    this.累计应补退_税额 = 累计应补退_税额;
                }

                public String get累计已预缴税额() {
                    return 累计已预缴税额;
                }

                public void set累计已预缴税额(String 累计已预缴税额) {
                    this.累计已预缴税额 = 累计已预缴税额;
                }

                public String get累计应纳税额() {
                    return 累计应纳税额;
                }

                public void set累计应纳税额(String 累计应纳税额) {
                    this.累计应纳税额 = 累计应纳税额;
                }

                public String get累计应纳税所得额() {
                    return 累计应纳税所得额;
                }

                public void set累计应纳税所得额(String 累计应纳税所得额) {
                    this.累计应纳税所得额 = 累计应纳税所得额;
                }

                public String get累计专项附加扣除() {
                    return 累计专项附加扣除;
                }

                public void set累计专项附加扣除(String 累计专项附加扣除) {
                    this.累计专项附加扣除 = 累计专项附加扣除;
                }
            }

            /**
             * One insurance row: seven String fields with no annotations, so every JSON key equals
             * its field name; the last two share names with CashBean fields.
             */
            public static class InsuranceBean {

                private String 个人养老保险;
                private String 个人失业保险;
                private String 个人医疗保险;
                private String 个人公积金;
                private String 个人年金;
                private String 个人所得税额;
                private String 应扣合计;

                public String get个人养老保险() {
                    return 个人养老保险;
                }

                public void set个人养老保险(String 个人养老保险) {
                    this.个人养老保险 = 个人养老保险;
                }

                public String get个人失业保险() {
                    return 个人失业保险;
                }

                public void set个人失业保险(String 个人失业保险) {
                    this.个人失业保险 = 个人失业保险;
                }

                public String get个人医疗保险() {
                    return 个人医疗保险;
                }

                public void set个人医疗保险(String 个人医疗保险) {
                    this.个人医疗保险 = 个人医疗保险;
                }

                public String get个人公积金() {
                    return 个人公积金;
                }

                public void set个人公积金(String 个人公积金) {
                    this.个人公积金 = 个人公积金;
                }

                public String get个人年金() {
                    return 个人年金;
                }

                public void set个人年金(String 个人年金) {
                    this.个人年金 = 个人年金;
                }

                public String get个人所得税额() {
                    return 个人所得税额;
                }

                public void set个人所得税额(String 个人所得税额) {
                    this.个人所得税额 = 个人所得税额;
                }

                public String get应扣合计() {
                    return 应扣合计;
                }

                public void set应扣合计(String 应扣合计) {
                    this.应扣合计 = 应扣合计;
                }
            }
        }
    }
}
