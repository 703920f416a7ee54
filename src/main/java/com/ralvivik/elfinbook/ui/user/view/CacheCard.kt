/*
 * A card with a title, a usage text, a tip, an action button and an optional divider, backed by an
 * inflated CacheCardBinding. There is no render step: every setter, including the actionListener
 * property, writes straight to the child views. Each reset method calls its setter with the
 * default argument: a white background, a default ButtonStyle, an enabled button or a hidden
 * divider.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ralvivik.elfinbook.databinding.CacheCardBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle

/**
 * 缓存卡片
 */
class CacheCard : ConstraintLayout {

    // region 变量
    private val viewBinding: CacheCardBinding

    // endregion

    // region 构造方法
    constructor(context: Context) : super(context, null, 0) {
        // Both constructors perform identical inflation and button setup, so a change here must be
        // mirrored in the other constructor.
        viewBinding = CacheCardBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.btnAction.apply {
            setChangeAlphaWhenDisable(true)
            setChangeAlphaWhenPress(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        viewBinding = CacheCardBinding.inflate(LayoutInflater.from(context), this)
        viewBinding.btnAction.apply {
            setChangeAlphaWhenDisable(true)
            setChangeAlphaWhenPress(true)
        }
    }
    // endregion

    // region 公开方法

    /**
     * 按钮点击事件
     */
    var actionListener: OnClickListener? = null
        set(value) {
            field = value
            // The listener is attached through the debounced helper as soon as it is assigned.
            viewBinding.btnAction.setDebouncedClickListener(listener = value)
        }

    /**
     * 设置按钮文本
     */
    fun setActionText(text: CharSequence) {
        viewBinding.btnAction.text = text
    }

    /**
     * 设置背景色
     */
    fun resetBgColor() {
        // setBgColor has no @JvmOverloads, so Java callers get the white default through this
        // method.
        setBgColor()
    }

    /**
     * 设置背景色
     */
    fun setBgColor(@ColorRes color: Int = android.R.color.white) {
        // This colors the card view itself rather than a child view.
        setBackgroundColor(context.getColorCompat(color))
    }

    /**
     * 设置按钮样式
     */
    fun resetActionStyle() {
        setActionStyle()
    }

    /**
     * 设置按钮样式
     */
    fun setActionStyle(style: ButtonStyle = ButtonStyle()) {
        style.applyTo(viewBinding.btnAction)
    }

    /**
     * 设置是否禁用按钮
     */
    fun resetActionDisabled() {
        setActionDisabled()
    }

    /**
     * 设置是否禁用按钮
     */
    fun setActionDisabled(disabled: Boolean = false) {
        // The flag is inverted: disabled = true sets isEnabled to false.
        viewBinding.btnAction.isEnabled = !disabled
    }

    /**
     * 设置底部分割线是否展示
     */
    fun resetSplitVisible() {
        setSplitVisible()
    }

    /**
     * 设置底部分割线是否展示
     */
    fun setSplitVisible(visible: Boolean = false) {
        // The default hides the divider, so setSplitVisible() and resetSplitVisible() both hide
        // it.
        viewBinding.vSplit.isVisible = visible
    }

    /**
     * 设置提示
     */
    fun setTip(tip: CharSequence) {
        viewBinding.tvTip.text = tip
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence) {
        viewBinding.tvTitle.text = title
    }

    /**
     * 设置用量
     */
    fun setUsage(usage: CharSequence) {
        viewBinding.tvUsage.text = usage
    }
    // endregion
}
