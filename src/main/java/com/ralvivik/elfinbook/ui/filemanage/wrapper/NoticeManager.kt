/*
 * Checks network, sign-in and membership state in that order and publishes a single banner notice
 * for the first problem found, through a LiveData. scanState starts a coroutine in the activity's
 * lifecycle scope and runs the checks on the Default dispatcher. Each notify helper then switches
 * to Main to set the value, so observers receive it on the main thread. Every notice carries text
 * ending in ">" and a click action that takes a Context. When nothing needs attention, an empty
 * TYPE_UNKNOWN notice replaces the earlier one.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.user.CloudSpaceActivity
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeManager {

    companion object

    private val notices = MutableLiveData<Notice>()

    /**
     * Observers get a read-only view; only the private notify helpers write to the backing
     * MutableLiveData.
     */
    val notice: LiveData<Notice>
        get() = notices

    fun scanState(context: AppCompatActivity) {
        scanStateInternal(context)
    }

    private fun scanStateInternal(context: AppCompatActivity) {
        context.lifecycleScope.launch {
            // The whole state check runs off the main thread; each notify switches back to post its notice.
            withContext(Dispatchers.Default) {
                // Both the connectivity check and the DNS reachability check must pass, and a
                // failure ends the scan, so no sign-in or quota notice follows it.
                val isNetConnected = NetworkUtils.isConnected() && NetworkUtils.isAvailableByDns()
                if (!isNetConnected) {
                    notifyNoNetwork(context)
                    return@withContext
                }
                val userManager = SimpleUserManager.getOrCreate(context)
                if (userManager.isAnonymous()) {
                    notifyLogin(context)
                    return@withContext
                }
                val user = userManager.getCurrentUser()
                // A due renewal takes priority, so upload capacity is only tested for users who
                // are not due.
                if (user.willDue()) {
                    notifyRenew(context)
                }
                else {
                    // 2 shl 19 is 1,048,576, so the argument passed is 50 × 1,048,576 =
                    // 52,428,800.
                    if (!user.canUploadToCloud(50L * (2 shl 19)))
                        noticeOverflow(context)
                    else notifyNone()
                }
            }
        }
    }

    /**
     * The sign-in check runs when the action is invoked, not when the notice is built, so
     * anonymous users reach the sign-in guide instead.
     */
    private fun requireLogin(
        context: Context,
        action: () -> Unit
    ) {
        val userManager = SimpleUserManager.getOrCreate(context)
        if (userManager.isAnonymous()) {
            LoginActivity.launchSignGuide(context)
        } else {
            action()
        }
    }

    private suspend fun noticeOverflow(context: Context) {
        // LiveData.setValue must be called on the main thread, which is why every helper switches
        // dispatcher first.
        withContext(Dispatchers.Main) {
            notices.setValue(Notice(
                Notice.TYPE_OVERFLOW,
                context.getString(R.string.TipBannerCloudSpace) + ">"
            ) {
                requireLogin(it) {
                    TdUtils.trackEventWithLabel("CloudSpace_Show", "4")
                    CloudSpaceActivity.start(it)
                }
            })
        }
    }

    private suspend fun notifyLogin(context: Context) {
        withContext(Dispatchers.Main) {
            notices.setValue(Notice(
                Notice.TYPE_LOGIN,
                context.getString(R.string.TipBannerLogin) + ">"
            ) {
                // Anonymity is checked again at click time, so a user who has signed in since the
                // scan is not sent to the guide.
                TdUtils.trackEvent("1")
                val userManager = SimpleUserManager.getOrCreate(it)
                if (userManager.isAnonymous()) {
                    LoginActivity.launchSignGuide(it)
                }
            })
        }
    }

    private suspend fun notifyNoNetwork(context: Context) {
        withContext(Dispatchers.Main) {
            notices.setValue(Notice(
                Notice.TYPE_NETWORK_ERROR,
                context.getString(R.string.TipBannerBadNetowrk) + ">"
            ) {
                NetworkUtils.openWirelessSettings()
            })
        }
    }

    private suspend fun notifyNone() {
        withContext(Dispatchers.Main) {
            // Empty text with a no-op action tells observers there is nothing to show.
            notices.setValue(Notice(Notice.TYPE_UNKNOWN, "") {})
        }
    }

    private suspend fun notifyRenew(context: Context) {
        withContext(Dispatchers.Main) {
            notices.setValue(Notice(
                Notice.TYPE_VIP_DUE,
                context.getString(R.string.TipBannerVIPExpire) + ">",
            ) {
                requireLogin(it) {
                    VipActivity.launch(it)
                }
            })
        }
    }

    /**
     * The action receives the Context of whoever handles the click, which need not be the activity
     * whose resources produced the text.
     */
    data class Notice(
        val type: Int,
        val notice: CharSequence,
        val action: (Context) -> Unit
    ) {
        companion object {
            const val TYPE_UNKNOWN = -1
            const val TYPE_VIP_DUE = 1
            const val TYPE_OVERFLOW = 2
            const val TYPE_NETWORK_ERROR = 3
            const val TYPE_LOGIN = 0
        }
    }
}
