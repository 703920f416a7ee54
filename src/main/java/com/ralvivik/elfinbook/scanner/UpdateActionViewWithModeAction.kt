/*
 * Ignores the state it receives and only re-enables llButtonRight on the given binding, whatever
 * the mode.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.databinding.FragmentScannerBinding
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

internal class UpdateActionViewWithModeAction(
    private val binding: FragmentScannerBinding
) : (ScannerViewState) -> Unit {

    override fun invoke(state: ScannerViewState) {
        binding.llButtonRight.setEnabled(true)
    }
}
