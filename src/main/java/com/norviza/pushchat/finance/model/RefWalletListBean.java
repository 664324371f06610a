/*
 * Holds a single int flag, is_ref, assigned only by the constructor or the setter.
 */
package com.norviza.pushchat.finance.model;

public class RefWalletListBean {
    private int is_ref;

    public int getIs_ref() {
        return is_ref;
    }

    public void setIs_ref(int is_ref) {
        this.is_ref = is_ref;
    }

    public RefWalletListBean(int is_ref) {
        this.is_ref = is_ref;
    }
}
