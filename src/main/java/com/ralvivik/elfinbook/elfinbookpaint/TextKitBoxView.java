/*
 * Drives the text-editing toolbar, where three buttons each open one panel (style, colour or
 * alignment) and a fourth toggles the soft keyboard. Opening a panel highlights its icon, hides
 * the other panels and the keyboard, clears the keyboard flag and reports the panel height to the
 * KeyboardHeightObserver. The keyboard button either hides the keyboard or resets all icons and
 * shows it. The keyboard-mode flag is static, so every instance and the static isInKeyboardMode
 * getter share one value. setTextStyleObject hands one style object to all three panels.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver;
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHelper;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextAlignView;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextStyleView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;

/**
 * 底部键盘样式区域，键盘控制区域
 */
public class TextKitBoxView extends FrameLayout implements View.OnClickListener {


    /**
     * 键盘和笔记输入区切换
     */
    private static boolean inKeyboardMode;

    /**
     * Reads the shared static flag, which onClick and setInKeyboardMode write.
     */
    public static boolean isInKeyboardMode() {
        return inKeyboardMode;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver keyboardHeightObserver) {
        this.keyboardHeightObserver = keyboardHeightObserver;
    }

    /**
     * Must be set before any panel button is tapped, because those branches call it without a null
     * check.
     */
    private KeyboardHeightObserver keyboardHeightObserver;


    public TextKitBoxView(Context context) {
        super(context);
    }


    /**
     * An instance method that writes the static flag, so it changes the value every instance sees.
     */
    public void setInKeyboardMode(boolean inKeyboardMode) {
        TextKitBoxView.inKeyboardMode = inKeyboardMode;
    }

    /**
     * Inflates the layout and binds the four bar icons and three panels that the other methods
     * use. Registering the box itself as a click listener sends taps on its background to onClick,
     * where they match no id and do nothing, so they are consumed here.
     */
    public TextKitBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.view_text_kit_box, this);
        textKitBar = findViewById(ViewIds.text_kit_bar);
        styleIcon = findViewById(ViewIds.iv_text_style);
        colorIcon = findViewById(ViewIds.iv_text_color);
        alignIcon = findViewById(ViewIds.iv_text_align);
        keyboardIcon = findViewById(ViewIds.iv_keyboard);
        styleView = findViewById(ViewIds.text_style_view);
        colorView = findViewById(ViewIds.text_color_view);
        alignView = findViewById(ViewIds.text_align_view);

        styleIcon.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        alignIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);

        this.setOnClickListener(this);

    }

    private LinearLayout textKitBar;
    private ImageView styleIcon;
    private ImageView colorIcon;
    private ImageView alignIcon;
    private ImageView keyboardIcon;
    private TextStyleView styleView;
    private TextColorView colorView;
    private TextAlignView alignView;


    /**
     * Returns every icon to its unselected image, with the keyboard button showing its close
     * image, and hides all panels; INVISIBLE keeps their space in the layout.
     */
    public void resetIcons() {
        styleIcon.setImageResource(PaintResourceIds.tablet_icon_word);
        colorIcon.setImageResource(PaintResourceIds.tablet_icon_paint);
        alignIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph);
        keyboardIcon.setImageResource(PaintResourceIds.tablet_icon_close);
        styleView.setVisibility(INVISIBLE);
        colorView.setVisibility(INVISIBLE);
        alignView.setVisibility(INVISIBLE);
    }


    /**
     * Height of the bar alone, without the panels; it is 0 until the bar has been laid out.
     */
    public int getBarHeight() {
        return textKitBar.getHeight();
    }

    @Override
    public void onClick(View v) {
        // Each panel branch follows the same steps: it selects its own icon (the _s image), shows
        // the keyboard image on the fourth button and makes only its panel visible. It then leaves
        // keyboard mode, sets PaintingConstant.debugMode true, hides the soft keyboard and reports
        // the panel height with -1 as the second argument. The cast requires the context to be an
        // Activity.
        if (v.getId() == ViewIds.iv_text_style) {

            styleIcon.setImageResource(PaintResourceIds.tablet_icon_word_s);
            colorIcon.setImageResource(PaintResourceIds.tablet_icon_paint);
            alignIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph);
            keyboardIcon.setImageResource(PaintResourceIds.tablet_icon_keyboard);
            styleView.setVisibility(VISIBLE);
            colorView.setVisibility(INVISIBLE);
            alignView.setVisibility(INVISIBLE);
            inKeyboardMode = false;
            PaintingConstant.debugMode = true;
            KeyboardHelper.hideKeyboard(((Activity) getContext()));
            keyboardHeightObserver.onHeightChanged(styleView.getHeight(), -1);

        } else if (v.getId() == ViewIds.iv_text_color) {
            styleIcon.setImageResource(PaintResourceIds.tablet_icon_word);
            colorIcon.setImageResource(PaintResourceIds.tablet_icon_paint_s);
            alignIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph);
            keyboardIcon.setImageResource(PaintResourceIds.tablet_icon_keyboard);
            styleView.setVisibility(INVISIBLE);
            colorView.setVisibility(VISIBLE);
            alignView.setVisibility(INVISIBLE);
            inKeyboardMode = false;
            PaintingConstant.debugMode = true;
            KeyboardHelper.hideKeyboard((Activity) getContext());
            keyboardHeightObserver.onHeightChanged(colorView.getHeight(), -1);

        } else if (v.getId() == ViewIds.iv_text_align) {
            styleIcon.setImageResource(PaintResourceIds.tablet_icon_word);
            colorIcon.setImageResource(PaintResourceIds.tablet_icon_paint);
            alignIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_s);
            keyboardIcon.setImageResource(PaintResourceIds.tablet_icon_keyboard);
            styleView.setVisibility(INVISIBLE);
            colorView.setVisibility(INVISIBLE);
            alignView.setVisibility(VISIBLE);
            inKeyboardMode = false;
            PaintingConstant.debugMode = true;
            KeyboardHelper.hideKeyboard((Activity) getContext());
            keyboardHeightObserver.onHeightChanged(alignView.getHeight(), -1);

        } else if (v.getId() == ViewIds.iv_keyboard) {

            // When the keyboard is open, it is hidden and the flag cleared, leaving the icons as
            // they are. Otherwise debugMode is set false, icons and panels are reset, the flag is
            // set and the keyboard is shown. No height is reported in either case.
            LogUtils.logWithTag("TextKitBoxView", "处在键盘模式?" + inKeyboardMode);
            if (inKeyboardMode) {

                inKeyboardMode = false;
                KeyboardHelper.hideKeyboard((Activity) getContext());

            } else {
                PaintingConstant.debugMode = false;
                resetIcons();
                inKeyboardMode = true;
                KeyboardHelper.showKeyboard((Activity) getContext());
            }

        }
    }

    /**
     * The same object goes to all three panels.
     */
    public void setTextStyleObject(TextStyleObject t) {
        styleView.setTextStyleObject(t);
        colorView.setTextStyleObject(t);
        alignView.setTextStyleObject(t);
    }
}
