/*
 * Gates OCR and Excel export actions behind login, VIP and remaining-count checks, and records
 * which papers have local OCR data in two MMKV stores. The invoke*Action methods choose one
 * outcome per call: call successAction at once with the remaining count, call failedAction(null)
 * and show a login or upgrade dialog, or launch a coroutine that reports the use to the server
 * before calling successAction. A successful OCR report saves the returned limit info into the
 * stored user, then the paper is marked shown in DocumentStore and a sync starts. The object also
 * holds helpers for local OCR: bitmap size limits, language mapping and building a JSON payload
 * from recognized text blocks.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentManager
import com.google.gson.GsonBuilder
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.api.OcrApi
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ocr.LocalOcrLangType
import com.ralvivik.elfinbook.ocr.result.TextBlock
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.dialog.DialogController
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.LineData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrData
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrFliter
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * A singleton whose only state is the lazy userManager and the MMKV stores; it is also the
 * listener for the login-prompt dialogs built in invokeExcelAction and invokeOcrAction.
 */
object OcrHelper : ElfinCustomDialog.Listener {
    /**
     * Resolved from Injector on first use; each check calls getCurrentUser at call time, so
     * results follow whoever is signed in at that moment.
     */
    private val userManager: SimpleUserManager by lazy { Injector.provideUserManager() }

    /**
     * Both steps run on IO so the Main-launched callers in useOcrCount are not blocked by the
     * store write or the sync start.
     */
    private suspend fun setPaperOcrShow(paper: Paper) {
        withContext(Dispatchers.IO) {
            DocumentStore.getInstance().markOcrShown(paper)
            Injector.provideAppContext().syncNow(false)
        }
    }

    private fun useExcelCount(
        paper: Paper,
        scope: CoroutineScope,
        successAction: (Int) -> Unit,
        failedAction: ((Throwable?) -> Unit)?
    ) {
        // Launched on Main so failedAction runs on the main thread; any exception thrown by
        // consumeExcelCount, including AppException for error or empty responses, ends up in this
        // catch.
        scope.launch(Dispatchers.Main) {
            try {
                consumeExcelCount(paper, successAction, failedAction)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.log("Consume excel failed")
                failedAction?.invoke(e)
            }
        }
    }

    /**
     * 判断是否需要消耗次数
     *
     * 如果用户已经是Vip，则不用消耗次数并设置 [Paper.isOcrShow] 为 true
     * 如果用户还有次数，则使用后设置 [Paper.isOcrShow] 为 true
     */
    private fun useOcrCount(
        paper: Paper,
        scope: CoroutineScope,
        successAction: (Int) -> Unit,
        failedAction: ((Throwable?) -> Unit)?
    ) {
        scope.launch(Dispatchers.Main) {
            // VIP users skip the server report but the paper is still marked shown; successAction
            // then gets Integer.MAX_VALUE from getOcrRemaining.
            if (userManager.getCurrentUser().isVip) {
                setPaperOcrShow(paper)
                Logger.log("User is Vip,just go to ocr page")
                successAction(getOcrRemaining())
            } else {
                // The report comes before marking the paper, so a failed report leaves the paper
                // unmarked and hands the exception to failedAction.
                try {
                    consumeOcrCount(paper)
                    Logger.log("Consume ocr count once")
                    setPaperOcrShow(paper)
                    Logger.log("Set paper ocr reported")
                    successAction(getOcrRemaining())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.log("Consume failed")
                    failedAction?.invoke(e)
                }
            }
        }
    }

