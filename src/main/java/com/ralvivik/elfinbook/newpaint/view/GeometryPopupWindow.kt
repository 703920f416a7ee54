/*
 * A popup that lets the user pick one of twelve shape tools and forwards colour and stroke-width
 * settings to an embedded option view. Construction inflates a pad or phone layout, wires each
 * shape icon to the click handler and highlights the line icon. Each icon carries two tags: a
 * plain DrawType tag that selectDrawType uses to find the icon, and a keyed tag holding an icon
 * resource id that it publishes to PConstant.toolIconShape. Clicking a different shape selects it,
 * notifies drawTypeListener, then dismisses the popup.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.DrawType

/**
 * 几何形状弹窗视图
 */
class GeometryPopupWindow(context: Context) : ImmersivePopupWindow(context), View.OnClickListener {
    /**
     * Each icon property lazily finds its view in contentView and stores both tags: the DrawType
     * compared in onClick and selectDrawType, and the resource id read back by
     * getSelectedGeometryId.
     */
    private val lineIconView by lazy {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_line)
        view.tag = DrawType.LINE
        setSelectedGeometryId(view, PaintResourceIds.tablet_tool_icon_shape_line)
        return@lazy view
    }

    private val arrowIconView by lazy {
        val arrowView = contentView.findViewById<ImageView>(ViewIds.iv_arrow)
        arrowView.setTag(DrawType.ARROW)
        setSelectedGeometryId(arrowView, PaintResourceIds.tablet_tool_icon_shape_arrow)
        return@lazy arrowView
    }

    private val axisIconView by lazy {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_axis)
        view.setTag(DrawType.NUMBER_AXIS)
        setSelectedGeometryId(view, PaintResourceIds.tablet_tool_icon_shape_coordinate)
        return@lazy view
    }

    private val coordinateIconView by lazy {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_coordinate)
        view.setTag(DrawType.COORDINATE)
        setSelectedGeometryId(view, PaintResourceIds.tablet_tool_icon_shape_coordinate2)
        return@lazy view
    }

    private val triangleIconView by lazy {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_triangle)
        view.setTag(DrawType.TRIANGLE)
        setSelectedGeometryId(view, PaintResourceIds.tablet_tool_icon_shape_triangle)
        return@lazy view
    }

    private val trapeziumIconView by lazy {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_trapezium)
        view.setTag(DrawType.TRAPEZIUM)
        setSelectedGeometryId(view, PaintResourceIds.tablet_tool_icon_shape_trapezoid)
        return@lazy view
    }

    private val rectIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_rect)
        iv.setTag(DrawType.RECTANGLE)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_rectangle)
        return@lazy iv
    }

    private val circleCenterIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_circle_center)
        iv.setTag(DrawType.CIRCLE_INCLUSIVE_CENTER)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_circle2)
        return@lazy iv
    }

    private val ovalIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_oval)
        iv.setTag(DrawType.OVAL)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_circle)
        return@lazy iv
    }

    private val dashLineIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_dash_line)
        iv.setTag(DrawType.DASHLINE)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_dashline)
        return@lazy iv
    }

    private val dashIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_dash)
        iv.setTag(DrawType.DASH)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_dashcurve)
        return@lazy iv
    }

    private val rhombusIconView by lazy {
        val iv = contentView.findViewById<ImageView>(ViewIds.iv_rhombus)
        iv.setTag(DrawType.RHOMBUS)
        setSelectedGeometryId(iv, PaintResourceIds.tablet_tool_icon_shape_rhombus)
        return@lazy iv
    }

    // 颜色选择和线宽选择
    private val optionView by lazy {
        contentView.findViewById<GeometryOptionView>(ViewIds.geometry_option_view)
    }
    /**
     * Lookups in this list go by tag, not position, so if two icons shared a DrawType, find would
     * always return the earlier one.
     */
    private val iconViews by lazy {
        listOf(
            lineIconView, arrowIconView, axisIconView, coordinateIconView,
            triangleIconView, trapeziumIconView, rectIconView, circleCenterIconView,
            ovalIconView, dashLineIconView, dashIconView, rhombusIconView
        )
    }

    /**
     * Starts as LINE to match the icon highlighted in init; only selectDrawType changes it.
     */
    var selectedDrawType: DrawType = DrawType.LINE
        private set
    var drawTypeListener: ((DrawType) -> Unit)? = null

    init {
        setBackgroundDrawable(null)
        val inflate = if (DensityUtils.isPad(context)) {
            LayoutInflater.from(context).inflate(LayoutRes.view_geometry_pad, null, false)
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.view_geometry, null, false)
        }
        // Must come before the first use of iconViews, because every lazy icon initializer reads
        // contentView.
        contentView = inflate
        // 查找并设置点击事件
        iconViews.forEach {
            it.setOnClickListener(this)
            it.setBackgroundResource(DrawableIds.selector_border_dark)
        }
        // This sets the highlight directly rather than through selectDrawType, so
        // PConstant.toolIconShape is not written during construction.
        lineIconView.isSelected = true
    }

    override fun onClick(v: View) {
        // The cast relies on the clicked view carrying a DrawType as its plain tag; only the icons
        // in iconViews have this listener and that tag.
        val drawType = v.tag as DrawType
        // Re-clicking the current shape returns early, so the listener is not called and the popup
        // stays open.
        if (selectedDrawType == drawType) {
            return
        }
        selectDrawType(drawType)
        drawTypeListener?.invoke(drawType)
        dismiss()
    }

    fun setColor(color: Int) {
        optionView.setSelectedColor(color)
    }

    fun selectDrawType(drawType: DrawType) {
        // A DrawType with no matching icon returns here without any change, so the previous
        // selection and highlight stay as they were.
        val view = iconViews.find { it.tag == drawType } ?: return
        // Clearing every highlight first leaves exactly one icon selected afterwards.
        iconViews.forEach { it.isSelected = false }
        selectedDrawType = drawType
        view.isSelected = true
        // Publishes the icon's resource id to shared state; for example, selecting OVAL stores
        // tablet_tool_icon_shape_circle.
        PConstant.toolIconShape = getSelectedGeometryId(view)
    }

    private fun getSelectedGeometryId(view: ImageView): Int {
        // The cast holds because every icon's lazy initializer stores an Int under this key before
        // the icon can be selected.
        return view.getTag(ViewIds.id_selected_geometry_id) as Int
    }

    private fun setSelectedGeometryId(view: ImageView, id: Int) {
        view.setTag(ViewIds.id_selected_geometry_id, id)
    }

    /**
     * This and the setters below only forward to optionView; their first use triggers its lazy
     * lookup in contentView.
     */
    fun setStrokeWidthChangedListener(l: (Int) -> Unit) {
        optionView.onStrokeWidthChangedListener = l
    }

    fun setColorChangedListener(l: (Int) -> Unit) {
        optionView.onColorChangedListener = l
    }

    fun setStrokeWidth(w: Int) {
        optionView.setStrokeWidth(w)
    }
}
