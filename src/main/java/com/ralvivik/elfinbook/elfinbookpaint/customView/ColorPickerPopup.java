/*
 * Builds a popup panel for choosing the drawing pen, its size and its color, and pushes each
 * choice into the static ElfinBrushView brush, PenPreferences and a PaintListener. The constructor
 * restores the saved pen type and color, binds the views and only then registers the listeners, so
 * its own setText calls reach no text watcher. Color changes from the wheel, the hex field and the
 * swatch board go through applyColor, applyColorCode or the board listener, and each of these
 * calls the listener with no null check, so setListener must run before the user can touch the
 * panel. currentColor keeps the color the wheel was opened with, for the old-color swatch and the
 * edit panel. Panel switches are TranslateAnimation slides whose visibility changes happen at
 * animation start and end.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.StringResources;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

/**
 * A PopupWindow whose content view is supplied by the caller and must contain every view id looked
 * up in bindViews, with the types the fields expect.
 */
public class ColorPickerPopup extends PopupWindow {
    private Context context;
    private CircleColorPicker colorPicker;
    private ColorBoardView colorBoard;
    private PaintPenView pencilPen;
    private PaintPenView fountainPen;
    private PaintPenView highlighterPen;
    private AppCompatEditText colorCodeInput;
    private RelativeLayout rootLayout;
    private TextThumbSeekBar sizeSeekBar;
    private CustomCirView circleView;
    private View selectColorView;
    private View oldColorView;
    private ImageView colorDiskButton;
    private TextView tipsText;
    private ConstraintLayout colorBoardContainer;
    private ConstraintLayout cirPickContainer;

    //编辑
    private CircleColorPicker editColorPicker;
    private ColorBoardView editColorBoard;
    private View editSelectColorView;
    private View editOldColorView;
    private AppCompatEditText editColorCodeInput;
    private ConstraintLayout normalContainer;
    private ImageView backButton;
    private ConstraintLayout editContainer;
    private TextView editControlText;
    private TextView addColorText;
    private TextView editFinishText;

    private View editAddColorView;
    private View editDeleteView;
    private ImageView editAddImageView;
    private ImageView addImageView;
    private ImageView editDeleteImageView;

    private CircleMaskView pencilMaskView;
    private CircleMaskView fountainMaskView;
    private CircleMaskView highlighterMaskView;

    /**
     * Pen type in use: 0 pencil, 1 fountain, 2 highlighter, as mapped by penForType. It must stay
     * in 0..2, because callers use penForType(selectedPen) without a null check.
     */
    private int selectedPen;
    private PaintListener listener;

    /**
     * Alpha for the add-color buttons: 1.0 while the palette listener reports room (onPartial),
     * 0.4 once it reports full (onFull). The add handlers act only when a button's alpha is
     * exactly 1.0.
     */
    private float alpha = 1.0f;
    /**
     * Color the wheel was opened with. applyColor does not change it, so tapping the old-color
     * swatch can return to it. It is reloaded from PenPreferences when the swatch board comes
     * back, and set by board selection and setCurrentColor.
     */
    private int currentColor;
    /**
     * Last hex text the main watcher applied. Retyping or re-setting the same text then does not
     * apply the color again.
     */
    private String lastColorCode = "";
    private String lastEditColorCode = "";


    private GradientDrawable selectColorDrawable = new GradientDrawable();
    private GradientDrawable oldColorDrawable = new GradientDrawable();
    private GradientDrawable editColorDrawable = new GradientDrawable();

    /**
     * Color shown in the edit panel; the edit add button adds this value to ColorPalette.
     */
    private int editColor;


    /**
     * The order matters. selectedPen is read first so penForType and setCurrentColor act on the
     * saved pen. The pens get their types before selectPen animates the current one. Listeners are
     * registered last, so the setText inside setCurrentColor does not fire the hex watcher before
     * a PaintListener exists.
     */
    public ColorPickerPopup(View contentView, Context context, Boolean mBoolean) {
        super(contentView);
        setContentView(contentView);
        this.context = context;
        setFocusable(true);

        selectedPen = PenPreferences.getPenType(context);
        bindViews(contentView);
        initPen(pencilPen, 0);
        initPen(fountainPen, 1);
        initPen(highlighterPen, 2);
        setCurrentColor(PenPreferences.getPenColorForType(context, selectedPen));
        selectPen(penForType(selectedPen));
        setupListeners();
    }


