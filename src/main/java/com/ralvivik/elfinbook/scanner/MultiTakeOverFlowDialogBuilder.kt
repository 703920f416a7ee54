/*
 * Fills in a dialog builder with a limit message, two navigation buttons and a rotation that
 * follows the scanner fragment's orientation.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory

/**
 * Configures the dialog shown when the multi capture limit is reached.
 *
 */
internal class MultiTakeOverFlowDialogBuilder(
    private val limitCount: Int,
    private val fragment: ScannerFragment,
) : (ElfinBookDialogFactory.Builder) -> Unit {

    override fun invoke(builder: ElfinBookDialogFactory.Builder) {
        with(builder) {
            setContentStr {
                    // Only a limit of exactly 15 picks the batch-shoot text with 15; any other
                    // value, for example 20, picks the paper-limit text with 30, whatever
                    // limitCount holds.
                    if (limitCount == 15)
                        String.format(fragment.getString(R.string.TipBatchShootLimit), 15)
                    else
                        fragment.getString(R.string.TipDocPaperLimit, 30)
                }

            // Finish navigates to image processing, and BrowsePic opens multi-crop.
            setPositiveResId({ R.string.Finish }) {
                fragment.navToImageProcess()
            }

            setNegativeResId({ R.string.BrowsePic }) {
                fragment.navToMultiCrop()
            }

            // The rotation is read from the fragment each time this lambda is evaluated, not fixed
            // when the builder is set up.
            setRotation { fragment.getOrientation().toFloat() }
        }
    }
}
