/*
 * Base class for a scroll manager bound to a page's container view and that page's data. It
 * resolves the parent and context lazily and stores the pad's index when it is built. It reports
 * zero for every vertical scroll measure unless a subclass overrides them.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface

/***
 * @param view 容器View
 * @param mData 该页的相关数据
 * @param onMatrixChanged Matrix改变的回调
 */
abstract class BaseScrollManager(val view: View,
                                 protected val mData: WritingPadData,
                                 val onMatrixChanged: () -> Unit) : ScrollManager {

    /**
     * Resolved on first access, so the view must have a ViewGroup parent by then or the cast
     * throws.
     */
    protected val parentView : ViewGroup by lazy{
        view.parent as ViewGroup
    }

    protected val context : Context by lazy {
        parentView.context
    }

    protected val padInterface = PadInterface.getInstance()

    /**
     * Read once at construction; it does not follow later page changes.
     */
    protected val startIndex = padInterface.currentIndex

    override fun computeVerticalScrollExtent(): Int {
        return 0
    }

    override fun computeVerticalScrollOffset(): Int {
        return 0
    }

    override fun computeVerticalScrollRange(): Int {
        return 0
    }
}
