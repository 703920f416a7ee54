/*
 * Navigates from the scanner into the certificate process graph and then logs an analytics event
 * based on how many images were taken. The navigation arguments are the certificate type, the
 * origin paths of the captured images and a flag read from the system auto-rotate setting. The
 * class is a function object over NavController, so the caller decides when it runs.
 */
package com.ralvivik.elfinbook.scanner

import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder
import android.provider.Settings

class CertificateProcessNavigation(
    private val state: ScannerViewState,
    private val fragment: ScannerFragment
) : (NavController) -> Unit {
    override fun invoke(navigator: NavController) {
        // popUpTo scannerFragment with inclusive true takes the scanner itself off the back stack.
        navigator.navigate(
            R.id.certificate_process_graph,
            CertificateProcessFragmentArgs(
                state.certificateType,
                state.imageInfoList
                    .map { it.originPath }
                    .toTypedArray(),
                Settings.System.getInt(fragment.requireContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1,
                1
            ).toBundle(),
            slideAnimBuilder(navigator)
                .setPopUpTo(
                    R.id.scannerFragment,
                    true
                )
                .build()
        )
        // Only counts of 1 or 2 log an event; zero or more images log nothing.
        when (state.imageInfoList.size) {
            1 -> TdUtils.trackEvent(
                "Scan_Card_1stFlow",
                state.certificateType.toString()
            )

            2 -> TdUtils.trackEvent(
                "Scan_Card_2rdFlow",
                state.certificateType.toString()
            )
        }
    }
}
