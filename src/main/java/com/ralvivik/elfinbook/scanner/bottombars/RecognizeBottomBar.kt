/*
 * Gives the image selector a footer that sends the picked images to text recognition. onNavigate
 * runs only after OcrHelper.requestOcrAction calls back. It then reads the delegate's current
 * state and picks a route by image count: the batch process screen for any count other than one,
 * or the crop screen for a single image. Either route logs an import event. updateSelection and
 * setupImport keep the footer's button states, label and remaining-count text in step with the
 * selection and the OCR quota.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.IncludeFooterImageActionBarBinding
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.scanner.ImagesProcessFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder

class RecognizeBottomBar : ImageFooterBar() {
    /**
     * Read once when the bar is constructed, so setupImport shows the remaining count as it was at
     * that moment, not a live value.
     */
    private var limit = OcrHelper.getOcrRemaining()
    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        val context = fragment.requireContext()
        val manager = fragment.childFragmentManager
        // All navigation sits inside this callback, so OcrHelper decides whether and when the
        // route below runs.
        OcrHelper.requestOcrAction(context, manager) {
            delegate.updateState {
                // Any count other than one, zero included, takes the batch branch.
                if (it.imagesPath.size != 1) {
                    // Each path becomes an ImageInfo, keeping imagesPath order in the array handed
                    // to the process screen.
                    val files = it.imagesPath.map { d ->
                        ImageInfo.CREATOR.createForPath(d)
                    }.toTypedArray()
                    // The effect type is the stored multi-insert model preference, read fresh on
                    // each navigation.
                    val insertModelId = PreferManager.getInstance(fragment.requireContext())
                        .getMultiInsertModel()
                    navController.navigate(
                        R.id.imagesProcessFragment,
                        ImagesProcessFragmentArgs(
                            files,
                            needAutoDetect = true,
                            effectType = insertModelId,
                            mode = 28,
                            source = args.getInt("source")
                        ).toBundle(),
                        slideAnimBuilder(navController).build()
                    )
                } else {
                    // A single image goes straight to cropping with the caller's choose value and
                    // the first path; unlike the batch branch, no source is passed.
                    navController.navigate(
                        R.id.imageCropFragment,
                        ImageCropFragmentArgs(
                            choose,
                            it.imagesPath[0],
                            0,
                            2
                        ).toBundle(),
                        slideAnimBuilder(navController).build()
                    )
                }
                // Logged after either route. For example, three images with batch auto-crop on
                // give pages "3" and autoCrop "1"; with it off, autoCrop is "0".
                TdUtils.trackEvent(
                    "Scan_Import_OCR",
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
    }

    override fun updateSelection(selectedCount: Int, totalCount: Int) {
        // Enabled when at least one image is selected and the selection does not exceed the
        // total.
        mViewBinding.importButton.isEnabled = selectedCount in 1..totalCount
        // Preview needs only one selected image and has no upper bound.
        mViewBinding.previewText.isEnabled = selectedCount > 0
        // The auto-crop label shows only for two or more selections, the counts that take the
        // batch branch in onNavigate.
        mViewBinding.autoCropText.isVisible = !(selectedCount <= 1)

    }

    override fun setupImport(
        fragment: Fragment,
        delegate: ImageSelectorView,
        viewBinding: IncludeFooterImageActionBarBinding
    ) {
        super.setupImport(fragment, delegate, viewBinding)
        // The limit text is visible only when OcrHelper reports VIP as required; its number comes
        // from the value cached in limit.
        viewBinding.limitText.isVisible = OcrHelper.isVipRequired()
        viewBinding.limitText.text = limit.toString()
        viewBinding.importButton.text = viewBinding.root.context.getString(R.string.Recognize)
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        // Import only confirms through the delegate and does no routing here.
        delegate.onConfirm()
    }


}
