/*
 * Serializable holder for a list of bodypk and score pairs, both kept as strings; the nested
 * entries have no getters, so their values leave only through serialization.
 */
package com.norviza.pushchat.toubiao.bean;

import java.io.Serializable;
import java.util.List;

public class VirMarkBean implements Serializable {


    private List<LsitDTO> list;

    public List<LsitDTO> getLsit() {
        return list;
    }

    public void setLsit(List<LsitDTO> lsit) {
        this.list = lsit;
    }

    public static class LsitDTO implements Serializable{
        private String bodypk;
        private String score;



        public LsitDTO(String bodypk, String score) {
            this.bodypk = bodypk;
            this.score = score;
        }
    }
}
