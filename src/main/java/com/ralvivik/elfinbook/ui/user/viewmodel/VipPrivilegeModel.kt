/*
 * Renders one VIP privilege row in an Epoxy list. The caller sets privilege, vip, highlighted and
 * infoClickListener, then Epoxy calls Holder.bindView to make the view binding before bind fills
 * it. bind picks one of three layouts: a selected icon only, an icon and name colour that follow
 * vip, or a description text with an optional info icon filled by bindPrivilege.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderPrivilegeBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege

abstract class VipPrivilegeModel : EpoxyModelWithHolder<VipPrivilegeModel.Holder>() {

    /**
     * Must be assigned before bind runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var privilege: VipPrivilege
    /**
     * Chooses the colour, icon and text pair in the last two branches of bind.
     */
    var vip: Boolean = false
    var highlighted: Boolean = false
    /**
     * Attached to ivInfo only in the description branch, through bindPrivilege, so it must be set
     * before bind reaches that branch.
     */
    lateinit var infoClickListener: View.OnClickListener

    /**
     * Shows the info icon only when privilegeDesc passes isEmptyPath().not(), and wires the click
     * listener whether or not the icon is visible.
     */
    private fun ViewHolderPrivilegeBinding.bindPrivilege(
        privilege: String?,
        privilegeDesc: String?
    ) {
        // A null text leaves whatever tvDesc already showed, so a recycled row keeps its earlier
        // description.
        privilege?.let { tvDesc.text = it }
        ivInfo.isVisible = privilegeDesc.isEmptyPath().not()
        ivInfo.setDebouncedClickListener(listener = infoClickListener)
    }

    override fun bind(holder: Holder) {
        holder.mViewBinding.run {
            // Reset first because only bindPrivilege turns it back on; without this a recycled row
            // could keep an info icon from an earlier privilege.
            ivInfo.isVisible = false
            root.setBackgroundColor(
                root.context.getColorCompat(
                    if (highlighted) {
                        R.color.color_f5f5f5
                    } else {
                        android.R.color.white
                    }
                )
            )
            tvName.text = privilege.title
            // Order matters: a privilege whose vipTitle passes isEmptyPath always gets the
            // selected icon and dark name, even if funcIsOnlyVip would be true.
            when {
                privilege.vipTitle.isEmptyPath() -> {
                    tvDesc.isVisible = false
                    ivAcl.isVisible = true
                    tvName.setTextColor(
                        root.context.getColorCompat(
                            R.color.color_222222
                        )
                    )
                    ivAcl.setImageResource(R.drawable.account_premium_icon_selected)
                }
                // With vip false the name turns color_666666 and the fault icon shows; with vip
                // true it gets color_222222 and the selected icon.
                privilege.funcIsOnlyVip() -> {
                    Logger.log("")
                    tvDesc.isVisible = false
                    ivAcl.isVisible = true
                    tvName.setTextColor(
                        root.context.getColorCompat(
                            if (vip) R.color.color_222222 else R.color.color_666666
                        )
                    )
                    ivAcl.setImageResource(
                        if (vip) R.drawable.account_premium_icon_selected else R.drawable.account_premium_icon_fault
                    )
                }
                else -> {
                    tvDesc.isVisible = true
                    ivAcl.isVisible = false
                    tvDesc.setTextColor(
                        Color.parseColor(
                            if (vip)
                                ""
                            else ""
                        )
                    )
                    // With vip true the vip text and description are shown; otherwise the normal
                    // pair.
                    if (vip) {
                        bindPrivilege(privilege.vipPrivilege, privilege.vipPrivilegeDesc)
                    } else {
                        bindPrivilege(privilege.normalPrivilege, privilege.normalPrivilegeDesc)
                    }
                }
            }
        }
    }

    /**
     * mViewBinding is created once per item view in bindView, which runs before bind reads it.
     */
    class Holder : EpoxyHolder() {
        lateinit var mViewBinding: ViewHolderPrivilegeBinding
        override fun bindView(itemView: View) {
            mViewBinding = ViewHolderPrivilegeBinding.bind(itemView)
        }
    }
}
