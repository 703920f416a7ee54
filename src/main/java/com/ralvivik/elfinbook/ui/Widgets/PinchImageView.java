/*
 * Shows a picture through three matrices: baseMatrix fits it centred into the view, outerMatrix
 * holds the user's zoom and pan, and drawMatrix is the two combined and then shifted so the
 * picture leaves no gap at an edge. Pinches pass through the ScaleGestureDetector into
 * outerMatrix, and one-finger drags while zoomed translate it. Each change ends in applyMatrix,
 * which rebuilds drawMatrix and hands it to ImageView. A new picture resets the zoom, while a size
 * change refits the base and keeps the zoom.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ralvivik.elfinbook.view.CropImageView;

/**
 * An ImageView whose picture is fitted to the view and can be zoomed with two fingers
 * (1x to 4x) and moved with one while zoomed.
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Fit of the picture's intrinsic size into the view; identity while there is no picture or no
     * layout.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view pixels; only uniform scales and translations go into it, which is
     * what lets currentScale read its x scale as the zoom.
     */
    private final Matrix outerMatrix = new Matrix();
    /**
     * baseMatrix followed by outerMatrix, after the edge correction; this is the matrix the
     * picture is drawn with.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Pointer position from the previous down or move event, used for pan deltas.
     */
    private float lastX;
    private float lastY;
    private boolean initialized;
    private ScaleListener scaleListener;
    private CropImageView.ColorMatrixHelper colorHelper;

    /** Told of zoom changes: the new scale and the scale before and after this step. */
    public interface ScaleListener {
        void onScaleChanged(float scaleFactor, float from, float to);

        void onScaleEnded(float scaleFactor, float from, float to);
    }

    public PinchImageView(Context context) {
        this(context, null, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super directly because this class's own setScaleType ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the zoom to 1..4 and recomputes the step so it lands exactly there: at
                // zoom 3.5 a detector factor of 1.5 would give 5.25, so target is 4 and the
                // applied factor is 4 / 3.5, about 1.14.
                float current = currentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling about the focus point keeps the spot between the fingers under them.
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(target, current, target);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    float scale = currentScale();
                    scaleListener.onScaleEnded(scale, scale, scale);
                }
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always placed through the matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a picture before this class's fields exist.
        if (outerMatrix == null) return;
        // A new picture starts unzoomed.
        outerMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // outerMatrix is kept here, so the zoom survives a resize and keepImageInView pulls the
        // picture back into bounds.
        fitImage();
    }

    /** Brightness factor of the shown picture; 1 leaves it unchanged. */
    public void setBrightness(float value) {
        colorHelper().setBrightness2(value);
        colorHelper().applyTo(this);
    }

    /** Contrast factor of the shown picture; 1 leaves it unchanged. */
    public void setContrast(float value) {
        colorHelper().setContrast2(value);
        colorHelper().applyTo(this);
    }

    /** Saturation factor of the shown picture; 1 leaves it unchanged. */
    public void setSaturation(float value) {
        colorHelper().setSaturation2(value);
        colorHelper().applyTo(this);
    }

    /**
     * Made on first use, then shared by the three colour setters.
     */
    private CropImageView.ColorMatrixHelper colorHelper() {
        if (colorHelper == null) {
            colorHelper = new CropImageView.ColorMatrixHelper();
        }
        return colorHelper;
    }

    public void setOnScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    /** True once a picture has been fitted into a laid-out view. */
    public boolean isInit() {
        return initialized;
    }

    /** The zoom on top of the fitted picture; 1 when not zoomed. */
    public float getScaleFactor() {
        return currentScale();
    }

    /** True when the shown picture is wider than the view, so it can be moved sideways. */
    public boolean isImageWrapCropWidth() {
        Drawable drawable = getDrawable();
        if (drawable == null) return false;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // Half a pixel of slack keeps rounding from reporting a picture that just fills the width
        // as wider.
        return rect.width() > getWidth() + 0.5f;
    }

    /** Copies the matrix the picture is drawn with into out. */
    public void getDrawMatrix(Matrix out) {
        out.set(drawMatrix);
    }

    /**
     * Reads only outerMatrix, so the fit in baseMatrix does not count toward the zoom.
     */
    private float currentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // A drawable without an intrinsic size (-1) or an unlaid view leaves the base as identity
        // and isInit false. A 2000 x 1000 picture in a 1000 x 1000 view is scaled by 0.5 and ends
        // up 500 high, centred with 250 above it.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            initialized = true;
        } else {
            initialized = false;
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies outerMatrix after the fit, so its scales and translations are in view
        // pixels, the same space as touch coordinates.
        drawMatrix.postConcat(outerMatrix);
        keepImageInView();
        setImageMatrix(drawMatrix);
    }

    /**
     * Per axis, a picture no larger than the view is centred and a larger one is moved just enough
     * to close a gap at an edge. In a 1000 px view, an 800 px picture at left 50 moves by 50 to
     * left 100; a 2000 px picture at left 100 moves by -100.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0f;
        float dy = 0f;
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        // The shift also goes into outerMatrix, so the corrected position is where the next pan or
        // pinch starts.
        outerMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first so it tracks pointers from the first down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // While zoomed the parent is asked not to intercept, so a scrolling container does
                // not take over the drag; at 1x it still may.
                getParent().requestDisallowInterceptTouchEvent(currentScale() > 1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one pointer, no pinch in progress and a zoom above 1.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && currentScale() > 1f) {
                    outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Refreshed on every move, also during a pinch, so a pan that follows measures
                // from the latest position instead of an old one.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
