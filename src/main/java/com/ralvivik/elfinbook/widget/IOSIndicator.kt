/*
 * A tab indicator built on SimpleIndicator. onDraw paints a rounded background and then defers to
 * the base class, whose overridden hooks here draw a white rounded selection and each item. Each
 * item is either a title from titleGenerator or a 24dp bitmap from imageGenerator, chosen once
 * from the indicatorType attribute. Selected and inactive items differ only in labelPaint's color,
 * which is shared state and is set on every call just before drawing.
 */
package com.ralvivik.elfinbook.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.ralvivik.elfinbook.strings.ResStyleableAttrs
import com.ralvivik.elfinbook.tools.DensityUtils

class IOSIndicator : SimpleIndicator {

    /**
     * This setter and the two text-color setters below invalidate, so a change is redrawn
     * immediately.
     */
    var bgColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }



    private val highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        this.style = Paint.Style.FILL
    }

    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textAlign = Paint.Align.CENTER
        this.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            context.resources.displayMetrics
        )
    }

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
    }

    var selectedTextColor: Int = Color.parseColor("#222222")
        set(value) {
            field = value
            invalidate()
        }

    var normalTextColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    private var titleGenerator: ((Int) -> String)? = null

    private var imageGenerator:((Int) ->Int)? = null

    private var textMode = true

    /**
     * Bitmaps keyed by item index, filled the first time that index is drawn in image mode.
     */
    private val imageCache = LinkedHashMap<Int,Bitmap>()

    /**
     * Pixel size used both for converting the drawable to a bitmap and for centering it; lazy
     * because it needs the context.
     */
    private val imageSize by lazy { DensityUtils.dp2px(context, 24f) }

    /**
     * Skips attribute reading, so textMode stays true.
     */
    constructor(context: Context) : super(context, null) {

    }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        val typedArray = context.obtainStyledAttributes(attributes,ResStyleableAttrs.IOSIndicator)
        // An indicatorType of 0, or a missing value, means text mode; any other value means image
        // mode.
        textMode = typedArray.getInt(ResStyleableAttrs.IOSIndicator_indicatorType, 0) == 0
        typedArray.recycle()
    }

    fun setTitleGenerator(generator: (Int) -> String) {
        this.titleGenerator = generator
    }

    fun setImageGenerator(generator: (Int) -> Int){
        this.imageGenerator = generator
    }

    /**
     * Nothing is drawn without a generator or when the resource gives no drawable. The bitmap is
     * centered horizontally, for example width 120 and imageSize 72 give dx 24, and its top sits
     * at paddingTop.
     */
    private fun drawImage(canvas: Canvas,index:Int,width:Int,height:Int){
        val generator = imageGenerator ?: return

        val bitmap:Bitmap = imageCache[index] ?: let {
            val drawable = AppCompatResources.getDrawable(context, generator.invoke(index))
            drawable?.toBitmap(imageSize,imageSize)?.also { imageCache[index] = it }
        } ?: return
        val dx = (width-imageSize)/2f
        val dy = paddingTop.toFloat()
        canvas.drawBitmap(bitmap,dx,dy,null)
    }

    private fun drawItem(canvas: Canvas,index: Int,width: Int,height:Int){
        if(textMode) {
            drawTitle(canvas, index, width, height)
        }else{
            drawImage(canvas,index,width,height)
        }
    }

    private fun drawTitle(canvas: Canvas,index: Int,width: Int,height:Int){
        val halfWidth = width shr 1
        // Vertical midpoint between paddingTop and the item height.
        val halfHeight = (paddingTop+height) shr 1
        val fontMetrics = labelPaint.fontMetrics
        val titleX = halfWidth.toFloat()
        // Moves the baseline so the text's box is centered on halfHeight. Example: top -20 and
        // bottom 5 give 12.5 - 5 = 7.5, a baseline 7.5px below center.
        val titleY = halfHeight + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        val title = titleGenerator?.invoke(index) ?: "index:$index"
        canvas.drawText(title, titleX, titleY, labelPaint)

    }

    override fun drawSelection(canvas: Canvas, width: Int, height: Int) {
        // The inset is at least 2px, otherwise 20% of the height. Example: height 50 gives 10 and
        // the rect (10, 5, width - 10, 50). The radius uses the view's full height, not the item
        // height.
        val padding = Math.max(2f, height.toFloat() * 0.2f)
        val rect = RectF(padding, padding * 0.5f, width - padding, height.toFloat())
        val radius = this.height * 0.2f
        canvas.drawRoundRect(rect, radius, radius, highlightPaint)
    }

    override fun drawSelectedItem(canvas: Canvas, index: Int, width: Int, height: Int) {
        canvas.also {
            labelPaint.color = this.selectedTextColor
        }
        drawItem(canvas,index,width,height)
    }

    override fun drawInactiveItem(canvas: Canvas, index: Int, width: Int, height: Int) {
        labelPaint.color = normalTextColor
        drawItem(canvas,index,width,height)
    }

    /**
     * A fixed inset of 16px is applied at the sides; none at the top and bottom, so the selected
     * title is drawn at its whole height (16px there cut it on a low-density 40dp bar).
     */
    override fun drawIndicatorBackground(outOffset: Rect) {
        outOffset.left = 16
        outOffset.right = 16
        outOffset.top = 0
        outOffset.bottom = 0

    }

    override fun onDraw(canvas: Canvas) {
        backgroundPaint.color = bgColor
        // The corner radius is 30% of the view height. The fill stops at paddingBottom, so the
        // bottom padding stays unpainted before super draws on top.
        val radii = this.height * .3f
        canvas.drawRoundRect(
            0f, 0f, this.width.toFloat(), this.height - paddingBottom.toFloat(),
            radii, radii, backgroundPaint
        )
        super.onDraw(canvas)
    }
}