    /**
     * 上报一次导出Excel行为
     * 会执行一次网络请求
     */
    private suspend fun consumeExcelCount(
        paper: Paper,
        successAction: (Int) -> Unit,
        failedAction: ((Throwable?) -> Unit)?
    ) {
        withContext(Dispatchers.IO) {
            val elfinService =
                ElfinNetClient.retrofit.create(OcrApi::class.java)
            // Falls back to the default language when the paper's ocrLang is empty according to
            // isEmptyPath.
            val ocrLang = paper.ocrLang.takeUnless { it.isEmptyPath() }
                ?: OcrHelper.getDefaultOcrLang()
            val response = elfinService.exportOcrExcel(paper.paperId.orEmpty(), ocrLang)
            // Success switches back to Main before calling successAction with the current Excel
            // count; error and empty responses throw out of withContext to the catch in
            // useExcelCount.
            when(response) {
                is ApiSuccessResponse -> withContext(Dispatchers.Main) { successAction(getExcelRemaining()) }
                is ApiErrorResponse -> throw AppException.fromErrorResponse(response)
                is ApiEmptyResponse -> throw AppException.fromEmptyResponse(response)
            }
        }
    }

    private suspend fun consumeOcrCount(paper: Paper) {
        withContext(Dispatchers.IO) {
            // A paper already marked shown is not reported again and this returns normally, so the
            // caller treats it as a success without a second server call.
            if (paper.isOcrShow) {
                return@withContext
            }
            val elfinService =
                ElfinNetClient.retrofit.create(OcrApi::class.java)
            val response = elfinService.reportOcr(paper.paperId.orEmpty())
            when(response) {
                is ApiSuccessResponse -> {
                    // The response body replaces the user's ocrLimitInfo, and the whole user is
                    // then serialized to JSON and saved through PreferManager so the new limit is
                    // persisted.
                    val user = userManager.getCurrentUser().apply {
                        this.ocrLimitInfo = response.body
                    }
                    PreferManager.getInstance(Injector.provideAppContext()).setUserInfo(
                        GsonUtils.toJsonUncached(user))
                }
                is ApiErrorResponse -> throw AppException.fromErrorResponse(response)
                is ApiEmptyResponse -> throw AppException.fromEmptyResponse(response)
            }
        }
    }

    /**
     * 非 Vip 用户且文件尚未上报 OCR 时受限
     */
    fun isOcrLimited(paper: Paper): Boolean {
        return if (userManager.getCurrentUser().isVip) false else paper.isOcrShow.not()
    }

    /**
     * The first store keeps a flag per paperId, the second a JSON string per paperId; the !! turns
     * a null return from mmkvWithID into a NullPointerException.
     */
    private fun getOcrMmkv(): MMKV = MMKV.mmkvWithID("local_ocr_mmkv_name")!!
    private fun getOcrJsonMmkv(): MMKV = MMKV.mmkvWithID("local_ocr_json_mmkv_name")!!
    /**
     * Returns an empty list when the store reports no keys.
     */
    fun getLocalOcrKeys(): List<String> = getOcrMmkv().allKeys()?.toList() ?: listOf()
    fun getLocalOcrJsonMap(): Map<String, String> {
        val mmkv = getOcrJsonMmkv()
        // A key whose value decodes to null is kept with an empty string rather than dropped.
        return mmkv.allKeys()?.toList()?.map {
            Pair(it, mmkv.decodeString(it) ?: "")
        }?.toMap() ?: emptyMap()
    }

    /**
     * Only the presence of the key is read back, through getLocalOcrKeys.
     */
    fun markOcrRecord(paperId: String) {
        getOcrMmkv().encode(paperId, true)
    }

    fun removeOcrRecord(paperId: String) {
        getOcrMmkv().remove(paperId)
    }

    fun removeOcrJsonRecord(paperId: String) {
        getOcrJsonMmkv().remove(paperId)
    }

    /**
     * Passes no paper, so when every gate passes the action is called directly and no count is
     * consumed.
     */
    fun requestExcelAction(context: Context, manager: FragmentManager, action: (Int) -> Unit) {
        invokeExcelAction(context, manager, successAction = action, failedAction = null)
    }

