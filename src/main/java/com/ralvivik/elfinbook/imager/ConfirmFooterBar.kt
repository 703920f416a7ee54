/*
 * Footer bar that relabels the inherited import button as Confirm, both when it is set up and
 * after each selection change.
 */
package com.ralvivik.elfinbook.imager

import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.IncludeFooterImageActionBarBinding

class ConfirmFooterBar : ImageFooterBar() {
    override fun updateSelection(selectResult: Int, max: Int) {
        super.updateSelection(selectResult, max)
        val binding = mViewBinding
        val context = binding.root.context
        // A count of 3 shows the Confirm text followed by (3); a count of 0 or less shows Confirm
        // alone.
        binding.importButton.text =
            if (selectResult > 0) "${context.getString(R.string.Confirm)}($selectResult)" else context.getString(R.string.Confirm)
    }

    override fun setupImport(
        fragment: Fragment,
        delegate: ImageSelectorView,
        viewBinding: IncludeFooterImageActionBarBinding
    ) {
        super.setupImport(fragment, delegate, viewBinding)
        viewBinding.importButton.text = fragment.getString(R.string.Confirm)
    }
}
