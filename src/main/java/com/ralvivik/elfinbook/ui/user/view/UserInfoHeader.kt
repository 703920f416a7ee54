/*
 * A ConstraintLayout header for the user screen. It binds to its own children on first use and
 * exposes setters that the caller invokes to show login state, avatar, storage usage, VIP look and
 * user name. setOnline switches between an offline group titled with login and register, and a
 * user-info group. setAvatar loads a circle-cropped image through GlideHelper, or falls back to a
 * grey logo. setSpaceInfo shows a used/total label and a progress bar. The setters change only
 * their own views, so they can be called in any order.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.UserInfoHeaderBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.ui.user.view.entity.SpaceInfo

class UserInfoHeader : ConstraintLayout {

    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Resolved on the first access, so the child views must already be present by then.
     * ViewBinding's bind throws if a required child is missing.
     */
    private val binding: UserInfoHeaderBinding by lazy {
        UserInfoHeaderBinding.bind(this)
    }

    /**
     * Each assignment registers the new value on the root through the debounced helper. A null
     * value is passed on to the helper as well.
     */
    var clickAction: View.OnClickListener? = null
        set(value) {
            field = value
            binding.root.setDebouncedClickListener(listener = value)
        }

    private fun updateOnlineVisibility(online: Boolean) {
        binding.groupOffline.isVisible = !online
        binding.groupUserInfo.isVisible = online
    }

    @JvmOverloads
    fun setAvatar(
            avatarPath: String? = null,
    ) {
        // A path that isEmptyPath accepts shows the grey logo directly, without starting Glide.
        // Otherwise the same logo serves as the placeholder and the error image.
        if (avatarPath.isEmptyPath()) {
            binding.ivAvatar.setImageResource(R.drawable.general_image_logo_grey)
        } else {
            GlideHelper.with(context)
                    .asBitmap()
                    .load(avatarPath)
                    .dontAnimate()
                    .circleCrop()
                    .placeholder(R.drawable.general_image_logo_grey)
                    .error(R.drawable.general_image_logo_grey)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(binding.ivAvatar)
        }
    }

    @SuppressLint("SetTextI18n")
    @JvmOverloads
    fun setSpaceInfo(spaceInfo: SpaceInfo = SpaceInfo.createDefault()) {
        // The group is made invisible rather than gone when the total is empty, so it keeps its
        // space in the layout.
        binding.groupSpaceInfo.isInvisible = spaceInfo.isTotalSpaceEmpty()
        // The Used label is joined directly to the text that spaceInfo.format builds with "/" as
        // its separator.
        binding.tvSpaceInfo.text = context.getString(R.string.Used) + spaceInfo.format("/")
        // The usage ratio is scaled by 100 and truncated. For example, a ratio of 0.456 gives a
        // progress of 45.
        binding.pbUsedSpaceInfo.progress = (spaceInfo.getUsageRatio() * 100).toInt()
    }

    @JvmOverloads
    fun setOnline(online: Boolean = false) {
        binding.groupOffline.isVisible = !online
        binding.groupUserInfo.isVisible = online
        updateOnlineVisibility(online)
        // Only the offline state sets the title. Going online leaves tvTitle as it was.
        if (!online) binding.tvTitle.text = context.getString(R.string.Login) + "/" +
                context.getString(R.string.Register)
    }

    @JvmOverloads
    fun setVipIdentity(vipIdentity: Boolean = false) {
        // VIP users get account_icon_vip_diamond_y and color_6b4606 for the name. Everyone else
        // gets account_icon_vip_diamond_g and color_222222.
        binding.ivVipIcon.setImageResource(if (vipIdentity) R.drawable.account_icon_vip_diamond_y else R.drawable.account_icon_vip_diamond_g)
        binding.tvUserName.setTextColor(context.getColorCompat(if (vipIdentity) R.color.color_6b4606 else R.color.color_222222))
    }

    fun setUserName(userName: CharSequence?) {
        // A null name leaves the text view empty.
        binding.tvUserName.text = userName
    }
}
