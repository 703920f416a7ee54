/*
 * A popup window for choosing among three pen views, setting stroke size and choosing colours,
 * with every choice saved per pen id through PadMMKVUtils and reported to a PenPickerListener.
 * Assigning penId loads the stored type, colour and size into the views, so callers set it before
 * the user interacts. Pen clicks go through selectPen, which lowers the chosen pen, raises the old
 * one and notifies the listener. Colour changes come from the swatch board, the colour wheel or a
 * typed hex code, and all of them end in saveColorForPen. A second edit screen slides over the
 * normal one to add or delete swatches through ColorBoardManager.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleColorPicker
import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleMaskView
import com.ralvivik.elfinbook.elfinbookpaint.customView.CustomCirView
import com.ralvivik.elfinbook.elfinbookpaint.customView.TextThumbSeekBar
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolPenView
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils

/**
 * The two callbacks run when the copy or delete pen buttons are tapped; the window only refreshes
 * or dismisses itself around them.
 */
class PenPickerPopupWindow(
    private val context: Context,
    val copyPenFun: () -> Unit,
    val deletePenFun: () -> Unit
) : ImmersivePopupWindow(context) {

    /**
     * Lazy because property initializers run before init sets contentView; the first value access
     * happens in initViews, after inflation.
     */
    private val copyPenLazy = lazy { contentView.findViewById<ImageView>(R.id.iv_copy_pen) }
    private val deletePenLazy = lazy { contentView.findViewById<ImageView>(R.id.iv_delete_pen) }
    /**
     * The field is stored first because activatePen and progressToSize read the type through
     * penId. The other pens are raised with a zero duration so they jump to the raised layout at
     * once. The final refresh runs only after every pen view has received the new id.
     */
    var penId = ""
        set(value) {
            field = value
            selectedPenType = PadMMKVUtils.getPenType(value)
            applySelectedColor(PadMMKVUtils.getPenColor(value, selectedPenType))
            activatePen(getPenViewByType(selectedPenType))
            for (type in listOf(
                PConstant.DrawTypeCodes.ballCode,
                PConstant.DrawTypeCodes.inkCode,
                PConstant.DrawTypeCodes.highlighterCode
            )) {
                if (type != selectedPenType) {
                    getPenViewByType(type)?.let {
                        it.setUseState(false)
                        animatePenUp(it, 0)
                        it.refreshPaintColor()
                    }
                }
            }
            for (orgView in listOf(fountainPen, pencilPen, highlighterPen)) {
                orgView?.usingCustomPenType = true
                orgView?.penId = value
            }
            getPenViewByType(selectedPenType)?.refreshPaintColor()
        }
    /**
     * The active pen type code; it drives which stored colour and size are read and written.
     */
    private var selectedPenType = 1
    private var sizeSeekBar: TextThumbSeekBar? = null
    private var pencilPen: ToolPenView? = null
    private var fountainPen: ToolPenView? = null
    private var highlighterPen: ToolPenView? = null
    private var sizePreview: CustomCirView? = null
    private var selectColorView: View? = null
    private var editSelectColorView: View? = null
    private var editOldColorView: View? = null
    private var oldColorView: View? = null
    /**
     * Swatch for the newly picked colour; its radii round only the right-hand corners.
     */
    private val selectColorDrawable: GradientDrawable = GradientDrawable()

    private var penListener: PenPickerListener? = null

    private var colorBoard: ColorBoardView? = null

    private var editColorBoard: ColorBoardView? = null

    /**
     * Alpha applied to the add-colour buttons: 1 while the swatch board has room, 0.4 once
     * ColorBoardManager reports it full. The add handlers return early unless the button alpha is
     * exactly 1, so 0.4 also blocks adding.
     */
    private var buttonAlpha = 1f

    private var colorPicker: CircleColorPicker? = null
    private var colorCodeEdit: AppCompatEditText? = null
    private var colorDiskButton: ImageView? = null
    private var circlePickContainer: ConstraintLayout? = null
    private var tipsView: TextView? = null
    private var normalContainer: ViewGroup? = null
    private var editContainer: ConstraintLayout? = null
    private var rootLayout: ViewGroup? = null
    private var backButton: ImageView? = null
    private var colorBoardContainer: ConstraintLayout? = null
    private var editControlView: TextView? = null
    private var editColorPicker: CircleColorPicker? = null
    private var editColorCodeEdit: AppCompatEditText? = null
    private var addColorView: TextView? = null
    private var editAddColorView: View? = null
    private var editFinishView: TextView? = null
    private var editDeleteView: View? = null
    private var editAddImage: ImageView? = null
    private var addImage: ImageView? = null
    private var editDeleteImage: ImageView? = null
    /**
     * Colour shown on the edit screen; it is kept apart from selectedColor so editing swatches
     * never changes the pen colour.
     */
    private var editSelectedColor = 0
    /**
     * The pen colour used as the "old" reference swatch; hex input and wheel drags do not update
     * it, so the old swatch still shows the colour from before the change.
     */
    private var selectedColor = 0
    /**
     * Shared by oldColorView and editOldColorView, so a setColor call repaints both swatches.
     */
    private val oldColorDrawable: GradientDrawable = GradientDrawable()
    private val editSelectDrawable: GradientDrawable = GradientDrawable()
    /**
     * Last hex text already applied from each code field; afterTextChanged skips text equal to it,
     * so setting the same code twice applies it only once.
     */
    private var lastColorCode = ""
    private var lastEditColorCode = ""
    private var pencilIcon: CircleMaskView? = null
    private var fountainIcon: CircleMaskView? = null
    private var highlighterIcon: CircleMaskView? = null


    /**
     * initViews must run first, because every later step dereferences the views it finds with !!.
     */
    init {
        setBackgroundDrawable(null)
        isFocusable = true
        initViews()
        initPenType(pencilPen, PConstant.DrawTypeCodes.ballCode)
        initPenType(fountainPen, PConstant.DrawTypeCodes.inkCode)
        initPenType(highlighterPen, PConstant.DrawTypeCodes.highlighterCode)
        initListeners()
    }

    /**
     * Phones in portrait get the compact layout; tablets and any landscape screen get the pad
     * layout. Both layouts must define every id looked up below, or the !! calls in later methods
     * throw.
     */
    private fun initViews() {
        contentView =
            if (!DensityUtils.isTablet(context) && !ScreenUtils.isLandscape()) {
                LayoutInflater.from(context).inflate(R.layout.view_pen_option_new, null, false)
            } else {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_pen_option_pad_new, null, false)
            }

        pencilPen = contentView.findViewById(R.id.pencil)
        colorBoard = contentView.findViewById(R.id.color_board)
        editColorBoard = contentView.findViewById(R.id.edit_color_board)
        fountainPen = contentView.findViewById(R.id.fountain)
        highlighterPen = contentView.findViewById(R.id.highlighter)
        colorCodeEdit = contentView.findViewById(R.id.color_code)
        editColorCodeEdit = contentView.findViewById(R.id.edit_color_code)
        rootLayout = contentView.findViewById(R.id.rl_all)
        sizePreview = contentView.findViewById(R.id.litcir)
        sizeSeekBar = contentView.findViewById(R.id.seekbar)
        selectColorView = contentView.findViewById(R.id.select_color)
        editSelectColorView = contentView.findViewById(R.id.edit_select_color)
        oldColorView = contentView.findViewById(R.id.old_color)
        editOldColorView = contentView.findViewById(R.id.edit_old_color)
        colorPicker = contentView.findViewById(R.id.color_pick)
        editColorPicker = contentView.findViewById(R.id.edit_color_pick)
        colorDiskButton = contentView.findViewById(R.id.colordisk)
        colorBoardContainer = contentView.findViewById(R.id.color_board_container)
        circlePickContainer = contentView.findViewById(R.id.cir_pick_container)
        tipsView = contentView.findViewById(R.id.tips)
        tipsView?.apply {
            setText(R.string.LongPressSortTip)
        }
        normalContainer = contentView.findViewById(R.id.normal)
        backButton = contentView.findViewById(R.id.back)
        editContainer = contentView.findViewById(R.id.edit)
        editControlView = contentView.findViewById(R.id.edit_control)
        editControlView?.apply {
            setText(R.string.Edit)
        }
        addColorView = contentView.findViewById(R.id.add_color)
        editFinishView = contentView.findViewById(R.id.edit_finish)
        editFinishView?.apply {
            setText(R.string.Finish)
        }
        editAddColorView = contentView.findViewById(R.id.edit_add_color)
        editDeleteView = contentView.findViewById(R.id.edit_delete)
        editAddImage = contentView.findViewById(R.id.edit_add_image)
        addImage = contentView.findViewById(R.id.add_image)
        editDeleteImage = contentView.findViewById(R.id.edit_delete_image)
        pencilIcon = contentView.findViewById(R.id.iv_pencil)
        fountainIcon = contentView.findViewById(R.id.iv_fountain)
        highlighterIcon = contentView.findViewById(R.id.iv_highlighter)
        copyPenLazy.value.setOnClickListener { onCopyPenClick(it) }
        deletePenLazy.value.setOnClickListener { onDeletePenClick(it) }
        // Eight radii in GradientDrawable order: x and y for top-left, top-right, bottom-right,
        // bottom-left. At density 2, dp4 is 8 px.
        val dp4 = DensityUtils.dpToPxFloat(context, 4F)
        selectColorDrawable.apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                0F, 0F, dp4,
                dp4, dp4, dp4,
                0F, 0F
            )
        }
        editSelectDrawable.apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                0F, 0F, dp4,
                dp4, dp4, dp4,
                0F, 0F
            )
        }
        oldColorDrawable.apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                dp4, dp4, 0F,
                0F, 0F, 0F,
                dp4, dp4
            )
        }
    }

    /**
     * Tags each pen view with its type code so it can draw itself as that pen.
     */
    private fun initPenType(pen: ToolPenView?, penType: Int) {
        pen!!.penType = penType
        pen.postInvalidate()
    }

    /**
     * The copy button is enabled only while fewer than 7 pens exist, and delete only while more
     * than one exists. For example, 7 pens disables copy and 1 pen disables delete.
     */
    private fun updateCopyDeleteButtons() {
        val size = PadMMKVUtils.getPenSet().size
        copyPenLazy.value.isEnabled = size < 7
        deletePenLazy.value.isEnabled = size > 1
    }

    /**
     * Wires all user input. Every path that changes colour, size or type persists it for the
     * current penId before or while notifying penListener.
     */
    private fun initListeners() {
        sizeSeekBar!!.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Each progress step saves a new size and sends it to the listener, whether the change
            // came from the user or from setProcessBySize.
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Called for every progress step, so a drag persists many intermediate sizes and
                // the last one wins.
                val size = progressToSize(progress)
                sizePreview!!.r = size
                sizePreview!!.postInvalidate()
                PadMMKVUtils.setPenSize(penId, selectedPenType, size)
                penListener?.onSizeChanged(size)
            }
        })
        colorPicker!!.setOnColorChangeListener { onSelectColorChanged(it) }
        editColorPicker!!.setOnColorChangeListener { onEditColorChanged(it) }
        // A tapped swatch becomes the pen colour and the new reference colour, and the add button
        // returns to its "not yet added" look.
        colorBoard!!.setOnColorListener { color ->
            saveColorForPen(color)
            penListener!!.onColorChanged(color)
            selectedColor = color
            addColorView?.background =
                context.resources.getDrawable(R.drawable.right_coners_rect)
            addImage?.apply {
                setImageResource(R.drawable.tablet_icon_addcolor)
                alpha = buttonAlpha
            }
        }
        editColorBoard!!.setEditable(true)
        pencilPen!!.setOnClickListener { onPencilPenClick(it) }
        pencilIcon!!.setOnClickListener { onPencilIconClick(it) }
        fountainPen!!.setOnClickListener { onFountainPenClick(it) }
        fountainIcon!!.setOnClickListener { onFountainIconClick(it) }
        highlighterPen!!.setOnClickListener { onHighlighterPenClick(it) }
        highlighterIcon!!.setOnClickListener { onHighlighterIconClick(it) }
        oldColorView!!.setOnClickListener { onOldColorClick(it) }
        editOldColorView!!.setOnClickListener { onEditOldColorClick(it) }
        colorCodeEdit!!.apply {
            // Only digits and lowercase a-f can be typed; the leading "#" comes from setText,
            // which the key listener does not filter.
            keyListener = DigitsKeyListener.getInstance("1234567890abcdef")
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // When the field is cleared, "#" is put back with the cursor after it, so the
                    // prefix always stays in place.
                    if (s.toString() == "") {
                        colorCodeEdit!!.apply {
                            setText("#")
                            setSelection(1)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // Only complete codes are applied: 7 characters, such as "#" plus six digits,
                    // or 4 characters, "#" plus three. Partial input such as "#12" is ignored
                    // until it reaches one of these lengths.
                    if ((s.toString().length == 7 || s.toString().length == 4) &&
                        lastColorCode != s.toString()
                    ) {
                        applyHexColor(s.toString())
                        lastColorCode = s.toString()
                    }
                }
            })
            // event is null for soft-keyboard actions, hence the safe calls. Returning false lets
            // the default editor handling continue after the code is applied.
            setOnEditorActionListener { v, _, event ->
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER || event?.keyCode == KeyEvent.KEYCODE_BACK) &&
                    event.action == KeyEvent.ACTION_DOWN
                ) {
                    if (colorCodeEdit!!.text.toString().length == 7) {
                        applyHexColor(colorCodeEdit!!.text.toString())
                    } else if (colorCodeEdit!!.text.toString().length == 4) {
                        applyHexColor(colorCodeEdit!!.text.toString())
                    }
                    // Enter also hides the soft keyboard; Back only applies the code.
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        val imm =
                            this@PenPickerPopupWindow.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(colorCodeEdit!!.windowToken, 0)
                    }
                }
                false
            }
        }
        // Same behaviour as the main code field above, but it writes only the edit-screen colour
        // and never saves it to the pen.
        editColorCodeEdit!!.apply {
            keyListener = DigitsKeyListener.getInstance("1234567890abcdef")
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString() == "") {
                        editColorCodeEdit!!.apply {
                            setText("#")
                            setSelection(1)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    if ((s.toString().length == 7 || s.toString().length == 4) &&
                        lastEditColorCode != s.toString()
                    ) {
                        applyEditHexColor(s.toString())
                        lastEditColorCode = s.toString()
                    }
                }
            })
            setOnEditorActionListener { v, _, event ->
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER || event?.keyCode == KeyEvent.KEYCODE_BACK) &&
                    event.action == KeyEvent.ACTION_DOWN
                ) {
                    if (editColorCodeEdit!!.text.toString().length == 7) {
                        applyEditHexColor(editColorCodeEdit!!.text.toString())
                    } else if (editColorCodeEdit!!.text.toString().length == 4) {
                        applyEditHexColor(editColorCodeEdit!!.text.toString())
                    }
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        val imm =
                            this@PenPickerPopupWindow.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(editColorCodeEdit!!.windowToken, 0)
                    }
                }
                false
            }
        }
        colorDiskButton!!.setOnClickListener { toggleColorPanel(it) }
        editControlView!!.setOnClickListener { onEditControlClick(it) }
        backButton!!.setOnClickListener { onBackClick(it) }
        // The manager reports the swatch board's fill state. Reaching partial saves the board and
        // re-enables adding; full dims the add buttons, and that dimming is what blocks the add
        // handlers.
        ColorBoardManager.getInstance(context)?.setListener(object : ColorBoardManager.ColorSizeListener {
            override fun onFull() {
                buttonAlpha = 0.4f
            }

            override fun onEmpty() {

            }

            override fun onPartial() {
                ColorBoardManager.getInstance(context)?.save(context)
                buttonAlpha = 1f
            }
        })
        addColorView!!.setOnClickListener { onAddColorClick(it) }
        editAddColorView!!.setOnClickListener { onEditAddColorClick(it) }
        editDeleteView!!.setOnClickListener { onEditDeleteClick(it) }
        editFinishView!!.setOnClickListener { onEditFinishClick(it) }
    }

    /**
     * Maps a pen view id to its type code. An unknown id keeps the current type, which makes
     * selectPen return without doing anything.
     */
    private fun resolvePenType(id: Int): Int {
        var penType = selectedPenType
        if (id == R.id.pencil) {
            penType = PConstant.DrawTypeCodes.ballCode
        } else if (id == R.id.fountain) {
            penType = PConstant.DrawTypeCodes.inkCode
        } else if (id == R.id.highlighter) {
            penType = PConstant.DrawTypeCodes.highlighterCode
        }
        return penType
    }

    /**
     * Returns null for a type outside the three pen codes, and callers with !! then throw.
     */
    private fun getPenViewByType(penType: Int): ToolPenView? {
        val view = if (penType == PConstant.DrawTypeCodes.ballCode) {
            pencilPen
        } else if (penType == PConstant.DrawTypeCodes.inkCode) {
            fountainPen
        } else if (penType == PConstant.DrawTypeCodes.highlighterCode) {
            highlighterPen
        } else {
            null
        }
        return view
    }

    /**
     * Marks the view as in use and slides it down, then loads the size stored for penId's current
     * type into the preview circle and the seekbar.
     */
    private fun activatePen(penView: ToolPenView?) {
        penView!!.setUseState(true)
        animatePenDown(penView)
        val size = PadMMKVUtils.getPenSize(penId, PadMMKVUtils.getPenType(penId))
        sizePreview!!.r = size
        sizeSeekBar!!.setProcessBySize(PadMMKVUtils.getPenType(penId), size)
        sizeSeekBar!!.postInvalidate()
    }

    /**
     * Moves the pen down by 18% of its own height over 150 ms; PenMarginListener then makes the
     * move permanent through the margin.
     */
    private fun animatePenDown(penView: ToolPenView?) {
        val animation: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.18f
        )
        animation.duration = 150
        penView!!.startAnimation(animation)
        animation.setAnimationListener(PenMarginListener(penView, this))
    }

    /**
     * The reverse of animatePenDown. When it ends, raisePen sets a 27 dp bottom margin, 13 dp more
     * than the 14 dp of a lowered pen. A time of 0 applies the raised state almost at once.
     */
    private fun animatePenUp(penView: ToolPenView?, time: Long = 150) {
        val animation: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.18f
        )
        animation.duration = time
        penView!!.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation) {
            }

            override fun onAnimationEnd(p0: Animation) {
                raisePen(penView)
                penView.clearAnimation()
            }

            override fun onAnimationRepeat(p0: Animation) {
            }
        })
    }

    /**
     * Clearing use state here as well as in the caller keeps the raised pen unmarked even if the
     * animation ends after a new selection.
     */
    private fun raisePen(penView: ToolPenView) {
        penView.setUseState(false)
        val layoutParams = penView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 27f)
        penView.layoutParams = layoutParams
    }

    // Maps the seekbar progress (0-100) onto the size range of the current pen type
    private fun progressToSize(progress: Int): Float {
        // Stored type 2 uses the large range, and every other type uses the small range. For a
        // range of 2 to 10, progress 25 gives 25 * 8 / 100 + 2 = 4.
        var min = TextThumbSeekBar.smallMin
        var max = TextThumbSeekBar.smallMax
        if (PadMMKVUtils.getPenType(penId) == 2) {
            min = TextThumbSeekBar.largeMin
            max = TextThumbSeekBar.largeMax
        }
        return progress.toFloat() * (max - min) / 100 + min
    }

    private fun onPencilIconClick(v: View?) {
        selectPen(pencilPen)
    }

    private fun onFountainPenClick(v: View?) {
        selectPen(fountainPen)
    }

    private fun onFountainIconClick(v: View?) {
        selectPen(fountainPen)
    }

    private fun onHighlighterIconClick(v: View?) {
        selectPen(highlighterPen)
    }

    /**
     * Returns the pen to the reference colour and moves the wheel's point back to it.
     */
    private fun onOldColorClick(v: View?) {
        applyPickedColor(selectedColor)
        colorPicker!!.setPointByColor(selectedColor)
    }

    private fun onEditOldColorClick(v: View?) {
        applyEditColor(selectedColor)
        editColorPicker!!.setPointByColor(selectedColor)
    }

    /**
     * Swaps the swatch board and the colour wheel by sliding one out and the other in, 1.5 widths
     * each way over 300 ms. The incoming panel is made visible and filled with data when the
     * outgoing animation starts. The outgoing panel is hidden only when that animation ends.
     */
    private fun toggleColorPanel(v: View) {
        if (colorBoardContainer!!.visibility == View.VISIBLE) {
            val translateAnimationA = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
            )
            translateAnimationA.duration = 300
            colorBoardContainer!!.startAnimation(translateAnimationA)
            translateAnimationA.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    val translateAnimationB = TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1.5f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f
                    )
                    translateAnimationB.duration = 300
                    circlePickContainer!!.startAnimation(translateAnimationB)
                    circlePickContainer!!.visibility = View.VISIBLE
                    // Syncs the wheel, both swatches and the hex field to selectedColor; setting
                    // the hex text also goes through the TextWatcher.
                    colorPicker!!.setPointByColor(selectedColor)
                    oldColorDrawable.setColor(selectedColor)
                    selectColorDrawable.setColor(selectedColor)
                    oldColorView!!.background = oldColorDrawable
                    selectColorView!!.background = selectColorDrawable
                    colorCodeEdit!!.setText(DensityUtils.colorToHex(selectedColor))
                    colorPicker!!.postInvalidate()
                }

                override fun onAnimationEnd(animation: Animation) {
                    colorBoardContainer!!.visibility = View.INVISIBLE
                    editControlView!!.visibility = View.GONE
                    colorDiskButton!!.setImageResource(R.drawable.tablet_icon_colordisk)
                    addColorView!!.alpha = buttonAlpha
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            val translateAnimationA = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
            )
            translateAnimationA.duration = 300
            circlePickContainer!!.startAnimation(translateAnimationA)
            translateAnimationA.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    val translateAnimationB = TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, -1.5f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f
                    )
                    translateAnimationB.duration = 300
                    colorBoardContainer!!.startAnimation(translateAnimationB)
                    colorBoardContainer!!.visibility = View.VISIBLE
                    editControlView!!.visibility = View.VISIBLE
                    // Reloads the stored pen colour, since wheel and hex changes saved it without
                    // updating selectedColor.
                    selectedColor = PadMMKVUtils.getPenColor(penId, selectedPenType)
                    colorBoard!!.postInvalidate()
                }

                override fun onAnimationEnd(animation: Animation) {
                    circlePickContainer!!.visibility = View.GONE
                    colorDiskButton!!.setImageResource(R.drawable.tablet_icon_colorwheel)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        // Focus is needed so the hex field can take keyboard input; update() applies the changed
        // flag to the window while it is showing.
        isFocusable = true
        update()
    }

    /**
     * Seeds the edit screen with the current pen colour, then slides the normal screen out by 0.8
     * of its width while the edit screen slides in.
     */
    private fun onEditControlClick(v: View?) {
        applyEditColor(selectedColor)
        editColorPicker!!.setPointByColor(selectedColor)
        oldColorDrawable.setColor(selectedColor)
        editOldColorView!!.background = oldColorDrawable
        val translateAnimationA = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -0.8f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        translateAnimationA.duration = 300
        normalContainer!!.startAnimation(translateAnimationA)
        translateAnimationA.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                editColorBoard!!.postInvalidate()
                val translateAnimationB = TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.8f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f
                )
                translateAnimationB.duration = 300
                editContainer!!.startAnimation(translateAnimationB)
                editContainer!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                normalContainer!!.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        isFocusable = true
        update()
    }

    /**
     * Reverses onEditControlClick, sliding by a full width, and redraws the normal board so
     * swatches added or deleted during editing appear.
     */
    private fun onBackClick(v: View?) {
        val translateAnimationA = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        translateAnimationA.duration = 300
        editContainer!!.startAnimation(translateAnimationA)
        translateAnimationA.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                colorBoard!!.postInvalidate()
                val translateAnimationB = TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, -1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f
                )
                translateAnimationB.duration = 300
                normalContainer!!.startAnimation(translateAnimationB)
                normalContainer!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                editContainer!!.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * The alpha check blocks adding once buttonAlpha has dimmed the button. The stored pen colour
     * is added, and the success look appears only when addColor returns true.
     */
    private fun onAddColorClick(v: View?) {
        if (addColorView!!.alpha != 1f) {
            return
        }
        if (ColorBoardManager.getInstance(context)!!
                .addColor(PadMMKVUtils.getPenColor(penId, selectedPenType))
        ) {
            addColorView!!.background = context.resources.getDrawable(R.drawable.add_complect)
            addImage!!.setImageResource(R.drawable.tablet_icon_addsucceed)
            addImage!!.alpha = 1f
        }
    }

    /**
     * Adds the edit-screen colour rather than the pen colour, with the same alpha gate.
     */
    private fun onEditAddColorClick(v: View?) {
        if (editAddColorView!!.alpha != 1f) {
            return
        }
        if (ColorBoardManager.getInstance(context)!!.addColor(editSelectedColor)) {
            editAddColorView!!.background = context.resources.getDrawable(R.drawable.add_complect)
            editAddImage!!.setImageResource(R.drawable.tablet_icon_addsucceed)
            editAddImage!!.alpha = 1f
        }
    }

    /**
     * Puts the edit board into delete mode and leaves only Finish visible; the add button is reset
     * so it can be used again after finishing.
     */
    private fun onEditDeleteClick(v: View?) {
        editColorBoard!!.setDeletable(true)
        editColorBoard!!.invalidate()
        editAddColorView!!.visibility = View.INVISIBLE
        editDeleteView!!.visibility = View.INVISIBLE
        editAddImage!!.visibility = View.INVISIBLE
        editDeleteImage!!.visibility = View.INVISIBLE
        editFinishView!!.visibility = View.VISIBLE
        editAddColorView!!.background = context.resources.getDrawable(R.drawable.right_coners_rect)
        editAddImage!!.setImageResource(R.drawable.tablet_icon_addcolor)
        editAddColorView!!.alpha = buttonAlpha
    }

    /**
     * Leaves delete mode and restores the add and delete controls.
     */
    private fun onEditFinishClick(view: View?) {
        editColorBoard!!.setDeletable(false)
        editColorBoard!!.invalidate()
        editAddColorView!!.visibility = View.VISIBLE
        editDeleteView!!.visibility = View.VISIBLE
        editAddImage!!.visibility = View.VISIBLE
        editDeleteImage!!.visibility = View.VISIBLE
        editFinishView!!.visibility = View.INVISIBLE
    }

    private fun onPencilPenClick(v: View?) {
        selectPen(pencilPen)
    }

    private fun onSelectColorChanged(color: Int) {
        applyPickedColor(color)
    }

    private fun onEditColorChanged(color: Int) {
        applyEditColor(color)
    }

    /**
     * Sets the new and old swatches, wheel point and hex text to one colour; used when a pen is
     * loaded or switched, so the reference colour matches the pen.
     */
    private fun applySelectedColor(color: Int) {
        selectedColor = color
        selectColorDrawable.setColor(color)
        oldColorDrawable.setColor(color)
        selectColorView!!.background = selectColorDrawable
        oldColorView!!.background = oldColorDrawable
        colorPicker!!.setPointByColor(color)
        colorCodeEdit!!.setText(DensityUtils.colorToHex(color))
    }

    /**
     * Updates only edit-screen state; the pen's stored colour is untouched.
     */
    private fun applyEditColor(color: Int) {
        editSelectedColor = color
        editSelectDrawable.setColor(color)
        editSelectColorView!!.background = editSelectDrawable
        editColorCodeEdit!!.setText(DensityUtils.colorToHex(color))
        editAddColorView!!.background = context.resources.getDrawable(R.drawable.right_coners_rect)
        editAddImage!!.setImageResource(R.drawable.tablet_icon_addcolor)
        editAddImage!!.alpha = buttonAlpha
        editAddImage!!.alpha = buttonAlpha
    }

    /**
     * The new type is persisted before the views change. The old pen is raised and the new one
     * lowered, then the listener receives the colour, type and a size of twice the preview radius;
     * a radius of 3 sends 6. The swatches are refreshed only while the wheel is visible.
     */
    private fun selectPen(penView: ToolPenView?) {
        val newType = resolvePenType(penView!!.id)
        if (newType == selectedPenType) {
            return
        }
        PadMMKVUtils.setPenType(penId, newType)
        val oldPen = getPenViewByType(selectedPenType)!!
        oldPen.setUseState(false)
        animatePenUp(oldPen)
        oldPen.refreshPaintColor()
        oldPen.postInvalidate()
        selectedPenType = newType
        activatePen(penView)
        penView.refreshPaintColor()
        penView.postInvalidate()
        val color = PadMMKVUtils.getPenColor(penId, newType)
        notifyListener(color, newType, sizePreview!!.r * 2)
        penListener!!.onPenTypeChanged(newType)
        colorPicker!!.setPointByColor(color)
        colorBoard!!.selectIndex(color)
        if (colorPicker!!.visibility == View.VISIBLE) {
            applySelectedColor(color)
        }
    }

    /**
     * Parses the typed code, saves it as the pen colour and clears the board selection.
     * selectedColor stays unchanged, so the old swatch still shows the earlier colour.
     */
    private fun applyHexColor(hex: String) {
        val color = DensityUtils.hexToColor(hex)
        selectColorDrawable.setColor(color)
        selectColorView?.background = selectColorDrawable
        saveColorForPen(color)
        colorPicker!!.setPointByColor(color)
        colorBoard!!.clearSelection()
        addColorView!!.background = context.resources.getDrawable(R.drawable.right_coners_rect)
        addImage!!.setImageResource(R.drawable.tablet_icon_addcolor)
        addImage!!.alpha = buttonAlpha
    }

    private fun applyEditHexColor(hex: String) {
        val color = DensityUtils.hexToColor(hex)
        editSelectedColor = color
        editSelectDrawable.setColor(color)
        editSelectColorView!!.background = editSelectDrawable
        editColorPicker!!.setPointByColor(color)
        editAddColorView!!.background = context.resources.getDrawable(R.drawable.right_coners_rect)
        editAddImage!!.setImageResource(R.drawable.tablet_icon_addcolor)
        editAddImage!!.alpha = buttonAlpha
    }

    /**
     * Applies a colour dragged on the wheel: saves it, notifies the listener, writes its hex code
     * and clears the board selection.
     */
    private fun applyPickedColor(color: Int) {
        selectColorDrawable.setColor(color)
        selectColorView!!.background = selectColorDrawable
        saveColorForPen(color)
        penListener!!.onColorChanged(color)
        colorCodeEdit!!.setText(DensityUtils.colorToHex(color))
        colorBoard!!.clearSelection()
        addColorView!!.background = context.resources.getDrawable(R.drawable.right_coners_rect)
        addImage!!.setImageResource(R.drawable.tablet_icon_addcolor)
        addImage!!.alpha = buttonAlpha
    }

    /**
     * Always persists the colour. Only when the type has a pen view does it notify the listener
     * and repaint that pen.
     */
    private fun saveColorForPen(color: Int) {
        PadMMKVUtils.setPenColor(penId, selectedPenType, color)
        val activePen = getPenViewByType(selectedPenType) ?: return
        penListener?.onColorChanged(color)
        activePen.refreshPaintColor()
        activePen.postInvalidate()
    }

    /**
     * Reports size, then type, then colour; it does nothing when no listener is set.
     */
    private fun notifyListener(color: Int, penType: Int, size: Float) {
        if (penListener != null) {
            penListener!!.onSizeChanged(size)
            penListener!!.onPenTypeChanged(penType)
            penListener!!.onColorChanged(color)
        }
    }

    /**
     * Refreshes the buttons after the callback, because copying changes the pen count that decides
     * their enabled state.
     */
    private fun onCopyPenClick(v: View?) {
        copyPenFun()
        updateCopyDeleteButtons()
    }

    /**
     * Dismisses before running the callback, so the window is closed when the pen is deleted.
     */
    private fun onDeletePenClick(v: View?) {
        dismiss()
        deletePenFun()
    }

    private fun onHighlighterPenClick(v: View?) {
        selectPen(highlighterPen)
    }


    /**
     * The window takes focus unless the swatch board is showing on the normal screen; with the
     * wheel or the edit screen shown, the hex fields need the keyboard.
     */
    override fun notifyShowing() {
        super.notifyShowing()
        isFocusable = colorBoardContainer!!.visibility != View.VISIBLE || editContainer!!.visibility == View.VISIBLE
        updateCopyDeleteButtons()
        update()
    }

    fun setPenListener(listener: PenPickerListener?) {
        penListener = listener
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
    }

    /**
     * Ends animatePenDown by giving the pen a 14 dp bottom margin and clearing the animation, so
     * the view rests at its lowered position instead of snapping back.
     */
    private class PenMarginListener(private val penView: ToolPenView, private val window: PenPickerPopupWindow) :
        Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation) {}
        override fun onAnimationEnd(p0: Animation) {
            val layoutParams = penView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtils.dpToPx(window.context, 14f)
            penView.layoutParams = layoutParams
            penView.clearAnimation()
        }

        override fun onAnimationRepeat(p0: Animation) {}
    }

    /**
     * Receives the size, type and colour changes made in the picker; the colour can arrive more
     * than once for a single change.
     */
    interface PenPickerListener {
        fun onSizeChanged(size: Float)
        fun onPenTypeChanged(penType: Int)
        fun onColorChanged(color: Int)
    }
}
