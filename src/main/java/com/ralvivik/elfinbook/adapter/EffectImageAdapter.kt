/*
 * Renders a list of images that are produced asynchronously. Each cell shows a spinner while its
 * item is Loading and a retry icon when it is Fail. It also shows a marker when an item is Success
 * but pointsEnabled() is false, and it loads path, or originPath when path is null, into the
 * picture view. Taps on the picture and the retry icon go to the host through BaseQuickAdapter's
 * child-click listener.
 */
package com.ralvivik.elfinbook.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.loadImageFromPath
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

class EffectImageAdapter(data: MutableList<Async<ImageInfo>>) : BaseQuickAdapter<Async<ImageInfo>, BaseViewHolder>(R.layout.view_holder_effect_item, data) {


    /**
     * These ids must be registered before child clicks on iv_pic and iv_retry reach the adapter's
     * child-click listener.
     */
    init {
        addChildClickViewIds(R.id.iv_pic)
        addChildClickViewIds(R.id.iv_retry)
    }

    override fun convert(holder: BaseViewHolder, item: Async<ImageInfo>) {
        val imageView = holder.getView<ImageView>(R.id.iv_pic)
        val loadView = holder.getView<View>(R.id.pb_processing)
        val failView = holder.getView<ImageView>(R.id.iv_retry)
        val needCheckView = holder.getView<ImageView>(R.id.iv_need_check)
        loadView.isVisible =item is Loading
        failView.isVisible =item is Fail
        // The `is Success` check smart-casts item, so item() is non-null here. Loading and Fail
        // items never show this marker.
        needCheckView.isVisible = (item is Success) && !item().pointsEnabled()
        // Clearing the picture first stops a recycled holder from keeping the previous row's image
        // when neither path is set. For example, path = null and originPath = null clears the
        // view, while path = null and originPath set loads originPath below.
        if (item()?.let { it.path ?: it.originPath } == null) imageView.setImageDrawable(null)
        item()?.let {
            val path = it.path ?: it.originPath
            if (path != null) {
                imageView.loadImageFromPath(path)
            }
        }
    }
}
