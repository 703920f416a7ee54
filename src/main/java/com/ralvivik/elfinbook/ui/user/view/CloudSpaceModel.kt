/*
 * Fills the cloud storage summary card from one CloudSpaceInfo: purchased, VIP and base
 * allowances, a usage bar and a "used/total" label. The purchased and VIP rows are hidden unless
 * their amounts are positive, and the VIP row also checks the current account. The account checks
 * read the user managers on every bind rather than taking them as model attributes, so a change in
 * account state shows only after the row is bound again.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.databinding.ViewHolderCloudSpaceInfoBinding

import com.ralvivik.elfinbook.extensions.formatSize
import com.ralvivik.elfinbook.extensions.getSizeUnit
import com.ralvivik.elfinbook.extensions.appContext

@EpoxyModelClass(layout = R.layout.view_holder_cloud_space_info)
abstract class CloudSpaceModel : EpoxyModelWithHolder<CloudSpaceModel.Holder>() {

    @EpoxyAttribute
    lateinit var cloudSpaceInfo: CloudSpaceInfo

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            // The text is still written when the row is hidden, so a later visibility change shows
            // current data.
            val isGbShow = cloudSpaceInfo.purchaseCloudSpace > 0
            purchasedSpaceLabel.visibility = if (isGbShow) View.VISIBLE else View.GONE
            purchasedSpace.visibility = if (isGbShow) View.VISIBLE else View.GONE
            purchasedSpace.text = formatSize(total = cloudSpaceInfo.purchaseCloudSpace, unit = "gb")

            val isNotAnonymous = !SimpleUserManager.getOrCreate(appContext).isAnonymous()
            val isVip = Injector.provideUserManager().getCurrentUser().isVip
            // All three conditions must hold: a positive VIP amount, a non-anonymous account and
            // the VIP flag; anonymous VIP users do not see the row.
            val isVccloudSpaceShow =
                cloudSpaceInfo.vipCloudSpace > 0 && isNotAnonymous && isVip
            vipSpaceLabel.visibility = if (isVccloudSpaceShow) View.VISIBLE else View.GONE
            vipSpace.visibility = if (isVccloudSpaceShow) View.VISIBLE else View.GONE
            vipSpace.text = formatSize(total = cloudSpaceInfo.vipCloudSpace, unit = "gb", precision = 1)

            customSpace.text = formatSize(cloudSpaceInfo.baseCloudSpace, "mb")

            // The ratio is computed in floating point, truncated and clamped to 0..100, so used
            // 750 of total 1000 gives 75. If total is 0 and used is positive, the quotient is
            // infinite and clamps to 100; if both are 0, NaN converts to 0.
            val usagesPercent =
                Math.max(0, Math.min((cloudSpaceInfo.usedSpace / cloudSpaceInfo.totalSpace.toFloat() * 100).toInt(), 100))
            usageBar.progress = usagesPercent

            // Used and total each get their own unit from getSizeUnit, so the two sides of the
            // label may show different units.
            val usedUnit = getSizeUnit(cloudSpaceInfo.usedSpace)
            val totalUnit = getSizeUnit(cloudSpaceInfo.totalSpace)
            val usedSize = formatSize(total = cloudSpaceInfo.usedSpace, unit = usedUnit, precision = 1)
            val totalSize = formatSize(total = cloudSpaceInfo.totalSpace, unit = totalUnit, precision = 1)
            spaceUsage.text = "$usedSize/$totalSize"
        }
    }

    class Holder : ViewBindingEpoxyHolder<ViewHolderCloudSpaceInfoBinding>()
}
