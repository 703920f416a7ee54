/*
 * Serves as an image selector's bottom bar for the Anki flow. Navigating opens the crop screen for
 * the first selected image, and importing only confirms the selection through the delegate.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder

class AnkiBottomBar : ImageFooterBar() {
    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        // The crop screen is given a fixed choose mode of 4 instead of the choose argument, and
        // only imagesPath[0] is used, so an empty path list throws IndexOutOfBoundsException. A
        // missing "source" key reads as 0, Bundle's default.
        delegate.updateState { state ->
            navController.navigate(
                R.id.imageCropFragment,
                ImageCropFragmentArgs(
                    chooseMode = 4,
                    imagePath = state.imagesPath[0],
                    mode = naviMode,
                    source = args.getInt("source")
                ).toBundle(),
                slideAnimBuilder(navController).build()
            )
        }
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        delegate.onConfirm()
    }
}
