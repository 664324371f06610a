package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of the projects the user may buy for (task/projects); cropid is the project's
 * company.
 */
public class MTSelectProBean {
    private int resultcode;
    private List<ResultdataDTO> resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One project.
     */
    public static class ResultdataDTO {
        private String id;
        private String name;
        private String cropid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCropid() {
            return cropid;
        }
    }
}
