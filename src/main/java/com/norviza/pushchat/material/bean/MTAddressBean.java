/*
 * Holds the reply that Gson builds for the areas under one parent: a numeric result code and a
 * flat list of areas, each with id, code and name. The setters let callers build or change an area
 * after parsing.
 */
package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of the areas under one parent area (task/region).
 */
public class MTAddressBean {
    /**
     * This stays 0 when the reply has no resultcode, because Gson leaves a missing int field at
     * its default.
     */
    private int resultcode;
    private List<ResultdataDTO> resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One area; an empty id means all areas.
     */
    public static class ResultdataDTO {
        private String id;
        private String code;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
