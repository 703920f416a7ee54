/*
 * Renders one message row in an Epoxy list. bind reads the messageInfo attribute and fills the
 * generated view binding: it sets the unread marker, the formatted time, an optional image, the
 * title, the content and the subtitle bar, then attaches the row click listener. Both attributes
 * are lateinit, so they must be set on the model before bind runs.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.TimeUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderMessageBinding
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.user.repository.MessageInfo

@EpoxyModelClass(layout = R.layout.view_holder_message)
abstract class MessageModel : EpoxyModelWithHolder<MessageModel.MessageModelHolder>() {

    @EpoxyAttribute
    lateinit var messageInfo: MessageInfo

    @EpoxyAttribute
    lateinit var rowListener: View.OnClickListener

    override fun bind(holder: MessageModelHolder) {
        super.bind(holder)
        holder.withBinding {
            val message = messageInfo
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line up
            // the same way.
            bridge.visibility = if (message.isRead) View.INVISIBLE else View.VISIBLE
            val inflateMessage = message.message
            // The timestamp is multiplied by 1000 before formatting, so it is treated as seconds;
            // for example 1700 becomes 1700000 milliseconds.
            val millis = inflateMessage.timestamp * 1000L
            timestamp.text = TimeUtils.millis2String(millis, "yyyy.MM.dd HH:mm")

            val context = root.context

            // The image view is removed from the layout when isEmptyPath reports no image, so a
            // picture left over from a recycled row is not shown.
            if (!inflateMessage.image.isEmptyPath()) {
                image.visibility = View.VISIBLE
                ImageUtils.loadCroppedImage(context, inflateMessage.image, image)
            } else {
                image.visibility = View.GONE
            }

            applyText(title, inflateMessage.title)
            applyText(content, inflateMessage.content)
            // Only a null subtitle hides the bar; an empty string still shows it. The text is
            // assigned in both cases.
            actionBar.visibility = if (inflateMessage.subtitle == null) View.GONE else View.VISIBLE
            subTitle.text = inflateMessage.subtitle

            root.setDebouncedClickListener(listener = rowListener)
        }
    }

    // Shows the text, or hides the view when there is no text.
    private fun applyText(view: TextView, value: String?) {
        view.visibility = if (!value.isEmptyPath()) View.VISIBLE else View.GONE
        view.text = value
    }

    class MessageModelHolder : ViewBindingEpoxyHolder<ViewHolderMessageBinding>()
}
