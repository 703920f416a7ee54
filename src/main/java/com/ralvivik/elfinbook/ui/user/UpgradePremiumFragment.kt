/*
 * Shows a screen for choosing between two premium upgrade methods, bar code scanning and typing a
 * code, and then starting the chosen one. The view model's state holds upgradeType, and the Epoxy
 * controller rebuilds on each state change, expanding the option whose index matches and
 * collapsing the other. Tapping an option calls selectType with that option's index, which feeds
 * back into state. The footer button passes the current state to handleState, which logs an event
 * and opens the matching activity.
 */
package com.ralvivik.elfinbook.ui.user

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.mvrx.fragmentViewModel
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.user.view.FooterBtnEpoxyModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.ui.user.view.UpgradeTypeModelBuilder
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.UpgradePremiumState
import com.ralvivik.elfinbook.ui.user.viewmodel.UpgradePremiumViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class UpgradePremiumFragment : BaseToolbarFragment() {


    /**
     * Scoped to this fragment; the controller reads its state and the option taps write to it.
     */
    private val viewModel: UpgradePremiumViewModel by fragmentViewModel()



    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        // Replaces the layout manager set by the base setup, so it has to come after the super
        // call.
        recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
        // A zero change duration makes the expand and collapse swap on rebind show no change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0L
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.setTitle(R.string.ExchangePremium)
        val leftButton = toolbar.addLeftTextButton(
            R.string.Back,
            R.id.normal_toolbar_left
        )
        // If the fragment is detached, activity is null and the tap does nothing.
        leftButton.setDebouncedClickListener {
            activity?.finish()
        }
    }

    override fun createController(): MvRxEpoxyController {
        // Index 0 is the bar code option and 1 is the code option. For example, with upgradeType 1
        // the first model collapses and the second expands.
        return simpleControllerWithViewModel(viewModel) { state ->
            val barCodeModel = UpgradeTypeModelBuilder()
                .setDescription("Upgrade By Bar Code")
                .typeName(getString(R.string.ExchangeVIPWithBarcode))
                .typeDesc(getString(R.string.TipFindBarVIPCode))
                .setTypeGuideImageResId(R.drawable.account_premium_image_barcode)
                .setExpend(state.upgradeType == 0)
                .clickListener { viewModel.selectType(0) }


            val codeModel = UpgradeTypeModelBuilder()
                .setDescription("Upgrade By Code")
                .typeName(getString(R.string.ExchangeVIPWithCode))
                .typeDesc(getString(R.string.TipFindVIPCode))
                .setTypeGuideImageResId(R.drawable.account_premium_image_code)
                .setExpend(state.upgradeType == 1)
                .clickListener { viewModel.selectType(1) }

            // The listener captures the state of this build. Every state change rebuilds the
            // models, so it always sees the current selection.
            val footerModel = FooterBtnEpoxyModel()
                .id("Footer Upgrade")
                .btnText(getString(R.string.UpgradeNow))
                .enable(true)
                .btnStyle(
                    ButtonStyle(
                        strokeWidthInDp = 0f,
                        textSize = 17f,
                        textColor = R.color.color_6b4606,
                        bgColor = R.color.color_edd09d
                    )
                )
                .listener { handleState(state) }

            // All three models are shown inside one group layout
            EpoxyModelGroup(R.layout.model_upgrade_permium_group, barCodeModel, codeModel, footerModel).addTo(this)
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }


    private fun handleState(state: UpgradePremiumState) {

        TdUtils.trackEvent("ExchangeVIPGuide_Confirm")

        // For any upgradeType other than 0 or 1, the event is still tracked but no activity opens.
        when (state.upgradeType) {
            0 -> MipcaActivityCapture.start(context)
            1 -> CodeUseActivity.start(requireContext())
        }
    }

}
