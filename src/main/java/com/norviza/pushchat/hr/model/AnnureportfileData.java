package com.norviza.pushchat.hr.model;

import java.io.Serializable;
import java.util.List;

/**
 * The files of one annuity report; passed whole to the file list screen.
 */
public class AnnureportfileData implements Serializable {
    private String resultcode;
    private String msg;
    private List<ResultdataDTO> resultdata;

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One file: its name and address.
     */
    public static class ResultdataDTO implements Serializable {
        private String filename;
        private String fileurl;

        public String getFilename() {
            return filename;
        }

        public String getFileurl() {
            return fileurl;
        }
    }
}
