package com.valnotec.video.bean.circle;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A background-music track of the music list. path is where the file is (made absolute with
 * {@link #prependHost}); state is the row's look: 0 idle, 1 playing, 2 downloading.
 */
public class MusicInfo implements Serializable {

    private String id;
    private String name;
    private String singer;
    private String cover;
    private String path;
    public int state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getCover() {
        return cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Puts the download host in front of a relative path. */
    public void prependHost(String base) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")
                || path.startsWith(base)) {
            return;
        }
        path = base + (path.startsWith("/") ? "" : "/") + path;
    }
}
