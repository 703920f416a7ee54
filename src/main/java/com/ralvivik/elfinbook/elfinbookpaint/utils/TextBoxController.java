/*
 * Drives the on-canvas controls for a text box: a one-time hint bubble, two side handles that
 * resize the box by dragging, and an action bar that slides in while a box is edited. One shared
 * instance needs init, which adds the hint and handles to the painter view, and bindBars, which
 * supplies the bar views, before the other methods run. onTransformed records the box's corners
 * and moves the handles to them, and showTip reads those corners. Deleting or completing an edit
 * slides the bar away.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvivik.elfinbook.elfinbookpaint.DragScaleTouchListener;
import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinPainterView;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.PhotoEditorPresenter;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.text.RichEditText;

public class TextBoxController implements DragScaleTouchListener.OnTransformListener {
   
    /**
     * reset clears this, after which getInstance builds a new instance that needs init and
     * bindBars again.
     */
    private static TextBoxController instance;
    private TipView tipView;
    private static int controllerColor;
    View triangleUp;
    View triangleDown;
    private boolean locked;
    private PhotoEditorPresenter editor;
    /**
     * Corner coordinates from the last onTransformed, as x,y pairs.
     */
    private float[] selectionPoints;
    private RelativeLayout fadeLayer;
    private RelativeLayout actionBar;
    private ImageView fadeIcon;
    private ImageView completeButton;
    private ImageView rotateButton;
    private ImageView deleteButton;
    private ElfinPainterView painterView;
    private ResizeHandle leftHandle;
    private ResizeHandle rightHandle;
    /**
     * Last non-null background of the edit view, kept so setBackgroundHidden(true) can put it
     * back.
     */
    private Drawable savedBackground;

    private static int tipOffset;
    private static int handleSize;

    private TextBoxController() {

    }

    class TipView extends FrameLayout{

        public TipView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(LayoutRes.view_text_controller, this);
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Places the bubble 23 dp above the topmost corner. If that puts its top above zero, the
     * bubble goes 23 dp below the lowest corner instead, and triangleUp is shown rather than
     * triangleDown. For example, with the top corner at y=50, a 60 px bubble and 23 dp as 69 px,
     * tipY is 50-129 = -79, so the bubble flips below.
     */
    private void positionTip(float[] corners) {
        // corners holds x,y pairs. The tip is centred on the midpoint of the x values at
        // indices 0 and 4.
        float positionX = (corners[0] + corners[4]) / 2.0f;
        float minY = minY(corners);
        float tipX = positionX - (tipView.getWidth() / 2);
        float tipY = minY - (tipView.getHeight() + DisplayUtils.dpToPx(23f, tipView.getContext()));
        if (tipY < 0.0f) {
            float maxY = maxY(corners);
            tipY = maxY + DisplayUtils.dpToPx(23f, tipView.getContext());
            triangleUp.setVisibility(View.VISIBLE);
            triangleDown.setVisibility(View.INVISIBLE);
        } else {
            triangleUp.setVisibility(View.INVISIBLE);
            triangleDown.setVisibility(View.VISIBLE);
        }
        tipView.setTranslationX(tipX);
        tipView.setTranslationY(tipY);
    }

  
    public static void reset() {
        instance = null;
    }

    /**
     * Scans only odd indices, the y of each pair, starting from the first y; minY below works the
     * same way. For example, {0,10, 5,40, 8,25} gives 40.
     */
    private float maxY(float[] corners) {
        float max = corners[1];
        for (int i = 3; i < corners.length; i += 2) {
            if (corners[i] > max) {
                max = corners[i];
            }
        }
        return max;
    }

    
    private float minY(float[] corners) {
        float min = corners[1];
        for (int i = 3; i < corners.length; i += 2) {
            if (corners[i] < min) {
                min = corners[i];
            }
        }
        return min;
    }



    /**
     * Re-checks inside the class lock so two threads entering together create only one instance.
     */
    public static TextBoxController getInstance() {
        if (instance == null) {
            synchronized (TextBoxController.class) {
                if (instance == null) {
                    instance = new TextBoxController();
                }
            }
        }
        return instance;
    }

   
    /**
     * Bound to the delete button for the box in view. It hides the box, re-enables the writing
     * pad, sets the default pen index to 1, commits strokes and marks the work dirty and unsaved,
     * then hides the controls, handles, keyboard and bar. When restoreAfterSave is set, the pad is
     * refreshed and the flag cleared, so the refresh happens once.
     */
    private void deleteView(View view, View view2) {
        view.setVisibility(View.INVISIBLE);

        editor.writingPadRootView.setEnable(true);

        PaintingConstant.defaultPenIndex = 1;

        editor.commitBrushStrokes();
        editor.setBrushDirtyFlag(true);
        editor.setNeedSave(true);
        showControls(false, null);
        setHandlesVisible(false);
        if (editor.restoreAfterSave) {
             editor.refreshWritingPadAsync();
            editor.restoreAfterSave = false;
        }
         KeyboardUtils.hideKeyboard(view);
         animateToolbar(false);
    }

    /**
     * Only resets the brush flags and slides the bar away; the box stays visible.
     */
    private void completeEdit(View view) {
        editor.resetBrushFlags();
        animateToolbar(false);
    }

    /**
     * Recording the tips as shown makes every later showTip return early.
     */
    private void removeTip(View view)
    {
        tipView.setVisibility(View.INVISIBLE);
        PenPreferences.markTextTipsShown(tipView.getContext());

    }

    /**
     * Does nothing before init or after the tip was dismissed. Otherwise it needs selectionPoints
     * from an earlier onTransformed, then takes the text from WritingPadManager's cache and wires
     * the close button.
     */
    public void showTip()
    {

        if(tipView == null){
            return;
        }

        if(PenPreferences.isTextTipsShown((tipView.getContext()))){return;}



        positionTip(selectionPoints);

        tipView.setVisibility(View.VISIBLE);

        TextView message = (TextView) tipView.findViewById(ViewIds.tv_tips_text);
        message.setText(WritingPadManager.getInstance().getCacheValue("TipPressToEditText"));

        tipView.findViewById(ViewIds.iv_remove_tis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeTip(view);
            }
        });


    }

    /**
     * Called as the box is transformed and from showControls. The left handle centres on the x at
     * index 0 and the right on the x at index 4. Both sit at the y halfway between indices 1 and
     * 3, shifted by half handleSize so each icon's centre lands on that point.
     */
    @Override
    public void onTransformed(View view) {
        selectionPoints = MatrixUtils.getViewCorners(view);

        float angle = view.getRotation();
        Matrix rotateMatrix = new Matrix(view.getMatrix());
        rotateMatrix.setTranslate(0, 0);


        leftHandle.setTranslationX(selectionPoints[0] - handleSize / 2.0f);
        leftHandle.setTranslationY((selectionPoints[1] + (selectionPoints[3] - selectionPoints[1])/2) - handleSize/2.0f);
        rightHandle.setTranslationX(selectionPoints[4] - handleSize / 2.0f);
        rightHandle.setTranslationY((selectionPoints[1] + (selectionPoints[3] - selectionPoints[1])/2) - handleSize/2.0f);

    }

    /**
     * Adds the hint and both handles as children of the painter view and sizes the handles at 24
     * dp. On Lollipop and above it sets their elevation to 99, so they draw over siblings with
     * lower elevation.
     */
    public void init(Context context, ElfinPainterView expressionEditLayout, PhotoEditorPresenter expressionEditPresenter) {
        this.editor = expressionEditPresenter;
        this.painterView = expressionEditLayout;
        controllerColor = context.getResources().getColor(ColorResourceIds.image_controller_color);

        tipView = new TipView(context);
        triangleUp = tipView.findViewById(ViewIds.triangle_up);
        triangleDown = tipView.findViewById(ViewIds.triangle_down);

        expressionEditLayout.addView(tipView);

         tipOffset = (int) DisplayUtils.dpToPx(12f, context);
         handleSize = (int) DisplayUtils.dpToPx(24f, context);

        leftHandle = new ResizeHandle(context,true);
        rightHandle = new ResizeHandle(context, false);
        expressionEditLayout.addView(leftHandle);
        expressionEditLayout.addView(rightHandle);

        leftHandle.bringToFront();
        rightHandle.bringToFront();

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
        {
            leftHandle.setZ(99);
            rightHandle.setZ(99);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            tipView.setZ(99);
        }

    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Needs bindBars first, and the action bar's context must be ElfinWrittingPadActivity, where
     * the toolbar is looked up. With true, the fade layer fades out over 200 ms while the bar
     * slides down from one bar height above and the toolbar moves up by that height. With false,
     * the fade layer reappears and fades in while the bar slides up, turning invisible when its
     * slide ends.
     */
    public void animateToolbar(boolean visible) {
        View toolbar = ((ElfinWrittingPadActivity) actionBar.getContext()).findViewById(ViewIds.toolbar);

       if(visible){

           AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
           animation.setDuration(200);
           animation.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationEnd(Animation animation) {
                   fadeLayer.setVisibility(View.INVISIBLE);
                   fadeIcon.setVisibility(View.INVISIBLE);
               }

               @Override
               public void onAnimationStart(Animation animation) {
                   actionBar.setVisibility(View.VISIBLE);
                   ObjectAnimator.ofFloat(actionBar, "translationY", -actionBar.getHeight(), 0f).start();
                   ObjectAnimator.ofFloat(toolbar, "translationY", 0, -actionBar.getHeight()).start();
               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });
           fadeLayer.startAnimation(animation);
       }else{
           AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
           animation.setDuration(200);
           animation.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {
                   ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(actionBar, "translationY", 0f, -actionBar.getHeight());
                   objectAnimator.addListener(new AnimatorListenerAdapter() {
                       @Override
                       public void onAnimationEnd(Animator animation) {
                           super.onAnimationEnd(animation);
                           actionBar.setVisibility(View.INVISIBLE);
                       }
                   });

                   objectAnimator.start();

                   ObjectAnimator.ofFloat(toolbar, "translationY", -actionBar.getHeight(), 0f).start();
               }

               @Override
               public void onAnimationEnd(Animation animation) {

               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });
           fadeLayer.setVisibility(View.VISIBLE);
           fadeIcon.setVisibility(View.VISIBLE);
           fadeLayer.startAnimation(animation);
       }
    }

    /**
     * Passing true restores the saved background if there is one. Passing false stores the current
     * background only when it is non-null, then clears it, so a second false call keeps the first
     * saved drawable.
     */
    public void  setBackgroundHidden(boolean hidden)
    {
        if(hidden)
        {
            if(savedBackground != null)
            {
                editor.getTextEditView().setBackground(savedBackground);
            }
        }else
        {
            if(editor.getTextEditView().getBackground() != null)
            {
                savedBackground = editor.getTextEditView().getBackground();
            }
            editor.getTextEditView().setBackground(null);
        }
    }

    public void  setHandlesVisible(boolean visible)
    {
        if(visible)
        {
            leftHandle.setVisibility(View.VISIBLE);
            rightHandle.setVisibility(View.VISIBLE);
        }else
        {
            leftHandle.setVisibility(View.INVISIBLE);
            rightHandle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Leaving the locked state also hides the keyboard from the edit view.
     */
    public void setLocked(boolean locked)
    {
        this.locked = locked;
        if(!locked)
        {
            KeyboardUtils.hideKeyboard(editor.getTextEditView());
        }
    }

    /**
     * The three buttons are found inside the given action bar; showControls and animateToolbar
     * depend on them.
     */
    public void bindBars(RelativeLayout actionBar, RelativeLayout fadeLayer, ImageView fadeIcon) {
        this.actionBar = actionBar;
        this.fadeLayer = fadeLayer;
        this.fadeIcon = fadeIcon;
        completeButton = (ImageView) actionBar.findViewById(ViewIds.iv_bar_complete);
        deleteButton = (ImageView) this.actionBar.findViewById(ViewIds.iv_bar_delete);
        rotateButton = (ImageView) this.actionBar.findViewById(ViewIds.iv_bar_rotate);
    }

    /**
     * Showing needs a non-null view: the handles move to it, the rotate button's container is
     * hidden, and delete and complete are rebound to this view. Any other call only hides the
     * hint.
     */
    public void showControls(boolean visible, View view) {
        if (visible && view != null) {
            onTransformed(view);

            ((View) rotateButton.getParent()).setVisibility(View.INVISIBLE);
            deleteButton.setOnClickListener((v) -> deleteView(view, v));
            completeButton.setOnClickListener((v) -> completeEdit(v));
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Square drag handle; left chooses whether dragging moves the box's left or right edge.
     */
    private class ResizeHandle extends AppCompatImageView {
        private boolean left;

        public ResizeHandle(Context context, boolean left) {
            super(context);
            this.left = left;
            setImageResource(PaintResourceIds.tablet_icon_textbox);
            setScaleType(ScaleType.CENTER);
            setVisibility(View.INVISIBLE);
        }

        private void refreshHandles(View view) {
            onTransformed(view);
        }

        /**
         * Runs after the new layout: the text height is refreshed, and the handles are
         * repositioned in a further posted task so they follow the final size.
         */
        private void finishResize(RichEditText editText, View view) {
            editText.refreshHeight();
            view.post(() -> refreshHandles(view));
        }

        /**
         * Converts the finger's raw x into painter-view coordinates. For the right handle the
         * width is the finger's x minus the box's x, so a box at 100 and a finger at 450 give 350.
         * For the left handle it is getX plus getRight minus the finger's x. Widths under 200 px
         * are raised to 200.
         */
        private void resizeTo(MotionEvent event) {
            int[] location = new int[2];
            painterView.getLocationOnScreen(location);

            View editView = editor.getTextEditView();
            RichEditText text = editView.findViewById(ViewIds.text);
            int textHeight = text.getHeight();
            int finalWidth;
            if (left) {
                finalWidth = (int) (editView.getX() + editView.getRight() - (event.getRawX() - location[0]));
            } else {
                finalWidth = (int) (event.getRawX() - location[0] - (editView.getX()));
            }

            int minWidth = (int) DisplayUtils.dpToPx(PaintingConstant.objectSize, getContext());

            int verticalPadding = (int) (getPaddingTop() + getPaddingBottom());


            if (finalWidth < 200)
                finalWidth = 200;
            // Shifts the box by the old width minus the new one, so the right edge stays still:
            // narrowing from 300 to 250 adds 50 to translationX.
            if (left)
                editView.setTranslationX(editView.getTranslationX() + editView.getWidth() - finalWidth);
            ViewGroup.LayoutParams params = editView.getLayoutParams();
            params.width = finalWidth;
            // Height is pinned to the text's current height until finishResize recomputes it.
            params.height = textHeight;
            editView.requestLayout();
            editView.post(() -> finishResize(text,editView));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's constraints and always measures as a handleSize square.
            super.onMeasure(MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(handleSize, MeasureSpec.EXACTLY));
        }

        /**
         * Returning true for every event, including the down event, keeps move events coming to
         * this handle. Each move is copied because the original is recycled after dispatch; the
         * copy is used on the painter view's queue and recycled there.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                MotionEvent copy = MotionEvent.obtain(event);
                painterView.post(() -> {
                    resizeTo(copy);
                    copy.recycle();
                });
            }
            return true;
        }
    }


}
