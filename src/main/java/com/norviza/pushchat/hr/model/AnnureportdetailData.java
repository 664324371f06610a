package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * The reports of one type for the user.
 */
public class AnnureportdetailData {
    private String resultcode;
    private String msg;
    private List<ResultdataDTO> resultdata;

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One report: headline, created and bill dates and bill key.
     */
    public static class ResultdataDTO extends FileDetailInfo {
    }
}
