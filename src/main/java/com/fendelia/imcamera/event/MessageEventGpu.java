package com.fendelia.imcamera.event;

/**
 * Posted on RxBus by {@link com.fendelia.imcamera.activity.EasyCameraActivity} with the path of
 * the photo just taken.
 */
public class MessageEventGpu {

    private final String event;

    public MessageEventGpu(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
