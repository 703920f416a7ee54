/*
 * Ties a painter view, its brush view, a slide-up handwriting pad with a drag pointer acting as a
 * text cursor, one shared rich-text editor and image overlays into one editing surface. The
 * Builder supplies the context and painter view, and the constructor inflates and attaches the
 * views, then sets up the pointer, pad, eraser panel and border/text controllers. The static
 * PaintingConstant.defaultPenIndex selects the mode: 3 for image editing, 4 for text editing, 2
 * for pad mode, and 1 after an edit is committed. handleCursorState commits any open image or text
 * edit before undo, redo or new content. Cursor moves run a short animation and queue at most one
 * further move until it ends. paperConfig is static, so all instances share it.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvivik.elfinbook.elfinbookpaint.customView.EraserView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PaintPenView;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaperConfig;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.BitmapDiskCache;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.ImageSprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.Sprite;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.TextSprite;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.BitmapStore;
import com.ralvivik.elfinbook.elfinbookpaint.text.RichEditText;
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver;
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.ImageBorderController;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BasePenExtend;
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.TextBoxController;
import com.ralvivik.elfinbook.elfinbookpaint.utils.WritingPadView;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 塗鴉板、畫筆管理器、圖片編輯器
 */
public class PhotoEditorPresenter
        implements
        WrittingPadRootView.WritingPadListener {

    /**
     * Callback that receives the style of the text sprite being edited; prepareTextView and
     * editTextSprite call it without a null check, so it must be set before a text sprite is
     * opened.
     */
    public interface  TextStyleListener {
        void applyTextStyle(TextStyleObject textStyle);
    }
    /**
     * One hidden text view per text id; addTextView skips ids already present, so each id maps to
     * exactly one view.
     */
    Map<Long, View> textViews = new HashMap<>();
    /**
     * The image overlay currently in edit; handleCursorState clicks it to commit when the mode is
     * 3, and showImageSprite replaces it.
     */
    View imageSpriteView;
    /**
     * Single editor view reused for every text input, attached once in the constructor and shown
     * or hidden as editing starts and ends.
     */
    View textEditView;
    /**
     * Set to true by addImageFromBitmap and addTextFromString when they interrupt pad mode; this
     * class only ever sets it to true.
     */
    public boolean restoreAfterSave;
    private View dragPointerView;
    private  ElfinBrushView brushView;
    private ImageView writePadButton;
    private TextStyleListener textStyleListener;
    PenOptionView penOptionView;
    EraserOptionView eraserOptionView;
    private final LayoutInflater layoutInflater;
    /**
     * False while scrollEditorVertically animates the brush view, so moveDownCursor drops moves
     * that would need another scroll until the first one ends.
     */
    private boolean movementAllowed = true;
    private PaintPenView paintPenView; private EraserView eraserView; private ImageView penIcon; private ImageView eraserIcon;
    public WrittingPadRootView writingPadRootView;
    public boolean scrollInProgress;
    /**
     * Y position for the text editor; 0 means prepareTextView recomputes it from the pointer's
     * bottom edge, and both updateBottomLimit and refreshBrushView can reset it to 0.
     */
    private float bottomLimit;
    private WrittingPadRootView.UndoDenyListener undoListener;
    private BitmapDiskCache bitmapCache;
    private View overlayView;
    Bitmap scaledPaperBitmap;
    Bitmap paperBitmap;
    private boolean touchEnabled;
    private Context context;
    ElfinPainterView painterView;
    /**
     * False while slidePointerIn's animation runs; cursor commands arriving then are stored in
     * pendingCursorAction instead of being executed.
     */
    private boolean cursorIdle = true;
    /**
     * Holds only one queued command, so a later request replaces an earlier one; it is replayed
     * when the slide animation ends and then cleared to NONE.
     */
    private PaintingConstant.CursorAction pendingCursorAction = PaintingConstant.CursorAction.NONE;
    /**
     * Static, so isReady and isLinePaperMode can be asked without an instance and every presenter
     * sees the last loaded config.
     */
    private static PaperConfig paperConfig;

    private KeyboardHeightObserver drawingListener;

    /**
     * Working copy of the text being edited; startTextInput creates a fresh one, and
     * editTextSprite copies an existing sprite into a new one.
     */
    TextSprite currentTextSprite;

    /**
     * Inflates the layout for TEXT, IMAGE or POINTER with no parent, so layout params come later
     * from addViewToLayout; any other type returns null. The ViewType is stored as the view's tag
     * so callers can tell overlays apart.
     */
    public View inflateViewType(ViewType viewType) {
        View view = null;
        switch (viewType) {
            case TEXT:
                view = layoutInflater.inflate(LayoutRes.view_photo_editor_text, null);
                break;

            case IMAGE:
                view = layoutInflater.inflate(LayoutRes.view_photo_editor_image, null);
                break;

            case POINTER:
                view = layoutInflater.inflate(LayoutRes.view_hand_writing_pointer, null);
                break;

            default:
                break;
        }

        if (view != null) {
            view.setTag(viewType);
        }
        return view;
    }

    public Matrix getBrushMatrix() {
        return brushView.viewMatrix;
    }

    public void restoreHistory(Stack<Sprite> spriteList,
                               Stack<Sprite> redoSpriteList,
                               Bitmap finalBitmap)
    {
        brushView.restoreSprites(spriteList, redoSpriteList, finalBitmap);
    }

    /**
     * Loads the saved paper config; when none exists it builds a default, picks background 1 and
     * its paper bitmap if the current pad page is selected, marks it transferred if the page was
     * exported, and saves it so the next load finds it. The bitmap cache is loaded in both cases.
     */
    public void loadPaperConfig() {
        paperConfig = Persistence.getInstance().loadConfig(context);
        if (paperConfig == null) {
            paperConfig = new PaperConfig();
            if (WritingPadManager.getInstance().getCurrentPage().isSelected()) {
                paperConfig.backgroundId = 1;
                setPaperBitmap(BitmapStore.getInstance().getBackgroundBitmap(paperConfig.backgroundId));
            }

            if (WritingPadManager.getInstance().getCurrentPage().isExported()) {
                paperConfig.transferredPaper = true;
            }

            Persistence.getInstance().saveConfig(context, paperConfig);
        }

        bitmapCache = Persistence.getInstance().loadBitmapCache(context);
    }

    public PaperConfig getPaperConfig() {
        return paperConfig;
    }

    /**
     * Posted so the calculation runs after the editor's next layout, when getY and getHeight
     * reflect its new size.
     */
    public void postBottomUpdate() {
        textEditView.post(this::updateBottomLimit);
    }

    public void setAsyncDrawing(boolean isAsyncDrawing) {
        brushView.setAsyncDraw(isAsyncDrawing);
    }

    /**
     * Does nothing when no listener is set; otherwise turns debug mode off and reports a height of
     * 0 with -1 as the second argument.
     */
    public void resetDrawingListener() {
        KeyboardHeightObserver listener = drawingListener;
        if (listener != null) {
            PaintingConstant.debugMode = false;
            listener.onHeightChanged(0, -1);
        }
    }

    /**
     * A null bitmap is ignored and the previous paper kept. The scaled copy is only rebuilt once
     * the brush view's static width is known; while it is 0, scaledPaperBitmap keeps its old
     * value.
     */
    public void setPaperBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        paperBitmap = bitmap;
        int canvasWidth = ElfinBrushView.viewWidth;
        if (canvasWidth > 0) {
            scaledPaperBitmap =
                    BitmapUtils.scale(bitmap,
                            canvasWidth, ElfinBrushView.viewHeight);
        }
    }

    public View getDragPointerView() {
        return dragPointerView;
    }

    public void clearBrushState() {
        brushView.resetTransform();
    }

    public View getTextEditView() {
        return textEditView;
    }

    public boolean hasTextViews() {
        return !textViews.isEmpty();
    }

    public void setNeedSave(boolean needSave) {
        brushView.setNeedSaveSprite(needSave);
    }

    public void setRenderTextViewVisible(boolean isRendering) {
        brushView.setRenderTextViewVisible(isRendering);
    }

    /**
     * Builds the pointer and pad in a fixed order: the pointer and its drag callbacks, the
     * transform touch listener, then the pad root view wired to this presenter. Both global layout
     * listeners remove themselves first, so they run once, after the first layout, when real
     * heights are known. The pointer is added before the pad, so the pad is placed above it.
     */
    public void setupViews() {
        dragPointerView = inflateViewType(ViewType.POINTER);
        DragPointerImageView dragImageView = dragPointerView.findViewById(ViewIds.drag_button);
        dragImageView.setListener(new DragPointerImageView.OnDragListener() {
            @Override
            public void onDragEnd() {
                brushView.refreshWritingPad(dragPointerView, false);
            }

            @Override
            public void onDragMove() {
                brushView.updateWritingPadBitmaps(dragPointerView);
            }
        });

        // Moving the pointer updates the pad bitmaps on each move and does a full pad refresh on
        // release, via elevateView and dropView.
        TransformTouchListener touchListener = new TransformTouchListener(overlayView, painterView, touchEnabled, brushView);
        touchListener.setOnViewMovedListener(new TransformTouchListener.OnViewMovedListener() {
            @Override
            public void onViewMoved(View movedView) {
                elevateView(movedView);
            }

        });
        touchListener.setOnTouchReleaseListener(new TransformTouchListener.OnTouchReleaseListener() {
            @Override
            public void onRelease(View movedView) {
                dropView(movedView);
            }
        });

        dragPointerView.setOnTouchListener(touchListener);

        writingPadRootView = new WrittingPadRootView(context);
        writingPadRootView.setSetUndoListener(undoListener);
        writingPadRootView.setElfinPainter(this);
        writingPadRootView.setListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            writingPadRootView.setElevation(3);
        }
        WritingPadView writingPad = (WritingPadView) writingPadRootView.findViewById(ViewIds.writing_pad);
        // The brush view draws into the same pad view found above, so pointer moves and pad
        // contents stay in step.
        brushView.setWritingPadView((WritingPadView) writingPadRootView.findViewById(ViewIds.writing_pad));
        writingPad.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                writingPad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Shifting the bottom-aligned pad down by its own height starts it fully hidden
                // below its resting place.
                writingPadRootView.setTranslationY(writingPad.getHeight());
            }
        });

        dragPointerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dragPointerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams pointerParams = dragPointerView.getLayoutParams();
                // Pointer height is objectPadding dp and width is that height divided by
                // pressureLow; it is placed objectSize minus objectPadding dp down, plus 20 px.
                pointerParams.height = (int) DisplayUtils.dpToPx(PaintingConstant.objectPadding, context);
                pointerParams.width = (int) (pointerParams.height / PaintingConstant.pressureLow);
                float targetY = DisplayUtils.dpToPx(PaintingConstant.objectSize, context) - DisplayUtils.dpToPx(PaintingConstant.objectPadding, context);
                dragPointerView.setTranslationY(targetY + 20);
                dragPointerView.requestLayout();
            }
        });

        dragPointerView.setVisibility(View.INVISIBLE);

        addViewToLayout(dragPointerView, ViewType.POINTER);
        addViewToLayout(writingPadRootView, ViewType.PAD);
    }

    /**
     * Only a purely horizontal move requested with animation, and with no scroll in progress,
     * slides smoothly; any vertical move or scroll jumps at once and refreshes the pad.
     * scrollInProgress is cleared after every call.
     */
    private void translatePointer(float xLength, float yLength, boolean animate) {
        if (yLength == 0 && animate && !scrollInProgress) {
            slidePointerIn(xLength);
        } else {
            dragPointerView.setTranslationX(dragPointerView.getTranslationX() + xLength);
            dragPointerView.setTranslationY(dragPointerView.getTranslationY() + yLength);
            brushView.refreshWritingPad(dragPointerView, false);
        }
        scrollInProgress = false;
    }

    /**
     * The pointer is hidden while it is briefly placed at the target, so the jump is not seen. The
     * pad's slide fraction is the move divided by the pointer width, for example 60 px over a 120
     * px pointer gives 0.5. cursorIdle becomes false before the animation starts, and the end
     * listener restores it and replays any queued command.
     */
    private void slidePointerIn(float xLength) {
        final WritingPadView writingPad = (WritingPadView) writingPadRootView.findViewById(ViewIds.writing_pad);
        dragPointerView.setVisibility(View.INVISIBLE);
        writingPad.setAnimateImageViewVisible(true);
        // Sync the brush at the target position, then move back and animate there
        dragPointerView.setTranslationX(dragPointerView.getTranslationX() + xLength);
        brushView.refreshWritingPad(dragPointerView, true);
        dragPointerView.setTranslationX(dragPointerView.getTranslationX() - xLength);
        dragPointerView.setVisibility(View.VISIBLE);
        writingPad.animateSlideOut(xLength / dragPointerView.getWidth());

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                dragPointerView,
                "translationX",
                dragPointerView.getTranslationX(),
                dragPointerView.getTranslationX() + xLength);
        // Each frame may cancel the slide when the mode is no longer 2; Android also delivers
        // onAnimationEnd after a cancel, so a queued command still runs.
        animator.addUpdateListener(animation -> onSlideUpdate(animator, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cursorIdle = true;
                if (pendingCursorAction != PaintingConstant.CursorAction.NONE) {
                    switch (pendingCursorAction) {
                        case BACK:
                            moveCursorBackward();
                            break;
                        case FORWARD:
                            moveCursorForward();
                            break;
                        case ENTER:
                            onEnter();
                            break;
                        default:
                            break;
                    }
                    pendingCursorAction = PaintingConstant.CursorAction.NONE;
                }
            }
        });
        cursorIdle = false;
        animator.setDuration(150).start();
    }

    /**
     * A new listener is built for each image overlay with the same overlay, painter view and touch
     * flag, and null as its last argument.
     */
    private DragScaleTouchListener createDragListener() {
        DragScaleTouchListener listener = new DragScaleTouchListener(
                overlayView,
                painterView,
                touchEnabled,
                null);
        return listener;
    }

    /**
     * The eraser panel is added full size as the topmost child and starts invisible; the shared
     * static eraser width comes from the stored preference.
     */
    private void setupEraserOption() {
        eraserOptionView = new EraserOptionView(context);
        eraserOptionView.setVisibility(View.INVISIBLE);
        addViewToLayout(eraserOptionView, ViewType.PEN_OPTION);
        ElfinBrushView.eraserWidth
                = PenPreferences.getEraserSize(context);
    }

    /**
     * Initialises the image border controller and installs it as the static transform listener of
     * every DragScaleTouchListener.
     */
    private void setupPenOptions() {
        ImageBorderController.getInstance().init(context, painterView, this);
        DragScaleTouchListener.setTransformListener(ImageBorderController.getInstance());
    }

    /**
     * Must run after textEditView exists, since the editor's position changes are routed to the
     * text box controller.
     */
    private void setupTextListeners() {
        TextBoxController.getInstance().init(context, painterView, this);
        RichEditText editText = textEditView.findViewById(ViewIds.text);
        editText.setViewPositionListener(TextBoxController.getInstance());
    }

    /**
     * Resets the shared editor to empty text with a default style, then applies the current
     * sprite's style and tells textStyleListener, if a sprite is open. After the next layout it
     * sizes the editor to screen width minus 92 px by the spacing height and places it at
     * bottomLimit. With autoFocus the text toolbar is shown on a later post, once the editor has
     * its height.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void prepareTextView(boolean autoFocus) {
        textEditView.setVisibility(View.VISIBLE);
        RichEditText editText = textEditView.findViewById(ViewIds.text);
        editText.setContent("");
        editText.setTextStyle(new TextStyleObject());
        editText.setNotRenderView(true);
        editText.setNewText(true);
        if (currentTextSprite != null) {
            editText.setTextStyleAndAddListener(currentTextSprite.getTextStyle());
            textStyleListener.applyTextStyle(currentTextSprite.getTextStyle());
        }
        DisplayUtils.getScreenWidth(context);
        KeyboardUtils.showKeyboard(editText);
        textEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenWidth = DisplayUtils.getScreenWidth(context);
                int targetHeight = (int) DisplayUtils.dpToPx(PaintingConstant.SpacingConstants.spacing, context);
                resetViewLayout(textEditView, screenWidth - 92, targetHeight, screenWidth);
                // Example: a pointer at Y 300 with height 80 at scale 1 gives a bottomLimit of
                // 380, just under the pointer.
                if (bottomLimit == 0) {
                    bottomLimit = dragPointerView.getY() + (dragPointerView.getHeight() * dragPointerView.getScaleY());
                }
                textEditView.setTranslationY(bottomLimit);
                RichEditText editText = textEditView.findViewById(ViewIds.text);
                editText.refreshHeight();
                if (autoFocus) {
                    editText.post(()-> showTextTools());
                }
            }

            private void showTextTools() {
                TextBoxController.getInstance().showControls(true, textEditView);
                TextBoxController.getInstance().setLocked(true);
                TextBoxController.getInstance().setHandlesVisible(true);
                TextBoxController.getInstance().animateToolbar(true);
            }
        });
    }

    /**
     * Clears translation and rotation, sets the new size, then places the view 46 px in and 200 px
     * down; callers can then override that position.
     */
    private void resetViewLayout(View view, int width, int height, int offset) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.requestLayout();
        view.setTranslationX(46);
        view.setTranslationY(200);
    }

    /** True once the page's paper config has been loaded. */
    public static boolean isReady() {
        return paperConfig != null;
    }

    /**
     * Without a loaded config this reports line paper, so cursor moves use the 46 px line margins
     * until loadPaperConfig runs.
     */
    public static boolean isLinePaperMode() {
        if (paperConfig == null) {
            return true;
        } else {
            return paperConfig.isLinePaper();
        }
    }

    /**
     * Places the next editor directly under the current one. Example: editor Y 300 and height 100
     * give 400; on a 450 px brush view 400 + 100 > 450, so it becomes 0 and prepareTextView falls
     * back to the pointer.
     */
    private void updateBottomLimit() {
        bottomLimit = (textEditView.getY() + textEditView.getHeight());
        if (bottomLimit + textEditView.getHeight() > brushView.getHeight()) {
            bottomLimit = 0;
        }
    }

    /**
     * Steps right by zoomThreshold times the pointer's scaled width.
     */
    @Override
    public void moveCursorForward() {
        moveForwardBy(PaintingConstant.zoomThreshold);
    }

    private void refreshWritingPad() {
        writingPadRootView.togglePad();
    }

    @Override
    public void onEnter() {
        moveDownCursor();
    }

    @Override
    public void moveCursorBackward() {
        moveCursorBack(PaintingConstant.zoomThreshold);
    }

    /**
     * A call made during an animation is queued and returns. A pointer whose right edge is within
     * 20 px of the brush view's right edge goes to the next line. A step that would pass that edge
     * either goes to the next line, when the gap is under paperRatio pointer widths or, on line
     * paper, 49 px or less, or is shortened to end at the edge, 46 px before it on line paper.
     * Example: width 1000, pointer 100, X 870, factor 0.5: 970 + 50 passes 1000, and the 30 px gap
     * on line paper goes to the next line.
     */
    public void moveForwardBy(float factor) {
        if (!cursorIdle) {
            pendingCursorAction = PaintingConstant.CursorAction.FORWARD;
            return;
        }
        WritingPadView writingPad = (WritingPadView) writingPadRootView.findViewById(ViewIds.writing_pad);
        writingPad.needsRedraw = false;
        float pointerWidth = dragPointerView.getWidth() * dragPointerView.getScaleX();
        float pointerHeight = dragPointerView.getHeight() * dragPointerView.getScaleY();
        // The X and Y positions come from the pointer's matrix translation, which includes its
        // layout position, rather than from translationX alone.
        float currentX = MatrixUtils.getTranslateX(dragPointerView.getMatrix());
        float currentY = MatrixUtils.getTranslateY(dragPointerView.getMatrix());
        float moveX = pointerWidth * factor;
        if (currentX + pointerWidth > brushView.getWidth() - 20) {
            moveDownCursor();
        } else if (currentX + pointerWidth + moveX > brushView.getWidth()) {
            float adjustment;
            if ((brushView.getWidth() - currentX - pointerWidth) < PaintingConstant.paperRatio * pointerWidth
                    || (isLinePaperMode() && (brushView.getWidth() - currentX - pointerWidth) <= 49)) {
                moveDownCursor();
            } else {
                if (isLinePaperMode()) {
                    adjustment = (brushView.getWidth() - currentX - pointerWidth - 46);
                } else {
                    adjustment = (brushView.getWidth() - currentX - pointerWidth);
                }
                // needsRedraw is set only for shortened moves, so the pad redraws when the step
                // differs from the usual size.
                writingPad.needsRedraw = true;
                translatePointer(adjustment, 0, true);
            }
        } else {
            // 微调
            if (isLinePaperMode() && currentX + pointerWidth + moveX > brushView.getWidth() - 46) {
                writingPad.needsRedraw = true;
                moveX = (brushView.getWidth() - currentX - pointerWidth - 46);
            }
            translatePointer(moveX, 0, true);
        }
    }

    /**
     * Moves the pointer to the start of the next line, queuing while an animation runs. Line
     * height is objectSize dp on line paper, otherwise the pointer's scaled height, and the check
     * looks two lines ahead. Example: height 80, Y 500, pad height 600, brush height 1200: 660
     * fits, but 660 + 600 > 1200, so the brush view scrolls up 80 px and the pointer only returns
     * to the margin.
     */
    public void moveDownCursor() {
        if (!cursorIdle) {
            pendingCursorAction = PaintingConstant.CursorAction.ENTER;
            return;
        }
        float pointerWidth = dragPointerView.getWidth() * dragPointerView.getScaleX();
        float pointerHeight = dragPointerView.getHeight() * dragPointerView.getScaleY();
        if (isLinePaperMode()) {
            pointerHeight = DisplayUtils.dpToPx(PaintingConstant.objectSize, context);
        }
        float currentY = MatrixUtils.getTranslateY(dragPointerView.getMatrix());
        float moveAmount = pointerHeight * 2;
        // Moving past the brush view's height plus its current scroll is refused outright.
        if (currentY + moveAmount > brushView.getHeight() + brushView.getTranslationY()) {
            return;
        } else if (currentY + moveAmount + writingPadRootView.getHeight() > brushView.getHeight()) {
            if (!movementAllowed) {
                return;
            }
            scrollEditorVertically(-pointerHeight);
            if (isLinePaperMode()) {
                // Adding minus translationX plus 46 leaves translationX at exactly 46, the
                // line-paper left margin; the non-line case lands on 0.
                translatePointer(-dragPointerView.getTranslationX() + 46, 0, true);
            } else {
                translatePointer(-dragPointerView.getTranslationX(), 0, true);
            }
        } else {
            if (isLinePaperMode()) {
                translatePointer(-dragPointerView.getTranslationX() + 46, pointerHeight, true);
            } else {
                translatePointer(-dragPointerView.getTranslationX(), pointerHeight, true);
            }
        }
    }

    /**
     * Animates the brush view's vertical offset over 500 ms and blocks further scrolling moves
     * until it ends; the end listener refreshes the pad against the new position.
     */
    private void scrollEditorVertically(float yLength) {
        movementAllowed = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                brushView,
                "translationY",
                brushView.getTranslationY(),
                brushView.getTranslationY() + yLength);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                brushView.refreshWritingPad(dragPointerView, false);
                movementAllowed = true;
            }
        });
        animator.setDuration(500).start();
    }

    /**
     * Moves the pointer back by factor times its width. Within one width of the left edge it snaps
     * to the margin, 46 px on line paper or 0 otherwise, if it is past 46 px. If it is not, it
     * wraps to the right end of the line above. Example: width 100, X 250, factor 0.5 moves left
     * 50 px to 200.
     */
    protected void scrollCursor(float factor, boolean animate) {
        float pointerWidth = dragPointerView.getWidth() * dragPointerView.getScaleX();
        float pointerHeight = dragPointerView.getHeight() * dragPointerView.getScaleY();
        float currentX = MatrixUtils.getTranslateX(dragPointerView.getMatrix());
        float currentY = MatrixUtils.getTranslateY(dragPointerView.getMatrix());
        float moveAmount = pointerWidth * factor;
        if (currentX - pointerWidth < 0) {
            if (currentX > 46) {
                if (isLinePaperMode()) {
                    translatePointer(46 - dragPointerView.getTranslationX(), 0, animate);
                } else {
                    translatePointer(-currentX, 0, true);
                }
            } else {
                float lineHeight = dragPointerView.getHeight() * dragPointerView.getScaleY();
                if (isLinePaperMode()) {
                    lineHeight = DisplayUtils.dpToPx(PaintingConstant.objectSize, context);
                }
                // On the first visible line there is no line above, so the brush view scrolls down
                // a full line, or back to 0 when scrolled less than that. At Y 0 with no scroll
                // nothing happens, and otherwise the remaining Y becomes the step so the pointer
                // stops at the top.
                if (currentY < lineHeight) {
                    if (brushView.getTranslationY() + lineHeight < 0) {
                        scrollEditorVertically(lineHeight);
                        translatePointer(-dragPointerView.getTranslationX() + brushView.getWidth() - pointerWidth, 0, animate);
                        return;
                    } else if (currentY == 0) {
                        return;
                    } else if (brushView.getTranslationY() < 0) {
                        scrollEditorVertically(-brushView.getTranslationY());
                        translatePointer(-dragPointerView.getTranslationX() + brushView.getWidth() - pointerWidth, 0, animate);
                        return;
                    } else {
                        lineHeight = currentY;
                    }
                }
                if (isLinePaperMode()) {
                    // On line paper the wrap happens only when the pointer is at least one pointer
                    // height down, and it ends 46 px before the right edge.
                    if (currentY >= pointerHeight) {
                        translatePointer(-dragPointerView.getTranslationX() + brushView.getWidth() - pointerWidth - 46,
                                -lineHeight, animate);
                    }
                } else {
                    translatePointer(-dragPointerView.getTranslationX() + brushView.getWidth() - pointerWidth, -lineHeight, animate);
                }
            }
        } else {
            translatePointer(-moveAmount, 0, animate);
        }
    }

    /**
     * Queues BACK during an animation; otherwise moves back one animated step.
     */
    private void moveCursorBack(float factor) {
        if (!cursorIdle) {
            pendingCursorAction = PaintingConstant.CursorAction.BACK;
            return;
        }
        scrollCursor(factor, true);
    }

    /**
     * Each frame checks the mode; when it is no longer 2 the pointer is hidden, the slide
     * cancelled and the cursor marked idle.
     */
    private void onSlideUpdate(ObjectAnimator animator, ValueAnimator animation) {
        if (PaintingConstant.defaultPenIndex != 2) {
            dragPointerView.setVisibility(View.INVISIBLE);
            animator.cancel();
            cursorIdle = true;
        }
    }

    /**
     * Enters text mode 4 with a new sprite whose id is the current time in milliseconds, disables
     * the pad and adds a hidden text view for that id. The content is set after prepareTextView,
     * which clears the editor to empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startTextInput(Typeface typeface, String content, int textSize) {
        PaintingConstant.defaultPenIndex = 4;
        brushView.resetTransform();
        currentTextSprite = new TextSprite();
        currentTextSprite.setTextId(System.currentTimeMillis());
        writingPadRootView.setEnable(false);

        addTextView(currentTextSprite.textId);
        prepareTextView(true);
        RichEditText editText = textEditView.findViewById(ViewIds.text);
        editText.setContent(content);
    }

    public Bitmap renderTextBitmap(float visibleWidth, String color, ElfinBrushView.OnTextRenderListener listener) {
        return brushView.renderText(visibleWidth, color, listener);
    }

    /**
     * Pending brush strokes are committed first so the image lands above them. The bitmap falls
     * back to the cache by id; if both are null it returns with the overlay still on screen and
     * the mode unchanged. Otherwise the copy gets a matrix from the brush view's inverse matrix
     * and the overlay's transform, joins the displayed, undo and text/image lists, and is saved in
     * the background. The overlay is then removed and the mode set to 1.
     */
    private void commitImageSprite(ImageSprite imageSprite, Bitmap bitmap, View spriteView, View clickedView) {
        commitBrushStrokes();
        ImageSprite newSprite = new ImageSprite();
        newSprite.copy(imageSprite);
        if (bitmap == null) {
            bitmap = bitmapCache.get(imageSprite.getBitmapId());
        }
        if (bitmap == null) {
            return;
        }
        newSprite.setBitmap(bitmap);
        newSprite.setMatrix(brushView.inverseMatrix, spriteView);
        newSprite.calculateRect();
        newSprite.saveViewMatrixInfo(spriteView);
        brushView.displayedSprites.add(newSprite);
        brushView.undoStack.add(newSprite);
        brushView.textAndImageSprites.add(newSprite);
        brushView.eraseMode = false;
        // A new sprite is on the undo stack, so undo is enabled; erase mode is turned off so the
        // next stroke draws.
        writingPadRootView.setUndoDeny(false);
        brushView.setupSpriteMap();
        setBrushDirtyFlag(true);
        brushView.setNeedSaveSprite(true);
        Persistence.getInstance().saveSpritesAsync(context, brushView.undoStack, brushView.brushBitmap);
        brushView.needRedrawCache = true;
        brushView.invalidate();
        brushView.invalidate();
        painterView.removeView(spriteView);
        ImageBorderController.getInstance().showControls(false, null);
        PaintingConstant.defaultPenIndex = 1;
    }

    private void hidePointer() {
        brushView.refreshWritingPad(dragPointerView, false);
    }

    private void flushBrushView() {
        Persistence.getInstance().saveCurrentView();
    }

    private void clearBitmapCache() {
        bitmapCache.clear();
    }

    private void elevateView(View targetView) {
        brushView.updateWritingPadBitmaps(targetView);
    }

    private void dropView(View targetView) {
        brushView.refreshWritingPad(targetView, false);
    }

    /**
     * When an image or text edit was just committed, the call stops there. Otherwise undo is
     * denied when the undo stack is empty and redo when the redo stack is empty.
     */
    public void updateUndoRedo() {
        if (handleCursorState(true)) {
            return;
        }
        writingPadRootView.setUndoDeny(!canUndoBrush());
        writingPadRootView.setRedoDeny(brushView.redoStack.empty());
    }

    public Bitmap getBrushBitmap() {
        return brushView.brushBitmap;
    }

    /**
     * Enters image mode 3 and shows the overlay with the bitmap looked up by id in the cache.
     * Tapping the overlay commits it through commitImageSprite. After the first layout the sprite
     * records the overlay's rect; with adjustScale the overlay is scaled to 60% of the screen
     * width, for example 1080 px screen and 540 px view gives 648 / 540 = 1.2.
     */
    public void showImageSprite(ImageSprite image,
                                View imageEditView,
                                boolean adjustScale) {
        imageSpriteView = imageEditView;
        PaintingConstant.defaultPenIndex = 3;
        onStateChanged(3);
        imageEditView.setVisibility(View.VISIBLE);
        Bitmap bitmap = bitmapCache.get(image.getBitmapId());
        ImageView imageView = imageEditView.findViewById(ViewIds.imgPhotoEditorImage);
        imageView.setImageBitmap(bitmap);
        DragScaleTouchListener touchListener = createDragListener();
        // Tap and long press are given empty handlers.
        touchListener.setTapListener(new DragScaleTouchListener.OnTapListener() {
            @Override
            public void onTapped() {
            }

            @Override
            public void onLongPressed() {
            }
        });
        imageEditView.setOnTouchListener(touchListener);
        imageEditView.setOnClickListener((view) -> commitImageSprite(image, bitmap, imageEditView, view));
        imageEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                image.setUpRect(imageEditView);
                if (adjustScale) {
                    float scaleValue = DisplayUtils.getScreenWidth(context) * 0.6f / imageEditView.getWidth();
                    imageEditView.setScaleX(scaleValue);
                    imageEditView.setScaleY(scaleValue);
                }
                ImageBorderController.getInstance().showControls(true, imageEditView);
            }
        });
        addViewToLayout(imageEditView, ViewType.IMAGE);
    }

    /**
     * Edits a copy of the sprite, so the original stays as it was until the text is committed; the
     * original is marked not latest. The first post refreshes the editor height and shows it after
     * layout, and the nested post shows the controls one frame later, once the new height is in
     * place.
     */
    public void editTextSprite(TextSprite sprite, View view) {
        PaintingConstant.defaultPenIndex = 4;
        onStateChanged(4);
        sprite.setLatest(false);
        currentTextSprite = new TextSprite();
        currentTextSprite.copy(sprite);
        RichEditText editText = view.findViewById(ViewIds.text);
        editText.setNewText(false);
        editText.setTextStyleAndAddListener(currentTextSprite.getTextStyle());
        textStyleListener.applyTextStyle(currentTextSprite.getTextStyle());
        editText.setContent(currentTextSprite.getHtmlText());
        editText.setInputEnable(true);
        editText.moveCursorToEnd();
        view.post(() -> {
            editText.refreshHeight();
            view.post(() -> TextBoxController.getInstance().showControls(true, view));
            view.setVisibility(View.VISIBLE);
        });
    }

    public View getBrushView() {
        return brushView;
    }

    /**
     * Forces the cached layer to redraw, refreshes the pad on a post after that draw, and clears
     * bottomLimit so the next editor is placed from the pointer.
     */
    public void refreshBrushView() {
        brushView.needRedrawCache = true;
        brushView.invalidate();
        brushView.post(this::hidePointer);
        bottomLimit = 0;
    }

    /**
     * Reports pad mode 2.
     */
    public boolean isEditingText() {
        return PaintingConstant.defaultPenIndex == 2;
    }

    public void setupSpriteMap() {
        brushView.setupSpriteMap();
    }

    @Override
    public void onPadToggled() {
        brushView.resetTransform();
    }

    public boolean isEraserActive() {
        return brushView.eraseMode;
    }

    public void showEraserOption() {
        if (eraserOptionView == null) return;
        eraserOptionView.bringToFront();
        eraserOptionView.show();
    }

    /**
     * Showing the pad shows the pointer and syncs the pad with it. Hiding it hides the pointer and
     * brings back the pad button; writePadButton must have been bound through bindToolViews by
     * then.
     */
    @Override
    public void onPadVisibilityChanged(boolean padVisible) {
        if (padVisible) {
            dragPointerView.setVisibility(View.VISIBLE);
            brushView.refreshWritingPad(dragPointerView, false);
        } else {
            brushView.invalidate();
            dragPointerView.setVisibility(View.INVISIBLE);
            writePadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null panel is ignored; the pen view becomes the panel's top icon only when it is an
     * ImageView, and on API 21+ Z 100 draws the panel above its siblings.
     */
    public void showPenOption(View penView) {
        if (penOptionView == null) return;
        if (penView != null && penView instanceof ImageView) {
            penOptionView.setTopPenIcon((ImageView) penView);
        }
        penOptionView.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            penOptionView.setZ(100);
        }
        penOptionView.show();
    }

    public boolean shouldSaveSprite() {
        return brushView.dirty;
    }

    public boolean isRedoStackEmpty() {
        return brushView.redoStack.empty();
    }

    /**
     * Same flow as updateUndoRedo: a committed image or text edit ends the call; otherwise undo
     * and redo availability follow the two stacks.
     */
    @Override
    public void onUndo() {
        if (handleCursorState(true)) return;
        writingPadRootView.setUndoDeny(!canUndoBrush());
        writingPadRootView.setRedoDeny(brushView.redoStack.empty());
    }

    public boolean isSpriteListEmpty() {
        return brushView.displayedSprites.empty();
    }

    public void onStateChanged(int state) {
    }


    /**
     * Redo is denied when the redo stack is empty, since isBrushDirty tests that stack, and undo
     * is denied when the undo stack is empty.
     */
    @Override
    public void onRedo() {
        if (handleCursorState(true)) return;
        writingPadRootView.setRedoDeny(!isBrushDirty());
        writingPadRootView.setUndoDeny(brushView.undoStack.empty());
    }

    public boolean isUndoStackEmpty() {
        return brushView.undoStack.empty();
    }

    public void hideKeyboard(boolean force) {
        KeyboardUtils.hideKeyboard(textEditView);
    }

    public void resetBrushFlags() {
        brushView.resetTransform();
    }

    /**
     * Closes any open pen or eraser panel, then finishes the current mode. In mode 3 it clicks the
     * image overlay, whose click listener commits the image and sets mode 1. In mode 4 it commits
     * the editor text and sets mode 1. Both return true so callers stop there. In mode 2 the pad
     * is toggled unless the call comes from undo. eraserOptionView is used without a null check,
     * relying on the constructor creating it.
     */
    public boolean handleCursorState(boolean pressedUndo) {
        if ((penOptionView != null)
                && (penOptionView.getVisibility() == View.VISIBLE)) {
            penOptionView.hide();
        }

        if (eraserOptionView.getVisibility() == View.VISIBLE) {
            eraserOptionView.hide();
        }

        // 3: an image is being edited, 4: a text box is being edited
        if (PaintingConstant.defaultPenIndex == 3) {
            imageSpriteView.performClick();
            onStateChanged(1);
            ImageBorderController.getInstance().animateToolbar(false);
            brushView.invalidate();
            return true;
        } else if (PaintingConstant.defaultPenIndex == 4) {
            TextBoxController.getInstance().setLocked(false);
            brushView.commitTextInput(textEditView);
            PaintingConstant.defaultPenIndex = 1;
            onStateChanged(1);
            TextBoxController.getInstance().animateToolbar(false);
            return true;
        } else if (PaintingConstant.defaultPenIndex == 2) {
            if (!pressedUndo) {
                writingPadRootView.togglePad();
            }
        }

        return false;
    }

    public boolean getBrushStaticFlag() {
        return ElfinBrushView.eraseMode;
    }

    public void setBrushStaticFlag(boolean f) {
        ElfinBrushView.eraseMode = f;
    }

    /**
     * Pad mode is noted in restoreAfterSave before handleCursorState closes any open edit. The
     * bitmap is saved to disk in the background and put in the cache under a millisecond id, so
     * showImageSprite can find it by that id right away.
     */
    public void addImageFromBitmap(Bitmap imageBitmap) {
        if (PaintingConstant.defaultPenIndex == 2) {
            restoreAfterSave = true;
        }
        handleCursorState(false);
        brushView.resetTransform();
        writingPadRootView.setEnable(false);
        long imageId = System.currentTimeMillis();
        Persistence.getInstance().saveBitmapAsync(imageId, imageBitmap, context);
        bitmapCache.put(imageId, imageBitmap);
        View newImageView = inflateViewType(ViewType.IMAGE);
        ImageSprite imageSprite = new ImageSprite();
        imageSprite.setBitmapId(imageId);
        imageSprite.setBitmap(imageBitmap);
        showImageSprite(imageSprite, newImageView, true);
        ImageBorderController.getInstance().animateToolbar(true);
    }

    /**
     * Views are wrapped to their content; the pad is pinned to the parent bottom, and option
     * panels fill the parent and are appended as the last, topmost child.
     */
    public void addViewToLayout(View targetView, ViewType viewType) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == ViewType.PAD) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (viewType == ViewType.PEN_OPTION) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            painterView.addView(targetView, painterView.getChildCount(), layoutParams);
            return;
        }

        painterView.addView(targetView, layoutParams);
    }

    /**
     * Records pad mode and closes any open edit before starting a new text sprite with the given
     * HTML text.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addTextFromString(String htmlText, int padding) {
        if (PaintingConstant.defaultPenIndex == 2) {
            restoreAfterSave = true;
        }
        handleCursorState(false);
        startTextInput(null, htmlText, padding);
    }

    /**
     * Hidden, input-disabled view with no background, created once per text id.
     */
    void addTextView(long textId) {
        if (textViews.containsKey(textId)) {
            return;
        }
        View view = inflateViewType(ViewType.TEXT);
        RichEditText editText = view.findViewById(ViewIds.text);
        editText.setInputEnable(false);
        view.setBackground(null);
        view.setVisibility(View.INVISIBLE);
        textViews.put(textId, view);
        painterView.addView(view);
    }

    /**
     * Does nothing until a config is loaded. Line paper hides the drag handle and resizes the
     * pointer with the same height and width formula as setupViews.
     */
    public void updatePointerLayout() {
        if (paperConfig == null) return;
        View dragButton = dragPointerView.findViewById(ViewIds.drag_button);

        if (paperConfig.isLinePaper()) {
            dragButton.setVisibility(View.INVISIBLE);
            float targetSize = DisplayUtils.dpToPx(PaintingConstant.objectPadding, context);
            dragPointerView.getLayoutParams().height = (int) (targetSize);
            dragPointerView.getLayoutParams().width = (int) (targetSize / PaintingConstant.pressureLow);
            dragPointerView.requestLayout();
        } else {
            dragButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshWritingPadAsync() {
        writingPadRootView.post(this::refreshWritingPad);
    }

    /**
     * Pending view data is flushed on the save executor, and the cache is cleared on a background
     * task only when loadPaperConfig has loaded it.
     */
    public void release() {
        Persistence.getInstance().runOnSaveExecutor(this::flushBrushView);
        if (bitmapCache != null) {
            WritingPadManager.getInstance().runAsync(this::clearBitmapCache);
        }
    }

    public void resetBrush() {
        brushView.clearAll();
    }

    public void setTextStyleListener(TextStyleListener OnTextStyleListener) {
        textStyleListener = OnTextStyleListener;
    }

    /**
     * Stores the tool views; the pad button hides itself and opens the pad, and
     * onPadVisibilityChanged shows it again when the pad closes.
     */
    public void bindToolViews(
            PaintPenView pen,
            EraserView erase,
            ImageView penIcon,
            ImageView eraseIcon,
            ImageView writePadButton) {
        paintPenView = pen;
        eraserView = erase;
        this.penIcon = penIcon;
        this.eraserIcon = eraseIcon;
        this.writePadButton = writePadButton;
        writePadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writePadButton.setVisibility(View.GONE);
                writingPadRootView.setWritePadVisible();
            }
        });
    }

    public Bitmap renderScaledBitmap(float scale, String pageName, ElfinBrushView.RenderCallback callback) {
        return brushView.createHighResBitmap(scale, pageName, callback);
    }

    public void commitBrushStrokes() {
        brushView.commitPendingEdit();
    }

    /**
     * Same size formula as setupViews, but placed two lines down, objectSize times 2 dp minus
     * objectPadding dp plus 20 px, and 46 px in from the left.
     */
    public void layoutPointerView() {
        ViewGroup.LayoutParams layoutParams = dragPointerView.getLayoutParams();
        layoutParams.height = (int) DisplayUtils.dpToPx(PaintingConstant.objectPadding, context);
        layoutParams.width = (int) (layoutParams.height / PaintingConstant.pressureLow);
        float targetY = DisplayUtils.dpToPx(PaintingConstant.objectSize, context) * 2 - DisplayUtils.dpToPx(PaintingConstant.objectPadding, context);
        dragPointerView.setTranslationY(targetY + 20);
        dragPointerView.setTranslationX(46);
    }

    public void setTextInputEnabled(boolean enabled) {
        RichEditText editText = textEditView.findViewById(ViewIds.text);
        editText.setInputEnable(enabled);
    }

    /**
     * Performs an undo on the brush view and returns whatever it reports, rather than only
     * checking availability.
     */
    public boolean canUndo() {
        return brushView.undo();
    }

    /**
     * Performs a redo on the brush view and returns its result.
     */
    public boolean canRedo() {
        return brushView.redo();
    }

    public boolean canUndoBrush() {
        return brushView != null && !brushView.undoStack.empty();
    }

    public void setDrawBlank(boolean drawBlank) {
        brushView.setDrawBlank(drawBlank);
    }

    /**
     * True when the brush view exists and its redo stack holds entries.
     */
    public boolean isBrushDirty() {
        return brushView != null && !brushView.redoStack.empty();
    }

    public boolean isUndoDenied() {
        return !canUndoBrush();
    }

    public boolean isRedoDenied() {
        return !isBrushDirty();
    }

    public void setBrushDirtyFlag(boolean isDirty) {
        brushView.dirty = isDirty;
    }

    public BitmapDiskCache getBitmapCache() {
        return bitmapCache;
    }

    public void setDrawingListener(KeyboardHeightObserver listener) {
        this.drawingListener = listener;
    }

    public void finishBrush() {
        brushView.finishEditing();
    }

    public void setBrushDrawingMode(boolean b) {
        if(brushView!=null)
        {
            brushView.setBrushDrawingMode(b);
        }
    }

    /**
     * Order matters: the brush view gets its back-reference first, and the text editor is attached
     * and reset before setupViews. Its layout callback later reads dragPointerView, which
     * setupViews creates before any layout pass. setupTextListeners needs textEditView, and the
     * editor is hidden at the end because prepareTextView made it visible.
     */
    private PhotoEditorPresenter(Builder builder, WrittingPadRootView.UndoDenyListener undoListener){
        this.undoListener=undoListener;
        this.context=builder.context;
        this.painterView=builder.painterView;
        this.overlayView=builder.rootView;
        this.brushView=builder.brushView;
        this.touchEnabled=builder.touchEnabled;

        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        brushView.setElfinPainter(this);
        imageSpriteView = inflateViewType(ViewType.IMAGE);

        textEditView = inflateViewType(ViewType.TEXT);
        addViewToLayout(textEditView, ViewType.TEXT);
        prepareTextView(false);

        setupViews();
        setupEraserOption();
        setupPenOptions();
        setupTextListeners();

        textEditView.setVisibility(View.INVISIBLE);
        BasePenExtend.adjustPenSize(context);
    }

    /**
     * Collects construction inputs; the brush view is taken from the painter view, touch handling
     * defaults to on, and the undo listener is passed straight to the constructor.
     */
    public static class Builder {
        private Context context;
        private ElfinPainterView painterView;
        private View rootView;
        private ElfinBrushView brushView;
        private WrittingPadRootView.UndoDenyListener undoListener;
        private boolean touchEnabled=true;
        public Builder(Context context,ElfinPainterView painterView)
        {
            this.context=context;
            this.painterView=painterView;
            this.brushView=painterView.getBrushDrawingView();
        }
        public PhotoEditorPresenter build() {
            return new PhotoEditorPresenter(this,undoListener);
        }
        public Builder setTouchEnabled(boolean touchEnabled)
        {
            this.touchEnabled=touchEnabled; return this;
        }
        public Builder setUndoListener(WrittingPadRootView.UndoDenyListener undoListener)
        {
            this.undoListener=undoListener; return this;
        }
    }

}
