/*
 * Upload response whose data list pairs each stored file name with its image URL; how many entries
 * come back and in what order is decided by the response, not by this class.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Answer of the multi-image upload: one {fileName, imgUrl} per uploaded picture.
 */
public class DiscoveryUploadImageBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;
        private String imgUrl;

        public String getFileName() {
            return fileName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
