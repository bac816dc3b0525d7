/*
 * Carries the six values of a new question; they are set only in the constructor, and with no
 * getters or setters the fields are read only by whatever serializes them directly.
 */
package com.fendelia.discovery.bean;

/**
 * JSON body of a new question (PublishingProblemActivity).
 */
public class BodyAddImQuestion {

    private String title;
    private double latitude;
    private double longitude;
    private String device;
    private long time;
    private String content;

    public BodyAddImQuestion(String title, double latitude, double longitude, String device, long time,
                             String content) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.device = device;
        this.time = time;
        this.content = content;
    }
}
