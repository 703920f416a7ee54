/*
 * Touch handle that resizes its parent view group as the finger drags. Each move adds the
 * raw-coordinate change since the previous event to the parent's layout params. It then clamps
 * width and height against PaintingConstant bounds, forces the ratio given by
 * PaintingConstant.pressureLow, and requests a layout. Move and lift notifications are posted to
 * the parent's queue for the OnDragListener set through setListener.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;

public class DragPointerImageView extends AppCompatImageView {

    /**
     * Starting at -1 makes the very first event only record its position instead of producing a
     * resize; after that it holds the last event's raw X.
     */
    float lastX = -1;
    float lastY;
    private OnDragListener listener;

    public DragPointerImageView(Context context) {
        super(context);
    }

    private void notifyDragMove() {
        listener.onDragMove();
    }

    private void notifyDragEnd() {
        listener.onDragEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent must be a ViewGroup, and setListener must have been called before a move or
        // up event arrives, since both notify paths call the listener directly.
        final ViewGroup canvasContainer = (ViewGroup) getParent();
        int actionType = event.getAction();
        if (actionType == MotionEvent.ACTION_MOVE) {
            if (lastX != -1) {
                ViewGroup.LayoutParams params = canvasContainer.getLayoutParams();
                float changeX = event.getRawX() - lastX;
                float changeY = event.getRawY() - lastY;
                // If adding the delta would cross a bound, width is preset to bound minus delta so
                // the addition below lands exactly on the bound; with a lower bound of 200, width
                // 210 and changeX -30, width becomes 230 and ends at 200.
                if (params.width + changeX < PaintingConstant.moveThreshold / PaintingConstant.pressureLow) {
                    params.width = (int)(PaintingConstant.moveThreshold / PaintingConstant.pressureLow - changeX);
                } else if (params.width + changeX > PaintingConstant.pageLimit / PaintingConstant.pressureLow) {
                    params.width = (int)(PaintingConstant.pageLimit / PaintingConstant.pressureLow - changeX);
                }

                if (params.height + changeY < PaintingConstant.moveThreshold) {
                    params.height = (int)(PaintingConstant.moveThreshold - changeY);
                } else if (params.height + changeY > PaintingConstant.pageLimit) {
                    params.height = (int)(PaintingConstant.pageLimit - changeY);
                }

                params.width += changeX;
                params.height += changeY;

                // Keep the container's aspect ratio
                if(params.width > params.height){
                    params.height = (int)(params.width * PaintingConstant.pressureLow);
                }else{
                    params.width = (int)(params.height / PaintingConstant.pressureLow);
                }

                canvasContainer.requestLayout();
                // Posting defers the callback until after this touch event is handled, so the
                // listener runs after the layout request has been queued.
                canvasContainer.post(this::notifyDragMove);
            }
        } else if (actionType == MotionEvent.ACTION_UP) {
            canvasContainer.post(this::notifyDragEnd);

        }
        lastX = event.getRawX();
        lastY = event.getRawY();

        // Returning true consumes the gesture, which is what lets this view keep receiving the
        // following MOVE and UP events.
        return true;
    }
    public void setListener(OnDragListener listener) {

        this.listener = listener;
    }

    public interface OnDragListener {
        void onDragMove();
        void onDragEnd();
    }

    public DragPointerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
