/*
 * Builds the whole UI in the constructor: the content view, a full-width window docked at the
 * bottom, an optional hint and the send handler. The handler reads the EditText captured in its
 * closure, so it always sees the text at click time. The listener may be null, in which case
 * sending only closes the dialog.
 */
package com.fendelia.discovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fendelia.discovery.R;

/**
 * Input bar for a comment, docked at the bottom above the keyboard. "发送" hands the trimmed text
 * to the listener and closes; empty text only shows a hint.
 */
public class TrillCommentInputDialog extends Dialog {

    public interface OnSendCommentListener {
        void sendComment(String content);
    }

    public TrillCommentInputDialog(Context context, OnSendCommentListener listener) {
        // Passing a null hint keeps the hint defined in the layout.
        this(context, null, listener);
    }

    /** hint replaces the input's default hint (e.g. "回复 @name: "). */
    protected TrillCommentInputDialog(Context context, String hint, final OnSendCommentListener listener) {
        super(context, R.style.CommentInputDialog);
        setContentView(R.layout.dialog_comment_input);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The layout is set after setContentView: MATCH_PARENT spans the screen width and
            // WRAP_CONTENT keeps the window as tall as the input row.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        final EditText input = findViewById(R.id.et_comment_input);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, and the listener receives
                // the text without its surrounding spaces.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs, so it is already closing even
                // if the listener throws.
                dismiss();
                if (listener != null) {
                    listener.sendComment(text);
                }
            }
        });
    }
}
