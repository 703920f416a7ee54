/*
 * Holds process-wide mutable drawing settings and derived layout sizes for the paint screen.
 * paperMode drives the mode checks, while currentHeight, fullScreenFlag and
 * PenWidthConfig.penWidth feed the height getters, so callers must set these before reading them.
 * Screen-dependent values read ScreenUtils, DisplayUtils or BaseApplication.instance, so the
 * application must exist before they are first touched. Paper sizes are given as width-height
 * pairs chosen by index, and two color palettes are kept as packed ints.
 */
package com.ralvivik.elfinbook.newpaint.constant

import android.content.Context
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.utils.DisplayUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import kotlin.math.min

object PConstant {
    var floatingEnabled = false
    var fullScreenFlag = false
    var currentHeight = 0.0f
    /**
     * Lazy, so the stylus check runs once on first read and the result is kept for the life of the
     * process.
     */
    val SUPPORT_STYLUS: Boolean by lazy {
        // 检测是否支持手写笔
        ScreenUtils.hasStylusDevice(BaseApplication.instance)
    }
    private val baseHeight = 50.0f
    var baseMargin = 10.0f

    var alphaRatio = 0.4f
    var defaultSize = 70f

    var ratioWidth = 0.1875f
    var ratioHeight = 0.85f
    var maxPoints = 500
    private var maxStrokes = 2500
    var maxShapes = 1000
    private var maxTexts = 1000
    private var maxItems = 1000

    val minPenWidth = 93
    var maxPenWidth = 84
    var defaultPenWidth = 200

    var toolSpacing = 50
    private var scaleFactor = 0.4

    private var pageWidth = 3000
    private var pageHeight = 10000

    private var maxBitmapSize = 500f
    val eraserIconRes = 98
    val stylusIconRes = 139
    var tabletRatio = 1.65f
    private var toolbarMargin = 50.0f
    private var iconMargin = 50
    /**
     * Eight ascending steps from 4 to 100.
     */
    private var sizeSteps = floatArrayOf(
        4f,
        10f,
        20f,
        30f,
        44f,
        60f,
        76f,
        100f
    )

    var toolIconShape: Int = R.drawable.tablet_tool_icon_shape_line
    /**
     * Lazy, so 44dp is converted to pixels once, on first read.
     */
    val toolBarHeight: Int by lazy { DisplayUtils.dpToPx(44f) }

    var paperMode = 1
    /**
     * Computed eagerly when the object is first loaded, unlike toolBarHeight.
     */
    var strokeScale = DisplayUtils.dpToPx(2f).toFloat()
    var penCursorEnabled = true

    object DoubleSpacing {
        /**
         * Twice minPenWidth, so 93 * 2 = 186.
         */
        val doubleSpacing = minPenWidth * 2
    }

    /**
     * Mode codes: 1 passes isPaperModeOne, 2 is highlight, 3 is pen, and 4 or 6 is eraser, so
     * isPenOrEraserMode is true for 3, 4 and 6.
     */
    fun isPenMode() = paperMode == 3

    fun isPenOrEraserMode(): Boolean {
        return isPenMode() || isEraserMode()
    }

    fun isHighlightMode() = paperMode == 2

    fun isEraserMode() = paperMode == 4 || paperMode == 6

    fun isPaperModeOne() = paperMode == 1

    object DrawTypeCodes {
        val ballCode = DrawType.BALL.code
        val inkCode = DrawType.INK.code
        val highlighterCode = DrawType.HIGHLIGHTER.code
    }

    object PenWidthConfig {
        var penWidth = 0
        /**
         * Recomputed on each read: landscape outside multi-window gives 0.2; otherwise a tablet
         * gives 0.3 and a phone 0.45, so landscape in multi-window falls through to the tablet
         * check.
         */
        val penWidthRatio: Float
            get() {
                val screenUtils = ScreenUtils
                return when {
                    screenUtils.isLandscape() && !screenUtils.isInMultiWindow() -> 0.2f
                    else -> {
                        val context = BaseApplication.instance
                        if (DensityUtils.isTablet(context)) 0.3f else 0.45f
                    }
                }
            }
    }

