package com.fenvolia.wrapper.base.swipe;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.presenter.MvpPresenter;

/**
 * A screen that can be left by swiping right from its left edge (as the back key would).
 */
public abstract class SwipeBackActivity<P extends MvpPresenter> extends BaseStatusActivity<P> {

    /**
     * Width of the left edge a swipe must start in, and the distance it must travel, in dp.
     */
    private static final int EDGE_DP = 24;
    private static final int DISTANCE_DP = 120;

    private boolean tracking;
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() <= EDGE_DP * density;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx >= DISTANCE_DP * density && dx > slop && dy < dx / 2) {
                        onBackPressed();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
