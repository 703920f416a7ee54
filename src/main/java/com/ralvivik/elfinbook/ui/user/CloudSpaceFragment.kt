/*
 * Shows the user's cloud-space usage, an optional membership prompt and a list of space products
 * to buy, and runs the payment for a chosen product. Space info, products and payment state live
 * in a fragment-scoped view model, while membership comes from an activity-scoped user view model.
 * The Epoxy controller rebuilds the rows from both states. A product tap goes through resolvePay
 * into a payment request, and the subscriptions set up in onViewCreated react to the loading,
 * error and payment results.
 */
package com.ralvivik.elfinbook.ui.user

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.zallarix.provider.qrscan.activity.ResultActivity
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithTwoViewModels
import com.ralvivik.elfinbook.ui.base.pay.BaseMviPayFragment
import com.ralvivik.elfinbook.ui.base.pay.IPayController
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.view.basicRow
import com.ralvivik.elfinbook.ui.user.view.cloudSpaceInfoItem
import com.ralvivik.elfinbook.ui.user.view.cloudSpaceProduct
import com.ralvivik.elfinbook.ui.user.view.vipGuideCard
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.CloudSpaceViewModel
import com.ralvivik.elfinbook.ui.user.viewmodel.CloudSpaceViewState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import app.debounce.debounceClickListener

class CloudSpaceFragment : BaseMviPayFragment() {

    private val cloudSpaceViewModel: CloudSpaceViewModel by fragmentViewModel()
    /**
     * Activity scope means this user state is shared with other fragments hosted by the same
     * activity, unlike the fragment-scoped space view model above.
     */
    private val userViewModel: UserViewModel by activityViewModel()

    private fun initLoadHelper(view: View) {
        // The decor adapter supplies the top bar, and initToolbar configures it once it exists.
        LoadingHelper(view)
            .setDecorAdapter(TopBarLoadingHelper(true) { initToolbar(it) })

    }

    private fun initToolbar(qMUITopBar: QMUITopBarLayout) {
        // Back finishes the whole activity, not just this fragment; the debounce stops quick
        // repeated taps from firing twice.
        qMUITopBar.addLeftTextButton(
            R.string.Back,
            R.id.normal_toolbar_left
        ).setOnClickListener(debounceClickListener { requireActivity().finish() })
        qMUITopBar.setTitle(R.string.CloudSpace)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarStyle()
        // Runs whenever either spaceInfo or spaceProduct changes; uniqueOnly stops an already
        // delivered pair from being delivered again, for example when the view is recreated.
        cloudSpaceViewModel.selectSubscribe(viewLifecycleOwner, CloudSpaceViewState::spaceInfo,
            CloudSpaceViewState::spaceProduct, uniqueOnly("products async")) { spaceInfo, spaceProduct ->
            switchLoading(spaceProduct is Loading)
            // The two checks are independent, so one pass can report two errors.
            if (spaceInfo is Fail) handleRequestError(spaceInfo.error)
            if (spaceProduct is Fail) handleRequestError(spaceProduct.error)
        }
        cloudSpaceViewModel.selectSubscribe(viewLifecycleOwner, CloudSpaceViewState::payProcess,
            CloudSpaceViewState::payingProduct, uniqueOnly("pay async")) { payAsync, product ->
            if (payAsync is Success) {
                // A successful payment result holds a Boolean: true means paid, false means the
                // user cancelled.
                if (payAsync()) {
                    // The sync is requested before the payingProduct check, so user data is
                    // refreshed on every paid result.
                    SimpleUserManager.getOrCreate(requireContext()).requestSync()
                    if (product != null) return@selectSubscribe
                    TdUtils.trackEvent("CloudSpace_Buy_Success")
                    ResultActivity.launch(requireContext(), ResultActivity.ResultContent.PaySuccess())
                    requireActivity().finish()
                }else {
                    showTip(getString(R.string.CancelPay))
                }
            }
            if (payAsync is Fail) {
                when (val error = payAsync.error) {
                    is IPayController.PayException -> {
                        // Only a PayException with code 5 shows its description; other codes show
                        // nothing, while non-PayException errors show a generic tip.
                        if (error.code == 5) {
                            showTip(error.desc)
                        }
                    }
                    else -> {
                        showTip(getString(R.string.TipPayWrong))
                    }
                }
            }
        }
        initLoadHelper(view)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Adds 16dp of spacing around the items of this single-column list.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                DisplayUtils.dpToPx(requireContext(), 16F),
                0,
                true
            )
        )
    }

    override fun createController(): MvRxEpoxyController = simpleControllerWithTwoViewModels(
        viewModel1 = cloudSpaceViewModel, viewModel2 = userViewModel
    ) { state, userState ->
        cloudSpaceInfoItem {
            id("CloudSpaceInfo")
            // Falls back to an empty CloudSpaceInfo until the request succeeds, so the info row is
            // always drawn.
            cloudSpaceInfo(state.spaceInfo() ?: CloudSpaceInfo())
        }
        // The card shows for non-members and for members whose membership willDue; setVipTip
        // receives the membership flag.
        if (userState.user.willDue() || userState.user.isVip().not()) {
            vipGuideCard {
                id("vipGuideCard")
                setVipTip(userState.user.isVip())
                onBuyActionListener { _ ->
                    TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "10"))
                    VipActivity.launch(requireContext())
                }
            }
        }
        // Products render only on Success, so loading or failed requests draw no product rows, and
        // the header appears only when the list has items.
        if (state.spaceProduct is Success) {
            if (state.spaceProduct().isNotEmpty())
                basicRow {
                    id("buy cloud space")
                    setTextColor(R.string.BuyCloudSpace)
                    setSubtitleStyle(TextStyle(textColor = R.color.color_222222, textSize = 16F, isBold = true, marginStart = 10F, marginEnd = 8F, marginBottom = 8F))
                }
            state.spaceProduct().forEachIndexed { index, product ->
                cloudSpaceProduct {
                    // Ids come from list positions, so each row keeps the same id as long as the
                    // list order does not change.
                    id("Product_$index")
                    setPrice(product.price)
                    unit(product.priceUnit)
                    spaceSize(product.name)
                    setOnClickListener { _ ->
                        TdUtils.trackEvent("CloudSpace_Buy")
                        resolvePay(product)
                    }
                }
            }
        }
    }

    private fun resolvePay(product: Product) {
        // The payment sheet gets the Simplified Chinese language flag. The chosen type string maps
        // to the numeric argument passed to pay: PayPal 2, WeChat 1, Ali 0. Any other string
        // starts no payment.
        showPayItems(LanguageUtil.isSimplifiedChineseSelected(), false){payType->
            val client = getPayClient()
            product.product
            when (payType) {
                "payTypePaypal" -> cloudSpaceViewModel.pay(client, product, 2)
                "payTypeWechat" -> cloudSpaceViewModel.pay(client, product, 1)
                "payTypeAli" -> cloudSpaceViewModel.pay(client, product, 0)
            }
        }
    }

}
