/*
 * Manages the one text editor laid over the writing pad. It creates an editable root view and a
 * non-editable render view, reacts to keyboard height changes, and turns finished edits into
 * TextSticker entries in the pad data. addText and editText set PConstant.paperMode to 4, fill
 * curText and show the editor. commitText finishes editing: it stores non-blank text in the drawn,
 * undo and text/image lists, persists the visible widgets, then replays a keyboard-hidden event.
 * While paperMode is 4, the keyboard listener shifts the painter container and the text toolbar so
 * the text and toolbar stay above the keyboard. PConstant's flags and the TextController singleton
 * are shared state that these methods read and write.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewType
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.KeyboardUtils
import com.ralvivik.elfinbook.elfinbookpaint.text.keyboard.KeyboardHeightObserver
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils as DensityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.manager.TextController
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.sticker.TextSticker
import com.ralvivik.elfinbook.newpaint.tool.NavBarUtils
import com.ralvivik.elfinbook.newpaint.widget.text.KeyboardHeightListener
import com.ralvivik.elfinbook.newpaint.widget.text.RichEditText
import com.ralvivik.elfinbook.newpaint.widget.text.TextKitBoxView

/**
 * 文本画布小部件控制器
 *
 * 主要負責處理從最初添加文本、終止添加一直到缷載文本ui導致文本小部件進行顯示等一系列的
 * 面向於文本widget的所有操作。即所有面向外部對文本的操作封裝在一個統一入口裡(TextWidgetOperations)
 *
 * @property keyboardHeightListener Function2<Int, Int, Unit> 監測鍵盤高低的監聽事件
 * @property textBoxKit TextKitBoxView
 * @property curText TextSticker?
 * @property textRootView View
 * @property textRenderView View
 * @property painterContainer ViewGroup
 */
