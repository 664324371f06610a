package com.norviza.pushchat.subject.model;

/**
 * One discovery module on the settings screen, read by Gson: its key and the entrance it stands
 * for (title and icon).
 */
public class GetFindBean {
    private String pk;
    private UASubjectEntranceItem module;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public UASubjectEntranceItem getModule() {
        return module;
    }

    public void setModule(UASubjectEntranceItem module) {
        this.module = module;
    }
}
