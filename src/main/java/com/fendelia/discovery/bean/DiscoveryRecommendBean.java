/*
 * Response model in which DataBeanX is one page: pageSize, totalCount and the post list typed as
 * the shared DiscoveryDataBean. DataBean, BodyBean, SourceBean and CountBean all implement
 * Serializable, so a whole post tree can go into an Intent extra. Any field later added to them
 * must also be Serializable, or Java serialization of the extra throws when it reaches that field.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of circle posts (hot list, photo list). The list items are the shared
 * {@link DiscoveryDataBean}; {@link DataBeanX.DataBean} is the older per-post model that the
 * single-video screen receives in its intent.
 */
public class DiscoveryRecommendBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * pageSize and totalCount default to 0 when the response leaves them out.
         */
        private int pageSize;
        private int totalCount;
        /**
         * Only this list is filled from the page JSON; DataBean below is not referenced by any
         * field of DataBeanX.
         */
        private List<DiscoveryDataBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DiscoveryDataBean> getList() {
            return list;
        }

        /**
         * Because it is a static nested class it holds no reference to a DataBeanX, so it can be
         * serialized alone.
         */
        public static class DataBean implements Serializable {
            private String msgId;
            private String picUrl;
            /** "1" liked, "0" not. */
            private String isPraise;
            /**
             * Location, body and count are separate parts of one post; body and count stay null if
             * the source did not set them.
             */
            private String location;
            private BodyBean body;
            private CountBean count;

            public String getMsgId() {
                return msgId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public String getLocation() {
                return location;
            }

            public BodyBean getBody() {
                return body;
            }

            public CountBean getCount() {
                return count;
            }

            public static class BodyBean implements Serializable {
                /**
                 * One post can hold both an image list and a video list; either may be null or
                 * empty.
                 */
                private List<SourceBean> images;
                private List<SourceBean> videos;

                public List<SourceBean> getImages() {
                    return images;
                }

                public List<SourceBean> getVideos() {
                    return videos;
                }
            }

            /** One picture or video (oUrl: the original). */
            public static class SourceBean implements Serializable {
                /**
                 * Only the original's URL is kept here; no thumbnail field exists in this model.
                 */
                private String oUrl;

                public String getOurl() {
                    return oUrl;
                }
            }

            public static class CountBean implements Serializable {
                /**
                 * Like and comment counts are strings, so they must be parsed before being
                 * compared or added to.
                 */
                private String praise;
                private String comment;
                private String share;

                public String getPraise() {
                    return praise;
                }

                public String getComment() {
                    return comment;
                }

                public String getShare() {
                    return share;
                }
            }
        }
    }
}
