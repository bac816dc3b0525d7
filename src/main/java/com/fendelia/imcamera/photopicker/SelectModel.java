package com.fendelia.imcamera.photopicker;

/**
 * One photo or several.
 */
public enum SelectModel {
    SINGLE, MULTI
}
