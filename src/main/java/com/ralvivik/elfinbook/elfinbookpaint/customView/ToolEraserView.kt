/*
 * Draws an eraser icon entirely from vector paths, given in dp and converted to pixels on every
 * draw. From back to front, the layers are: a fading shadow along the right and bottom edges, the
 * base outline and fill, the sleeve outline and fill, and, when useState is true, a translucent
 * logo. One Paint and one Path in a shared object are reset and rebuilt by each helper before it
 * draws, so the helpers must run one after another on the drawing thread. useState also widens the
 * shadow and colours the sleeve. The setters do not redraw, so callers must call invalidate
 * afterwards.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils

class ToolEraserView : View {
    companion object {
        private val strokeColor: Int = Color.argb(255, 74, 74, 74) // #4a4a4a
        private val eraserFillColor: Int = Color.argb(255, 254, 254, 254) // #fefefe
        private val ghostColor: Int = Color.argb(153, 255, 255, 255) // #ffffff with 60% opacity
        private val activeColor: Int = Color.argb(255, 62, 62, 125) // #3e3e7d
        /**
         * The innermost shadow stripe starts at alpha 80.
         */
        private val shadowColor: Int = Color.argb(80, 0, 0, 0) // #000000 with 31% opacity
        /**
         * Alpha 6 is the level the shadow steps down towards across its stripes.
         */
        private val faintShadowColor: Int = Color.argb(6, 0, 0, 0) // #000000 with 2% opacity
    }

    /**
     * Selects a 4 dp or 3 dp shadow width, the active or plain sleeve fill, and whether the logo
     * is drawn.
     */
    private var useState: Boolean = false
    /**
     * The 6 dp starting value is overwritten at the start of every drawEraser before it is read.
     */
    private var strokeWidth: Float = DensityUtils.dp2px(context, 6f)
    /**
     * 1 dp in pixels. It is the outline stroke width and also the step between shadow stripes.
     */
    private val hairline: Float = DensityUtils.dp2px(context, 1f) // canvas hairline unit
    private val halfStroke: Float = 0.5f

    // Path holder for reusable objects
    private object PathHolder {
        /**
         * Because PathHolder is an object, every ToolEraserView shares this Paint and Path. Each
         * helper resets them first, so no state carries over from one layer to the next.
         */
        val paint = Paint()
        val path = Path()
    }

    /**
     * Unlike the attribute-based constructors, this one leaves the default layer type unchanged.
     */
    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Renders this view in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun drawEraser(canvas: Canvas) {
        // adjust stroke width
        strokeWidth = if (useState) {
            DensityUtils.dp2px(context, 4f)
        } else {
            DensityUtils.dp2px(context, 3f)
        }

        // draw shadow
        val shadowWidth: Float = strokeWidth / hairline
        // Integer division of the alpha range by the stripe count. With 4 stripes, (80-6)/4 = 18.5
        // becomes 18. With 3 stripes, 74/3 becomes 24.
        val alphaIncrement = ((Color.alpha(shadowColor) - Color.alpha(faintShadowColor)) / shadowWidth).toInt()
        // Stripe i is pushed i hairlines outward, and its alpha drops by i steps. With 4 stripes
        // the alphas are 80, 62, 44 and 26, from inside to outside.
        for (i in 0 until shadowWidth.toInt()) {
            drawStripe(canvas, i * hairline, Color.argb(Color.alpha(shadowColor) - i * alphaIncrement, 0, 0, 0))
        }
        
        // draw eraser
        canvas.saveLayerAlpha(null, 255, Canvas.ALL_SAVE_FLAG)
        // The outline (0) is drawn before the fill (1), so the opaque fill covers the inner half
        // of the outline stroke.
        drawBase(canvas, 0)
        drawBase(canvas, 1)
        // The sleeve is drawn after the base, so its bottom edge at y=46 lies over the base's open
        // top.
        drawSleeve(canvas, 0)
        drawSleeve(canvas, 1)
        // The logo goes last so that it sits on top of the active sleeve fill.
        if (useState) {
            // draw logo
            drawLogo(canvas)
        }
        // Ends the layer that saveLayerAlpha opened and composites it at full alpha 255.
        canvas.restore()
    }

    /**
     * Draws the lower part of the eraser, x 3..27 dp and y 46..54 dp. i == 0 strokes the outline,
     * and any other value fills it.
     */
    private fun drawBase(canvas: Canvas, i: Int) {
        val dst = PathHolder.paint
        val p = PathHolder.path
        // Both reset helpers clear the shared path, so each call builds a fresh contour.
        if (i == 0) {
            resetStrokePaint()
            dst.setColor(strokeColor)
        } else {
            resetFillPath()
            dst.setColor(eraserFillColor)
        }

        // Path starts at x=27, y=46
        p.moveTo(DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 46f))

        // vertical line to y=53
        p.lineTo(DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 53f))

        // rounded bottom-right corner
        p.cubicTo(
            DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 53.550003f), // x1,y1
            DensityUtils.dp2px(context, 26.550003f), DensityUtils.dp2px(context, 54f), // x2,y2
            DensityUtils.dp2px(context, 26f), DensityUtils.dp2px(context, 54f) // x,y
        )

        // horizontal line to x=4
        p.lineTo(DensityUtils.dp2px(context, 4f), DensityUtils.dp2px(context, 54f))

        // rounded bottom-left corner
        p.cubicTo(
            DensityUtils.dp2px(context, 3.449997f), DensityUtils.dp2px(context, 54f), // x1,y1
            DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 53.550003f), // x2,y2
            DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 53f) // x,y
        )

        // vertical line to y=46
        p.lineTo(DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 46f))

        // The contour is left open, so the stroke draws no top edge at y=46. The fill closes the
        // shape implicitly.
        canvas.drawPath(p, dst)
    }
    

    /**
     * Draws the sleeve, x 2..28 dp and y 0..46 dp, as an outline (i == 0) or a fill in activeColor
     * or eraserFillColor.
     */
    private fun drawSleeve(canvas: Canvas, i: Int) {
        val dst = PathHolder.paint
        val p = PathHolder.path
        if (i == 0) {
            resetStrokePaint()
            dst.setColor(strokeColor)
        } else {
            resetFillPath()
            dst.setColor(if (useState) activeColor else eraserFillColor)
        }

        // Path starts at x=2, y=0
        p.moveTo(DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 0f))

        // horizontal line to x=28
        p.lineTo(DensityUtils.dp2px(context, 28f), DensityUtils.dp2px(context, 0f))

        // vertical line to y=45
        p.lineTo(DensityUtils.dp2px(context, 28f), DensityUtils.dp2px(context, 45f))

        // rounded bottom-right corner
        p.cubicTo(
            DensityUtils.dp2px(context, 28f), DensityUtils.dp2px(context, 45.550003f), // x1,y1
            DensityUtils.dp2px(context, 27.550003f), DensityUtils.dp2px(context, 46f), // x2,y2
            DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 46f) // x,y
        )

        // horizontal line to x=3
        p.lineTo(DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 46f))

        // rounded bottom-left corner
        p.cubicTo(
            DensityUtils.dp2px(context, 2.449997f), DensityUtils.dp2px(context, 46f), // x1,y1
            DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 45.550003f), // x2,y2
            DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 45f) // x,y
        )

        // vertical line back to y=0
        p.lineTo(DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 0f))

        // close joins the last segment to the start, so the corner at (2,0) gets a round join
        // instead of two caps.
        p.close()
        canvas.drawPath(p, dst)
    }

    /**
     * offsetX is in pixels and is added after the dp-to-pixel conversion.
     */
    private fun drawStripe(canvas: Canvas, offsetX: Float, color: Int) {
        val dst = PathHolder.paint
        val p = PathHolder.path

        // Sets the stroke style and clears the path. The colour is set afterwards, because the
        // reset would clear it.
        resetStrokePaint()

        // right edge of the eraser, shifted right by offsetX pixels
        p.moveTo(DensityUtils.dp2px(context, 28f) + offsetX, DensityUtils.dp2px(context, 0f))

        // Follows the sleeve's right edge and then the base's right edge, both shifted right by
        // offsetX.
        p.lineTo(DensityUtils.dp2px(context, 28f) + offsetX, DensityUtils.dp2px(context, 45f))

        p.cubicTo(
            DensityUtils.dp2px(context, 28f) + offsetX, DensityUtils.dp2px(context, 45.550003f), // x1,y1
            DensityUtils.dp2px(context, 27.550003f) + offsetX, DensityUtils.dp2px(context, 46f), // x2,y2
            DensityUtils.dp2px(context, 27f) + offsetX, DensityUtils.dp2px(context, 46f) // x,y
        )

        p.lineTo(DensityUtils.dp2px(context, 27f) + offsetX, DensityUtils.dp2px(context, 53f))

        p.cubicTo(
            DensityUtils.dp2px(context, 27f) + offsetX, DensityUtils.dp2px(context, 53.550003f), // x1,y1
            DensityUtils.dp2px(context, 26.550003f) + offsetX, DensityUtils.dp2px(context, 54f), // x2,y2
            DensityUtils.dp2px(context, 26f) + offsetX, DensityUtils.dp2px(context, 54f) // x,y
        )

        // bottom edge, shifted down by offsetX pixels
        p.lineTo(DensityUtils.dp2px(context, 26f), DensityUtils.dp2px(context, 54f) + offsetX)
        // Together with the preceding lineTo, this steps diagonally from (26+offsetX, 54) to (26,
        // 54+offsetX) and then runs left to x=4. Each stripe therefore forms an L, shifted both
        // right and down.
        p.lineTo(DensityUtils.dp2px(context, 4f), DensityUtils.dp2px(context, 54f) + offsetX)

        // Set color and draw
        dst.setColor(color)

        // Draw to canvas
        canvas.drawPath(p, dst)
    }

    private fun drawLogo(canvas: Canvas) {
        val dst = PathHolder.paint
        val p = PathHolder.path
        // Even-odd fill makes nested contours punch holes, such as the inner contours that follow
        // the second and fourth groups.
        resetFillPath()
        dst.setColor(ghostColor)
        
        // Coordinates are shifted by (-183,-150) before conversion. For example, (192.56, 193.47)
        // becomes (9.56, 43.47) dp, which lies inside the sleeve's 2..28 by 0..46 area.
        moveLogoTo(192.56f, 193.47f)
        lineLogoTo(192.56f, 190.85f)
        lineLogoTo(191.96f, 190.85f)
        lineLogoTo(191.96f, 192.77f)
        lineLogoTo(191.17f, 192.77f)
        lineLogoTo(191.17f, 191.01f)
        lineLogoTo(190.58f, 191.01f)
        lineLogoTo(190.58f, 192.77f)
        lineLogoTo(189.92f, 192.77f)
        lineLogoTo(189.92f, 190.92f)
        lineLogoTo(189.32f, 190.92f)
        lineLogoTo(189.32f, 193.47f)
        lineLogoTo(192.56f, 193.47f)
        p.close()

        moveLogoTo(192.56f, 190.35f)
        lineLogoTo(192.56f, 189.65f)
        lineLogoTo(191.82f, 189.65f)
        lineLogoTo(191.82f, 189.01f)
        cubicLogoTo(191.82f, 188.93f, 191.81f, 188.86f, 191.81f, 188.81f)
        lineLogoTo(192.56f, 188.31f)
        lineLogoTo(192.56f, 187.45f)
        lineLogoTo(191.62f, 188.13f)
        cubicLogoTo(191.51f, 187.93f, 191.36f, 187.78f, 191.17f, 187.67f)
        cubicLogoTo(190.99f, 187.57f, 190.79f, 187.52f, 190.57f, 187.52f)
        cubicLogoTo(190.21f, 187.52f, 189.91f, 187.64f, 189.67f, 187.9f)
        cubicLogoTo(189.44f, 188.15f, 189.32f, 188.51f, 189.32f, 188.97f)
        lineLogoTo(189.32f, 190.35f)
        lineLogoTo(192.56f, 190.35f)
        p.close()
        moveLogoTo(191.22f, 189.65f)
        lineLogoTo(189.92f, 189.65f)
        lineLogoTo(189.92f, 188.93f)
        cubicLogoTo(189.92f, 188.72f, 189.98f, 188.55f, 190.11f, 188.43f)
        cubicLogoTo(190.23f, 188.31f, 190.38f, 188.25f, 190.57f, 188.25f)
        cubicLogoTo(190.76f, 188.25f, 190.91f, 188.31f, 191.04f, 188.43f)
        cubicLogoTo(191.16f, 188.56f, 191.22f, 188.73f, 191.22f, 188.94f)
        lineLogoTo(191.22f, 189.65f)
        p.close()

        moveLogoTo(192.56f, 187.25f)
        lineLogoTo(192.56f, 186.54f)
        lineLogoTo(192.05f, 186.32f)
        lineLogoTo(192.05f, 184.67f)
        lineLogoTo(192.56f, 184.45f)
        lineLogoTo(192.56f, 183.73f)
        lineLogoTo(189.32f, 185.15f)
        lineLogoTo(189.32f, 185.84f)
        lineLogoTo(192.56f, 187.25f)
        p.close()
        moveLogoTo(191.5f, 184.91f)
        lineLogoTo(191.5f, 186.08f)
        lineLogoTo(190.9f, 185.82f)
        cubicLogoTo(190.67f, 185.72f, 190.39f, 185.61f, 190.06f, 185.5f)
        lineLogoTo(190.9f, 185.17f)
        lineLogoTo(191.5f, 184.91f)
        p.close()

        moveLogoTo(192.17f, 183.51f)
        cubicLogoTo(192.46f, 183.16f, 192.61f, 182.72f, 192.61f, 182.2f)
        cubicLogoTo(192.61f, 181.84f, 192.52f, 181.52f, 192.35f, 181.26f)
        cubicLogoTo(192.18f, 180.99f, 191.93f, 180.86f, 191.6f, 180.86f)
        cubicLogoTo(191.13f, 180.86f, 190.8f, 181.21f, 190.61f, 181.92f)
        lineLogoTo(190.57f, 182.1f)
        cubicLogoTo(190.52f, 182.3f, 190.47f, 182.45f, 190.42f, 182.55f)
        cubicLogoTo(190.37f, 182.65f, 190.3f, 182.7f, 190.2f, 182.7f)
        cubicLogoTo(190.09f, 182.7f, 190.01f, 182.64f, 189.96f, 182.53f)
        cubicLogoTo(189.91f, 182.42f, 189.89f, 182.31f, 189.89f, 182.19f)
        cubicLogoTo(189.89f, 181.86f, 189.98f, 181.55f, 190.16f, 181.26f)
        lineLogoTo(189.62f, 181.01f)
        cubicLogoTo(189.39f, 181.35f, 189.27f, 181.75f, 189.27f, 182.19f)
        cubicLogoTo(189.27f, 182.52f, 189.35f, 182.81f, 189.52f, 183.05f)
        cubicLogoTo(189.68f, 183.28f, 189.91f, 183.4f, 190.2f, 183.4f)
        cubicLogoTo(190.34f, 183.4f, 190.45f, 183.38f, 190.56f, 183.33f)
        cubicLogoTo(190.66f, 183.28f, 190.74f, 183.21f, 190.81f, 183.14f)
        cubicLogoTo(190.88f, 183.07f, 190.94f, 182.97f, 190.99f, 182.86f)
        cubicLogoTo(191.05f, 182.74f, 191.09f, 182.63f, 191.12f, 182.53f)
        lineLogoTo(191.21f, 182.17f)
        lineLogoTo(191.21f, 182.17f)
        cubicLogoTo(191.25f, 181.98f, 191.3f, 181.83f, 191.36f, 181.72f)
        cubicLogoTo(191.41f, 181.62f, 191.49f, 181.57f, 191.6f, 181.57f)
        cubicLogoTo(191.71f, 181.57f, 191.8f, 181.63f, 191.88f, 181.75f)
        cubicLogoTo(191.95f, 181.87f, 191.99f, 182.02f, 191.99f, 182.19f)
        cubicLogoTo(191.99f, 182.57f, 191.87f, 182.93f, 191.63f, 183.26f)
        lineLogoTo(192.17f, 183.51f)
        p.close()

        // The two groups from here on repeat the shapes of the first two groups, moved 13.16 dp
        // up. For example, 193.47 - 180.31 = 13.16.
        moveLogoTo(192.56f, 180.31f)
        lineLogoTo(192.56f, 177.69f)
        lineLogoTo(191.96f, 177.69f)
        lineLogoTo(191.96f, 179.61f)
        lineLogoTo(191.17f, 179.61f)
        lineLogoTo(191.17f, 177.85f)
        lineLogoTo(190.58f, 177.85f)
        lineLogoTo(190.58f, 179.61f)
        lineLogoTo(189.92f, 179.61f)
        lineLogoTo(189.92f, 177.76f)
        lineLogoTo(189.32f, 177.76f)
        lineLogoTo(189.32f, 180.31f)
        lineLogoTo(192.56f, 180.31f)
        p.close()
        moveLogoTo(192.56f, 177.19f)
        lineLogoTo(192.56f, 176.49f)
        lineLogoTo(191.82f, 176.49f)
        lineLogoTo(191.82f, 175.85f)
        cubicLogoTo(191.82f, 175.77f, 191.81f, 175.7f, 191.81f, 175.65f)
        lineLogoTo(192.56f, 175.15f)
        lineLogoTo(192.56f, 174.29f)
        lineLogoTo(191.62f, 174.97f)
        cubicLogoTo(191.51f, 174.77f, 191.36f, 174.62f, 191.17f, 174.52f)
        cubicLogoTo(190.99f, 174.41f, 190.79f, 174.36f, 190.57f, 174.36f)
        cubicLogoTo(190.21f, 174.36f, 189.91f, 174.48f, 189.67f, 174.73f)
        cubicLogoTo(189.44f, 174.99f, 189.32f, 175.35f, 189.32f, 175.81f)
        lineLogoTo(189.32f, 177.19f)
        lineLogoTo(192.56f, 177.19f)
        p.close()
        moveLogoTo(191.22f, 176.49f)
        lineLogoTo(189.92f, 176.49f)
        lineLogoTo(189.92f, 175.77f)
        cubicLogoTo(189.92f, 175.56f, 189.98f, 175.39f, 190.11f, 175.27f)
        cubicLogoTo(190.23f, 175.15f, 190.38f, 175.09f, 190.57f, 175.09f)
        cubicLogoTo(190.76f, 175.09f, 190.91f, 175.15f, 191.04f, 175.27f)
        cubicLogoTo(191.16f, 175.4f, 191.22f, 175.57f, 191.22f, 175.78f)
        lineLogoTo(191.22f, 176.49f)
        p.close()

        // Every contour was added to the one shared path, so a single drawPath fills them all with
        // ghostColor.
        canvas.drawPath(p, dst)
    }

    // Helpers that shift logo coordinates by (-183, -150) and convert them to pixels
    private fun moveLogoTo(x: Float, y: Float) {
        PathHolder.path.moveTo(DensityUtils.dp2px(context, x - 183f), DensityUtils.dp2px(context, y - 150f))
    }

    private fun lineLogoTo(x: Float, y: Float) {
        PathHolder.path.lineTo(DensityUtils.dp2px(context, x - 183f), DensityUtils.dp2px(context, y - 150f))
    }

    private fun cubicLogoTo(x1: Float, y1: Float, x2: Float, y2: Float, x: Float, y: Float) {
        PathHolder.path.cubicTo(
            DensityUtils.dp2px(context, x1 - 183f), DensityUtils.dp2px(context, y1 - 150f),
            DensityUtils.dp2px(context, x2 - 183f), DensityUtils.dp2px(context, y2 - 150f),
            DensityUtils.dp2px(context, x - 183f), DensityUtils.dp2px(context, y - 150f)
        )
    }

    /**
     * Gives a 1 dp anti-aliased stroke with round joins and caps, and clears the shared path for a
     * new contour.
     */
    private fun resetStrokePaint() {
        val dst = PathHolder.paint
        val p = PathHolder.path
        dst.reset()
        dst.setFlags(Paint.ANTI_ALIAS_FLAG)
        dst.setStrokeWidth(hairline)
        dst.setStrokeJoin(Paint.Join.ROUND)
        dst.setStrokeCap(Paint.Cap.ROUND)
        dst.setStrokeMiter(10f)
        dst.setStyle(Paint.Style.STROKE)
        // The path must be cleared here, because every draw helper appends to the same shared
        // Path.
        p.reset()
    }

    /**
     * Prepares an anti-aliased fill and an empty path for a new shape.
     */
    private fun resetFillPath() {
        val dst = PathHolder.paint
        val p = PathHolder.path
        p.reset()
        dst.reset()
        dst.setFlags(Paint.ANTI_ALIAS_FLAG)
        // Set after the reset so that the fill uses even-odd for this shape.
        p.setFillType(Path.FillType.EVEN_ODD)
        dst.setStyle(Paint.Style.FILL)
    }

    /**
     * Flips the state without redrawing. Call invalidate to show the change.
     */
    fun toggleUseState() {
        useState = !useState
    }

    fun isUseState(): Boolean {
        return useState
    }

    /**
     * Does not redraw by itself. onDraw reads the new value only after an invalidate.
     */
    fun setUseState(useState: Boolean) {
       this.useState = useState
    }

    /**
     * Every frame rebuilds all the paths from scratch and recomputes strokeWidth from useState.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawEraser(canvas)
    }

    /**
     * Delegates to View.invalidate, which schedules onDraw so the view is drawn again with the
     * current useState.
     */
    override fun invalidate() {
        super.invalidate()
    }
}
