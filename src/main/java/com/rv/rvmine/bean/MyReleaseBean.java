/*
 * Response for one page of posts, nested as page, then rows, then body, then images. A caller
 * reads getData().getData() for the rows, then getBody() on each row for the text, type and
 * pictures; the id, nickname and avatar sit on the row itself.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of the user's posts (im/msg/getByUserId).
 */
public class MyReleaseBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int pageSize;
        private int totalCount;
        private List<DataBean> data;

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One post: its id, the author's name and avatar, and the body.
         */
        public static class DataBean {
            /**
             * The post's key is kept as text, not as a number.
             */
            private String msgId;
            private String nickname;
            private String picUrl;
            private Body body;

            public String getMsgId() {
                return msgId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public Body getBody() {
                return body;
            }

            /**
             * Text, pictures and type ("4" is a video).
             */
            public static class Body {
                private String text;
                /**
                 * type stays a String, so a check for a video must compare against the text "4",
                 * not the int 4.
                 */
                private String type;
                private List<Image> images;

                public String getText() {
                    return text;
                }

                public String getType() {
                    return type;
                }

                public List<Image> getImages() {
                    return images;
                }
            }

            /** A picture as the post was sent (oUrl: the original). */
            public static class Image {
                private String oUrl;

                /**
                 * The getter is spelled getOurl while the field is oUrl, so callers must use that
                 * casing.
                 */
                public String getOurl() {
                    return oUrl;
                }
            }
        }
    }
}
