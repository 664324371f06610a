/*
 * Builds the request that states the pictures of one order. It carries the request type,
 * attachment type, order key, bill date and a head-level state, then the head attachment list and
 * one entry per item. Each item entry names its item key, a type, an item-level state and its own
 * list of pictures. Every picture, at head or item level, is a url paired with a state text. The
 * class only stores these values: it sets no defaults and checks nothing, so the caller fills
 * every field before sending.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The pictures of an order sent after a save: head attachments and, per item, its pictures. */
public class SaveOrderPhotoBean {
    private String businesstype;
    private String attchstype;
    private String pk_expensesreimb;
    private String dbilldate;
    /**
     * A state for the head list as a whole, apart from the state each AttchsDTO carries.
     */
    private String headAttchState;
    private List<AttchsDTO> attchs;
    private List<ItemsDTO> items;

    /**
     * The same url and state pair as savePhotoItemBean, whose comment lists the states. Nothing
     * here limits state to those values.
     */
    public static class AttchsDTO {
        private String state;
        private String url;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One item's picture set: the item key is in pk_body, and itemState is kept apart from the
     * state of each picture in the item list.
     */
    public static class ItemsDTO {
        private String pk_body;
        private String type;
        private String itemState;
        private List<ItemDTO> item;

        /**
         * The same shape as AttchsDTO but a distinct type, so head and item pictures cannot be
         * mixed in one list.
         */
        public static class ItemDTO {
            private String state;
            private String url;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getPk_body() {
            return pk_body;
        }

        public void setPk_body(String pk_body) {
            this.pk_body = pk_body;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getItemState() {
            return itemState;
        }

        public void setItemState(String itemState) {
            this.itemState = itemState;
        }

        public List<ItemDTO> getItem() {
            return item;
        }

        public void setItem(List<ItemDTO> item) {
            this.item = item;
        }
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getAttchstype() {
        return attchstype;
    }

    public void setAttchstype(String attchstype) {
        this.attchstype = attchstype;
    }

    public String getPk_expensesreimb() {
        return pk_expensesreimb;
    }

    public void setPk_expensesreimb(String pk_expensesreimb) {
        this.pk_expensesreimb = pk_expensesreimb;
    }

    public String getDbilldate() {
        return dbilldate;
    }

    public void setDbilldate(String dbilldate) {
        this.dbilldate = dbilldate;
    }

    public String getHeadAttchState() {
        return headAttchState;
    }

    public void setHeadAttchState(String headAttchState) {
        this.headAttchState = headAttchState;
    }

    public List<AttchsDTO> getAttchs() {
        return attchs;
    }

    public void setAttchs(List<AttchsDTO> attchs) {
        this.attchs = attchs;
    }

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }
}
