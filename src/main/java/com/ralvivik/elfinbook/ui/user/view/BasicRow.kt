/*
 * A list row built on ConstraintLayout, with optional start and end icons, a primary and a
 * secondary title, and a divider. Text, icon images, background, divider, icon size and icon
 * margins take effect as soon as their setters run. Text styles, icon loaders, orientation, the
 * pending text-layout flag and all click listeners are only stored until render() is called.
 * render() applies orientation first, then styles, loaders, the text-layout adjustment and finally
 * the listeners, so callers set everything and then call render(). setPrimaryTextStyle must be
 * called before the first render(), because mPrimaryStyle is lateinit and reading it uninitialized
 * throws.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.ralvivik.elfinbook.databinding.BasicRowBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.AppRequestBuilder
import com.ralvivik.elfinbook.network.glide.AppRequestManager
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.view.entity.Icon
import com.ralvivik.elfinbook.ui.user.view.entity.IconStyle
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.tools.DensityUtils

/**
 * 基础项栏
 * Icon、主标题、副标题、分割
 */
class BasicRow : ConstraintLayout {

    // region 变量
    private val viewBinding: BasicRowBinding =
        BasicRowBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 图标加载器
     */
    fun interface IconLoader {
        // render() calls this with the target icon view after making that view visible; the loader
        // is kept, so it runs again on every render.
        fun load(iv: ImageView)
    }

    /**
     * 右图标加载器
     */
    private var endIconLoader: IconLoader? = null

    /**
     * 左图标加载器
     */
    private var startIconLoader: IconLoader? = null

    /**
     * 主标题样式
     */
    private lateinit var mPrimaryStyle: TextStyle

    /**
     * 副标题样式
     */
    private var secondaryStyle: TextStyle? = null

    /**
     * 主副标题排列方向(0 或 1，默认 0)
     */
    private var textLayoutOrientation = 0

    /**
     * 为 true 时 render 会按排列方向调整主标题布局并居中显示
     */
    private var layoutPending = false

    /**
     * 调整前的主标题对齐方式，未调整时为 null
     */
    private var savedPrimaryTextAlignment: Int? = null

    /**
     * 副标题是否因调整而被隐藏
     */
    private var secondaryTextHiddenByLayout = false

    // endregion

    // region 构造方法
    constructor(context: Context) : super(context, null, 0) {

    }

    /**
     * This is the two-argument form used for XML inflation; viewBinding is built in the property
     * initializer, which runs before either constructor body, so both forms get the inflated
     * children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }
    // endregion

    // region 公开方法
    /**
     * 设置行点击事件
     */
    var rowClickListener: OnClickListener? = null

    /**
     * 设置主副标题点击事件
     */
    var primaryTextClickListener: OnClickListener? = null
    var secondaryTextClickListener: OnClickListener? = null

    /**
     * 设置图标点击事件
     */
    var startIconClickListener: OnClickListener? = null
    /**
     * All five listeners are read only in render(), so a listener assigned after render() has no
     * effect until render() runs again.
     */
    var endIconClickListener: OnClickListener? = null


    /**
     * 设置 render 时是否调整主标题布局
     */
    fun setLayoutPending(value: Boolean = false) {
        // Only applyTextLayout() reads this during render(); switching it back off makes the next
        // render restore the saved alignment and any subtitle that the adjustment hid.
        layoutPending = value
    }

    /**
     * 取消 render 时的主标题布局调整
     */
    fun resetLayoutPending() = setLayoutPending()

