/*
 * Holds one page of the order list as Gson reads it: a numeric result code, then the page with its
 * order rows, and inside each order its articles. All amounts, times and counts stay text, so
 * callers must convert them before doing sums or comparisons.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of one page of orders bought (order/buy/list) or sold (order/sale/list).
 */
public class MTBuyInBean {
    /**
     * This stays 0 when the reply lacks resultcode, because Gson leaves a missing int field at its
     * default.
     */
    private int resultcode;
    /**
     * This is null when the reply has no resultdata object; reaching records or pages through it
     * then throws NullPointerException.
     */
    private ResultdataDTO resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    /**
     * One page: its rows and the page count, which the server sends as text.
     */
    public static class ResultdataDTO {
        private List<RecordsDTO> records;
        /**
         * This is text such as "3", so a caller that pages must parse it; it is null when the
         * reply leaves it out.
         */
        private String pages;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public String getPages() {
            return pages;
        }

        /**
         * One order.
         */
        public static class RecordsDTO {
            private String orderCode;
            private String saleOrgName;
            private String orderStatus;
            private String orderTime;
            private String totalPrice;
            /**
             * These are the order's articles; the list is null when the reply leaves it out and
             * empty for an empty JSON array.
             */
            private List<MaterialsDTO> materials;

            public String getOrderCode() {
                return orderCode;
            }

            public String getSaleOrgName() {
                return saleOrgName;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public List<MaterialsDTO> getMaterials() {
                return materials;
            }

            /**
             * One article of the order.
             */
            public static class MaterialsDTO {
                private String name;
                private String materialCode;
                private String buyNum;
                private String unit;

                public String getName() {
                    return name;
                }

                public String getMaterialCode() {
                    return materialCode;
                }

                public String getBuyNum() {
                    return buyNum;
                }

                public String getUnit() {
                    return unit;
                }
            }
        }
    }
}
