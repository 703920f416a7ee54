/*
 * Builds the image selector arguments from the scanner state and navigates there. takeMode picks
 * the bottom bar tag, the selection limit, and whether paths or a certificate bundle are sent. A
 * retake request forces a limit of one and adds a retake flag.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.ImageSelectorFragmentArgs
import com.ralvivik.elfinbook.scanner.bottombars.CertificateBottomBar
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

class ImageSelectorNavigation(
    private val state: ScannerViewState,
    private val fragment: ScannerFragment,
    private val isOcr : Boolean
) : (NavController) -> Unit {
    override fun invoke(navigator: NavController) {
        // takeMode 0, 1, 3 and 4 each have their own tag; every other value, including 2, gets the
        // scanner tag.
        val bottomBarTag = when {
            state.takeMode == 0 -> {
                "BottomBar_excel"
            }

            state.takeMode == 1 -> {
                "BottomBar_Recognize"
            }
            state.takeMode == 3 -> {
                "BottomBar_certificate"
            }
            state.takeMode == 4 -> {
                "BottomBar_anki"
            }
            else -> {
                "BottomBar_Scanner"
            }
        }
        val chooseMode = state.takeMode

        // The limit is 1 whenever retakeParams is set or takeMode is 0; otherwise the mode decides
        // it.
        val maxSize = if (fragment.mArgs.retakeParams == null &&
            state.takeMode != 0
        ) {
            if(state.takeMode == 3){
                if(state.certificateViewMode != 2){
                    // This is the number of images the certificate type still needs. For example,
                    // a type that needs 2 images with 1 already taken gives 2 - 1 = 1.
                    CardType.getImageCount(
                            state.certificateType
                        ) - state.imageInfoList.size
                }else{
                    // With certificateViewMode 2 the limit is 1 whatever the certificate type.
                    1
                }
            }else if(state.takeMode == 1){
                30
            }else if (state.takeMode == 4){
                1
            }else{
                // Every mode without its own branch falls back to the fragment's mSelectLimit.
                fragment.mSelectLimit
            }
        } else 1

        navigator.navigate(
            R.id.to_imageSelectorFragment,
            ImageSelectorFragmentArgs(
                if (state.takeMode != 3) {
                    // Modes other than 3 pass the captured paths here. Certificate mode passes
                    // null and sends the same paths inside the CertificateBottomBar bundle
                    // instead.
                    state.imageInfoList.map { it.originPath }
                        .toTypedArray()
                } else null,
                maxSize,
                isOcrMode = isOcr,
                extraArgs = if(state.takeMode == 3){
                    // Certificate mode wins over retake, so the retake flag bundle is built only
                    // when takeMode is not 3.
                    CertificateBottomBar.Args(
                        state.certificateType,
                        ArrayList(
                            state.imageInfoList.map { it.originPath }
                        ),
                        fragment.mArgs.certificateParams,
                        2
                    ).toBundle()
                } else if (fragment.mArgs.retakeParams != null) {
                    Bundle().apply { putBoolean("retake", true) }
                } else null,
                bottomBarTag = bottomBarTag,
                chooseMode = chooseMode
            ).toBundle()
        )
    }
}
