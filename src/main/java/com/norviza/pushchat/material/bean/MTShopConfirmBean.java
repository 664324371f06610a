/*
 * Holds the order preview as Gson reads it: only resultdata is mapped, with the articles grouped
 * by selling organisation and one total for the whole preview. Gson skips unknown keys such as a
 * result code, and every amount stays text.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of the order preview (order/settlement): the articles by selling organisation and
 * the total.
 */
public class MTShopConfirmBean {
    /**
     * This is null when the reply lacks resultdata, which is the only failure sign this bean
     * keeps.
     */
    private ResultdataDTO resultdata;

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    /**
     * The preview.
     */
    public static class ResultdataDTO {
        private List<DetailsDTO> details;
        /**
         * This is the total for all groups as the server sends it; the bean does not add up the
         * article prices itself.
         */
        private String totalPrice;

        public List<DetailsDTO> getDetails() {
            return details;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        /**
         * One selling organisation.
         */
        public static class DetailsDTO {
            private String orgName;
            /**
             * These are the articles of this organisation; the list is null when the reply leaves
             * it out.
             */
            private List<MaterialsDTO> materials;

            public String getOrgName() {
                return orgName;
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
}
