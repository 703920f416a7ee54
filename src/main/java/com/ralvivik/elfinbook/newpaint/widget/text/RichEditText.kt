/*
 * Hosts an editable, styled text box inside a draggable container view, keeping the container's
 * size and position in step with the text. Drags on the text move the container by changing its
 * translation. In line-paper mode the drag snaps the text onto evenly spaced rows found by
 * nearestLine and pulls the box to the side margins. Edits resize the container's height, undo
 * input that would push it past the bottom of its own parent, and report the new bounds to the
 * shared TextController. A TextStyleObject must be set through setTextStyle before any style
 * method runs, because they all dereference it with !!.
 */
package com.ralvivik.elfinbook.newpaint.widget.text

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.elfinbookpaint.DragScaleTouchListener
import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView
import com.ralvivik.elfinbook.elfinbookpaint.PhotoEditorPresenter
import com.ralvivik.elfinbook.elfinbookpaint.`object`.TextStyleObject
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.JustifyTextView
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils as PaintDisplayUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.manager.TextController
import kotlin.math.abs

class RichEditText(context: Context, attrs: AttributeSet) : JustifyTextView(context, attrs) {
    /**
     * Raw coordinates of the previous touch event; -1 means no event has been seen yet, so the
     * first ACTION_MOVE only records its position.
     */
    var preX: Float = -1f
    var preY: Float = 0f
    var preLineX: Float = 0f
    var preLineY: Float = 0f
    /**
     * Number of move events that travelled more than 3 px; any value above zero makes the gesture
     * a drag rather than a tap.
     */
    var moveCount: Int = 0
    private var longPress: Boolean = false
    var mTextStyleObject: TextStyleObject? = null
    var viewPositionListener: DragScaleTouchListener.OnTransformListener? = null
    var notRenderView: Boolean = false
    var minHeight: Float = 0f
    lateinit var mData: WritingPadData
    /**
     * lineCountBefore and textBefore are captured in beforeTextChanged so afterTextChanged can
     * roll an edit back.
     */
    private var lineCountBefore: Int = 0
    /**
     * Set just before this watcher rewrites the text itself, so the callback caused by that
     * rewrite is ignored once.
     */
    private var skipNextChange: Boolean = false
    private var textBefore: String? = null
    private var newText: Boolean = false

    val newHeight: Int
        get() = this.lineCount * lineHeight + paddingBottom + paddingTop

    /**
     * Height of one laid-out line: the font's top-to-bottom extent plus the extra spacing set by
     * updateLineSpacing.
     */
    private val realLineHeight: Float
        get() = lineSpacingExtra + paint.fontMetrics.bottom - paint.fontMetrics.top

    val html: String
        get() = text.toString()

    init {
        initView()
    }

    fun setHtml(s: String) {
        setText(s)
    }

    fun setLongPress(b: Boolean) {
        this.longPress = b
    }


    fun setNewText(newText: Boolean) {
        this.newText = newText
    }

    /**
     * The height is the line count times realLineHeight, plus padding, plus one textSize of slack.
     * For example, 2 lines of 40 px, padding 10 + 10 and textSize 30 give 130, so the container is
     * set to 110. The resize is skipped only when the result is below both the current height and
     * minHeight. A new text box is never made shorter than one default spacing plus padding.
     */
    private fun adjustParentHeight() {
        var newHeight =
            (lineCount * realLineHeight + paddingBottom + paddingTop + textSize).toInt()
        if (!(newHeight < height && newHeight < minHeight)) {
            if (newText) {
                val defaultHeight = PaintDisplayUtils.dpToPx(PConstant.DoubleSpacing.doubleSpacing.toFloat(), context).toInt()
                if (newHeight < paddingTop + paddingBottom + defaultHeight) {
                    newHeight = paddingTop + paddingBottom + defaultHeight
                }
            }
            (parent as View).layoutParams.height = newHeight - paddingBottom - paddingTop
            requestLayout()
        }
    }

