// Stand-in for the Umeng share SDK's video-link content (com.umeng.socialize.media.UMVideo): a
// video URL with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }

    @Override
    public String toString() {
        return "UMVideo{url=" + mUrl + ", title=" + mTitle + "}";
    }
}
