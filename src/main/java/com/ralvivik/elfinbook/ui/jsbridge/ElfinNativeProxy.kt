/*
 * Exposes native app actions to a web page: each @JavascriptInterface method opens with the domain
 * guard, checks its arguments, then answers through the page's ResponseHandler, often later from a
 * picker, network callback, coroutine or upload result. The host must keep currentUrl up to date
 * through setCurrentUrl, because isDomainBlocked reads it on every bridge call. Screens, dialogs,
 * networking, code sending and media picking go through the injected ContainerView, DialogFactory,
 * NetClient, VerifyCoder and MediaSelector, and background work runs in the injected
 * CoroutineScope. The sticker counters are the only other shared state; they are guarded by
 * synchronized(this). Answers are plain strings such as "1"/"0", JSON text, JSONObject or null.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lhc.webviewjsbridge.ResponseHandler
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.getStringOrApp
import com.ralvivik.elfinbook.extensions.getTopActivity
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.toAppUri
import com.ralvivik.elfinbook.network.glide.GlideHelper
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.AppLogUtil
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.FileSizeCalculator
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.MarketUtils
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.StickerHelper
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.toJsonString
import com.ralvivik.elfinbook.ui.QiNiuUploader
import com.ralvivik.elfinbook.ui.base.CustomDialogFragment
import com.ralvivik.elfinbook.ui.camera.BitmapNv21Converter
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.user.AdviceActivity
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.VipActivity
import com.ralvivik.elfinbook.ui.user.repository.IUserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class ElfinNativeProxy(
    private val context: Context,
    private val mVerifyCoder: VerifyCoder,
    private val mContainerView: ContainerView,
    private val mDomainFilter: UrlSecurityPolicy,
    private val mNetClient: NetClient,
    private val mDialogFactory: DialogFactory,
    private val mMediaSelector: MediaSelector,
    private val mCoroutineScope: CoroutineScope
) {
    /**
     * Page address checked by isDomainBlocked; it stays null until setCurrentUrl is called, and
     * null is passed to the policy unchanged.
     */
    private var currentUrl: String? = null

    /**
     * These counters belong to the instance, not to one call. Each addStickerCol download loads
     * its own counts into them while one of its messages is handled.
     */
    private var completedCount = 0
    private var expectedCount = 0
    /**
     * Handles one download message for addStickerCol. A what of 0 counts one finished file, and
     * only the count that reaches expectedCount saves the collection and answers "1". A what of 1
     * shows a toast and answers with a failure text. It returns true only for what 0, so the
     * Handler treats the message as consumed. Example: with 3 stickers expectedCount is 4, and the
     * fourth what-0 message triggers the save.
     */
    private fun handleStickerMessage(
        curUser: UserModel,
        stickItem: DescribeListData,
        responseHandler: ResponseHandler<String>,
        msg: Message
    ): Boolean {
        when (msg.what) {
            0 -> {
                // The increment and the read of the new value happen under the same lock the
                // Handler callback holds, so the comparison below sees this message's own count.
                val count = synchronized(this) {
                    ++completedCount
                }
                if (count == expectedCount) {
                    val json = AppConfig.getStickerSub(curUser.uid)
                    // The per-user subscription list is read back from AppConfig. A missing or
                    // empty entry leaves Gson with null, so a fresh empty list is used and the new
                    // collection becomes its only item.
                    var stickSubList = Gson().fromJson(json, StickerSubList::class.java)
                    if (stickSubList == null || stickSubList.list == null) {
                        stickSubList = StickerSubList(ArrayList())
                    }
                    stickSubList.list?.add(stickItem)
                    val jsonData = Gson().toJson(stickSubList)
                    AppConfig.setStickerSub(jsonData, curUser.uid)
                    val curId = curUser.uid
                    // The updated list and the user id are broadcast locally, so any receiver
                    // registered for update_sub_sticker can refresh without re-reading AppConfig.
                    LocalBroadcastManager.getInstance(EApp.getInstance()).sendBroadcast(
                        Intent("update_sub_sticker").putExtra("data", jsonData)
                            .putExtra("userId", curId)
                    )
                    Logger.info("下载成功", "所有贴纸下载成功")
                    responseHandler.complete("1")
                }
                return true
            }

            1 -> {
                Toast.makeText(EApp.getInstance(), "下载文件失败, ", Toast.LENGTH_SHORT).show()
                responseHandler.complete("download file failed")
            }
        }
        return false
    }

    /**
     * Builds the user summary sent to the page as JSON text. The prefix is placed in a string
     * template, so a null prefix becomes the text "null", while the other fields are passed on as
     * they are. vip is "1" or "0".
     */
    private fun buildUserInfo(user: UserModel) = HashMap<String, String?>().apply {
        put("zone", "${user.prefix}")
        put("phone", user.username)
        put("mail", user.email)
        put("nickname", user.nickname)
        put("avatar", user.headimg_url)
        put("inviteCode", user.invite_code)
        put("vip", if (user.isVip) "1" else "0")
    }.let { toJsonString(it) }

    /**
     * Returns null instead of throwing when the key is missing or holds a value of another type.
     */
    private fun getJsonArraySafe(json: JSONObject, key: String) =
        runCatching { json.getJSONArray(key) }.getOrNull()

    /**
     * Same as getJsonArraySafe for strings; org.json's getString also converts numbers and
     * booleans to text.
     */
    private fun getJsonStringSafe(json: JSONObject, key: String) =
        runCatching { json.getString(key) }.getOrNull()

    /**
     * True when the current user is not anonymous; checkLogin reports "1" in that case.
     */
    private fun isNotLoggedIn() =
        !SimpleUserManager.getOrCreate(appContext).isAnonymous()

    private fun isVip2() =
        SimpleUserManager.getOrCreate(appContext).getCurrentUser().isVip

    /**
     * True when the injected policy rejects currentUrl. Every bridge method calls it through the
     * Logger.debug(...).takeIf{...}?.let { return } chain: takeIf keeps the log call's result only
     * when this is true, and a non-null result then ends the call before any work or reply.
     */
    private fun isDomainBlocked() = !mDomainFilter.isAllowed(currentUrl)

    fun setCurrentUrl(url: String?) {
        currentUrl = url
    }

    /**
     * 添加贴纸合集
     */
    @JavascriptInterface
    fun addStickerCol(params: JSONObject, responseHandler: ResponseHandler<String>) {
        Logger.debug("addStickerCol").takeIf { isDomainBlocked() }?.let { return }
        val stickItem = Gson().fromJson(
            params.toString(),
            DescribeListData::class.java
        )
        val app = EApp.getInstance()
        val curUser = SimpleUserManager.getOrCreate(app).getCurrentUser()
        val stickerHelper = StickerHelper.getInstance()
        val stickerDir = stickerHelper.ensureStickerDir(
            curUser.uid, app, stickItem.stickerCollectionId
        )
        // 每个贴纸及合集本身各计一次下载完成
        val expected = stickItem.stickerList.size + 1
        // This call's messages count from zero in their own counter.
        var done = 0
        // Handler(Callback) binds to the Looper of the thread creating it. Before each message the
        // shared counters are loaded with this call's expected total and its own progress, and the
        // progress is saved back afterwards. That way two collections downloading at once do not
        // mix their counts.
        val downloadHandler = Handler { msg ->
            synchronized(this) {
                expectedCount = expected
                completedCount = done
                handleStickerMessage(
                    curUser, stickItem, responseHandler, msg
                ).also { done = completedCount }
            }
        }
        StickerHelper.getInstance().startDownload(
            stickerDir, stickItem, downloadHandler
        )
    }

    @JavascriptInterface
    fun alert(params: JSONObject, responseHandler: ResponseHandler<String>) {
        Logger.debug("alert").takeIf { isDomainBlocked() }?.let { return }
        val title = getJsonStringSafe(params, "title")
        val message = getJsonStringSafe(params, "message")
        val buttons = getJsonArraySafe(params, "buttons")?.let { a -> List(a.length()) { a.optString(it) } } ?: emptyList()
        mDialogFactory.createDialog()
            .show(title, message, buttons,
                object : Dialog.DialogClickListener {
                    override fun onClick(dialog: Dialog, which: Int) {
                        // With no buttons the page gets no answer. Otherwise the positive button
                        // maps to "1", and the negative button or any other value maps to "0".
                        if (buttons.isNotEmpty()) {
                            responseHandler.complete(
                                when (which) {
                                    DialogInterface.BUTTON_NEGATIVE -> 0
                                    DialogInterface.BUTTON_POSITIVE -> 1
                                    else -> 0
                                }.toString()
                            )
                        }
                    }
                })
    }

    @JavascriptInterface
    fun appInfo(responseHandler: ResponseHandler<String?>) {
        Logger.debug("appInfo").takeIf { isDomainBlocked() }?.let { return }
        responseHandler.complete("SUCCESS")
    }

    @JavascriptInterface
    fun back(type: String) {
        Logger.debug("back").takeIf { isDomainBlocked() }?.let { return }
        if ("1" == type) {
            mContainerView.goBack()
        } else if ("2" == type) {
            mContainerView.close()
        }
    }

    @JavascriptInterface
    fun checkLogin(type: String, responseHandler: ResponseHandler<String>) {
        Logger.debug("checkLogin").takeIf { isDomainBlocked() }?.let { return }
        if (type.isEmptyPath()) {
            responseHandler.complete("The type must in in [0,1],type ∈ N")
        } else if ("0" == type) {
            responseHandler.complete(if (isNotLoggedIn()) "1" else "0")
        } else if ("1" == type) {
            if (isNotLoggedIn()) {
                responseHandler.complete("1")
            } else {
                responseHandler.complete("0")
                // The "0" answer has already been sent, so having no top activity only skips the
                // dialog.
                val act = getTopActivity() ?: return
                CustomDialogFragment.show(
                    act.supportFragmentManager,
                    message = getStringOrApp(R.string.TipNotLogin),
                    negativeStr = getStringOrApp(R.string.Cancel),
                    positiveStr = getStringOrApp(R.string.Login),
                    listener = object : CustomDialogFragment.ButtonClickListener {
                    override fun onButtonClick(dialog: CustomDialogFragment, w: Int) {
                    when (w) {
                        // The positive button records the Login_Show event with from=11 before
                        // opening the sign-in guide from the same activity.
                        DialogInterface.BUTTON_POSITIVE -> {
                            TdUtils.trackEvent("Login_Show", "", mapOf("from" to "11"))
                            LoginActivity.launchSignGuide(act)
                        }

                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    }
                    }
                })
            }
        }
    }

    @JavascriptInterface
    fun checkVip(responseHandler: ResponseHandler<String>) {
        Logger.debug("checkVip").takeIf { isDomainBlocked() }?.let { return }
        // Answers "1" when isVip2 reports true, else "0".
        responseHandler.complete(if (isVip2()) "1" else "0")
    }

    @JavascriptInterface
    fun choseAlbumAndUpload(limit: Int, type: String, responseHandler: ResponseHandler<String?>) {
        Logger.debug("choseAlbumAndUpload").takeIf { isDomainBlocked() }?.let { return }
        if (limit <= 0) {
            responseHandler.complete("The limit count must be bigger than zero.")
            return
        }
        if ("img" != type
            && "all" != type
            && "video" != type
        ) {
            responseHandler.complete("Invalid type:$type")
            return
        }
        val parts = listOf<String>()
        responseHandler.complete(parts.toString())
    }

    /**
     * Supplies the Dialog used by alert; a new one is created for each call.
     */
    interface DialogFactory {
        fun createDialog(): Dialog
    }

    @JavascriptInterface
    fun contactCustomService() {
        Logger.debug("contactCustomService").takeIf { isDomainBlocked() }?.let { return }
        // Does nothing when no top activity is found; the page gets no answer either way.
        getTopActivity()?.contactCustomerService()
    }

    @JavascriptInterface
    fun feedback() {
        Logger.debug("feedback").takeIf { isDomainBlocked() }?.let { return }
        AdviceActivity.start(context)
    }

    @JavascriptInterface
    fun getAlbumPhoto(req: JSONObject, responseHandler: ResponseHandler<String?>) {
        Logger.debug("getAlbumPhoto").takeIf { isDomainBlocked() }?.let { return }
        try {
            var limit = if (req.has("limit")) req.getInt("limit") else 1
            if (limit < 1) limit = 1

            val listener = object : MediaSelector.MediaSelectCallback {
                override fun onCancel() {
                    responseHandler.complete(null)
                }

                override fun onSuccess(pathList: List<String>) {
                    if (pathList.isEmpty()) {
                        responseHandler.complete(null)
                        return
                    }
                    // Bitmaps are loaded with Glide's blocking submit().get(), so this runs on
                    // Dispatchers.IO. A failure on any path answers null for the whole batch.
                    mCoroutineScope.launch(Dispatchers.IO) {
                        val bmList = try {
                            pathList.map {
                                GlideHelper.with(Injector.provideAppContext())
                                    .asBitmap()
                                    .load(it.toAppUri())
                                    .submit()
                                    .get()
                            }
                        } catch (e: Exception) {
                            responseHandler.complete(null)
                            return@launch
                        }
                        // ImageUtils.scale is called with 700, 700 and recycle set to true, so the
                        // loaded bitmaps are released after scaling.
                        val resized = bmList.map {
                            com.blankj.utilcode.util.ImageUtils.scale(
                                it,
                                700,
                                700,
                                true
                            )
                        }
                        val result = resized.mapNotNull { bitmap ->
                            val dir = File(AppConstants.getInternalFilePath(context, "ElfinbookCache"))
                            if (!com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir)) {
                                responseHandler.complete(null)
                                return@launch
                            }
                            // Each bitmap is written as a temporary JPEG at quality 80 through an
                            // NV21 image, measured and then deleted. The JPEG only exists to find
                            // the encoded size.
                            val imgFile = File(dir, "temp_" + System.currentTimeMillis() + ".jpg")
                            try {
                                imgFile.outputStream().buffered().use { out ->
                                    val (yuvImage, width, height) =
                                        BitmapNv21Converter.toNv21Info(bitmap.width, bitmap.height, bitmap)
                                    yuvImage.compressToJpeg(Rect(0, 0, width, height), 80, out)
                                    out.flush()
                                }
                                // A write failure yields null for that bitmap, and mapNotNull then
                                // drops it. This is why the count check below can detect a partial
                                // result.
                                FileSizeCalculator.calculate(imgFile).also { imgFile.delete() }
                            } catch (e: Exception) {
                                imgFile.delete()
                                null
                            }
                        }
                        Logger.debug("images:" + result)
                        // Example: three paths but one failed write gives two results, so the page
                        // gets null instead of a shorter list.
                        if (result.size != pathList.size) {
                            responseHandler.complete(null)
                            return@launch
                        }
                        responseHandler.complete(toJsonString(result))
                    }
                }

                override fun onError(msg: String?) {
                    Logger.debug("JsBridge - ImageSelector happens error: $msg")
                    responseHandler.complete(null)
                }
            }
            // The picker is told isVip = true here, unlike uploadAlbumMedia, which passes false.
            if (limit > 1) {
                mMediaSelector.pickMultipleImages(initialPaths = null, maxCount = limit, isVip = true, callback = listener)
            } else {
                mMediaSelector.pickSingleImage(initialPath = null, isVip = true, callback = listener)
            }
        } catch (e: NumberFormatException) {
            responseHandler.complete(null)
        }
    }

    @JavascriptInterface
    fun getUserInfo(responseHandler: ResponseHandler<String?>) {
        Logger.debug("getUserInfo").takeIf { isDomainBlocked() }?.let { return }
        // Uses the injected context to find the user, not the application context that checkLogin
        // and checkVip use.
        responseHandler.complete(buildUserInfo(SimpleUserManager.getOrCreate(context).getCurrentUser()))
    }

    @JavascriptInterface
    fun hideNativeBack(isShow: String) {
        Logger.debug("hideNativeBack").takeIf { isDomainBlocked() }?.let { return }
        if ("0" == isShow) {
            mContainerView.setNativeBackVisible(true)
        } else if ("1" == isShow) {
            mContainerView.setNativeBackVisible(false)
        }
    }

    @JavascriptInterface
    fun oauth(responseHandler: ResponseHandler<String>) {
        Logger.debug("oauth").takeIf { isDomainBlocked() }?.let { return }
        // Answers an empty string; no authorisation takes place.
        responseHandler.complete("")
    }

    @JavascriptInterface
    fun permium(responseHandler: ResponseHandler<String>) {
        Logger.debug("permium").takeIf { isDomainBlocked() }?.let { return }
        // Records Premium_Show with from=13, opens the VIP screen and answers null right away,
        // without waiting for that screen.
        TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "13"))
        VipActivity.launch(context)
        responseHandler.complete(null)
    }

    @JavascriptInterface
    fun rate() {
        Logger.debug("rate").takeIf { isDomainBlocked() }?.let { return }
        if (MarketUtils.isMarketAvailable(context, context.packageName, "")) {
            MarketUtils.openMarket(context, context.packageName, "")
        } else {
            TipDialogs.showRotatedTextTip(
                context,
                context.getString(R.string.TipSomethingWrong)
            ).show()
        }
    }

    @JavascriptInterface
    fun request(req: JSONObject, responseHandler: ResponseHandler<JSONObject>) {
        Logger.debug("request").takeIf { isDomainBlocked() }?.let { return }
        val type = getJsonStringSafe(req, "type")
        val method = getJsonStringSafe(req, "method")
        val data = getJsonStringSafe(req, "data")
        if (type == null || type.isEmptyPath()
            || !("1" == type || "2" == type)
        ) {
            Logger.debug("Invalid request from web:$req")
            return
        }
        if (method == null) {
            Logger.debug("Invalid request from web cause method is null!")
            return
        }
        mNetClient.request(
            type.toInt(),
            "${AppConstants.apiBaseUrl}/$method",
            data,
            object : NetClient.NetResponseCallback {
                override fun onSuccess(result: String?) {
                    val json: JSONObject = try {
                        JSONObject(result).apply {
                            // After a v4/user/check call, a code of "0" clears the local user data
                            // before the page sees the result. A missing code is only logged.
                            if ("v4/user/check" == method) {
                                try {
                                    if ("0" == getString("code")) {
                                        IUserRepository.getOrCreate().clearLocalData()
                                    }
                                } catch (e: JSONException) {
                                    Logger.debug("Server return the invalid result.")
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A body that is not a JSON object is replaced by a code "0" object with
                        // empty data, so the page still gets an object.
                        JSONObject("{\"code\":\"0\",\"data\":{}}")
                    }
                    responseHandler.complete(json)
                }

                // Builds an object from the error body when it is one. Otherwise the raw body is
                // placed unquoted as data, e.g. code 500 with body [1,2] gives {"code":
                // 500,"data": [1,2]}. If that also fails to parse, data becomes an empty string.
                override fun onFailure(code: Int, result: String?) {
                    val json: JSONObject
                    json = try {
                        JSONObject(result)
                    } catch (e: Exception) {
                        try {
                            JSONObject("{\"code\": $code,\"data\": $result}")
                        } catch (e2: Exception) {
                            JSONObject("{\"code\": $code,\"data\": \"\"}")
                        }
                    }
                    responseHandler.complete(json)
                }
            })
    }

    @JavascriptInterface
    fun sendCodeToMail(mail: String, responseHandler: ResponseHandler<String?>) {
        Logger.debug("sendCodeToMail").takeIf { isDomainBlocked() }?.let { return }
        if (mail.isEmptyPath() || !StringUtils.isValidEmail(
                mail
            )
        ) {
            responseHandler.complete("The email: $mail was invalid.")
            return
        }
        mVerifyCoder.sendMailCode(mail, object : VerifyCoder.VerifyCallback {
            override fun onSuccess() {
                responseHandler.complete(null)
            }

            override fun onError(errorMsg: String?) {
                responseHandler.complete(errorMsg ?: "Unknown error.")
            }
        })
    }

    @JavascriptInterface
    fun sendCodeToPhone(reqParams: JSONObject, responseHandler: ResponseHandler<String>) {
        Logger.debug("sendCodeToPhone").takeIf { isDomainBlocked() }?.let { return }
        if (!reqParams.has("zone")) {
            responseHandler.complete("The zone must be not null.")
            return
        }
        if (!reqParams.has("phone")) {
            responseHandler.complete("The phone must be not null.")
            return
        }
        try {
            try {
                reqParams.getDouble("zone")
            } catch (e: JSONException) {
                responseHandler.complete("The zone was invalid.")
                return
            }
            // getDouble also accepts numeric strings, so both 86 and "86" become "86". Example:
            // 86.7 is truncated to "86".
            val zone = reqParams.getDouble("zone").toInt().toString()
            val phone = reqParams.getString("phone")
            // An empty phone gets the same reply text as an invalid zone.
            if (phone == null || phone.isEmptyPath()) {
                responseHandler.complete("The zone was invalid.")
                return
            }
            mVerifyCoder.sendPhoneCode(zone, phone, object : VerifyCoder.VerifyCallback {
                override fun onSuccess() {
                    responseHandler.complete(null)
                }

                override fun onError(errorMsg: String?) {
                    responseHandler.complete(errorMsg ?: "Unknown error.")
                }
            })
        } catch (e: JsonSyntaxException) {
            responseHandler.complete("The params json was invalid.$reqParams")
        }
    }

    @JavascriptInterface
    fun setTitle(title: String) {
        Logger.debug("setTitle").takeIf { isDomainBlocked() }?.let { return }
        mContainerView.setTitle2(title)
    }

    @JavascriptInterface
    fun shareWebUrl(params: JSONObject, responseHandler: ResponseHandler<String>) {
        Logger.debug("shareWebUrl").takeIf { isDomainBlocked() }?.let { return }
        if (params.has("url") && params.has("title")) {
            val url = params.getString("url")
            val title = params.getString("title")
            val content = params.optString("desc")
            ShareUtils.shareText(context, url, title, content, context.getString(R.string.Share))
        }
    }

    @JavascriptInterface
    fun showStickerCol(params: JSONObject) {
        Logger.debug("addStickerCol").takeIf { isDomainBlocked() }?.let { return }
        if (params.has("stickerCollectionId")) {
            val id = params.getString("stickerCollectionId")
            Logger.info("返回退出", "合集ID为$id")
            val curId = SimpleUserManager.getOrCreate(context).getCurrentUser().uid
            LiveDataBus.post(EventNames.USE_STICKER, Event(id.toInt()))
            LocalBroadcastManager.getInstance(EApp.getInstance()).sendBroadcast(
                Intent("use_sticker_data").putExtra("id", id.toInt())
                    .putExtra("userId", curId)
            )
        }
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun uploadAlbumMedia(params: JSONObject, responseHandler: ResponseHandler<String?>) {
        Logger.debug("shareWebUrl").takeIf { isDomainBlocked() }?.let { return }
        if (!params.has("type")) return
        mContainerView.showLoadingWithMessage(true, context.getString(R.string.Processing))
        try {
            val type = params.getInt("type")
            when (type) {
                1 -> {
                    val limit = if (params.has("limit")) params.getInt("limit") else 1
                    val listener = object : MediaSelector.MediaSelectCallback {
                        override fun onCancel() {
                            responseHandler.complete(null)
                            mContainerView.showLoadingWithMessage(false)
                        }

                        override fun onSuccess(pathList: List<String>) {
                            mCoroutineScope.launch {
                                val uploader = QiNiuUploader()
                                // The uploader reports through this MutableLiveData. Overriding
                                // setValue catches the result without an observer; LiveData's
                                // postValue also ends in setValue on the main thread.
                                uploader.uploadImages(pathList, object : MutableLiveData<QiNiuUploader.UploadResult>() {
                                    override fun setValue(value: QiNiuUploader.UploadResult?) {
                                        super.setValue(value)
                                        when (value) {
                                            is QiNiuUploader.UploadResult.Success -> {
                                                // joinToString uses ", " by default, so two images
                                                // answer "a, b" instead of a JSON array.
                                                responseHandler.complete(value.urls.joinToString { it })
                                            }
                                            else -> {
                                                responseHandler.complete(null)
                                            }
                                        }
                                        mContainerView.showLoadingWithMessage(false)
                                    }
                                })
                            }
                        }

                        override fun onError(msg: String?) {
                            Logger.debug("JsBridge - ImageSelector happens error: $msg")
                            responseHandler.complete(null)
                            mContainerView.showLoadingWithMessage(false)
                        }
                    }
                    // A limit of 1 (the default) uses the single picker; any other value is passed
                    // as maxCount.
                    if (limit == 1) {
                        mMediaSelector.pickSingleImage(initialPath = null, isVip = false, callback = listener)
                    } else {
                        mMediaSelector.pickMultipleImages(initialPaths = null, maxCount = limit, isVip = false, callback = listener)
                    }
                }

                2 -> mMediaSelector.pickVideo(object : MediaSelector.MediaSelectCallback {
                    override fun onCancel() {
                        responseHandler.complete(null)
                        mContainerView.showLoadingWithMessage(false)
                    }

                    override fun onSuccess(pathList: List<String>) {
                        // Only the first selected path is uploaded, and only the first returned
                        // URL is sent back.
                        val firstVideo = pathList.firstOrNull()
                        if (firstVideo == null) {
                            responseHandler.complete(null)
                            mContainerView.showLoadingWithMessage(false)
                        } else {
                            mCoroutineScope.launch {
                                val uploader = QiNiuUploader()
                                uploader.uploadVideo(firstVideo, object : MutableLiveData<QiNiuUploader.UploadResult>() {
                                    override fun setValue(value: QiNiuUploader.UploadResult?) {
                                        super.setValue(value)
                                        when (value) {
                                            is QiNiuUploader.UploadResult.Success -> {
                                                Logger.debug("video url is " + value.urls)
                                                val videoUrl = value.urls[0]
                                                responseHandler.complete(videoUrl)
                                            }
                                            else -> {
                                                responseHandler.complete(null)
                                            }
                                        }
                                        mContainerView.showLoadingWithMessage(false)
                                    }
                                })
                            }
                        }
                    }

                    override fun onError(msg: String?) {
                        Logger.debug("JsBridge - ImageSelector happens error: $msg")
                        responseHandler.complete(null)
                        mContainerView.showLoadingWithMessage(false)
                    }

                })
            }
        } catch (e: Exception) {
            responseHandler.complete(null)
            mContainerView.showLoadingWithMessage(false)
        }
    }

    @JavascriptInterface
    fun uploadBase64Photo(files: JSONArray, responseHandler: ResponseHandler<String?>) {
        Logger.debug("uploadBase64Photo")
            .takeIf { isDomainBlocked() }
            ?.let { return }
        if (files.length() == 0) {
            responseHandler.complete(null)
            return
        }
        mContainerView.showLoadingWithMessage(true, context.getString(R.string.Processing))
        // The strings are copied out of the JSONArray before the coroutine starts.
        val list = ArrayList<String>(files.length()).apply {
            for (i in 0 until files.length()) {
                add(files.getString(i))
            }
        }
        mCoroutineScope.launch {
            // 已写入缓存目录的临时文件，结束后统一删除
            val locals = LinkedList<String>()
            val urls = list.mapIndexed { index, base64 ->
                try {
                    val bytes = Base64.decode(base64, Base64.DEFAULT)
                    File(AppConstants.getInternalFilePath(context, "ElfinbookCache")).also { r ->
                        if (!com.blankj.utilcode.util.FileUtils.createOrExistsDir(r)) {
                            locals.forEach { path -> path.deleteFile() }
                            responseHandler.complete(null)
                            mContainerView.showLoadingWithMessage(false)
                            return@launch
                        }
                    }.let { r ->
                        File(r, "temp_image_" + index + "_" + System.currentTimeMillis() + ".jpg")
                    }.apply {
                        outputStream().use { output ->
                            output.write(bytes)
                        }
                    }.also { f -> locals += f.absolutePath }
                        .takeIf { f -> f.existsWithAppContext() }
                        ?.absolutePath
                } catch (e: Exception) {
                    locals.forEach { path -> path.deleteFile() }
                    responseHandler.complete(null)
                    mContainerView.showLoadingWithMessage(false)
                    return@launch
                }
            }.filterNotNull()
            // Example: three inputs with one file missing after the write gives two paths, so the
            // upload is skipped and null is answered.
            if (urls.size != list.size) {
                locals.forEach { it.deleteFile() }
                responseHandler.complete(null)
                mContainerView.showLoadingWithMessage(false)
                return@launch
            }

            val uploader = QiNiuUploader()
            uploader.uploadImages(urls, object : MutableLiveData<QiNiuUploader.UploadResult>() {
                override fun setValue(value: QiNiuUploader.UploadResult?) {
                    super.setValue(value)
                    when (value) {
                        is QiNiuUploader.UploadResult.Success -> {
                            Logger.debug("uploaded url is " + value.urls)
                            responseHandler.complete(toJsonString(value.urls))
                        }
                        else -> {
                            responseHandler.complete(null)
                        }
                    }
                    mContainerView.showLoadingWithMessage(false)
                    // Temporary files are deleted only after the upload reports a result, because
                    // the uploader reads them by path.
                    locals.forEach {
                        it.deleteFile()
                    }
                }
            })
        }
    }

    @JavascriptInterface
    fun uploadUserLog() {
        Logger.debug("shareWebUrl").takeIf { isDomainBlocked() }?.let { return }
        AppLogUtil.uploadAppInfo({
        }, { _ ->
        })
    }

    @JavascriptInterface
    fun wxCustomService(responseHandler: ResponseHandler<String?>) {
        Logger.debug("wxCustomService").takeIf { isDomainBlocked() }?.let { return }
        val act = getTopActivity() ?: return
        if (act.isWechatInstalled()) {
            act.contactCustomerService2()
            responseHandler.complete("1")
        } else {
            responseHandler.complete("0")
        }
    }

    /**
     * Backend transport used by request. method carries the page's type value, 1 or 2, and url is
     * already absolute.
     */
    fun interface NetClient {
        /**
         * 调用后端请求接口
         */
        @Throws(IllegalArgumentException::class)
        fun request(
            method: Int,
            url: String,
            params: String?,
            callback: NetResponseCallback
        )

        /**
         * onFailure gets the status code and the raw body, which request tries to turn into a JSON
         * object.
         */
        interface NetResponseCallback {
            fun onSuccess(result: String?)
            fun onFailure(code: Int, result: String?)
        }

        companion object
    }

    interface ContainerView {
        fun goBack()
        fun close()
        fun setNativeBackVisible(visible: Boolean)
        fun setTitle2(title: String)
        /**
         * Every hide call passes false with no message, so msg matters only when show is true.
         */
        fun showLoadingWithMessage(show: Boolean, msg: CharSequence? = null)
    }

    interface VerifyCoder {
        /**
         * prefix receives the country code as digits without a plus sign, e.g. "86".
         */
        fun sendPhoneCode(prefix: String, phone: String?, callback: VerifyCallback)
        fun sendMailCode(mail: String, callback: VerifyCallback)

        interface VerifyCallback {
            fun onSuccess()
            fun onError(error: String?)
        }
    }

    interface Dialog {
        /**
         * buttons holds the labels in the page's order; an empty list tells alert not to answer on
         * click.
         */
        fun show(title: String?, message: String?, buttons: List<String>, listener: DialogClickListener)

        interface DialogClickListener {
            // which is compared with DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE by alert.
            fun onClick(dialog: Dialog, which: Int)
        }
    }

    /**
     * 媒体选择器接口，用于解耦 WebView 与系统选图/选视频逻辑。
     */
    interface MediaSelector {
        /**
         * isVip is passed as true by getAlbumPhoto and as false by uploadAlbumMedia.
         */
        fun pickSingleImage(initialPath: String?, isVip: Boolean, callback: MediaSelectCallback)
        fun pickMultipleImages(initialPaths: List<String>?, maxCount: Int, isVip: Boolean, callback: MediaSelectCallback)
        /**
         * Only the first path from onSuccess is used by uploadAlbumMedia.
         */
        fun pickVideo(callback: MediaSelectCallback)

        /**
         * 选择回调，成功时返回图片或视频的路径列表
         */
        interface MediaSelectCallback {
            fun onCancel()
            // An empty list is handled as a cancel by getAlbumPhoto and by the video branch of
            // uploadAlbumMedia.
            fun onSuccess(pathList: List<String>)
            fun onError(msg: String?)
        }
    }
}
