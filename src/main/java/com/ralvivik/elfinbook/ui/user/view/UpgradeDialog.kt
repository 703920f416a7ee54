/*
 * Builds and shows a centered dialog that announces a new app version, using CloudDialog's
 * builder. buildDialog sets the size, dim and gravity, and wires the views inside a lifecycle
 * listener's onViewStateRestored, where the inflated view is available. The title carries the
 * version string, and the description shows only when present. The upgrade button either opens the
 * market for this package or shows an error tip, and then dismisses the dialog. showIfNotShown
 * hands a fixed tag and a creator lambda to showDialogIfAbsent.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogUpgradeViewBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.MarketUtils
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.repository.ISettingRepository
import com.qmuiteam.qmui.link.QMUIScrollingMovementMethod

object UpgradeDialog {
    /**
     * Returns the dialog without showing it. The listener captures context and versionInfo from
     * this call, and uses them whenever its views are set up.
     */
    @JvmStatic
    fun buildDialog(
        context: Context,
        manager: FragmentManager,
        versionInfo: ISettingRepository.VersionInfo
    ): DialogFragment = CloudDialog.Builder(context, manager)
        .setLayoutRes(R.layout.dialog_upgrade_view)
        .setWidthRatio(0.8f)
        .setDimAmount(0.4f)
        .setGravity(Gravity.CENTER)
        .setLifecycleListener(object : NoOpDialogLifecycleListener() {
            override fun onViewStateRestored(
                cloudDialog: CloudDialog,
                dialog: Dialog?,
                view: View?,
                savedState: Bundle?,
                config: Bundle?
            ) {
                super.onViewStateRestored(cloudDialog, dialog, view, savedState, config)
                // init views
                if (view == null) throw IllegalStateException("Can not load view by layoutRes.")
                // The view is checked for null just above, because bind needs the inflated layout
                // root to find its children.
                val binding = DialogUpgradeViewBinding.bind(view)
                binding.ivClose.setDebouncedClickListener {
                    cloudDialog.dismiss()
                }
                // The "%s" in the string resource is replaced as plain text with
                // versionInfo.version. For example, a version of 2.1 yields the resource text with
                // 2.1 in place of %s.
                binding.tvTitle.text = view.context.getString(R.string.ElfinbookNewVersion)
                    .replace("%s", versionInfo.version)
                // A null desc hides the content view and leaves its text unset. An empty but
                // non-null desc still shows it.
                binding.tvContent.isVisible = versionInfo.desc != null
                // lets the description scroll
                binding.tvContent.movementMethod = QMUIScrollingMovementMethod()
                versionInfo.desc?.let {
                    binding.tvContent.text = it
                }
                binding.btnUpgrade.setDebouncedClickListener {
                    // Availability is checked at click time, for the app's own package name.
                    val marketAvailable = MarketUtils.isMarketAvailable(
                        context,
                        context.packageName,
                        ""
                    )
                    if (marketAvailable) {
                        MarketUtils.openMarket(
                            context,
                            context.packageName,
                            "",
                        )
                    } else TipDialogs.showRotatedTextTip(context, context.getString(R.string.TipSomethingWrong)).show()
                    // Both branches above fall through to this line, so the dialog closes whether
                    // the market was opened or the tip was shown.
                    cloudDialog.dismiss()
                }
            }
        })
        .build()

    @JvmStatic
    fun showIfNotShown(
        context: Context,
        manager: FragmentManager,
        versionInfo: ISettingRepository.VersionInfo
    ) {
        // The creator lambda defers buildDialog, so a dialog is built only if the helper invokes
        // it. The fixed tag is the key it is given for that check.
        manager.showDialogIfAbsent(
            tag = "UpgradeDialog",
            creator = { buildDialog(context, manager, versionInfo) }
        )
    }
}
