/*
 * Runnable that passes its view to a replaceable block, but only while the view is still attached.
 */
package app.debounce

import android.view.View

class DebounceRunnable(
    private val view: View,
    private var block: (View) -> Unit
) : Runnable {
    fun setBlock(block: (View) -> Unit) {
        this.block = block
    }

    override fun run() {
        // 判断点击时，view是否已经被移除，不回调消费点击事件
        if (view.isAttachedToWindow) block(view)
    }
}
