/*
 * Handles the bottom bar for a certificate scan, driven by an Args bundle that names the
 * certificate type, the images already collected, optional crop params and a source. On navigate
 * it decodes that bundle and branches. When crop params are present, it hands the first selected
 * image back to the crop screen on the back stack and pops to it. Otherwise it merges the earlier
 * and newly selected paths and opens the certificate process graph, but only once the type has
 * enough images. Importing only confirms through the delegate.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.CertificateCropFragment
import com.ralvivik.elfinbook.scanner.CertificateProcessFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.CardType
import com.ralvivik.elfinbook.scanner.entity.CertificateParams
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder

class CertificateBottomBar : ImageFooterBar() {
    /**
     * Args round-trips through a Bundle, so the keys written in toBundle must stay identical to
     * the ones read in fromBundle.
     */
    data class Args(
        val certificateType: Int,
        val imagesPath: List<String>,
        val certificateParams: CertificateParams?,
        val source: Int
    ) {
        fun toBundle() = Bundle().also {
            it.putInt("certificateType", certificateType)
            it.putStringArray("imagesPath", imagesPath.toTypedArray())
            it.putParcelable("params", certificateParams)
            it.putInt("source", source)
        }

        companion object {
            fun fromBundle(bundle: Bundle): Args {
                // Only the type is mandatory: a missing key or one that CardType rejects throws
                // IllegalStateException. Paths fall back to an empty list, params to null and
                // source to 0.
                if (!bundle.containsKey("certificateType")) throw IllegalStateException("Loose certificateType params.")
                val type = bundle.getInt("certificateType")
                if (CardType.isInvalidType(type)) throw IllegalStateException("Invalid certificate type:$type.")
                val paths = bundle.getStringArray("imagesPath")?.toList() ?: emptyList()
                val params = bundle.getParcelable<CertificateParams>("params")
                val source = bundle.getInt("source")
                return Args(
                    certificateType = type,
                    imagesPath = paths,
                    certificateParams = params,
                    source = source
                )
            }
        }
    }

    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        // The decoding happens before updateState, so a bad type throws before the state callback
        // ever runs.
        val extraArgs = Args.fromBundle(args)
        delegate.updateState { state ->
            if (extraArgs.certificateParams != null) {
                sendParamsToCrop(state, fragment, extraArgs.certificateParams, navController)
            } else {
                navigateToProcessGraph(extraArgs, state, delegate, fragment, navController)
            }
        }
    }

    private fun navigateToProcessGraph(
        extraArgs: Args,
        state: ImageSelectorView.SelectorState,
        delegate: ImageSelectorView,
        fragment: Fragment,
        controller: NavController
    ) {
        val imagesPath = extraArgs.imagesPath
        val imageCount = CardType.getImageCount(extraArgs.certificateType)
        // The count includes images carried in Args as well as new selections. For example, a type
        // needing 2 images with 0 carried and 1 selected gives a shortage of 1, so a tip is shown
        // and no navigation happens.
        val shortage = imageCount - (imagesPath.size + state.imagesPath.size)
        if (shortage > 0) {
            val errorTip =
                fragment.getString(R.string.TipMinImageImportSelect, imageCount - imagesPath.size)
            delegate.setConfirmText(errorTip)
            return
        }
        // Carried paths come first and new selections follow, so the process screen receives them
        // in collection order.
        controller.navigate(
            R.id.certificate_process_graph,
            CertificateProcessFragmentArgs(
                extraArgs.certificateType,
                (extraArgs.imagesPath + state.imagesPath).toTypedArray(),
                autoRotate = true,
                source = extraArgs.source
            ).toBundle(),
            slideAnimBuilder(controller).build()
        )
        // The import event is tracked only on this path, after navigation, never when the shortage
        // check returns early.
        TdUtils.trackEvent("Scan_Card_Import")
    }

    // Hands the picked image back to the crop screen waiting on the back stack.
    private fun sendParamsToCrop(
        state: ImageSelectorView.SelectorState,
        fragment: Fragment,
        params: CertificateParams,
        controller: NavController
    ) {
        // Only the first selected image is sent back, paired with params.step inside a single
        // Event.
        val path = state.imagesPath[0]
        val event = Event((params.step to path))
        // The event is stored in the crop entry's savedStateHandle before popping, so it is
        // already there when that screen returns. getBackStackEntry throws
        // IllegalArgumentException if that destination is not on the back stack.
        fragment.findNavController().getBackStackEntry(R.id.certificateCropFragment)
            .savedStateHandle[CertificateCropFragment.tag] = event
        // Passing inclusive false keeps the crop fragment itself and removes only the destinations
        // above it.
        controller.popBackStack(R.id.certificateCropFragment, false)
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        delegate.onConfirm()
    }
}
