/*
 * Builds the personal-center screen: a toolbar with Close, Message and Settings controls, plus an
 * Epoxy list of rows that is rebuilt from UserViewModel state. initToolbar2 creates the right-side
 * icons and stores the message wrapper in mFlMessage. It then observes the message repository so
 * the red dot is added to that wrapper or removed from it. createController turns each state into
 * a header, a VIP card and setting rows; settingBaseRow gives every row the same layout. Most row
 * actions first pass through requireLoggedIn, then send a tracking event and open an activity or a
 * web route.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.fragmentViewModel
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.PortalManageActivity
import com.ralvivik.elfinbook.ui.RecycleBinActivity
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.requireLoggedIn
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.user.repository.SyncExecutorAdapter
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.TextItemBuilder
import com.ralvivik.elfinbook.ui.user.view.UserInfoHeaderModel
import com.ralvivik.elfinbook.ui.user.view.UserVipCardModel
import com.ralvivik.elfinbook.ui.user.view.VerticalSpaceModel
import com.ralvivik.elfinbook.ui.user.view.entity.CardContent
import com.ralvivik.elfinbook.ui.user.view.entity.IconStyle
import com.ralvivik.elfinbook.ui.user.view.entity.SpaceInfo
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import app.debounce.debounceClickListener

class PersonalCenterFragment : BaseToolbarFragment() {

    /**
     * Assigned in generateRightActionView. It must be set before the unread-message observer in
     * initToolbar2 reads it, or the lateinit access throws.
     */
    private lateinit var mFlMessage: FrameLayout

    // Red dot shown on the message icon while there are unread messages
    private val mBridgeView by lazy {
        // Lazy, so one View instance is reused each time the dot is toggled. Its fixed id lets the
        // observer look it up inside mFlMessage.
        View(requireContext()).apply {
            id = R.id.v_bridge
            val size = 8.dpToPx(requireContext())
            layoutParams = FrameLayout.LayoutParams(size, size).also {
                it.gravity = Gravity.END or Gravity.TOP
            }
            setBackgroundResource(R.drawable.shape_bridge)
        }
    }

    private val userViewModel: UserViewModel by fragmentViewModel()

    /**
     * Returns the FrameLayout wrapper after it has already been added to parent. The caller can
     * keep it to add overlays later.
     */
    private fun addIcon(
        context: Context,
        parent: ViewGroup,
        @DrawableRes iconRes: Int,
        @StringRes wordRes: Int,
        endMargin: Int,
        action: () -> Unit
    ): FrameLayout {
        val size = ViewGroup.LayoutParams.WRAP_CONTENT
        // The icon, its word under it, sits inside a FrameLayout. The wrapper lets a badge overlay
        // the icon, and endMargin spaces it from the next icon.
        return FrameLayout(context).also {
            val icon = TextView(context)
            // Passing the drawable in the top slot places the icon above the word.
            icon.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            icon.setText(wordRes)
            icon.textSize = 10f
            icon.gravity = Gravity.CENTER
            // The debounced listener keeps rapid repeated taps from calling action several times
            // in a row.
            icon.setOnClickListener(debounceClickListener { action() })
            it.addView(icon)
            parent.addView(it, ViewGroup.MarginLayoutParams(size, size).apply {
                setMargins(0, 0, endMargin, 0)
            })
        }
    }

    /**
     * The icons are added in order, so Message sits left of Settings in the LinearLayout's default
     * horizontal row. Message gets a 24dp end gap and Settings 16dp.
     */
    private fun generateRightActionView(): View {
        val con = requireContext()
        return LinearLayout(con).apply {

            // The wrapper is kept because the red dot is later attached to this icon.
            this@PersonalCenterFragment.mFlMessage = addIcon(
                con,
                this,
                R.drawable.account_navi_icon_message,
                R.string.Message,
                DisplayUtils.dpToPx(con, 24f),
                ::navigateToMessage
            )

            this@PersonalCenterFragment.addIcon(
                con,
                this,
                R.drawable.account_navi_icon_set,
                R.string.Setting,
                DisplayUtils.dpToPx(con, 16f),
                ::navigateToSetting
            )
        }
    }

    private fun initToolbarBackground() {
        recyclerView.setBackgroundColor(Color.WHITE)
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.addLeftTextButton(R.string.Close, R.id.normal_toolbar_left)
            .setOnClickListener(debounceClickListener {
                requireActivity().finish()
            })

        toolbar.addRightView(
            generateRightActionView(), R.id.normal_toolbar_right,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. The lookups by
        // id before add and remove keep mBridgeView from being added twice. A View that already
        // has a parent throws on a second addView.
        Injector.getMessageRepository().observeHasNewMessage().observe(viewLifecycleOwner) { hasNewMessage ->
            if (hasNewMessage) {
                if (mFlMessage.findViewById<View>(mBridgeView.id) == null) {
                    mFlMessage.addView(mBridgeView)
                }
            } else {
                if (mFlMessage.findViewById<View>(mBridgeView.id) != null) {
                    mFlMessage.removeView(mBridgeView)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the recyclerView used inside is read only once the
        // base setup has run.
        initToolbarBackground()
    }

    /**
     * When countRows reports any rows (not 0), the user is asked to sync first instead of going
     * straight to the recycle bin. With 0 rows the bin opens at once.
     */
    private fun navToRecycleBind() {
        if (DatabaseManager.getInstance(requireContext()).countRows() != 0) {
            // The dialog is keyed by the tag "Tip Sync Dialog" on the child fragment manager.
            showDialogIfAbsent(childFragmentManager, "Tip Sync Dialog") {
                ElfinBookDialogFactory.Builder({
                    setTitleResId { R.string.SyncNow }

                    setContentResId { R.string.RecycleBinOutOfDateTip }

                    // Not cancelable, so the user must pick Confirm or Cancel.
                    setCancelable { false }

                    setPositiveResId({ R.string.Confirm }) {
                        // Sync starts only if the app currently holds a mainActivity. If it is
                        // null, Confirm does nothing beyond closing the dialog.
                        EApp.getInstance().mainActivity?.let {
                            SyncExecutorAdapter(it).observeSync(true)
                        }
                    }

                    setNegativeResId({ R.string.Cancel }) {
                        // Cancel still opens the recycle bin, without syncing.
                        RecycleBinActivity.start(requireContext())
                    }
                }).build(requireContext()).create(childFragmentManager)
            }
        } else {
            RecycleBinActivity.start(requireContext())
        }
    }

    private fun navigateToMessage() {
        MessageCenterActivity.launch(requireContext())
    }

    private fun navigateToSetting() {
        SettingActivity.launch(requireContext())
    }

    /**
     * The lambda runs again for each new state and adds models in display order. Each id must stay
     * unique and stable so Epoxy can diff rows between builds.
     */
    override fun createController(): MvRxEpoxyController = simpleControllerWithViewModel(userViewModel) { state ->
        val userInfoHeaderModel = UserInfoHeaderModel().also {
            it.id("user info header")
            // A null nickname shows as an empty subtitle.
            it.setSubtitle(state.user.nickname ?: "")
            it.setShowArrow(state.user.isVip)
            // With a null avatar URL, setUrl is skipped and the model keeps its default.
            state.user.headimg_url?.let { url -> it.setUrl(url) }
            // The divider is shown only while state.isOnline is true.
            it.setShowDivider(state.isOnline)
            it.setUserInfo(SpaceInfo(state.user.usedSpaceSize, state.user.totalSpaceSize))
            it.setClickListener {
                // The first lambda sends a Login_Show event tagged with from "2". The second opens
                // the account screen. Other rows use the same pattern with their own from value.
                requireLoggedIn({
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "2"))
                }) {
                    AccountActivity.start(requireContext())
                }
            }
        }
        add(userInfoHeaderModel)

        val userVipCardModel = UserVipCardModel().also {
            it.id("user vip card")
            // Non-VIP users always get the type-zero card.
            val cardContent = if (state.user.isVip.not()) {
                CardContent.createTypeZero(state.user.expire_description)
            } else {
                // expire_timestamp is scaled by 1000 and the current millis are not. Both are then
                // divided by 86400000 / 60 = 1,440,000, so the difference counts whole units of
                // 1,440,000 ms. For example, if the scaled expiry lies 10,080,000 ms ahead, the
                // result is 7 units.
                val expireTime = state.user.expire_timestamp.times(1000).div(86400000 / 60)
                val currentTime = System.currentTimeMillis().div(86400000 / 60)

                val remainingDays = expireTime - currentTime
                Logger.log("expireTime:${remainingDays}")
                // A difference of 7 or more picks type one. Anything smaller, including negative
                // values, picks type two.
                if (remainingDays >= 7) {
                    CardContent.createTypeOne(state.user.expire_description)
                } else {
                    CardContent.createTypeTwo(state.user.expire_description)
                }
            }
            it.setVipContent(cardContent)
            it.setActionListener {
                requireLoggedIn({
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "6"))
                }) {
                    TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "1"))
                    VipActivity.launch(requireContext())
                }
            }
        }
        add(userVipCardModel)

        // This row and most rows below pass SplitStyle(49, 16) through setAction. The recycle and
        // mall rows pass none.
        settingBaseRow {
            id("navigate to invite prize")
            setBadgeCount(R.drawable.account_icon_gift)
            setTextColor(R.string.InvitePrize)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
            setActionClickListener {
                requireLoggedIn({
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "15"))
                }) {
                    TdUtils.trackEvent("InvitePrize_Show", "1")
                    WebRouter.route(requireContext(), "invite_activity.html")
                }
            }
        }

        settingBaseRow {
            id("navigate to qr code scan")
            setBadgeCount(R.drawable.account_icon_scan)
            setTextColor(R.string.QRCodeScan)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))

            setActionClickListener {
                requireLoggedIn({
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "7"))
                }) {
                    // The first callback runs when CAMERA is granted and the second when it is
                    // refused, which shows a tip instead of the scanner.
                    PermissionTools.requestWithCallbacks(requireContext(),
                        arrayOf(android.Manifest.permission.CAMERA),
                        {
                            val intent = Intent(requireContext(), MipcaActivityCapture::class.java)
                            // Started on the host activity, so the scan result with request code
                            // 222 goes to that activity's onActivityResult, not this fragment's.
                            requireActivity().startActivityForResult(intent, 222)
                        },
                        {
                            showTip(getString(R.string.TipCannotUseCamera))
                        })
                }
            }
        }

        settingBaseRow {
            id("navigate to portal")
            setBadgeCount(R.drawable.account_icon_portal)
            setTextColor(R.string.Portal)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
            setActionClickListener {
                // No requireLoggedIn gate here; the portal screen opens for any user.
                TdUtils.trackEvent("Portal_Setup")
                val intent = Intent(requireContext(), PortalManageActivity::class.java)
                // The "half_screen" extra set to true is passed to PortalManageActivity.
                intent.putExtra("half_screen", true)
                startActivity(intent)
            }
        }

        settingBaseRow {
            id("navigate to brash")
            setBadgeCount(R.drawable.account_icon_recycle)
            setTextColor(R.string.Recycled)
            setActionClickListener {
                requireLoggedIn({
                    TdUtils.trackEvent("Login_Show", "", mapOf("from" to "8"))
                }) {
                    // Goes through navToRecycleBind, which may show the sync prompt first.
                    navToRecycleBind()
                }
            }
        }

        // The mall row and its spacer ("split one") appear only when the device locale is Chinese.
        // In other locales the list goes straight to "split two".
        if (SystemUtils.isChineseLocale(requireContext())) {
            add(VerticalSpaceModel().also {
                it.id("split one")
                it.setBgColor(R.color.color_f4f4f4)
                it.setSpace(12f)
            })
            settingBaseRow {
                id("navigate to mall")
                setBadgeCount(R.drawable.account_icon_mall)
                setTextColor(R.string.Mall)
                setActionClickListener {
                    WebRouter.route(requireContext(), "shopping.html")
                }
            }
        }

        add(VerticalSpaceModel().also {
            it.id("split two")
            it.setBgColor(R.color.color_f4f4f4)
            it.setSpace(12f)
        })

        settingBaseRow {
            id("navigate to help")
            setBadgeCount(R.drawable.account_icon_help)
            setTextColor(R.string.ProfileHelp)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
            setActionClickListener {
                WebRouter.route(requireContext(), "help.html")
            }
        }

        // This row is added only while Simplified Chinese is the selected app language.
        if (LanguageUtil.isSimplifiedChineseSelected()) {
            settingBaseRow {
                id("navigate to become opinion leader")
                setBadgeCount(R.drawable.account_icon_opinion)
                setTextColor(R.string.becomeOpinionLeader)
                setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
                setActionClickListener {
                    TdUtils.trackEvent("OpinionLeader_Show")
                    WebRouter.route(requireContext(), "help:others_wechatgroup")
                }
            }
        }

        settingBaseRow {
            id("navigate to survey")
            setBadgeCount(R.drawable.account_icon_survey)
            setTextColor(R.string.SatisfactionSurvey)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
            setActionClickListener {
                WebRouter.route(requireContext(), "score.html")
            }
        }

        settingBaseRow {
            id("navigate to about")
            setBadgeCount(R.drawable.account_icon_about)
            setTextColor(R.string.ProfileAbout)
            setAction(SplitStyle(marginStart = 49f, marginEnd = 16f))
            setActionClickListener {
                AboutActivity.start(requireContext())
            }
        }
    }

    /**
     * The block runs first, then the subtitle style, icon styles and end arrow are set. Any of
     * those set inside the block are overwritten, so every row shares this layout. addTo adds the
     * model to the receiving controller.
     */
    private fun EpoxyController.settingBaseRow(block: TextItemBuilder.() -> Unit) {
        BasicRowModel().also {
            block(it)
            it.setSubtitleStyle(
                TextStyle(
                    2,
                    textSize = 15f,
                    marginTop = 8f,
                    marginBottom = 8f,
                    marginStart = 18f,
                    marginEnd = 18f
                )
            )
            it.startIconStyle(IconStyle(marginStart = 16f))
            it.endIconStyle(IconStyle(marginEnd = 14f))
            it.endIcon(R.drawable.account_icon_arrow)
            it.addTo(this)
        }
    }
}
