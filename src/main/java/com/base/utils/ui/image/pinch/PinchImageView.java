/*
 * Zooms and pans one drawable by combining two matrices: baseMatrix fits the drawable, centred,
 * into the padded view, and userMatrix holds the user's zoom and pan on top of that fit. The scale
 * and gesture detectors change only userMatrix and then call applyMatrix. applyMatrix multiplies
 * the two into drawMatrix and shifts userMatrix so the image leaves no gap at an edge while it is
 * larger than the view, and stays centred on any axis where it is smaller. A new drawable clears
 * the zoom, a size change rebuilds the fit, and both end in applyMatrix.
 */
package com.base.utils.ui.image.pinch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView for browsing one picture: it fits the image into the view, zooms with two fingers
 * (1x to 4x), pans the zoomed image with one finger and toggles 1x / 2x on a double tap. A single
 * tap is a click and a long press a long click, so the usual click listeners work.
 */
public class PinchImageView extends AppCompatImageView {

    /**
     * Upper bound that onScale clamps the zoom to; a double tap only zooms from about 1x, so it
     * stays near 2x.
     */
    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fit of the drawable into the padded view, rebuilt by updateBaseMatrix; identity when no fit
     * can be computed.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan applied after the fit, in view coordinates; it only gets uniform scales and
     * translations, so MSCALE_X is the zoom.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused on every applyMatrix as the matrix actually handed to the ImageView.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes to super because the override below ignores every call; ImageView only uses the
        // image matrix in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom, then rescales the factor to reach exactly that zoom:
                // at 3.5x with factor 1.5, 5.25 becomes 4 and the factor becomes 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector return true, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the detector has ruled out a double tap, so a double tap never
                // also clicks.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Treats anything up to 1.01 as unzoomed so float drift after pinching back to 1x
                // does not turn a double tap into a reset.
                if (getCurrentScale() > 1.01f) {
                    reset();
                } else {
                    // Doubles the zoom around the tap point; applyMatrix then pulls any resulting
                    // edge gap back.
                    userMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit size the scroll is not consumed, leaving one-finger drags to the parent.
                if (getCurrentScale() <= 1.01f) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the view places the image itself.
    }

    /**
     * The zoom relative to the fitted image: 1 when not zoomed.
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Back to the fitted, unzoomed image.
     */
    public void reset() {
        userMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix == null) {
            // called from the ImageView constructor, before this class's fields exist
            return;
        }
        // A new picture always starts unzoomed.
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // A missing drawable, an unmeasured view or a drawable without intrinsic size (reported as
        // -1) leaves baseMatrix as identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // CENTER scales uniformly to fit and centres: a 2000x1000 image in a 1000x1000 area
            // becomes 1000x500, shifted down by 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image covering the view (or centred where it is smaller) and draws it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // When narrower than the view it is centred: width 800 in 1000 with left 50 gives dx =
            // 100 - 50 = 50; when wider, only a gap at the left or right is closed.
            if (bounds.width() <= vw) {
                dx = (vw - bounds.width()) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < vw) {
                dx = vw - bounds.right;
            }
            if (bounds.height() <= vh) {
                dy = (vh - bounds.height()) / 2 - bounds.top;
            } else if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < vh) {
                dy = vh - bounds.bottom;
            }
            if (dx != 0 || dy != 0) {
                // The correction also goes into userMatrix so the next gesture starts from the
                // corrected position.
                userMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(drawMatrix);
        } else {
            // Nothing measurable to clamp, so only the fit (identity here) is used.
            setImageMatrix(baseMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; gestureDetector is evaluated first in the expression, so
        // it runs even when the scale detector handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (getCurrentScale() > 1.01f && getParent() != null) {
            // While zoomed, a pager around the image must not take the pan as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Falls back to the ImageView's own handling when neither detector took the event.
        return handled || super.onTouchEvent(event);
    }
}
