/*
 * Follows two pointer ids through a touch stream to report a two-finger pinch to a PinchListener.
 * A second finger going down starts a pinch, and only if onScaleBegin agrees. Each move then
 * measures the span and midpoint and sets the scale factor and focus delta against the stored
 * previous values. Those previous values advance only when onScale returns true. Lifting either
 * tracked finger, or UP or CANCEL, ends the pinch through onScaleEnd. The getters read fields that
 * are valid during the callbacks.
 */
package com.ralvivik.elfinbook.newpaint.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger pinch detector for the pad: reports the span ratio between events (scale), the
 * movement of the focus point (delta) and the vector between the two fingers.
 */
public class PinchDetector {

    public interface PinchListener {
        boolean onScale(View view, PinchDetector detector);

        boolean onScaleBegin(View view, PinchDetector detector);

        void onScaleEnd(View view, PinchDetector detector);
    }

    /** A listener with every callback optional. */
    public static class ScaleListener implements PinchListener {
        /**
         * Returning false keeps prevSpan and the previous focus fixed, so later factors and deltas
         * are measured from the start of the pinch instead of the last event.
         */
        @Override
        public boolean onScale(View view, PinchDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, PinchDetector detector) {
            // True by default, so a second finger starts a pinch.
            return true;
        }

        @Override
        public void onScaleEnd(View view, PinchDetector detector) {
        }
    }

    private final PinchListener listener;
    private final Vector2D currentSpanVector = new Vector2D();
    private boolean inProgress;
    /**
     * An id of -1 means no finger is tracked in that slot.
     */
    private int firstId = -1;
    private int secondId = -1;
    private float prevSpan;
    private float prevFocusX;
    private float prevFocusY;
    private float focusX;
    private float focusY;
    private float scaleFactor = 1f;
    private float deltaX;
    private float deltaY;

    public PinchDetector(PinchListener listener) {
        this.listener = listener;
    }

    /** Feeds an event; true while a pinch is in progress (the event belongs to it). */
    public boolean handleTouch(View view, MotionEvent event) {
        onTouchEvent(view, event);
        return inProgress;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ends any pinch left over from a stream that never delivered its UP, then tracks
                // the first finger.
                end(view);
                firstId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    // The first finger is re-taken from index 0 if it was never set or is no
                    // longer in the event.
                    if (firstId == -1 || event.findPointerIndex(firstId) < 0) {
                        firstId = event.getPointerId(0);
                    }
                    // The second finger is the new pointer, or the other of indices 0 and 1 when
                    // the new pointer is the first finger. Example: if the new pointer is at index
                    // 0 and is the first finger, the second finger is taken from index 1.
                    secondId = event.getPointerId(event.getActionIndex() == event.findPointerIndex(firstId) ? 1 - event.getActionIndex() : event.getActionIndex());
                    // The baseline resets so the first onScale compares against this moment;
                    // inProgress takes the listener's answer, so false declines the pinch.
                    if (measure(event)) {
                        prevSpan = currentSpan();
                        prevFocusX = focusX;
                        prevFocusY = focusY;
                        scaleFactor = 1f;
                        deltaX = 0f;
                        deltaY = 0f;
                        inProgress = listener.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && measure(event)) {
                    float span = currentSpan();
                    // Span 200 after 100 gives 2.0; a previous span of 0 (fingers on one point)
                    // gives 1 instead of dividing by zero.
                    scaleFactor = prevSpan > 0f ? span / prevSpan : 1f;
                    deltaX = focusX - prevFocusX;
                    deltaY = focusY - prevFocusY;
                    if (listener.onScale(view, this)) {
                        prevSpan = span;
                        prevFocusX = focusX;
                        prevFocusY = focusY;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int id = event.getPointerId(event.getActionIndex());
                // Only a tracked finger ends the pinch; a third finger lifting leaves it running.
                // The remaining finger becomes the first, so a new finger can start another pinch.
                if (id == firstId || id == secondId) {
                    end(view);
                    if (id == firstId) {
                        firstId = secondId;
                    }
                    secondId = -1;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end(view);
                firstId = -1;
                secondId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * onScaleEnd fires once per pinch, because the flag is cleared first.
     */
    private void end(View view) {
        if (inProgress) {
            inProgress = false;
            listener.onScaleEnd(view, this);
        }
    }

    /**
     * Fails when either tracked finger is absent from the event. Otherwise the span vector points
     * from the first finger to the second, and the focus is their midpoint: (0,0) and (30,40) give
     * span 50 and focus (15,20).
     */
    private boolean measure(MotionEvent event) {
        int i0 = event.findPointerIndex(firstId);
        int i1 = event.findPointerIndex(secondId);
        if (i0 < 0 || i1 < 0) {
            return false;
        }
        float x0 = event.getX(i0);
        float y0 = event.getY(i0);
        float x1 = event.getX(i1);
        float y1 = event.getY(i1);
        currentSpanVector.set(x1 - x0, y1 - y0);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        return true;
    }

    private float currentSpan() {
        return (float) Math.hypot(currentSpanVector.x, currentSpanVector.y);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** Span now over span at the last handled event. */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getScale() {
        return scaleFactor;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * The detector's own instance, overwritten by the next measured event, so a kept value must be
     * copied, as GestureController does with set.
     */
    public Vector2D getCurrentSpanVector() {
        return currentSpanVector;
    }
}
