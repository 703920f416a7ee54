/*
 * Android view that records pen strokes over a scaled page region and hands each stroke to a
 * PathCallback in page coordinates. Drawing goes through off-screen bitmaps: mainBitmap holds the
 * scaled background, tempBitmap the strokes, and previewBitmap combines them with a tinted
 * right-hand strip and an overlay before onDraw copies it to the screen. The first layout
 * allocates mainBitmap and tempBitmap, and the first onSizeChanged allocates previewBitmap and
 * animateBitmap. setProperties supplies the scale, offsets and background, so it must run before
 * drawing. A Handler orders the pen-down, delayed auto-save and delayed path-end steps.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BasePen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;

import java.util.Vector;

/**
 * 手写板View
 *
 */
public class WritingPadView extends View {
    /**
     * Receives each converted stroke and the delayed path-end notice; it is called without a null
     * check, so it must be set before the first stroke finishes.
     */
    private PathCallback pathCallback;
    /**
     * Uniform scale set in setProperties, used to draw the background and overlay bitmaps at view
     * size.
     */
    public Matrix scaleMatrix = new Matrix();

    //存储笔画Sprite
    public Vector<LinePathSprite> sprites = new Vector<>();
    //双缓冲: 一个存储背景
    private Bitmap mainBitmap;
    private Canvas mainCanvas;

    //另一个存储笔迹
    private Bitmap tempBitmap;
    private Canvas tempCanvas;

    //背景bitmap
    private Bitmap backgroundBitmap;
    //bitmap缓存
    private Bitmap overlayBitmap;

    private Bitmap previewBitmap;
    private Canvas previewCanvas;
    private Paint bitmapPaint = new Paint();
    /**
     * When true, the next updateBuffers clears mainBitmap and tempBitmap and rebuilds them from
     * the background and every stored sprite.
     */
    public boolean needsRedraw;
    public boolean busy;
    /**
     * Covers the view bounds after the first layout and clips onDraw.
     */
    private Rect fullRect = new Rect();

    private Bitmap animateBitmap;
    private Canvas animateCanvas;
    private ImageView animateImageView;
    /**
     * Stroke in progress, in view coordinates; it is null between strokes, so touch events after
     * the pen reports its start are ignored until the next ACTION_DOWN.
     */
    public LinePathSprite currentSprite;

    private Paint criticalPaint = new Paint();
    private Rect criticalRect = new Rect();
    /**
     * Per-stroke copy of the brush paint, with its width multiplied by scale so the line thickness
     * follows the zoom.
     */
    private Paint strokePaint;

    private int viewWidth;
    private int viewHeight;

    private float scale;
    private float offsetX;
    private float offsetY;

    private RectF scopeRect;

    //保存上一次的状态
    private Bitmap prevMainBitmap;
    private Bitmap prevTempBitmap;
    private float prevScale;
    private float prevOffsetX;
    private float prevOffsetY;
    private RectF prevScopeRect;

    /**
     * Set true by setProperties and cleared when a stroke does not reach the right-hand strip.
     */
    private boolean scopeCheckEnabled;
    /**
     * Cleared by a pen-down near the right edge; see onTouchEvent.
     */
    private boolean edgeArmed;
    private boolean pathEndPending;
    private boolean animating;
    private boolean clean;
    private long lastTouchTime;
    /**
     * Largest gap between the previous stroke's recorded time and a new pen-down, counted only
     * while the gap is below PaintingConstant.maxCanvasSize.
     */
    private long maxStrokeInterval;
    private long lastStrokeEndTime;
    /**
     * Static, so it is shared by every instance: set on pen-down and cleared by setProperties.
     */
    public static boolean drawing;

