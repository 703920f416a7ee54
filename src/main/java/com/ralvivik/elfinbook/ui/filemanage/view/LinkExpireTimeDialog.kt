/*
 * Shows a bottom sheet for choosing how long a shared link stays valid, and reports the choice
 * through ExpireTimeListener. create builds a CloudDialog that slides up from the bottom and
 * attaches a new instance of this class as its lifecycle listener. binding is assigned in
 * onViewStateRestored and read in onViewCreated, so the former has to run first with a non-null
 * view. Picking 7, 30 or perpetual writes the day count to AppConfig, moves the checkmark,
 * dismisses the dialog and passes the same count to the listener. The back icon dismisses the
 * dialog and calls onCancel.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogLinkExpireTimeBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

internal class LinkExpireTimeDialog(
    private val mListener: ExpireTimeListener
) : NoOpDialogLifecycleListener() {
    companion object {
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            listener: ExpireTimeListener
        ): DialogFragment {
            // Because setCancelable(false) is handed to the builder, the code's own exits are the
            // back icon and the three rows, and each of them calls dismissAllowingStateLoss
            // itself.
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.dialog_link_expire_time)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f)
                .setCancelable(false)
                .setLifecycleListener(LinkExpireTimeDialog(listener))
                .build()
        }
    }

    private lateinit var binding: DialogLinkExpireTimeBinding

    override fun onViewCreated(cloudDialog: CloudDialog, dialog: Dialog?, view: View?) {
        super.onViewCreated(cloudDialog, dialog, view)
        binding.ivBack.setDebouncedClickListener {
            onBackClicked(cloudDialog, it)
        }

        val context = binding.root.context
        // Any stored value other than 7, 30 or 0 leaves all three checkmarks hidden.
        val savedDays = AppConfig.getLinkExpireTimeOfDay()

        // Each label is the number joined directly to the localized day word, for example 7
        // followed by the R.string.Day text with no space between them.
        binding.tv7day.text = "7${context.getString(R.string.Day)}"
        binding.tv30day.text = "30${context.getString(R.string.Day)}"
        binding.tvAllDay.text = context.getString(R.string.Perpetual)

        updateSelection(savedDays)

        binding.ll7dayContainer.setDebouncedClickListener(listener = {
            onSevenDayClicked(cloudDialog, it)
        })
        binding.ll30dayContainer.setDebouncedClickListener(listener = {
            onThirtyDayClicked(cloudDialog, it)
        })
        binding.llAllDayContainer.setDebouncedClickListener(listener = {
            onPerpetualClicked(cloudDialog, it)
        })
    }

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        contentView: View?,
        savedInstanceState: Bundle?,
        viewModelStore: Bundle?
    ) {
        super.onViewStateRestored(cloudDialog, dialog, contentView, savedInstanceState, viewModelStore)
        if (contentView == null) {
            return
        }
        // When contentView is null, binding stays unassigned, and the first binding access in
        // onViewCreated would then throw.
        binding = DialogLinkExpireTimeBinding.bind(contentView)
    }

    private fun onBackClicked(dialog: CloudDialog, view: View) {
        dialog.dismissAllowingStateLoss()
        mListener.onCancel()
    }

    private fun onSevenDayClicked(dialog: CloudDialog, view: View) {
        // The choice is saved before the listener is called, so a listener that reads
        // AppConfig.getLinkExpireTimeOfDay() already sees 7.
        AppConfig.setLinkExpireTimeOfDay(7)
        updateSelection(7)
        dialog.dismissAllowingStateLoss()
        mListener.onDaysSelected(7)
    }

    private fun onThirtyDayClicked(dialog: CloudDialog, view: View) {
        AppConfig.setLinkExpireTimeOfDay(30)
        updateSelection(30)
        dialog.dismissAllowingStateLoss()
        mListener.onDaysSelected(30)
    }

    private fun onPerpetualClicked(dialog: CloudDialog, view: View) {
        AppConfig.setLinkExpireTimeOfDay(0)
        updateSelection(0)
        dialog.dismissAllowingStateLoss()
        mListener.onDaysSelected(0)
    }

    // 0 stands for a link that never expires
    private fun updateSelection(days: Int) {
        binding.iv7daySelected.visibility =
            if (days == 7) View.VISIBLE else View.INVISIBLE
        binding.iv30daySelected.visibility =
            if (days == 30) View.VISIBLE else View.INVISIBLE
        binding.ivAllDaySelected.visibility =
            if (days == 0) View.VISIBLE else View.INVISIBLE
    }

    interface ExpireTimeListener {
        fun onDaysSelected(days: Int)
        fun onCancel()
    }
}
