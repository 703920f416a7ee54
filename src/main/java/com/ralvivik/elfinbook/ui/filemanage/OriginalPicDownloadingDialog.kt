/*
 * Shows a centered, undimmed, non-cancelable progress dialog driven by the doc result of the
 * activity-scoped PaperImageViewModel. create builds the CloudDialog with a fresh listener
 * attached, and show hands it to showDialogIfAbsent under a fixed tag. When the dialog's view is
 * restored, views are bound first and the view model is observed second, so the progress bar
 * exists before any load state arrives. Success fills the bar and closes the dialog, while error
 * or empty just closes it. Loading updates the progress, and the close button refreshes auth
 * before dismissing.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar

class OriginalPicDownloadingDialog : NoOpDialogLifecycleListener() {
    /**
     * Injected by ButterKnife in initViews; reading it before a non-null view has been restored
     * throws, because it is lateinit.
     */
    @BindView(R.id.iv_close)
    lateinit var mIvClose: ImageView

    @BindView(R.id.pb_progress)
    lateinit var mPbProgress: ImageProgressBar

    /**
     * Assigned in initViewModel, which runs right after initViews. The close handler therefore can
     * only fire once this is set.
     */
    private lateinit var mViewModel: PaperImageViewModel
    private fun initViews(
        dialog: CloudDialog,
        rootView: View
    ) {
        ButterKnife.bind(this, rootView)

        mIvClose.setDebouncedClickListener { view ->
            onCloseClick(dialog, view)
        }
    }

    private fun onCloseClick(
        dialog: CloudDialog,
        view: View
    ) {
        // refreshAuth is called before dismiss, so the view model is still reachable while the
        // dialog goes away.
        mViewModel.refreshAuth()
        dialog.dismiss()
    }

    override fun onViewStateRestored(
        dialog: CloudDialog,
        dialog2: Dialog,
        view: View?,
        savedInstanceState: Bundle?,
        savedViewState: Bundle?
    ) {
        super.onViewStateRestored(
            dialog,
            dialog2,
            view,
            savedInstanceState,
            savedViewState
        )
        // Without a view, nothing is bound or observed, so neither the close button nor progress
        // updates work.
        if (view == null) {
            return
        }
        initViews(dialog, view)
        // Must follow initViews, because the observer writes to mPbProgress as soon as a state is
        // delivered.
        initViewModel(dialog)
    }

    private fun initViewModel(
        dialog: CloudDialog
    ) {
        // Reuses the activity's existing view model, creating it if the store has none
        val factory = PaperImageViewModelFactory()
        // The provider is scoped to the activity, so this dialog shares the view model instance
        // the activity and other screens see.
        mViewModel = ViewModelProvider(
            dialog.requireActivity(),
            factory
        ).get(PaperImageViewModel::class.java)

        // Observing with the dialog's view lifecycle owner removes the observer when the view is
        // destroyed, so a re-shown dialog registers a fresh observer instead of stacking old ones.
        mViewModel.getDocResult().observe(
            dialog.viewLifecycleOwner
        ) { loadState ->
            when (loadState) {
                is LoadState.Success -> {
                    mPbProgress.progress = 100
                    dialog.dismiss()
                }

                is LoadState.Error -> {
                    dialog.dismiss()
                }

                is LoadState.Loading -> {
                    // Loading carries its own progress value, which is copied straight to the bar.
                    // Success instead forces the bar to 100 before closing.
                    mPbProgress.progress = loadState.progress
                }

                is LoadState.Empty -> {
                    dialog.dismiss()
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * With dim 0 the screen behind stays undimmed, and setCancelable(false) keeps back presses
         * and outside taps from closing the dialog. That leaves the close button and the observed
         * load states to dismiss it.
         */
        fun create(context: AppCompatActivity): CloudDialog {
            return CloudDialog.Builder(context)
                .setLayoutRes(R.layout.dialog_original_downing)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0f)
                .setCancelable(false)
                .setLifecycleListener(OriginalPicDownloadingDialog())
                .build()
        }

        fun show(context: AppCompatActivity) {
            val dialog = context.supportFragmentManager
            // Passes the fixed tag and a factory lambda, so the dialog is built lazily through
            // create.
            dialog.showDialogIfAbsent(
                "LoadAllOriginalPic"
            ) {
                create(context)
            }
        }
    }
}