    private fun initView() {
        background = null
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (skipNextChange) {
                    skipNextChange = false
                    return
                }
                // Overflow is checked first. The edit is undone only when it made the text both
                // longer and taller than before, so deletions and edits that stay on the same
                // number of lines still pass.
                if (notRenderView) {
                    // 先判断是否超出了父控间，如果超出了父控件，保持不变
                    if (lineCount != 0 && isOverflowingParent) {
                        // 如果当前文本长度大于历史记录的长度，并且这时候行数大于了历史记录的行数，说明都变长了，那么就保持不让输入
                        if (s.length > textBefore!!.length && lineCount > lineCountBefore) {
                            // 代码一：停止监听 && 代码二：setText() 需要操作的代码 && 代码三：恢复监听
                            skipNextChange = true
                            s.replace(0, s.length, textBefore)
                            return
                        }
                    }
                    setInputEnable(true)
                    this@RichEditText.requestFocus()
                    this@RichEditText.requestFocusFromTouch()
                    adjustParentHeight()
                    // Posted so that onTransformed sees the container after the new height has
                    // been laid out.
                    post {
                        TextController.getInstance()
                            .onTransformed(this@RichEditText.parent as View)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                lineCountBefore = this@RichEditText.lineCount
                textBefore = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        this.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus && TextController.getInstance().isEnabled()) {
                // The keyboard opens only while the controller is enabled, so focus gained during
                // a drag does not show it.
                KeyboardUtils.showKeyboard(this@RichEditText)
            }
        }
        // Uses the padding present at construction time; later padding changes do not update this
        // floor.
        minHeight = paddingTop.toFloat() + paddingBottom.toFloat() + PConstant.minPenWidth
    }

