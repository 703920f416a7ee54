/*
 * Draws and drives the on-screen editing chrome for one selected image view: a dashed border, four
 * round corner handles, a tip bubble and a slide-in toolbar. Every move, scale or rotation ends in
 * onTransformed, which recomputes the view's corner points and shared centre and then re-lays the
 * border and handles from them. Dragging a handle scales the selected view through scaleCallback,
 * which loops back into onTransformed. Call init before anything else and bindViews before
 * showControls(true) or animateToolbar, because both read the views those methods set; reset drops
 * the singleton and the static handle list.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.DragScaleTouchListener;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinPainterView;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity;
import com.ralvivik.elfinbook.elfinbookpaint.PhotoEditorPresenter;
import com.ralvivik.elfinbook.elfinbookpaint.R;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;

import java.util.ArrayList;
import java.util.List;

public class ImageBorderController implements DragScaleTouchListener.OnTransformListener {

    /**
     * Corner handle that paints a filled circle and turns finger movement into a scale ratio,
     * measured against the distance from the shared centreX and centreY.
     */
    static class CornerHandleView extends View {
        private ScaleListener listener;
        /**
         * One Paint shared by all handles; each constructor sets its colour again from
         * controllerColor, so init must set that colour before creating the handles.
         */
        private static final Paint paint = new Paint();
        /**
         * Distance seen on the previous touch event; starting at 1 keeps the first division
         * defined.
         */
        private float lastDistance = 1;
        public int index;

        public CornerHandleView(Context context) {
            super(context);
            paint.setColor(controllerColor);
            paint.setAntiAlias(true);
            paint.setDither(true);
        }

        public void setScaleListener(ScaleListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // handleRadius is halved, so with the 12dp radius from init the circle is 6dp across
            // in radius inside a 24dp box.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, handleRadius / 2f, paint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's specs and forces a square of handleSize on both axes.
            super.onMeasure(MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A fixed 160 is subtracted from the raw Y before the distance to the shared centre is
            // taken.
            float distance = MatrixUtils.distance(event.getRawX(), event.getRawY()-160, centerX, centerY);
            // Returning before lastDistance is updated keeps it nonzero, so the next ratio never
            // divides by zero.
            if (distance == 0.0f) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
                // Ratio of the new distance to the last one: a finger that moves from 100 px to
                // 120 px from the centre scales the view by 1.2.
                float delta = distance / lastDistance;
                listener.onScale(delta);
            }
            // Updated on every action, including DOWN, so the first MOVE compares against where
            // the finger landed.
            lastDistance = distance;
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    private PhotoEditorPresenter editor;
    private float[] cornerPoints;
    /**
     * Static so handle touch handling can read the centre that updateCenter last wrote.
     */
    private static float centerX, centerY;

    private static ImageBorderController INSTANCE;
    /**
     * Static and shared across instances; onTransformed reads indexes 0 to 3, so it needs the four
     * handles that init adds.
     */
    private static List<CornerHandleView> handles = new ArrayList<>();
    private ControllerFrameLayout controllerView;
    private BackgroundFrameLayout borderView;
    private static int handleRadius;
    private static int handleSize;
    private static int controllerColor;
    private ImageView completeIcon;
    private ImageView deleteIcon;
    private ImageView rotateIcon;
    private View triangleUp;
    private View triangleDown;
    private RelativeLayout toolbarLayout;
    private RelativeLayout bottomLayout;
    private ImageView shadowView;

    /**
     * View last passed to onTransformed; scaleSelected acts on it.
     */
    private View selectedView;

    private ImageBorderController() {
    }

    /**
     * Bound to this instance, so every handle scales whatever view is currently selected.
     */
    private ScaleListener scaleCallback = this::scaleSelected;

    /**
     * Centre is the midpoint of corners 0 and 2, read from the interleaved x,y array (indexes 0,1
     * and 4,5).
     */
    private void updateCenter(float[] points) {
        centerX = (points[0] + points[4]) / 2f;
        centerY = (points[1] + points[5]) / 2f;
    }

    private void setControllerVisible(boolean visible) {
        if (visible) {
            controllerView.setVisibility(View.VISIBLE);
        } else {
            controllerView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateBorder(View controlledView) {
        // The dashed stroke width, dash and gap are divided by the view's scaleX because
        // borderView gets the same scale, so on screen they stay near 1dp, 6dp and 3dp; at scale 2
        // with 1dp equal to 3 px, the stroke is int(1.5), which is 1 px before scaling.
        float borderWidth = DisplayUtils.dpToPx(1, controlledView.getContext());
        // Needs the background set by BackgroundFrameLayout to be a GradientDrawable, or the cast
        // fails.
        GradientDrawable bg = (GradientDrawable) borderView.getBackground();
        bg.setStroke((int) (borderWidth / controlledView.getScaleX()), 0xFFF4602C, 6 * borderWidth / controlledView.getScaleX(), 3 * borderWidth / controlledView.getScaleX());
        // The border box is one stroke width larger than the view on each side.
        borderView.getLayoutParams().width = (int) (controlledView.getWidth() + 2 * borderWidth);
        borderView.getLayoutParams().height = (int) (controlledView.getHeight() + 2 * borderWidth);
        borderView.setScaleX(controlledView.getScaleX());
        borderView.setScaleY(controlledView.getScaleY());
        // Moves the border up and left by one scaled stroke width, so it surrounds the view rather
        // than sitting on its edge.
        borderView.setTranslationX(controlledView.getTranslationX() - controlledView.getScaleX() * borderWidth);
        borderView.setTranslationY(controlledView.getTranslationY() - controlledView.getScaleY() * borderWidth);

        // Moves the pivot by the same amount so that scale and rotation turn the border about the
        // view's own pivot.
        borderView.setPivotX(controlledView.getPivotX() + controlledView.getScaleX() * borderWidth);
        borderView.setPivotY(controlledView.getPivotY() + controlledView.getScaleX() * borderWidth);
        borderView.setRotation(controlledView.getRotation());
        borderView.requestLayout();
    }

    /**
     * Places the tip bubble centred horizontally over the view, preferring 23dp above its top
     * corner.
     */
    private void positionController(float[] points) {
        float minX = (points[0] + points[4]) / 2f - controllerView.getWidth() / 2;
        float minY = minY(points);
        View container = (View) controllerView.getParent();
        // Negative when there is no room above: with minY at 50, a bubble height of 80 and 23dp
        // equal to 69 px, this gives -99, so the bubble goes below.
        float ttlY = minY - (controllerView.getHeight() + DisplayUtils.dpToPx(23, controllerView.getContext()));
        float top;
        if (ttlY < 0) {
            top = maxY(points) + DisplayUtils.dpToPx(23, controllerView.getContext());
            // If the spot below passes this limit, the bubble is centred on the view and both
            // pointer triangles are hidden.
            if (top > ((View) controllerView.getParent()).getHeight() - controllerView.getWidth() + 100) {
                top = (points[1] + points[5]) / 2f - controllerView.getWidth() / 2;
                triangleUp.setVisibility(View.INVISIBLE);
                triangleDown.setVisibility(View.INVISIBLE);
            } else {
                triangleUp.setVisibility(View.VISIBLE);
                triangleDown.setVisibility(View.INVISIBLE);
            }
        } else {
            top = ttlY;
            triangleUp.setVisibility(View.INVISIBLE);
            triangleDown.setVisibility(View.VISIBLE);
        }

        // Last, the bubble is clamped so that it stays fully inside its parent on both axes.
        if (minX < 0) {
            minX = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (minX + controllerView.getWidth() > container.getWidth()) {
            minX = container.getWidth() - controllerView.getWidth();
        }
        if (top + controllerView.getHeight() > container.getHeight()) {
            top = container.getHeight() - controllerView.getHeight();
        }
        controllerView.setTranslationX(minX);
        controllerView.setTranslationY(top);
    }

    /**
     * 清空单例和四个角的控制点
     */
    public static void reset(){
        INSTANCE = null;
        handles.clear();
    }


    /**
     * Y values sit at odd indexes, so the scan starts at points[1] and steps by two from index 3.
     */
    private float maxY(float[] points) {
        float maxY = points[1];
        for (int i=3; i<points.length; i+=2) {
            if (points[i] > maxY) {
                maxY = points[i];
            }
        }
        return maxY;
    }

    /**
     * Creates the singleton lazily under a class lock; after reset the next call builds a new
     * instance that needs init again.
     */
    public static ImageBorderController getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageBorderController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageBorderController();
                }
            }
        }
        return INSTANCE;
    }

    private float minY(float[] points) {
        float minY = points[1];
        for (int i=3; i<points.length; i+=2) {
            if (points[i] < minY) {
                minY = points[i];
            }
        }
        return minY;
    }

    /**
     * Multiplies the current scale on both axes, so a scale of 1.5 and a ratio of 1.2 give 1.8,
     * then re-lays the chrome through onTransformed.
     */
    private void scaleSelected(float scale) {
        if (selectedView != null) {
            selectedView.setScaleX(selectedView.getScaleX() * scale);
            selectedView.setScaleY(selectedView.getScaleY() * scale);
            onTransformed(selectedView);
        }
    }

    /**
     * Hides the bubble and stores the tip as shown, so the hidden path of showControls stops
     * bringing it back.
     */
    private void onRemoveTipClick(View clicked) {
        setControllerVisible(false);
        editor.setBrushDirtyFlag(true);
        editor.setNeedSave(true);
        PenPreferences.markImageTipsShown(controllerView.getContext());
    }

    /**
     * 完成
     */
    private void onCompleteClick(View selectedView, View clicked) {
        // Hands completion to the selected view's own click handling, then slides the toolbar out.
        selectedView.performClick();
        animateToolbar(false);
    }

    /**
     * 旋转90度
     */
    private void onRotateClick(View selectedView, View clicked) {
        // Truncates to whole degrees and steps to the next multiple of 90: 135.7 becomes 135, then
        // 90, then 180; -45 becomes 0, then 90.
        int roundAngle = (int) selectedView.getRotation();
        selectedView.setRotation(roundAngle / 90 * 90 + 90);
        onTransformed(selectedView);
    }

    /**
     * 删除
     */
    private void onDeleteView(View selectedView, View clicked) {
        ((ViewGroup) selectedView.getParent()).removeView(selectedView);
        // After removal, the pen index is reset, pending strokes are committed, the pad is enabled
        // again and the controls are hidden before the editor is marked dirty.
        PaintingConstant.defaultPenIndex = 1;
        editor.commitBrushStrokes();
        editor.writingPadRootView.setEnable(true);
        showControls(false, null);
        // A pending refresh runs only once, because the flag is cleared right after it.
        if (editor.restoreAfterSave) {
            editor.refreshWritingPadAsync();
            editor.restoreAfterSave = false;
        }
        editor.setBrushDirtyFlag(true);
        editor.setNeedSave(true);
        animateToolbar(false);
    }

    public void setAllVisible(boolean visible) {
        setBorderVisible(visible);
        setHandlesVisible(visible);
    }

    public void setBorderVisible(boolean visible) {
        if (visible) {
            borderView.setVisibility(View.VISIBLE);
        } else {
            borderView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHandlesVisible(boolean visible) {
        for (View v : handles) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps the toolbar, bottom bar and shadow, and looks up the three toolbar icons inside the
     * toolbar.
     */
    public void bindViews(RelativeLayout toolbar, RelativeLayout bottom, ImageView shadow) {
        toolbarLayout = toolbar;
        bottomLayout = bottom;
        shadowView = shadow;
        completeIcon = toolbarLayout.findViewById(R.id.iv_bar_complete);
        deleteIcon = toolbarLayout.findViewById(R.id.iv_bar_delete);
        rotateIcon = toolbarLayout.findViewById(R.id.iv_bar_rotate);
    }

    /**
     * The visible path needs a non-null view and refreshes the chrome from it first; each icon
     * listener captures that view, so later taps act on it even if another view is selected
     * afterwards.
     */
    public void showControls(boolean visible, View controlledView) {
        if (visible  && controlledView != null) {
            onTransformed(controlledView);
            borderView.setVisibility(View.VISIBLE);
            ((View) rotateIcon.getParent()).setVisibility(View.VISIBLE);
            deleteIcon.setAlpha(1f);
            TextView tipTxt = controllerView.findViewById(R.id.tv_tips_text);
            tipTxt.setText(WritingPadManager.getInstance().getCacheValue("TipPressToEditImage"));
            ImageView tipIv = controllerView.findViewById(R.id.iv_remove_tis);
            tipIv.setOnClickListener(this::onRemoveTipClick);
            completeIcon.setOnClickListener(e -> onCompleteClick(controlledView, e));
            rotateIcon.setOnClickListener(e -> onRotateClick(controlledView, e));
            deleteIcon.setOnClickListener(e -> onDeleteView(controlledView, e));
        } else {
            controllerView.setVisibility(View.INVISIBLE);
            borderView.setVisibility(View.INVISIBLE);
            // When hiding, the tip bubble is shown again at the last known corners until the user
            // dismisses it; before any transform cornerPoints is null and nothing shows.
            if (!PenPreferences.isImageTipsShown(controllerView.getContext())) {
                if (cornerPoints != null) {
                    updateCenter(cornerPoints);
                    positionController(cornerPoints);
                    setControllerVisible(true);
                }
            }
        }
        // Handles follow the requested visibility on both paths.
        setHandlesVisible(visible);
    }

    /**
     * Listener callback, also called after a handle scale or a rotation; it stores the view as
     * selected and recomputes its corners and centre before the border and handles are placed.
     */
    @Override
    public void onTransformed(View view) {
        selectedView = view;
        cornerPoints = MatrixUtils.getViewCorners(view);
        updateCenter(cornerPoints);
        float rotation = view.getRotation();
        Matrix matrix = new Matrix(view.getMatrix());
        matrix.setTranslate(0, 0);

        // 绘制整体边框
        updateBorder(view);
        // Each handle takes the view's rotation about its own centre and has that centre on one
        // corner: with handleSize 48 px and a corner at (300, 200), the translation is (276, 176).
        for (int i=0; i<4; i++) {
            handles.get(i).setRotation(rotation);
            handles.get(i).setPivotX(handleSize / 2f);
            handles.get(i).setPivotY(handleSize / 2f);
            ((CornerHandleView) handles.get(i)).setTranslationX(cornerPoints[i * 2] - handleSize  / 2f);
            handles.get(i).setTranslationY(cornerPoints[i * 2 + 1] - handleSize  / 2f);
        }

    }

    /**
     * Builds the chrome inside the given container; a repeat call adds new views again, so reset
     * or the handle clear keeps the handle list at four.
     */
    public void init(Context context, ElfinPainterView container, PhotoEditorPresenter editor) {
        this.editor = editor;
        // Must come before the handles are built, since their shared paint reads this colour.
        controllerColor = context.getResources().getColor(R.color.image_controller_color);
        controllerView = new ControllerFrameLayout(context);
        borderView = new BackgroundFrameLayout(context);
        triangleUp = controllerView.findViewById(R.id.triangle_up);
        triangleDown = controllerView.findViewById(R.id.triangle_down);

        container.addView(controllerView);
        container.addView(borderView);
        // Clearing drops handles from an earlier init, so indexes 0 to 3 refer to the new ones.
        handles.clear();
        handleRadius = (int) DisplayUtils.dpToPx(12, context);
        handleSize = (int) DisplayUtils.dpToPx(24, context);

        // 绘制4个角上的控制点
        for (int i=0; i<4; i++) {
            CornerHandleView view = new CornerHandleView(context);
            view.index = i;
            view.setScaleListener(scaleCallback);
            container.addView(view);
            view.bringToFront();
            // A Z of 99 lifts handles and the bubble above the border, whose elevation is 10.
            if (Build.VERSION.SDK_INT >= 21) {
                view.setZ(99f);
            }
            view.setPivotX(0);
            view.setPivotY(0);
            handles.add(view);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            controllerView.setZ(99f);
        }
        // Starts with everything hidden.
        showControls(false, null);
    }

    /**
     * Swaps the editing toolbar with the activity toolbar and fades the bottom bar; the toolbar's
     * context must be an ElfinWrittingPadActivity, or the cast fails.
     */
    public void animateToolbar(boolean slideIn) {
        View contentToolbar = ((ElfinWrittingPadActivity) toolbarLayout.getContext()).findViewById(R.id.toolbar);
        if (slideIn) {
            // Slide in: the bottom bar fades out over 200 ms while the edit toolbar drops from one
            // toolbar height above into place and the activity toolbar rises by the same height.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ani = ObjectAnimator.ofFloat(toolbarLayout, "translationY", -toolbarLayout.getHeight(), 0);
                    ani.start();
                    ObjectAnimator ani2 = ObjectAnimator.ofFloat(contentToolbar, "translationY", 0, -toolbarLayout.getHeight());
                    ani2.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both are hidden only once the fade ends.
                    bottomLayout.setVisibility(View.INVISIBLE);
                    shadowView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomLayout.startAnimation(alphaAnimation);
        } else {
            // Slide out: the bottom bar and shadow are shown first, then faded in, while the edit
            // toolbar moves up off screen and becomes invisible when its own animator ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ObjectAnimator ani = ObjectAnimator.ofFloat(toolbarLayout, "translationY", 0, -toolbarLayout.getHeight());
                    ani.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    ani.start();
                    ObjectAnimator ani2 = ObjectAnimator.ofFloat(contentToolbar, "translationY", -toolbarLayout.getHeight(), 0);
                    ani2.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(alphaAnimation);
        }
    }

    /**
     * Inflates the bubble layout into itself; the triangles, tip text and close icon are looked up
     * from it.
     */
    class ControllerFrameLayout extends FrameLayout {

        public ControllerFrameLayout(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_image_controller, this);
        }
    }

    class BackgroundFrameLayout extends FrameLayout {

        public BackgroundFrameLayout(Context context) {
            super(context);
            // This drawable is what updateBorder casts to GradientDrawable to restyle the dashed
            // stroke.
            setBackground(context.getResources().getDrawable(R.drawable.text_bg_shape));
            if (Build.VERSION.SDK_INT >= 21) {
                setElevation(10);
            }
        }
    }

    /**
     * Receives the ratio of the new finger distance to the old one.
     */
    private interface ScaleListener {
        void onScale(float scale);
    }
}
