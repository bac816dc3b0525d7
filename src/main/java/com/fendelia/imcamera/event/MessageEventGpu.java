package com.fendelia.imcamera.event;

/**
 * Posted on RxBus by {@link com.fendelia.imcamera.activity.EasyCameraActivity} with the path of
 * the photo just taken.
 */
public class MessageEventGpu {

    private final String photoPath;

    public MessageEventGpu(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
