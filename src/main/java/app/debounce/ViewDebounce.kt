/*
 * Builds click listeners that wait a delay before running the handler; each new click restarts the
 * wait, so only the last click in a burst runs.
 */
package app.debounce

import android.view.View
import app.ui.res.R

fun debounceClickListener(
    delayMillis: Long = 200,
    block: (v: View) -> Unit
): View.OnClickListener {
    return View.OnClickListener { v ->
        val debounceRunnableTag = v.getTag(R.id.qmui_click_debounce_action)
        // One runnable per view is kept in a tag and reused, so removeCallbacks cancels the click
        // that is still pending.
        val runnable = (debounceRunnableTag as? DebounceRunnable)?.apply {
            setBlock(block)
        } ?: DebounceRunnable(v, block).also {
            v.setTag(R.id.qmui_click_debounce_action, it)
        }

        v.removeCallbacks(runnable)
        v.postDelayed(runnable, delayMillis)
    }
}

fun View.onDebounceClick(delayMillis: Long = 200, block: (v: View) -> Unit) {
    setOnClickListener(debounceClickListener(delayMillis, block))
}
