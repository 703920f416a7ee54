/*
 * Shows an account management screen built from the shared user state. It lists the phone, email,
 * password and third-party login rows, with a cancel-account footer below them. Each row click
 * goes through a resolve method that either starts a bind or verify activity, opens a
 * modify/unbind bottom sheet, or asks UserManageViewModel to bind or unbind a third party. WeChat
 * binding goes out through the WeChat SDK and returns as a broadcast, which WeChatCodeReceiver
 * turns into an event that bindWxCode forwards to the view model. registerWxReceiver must run in
 * onViewCreated before any WeChat row is tapped, because it initializes mWxApi, and onDetach
 * releases it.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.AppConstants
import com.ralvivik.Constant
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.Md5Utils
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.FileBottomSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.user.NewRegister.VerifyUserActivity
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.view.generateItem
import com.ralvivik.elfinbook.ui.user.view.generateSectionTitle
import com.ralvivik.elfinbook.ui.user.viewmodel.CleanResult
import com.ralvivik.elfinbook.ui.user.viewmodel.Outcome
import com.ralvivik.elfinbook.ui.user.viewmodel.UserManageState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserManageViewModel
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import app.debounce.debounceClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Implements OnItemClickListener so the bottom sheet created with this fragment reports the chosen
 * row back to onItemClick.
 */
class AccountManageFragment : BaseToolbarFragment(), UserEventListener, OnItemClickListener {
    companion object {
        /**
         * Action shared by the intent filter and onReceive; broadcasts carrying any other action
         * are ignored.
         */
        const val WX_CODE_ACTION = "weixin_code_action"
        const val WX_AUTH_SCOPE = "snsapi_userinfo"
        /**
         * Sent as the invalue_type extra to VerifyUserActivity so it can tell whether the phone or
         * the email is being modified or unbound.
         */
        const val BIND_PHONE_NUM_TYPE = "invalue_type_phone"
        const val BIND_EMAIL_TYPE = "invalue_type_email"
    }

