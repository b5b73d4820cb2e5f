/*
 * Wraps one version entry whose fields are all strings. Only the entry is Serializable; the outer
 * holder is not, so the entry is what can be stored by itself.
 */
package org.pelsaria.aomenyou.bean;

import java.io.Serializable;

/**
 * description：版本信息
 */
public class VersionInfo {

    private VersionEntity version;

    public VersionEntity getVersion() {
        return version;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    /**
     * Serializable: kept in ACache under "versioninfo".
     */
    public static class VersionEntity implements Serializable {

        /**
         * A string, so comparing versions numerically needs parsing first: as strings, "10" sorts
         * before "9".
         */
        private String version;
        private String version_name;
        /**
         * File_size is text as given; no unit or number is derived here.
         */
        private String file_size;
        private String info;
        /**
         * Stored as given, with no checking or normalizing.
         */
        private String downurl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }
    }
}
