package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of a single-file upload: data is the stored file's URL.
 */
public class UpdateVideoFile extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
