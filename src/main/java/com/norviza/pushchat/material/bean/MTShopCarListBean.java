package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of the shop car (shop/list): one group per selling organisation.
 */
public class MTShopCarListBean {
    private List<ResultdataDTO> resultdata;

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One selling organisation and the articles of it in the car.
     */
    public static class ResultdataDTO {
        private String orgName;
        private List<MaterialsDTO> materials;

        public String getOrgName() {
            return orgName;
        }

        public List<MaterialsDTO> getMaterials() {
            return materials;
        }

        /**
         * One article in the car: buyNum is the quantity bought, remainingNum the stock, invalid "1" an
         * article no longer on sale; check is kept on the screen only.
         */
        public static class MaterialsDTO {
            private String id;
            private String name;
            private String materialCode;
            private String price;
            private String buyNum;
            private String remainingNum;
            private String invalid;
            private String splitSales;
            private boolean check;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMaterialCode() {
                return materialCode;
            }

            public String getPrice() {
                return price;
            }

            public String getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(String buyNum) {
                this.buyNum = buyNum;
            }

            public String getRemainingNum() {
                return remainingNum;
            }

            public String getInvalid() {
                return invalid;
            }

            public String getSplitSales() {
                return splitSales;
            }

            public boolean getCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
