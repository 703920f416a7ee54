/*
 * Shows a premium-feature prompt through a CloudDialog and reports which button the user tapped by
 * passing an index to navAction. show builds the dialog under a fixed tag, so only one such prompt
 * is open at a time, and attaches a VipFeatureDialog as its lifecycle listener. When the view
 * state is restored, that listener finds the views, applies the tip text and the optional custom
 * action text, and wires the clicks. Index 0 comes from the main upgrade button and index 1 from
 * the free-VIP link. showBatchOcrVipDialog is one caller that maps these two indices to login,
 * upgrade or invite screens.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

object VipInterceptDialog : NoOpDialogLifecycleListener() {

    /**
     * rotation is passed straight to the builder. By default, closing calls dismiss, and nothing
     * else runs, unless the caller supplies its own closeAction.
     */
    fun show(
        context: Context,
        manager: FragmentManager,
        tip: CharSequence? = null,
        actionTip: CharSequence? = null,
        closeAction: (CloudDialog) -> Unit = { it.dismiss() },
        rotation: Int = 0,
        navAction: (CloudDialog, Int) -> Unit,
    ) {
        manager.showDialogIfAbsent("VipFilterDialog") {
            CloudDialog.Builder(context, manager)
                .setLayoutRes(R.layout.dialog_vip_feature)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.4f)
                .setRotation(rotation)
                .setWidthRatio(0.8f)
                .setLifecycleListener(
                    VipFeatureDialog(
                        actionTip,
                        context,
                        tip,
                        navAction,
                        closeAction
                    )
                )
                .build()
        }
    }

    /**
     * Whichever index is chosen, the dialog is dismissed with dismissAllowingStateLoss after the
     * navigation starts.
     */
    fun showBatchOcrVipDialog(fragment: Fragment, rotation: Int = 0) {
        val context = fragment.requireContext()
        val hint = context.getString(R.string.TipBatchOCRNeedVIP)
        show(
            context,
            fragment.childFragmentManager,
            tip = hint,
            rotation = rotation,
            navAction = { dialog, which ->
                when (which) {
                    0 -> {
                        // A user who is not logged in goes to the sign-in guide first, and the
                        // upgrade screen and its tracking event are skipped.
                        if (!AppConfig.isLogin()) {
                            LoginActivity.launchSignGuide(context)
                        } else {
                            val from = mapOf("from" to "23")
                            TdUtils.trackEvent("Premium_Show", "", from)
                            VipActivity.launch(context)
                        }
                    }
                    1 -> {
                        TdUtils.trackEvent("InvitePrize_Show", "10")
                        WebRouter.route(context, "invite_activity.html")
                    }
                }
                dialog.dismissAllowingStateLoss()
            }
        )
    }

    /**
     * context is the one given to show, and it is used for string lookup. navAction receives the
     * dialog itself, so the caller decides when to dismiss it.
     */
    private class VipFeatureDialog(
        private val actionTip: CharSequence?,
        private val context: Context,
        private val tip: CharSequence?,
        private val navAction: (CloudDialog, Int) -> Unit,
        private val closeAction: (CloudDialog) -> Unit,
    ) : NoOpDialogLifecycleListener() {
        lateinit var mIvClose: ImageView
        lateinit var mFlBecomeVip: FrameLayout
        lateinit var mTvBecomeVipFree: TextView
        lateinit var mTvContent: TextView
        lateinit var mTvBecomeVip: TextView

        @SuppressLint("SetTextI18n")
        override fun onViewStateRestored(
            cloudDialog: CloudDialog,
            displayDialog: Dialog,
            rootView: View?,
            savedInstanceState: Bundle?,
            retainedInstanceState: Bundle?
        ) {
            super.onViewStateRestored(
                cloudDialog,
                displayDialog,
                rootView,
                savedInstanceState,
                retainedInstanceState
            )
            // Every view lookup below needs the inflated layout, so a missing root view fails at
            // once rather than later with a null view.
            rootView ?: throw IllegalStateException("Can not load the layout by id:R.layout.dialog_vip_feture")

            this.mFlBecomeVip = rootView.findViewById(R.id.fl_become_vip)
            this.mTvBecomeVipFree = rootView.findViewById(R.id.tv_become_vip_free)
            this.mIvClose = rootView.findViewById(R.id.iv_close)
            this.mTvContent = rootView.findViewById(R.id.tv_content)
            this.mTvBecomeVip = rootView.findViewById(R.id.tv_become_vip)

            // A custom action text replaces the upgrade button's label and removes its compound
            // drawables. It also hides the free-VIP link, which means index 1 can no longer be
            // chosen. The button's frame is then pinned to the parent's bottom edge with a 16dp
            // margin.
            if (this.actionTip != null) {
                this.mTvBecomeVipFree.visibility = View.GONE
                this.mTvBecomeVip.text = this.actionTip
                this.mTvBecomeVip.setCompoundDrawables(null, null, null, null)

                val params = this.mFlBecomeVip.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomMargin = DisplayUtils.dpToPx(this.mFlBecomeVip.context, 16f)
                this.mFlBecomeVip.layoutParams = params
            }

            // This text is set even when the link was hidden above. The ">" is appended after the
            // localized string.
            this.mTvBecomeVipFree.text = this.context.getString(R.string.GetVIPForFree) + ">"
            this.mTvContent.text = this.tip

            this.mTvBecomeVipFree.setDebouncedClickListener {
                this.navAction.invoke(cloudDialog, 1)
            }
            this.mFlBecomeVip.setDebouncedClickListener {
                this.navAction.invoke(cloudDialog, 0)
            }
            this.mIvClose.setDebouncedClickListener {
                this.closeAction.invoke(cloudDialog)
            }
        }
    }
}
