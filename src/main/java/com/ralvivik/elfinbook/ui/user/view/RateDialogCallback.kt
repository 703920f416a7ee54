/*
 * Wires the buttons of the rate dialog once its view is restored. Close dismisses; rate opens the
 * app's store page or shows a warning; comment opens the help page. Rate and comment also send a
 * tracking event. The click handlers live in the companion and take the dialog and the clicked
 * view as parameters; the rate handler also receives this callback, because rateApp is an instance
 * method.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogRateViewBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.MarketUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

class RateDialogCallback : NoOpDialogLifecycleListener() {
    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewStateRestored: Bundle?
    ) {
        super.onViewStateRestored(
            cloudDialog,
            dialog,
            view,
            savedInstanceState,
            viewStateRestored
        )

        // Without a view there are no buttons to wire, so a missing view is treated as an error
        // rather than leaving an unusable dialog on screen.
        if (view == null) throw IllegalStateException("Can not load the dialog view by resId.")

        DialogRateViewBinding.bind(view).apply {
            ivClose.setDebouncedClickListener {
                onCloseClicked(cloudDialog, it)
            }
            btnToRate.setDebouncedClickListener {
                onRateClicked(this@RateDialogCallback, cloudDialog, it)
            }
            tvToComment.setDebouncedClickListener {
                onCommentClicked(cloudDialog, it)
            }
        }
    }

    private fun rateApp(context: Context) {
        val marketId = context.packageName
        // The app's own package name is used as the store id. When the store cannot be opened, a
        // generic warning tip is shown so the tap is not silently ignored.
        val canOpenMarket = MarketUtils.isMarketAvailable(context, marketId, "")
        if (canOpenMarket) {
            MarketUtils.openMarket(context, marketId, "")
        } else {
            TipDialogs
                .showWarningTip(context, context.getString(R.string.TipSomethingWrong)).show()
        }
    }

    companion object {
        private fun onCloseClicked(cloudDialog: CloudDialog, v: View) {
            cloudDialog.dismiss()
        }

        private fun onRateClicked(
            callback: RateDialogCallback,
            cloudDialog: CloudDialog,
            v: View
        ) {
            // rateApp runs before dismiss and uses the clicked view's context; the event is
            // tracked whether or not a store was found.
            callback.rateApp(v.context)
            TdUtils.trackEvent("Setting_About_GoScore")
            cloudDialog.dismiss()
        }

        private fun onCommentClicked(cloudDialog: CloudDialog, v: View) {
            TdUtils.trackEvent("Setting_About_Feedback")
            WebRouter.route(v.context, "help.html")
            cloudDialog.dismiss()
        }
    }
}
