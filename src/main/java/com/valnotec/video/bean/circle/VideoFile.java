/*
 * Describes one local video file, with getters and setters for its path, creation time and
 * duration.
 */
package com.valnotec.video.bean.circle;

import java.io.Serializable;

/**
 * A local video: createTime in ms, fileLength (duration) in seconds, fileSize in bytes.
 */
public class VideoFile implements Serializable {

    private String filePath;
    private long createTime;
    private long fileLength;
    /**
     * Boxed, so null means the size was not set, unlike the primitive fields, which default to 0.
     */
    private Long fileSize;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
