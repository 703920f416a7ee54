/*
 * Draws one of three pen icons, chosen by penType 0, 1 or 2. In the selected state it also draws a
 * stack of fading shadow strokes offset to the right of the icon. Assigning penId can pull a
 * stored pen type, and every penType assignment calls refreshPaintColor, which fetches the stored
 * pen colour and spreads it over the shared paints according to type, custom flag and selected
 * state. onDraw hands the canvas to one drawPenType method, which calls its part helpers in a
 * fixed order; each helper rebuilds the one shared path from design coordinates in dp minus an
 * origin, then paints it. A selected draw opens a full-alpha layer that a later helper restores,
 * so the call order within each type must be kept, and no setter here requests a redraw.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.tools.Logger

/**
 * Does not override onMeasure or read padding, and every point is an absolute pixel offset from
 * the view's top-left corner, so the layout alone decides whether the icon fits. From the design
 * coordinates minus each origin, type 0 spans about 18 dp by 66.4 dp plus a 2 px shift, type 1
 * about 21 dp by 67 dp, and type 2 about 25.8 dp by 67.9 dp. The selected-state shadow can reach
 * up to about 6 dp further to the right.
 */
class ToolPenView : View {

    companion object {

        /**
         * Opaque near-white. strokePaint always uses it. tipPaint, fillPaint and shadowPaint use
         * it whenever setPaintColor does not hand them the pen colour.
         */
        private val lightColor = Color.argb(255, 254, 254, 254)
        /**
         * Opaque dark gray. darkPaint and outlinePaint get it only in the custom-type, unselected
         * branch of setPaintColor, where the pen colour is ignored.
         */
        private val darkColor = Color.argb(255, 74, 74, 74)
    }

    /**
     * Kotlin runs the property initializers below (paints, penStrokeWidth and the rest) after
     * super returns and before this body, so initPaints already finds the PaintHolder and the
     * converted stroke width in place.
     */
    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    /**
     * Same set-up as the one-argument form. The attribute set only reaches the View superclass; no
     * attributes are read in this class.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initPaints(context)
    }

    /**
     * Same set-up again. defStyle is passed to the superclass only.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle) {
        initPaints(context)
    }

    /**
     * Width of the selected-state shadow band in pixels. It is recomputed as dp2px(6) at the start
     * of every selected draw of any type, and only that same call reads it.
     */
    private var ringWidth = 0f
    /**
     * Selected flag. It decides whether shadows, layers and the restore calls happen while
     * drawing, and it also chooses the branch in setPaintColor.
     */
    private var useStateValue = false
    /**
     * Custom-type flag. When set, the penId setter keeps the current penType instead of looking
     * one up, and setPaintColor uses the fixed light and dark palette unless the view is selected.
     */
    private var usingCustomPenTypeValue = false
    /**
     * One holder per view. Every draw helper borrows its paints, its path buffer and its
     * rectangles, so the helpers must run one after another and never nest.
     */
    private val paints = PaintHolder()
    /**
     * Half a dp in pixels. It is the stroke width of every STROKE paint, and selected draws divide
     * the 6 dp shadow band by it to get the ring count.
     */
    private val penStrokeWidth = DensityUtils.dp2px(context, .5f)
    private val baseScale = 0.5f

    /**
     * 是否自定义笔头类型
     */
    var usingCustomPenType: Boolean
        get() = usingCustomPenTypeValue
        set(value) {
            // Only stores the flag. Colours change after a later refreshPaintColor or
            // penType/penId assignment, and the penId setter reads this flag, so it must be set
            // before penId for the lookup to be skipped.
            usingCustomPenTypeValue = value
        }

    /**
     * 设置是否使用选中状态
     */
    fun setUseState(useState: Boolean) {
        // Stores the flag without refreshing colours or redrawing. Because setPaintColor branches
        // on it, callers need refreshPaintColor afterwards for the colours to match the new state.
        useStateValue = useState
        Logger.log("fuck", "setUseState " + useState + "  " + this)
    }

    /**
     * 是否使用选中状态
     */
    fun isUseState(): Boolean = useStateValue

    /**
     * 笔头类型
     */
    var penType: Int = 1
        set(value) {
            // The field is written before refreshPaintColor so that setPaintColor and the colour
            // lookup both see the new type. Assigning the same value again still refreshes, which
            // the penId setter relies on.
            field = value
            refreshPaintColor()
        }

    /**
     * 笔ID
     */
    var penId: String = ""
        set(value) {
            // Stored first because both branches below end in refreshPaintColor through the
            // penType setter, and that call passes penId to the colour lookup.
            field = value
            // A non-empty id takes its type from PadMMKVUtils unless a custom type is active. With
            // a custom type, or with an empty id, the current penType is kept.
            if (value.isNotEmpty() && !usingCustomPenType) {
                penType = PadMMKVUtils.getPenType(value)
            } else {
                // This self-assignment is not a no-op: it runs the penType setter and so
                // refreshPaintColor. The colours therefore follow the new id even when the type
                // stays the same.
                penType = penType
            }
        }

    /**
     * Scratch objects shared by all drawing helpers. pathBuffer is reset at the start of each
     * helper that uses it, so a helper's path is only valid until the next helper runs.
     */
    private class PaintHolder {
        /**
         * Fill. It takes the pen colour only for type 0 (tail cap and tip), otherwise lightColor.
         */
        val tipPaint = Paint()
        /**
         * Fill. It takes the pen colour only for type 1, where it paints the upper nib section.
         */
        val fillPaint = Paint()
        /**
         * Fill for the type 1 dot. It takes the pen colour, or darkColor in the custom unselected
         * case.
         */
        val darkPaint = Paint()
        /**
         * Stroke for the type 1 centre line. Its colour follows darkPaint.
         */
        val outlinePaint = Paint()
        /**
         * Fill for the type 2 cap and grip. For type 2 it is the pen colour at alpha 153;
         * otherwise it is lightColor.
         */
        val shadowPaint = Paint()
        /**
         * Set up as a FILL paint in lightColor by initPaints and never recoloured. It paints the
         * type 1 body, the type 2 barrel and the type 0 clip.
         */
        val strokePaint = Paint()
        /**
         * Stroke used for every outline pass. Nothing in this class assigns it a colour, so it
         * keeps the default colour of a reset Paint, which is opaque black.
         */
        val lightStrokePaint = Paint()
        /**
         * Stroke for shadow rings. Each ring call sets its colour right before drawing, since the
         * alpha changes ring by ring.
         */
        val ringPaint = Paint()
        val bounds = RectF()
        val pathBuffer = Path()
        /**
         * Used only by drawDot, for the dot's oval bounds.
         */
        val clipBounds = RectF()
        /**
         * Used only by drawDot, to hold the dot's oval.
         */
        val shapePath = Path()
    }

    /**
     * 根据笔头类型绘制笔头
     */
    private fun drawPenByType(canvas: Canvas) {
        // Only 0, 1 and 2 draw anything. Any other penType leaves the view blank, while
        // setPaintColor then gives the tip, fill and shadow paints lightColor.
        if (penType == 0) {
            drawPenTypeZero(canvas)
        } else if (penType == 1) {
            drawPenTypeOne(canvas)
        } else if (penType == 2) {
            drawPenTypeTwo(canvas)
        }
    }

    /**
     * 绘制笔头类型 1
     */
    private fun drawPenTypeOne(canvas: Canvas) {
        // Design-space origin in dp. Every point below becomes dp2px(designValue - origin), so the
        // design point (20, 162) lands at the top-left corner; for example, the nib's top-right
        // corner (41, 162) becomes (dp2px(21), dp2px(0)).
        val originX = 20f
        val originY = 162f

        // Selected state: paints the shadow rings first, then opens a layer, so the rings end up
        // underneath the nib drawn afterwards.
        if (useStateValue) {
            ringWidth = DensityUtils.dp2px(context, 6f)
            // Ring count as a float. If dp2px scaled 6 dp to 18 px and 0.5 dp to 1.5 px, this
            // would be 12; repeat later truncates it, so a ratio like 11.99 yields only 11 rings.
            val rings = ringWidth / penStrokeWidth
            // Algebraically equal to penStrokeWidth, so neighbouring rings are one stroke width
            // apart and touch without gaps.
            val step = ringWidth / rings
            // Integer alpha decrement. With 12 rings, 70 / 12 truncates to 5, so the rings fade
            // 70, 65, …, 15. If there were more than 70 rings, the step would be 0 and every ring
            // would keep alpha 70.
            val alphaStep = (70 / rings).toInt()
            // i runs from 0, so the first ring has no horizontal offset and the strongest alpha.
            // Because alphaStep is floored, 70 - i * alphaStep stays positive for every i below
            // the ring count.
            repeat(rings.toInt()) { i ->
                val strokeW = step * i
                drawShadowRing(canvas, originX, originY, strokeW, Color.argb(70 - i * alphaStep, 0, 0, 0))
            }
            // Opens a full-canvas layer at alpha 255. The matching restore is in drawNibShade, the
            // second helper below, so only the body and its shade are composed inside this layer.
            @Suppress("DEPRECATION")
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG)
        }

