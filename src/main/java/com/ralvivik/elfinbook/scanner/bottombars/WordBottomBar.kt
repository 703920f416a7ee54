/*
 * Gives the image picker a footer that turns a single image into a Word document. onNavigate
 * accepts exactly one path. It then sends anonymous users to login and, when OcrHelper reports VIP
 * as required, sends the rest to the VIP screen. Only when neither applies does it open the crop
 * screen. updateSelection allows import for exactly one selection, and setupImport hides the quota
 * text and marks the button with a diamond icon when VIP is needed.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.IncludeFooterImageActionBarBinding
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

class WordBottomBar : ImageFooterBar() {
    /**
     * Lazy, so the user manager is fetched on the first login check rather than at construction.
     */
    private val mUserManager by lazy {
        Injector.provideUserManager()
    }

    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        delegate.updateState {
            // Guard: any count other than one replaces the confirm text with the error string,
            // logs, and leaves the updateState lambda without navigating.
            if (it.imagesPath.size != 1) {
                val str = fragment.getString(R.string.TipSomethingWrong)
                delegate.setConfirmText(str)
                Logger.d("[图转WORD]", "only support one image path.")
                return@updateState
            }
            // Login is checked before VIP, so the VIP screen is offered only to signed-in users.
            // Neither branch opens the crop screen, so the user has to confirm again afterwards.
            if (mUserManager.isAnonymous()) {
                // An explicit intent to LoginActivity, started from the hosting activity.
                val intent = Intent()
                intent.setClass(fragment.requireContext(),
                    LoginActivity::class.java)
                fragment.requireActivity().startActivity(intent)
            }
            else if (OcrHelper.isVipRequired()){
                VipActivity.launch(fragment.requireContext())

            }else{
                // The crop screen gets choose, the only path, naviMode and the source int from
                // args.
                navController.navigate(
                    R.id.imageCropFragment,
                    ImageCropFragmentArgs(
                        choose,
                        it.imagesPath[0],
                        naviMode,
                        source = args.getInt("source")
                    ).toBundle(),
                    slideAnimBuilder(navController).build()
                )
            }
        }
    }

    override fun updateSelection(selectedCount: Int, totalCount: Int) {
        // Exactly one selection is required, matching the guard in onNavigate.
        mViewBinding.importButton.isEnabled = selectedCount == 1
        mViewBinding.previewText.isEnabled = selectedCount > 0
    }

    override fun setupImport(
        fragment: Fragment,
        delegate: ImageSelectorView,
        viewBinding: IncludeFooterImageActionBarBinding
    ) {
        super.setupImport(fragment, delegate, viewBinding)
        // The limit text is always hidden here, whatever the VIP state.
        viewBinding.limitText.isVisible = false
        viewBinding.importButton.text = viewBinding.root.context.getString(R.string.Recognize)
        // The null check skips the icon when the fragment has no context, where requireContext
        // would throw.
        if (OcrHelper.isVipRequired() && fragment.context != null) {
            viewBinding.importButton.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    fragment.requireContext().resources, R.drawable.file_icon_diamond, null
                ), null, null, null
            )
            // The padding value is in pixels, because the TextView setter takes pixels.
            viewBinding.importButton.compoundDrawablePadding = 3
        }
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        // Import only confirms through the delegate, and the routing itself happens in onNavigate.
        delegate.onConfirm()
    }
}
