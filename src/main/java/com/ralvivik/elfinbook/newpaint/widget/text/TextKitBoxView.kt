/*
 * A rich text toolbar that switches among a style panel, a color panel, an alignment panel and the
 * soft keyboard. Tapping a panel icon highlights that icon, shows only its panel, hides the
 * keyboard, sets PConstant.floatingEnabled to true and reports the panel's height to any
 * registered KeyboardHeightObserver. The keyboard icon toggles a mode flag held in the companion
 * object, so every instance shares it. setTextStyleObject gives one TextStyleObject to all three
 * panels.
 */
package com.ralvivik.elfinbook.newpaint.widget.text

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.`object`.TextStyleObject
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHelper
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextAlignView
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant

/**
 * 富文本工具箱
 */
class TextKitBoxView : FrameLayout, View.OnClickListener {
    companion object {
        /**
         * Because this flag lives in the companion object, all instances read and write the same
         * value. It decides whether the keyboard icon hides or shows the keyboard.
         */
        private var inKeyboardMode = false // 当前是否处于键盘模式
    }

    /**
     * These lazy lookups run on first access, so they find children only after the layout has been
     * inflated into this view.
     */
    private val textKitBar by lazy { findViewById<LinearLayout>(ViewIds.text_kit_bar) }
    private val ivTextStyle by lazy { findViewById<ImageView>(ViewIds.iv_text_style) }
    private val ivTextColor by lazy { findViewById<ImageView>(ViewIds.iv_text_color) }
    private val ivTextAlign by lazy { findViewById<ImageView>(ViewIds.iv_text_align) }
    private val ivKeyboard by lazy { findViewById<ImageView>(ViewIds.iv_keyboard) }
    private val textStyleView by lazy { findViewById<TextStyleView>(ViewIds.text_style_view) }
    private val textColorView by lazy { findViewById<TextColorView>(ViewIds.text_color_view) }
    private val textAlignView by lazy { findViewById<TextAlignView>(ViewIds.text_align_view) }
    /**
     * Stays null until setKeyboardHeightObserver is called. While it is null, panel heights are
     * not reported.
     */
    private var keyboardHeightObserver: KeyboardHeightObserver? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated children directly to the box, so the
        // lookups below can find them.
        inflater.inflate(LayoutRes.view_text_kit_box_new, this)
        ivTextStyle.setOnClickListener(this)
        ivTextColor.setOnClickListener(this)
        ivTextAlign.setOnClickListener(this)
        ivKeyboard.setOnClickListener(this)
        // Registering a click listener makes the box clickable, so taps on its empty area are
        // consumed here instead of reaching views beneath it.
        this.setOnClickListener(this)
    }

    // 恢复控件图标及状态
    fun resetState() {
        // Shows every icon unselected and the keyboard icon as close, and hides all panels. The
        // keyboard branch of onClick calls this before opening the keyboard.
        ivTextStyle.setImageResource(PaintResourceIds.tablet_icon_word)
        ivTextColor.setImageResource(PaintResourceIds.tablet_icon_paint)
        ivTextAlign.setImageResource(PaintResourceIds.tablet_icon_paragraph)
        ivKeyboard.setImageResource(PaintResourceIds.tablet_icon_close)
        textStyleView.visibility = View.GONE
        textColorView.visibility = View.GONE
        textAlignView.visibility = View.GONE
    }

    /**
     * Gives the height of the icon row only, and is 0 before the first layout pass.
     */
    fun getBarHeight(): Int = textKitBar.height

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.iv_text_style -> {
                ivTextStyle.setImageResource(PaintResourceIds.tablet_icon_word_s)
                ivTextColor.setImageResource(PaintResourceIds.tablet_icon_paint)
                ivTextAlign.setImageResource(PaintResourceIds.tablet_icon_paragraph)
                ivKeyboard.setImageResource(PaintResourceIds.tablet_icon_keyboard)
                textStyleView.visibility = View.VISIBLE
                textColorView.visibility = View.GONE
                textAlignView.visibility = View.GONE
                inKeyboardMode = false
                PConstant.floatingEnabled = true
                // The context must be an Activity, or this cast throws ClassCastException.
                KeyboardHelper.hideSoftKeyboard(context as Activity)
                // A panel that has not been laid out yet reports height 0, so the first time it is
                // shown no height is sent. Later taps send its measured height with -1 as the
                // second argument.
                if (textStyleView.height != 0) {
                    keyboardHeightObserver?.onHeightChanged(textStyleView.height, -1)
                }
            }
            ViewIds.iv_text_color -> {
                ivTextStyle.setImageResource(PaintResourceIds.tablet_icon_word)
                ivTextColor.setImageResource(PaintResourceIds.tablet_icon_paint_s)
                ivTextAlign.setImageResource(PaintResourceIds.tablet_icon_paragraph)
                ivKeyboard.setImageResource(PaintResourceIds.tablet_icon_keyboard)
                textStyleView.visibility = View.GONE
                textColorView.visibility = View.VISIBLE
                textAlignView.visibility = View.GONE
                inKeyboardMode = false
                PConstant.floatingEnabled = true
                KeyboardHelper.hideSoftKeyboard(context as Activity)
                if (textColorView.height != 0) {
                    keyboardHeightObserver?.onHeightChanged(textColorView.height, -1)
                }
            }
            ViewIds.iv_text_align -> {
                ivTextStyle.setImageResource(PaintResourceIds.tablet_icon_word)
                ivTextColor.setImageResource(PaintResourceIds.tablet_icon_paint)
                ivTextAlign.setImageResource(PaintResourceIds.tablet_icon_paragraph_s)
                ivKeyboard.setImageResource(PaintResourceIds.tablet_icon_keyboard)
                textStyleView.visibility = View.GONE
                textColorView.visibility = View.GONE
                textAlignView.visibility = View.VISIBLE
                inKeyboardMode = false
                PConstant.floatingEnabled = true
                KeyboardHelper.hideSoftKeyboard(context as Activity)
                if (textAlignView.height != 0) {
                    keyboardHeightObserver?.onHeightChanged(textAlignView.height, -1)
                }
            }
            ViewIds.iv_keyboard -> {
                // For example, two taps in a row from the style panel first show the keyboard and
                // then hide it again.
                LogUtils.logWithTag("TextKitBoxView", "处在键盘模式?$inKeyboardMode")
                if (inKeyboardMode) {
                    // Closing only hides the keyboard and clears the flag, leaving icons, panels
                    // and floatingEnabled as they were.
                    inKeyboardMode = false
                    KeyboardHelper.hideSoftKeyboard(context as Activity)
                } else {
                    // Opening disables floating and resets icons and panels before the keyboard is
                    // shown.
                    PConstant.floatingEnabled = false
                    resetState()
                    inKeyboardMode = true
                    KeyboardHelper.showSoftKeyboard(context as Activity)
                }
            }
        }
    }

    /**
     * Lets outside code correct the shared flag, for example when the keyboard is closed by other
     * means. The change applies to every instance.
     */
    fun setInKeyboardMode(inKeyboardMode: Boolean) {
        Companion.inKeyboardMode = inKeyboardMode
    }

    fun setKeyboardHeightObserver(keyboardHeightObserver: KeyboardHeightObserver?) {
        this.keyboardHeightObserver = keyboardHeightObserver
    }

    /**
     * All three panels receive the same object.
     */
    fun setTextStyleObject(textStyleObject: TextStyleObject) {
        textStyleView.setTextStyleObject(textStyleObject)
        textColorView.setTextStyleObject(textStyleObject)
        textAlignView.setTextStyleObject(textStyleObject)
    }


}