    /**
     * Maps slider progress 0..100 linearly onto the small range, or onto the large range when the
     * saved pen type is 2. If the bounds were 2 and 12, progress 50 would give 2 + 50 * 10 / 100 =
     * 7. The type comes from PenPreferences, not selectedPen; switchPen saves the new type before
     * it calls selectPen, so the two agree.
     */
    private float toRadius(int progress) {
        int smallBase = TextThumbSeekBar.smallMin;
        int largeBase = TextThumbSeekBar.smallMax;
        if (PenPreferences.getPenType(context) == 2) {
            smallBase = TextThumbSeekBar.largeMin;
            largeBase = TextThumbSeekBar.largeMax;
        }
        return smallBase + (float) progress * (largeBase - smallBase) / 100f;
    }

    /**
     * Writes the pen type, color and width straight into static ElfinBrushView state, so the brush
     * changes with no instance reference.
     */
    private void updateBrush(int color, int penType, float size) {
        ElfinBrushView.penType = penType;
        ElfinBrushView.setBrushColor(color);
        ElfinBrushView.setBrushWidth(size);
    }

    /**
     * Returns null for any type outside 0..2.
     */
    private PaintPenView penForType(int penType) {
        if (penType == 0) return pencilPen;
        if (penType == 1) return fountainPen;
        if (penType == 2) return highlighterPen;
        return null;
    }

    /**
     * Used when the edit hex field holds a code of length 7 or 4. It does not write the field
     * back, because the text came from there, and it moves the edit picker's point to the parsed
     * color. The add button returns to its not-yet-added look, dimmed to the current alpha.
     */
    private void applyEditColorCode(String code) {
        int color = DensityUtils.parseColor(code);
        editColor = color;
        this.editColorDrawable.setColor(editColor);
        this.editSelectColorView.setBackground(this.editColorDrawable);
        this.editColorPicker.setPointByColor(color);
        this.editAddColorView.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
        this.editAddImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
        this.editAddImageView.setAlpha(alpha);
    }

    /**
     * An unknown id falls back to selectedPen, so switchPen then sees no change and returns early.
     */
    private int penTypeForId(int viewId) {
        int pen = selectedPen;
        if (viewId == ViewIds.pencil) pen = 0;
        else if (viewId == ViewIds.fountain) pen = 1;
        else if (viewId == ViewIds.highlighter) pen = 2;
        return pen;
    }

    /**
     * Used for colors from the edit wheel or a reset. Writing the hex text fires the edit watcher,
     * which reapplies the code through applyEditColorCode when it has length 7 or 4 and differs
     * from lastEditColorCode. The picker point is not moved here; callers that need that call
     * setPointByColor themselves.
     */
    private void applyEditColor(int mColor) {
        editColor = mColor;
        editColorDrawable.setColor(mColor);
        editSelectColorView.setBackground(editColorDrawable);
        editColorCodeInput.setText(DensityUtils.colorToCode(mColor));
        editAddColorView.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
        editAddImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
        editAddImageView.setAlpha(alpha);
        editAddImageView.setAlpha(alpha);
    }

