package com.valnotec.video.bean.circle;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the IM login: data is the access_token the circle API wants.
 */
public class VideoIMTokenBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
