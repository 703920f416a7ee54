/*
 * Acts as a PopupWindow base whose show calls run ImmersiveHelper.applyImmersive first and swallow
 * any throwable. Each show runs the show callback before the real show and the notifyShown hook
 * after it. dismiss fires its own callback once the platform dismiss returns.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.ralvivik.elfinbook.tools.ImmersiveHelper

/**
 * 沉浸式状态栏PopupWindow基类。
 */
open class ImmersivePopupWindow : PopupWindow {

    /**
     * Read from the content view on first use and then fixed, so a content view must be set before
     * any string lookup.
     */
    private val context: Context by lazy { contentView.context }

    private var onShowCallback: (() -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(view: View) : super(view)

    open fun notifyShowing() {
        onShowCallback?.invoke()
    }

    open fun notifyShown() {}

    fun getLocalizedString(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * The callback runs on every call, whether or not the popup was showing.
     */
    override fun dismiss() {
        super.dismiss()
        onDismissCallback?.invoke()
    }

    fun setOnDismissCallback(onDismiss: (() -> Unit)?) {
        this.onDismissCallback = onDismiss
    }
    fun setOnShowCallback(onShow: (() -> Unit)?) {
        this.onShowCallback = onShow
    }

    /**
     * Call only once shown: the content view's parent is the popup's window root, whose params are
     * rewritten with FLAG_DIM_BEHIND and 0.4 dim. Before that there is no parent, and it returns
     * silently.
     */
    fun applyDimBackground() {
        // 获取PopupWindow的contentView
        val contentView = this.contentView
        val parent = contentView.parent as? ViewGroup ?: return

        // 获取WindowManager
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp = parent.layoutParams as WindowManager.LayoutParams

        // 设置背景变暗
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.4f // 透明度，0.0~1.0
        wm.updateViewLayout(parent, lp)
    }

    /**
     * If the show throws, notifyShowing has already run but notifyShown is skipped, and the error
     * is only printed.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        try {
            // 应用沉浸式状态栏修复
            ImmersiveHelper.applyImmersive(this)
            notifyShowing()
            super.showAsDropDown(anchor, xoff, yoff, gravity)
            notifyShown()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same order and error handling as showAsDropDown.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        try {
            // 应用沉浸式状态栏修复
            ImmersiveHelper.applyImmersive(this)
            notifyShowing()
            super.showAtLocation(parent, gravity, x, y)
            notifyShown()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
