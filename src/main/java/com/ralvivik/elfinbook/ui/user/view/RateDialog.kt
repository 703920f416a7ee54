package com.ralvivik.elfinbook.ui.user.view

import android.view.Gravity
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog

object RateDialog {

    /**
     * If the package is null, this becomes "null_RateDialog" rather than failing.
     */
    private val TAG = this::class.java.`package`?.name + "_RateDialog"

    /**
     * Shows the dialog that asks the user to rate the app, unless a dialog
     * with the same tag is already attached.
     */
    fun showIfNotShown(context: Fragment) {
        // Nothing is created when a dialog with this tag is already attached, so repeat calls show
        // one dialog.
        context.childFragmentManager.showDialogIfAbsent(TAG) {
            CloudDialog.Builder(context)
                .setWidthRatio(0.85f)
                .setDimAmount(0.4f)
                .setGravity(Gravity.CENTER)
                .setLayoutRes(R.layout.dialog_rate_view)
                .setCancelable(false)
                .setLifecycleListener(RateDialogCallback())
                .build()
        }
    }

}
