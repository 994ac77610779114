/*
 * After setup(), draws its bitmap through one Matrix that touch events change in place: one-finger
 * drags post translations, and pinches post scales around the pinch focus. The
 * ScaleGestureDetector sees every event, and lastX/lastY keep the previous finger position between
 * events. onTouch needs setup() to have created the detector.
 */
package com.belmerix.prospeclite.CustomWidgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose bitmap can be moved with one finger and zoomed with a pinch once setup() is
 * called.
 */
public class TouchImageView extends ImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The MATRIX scale type is what makes setImageMatrix take effect, and the listener is attached
     * last because onTouch uses the detector.
     */
    public void setup() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A pinch zooms only; a single finger pans.
            if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Carry on from the finger that stays down.
            int rest = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(rest);
            lastY = event.getY(rest);
            break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // postScale stacks on earlier pans and zooms: a factor of 1.1 around focus (100, 100)
        // keeps that point still and grows the bitmap by 10%.
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) { }
}
