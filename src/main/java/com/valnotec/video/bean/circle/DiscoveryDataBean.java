/*
 * Models one post with its author, like flag and location, a Body with its text and media lists,
 * and a Count of like, comment and share totals kept as strings. The two first-media getters are
 * left out of fastjson output, so serialised text holds only the real fields. Identity rests on
 * msgId alone, so collections treat a refreshed copy of a post as the same post.
 */
package com.valnotec.video.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One circle post (photo post type "2", video post type "4") as the feeds list it. Read by Gson
 * from the server and passed between screens as fastjson text, so it keeps a no-arg constructor,
 * getters/setters and static nested classes. Two posts are equal when their msgId is.
 */
public class DiscoveryDataBean implements Serializable {

    private String msgId;
    private String nickname;
    private String picUrl;
    /** 1 liked by the current user, 0 not. */
    private int isPraise;
    private String location;
    private Body body;
    private Count count;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    /** URL of the first picture (a video post's cover), or null. */
    @JSONField(serialize = false)
    public String getFirstImageOriginal() {
        // Each null or empty level returns null instead of throwing, so a text-only post yields
        // null.
        if (body == null || body.images == null || body.images.isEmpty()) {
            return null;
        }
        return body.images.get(0).getOurl();
    }

    /** URL of the first video, or null. */
    @JSONField(serialize = false)
    public String getFirstVideo() {
        // Same guard for the video list; a photo post with no videos gives null.
        if (body == null || body.videos == null || body.videos.isEmpty()) {
            return null;
        }
        return body.videos.get(0).getOurl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscoveryDataBean)) {
            return false;
        }
        // Only msgId is compared; nickname, counts and like state may differ and the posts are
        // still equal.
        String other = ((DiscoveryDataBean) o).msgId;
        // Two posts that both lack a msgId count as equal.
        return msgId == null ? other == null : msgId.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal msgIds give equal hashes, and every post with a null msgId hashes
        // to 0.
        return msgId == null ? 0 : msgId.hashCode();
    }

    /**
     * Post content. type is a string code rather than a number, and images and videos share the
     * Images type, which holds only a URL.
     */
    public static class Body implements Serializable {
        private String type;
        private String text;
        private List<Images> images;
        private List<Images> videos;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Images> getImages() {
            return images;
        }

        public void setImages(List<Images> images) {
            this.images = images;
        }

        public List<Images> getVideos() {
            return videos;
        }

        public void setVideos(List<Images> videos) {
            this.videos = videos;
        }

        /** A picture or video (oUrl: the original). */
        public static class Images implements Serializable {
            /**
             * Read through getOurl/setOurl; the first entries feed getFirstImageOriginal and
             * getFirstVideo.
             */
            private String oUrl;

            public String getOurl() {
                return oUrl;
            }

            public void setOurl(String oUrl) {
                this.oUrl = oUrl;
            }
        }
    }

    public static class Count implements Serializable {
        /**
         * The totals are strings, so callers must parse them before any arithmetic, such as adding
         * one for a like.
         */
        private String praise;
        private String comment;
        private String share;

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }
    }
}
