package com.rv.version.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the version check. rel true means the installed version is the latest; otherwise data
 * describes the release to install.
 */
public class VersionCheckBean extends BaseBean {
    private boolean rel;
    private Data data;

    public boolean isRel() {
        return rel;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String downloadUrl;
        /** 1: the update is forced, 0: optional. */
        private int isCompel;
        /** Version code of the release. */
        private int weigh;
        private String versionName;
        private String content;
        private String packagesize;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getIsCompel() {
            return isCompel;
        }

        public int getWeigh() {
            return weigh;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getPackagesize() {
            return packagesize;
        }
    }
}
