/*
 * Binds a row of drawing tools in a list. Pen and eraser items get their own layouts and slide
 * their custom view down when selected and up when deselected. The other five types share one
 * layout that shows an icon and a label, plus a beta badge for lasso and shape. Selection lives on
 * each ToolItem, while the pen and eraser views keep their own use state. A bind animates only
 * when the two disagree, so rebinding with unchanged selection leaves those views still.
 */
package com.ralvivik.elfinbook.newpaint.tool

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolEraserView
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolPenView
import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.R
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.tools.CommonScreenUtils

class ToolAdapter(data: MutableList<ToolItem>) : BaseMultiItemQuickAdapter<ToolItem, BaseViewHolder>(data) {
    /**
     * The seven type codes map to three layouts: lasso, shape, text, image and sticker all share
     * the common one, so their rows differ only by what bindToolIcon sets on them.
     */
    init {
        addItemType(ToolItem.PEN_TYPE, LayoutRes.item_tool_pen)
        addItemType(ToolItem.ERASER_TYPE, LayoutRes.item_tool_eraser)
        addItemType(ToolItem.LASSO_TYPE, LayoutRes.item_tool_common)
        addItemType(ToolItem.SHAPE_TYPE, LayoutRes.item_tool_common)
        addItemType(ToolItem.TEXT_TYPE, LayoutRes.item_tool_common)
        addItemType(ToolItem.IMAGE_TYPE, LayoutRes.item_tool_common)
        addItemType(ToolItem.STICKER_TYPE, LayoutRes.item_tool_common)
    }

    /**
     * Every type other than pen and eraser falls through to bindToolIcon, matching the shared
     * layout registered for those five in init.
     */
    override fun convert(holder: BaseViewHolder, item: ToolItem) {
        when (item.itemType) {
            ToolItem.PEN_TYPE -> bindPen(holder, item)
            ToolItem.ERASER_TYPE -> bindEraser(holder, item)
            else -> bindToolIcon(holder, item)
        }
    }

    private fun bindToolIcon(holder: BaseViewHolder, item: ToolItem) {
        // Only mutex items mirror selection onto the row view. For the others isSelected is left
        // untouched, so a reused view keeps whatever selected state it last had.
        if (item.mutex) {
            holder.itemView.isSelected = item.selected
        }
        // Resource 0 leaves the image empty, which only a type missing from this when could reach.
        holder.setImageResource(
            ViewIds.iv_tool_item, when (item.itemType) {
                ToolItem.LASSO_TYPE -> DrawableIds.selector_tablet_tool_icon_lasso
                ToolItem.TEXT_TYPE -> DrawableIds.tablet_tool_icon_text
                ToolItem.IMAGE_TYPE -> DrawableIds.tablet_tool_icon_pic
                ToolItem.STICKER_TYPE -> PaintResourceIds.tablet_tool_icon_sticker
                // The selected shape tool shows the icon held in PConstant.toolIconShape, read at
                // bind time, so the row must be rebound after that value changes for the new icon
                // to show.
                ToolItem.SHAPE_TYPE -> if (item.selected) PConstant.toolIconShape else DrawableIds.tablet_tool_icon_shape
                else -> 0
            }
        )
        // Lasso and shape tools carry a beta badge, its word beside it
        holder.setImageResource(
            ViewIds.iv_tool_item_corner_mark,
            if (item.itemType == ToolItem.LASSO_TYPE || item.itemType == ToolItem.SHAPE_TYPE) PaintResourceIds.file_icon_beta else 0
        )
        // Keeps the badge text in step with the badge image above: both are visible only for lasso
        // and shape.
        holder.setGone(R.id.tv_tool_item_corner_mark, item.itemType != ToolItem.LASSO_TYPE && item.itemType != ToolItem.SHAPE_TYPE)
        // The tool's word under its icon; the shape tool is the one type left.
        holder.setText(
            R.id.tv_tool_item, when (item.itemType) {
                ToolItem.LASSO_TYPE -> R.string.pad_tool_lasso
                ToolItem.TEXT_TYPE -> R.string.pad_tool_text
                ToolItem.IMAGE_TYPE -> R.string.pad_tool_image
                ToolItem.STICKER_TYPE -> R.string.pad_tool_sticker
                else -> R.string.pad_tool_shape
            }
        )
    }

