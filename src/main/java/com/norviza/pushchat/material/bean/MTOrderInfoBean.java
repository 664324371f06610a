/*
 * Holds one order's detail as Gson reads it. Only resultdata is mapped, so Gson skips any result
 * code or message in the reply. The order carries the buyer, the seller, the time, the total and
 * the status, plus its articles with quantity, unit and price, all as text.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of one order's detail (order/detail).
 */
public class MTOrderInfoBean {
    /**
     * This is null when the reply lacks resultdata; with no code field in this bean, that is the
     * only sign here that the order is missing.
     */
    private ResultdataDTO resultdata;

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    /**
     * The order; orderStatus is the status name (待确认, 未出库, 已出库, 已完成, 已取消).
     */
    public static class ResultdataDTO {
        private String orderCode;
        private String billno;
        private String buyOrgName;
        private String buyPersonName;
        private String buyPhone;
        private String orderTime;
        private String saleOrgName;
        private String totalPrice;
        /**
         * This is compared as plain text, so any other spelling from the server matches none of
         * the named statuses.
         */
        private String orderStatus;
        /**
         * This is null when the reply leaves materials out; an empty JSON array gives an empty
         * list.
         */
        private List<MaterialsDTO> materials;

        public String getOrderCode() {
            return orderCode;
        }

        public String getBillno() {
            return billno;
        }

        public String getBuyOrgName() {
            return buyOrgName;
        }

        public String getBuyPersonName() {
            return buyPersonName;
        }

        public String getBuyPhone() {
            return buyPhone;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getSaleOrgName() {
            return saleOrgName;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getOrderStatus() {
            return orderStatus;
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
            private String price;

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

            public String getPrice() {
                return price;
            }
        }
    }
}
