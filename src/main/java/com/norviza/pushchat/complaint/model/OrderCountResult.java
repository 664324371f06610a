/*
 * Holds a result made of an integer code, a message string and a nested DataBean of eleven integer
 * counters. Access is only through getters and setters, with no checks and no derived values, so
 * each value is filled and read on its own. An unset int reads as 0, and an unset data or msg
 * reads as null.
 */
package com.norviza.pushchat.complaint.model;

public class OrderCountResult {

    private int code;
    /**
     * Stays null until setData is called, so a chain such as getData().getHandleTotal() throws a
     * NullPointerException on a result whose data was never set.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same DataBean instance that was stored, so changes made through it are seen by
     * every holder of this result.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created without an OrderCountResult instance. Each counter
     * is a plain int, and the setters store whatever value they are given, negative ones included.
     */
    public static class DataBean {

        /**
         * The counters start at 0 and are independent of each other. None is computed from the
         * others here, so the class keeps no rule that one count must equal the sum of the rest.
         */
        private int orderSuperviseTotal;
        private int notIncludedPendingAccounts;
        private int pendingApprovalTotal;
        private int beSignedTotal;
        /**
         * noNotIncludedPendingAccounts is a separate field from notIncludedPendingAccounts, and
         * setting one leaves the other unchanged.
         */
        private int noNotIncludedPendingAccounts;
        private int handleTotal;
        private int repeatRelationNoticeTotal;
        private int toBeSubmitTotal;
        private int orderBackTotal;
        private int pendingProcessingTotal;
        private int orderUrgeTotal;

        public int getPendingApprovalTotal() {
            return pendingApprovalTotal;
        }

        public void setPendingApprovalTotal(int pendingApprovalTotal) {
            this.pendingApprovalTotal = pendingApprovalTotal;
        }

        public int getHandleTotal() {
            return handleTotal;
        }

        public void setHandleTotal(int handleTotal) {
            this.handleTotal = handleTotal;
        }

        public int getNotIncludedPendingAccounts() {
            return notIncludedPendingAccounts;
        }

        public void setNotIncludedPendingAccounts(int notIncludedPendingAccounts) {
            this.notIncludedPendingAccounts = notIncludedPendingAccounts;
        }

        public int getRepeatRelationNoticeTotal() {
            return repeatRelationNoticeTotal;
        }

        public void setRepeatRelationNoticeTotal(int repeatRelationNoticeTotal) {
            this.repeatRelationNoticeTotal = repeatRelationNoticeTotal;
        }

        public int getOrderSuperviseTotal() {
            return orderSuperviseTotal;
        }

        public void setOrderSuperviseTotal(int orderSuperviseTotal) {
            this.orderSuperviseTotal = orderSuperviseTotal;
        }

        public int getNoNotIncludedPendingAccounts() {
            return noNotIncludedPendingAccounts;
        }

        public void setNoNotIncludedPendingAccounts(int noNotIncludedPendingAccounts) {
            this.noNotIncludedPendingAccounts = noNotIncludedPendingAccounts;
        }

        public int getToBeSubmitTotal() {
            return toBeSubmitTotal;
        }

        public void setToBeSubmitTotal(int toBeSubmitTotal) {
            this.toBeSubmitTotal = toBeSubmitTotal;
        }

        public int getBeSignedTotal() {
            return beSignedTotal;
        }

        public void setBeSignedTotal(int beSignedTotal) {
            this.beSignedTotal = beSignedTotal;
        }

        public int getPendingProcessingTotal() {
            return pendingProcessingTotal;
        }

        public void setPendingProcessingTotal(int pendingProcessingTotal) {
            this.pendingProcessingTotal = pendingProcessingTotal;
        }

        public int getOrderBackTotal() {
            return orderBackTotal;
        }

        public void setOrderBackTotal(int orderBackTotal) {
            this.orderBackTotal = orderBackTotal;
        }

        public int getOrderUrgeTotal() {
            return orderUrgeTotal;
        }

        public void setOrderUrgeTotal(int orderUrgeTotal) {
            this.orderUrgeTotal = orderUrgeTotal;
        }
    }
}