        // The body goes first so that the nib edge, drawn later, covers the strip where the two
        // shapes overlap (design y 200.75 to 201.21).
        drawNibBody(canvas, originX, originY)
        // Besides outlining the body, this call pops the selected-state layer, so it must stay
        // right after drawNibBody in both states.
        drawNibShade(canvas, originX, originY)
        // The dot sits on the body. The centre line, drawn next, starts inside the dot's lower
        // half and so appears to run out of it.
        drawDot(canvas, originX, originY)
        drawNibLine(canvas, originX, originY)
        // The upper nib section is filled after the body and its lines, so its lower edge overlaps
        // and hides the top of the body.
        drawNibEdge(canvas, originX, originY)
        // Strokes the outline of the same shape drawNibEdge filled. It must come after the fill or
        // the fill would cover half of the stroke.
        drawNibHighlight(canvas, originX, originY)
    }

    /**
     * A 4 dp circle centred at design (31, 215.5), which is (11, 53.5) dp in view space. It is
     * filled with darkPaint, so it shows the pen colour, or dark gray when the view is custom and
     * unselected.
     */
    private fun drawDot(canvas: Canvas, originX: Float, originY: Float) {
        val clipDot = paints.clipBounds
        clipDot.set(
            DensityUtils.dp2px(context, 29.0f - originX),
            DensityUtils.dp2px(context, 213.5f - originY),
            DensityUtils.dp2px(context, 33.0f - originX),
            DensityUtils.dp2px(context, 217.5f - originY)
        )
        val dotH = paints.shapePath
        // Adds the oval clockwise to shapePath; with FILL style the direction does not change the
        // filled area.
        dotH.addOval(clipDot, Path.Direction.CW)
        canvas.drawPath(dotH, paints.darkPaint)
    }

    /**
     * Fills the lower body of the nib with the near-white strokePaint. The outline starts at the
     * lower right, curves to a point near design (31.96, 228.72), climbs the left flank to the
     * flat top at y 200.75–200.98, and comes back down the right flank.
     */
    private fun drawNibBody(canvas: Canvas, originX: Float, originY: Float) {
        val body = paints.bounds
        body.set(
            DensityUtils.dp2px(context, 22.75f - originX),
            DensityUtils.dp2px(context, 200.75f - originY),
            DensityUtils.dp2px(context, 39.25f - originX),
            DensityUtils.dp2px(context, 228.73f - originY)
        )
        // Mandatory: pathBuffer still holds whatever the previous helper built, and without reset
        // the old contours would be drawn again here.
        val nibBody = paints.pathBuffer
        nibBody.reset()
        nibBody.moveTo(
            DensityUtils.dp2px(context, 35.46f - originX),
            DensityUtils.dp2px(context, 221.31f - originY)
        )
        // The second control point equals the end point, so this curve arrives at the tip with no
        // rounding on that side.
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 33.69f - originX),
            DensityUtils.dp2px(context, 224.05f - originY),
            DensityUtils.dp2px(context, 31.96f - originX),
            DensityUtils.dp2px(context, 228.72f - originY),
            DensityUtils.dp2px(context, 31.96f - originX),
            DensityUtils.dp2px(context, 228.72f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 30.25f - originX),
            DensityUtils.dp2px(context, 228.89f - originY),
            DensityUtils.dp2px(context, 28.4f - originX),
            DensityUtils.dp2px(context, 224.18f - originY),
            DensityUtils.dp2px(context, 26.54f - originX),
            DensityUtils.dp2px(context, 221.31f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 25.59f - originX),
            DensityUtils.dp2px(context, 219.84f - originY),
            DensityUtils.dp2px(context, 24.5f - originX),
            DensityUtils.dp2px(context, 218.44f - originY),
            DensityUtils.dp2px(context, 23.71f - originX),
            DensityUtils.dp2px(context, 217.48f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 22.92f - originX),
            DensityUtils.dp2px(context, 216.52f - originY),
            DensityUtils.dp2px(context, 22.61f - originX),
            DensityUtils.dp2px(context, 215.37f - originY),
            DensityUtils.dp2px(context, 22.82f - originX),
            DensityUtils.dp2px(context, 214.24f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 23.56f - originX),
            DensityUtils.dp2px(context, 211.39f - originY),
            DensityUtils.dp2px(context, 24.04f - originX),
            DensityUtils.dp2px(context, 209.26f - originY),
            DensityUtils.dp2px(context, 24.28f - originX),
            DensityUtils.dp2px(context, 207.84f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 24.54f - originX),
            DensityUtils.dp2px(context, 206.31f - originY),
            DensityUtils.dp2px(context, 24.79f - originX),
            DensityUtils.dp2px(context, 204.03f - originY),
            DensityUtils.dp2px(context, 25.04f - originX),
            DensityUtils.dp2px(context, 200.98f - originY)
        )
        // Straight top edge, about 11.7 dp wide. The nib edge drawn later overlaps it.
        nibBody.lineTo(
            DensityUtils.dp2px(context, 36.72f - originX),
            DensityUtils.dp2px(context, 200.75f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 37.22f - originX),
            DensityUtils.dp2px(context, 204.03f - originY),
            DensityUtils.dp2px(context, 37.47f - originX),
            DensityUtils.dp2px(context, 206.31f - originY),
            DensityUtils.dp2px(context, 37.73f - originX),
            DensityUtils.dp2px(context, 207.84f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 37.96f - originX),
            DensityUtils.dp2px(context, 209.26f - originY),
            DensityUtils.dp2px(context, 38.45f - originX),
            DensityUtils.dp2px(context, 211.39f - originY),
            DensityUtils.dp2px(context, 39.19f - originX),
            DensityUtils.dp2px(context, 214.23f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 39.4f - originX),
            DensityUtils.dp2px(context, 215.37f - originY),
            DensityUtils.dp2px(context, 39.09f - originX),
            DensityUtils.dp2px(context, 216.52f - originY),
            DensityUtils.dp2px(context, 38.3f - originX),
            DensityUtils.dp2px(context, 217.48f - originY)
        )
        nibBody.cubicTo(
            DensityUtils.dp2px(context, 37.51f - originX),
            DensityUtils.dp2px(context, 218.44f - originY),
            DensityUtils.dp2px(context, 36.42f - originX),
            DensityUtils.dp2px(context, 219.84f - originY),
            DensityUtils.dp2px(context, 35.46f - originX),
            DensityUtils.dp2px(context, 221.31f - originY)
        )
        // Closing the contour matters only for outlining; a fill would close the shape anyway.
        nibBody.close()
        canvas.drawPath(nibBody, paints.strokePaint)
    }

    /**
     * Outlines a shape about 0.25 dp inside the body, with a rounded tip through design (31.01,
     * 229). Only when the view is selected, it also ends the layer opened in drawPenTypeOne.
     */
    private fun drawNibShade(canvas: Canvas, originX: Float, originY: Float) {
        val shadeOval = paints.bounds
        shadeOval.set(
            DensityUtils.dp2px(context, 23f - originX),
            DensityUtils.dp2px(context, 201f - originY),
            DensityUtils.dp2px(context, 39f - originY),
            DensityUtils.dp2px(context, 229f - originY)
        )
        val shadowPath = paints.pathBuffer
        // Resets the shared path left over from drawNibBody.
        shadowPath.reset()
        shadowPath.moveTo(
            DensityUtils.dp2px(context, 25.29f - originX),
            DensityUtils.dp2px(context, 201f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 25.04f - originX),
            DensityUtils.dp2px(context, 204.06f - originY),
            DensityUtils.dp2px(context, 24.78f - originX),
            DensityUtils.dp2px(context, 206.35f - originY),
            DensityUtils.dp2px(context, 24.53f - originX),
            DensityUtils.dp2px(context, 207.88f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 24.29f - originX),
            DensityUtils.dp2px(context, 209.3f - originY),
            DensityUtils.dp2px(context, 23.8f - originX),
            DensityUtils.dp2px(context, 211.44f - originY),
            DensityUtils.dp2px(context, 23.06f - originX),
            DensityUtils.dp2px(context, 214.29f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 22.87f - originX),
            DensityUtils.dp2px(context, 215.35f - originY),
            DensityUtils.dp2px(context, 23.16f - originX),
            DensityUtils.dp2px(context, 216.42f - originY),
            DensityUtils.dp2px(context, 23.9f - originX),
            DensityUtils.dp2px(context, 217.32f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 24.7f - originX),
            DensityUtils.dp2px(context, 218.29f - originY),
            DensityUtils.dp2px(context, 25.79f - originX),
            DensityUtils.dp2px(context, 219.69f - originY),
            DensityUtils.dp2px(context, 26.75f - originX),
            DensityUtils.dp2px(context, 221.18f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 28.54f - originX),
            DensityUtils.dp2px(context, 223.93f - originY),
            DensityUtils.dp2px(context, 30.29f - originX),
            DensityUtils.dp2px(context, 228.64f - originY),
            DensityUtils.dp2px(context, 30.29f - originX),
            DensityUtils.dp2px(context, 228.64f - originY)
        )

        // These two short curves round the very tip, symmetric about x 31.01, the same x as the
        // centre line drawn later.
        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 30.36f - originX),
            DensityUtils.dp2px(context, 228.87f - originY),
            DensityUtils.dp2px(context, 30.73f - originX),
            DensityUtils.dp2px(context, 229.02f - originY),
            DensityUtils.dp2px(context, 31.01f - originX),
            DensityUtils.dp2px(context, 229f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 31.28f - originX),
            DensityUtils.dp2px(context, 229.02f - originY),
            DensityUtils.dp2px(context, 31.64f - originX),
            DensityUtils.dp2px(context, 228.87f - originY),
            DensityUtils.dp2px(context, 31.72f - originX),
            DensityUtils.dp2px(context, 228.64f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 31.72f - originX),
            DensityUtils.dp2px(context, 228.64f - originY),
            DensityUtils.dp2px(context, 33.47f - originX),
            DensityUtils.dp2px(context, 223.93f - originY),
            DensityUtils.dp2px(context, 35.25f - originX),
            DensityUtils.dp2px(context, 221.18f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 36.22f - originX),
            DensityUtils.dp2px(context, 219.69f - originY),
            DensityUtils.dp2px(context, 37.31f - originX),
            DensityUtils.dp2px(context, 218.29f - originY),
            DensityUtils.dp2px(context, 38.1f - originX),
            DensityUtils.dp2px(context, 217.32f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 38.85f - originX),
            DensityUtils.dp2px(context, 216.42f - originY),
            DensityUtils.dp2px(context, 39.14f - originX),
            DensityUtils.dp2px(context, 215.35f - originY),
            DensityUtils.dp2px(context, 38.94f - originX),
            DensityUtils.dp2px(context, 214.29f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 38.21f - originX),
            DensityUtils.dp2px(context, 211.44f - originY),
            DensityUtils.dp2px(context, 37.72f - originX),
            DensityUtils.dp2px(context, 209.3f - originY),
            DensityUtils.dp2px(context, 37.48f - originX),
            DensityUtils.dp2px(context, 207.88f - originY)
        )

        shadowPath.cubicTo(
            DensityUtils.dp2px(context, 37.22f - originX),
            DensityUtils.dp2px(context, 206.35f - originY),
            DensityUtils.dp2px(context, 36.97f - originX),
            DensityUtils.dp2px(context, 204.06f - originY),
            DensityUtils.dp2px(context, 36.72f - originX),
            DensityUtils.dp2px(context, 201f - originY)
        )

        shadowPath.close()
        // Drawn with the stroke-style paint, so only the outline shows over the body fill.
        canvas.drawPath(shadowPath, paints.lightStrokePaint)
        // Pairs with the saveLayerAlpha in drawPenTypeOne; the condition matches the one there
        // because both read useStateValue during the same draw. Calling this helper from any other
        // place in the selected state would pop a save that it did not make.
        if (useStateValue) {
            canvas.restore()
        }
    }

    /**
     * Fills the upper nib section. It is a 20 dp wide top edge at design y 162 that tapers
     * slightly to 40.06 and 21.94 at y 197.7, steps in through small rounded shoulders, and ends
     * in a bottom edge with about 2 dp rounded corners at y 201.21.
     */
    private fun drawNibEdge(canvas: Canvas, originX: Float, originY: Float) {
        val nibEdgePathBg = paints.bounds
        nibEdgePathBg.set(
            DensityUtils.dp2px(context, 21f - originX),
            DensityUtils.dp2px(context, 162f - originY),
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        val nibEdgePath = paints.pathBuffer
        nibEdgePath.reset()
        nibEdgePath.moveTo(
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        // Each side moves only 0.94 dp inward over 35.7 dp of height, which gives the gentle
        // taper.
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 40.06f - originX),
            DensityUtils.dp2px(context, 197.7f - originY)
        )
        nibEdgePath.cubicTo(
            DensityUtils.dp2px(context, 40.04f - originX),
            DensityUtils.dp2px(context, 198.24f - originY),
            DensityUtils.dp2px(context, 39.6f - originX),
            DensityUtils.dp2px(context, 198.67f - originY),
            DensityUtils.dp2px(context, 39.06f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 39.06f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        // A 0.05 dp inward step followed by a 0.54 dp drop creates the notch between the tapered
        // sides and the rounded foot.
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 199.21f - originY)
        )
        // Rounded corner: the curve goes from x 39.01 at y 200.32 to x 37.01 on the bottom edge,
        // taking about 2 dp in each direction.
        nibEdgePath.cubicTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 200.32f - originY),
            DensityUtils.dp2px(context, 38.12f - originX),
            DensityUtils.dp2px(context, 201.21f - originY),
            DensityUtils.dp2px(context, 37.01f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        // Bottom edge from 37.01 to 25.01 at y 201.21, which lies below the body's top edge, so
        // this fill covers the seam.
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 25.01f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        nibEdgePath.cubicTo(
            DensityUtils.dp2px(context, 23.91f - originX),
            DensityUtils.dp2px(context, 201.21f - originY),
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 200.32f - originY),
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 199.21f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 22.94f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibEdgePath.cubicTo(
            DensityUtils.dp2px(context, 22.44f - originX),
            DensityUtils.dp2px(context, 198.67f - originY),
            DensityUtils.dp2px(context, 22.02f - originX),
            DensityUtils.dp2px(context, 198.3f - originY),
            DensityUtils.dp2px(context, 21.95f - originX),
            DensityUtils.dp2px(context, 197.81f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 21.94f - originX),
            DensityUtils.dp2px(context, 197.7f - originY)
        )
        // The left side rises back to the top-left corner (21, 162); the next line closes the top
        // edge.
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 21f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        nibEdgePath.lineTo(
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        nibEdgePath.close()
        // fillPaint shows the pen colour for type 1, unless the custom unselected palette applies,
        // in which case it is near-white.
        canvas.drawPath(nibEdgePath, paints.fillPaint)
    }

    /**
     * Rebuilds the drawNibEdge outline (only one control point differs, 40 instead of 40.04) and
     * strokes it with the outline paint.
     */
    private fun drawNibHighlight(canvas: Canvas, originX: Float, originY: Float) {
        val nibHighlightPathBg = paints.bounds
        nibHighlightPathBg.set(
            DensityUtils.dp2px(context, 21f - originX),
            DensityUtils.dp2px(context, 162f - originY),
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        val nibHighlightPath = paints.pathBuffer
        nibHighlightPath.reset()
        nibHighlightPath.moveTo(
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 40.06f - originX),
            DensityUtils.dp2px(context, 197.7f - originY)
        )
        nibHighlightPath.cubicTo(
            DensityUtils.dp2px(context, 40f - originX),
            DensityUtils.dp2px(context, 198.24f - originY),
            DensityUtils.dp2px(context, 39.6f - originX),
            DensityUtils.dp2px(context, 198.67f - originY),
            DensityUtils.dp2px(context, 39.06f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 39.06f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 199.21f - originY)
        )
        nibHighlightPath.cubicTo(
            DensityUtils.dp2px(context, 39.01f - originX),
            DensityUtils.dp2px(context, 200.32f - originY),
            DensityUtils.dp2px(context, 38.12f - originX),
            DensityUtils.dp2px(context, 201.21f - originY),
            DensityUtils.dp2px(context, 37.01f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 25.01f - originX),
            DensityUtils.dp2px(context, 201.21f - originY)
        )
        nibHighlightPath.cubicTo(
            DensityUtils.dp2px(context, 23.91f - originX),
            DensityUtils.dp2px(context, 201.21f - originY),
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 200.32f - originY),
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 199.21f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 23.01f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 22.94f - originX),
            DensityUtils.dp2px(context, 198.67f - originY)
        )
        nibHighlightPath.cubicTo(
            DensityUtils.dp2px(context, 22.44f - originX),
            DensityUtils.dp2px(context, 198.67f - originY),
            DensityUtils.dp2px(context, 22.02f - originX),
            DensityUtils.dp2px(context, 198.3f - originY),
            DensityUtils.dp2px(context, 21.95f - originX),
            DensityUtils.dp2px(context, 197.81f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 21.94f - originX),
            DensityUtils.dp2px(context, 197.7f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 21f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        nibHighlightPath.lineTo(
            DensityUtils.dp2px(context, 41f - originX),
            DensityUtils.dp2px(context, 162f - originY)
        )
        nibHighlightPath.close()
        // Stroke style, so the fill from drawNibEdge stays visible inside the outline.
        canvas.drawPath(nibHighlightPath, paints.lightStrokePaint)
    }

    /**
     * A vertical 12 dp line at design x 31.01, from y 216.6 to 228.6, which is (11.01, 54.6) to
     * (11.01, 66.6) dp in view space. It uses the round-capped outlinePaint, so its ends are
     * rounded.
     */
    private fun drawNibLine(canvas: Canvas, originX: Float, originY: Float) {
        val nibLine = paints.bounds
        nibLine.set(
            DensityUtils.dp2px(context, 31.01f - originX),
            DensityUtils.dp2px(context, 216.6f - originY),
            DensityUtils.dp2px(context, 31.01f - originX),
            DensityUtils.dp2px(context, 228.6f - originY)
        )
        val nibLinePath = paints.pathBuffer
        nibLinePath.reset()
        nibLinePath.moveTo(
            DensityUtils.dp2px(context, 31.01f - originX),
            DensityUtils.dp2px(context, 216.6f - originY)
        )
        nibLinePath.lineTo(
            DensityUtils.dp2px(context, 31.01f - originX),
            DensityUtils.dp2px(context, 228.6f - originY)
        )

        // Drawn as an open path; stroking needs no close, and outlinePaint is stroke-style.
        canvas.drawPath(nibLinePath, paints.outlinePaint)
    }

    /**
     * One shadow ring: the right-hand silhouette of the nib edge and the body, moved right by
     * strokeW pixels and up by 2 dp. It is stroked in the given colour, so repeated calls with a
     * growing strokeW build the fading band.
     */
    private fun drawShadowRing(canvas: Canvas, originX: Float, originY: Float, strokeW: Float, color: Int) {
        val ringBounds = paints.bounds
        ringBounds.set(
            DensityUtils.dp2px(context, 21f - originX),
            DensityUtils.dp2px(context, 162f - originY),
            DensityUtils.dp2px(context, 41f - originX) + strokeW,
            DensityUtils.dp2px(context, 201.21f - originY - 2f)
        )
        val ringPath = paints.pathBuffer
        ringPath.reset()
        // The -2f sits inside dp2px, so the upward shift is 2 dp. In drawShadowClip, by contrast,
        // the 2 is subtracted after conversion and means 2 pixels.
        ringPath.moveTo(
            DensityUtils.dp2px(context, 41f - originX) + strokeW,
            DensityUtils.dp2px(context, 162f - originY - 2f)
        )
        ringPath.lineTo(
            DensityUtils.dp2px(context, 40.06f - originX) + strokeW,
            DensityUtils.dp2px(context, 197.7f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 40.04f - originX) + strokeW,
            DensityUtils.dp2px(context, 198.24f - originY - 2f),
            DensityUtils.dp2px(context, 39.6f - originX) + strokeW,
            DensityUtils.dp2px(context, 198.67f - originY - 2f),
            DensityUtils.dp2px(context, 39.06f - originX) + strokeW,
            DensityUtils.dp2px(context, 198.67f - originY - 2f)
        )
        ringPath.lineTo(
            DensityUtils.dp2px(context, 39.06f - originX) + strokeW,
            DensityUtils.dp2px(context, 198.67f - originY - 2f)
        )
        ringPath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX) + strokeW,
            DensityUtils.dp2px(context, 198.67f - originY - 2f)
        )
        ringPath.lineTo(
            DensityUtils.dp2px(context, 39.01f - originX) + strokeW,
            DensityUtils.dp2px(context, 199.21f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 39.01f - originX) + strokeW,
            DensityUtils.dp2px(context, 200.32f - originY - 2f),
            DensityUtils.dp2px(context, 38.12f - originX) + strokeW,
            DensityUtils.dp2px(context, 201.21f - originY - 2f),
            DensityUtils.dp2px(context, 37.01f - originX) + strokeW,
            DensityUtils.dp2px(context, 201.21f - originY - 2f)
        )
        // moveTo starts a second contour at the body's tip. Without it, a line would be drawn
        // across the gap from the edge's bottom corner (37.01, 201.21) to the tip.
        ringPath.moveTo(
            DensityUtils.dp2px(context, 31.01f - originX) + strokeW,
            DensityUtils.dp2px(context, 229f - originY - 2f)
        )
        // From here on the points repeat drawNibShade's right half, from the tip up to (36.72,
        // 201), with the same shift.
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 31.28f - originX) + strokeW,
            DensityUtils.dp2px(context, 229.02f - originY - 2f),
            DensityUtils.dp2px(context, 31.64f - originX) + strokeW,
            DensityUtils.dp2px(context, 228.87f - originY - 2f),
            DensityUtils.dp2px(context, 31.72f - originX) + strokeW,
            DensityUtils.dp2px(context, 228.64f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 31.72f - originX) + strokeW,
            DensityUtils.dp2px(context, 228.64f - originY - 2f),
            DensityUtils.dp2px(context, 33.47f - originX) + strokeW,
            DensityUtils.dp2px(context, 223.93f - originY - 2f),
            DensityUtils.dp2px(context, 35.25f - originX) + strokeW,
            DensityUtils.dp2px(context, 221.18f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 36.22f - originX) + strokeW,
            DensityUtils.dp2px(context, 219.69f - originY - 2f),
            DensityUtils.dp2px(context, 37.31f - originX) + strokeW,
            DensityUtils.dp2px(context, 218.29f - originY - 2f),
            DensityUtils.dp2px(context, 38.1f - originX) + strokeW,
            DensityUtils.dp2px(context, 217.32f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 38.85f - originX) + strokeW,
            DensityUtils.dp2px(context, 216.42f - originY - 2f),
            DensityUtils.dp2px(context, 39.14f - originX) + strokeW,
            DensityUtils.dp2px(context, 215.35f - originY - 2f),
            DensityUtils.dp2px(context, 38.94f - originX) + strokeW,
            DensityUtils.dp2px(context, 214.29f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 38.21f - originX) + strokeW,
            DensityUtils.dp2px(context, 211.44f - originY - 2f),
            DensityUtils.dp2px(context, 37.72f - originX) + strokeW,
            DensityUtils.dp2px(context, 209.3f - originY - 2f),
            DensityUtils.dp2px(context, 37.48f - originX) + strokeW,
            DensityUtils.dp2px(context, 207.88f - originY - 2f)
        )
        ringPath.cubicTo(
            DensityUtils.dp2px(context, 37.22f - originX) + strokeW,
            DensityUtils.dp2px(context, 206.35f - originY - 2f),
            DensityUtils.dp2px(context, 36.97f - originX) + strokeW,
            DensityUtils.dp2px(context, 204.06f - originY - 2f),
            DensityUtils.dp2px(context, 36.72f - originX) + strokeW,
            DensityUtils.dp2px(context, 201f - originY - 2f)
        )
        // ringPaint is shared by every ring, so its colour must be set right before each drawPath,
        // or this ring would get the previous ring's alpha.
        paints.ringPaint.color = color
        canvas.drawPath(ringPath, paints.ringPaint)
    }

    /**
     * 绘制笔头类型 2
     */
    private fun drawPenTypeTwo(canvas: Canvas) {
        // Design origin for type 2, at the grip's top-left corner. For example, the grip's top
        // edge at x 140.91 and y 146 maps to (dp2px(3.81), dp2px(0)).
        val originX = 137.1f
        val originY = 146f

        if (useStateValue) {
            // Same 6 dp band as type 1, split into penStrokeWidth-sized rings.
            ringWidth = DensityUtils.dp2px(context, 6f)
            val rings = ringWidth / penStrokeWidth
            val alphaStep = (70 / rings).toInt()
            // Unlike type 1, the count starts at 1. The first ring is already one stroke width
            // out, and with 12 rings the alpha falls 65, 60, …, 10, never below zero because
            // alphaStep is floored.
            for (i in 1..rings.toInt()) {
                val strokeW = penStrokeWidth * i
                // Offsets only horizontally. drawHighlightStroke shifts x by strokeW and leaves y
                // unchanged.
                drawHighlightStroke(canvas, originX, originY, strokeW, Color.argb(70 - alphaStep * i, 0, 0, 0))
            }
            // Opens a full-canvas layer at alpha 255. It is closed by the restore at the end of
            // this method.
            @Suppress("DEPRECATION")
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG)
        }

        // Parts are painted bottom (cap), middle (barrel), then top (grip), each as a fill
        // followed by an outline. The grip is last and so lies over the barrel's top edge at
        // design y 188.
        drawCapPart(canvas, originX, originY, 0)
        // When selected, the cap keeps its fill but loses its outline; every other part is
        // outlined in both states.
        if (!useStateValue) {
            drawCapPart(canvas, originX, originY, 1)
        }
        drawBarrel(canvas, originX, originY, 0)
        drawBarrel(canvas, originX, originY, 1)
        drawGripPart(canvas, originX, originY, 0)
        drawGripPart(canvas, originX, originY, 1)
        // Pops the layer opened above. The condition repeats the one that opened it, so the saves
        // and restores balance.
        if (useStateValue) {
            canvas.restore()
        }
    }

    /**
     * The grip: a closed shape from design y 146 to 188 with rounded top corners. It widens from
     * 138.91–161.09 at the top to 137.1–162.9 near the bottom, that is 0 to 42 dp down in view
     * space. drawType 0 fills it with shadowPaint; any other value strokes the outline.
     */
    private fun drawGripPart(canvas: Canvas, originX: Float, originY: Float, drawType: Int) {
        val bottomCap = paints.pathBuffer
        bottomCap.reset()

        // shadowPaint is the pen colour at alpha 153 for type 2 (near-white in the custom
        // unselected case), so the fill pass shows the colour and the outline pass draws the edge.
        val bottomCapPaint = if (drawType == 0) {
            paints.shadowPaint
        } else {
            paints.lightStrokePaint
        }
        bottomCap.moveTo(
            DensityUtils.dp2px(context, 140.91f - originX),
            DensityUtils.dp2px(context, 146.0f - originY)
        )
        bottomCap.lineTo(
            DensityUtils.dp2px(context, 159.09f - originX),
            DensityUtils.dp2px(context, 146.0f - originY)
        )
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 160.16f - originX),
            DensityUtils.dp2px(context, 146.0f - originY),
            DensityUtils.dp2px(context, 161.04f - originX),
            DensityUtils.dp2px(context, 146.84f - originY),
            DensityUtils.dp2px(context, 161.09f - originX),
            DensityUtils.dp2px(context, 147.9f - originY)
        )
        // Long straight flank widening outward by 1.81 dp over 38 dp of height.
        bottomCap.lineTo(
            DensityUtils.dp2px(context, 162.9f - originX),
            DensityUtils.dp2px(context, 185.9f - originY)
        )
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 162.95f - originX),
            DensityUtils.dp2px(context, 187.01f - originY),
            DensityUtils.dp2px(context, 162.1f - originX),
            DensityUtils.dp2px(context, 187.95f - originY),
            DensityUtils.dp2px(context, 161.0f - originX),
            DensityUtils.dp2px(context, 188.0f - originY)
        )
        // A 0.1 dp curve that adds nothing visible; the path keeps it to match the bottom corner's
        // shape.
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 160.97f - originX),
            DensityUtils.dp2px(context, 188.0f - originY),
            DensityUtils.dp2px(context, 160.93f - originX),
            DensityUtils.dp2px(context, 188.0f - originY),
            DensityUtils.dp2px(context, 160.9f - originX),
            DensityUtils.dp2px(context, 188.0f - originY)
        )
        bottomCap.lineTo(
            DensityUtils.dp2px(context, 139.1f - originX),
            DensityUtils.dp2px(context, 188.0f - originY)
        )
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 137.99f - originX),
            DensityUtils.dp2px(context, 188.0f - originY),
            DensityUtils.dp2px(context, 137.1f - originX),
            DensityUtils.dp2px(context, 187.1f - originY),
            DensityUtils.dp2px(context, 137.1f - originX),
            DensityUtils.dp2px(context, 186.0f - originY)
        )
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 137.1f - originX),
            DensityUtils.dp2px(context, 185.97f - originY),
            DensityUtils.dp2px(context, 137.1f - originX),
            DensityUtils.dp2px(context, 185.94f - originY),
            DensityUtils.dp2px(context, 137.1f - originX),
            DensityUtils.dp2px(context, 185.9f - originY)
        )
        bottomCap.lineTo(
            DensityUtils.dp2px(context, 138.91f - originX),
            DensityUtils.dp2px(context, 147.9f - originY)
        )
        bottomCap.cubicTo(
            DensityUtils.dp2px(context, 138.96f - originX),
            DensityUtils.dp2px(context, 146.84f - originY),
            DensityUtils.dp2px(context, 139.84f - originX),
            DensityUtils.dp2px(context, 146.0f - originY),
            DensityUtils.dp2px(context, 140.91f - originX),
            DensityUtils.dp2px(context, 146f - originY)
        )
        bottomCap.close()
        // Paint picked by drawType above, so this same geometry serves both the fill and the
        // outline.
        canvas.drawPath(bottomCap, bottomCapPaint)
    }

    /**
     * One shadow ring for type 2: an open polyline along the right-hand silhouette. It runs from
     * the cap's lower right (154.53, 211.4) through the barrel's steps to the grip's top right
     * (161.09, 147.9), moved right by strokeW pixels and stroked in the given colour.
     */
    private fun drawHighlightStroke(canvas: Canvas, originX: Float, originY: Float, strokeW: Float, color: Int) {
        val topCap = paints.pathBuffer
        topCap.reset()
        topCap.moveTo(
            DensityUtils.dp2px(context, 154.53f - originX) + strokeW,
            DensityUtils.dp2px(context, 211.4f - originY)
        )
        topCap.cubicTo(
            DensityUtils.dp2px(context, 155.4f - originX) + strokeW,
            DensityUtils.dp2px(context, 211.16f - originY),
            DensityUtils.dp2px(context, 156.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 210.37f - originY),
            DensityUtils.dp2px(context, 156.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 209.47f - originY)
        )
        // Here the barrel's rounded corners are approximated by straight segments, (156, 204) to
        // (157, 203) and (157, 193) up to (161, 188), so the ring follows the outline only
        // roughly.
        topCap.lineTo(
            DensityUtils.dp2px(context, 156.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 204.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 157.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 203.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 157.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 193.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 159.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 191.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 160.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 189.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 161.0f - originX) + strokeW,
            DensityUtils.dp2px(context, 188.0f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 162.9f - originX) + strokeW,
            DensityUtils.dp2px(context, 185.9f - originY)
        )
        // The path is left open; stroking draws only the silhouette, with no return edge across
        // the icon.
        topCap.lineTo(
            DensityUtils.dp2px(context, 161.09f - originX) + strokeW,
            DensityUtils.dp2px(context, 147.9f - originY)
        )
        // Colour is set just before drawing, because ringPaint is shared and each ring uses its
        // own alpha.
        paints.ringPaint.color = color
        canvas.drawPath(topCap, paints.ringPaint)
    }

    /**
     * The barrel between grip and cap, from design y 188 to 204. It is 22 dp wide for its first 3
     * dp, then steps in through rounded corners to 14 dp (143–157), and at y 204 rounds in to
     * 144–156, the width of the cap's top. drawType 0 fills it near-white; other values outline
     * it.
     */
    private fun drawBarrel(canvas: Canvas, originX: Float, originY: Float, drawType: Int) {
        val barrel = paints.pathBuffer
        barrel.reset()
        val frame1 = paints.bounds

        frame1.set(
            DensityUtils.dp2px(context, 144f - originX),
            DensityUtils.dp2px(context, 204f - originY),
            DensityUtils.dp2px(context, 156f - originY),
            DensityUtils.dp2px(context, 213.75f - originY)
        )
        val barrelPaint = if (drawType == 0) {
            paints.strokePaint
        } else {
            paints.lightStrokePaint
        }
        // Starts on the grip's bottom edge at y 188 and goes down the left side first; the contour
        // is closed later along that same edge.
        barrel.moveTo(DensityUtils.dp2px(context, 139.0f - originX), DensityUtils.dp2px(context, 188.0f - originY))
        barrel.lineTo(DensityUtils.dp2px(context, 139.0f - originX), DensityUtils.dp2px(context, 190.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 139.0f - originX),
            DensityUtils.dp2px(context, 190.55f - originY),
            DensityUtils.dp2px(context, 139.45f - originX),
            DensityUtils.dp2px(context, 191.0f - originY),
            DensityUtils.dp2px(context, 140.0f - originX),
            DensityUtils.dp2px(context, 191.0f - originY)
        )
        barrel.lineTo(DensityUtils.dp2px(context, 141.0f - originX), DensityUtils.dp2px(context, 191.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 142.1f - originX),
            DensityUtils.dp2px(context, 191.0f - originY),
            DensityUtils.dp2px(context, 143.0f - originX),
            DensityUtils.dp2px(context, 191.9f - originY),
            DensityUtils.dp2px(context, 143.0f - originX),
            DensityUtils.dp2px(context, 193.0f - originY)
        )
        // Straight 10 dp side of the narrow section, from y 193 to 203.
        barrel.lineTo(DensityUtils.dp2px(context, 143.0f - originX), DensityUtils.dp2px(context, 203.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 143.0f - originX),
            DensityUtils.dp2px(context, 203.55f - originY),
            DensityUtils.dp2px(context, 143.45f - originX),
            DensityUtils.dp2px(context, 204.0f - originY),
            DensityUtils.dp2px(context, 144.0f - originX),
            DensityUtils.dp2px(context, 204.0f - originY)
        )
        // Bottom edge at y 204, shared with the cap's top edge, so the two parts meet without a
        // gap.
        barrel.lineTo(DensityUtils.dp2px(context, 156.0f - originX), DensityUtils.dp2px(context, 204.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 156.55f - originX),
            DensityUtils.dp2px(context, 204.0f - originY),
            DensityUtils.dp2px(context, 157.0f - originX),
            DensityUtils.dp2px(context, 203.55f - originY),
            DensityUtils.dp2px(context, 157.0f - originX),
            DensityUtils.dp2px(context, 203.0f - originY)
        )
        barrel.lineTo(DensityUtils.dp2px(context, 157.0f - originX), DensityUtils.dp2px(context, 193.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 157.0f - originX),
            DensityUtils.dp2px(context, 191.9f - originY),
            DensityUtils.dp2px(context, 157.9f - originX),
            DensityUtils.dp2px(context, 191.0f - originY),
            DensityUtils.dp2px(context, 159.0f - originX),
            DensityUtils.dp2px(context, 191.0f - originY)
        )
        barrel.lineTo(DensityUtils.dp2px(context, 160.0f - originX), DensityUtils.dp2px(context, 191.0f - originY))
        barrel.cubicTo(
            DensityUtils.dp2px(context, 160.55f - originX),
            DensityUtils.dp2px(context, 191.0f - originY),
            DensityUtils.dp2px(context, 161.0f - originX),
            DensityUtils.dp2px(context, 190.55f - originY),
            DensityUtils.dp2px(context, 161.0f - originX),
            DensityUtils.dp2px(context, 190.0f - originY)
        )
        barrel.lineTo(DensityUtils.dp2px(context, 161.0f - originX), DensityUtils.dp2px(context, 188.0f - originY))
        barrel.lineTo(DensityUtils.dp2px(context, 161.0f - originX), DensityUtils.dp2px(context, 188.0f - originY))
        // close returns along y 188 to the start, giving the barrel its straight top edge under
        // the grip.
        barrel.close()

        canvas.drawPath(barrel, barrelPaint)
    }

    /**
     * The cap at the bottom of type 2: 12 dp wide (design x 144–156) from y 204. Its left side
     * runs down to about 213.7 and its right side only to about 209.5, so the bottom edge slants
     * upward toward the right. drawType 0 fills it with shadowPaint; other values outline it.
     */
    private fun drawCapPart(canvas: Canvas, originX: Float, originY: Float, drawType: Int) {
        val topCap = paints.pathBuffer
        topCap.reset()
        // Same fill/outline switch as the grip. In the selected state only the fill pass (drawType
        // 0) is requested.
        val capPaint = if (drawType == 0) {
            paints.shadowPaint
        } else {
            paints.lightStrokePaint
        }
        // Starts at the cap's top-left, on the barrel's bottom edge.
        topCap.moveTo(
            DensityUtils.dp2px(context, 144f - originX),
            DensityUtils.dp2px(context, 204f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 144f - originX),
            DensityUtils.dp2px(context, 211.53f - originY)
        )
        topCap.cubicTo(
            DensityUtils.dp2px(context, 144f - originX),
            DensityUtils.dp2px(context, 211.84f - originY),
            DensityUtils.dp2px(context, 144.07f - originX),
            DensityUtils.dp2px(context, 212.14f - originY),
            DensityUtils.dp2px(context, 144.21f - originX),
            DensityUtils.dp2px(context, 212.42f - originY)
        )
        // Small rounded bottom-left corner, curving from the vertical left side into the slanted
        // bottom edge.
        topCap.lineTo(
            DensityUtils.dp2px(context, 144.5f - originX),
            DensityUtils.dp2px(context, 213.0f - originY)
        )
        topCap.cubicTo(
            DensityUtils.dp2px(context, 144.79f - originX),
            DensityUtils.dp2px(context, 213.58f - originY),
            DensityUtils.dp2px(context, 145.45f - originX),
            DensityUtils.dp2px(context, 213.88f - originY),
            DensityUtils.dp2px(context, 146.08f - originX),
            DensityUtils.dp2px(context, 213.71f - originY)
        )
        // Slanted bottom edge, rising 2.31 dp over 8.45 dp toward the right.
        topCap.lineTo(
            DensityUtils.dp2px(context, 154.53f - originX),
            DensityUtils.dp2px(context, 211.4f - originY)
        )
        topCap.cubicTo(
            DensityUtils.dp2px(context, 155.4f - originX),
            DensityUtils.dp2px(context, 211.16f - originY),
            DensityUtils.dp2px(context, 156.0f - originX),
            DensityUtils.dp2px(context, 210.37f - originY),
            DensityUtils.dp2px(context, 156.0f - originX),
            DensityUtils.dp2px(context, 209.47f - originY)
        )
        // Right side going back up to y 204; the lineTo and close below complete the top edge.
        topCap.lineTo(
            DensityUtils.dp2px(context, 156.0f - originX),
            DensityUtils.dp2px(context, 204f - originY)
        )
        topCap.lineTo(
            DensityUtils.dp2px(context, 144f - originX),
            DensityUtils.dp2px(context, 204f - originY)
        )
        topCap.close()
        canvas.drawPath(topCap, capPaint)
    }

    /**
     * Fills the type 0 tail cap, an 18 dp by 39.87 dp block with square top corners and 1 dp
     * rounded bottom corners, in tipPaint. originX is subtracted after dp2px, so here it is a
     * pixel shift and not dp.
     */
    private fun drawTailCap(canvas: Canvas, originX: Float) {
        val capFrame = paints.bounds
        val topCap = paints.pathBuffer
        topCap.reset()

        capFrame.set(
            DensityUtils.dp2px(context, 0f) - originX,
            DensityUtils.dp2px(context, 0f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 39.87f)
        )
        // Starts on the bottom edge, 1 dp in from the left, and goes right first.
        topCap.moveTo(DensityUtils.dp2px(context, 1f) - originX, DensityUtils.dp2px(context, 39.87f))
        topCap.lineTo(DensityUtils.dp2px(context, 17f) - originX, DensityUtils.dp2px(context, 39.87f))
        topCap.cubicTo(
            DensityUtils.dp2px(context, 17.55f) - originX,
            DensityUtils.dp2px(context, 39.87f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 39.42f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 38.87f)
        )
        // Straight right side up to the top at y 0. The next line repeats the same point, and the
        // top edge follows.
        topCap.lineTo(DensityUtils.dp2px(context, 18f) - originX, DensityUtils.dp2px(context, 0f))
        topCap.lineTo(DensityUtils.dp2px(context, 18f) - originX, DensityUtils.dp2px(context, 0f))
        topCap.lineTo(DensityUtils.dp2px(context, 0f) - originX, DensityUtils.dp2px(context, 0f))
        topCap.lineTo(DensityUtils.dp2px(context, 0f) - originX, DensityUtils.dp2px(context, 38.87f))
        topCap.cubicTo(
            DensityUtils.dp2px(context, 0f) - originX,
            DensityUtils.dp2px(context, 39.42f),
            DensityUtils.dp2px(context, .45f) - originX,
            DensityUtils.dp2px(context, 39.87f),
            DensityUtils.dp2px(context, 1f) - originX,
            DensityUtils.dp2px(context, 39.87f)
        )
        topCap.close()
        // tipPaint carries the pen colour only for type 0; otherwise it is near-white.
        canvas.drawPath(topCap, paints.tipPaint)
    }

    /**
     * 绘制笔尖
     * @param canvas 画布
     * @param originX 绘制原点X
     * @param isTip 是否用笔尖颜色填充，否则画外边线
     */
    private fun drawTopRing(canvas: Canvas, originX: Float, isTip: Boolean) {
        val topRingFrame = paints.bounds
        val topRing = paints.pathBuffer
        topRing.reset()
        topRingFrame.set(
            DensityUtils.dp2px(context, 6f) - originX,
            DensityUtils.dp2px(context, 56f),
            DensityUtils.dp2px(context, 12f) - originX,
            DensityUtils.dp2px(context, 66.41f)
        )
        // isTip true fills with tipPaint (pen colour for type 0), and false strokes the outline.
        // drawPenTypeZero calls it both ways, fill first.
        val ringPaint = if (isTip) {
            paints.tipPaint
        } else {
            paints.lightStrokePaint
        }
        topRing.moveTo(DensityUtils.dp2px(context, 12.0f) - originX, DensityUtils.dp2px(context, 56.0f))
        topRing.cubicTo(
            DensityUtils.dp2px(context, 12.0f) - originX,
            DensityUtils.dp2px(context, 59.28f),
            DensityUtils.dp2px(context, 11.13f) - originX,
            DensityUtils.dp2px(context, 63.37f),
            DensityUtils.dp2px(context, 9.61f) - originX,
            DensityUtils.dp2px(context, 66.06f)
        )
        // Rounds the point: both control points sit at y 66.52, just below the 66.06 endpoints.
        topRing.cubicTo(
            DensityUtils.dp2px(context, 9.35f) - originX,
            DensityUtils.dp2px(context, 66.52f),
            DensityUtils.dp2px(context, 8.66f) - originX,
            DensityUtils.dp2px(context, 66.52f),
            DensityUtils.dp2px(context, 8.4f) - originX,
            DensityUtils.dp2px(context, 66.06f)
        )
        topRing.cubicTo(
            DensityUtils.dp2px(context, 6.87f) - originX,
            DensityUtils.dp2px(context, 63.37f),
            DensityUtils.dp2px(context, 6.0f) - originX,
            DensityUtils.dp2px(context, 59.28f),
            DensityUtils.dp2px(context, 6.0f) - originX,
            DensityUtils.dp2px(context, 56.0f)
        )
        // Straight top edge back to the start; the tip's top is flat where it meets the clip.
        topRing.lineTo(DensityUtils.dp2px(context, 12.0f) - originX, DensityUtils.dp2px(context, 56.0f))
        topRing.close()

        canvas.drawPath(topRing, ringPaint)
    }

    /**
     * 绘制选中状态下的阴影线条
     * @param canvas 画布
     * @param originX 阴影的横向偏移
     * @param color 线条颜色，透明度
     * @param strokeW 绘制原点X
     */
    private fun drawShadowClip(canvas: Canvas, originX: Float, color: Int, strokeW: Int) {
        val frameBounds = paints.bounds
        // The save and restore wrap only this ring's drawing. The selected layer opened by the
        // caller comes after all rings and is not touched here.
        canvas.save()
        val leftClip = paints.pathBuffer
        leftClip.reset()

        frameBounds.set(
            DensityUtils.dp2px(context, 1f) - strokeW + originX,
            DensityUtils.dp2px(context, 39.85f) - 2f,
            DensityUtils.dp2px(context, 17f) - strokeW + originX,
            DensityUtils.dp2px(context, 56f) - 2f
        )
        // The ring starts at raw y 0 px, the top of the view, and is not shifted up like the other
        // points, which all subtract 2 px after conversion.
        leftClip.moveTo(
            DensityUtils.dp2px(context, 17f) + originX - strokeW,
            0f
        )
        leftClip.lineTo(
            DensityUtils.dp2px(context, 17f) + originX - strokeW,
            DensityUtils.dp2px(context, 39.85f) - 2f
        )
        leftClip.lineTo(
            DensityUtils.dp2px(context, 17f) + originX - strokeW,
            DensityUtils.dp2px(context, 40.28f) - 2f
        )
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 17f) + originX - strokeW,
            DensityUtils.dp2px(context, 41.07f) - 2f,
            DensityUtils.dp2px(context, 16.84f) + originX - strokeW,
            DensityUtils.dp2px(context, 41.87f) - 2f,
            DensityUtils.dp2px(context, 16.53f) + originX - strokeW,
            DensityUtils.dp2px(context, 42.6f) - 2f
        )
        leftClip.lineTo(
            DensityUtils.dp2px(context, 13.63f) + originX - strokeW,
            DensityUtils.dp2px(context, 49.51f) - 2f
        )
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13.21f) + originX - strokeW,
            DensityUtils.dp2px(context, 50.49f) - 2f,
            DensityUtils.dp2px(context, 13f) + originX - strokeW,
            DensityUtils.dp2px(context, 51.55f) - 2f,
            DensityUtils.dp2px(context, 13f) + originX - strokeW,
            DensityUtils.dp2px(context, 52.61f) - 2f
        )
        leftClip.lineTo(
            DensityUtils.dp2px(context, 13f) + originX - strokeW,
            DensityUtils.dp2px(context, 55f) - 2f
        )
        leftClip.lineTo(
            DensityUtils.dp2px(context, 13f) + originX - strokeW,
            DensityUtils.dp2px(context, 55f) - 2f
        )
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13f) + originX - strokeW,
            DensityUtils.dp2px(context, 55.37f) - 2f,
            DensityUtils.dp2px(context, 12.55f) + originX - strokeW,
            DensityUtils.dp2px(context, 56f) - 2f,
            DensityUtils.dp2px(context, 12f) + originX - strokeW,
            DensityUtils.dp2px(context, 56f) - 2f
        )
        // Last segment follows the tip's right curve from drawTopRing down to (9.61, 66.06), 2 px
        // higher. The path stays open, so only this silhouette is stroked.
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 12f) + originX - strokeW,
            DensityUtils.dp2px(context, 59.28f) - 2f,
            DensityUtils.dp2px(context, 11.13f) + originX - strokeW,
            DensityUtils.dp2px(context, 63.37f) - 2f,
            DensityUtils.dp2px(context, 9.61f) + originX - strokeW,
            DensityUtils.dp2px(context, 66.06f) - 2f
        )
        // Recoloured per ring because ringPaint is shared and the alpha drops with each ring.
        paints.ringPaint.color = color
        canvas.drawPath(leftClip, paints.ringPaint)
        canvas.restore()
    }

    /**
     * 绘制左侧的锁型
     * @param canvas 画布
     * @param originX 绘制原点X
     */
    private fun drawClipLeft(canvas: Canvas, originX: Float) {
        val frameBounds = paints.bounds
        val leftClip = paints.pathBuffer
        leftClip.reset()

        frameBounds.set(
            DensityUtils.dp2px(context, 1f) - originX,
            DensityUtils.dp2px(context, 39.85f),
            DensityUtils.dp2px(context, 17f) - originX,
            DensityUtils.dp2px(context, 56f)
        )
        // Starts 0.02 dp above the tail cap's bottom edge at 39.87, so the clip slightly overlaps
        // the cap and no seam shows.
        leftClip.moveTo(DensityUtils.dp2px(context, 17f) - originX, DensityUtils.dp2px(context, 39.85f))
        leftClip.lineTo(DensityUtils.dp2px(context, 17f) - originX, DensityUtils.dp2px(context, 40.28f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 17f) - originX,
            DensityUtils.dp2px(context, 41.07f),
            DensityUtils.dp2px(context, 16.84f) - originX,
            DensityUtils.dp2px(context, 41.87f),
            DensityUtils.dp2px(context, 16.53f) - originX,
            DensityUtils.dp2px(context, 42.6f)
        )
        // Right slant: 2.9 dp inward over 6.91 dp of height.
        leftClip.lineTo(DensityUtils.dp2px(context, 13.63f) - originX, DensityUtils.dp2px(context, 49.51f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13.21f) - originX,
            DensityUtils.dp2px(context, 50.49f),
            DensityUtils.dp2px(context, 13f) - originX,
            DensityUtils.dp2px(context, 51.55f),
            DensityUtils.dp2px(context, 13f) - originX,
            DensityUtils.dp2px(context, 52.61f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 13f) - originX, DensityUtils.dp2px(context, 55f))
        leftClip.lineTo(DensityUtils.dp2px(context, 13f) - originX, DensityUtils.dp2px(context, 55f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13f) - originX,
            DensityUtils.dp2px(context, 55.37f),
            DensityUtils.dp2px(context, 12.55f) - originX,
            DensityUtils.dp2px(context, 56f),
            DensityUtils.dp2px(context, 12f) - originX,
            DensityUtils.dp2px(context, 56f)
        )
        // Bottom edge of the clip, 6 to 12 dp, the same span as the top edge of the tip drawn in
        // drawTopRing.
        leftClip.lineTo(DensityUtils.dp2px(context, 6f) - originX, DensityUtils.dp2px(context, 56f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 5.45f) - originX,
            DensityUtils.dp2px(context, 56f),
            DensityUtils.dp2px(context, 5f) - originX,
            DensityUtils.dp2px(context, 55.55f),
            DensityUtils.dp2px(context, 5f) - originX,
            DensityUtils.dp2px(context, 55f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 5f) - originX, DensityUtils.dp2px(context, 52.61f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 5f) - originX,
            DensityUtils.dp2px(context, 51.55f),
            DensityUtils.dp2px(context, 4.79f) - originX,
            DensityUtils.dp2px(context, 50.49f),
            DensityUtils.dp2px(context, 4.37f) - originX,
            DensityUtils.dp2px(context, 49.51f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 1.47f) - originX, DensityUtils.dp2px(context, 42.6f))
        leftClip.lineTo(DensityUtils.dp2px(context, 1.47f) - originX, DensityUtils.dp2px(context, 42.6f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 1.16f) - originX,
            DensityUtils.dp2px(context, 41.87f),
            DensityUtils.dp2px(context, 1f) - originX,
            DensityUtils.dp2px(context, 41.07f),
            DensityUtils.dp2px(context, 1f) - originX,
            DensityUtils.dp2px(context, 40.28f)
        )
        // Ends at the top-left corner without close. A fill still closes the shape implicitly, so
        // the top edge is covered.
        leftClip.lineTo(DensityUtils.dp2px(context, 1f) - originX, DensityUtils.dp2px(context, 39.85f))

        // strokePaint is fill-style and always near-white, so the clip body does not take the pen
        // colour.
        canvas.drawPath(leftClip, paints.strokePaint)
    }

    /**
     * Rebuilds the drawClipLeft outline with x = dp2px(x) + originX - translateX and strokes it.
     * The drawPenTypeZero call (0, -2) gives dp2px(x) + 2, the same points as drawClipLeft(canvas,
     * -2), so this pass outlines the filled clip. Because the path is not closed, the 0.02 dp top
     * edge against the tail cap is not stroked.
     */
    private fun drawClipRight(canvas: Canvas, originX: Float, translateX: Float) {
        val frameBounds = paints.bounds
        val leftClip = paints.pathBuffer
        leftClip.reset()

        frameBounds.set(
            DensityUtils.dp2px(context, 1f) + originX - translateX,
            DensityUtils.dp2px(context, 39.85f),
            DensityUtils.dp2px(context, 17f) + originX - translateX,
            DensityUtils.dp2px(context, 56f)
        )
        leftClip.moveTo(DensityUtils.dp2px(context, 17f) + originX - translateX, DensityUtils.dp2px(context, 39.85f))
        leftClip.lineTo(DensityUtils.dp2px(context, 17f) + originX - translateX, DensityUtils.dp2px(context, 40.28f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 17f) + originX - translateX,
            DensityUtils.dp2px(context, 41.07f),
            DensityUtils.dp2px(context, 16.84f) + originX - translateX,
            DensityUtils.dp2px(context, 41.87f),
            DensityUtils.dp2px(context, 16.53f) + originX - translateX,
            DensityUtils.dp2px(context, 42.6f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 13.63f) + originX - translateX, DensityUtils.dp2px(context, 49.51f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13.21f) + originX - translateX,
            DensityUtils.dp2px(context, 50.49f),
            DensityUtils.dp2px(context, 13f) + originX - translateX,
            DensityUtils.dp2px(context, 51.55f),
            DensityUtils.dp2px(context, 13f) + originX - translateX,
            DensityUtils.dp2px(context, 52.61f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 13f) + originX - translateX, DensityUtils.dp2px(context, 55f))
        leftClip.lineTo(DensityUtils.dp2px(context, 13f) + originX - translateX, DensityUtils.dp2px(context, 55f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 13f) + originX - translateX,
            DensityUtils.dp2px(context, 55.37f),
            DensityUtils.dp2px(context, 12.55f) + originX - translateX,
            DensityUtils.dp2px(context, 56f),
            DensityUtils.dp2px(context, 12f) + originX - translateX,
            DensityUtils.dp2px(context, 56f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 6f) + originX - translateX, DensityUtils.dp2px(context, 56f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 5.45f) + originX - translateX,
            DensityUtils.dp2px(context, 56f),
            DensityUtils.dp2px(context, 5f) + originX - translateX,
            DensityUtils.dp2px(context, 55.55f),
            DensityUtils.dp2px(context, 5f) + originX - translateX,
            DensityUtils.dp2px(context, 55f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 5f) + originX - translateX, DensityUtils.dp2px(context, 52.61f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 5f) + originX - translateX,
            DensityUtils.dp2px(context, 51.55f),
            DensityUtils.dp2px(context, 4.79f) + originX - translateX,
            DensityUtils.dp2px(context, 50.49f),
            DensityUtils.dp2px(context, 4.37f) + originX - translateX,
            DensityUtils.dp2px(context, 49.51f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 1.47f) + originX - translateX, DensityUtils.dp2px(context, 42.6f))
        leftClip.lineTo(DensityUtils.dp2px(context, 1.47f) + originX - translateX, DensityUtils.dp2px(context, 42.6f))
        leftClip.cubicTo(
            DensityUtils.dp2px(context, 1.16f) + originX - translateX,
            DensityUtils.dp2px(context, 41.87f),
            DensityUtils.dp2px(context, 1f) + originX - translateX,
            DensityUtils.dp2px(context, 41.07f),
            DensityUtils.dp2px(context, 1f) + originX - translateX,
            DensityUtils.dp2px(context, 40.28f)
        )
        leftClip.lineTo(DensityUtils.dp2px(context, 1f) + originX - translateX, DensityUtils.dp2px(context, 39.85f))
        // Outline pass with the stroke paint; the fill already came from drawClipLeft.
        canvas.drawPath(leftClip, paints.lightStrokePaint)
    }

    /**
     * 绘制笔头类型 0
     */
    private fun drawPenTypeZero(canvas: Canvas) {
        // Used in two ways: subtracted after dp2px, it moves the type 0 shapes 2 px right; passed
        // as the Int strokeW of drawShadowClip, it adds 2 px to every ring x.
        val ringOriginX = -2.0f
        // Selected state: draws the shadow rings first, then opens a layer that drawTailCapStroke,
        // the last helper below, restores.
        if (useStateValue) {
            ringWidth = DensityUtils.dp2px(context, 6f)
            val rings = ringWidth / penStrokeWidth
            // Equals penStrokeWidth, as in type 1, so successive rings are one stroke width apart.
            val step = ringWidth / rings
            val alphaStep = (70 / rings).toInt()
            // i runs from 0, so the first ring sits only the 2 px ringOriginX shift to the right,
            // at alpha 70.
            repeat(rings.toInt()) { i ->
                val strokeW = i * step
                // The float offset goes into the parameter named originX and the -2 into the Int
                // parameter named strokeW. drawShadowClip computes dp2px(x) + originX - strokeW,
                // so the two roles line up with that formula.
                drawShadowClip(canvas, strokeW, Color.argb(70 - i * alphaStep, 0, 0, 0), ringOriginX.toInt())
            }
            // Full-canvas layer at alpha 255. Every part below draws into it until
            // drawTailCapStroke pops it.
            @Suppress("DEPRECATION")
            canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG)
        }
        // Tip fill first, then its outline. The tip is drawn before the clip, so the clip's bottom
        // edge covers the tip's top edge.
        drawTopRing(canvas, ringOriginX, true)
        drawTopRing(canvas, ringOriginX, false)
        // Clip fill, then the same outline stroked by drawClipRight.
        drawClipLeft(canvas, ringOriginX)
        drawClipRight(canvas, 0f, ringOriginX)
        // The tail cap is painted last, over the top edge of the clip where the two overlap by
        // 0.02 dp.
        drawTailCap(canvas, ringOriginX)
        // Must stay the final call: besides outlining the tail cap, it closes the selected-state
        // layer.
        drawTailCapStroke(canvas, ringOriginX)
    }

    /**
     * reset also clears the colour, so this must run before any colour is assigned. initPaints
     * gives only strokePaint a colour; the rest wait for setPaintColor.
     */
    private fun setPaintAndPathFill(paint: Paint) {
        paint.reset()
        // Assigning flags replaces them all, leaving only anti-aliasing enabled on the reset
        // paint.
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.FILL
    }

    /**
     * Prepares a STROKE paint with width penStrokeWidth and round joins and caps, so outlines and
     * shadow rings keep smooth corners and rounded ends.
     */
    private fun setPaintAndPathStroke(paint: Paint) {
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.strokeWidth = penStrokeWidth
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeMiter = 10f
        paint.style = Paint.Style.STROKE
    }

    /**
     * 根据当前笔头类型设置画笔颜色
     */
    private fun setPaintColor(color: Int) {
        // A custom type ignores the colour only while unselected. When selected, control falls
        // through to the per-type branch below, so the selected icon shows the pen colour.
        if (usingCustomPenType && !useStateValue) {
            paints.tipPaint.color = lightColor
            paints.fillPaint.color = lightColor
            paints.shadowPaint.color = lightColor
            paints.darkPaint.color = darkColor
            paints.outlinePaint.color = darkColor
        } else {
            // Only type 0 shows the colour in its tip and tail cap; other types get near-white.
            paints.tipPaint.color = if (penType == 0) color else lightColor
            // Only type 1 shows the colour in its upper nib section.
            paints.fillPaint.color = if (penType == 1) color else lightColor
            // darkPaint and outlinePaint always take the colour in this branch, but only type 1
            // draws with them (the dot and the centre line).
            paints.darkPaint.color = color
            paints.outlinePaint.color = color
            // The colour's own alpha is replaced with 153, so a translucent pen colour still fills
            // the type 2 cap and grip at that fixed opacity.
            paints.shadowPaint.color = if (penType == 2) Color.argb(153, Color.red(color), Color.green(color), Color.blue(color)) else lightColor
        }
    }


    /**
     * Strokes the tail cap outline from drawTailCap. Only when the view is selected, it also ends
     * the layer opened in drawPenTypeZero.
     */
    private fun drawTailCapStroke(canvas: Canvas, originX: Float) {
        val tailCap = paints.bounds
        tailCap.set(
            DensityUtils.dp2px(context, 0f) - originX,
            DensityUtils.dp2px(context, 0f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 39.87f)
        )
        val tailCapPath = paints.pathBuffer
        tailCapPath.reset()
        tailCapPath.moveTo(DensityUtils.dp2px(context, 1f) - originX, DensityUtils.dp2px(context, 39.87f))
        tailCapPath.lineTo(DensityUtils.dp2px(context, 17f) - originX, DensityUtils.dp2px(context, 39.87f))
        tailCapPath.cubicTo(
            DensityUtils.dp2px(context, 17.55f) - originX,
            DensityUtils.dp2px(context, 39.87f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 39.42f),
            DensityUtils.dp2px(context, 18f) - originX,
            DensityUtils.dp2px(context, 38.87f)
        )
        tailCapPath.lineTo(DensityUtils.dp2px(context, 18f) - originX, DensityUtils.dp2px(context, 0f))
        tailCapPath.lineTo(DensityUtils.dp2px(context, 18f) - originX, DensityUtils.dp2px(context, 0f))
        tailCapPath.lineTo(DensityUtils.dp2px(context, 0f) - originX, DensityUtils.dp2px(context, 0f))
        tailCapPath.lineTo(DensityUtils.dp2px(context, 0f) - originX, DensityUtils.dp2px(context, 38.87f))
        tailCapPath.cubicTo(
            DensityUtils.dp2px(context, 0f) - originX,
            DensityUtils.dp2px(context, 39.42f),
            DensityUtils.dp2px(context, .45f) - originX,
            DensityUtils.dp2px(context, 39.87f),
            DensityUtils.dp2px(context, 1f) - originX,
            DensityUtils.dp2px(context, 39.87f)
        )
        tailCapPath.close()
        // Stroke-style paint, so the tailCap fill beneath stays visible.
        canvas.drawPath(tailCapPath, paints.lightStrokePaint)
        // Pairs with the saveLayerAlpha in drawPenTypeZero; both read useStateValue during the
        // same draw. Calling this helper elsewhere while selected would pop a save it did not
        // make.
        if (useStateValue) {
            canvas.restore()
        }
    }


    /**
     * 使用软件绘制层并初始化画笔
     */
    private fun initPaints(context: Context) {
        // Renders this view through a software layer instead of hardware drawing; the context
        // parameter is not used by this method.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Three paints are prepared as strokes (ringPaint, lightStrokePaint, outlinePaint); the
        // other five are prepared as fills.
        setPaintAndPathStroke(paints.ringPaint)
        setPaintAndPathStroke(paints.lightStrokePaint)
        setPaintAndPathFill(paints.fillPaint)
        setPaintAndPathFill(paints.darkPaint)
        setPaintAndPathStroke(paints.outlinePaint)
        setPaintAndPathFill(paints.tipPaint)
        setPaintAndPathFill(paints.shadowPaint)
        setPaintAndPathFill(paints.strokePaint)
        // strokePaint gets its only colour here, after its reset. setPaintColor never changes it.
        paints.strokePaint.color = lightColor
    }

    /**
     * 刷新画笔颜色
     */
    fun refreshPaintColor() {
        // Fetches the stored colour for the current penId and penType and applies it. It does not
        // invalidate, so the new colours appear at the next draw; call it after setUseState or
        // usingCustomPenType so the colours match the new state.
        setPaintColor(PadMMKVUtils.getPenColor(penId, penType))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws straight onto the canvas with no translation for padding or centring, so every
        // shape sits where its origin maps it, relative to the top-left corner.
        drawPenByType(canvas)
    }
}
