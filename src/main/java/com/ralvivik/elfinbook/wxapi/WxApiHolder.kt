package com.ralvivik.elfinbook.wxapi

import android.content.Context
import com.ralvivik.AppConstants
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat SDK helpers shared by the sign-in, bind and share screens.
 */
object WxApiHolder {

    object AppInstallChecker {
        /** Asks the WeChat SDK whether the WeChat app is installed on this device. */
        fun isInstalled(context: Context): Boolean =
            WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID, true).isWXAppInstalled
    }
}
