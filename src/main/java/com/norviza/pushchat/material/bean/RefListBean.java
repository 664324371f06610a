/*
 * Carries one int flag, is_ref; HomeListFragment's EventRef reloads page one only when it is 1.
 */
package com.norviza.pushchat.material.bean;

public class RefListBean {
    private int is_ref;
    public int getIs_ref() {
        return is_ref;
    }

    public void setIs_ref(int is_ref) {
        this.is_ref = is_ref;
    }

    public RefListBean(int is_ref) {
        this.is_ref = is_ref;
    }

}
