/*
 * Shows the premium-membership screen and runs its purchase flow. The screen has a collapsing
 * header card for the current user, a fixed footer with the pay button and the auto-renew
 * checkbox, and an Epoxy list of products, privileges and help links. Two MvRx view models drive
 * it. The activity-scoped UserViewModel supplies the user and VIP status, and the fragment-scoped
 * VipViewModel supplies products, privileges, agreement state and payment progress. onViewCreated
 * must inflate the header, footer and loading dialog first, because the toolbar, the listeners and
 * the user subscriptions all reach the lateinit bindings it assigns. The back button and the back
 * key can show a one-time free-VIP dialog, which newInstance arms through an argument flag.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.databinding.FooterVipActionBarBinding
import com.ralvivik.elfinbook.databinding.HeaderVipCardBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.pay.BaseMviPayFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.pay.IPayController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithTwoViewModels
import com.ralvivik.elfinbook.ui.camera.GridSpacingItemDecoration
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.TipDialogs.LoadingDialog
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege
import com.ralvivik.elfinbook.ui.user.view.basicRow
import com.ralvivik.elfinbook.ui.user.view.entity.Icon
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.view.upgradePremiumGuide
import com.ralvivik.elfinbook.ui.user.view.vipProductList
import com.ralvivik.elfinbook.ui.user.viewmodel.UserState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import com.ralvivik.elfinbook.ui.user.viewmodel.VipViewModel
import com.ralvivik.elfinbook.ui.user.viewmodel.VipViewState
import app.debounce.onDebounceClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlin.math.abs

class VipFragment : BaseMviPayFragment() {
    /**
     * Scoped to the activity, so the user state is shared with other screens of the same activity;
     * the VIP flag decides which products, rows and footer actions appear.
     */
    private val userViewModel: UserViewModel by activityViewModel()

    /**
     * Scoped to this fragment; holds products, privileges, the auto-renew agreement and the
     * payment Async.
     */
    private val vipViewModel: VipViewModel by fragmentViewModel()
    /**
     * Set from outside through setNeedRefresh and consumed once by the next onResume, which clears
     * it before scheduling the refresh.
     */
    private var needRefresh = false
    /**
     * Header and footer bindings and the loading dialog are assigned only in initHeaderAndFooter;
     * any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mHeaderVipCard: HeaderVipCardBinding
    private lateinit var mFooterBar: FooterVipActionBarBinding
    private lateinit var mLoadingDialog: LoadingDialog

    private fun initVipViews() {
        // Fires whenever the user object changes. Both branches set every colour and image they
        // touch, so a switch between VIP and non-VIP in either direction fully repaints the card.
        userViewModel.selectSubscribe(viewLifecycleOwner, UserState::user) { user ->
            val avatarUrl = user.headimg_url
            val vip = user.isVip
            mFooterBar.btnPay.text = getString(if (vip) R.string.ProfileVIPState3 else R.string.ProfileVIPState1)
            // The avatar load is deferred with post, so it runs on a later turn of the view's
            // message queue rather than inside the subscription callback.
            mHeaderVipCard.ivAvatar.post {
                ImageUtils.loadImageReusingPlaceholder(requireContext(), avatarUrl, mHeaderVipCard.ivAvatar)
            }
            mHeaderVipCard.tvNickname.text = user.nickname
            // The expiry hint is shown only to VIP users; for others it is GONE, so its stale text
            // is never seen.
            mHeaderVipCard.tvExpireTimeHint.visibility = if (vip) View.VISIBLE else View.GONE
            if (vip) {
                mHeaderVipCard.tvNickname.setTextColor(requireContext().getColorCompat(R.color.color_6b4606))
                mHeaderVipCard.rivBg.setImageResource(R.drawable.account_image_vip_l)
                mHeaderVipCard.tvTitle.setText(R.string.VIPWelcomeState2)
                mHeaderVipCard.tvTitle.setTextColor(requireContext().getColorCompat(R.color.color_6b4606))
                mHeaderVipCard.tvExpireTimeHint.text = user.expire_description
            } else {
                mHeaderVipCard.tvTitle.setTextColor(requireContext().getColorCompat(android.R.color.black))
                mHeaderVipCard.tvNickname.setTextColor(requireContext().getColorCompat(R.color.color_222222))
                mHeaderVipCard.rivBg.setImageResource(R.drawable.account_image_vip_l_grey)
                mHeaderVipCard.tvTitle.setText(R.string.VIPWelcomeState1)
            }
        }
        // Requested after subscribing, so the fetched user arrives through the subscriber above.
        userViewModel.refreshUserInfo()
    }


    private fun openAutoRenewHelp() {
        WebRouter.route(requireContext(), "help:auto_renew")
    }

    private fun openVipHelp() {
        WebRouter.route(requireContext(), "help:vip_help")
    }

    private fun openCodeUse() {
        CodeUseActivity.start(requireContext())
    }

    private fun openPrivacyHelp() {
        WebRouter.route(requireContext(), "help:vip_privacy")
    }

    /**
     * Asks the account manager to sync and logs a purchase-success event. Both the
     * successful-payment path and the delayed refresh in onResume call it, so each of them records
     * that event.
     */
    private fun refreshUserInfo() {
        SimpleUserManager.getOrCreate(requireContext()).requestSync()
        TdUtils.trackEvent("Premium_Buy_Success")
    }

    private fun resolvePayEvent() {
        // The pay click handler is installed inside this subscription, so it captures the
        // isSimpleChinese value current when it was set and gets re-set each time that value
        // changes.
        vipViewModel.selectSubscribe(viewLifecycleOwner, VipViewState::isSimpleChinese) { isChinese ->
            mFooterBar.btnPay.onDebounceClick {
                // The pay client is fetched at click time, not when the handler is installed.
                val payClient = getPayClient()
                withState(vipViewModel) { state ->
                    if (!state.isAgreeRenew) {
                        CommonDialog(
                            activity, 18, "", getString(R.string.ReadAndAgree), getString(R.string.ContinuePay),
                            object : CommonDialog.ConfirmListener {
                                override fun onConfirm(i: String) {
                                    vipViewModel.agreeRenew()
                                    // Uses the state captured at click time, so the product is the
                                    // one selected before the dialog opened.
                                    val product = state.product()
                                    // The second argument is true only when a product is selected
                                    // and its type equals 3. The chooser's tag maps to a channel
                                    // index: payTypeAli is 0, payTypeWechat is 1 and payTypePaypal
                                    // is 2; any other tag starts no payment.
                                    showPayItems(isChinese, product != null && 3 == product.type) { tag ->
                                        when (tag) {
                                            "payTypeAli" -> {
                                                vipViewModel.pay(payClient, 0)
                                            }
                                            "payTypeWechat" -> {
                                                vipViewModel.pay(payClient, 1)
                                            }
                                            "payTypePaypal" -> {
                                                vipViewModel.pay(payClient, 2)
                                            }
                                        }
                                    }
                                }

                                override fun onCancel() {
                                }
                            }
                        ).show()
                    } else {
                        val product = state.product()
                        showPayItems(isChinese, product != null && 3 == product.type) { tag ->
                            when (tag) {
                                "payTypeAli" -> {
                                    vipViewModel.pay(payClient, 0)
                                }
                                "payTypeWechat" -> {
                                    vipViewModel.pay(payClient, 1)
                                }
                                "payTypePaypal" -> {
                                    vipViewModel.pay(payClient, 2)
                                }
                            }
                        }
                    }
                }
            }
        }

        // UniqueOnly keeps one payment result from being delivered twice to this subscriber, for
        // example after the view lifecycle restarts, so success tips and the refresh are not
        // repeated.
        vipViewModel.selectSubscribe(viewLifecycleOwner, VipViewState::payProcess, UniqueOnly("Pay Process")) { payProcess ->
            switchLoading(payProcess is Loading)
            // Success carries a Boolean. With true, the user info is refreshed and the success
            // text is shown; with false, the cancel text is shown.
            if (payProcess is Success) {
                TipDialogs.showRotatedTextTip(
                    requireContext(),
                    getString(if (payProcess()) {
                        refreshUserInfo()
                        R.string.PaySuccess
                    } else {
                        R.string.CancelPay
                    })
                ).show()
            } else if (payProcess is Fail) {
                val error = payProcess.error
                // A PayException shows its own description only when its code is 5; a PayException
                // with any other code shows nothing. Errors of any other type show the generic
                // payment-error tip.
                if (error is IPayController.PayException) {
                    if (error.code == 5) {
                        TipDialogs.showRotatedTextTip(requireContext(), error.desc).show()
                    }
                } else {
                    TipDialogs.showRotatedTextTip(
                        requireContext(),
                        getString(R.string.TipPayWrong)
                    ).show()
                }
            }
        }
    }

    /**
     * Returns true only when it showed the free-VIP dialog; callers use that to skip finishing the
     * activity or to consume the back key. The result is false when there are no arguments, the
     * user is already VIP, or the intercept flag is unset.
     */
    private fun tipFreeVip(): Boolean {
        val args = arguments ?: return false
        var resolved = false
        withState(userViewModel) { state ->
            if (state.user.isVip) {
                // Returns from the withState lambda only, leaving resolved false.
                return@withState
            }
            if (args.getBoolean("DATA_KEY_INTERCEPT_BACK", false)) {
                // The flag is cleared and the current time stored, so the dialog appears at most
                // once per fragment instance, and newInstance will not re-arm it until the stored
                // time is older than a day.
                args.putBoolean("DATA_KEY_INTERCEPT_BACK", false)
                PreferManager.getInstance(requireContext()).interceptVipBackTime = System.currentTimeMillis()
                VipInterceptDialog.show(
                    requireContext(),
                    childFragmentManager,
                    getString(R.string.GetVIPForFreeTip),
                    getString(R.string.GoInvite),
                    { cloudDialog ->
                        activity?.finish()
                        cloudDialog.dismiss()
                    }
                ) { cloudDialog, which ->
                    if (which == 0) {
                        TdUtils.trackEvent("InvitePrize_Show", "5")
                        WebRouter.route(requireContext(), "invite_activity.html")
                    }
                    cloudDialog.dismiss()
                }
                resolved = true
            }
        }
        return resolved
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /**
     * Created on first access by attachCustomTitle; the first offset callback that touches it
     * triggers that.
     */
    private val mTvTitle: TextView by lazy { attachCustomTitle() }

    /**
     * Adds one privilege row to the given controller. The Epoxy id is built from the index, so ids
     * stay unique and stable while the list order holds.
     */
    private fun addPrivilegeItem(itemController: EpoxyController, index: Int, privilege: VipPrivilege, lastItem: Boolean) {
        itemController.basicRow {
            id("Privilege_$index")
            setBadgeCount(1)
            setBadge(Icon(privilege.icon, Size(48, 48)))
            setTitle(privilege.vipTitle.orEmpty())
            setSubtitle(privilege.subTitle)
            setSubtitleStyle(TextStyle(textSize = 15.0f, isBold = true, marginTop = 12.0f, marginStart = 16.0f, marginEnd = 16.0f))
            setTitleStyle(TextStyle(textAlignment = 2, textSize = 12.0f, marginEnd = 2.0f, marginBottom = 24.0f))
            // Every row except the last gets a divider; the last row ends the section without one.
            if (lastItem.not()) {
                setAction(
                    SplitStyle(
                        color = R.color.color_e2e2e2,
                        marginStart = 16.0f,
                        marginEnd = 16.0f
                    )
                )
            }
        }
    }

    private fun initToolBar() {
        val start = topBar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
        start.onDebounceClick {
            // Back finishes the activity only when tipFreeVip did not show its dialog.
            if (!tipFreeVip()) {
                activity?.finish()
            }
        }
        collapsingTopBarLayout.setCollapsedTitleGravity(Gravity.CENTER)
        // verticalOffset is 0 when the bar is fully expanded and reaches minus totalScrollRange
        // when fully collapsed. With a range of 300: offset 0 shows the custom title and hides the
        // built-in one; offset -150 hides both; offset -300 shows the built-in title.
        collapsingTopBarLayout.addOnOffsetUpdateListener { layout, verticalOffset, _ ->

            if (verticalOffset == 0) {
                layout.setTitleEnabled(false)
                mTvTitle.visibility = View.VISIBLE
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                // The collapsed branch does not touch mTvTitle, so it keeps the GONE set while
                // passing through the middle range.
                layout.title = getString(R.string.PremiumUser)
                layout.setTitleEnabled(true)
            } else {
                mTvTitle.visibility = View.GONE
                layout.setTitleEnabled(false)
            }
        }
        collapsingTopBarLayout.title = getString(R.string.PremiumUser)
        val exchangeView = TextView(requireContext())
        exchangeView.setTextColor(Color.WHITE)
        exchangeView.textSize = 13.0f

        // A transparent, white-outlined round-button background with a 1 dp stroke;
        // radius-adjust-bounds makes the corners follow the view height.
        val drawable = com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable().apply {
            setIsRadiusAdjustBounds(true)
            setBgData(ColorStateList.valueOf(Color.TRANSPARENT))
            setStrokeData(
                QMUIDisplayHelper.dp2px(requireContext(), 1),
                ColorStateList.valueOf(Color.WHITE)
            )
        }
        exchangeView.background = drawable
        exchangeView.text = getString(R.string.Exchange)
        exchangeView.onDebounceClick {
            openCodeUse()
        }
        topBar.addRightView(exchangeView, R.id.normal_toolbar_right)
        (exchangeView.layoutParams as RelativeLayout.LayoutParams).run {
            addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            marginEnd = QMUIDisplayHelper.dp2px(requireContext(), 16)
            exchangeView.layoutParams = this
        }

        val horizontalPadding = QMUIDisplayHelper.dp2px(requireContext(), 10)
        val verticalPadding = QMUIDisplayHelper.dp2px(requireContext(), 3)
        exchangeView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The same colour goes on both scrims and both backgrounds, so expanding or collapsing
        // never shows a colour change behind the title.
        val color = requireContext().getColorCompat(R.color.color_303838)
        collapsingTopBarLayout.setStatusBarScrimColor(color)
        collapsingTopBarLayout.setContentScrimColor(color)
        collapsingTopBarLayout.setBackgroundColor(color)
        appBarLayout.setBackgroundColor(color)
        // The loading dialog is anchored to the back button created above, so this must run after
        // addLeftTextButton.
        view?.findViewById<View>(R.id.normal_toolbar_left)?.apply {
            mLoadingDialog.addTouchableView(this)
        }
    }



    /**
     * Each ViewStub gets its layout and is inflated exactly once; inflating a stub a second time
     * throws, so this must run only once per view. It also creates the loading dialog that
     * initToolBar and initListener need.
     */
    private fun initHeaderAndFooter() {
        vsHeader.layoutResource = R.layout.header_vip_card
        mHeaderVipCard = HeaderVipCardBinding.bind(vsHeader.inflate())
        vsFixedFooter.layoutResource = R.layout.footer_vip_action_bar
        mFooterBar = FooterVipActionBarBinding.bind(vsFixedFooter.inflate())
        mLoadingDialog = TipDialogs.createLoadingDialog(requireContext())
        // Ties the app-bar height to the header card root.
        bindAppBarHeight(mHeaderVipCard.root, true)
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                QMUIDisplayHelper.dp2px(requireContext(), 16),
                QMUIDisplayHelper.dp2px(requireContext(), 12),
                true
            )
        )
    }



    /**
     * Rebuilds the list from both view models' states together, so a change in either one redraws
     * the list.
     */
    override fun createController(): MvRxEpoxyController = simpleControllerWithTwoViewModels(vipViewModel, userViewModel) { vipState, userState ->
        val productAsync = if (userState.user.isVip) vipState.customProducts else vipState.productList
        // The upgrade guide appears only for non-VIP users while showGuide is set; closing it goes
        // through closeGuide, which decides whether it comes back.
        if (!userState.user.isVip && vipState.showGuide) {
            upgradePremiumGuide {
                id("Upgrade Premium Guide")
                clickAction {
                    TdUtils.trackEvent("ExchangeVIPGuide_Show")
                    UpgradePremiumActivity.start(requireContext())
                }
                closeAction {
                    TdUtils.trackEvent("ExchangeVIPGuide_Close")
                    vipViewModel.closeGuide()
                }
            }
        }

        if (productAsync is Success) {
            val products = productAsync()
            // An empty or not-yet-successful product list omits the whole package section,
            // including the trial hint.
            if (products.isNotEmpty()) {
                basicRow {
                    id("Vip_package")
                    setTitle(getString(R.string.VIPPackage))
                    setSubtitleStyle(TextStyle(textSize = 16.0f, isBold = true))
                }
                vipProductList {
                    id("Vip_products_list")
                    setProducts(products)
                    setAdapter { _, _, index ->
                        TdUtils.trackEvent("Premium_Buy")
                        // The tapped index and product are passed together, so the view model does
                        // not have to look the product up again.
                        vipViewModel.selectVipProduct(index, products[index])
                    }
                    setSpanCount(vipState.position)
                }
                if (userState.user.isVip.not()) {
                    val product = vipState.product()
                    // The trial hint needs all of these: a non-VIP user, a selected product whose
                    // is_trial is "1", and a user who has not already tried.
                    if (product != null && product.is_trial == "1" && userState.user.alreadyTried().not()) {
                        basicRow {
                            id("Vip_Autopay_free_trial_hint")
                            setTitle(
                                getString(
                                    R.string.IAPFreeTrial,
                                    ((product.trial_second?.toInt() ?: 0) / 24 / 3600).toString(),
                                    product.priceUnit,
                                    product.price.toString(),
                                    product.unit
                                )
                            )
                            setSubtitleStyle(
                                TextStyle(textColor = R.color.color_f85728, textSize = 12.0f)
                            )
                        }
                    }
                }
            }
        }

        val vipPrivilege = vipState.vipPrivilege
        if (vipPrivilege is Success) {
            basicRow {
                id("Vip_privileges")
                setTextColor(R.string.UserRights)
                setSubtitle("${getString(R.string.CompareRights)}>")
                setTitleStyle(TextStyle(marginStart = 16.0f))
                setSubtitleStyle(TextStyle(textSize = 16.0f, isBold = true, marginEnd = 12.0f, marginBottom = 4.0f))
                // The click reads vipState.vipPrivilege again and opens the comparison screen with
                // the loaded list only if it is a Success.
                setItemClickListener(View.OnClickListener {
                    if (vipState.vipPrivilege is Success) {
                        val list = (vipState.vipPrivilege as Success)()
                        TdUtils.trackEvent("Premium_Buy_RightsCompare")
                        VipPrivilegesDiffActivity.start(requireContext(), list)
                    }
                })
            }
            val privileges = vipPrivilege()
            privileges.forEachIndexed { index, privilege ->
                if (privilege.vipTitle.isEmptyPath().not()) {
                    addPrivilegeItem(this, index, privilege, lastItem = index == privileges.lastIndex)
                }
            }
        }

        // One style object is shared by the three help rows below.
        val style = TextStyle(
            textAlignment = 4,
            textColor = R.color.color_666666,
            textSize = 12.0f,
            marginBottom = 12.0f
        )

        basicRow {
            id("Vip_agreement")
            setTextColor(R.string.AutoRenewalDesc)
            setSubtitleStyle(style)
            setAction(SplitStyle(marginStart = 40.0f, marginEnd = 40.0f))
            setShowArrow(true)
            setActionClickListener(View.OnClickListener {
                openPrivacyHelp()
            })
        }

        basicRow {
            id("AutoRenewalProtocol")
            setTextColor(R.string.AutoRenewalProtocol)
            setSubtitleStyle(style)
            setAction(SplitStyle(marginStart = 40.0f, marginEnd = 40.0f))
            setShowArrow(true)
            setActionClickListener(View.OnClickListener {
                openAutoRenewHelp()
            })
        }
        basicRow {
            id("FAQ")
            setTextColor(R.string.CommonProblem)
            setSubtitleStyle(style)
            setShowArrow(true)
            setActionClickListener(View.OnClickListener {
                openVipHelp()
            })
        }
    }

    /**
     * Runs only when setNeedRefresh(true) was called earlier. The flag is cleared first, so
     * repeated resumes do not schedule duplicate refreshes.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            setNeedRefresh(false)
            // Delayed by 2000 ms, then skipped if the fragment is no longer added by that time,
            // since requireContext would throw.
            mFooterBar.root.postDelayed({
                if (isAdded) {
                    switchLoading(false)
                    refreshUserInfo()
                }
            }, 2000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        QMUIStatusBarHelper.translucent(requireActivity())
        // Must come first: it assigns the lateinit bindings and the dialog that every later init
        // step uses.
        initHeaderAndFooter()
        initToolBar()
        initListener()
        initVipViews()
    }

    private fun initListener() {
        // The back key is consumed only when tipFreeVip showed its dialog; returning false lets
        // other keys and the normal back handling go through.
        view?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) tipFreeVip() else false
        }
        vipViewModel.selectSubscribe(viewLifecycleOwner, VipViewState::isAgreeRenew) {
            mFooterBar.cbAutoPay.setBackgroundResource(if (it) R.drawable.account_icon_selection_yellow_s else R.drawable.account_icon_selection)
        }
        // The checkbox and its label both call agreeRenew, so tapping either has the same effect.
        mFooterBar.cbAutoPay.onDebounceClick { vipViewModel.agreeRenew() }
        mFooterBar.tvState.onDebounceClick { vipViewModel.agreeRenew() }
        mFooterBar.tvAutoProtocol.onDebounceClick { openAutoRenewHelp() }
        mFooterBar.tvProtocol.onDebounceClick { openPrivacyHelp() }
        // Re-evaluated only when isSimpleChinese changes. The VIP flag is read once per emission,
        // so a VIP change alone does not re-run this.
        vipViewModel.selectSubscribe(viewLifecycleOwner, VipViewState::isSimpleChinese) { isSimpleChinese ->
            withState(userViewModel) { userState ->
                mFooterBar.gAction.visibility = if (!userState.user.isVip && isSimpleChinese) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        vipViewModel.selectSubscribe(
            viewLifecycleOwner,
            VipViewState::vipPrivilege,
            VipViewState::customProducts,
            VipViewState::productList
        ) { vipPrivilege, customProducts, productList ->
            mLoadingDialog.apply {
                // Async.complete holds for Success and Fail. The dialog hides once all three
                // requests have finished, even if some failed, and stays while any is
                // Uninitialized or Loading.
                if (vipPrivilege.complete && customProducts.complete && productList.complete) {
                    this.hide2()
                } else {
                    this.show()
                }
            }
        }

        // Each failed request is reported on its own. UniqueOnly keeps the same failure from being
        // reported again to this subscriber, for example after the view restarts.
        vipViewModel.selectSubscribe(
            viewLifecycleOwner,
            VipViewState::vipPrivilege,
            VipViewState::customProducts,
            VipViewState::productList,
            UniqueOnly("Content Process")
        ) { vipPrivilege, customProducts, productList ->
            activity?.runOnUiThread {
                if (vipPrivilege is Fail) {
                    handleRequestError(vipPrivilege.error)
                }

                if (customProducts is Fail) {
                    handleRequestError(customProducts.error)
                }

                if (productList is Fail) {
                    handleRequestError(productList.error)
                }
            }
        }
        // Runs last, once the footer binding exists, because the pay button handler is installed
        // through it.
        resolvePayEvent()
    }

    companion object {
        /**
         * Arms the free-VIP back intercept when no intercept time has been stored (0) or the
         * stored one is more than AppConstants.oneDayInMillis old. A time stored two hours earlier
         * therefore leaves the flag unset.
         */
        fun newInstance(context: Context): VipFragment {
            val bundle = Bundle()

            PreferManager.getInstance(context).interceptVipBackTime.run {
                if (this == 0L || System.currentTimeMillis() - this > AppConstants.oneDayInMillis) bundle.putBoolean("DATA_KEY_INTERCEPT_BACK", true)
            }
            return VipFragment().apply {
                arguments = bundle
            }
        }
    }
}
