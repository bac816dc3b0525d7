/*
 * Holds one comment's author (id, nickname, picture URL), its text and timestamp, and the target
 * user's id and nickname for a reply. All of these are read and written through plain getters and
 * setters.
 */
package com.valnotec.video.bean.circle;

/**
 * A comment on a video, or a reply when toUserId/toNickname are set; time is in seconds.
 */
public class Comment {

    private String userId;
    private String nickname;
    private String picUrl;
    private String body;
    /**
     * Because this holds seconds, code comparing it with System.currentTimeMillis must scale it by
     * 1000.
     */
    private long time;
    /**
     * Left null on a top-level comment; for a reply it is set together with toNickname.
     */
    private String toUserId;
    private String toNickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }
}
