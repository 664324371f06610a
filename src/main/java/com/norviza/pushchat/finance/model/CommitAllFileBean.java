/*
 * Request body filled through setters: usercode and pk_org at the top, then formatFiles listing
 * each file by name with its content as a Base64 string. Each getter returns the stored object
 * itself.
 */
package com.norviza.pushchat.finance.model;

import java.util.ArrayList;

/** The electronic invoice files sent in one formatFileUploadAndCheck call. */
public class CommitAllFileBean {
    private String usercode;
    private String pk_org;
    /**
     * Null until setFormatFiles is called. The setter keeps the given list itself, so adding to
     * that list later changes this bean.
     */
    private ArrayList<FormatFilesDTO> formatFiles;

    public static class FormatFilesDTO {
        private String fileName;
        /**
         * The whole file encoded as text grows by about a third; for example, every 3 bytes become
         * 4 characters.
         */
        private String base64;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPk_org() {
        return pk_org;
    }

    public void setPk_org(String pk_org) {
        this.pk_org = pk_org;
    }

    public ArrayList<FormatFilesDTO> getFormatFiles() {
        return formatFiles;
    }

    public void setFormatFiles(ArrayList<FormatFilesDTO> formatFiles) {
        this.formatFiles = formatFiles;
    }
}
