/*
 * Holds the share data a page sends as six text fields with no checks, each null until set.
 */
package com.fenvolia.wrapper.bean;

/**
 * Share data a web page hands over (initShareData).
 */
public class CarShareBean {
    /**
     * Nothing here checks that the link is non-empty or well formed.
     */
    private String url;
    private String name;
    private String content;
    private String logo;
    private String posterBackground;
    /**
     * Text, not a number, so no formatting or arithmetic happens here.
     */
    private String price;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPosterBackground() {
        return posterBackground;
    }

    public void setPosterBackground(String posterBackground) {
        this.posterBackground = posterBackground;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
