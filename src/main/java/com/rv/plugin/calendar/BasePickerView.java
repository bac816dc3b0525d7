/*
 * Overlay picker that adds a dimmed full-screen layer to the host activity's content view and
 * removes it again on dismiss. The constructor builds the layer and a bottom-anchored white
 * container once. show attaches it only when it is not already showing and the context is an
 * Activity, and dismiss detaches it from whatever parent holds it. The showing flag guards both
 * methods, so repeated calls do nothing.
 */
package com.rv.plugin.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Bottom picker shown over the activity's content: a dimmed full-screen layer (a tap on it
 * dismisses) holding {@link #contentContainer}, which subclasses inflate their picker into.
 */
public class BasePickerView {
    protected final Context context;
    protected final ViewGroup contentContainer;
    private final FrameLayout rootView;
    /**
     * Tracks whether rootView is attached, so show and dismiss can each be called repeatedly
     * without effect.
     */
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        // Semi-transparent black, which dims the screen behind the picker.
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        // Made clickable so taps on the picker itself are consumed here instead of reaching
        // rootView and dismissing it.
        contentContainer.setClickable(true);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Searches only inside the content container, so subclasses find the views they inflated
     * there.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        ViewGroup parent = decor();
        // A non-Activity context yields no parent, so show does nothing and showing stays false.
        if (showing || parent == null) {
            return;
        }
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        showing = false;
    }

    /**
     * Returns the activity's content frame, or null when the context is not an Activity.
     */
    private ViewGroup decor() {
        if (!(context instanceof Activity)) {
            return null;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
