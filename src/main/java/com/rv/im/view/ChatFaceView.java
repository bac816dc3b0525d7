/*
 * Builds a seven-column grid whose cells are the values of SmileyParser.SMILEYS followed by one
 * DELETE cell. A tap hands the tapped cell's string to the registered EmotionClickListener, so for
 * the last cell the listener gets DELETE itself.
 */
package com.rv.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.rv.im.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel under the chat input: a grid of emoji and a delete cell that reports "[del]".
 */
public class ChatFaceView extends FrameLayout {

    /**
     * Sent to the listener for the delete cell, so callers must compare against this constant
     * rather than against the symbol drawn in the cell.
     */
    public static final String DELETE = "[del]";

    private EmotionClickListener listener;

    public interface EmotionClickListener {
        void onEmotionClick(CharSequence emotion);
    }

    public ChatFaceView(Context context) {
        this(context, null);
    }

    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same list backs both the adapter and the click handler, so a grid position always
        // names the string drawn there; DELETE is appended last.
        final List<String> cells = new ArrayList<>(SmileyParser.SMILEYS.values());
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // The layout resource 0 is never inflated because getView builds or reuses a TextView
        // itself.
        grid.setAdapter(new ArrayAdapter<String>(context, 0, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
                String item = getItem(position);
                // The delete cell draws a symbol instead of its "[del]" text.
                cell.setText(DELETE.equals(item) ? "\u232B" : item);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps before a listener is set are dropped.
            if (listener != null) {
                listener.onEmotionClick(cells.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        this.listener = listener;
    }
}
