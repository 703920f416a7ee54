/*
 * Shows a centred dialog with an image loaded from a URL, a close icon and a tap action. create
 * puts the URL into the dialog's arguments and registers this listener. Once the view state is
 * restored, the listener binds the layout, loads the image and wires both clicks. It records a
 * show event when the image arrives and a click event when the image is tapped.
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
import com.ralvivik.elfinbook.databinding.DialogHomeAdvanceBinding
import com.ralvivik.elfinbook.extensions.loadBitmap
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

class HomeAdvanceDialog(private val clickListener: View.OnClickListener) :
    NoOpDialogLifecycleListener() {
    private lateinit var mViewBinding: DialogHomeAdvanceBinding

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        activitySavedInstanceState: Bundle?
    ) {
        super.onViewStateRestored(
            cloudDialog,
            dialog,
            view,
            savedInstanceState,
            activitySavedInstanceState
        )
        // Without a view or a stored URL, nothing is bound or loaded.
        if (view == null) return
        val arguments = cloudDialog.requireArguments()
        val adUrl = arguments.getString("DataKey:ad_url") ?: return
        mViewBinding = DialogHomeAdvanceBinding.bind(view)
        mViewBinding.ivClose.setDebouncedClickListener {
            cloudDialog.dismissAllowingStateLoss()
        }

        // The show event is recorded inside the load callback, so only after a bitmap is
        // delivered.
        mViewBinding.ivAdvance.loadBitmap(adUrl) { bitmap ->
            mViewBinding.ivAdvance.setImageBitmap(bitmap)

            TdUtils.trackEvent("AD_Main_Show")
        }
        // The caller's listener runs before the click is recorded and the dialog is dismissed.
        mViewBinding.ivAdvance.setDebouncedClickListener { view ->
            clickListener.onClick(view)
            TdUtils.trackEvent("AD_Main_Click")
            cloudDialog.dismissAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            adUrl: String,
            onClickListener: View.OnClickListener
        ): DialogFragment {
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.dialog_home_advance)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.4f)
                .setCancelable(false)
                .setTransparent(true)
                .setArgs(Bundle().apply { putString("DataKey:ad_url", adUrl) })
                .setLifecycleListener(HomeAdvanceDialog(onClickListener))
                .build()
        }
    }
}