    /**
     * 取消选中画笔动画
     */
    private void animatePenDeselect(PaintPenView view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.18f);
        animation.setDuration(150);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = DensityUtils.dpToPx(context, 27f);
                view.setLayoutParams(lp);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void setupListeners() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is cut to a whole number before it is used. For example 7.6 becomes
                // 7.0, so the preview circle, the saved size and the brush width all get the same
                // whole value.
                float radius = (int) toRadius(progress);
                circleView.setR(radius);
                circleView.postInvalidate();
                PenPreferences.savePenSizeFloat(context, radius);
                // Size and progress are both saved: selectPen restores the preview radius from the
                // size and the slider position from the progress.
                PenPreferences.savePenProgress(context, progress);
                ElfinBrushView.setBrushWidth(radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Wheel drags go through applyColor, which leaves the wheel's point alone, because the
        // wheel itself set it.
        colorPicker.setOnColorChangeListener(new CircleColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChanged(int mColor) {
                applyColor(mColor);
            }
        });
        editColorPicker.setOnColorChangeListener(new CircleColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChanged(int mColor) {
                applyEditColor(mColor);
            }
        });
        // A tapped swatch becomes both the pen color and currentColor. Unlike applyColor, this
        // path does not change the wheel or the hex text, which are hidden while the board shows.
        colorBoard.setOnColorSelectListener(new ColorBoardView.OnColorSelectListener() {
            @Override
            public void onColorSelected(int mColor) {
                PenPreferences.savePenColor(context, mColor);
                PaintPenView pen = penForType(selectedPen);
                listener.onColorChanged();
                pen.setPaintColor();
                pen.postInvalidate();
                ElfinBrushView.setBrushColor(mColor);
                currentColor = mColor;
                addColorText.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
                addImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
                addImageView.setAlpha(alpha);

            }
        });

        editColorBoard.setEditable(true);


        // Taps on a pen and on its mask icon do the same thing: switch to that pen.
        pencilPen.setOnClickListener(view -> onPencilTap(view));
        pencilMaskView.setOnClickListener(view -> onPencilIconTap(view));
        fountainPen.setOnClickListener(view -> onFountainTap(view));
        fountainMaskView.setOnClickListener(view -> onFountainIconTap(view));
        highlighterPen.setOnClickListener(view -> onHighlighterTap(view));
        highlighterMaskView.setOnClickListener(view -> onHighlighterIconTap(view));
        // Goes back to the color the wheel was opened with. applyColor does not move the wheel
        // point, so it is set here as well.
        oldColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColor(currentColor);
                colorPicker.setPointByColor(currentColor);
            }
        });
        editOldColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEditColor(currentColor);
                editColorPicker.setPointByColor(currentColor);
            }
        });
        // Only the digits and lowercase a-f can be typed; the leading '#' comes from the watcher
        // below.
        colorCodeInput.setKeyListener(DigitsKeyListener.getInstance("1234567890abcdef"));
        colorCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field gets '#' back with the cursor after it, so the text always
                // starts with '#'.
                if (s.toString().equals("")) {
                    colorCodeInput.setText("#");
                    colorCodeInput.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 7 is '#' plus six hex digits, and length 4 is '#' plus three; shorter
                // partial input is ignored. Because applyColor writes this field too, this watcher
                // also runs after wheel drags, and the lastColorCode check stops the same text
                // being applied twice.
                if (s.toString().length() == 7 || s.toString().length() == 4) {
                    if (lastColorCode.equals(s.toString())) return;
                    applyColorCode(s.toString());
                    lastColorCode = s.toString();
                }
            }
        });
        colorCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter or Back key-down applies a code of valid length even if it equals
                // lastColorCode. Only Enter closes the soft keyboard. Returning false lets the
                // default key handling go on.
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (colorCodeInput.getText().toString().length() == 7 || colorCodeInput.getText().toString().length() == 4) {
                        applyColorCode(colorCodeInput.getText().toString());
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(colorCodeInput.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });
        // The edit hex field keeps the same rules as the main field, but changes only the edit
        // panel's color and never the pen.
        editColorCodeInput.setKeyListener(DigitsKeyListener.getInstance("1234567890abcdef"));
        editColorCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field gets '#' back with the cursor after it, so typed hex digits
                // always follow a '#'.
                if (s.toString().equals("")) {
                    editColorCodeInput.setText("#");
                    editColorCodeInput.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This applies only the edit panel's color; lastEditColorCode stops the same code
                // being applied twice when applyEditColor writes the field.
                if (s.toString().length() == 7 || s.toString().length() == 4) {
                    if (lastEditColorCode.equals(s.toString())) return;
                    applyEditColorCode(s.toString());
                    lastEditColorCode = s.toString();
                }
            }
        });
        editColorCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // As with the main field, Enter or Back key-down applies a code of valid length,
                // Enter also hides the keyboard, and false keeps the default handling.
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editColorCodeInput.getText().toString().length() == 7 || editColorCodeInput.getText().toString().length() == 4) {
                        applyEditColorCode(editColorCodeInput.getText().toString());
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editColorCodeInput.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });

        // Toggles between the swatch board and the wheel by sliding one out while the other slides
        // in, 300 ms each, by 1.5 of their own widths.
        colorDiskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Board to wheel: the wheel is made visible and given currentColor when the slide
                // starts, so it already shows the right color while it moves in.
                if (colorBoardContainer.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animation1 =
                            new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, -1.5f,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0);
                    animation1.setDuration(300);
                    colorBoardContainer.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            TranslateAnimation animation2 =
                                    new TranslateAnimation(
                                            Animation.RELATIVE_TO_SELF, 1.5f,
                                            Animation.RELATIVE_TO_SELF, 0,
                                            Animation.RELATIVE_TO_SELF, 0,
                                            Animation.RELATIVE_TO_SELF, 0);
                            animation2.setDuration(300);
                            cirPickContainer.startAnimation(animation2);
                            cirPickContainer.setVisibility(View.VISIBLE);

                            colorPicker.setPointByColor(currentColor);
                            oldColorDrawable.setColor(currentColor);
                            selectColorDrawable.setColor(currentColor);
                            oldColorView.setBackground(oldColorDrawable);
                            selectColorView.setBackground(selectColorDrawable);
                            // After setupListeners this setText fires the hex watcher, which may
                            // reapply the color through applyColorCode.
                            colorCodeInput.setText(DensityUtils.colorToCode(currentColor));
                            colorPicker.postInvalidate();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE keeps the board's layout space; the edit entry is hidden
                            // because editing starts only from the board.
                            colorBoardContainer.setVisibility(View.INVISIBLE);
                            editControlText.setVisibility(View.GONE);
                            colorDiskButton.setImageResource(DrawableIds.tablet_icon_colordisk);
                            addColorText.setAlpha(alpha);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Wheel to board: the board slides in from the left as the wheel leaves to the
                    // right.
                    TranslateAnimation animation1 =
                            new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1.5f,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0);
                    animation1.setDuration(300);
                    cirPickContainer.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            TranslateAnimation animation2 =
                                    new TranslateAnimation(
                                            Animation.RELATIVE_TO_SELF, -1.5f,
                                            Animation.RELATIVE_TO_SELF, 0,
                                            Animation.RELATIVE_TO_SELF, 0,
                                            Animation.RELATIVE_TO_SELF, 0);
                            animation2.setDuration(300);
                            colorBoardContainer.startAnimation(animation2);
                            colorBoardContainer.setVisibility(View.VISIBLE);
                            editControlText.setVisibility(View.VISIBLE);
                            // currentColor picks up the saved pen color, so colors chosen on the
                            // wheel become the reference for the edit panel and the next wheel
                            // visit.
                            currentColor = PenPreferences.getPenColor(context);
                            colorBoard.postInvalidate();

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            cirPickContainer.setVisibility(View.GONE);
                            colorDiskButton.setImageResource(DrawableIds.tablet_icon_colorwheel);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            }
        });

        // Enters edit mode: the edit panel's swatches and wheel start from currentColor, then the
        // normal panel slides 0.8 widths left while the edit panel slides in from the right.
        editControlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyEditColor(currentColor);
                editColorPicker.setPointByColor(currentColor);
                // oldColorDrawable is shared with the normal panel's old-color view; both show
                // currentColor here.
                oldColorDrawable.setColor(currentColor);
                editOldColorView.setBackground(oldColorDrawable);
                TranslateAnimation animation1 =
                        new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -0.8f,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0);
                animation1.setDuration(300);
                normalContainer.startAnimation(animation1);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        editColorBoard.postInvalidate();


                        TranslateAnimation animation2 =
                                new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.8f,
                                        Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0);
                        animation2.setDuration(300);
                        editContainer.startAnimation(animation2);
                        editContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        normalContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        // Leaves edit mode by sliding the edit panel a full width right and the normal panel back
        // in from the left. The board is redrawn so palette changes made while editing show up.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslateAnimation animation1 =
                        new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0);
                animation1.setDuration(300);
                editContainer.startAnimation(animation1);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        colorBoard.postInvalidate();


                        TranslateAnimation animation2 =
                                new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, -1f,
                                        Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0);
                        animation2.setDuration(300);
                        normalContainer.startAnimation(animation2);
                        normalContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        editContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        // ColorPalette reports its fill level here. The alpha chosen takes effect only the next
        // time a method applies it to an add button.
        ColorPalette.getInstance(context).setListener(new ColorPalette.PaletteListener() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onPartial() {
                alpha = 1.0f;
            }

            @Override
            public void onFull() {
                alpha = 0.4f;
            }
        });

        addColorText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An add-button alpha below 1.0 means the palette was reported full, so the tap is
                // ignored.
                if (addColorText.getAlpha() == 1.0f) {
                    int addcolor = PenPreferences.getPenColor(context);
                    // The saved pen color is added, not currentColor, so a color picked on the
                    // wheel can be added. The button changes to its added state only when addColor
                    // returns true.
                    if (ColorPalette.getInstance(context).addColor(addcolor)) {
                        addColorText.setBackground(context.getResources().getDrawable(DrawableIds.add_complect));
                        addImageView.setImageResource(DrawableIds.tablet_icon_addsucceed);
                        addImageView.setAlpha(1f);
                    }
                }
            }
        });

        editAddColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editAddColorView.getAlpha() == 1.0f) {
                    // Adds the edit panel's color. The button keeps its normal look when addColor
                    // returns false.
                    if (ColorPalette.getInstance(context).addColor(editColor)) {
                        editAddColorView.setBackground(context.getResources().getDrawable(DrawableIds.add_complect));
                        editAddImageView.setImageResource(DrawableIds.tablet_icon_addsucceed);
                        editAddImageView.setAlpha(1f);
                    }
                }
            }
        });

        // Delete mode: the edit board turns deletable, and add and delete are hidden in favor of
        // Finish until it is tapped. The add button is reset to its not-yet-added look so it is
        // correct after Finish shows it again.
        editDeleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editColorBoard.setDeletable(true);
                editColorBoard.invalidate();
                editAddColorView.setVisibility(View.INVISIBLE);
                editDeleteView.setVisibility(View.INVISIBLE);
                editAddImageView.setVisibility(View.INVISIBLE);
                editDeleteImageView.setVisibility(View.INVISIBLE);
                editFinishText.setVisibility(View.VISIBLE);

                editAddColorView.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
                editAddImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
                editAddColorView.setAlpha(alpha);
            }
        });

        // Leaves delete mode and shows the add and delete controls again.
        editFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editColorBoard.setDeletable(false);
                editColorBoard.invalidate();
                editAddColorView.setVisibility(View.VISIBLE);
                editDeleteView.setVisibility(View.VISIBLE);
                editAddImageView.setVisibility(View.VISIBLE);
                editDeleteImageView.setVisibility(View.VISIBLE);
                editFinishText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Used for codes typed into the main hex field. It does not write the field back, but moves
     * the wheel point to the parsed color. Any board selection is cleared, since the color may not
     * be a saved swatch.
     */
    private void applyColorCode(String code) {
        int color = DensityUtils.parseColor(code);
        selectColorDrawable.setColor(color);
        selectColorView.setBackground(selectColorDrawable);
        PaintPenView pen = penForType(selectedPen);
        // The listener is notified before the color is saved, so any code it runs that reads
        // PenPreferences still sees the previous color.
        listener.onColorChanged();
        pen.setPaintColor();
        pen.postInvalidate();
        PenPreferences.savePenColor(context, color);
        ElfinBrushView.setBrushColor(color);
        colorPicker.setPointByColor(color);
        colorBoard.clearSelection();
        addColorText.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
        addImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
        addImageView.setAlpha(alpha);
    }

    /**
     * Software rendering is set on the whole content view before the children are looked up.
     */
    private void bindViews(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        pencilPen = view.findViewById(ViewIds.pencil);
        colorBoard = view.findViewById(ViewIds.color_board);
        editColorBoard = view.findViewById(ViewIds.edit_color_board);
        fountainPen = view.findViewById(ViewIds.fountain);
        highlighterPen = view.findViewById(ViewIds.highlighter);
        colorCodeInput = view.findViewById(ViewIds.color_code);
        editColorCodeInput = view.findViewById(ViewIds.edit_color_code);
        rootLayout = view.findViewById(ViewIds.rl_all);
        circleView = view.findViewById(ViewIds.litcir);
        sizeSeekBar = view.findViewById(ViewIds.seekbar);
        selectColorView = view.findViewById(ViewIds.select_color);
        editSelectColorView = view.findViewById(ViewIds.edit_select_color);
        oldColorView = view.findViewById(ViewIds.old_color);
        editOldColorView = view.findViewById(ViewIds.edit_old_color);
        colorPicker = view.findViewById(ViewIds.color_pick);
        editColorPicker = view.findViewById(ViewIds.edit_color_pick);
        colorDiskButton = view.findViewById(ViewIds.colordisk);
        colorBoardContainer = view.findViewById(ViewIds.color_board_container);
        cirPickContainer = view.findViewById(ViewIds.cir_pick_container);
        tipsText = view.findViewById(ViewIds.tips);
        tipsText.setText(StringResources.LongPressSortTip);

        normalContainer = view.findViewById(ViewIds.normal);
        backButton = view.findViewById(ViewIds.back);
        editContainer = view.findViewById(ViewIds.edit);
        editControlText = view.findViewById(ViewIds.edit_control);
        editControlText.setText(StringResources.Edit);

        addColorText = view.findViewById(ViewIds.add_color);
        editFinishText = view.findViewById(ViewIds.edit_finish);
        editFinishText.setText(StringResources.Finish);

        editAddColorView = view.findViewById(ViewIds.edit_add_color);
        editDeleteView = view.findViewById(ViewIds.edit_delete);
        editAddImageView = view.findViewById(ViewIds.edit_add_image);
        addImageView = view.findViewById(ViewIds.add_image);
        editDeleteImageView = view.findViewById(ViewIds.edit_delete_image);


        pencilMaskView = view.findViewById(ViewIds.iv_pencil);
        fountainMaskView = view.findViewById(ViewIds.iv_fountain);
        highlighterMaskView = view.findViewById(ViewIds.iv_highlighter);

        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // The new-color swatches round their right corners and the old-color swatch its left
        // corners, so a pair placed side by side reads as one rounded bar.
        float cornerPx = DensityUtils.dpToPxFloat(context, 4f);
        selectColorDrawable.setShape(GradientDrawable.RECTANGLE);
        selectColorDrawable.setCornerRadii(new float[]{0f, 0f, cornerPx, cornerPx, cornerPx, cornerPx, 0f, 0f});

        editColorDrawable.setShape(GradientDrawable.RECTANGLE);
        editColorDrawable.setCornerRadii(new float[]{0f, 0f, cornerPx, cornerPx, cornerPx, cornerPx, 0f, 0f});

        oldColorDrawable.setShape(GradientDrawable.RECTANGLE);
        oldColorDrawable.setCornerRadii(new float[]{cornerPx, cornerPx, 0f, 0f, 0f, 0f, cornerPx, cornerPx});
    }

    /**
     * Used for wheel colors and the old-color reset. Writing the hex text fires its watcher, which
     * may run applyColorCode with the same color unless the text equals lastColorCode.
     */
    private void applyColor(int mColor) {
        selectColorDrawable.setColor(mColor);
        selectColorView.setBackground(selectColorDrawable);
        PaintPenView pen = penForType(selectedPen);
        listener.onColorChanged();
        // Unlike applyColorCode, the color is saved before the pen is repainted.
        PenPreferences.savePenColor(context, mColor);
        pen.setPaintColor();
        pen.postInvalidate();
        ElfinBrushView.setBrushColor(mColor);
        colorCodeInput.setText(DensityUtils.colorToCode(mColor));
        colorBoard.clearSelection();
        addColorText.setBackground(context.getResources().getDrawable(DrawableIds.right_coners_rect));
        addImageView.setImageResource(DrawableIds.tablet_icon_addcolor);
        addImageView.setAlpha(alpha);
    }

    private void onPencilTap(View clickedView) {
        switchPen(pencilPen);
    }

    /**
     * Raises the pen and restores the size controls from saved values. Both the preview radius and
     * the slider use PenPreferences, so callers must have saved the pen type first.
     */
    private void selectPen(PaintPenView view) {
        view.setUseState(true);
        animatePenSelect(view);
        float r = PenPreferences.getPenSizeFloat(context);
        circleView.setR((int) r);
        int progress = PenPreferences.getPenProgress(context);
        sizeSeekBar.setProcessBySize(PenPreferences.getPenType(context), progress);
        sizeSeekBar.postInvalidate();
    }

    /**
     * 初始化画笔类型与颜色
     */
    private void initPen(PaintPenView view, int penType) {
        view.setPenType(penType);
        view.setPaintColor();
        view.postInvalidate();
    }

    private void onPencilIconTap(View clickedView) {
        switchPen(pencilPen);
    }

    /**
     * 选中画笔动画
     */
    private void animatePenSelect(PaintPenView view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.18f);
        animation.setDuration(150);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = DensityUtils.dpToPx(context, 14f);
                view.setLayoutParams(lp);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onFountainTap(View clickedView) {
        switchPen(fountainPen);
    }

    private void onFountainIconTap(View clickedView) {
        switchPen(fountainPen);
    }

    private void onHighlighterTap(View clickedView) {
        switchPen(highlighterPen);
    }

    private void onHighlighterIconTap(View clickedView) {
        switchPen(highlighterPen);
    }

    /**
     * The new type is saved before selectPen, because selectPen and toRadius read the type from
     * PenPreferences. The old pen is lowered and released, the new one raised and recolored, and
     * the brush gets the new pen's stored color.
     */
    private void switchPen(PaintPenView newlySelectedView) {
        int newType = penTypeForId(newlySelectedView.getId());
        if (newType == selectedPen) return;

        PenPreferences.savePenType(context, newType);

        PaintPenView previous = penForType(selectedPen);
        previous.setUseState(false);
        animatePenDeselect(previous);
        previous.postInvalidate();

        selectedPen = newType;
        selectPen(newlySelectedView);
        newlySelectedView.setPaintColor();
        newlySelectedView.postInvalidate();
        // Sync the current color UI.
        int penColor = PenStyleStore.getInstance(context).getColor(newType);
        float r = circleView.getR();
        // The brush gets the preview circle's radius, the same value the size slider sets.
        updateBrush(penColor, newType, r);

        // The listener and the wheel and board selections are updated every time. The swatches and
        // hex text are reset only when the wheel is showing, and that reset also moves
        // currentColor.
        listener.onPenChanged(newType);
        colorPicker.setPointByColor(penColor);
        colorBoard.setSelection(penColor);
        if (cirPickContainer.getVisibility() == View.VISIBLE){
            setCurrentColor(penColor);
        }
    }

    /**
     * Sets both swatches, the wheel point and the hex text to one color and makes it the new
     * currentColor.
     */
    private void setCurrentColor(int color) {
        currentColor = color;
        selectColorDrawable.setColor(color);
        oldColorDrawable.setColor(color);
        selectColorView.setBackground(selectColorDrawable);
        oldColorView.setBackground(oldColorDrawable);
        colorPicker.setPointByColor(color);
        colorCodeInput.setText(DensityUtils.colorToCode(color));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Must be called before any color or pen change: the handlers call the listener directly.
     */
    public void setListener(PaintListener listener) {
        this.listener = listener;
    }

    /**
     * onPenChanged gets the new type in 0..2. onColorChanged carries no color, and this class
     * calls it before or after saving to PenPreferences depending on the path.
     */
    public interface PaintListener {
        void onPenChanged(int penType);

        void onColorChanged();
    }
}
