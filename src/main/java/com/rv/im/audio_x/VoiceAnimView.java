/*
 * Shows a voice message's length as text and widens with that length. VoicePlayer reads the
 * bubble's source and turns the blink on and off through setPlaying.
 */
package com.rv.im.audio_x;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.rv.im.db.table.ChatMessage;

import java.io.File;

/**
 * A voice message bubble: shows the length and blinks while playing. Its source is the local file
 * when present, otherwise the uploaded url.
 */
public class VoiceAnimView extends AppCompatTextView {

    private String source;

    public VoiceAnimView(Context context) {
        this(context, null);
    }

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void fillData(ChatMessage message) {
        String path = message.getFilePath();
        // Checks that the file exists, not just that the path is set, so a removed local file
        // falls back to the message content.
        source = !TextUtils.isEmpty(path) && new File(path).exists() ? path : message.getContent();
        // Shown as at least 1, so a length of 0 reads 1″.
        int seconds = Math.max(1, message.getTimeLen());
        setText(seconds + "\u2033");
        float density = getResources().getDisplayMetrics().density;
        // Minimum width is 60 dp plus 2 dp per second, with seconds capped at 60. For example, 10
        // s gives 80 dp and 90 s gives 180 dp.
        setMinWidth((int) ((60 + Math.min(seconds, 60) * 2) * density));
    }

    public String getSource() {
        return source;
    }

    /**
     * Package-private and called by VoicePlayer. The blink fades to 40% and back every 500 ms
     * until it is cleared.
     */
    void setPlaying(boolean playing) {
        if (playing) {
            AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
            blink.setDuration(500);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            startAnimation(blink);
        } else {
            clearAnimation();
        }
    }
}
