// Stand-in for the Umeng share SDK's share-board entry (com.umeng.socialize.shareboard.SnsPlatform):
// one button of the board, with its label (mShowWord), key, icon names and platform (null for a
// custom button added with ShareAction.addButton).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform() {
    }

    public SnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        this.mShowWord = showWord;
        this.mKeyword = keyword;
        this.mIcon = icon;
        this.mGrayIcon = grayIcon;
        this.mIndex = index;
    }

    @Override
    public String toString() {
        return "SnsPlatform{" + mShowWord + ", " + mKeyword + ", " + mPlatform + "}";
    }
}
