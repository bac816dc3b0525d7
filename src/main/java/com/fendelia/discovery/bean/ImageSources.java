package com.fendelia.discovery.bean;

/**
 * One picture or video of a post as the circle API stores it; fastjson writes it as
 * {oFileName, oUrl, tUrl} (original name, original url, thumbnail url).
 */
public class ImageSources {

    private String oFileName;
    private String oUrl;
    private String tUrl;

    public String getoFileName() {
        return oFileName;
    }

    public void setoFileName(String oFileName) {
        this.oFileName = oFileName;
    }

    public String getoUrl() {
        return oUrl;
    }

    public void setoUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }
}
