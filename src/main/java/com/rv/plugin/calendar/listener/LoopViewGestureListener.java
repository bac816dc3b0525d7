/*
 * Turns fling gestures into scrolling on a WheelView3 by passing only the vertical velocity to its
 * scrollBy; horizontal velocity is ignored and every fling is reported as consumed.
 */
package com.rv.plugin.calendar.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rv.plugin.calendar.WheelView3;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView3 loopView;

    public LoopViewGestureListener(WheelView3 loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
