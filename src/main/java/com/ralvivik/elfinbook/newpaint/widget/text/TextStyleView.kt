/*
 * A compound view that edits a shared TextStyleObject: a seek bar sets the text size and four
 * image buttons toggle bold, italic, underline and strikethrough. Each change is written into the
 * current style object. The matching button swaps between its selected and plain drawable, the
 * object's onTextStyleChangedListener is notified, and user actions are logged through TdUtils.
 * setTextStyleObject replaces the object and pushes its values into the controls. The lazy view
 * lookups rely on initView having inflated the layout, which both constructors do first.
 */
package com.ralvivik.elfinbook.newpaint.widget.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.`object`.TextStyleObject
import com.ralvivik.elfinbook.tools.TdUtils

class TextStyleView : FrameLayout, View.OnClickListener {
    /**
     * Resolved on first access, so it only finds the view once initView has inflated the layout
     * into this frame.
     */
    private val seekBar by lazy {
        findViewById<SeekBar>(R.id.seekBar)
    }
    private val ivBold by lazy {
        findViewById<ImageView>(R.id.iv_bold)
    }
    private val ivItalic by lazy {
        findViewById<ImageView>(R.id.iv_italic)
    }
    private val ivUnderline by lazy {
        findViewById<ImageView>(R.id.iv_underline)
    }
    private val ivStrikethrough by lazy {
        findViewById<ImageView>(R.id.iv_strikethrough)
    }
    /**
     * Starts as a fresh default object until setTextStyleObject swaps one in; every control writes
     * straight into whichever instance is held here.
     */
    private var textStyleObject = TextStyleObject()
    private lateinit var sizeLabel: TextView
    private lateinit var unitLabel: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context)
            .inflate(com.ralvivik.elfinbook.elfinbookpaint.R.layout.view_text_style_new, this)
        sizeLabel = findViewById(com.ralvivik.elfinbook.elfinbookpaint.R.id.textView3)
        unitLabel = findViewById(com.ralvivik.elfinbook.elfinbookpaint.R.id.textView5)

        ivBold.setOnClickListener(this)
        ivItalic.setOnClickListener(this)
        ivUnderline.setOnClickListener(this)
        ivStrikethrough.setOnClickListener(this)
        // Fires for user drags and for programmatic changes such as setRealProgress. Both cases
        // store the size and notify the listener, but only user drags are tracked.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 gives size 1, and progress 11 gives size 12.
                val textSize = progressToRealSize(progress)
                if (fromUser) {
                    TdUtils.trackEvent("WritingPad_Set_TextSize", textSize.toString())
                }
                textStyleObject.textSize = textSize
                // Safe call: with no listener set, the size is still stored but nobody is
                // notified.
                textStyleObject.onTextStyleChangedListener?.onSizeChanged()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Clicks on the panel background also reach onClick; its id matches no branch there, so
        // nothing is toggled or tracked.
        this.setOnClickListener(this)
    }

    private val seekbarThumbPosition: Int
        get() {
            val width = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
            val paddingLeft = seekBar.paddingLeft
            val offset = width * seekBar.progress / seekBar.max
            return paddingLeft
        }

    /**
     * Chooses the _s drawable when enabled and the plain one otherwise; the italic, underline and
     * strikethrough setters follow the same pattern.
     */
    private fun setBold(enable: Boolean) {
        ivBold.setImageResource(if (enable) com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_b_s else com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_b)
    }

    private fun setItalic(enable: Boolean) {
        ivItalic.setImageResource(if (enable) com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_i_s else com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_i)
    }

    // 进度从0开始，字号从1开始
    private fun setRealProgress(size: Int) {
        // Inverse of progressToRealSize: size 12 becomes progress 11. The resulting
        // onProgressChanged call has fromUser false, so it writes the size back and notifies
        // without tracking.
        seekBar.progress = size - 1
    }

    private fun setStrikethrough(enable: Boolean) {
        ivStrikethrough.setImageResource(if (enable) com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_t_s else com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_t)
    }

    private fun setUnderline(enable: Boolean) {
        ivUnderline.setImageResource(if (enable) com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_u_s else com.ralvivik.elfinbook.elfinbookpaint.R.drawable.tablet_icon_word_u)
    }

    /**
     * Each branch flips its flag, redraws the icon from the new value, then notifies. name stays
     * null for any other view, so only the four buttons produce a tracking event.
     */
    override fun onClick(v: View) {
        var name: String? = null
        when (v.id) {
            R.id.iv_bold -> {
                // The flag is toggled before setBold reads it, so the icon reflects the new state
                // rather than the old one.
                textStyleObject.isBold = !textStyleObject.isBold
                setBold(textStyleObject.isBold)
                textStyleObject.onTextStyleChangedListener.onBoldChanged()
                name = "粗体"
            }
            R.id.iv_italic -> {
                textStyleObject.isItalic = !textStyleObject.isItalic
                setItalic(textStyleObject.isItalic)
                textStyleObject.onTextStyleChangedListener.onItalicChanged()
                name = "斜体"
            }
            R.id.iv_underline -> {
                textStyleObject.isUnderLine = !textStyleObject.isUnderLine
                setUnderline(textStyleObject.isUnderLine)
                textStyleObject.onTextStyleChangedListener.onUnderlineChanged()
                name = "下划线"
            }
            R.id.iv_strikethrough -> {
                textStyleObject.isStrikthrough = !textStyleObject.isStrikthrough
                setStrikethrough(textStyleObject.isStrikthrough)
                textStyleObject.onTextStyleChangedListener.onStrikethroughChanged()
                name = "删除线"
            }
        }
        if (name != null) {
            TdUtils.trackEvent("WritingPad_Set_TextFormat", name)
        }
    }

    /**
     * The object is assigned before setRealProgress. The onProgressChanged it can trigger then
     * writes into, and notifies through, the new object instead of the previous one.
     */
    fun setTextStyleObject(textStyleObject: TextStyleObject) {
        this.textStyleObject = textStyleObject
        setRealProgress(textStyleObject.textSize)
        setBold(textStyleObject.isBold)
        setItalic(textStyleObject.isItalic)
        setUnderline(textStyleObject.isUnderLine)
        setStrikethrough(textStyleObject.isStrikthrough)
    }

    /**
     * Maps 0-based seek bar progress to the 1-based font size.
     */
    private fun progressToRealSize(progress: Int): Int {
        return progress + 1
    }
}
