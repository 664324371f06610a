/*
 * Getter-only answer of the won-projects list. list holds one ListBean per project, with every
 * field kept as text.
 */
package com.norviza.pushchat.subject.model;

import java.util.List;

/**
 * The won-projects list answer, read by Gson.
 */
public class PJProjectListItemBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * pk_deftable_h is the row's key; the other four fields are only for display.
         */
        private String pk_deftable_h;
        private String gcmc; // 工程名称
        private String jsdw; // 建设单位
        private String gclx; // 工程类型
        /**
         * The contract amount stays a String, so any arithmetic or formatting needs parsing first.
         */
        private String zbhte; // 中标合同额

        public String getPk_deftable_h() {
            return pk_deftable_h;
        }

        public String getGcmc() {
            return gcmc;
        }

        public String getJsdw() {
            return jsdw;
        }

        public String getGclx() {
            return gclx;
        }

        public String getZbhte() {
            return zbhte;
        }
    }
}
