package com.valnotec.video.bean.circle;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the music list.
 */
public class MusicInfoBean extends BaseBean {

    private List<MusicInfo> data;

    /** Never null. */
    public List<MusicInfo> getData() {
        return data == null ? new ArrayList<MusicInfo>() : data;
    }
}
