package com.fenvolia.wrapper.util.um;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * The share panel of a screen and the shares started from it.
 * <p>
 * The panel lists WeChat, WeChat Moments, QQ and QQ Zone, followed by the screen's own buttons,
 * named by string resources: "rv_um_share_bill" (生成海报, make a poster), "rv_um_share_copy"
 * (复制链接, copy the link), "rv_share_download_video" (下载视频); an empty name adds nothing.
 * A tap goes to the screen's {@link ShareBoardlistener} with the button (its {@code mShowWord} is
 * the label) and the platform, null for the screen's own buttons. The screen then calls one of
 * the {@code showShare...} methods, which do nothing without a platform.
 */
public class ShareManager {

    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
    };

    private final Activity activity;
    private final ShareAction board;

    public ShareManager(Context context, ShareBoardlistener listener, String... customButtons) {
        this.activity = findActivity(context);
        this.board = new ShareAction(activity)
                .setDisplayList(PLATFORMS)
                .setShareboardclickCallback(listener);
        if (customButtons != null) {
            for (String name : customButtons) {
                if (!TextUtils.isEmpty(name)) {
                    board.addButton(name, name, name, name);
                }
            }
        }
    }

    /** Shows the share panel. */
    public void open() {
        board.open();
    }

    /** Hides the share panel if it is shown. */
    public void close() {
        board.close();
    }

    /**
     * Shares a link as a card with title, text and a thumbnail (the app icon when imageUrl is
     * empty). Moments show no text, so there the text follows the title.
     */
    public void showShare(SHARE_MEDIA platform, String url, String title, String content, String imageUrl,
                          UMShareListener listener) {
        if (platform == null || activity == null) {
            return;
        }
        UMWeb web = new UMWeb(url);
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE && !TextUtils.isEmpty(content)) {
            web.setTitle(TextUtils.isEmpty(title) ? content : title + " " + content);
        } else {
            web.setTitle(title);
        }
        web.setDescription(content);
        web.setThumb(thumb(imageUrl));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    /** Shares a picture (a generated poster). */
    public void showShareImage(SHARE_MEDIA platform, Bitmap bitmap, UMShareListener listener) {
        if (platform == null || activity == null || bitmap == null) {
            return;
        }
        UMImage image = new UMImage(activity, bitmap);
        image.setThumb(new UMImage(activity, bitmap));
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        showShareImage2(platform, image, listener);
    }

    /** Shares a picture prepared by the screen. */
    public void showShareImage2(SHARE_MEDIA platform, UMImage image, UMShareListener listener) {
        if (platform == null || activity == null || image == null) {
            return;
        }
        new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(listener).share();
    }

    /** Shares a video link with title, text and a thumbnail (the app icon when thumbUrl is empty). */
    public void showShareVideo(SHARE_MEDIA platform, String videoUrl, String title, String description,
                               String thumbUrl, UMShareListener listener) {
        if (platform == null || activity == null) {
            return;
        }
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);
        video.setDescription(description);
        video.setThumb(thumb(thumbUrl));
        new ShareAction(activity).setPlatform(platform).withMedia(video).setCallback(listener).share();
    }

    private UMImage thumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return new UMImage(activity, activity.getApplicationInfo().icon);
        }
        return new UMImage(activity, imageUrl);
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
