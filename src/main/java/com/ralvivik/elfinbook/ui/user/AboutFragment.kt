/*
 * An About screen that renders a single Epoxy row from AboutViewModel state and sends that row's
 * clicks (privacy, agreements, rating, upgrade, recommend) to web routes or dialogs. A toolbar
 * menu offers device info, which can be copied, or a confirmed log upload. The controller redraws
 * the row and toggles the loading indicator from state. observeProcess separately turns finished
 * upload and version-check results into tips or an upgrade dialog. It runs in onViewCreated
 * because it subscribes with viewLifecycleOwner, which exists only once the view does.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.crash.DeviceInfoUtils
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.user.view.AboutModel
import com.ralvivik.elfinbook.ui.user.view.AboutModelModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.ui.user.view.RateDialog
import com.ralvivik.elfinbook.ui.user.view.UpgradeDialog
import com.ralvivik.elfinbook.ui.user.viewmodel.AboutState
import com.ralvivik.elfinbook.ui.user.viewmodel.AboutViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import app.debounce.debounceClickListener

class AboutFragment : BaseToolbarFragment(), AboutModel.AboutModelListener {

    private val viewModel: AboutViewModel by fragmentViewModel()

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        // Set after the super call so NoScrollLayoutManager replaces whatever layout manager the
        // base class installs.
        recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
            .setOnClickListener(debounceClickListener {
                requireActivity().finish()
            })
        toolbar.setTitle(R.string.ProfileAbout)
        toolbar.addRightTextButton(R.string.about_app_info_menu, R.id.normal_toolbar_right)
            .setOnClickListener(debounceClickListener {
                com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder(requireContext())
                    .addItem(getString(R.string.APPInfo))
                    .addItem(getString(R.string.APPLogUpload))
                    .setAddCancelBtn(true)
                    .setOnSheetItemClickListener({ dialog, _, position, _ ->
                        dialog.dismiss()
                        // Position 0 is the first added item (app info); any other item position,
                        // here the second item, starts the log upload flow.
                        if (position == 0) {
                            showAppInfo()
                        } else {
                            uploadAppInfo()
                        }
                    })
                    .build().show()
            })
    }

    override fun onPrivacyPolicyClick() {
        WebRouter.route(requireContext(), "help:user_privacy")
    }

    override fun onAgreementClick() {
        WebRouter.route(requireContext(), "help:user_agreement")
    }

    override fun onRateClick() {
        TdUtils.trackEvent("Setting_About_Score")
        RateDialog.showIfNotShown(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeProcess()
    }

    override fun onVipAgreementClick() {
        WebRouter.route(requireContext(), "help:vip_privacy")
    }

    override fun onUpgradeClick() {
        withState(viewModel) {
            // Nothing is returned here; the outcome arrives through the versionProcess
            // subscription in observeProcess, which shows the upgrade dialog or a tip.
            viewModel.checkNewVersion()
        }
    }

    override fun onRecommendClick() {
        WebRouter.route(requireContext(), "request:shareToFirend");
    }

    private fun observeProcess() {
        viewModel.run {
            selectSubscribe(
                viewLifecycleOwner,
                AboutState::uploadProcess
            ) {
                // The indicator stays on only while the upload is Loading, so Uninitialized, Fail
                // and Success all hide it before the matching tip is shown.
                switchLoading(it is Loading)
                if (it is Fail) {
                    showTip(getString(R.string.TipSomethingWrong))
                }
                if (it is Success) {
                    showTip(getString(R.string.UploadSuccess))
                }
            }
            // UniqueOnly makes MvRx deliver each distinct combination of these three values once
            // for this id, so an already-handled result does not reopen the dialog or tip when the
            // view lifecycle restarts.
            selectSubscribe(
                viewLifecycleOwner,
                AboutState::versionProcess, AboutState::versionInfo, AboutState::autoCheckVersion,
                UniqueOnly("check version async")
            ) { versionProcess, info, autoCheck ->
                if (versionProcess.complete) {
                    // Automatic checks stay silent here; their result still reaches the row
                    // through showArrow in createController.
                    if (autoCheck) {
                        //do nothing
                    } else {
                        // complete is true for both Success and Fail, so a failed manual check
                        // with no versionInfo also ends in the no-new-version tip.
                        if (info != null) {
                            UpgradeDialog.showIfNotShown(requireContext(), childFragmentManager, info)
                        } else {
                            showTip(getString(R.string.NoNewVersion))
                        }
                    }
                }
            }
        }
    }

    override fun createController(): MvRxEpoxyController {
        return simpleControllerWithViewModel(viewModel) { state ->
            val loading =
                (!state.autoCheckVersion && state.versionProcess is Loading) ||
                        state.uploadProcess is Loading
            // Only a manual version check or an upload counts. For example, autoCheckVersion=true
            // with versionProcess Loading and uploadProcess Uninitialized gives false, so a
            // background check shows no spinner.
            switchLoading(loading)
            // The arrow appears only after a check has finished and left a non-null versionInfo,
            // whether that check was automatic or manual.
            val showArrow = state.versionProcess.complete && state.versionInfo != null
            add(AboutModelModel().apply {
                setTitle("About Frame")
                // The fragment is passed as the model's listener, so row clicks reach the override
                // methods above.
                setViewHolder(this@AboutFragment)
                setShowArrow(showArrow)
                // A null version name falls back to an empty string so the model always receives a
                // non-null value.
                version(com.blankj.utilcode.util.AppUtils.getAppVersionName() ?: "")
            })
        }
    }

    private fun showAppInfo() {
        // The tag keeps a second tap from stacking another app info dialog while one is already
        // attached.
        showDialogIfAbsent(childFragmentManager, "AppInfoDialog") {
            ElfinBookDialogFactory.Builder {
                setContentStr { DeviceInfoUtils.getDeviceInfo(requireContext()) }
                // The copy action calls getDeviceInfo again rather than reusing the displayed
                // text, so the clipboard gets a fresh read.
                setPositiveStr({ getString(R.string.Copy) }) {
                    val clipboardManager =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(
                        getString(R.string.APPInfo),
                        DeviceInfoUtils.getDeviceInfo(requireContext())
                    )
                    clipboardManager.setPrimaryClip(clipData)
                    TipDialogs.showSuccessTip(requireContext(), getString(R.string.TipCopyPasteboardSuccess)).show()
                }
                // The negative button has an empty action, so it only closes the dialog.
                setNegativeStr({ getString(R.string.OK) }) {}
            }.build(requireContext()).create(childFragmentManager)
        }
    }

    private fun uploadAppInfo() {
        // Like showAppInfo, this uses a distinct tag so only one confirmation dialog can exist at
        // a time.
        showDialogIfAbsent(childFragmentManager, "UploadAppInfoDialog") {
            ElfinBookDialogFactory.Builder {
                setTitleResId { R.string.Prompt }
                setContentResId { R.string.APPLogUploadTip }
                setNegativeResId({ R.string.Cancel }) {}
                setPositiveResId({ R.string.Confirm }) {
                    // The upload starts only after Confirm is pressed; Cancel does nothing, and
                    // progress is reported through the uploadProcess subscription.
                    viewModel.uploadAppInfo()
                }
            }.build(requireContext()).create(childFragmentManager)
        }
    }

}