    private fun bindEraser(holder: BaseViewHolder, item: ToolItem) {
        val eraserView = holder.getView<ToolEraserView>(ViewIds.eraser)
        // The view's own use state is compared with item.selected: deselected while in use slides
        // it up, selected while not in use slides it down, and matching states do nothing.
        if (eraserView.isUseState() && !item.selected) {
            hideEraser(eraserView)
        } else if (!eraserView.isUseState() && item.selected) {
            showEraser(eraserView)
        }
    }

    private fun bindPen(holder: BaseViewHolder, item: ToolItem) {
        val penView = holder.getView<ToolPenView>(ViewIds.my_pen)
        val tvPenSize = holder.getView<TextView>(ViewIds.tv_pen_size)
        penView.penId = item.penId
        val type = PadMMKVUtils.getPenType(item.penId)
        // Nudges the size label left by an amount chosen by pen type: -5dp for highlighter, -6.7dp
        // for ink and -7.6dp for anything else, converted to pixels for this screen.
        tvPenSize.translationX = CommonScreenUtils.dp2px(
            context, when (type) {
                PConstant.DrawTypeCodes.highlighterCode -> -5f
                PConstant.DrawTypeCodes.inkCode -> -6.7f
                else -> -7.6f
            }
        ).toFloat()
        val size = PadMMKVUtils.getPenSize(item.penId, type)
        // A selected pen shows no number, and an unselected one shows its size truncated, so 2.8
        // displays as "2".
        tvPenSize.text = if (item.selected) "" else size.toInt().toString()
        penView.penId = item.penId
        // Same disagreement check as bindEraser, but the pen's end callbacks set the use state
        // explicitly instead of toggling it.
        if (penView.isUseState() && !item.selected) {
            hidePen(penView)
        } else if (!penView.isUseState() && item.selected)
            showPen(penView)
    }

    private fun hidePen(penView: ToolPenView) {
        // Slides the pen up by 22% of its own height over 150 ms.
        val outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            -0.22f
        )
        outAnimation.duration = 150
        // fillAfter holds the view at the moved position until onAnimationEnd replaces the
        // translation with a real margin change.
        outAnimation.fillAfter = true
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The use state changes only when the slide ends, so isUseState still reports "in
                // use" during the 150 ms.
                penView.setUseState(false)
                penView.postInvalidate()
                val layoutParams = penView.layoutParams as ViewGroup.MarginLayoutParams
                // The hidden pen rests at a -39dp top margin, 15dp higher than the -24dp shown
                // position. clearAnimation then drops the held translation so the margin alone
                // places the view.
                layoutParams.topMargin = -DensityUtils.dip2px(context, 39f)
                penView.layoutParams = layoutParams
                penView.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        penView.startAnimation(outAnimation)
    }

    private fun hideEraser(eraserView: ToolEraserView) {
        // Same slide as hidePen but by 16% of height. bindEraser only calls this while the view
        // reports in use, so the toggle in the end callback turns that off.
        val outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            -0.16f
        )
        outAnimation.duration = 150
        outAnimation.fillAfter = true
        eraserView.startAnimation(outAnimation)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                eraserView.toggleUseState()
                eraserView.postInvalidate()
                val layoutParams = eraserView.layoutParams as ViewGroup.MarginLayoutParams
                // The hidden eraser rests at -22dp, 9dp above the -13dp shown margin set by
                // showEraser.
                layoutParams.topMargin = -DensityUtils.dip2px(context, 22f)
                eraserView.layoutParams = layoutParams
                eraserView.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
    }

    private fun showEraser(eraserView: ToolEraserView) {
        // Mirror of hideEraser: slides down 16% of height, toggles the use state on, and ends at
        // the -13dp shown margin.
        val outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.16f
        )
        outAnimation.duration = 150
        outAnimation.fillAfter = true
        eraserView.startAnimation(outAnimation)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                eraserView.toggleUseState()
                eraserView.postInvalidate()
                val layoutParams = eraserView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = -DensityUtils.dip2px(context, 13f)
                eraserView.layoutParams = layoutParams
                eraserView.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
    }

    private fun showPen(penView: ToolPenView) {
        // Mirror of hidePen: slides down 22% of height, then marks the view in use and rests it at
        // a -24dp top margin.
        val outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.22f
        )
        outAnimation.duration = 150
        outAnimation.fillAfter = true
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                penView.setUseState(true)
                penView.postInvalidate()
                val layoutParams = penView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = -DensityUtils.dip2px(context, 24f)
                penView.layoutParams = layoutParams
                penView.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        penView.startAnimation(outAnimation)
    }
}
