/*
 * Shows the sign-up entry screen: a primary third-party sign-in button, a link to the login page
 * and a bottom sheet of other ways in. The locale flag chooses WeChat or Google for the primary
 * button and the first sheet entry, and onItemClick maps sheet positions back in the same
 * per-locale order. The primary button and the sheet both require the agreement checkbox to be
 * ticked. The sign-in flows, the loading state and finishLogin come from ThirdPartyLoginActivity;
 * this class routes clicks into them.
 */
package com.ralvivik.elfinbook.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ViewAnimations
import com.ralvivik.elfinbook.databinding.ActivitySignGuideBinding
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.dialog.defaultTextStyle
import com.ralvivik.elfinbook.ui.user.NewRegister.NewRegisterActivity

class SignGuideActivity : ThirdPartyLoginActivity(), OnItemClickListener{

    private lateinit var binding: ActivitySignGuideBinding
    private val activity = this
    /**
     * Read once at construction, so the button label, the sheet items and the position mapping
     * stay consistent with each other until the activity is recreated, even if the language
     * changes meanwhile.
     */
    private val chineseLocale = LanguageUtil.isSimplifiedChineseSelected()

    private fun bindViews() = binding.apply {
        ivClose.setOnClickListener {
            activity.finish()
        }
        tvHaveAnAccount.setOnClickListener {
            LoginActivity.launchDefault(activity)
        }
        if (chineseLocale) {
            tvLoginPrimary.setText(getLocalizedString(R.string.WechatLogin))
        } else {
            tvLoginPrimary.setText(getLocalizedString(R.string.GoogleLogin))
        }
        tvLoginPrimary.setOnClickListener {
            // Until the agreement is ticked, the click only shows the tip and no sign-in flow
            // starts.
            if (!cbUserProtocol.checked) {
                showAgreementTip()
                return@setOnClickListener
            }
            if (chineseLocale) {
                signInWithWechat()
            } else {
                signInWithGoogle()
            }
        }
        tvMoreWay.setOnClickListener {
            showMoreWayDialog()
        }
    }

    private fun showAgreementTip() {
        showWechatNotInstalledTip(getLocalizedString(R.string.TipReadAgreementPrivacyPolicy))
        // The shake draws attention to the checkbox that must be ticked.
        ViewAnimations.shakeHorizontally(binding.cbUserProtocol)
    }

    private fun showMoreWayDialog() {
        if (!binding.cbUserProtocol.checked) {
            showAgreementTip()
            return
        }
        val tip = supportFragmentManager
        tip.showDialogIfAbsent("moreWayKey") {
            // Both lists keep MailRegister at index 1 and AlreadyHaveAccount at index 2, and
            // differ only at index 0 (phone registration versus WeChat); onItemClick depends on
            // this order.
            val items = if (chineseLocale) {
                listOf(
                    getLocalizedString(R.string.PhoneNumRegister),
                    getLocalizedString(R.string.MailRegister),
                    getLocalizedString(R.string.AlreadyHaveAccount),
                ).map { BottomListSheet.Item(null, null, it, defaultTextStyle()) }
            } else {
                listOf(
                    getLocalizedString(R.string.WechatLogin),
                    getLocalizedString(R.string.MailRegister),
                    getLocalizedString(R.string.AlreadyHaveAccount),
                ).map { BottomListSheet.Item(null, null, it, defaultTextStyle()) }
            }
            BottomListSheet.buildForActivity(this@SignGuideActivity, items, null, listOf(1))
        }
    }

    /**
     * For example, position 1 opens NewRegisterActivity with true in either locale. Out-of-range
     * positions do nothing, and the dialog is dismissed after every click, matched or not.
     */
    override fun onItemClick(dialog: BottomListController, position: Int, item: BottomListSheet.Item) = when {
        chineseLocale -> when (position) {
            0 -> NewRegisterActivity.start(activity, false)
            1 -> NewRegisterActivity.start(activity, true)
            2 -> LoginActivity.launchDefault(activity)
            else -> Unit
        }
        else -> when (position) {
            0 -> signInWithWechat()
            1 -> NewRegisterActivity.start(activity, true)
            2 -> LoginActivity.launchDefault(activity)
            else -> Unit
        }
    }.also {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }

    /** The bind screen (request 1289, started by the base) answers 2343 once bound: the sign-in ends as the login page's does. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1289 && resultCode == 2343) finishLogin()
    }

    override fun onError(error: String?) {
        // Only the loading indicator is cleared; the error text is not shown and the user stays
        // here to retry.
        dismissLoading()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, clearTask: Boolean) {
            val intent = Intent(context, SignGuideActivity::class.java)
            if (clearTask) {
                // Assignment replaces any earlier flags; CLEAR_TASK removes the existing task's
                // activities so this screen becomes its root.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // A non-Activity context needs NEW_TASK. For example, an application context with
            // clearTask false ends with only NEW_TASK; with clearTask true the OR leaves
            // NEW_TASK|CLEAR_TASK unchanged.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