    /**
     * 监听微信返回的code码
     */
    private class WeChatCodeReceiver : BroadcastReceiver() {
        /**
         * The code is wrapped in Event and read through EventObserver; postValue queues the update
         * whichever thread delivers the broadcast.
         */
        private val _wxAuthEvents: MutableLiveData<Event<String>> = MutableLiveData()
        val wxAuthEvents: LiveData<Event<String>>
            get() = _wxAuthEvents

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (WX_CODE_ACTION == intent.action) {
                // A broadcast without the code extra is dropped and posts nothing.
                val code = intent.getStringExtra("weixin_code") ?: return
                _wxAuthEvents.postValue(Event(code))
            }
        }
    }

    /**
     * Holds which sheet was last opened, because onItemClick gets only a position and must choose
     * between the phone and email types from this flag.
     */
    private var isPhone = false
    /**
     * Set from outside; while it is null, tapping the Google row does nothing.
     */
    var googleAction: (() -> Unit)? = null
    /**
     * Invoked for scene 202; while it is null, that scene does nothing.
     */
    var otherThirdPartyAction: (() -> Unit)? = null

    private lateinit var mWxApi: IWXAPI
    private lateinit var mWxReceiver: WeChatCodeReceiver
    /**
     * Pending one-second loading timeout from requestWxUserInfo; it is cancelled as soon as a bind
     * or unbind state arrives.
     */
    private var userInfoJob: Job? = null

    private val userViewModel: UserViewModel by activityViewModel()

    private val userManageViewModel: UserManageViewModel by fragmentViewModel()

    /**
     * Forwards a token from an external sign-in flow with its bind type, the same path WeChat
     * codes take through bindWxCode.
     */
    val onGoogleOrFacebookTokenCallBack: (String, Int) -> Unit = { token: String, bindType: Int ->
        userManageViewModel.bindThirdParty(token, bindType)
    }

    /**
     * The sheet title is the masked phone or email, and the item order matters: position 0 is
     * modify and 1 is unbind, matching onItemClick.
     */
    private fun showAlterOrUnbindPhoneOrEmailBottomSheet(isPhone: Boolean) {
        withState(userViewModel) { state ->
            this@AccountManageFragment.isPhone = isPhone
            val title = if (isPhone) {
                StringUtils.maskString(state.user.username)
            } else {
                StringUtils.maskEmail(state.user.email)
            }
            val items = mutableListOf<BottomListSheet.Item>()
            var itemTitle = getString(if (isPhone) R.string.ModifyPhoneNum else R.string.ModifyMail)
            items.add(BottomListSheet.Item(item = itemTitle))
            itemTitle = getString(R.string.Unbind)
            items.add(BottomListSheet.Item(item = itemTitle))
            // Phone and email sheets share one tag, so only one of them is shown at a time.
            showDialogIfAbsent(childFragmentManager, "bind_phone") {
                FileBottomSheet.FACTORY.createForFragment(
                    this,
                    FileBottomSheet.Header.CREATOR.fromTitle(title),
                    items
                )
            }
        }
    }

    /**
     * Requires both lateinit fields to be set, which registerWxReceiver does; called before that,
     * it throws.
     */
    private fun releaseWeChat() {
        requireActivity().unregisterReceiver(mWxReceiver)
        mWxApi.detach()
    }

    /**
     * Builds the cancel-account footer row; navAction runs when the row is clicked.
     */
    private fun buildCancelAccountItem(navAction: () -> Unit) = BasicRowModel().apply {
        id("Unregister")
        setTextRes(R.color.color_f4f4f4)
        setTextColor(R.string.CancelAccount)
        setSubtitleStyle(
            TextStyle(
                textAlignment = 4,
                textColor = R.color.color_666666,
                textSize = 14f
            )
        )
        setActionClickListener {
            navAction()
        }
        setIconRes(1)
        secondaryText(R.string.TipCancelAccount)
        setTitleStyle(
            TextStyle(
                textAlignment = 4,
                textColor = R.color.color_999999,
                textSize = 12f,
                marginStart = 16f,
                marginEnd = 16f,
                marginTop = 4f,
                marginBottom = 16f
            )
        )
    }

    /**
     * Counts login methods: 1 for a phone, 1 for an email and 1 per OAuth entry. For example, a
     * phone plus one OAuth entry gives 2, so the result is false; a phone alone gives 1, so an
     * informational dialog opens and true tells the caller to abort the unbind.
     */
    private fun isSingleLoginWay(): Boolean {
        return withState(userViewModel) { state ->
            val bindAbleMobile = if (state.user.username.isNullOrEmpty()) 0 else 1
            val bindAbleEmail = if (state.user.email.isNullOrEmpty()) 0 else 1
            val bindAbleOAuth = state.user.oAuthInfoList.size
            val isSingleLoginWay = bindAbleMobile + bindAbleEmail + bindAbleOAuth <= 1
            if (isSingleLoginWay) {
                // Both listener methods are empty, so the dialog only informs and changes no
                // state.
                CommonDialog(
                    activity,
                    40,
                    getString(R.string.CantUnbindAccount),
                    getString(R.string.CantUnbindAccountTip),
                    object : CommonDialog.ConfirmListener {
                        override fun onConfirm(str: String) {
                        }

                        override fun onCancel() {
                        }
                    }).show()
            }
            isSingleLoginWay
        }
    }

    private fun observeBindEvent() {
        userManageViewModel.bindEvents.observe(viewLifecycleOwner, object : EventObserver<CleanResult>() {
            override fun onEvent(event: CleanResult) {
                (activity as? BaseActivity)?.dismissLoading()
                if (event is CleanResult.Success) {
                    showTip(getString(R.string.Bound))
                } else if (event is CleanResult.Failure) {
                    this@AccountManageFragment.handleRequestError(event.throwable)
                }
            }
        })
        // Only unbind failures are reported here; a success shows up through the unBoundAsync
        // subscription below.
        userManageViewModel.unbindEvents.observe(viewLifecycleOwner, object : EventObserver<Outcome>() {
            override fun onEvent(event: Outcome) {
                if (event is Outcome.Failure) {
                    this@AccountManageFragment.handleRequestError(event.throwable)
                }
            }
        })

        // UniqueOnly with this key avoids redelivering a bindAsync/unBoundAsync pair already seen
        // when the view is recreated.
        userManageViewModel.selectSubscribe(
            viewLifecycleOwner,
            UserManageState::bindAsync,
            UserManageState::unBoundAsync,
            deliveryMode = UniqueOnly("bind async")
        ) { bindAsync, unBoundAsync ->
            userInfoJob?.cancel()
            // Any state change cancels the WeChat loading timeout so it cannot later hide the
            // indicator that switchLoading sets here.
            userInfoJob = null
            switchLoading(bindAsync is Loading || unBoundAsync is Loading)
            // Once either request completes, with success or failure, the models are rebuilt so
            // the rows show the new bound state.
            if (bindAsync.complete ||
                unBoundAsync.complete
            ) {
                epoxyController.requestModelBuild()
            }
        }
    }

    private fun registerWxReceiver() {
        val intentFilter = IntentFilter(WX_CODE_ACTION)
        // When the view is recreated, the earlier receiver and API are released first, so the
        // receiver is never registered twice.
        if (::mWxReceiver.isInitialized) releaseWeChat()
        mWxReceiver = WeChatCodeReceiver()
        // With RECEIVER_NOT_EXPORTED, only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(
            requireActivity(),
            mWxReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Observed with the view lifecycle, so delivered codes reach bindWxCode only while the
        // view exists.
        mWxReceiver.wxAuthEvents.observe(viewLifecycleOwner, object : EventObserver<String>() {
            override fun onEvent(event: String) {
                bindWxCode(event)
            }
        })
        // mWxApi is created only here, so WeChat row handling depends on onViewCreated having run.
        mWxApi = WXAPIFactory.createWXAPI(requireContext(), AppConstants.WECHAT_APP_ID, true)
        mWxApi.registerApp(AppConstants.WECHAT_APP_ID)
    }

    private fun requestWxUserInfo() {
        switchLoading(true)
        // Hides the loading state after a second unless a bind result cancels this job first
        userInfoJob = lifecycleScope.launchWhenResumed {
            delay(1_000)
            switchLoading(false)
        }
        // The request asks for user-info authorization; the resulting code comes back through
        // WeChatCodeReceiver, not as a return value.
        val req = SendAuth.Req()
        req.scope = WX_AUTH_SCOPE
        req.state = Md5Utils.randomInt(1000, 2000).toString()
        mWxApi.sendReq(req)
    }

    /**
     * Does nothing while offline; otherwise it opens the email bind flow when no email is set, or
     * the modify/unbind sheet when one exists.
     */
    private fun resolveBindOrAlertEmail() {
        withState(userViewModel) { state ->
            if (!state.isOnline) return@withState
            if (state.user.email.isEmptyPath()) {
                val intent = Intent(requireContext(), CheckAccountActivity::class.java)
                intent.putExtra("user_action_type", "is_bind_email")
                startActivity(intent)
            } else {
                showAlterOrUnbindPhoneOrEmailBottomSheet(false)
            }
        }
    }

    /**
     * Same flow as the email case, but the phone number is read from user.username.
     */
    private fun resolveBindOrAlertPhone() {
        withState(userViewModel) { state ->
            if (!state.isOnline) return@withState
            if (state.user.username.isEmptyPath()) {
                val intent = Intent(requireContext(), CheckAccountActivity::class.java)
                intent.putExtra("user_action_type", "is_bind_num")
                startActivity(intent)
            } else {
                showAlterOrUnbindPhoneOrEmailBottomSheet(true)
            }
        }
    }

    /**
     * If the scene is already bound, this unbinds after the single-login check and a confirmation.
     * Otherwise it starts the bind flow for that scene.
     */
    private fun resolveBindOrUnBoundThirdParty(scene: Int) {
        withState(userViewModel) { state ->
            if (state.user.isBindThirdParty(scene)) {
                // If this is the only remaining login method, unbinding is refused and a dialog
                // explains why.
                if (isSingleLoginWay()) return@withState
                showDialogIfAbsent(childFragmentManager, "TipUnBoundWeChart") {
                    ElfinBookDialogFactory.createTipDialog(
                        requireContext(),
                        childFragmentManager,
                        getString(R.string.UnbindThirdPartyAccountConfirm),
                        {
                            userManageViewModel.unBoundThirdParty(scene)
                        },
                        null
                    )
                }
                return@withState
            }
            // Scenes other than the three listed fall through and do nothing.
            when (scene) {
                Constant.LoginScene.SCENE_WECHAT -> {
                    // Without the WeChat app, no auth request is sent and only a tip is shown.
                    if (mWxApi.isWXAppInstalled) {
                        requestWxUserInfo()
                    } else {
                        showTip(getString(R.string.WechatNotInstalled))
                    }
                }
                // Google
                201 -> {
                    googleAction?.invoke()
                }
                202 -> {
                    otherThirdPartyAction?.invoke()
                }
            }
        }
    }

    /**
     * Receives the auth code from the WeChat broadcast and binds it through the same view model
     * call that token callbacks use.
     */
    private fun bindWxCode(code: String) {
        Logger.info("bind wx")
        userManageViewModel.bindThirdParty(code, Constant.LoginScene.SCENE_WECHAT)
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left).setOnClickListener(
            debounceClickListener { requireActivity().finish() })
        toolbar.setTitle(R.string.AccountManage)
    }

    /**
     * The isPhone flag, set when the sheet was opened, picks the type; both positions start
     * VerifyUserActivity, and unbind adds the unbind extra.
     */
    override fun onItemClick(dialog: BottomListController, position: Int, item: BottomListSheet.Item) {
        val type = if (isPhone) {
            BIND_PHONE_NUM_TYPE
        } else {
            BIND_EMAIL_TYPE
        }
        when (position) {
            // 修改
            0 -> {
                val intent = Intent(requireContext(), VerifyUserActivity::class.java)
                intent.putExtra("invalue_type", type)
                startActivity(intent)
            }
            // 解绑
            1 -> {
                // Unbinding is allowed only when another login method remains; the sheet is still
                // dismissed below in either case.
                if (!isSingleLoginWay()) {
                    val intent = Intent(requireContext(), VerifyUserActivity::class.java)
                    intent.putExtra("invalue_type", type)
                    intent.putExtra("unbind", true)
                    startActivity(intent)
                }
            }
        }
        dialog.dismiss()
    }

    /**
     * Releases the receiver and WeChat API that were registered in onViewCreated.
     */
    override fun onDetach() {
        super.onDetach()
        releaseWeChat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerWxReceiver()
        observeBindEvent()
    }

    /**
     * Rebuilds from UserViewModel state; bind results trigger a rebuild through requestModelBuild
     * in observeBindEvent.
     */
    override fun createController(): MvRxEpoxyController {
        return simpleControllerWithViewModel(userViewModel) { state ->
            val accountTitle = generateSectionTitle(R.string.AccountAndPassword)
            // The phone counts as bound when username is non-empty, which is also where the masked
            // phone text comes from.
            val isBindPhoneNum = !state.user.username.isNullOrEmpty()
            val phoneValue = if (isBindPhoneNum) {
                StringUtils.maskString(state.user.username)
            } else {
                getString(R.string.NotSet)
            }
            val phoneItem = generateItem(R.string.Phone, phoneValue) {
                id("Phone")
                setActionClickListener {
                    resolveBindOrAlertPhone()
                }
            }
            val isBindEmail = !state.user.email.isNullOrEmpty()
            val emailValue = if (isBindEmail) {
                StringUtils.maskEmail(state.user.email)
            } else {
                getString(R.string.NotSet)
            }
            val emailItem = generateItem(R.string.Email, emailValue) {
                id("Email")
                setActionClickListener {
                    resolveBindOrAlertEmail()
                }
            }
            val changePasswordItem = generateItem(
                R.string.ChangePassword,
                drawEndIcon = false
            ) {
                id("Change Password")
                setActionClickListener {
                    withState(userViewModel) { state ->
                        if (!state.isOnline) return@withState
                        AlertPsdActivity.start(requireContext())
                    }
                }
            }

            val tripTitle = generateSectionTitle(R.string.ThirdPartyAccount)
            val wxValue = getString(
                if (state.user.isBindThirdParty(Constant.LoginScene.SCENE_WECHAT))
                    R.string.Bound
                else R.string.Unbound
            )
            val weChatItem = generateItem(R.string.Wechat, wxValue, drawEndIcon = false) {
                id("WeChart")
                setActionClickListener {
                    resolveBindOrUnBoundThirdParty(Constant.LoginScene.SCENE_WECHAT)
                }
            }

            // List order is display order; the Google row, when added, goes after WeChat.
            val list = arrayListOf<EpoxyModel<*>>(accountTitle, phoneItem, emailItem, changePasswordItem, tripTitle, weChatItem)
            // The Google row is added only when simplified Chinese is not the selected language.
            if (!LanguageUtil.isSimplifiedChineseSelected()) {
                val google = generateItem(R.string.Google,
                    getString(
                        if (state.user.isBindThirdParty(201))
                            R.string.Bound else R.string.Unbound
                    ),
                    drawEndIcon = false) {
                    id("Google")
                    setActionClickListener {
                        resolveBindOrUnBoundThirdParty(201)
                    }
                }
                list.add(google)
            }
            // With neither a phone nor an email bound, the change-password row is removed.
            if (!isBindPhoneNum && !isBindEmail) {
                list.remove(changePasswordItem)
            }
            val settingModel = InnerRecyclerViewModel()
            settingModel.id("Account Manage Setting List")
            settingModel.bgColor(R.color.color_f4f4f4)
            settingModel.models(list)
            val unregisterItem = buildCancelAccountItem {
                WebRouter.route(requireContext(), "logout.html")
            }
            // The settings list and the cancel-account footer are grouped into one model using the
            // footer group layout.
            EpoxyModelGroup(R.layout.model_footer_group, listOf(settingModel, unregisterItem)).addTo(this)
        }
    }
}
