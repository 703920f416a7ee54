/*
 * Footer action bar for image selection screens, inflated into a ViewStub with import, preview and
 * auto-crop controls. onInflate must run first, because it sets the binding that updateSelection
 * and the click listeners use. naviMode 0 wires up import; 1 does the same but hides preview and
 * auto-crop; any other value leaves the controls unwired. Subclasses can override the protected
 * setup steps and onImport. In the base class, onImport and onNavigate only show the delegate's
 * loading state.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.IncludeFooterImageActionBarBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.ImagesSelectorActivity
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment

open class ImageFooterBar : ImageFooterCallback {

    /**
     * Set in onInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mViewBinding: IncludeFooterImageActionBarBinding
    override fun onNavigate(fragment: Fragment, delegate: ImageSelectorView, navController: NavController, previewArgs: Bundle, selectionCount: Int, selectedImageCount: Int) {
        delegate.showLoading()
    }

    override fun onInflate(fragment: Fragment, delegate: ImageSelectorView, viewStub: ViewStub, naviMode: Int) {
        viewStub.layoutResource = R.layout.include_footer_image_action_bar
        mViewBinding = viewStub.inflate().run {
            IncludeFooterImageActionBarBinding.bind(this)
        }

        // Preview stays disabled until updateSelection reports at least one selected item.
        mViewBinding.previewText.isEnabled = false
        when (naviMode) {
            0 -> setupImport(fragment, delegate, mViewBinding)
            1 -> setupNoPreview(fragment, delegate, mViewBinding)
            else -> {}
        }
    }

    override fun updateSelection(selectionCount: Int, selectedCount: Int) {
        mViewBinding.root.context.run {
            with(mViewBinding) {
                importButton.isEnabled = selectionCount > 0
                previewText.isEnabled = selectionCount > 0
                // For example, 3 selected gives the Import label followed by "(3)"; 0 gives the
                // bare label.
                importButton.text =
                    if (selectionCount > 0) "${getString(R.string.Import)}($selectionCount)" else getString(
                        R.string.Import
                    )
                // Auto-crop shows only for two or more selected items, and never when the context
                // is an ImagesSelectorActivity. For example, 1 selected hides it, while 3 selected
                // shows it in any other host.
                autoCropText.visibility =
                    if (selectionCount <= 1 || this@run is ImagesSelectorActivity) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }
    }

    protected open fun setupNoPreview(fragment: Fragment, delegate: ImageSelectorView, viewBinding: IncludeFooterImageActionBarBinding) {
        setupImport(fragment, delegate, viewBinding)
        with(viewBinding) {
            previewText.visibility = View.GONE
            autoCropText.visibility = View.GONE
        }
    }

    protected open fun setupImport(fragment: Fragment, delegate: ImageSelectorView, viewBinding: IncludeFooterImageActionBarBinding) {
        with(viewBinding) {
            importButton.isEnabled = false
            importButton.text = viewBinding.root.context.getString(R.string.Import)
            // The toggle starts from the stored batch auto-crop preference.
            autoCropText.isSelected =
                PreferManager.getInstance(fragment.requireContext()).isBatchAutoCrop
        }
        setupListeners(fragment, delegate, viewBinding)
    }

    protected open fun setupListeners(fragment: Fragment, delegate: ImageSelectorView, viewBinding: IncludeFooterImageActionBarBinding) {
        with(viewBinding) {
            importButton.setDebouncedClickListener { onImport(fragment, delegate) }
            previewText.setDebouncedClickListener { delegate.onCancel() }
            autoCropText.setDebouncedClickListener {
                // Flips the toggle, saves the new value as the preference, then shows an on or off
                // tip. The cast requires the fragment to be a BaseFixedMvRxFragment.
                autoCropText.isSelected = !autoCropText.isSelected
                PreferManager.getInstance(fragment.requireContext())
                    .isBatchAutoCrop = autoCropText.isSelected
                (fragment as BaseFixedMvRxFragment).showTipRes(if (autoCropText.isSelected) R.string.AutoCropOn else R.string.AutoCropOff)
            }
        }
    }

    protected open fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        delegate.showLoading()
    }
}
