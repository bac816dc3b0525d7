package com.rv.im.photopicker;

public enum SelectModel {
    SINGLE,
    MULTI
}
