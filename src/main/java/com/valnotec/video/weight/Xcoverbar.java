/*
 * Builds a horizontal row of frame images from a numbered file pattern and reports which one the
 * user taps. setCoverBackground rebuilds the row. Each frame's click handler clears every child's
 * highlight before marking itself, so at most one frame is marked.
 */
package com.valnotec.video.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valnotec.video.R;

import java.io.File;
import java.util.Locale;

/**
 * A strip of the video's cover frames; tapping one selects it (framed) and reports its path.
 */
public class Xcoverbar extends LinearLayout {

    public interface OnChangeListener {
        void change(String path);
    }

    /**
     * Highest frame number tried; files are numbered from 1.
     */
    private static final int FRAMES = 6;

    private OnChangeListener listener;

    public Xcoverbar(Context context) {
        this(context, null);
    }

    public Xcoverbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        // Only one listener is kept; a later call replaces it.
        this.listener = listener;
    }

    /** Shows the frames of a printf pattern: frame i (from 1) is String.format(pattern, i). */
    public void setCoverBackground(String pattern) {
        // Old frames are dropped first, so each call replaces the strip; a null pattern leaves it
        // empty.
        removeAllViews();
        if (pattern == null) {
            return;
        }
        // Memory and disk caching are both off, so each frame is read from its file every time it
        // loads.
        RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        for (int i = 1; i <= FRAMES; i++) {
            // Locale.US keeps the number in ASCII digits whatever the device locale: "/x/f_%d.jpg"
            // with i = 3 gives "/x/f_3.jpg". Frames missing on disk are skipped, so the strip can
            // hold fewer than six.
            final String path = String.format(Locale.US, pattern, i);
            if (!new File(path).exists()) {
                continue;
            }
            final ImageView frame = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_cover, this, false);
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int c = 0; c < getChildCount(); c++) {
                        getChildAt(c).setBackgroundColor(0);
                    }
                    frame.setBackgroundColor(0xFFFFB74B);
                    if (listener != null) {
                        listener.change(path);
                    }
                }
            });
            addView(frame);
            Glide.with(getContext()).load(new File(path)).apply(options).into(frame);
        }
    }
}
