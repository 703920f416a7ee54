/*
 * Renders one cached document as a list row with a read-only checkbox for its selection flag, a
 * thumbnail, name, last-update time and cache size. A debounced click on the whole row goes to the
 * supplied listener. Both attributes are lateinit, so each must be set before bind runs or reading
 * it throws.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.TimeUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.formatSize
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.databinding.ViewHolderCacheItemBinding
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.viewmodel.CacheInfo
import java.util.Date

@EpoxyModelClass(layout = R.layout.view_holder_cache_item)
abstract class CacheItemModel : EpoxyModelWithHolder<CacheItemModel.Holder>() {

    @EpoxyAttribute
    lateinit var cacheInfo: CacheInfo

    @EpoxyAttribute
    lateinit var selectListener: View.OnClickListener

    override fun bind(holder: Holder) {
        super.bind(holder)
        Logger.log("bind item")
        holder.withBinding {
            val context = root.context
            // The user cannot toggle the checkbox directly, so its state comes only from
            // cacheInfo.selected and changes through the row listener and a rebind.
            checkBox.isEnabled = false
            checkBox.setChecked(cacheInfo.selected,true)
            val doc = cacheInfo.document
            root.setDebouncedClickListener(listener = selectListener)
            ImageUtils.loadDocumentThumbnail(context, doc, docIcon)
            docName.text = doc.docName
            // The timestamp is in seconds and Date needs milliseconds, so 1700000000 becomes
            // 1700000000000 ms; converting to Long before multiplying keeps the product from
            // overflowing Int.
            lastUpdateTime.text = TimeUtils.date2String(Date(doc.lastUpdateTime.toLong() * 1000), "yyyy-MM-dd HH:mm")
            cacheSize.text = formatSize(cacheInfo.cacheSize)
        }
    }

    class Holder : ViewBindingEpoxyHolder<ViewHolderCacheItemBinding>()
}
