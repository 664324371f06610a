package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * The annuity report types the user may read.
 */
public class AnnurePortData {
    private String resultcode;
    private String msg;
    private ResultdataDTO resultdata;

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    public static class ResultdataDTO {
        private List<ReporttypeDTO> reporttype;

        public List<ReporttypeDTO> getReporttype() {
            return reporttype;
        }

        /**
         * One report type: name, key (pk_defdoc) and code.
         */
        public static class ReporttypeDTO extends ReportTypeInfo {
        }
    }
}
