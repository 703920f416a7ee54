/*
 * Base class for managers that place editable widgets over a writing pad. It keeps the root view,
 * the shared WritingPadData and a PersistManager looked up by the paper's id. Subclasses call
 * createWidgetView to inflate a layout chosen by ViewType, then addWidgetView to attach it to the
 * root. After changing the widget lists in data, they call resetRedoWidgets and
 * persistActiveWidgets.
 */
package com.ralvivik.elfinbook.newpaint.widget.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.ViewType
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.sticker.BitmapIdSticker

abstract class BaseWidgetManager(root: ViewGroup, mData: WritingPadData) : WidgetManager {
    protected val rootView: ViewGroup = root
    protected val data: WritingPadData = mData
    /**
     * Fetched once at construction for this paper's id, and shared with subclasses for saving
     * images and widgets.
     */
    protected val persistManager = PersistManager.getInstance(mData.mPaperConfig.paperId)
    private val layoutInflater = root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    protected val context: Context = root.context

    override fun setActive(active: Boolean) {
        super.setActive(active)
    }

    override fun prepare() {}

    /**
     * should release all necessary objects here
     */
    override fun destroy() {}

    /**
     * add widget view to root
     */
    open fun addWidgetView(view: View, viewType: ViewType) {
        // viewType is not read here, so every view is added with wrap-content RelativeLayout
        // params unless a subclass overrides this.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        rootView.addView(view, params)
    }

    /**
     * initiate a new widget view
     */
    open fun createWidgetView(viewType: ViewType): View = layoutInflater.inflate(
            when (viewType) {
                // Inflated with a null parent, so the view comes back unattached. Any ViewType
                // other than IMAGE, TEXT or POINTER throws IllegalArgumentException.
                ViewType.IMAGE -> LayoutRes.view_photo_editor_image
                ViewType.TEXT -> LayoutRes.view_new_editor_text
                ViewType.POINTER -> LayoutRes.view_hand_writing_pointer
                else -> throw IllegalArgumentException("viewType $viewType not valid")
            }, null).also {
        // The tag records which type the view was created for.
        it.tag = viewType
    }

    fun resetRedoWidgets() {
        // A new widget makes the redo history stale, so the redo list is emptied.
        if (data.mRedoWidgets.isNotEmpty()) data.mRedoWidgets.clear()
        collectImageWidgetIds()
    }

    private fun collectImageWidgetIds() {
        val ids = mutableSetOf<String>()
        data.mTextImageWidgets.forEach {
            if (it is BitmapIdSticker) {
                ids.add(it.bitmapId)
            }
        }
    }

    protected fun persistActiveWidgets() {
        // Only visible widgets are saved, so a widget hidden while it is being edited is left out
        // until a new sticker replaces it.
        persistManager.saveWidgets(data.mTextImageWidgets.filter { it.isVisible })
    }
}
