// Stand-in for the Umeng share SDK's web-link content (com.umeng.socialize.media.UMWeb): a link
// with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }

    public UMWeb(String url, String title, String description, UMImage thumb) {
        super(url);
        this.mTitle = title;
        this.mDescription = description;
        this.mThumb = thumb;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + mUrl + ", title=" + mTitle + "}";
    }
}