class TextWidgetManager(root: ViewGroup, mData: WritingPadData) :
    BaseWidgetManager(root, mData), TextWidgetOperations {

    /**
     * Returns the editable root view. The rest of this class reaches the editor through this
     * method rather than the field.
     */
    override fun getView(): View {
        return textRootView
    }

    //當前用戶嘗試編輯的文本控件
    private var curText: TextSticker? = null

    //文本根視圖，此視圖用作編輯/呈現文本時view操作。例如隱藏、顯示等
    private val textRootView: View
    /**
     * Second view of the text type, created hidden with no background and input disabled.
     */
    private val textRenderView: View
    /**
     * Text toolbar found through the activity. The keyboard listener moves it, shows it and hides
     * it.
     */
    private val textBoxKit: TextKitBoxView
    /**
     * Shifted vertically so the edited text stays above the keyboard.
     */
    private val painterContainer: ViewGroup

    /**
     * Receives the keyboard height in pixels, where 0 or less means hidden, and an orientation
     * value where -1 means no change. commitText calls it directly with (0, -1) to force the
     * hidden path.
     */
    private var keyboardHeightListener: (Int, Int) -> Unit =
        listener@{ keyboardHeight: Int, orientationChange: Int ->
            if (keyboardHeight <= 0) {
                //當前鍵盤隱藏

                if (PConstant.paperMode == 4) {
                    // On hide in text mode, a set floatingEnabled flag is consumed once and the
                    // listener returns early, leaving the container and toolbar untouched.
                    // Otherwise the controller is disabled if it was enabled, and its handles stay
                    // visible in both cases.
                    if (PConstant.floatingEnabled) {
                        PConstant.floatingEnabled = false
                        return@listener
                    } else {
                        PConstant.paperMode = 4
                        TextController.getInstance().let {
                            if (it.isEnabled()) {
                                it.setHandlesVisible(true)
                                it.setEnabled(false)
                            } else {
                                it.setHandlesVisible(true)
                            }
                        }
                    }
                }
                // Every hide that is not the floating case restores the container and hides the
                // toolbar, whatever the paper mode.
                painterContainer.translationY = 0f
                textBoxKit.visibility = View.INVISIBLE
                textBoxKit.setInKeyboardMode(false)
            } else {
                //鍵盤顯示
                if (PConstant.paperMode == 4) {
                    //orientationChange不為-1時重置textkit
                    if (orientationChange != -1) {
                        // After an orientation change the toolbar state is reset before it is
                        // placed again.
                        textBoxKit.resetState()
                    }
                    val barHeight: Int = textBoxKit.getBarHeight()

                    //讓位於鍵盤的移動位移（與負區域的差值）

                    val textView: View = getView()

                    val navBarHeight: Int = NavBarUtils.getNavBarHeight()

                    // Outside multi-window mode, the container moves only when the text's bottom
                    // edge plus the keyboard and toolbar heights exceeds the container height.
                    if (!ScreenUtils.isInMultiWindow()) {
                        if ((textView.y + textView.height) + keyboardHeight + barHeight >
                            painterContainer.height
                        ) {
                            // Example: container 2000, text y 1200 and height 300, keyboard 800,
                            // bar 100. The sum is 2400, so differValue is -400 and the shift is
                            // -400. With text y 1700 the value is -900, which is clamped to -800,
                            // so the shift never exceeds the keyboard height.
                            val differValue = painterContainer.height -
                                (textView.y + textView.height +
                                    keyboardHeight + barHeight
                                    )
                            val targetTranslation: Float =
                                if (differValue < (-keyboardHeight)) {
                                    -keyboardHeight.toFloat()
                                } else {
                                    differValue
                                }
                            painterContainer.translationY = targetTranslation
                            // Reports the moved text view to the TextController.
                            TextController.getInstance().onTransformed(textView)
                        }
                    }
                    // In multi-window mode the toolbar sits at a fixed -44 dp. Otherwise it is
                    // placed at currentHeight minus keyboard, bar and nav bar heights, e.g. 2200 -
                    // 800 - 100 - 120 = 1180.
                    val barTranslationY: Float =
                        if (ScreenUtils.isInMultiWindow()) {
                            -DensityUtils.dpToPx(44f).toFloat()
                        } else {
                            (PConstant.currentHeight - keyboardHeight - barHeight - navBarHeight).toFloat()
                        }

                    textBoxKit.translationY = barTranslationY
                    textBoxKit.visibility = View.VISIBLE
                    textBoxKit.setInKeyboardMode(true)
                }
            }
        }

    init {
        // Both lookups cast context to Activity, so the manager must be built with an activity
        // context.
        textBoxKit = (context as Activity).findViewById(ViewIds.text_box_kit)
        painterContainer = (context as Activity).findViewById(ViewIds.painter_view_container)
        //創建支持文本內容的渲染與編輯的根View
        val tempTextRootView = createWidgetView(ViewType.TEXT)
        tempTextRootView.id = ViewIds.view_text_root
        // A top-left pivot makes the scaling in prepareEditing grow from the origin, which the
        // centring translations there assume.
        tempTextRootView.pivotX = 0f
        tempTextRootView.pivotY = 0f
        tempTextRootView.findViewById<RichEditText>(ViewIds.text).mData = mData
        textRootView = tempTextRootView
        //用於渲染文本的view，默認隱藏
        val tempTextRenderView = createWidgetView(ViewType.TEXT)
        tempTextRenderView.id = ViewIds.view_text_render
        tempTextRenderView.background = null
        tempTextRenderView.visibility = View.GONE

        //渲染view不接受輸入
        tempTextRenderView.findViewById<RichEditText>(ViewIds.text).setInputEnable(false)
        textRenderView = tempTextRenderView

        //監聽鍵盤高低顯示／隱藏
        KeyboardHeightListener.addListener(keyboardHeightListener)

        // Keyboard events arrive both from the global KeyboardHeightListener and from the
        // toolbar's observer. Both route to the same lambda, and destroy detaches both.
        textBoxKit.setKeyboardHeightObserver(KeyboardHeightObserver { height, orientation -> keyboardHeightListener(height, orientation) })

        addWidgetView(textRootView, ViewType.TEXT)
        addWidgetView(textRenderView, ViewType.TEXT)

        // Runs last because it looks up the text field inside the root view, which must already
        // exist.
        initController()
    }

    /**
     * Clears the field, applies curText's style to the field and the toolbar, and opens the
     * keyboard. It then sizes the view in unscaled paper units and scales it. Example: screen
     * width 1080 and scale 1.5 give designWidth 360, drawn 540 px wide, with translationX (1080 -
     * 540) / 2 = 270. Vertical centring uses the screen height the same way.
     */
    private fun prepareEditing(showBorder: Boolean) {
        getView().visibility = View.VISIBLE
        val textView: RichEditText = getView().findViewById(ViewIds.text)
        textView.setHtml("")
        textView.notRenderView = true
        textView.setNewText(true)

        val curText = this.curText
        if (curText != null) {
            textView.setTextStyle(curText.textStyle)
            textView.bindStyleListener()

            val textToolbar: TextKitBoxView? =
                (context as Activity).findViewById(ViewIds.text_box_kit)
            textToolbar?.setTextStyleObject(curText.textStyle)
        }

        KeyboardUtils.showKeyboard(textView)

        val view: View = getView()
        val contentWidth: Int = DisplayUtils.getScreenWidth(view.context)
        val paperScale: Float = data.getScale()
        val designWidth: Int = (contentWidth.div(2) / paperScale).toInt()
        //默认文本区域高度
        val designHeight: Int = (DisplayUtils.dpToPx(PConstant.DoubleSpacing.doubleSpacing.toFloat(), context) / paperScale).toInt()
        // Height is the double-spacing dp value divided by the scale, so after scaling it equals
        // that dp value in pixels.
        view.layoutParams = FrameLayout.LayoutParams(designWidth, designHeight)
        // Measuring and laying out by hand sets measuredWidth and measuredHeight at once, before
        // the next layout pass.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(designWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                designHeight, View.MeasureSpec.EXACTLY
            )
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.scaleX = paperScale
        view.scaleY = paperScale
        //在放大后的实际大小中作中心位置
        view.translationX = (contentWidth - designWidth * paperScale) / 2f
        view.translationY =
            (ScreenUtils.getScreenHeight(view.context) - designHeight * paperScale) / 2f

        textView.adjustParentTranslation()

        if (showBorder) {
            //保证文本相关操作滞后弹出
            textView.post {
                TextController.getInstance().apply {
                    showBorder(true, view)
                    setEnabled(true)
                    setHandlesVisible(true)
                    animateBars(true)
                }
            }
        }
    }

    private fun resetSelection() {
    }

    /**
     * Returns paper mode to 1 and hides the editor. Blank text only closes the keyboard and border
     * and creates nothing. Otherwise curText takes the field's HTML and position through the
     * inverse matrix, joins the drawn, undo and text/image lists, and redo history is reset. When
     * curText is null, the non-blank branch does nothing further.
     */
    private fun finishEditing() {
        PConstant.paperMode = 1
        val text = getView().findViewById<View>(ViewIds.text) as RichEditText
        text.setNewText(false)
        text.refreshHeight()

        hideTextBox()

        getView().visibility = View.INVISIBLE
        //没有输入内容则退出，不创建小部件
        if (text.isBlank) {
            //隐藏键盘
            KeyboardUtils.hideKeyboard(text)
            clearRenderState()

            resetTextState()

            resetSelection()
            TextController.getInstance().apply {
                showBorder(false, null)
                setHandlesVisible(false)
            }

            return
        } else {
            curText?.let { textWidget ->
                textWidget.htmlText = text.html
                textWidget.updateFromView(data.mInvertMatrix, getView())

                data.mDrawnWidgets.add(textWidget)
                data.mUndoWidgets.add(textWidget)
                data.mTextImageWidgets.add(textWidget)
                resetRedoWidgets()

                //隐藏键盘
                KeyboardUtils.hideKeyboard(text)
                clearRenderState()
                resetTextState()

                // Only visible widgets are saved, so an original hidden by editText is left out
                // while its edited copy is saved.
                PersistManager.getInstance(data.mPaperConfig.paperId).saveWidgets(data.mTextImageWidgets
                    .filter { it.isVisible })
                TextController.getInstance().apply {
                    showBorder(false, null)
                    setHandlesVisible(false)
                    showTips()
                }
            }
        }
    }

    private fun hideTextBox() {
    }

    /**
     * 清理当前文本
     */
    private fun resetTextState() {
    }

    private fun clearRenderState() {
    }

    private fun initController() {
        TextController.getInstance().let {
            it.attach(context, rootView, this)
            val textView = getView().findViewById<View>(ViewIds.text) as RichEditText
            // The text field reports position changes to the controller.
            textView.viewPositionListener = it
        }
    }

    /**
     * 保存文本
     */
    override fun commitText() {
        // Bars hide first, then finishEditing sets paperMode to 1. Because of that, the forced
        // hide event skips the text-mode branch and only resets the container and hides the
        // toolbar.
        TextController.getInstance().animateBars(false)
        finishEditing()
        keyboardHeightListener(0, -1)
    }

    /**
     * 编辑已添加的文本
     * @param textWidget TextWidget
     */
    override fun editText(textWidget: TextSticker) {
        //将文本模式切换为TEXT
        PConstant.paperMode = 4
        // The original stays in the data lists but hidden. Editing works on a copy in curText,
        // which finishEditing adds as a new entry.
        textWidget.isVisible = false

        curText = TextSticker().also { it.copyFrom(textWidget) }

        val textView: RichEditText = getView().findViewById(ViewIds.text)

        textView.setNewText(false)

        // Renders the copy's content and placement into the root view through the pad matrix.
        curText?.renderTo(getView(), data.mMatrix)

        textView.bindStyleListener()
        val textToolbar: TextKitBoxView? =
            (context as Activity).findViewById(ViewIds.text_box_kit)
        //编辑时设置TextToolBar样式
        textToolbar?.setTextStyleObject(curText?.textStyle ?: return)
        textView.setInputEnable(true)
        textView.moveCursorToEnd()

        //获取到相应的数据后要待渲染view和编辑view适配后才能显示
        getView().post {
            textView.refreshHeight()
            getView().post {
                TextController.getInstance().run {
                    onTransformed(getView())
                    animateBars(true)
                    showBorder(true, getView())
                }
            }

            getView().visibility = View.VISIBLE
        }
    }

    override fun addText(htmlText: String) {
        PConstant.paperMode = 4

        //执行新增的显示重置TextSticker和view的处理
        curText = TextSticker().apply {
            this.htmlText = htmlText
            // The new sticker's id is the current time in milliseconds as a string.
            textId = System.currentTimeMillis().toString()
        }

        // New text always opens with the border, handles and bars shown.
        prepareEditing(true)
    }

    /**
     * 销毁处理
     */
    override fun destroy() {
        super.destroy()

        // Removes the same lambda instance registered in init. The toolbar gets a no-op observer,
        // so no keyboard events reach this manager after destruction.
        KeyboardHeightListener.removeListener(keyboardHeightListener)
        textBoxKit.setKeyboardHeightObserver(KeyboardHeightObserver { _, _ -> })
    }

}
