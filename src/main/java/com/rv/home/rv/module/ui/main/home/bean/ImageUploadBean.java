package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * An uploaded file: its URL.
 */
public class ImageUploadBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