    /**
     * Runs on the looper of the thread that built the view. Message 0 is sent on pen-down, 12343
     * after each stroke with a longPressTime delay, and 34356 after a stroke that reaches the
     * right-hand strip.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 落笔
                case 0:
                    // Cancels the delayed 12343 from the previous stroke, so writing again within
                    // longPressTime keeps auto-save unsuspended.
                    messageHandler.removeMessages(12343);
                    Persistence.getInstance().setAutoSaveSuspended(false);
                    break;
                // 抬笔后延迟
                case 12343:
                    Persistence.getInstance().setAutoSaveSuspended(true);
                    break;
                // 笔迹结束
                case 34356:
                    // A pen-down clears pathEndPending, so a path-end message that already arrived
                    // does nothing once a new stroke has begun.
                    if (pathEndPending) {
                        pathCallback.onPathEnd();
                        pathEndPending = false;
                    }
                    break;
                // 取消待处理的笔迹结束
                case 3453234:
                    messageHandler.removeMessages(34356);
                    break;

            }
            return true;
        }
    });

    //画临界线
    private void drawCriticalRect(Canvas canvas) {
        canvas.drawRect(criticalRect, criticalPaint);
    }

    //画背景
    private void drawBackgroundBitmap(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, scaleMatrix, bitmapPaint);
    }

    //重绘所有笔迹
    private void drawAllSprites(Canvas canvas) {
        // Each sprite draws itself onto the given canvas; the loop is timed, and the time is
        // logged through BenchmarkUtil.
        if (sprites.isEmpty()) {
            return;
        }

        BenchmarkUtil benchmarkUtil = new BenchmarkUtil();

        benchmarkUtil.start("手写板高清重绘");
        for (LinePathSprite sprite : sprites)
            sprite.draw(canvas);

        benchmarkUtil.stop();
    }

    private void setup() {
        criticalPaint.setColor(getResources().getColor(ColorResourceIds.color_writing_pad_critical));
        criticalPaint.setStyle(Paint.Style.FILL);
        // Alpha 234 of 255 leaves the strip tint slightly see-through.
        criticalPaint.setAlpha(234);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first use, so the stroke buffers are allocated once at the first
                // layout and are not resized by later layouts.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                viewWidth = getWidth();
                viewHeight = getHeight();

                // prepare rects
                fullRect.right = viewWidth;
                fullRect.bottom = viewHeight;
                // The strip spans the right paperRatio share of the width and the full height:
                // with a paperRatio of 0.2 and a width of 1000, left is 800 and top stays 0.
                criticalRect.left = (int) ((1 - PaintingConstant.paperRatio) * viewWidth);
                criticalRect.right = viewWidth;
                criticalRect.bottom = viewHeight;

                mainBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                mainCanvas = new Canvas(mainBitmap);

                tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                tempCanvas = new Canvas(tempBitmap);
            }
        });
    }

    public WritingPadView(Context context) {
        super(context);

        setup();
    }

    public WritingPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public WritingPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup();
    }

    public boolean isClean() {
        return clean;
    }

    /**
     * Needs the layout listener, onSizeChanged and, when needsRedraw is set, setProperties to have
     * run first, because the bitmaps and backgroundBitmap are used without checks.
     */
    public void updateBuffers() {
        if (needsRedraw) {
            mainBitmap.eraseColor(Color.TRANSPARENT);
            tempBitmap.eraseColor(Color.TRANSPARENT);

            drawBackgroundBitmap(mainCanvas);
            drawAllSprites(tempCanvas);

            needsRedraw = false;
        }

        // The preview is rebuilt on each call in a fixed order: background, strip, overlay, then
        // strokes on top.
        previewBitmap.eraseColor(Color.TRANSPARENT);
        previewCanvas.drawBitmap(mainBitmap, 0, 0, bitmapPaint);

        drawCriticalRect(previewCanvas);
        if (overlayBitmap != null) {
            previewCanvas.drawBitmap(overlayBitmap, scaleMatrix, bitmapPaint);
        }

        // A highlighter stroke in progress is left out of tempBitmap and drawn straight onto the
        // screen canvas in onDraw instead.
        if (currentSprite != null && !(currentSprite.getPen() instanceof HighLighterPen)) {
            currentSprite.draw(tempCanvas);
        }
        previewCanvas.drawBitmap(tempBitmap, 0, 0, bitmapPaint);

    }

