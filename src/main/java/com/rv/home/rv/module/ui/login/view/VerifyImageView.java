/*
 * Image view that reports where each press lands, in its own coordinates, to a
 * TouchVerifyListenter.
 */
package com.rv.home.rv.module.ui.login.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerifyImageView extends AppCompatImageView {

    private TouchVerifyListenter verifyListenter;

    public VerifyImageView(Context context) {
        super(context);
    }

    public VerifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerifyListenter(TouchVerifyListenter verifyListenter) {
        this.verifyListenter = verifyListenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first, and the result is always true, so the view keeps receiving
        // the rest of each gesture.
        super.onTouchEvent(event);
        // Only the initial press is reported; moves and releases are ignored. Coordinates are
        // truncated to ints before they are passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
            int x = (int) event.getX(); //相对于自身的坐标x
            int y = (int) event.getY(); //y
            if (null != verifyListenter) {
                verifyListenter.verify(x, y);
            }
        }
        return true;
    }

    public interface TouchVerifyListenter {
        void verify(int x, int y);
    }
}
