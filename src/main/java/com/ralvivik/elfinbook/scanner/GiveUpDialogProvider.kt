/*
 * Builds the tip dialog offered when leaving continuous shooting. Confirming it finishes the
 * scanner through a destination check on the scanner fragment id.
 */
package com.ralvivik.elfinbook.scanner

import android.view.View
import androidx.fragment.app.DialogFragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.finishIfAtDestination
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory

class GiveUpDialogProvider(
        private val fragment: ScannerFragment
): () -> DialogFragment {

    override fun invoke(): DialogFragment {
        // The confirm lambda ignores the clicked view, and the fragment orientation is converted
        // to Float for the factory.
        return ElfinBookDialogFactory.createTipDialog(
                fragment.requireContext(),
                fragment.childFragmentManager,
                fragment.getString(R.string.TipGiveUpContinuousShoot),
                { onGiveUpConfirmed(fragment, it) },
                null,
                fragment.getOrientation().toFloat()
        )
    }

    /**
     * The view parameter is unused; only the scanner destination id matters here.
     */
    private fun onGiveUpConfirmed(fragment: ScannerFragment, it: View) {
        fragment.finishIfAtDestination(R.id.scannerFragment)
    }

}
