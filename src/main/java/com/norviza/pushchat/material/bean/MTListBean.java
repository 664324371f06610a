/*
 * Holds one page of the goods on sale as Gson reads it: a numeric result code, the server's
 * message and the page with its rows. Each row gives the article id, name, selling organisation,
 * remaining stock with its unit, city, district, price and picture address, all as text.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of one page of the goods on sale (commodity/list).
 */
public class MTListBean {
    /**
     * This stays 0 when the reply has no resultcode, because Gson leaves a missing int field at
     * its default.
     */
    private int resultcode;
    private String msg;
    private ResultdataDTO resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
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
         * This is the page count as text, for example "5", so it must be parsed before comparing
         * it with the current page.
         */
        private String pages;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public String getPages() {
            return pages;
        }

        /**
         * One article on sale; amounts come as text.
         */
        public static class RecordsDTO {
            private String id;
            private String name;
            private String orgName;
            /**
             * This is the stock left, as text in the article's unit, so it must be parsed before
             * comparing it with a quantity to buy.
             */
            private String remainingNum;
            private String unit;
            private String cityName;
            private String districtName;
            private String price;
            private String photo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getRemainingNum() {
                return remainingNum;
            }

            public String getUnit() {
                return unit;
            }

            public String getCityName() {
                return cityName;
            }

            public String getDistrictName() {
                return districtName;
            }

            public String getPrice() {
                return price;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
