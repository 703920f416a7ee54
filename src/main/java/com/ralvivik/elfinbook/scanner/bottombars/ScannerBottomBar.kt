/*
 * Gives the scanner's image picker a footer that routes the selected images by count. With one
 * image and a retake flag in args, the image is handed back through the shared view model and the
 * back stack returns to the existing crop screen. With one image and no retake, a new crop screen
 * opens. Any other count opens the batch process screen using the caller's naviMode. Every branch
 * then logs a finish event.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorFragment
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.scanner.ImagesProcessFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder

class ScannerBottomBar : ImageFooterBar() {
    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        delegate.updateState {
            if (it.imagesPath.size == 1) {
                // The retake flag comes from the selector's arguments. This branch casts the
                // fragment to ImageSelectorFragment, so it throws ClassCastException if a
                // different fragment type is passed.
                if (args.getBoolean("retake")) {
                    (fragment as ImageSelectorFragment).shareImageViewModel.shareSelectImage(
                        it.imagesPath[0],
                        true
                    )
                    // Passing false keeps imagesCropFragment on the stack, so it resumes with the
                    // shared image. It is a different destination id from imageCropFragment, which
                    // the non-retake branch navigates to.
                    fragment.findNavController().popBackStack(
                        R.id.imagesCropFragment,
                        false
                    )
                } else {
                    // A fresh crop screen receives naviMode and the source int from args.
                    navController.navigate(
                        R.id.imageCropFragment,
                        ImageCropFragmentArgs(
                            2,
                            it.imagesPath[0],
                            naviMode,
                            source = args.getInt("source")
                        ).toBundle(),
                        slideAnimBuilder(navController).build()
                    )
                }
            } else {
                // Zero or several paths land here, each wrapped as ImageInfo in selection order.
                val files = it.imagesPath.map { d ->
                    ImageInfo.CREATOR.createForPath(d)
                }.toTypedArray()
                // The mode comes from the caller's naviMode, while the effect type is the stored
                // multi-insert preference.
                navController.navigate(
                    R.id.imagesProcessFragment,
                    ImagesProcessFragmentArgs(
                        files,
                        needAutoDetect = true,
                        effectType = PreferManager.getInstance(fragment.requireContext())
                            .getMultiInsertModel(),
                        mode = naviMode,
                        source = args.getInt("source")
                    ).toBundle(),
                    slideAnimBuilder(navController).build()
                )
            }
            // Logged on every branch, retake included, with pages as the path count and autoCrop
            // as "1" or "0" from the batch auto-crop preference.
            TdUtils.trackEvent(
                "Scan_Import_Finish",
                "", mapOf(
                    "pages" to "${it.imagesPath.size}",
                    "autoCrop" to if (PreferManager.getInstance(fragment.requireContext())
                            .isBatchAutoCrop
                    ) "1"
                    else "0"
                )
            )
        }
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        // Import only confirms through the delegate.
        delegate.onConfirm()
    }


}
