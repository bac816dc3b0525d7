package com.base.utils.ui.image.crop;

/**
 * 图片选择与裁剪常量
 */
public class CropConstant {

    /**
     * 图片最大裁剪长宽
     */
    public static final int IMAGE_CROP_WIDTH = 960, IMAGE_CROP_HEIGHT = 960;

    /**
     * 相机拍照-缩略图
     */
    public static final int IMAGE_SELECT_CAMERA_THUMBNAIL_CODE = 0;
    /**
     * 相机拍照-原图
     */
    public static final int IMAGE_SELECT_CAMERA_ARTWORK_CODE = 1;
    /**
     * 相册选取
     */
    public static final int IMAGE_SELECT_PHOTO_CODE = 2;
    /**
     * 图片裁剪
     */
    public static final int IMAGE_SELECT_CROP_CODE = 10;

}
