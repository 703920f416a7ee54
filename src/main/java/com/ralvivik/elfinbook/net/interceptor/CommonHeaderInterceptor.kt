/*
 * Rewrites each outgoing OkHttp request so its URL carries client details as query parameters: an
 * optional token, language, platform, device id, OS level, device and model names, network type,
 * app version, channel and the current time in milliseconds. Every value goes through addHeader,
 * which appends to the URL builder, so nothing lands in the HTTP headers. Only the URL of the
 * request is replaced before it is passed down the chain.
 */
package com.ralvivik.elfinbook.net.interceptor

import android.os.Build
import com.ralvivik.EApp
import com.ralvivik.elfinbook.crash.DeviceInfoUtils
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.Md5Utils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CommonHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.url().newBuilder()
        val url = request.url()

        // 如果用户已经登录，添加token
        val userInfo = GsonUtils.fromJson(
            PreferManager.getInstance(appContext).userInfo,
            UserModel::class.java
        )
        // When the stored user info does not yield a UserModel, the token parameter is left out
        // and the remaining parameters are still appended.
        if (userInfo != null) {
            val token = Md5Utils.getToken(userInfo.accessToken)
            addHeader(builder, url, "token", token)
        }
        // 添加语言
        addHeader(builder, url, "lang", SystemUtils.getLanguageCode(EApp.getApp()))
        // 添加device
        addHeader(builder, url, "device", "android")
        // 添加设备id
        addHeader(
            builder,
            url,
            "device_token",
            SystemUtils.getDeviceIdentifier(EApp.getApp())
        )
        // 添加系统版本号
        addHeader(builder, url, "systemVersion", Build.VERSION.SDK_INT.toString() + "")
        addHeader(builder, url, "deviceName", Build.DEVICE)
        addHeader(builder, url, "deviceMobile", Build.MODEL)
        addHeader(builder, url, "network", NetworkUtils.getNetworkType(EApp.getApp()))
        // 添加APP_VERSION_NAME
        addHeader(builder, url, "appVersion", DeviceInfoUtils.getVersionName(EApp.getApp()))
        // 添加渠道名
        addHeader(builder, url, "deviceChannel", EApp.channelName)
        addHeader(builder, url, "timestamp", System.currentTimeMillis().toString())
        // Only the URL changes here; method, headers and body carry over from the original
        // request's builder.
        val newRequest = request.newBuilder().url(builder.build()).build()
        return chain.proceed(newRequest)
    }

    private fun addHeader(builder: HttpUrl.Builder, url: HttpUrl, key: String?, value: String) {
        // addQueryParameter appends rather than replaces, so a key already present on the URL
        // would appear twice.
        builder.addQueryParameter(key, value)
    }
}