    /**
     * 生效显示更改
     */
    fun render() {
        // 更改布局方向
        applyOrientation(textLayoutOrientation)

        // 设置文本样式
        mPrimaryStyle.applyTo(viewBinding.tvPrimaryText)
        // A null secondary style leaves tvSecondaryText with its current styling, and since
        // setSecondaryTextStyle ignores null, a style once set is reapplied on every render.
        secondaryStyle?.applyTo(viewBinding.tvSecondaryText)

        // 图标加载
        startIconLoader?.run {
            // The icon is forced visible before the loader runs, even if an earlier
            // setStartIcon(null) hid it; without a loader, the visibility chosen by the other icon
            // setters stays.
            viewBinding.ivStartIcon.visibility = View.VISIBLE
            load(viewBinding.ivStartIcon)
        }

        endIconLoader?.run {
            viewBinding.ivEndIcon.visibility = View.VISIBLE
            load(viewBinding.ivEndIcon)
        }

        // 调整文本布局
        applyTextLayout()

        // 设置点击事件
        viewBinding.root.setDebouncedClickListener(listener = rowClickListener)
        viewBinding.tvPrimaryText.setDebouncedClickListener(listener = primaryTextClickListener)
        viewBinding.tvSecondaryText.setDebouncedClickListener(listener = secondaryTextClickListener)
        viewBinding.ivStartIcon.setDebouncedClickListener(listener = startIconClickListener)
        viewBinding.ivEndIcon.setDebouncedClickListener(listener = endIconClickListener)
    }

    /**
     * 设置背景颜色
     */
    @JvmOverloads
    fun setBgColor(@ColorRes color: Int = android.R.color.white) {
        // With no argument, or through the no-argument Java overload, the root becomes white.
        viewBinding.root.setBackgroundColor(context.getColorCompat(color))
    }

    /**
     * 设置左图标
     */
    fun setStartIcon(@DrawableRes resId: Int?) {
        loadIconResource(resId, viewBinding.ivStartIcon)
    }

    /**
     * 设置左图标
     */
    fun setStartIcon(url: String?) {
        loadIconUrl(url, viewBinding.ivStartIcon)
    }

    @JvmOverloads
    fun setStartIconLoader(loader: IconLoader? = null) {
        this.startIconLoader = loader
    }

    /**
     * 设置左图标样式
     */
    @JvmOverloads
    fun setStartIconStyle(style: IconStyle? = null) {
        // A null style is ignored, so earlier margins remain; margins set here are lost when
        // render() runs with orientation 1, which replaces the icon's layout params.
        style?.let { applyIconMargins(viewBinding.ivStartIcon, style) }
    }

    /**
     * 设置圆形左图标
     */
    fun setRoundStartIcon(icon: Icon?) {
        loadRoundIcon(icon, viewBinding.ivStartIcon)
    }

    /**
     * 设置右图标
     */
    fun setEndIcon(@DrawableRes resId: Int?) {
        loadIconResource(resId, viewBinding.ivEndIcon)
    }

    /**
     * 设置右图标
     */
    fun setEndIcon(url: String?) {
        loadIconUrl(url, viewBinding.ivEndIcon)
    }

    /**
     * 设置右图标加载器
     */
    @JvmOverloads
    fun setEndIconLoader(loader: IconLoader? = null) {
        endIconLoader = loader
    }

    /**
     * 设置圆形右图标
     */
    fun setRoundEndIcon(icon: Icon?) {
        loadRoundIcon(icon, viewBinding.ivEndIcon)
    }

    /**
     * 设置主标题
     */
    fun setPrimaryText(text: CharSequence) {
        viewBinding.tvPrimaryText.text = text
    }

    /**
     * 设置主标题样式
     */
    fun setPrimaryTextStyle(style: TextStyle) {
        // The same style object is applied to tvPrimaryText on every render.
        this.mPrimaryStyle = style
    }

    /**
     * 设置副标题标题
     */
    fun setSecondaryText(text: CharSequence?) {
        viewBinding.tvSecondaryText.isVisible = text != null
        // Clearing the flag lets the visibility chosen here win over a later non-pending render:
        // after a pending render hid a visible subtitle, setSecondaryText(null) keeps it GONE
        // instead of having it re-shown.
        secondaryTextHiddenByLayout = false
        viewBinding.tvSecondaryText.text = text
    }

