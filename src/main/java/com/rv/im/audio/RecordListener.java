package com.rv.im.audio;

public interface RecordListener {
    void onRecordStart();

    void onRecordCancel();

    /**
     * @param path voice file
     * @param time length in seconds
     */
    void onRecordSuccess(String path, int time);
}
