/*
 * Lets the user drag a view with one finger and pinch, rotate and move it with two. Each touch
 * goes first to a two-pointer detector (scale, rotation and focus movement, applied through
 * applyTransform) and a tap detector, then the listener's own drag handling. Translation in both
 * paths goes through translateWithGuides, which snaps the left or right edge to guides on the
 * shared brush view in line-paper mode. Dropping over the target view fires the drop listener. The
 * transform listener is static, so all instances share it.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController;

public class DragScaleTouchListener implements OnTouchListener {
    /**
     * Serves as both the x position of the left guide and the snapping distance; the right guide
     * sits the same distance in from the brush view's right edge.
     */
    private static final float LEFT_GUIDELINE_POS_X = 46;

    /**
     * Static, so setting or clearing it affects every instance; it is told after each applied
     * transform and at the end of every drag.
     */
    private static OnTransformListener transformListener = null;

    /**
     * Overwritten in screen coordinates by isPointInView on each drop test; its constructor value
     * only supplies a Rect to fill.
     */
    private Rect bounds;
    private int[] location = new int[2];

    private boolean scaleInPlace;
    private TwoPointerGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private boolean rotatable = true;
    private boolean movable = true;
    private boolean scalable = true;

    private float minScale = 0.2f;
    private float maxScale = 10.0f;

    private View targetView;
    private RelativeLayout parentLayout;
    private ViewSelectionListener selectionListener;
    private OnViewDropListener dropListener;

    /**
     * Id of the pointer whose movement drives the single-finger drag; it is reset when that finger
     * lifts or the gesture is cancelled.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Touch position in the view's own coordinates when the active pointer went down; move deltas
     * are measured from it.
     */
    private float downX;
    private float downY;
    private float rawDownX;
    private float rawDownY;

    private OnTapListener tapListener;

    /**
     * The delta is in the view's local coordinates, so it is mapped through the view's matrix
     * (scale and rotation) into parent space before adding it to the translation. Only x can snap.
     * leftPos is the scaled left edge: it snaps to 46 when it lies strictly between 0 and 92, e.g.
     * 60 gives |60-46| = 14 < 46. The right check runs second, so if both edges qualify the
     * right-hand position wins. Guides are only shown or hidden when line-paper mode is on and
     * rotation is exactly 0.
     */
    private static void translateWithGuides(View view, float dx, float dy) {
        float[] px = new float[]{dx, dy};
        Matrix inverseMatrix = view.getMatrix();
        inverseMatrix.mapVectors(px);
        float newX = view.getTranslationX() + px[0];
        float newY = view.getTranslationY() + px[1];

        float leftPos = newX + view.getPivotX() * (1 - view.getScaleX());

        ElfinBrushView brushView = TransformTouchListener.brushView;
        if (PhotoEditorPresenter.isLinePaperMode() && view.getRotation() == 0) {

            // 左边距对齐左辅助线
            if (Math.abs(leftPos - LEFT_GUIDELINE_POS_X) < LEFT_GUIDELINE_POS_X) {
                newX = LEFT_GUIDELINE_POS_X - view.getPivotX() * (1 - view.getScaleX());
                brushView.setLeftGuideLineVisible(true);
            } else {
                brushView.setLeftGuideLineVisible(false);
            }

            // 右边距对齐右辅助线
            if (Math.abs(leftPos + view.getWidth() * view.getScaleX() + LEFT_GUIDELINE_POS_X - brushView.getWidth()) < LEFT_GUIDELINE_POS_X) {
                newX = brushView.getWidth() - view.getWidth() - LEFT_GUIDELINE_POS_X + view.getPivotX() * (1 - view.getScaleX());
                brushView.setRightGuideLineVisible(true);
            } else {
                brushView.setRightGuideLineVisible(false);
            }
        }
        view.setTranslationX(newX);
        view.setTranslationY(newY);
    }

    /**
     * Moves the pivot without moving the view on screen. It maps the local origin before and after
     * the change and removes the shift through translation. Example: at scale 2, a pivot move from
     * (0,0) to (100,0) shifts the origin by -100 in x, so translationX rises by 100.
     */
    private static void resetPivot(View view, float px, float py) {
        if (view.getPivotX() == px && view.getPivotY() == py) {
            return;
        }
        float[] prevPoint = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);
        view.setPivotX(px);
        view.setPivotY(py);
        float[] currPoint = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(currPoint);
        float x = currPoint[0] - prevPoint[0];
        float y = currPoint[1] - prevPoint[1];
        view.setTranslationX(view.getTranslationX() - x);
        view.setTranslationY(view.getTranslationY() - y);
    }

    /**
     * Only one 360-degree correction is made, so the result lands in [-180, 180] only for inputs
     * within ±540. For example, 190 becomes -170.
     */
    private static float normalizeAngle(float a) {
        if (a > 180.0f) {
            a -= 360.0f;
        } else if (a < -180.0f) {
            a += 360.0f;
        }
        return a;
    }

    /**
     * Resets the pivot first so the scale and rotation below turn about the gesture focus, not the
     * old pivot. Scale is clamped to [minScale, maxScale].
     */
    private static void applyTransform(View view, TransformState state) {
        resetPivot(view, state.pivotX, state.pivotY);

        translateWithGuides(view, state.dx, state.dy);

        float scale = view.getScaleX() * state.scaleFactor;
        scale = Math.max(state.minScale, Math.min(state.maxScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        float rotation = normalizeAngle(view.getRotation() + state.angle);
        // Snapping only catches angles just past a multiple of 90 (in the direction of its sign),
        // because the int cast truncates toward zero. 93 gives 93 % 90 = 3, so it becomes 90, and
        // -3 becomes 0. 87 gives a remainder of 87 and is left as it is.
        if (Math.abs(rotation % 90) < 5) {
            rotation = ((int) (rotation / 90)) * 90;
        }
        view.setRotation(rotation);
        if (transformListener != null) {
            transformListener.onTransformed(view);
        }
    }

    public static void clearTransformListener() {
        transformListener = null;
    }

    public static void setTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, even when moving is off, and the method always returns
        // true, so the view consumes the whole gesture.
        scaleDetector.onTouchEvent(v, event);
        gestureDetector.onTouchEvent(event);
        if (movable) {
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;

            float x, y = 0.0f;
            int newPointerIndex, newPointerId;

            // Raw screen coordinates, needed for the drop test because the target's bounds are
            // turned into screen coordinates.
            int pX = (int) event.getRawX();
            int pY = (int) event.getRawY();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    rawDownX = event.getRawX();
                    rawDownY = event.getRawY();
                    activePointerId = event.getPointerId(0);
                    if (targetView != null) {
                        targetView.setVisibility(View.VISIBLE);
                    }

                    // Brings the touched view to the top of its siblings and reports it selected
                    // before any movement.
                    v.bringToFront();
                    notifySelection(v, true);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;


                case MotionEvent.ACTION_UP:
                    v.setAlpha(1.0f);
                    ImageBorderController.getInstance().setAllVisible(true);

                    activePointerId = MotionEvent.INVALID_POINTER_ID;

                    // The drop only counts if the finger's screen position at lift is inside the
                    // target view.
                    if (targetView != null && isPointInView(targetView, pX, pY)) {
                        if (dropListener != null) {
                            dropListener.onDropped(v);
                        }
                    }

                    endDrag(v);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Reuses actionCode as the index of the lifted pointer. If the active finger
                    // lifted, the other of the first two pointers takes over, and its position
                    // becomes the new reference so the view does not jump.
                    actionCode = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    newPointerIndex = actionCode;
                    newPointerId = event.getPointerId(newPointerIndex);
                    if (newPointerId == activePointerId) {
                        newPointerIndex = (actionCode == 0 ? 1 : 0);
                        this.downX = event.getX(newPointerIndex);
                        this.downY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sets translucency and hidden borders for the whole drag; ACTION_UP and
                    // ACTION_CANCEL restore both.
                    v.setAlpha(0.6f);
                    ImageBorderController.getInstance().setAllVisible(false);
                    newPointerIndex = event.findPointerIndex(activePointerId);
                    if (newPointerIndex != -1) {
                        x = event.getX(newPointerIndex);
                        y = event.getY(newPointerIndex);
                        // downX/downY are not updated on move: event coordinates are local to the
                        // view, which moves with the finger. While a two-finger gesture runs, the
                        // scale handler applies the focus movement instead, so translating here
                        // too would move the view twice.
                        if (!scaleDetector.isInProgress()) {
                            translateWithGuides(v, x - downX, y - downY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    v.setAlpha(1.0f);
                    ImageBorderController.getInstance().setAllVisible(true);
                    endDrag(v);
                    break;
            }
        }
        return true;
    }

    /** Ends a drag, lifted or cancelled: hides the target, reports the view and clears the guides. */
    private void endDrag(View v) {
        if (targetView != null) {
            targetView.setVisibility(View.GONE);
        }

        // Runs for both lift and cancel, so a selected view is always reported released.
        notifySelection(v, false);

        if (transformListener != null) {
            transformListener.onTransformed(v);
        }

        // The guides were shown by translateWithGuides during the drag and are cleared
        // once the drag ends.
        if (TransformTouchListener.brushView != null) {
            TransformTouchListener.brushView.setLeftGuideLineVisible(false);
            TransformTouchListener.brushView.setRightGuideLineVisible(false);
        }
    }

    private void notifySelection(View view, boolean selected) {
        Object tag = view.getTag();
        // Listeners are only called for views whose tag is a ViewType; views with other tags or no
        // tag are ignored.
        if (selectionListener != null && tag != null && tag instanceof ViewType) {
            if (selected) {
                selectionListener.onSelected((ViewType) view.getTag());
            } else {
                selectionListener.onReleased((ViewType) view.getTag());
            }
        }
    }

    /**
     * 判断点是否在组件上面
     */
    private boolean isPointInView(View view, int x, int y) {

        // getDrawingRect gives local coordinates; offsetting by the on-screen location turns them
        // into screen coordinates to compare with the raw touch point.
        view.getDrawingRect(bounds);
        view.getLocationOnScreen(location);
        bounds.offset(location[0], location[1]);


        return bounds.contains(x, y);
    }

    public void setTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Carries one gesture update into applyTransform: a translation delta, a multiplicative scale
     * factor, an angle in degrees, a pivot and the scale limits.
     */
    private class TransformState {
        float dx;
        float dy;
        float scaleFactor;
        float angle;
        float pivotX;
        float pivotY;
        float minScale;
        float maxScale;
    }

    /**
     * Turns two-finger gestures into TransformStates. The focus point and span vector captured at
     * gesture start are the reference for the focus delta, the rotation angle and the pivot.
     */
    private class ScaleGestureHandler extends TwoPointerGestureDetector.NoOpGestureListener {
        private Vector2D prevSpanVector = new Vector2D();
        private float prevFocusX;
        private float prevFocusY;

        @Override
        public boolean onGestureStart(View view, TwoPointerGestureDetector detector) {
            prevFocusX = detector.getFocusX();
            prevFocusY = detector.getFocusY();
            prevSpanVector.set(detector.getSpanVector());
            return scaleInPlace;
        }

        @Override
        public boolean onGestureUpdate(View view, TwoPointerGestureDetector detector) {
            TransformState state = new TransformState();
            // A disabled scale, rotation or movement gets a neutral value (factor 1, angle 0,
            // delta 0), so the other parts still apply.
            state.scaleFactor = (scalable ? detector.getScaleFactor() : 1.0f);
            state.angle = (rotatable ? Vector2D.angleBetween(prevSpanVector, detector.getSpanVector()) : 0.0f);
            state.dx = (movable ? detector.getFocusX() - prevFocusX : 0.0f);
            state.dy = (movable ? detector.getFocusY() - prevFocusY : 0.0f);
            state.pivotX = prevFocusX;
            state.pivotY = prevFocusY;
            state.minScale = minScale;
            state.maxScale = maxScale;
            applyTransform(view, state);
            return !scaleInPlace;
        }
    }

    /**
     * Forwards long presses and single taps to the tap listener, if one is set.
     */
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (tapListener != null) {
                tapListener.onLongPressed();
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onTapped();
            }
            return true;
        }
    }

    public interface OnViewDropListener {
        void onDropped(View view);
    }

    public interface OnTransformListener {
        void onTransformed(View view);
    }

    public interface OnTapListener {
        void onTapped();

        void onLongPressed();
    }

    /**
     * The initial bounds come from the target's layout rectangle, or an empty one without a
     * target. Either way, isPointInView overwrites them before use.
     */
    public DragScaleTouchListener(View targetView, RelativeLayout parentLayout, boolean scaleInPlace, ViewSelectionListener selectionListener) {
        this.scaleInPlace = scaleInPlace;
        this.scaleDetector = new TwoPointerGestureDetector(new ScaleGestureHandler());
        this.gestureDetector = new GestureDetector(new GestureHandler());
        this.targetView = targetView;
        this.parentLayout = parentLayout;
        this.selectionListener = selectionListener;
        if (targetView != null) {
            this.bounds = new Rect(targetView.getLeft(), targetView.getTop(), targetView.getRight(), targetView.getBottom());
        } else {
            this.bounds = new Rect(0, 0, 0, 0);
        }
    }
}