    fun invokeExcelAction(
        context: Context,
        manager: FragmentManager,
        paper: Paper? = null,
        successAction: (Int) -> Unit,
        failedAction: ((Throwable?) -> Unit)?,
        scope: CoroutineScope = GlobalScope,
    ) {
        // Order matters: the anonymous check comes first because getExcelRemaining returns 1 for
        // anonymous users and would otherwise let them through.
        when {
            userManager.isAnonymous() -> {
                // failedAction gets null here, which separates a gated refusal from a thrown
                // error.
                failedAction?.invoke(null)
                TdUtils.trackEvent("Login_Show", "", mapOf("from" to 20))
                manager.showDialogIfAbsent("ExcelInterceptDialog") {
                    // The title is formatted with 1, the same allowance getExcelRemaining gives
                    // anonymous users.
                    ElfinCustomDialog.Builder(context, manager)
                        .setTitle(context.getString(R.string.TipOCRNeedLogin, 1))
                        .setActionText(context.getString(R.string.LoginNow))
                        .setListener(this@OcrHelper)
                        .build()
                }
            }
            // Reached only by signed-in non-VIP users, since VIP users get Integer.MAX_VALUE; for
            // example, an excelRemainingCount of 0 lands here.
            getExcelRemaining() <= 0 -> {
                failedAction?.invoke(null)
                VipInterceptDialog.show(
                    context,
                    manager,
                    context.getString(R.string.TipOCRNeedVIP),
                ) { dialog, buttonIndex ->
                    when (buttonIndex) {
                        // Button 0 re-checks anonymity when pressed, sending anonymous users to
                        // sign-in and others to the VIP page; button 1 opens the invite page;
                        // every button then dismisses the dialog.
                        0 -> {
                            when {
                                userManager.isAnonymous() -> LoginActivity.launchSignGuide(context)
                                else -> {
                                    TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "17"))
                                    VipActivity.launch(context)
                                }
                            }
                        }
                        1 -> {
                            TdUtils.trackEvent("InvitePrize_Show", "6")
                            WebRouter.route(context, "invite_activity.html")
                        }
                        else -> {}
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
            else -> if (paper == null) {
                // Without a paper there is nothing to report, so success is returned with the
                // current count.
                Logger.log("Pass to test consume excel count")
                successAction(getExcelRemaining())
            } else {
                // Consumes the count through a server call in the given scope, GlobalScope by
                // default.
                useExcelCount(paper, scope, successAction, failedAction)
            }
        }
    }

    fun requestOcrAction(
        context: Context, manager: FragmentManager,
        rotation: Float = 0f,
        action: (Int) -> Unit
    ) {
        invokeOcrAction(context, manager, successAction = action, failedAction = null, rotation = rotation)
    }

    fun invokeOcrAction(
        context: Context,
        manager: FragmentManager,
        paper: Paper? = null,
        successAction: (Int) -> Unit,
        failedAction: ((Throwable?) -> Unit)?,
        scope: CoroutineScope = GlobalScope,
        rotation: Float = 0f
    ) {
        when {
            // Checked before login, so even an anonymous user succeeds at once on a paper whose
            // isOcrShow is already true.
            paper?.isOcrShow == true || userManager.getCurrentUser().isVip -> {
                Logger.log("Already report ocr.")
                successAction(getOcrRemaining())
            }
            userManager.isAnonymous() -> {
                failedAction?.invoke(null)
                manager.showDialogIfAbsent("OcrInterceptDialog") {
                    ElfinCustomDialog.Builder(context, manager)
                        .setTitle(context.getString(R.string.TipOCRNeedLogin, 5))
                        .setActionText(context.getString(R.string.LoginNow))
                        .setRotation(rotation)
                        .setListener(this@OcrHelper)
                        .build()
                }
            }
            getOcrRemaining() <= 0 -> {
                failedAction?.invoke(null)
                VipInterceptDialog.show(
                    context,
                    manager,
                    context.getString(R.string.TipOCRNeedVIP),
                ) { dialog, buttonIndex ->
                    when (buttonIndex) {
                        0 -> {
                            when {
                                userManager.isAnonymous() -> LoginActivity.launchSignGuide(context)
                                else -> {
                                    TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "17"))
                                    VipActivity.launch(context)
                                }
                            }
                        }
                        1 -> {
                            TdUtils.trackEvent("InvitePrize_Show", "6")
                            WebRouter.route(context, "invite_activity.html")
                        }
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
            else -> if (paper == null) {
                Logger.log("Pass to test consume ocr count")
                successAction(getOcrRemaining())
            } else {
                // Unlike the Excel path, the OCR path checks connectivity before the report and
                // fails with a network-unavailable AppException.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    failedAction?.invoke(AppException.createNetworkUnavailable())
                } else {
                    useOcrCount(paper, scope, successAction, failedAction)
                }
            }
        }
    }

    /**
     * Only the longer side is tested: 6000x3000 is scaled to fit within 5000x5000, while 5000x5000
     * is returned as the same bitmap.
     */
    fun scaleForLocalOcr(bitmap: Bitmap): Bitmap {
        return if (max(bitmap.width, bitmap.height) > 5000) {
            BitmapTools.scaleToFit(bitmap, 5000, 5000)
        } else bitmap
    }

    fun isBitmapTooSmall(bitmap: Bitmap): Boolean {
        // For example 40x2000 counts as too small because its shorter side is under 50.
        return Math.min(bitmap.width, bitmap.height) < 50
    }

    fun getLocalOcrLangType(): LocalOcrLangType? {
        return toLocalOcrLangType(getDefaultOcrLang())
    }

    fun isLocalOcrSupported() = getLocalOcrLangType() != null

    fun isSdkAtLeastM() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M

    /**
     * Below Android M every language maps to null, so isLocalOcrSupported is false there;
     * otherwise only the exact codes "zh" and "en" map.
     */
    fun toLocalOcrLangType(ocrLang: String): LocalOcrLangType? {
        if (!isSdkAtLeastM()) {
            return null
        }
        return when {
            ocrLang == "zh" -> LocalOcrLangType.EBLocalOCRLangZH
            ocrLang == "en" -> LocalOcrLangType.EBLocalOCRLangEN
            else -> null
        }
    }

    /**
     * A language set in AppConfig wins; otherwise the app's current language code is used.
     */
    fun getDefaultOcrLang(): String = AppConfig.getOcrLang() ?: LanguageUtil.getLanguageCode(Injector.provideAppContext())

    fun toOcrJson(
        textList: java.util.ArrayList<TextBlock>?,
        ocrLang: String,
        fileName: String,
        paperId: String,
        uid: Int,
        text: Int,
        row: Int
    ): String {
        // Carriage returns are stripped from each block's text; a null textList still yields valid
        // JSON with an empty line list.
        val list = ArrayList<LineData>()
        textList?.forEach {
            val line = LineData(it.text.replace("\r", ""), it.score, it.points)
            list.add(line)
        }
        val data = OcrData(
            uid,
            text,
            row,
            list
        )
        val fliter = OcrFliter(
            ocrLang,
            fileName,
            paperId,
            data
        )

        // Without serializeSpecialFloatingPointValues Gson throws on NaN or infinite values, such
        // as a NaN score.
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
        return gson.toJson(fliter) ?: ""
    }

    fun getExcelRemaining(): Int {
        // Anonymous users get a fixed 1 and VIP users Integer.MAX_VALUE, so the <= 0 gate in
        // invokeExcelAction never blocks VIP users.
        return when {
            userManager.isAnonymous() -> 1
            userManager.getCurrentUser().isVip -> Integer.MAX_VALUE
            else -> userManager.getCurrentUser().excelRemainingCount
        }
    }

    fun sumExcelCount2() {
        userManager.getCurrentUser().sumExcelCount()
    }

    fun isVipRequired(): Boolean {
        return !userManager.getCurrentUser().isVip
    }

    fun getOcrRemaining(): Int {
        return when {
            // Anonymous users get a fixed 5, the number shown in the login prompt of
            // invokeOcrAction.
            userManager.isAnonymous() -> 5
            userManager.getCurrentUser().isVip -> Integer.MAX_VALUE
            else -> userManager.getCurrentUser().ocrRemainingCount
        }
    }

    /**
     * The login-prompt action opens the sign-in guide with the dialog's context, then dismisses
     * the dialog even if its state is already saved.
     */
    override fun onAction(dialog: CloudDialog, controller: DialogController) {
        dialog.requireContext().run { LoginActivity.launchSignGuide(this) }
        dialog.dismissAllowingStateLoss()
    }


}
