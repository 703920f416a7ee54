/*
 * Handles the bottom bar for the image-to-Excel flow, which accepts exactly one image and gates
 * navigation behind login and a quota check. On navigate it first rejects any selection other than
 * one image. It then prompts anonymous users to log in, shows a VIP prompt when OcrHelper requires
 * VIP and the Excel quota is used up, and otherwise opens the crop screen. The class also listens
 * to its own login dialog. Its footer overrides relabel the button, show the remaining count and
 * enable import only for a single selection.
 */
package com.ralvivik.elfinbook.scanner.bottombars

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.databinding.IncludeFooterImageActionBarBinding
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageSelectorView
import com.ralvivik.elfinbook.scanner.ImageCropFragmentArgs
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.slideAnimBuilder
import com.ralvivik.elfinbook.ui.dialog.DialogController
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

class ExcelBottomBar : ImageFooterBar(), ElfinCustomDialog.Listener {
    /**
     * The user manager is resolved from Injector on first access and then reused by both
     * onNavigate and the VIP dialog callback.
     */
    private val mUserManager: SimpleUserManager by lazy {
        Injector.provideUserManager()
    }

    /**
     * This is the action for the login dialog built in onNavigate. It opens the sign-in guide and
     * then dismisses the dialog with dismissAllowingStateLoss, which does not throw after state
     * has been saved.
     */
    override fun onAction(dialog: CloudDialog, controller: DialogController) {
        LoginActivity.launchSignGuide(dialog.requireContext())
        dialog.dismissAllowingStateLoss()
    }

    override fun onNavigate(
        fragment: Fragment,
        delegate: ImageSelectorView,
        navController: NavController,
        args: Bundle,
        choose: Int,
        naviMode: Int
    ) {
        delegate.updateState { state ->
            if (state.imagesPath.size != 1) {
                delegate.setConfirmText(
                    fragment.getString(R.string.TipSomethingWrong) + "--110"
                )
                Logger.d("[图转Excel]", "only support one image path.")
                return@updateState
            }
            val context = fragment.requireContext()
            // Branch order matters: anonymous users always get the login prompt, even with an
            // exhausted quota, and the quota is checked only for signed-in users.
            when {
                mUserManager.isAnonymous() -> {
                    fragment.childFragmentManager.showDialogIfAbsent("ExcelInterceptDialog") {
                        ElfinCustomDialog.Builder(
                            context, fragment.childFragmentManager
                        )
                            .setTitle(context.getString(R.string.TipOCRNeedLogin, 1))
                            .setActionText(context.getString(R.string.LoginNow))
                            .setListener(this@ExcelBottomBar)
                            .build()
                    }
                }
                // A remaining count of 0 or less blocks only when VIP is required; otherwise the
                // else branch navigates regardless of the count.
                OcrHelper.isVipRequired() && OcrHelper.getExcelRemaining() <= 0 -> {
                    TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "19"))
                    // In the callback, which 0 checks anonymity again at click time and sends the
                    // user to sign-in or to the VIP page. Which 1 opens the invite web page. Every
                    // button dismisses the dialog.
                    VipInterceptDialog.show(
                        context, fragment.childFragmentManager,
                        context.getString(R.string.TipOCRNeedVIP),
                    ) { dialog, which ->
                        if (which == 0) {
                            if (mUserManager.isAnonymous()) {
                                LoginActivity.launchSignGuide(context)
                            } else {
                                VipActivity.launch(context)
                            }
                        } else if (which == 1) {
                            WebRouter.route(context, "invite_activity.html")
                        }
                        dialog.dismissAllowingStateLoss()
                    }
                }
                else -> navController.navigate(
                    R.id.imageCropFragment,
                    ImageCropFragmentArgs(
                        chooseMode = choose,
                        imagePath = state.imagesPath[0],
                        mode = naviMode,
                        source = args.getInt("source")
                    ).toBundle(),
                    slideAnimBuilder(navController).build()
                )
            }
        }
    }

    /**
     * Import needs exactly one selected image, matching the size check in onNavigate, while
     * preview needs at least one.
     */
    override fun updateSelection(selected: Int, total: Int) {
        with(mViewBinding) {
            importButton.isEnabled = selected == 1
            previewText.isEnabled = selected > 0
        }
    }

    override fun setupImport(
        fragment: Fragment,
        delegate: ImageSelectorView,
        viewBinding: IncludeFooterImageActionBarBinding
    ) {
        // Calling super first lets the label and button text set below override whatever the base
        // setup assigned.
        super.setupImport(fragment, delegate, viewBinding)
        // The quota label is visible only when VIP is required, though its text is filled in
        // either way.
        viewBinding.limitText.visibility = if (OcrHelper.isVipRequired()) View.VISIBLE else View.GONE
        viewBinding.limitText.text = OcrHelper.getExcelRemaining().toString()
        viewBinding.importButton.text =
            viewBinding.root.context.getString(R.string.Recognize)
    }

    override fun onImport(fragment: Fragment, delegate: ImageSelectorView) {
        delegate.onConfirm()
    }
}
