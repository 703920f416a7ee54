/*
 * Provides a pannable, zoomable handwriting canvas that keeps strokes, text boxes and pictures as
 * sprites and builds each frame from screen-sized bitmap layers. The layers are paper with baked
 * text and pictures, live ink, a copy of committed ink for rollback and undo, and a sharper
 * screen-space ink layer used while zoomed in. onTouchEvent branches on
 * PaintingConstant.defaultPenIndex (1 draws, 2 pans or swipes pages, 3 picks pictures, 4 picks
 * text). Two-finger gestures edit viewMatrix through TwoPointerGestureDetector callbacks. After a
 * gesture the page flips, or springs back and, when zoomed in, re-renders visible strokes on a
 * background thread.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BasePen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.UndoBitmapCache;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.ImageSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.Sprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.TextSprite;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.BitmapStore;
import com.ralvivik.elfinbook.elfinbookpaint.text.RichEditText;
import com.ralvivik.elfinbook.elfinbookpaint.text.executor.BackgroundExecutor;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BenchmarkUtil;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController;
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.elfinbookpaint.utils.TextBoxController;
import com.ralvivik.elfinbook.elfinbookpaint.utils.WritingPadView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

public class ElfinBrushView extends View
        implements TwoPointerGestureDetector.GestureListener, WritingPadView.PathCallback{

    /**
     * Eraser stroke width in view pixels. It is copied into clearPaint in initView and given to
     * each eraser pen on ACTION_DOWN. The eraser ring in onDraw uses half of it as its radius, so
     * the default 50 draws a 25-pixel ring.
     */
    public static float eraserWidth = 50;
    public static boolean eraseMode;
    public static boolean halfScale;

    /**
     * Paint with PorterDuff CLEAR mode, set in initView. Anything it draws turns the target pixels
     * transparent. Eraser strokes use it to remove ink from brushBitmap, and redrawOverlayBitmap
     * uses it to punch out the visible rectangle.
     */
    public static Paint clearPaint = new Paint();
    public static Paint eraserOutlinePaint = new Paint();

    /**
     * Static, so every instance shares it. initView replaces it with a new Paint, and
     * setBrushColor and setBrushWidth change it for all strokes created afterwards.
     */
    public static Paint brushPaint;

    /**
     * Set when a real two-finger gesture ends. The pan-mode swipe path passes a null detector and
     * does not set it. While set, it swallows the remaining events of that touch until ACTION_UP.
     */
    private boolean gestureActive;
    /**
     * Set after the single ACTION_DOWN handled in picture or text mode, so the rest of that touch
     * is ignored until ACTION_UP clears it.
     */
    private boolean consumeTouch;
    private GestureDetector gestureDetector;

    /**
     * Filled from getWidth and getHeight in the first global layout after
     * setBrushDrawingMode(true). These static values are shared by all instances and feed the
     * visible-area, swipe and thumbnail maths.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static int penType;

    /**
     * Raised by completeRedraw and by pen moves. While it is set and no gesture runs, onDraw shows
     * highlightBitmap at identity for one frame and then clears it.
     */
    private boolean needRefresh;

    public static RectF tempRect = new RectF();
    /**
     * Screen-space copy of the stroke in progress, used only while zoomed in so new ink reaches
     * highlightBitmap at the zoomed resolution.
     */
    private LinePathSprite highlightSprite;

    private Canvas redrawCanvas;
    private Bitmap redrawBitmap;
    /**
     * True from onGestureStart until the gesture settles. onDraw then keeps the
     * overlay-plus-highlight path and hides the eraser ring. handleFling's caller or
     * onScrollFinished clear it.
     */
    private boolean drawing;

    /**
     * Strokes touching the padded visible area. prepareLocalRedraw rebuilds them as screen-space
     * copies, and redrawLocalSprites draws them on a background thread.
     */
    private Vector<LinePathSprite> localSprites;

    /**
     * Holds only recorded ink. commitCurrentStroke copies it back over brushBitmap to drop a
     * partial stroke, and undo pastes saved regions into it before doing the same.
     */
    public Canvas cacheCanvas;
    public Bitmap cacheBitmap;
    /**
     * While true, the overridden invalidate rebuilds mainBitmap from the paper and the text and
     * picture sprites instead of scheduling a frame.
     */
    boolean needRedrawCache = true;
    /**
     * When true, drawSprites posts text, picture and the final frame request to a later loop turn
     * instead of running them inline. invalidateNow resets it.
     */
    private boolean asyncDraw = false;

    /**
     * False while a zoomed-in local redraw is pending, and draw-mode touches are dropped during
     * that time. completeRedraw, resetTransform or the low-zoom branch of prepareLocalRedraw set
     * it back to true.
     */
    private boolean canDraw = true;

    private WritingPadView writingPad;

    /**
     * Reset to 0 on every ACTION_DOWN. Picture mode sets 3, text mode sets 4, or 6 when unlocking.
     * dispatchLongPress reads it to skip pictures or text.
     */
    private int touchMode;

    /**
     * Obtained once in initView and fed every event in onTouchEvent. Velocities are read per 20 ms
     * in onGestureUpdate and per 10 ms in handleFling.
     */
    private VelocityTracker velocityTracker;
    /**
     * In pan mode, true once a move was treated as vertical. The touch then stays vertical until
     * ACTION_UP.
     */
    private boolean dragging;
    /**
     * True from a successful fling until the next gesture end. It keeps drawPageEdges running
     * while the page animates away.
     */
    private boolean switchingPage;

    /**
     * Thumbnails of the neighbouring pages, drawn beside the page during swipes. Each is null for
     * a missing side or while preloadPages is still rendering it.
     */
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    /**
     * Screen-sized layer with the scaled paper and baked text and picture sprites. The writing pad
     * also crops its background from it.
     */
    Bitmap mainBitmap;

    private Matrix leftMatrix = new Matrix();
    private Matrix rightMatrix = new Matrix();

    /**
     * True while a horizontal move is treated as a page swipe, started either by pan-mode moves or
     * by onGestureUpdate. While set, the vertical offset and the scale stay pinned.
     */
    private boolean swiping;

    private TwoPointerGestureDetector gestureHelper;

    /**
     * Copy of brushBitmap with the visible page area cleared. Zoomed-in frames take ink outside
     * the screen from here and ink inside it from the sharper highlight layer.
     */
    private Canvas overlayCanvas;
    private Bitmap overlayBitmap;
    /**
     * SRC mode replaces destination pixels, alpha included. Undo relies on this to restore
     * transparent regions in cacheBitmap, and redo uses it to copy the whole ink layer.
     */
    private Paint overlayPaint = new Paint();

    /**
     * Ink layer in page coordinates. Pens draw into brushCanvas directly as they receive touch
     * events mapped through inverseMatrix.
     */
    public Bitmap brushBitmap;
    public Canvas brushCanvas;

    /**
     * Screen-space ink for the visible area at the current zoom. completeRedraw fills it from
     * redrawBitmap, and highlightSprite extends it while drawing.
     */
    private Bitmap highlightBitmap;
    private Canvas highlightCanvas;

    /**
     * The stroke being drawn. It is created on ACTION_DOWN in draw mode and set to null once
     * onPenStart records it, or by onGestureEnd and the text and picture edit entry points.
     */
    private LinePathSprite currentSprite;

    private Canvas thumbCanvas;
    private Bitmap thumbBitmap;

    private int alpha = 255;

    /**
     * Every recorded sprite in drawing order, strokes, text and pictures alike. Undo pops it in
     * step with undoStack, so both stacks are expected to end in the same sprite.
     */
    public Stack<Sprite> displayedSprites = new Stack<>();
    public Stack<Sprite> undoStack = new Stack<>();
    /**
     * Emptied by clearRedo whenever a new stroke or text sprite is recorded.
     */
    public Stack<Sprite> redoStack = new Stack<>();
    /**
     * Text and picture sprites only. An edited box is added as a new sprite, and older versions of
     * the same view are hidden with setLatest(false). Only sprites whose isLatest is true are
     * hit-tested and drawn.
     */
    public Stack<Sprite> textAndImageSprites = new Stack<>();

    private Paint spritePaint = new Paint();

    private Canvas mainCanvas;

    /**
     * Current zoom, read from viewMatrix by updateMatrices. A value of 1.4 or more counts as
     * zoomed in.
     */
    public float scale = 1;
    /**
     * Maps page coordinates to the screen. inverseMatrix maps touches back, so both must be
     * refreshed together through updateMatrices.
     */
    public Matrix viewMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();

    /**
     * State of the settle animation started in onGestureEnd: the translation reached so far, the
     * per-frame step (a tenth of the offset) and the per-frame scale step.
     */
    float lastX;
    float lastY;
    float stepX;
    float stepY;
    float scaleStep;

    private float lastTouchX;
    private float lastTouchY;

    boolean dirty;

    /**
     * Holds the pan and zoom applied since the highlight layer was last shown at identity. This
     * lets the screen-space layer move with the page during gestures.
     */
    private Matrix viewMatrixCopy = new Matrix();
    /**
     * Nothing in the class changes it, so it stays identity and layers drawn through it are copied
     * pixel for pixel.
     */
    private Matrix baseMatrix = new Matrix();

    /**
     * The screen rectangle mapped into page coordinates.
     */
    private RectF visibleRect = new RectF();

    private boolean redrawAll;

    private PhotoEditorPresenter painter;
    private int tapCount;

    // Message 0 cancels the pending 12343 message that suspends auto save
    private Handler handler = new Handler(new Handler.Callback() {

        // A message with what 0 resumes auto save. Any other value, including the delayed 12343
        // sent after a stroke is recorded, suspends it.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                handler.removeMessages(12343);
                Persistence.getInstance().setAutoSaveSuspended(false);

            } else {
                Persistence.getInstance().setAutoSaveSuspended(true);
            }
            return true;
        }
    });

    /**
     * Loads a page's saved state. Ink arrives as a bitmap drawn into both brushBitmap and
     * cacheBitmap, so strokes are not re-rendered. Old text views are detached and forgotten
     * before views are created for the restored text sprites. displayedSprites and the undo and
     * redo buttons change only when at least one stack has content; with both empty the previous
     * displayedSprites stays.
     */
    void restoreSprites(Stack<Sprite> pathSprites, Stack<Sprite> textAndImages, Bitmap inkLayer) {
        if (textAndImages != null) {
            textAndImageSprites = textAndImages;
        }

        // Both ink layers are cleared before the saved ink is copied, so nothing from the previous
        // page remains and cacheBitmap matches brushBitmap for later rollbacks.
        brushBitmap.eraseColor(Color.TRANSPARENT);
        cacheBitmap.eraseColor(Color.TRANSPARENT);

        if (inkLayer != null) {
            brushCanvas.drawBitmap(inkLayer, 0, 0, null);
            cacheCanvas.drawBitmap(inkLayer, 0, 0, null);

        }
        LogUtils.logWithTag("生成文字排查", "2. 清除负责渲染文字的view");
        for (View view : painter.textViews.values()) {
            if (view.getParent() != null) {
                painter.painterView.removeView(view);

            }
        }

        painter.textViews.clear();
        // Neighbour thumbnails are dropped and re-rendered for the newly loaded page.
        setLeftAndRightThumbnails();

        if ((pathSprites != null && !pathSprites.empty()) || (textAndImages != null && !textAndImages.empty())) {
            Persistence.getInstance().onSpritesUpdated(pathSprites, true);

            if (textAndImages != null) {
                for (Sprite sprite : textAndImages) {
                    if (sprite instanceof TextSprite) {
                        long id = ((TextSprite) sprite).textId;
                        painter.addTextView(id);
                    }
                }
            }
            // Undo and redo start out denied, since restored sprites are not pushed onto undoStack
            // here.
            painter.writingPadRootView.setUndoDeny(true);

            painter.writingPadRootView.setRedoDeny(true);
            displayedSprites = pathSprites;
            needRedrawCache = true;

        }
    }

    /**
     * Runs on the background executor. The thread's interrupt flag is checked before each sprite
     * and once after the loop. A true result tells the caller to skip the overlay and the
     * UI-thread completion for a cancelled redraw.
     */
    private boolean redrawLocalSprites() {
        redrawBitmap.eraseColor(Color.TRANSPARENT);

        BenchmarkUtil benchmarkUtil = new BenchmarkUtil();
        benchmarkUtil.start("重绘局部所有笔画");

        for (LinePathSprite sprite : localSprites) {
            if (Thread.currentThread().isInterrupted()) {
                LogUtils.logWithTag("BrushDrawingView", "重绘进程被中断");
                return true;
            }
            sprite.draw(redrawCanvas);
        }

        if (Thread.currentThread().isInterrupted()) {
            LogUtils.logWithTag("BrushDrawingView", "重绘进程被中断");
            return true;
        }

        benchmarkUtil.stop();
        return false;
    }

    /**
     * overlayRect is the unpadded visible area in page coordinates. Clearing it leaves only ink
     * outside the screen, because the highlight layer supplies the ink inside.
     */
    private void redrawOverlayBitmap(RectF overlayRect) {
        overlayBitmap.eraseColor(Color.TRANSPARENT);
        overlayCanvas.drawBitmap(brushBitmap, baseMatrix, null);
        overlayCanvas.drawRect(overlayRect, clearPaint);
    }

    /**
     * Runs on the UI thread after a local redraw. Copying redrawBitmap into highlightBitmap only
     * here keeps the displayed layer intact while the background work runs. needRefresh makes the
     * next onDraw show the result at identity, and canDraw lets drawing resume.
     */
    private void completeRedraw() {
        highlightBitmap.eraseColor(Color.TRANSPARENT);
        highlightCanvas.drawBitmap(redrawBitmap, baseMatrix, null);

        needRefresh = true;
        canDraw = true;
        // onDraw takes its zoomed path only while fullRedraw is false, so a redraw that finishes
        // at low zoom keeps showing brushBitmap.
        fullRedraw = !isZoomedIn();

        invalidate();
    }

    /**
     * Repaints the main layer: paper first, then pictures and text in stack order so later sprites
     * cover earlier ones. Sprites whose isLatest is false are skipped. If the scaled paper is not
     * ready, it returns before drawing or requesting a frame. With asyncDraw set, each sprite draw
     * and the closing frame request are posted, which gives the text views refreshed here a loop
     * turn before they are captured.
     */
    private void drawSprites(Canvas canvas) {
        Bitmap paperBitmap = painter.scaledPaperBitmap;

        if (paperBitmap == null) {
            return;
        }

        canvas.drawBitmap(paperBitmap, 0, 0, brushPaint);

        // Loops over a copy, so a change to textAndImageSprites during the loop cannot throw
        // ConcurrentModificationException.
        for (final Sprite sprite : new Vector<>(textAndImageSprites)) {
            if (sprite instanceof ImageSprite && ((ImageSprite) sprite).isLatest()) {
                runDeferred(new Runnable() {

                    public void run() {
                        drawImageSprite(sprite, canvas);
                    }
                });
            } else if (sprite instanceof TextSprite && ((TextSprite) sprite).isLatest()) {
                TextSprite txtSprite = (TextSprite) sprite;
                final View view = painter.textViews.get(txtSprite.textId);
                if (view == null) {
                    LogUtils.logVerbose("textview 为null ！！");
                } else {
                    // The view is made visible and given the sprite's style, content and size
                    // first, because drawTextSprite captures it as a bitmap and then hides it.
                    RichEditText rText = view.findViewById(ViewIds.text);
                    rText.forceLayout();
                    view.setVisibility(VISIBLE);
                    rText.setTextStyle(txtSprite.getTextStyle());
                    rText.setContent(txtSprite.getHtmlText());
                    txtSprite.resizeView(viewMatrix, view);

                    runDeferred(new Runnable() {

                        public void run() {
                            drawTextSprite(view, canvas, sprite);
                        }
                    });
                }
            }

        }

        // The frame request also goes through runDeferred. With asyncDraw set it is posted after
        // the posted sprite draws, and it resets asyncDraw through invalidateNow.
        runDeferred(new Runnable() {
            public void run() {
                invalidateNow();
            }
        });
    }

    private void drawLinePaths(Canvas canvas) {

        for (Sprite sprite : new Vector<>(displayedSprites)) {
            if (sprite instanceof LinePathSprite) {
                ((LinePathSprite) sprite).draw(canvas);
            }
        }
    }

    /**
     * Called when the undo cache finishes storing a stroke from the writing pad, so that stroke
     * reaches cacheBitmap only afterwards.
     */
    private void drawSpriteToCache(LinePathSprite sprite) {
        sprite.draw(cacheCanvas);
    }

    // Runs on the next frame while text and images are drawn asynchronously
    private void runDeferred(Runnable runnable) {
        if (asyncDraw) {
            ElfinBrushView.this.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Decides whether a finished swipe flips the page. offset is the correction the settle
     * animation would apply, so a negative x means the page was dragged right. Velocity is in
     * pixels per 10 ms. It returns false, leaving the page to spring back, when not swiping, when
     * x is not offset, or while a page load is already running.
     */
    private boolean handleFling(PointF offset) {
        if (!swiping) {
            return false;
        }
        if (offset.x == 0) {
            return false;
        }
        final ElfinWrittingPadActivity context = (ElfinWrittingPadActivity) getContext();
        if (context.isAddingPage) {
            return false;
        }
        velocityTracker.computeCurrentVelocity(10);
        final float xVelocity = velocityTracker.getXVelocity();

        final int prevIndex = WritingPadManager.getInstance().getPageIndex();

        // Previous page, unless on the first page: dragged right while still moving right faster
        // than 50 px per 10 ms, or dragged more than half the width right and not moving left.
        // With viewWidth 1080, offset.x -600 and zero velocity, -600 < -540, so the page flips.
        if (prevIndex != 0 && (offset.x < 0 && xVelocity > 50 || offset.x < -viewWidth / 2
                && xVelocity >= 0)) {
            switchingPage = true;
            context.isAddingPage = true;
            context.showSavingProgress();
            context.setLoadingBitmap(leftBitmap);
            // The current page is saved and the left thumbnail is shown as the loading image
            // before the animation starts. isAddingPage blocks further flips while it is set.
            Persistence.getInstance().saveCurrentView();
            LogUtils.logInfo("begin switch page,target page position is " + prevIndex);

            // Animates the rest of the way so the left thumbnail, drawn viewWidth + textSizeMax to
            // the left, ends at the origin. At scale 1 with offset.x -600 the page already sits
            // 600 right and moves viewWidth - 600 + textSizeMax more.
            animateSwipe(viewWidth + offset.x * scale + PaintingConstant.textSizeMax, new AnimationEndCallback() {
                @Override
                public void onEnd() {
                    goToPreviousPage(prevIndex, context);
                }
            });

            return true;
        }

        // Next page, mirrored: not on the last page, and either dragged left while moving left
        // faster than 60 px per 10 ms, or dragged more than half the width left and not moving
        // right.
        if (prevIndex != WritingPadManager.getInstance().getPages().size() - 1 && (offset.x > 0 && xVelocity < -60 || offset.x > viewWidth / 2
                && xVelocity <= 0)) {
            switchingPage = true;
            context.isAddingPage = true;
            Persistence.getInstance().saveCurrentView();

            context.showSavingProgress();
            context.setLoadingBitmap(rightBitmap);

            LogUtils.logInfo("begin switch page,target page position is " + prevIndex);

            // Mirrors the left-hand target so the right thumbnail ends at the origin.
            animateSwipe(offset.x * scale - viewWidth - PaintingConstant.textSizeMax, new AnimationEndCallback() {
                @Override
                public void onEnd() {
                    goToNextPage(prevIndex, context);

                }
            });
            return true;
        }
        LogUtils.logInfo("速度测试:" + xVelocity);
        return false;
    }

    /**
     * Applies the animation as deltas. previous holds the last animated value, and the
     * AtomicReference serves only as a mutable holder for the listener. Each update shifts both
     * matrices by the change since the last frame, so the total movement equals targetX over 300
     * ms. endCallback runs when the animator ends.
     */
    private void animateSwipe(final float targetX, final AnimationEndCallback endCallback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, targetX);
        final AtomicReference<Float> previous = new AtomicReference<>(0f);
        animator.setDuration(300).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onSwipeAnimation(previous, animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endCallback.onEnd();
            }
        });
        animator.start();
    }

    /**
     * Maps the touch into page coordinates and hit-tests from the top of textAndImageSprites down,
     * so the newest box wins where boxes overlap. Returns null while a two-finger gesture is in
     * progress.
     */
    private TextSprite findTextAt(MotionEvent event) {
        if (gestureHelper.isInProgress()) {
            return null;
        }
        float[] points = {
                event.getX(), event.getY()
        };
        inverseMatrix.mapPoints(points);
        for (int i = textAndImageSprites.size() - 1; i >= 0; i--) {
            Sprite sprite = textAndImageSprites.get(i);
            if (sprite instanceof TextSprite && ((TextSprite) sprite).isLatest()) {
                if (sprite.contain(inverseMatrix, points[0], points[1])) {
                    return (TextSprite) sprite;
                }
            }
        }
        return null;
    }

    /**
     * Same top-down, page-space hit test as findTextAt, applied to pictures.
     */
    private ImageSprite findImageAt(MotionEvent event) {
        if (gestureHelper.isInProgress()) {
            return null;
        }
        float[] points = {
                event.getX(), event.getY()
        };

        inverseMatrix.mapPoints(points);

        for (int i = textAndImageSprites.size() - 1; i >= 0; i--) {
            Sprite sprite = textAndImageSprites.get(i);
            if (sprite instanceof ImageSprite && ((ImageSprite) sprite).isLatest()) {

                if (sprite.contain(inverseMatrix, points[0], points[1])) {
                    return (ImageSprite) sprite;
                }
            }
        }
        return null;
    }

    /**
     * In pan mode the drag pointer, which swiping hides, is shown again before the page switch.
     */
    private void showTextOverlay() {

        if (PaintingConstant.defaultPenIndex == 2) {
            painter.getDragPointerView().setVisibility(VISIBLE);
        }
    }

    /**
     * Runs after the swipe animation ends and asks the activity to load the page before prevIndex.
     */
    private void goToPreviousPage(final int prevIndex, final ElfinWrittingPadActivity context) {
        showTextOverlay();
        context.loadPageFromPanel(prevIndex, prevIndex - 1);

    }

    private void goToNextPage(final int prevIndex, final ElfinWrittingPadActivity context) {
        showTextOverlay();
        context.loadPageFromPanel(prevIndex, prevIndex + 1);
    }

    /**
     * Draws the neighbour thumbnails in screen space. The canvas matrix is reset and viewMatrix is
     * folded into each thumbnail's matrix, so thumbnails pan with the page. Each thumbnail is
     * scaled to fill viewWidth and shifted one view width plus the textSizeMax gap; the shift is
     * applied before the scale, so it is divided by the scale. A 540-pixel thumbnail in a 1080
     * view gets scale 2 and a pre-translate of (1080 + gap) / 2. Subtracting translationY keeps
     * the thumbnails level with the page.
     */
    private void drawPageEdges(Canvas canvas) {
        canvas.setMatrix(baseMatrix);
        if (leftBitmap != null) {
            float scale = (float) viewWidth / leftBitmap.getWidth();
            leftMatrix.set(viewMatrix);
            leftMatrix.preScale(scale, scale);
            leftMatrix.preTranslate(-(viewWidth + PaintingConstant.textSizeMax) / scale, 0);
            leftMatrix.postTranslate(0, -getTranslationY());

            canvas.drawBitmap(leftBitmap, leftMatrix, brushPaint);
        }
        if (rightBitmap != null) {
            float scale = (float) viewWidth / rightBitmap.getWidth();
            rightMatrix.set(viewMatrix);
            rightMatrix.preScale(scale, scale);
            rightMatrix.preTranslate((viewWidth + PaintingConstant.textSizeMax) / scale, 0);
            rightMatrix.postTranslate(0, -getTranslationY());
            canvas.drawBitmap(rightBitmap, rightMatrix, brushPaint);
        }
    }

    private void setLeftBitmap(Bitmap bitmap) {
        leftBitmap = bitmap;
    }

    private void setRightBitmap(Bitmap bitmap) {
        rightBitmap = bitmap;
    }

    /** Passed along with a text render request. */
    public interface OnTextRenderListener {
    }

    /**
     * Draws the text box being edited into a new bitmap: the box is laid out visibleWidth wide,
     * its text in the given colour (such as "#222222"), and then captured.
     */
    Bitmap renderText(float visibleWidth, String color, OnTextRenderListener listener) {
        // The height is left unspecified, so the captured bitmap is as tall as the laid-out text.
        View view = painter.textEditView;
        android.widget.TextView text = view.findViewById(ViewIds.text);
        text.setTextColor(Color.parseColor(color));
        view.measure(MeasureSpec.makeMeasureSpec((int) visibleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return BitmapUtils.captureView(view);
    }

    public interface RenderCallback {
        void onRendered();
    }

    /**
     * Renders the page at factor times the view size from copies of the sprite stacks: paper, then
     * pictures and text in stack order, then every stroke re-rendered at the larger scale instead
     * of upscaling bitmaps. callback.onRendered runs after text and pictures are drawn and before
     * strokes. Any Throwable is logged, and whatever bitmap exists is returned; that is null if
     * the failure came before the paper was scaled.
     */
    public Bitmap createHighResBitmap(float factor, String filePath, RenderCallback callback) {
        Bitmap bitmap = null;

        try {
            Stack<Sprite> pathSprites = new Stack<>();
            pathSprites.addAll(displayedSprites);
            Vector<Sprite> allSprites = new Vector<>(textAndImageSprites);
            Map<Long, View> removedTextViews = painter.textViews;
            BenchmarkUtil benchmarkUtil = new BenchmarkUtil();
            benchmarkUtil.start("生成高分辨图片耗时测试，倍率:" + factor);

            // For example, a 1080 x 1920 main layer with factor 2 gives a 2160 x 3840 result.
            int width = (int) (mainBitmap.getWidth() * factor);
            int height = (int) (mainBitmap.getHeight() * factor);
            Bitmap scaledPaperBitmap = BitmapUtils.scaleBitmap(painter.paperBitmap, width, height);

            // A Canvas needs a mutable bitmap, so an immutable scaled paper is copied first.
            if (!scaledPaperBitmap.isMutable()) {
                scaledPaperBitmap = scaledPaperBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            bitmap = scaledPaperBitmap;


            Canvas bitmapCanvas = new Canvas(bitmap);

            final Matrix matrix = new Matrix();

            for (final Sprite sprite : allSprites) {
                if (sprite instanceof ImageSprite && ((ImageSprite) sprite).isLatest()) {
                    matrix.set(((ImageSprite) sprite).getBitMapMatrix());
                    matrix.postScale(factor, factor);
                    Bitmap ibitmap = getImageBitmap(((ImageSprite) sprite));
                    if (ibitmap != null) {
                        bitmapCanvas.drawBitmap(ibitmap, matrix, spritePaint);
                    }
                } else if (sprite instanceof TextSprite && ((TextSprite) sprite).isLatest()) {
                    final View textView = removedTextViews.get(((TextSprite) sprite).textId);
                    // Text views that are missing or not laid out have nothing to capture and are
                    // skipped rather than failing the whole render.
                    if (textView == null || textView.getWidth() == 0) {
                        LogUtils.logWarning("BrushDrawingView", "ERROR:渲染view为空或宽度为0！！");
                        continue;
                    }
                    matrix.set(((TextSprite) sprite).getMatrix());
                    matrix.postScale(factor, factor);

                    Bitmap bm = BitmapUtils.captureView(textView);

                    bitmapCanvas.drawBitmap(bm, matrix, spritePaint);

                }
            }

            LogUtils.logWithTag("生成文字排查", "1. 生成高清图片结束");

            callback.onRendered();

            // Strokes go to a separate transparent layer before compositing, so strokes drawn with
            // the clearing eraser paint remove only ink and leave paper, text and pictures intact.
            final Bitmap spriteLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas spriteCanvas = new Canvas(spriteLayer);

            LogUtils.logInfo("生成高清图片Sprite数量:" + pathSprites.size());

            LinePathSprite sprite;
            for (Sprite pathSprite : pathSprites) {
                if (pathSprite instanceof LinePathSprite) {
                    sprite = (LinePathSprite) pathSprite;

                    // Each stroke is copied with no shift, scaled by factor with no rectangle, and
                    // drawn.
                    new LinePathSprite(sprite, 0, 0, factor, null).draw(spriteCanvas);

                }
            }

            bitmapCanvas.drawBitmap(spriteLayer, 0, 0, null);

            benchmarkUtil.stop();

        } catch (final Throwable e) {
            LogUtils.logException("BrushDrawingView", "生成高清图片失败" + (e.getMessage() == null ? " null " : e.getMessage()), e);
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when the presenter's cache holds no bitmap for the sprite's id. Callers check
     * for that.
     */
    Bitmap getImageBitmap(ImageSprite sprite) {
        return painter.getBitmapCache().get(sprite.getBitmapId());
    }

    /**
     * Clicks the picture editing view if one is open. It then runs one deferred writing-pad
     * refresh when restoreAfterSave asks for it, clearing the flag so the refresh happens once.
     */
    protected void commitPendingEdit() {

        if (painter.imageSpriteView != null) {
            painter.imageSpriteView.performClick();
        }

        if (painter.restoreAfterSave) {
            painter.refreshWritingPadAsync();
            painter.restoreAfterSave = false;
        }
    }

    /**
     * Leaves text editing. It unlocks the text box, reports pen or eraser state again, turns the
     * edited text into a sprite through commitTextInput, runs any deferred refresh and re-enables
     * the writing-pad root.
     */
    protected void finishEditing() {
        TextBoxController.getInstance().setLocked(false);

        updatePenMode();
        commitTextInput(painter.textEditView);

        if (painter.restoreAfterSave) {
            painter.refreshWritingPadAsync();
            painter.restoreAfterSave = false;
        }
        painter.writingPadRootView.setEnable(true);
    }

    /**
     * Uses PaintingConstant.handleRadius as the duration in milliseconds. API 26 and later take a
     * VibrationEffect; older levels take the duration directly.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(PaintingConstant.handleRadius, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(PaintingConstant.handleRadius);
            }
        }
    }

    /**
     * Reports state 5 to the presenter while erasing and 1 otherwise.
     */
    protected void updatePenMode() {
        if (eraseMode) {
            painter.onStateChanged(5);
        } else {
            painter.onStateChanged(1);
        }
    }

    /**
     * Must follow every change to viewMatrix. Touches are mapped through inverseMatrix, zoom
     * checks read scale, and visibleRect becomes the screen rectangle in page coordinates.
     */
    private void updateMatrices() {
        scale = MatrixUtils.getScale(viewMatrix);
        viewMatrix.invert(inverseMatrix);
        visibleRect.set(0, 0, ElfinBrushView.viewWidth, ElfinBrushView.viewHeight);
        inverseMatrix.mapRect(visibleRect);
    }

    public ElfinBrushView(Context context) {
        this(context, null);
    }

    public ElfinBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ElfinBrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Moves a text sprite from the canvas into the editor. The transform is reset first so the
     * edit view is sized at scale 1, and any partial stroke is rolled back. setLatest(false) hides
     * the sprite, and needRedrawCache makes the next invalidate repaint the main layer without it.
     * Controls are shown in a posted runnable, after the view has been handed to the presenter.
     */
    private void endTextEdit(final TextSprite sprite, boolean shouldVibrate) {

        if (PaintingConstant.defaultPenIndex == 2) {

            painter.writingPadRootView.togglePad();
        }
        painter.writingPadRootView.setEnable(false);

        commitCurrentStroke();

        resetTransform();
        final View view = painter.textEditView;

        sprite.resizeView(viewMatrix, view);
        sprite.setLatest(false);

        painter.editTextSprite(sprite, view);
        needRedrawCache = true;
        currentSprite = null;

        invalidate();

        if (shouldVibrate) {
            vibrate();
            TextBoxController.getInstance().animateToolbar(true);
        }
        painter.setTextInputEnabled(true);

        view.post(new Runnable() {

            public void run() {
                TextBoxController.getInstance().showControls(true, view);
                TextBoxController.getInstance().setHandlesVisible(true);
            }
        });

        LogUtils.logWithTag("BrushDrawingView", "长按选中文字");
    }

    /**
     * Runs the same sequence as endTextEdit for a picture sprite, using the picture view and the
     * border controller. It neither enables text input nor shows text handles.
     */
    private void endImageEdit(ImageSprite sprite, boolean shouldVibrate) {

        if (PaintingConstant.defaultPenIndex == 2) {

            painter.writingPadRootView.togglePad();
        }
        painter.writingPadRootView.setEnable(false);

        commitCurrentStroke();
        resetTransform();

        View view = painter.imageSpriteView;

        sprite.resizeView(viewMatrix, view);
        sprite.setLatest(false);
        painter.showImageSprite(sprite, view, false);
        needRedrawCache = true;
        currentSprite = null;
        invalidate();
        if (shouldVibrate) {
            vibrate();
            ImageBorderController.getInstance().animateToolbar(true);
        }
    }

    private void onTextLongPress(TextSprite sprite) {
        endTextEdit(sprite, false);
    }

    private void onImageLongPress(ImageSprite sprite) {
        endImageEdit(sprite, false);
    }

    /**
     * Moves this view and the drag pointer by the same offset so the pointer stays over the same
     * spot on the page. Does nothing when there is no pointer view.
     */
    private void moveVertical(float offset) {
        if (painter.getDragPointerView() == null) {
            return;
        }
        float newTranslationY = getTranslationY() + offset;
        painter.getDragPointerView().setTranslationY(painter.getDragPointerView().getTranslationY() + offset);

        setTranslationY(newTranslationY);
    }

    /**
     * Springs the page back when it is dragged too far. An offset above 0 returns to 0, and one
     * below the negative root height plus 42 dp returns to that limit. With a 2000-pixel root and
     * 42 dp at density 3 (126 px), the lowest allowed offset is -1874.
     */
    private void clampTranslation() {
        if (getTranslationY() > 0) {
            animateTranslationY(0);
        } else if (getTranslationY() < -painter.writingPadRootView.getHeight() + DisplayUtils.dpToPx(42, getContext())) {
            animateTranslationY(-painter.writingPadRootView.getHeight() + DisplayUtils.dpToPx(42, getContext()));
        }
    }

    /**
     * The pointer's target adds the same delta the view moves, y minus the current translation, so
     * both stay aligned over the 300 ms.
     */
    private void animateTranslationY(float y) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), y);
        animator1.setDuration(300);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(painter.getDragPointerView(), "translationY", painter.getDragPointerView().getTranslationY(), painter.getDragPointerView().getTranslationY() + y - getTranslationY());
        animator2.setDuration(300);
        animator2.start();
    }

    private float lastRawX, lastRawY;

    /**
     * Filters run in a fixed order. Velocity tracking sees every event and ACTION_DOWN resets
     * touchMode. Then consumeTouch, two-finger gestures, long press and gestureActive may each
     * swallow the event before the pen-mode branch runs. Moving the mode branches above these
     * filters would let a pinch or a finished pick also draw or pan.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchMode = 0;
        }

        if (consumeTouch) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                consumeTouch = false;
            }

            return true;
        }

        // In draw and pan modes, an event with more than one pointer goes to the two-finger
        // detector first; when the detector handles it, the pen never sees it.
        if (event.getPointerCount() > 1) {
            if ((PaintingConstant.defaultPenIndex == 1 || PaintingConstant.defaultPenIndex == 2)
                    && gestureHelper.onTouchEvent(this, event)) {
                invalidate();
                return true;
            }
        }

        // Long presses on text or pictures are detected only in draw and pan modes. Events the
        // detector consumes skip the pen.
        if (PaintingConstant.defaultPenIndex == 1 || PaintingConstant.defaultPenIndex == 2) {
            if (gestureDetector.onTouchEvent(event)) {

                return true;
            }
        }

        if (gestureActive) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                gestureActive = false;
            }
            return true;
        }

        int penMode = PaintingConstant.defaultPenIndex;
        if (penMode == 1) {

            // Touches are dropped while canDraw is false, that is while a zoomed-in local redraw
            // is pending.
            if (!canDraw) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // The eraser uses pen type 0 with clearPaint, so its pixels are cleared from the
                // ink layer. Other strokes use the selected penType and the shared brushPaint.
                if (eraseMode) {
                    currentSprite = new LinePathSprite(
                            0,
                            ElfinBrushView.clearPaint, getContext());

                    ((NormalPen) currentSprite.getPen()).setEraseMode();
                    ((NormalPen) currentSprite.getPen()).setEraserWidth(eraserWidth);

                } else {
                    currentSprite = new LinePathSprite(
                            penType,
                            ElfinBrushView.brushPaint, getContext());
                }

                // When zoomed in, a screen-space copy is started as well, so the new ink appears
                // in highlightBitmap at the zoomed resolution.
                if (isZoomedIn()) {
                    highlightSprite = createHighlightSprite();
                    highlightSprite.getPen().inRealTimeMode = true;
                }

                // A new stroke resumes auto save, cancels any pending suspend message and cancels
                // any scheduled save task.
                handler.sendEmptyMessage(0);
                Persistence.getInstance().cancelSaveTask();

            }

            // The pen receives a copy of the event moved into page coordinates through
            // inverseMatrix, leaving the original event in screen coordinates.
            MotionEvent temp = MotionEvent.obtain(event);

            float x = temp.getX();
            float y = temp.getY();

            float[] localXY = {
                    x, y
            };

            inverseMatrix.mapPoints(localXY);

            temp.setLocation(localXY[0], localXY[1]);

            if (currentSprite != null) {
                // While zoomed, the move and end callbacks mirror the new points into
                // highlightSprite. onPenStart records the stroke.
                currentSprite.getPen().onTouchEvent(temp, brushCanvas, new BasePen.PenListener() {

                    @Override
                    public void onPenMove() {
                        if (isZoomedIn()) {
                            highlightSprite.addPoints(currentSprite);
                        }

                        needRefresh = true;
                    }

                    @Override
                    public void onPenEnd() {
                        if (isZoomedIn()) {
                            highlightSprite.addPoints(currentSprite);
                        }
                    }

                    @Override
                    public void onPenStart() {
                        if (isZoomedIn()) {
                            highlightSprite.addPoints(currentSprite);
                            highlightSprite.draw(highlightCanvas);
                        }
                        // The stroke is recorded only while draw mode is still selected. In either
                        // case currentSprite is set to null afterwards, so the next ACTION_DOWN
                        // starts a new sprite.
                        if (PaintingConstant.defaultPenIndex == 1) {

                            if (currentSprite != null) {
                                // Recording a stroke enables undo and clears redo, as every new
                                // edit does.
                                displayedSprites.add(currentSprite);
                                undoStack.add(currentSprite);
                                redoCleared = false;
                                painter.writingPadRootView.setUndoDeny(false);
                                clearRedo();
                            }
                            LogUtils.logWithTag("BrushDrawingView", "Sprite数量:" + displayedSprites.size());
                            dirty = true;
                            setNeedSaveSprite(true);

                            needRefresh = true;
                            currentSprite.calculateWrappedRect();

                            // Kept in a final local because currentSprite is set to null below,
                            // before the cache finishes.
                            final LinePathSprite sprite = currentSprite;
                            // The stroke reaches cacheCanvas only when the undo cache reports
                            // onFinish. Undo later pastes the bitmap cached under this sprite's id
                            // back over its rect.
                            spriteCache.putSpriteAsync(cacheBitmap, currentSprite, new UndoBitmapCache.FinishListener() {
                                @Override
                                public void onFinish() {
                                    drawToCache(sprite);
                                }
                            });

                            invalidate();

                            // After longPressTime, message 12343 suspends auto save, unless the
                            // next stroke's message 0 cancels it first.
                            handler.sendEmptyMessageDelayed(12343, PaintingConstant.longPressTime);
                        }
                        currentSprite = null;
                    }

                    private void drawToCache(LinePathSprite sprite) {
                        sprite.draw(cacheCanvas);
                    }
                });
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setTouchPoint(localXY[0], localXY[1]);
                    LogUtils.logWithTag("BrushDrawingView", "原始位置：" + x + "," + y + "  画布位置:" + localXY[0] + "," + localXY[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    setTouchPointIfMoved(localXY[0], localXY[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    noop();
                    break;
            }

            invalidate();
            return true;
        } else if (penMode == 4) {

            // Picture and text modes act only on ACTION_DOWN; consumeTouch then swallows the rest
            // of the touch.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return true;
            }

            // A locked text box is unlocked, and touchMode 6 stops a long press in this touch from
            // picking text or pictures.
            if (TextBoxController.getInstance().isLocked()) {
                TextBoxController.getInstance().setLocked(false);
                touchMode = 6;

                painter.resetDrawingListener();

            } else {
                touchMode = 4;

                // The hit test runs before finishEditing, which commits the box being edited and
                // can switch the pen index to draw mode. The pick is posted so it starts after
                // that commit.
                final TextSprite sprite = findTextAt(event);

                finishEditing();

                if (sprite != null) {

                    post(new Runnable() {

                        public void run() {
                            onTextLongPress(sprite);
                        }
                    });
                } else {
                    TextBoxController.getInstance().animateToolbar(false);
                }
            }

            consumeTouch = true;

            return true;
        } else if (penMode == 3) {

            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return true;
            }

            // Follows the same order as text mode: hit-test, commit the pending picture edit, then
            // post the pick, or hide the picture toolbar when nothing was hit.
            final ImageSprite sprite = findImageAt(event);

            commitPendingEdit();

            touchMode = 3;

            consumeTouch = true;

            if (sprite != null) {

                post(new Runnable() {

                    public void run() {
                        onImageLongPress(sprite);

                    }
                });
            } else {
                ImageBorderController.getInstance().animateToolbar(false);
            }

            return true;
        } else if (penMode == 2) {
            // In pan mode, each touch either pans the page horizontally toward a page swipe or
            // scrolls the view vertically. Short, still touches count as taps that place the menu.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tapCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // A lastRawY of 0 marks the first move after ACTION_UP; that move only records the
                // position.
                if (lastRawY != 0) {

                    // The direction locks for the whole touch. Once vertical (dragging), it stays
                    // vertical; once swiping, it stays horizontal. Otherwise a move whose vertical
                    // distance is not greater than its horizontal distance starts a swipe. A swipe
                    // translates viewMatrix by the raw x delta only.
                    if (!dragging && (swiping || !(Math.abs(event.getRawY() - lastRawY) > Math.abs(event.getRawX() - lastRawX)))) {
                        dragging = false;
                        swiping = true;
                        painter.getDragPointerView().setVisibility(INVISIBLE);
                        viewMatrix.postTranslate(event.getRawX() - lastRawX, 0);
                        updateMatrices();
                        invalidate();
                    } else {
                        dragging = true;
                        moveVertical(event.getRawY() - lastRawY);
                    }

                    // Small moves count as a tap, larger ones rule it out
                    if (Math.abs(event.getRawX() - lastRawX) < 5 && Math.abs(event.getRawY() - lastRawY) < 5) {
                        // Each small move adds 1 and any larger move adds 100. The touch stays a
                        // tap only with at most 20 small moves and no large one: 15 tiny moves
                        // score 15, while a single 6-pixel move pushes the score past 20.
                        tapCount++;
                    } else {
                        tapCount += 100;
                    }
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Resetting lastRawY makes the next touch's first move only record its position.
                lastRawY = 0;
                clampTranslation();
                if (tapCount <= 20) {

                    positionMenu(event.getX(), event.getY());
                    painter.getDragPointerView().setVisibility(VISIBLE);

                }
                // A swipe ends through onGestureEnd with a null detector, which settles or flips
                // the page without setting gestureActive.
                if (swiping) {
                    onGestureEnd(this, null);
                }
                dragging = false;
                swiping = false;
            }
            return true;
        }

        return false;
    }

    /**
     * Updates the stored point only after a move of at least 4 page units on either axis.
     */
    private void setTouchPointIfMoved(float x, float y) {
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        if (dx >= 4 || dy >= 4) {
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    private void setTouchPoint(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * Starts a fresh sprite with the current penType and resets brushPaint's stroke settings. The
     * width comes from PaintingConstant.minStrokeWidth, so a width set through setBrushWidth
     * survives.
     */
    private void initBrushPaint() {
        currentSprite = new LinePathSprite(
                penType,
                brushPaint, getContext());

        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(PaintingConstant.minStrokeWidth);
        brushPaint.setAlpha(alpha);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Runs from every constructor. It loads the saved pen type and pen textures, configures the
     * shared paints, hides the view and registers with Persistence. The bitmap layers are created
     * in onSizeChanged, not here.
     */
    private void initView() {

        penType = PenPreferences.getPenType(getContext());

        loadPenTextures(getContext());

        setLayerType(LAYER_TYPE_HARDWARE, null);
        clearPaint.setStrokeWidth(ElfinBrushView.eraserWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserOutlinePaint.setStyle(Paint.Style.STROKE);
        eraserOutlinePaint.setStrokeWidth(5);
        brushPaint = new Paint();

        brushPaint.setAntiAlias(true);
        brushPaint.setFilterBitmap(true);
        brushPaint.setDither(true);
        brushPaint.setColor(Color.BLACK);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(PaintingConstant.minStrokeWidth);
        brushPaint.setAlpha(alpha);

        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(1);

        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Stays GONE until setBrushDrawingMode(true) shows it. A GONE view gets no layout size, so
        // no layers exist before then.
        setVisibility(GONE);
        gestureHelper = new TwoPointerGestureDetector(this);
        gestureDetector = new GestureDetector(getContext(), new LongPressListener());

        spritePaint.setAntiAlias(true);
        spritePaint.setFilterBitmap(true);
        spritePaint.setDither(true);

        Persistence.getInstance().setBrushView(this);

        needRedrawCache = true;

        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Decodes the two pen textures into static holders on every construction. prepareToDraw lets
     * the system prepare them ahead of first use.
     */
    private void loadPenTextures(Context context) {
        PaintingConstant.BitmapHolder.normalBitmap = BitmapFactory.decodeResource(context.getResources(),PaintResourceIds.pen_texture);
        PaintingConstant.BitmapHolder.pressedBitmap = BitmapFactory.decodeResource(context.getResources(),PaintResourceIds.highlighter_bak);
        PaintingConstant.BitmapHolder.normalBitmap.prepareToDraw();
        PaintingConstant.BitmapHolder.pressedBitmap.prepareToDraw();
    }

    /**
     * Allocates every layer once, at the first size; later size changes keep the first bitmaps
     * because mainBitmap is already set. Each layer is a full-view ARGB_8888 bitmap, 1080 x 1920 x
     * 4 = 8,294,400 bytes at that size, for seven layers. Each draw filter clears no flags and
     * adds antialiasing and bitmap filtering to every draw on its canvas.
     */
    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mainBitmap != null) return;

        mainBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mainCanvas = new Canvas(mainBitmap);
        mainCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        brushBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        brushCanvas = new Canvas(brushBitmap);
        brushCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        highlightBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        highlightCanvas = new Canvas(highlightBitmap);
        highlightCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        redrawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        redrawCanvas = new Canvas(redrawBitmap);
        redrawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        thumbBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        thumbCanvas = new Canvas(thumbBitmap);
        thumbCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean fullRedraw = true;

    /**
     * Builds a frame under viewMatrix: the main layer, then ink, then any highlighter stroke in
     * progress, the eraser ring, and the neighbour thumbnails during swipes. Ink comes from
     * brushBitmap at low zoom. When zoomed in and fullRedraw is false, it comes from the overlay
     * plus the screen-space highlight layer.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        BenchmarkUtil benchmarkUtil = new BenchmarkUtil();
        benchmarkUtil.start("ondraw性能测试");

        // With drawBlank set, the frame is plain white and nothing else is drawn.
        if (drawBlank) {
            canvas.drawARGB(255, 255, 255, 255);
            return;
        }

        canvas.setMatrix(viewMatrix);

        if (redrawAll) {
            LogUtils.logWithTag("BrushDrawingView", "重绘所有");
            brushBitmap.eraseColor(Color.TRANSPARENT);
            drawLinePaths(brushCanvas);

            overlayBitmap.eraseColor(Color.TRANSPARENT);
            overlayCanvas.drawBitmap(brushBitmap, baseMatrix, null);

            redrawAll = false;

            cacheBitmap.eraseColor(Color.TRANSPARENT);

            cacheCanvas.drawBitmap(brushBitmap, 0, 0, null);
        }

        canvas.drawBitmap(mainBitmap, 0, 0, brushPaint);

        // The pen in progress is drawn into its layer each frame: the screen-space copy while
        // zoomed, otherwise the page-space sprite. Highlighter strokes are left out here and drawn
        // straight onto the canvas below.
        if (isZoomedIn()) {
            if (highlightSprite != null && !(highlightSprite.getPen() instanceof HighLighterPen)) {
                highlightSprite.draw(highlightCanvas);
            }
        } else {
            if (currentSprite != null && !(currentSprite.getPen() instanceof HighLighterPen)) {
                currentSprite.draw(brushCanvas);
            }
        }

        // When zoomed in, the local redraw layer is drawn over the overlay
        if (isZoomedIn() && !fullRedraw) {
            // During a gesture, or once a fresh layer has been shown, the overlay is drawn under
            // viewMatrix and the highlight layer under viewMatrixCopy, which holds only the pan
            // and zoom applied since it was last shown at identity.
            if (drawing || !needRefresh) {
                canvas.drawBitmap(overlayBitmap, 0, 0, brushPaint);

                canvas.save();
                canvas.setMatrix(viewMatrixCopy);
                canvas.drawBitmap(highlightBitmap, 0, 0, brushPaint);
                canvas.restore();

            } else {
                // A newly completed or extended highlight layer is shown at identity once.
                // viewMatrixCopy is reset so later gestures start tracking from this frame.
                canvas.save();
                viewMatrixCopy.reset();
                canvas.setMatrix(viewMatrixCopy);
                canvas.drawBitmap(highlightBitmap, 0, 0, brushPaint);
                canvas.restore();

                needRefresh = false;
            }

        } else {
            canvas.drawBitmap(brushBitmap, 0, 0, brushPaint);
        }

        if (currentSprite != null && currentSprite.getPen() instanceof HighLighterPen) {
            currentSprite.draw(canvas);
        }

        // The eraser ring is drawn at the last pen point outside gestures, with a radius of half
        // eraserWidth.
        if (currentSprite != null && !drawing && currentSprite.isEraser() && !currentSprite.getPen().mHWPointList.isEmpty()) {
            Point temp = currentSprite.getPen().mLastPoint;
            float radius = eraserWidth / 2;
            canvas.drawCircle(temp.x, temp.y, radius, eraserOutlinePaint);
        }

        // Thumbnails are needed both while the finger swipes and during the flip animation.
        if (swiping || switchingPage) {
            drawPageEdges(canvas);
        }

        benchmarkUtil.stopIfSlower(5);
    }

    /**
     * Centres the drag pointer on the touch, adding this view's translation to convert the touch
     * point. It then hides both guide lines and refreshes the writing pad for the new spot.
     */
    private void positionMenu(float touchX, float touchY) {
        View view = painter.getDragPointerView();

        view.setTranslationX(touchX - view.getWidth() / 2 + getTranslationX());

        view.setTranslationY(touchY - view.getHeight() / 2 + getTranslationY());

        TransformTouchListener.translateView(view, 0, 0);

        setLeftGuideLineVisible(false);
        setRightGuideLineVisible(false);

        refreshWritingPad(view, false);
    }

    /**
     * Gives the writing pad a magnified copy of the area under the text box: a crop of the main
     * layer as background and the nearby strokes as sprites. It runs only while text is being
     * edited. scale is the pad width over the box width, so a 250-pixel box on a 1000-pixel pad
     * gives 4. A crop extending past the main layer makes createBitmap throw, which is logged and
     * ends the refresh.
     */
    public void refreshWritingPad(View view, boolean initialize) {
        if (!painter.isEditingText()) {
            return;
        }
        if (view == null) {
            return;
        }

        float width = view.getWidth() * view.getScaleX();
        float height = view.getHeight() * view.getScaleY();

        float scale = writingPad.getWidth() / width;

        float translationX = MatrixUtils.getTranslateX(view.getMatrix());
        // The box position comes from its own matrix. Subtracting this view's translationY puts it
        // in this view's coordinates, and the crop origin is then clamped at 0.
        float translationY = MatrixUtils.getTranslateY(view.getMatrix()) - getTranslationY();
        int x = translationX > 0 ? (int) translationX : 0;
        int y = translationY > 0 ? (int) translationY : 0;
        Bitmap backBitmap;
        try {
            backBitmap = Bitmap.createBitmap(mainBitmap, x, y, (int) width, (int) height);

        } catch (Exception e) {
            LogUtils.logWarning("BrushDrawingView", "Bitmap裁剪失败:"+ e.getMessage());
            return;
        }

        BenchmarkUtil benchmarkUtil = new BenchmarkUtil();
        benchmarkUtil.start("手写板生成放大笔画");

        Vector<LinePathSprite> sprites = new Vector<>();
        RectF glowRect = new RectF();
        RectF rectF = new RectF();
        LinePathSprite lineSprite;
        float textScale = view.getScaleX();

        // rectF is the box bounds widened by 20 horizontally and 40 vertically, so strokes near
        // the edges are picked up. glowRect keeps the exact bounds for the pad.
        rectF.left = view.getLeft() + translationX;
        rectF.right = rectF.left + view.getWidth() * textScale;
        rectF.top = view.getTop() + translationY;
        rectF.bottom = rectF.top + view.getHeight() * textScale;
        glowRect.set(rectF);
        rectF.left -= 20;
        rectF.right += 20;
        rectF.top -= 40;
        rectF.bottom += 40;

        if (getWidth() - view.getTranslationX() + width < 80) {
            writingPad.needsRedraw = true;
        }

        writingPad.setProperties(scale, translationX, translationY, backBitmap, null,glowRect);

        writingPad.sprites.clear();
        for (Sprite sprite : displayedSprites) {
            if (sprite instanceof LinePathSprite) {
                lineSprite = (LinePathSprite) sprite;

                if (lineSprite.isIntersect(rectF)) {
                    // Matching strokes are copied, shifted by the box position, scaled by scale,
                    // and given rectF.
                    lineSprite = new LinePathSprite(lineSprite, -translationX, -translationY, scale, rectF);
                    sprites.add(lineSprite);
                }
            }
        }
        benchmarkUtil.stop();

        if(sprites.size() !=0){
            LogUtils.logWithTag("相交数量","num:"+sprites.size());
        }
        writingPad.sprites = sprites;
        writingPad.needsRedraw = true;
        // With initialize set, the pad's buffers are rebuilt; otherwise a plain invalidate redraws
        // the pad with the new sprites.
        if(initialize){
            writingPad.updateBuffers();
        }else{
            writingPad.invalidate();
        }
    }

    /**
     * Uses the same geometry as refreshWritingPad but gives the pad cropped main and ink layers as
     * bitmaps, with no stroke sprites and no glow rectangle. A failed crop returns silently.
     */
    public void updateWritingPadBitmaps(View view) {
        if (!painter.isEditingText()) {
            return;
        }
        if (view == null) {
            return;
        }

        float width = view.getWidth() * view.getScaleX();
        float height = view.getHeight() * view.getScaleY();

        float scale = writingPad.getWidth() / width;

        float translationX = MatrixUtils.getTranslateX(view.getMatrix());
        float translationY = MatrixUtils.getTranslateY(view.getMatrix()) - getTranslationY();
        int x = translationX > 0 ? (int) translationX : 0;
        int y = translationY > 0 ? (int) translationY : 0;
        Bitmap backBitmap;
        Bitmap frontBitmap;
        try {
            backBitmap = Bitmap.createBitmap(mainBitmap, x, y, (int) width, (int) height);
            frontBitmap = Bitmap.createBitmap(brushBitmap, x, y, (int) width, (int) height);
        } catch (Exception e) {
            return;
        }

        writingPad.setProperties(scale, translationX, translationY, backBitmap,frontBitmap, null);

        writingPad.sprites.clear();
        writingPad.needsRedraw = true;
        writingPad.invalidate();
    }

    /**
     * Refreshes the sharp zoomed-in ink after the view settles, only in draw mode and not while
     * editing text. At low zoom it just re-enables drawing. When zoomed in, it blocks drawing and
     * collects strokes touching the visible area padded by 10 times scale (20 page units at scale
     * 2). It then renders them on the background executor, and completeRedraw installs the result
     * on the UI thread.
     */
    protected void prepareLocalRedraw() {
        if (PaintingConstant.defaultPenIndex == 1 && !painter.isEditingText()) {
            if (!isZoomedIn()) {
                canDraw = true;
                invalidate();
                return;
            }

            canDraw = false;
            float translationX, translationY;
            float offset = 10;
            RectF redrawRect = new RectF();
            RectF glowRect;
            redrawRect.right = viewWidth;
            redrawRect.bottom = viewHeight;

            inverseMatrix.mapRect(redrawRect);

            glowRect = new RectF(redrawRect);

            offset *= scale;
            redrawRect.top -= offset;
            redrawRect.left -= offset;
            redrawRect.right += offset;
            redrawRect.bottom += offset;

            // The inverse matrix's translation is the page position of the screen's top-left
            // corner. The copies are shifted by its negation and scaled by scale.
            translationX = MatrixUtils.getTranslateX(inverseMatrix);
            translationY = MatrixUtils.getTranslateY(inverseMatrix);
            localSprites = new Vector<>();

            WritingPadView.drawing = false;
            LinePathSprite lineSprite;
            for (Sprite sprite : displayedSprites) {
                if (sprite instanceof LinePathSprite) {
                    lineSprite = (LinePathSprite) sprite;

                    if (lineSprite.isIntersect(redrawRect.left, redrawRect.right, redrawRect.top, redrawRect.bottom)) {

                        lineSprite = new LinePathSprite(lineSprite, -translationX, -translationY, scale,
                                redrawRect);

                        localSprites.add(lineSprite);
                    }
                }
            }
            LogUtils.logWithTag("BrushDrawingView", "LocalSprite数量:" + localSprites.size());

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean interrupted = redrawLocalSprites();
                    if (interrupted) {
                        return;
                    }
                    // glowRect, the unpadded visible area, is the region cleared from the overlay.
                    redrawOverlayBitmap(glowRect);

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            completeRedraw();
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs one frame after the settle animation ends. Clearing drawing lets onDraw show a freshly
     * completed highlight layer.
     */
    private void onScrollFinished() {
        drawing = false;
        prepareLocalRedraw();
    }

    /**
     * Draws over whatever the main layer already holds; it does not clear the layer first.
     */
    public void drawPaperBackground() {

        mainCanvas.drawBitmap(painter.scaledPaperBitmap, 0, 0, brushPaint);
    }

    /**
     * Flattens the main and ink layers at view size with an identity transform, ignoring the
     * current zoom.
     */
    public Bitmap createSnapshot() {
        Bitmap snapshot = Bitmap.createBitmap(mainBitmap.getWidth(), mainBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(snapshot);
        c.drawBitmap(mainBitmap, 0, 0, brushPaint);
        c.drawBitmap(brushBitmap, 0, 0, brushPaint);
        return snapshot;
    }

    /**
     * Re-entry point that translateView posts once per frame.
     */
    private void continueTranslate(final float targetX, final float targetY) {
        translateView(targetX, targetY);
    }

    // Moves the page back in steps, one per frame, until it reaches the target
    private void translateView(final float targetX, final float targetY) {
        // The loop continues while either axis is more than one step from its target and, on both
        // axes, position and target are not on the same side of zero (their product is at most 0).
        // From lastX -100 with offset.x 100, stepX is 10 and the target is 0: nine steps, then the
        // final jump. Below scale 1, each frame also multiplies the zoom by 1 + scaleStep, which
        // is 1.02 when the scale was 0.8.
        if ((Math.abs(lastX - targetX) > Math.abs(stepX) || Math.abs(lastY - targetY) > Math.abs(stepY)) &&
                lastX * targetX <= 0 && lastY * targetY <= 0) {
            if (Math.abs(lastX - targetX) > Math.abs(stepX)) {
                lastX += stepX;
                viewMatrix.postTranslate(stepX, 0);
                viewMatrixCopy.postTranslate(stepX, 0);
            }
            if (Math.abs(lastY - targetY) > Math.abs(stepY)) {
                lastY += stepY;
                viewMatrix.postTranslate(0, stepY);
                viewMatrixCopy.postTranslate(0, stepY);
            }
            if (scale < 1) {
                viewMatrix.postScale(1 + scaleStep, 1 + scaleStep);
            }

            updateMatrices();
            invalidate();

            ElfinBrushView.this.post(new Runnable() {
                public void run() {
                    continueTranslate(targetX, targetY);
                }
            });
        } else {

            // The final move lands exactly on the target, covering whatever distance the steps
            // left.
            viewMatrix.postTranslate(targetX - lastX, targetY - lastY);
            viewMatrixCopy.postTranslate(targetX - lastX, targetY - lastY);

            // A settle that began below scale 1 ends with setScale(1, 1). That call replaces the
            // whole matrix, so the page ends at identity with no translation.
            if (scaleStep > 0) {
                viewMatrix.setScale(1, 1);
            }

            updateMatrices();

            if (PaintingConstant.defaultPenIndex == 2) {
                painter.getDragPointerView().setVisibility(VISIBLE);
                invalidate();
                clampTranslation();
            }

            // onScrollFinished is posted so it runs after this frame's invalidate.
            ElfinBrushView.this.post(new Runnable() {
                public void run() {
                    onScrollFinished();
                }
            });
        }
    }

    public static void setBrushColor(int brushColor) {
        brushPaint.setColor(brushColor);
    }

    /**
     * The width is also stored in PaintingConstant.minStrokeWidth, which initBrushPaint reapplies
     * when drawing mode is switched on again.
     */
    public static void setBrushWidth(float brushWidth) {
        PaintingConstant.minStrokeWidth = brushWidth;
        brushPaint.setStrokeWidth(brushWidth);
    }

    /**
     * Clears asyncDraw, so later main-layer rebuilds draw inline until the flag is set again. It
     * calls View.invalidate directly, bypassing the override below.
     */
    private void invalidateNow() {
        asyncDraw = false;

        super.invalidate();
    }

    /**
     * While needRedrawCache is set, a call rebuilds mainBitmap instead of scheduling a frame;
     * drawSprites then requests the frame through invalidateNow. Before the layers exist, a call
     * does nothing and leaves the flag set, so the rebuild happens on the first call after
     * onSizeChanged.
     */
    @Override
    public void invalidate() {
        if (needRedrawCache) {
            if (mainBitmap != null) {
                mainBitmap.eraseColor(Color.TRANSPARENT);
                drawSprites(mainCanvas);
                needRedrawCache = false;
            }
        } else {
            super.invalidate();
        }
    }

    public boolean isHistoryEmpty() {
        return undoStack.empty() && redoStack.empty();
    }

    /**
     * Counts redo entries too, so a canvas whose strokes were all undone is not empty while they
     * can still be redone.
     */
    public boolean isCanvasEmpty() {
        return displayedSprites.empty() && redoStack.empty();
    }

    public boolean isPainterReady() {
        return PhotoEditorPresenter.isReady();
    }

    /**
     * Moves the top sprite from undoStack to redoStack and pops displayedSprites with it. For text
     * or pictures, the previous version of the same view becomes visible again and the main layer
     * is rebuilt. For a stroke, the pixels saved before it are pasted into cacheBitmap at its rect
     * and brushBitmap is rebuilt from the cache. Returns whether more undo steps remain.
     */
    boolean undo() {
        if (!undoStack.empty()) {
            Sprite sprite = undoStack.peek();
            if (!(sprite instanceof LinePathSprite)) {
                // With isUndo set, the search skips the top of textAndImageSprites, which is this
                // sprite itself.
                Sprite hidden = findSameSprite(sprite, true);
                if (hidden != null) {
                    hidden.setLatest(true);
                }
            }
            redoStack.push(undoStack.pop());
            displayedSprites.pop();
            if (redoStack.peek() instanceof TextSprite || redoStack.peek() instanceof ImageSprite) {
                textAndImageSprites.pop();
                needRedrawCache = true;
            } else if (redoStack.peek() instanceof LinePathSprite) {
                LinePathSprite sprite1 = (LinePathSprite) redoStack.peek();
                if (spriteCache.get(sprite1.getSpriteId()) != null) {
                    Rect rect = sprite1.getRect();
                    // SRC mode replaces the rect's pixels, transparency included, so the stroke is
                    // removed rather than blended over. When the cache has no bitmap for the id,
                    // only a log entry is written.
                    cacheCanvas.drawBitmap(spriteCache.get(sprite1.getSpriteId()), rect.left, rect.top, overlayPaint);

                    brushBitmap.eraseColor(Color.TRANSPARENT);
                    brushCanvas.drawBitmap(cacheBitmap, 0, 0, null);
                } else {
                    LogUtils.logTagVerbose("LruUndoMap","undo时取得的bitmap为空");
                }
            }
            dirty = true;
            setNeedSaveSprite(true);

            // While text is being edited, the writing pad is rebuilt from the updated layers;
            // otherwise the zoomed view refreshes through a local redraw.
            if (painter.isEditingText()) {
                writingPad.updateBuffers();
                refreshWritingPad(painter.getDragPointerView(), false);
                writingPad.setClean(false);
            } else {
                prepareLocalRedraw();
            }
            redoCleared = true;
        }
        invalidate();

        return !undoStack.empty();
    }

    boolean redoCleared;

    /**
     * Mirrors undo. The older version of a redone text or picture is hidden. A redone stroke is
     * drawn into brushBitmap, and the whole ink layer is then copied over cacheBitmap with SRC so
     * the two match again. The main layer is rebuilt on every call, even with nothing to redo.
     * Returns whether more redo steps remain.
     */
    boolean redo() {
        if (!redoStack.empty()) {
            Sprite sprite = redoStack.peek();
            if (!(sprite instanceof LinePathSprite)) {
                Sprite hidden = findSameSprite(sprite, false);
                if (hidden != null) {
                    hidden.setLatest(false);
                }
            }

            undoStack.push(redoStack.pop());
            displayedSprites.push(undoStack.peek());
            if (undoStack.peek() instanceof TextSprite || undoStack.peek() instanceof ImageSprite) {
                textAndImageSprites.push(undoStack.peek());
                needRedrawCache = true;

            } else if (undoStack.peek() instanceof LinePathSprite) {
                ((LinePathSprite) undoStack.peek()).draw(brushCanvas);

                cacheCanvas.drawBitmap(brushBitmap, 0, 0, overlayPaint);
            }
            dirty = true;
            setNeedSaveSprite(true);
            if (painter.isEditingText()) {
                refreshWritingPad(painter.getDragPointerView(), false);
            } else {
                prepareLocalRedraw();
            }
            redoCleared = true;
        }
        needRedrawCache = true;
        invalidate();
        return !redoStack.empty();
    }

    /**
     * Searches textAndImageSprites from the top for another sprite of the same view. For undo the
     * target is still on top, so the search starts one below it; for redo it has not been pushed
     * yet, so the search starts at the top. For undo over [A1, B, A2], it checks B and then
     * returns A1. For text it also sets asyncDraw, so the next rebuild posts its captures.
     */
    private Sprite findSameSprite(Sprite sprite, boolean isUndo) {
        Sprite another;
        if (sprite instanceof TextSprite) {
            asyncDraw = true;
        }
        int start = isUndo ? 2 : 1;
        for (int i = textAndImageSprites.size() - start; i >= 0; i--) {
            another = textAndImageSprites.get(i);
            if (another.isSameView(sprite)) {
                return another;
            }
        }

        return null;
    }

    /**
     * Skips pictures whose bitmap is missing, zero-width or recycled; the rest are drawn with
     * their page matrix.
     */
    private void drawImageSprite(final Sprite sprite, final Canvas canvas) {
        ImageSprite imgSprite = (ImageSprite) sprite;

        Bitmap bitmap = getImageBitmap(imgSprite);
        if (bitmap == null || (bitmap.getWidth() == 0 || bitmap.isRecycled())) {
            return;
        }
        canvas.drawBitmap(bitmap, imgSprite.getBitMapMatrix(), spritePaint);
    }

    /**
     * A view with zero width has not been laid out and is left visible and undrawn. Otherwise its
     * capture is drawn with the sprite's matrix, and the live view is hidden so the baked copy
     * shows instead.
     */
    private void drawTextSprite(View view, Canvas canvas, Sprite sprite) {
        if (view.getWidth() == 0) {
            return;
        }
        canvas.drawBitmap(BitmapUtils.captureView(view), ((TextSprite) sprite).getMatrix(), spritePaint);
        view.setVisibility(INVISIBLE);
    }

    /**
     * Runs whenever a new edit makes redo impossible. It drops the undo-cache entries for redo
     * sprites, empties the stack, releases picture bitmaps that are no longer referenced and
     * disables the redo button.
     */
    public void clearRedo() {
        if (spriteCache != null) {
            spriteCache.removeSpritesAsync(redoStack);
        }

        if (!redoStack.empty()) {
            redoStack.clear();
        }

        releaseUnusedBitmaps();
        painter.writingPadRootView.setRedoDeny(true);
    }

    /**
     * Any cached picture whose id belongs to no picture sprite in textAndImageSprites is removed
     * from the presenter's cache and its file is deleted, so it runs only after the redo entries
     * are gone. The key set is copied because entries are removed while looping.
     */
    private void releaseUnusedBitmaps() {
        Set<Long> usedForever = new HashSet<>();
        for (Sprite sprite : textAndImageSprites) {
            if (sprite instanceof ImageSprite) {
                usedForever.add(((ImageSprite) sprite).getBitmapId());
            }
        }
        if (painter.getBitmapCache() != null) {
            for (Long key : new HashSet<>(painter.getBitmapCache().keySet())) {
                if (!usedForever.contains(key)) {
                    painter.getBitmapCache().remove(key);
                    Persistence.getInstance().deleteBitmapFile(key, getContext());
                }
            }
        }
    }

    /**
     * Empties all four sprite stacks and the undo cache and clears the highlight layer. mainBitmap
     * serves as the sign that the layers exist.
     */
    void clearAll() {
        displayedSprites.clear();
        undoStack.clear();
        redoStack.clear();
        textAndImageSprites.clear();
        spriteCache.clear();

        if (mainBitmap != null) {
            highlightBitmap.eraseColor(Color.TRANSPARENT);
        }

        invalidate();
    }

    protected void clearHighlightBitmap() {
        highlightBitmap.eraseColor(Color.TRANSPARENT);
    }

    /**
     * Returns the page to scale 1 with no pan. canDraw and fullRedraw are reset even when the page
     * is already untransformed. The drag pointer is shifted by the view's old translationY, so it
     * keeps its place relative to the page as the view moves back. The main layer is rebuilt only
     * if the zoom changed.
     */
    public void resetTransform() {
        canDraw = true;
        fullRedraw = true;

        if (scale == 1 && getTranslationX() == 0 && getTranslationY() == 0 && viewMatrix.isIdentity()) {
            return;
        }

        View pointerView = painter.getDragPointerView();

        pointerView.setTranslationY(pointerView.getTranslationY() - getTranslationY());

        float oldScale = scale;

        scale = 1;

        setTranslationX(0);
        setTranslationY(0);

        viewMatrix.reset();

        inverseMatrix.reset();

        viewMatrixCopy.reset();

        visibleRect.set(0, 0, ElfinBrushView.viewWidth, ElfinBrushView.viewHeight);

        inverseMatrix.mapRect(visibleRect);

        if (oldScale != 1) {
            needRedrawCache = true;
            invalidate();
        }
    }

    /**
     * For example, scale 1.39 still uses the plain ink layer, while 1.4 switches to the overlay
     * and highlight path.
     */
    private boolean isZoomedIn() {
        return scale >= 1.4f;
    }

    /**
     * Turns the edited box into a sprite or discards it. Either way the pen returns to draw mode,
     * input is disabled, the keyboard is hidden and the box controls close. Empty text leaves no
     * sprite. Otherwise the presenter's current sprite is reused, or a new one takes the current
     * time in milliseconds as its id. Its position is stored through inverseMatrix, it is pushed
     * like any edit, redo is cleared, and sprites and ink are saved asynchronously.
     */
    public void commitTextInput(View textView) {
        if (textView == null) {
            return;
        }
        PaintingConstant.defaultPenIndex = 1;

        RichEditText rText = textView.findViewById(ViewIds.text);
        rText.setNewText(false);
        rText.setInputEnable(false);

        painter.postBottomUpdate();

        textView.setVisibility(View.INVISIBLE);

        boolean isEmpty = rText.isEmpty();

        if (isEmpty) {

            KeyboardUtils.hideKeyboard(rText);

            painter.resetDrawingListener();

            clearHighlightBitmap();
            invalidate();

            TextBoxController.getInstance().showControls(false, null);
            TextBoxController.getInstance().setHandlesVisible(false);

        } else {
            TextSprite sprite = painter.currentTextSprite;

            if (sprite == null) {
                sprite = new TextSprite();
                sprite.setTextId(System.currentTimeMillis());
            }
            sprite.setUpRect(textView);
            sprite.setHtmlText(rText.getHtml());
            sprite.setMatrix(inverseMatrix, textView);
            sprite.calculateRect();
            sprite.saveViewMatrixInfo(textView);
            displayedSprites.add(sprite);
            undoStack.add(sprite);
            redoCleared = false;
            textAndImageSprites.add(sprite);
            clearRedo();

            dirty = true;
            setNeedSaveSprite(true);
            needRedrawCache = true;
            asyncDraw = true;

            KeyboardUtils.hideKeyboard(rText);
            painter.resetDrawingListener();

            clearHighlightBitmap();

            invalidate();

            Persistence.getInstance().saveSpritesAsync(getContext(), undoStack, brushBitmap);

            TextBoxController.getInstance().showControls(false, null);
            TextBoxController.getInstance().setHandlesVisible(false);

            painter.writingPadRootView.setUndoDeny(false);
            TextBoxController.getInstance().showTip();
        }
    }

    /**
     * Registers this view for the pad's onPathEnd and onSpriteAdded callbacks.
     */
    public void setWritingPadView(WritingPadView writingPadView) {
        writingPad = writingPadView;
        writingPad.setPathCallBack(this);
    }

    private class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            dispatchLongPress(e, true);
        }
    }

    /**
     * Picks the topmost latest sprite under the finger, in page coordinates. After a text-mode
     * touch (4) pictures are ignored, after a picture-mode touch (3) text is ignored, and after an
     * unlock (6) neither is picked. Draw and pan touches leave touchMode at 0, so both kinds
     * qualify. The first match is opened for editing and the search stops.
     */
    private void dispatchLongPress(MotionEvent motionEvent, boolean shouldVibrate) {
        if (gestureHelper.isInProgress()) {
            return;
        }
        float[] points = {
                motionEvent.getX(), motionEvent.getY()
        };
        inverseMatrix.mapPoints(points);
        for (int i = textAndImageSprites.size() - 1; i >= 0; i--) {
            Sprite sprite = textAndImageSprites.get(i);
            if (touchMode != 4 && touchMode != 6 && sprite instanceof ImageSprite && ((ImageSprite) sprite).isLatest()) {
                if (sprite.contain(inverseMatrix, points[0], points[1])) {
                    WritingPadManager.getInstance().logEvent("WritingPad_ActiveImage", null);

                    endImageEdit((ImageSprite) sprite, shouldVibrate);
                    return;
                }
            } else if (touchMode != 3 && touchMode != 6 && sprite instanceof TextSprite && ((TextSprite) sprite).isLatest()) {
                if (sprite.contain(inverseMatrix, points[0], points[1])) {
                    WritingPadManager.getInstance().logEvent("WritingPad_ActiveText", null);

                    endTextEdit((TextSprite) sprite, shouldVibrate);
                    return;
                }
            }
        }
    }

    public void setPenType(int type) {
        penType = type;
    }

    /**
     * Marks a gesture in progress, cancels the background executor's tasks, which include local
     * redraws, and hides the pan-mode pointer.
     */
    @Override
    public boolean onGestureStart(View view, TwoPointerGestureDetector twoPointerGestureDetector) {
        drawing = true;

        BackgroundExecutor.getInstance().cancelAll();
        needRefresh = false;

        if (PaintingConstant.defaultPenIndex == 2) {
            painter.getDragPointerView().setVisibility(INVISIBLE);
        }
        return true;
    }

    /**
     * Applies the detector's pan and pinch to viewMatrix and viewMatrixCopy alike, so the
     * highlight layer follows the page.
     */
    @Override
    public boolean onGestureUpdate(View view, TwoPointerGestureDetector twoPointerGestureDetector) {
        float scaleFactor = twoPointerGestureDetector.getScaleFactor(),
                translateX = twoPointerGestureDetector.getSpanX(),
                translateY = twoPointerGestureDetector.getSpanY();

        float newScale = scale * scaleFactor;

        velocityTracker.computeCurrentVelocity(20);

        // A fast horizontal move at normal scale turns into a page swipe
        if (swiping || Math.abs(scale - 1) < 0.1 && Math.abs(velocityTracker.getXVelocity()) / Math.abs(velocityTracker.getYVelocity()) > 4 && Math.abs(scaleFactor - 1) < 0.01) {
            // A swipe keeps the scale and cancels the current vertical offset, pinning the page at
            // y 0. Velocities here are per 20 ms: vx 40 with vy 8 gives 5 > 4. A zero vertical
            // velocity makes the float ratio infinite, which passes; with both velocities zero the
            // ratio is NaN, which fails.
            translateY = -MatrixUtils.getTranslateY(viewMatrix);
            swiping = true;
            scaleFactor = 1;
        } else {
            swiping = false;
        }
        // In pan mode the zoom may not exceed 1: the factor becomes 1 / scale, so scale 0.9 with
        // factor 1.2 (1.08) lands on exactly 1.
        if (PaintingConstant.defaultPenIndex == 2 && newScale > 1) {
            scaleFactor = 1 / scale;
        }
        viewMatrix.postTranslate(translateX, translateY);
        viewMatrix.postScale(scaleFactor, scaleFactor, twoPointerGestureDetector.getFocusX(),
                twoPointerGestureDetector.getFocusY());
        viewMatrixCopy.postTranslate(translateX, translateY);
        viewMatrixCopy.postScale(scaleFactor, scaleFactor, twoPointerGestureDetector.getFocusX(),
                twoPointerGestureDetector.getFocusY());
        updateMatrices();

        return true;
    }

    /**
     * Settles the page after a pinch or a pan-mode swipe. A qualifying fling flips the page and
     * returns. Otherwise the partial stroke is rolled back, and the page either stays put and
     * refreshes or animates back over about ten steps of a tenth of the offset each.
     */
    @Override
    public void onGestureEnd(View view, TwoPointerGestureDetector twoPointerGestureDetector) {
        if (twoPointerGestureDetector != null) {
            gestureActive = true;
        }

        // offset is the translation the settle animation applies to bring the page back.
        PointF offset = MatrixUtils.getTranslateOffset(viewWidth, viewHeight, viewMatrix);

        if (handleFling(offset)) {
            drawing = false;
            return;
        }
        switchingPage = false;
        swiping = false;
        commitCurrentStroke();
        currentSprite = null;
        if (!isZoomedIn()) {
            fullRedraw = true;
        }

        if (offset.x == 0 && offset.y == 0) {
            drawing = false;
            prepareLocalRedraw();
        } else {
            lastX = MatrixUtils.getTranslateX(viewMatrix);
            lastY = MatrixUtils.getTranslateY(viewMatrix);
            stepX = offset.x / 10;
            stepY = offset.y / 10;
            scaleStep = (1 - scale) / 10;
            translateView(lastX + offset.x, lastY + offset.y);
        }
    }

    /**
     * Forwards the pad's path end to the presenter with zoomThreshold.
     */
    @Override
    public void onPathEnd() {
        painter.moveForwardBy(PaintingConstant.zoomThreshold);
    }

    /**
     * Records a stroke produced by the writing pad as a normal edit: it is pushed onto the stacks,
     * redo is cleared and undo enabled. It is drawn into brushBitmap at once and reaches
     * cacheBitmap after the undo cache has stored it. The overlay is rebuilt from the ink layer so
     * zoomed frames include the stroke.
     */
    @Override
    public void onSpriteAdded(LinePathSprite sprite) {
        displayedSprites.add(sprite);
        undoStack.add(sprite);
        redoCleared = false;
        clearRedo();
        dirty = true;
        setNeedSaveSprite(true);
        sprite.draw(brushCanvas);

        final LinePathSprite currentSprite = sprite;
        spriteCache.putSpriteAsync(cacheBitmap, sprite, new UndoBitmapCache.FinishListener() {
            @Override
            public void onFinish() {
                drawSpriteToCache(currentSprite);
            }
        });

        overlayBitmap.eraseColor(Color.TRANSPARENT);
        overlayCanvas.drawBitmap(brushBitmap, baseMatrix, null);

        spriteCache.removeSpritesAsync(redoStack);
        redoStack.clear();
        painter.writingPadRootView.setRedoDeny(true);
        painter.writingPadRootView.setUndoDeny(false);
        invalidate();
    }

    private void onSwipeAnimation(AtomicReference<Float> previous, ValueAnimator animation) {
        float currentValue = (Float) animation.getAnimatedValue();
        viewMatrix.postTranslate(currentValue - previous.get(), 0);
        viewMatrixCopy.postTranslate(currentValue - previous.get(), 0);
        updateMatrices();
        previous.set(currentValue);
        invalidate();
    }

    public boolean isNeedSaveSprite() {
        return needSaveSprite;
    }

    public void setNeedSaveSprite(boolean needSaveSprite) {
        this.needSaveSprite = needSaveSprite;
    }

    private boolean needSaveSprite;

    /**
     * Makes the next main-layer rebuild post its text, picture and frame work; invalidateNow turns
     * the flag off again.
     */
    public void setAsyncDraw(boolean asyncDraw) {
        this.asyncDraw = asyncDraw;
    }

    private Paint redPaint = new Paint();

    public void setLeftGuideLineVisible(boolean visibility) {
        ((ElfinWrittingPadActivity) getContext()).setGuideLeftVisible(visibility);
    }

    public void setRightGuideLineVisible(boolean visibility) {
        ((ElfinWrittingPadActivity) getContext()).setGuideRightVisible(visibility);
    }

    /**
     * Rolls back an uncommitted stroke. If the current sprite already has points, brushBitmap is
     * replaced by cacheBitmap, which holds only recorded strokes.
     */
    private void commitCurrentStroke() {
        if (currentSprite != null && !currentSprite.getPen().mHWPointList.isEmpty()) {
            brushBitmap.eraseColor(Color.TRANSPARENT);
            brushCanvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    private boolean drawBlank;

    public void setDrawBlank(boolean drawBlank) {
        this.drawBlank = drawBlank;
    }

    /**
     * Copies currentSprite into screen space using the negated translation of the inverse matrix
     * and the current scale, with no rectangle. It is called right after currentSprite is created.
     */
    private LinePathSprite createHighlightSprite() {
        RectF overlayRect = new RectF();
        overlayRect.right = ElfinBrushView.viewWidth;
        overlayRect.bottom = ElfinBrushView.viewHeight;
        inverseMatrix.mapRect(overlayRect);
        final float translationX = MatrixUtils.getTranslateX(inverseMatrix);
        final float translationY = MatrixUtils.getTranslateY(inverseMatrix);

        WritingPadView.drawing = false;

        return new LinePathSprite(currentSprite, -translationX, -translationY, scale, null);
    }

    private UndoBitmapCache spriteCache;

    /**
     * Creates the undo bitmap cache for the current paper. Strokes, undo, onSpriteAdded and
     * clearAll use it directly, so it must exist before any of them run.
     */
    public void setupSpriteMap() {
        spriteCache = new UndoBitmapCache(getContext(), Persistence.getInstance().getCurrentPaperId());
    }

    /**
     * Nearly every path dereferences the presenter, so it must be set before the view is shown or
     * touched.
     */
    public void setElfinPainter(PhotoEditorPresenter elfinPainter) {
        painter = elfinPainter;
    }

    /**
     * Showing the view lets it get a size. A one-shot layout listener, removed on its first call,
     * then stores the size in the static fields, scales the paper once if needed and rebuilds the
     * main layer with asynchronous text and picture drawing. Passing false does nothing.
     */
    void setBrushDrawingMode(boolean visible) {

        if (visible) {
            setVisibility(View.VISIBLE);
            initBrushPaint();

            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    BitmapStore.getInstance().setViewSize(viewWidth, viewHeight);
                    if (painter.paperBitmap != null && painter.scaledPaperBitmap == null) {
                        painter.scaledPaperBitmap = BitmapUtils
                                .scaleBitmap(painter.paperBitmap, viewWidth, viewHeight);
                    }
                    visibleRect.set(0, 0, ElfinBrushView.viewWidth, ElfinBrushView.viewHeight);
                    needRedrawCache = true;
                    asyncDraw = true;

                    invalidate();
                }
            });
        }
    }

    public void setRenderTextViewVisible(boolean visible) {
        for (View textView : painter.textViews.values()) {
            textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Drops both thumbnails at once so swipes show no neighbours of the previous page while the
     * new ones render on the manager's background runner.
     */
    public void setLeftAndRightThumbnails() {
        leftBitmap = null;
        rightBitmap = null;

        WritingPadManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                preloadPages();
            }
        });
    }

    /**
     * No left neighbour is rendered on the first page and no right neighbour on the last. Each
     * callback stores its bitmap when it is ready.
     */
    private void preloadPages() {
        int position = WritingPadManager.getInstance().getPageIndex();

        if (position != 0) {
            WritingPadManager.getInstance().renderPage(position - 1, new WritingPadManager.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    setLeftBitmap(bitmap);
                }
            });
        }

        if (position != WritingPadManager.getInstance().getPages().size() - 1) {
            WritingPadManager.getInstance().renderPage(position + 1, new WritingPadManager.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    setRightBitmap(bitmap);
                }
            });
        }
    }

    private void noop() {
    }

    private interface AnimationEndCallback {
        void onEnd();
    }
}
