/*
 * Maps fixed page names to screens: a QR scanner, the shopping web page, the premium and
 * cloud-space screens, the message center and a word-game event. The premium and cloud-space
 * screens go through requireLogin, which sends anonymous users to the sign-in guide instead. Any
 * other name is left unhandled, and parameters are never read.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.user.CloudSpaceActivity
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.MessageCenterActivity
import com.ralvivik.elfinbook.ui.user.VipActivity

class PageDispatcher : BaseDispatcher() {
    /**
     * 检测是否为匿名用户，引导用户登录
     */
    private fun requireLogin(context: Context, l: (Context) -> Unit){
        val manager = SimpleUserManager.getOrCreate(context)
        // The lambda runs only for a signed-in user, so anything inside it, such as the
        // cloud-space tracking call, is skipped for anonymous users.
        if(manager.isAnonymous()) LoginActivity.launchSignGuide(context) else l(context)
    }

    override fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean {
        when(path){
            "codeScan" -> {
                MipcaActivityCapture.start(context)
            }
            "mall" -> {
                WebRouter.route(context, "shopping.html")
            }
            "vip" -> {
                // This runs before the login check, so the premium event is recorded even when an
                // anonymous user is redirected.
                TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "11"))

                requireLogin(context) {
                    VipActivity.launch(it)
                }
            }
            "cloudSpace" -> {
                requireLogin(context){
                    TdUtils.trackEvent("CloudSpace_Show", "3")
                    CloudSpaceActivity.start(it)
                }
            }
            "message" -> {
                MessageCenterActivity.launch(context)
            }
            "openWordGame" -> {
                LiveDataBus.post(EventNames.OPEN_PUZZLE_PIC, Event("1"))
            }
            else -> return false
        }
        return true
    }
}
