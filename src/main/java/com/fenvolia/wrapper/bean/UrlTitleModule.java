package com.fenvolia.wrapper.bean;

/**
 * A page to open (showNewView): url, title, data handed to it, and isFinish 1 to close
 * the current page.
 */
public class UrlTitleModule {
    private String url;
    private String title;
    private String data;
    private int isFinish;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