    /**
     * The snapshot ImageView slides left by viewWidth times the ratio while this view slides in
     * from the right by the same distance, over 150 ms. With a width of 1000 and a ratio of 0.8,
     * the image goes from 0 to -800 and this view from 800 to 0. Touches are swallowed until the
     * animation ends.
     */
    public void animateSlideOut(float pageFlowWidthRatio) {
        ObjectAnimator imgAnim = ObjectAnimator.ofFloat(animateImageView, "translationX", 0f,
                -viewWidth * pageFlowWidthRatio);
        ObjectAnimator drawingAnim = ObjectAnimator.ofFloat(WritingPadView.this, "translationX",
                viewWidth * pageFlowWidthRatio, 0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(imgAnim, drawingAnim);
        animSet.setDuration(150);

        animating = true;
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateImageView.setVisibility(INVISIBLE);
                animating = false;
            }
        });
        animSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps drawing inside the view bounds recorded at the first layout.
        canvas.clipRect(fullRect);

        // draw whole canvas
        updateBuffers();
        canvas.drawBitmap(previewBitmap, 0, 0, bitmapPaint);

        // draw a potential currently touching highlighter path
        if (currentSprite != null && currentSprite.getPen() instanceof HighLighterPen) {
            currentSprite.draw(canvas);
        }

        // Outlines the eraser at the pen's last point. getScale halves the scale in erase mode, so
        // an eraserWidth of 40 at scale 2 gives a radius of 40 × 1 / 2 = 20.
        if (currentSprite != null && currentSprite.isEraser()) {
            Point lastPoint = currentSprite.getPen().mLastPoint;
            float radius = ElfinBrushView.eraserWidth * getScale() / 2;
            canvas.drawCircle(lastPoint.x, lastPoint.y, radius, ElfinBrushView.eraserOutlinePaint);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the cached size current, though the bitmaps keep the size they were given when
        // first allocated.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the measured width times PaintingConstant.pressureLow, keeping the mode of the
        // parent's height spec; a width of 1000 with a factor of 0.75 would give 750.
        int targetHeight = (int) (width * PaintingConstant.pressureLow);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec
                .getMode(heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size change allocates these bitmaps; later changes keep their first size.
        if (previewBitmap != null) return;

        previewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);
        previewCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        animateBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        animateCanvas = new Canvas(animateBitmap);
        animateCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The parent must be a ViewGroup that holds a view with id ViewIds.iv_animate; its height
        // is set to match this view.
        animateImageView = ((ViewGroup) getParent()).findViewById(ViewIds.iv_animate);
        ViewGroup.LayoutParams params = animateImageView.getLayoutParams();
        params.height = h;
        animateImageView.requestLayout();

        animateImageView.setImageBitmap(animateBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (animating) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            drawing = true;
            pathEndPending = false;
            // A new pen-down clears any pending path end and removes its delayed
            // message.
            messageHandler.removeMessages(34356);

            // An eraser stroke uses type 0 with the clear paint, and its pen is scaled by the
            // halved getScale value.
            if (ElfinBrushView.eraseMode) {
                currentSprite = new LinePathSprite(0, ElfinBrushView.clearPaint, getContext());
                ((NormalPen) currentSprite.getPen()).setEraseMode();
                ((NormalPen) currentSprite.getPen()).setScaleRatio(getScale());
            } else {
                long time = System.currentTimeMillis();
                long interval = time - lastTouchTime;
                // A lastTouchTime of zero, as reset by setProperties, marks the first stroke on a
                // page, so no gap is measured for it.
                if (lastTouchTime != 0 && interval < PaintingConstant.maxCanvasSize) {
                    maxStrokeInterval = Math.max(interval, maxStrokeInterval);
                }
                // Disarms the edge when scope checking is on, the pen lands right of (1 −
                // paperRatio − 0.1) × width, and at least gridSpacingY ms have passed since the
                // last stroke; with a width of 1000 and a paperRatio of 0.2, the threshold is x =
                // 700.
                if (scopeCheckEnabled && edgeArmed &&
                        event.getX() > (viewWidth * (1 - PaintingConstant.paperRatio - 0.1f)) &&
                        System.currentTimeMillis() - lastStrokeEndTime >= PaintingConstant
                                .gridSpacingY) {
                    edgeArmed = false;
                }
                // Copied so that scaling the width never changes the shared brushPaint.
                strokePaint = new Paint(ElfinBrushView.brushPaint);
                strokePaint.setStrokeWidth(ElfinBrushView.brushPaint.getStrokeWidth() * scale);
                currentSprite = new LinePathSprite(ElfinBrushView.penType, strokePaint, getContext());

                currentSprite.getPen().setScale(scale);
            }
            // Cancels the pending delayed auto-save message from the previous stroke.
            messageHandler.sendEmptyMessage(0);
        }

        //进入笔迹变量记录
        MotionEvent me = MotionEvent.obtain(event);
        me.setLocation(me.getX(), me.getY());

        // Reached by moves after the stroke was handed off, or by events without a preceding
        // pen-down; they are consumed and nothing is drawn.
        if (currentSprite == null) {
            me.recycle();
            return true;
        }
        // The pen draws into tempCanvas and reports back through the listener below.
        currentSprite.getPen().onTouchEvent(me, tempCanvas, new BasePen.PenListener() {
            @Override
            public void onPenStart() {
                lastTouchTime = System.currentTimeMillis();
                lastStrokeEndTime = lastTouchTime;

                currentSprite.calculateWrappedRect();

                // Builds the stored copy from the view-space stroke using the offsets and 1 /
                // scale, so at scale 2 the factor passed is 0.5; the scope rectangle is applied
                // only when setProperties supplied one.
                LinePathSprite realSprite = new LinePathSprite(currentSprite, offsetX,
                        offsetY, 1 / scale,
                        null);
                if (scopeRect != null)
                    realSprite.getPen().setScopeRectF(scopeRect);

                realSprite.calculateWrappedRect();

                pathCallback.onSpriteAdded(realSprite);
                // A non-eraser stroke that touches the right-hand strip, across the full height,
                // schedules onPathEnd after pageWidthPx ms unless a new pen-down cancels it; any
                // other stroke turns scope checking off until the next setProperties.
                boolean longArmed = !currentSprite.isEraser() && currentSprite.isIntersect(
                        (float) (viewWidth * (1 - PaintingConstant.paperRatio)), (float)
                                (viewWidth), 0, viewHeight);
                if (longArmed) {
                    pathEndPending = true;
                    messageHandler.sendEmptyMessageDelayed(34356,
                            PaintingConstant.pageWidthPx);
                } else {
                    scopeCheckEnabled = false;
                }
                clean = false;

                // Handing the stroke off ends this gesture and schedules message 12343.
                currentSprite = null;
                messageHandler.sendEmptyMessageDelayed(12343,
                        PaintingConstant.longPressTime);
            }

            @Override
            public void onPenMove() {

            }

            @Override
            public void onPenEnd() {

            }
        });
        me.recycle();

        // Each event triggers onDraw, which recomposes the preview.
        invalidate();


        return true;
    }

    private float getScale() {
        // Erase mode uses half the view scale for both the eraser pen and its outline.
        return ElfinBrushView.eraseMode ? scale * 0.5f : scale;
    }

    public void setAnimateImageViewVisible(boolean visible) {
        if (visible) {
            // Copies the current preview into the ImageView's bitmap before it slides out; this
            // needs onSizeChanged to have run.
            animateBitmap.eraseColor(Color.TRANSPARENT);
            animateCanvas.drawBitmap(previewBitmap, 0, 0, null);
            animateImageView.setVisibility(VISIBLE);
        } else {
            animateImageView.setVisibility(INVISIBLE);
        }
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public void setPathCallBack(PathCallback callback) {
        pathCallback = callback;
    }

    /**
     * Resets the per-page touch state and snapshots the previous transform and bitmaps, then
     * installs the new scale, offsets, bitmaps and scope. It does not set needsRedraw, so the
     * caller decides when the buffers are rebuilt.
     */
    public void setProperties(float scale, float offsetX, float offsetY, Bitmap backgroundBitmap, Bitmap overlayBitmap, RectF
            scopeRect) {
        drawing = false;
        scopeCheckEnabled = true;
        clean = true;
        edgeArmed = true;
        maxStrokeInterval = PaintingConstant.gridSpacingX;
        lastTouchTime = 0;

        prevScale = this.scale;
        prevOffsetX = this.offsetX;
        prevOffsetY = this.offsetY;
        // Copies are made only once the layout listener has created the buffers, so a call before
        // the first layout leaves the snapshots unset.
        if (mainBitmap != null) {
            prevMainBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        if (tempBitmap != null) {
            prevTempBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        prevScopeRect = this.scopeRect;

        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.backgroundBitmap = backgroundBitmap;
        this.overlayBitmap = overlayBitmap;
        scaleMatrix.setScale(scale, scale);
        // mainBitmap and tempBitmap are created together, so checking one covers both; new
        // canvases over the same bitmaps start with a fresh state.
        if (tempBitmap != null) {
            tempCanvas = new Canvas(tempBitmap);
            mainCanvas = new Canvas(mainBitmap);
        }
        this.scopeRect = scopeRect;
    }

    /**
     * Implemented by the owner to store converted strokes and to react to the delayed path end.
     */
    public interface PathCallback {
        void onSpriteAdded(LinePathSprite sprite);

        void onPathEnd();
    }
}
