/*
 * Card showing a VIP status button label and an expiration text taken from a CardContent.
 * setVipContent picks the label from type and remainingOfDay. settingView attaches actionListener
 * to the whole card, so call it after assigning the listener.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.UserVipCardBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.user.view.entity.CardContent

class UserVipCard : ConstraintLayout {

    /**
     * The layout is inflated into this card on first access, not in the constructors.
     */
    private val viewBindingLazy: UserVipCardBinding by lazy {
        UserVipCardBinding.inflate(LayoutInflater.from(context), this)
    }

    var actionListener: OnClickListener? = null

    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    @JvmOverloads
    fun setVipContent(cardContent: CardContent = CardContent(0)) {
        when (cardContent.type) {
            1 -> viewBindingLazy.btnAction.text = context.getString(R.string.ProfileVIPState2)
            2 -> if (cardContent.remainingOfDay < 0) {
                viewBindingLazy.btnAction.text = context.getString(R.string.ProfileVIPState1)
            }else{
                viewBindingLazy.btnAction.text = context.getString(R.string.ProfileVIPState3)
            }
            else -> {
                viewBindingLazy.btnAction.text = context.getString(R.string.ProfileVIPState1)
            }
        }
        viewBindingLazy.tvVipCardContent.text = cardContent.expirationDateStr
    }

    fun settingView() {
        viewBindingLazy.root.setDebouncedClickListener(
            listener = actionListener
        )
    }

}
