/*
 * Binds a notice banner that can be closed, as an Epoxy model: tapping anywhere on the banner runs
 * action, the close icon runs closeAction, and the notice text is shown as given.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.IncludeTopNoticeBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

@EpoxyModelClass(layout = R.layout.include_top_notice)
abstract class NoticeModel : EpoxyModelWithHolder<NoticeModel.NoticeModelHolder>() {

    @EpoxyAttribute
    lateinit var notice: CharSequence

    @EpoxyAttribute
    lateinit var closeAction: View.OnClickListener

    @EpoxyAttribute
    lateinit var action: View.OnClickListener

    /**
     * All three lateinit attributes are read here, so each must be set before the model is bound;
     * both clicks go through the debounced listener.
     */
    override fun bind(holder: NoticeModelHolder) {
        super.bind(holder)
        holder.withBinding {
            root.setDebouncedClickListener(listener = action)
            closeIcon.setDebouncedClickListener(listener = closeAction)
            noticeText.text = notice
        }
    }

    class NoticeModelHolder : ViewBindingEpoxyHolder<IncludeTopNoticeBinding>()
}
