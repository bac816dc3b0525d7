/*
 * Response model for a single post. DataBean holds the nickname, picUrl and body. BodyBean and
 * ImagesBean are declared directly inside PatDetailsBean, not inside DataBean, while the JSON
 * still nests them as data.body.images.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One post fetched by id: data{nickname, picUrl, body{text, images:[{oUrl}]}}.
 */
public class PatDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String picUrl;
        /**
         * Stays null when the response has no body, so the text and images need a null check.
         */
        private BodyBean body;

        public String getNickname() {
            return nickname;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public BodyBean getBody() {
            return body;
        }
    }

    public static class BodyBean {
        private String text;
        /**
         * May be null or empty; each entry carries only the original image URL.
         */
        private List<ImagesBean> images;

        public String getText() {
            return text;
        }

        public List<ImagesBean> getImages() {
            return images;
        }
    }

    public static class ImagesBean {
        private String oUrl;

        public String getoUrl() {
            return oUrl;
        }
    }
}
