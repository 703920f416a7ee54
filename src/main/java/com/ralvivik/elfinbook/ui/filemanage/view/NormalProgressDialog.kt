/*
 * Lifecycle listener for a centred progress dialog with a count hint, a progress bar and a close
 * icon. Progress and counts can be pushed at any time. They are cached in fields and applied once
 * setupView binds the views, so updates that arrive before the view exists are not lost. create
 * hands the built dialog and this listener to the caller's setting callback, which is how the
 * caller keeps a handle for later updates.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar

class NormalProgressDialog(private val onCancel: (CloudDialog) -> Unit) :
    NoOpDialogLifecycleListener() {
    private var progress: Float = 0f
    /**
     * -1 marks counts that are not yet set; setupView writes the hint only when both are positive.
     */
    private var currentCount = -1
    private var totalCount = -1

    @BindView(R.id.tv_hint)
    lateinit var mTvHint: TextView

    @BindView(R.id.iv_close)
    lateinit var mIvClose: ImageView

    @BindView(R.id.pb_progress)
    lateinit var mPbProgress: ImageProgressBar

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
        if (view == null) return
        setupView(cloudDialog, view)
    }

    private fun setupView(dialog: CloudDialog, view: View) {
        // This fills the @BindView fields from the dialog's view; the update methods check these
        // fields before touching them.
        ButterKnife.bind(this, view)
        // Closing only calls onCancel; dismissing is left to it.
        mIvClose.setDebouncedClickListener { onCancel(dialog) }
        if (currentCount > 0 && totalCount > 0) {
            mTvHint.text = "$currentCount/$totalCount"
        }
        // Progress is a fraction scaled to a whole percent and truncated, so 0.429 becomes 42.
        mPbProgress.progress = (progress * 100).toInt()
    }

    fun updateProgress(progress: Float) {
        this.progress = progress
        if (!::mPbProgress.isInitialized) return
        mPbProgress.progress = (progress * 100).toInt()
    }

    fun setCount(currentCount: Int, totalCount: Int) {
        this.currentCount = currentCount
        this.totalCount = totalCount
        if (!::mTvHint.isInitialized) return
        // setCount(3, 10) shows 3/10.
        mTvHint.text = "$currentCount/$totalCount"
    }

    companion object {
        fun create(
            context: Context,
            fragmentManager: FragmentManager,
            setting: (CloudDialog, NormalProgressDialog) -> Unit,
            onCancel: (CloudDialog) -> Unit
        ): CloudDialog {
            val normalProgressDialog = NormalProgressDialog(onCancel)
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.dialog_normal_progress)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.0f)
                .setCancelable(false)
                .setLifecycleListener(normalProgressDialog)
                .build()
                .also { setting(it, normalProgressDialog) }
        }
    }
}
