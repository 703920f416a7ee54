/*
 * Lets a view be dragged with one finger and moved, scaled and rotated with two, while keeping it
 * inside a shared drawing view. onTouch passes every event to a two-finger detector and a tap
 * detector. It handles single-finger drags itself only while no two-finger gesture is in progress;
 * two-finger updates go through ScaleRotateGestureListener into applyTransform. Both paths end in
 * translateView, which clamps the position and, in line-paper mode, snaps the view's bottom to
 * grid lines and its sides to guide margins. Every instance shares the static brushView, and
 * translateView moves nothing while it is null.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;

class TransformTouchListener implements View.OnTouchListener {

    // 辅助捕捉手势
    private TwoPointerGestureDetector detector;
    /**
     * Reports single taps and long presses through GestureTapListener; it sees every event,
     * including those that belong to drags.
     */
    private final GestureDetector tapDetector;
    // 是否拖动
    private boolean moveEnabled = true;
    // 当前跟踪的触点 id
    private int pointerId = -1;
    // 判断事件
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private boolean consumeEvents;
    // 辅助操作视图的监听器
    private OnDropListener dropListener;
    private OnViewMovedListener moveListener;
    private OnTouchReleaseListener releaseListener;
    private TapListener tapListener;
    /**
     * While these are false, onGestureUpdate passes scale 1 and rotation 0, so a two-finger
     * gesture only translates the view.
     */
    private boolean rotateEnabled = false;
    private boolean scaleEnabled = false;
    /**
     * These bound the view's absolute scale, not the per-update factor; applyTransform clamps the
     * product to this range.
     */
    private float minScale = 0.2f;
    private float maxScale = 10.f;
    // 缓存位置
    private int[] location = new int[2];
    // 拖动时显示、松手时隐藏的目标视图
    private View anchorView;
    // 容器视图
    private RelativeLayout container;
    // view实例
    public static ElfinBrushView brushView;
    // 辅助判断的矩形
    private Rect bounds;
    public interface OnViewMovedListener {
        void onViewMoved(View view);
    }
    public interface OnTouchReleaseListener {
        void onRelease(View view);
    }
    interface OnDropListener {
        void onDrop(View view);
    }
    interface TapListener {
        void onSingleTap();
        void onLongPress2();
    }

    TransformTouchListener(View anchorView, RelativeLayout container, boolean consumeEvents, ElfinBrushView b){
        this.consumeEvents = consumeEvents;
        this.detector = new TwoPointerGestureDetector(new ScaleRotateGestureListener());
        tapDetector = new GestureDetector(new GestureTapListener());
        this.anchorView = anchorView;
        this.container = container;
        // This overwrites the static field that all instances share, so the most recently
        // constructed listener decides which view translateView clamps against.
        brushView = b;
        if (anchorView != null){
            // Starts as the anchor's frame in its parent; isPointInView later overwrites it with
            // screen coordinates.
            bounds = new Rect(anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(), anchorView.getBottom());
        }else {
            bounds = new Rect(0,0,0,0);
        }
    }

    // 位移 --> 拖动
    public static void translateView(View view, float dx, float dy) {
        // The deltas are in the view's own coordinates, because getX and getY are view-relative,
        // so the view matrix maps them into parent space with the view's scale and rotation
        // applied.
        float[] vector = {dx, dy};
        view.getMatrix().mapVectors(vector);
        float left = view.getTranslationX() + vector[0];
        float top = view.getTranslationY() + vector[1];
        // 防御位移到左边界和上边界
        if (left < 0)
            left = 0;
        if (top < 0)
            top = 0;
        // The right and bottom clamps use the scaled size, while the snapping below uses the
        // unscaled height and width.
        float s = view.getWidth() * view.getScaleX();
        float l = view.getHeight() * view.getScaleY();
        ElfinBrushView b = brushView;
        // Without a brush view the method returns before setting any translation, so the move is
        // dropped.
        if (b == null) return;
        // 吸附时才用的到
        if (PhotoEditorPresenter.isLinePaperMode()) {
            // The bottom edge uses the unscaled height. Example: an objectSize of 40 px gives a
            // snap range of 40/2+10 = 30; a bottom at 215 with the nearest line at 220 gives delta
            // -5, so top grows by 5 and the bottom lands on the line.
            float mbottom = view.getHeight() + top;
            int objectSize = (int) DisplayUtils.dpToPx(PaintingConstant.objectSize, b.getContext());
            float nearestGridLine = findNearestGridLine(mbottom, objectSize);
            float deltha_y = mbottom - nearestGridLine;
            if (Math.abs(deltha_y) < objectSize / 2 + 10){
                top -= deltha_y;
            }
            // 吸附时 判断红色线条的左右边界
            if (Math.abs(left - 46f) < 46f){
                // Reached for left strictly between 0 and 92: the left edge is pinned to 46 and
                // the left guide line is shown.
                b.setLeftGuideLineVisible(true);
                left = 46f;
            } else {
                b.setLeftGuideLineVisible(false);
            }

            // The same test on the right: a gap to the brush view's right edge that is within 46
            // of 46 is pinned to exactly 46.
            if (Math.abs(left + view.getWidth() + 46f - b.getWidth()) < 46f){
                left = b.getWidth() - view.getWidth() - 46;
                b.setRightGuideLineVisible(true);
            } else {
                b.setRightGuideLineVisible(false);
            }
        }
        // 防止拖动越过绘画视图的右边界
        if (left + s > b.getWidth()){
            // These clamps run after snapping and override it. A view wider or taller than the
            // brush view can still end up with a negative position here.
            left = b.getWidth() - s;
        }
        // 防止位置拖动越过绘画视图的下边界
        if (top + l > b.getHeight() + b.getTranslationY()){
            // The bottom limit includes the brush view's own translation, matching the grid offset
            // used in findNearestGridLine.
            top = b.getHeight() + b.getTranslationY() - l;
        }
        // 最终执行
        view.setTranslationX(left);
        view.setTranslationY(top);
    }
    // 基准点不同时映射原点，基准点和平移保持不变
    private static void adjustPivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }
        float[] prevPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);
        float[] currPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(currPoint);
        float offsetX = currPoint[0] - prevPoint[0];
        float offsetY = currPoint[1] - prevPoint[1];
        view.setTranslationX(view.getTranslationX());
        view.setTranslationY(view.getTranslationY());
    }
    // 清空view实例
    public static void clearBrushView(){
        // translateView stops on null, so drags do nothing until another listener is constructed.
        brushView = null;
    }
    // 寻找y值的网格
    private static float findNearestGridLine(float y, int spacing) {
        // Stays 0 if the loop never runs, that is when the first grid line is already at or past
        // the brush view's height.
        float closest = 0;
        float minDifference = 99999;

        // Lines start spacing+20 px below the brush view's translated top and repeat every spacing
        // px. Example: spacing 40 with translation 0 gives lines at 60, 100 and 140. For y = 115
        // the differences are 55, 15 and then 25, so the scan stops and returns 100. The caller
        // must have checked brushView for null.
        for (int gridY = (int) (spacing + 20 + brushView.getTranslationY()); gridY < brushView.getHeight(); gridY += spacing) {
            float difference = Math.abs(y - gridY);
            if (difference < minDifference) {
                minDifference = difference;
                closest = gridY;
            } else {
                break; // 差值不再减小时停止遍历，因为之后的值只会离 y 越来越远
            }
        }
        return closest;
    }

    private boolean isPointInView(View view, int x, int y) {
        // The shared bounds and location fields serve as scratch space. The local drawing rect is
        // shifted by the view's screen position so it can be compared with raw screen coordinates.
        view.getDrawingRect(this.bounds);
        view.getLocationOnScreen(this.location);
        this.bounds.offset(this.location[0], this.location[1]);
        return this.bounds.contains(x, y);
    }
    // 应用参数
    private static void applyTransform(View view, TransformParams transformParams) {
        TransformTouchListener.adjustPivot(view, transformParams.pivotX, transformParams.pivotY);
        // Translation runs before scaling, so its clamps use the previous scale.
        TransformTouchListener.translateView(view, transformParams.translateX, transformParams.translateY);
        // The new scale multiplies the current one and is clamped, so updates compound. Example: a
        // current scale of 8 with factor 1.5 gives 12, clamped to 10. Both axes get the same
        // value.
        float scale = view.getScaleX() * transformParams.scale;
        scale = Math.max(transformParams.minScaleLimit, Math.min(transformParams.maxScaleLimit, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        float rotation = TransformTouchListener.normalizeAngle(view.getRotation() + transformParams.rotation);
        view.setRotation(rotation);
    }
    // 角度归一化
    private static float normalizeAngle(float angle) {
        // Adds or subtracts 360 once: 190 becomes -170 and -200 becomes 160.
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }
    // 重写方法
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see every event, even when dragging is off, so taps and two-finger
        // gestures keep being tracked.
        detector.onTouchEvent(view, event); // 更新手势
        tapDetector.onTouchEvent(event);    // 更新监视器状态

        if (!moveEnabled) return true;  // 惰性返回

        int action = event.getAction();
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        switch (event.getActionMasked() & action){
            case MotionEvent.ACTION_DOWN:{
                // 单指点击初始化 --> 避免双指时先单指后双指的移动
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Only the first finger drives single-finger drags; any further finger matters
                // only through the two-finger detector.
                pointerId = event.getPointerId(0);
                if (anchorView != null) anchorView.setVisibility(View.VISIBLE);
                // 强迫置顶
                view.bringToFront();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // After cancel or up sets pointerId to -1, or if the tracked finger is gone, the
                // move is ignored.
                int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex == -1) break;
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                // While two fingers are active the scale/rotate listener moves the view instead,
                // so the two paths never both translate it in one event.
                if (!detector.isInProgress()){
                    // The delta is taken from the down point in view coordinates. Each translation
                    // brings the finger back near that point inside the view, so the delta is the
                    // movement since the last move.
                    translateView(view, x - downX, y - downY);
                    if (moveListener != null) moveListener.onViewMoved(view);
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                pointerId = -1;
                // 松手时落在目标视图内
                if (anchorView != null && isPointInView(anchorView, X, Y)){
                    if (dropListener != null) dropListener.onDrop(view);
                }
                if (anchorView != null) anchorView.setVisibility(View.GONE);
                if (releaseListener != null) releaseListener.onRelease(view);
                // Hides, on every release, the guide lines that snapping in translateView may have
                // shown.
                if (brushView != null){
                    brushView.setLeftGuideLineVisible(false);
                    brushView.setRightGuideLineVisible(false);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
                // 单指帮助离开手势进行单指滑动
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == pointerId){
                    // The lifting finger's index comes from the action bits. If it was the tracked
                    // finger, tracking moves to the other index, 1 or 0, and the down point resets
                    // to that finger's current position so the next move does not jump.
                    int reIndex = pointerIndex == 0 ? 1 : 0;
                    downX = event.getX(reIndex);
                    downY = event.getY(reIndex);
                    pointerId = event.getPointerId(reIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                // Clears tracking so moves are ignored until the next down.
                pointerId = -1;
                break;
            }
        }
        return true;
    }
    // 设置监听器
    public void setOnViewMovedListener(OnViewMovedListener onViewMovedListener){
        moveListener = onViewMovedListener;
    }
    public void setOnTouchReleaseListener(OnTouchReleaseListener onTouchReleaseListener){
        releaseListener = onTouchReleaseListener;
    }

    private class ScaleRotateGestureListener extends TwoPointerGestureDetector.NoOpGestureListener {
        private float lastX;
        private float lastY;
        private Vector2D lastVector = new Vector2D();

        @Override
        public boolean onGestureStart(View view, TwoPointerGestureDetector detector) {
            // Focus and span are recorded only here, so each update measures translation and
            // rotation from the gesture start rather than from the previous update.
            lastX = detector.getFocusX();
            lastY = detector.getFocusY();
            lastVector.set(detector.getSpanVector());
            return consumeEvents;
        }

        @Override
        public boolean onGestureUpdate(View view, TwoPointerGestureDetector detector) {
            TransformParams transformParams = new TransformParams();
            transformParams.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transformParams.rotation = rotateEnabled ? Vector2D.angleBetween(lastVector, detector.getSpanVector()) : 0.0f;
            transformParams.translateX = moveEnabled ? detector.getFocusX() - lastX : 0.0f;
            transformParams.translateY = moveEnabled ? detector.getFocusY() - lastY : 0.0f;
            transformParams.pivotX = lastX;
            transformParams.pivotY = lastY;
            transformParams.minScaleLimit = minScale;
            transformParams.maxScaleLimit = maxScale;
            applyTransform(view, transformParams);
            // Listeners hear about two-finger updates as well as single-finger drags.
            if (moveListener != null) moveListener.onViewMoved(view);
            return !consumeEvents;
        }

    }
    /**
     * Holds one update for applyTransform: scale is a factor on the current scale, rotation is
     * added to the current rotation, and translation goes through translateView's clamps.
     */
    private class TransformParams {
        float translateX;
        float translateY;
        float scale;
        float rotation;
        float pivotX;
        float pivotY;
        float minScaleLimit;
        float maxScaleLimit;
    }
    private final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (tapListener != null) tapListener.onLongPress2();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Returns true whether or not a listener is set.
            if (tapListener != null) tapListener.onSingleTap();
            return true;
        }
    }
}