    /**
     * 按网格行高设置行间距
     */
    private fun updateLineSpacing() {
        // Spacing is chosen so that each line fills one row of PConstant.minPenWidth: that row
        // height minus the font height. Below Android P, unjustified text gets an extra textSize /
        // 6.5, for example 6 px extra at textSize 39. A result of zero or less leaves the current
        // spacing unchanged.
        var realLineSpacing: Float = (PConstant.minPenWidth - (paint.fontMetrics.bottom - paint.fontMetrics.top))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (mTextStyleObject!!.alignment != 3) {
                realLineSpacing += (this.textSize / 6.5).toFloat()
            }
        }
        if (realLineSpacing > 0) {
            setLineSpacing(realLineSpacing, 1f)
        }
    }

    fun bindStyleListener() {
        this.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
        // Each callback reapplies one attribute from mTextStyleObject. Callbacks that call setText
        // move the caret to the end afterwards, because setText resets the selection.
        mTextStyleObject!!.onTextStyleChangedListener = object : TextStyleObject.TextStyleListener {
            override fun onUnderlineChanged() {
                setUnderLine(mTextStyleObject!!.isUnderLine)
                moveCursorToEnd()
            }

            override fun onColorChanged() {
                setTextColor(TextColorView.presetColors[mTextStyleObject!!.textColor])
            }

            override fun onStrikethroughChanged() {
                setStringthrough(mTextStyleObject!!.isStrikthrough)
                moveCursorToEnd()
            }

            override fun onItalicChanged() {
                setItatic(mTextStyleObject!!.isItalic)
                moveCursorToEnd()
            }

            override fun onBoldChanged() {
                setBold(mTextStyleObject!!.isBold)
                moveCursorToEnd()
            }

            override fun onSizeChanged() {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, DisplayUtils.ptToPx(mTextStyleObject!!.textSize.toFloat())
                )
                // Size changes alter the font height, so the spacing and the row snap are
                // recalculated before the height is adjusted.
                updateLineSpacing()
                adjustParentTranslation()
                // The nested posts wait first for the new text size to be laid out, so lineCount
                // is current, and then for the container's new height before notifying the
                // controller.
                post {
                    adjustParentHeight()
                    post {
                        TextController.getInstance()
                            .onTransformed(this@RichEditText.parent as View)
                    }
                }
            }

            override fun onAlignmentChanged() {
                setAlign()
                moveCursorToEnd()
                this@RichEditText.invalidate()
            }
        }
    }

    /**
     * Snaps the container after a style change with the same rules used while dragging. It does
     * nothing outside line-paper mode.
     */
    fun adjustParentTranslation() {
        val group = this.parent as ViewGroup
        val parent = group.parent as ViewGroup
        var x = group.translationX
        var y = group.translationY
        val viewWidth = group.width * group.scaleX
        val viewHeight = group.height * group.scaleY
        if (PhotoEditorPresenter.isLinePaperMode()) {
            val h1 = PConstant.minPenWidth
            // y2 is the first text line's position: the font's recommended line spacing plus the
            // container's translation and top padding. When y2 lies within half a row of the
            // nearest row line, the container is moved so that point sits one tenth of a row above
            // that line.
            val y2 = paint.getFontMetricsInt(null) + y + paddingTop
            val remain2: Float = y2 - nearestLine(y2, h1)
            if (abs(remain2) < h1 / 2) {
                y -= remain2 + h1 / 10f
            }

            // Within PConstant.eraserIconRes of the left margin (which is also eraserIconRes), x
            // snaps to that margin; the right edge snaps the same way against the parent's width
            // minus that margin.
            if (abs(x - PConstant.eraserIconRes) < PConstant.eraserIconRes) {
                x = PConstant.eraserIconRes.toFloat()
            }
            if (abs(x + viewWidth - (parent.width - PConstant.eraserIconRes)) < PConstant.eraserIconRes) {
                x = parent.width.toFloat() - PConstant.eraserIconRes.toFloat() - viewWidth
            }
        }
        group.translationX = x
        group.translationY = y
    }

    /**
     * 判断触摸事件是拆分后移动负责还是输入指令类型
     * @param event MotionEvent
     * @return Boolean
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The sentinel values never equal a real translation, so the preX/preY checks below always
        // update on events that did not drag.
        var x = 999999f
        var y = 9999999f
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.rawX - preX) > 3 || abs(event.rawY - preY) > 3) {
                    moveCount++
                    longPress = false
                }


                if (preX == -1f) {
                    x = 999999f
                    y = 9999999f
                } else {
                    val group = this.parent as ViewGroup
                    val parent = group.parent as ViewGroup
                    // The container moves by the raw finger distance since the last event, so
                    // scaling and translation of the container do not distort the drag.
                    val renderX = group.translationX + event.rawX - preX
                    var renderY = group.translationY + event.rawY - preY
                    val viewWidth = group.width * group.scaleX
                    val viewHeight = group.height * group.scaleY
                    if (PhotoEditorPresenter.isLinePaperMode()) {
                        val h1 = PConstant.minPenWidth
                        val y2 = paint.getFontMetricsInt(null) + renderY + paddingTop
                        val remain2: Float = y2 - nearestLine(y2, h1)
                        if (abs(remain2) < h1 / 2) {
                            renderY -= remain2 + h1 / 10f
                        }
                    }
                    // The translation from before this move is kept so the code below can tell
                    // whether the snap held the container in place.
                    preLineX = group.translationX
                    preLineY = group.translationY
                    group.translationX = renderX
                    group.translationY = renderY
                    viewPositionListener?.onTransformed(group)
                    x = renderX
                    y = renderY
                    val controller = TextController.getInstance()
                    // While the controller is disabled, a drag shows the background and hides the
                    // handles; ACTION_UP restores them.
                    if (!controller.isEnabled()) {
                        controller.setBackgroundSuppressed(false)
                        controller.setHandlesVisible(false)
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> moveCount = 0
            MotionEvent.ACTION_UP -> {
                val controller = TextController.getInstance()
                if (!controller.isEnabled()) {
                    // A gesture with fewer than two real moves counts as a tap, which turns the
                    // controller back on.
                    if (moveCount < 2) {
                        // 只移动了一个像素的距离就肯定不是移动操作了
                        controller.setEnabled(true)
                    }
                    controller.setHandlesVisible(true)
                    controller.setBackgroundSuppressed(true)
                }
                moveCount = 0
                // The 100 ms delay lets a long press set longPress before input is re-enabled.
                // moveCount is already zero here, so ACTION_UP always reaches super.
                if (!this.longPress && controller.isEnabled()) {
                    //避免点击事件和长按事件的冲突
                    postDelayed({
                        setInputEnable(true)
                        this@RichEditText.requestFocus()
                        this@RichEditText.requestFocusFromTouch()
                    }, 100)
                }
            }
        }
        // In line-paper mode the previous point is not advanced while the snap keeps the
        // translation unchanged. The finger's movement therefore builds up until it leaves the
        // snap band, instead of being lost on every event.
        if (!PhotoEditorPresenter.isLinePaperMode() || preLineX != x) {
            preX = event.rawX
        }

        if (!PhotoEditorPresenter.isLinePaperMode() || preLineY != y) {
            preY = event.rawY
        }
        // During a drag the cursor and focus are turned off and the event is consumed, so the text
        // widget does not start a selection.
        if (moveCount > 0) {
            this.setInputEnable(false)
            return true
        }
        return super.onTouchEvent(event)
    }

    val isOverflowingParent: Boolean
        /// 判断是否已经超出了父布局
        get() {
            val bias = PConstant.minPenWidth.toFloat()
            val parent = this.parent as View
            val grandParent = parent.parent as View
            // The container's bottom edge, plus two rows of PConstant.minPenWidth and the bottom
            // padding, is compared with the height of the container's parent.
            val bottom = parent.translationY + parent.height + bias * 2 + paddingBottom
            return bottom > grandParent.height
        }

    /**
     * Left empty on purpose: the container grows to fit the text instead, so the content never
     * scrolls inside the view.
     */
    override fun scrollTo(x: Int, y: Int) {
        // 不滚动文本
    }

    val isBlank: Boolean
        get() {
            val s = if (this.text != null) this.text.toString() else null
            // Also true for text made only of spaces and control characters, since trim removes
            // every character up to ' '.
            return s == null || s.length == 0 || s.trim { it <= ' ' }.length == 0
        }

    /**
     * 设置对齐方式
     */
    fun setAlign() {
        // Alignment codes are 0 left, 1 right, 2 centred and 3 justified. Any other code leaves
        // the gravity as it is. Spacing is recalculated afterwards because below Android P it
        // depends on whether the text is justified.
        if (mTextStyleObject!!.alignment != 3) {
            setNeedJustify(false)
        }
        when (mTextStyleObject!!.alignment) {
            0 -> gravity = Gravity.LEFT
            1 -> gravity = Gravity.RIGHT
            2 -> gravity = Gravity.CENTER_HORIZONTAL
            3 -> setNeedJustify(true)
            else -> {}
        }
        updateLineSpacing()
    }

    fun setBold(b: Boolean) {
        // The typeface is chosen from the bold flag passed in together with the stored italic
        // flag, so turning bold on or off keeps the italic state. setItatic mirrors this.
        val tf: Typeface
        if (b) {
            if (mTextStyleObject!!
                    .isItalic
            ) {
                tf = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
            } else {
                tf = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        } else {
            if (mTextStyleObject!!
                    .isItalic
            ) {
                tf = Typeface.defaultFromStyle(Typeface.ITALIC)
            } else {
                tf = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        this.typeface = tf
    }

    /**
     * Turning focusability off as well as the cursor stops the view from taking focus or opening
     * the keyboard while it is being dragged.
     */
    fun setInputEnable(enable: Boolean) {
        this.isCursorVisible = enable
        this.isFocusable = enable
        this.isFocusableInTouchMode = enable
    }

    fun setItatic(b: Boolean) {
        val tf: Typeface
        if (b) {
            if (mTextStyleObject!!
                    .isBold
            ) {
                tf = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
            } else {
                tf = Typeface.defaultFromStyle(Typeface.ITALIC)
            }
        } else {
            if (mTextStyleObject!!
                    .isBold
            ) {
                tf = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tf = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        this.typeface = tf
    }

    fun setStringthrough(b: Boolean) {
        if (b) {
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        // Setting the same text again lays it out with the changed paint flag. It also runs the
        // text watcher, which can resize the container.
        this.setText(html)
    }

    fun setTextStyle(textStyleObject: TextStyleObject) {
        this.mTextStyleObject = textStyleObject
        this.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, DisplayUtils.ptToPx(
                textStyleObject.textSize.toFloat()
            )
        )
        // The chosen size is also saved to PenPreferences.
        PenPreferences.saveTextSize(this.context, textStyleObject.textSize)
        setBold(this.mTextStyleObject!!.isBold)
        setUnderLine(this.mTextStyleObject!!.isUnderLine)
        setStringthrough(this.mTextStyleObject!!.isStrikthrough)
        // A colour of -1 means unset. The saved colour is loaded and, when it matches a preset,
        // replaced by that preset's index, because textColor is used as an index into
        // presetColors.
        if (this.mTextStyleObject!!.textColor == -1) {
            mTextStyleObject!!.textColor = PenPreferences.getTextColor(
                context
            )
            val colors: IntArray = TextColorView.presetColors
            for (i in colors.indices) {
                if (colors[i] == mTextStyleObject!!.textColor) {
                    mTextStyleObject!!.textColor = i
                    break
                }
            }
        }
        this.setTextColor(TextColorView.presetColors[mTextStyleObject!!.textColor])


        setAlign()
        updateLineSpacing()
    }

    fun setUnderLine(b: Boolean) {
        if (b) {
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            paint.flags = paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        this.setText(html)
    }

    fun moveCursorToEnd() {
        if (text != null) {
            this.setSelection(text!!.length)
        }
    }

    fun refreshHeight() {
        adjustParentHeight()
    }

    companion object {
        /**
         * Returns the row line nearest to f, with lines at stylusIconRes + i, + 2i and so on below
         * ElfinBrushView.viewHeight. It stops as soon as the distance stops shrinking. For
         * example, with offset s, f = s + 130 and i = 50, the distances are 80, 30, 20 and then
         * 70, so the result is s + 150. It returns 0 when no line lies below viewHeight.
         */
        private fun nearestLine(f: Float, i: Int): Float {
            var remain = 99999f
            var y = i + PConstant.stylusIconRes
            var nearest = 0f
            while (y < ElfinBrushView.viewHeight) {
                if (!(abs(f - y) < remain)) {
                    break
                }
                remain = abs(f - y)
                nearest = y.toFloat()
                y += i
            }
            return nearest
        }
    }
}