    /**
     * Unlike getVisibleHeight, the toolbar is not subtracted here; currentHeight 1000 with
     * penWidth 100 gives 900.
     */
    fun getContentHeightMinusBar(): Float {
        return currentHeight - PenWidthConfig.penWidth
    }
    /**
     * Removes both the toolbar and penWidth, e.g. currentHeight 1000, toolbar 132, penWidth 100
     * gives 768, or 900 in full screen.
     */
    fun getVisibleHeight() : Float {
        return getAvailableHeight() - PenWidthConfig.penWidth
    }

    /**
     * The whole if expression is subtracted, so full screen keeps currentHeight and otherwise the
     * toolbar height is taken off.
     */
    fun getAvailableHeight(): Float = currentHeight - if (fullScreenFlag) 0f else toolBarHeight.toFloat()

    /**
     * 获取工具栏最大宽度
     */
    fun getMaxToolbarWidth(context: Context): Int {
        // 1.5 times the content width, capped by the adjusted height less 100dp, e.g. min(1863,
        // 2000 - 300) = 1700.
        val maxWidth = (PConstant.getMaxContentWidth(context) * 1.5f).toInt()
        return min(maxWidth, ScreenUtils.getAdjustedHeight(context) - DisplayUtils.dpToPx(100f))
    }

    /**
     * 最大内容宽度
     */
    fun getMaxContentWidth(context: Context): Int {
        // Never wider than the screen, e.g. a screen narrower than 414dp gives the screen width.
        return min(DisplayUtils.dpToPx(414f), ScreenUtils.getScreenWidth(context))
    }

    /**
     * 尺寸
     */
    object PaperSizeConstants {
        /**
         * Each letter's width and height constants hold the same number.
         */
        val paperWidthA = 3086
        val paperHeightA = 3086
        val paperWidthB = 2182
        val paperHeightB = 2182
        val paperHeightC = 2904
        val paperWidthC = 2904
        val paperWidthD = 2246
        val paperHeightD = 2246
    }

    /**
     * Defaults to (2182, 3086); index 5 of getSizePairByIndex returns whatever this holds at call
     * time.
     */
    var sizePair: Pair<Int, Int> = Pair(PaperSizeConstants.paperWidthB, PaperSizeConstants.paperWidthA)

    object ScreenSizeProvider {
        // Index 0 uses the real screen sides with the smaller first; 1 and 3 give (2182, 3086), 2
        // and 4 give (2246, 2904), 5 gives sizePair, and any other index gives null.
        fun getSizePairByIndex(index: Int): Pair<Int, Int>? = when (index) {
            0 -> Pair(ScreenUtils.getRealMinSide(), ScreenUtils.getRealMaxSide())
            1 -> Pair(PaperSizeConstants.paperHeightB, PaperSizeConstants.paperHeightA)
            2 -> Pair(PaperSizeConstants.paperHeightD, PaperSizeConstants.paperWidthC)
            3 -> Pair(PaperSizeConstants.paperWidthB, PaperSizeConstants.paperWidthA)
            4 -> Pair(PaperSizeConstants.paperWidthD, PaperSizeConstants.paperHeightC)
            5 -> sizePair
            else -> null
        }

    }

    /**
     * Twenty packed color ints; negative values come from the top alpha byte being set.
     */
    var highlightColors = intArrayOf(
            -132104, -1, -67604, -70704, -1576, -394269, -1444871, -1774859, -1380356, -528904,
            -11250604, -13355980, -3954567, -6058652, -11501436, -11510171, -12695473, -9669762, -10854545, -12170146,
    )

    /**
     * Thirty packed color ints in the same signed form as highlightColors.
     */
    var penColors = intArrayOf(
        -16777216, -14277082, -12434878, -10658467, -8947849, -7171438, -5329234, -3750202, -1776412, -1,
        -914432, -1048490, -53935, -43948, -23146, -46080, -32256, -22991, -3773, -6366976,
        -16723914, -14571915, -16657504, -16104215, -11838268, -13742466, -13612711, -11501436, -5498893, -910614,
    )
}
