/*
 * Serializable holder for a list of entries that carry only a bodypk string, which is set in the
 * constructor and exposed by no getter.
 */
package com.norviza.pushchat.toubiao.bean;

import java.io.Serializable;
import java.util.List;

public class VirMarkCommitBean implements Serializable {


    private List<LsitDTO> list;

    public List<LsitDTO> getLsit() {
        return list;
    }

    public void setLsit(List<LsitDTO> lsit) {
        this.list = lsit;
    }

    public static class LsitDTO implements Serializable {
        private String bodypk;

        public LsitDTO(String bodypk) {
            this.bodypk = bodypk;
        }
    }
}