    /**
     * 设置副标题样式
     */
    fun setSecondaryTextStyle(style: TextStyle?) {
        // Null keeps the previous style rather than clearing it.
        style?.let { secondaryStyle = it }
    }

    /**
     * 主副标题排列方向
     */
    @JvmOverloads
    fun setTextLayoutOrientation(orientation: Int = 0) {
        // The value is stored unchecked; only 0 and 1 are accepted by applyOrientation, and any
        // other value makes the next render() throw IllegalArgumentException.
        this.textLayoutOrientation = orientation
    }

    /**
     * 设置右图标样式
     */
    @JvmOverloads
    fun setEndIconStyle(style: IconStyle? = null) {
        style?.let { applyIconMargins(viewBinding.ivEndIcon, style) }
    }

    /**
     * 设置右图标大小(原始大小)
     */
    @JvmOverloads
    fun setEndIconSize(size: Size? = null) {
        // Width and height are used as raw pixels, with no dp conversion unlike the divider and
        // margin setters; null leaves the current size.
        size ?: return
        viewBinding.ivEndIcon.updateLayoutParams<ViewGroup.LayoutParams> {
            width = size.width
            height = size.height
        }
    }

    /**
     * 设置内部分割
     */
    @JvmOverloads
    fun setSplit(style: SplitStyle? = null) {
        // 无数据则设置不可见
        viewBinding.vSplit.isVisible = style != null
        // Visibility is updated before this return, so null hides the divider without touching its
        // color or size.
        style ?: return

        // 分割线
        viewBinding.vSplit.apply {
            // 更新颜色
            background = ColorDrawable(context.getColorCompat(style.color))
            // 更新高度和margin
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Height and horizontal margins are given in dp and converted to pixels; vertical
                // margins are forced to 0.
                height = DisplayUtils.dpToPx(context, style.height)
                setMargins(
                    DisplayUtils.dpToPx(context, style.marginStart),
                    0,
                    DisplayUtils.dpToPx(context, style.marginEnd),
                    0
                )
            }
        }
    }
    // endregion

    // region 私有方法
    /**
     * 应用排列方向调整
     */
    private fun applyOrientation(orientation: Int) {
        when (orientation) {
            // 左图标、主标题、副标题依次横向排列，副标题与主标题对齐
            0 -> {
                // Orientation 0 edits the icons' existing params, so margins from the icon style
                // setters survive, but it replaces both text views' params outright, dropping the
                // width and end constraint applyTextLayout set on an earlier render.
                viewBinding.ivStartIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToTop = UNSET
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    endToStart = viewBinding.tvPrimaryText.id
                    startToStart = PARENT_ID
                }

                viewBinding.ivEndIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToTop = UNSET
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    endToEnd = PARENT_ID
                }

                viewBinding.tvPrimaryText.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToEnd = viewBinding.ivStartIcon.id
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID

                    // There is a fixed 8dp gap on both sides of the primary title.
                    marginStart = DensityUtils.dpToPx(context, 8)
                    marginEnd = DensityUtils.dpToPx(context, 8)
                }

                viewBinding.tvSecondaryText.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The subtitle spans from the barrier to the end icon; horizontalBias 1 pushes
                    // it to the end of that space, constrainedWidth keeps long text within those
                    // constraints, and the top/bottom constraints center it on the primary title.
                    startToEnd = viewBinding.barrier.id
                    endToStart = viewBinding.ivEndIcon.id

                    topToTop = viewBinding.tvPrimaryText.id
                    bottomToBottom = viewBinding.tvPrimaryText.id

                    horizontalBias = 1f
                    constrainedWidth = true
                }
            }

            // 仅将左右图标固定在两侧并垂直居中
            1 -> {
                // Orientation 1 builds fresh params for both icons, discarding margins from the
                // icon style setters; the text views keep whatever params they already had.
                viewBinding.ivStartIcon.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    startToStart = PARENT_ID
                }

                viewBinding.ivEndIcon.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    endToEnd = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                }
            }

            else -> throw IllegalArgumentException("Invalid orientation : $orientation")

        }
    }

    /**
     * 按排列方向调整主标题布局并居中
     */
    private fun applyTextLayout() {
        // With no adjustment requested, undo an earlier pending render: restore the saved
        // alignment, and re-show the subtitle only if the adjustment is what hid it.
        if (!layoutPending) {
            savedPrimaryTextAlignment?.let { viewBinding.tvPrimaryText.textAlignment = it }
            savedPrimaryTextAlignment = null
            if (secondaryTextHiddenByLayout) {
                viewBinding.tvSecondaryText.visibility = View.VISIBLE
                secondaryTextHiddenByLayout = false
            }
            return
        }
        // The alignment is captured only on the first pending render, so later pending renders do
        // not overwrite it with the centered value already applied.
        if (savedPrimaryTextAlignment == null) {
            savedPrimaryTextAlignment = viewBinding.tvPrimaryText.textAlignment
        }
        when (textLayoutOrientation) {
            0 -> with(viewBinding) {
                // The hide is recorded only if the subtitle was visible, so a subtitle already
                // gone (for example from null text) is not shown again on restore.
                if (tvSecondaryText.isVisible) {
                    secondaryTextHiddenByLayout = true
                }
                tvSecondaryText.visibility = View.GONE
                tvPrimaryText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Width 0 means match-constraint, which stretches the title from its start
                    // constraint to the end icon so that centered alignment centers it across the
                    // row.
                    width = 0
                    endToStart = viewBinding.ivEndIcon.id
                }
                tvPrimaryText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }

            1 -> viewBinding.tvPrimaryText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }

    /**
     * 加载圆形网络图标
     */
    private fun loadRoundIcon(icon: Icon?, view: ImageView) {
        // A null icon and an icon with a null url both cancel any Glide request and empty the
        // view, but only a null icon hides it; a null url leaves an empty visible view.
        view.isVisible = icon != null
        val url = icon?.url
        if (icon == null || url == null) {
            GlideHelper.withView(view).clear(view)
            view.setImageDrawable(null)
        } else {
            val request: AppRequestBuilder<Bitmap> = GlideHelper.withView(view)
                .asBitmap()
                .load(url)
                .transition(BitmapTransitionOptions.withCrossFade())
                .circleCrop()
            val size = icon.overrideSize
            if (size != null) {
                // overrideSize goes through DensityUtils.dpToPx before override(); without it,
                // Glide sizes the bitmap from the view.
                request.override(
                    DensityUtils.dpToPx(context, size.width),
                    DensityUtils.dpToPx(context, size.height)
                )
            }
            request.into(view)
        }
    }

    /**
     * 加载资源图标
     */
    private fun loadIconResource(@DrawableRes resId: Int?, view: ImageView) {
        view.isVisible = resId != null
        // Cancelling any Glide request first stops an in-flight URL load from later replacing the
        // resource set below.
        GlideHelper.withView(view).clear(view)
        if (resId == null) {
            view.setImageDrawable(null)
        } else {
            view.setImageResource(resId)
        }
    }

    /**
     * 加载网络图标
     */
    private fun loadIconUrl(url: String?, view: ImageView) {
        view.isVisible = url != null
        val requestManager: AppRequestManager = GlideHelper.withView(view)
        if (url == null) {
            // A null url only cancels the Glide request, and the view was hidden above.
            requestManager.clear(view)
        } else {
            requestManager.asBitmap()
                .load(url)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(view)
        }
    }

    /**
     * 应用Icon样式调整
     */
    private fun applyIconMargins(view: ImageView, style: IconStyle) {
        view.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // marginStart and marginEnd go through toInt() before dp conversion, so a fractional
            // value such as 12.5 becomes 12; top and bottom margins are reset to 0.
            setMargins(
                DensityUtils.dpToPx(context, style.marginStart.toInt()),
                0,
                DensityUtils.dpToPx(context, style.marginEnd.toInt()),
                0
            )
        }
    }
    // endregion
}
