// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction), which no
// package registry serves. It holds what is to be shared (platform, text, media). share() answers
// through the UMShareListener as the real SDK does when the platform app is missing (none of
// WeChat/QQ/Sina can be reached here): onStart, then onError with a "not installed" Throwable;
// where the platform's account is set (rv.umeng.KEY, see UMShareAPI.getPlatformInfo) its app
// counts as there and the share is reported done: onStart, then onResult (nothing is sent).
// open() shows a simple share board: a dialog listing the platforms of setDisplayList followed by
// the buttons of addButton; the pick goes to the ShareBoardlistener (or, without one, straight to
// share() on the picked platform). Callbacks arrive on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMVideo video;
    private UMShareListener callback;

    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> customButtons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.video = video;
        return this;
    }

    public UMImage getImage() {
        return image;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMVideo getVideo() {
        return video;
    }

    /** The listener for share(); null is allowed and then nothing is reported. */
    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public UMShareListener getCallback() {
        return callback;
    }

    /**
     * Shares to the platform set with setPlatform: the listener hears onStart, then onResult where
     * the platform's account is set, else onError. Without a platform nothing is started.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            Log.w(TAG, "share() without a platform: nothing to share to");
            return;
        }
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (UMShareAPI.signedInProfile(target) != null) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, UMShareAPI.notInstalled(target));
                }
            }
        });
    }

    // ---- share board ----

    /** Platforms shown on the board, in this order. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        if (platforms != null) {
            for (SHARE_MEDIA media : platforms) {
                if (media != null) {
                    displayList.add(media);
                }
            }
        }
        return this;
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return Collections.unmodifiableList(displayList);
    }

    /**
     * Adds a custom board button (its platform is null). showWord is the name of a string
     * resource or, when there is none by that name, the label itself; icon and grayIcon are
     * drawable names and are kept as given.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform sns = new SnsPlatform(resolveLabel(showWord), keyword, icon, grayIcon,
                customButtons.size());
        customButtons.add(sns);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** All board entries: the display-list platforms, then the custom buttons. */
    public List<SnsPlatform> getBoardPlatforms() {
        List<SnsPlatform> all = new ArrayList<>();
        int index = 0;
        for (SHARE_MEDIA media : displayList) {
            SnsPlatform sns = new SnsPlatform(media.toShowWord(), media.getName(), null, null, index++);
            sns.mPlatform = media;
            all.add(sns);
        }
        for (SnsPlatform custom : customButtons) {
            custom.mIndex = index++;
            all.add(custom);
        }
        return all;
    }

    /** Shows the share board as a list dialog. */
    public void open() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        close();
        final List<SnsPlatform> entries = getBoardPlatforms();
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = entries.get(i).mShowWord;
        }
        board = new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pick(entries.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        board.show();
    }

    /** True while the board dialog is showing. */
    public boolean isShowing() {
        return board != null && board.isShowing();
    }

    /** The board dialog (null before open()). */
    public AlertDialog getBoard() {
        return board;
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    private void pick(SnsPlatform sns) {
        if (boardListener != null) {
            boardListener.onclick(sns, sns.mPlatform);
        } else if (sns.mPlatform != null) {
            setPlatform(sns.mPlatform).share();
        }
    }

    private String resolveLabel(String showWord) {
        if (TextUtils.isEmpty(showWord) || activity == null) {
            return showWord;
        }
        int id = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        try {
            return id != 0 ? activity.getString(id) : showWord;
        } catch (android.content.res.Resources.NotFoundException e) {
            return showWord; // a number is taken as a resource id, e.g. "1"
        }
    }

    @Override
    public String toString() {
        return "ShareAction{" + platform + ", text=" + text + ", media="
                + Arrays.asList(image, web, video) + "}";
    }
}
