package com.valnotec.video.dialog;

import android.app.Activity;

import com.fendelia.discovery.dialog.TrillCommentInputDialog;

/**
 * The comment input of the video comment sheet; a reply shows "回复 @name: " as its hint.
 */
public class TrillCommentInputDialog2 extends TrillCommentInputDialog {

    public interface OnSendCommentListener {
        void sendComment(String content);
    }

    public TrillCommentInputDialog2(Activity activity, String reply, final OnSendCommentListener listener) {
        super(activity, reply, new TrillCommentInputDialog.OnSendCommentListener() {
            @Override
            public void sendComment(String content) {
                listener.sendComment(content);
            }
        });
    }
}
