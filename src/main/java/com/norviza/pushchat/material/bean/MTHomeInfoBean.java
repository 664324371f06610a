/*
 * Holds one article's detail as Gson reads it: a numeric result code, a message and the article
 * itself. MtInfoPhotoFragment treats resultcode 200 as success and shows msg otherwise; from the
 * article it reads only photo. Every article field is text, so stock, price and tax need parsing
 * before any sums.
 */
package com.norviza.pushchat.material.bean;

/**
 * Gson target of one article's detail (commodity/info).
 */
public class MTHomeInfoBean {
    /**
     * This is left at 0 when the reply has none; 200 is the value that MtInfoPhotoFragment accepts
     * as success.
     */
    private int resultcode;
    private String msg;
    /**
     * This is null when the reply lacks resultdata; MtInfoPhotoFragment reads photo through it
     * right after a 200 code.
     */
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
     * The article: num is the stock; splitSales "1" means it is sold only whole; photo is its picture
     * address.
     */
    public static class ResultdataDTO {
        private String id;
        private String name;
        private String price;
        private String num;
        private String splitSales;
        private String companyName;
        private String orgName;
        private String materialCode;
        private String specification;
        private String unit;
        private String manufacturer;
        /**
         * Gson fills this field only from a key spelled exactly proviceName, so renaming the field
         * would leave it null.
         */
        private String proviceName;
        private String cityName;
        private String districtName;
        private String address;
        private String deliveryType;
        private String tax;
        private String personName;
        private String phone;
        /**
         * This is the picture address; MtInfoPhotoFragment shows one picture when it is non-empty,
         * and the no-data text when it is null or empty.
         */
        private String photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getSplitSales() {
            return splitSales;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public String getSpecification() {
            return specification;
        }

        public String getUnit() {
            return unit;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getProviceName() {
            return proviceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getAddress() {
            return address;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getTax() {
            return tax;
        }

        public String getPersonName() {
            return personName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
