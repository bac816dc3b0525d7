// Stand-in for the Umeng share SDK's share-board callback (com.umeng.socialize.utils.ShareBoardlistener).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    /** A board button was picked; platform is null for a custom button. */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
