/*
 * Base activity that signs a user in through WeChat or Google and then prepares the local account.
 * For WeChat, signInWithWechat sends a SendAuth request. The auth code comes back as a
 * "weixin_code_action" broadcast to codeReceiver, which passes it to UserPresenter, and the server
 * reply arrives in onWxUserLoaded. For Google, signInWithGoogle reuses a cached account or
 * launches the sign-in screen; onActivityResult hands the result to handleGoogleAccount, which
 * sends the ID token to loginCallback or to the presenter. A successful reply goes through
 * finishLogin, which selects a per-user database, and then onStringReceived, which stores the user
 * and opens InitActivity.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.data.RecycleBin
import com.ralvivik.elfinbook.data.TrashDocment
import com.ralvivik.elfinbook.data.TrashFolder
import com.ralvivik.elfinbook.data.TrashPaper
import com.ralvivik.elfinbook.ui.user.Model.CountryBean
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.sqlite.ElfinSqliteHelper
import com.ralvivik.elfinbook.tools.DoubleClickGuard
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.Md5Utils
import com.ralvivik.elfinbook.tools.OnceValue
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.InitActivity
import com.ralvivik.elfinbook.ui.base.AppViewModelFactory
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.NoticeViewModel
import com.ralvivik.elfinbook.ui.user.Model.CodeModel
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel
import com.ralvivik.elfinbook.ui.user.Model.NewVersion
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel
import com.ralvivik.elfinbook.ui.user.NewRegister.WxBindPhoneOrEmailActivity
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter
import com.ralvivik.elfinbook.ui.user.router.entity.EWord
import com.ralvivik.elfinbook.wxapi.WxApiHolder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.ArrayList

/**
 * 微信 + Google 第三方登录 Activity 基类
 */
abstract class ThirdPartyLoginActivity : BaseSingleFragmentActivity(), ResetPsdView {

    /**
     * Created and registered in registerWxApp during onCreate, so signInWithWechat must not run
     * before onCreate or the forced unwrap there fails.
     */
    protected var wxApi: IWXAPI? = null
    /**
     * Created in onCreate; every login path (WeChat code, Google token, account init) goes through
     * it.
     */
    @JvmField protected var presenter: UserPresenter? = null
    protected var preferManager: PreferManager? = null

    /**
     * Set to true only in finishLogin; onStringReceived reads it to choose between the
     * "Login_Wechat" and "Login_Normal" tracking events.
     */
    @JvmField protected var loggedInWithWechat: Boolean = false
    /**
     * Set when a WeChat auth request is sent and cleared in onResume; codeReceiver ignores
     * broadcasts while it is false.
     */
    protected var wechatLoginPending: Boolean = false

    /**
     * Helper and database opened in finishLogin after the per-user database name has been chosen.
     */
    private var databaseHelper: ElfinSqliteHelper? = null
    private var database: SQLiteDatabase? = null
    private var noticeViewModel: NoticeViewModel? = null

    // 回调机制：Google 登录得到的 ID token 可交由外部回调处理
    private var useCustomCallback: Boolean = false
    /**
     * Receives the Google ID token and the source value 201 when useCustomCallback is true; if it
     * is null, the token is dropped.
     */
    private var loginCallback: ((String, Int) -> Unit)? = null

    /**
     * 设置 Google 登录后是否交由 loginCallback 处理（而非直接调用 presenter 登录）
     * @param enabled true 表示使用 loginCallback
     */
    fun setUseCustomCallback(enabled: Boolean) {
        useCustomCallback = enabled
    }

    /**
     * 监听 Google 登录成功
     * @param callback Lambda 表达式，接收 (idToken: String, source: Int)
     *                 idToken: Google 的 ID token
     *                 source: 登录来源（Google 模式传 201）
     */
    fun setLoginCallback(callback: ((String, Int) -> Unit)?) {
        loginCallback = callback
    }

    /**
     * Registered in onCreate; its action string must match the one used in the IntentFilter there,
     * and it acts only while a WeChat request is pending.
     */
    @JvmField protected var codeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "weixin_code_action" && wechatLoginPending) {
                showLoadingIndefinitely()
                // The code is forwarded to the presenter with source 1, whereas Google tokens use
                // 201.
                val resultCode = intent.getStringExtra("weixin_code") + ""
                // 授权 Code 属于敏感凭证，不写入日志
                LogUtils.debug("接收到的weixin", "***")
                Logger.info("[LoginAction]", "接收微信登录回调Code:***")
                // A blank code stops the flow here and dismisses the loading dialog, so the
                // presenter is never called.
                if (StringUtils.isBlank(resultCode)) {
                    Logger.error("[LoginAction]", "接收微信登录回调Code为空")
                    showToast2(getLocalizedString(R.string.TipSomethingWrong))
                    dismissLoading()
                    return
                }
                presenter?.loginWithWechat(this@ThirdPartyLoginActivity, resultCode, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val filter = IntentFilter("weixin_code_action")
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app, so other apps
        // cannot inject a login code.
        ContextCompat.registerReceiver(this, codeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // 注册微信 app ID
        registerWxApp()

        // Created after the receiver is registered; a broadcast can only arrive after a later
        // signInWithWechat call, so presenter is set by then.
        presenter = UserPresenter(this)
        preferManager = PreferManager.getInstance(this)
    }

    /**
     * 注册微信 app ID
     */
    private fun registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID, true)
        wxApi?.registerApp(AppConstants.WECHAT_APP_ID)
    }

    /**
     * 微信登录
     */
    fun signInWithWechat() {
        // The guard is keyed by the WeChat button id, so a repeated tap within the guard's window
        // sends no second auth request.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.iv_wechat_login)) {
            return
        }
        if (WxApiHolder.AppInstallChecker.isInstalled(this)) {
            // The pending flag is set before the request is sent, so codeReceiver accepts the code
            // that comes back.
            wechatLoginPending = true
            showLoadingIndefinitely()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The state is a random number from Md5Utils.randomInt(1000, 2000), converted to a
            // string.
            req.state = "" + Md5Utils.randomInt(1000, 2000)
            wxApi!!.sendReq(req)
        } else {
            showToast2(getLocalizedString(R.string.WechatNotInstalled))
        }
    }

    // 处理 Google 账户：交给回调或 presenter 登录
    private fun handleGoogleAccount(account: GoogleSignInAccount) {
        // With useCustomCallback true, the presenter is bypassed. A null ID token makes the method
        // return without invoking the callback.
        if (useCustomCallback) {
            loginCallback?.invoke(account.idToken ?: return, 201)
        } else {
            // Reuses the presenter's WeChat login method but passes the Google ID token with
            // source 201.
            presenter?.loginWithWechat(this, account.idToken, 201)
        }
    }

    /**
     * Google 登录
     */
    fun signInWithGoogle() {
        showLoadingIndefinitely()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestProfile()
            .requestIdToken("GOOGLE_SERVER_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com")
            .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        // If a Google account is already cached on the device, its token is used at once and no
        // sign-in screen is shown.
        val lastAccount = GoogleSignIn.getLastSignedInAccount(this)
        if (lastAccount != null) {
            handleGoogleAccount(lastAccount)
        } else {
            val signInIntent: Intent = mGoogleSignInClient.signInIntent
            // The request code 3785 is the value onActivityResult checks to recognize this result.
            startActivityForResult(signInIntent, 3785)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored here, apart from the call to super.
        if (requestCode == 3785) {
            if (resultCode == RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = try {
                    task.getResult(ApiException::class.java)
                } catch (e: ApiException) {
                    dismissLoading()
                    showToast2(getLocalizedString(R.string.TipSomethingWrong))
                    return
                } ?: return
                handleGoogleAccount(account)
            } else {
                // Any result other than RESULT_OK, including user cancellation, dismisses loading
                // and shows the app-not-installed tip.
                dismissLoading()
                showWechatNotInstalledTip(getLocalizedString(R.string.TipAppNotInstalled))
            }
        }
    }

    /**
     * 处理微信登录成功后的回调
     */
    override fun onWxUserLoaded(data: WxUserModel?) {
        if (data == null) return
        // The reply code is compared as a string: "400" means the WeChat account must still be
        // bound, "0" means success, and anything else shows an error.
        if ("400" == data.code) {
            // 服务器返回 400 - 补充用户信息
            Logger.info("[LoginAction]", "微信登录返回400，补充用户信息")
            dismissLoading()
            val oauthToken = data.data.oauth_token
            if (StringUtils.isBlank(oauthToken)) {
                Logger.error("[LoginAction]", "微信登录oauthToken为空！")
                showToast2(getLocalizedString(R.string.TipSomethingWrong))
            } else {
                val intent = Intent(this, WxBindPhoneOrEmailActivity::class.java)
                // The oauth token is passed under the "wx_code" key to the bind screen, which is
                // started with request code 1289.
                intent.putExtra("wx_code", oauthToken)
                startActivityForResult(intent, 1289)
            }
        } else if ("0" == data.code) {
            // 服务器返回 0：保存用户信息并完成登录
            PreferManager.getInstance(EApp.getInstance()).setUserInfo(GsonUtils.toJson(data.data))
            finishLogin()
        } else {
            dismissLoading()
            showToast2(getLocalizedString(R.string.TipSomethingWrong))
        }
    }

    /**
     * Requires saved user info that parses into a UserModel. On the first-login paths and on the
     * non-first-login path, userModel is unwrapped with !!.
     */
    protected fun finishLogin() {
        loggedInWithWechat = true
        AppConstants.flagD = true
        AppConfig.setLogin(true)
        val userInfo = PreferManager.getInstance(EApp.getInstance()).getUserInfo()
        val userModel = GsonUtils.parseSafely(userInfo, UserModel::class.java)
        loadBindUserAlias()
        // Users whose vip value is below 1 (for example 0) are flagged to see the VIP guide.
        if (userModel != null && userModel.vip < 1) {
            PreferManager.getInstance(EApp.getInstance()).setVipGuideStatus(true)
        }
        AppConstants.flagF = false

        // On a non-first login, initAccount is called with mode 1. On a first login, the uid
        // decides what happens next: the same stored uid goes straight to onStringReceived,
        // otherwise a per-user database is chosen.
        if (AppConfig.isFirstLogin()) {
            val uid = userModel!!.uid
            // If the uid matches the stored one, the current database is kept and the login
            // completes without reinitializing.
            if (AppConfig.getUseId() == uid) {
                onStringReceived(PreferManager.getInstance(EApp.getInstance()).getUserInfo())
            } else {
                val string = AppConfig.getString(uid)
                // If no database name is stored for this uid, one is created. For uid "42",
                // "42.db" is saved under key "42", becomes the current name, and after
                // initialization initAccount runs with mode 2.
                if (TextUtils.isEmpty(string)) {
                    AppConfig.setUseId(uid)
                    AppConfig.saveString(uid, "$uid.db")
                    val dbName = AppConfig.getString(AppConfig.getUseId())
                    // The database name is set before ElfinSqliteHelper.getInstance is called and
                    // the writable database opened.
                    AppConstants.setDbName(dbName)
                    Log.d("111", " Constant.SQLIT_NAME1=" + AppConstants.dbName)
                    this.databaseHelper = ElfinSqliteHelper.getInstance(this)
                    this.database = databaseHelper?.writableDatabase
                    // Folder refresh and account init happen only in the initialize callback, so
                    // they run after the database is ready.
                    DatabaseManager.getInstance(this).initialize(this.database) {
                        EApp.getInstance().updateFolder(it)
                        presenter!!.initAccount(this, uid, userModel, 2, userModel.accessToken)
                    }
                } else {
                    // A uid that already has a database name switches to that file and completes
                    // the login without calling initAccount.
                    AppConstants.setDbName(string)
                    AppConfig.setUseId(uid)
                    Log.d("111", " Constant.SQLIT_NAME2=" + AppConstants.dbName)
                    this.databaseHelper = ElfinSqliteHelper.getInstance(this)
                    this.database = databaseHelper?.writableDatabase
                    DatabaseManager.getInstance(this).initialize(this.database) {
                        EApp.getInstance().updateFolder(it)
                        onStringReceived(PreferManager.getInstance(EApp.getInstance()).getUserInfo())
                    }
                }
            }
        } else {
            presenter!!.initAccount(this, userModel!!.uid, userModel, 1, userModel.accessToken)
        }
    }

    /**
     * 登录成功后的公共处理流程
     */
    override fun onStringReceived(string: String?) {
        // The ViewModel is obtained from the activity-scoped provider; clearing its fetched flag
        // lets notices be fetched again for the new user.
        noticeViewModel = ViewModelProvider(
            this,
            AppViewModelFactory.createFactory(application)
        )[NoticeViewModel::class.java]
        noticeViewModel?.clearNoticeFetched()

        if (loggedInWithWechat) {
            TdUtils.trackEvent("Login_Wechat", null)
        } else {
            TdUtils.trackEvent("Login_Normal", null)
        }

        // A blank user string counts as failure: nothing is stored, the activity stays open, and
        // only an error toast is shown.
        if (!StringUtils.isBlank(string)) {
            Logger.info("[LoginAction]", "登录成功! 保存用户信息")
            AppConstants.flagD = true
            // getNum defaults to "", so subclasses that do not override it store an empty string.
            preferManager!!.num = getNum()
            val userModel = GsonUtils.parseSafely(string, UserModel::class.java)
            if (userModel != null && userModel.vip < 1) {
                PreferManager.getInstance(EApp.getInstance()).setVipGuideStatus(true)
            }
            preferManager!!.setUserInfo(string)
            AppConfig.setLogin(true)
            loadBindUserAlias()
            sendBroadcast(Intent("update_sql"))

            // The eCode and eWord extras are read from the activity's own launch intent and passed
            // to commonViewModel, so a pending action survives the login.
            val eCodeData = intent.getStringExtra("DataKey:eCode")
            val from = intent.getStringExtra("DataKey:from") ?: ""
            if (eCodeData != null) {
                commonViewModel.pairEvent.setValue(OnceValue(Pair(eCodeData, from)))
            }

            val eWord: EWord? = intent.getParcelableExtra("DataKey:eWord")
            if (eWord != null) {
                commonViewModel.wordEvent.setValue(OnceValue(eWord))
            }

            // This local intent shadows Activity.intent, so the extras above must be read before
            // this line.
            val intent = Intent(this, InitActivity::class.java)
            intent.putExtra("isLogin", true)
            startActivity(intent)
            // Finishing removes the login screen from the back stack once InitActivity is started.
            finish()
        } else {
            Logger.error("[LoginAction]", "登录返回code成功但是User为空！！")
            showToast2(getLocalizedString(R.string.TipSomethingWrong))
        }
        // Runs on both the success and the failure branch, so the loading dialog is always
        // dismissed.
        dismissLoading()
    }

    fun onLoginCleanup() {}

    /**
     * A subclass can override this to supply the value stored in preferManager.num on login.
     */
    open fun getNum(): String = ""

    override fun onResume() {
        super.onResume()
        // Clearing the flag on resume means a WeChat code broadcast that arrives after the
        // activity resumes is ignored by codeReceiver.
        if (wechatLoginPending) {
            wechatLoginPending = false
        }
    }

    // ResetPsdView 其余回调交由 ResetPsdViewNotifier 处理
    override fun onCodeVerified(codeModel: CodeModel?) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel)
    }

    override fun onPayParamsLoaded(payParamsModel: PayParamsModel?) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel)
    }

    override fun onLogout() {
        ResetPsdViewNotifier.onLogout(this)
    }

    override fun onDocumentsLoaded(recycleBin: RecycleBin<TrashDocment>?) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, recycleBin)
    }

    override fun onFileTokenLoaded(fileTokenInfoModel: FileTokenInfoModel?) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, fileTokenInfoModel)
    }

    override fun onNewVersion(newVersion: NewVersion?) {
        ResetPsdViewNotifier.onNewVersion(this, newVersion)
    }

    override fun onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this)
    }

    override fun onStringMessage(string: String?) {
        ResetPsdViewNotifier.onStringMessage(this, string)
    }

    override fun onCountriesLoaded(codeModels: ArrayList<CountryBean>?) {
        ResetPsdViewNotifier.onCountriesLoaded(this, codeModels)
    }

    override fun onCodeSent() {
        ResetPsdViewNotifier.onCodeSent(this)
    }

    override fun onErrorCode(errorCode: Int, msg: String?) {
        ResetPsdViewNotifier.onErrorCode(this, errorCode, msg)
    }

    override fun onStringResult(string: String?) {
        ResetPsdViewNotifier.onStringResult(this, string)
    }

    override fun onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this)
    }

    override fun onFoldersLoaded(recycleBin: RecycleBin<TrashFolder>?) {
        ResetPsdViewNotifier.onFoldersLoaded(this, recycleBin)
    }

    override fun onNoData() {
        ResetPsdViewNotifier.onNoData(this)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        ResetPsdViewNotifier.onFailure(this, errorCode, msg)
    }

    override fun onAdLoaded(indexAdModel: IndexAdModel?) {
        ResetPsdViewNotifier.onAdLoaded(this, indexAdModel)
    }

    override fun onSubmitted(string: String?) {
        ResetPsdViewNotifier.onSubmitted(this, string)
    }

    override fun onToast(string: String?) {
        ResetPsdViewNotifier.onToast(this, string)
    }

    override fun onNameChecked(string: String?) {
        ResetPsdViewNotifier.onNameChecked(this, string)
    }

    override fun onCancelled() {
        ResetPsdViewNotifier.onCancelled(this)
    }

    override fun onFinished() {
        ResetPsdViewNotifier.onFinished(this)
    }

    override fun onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this)
    }

    override fun onPapersLoaded(recycleBin: RecycleBin<TrashPaper>?) {
        ResetPsdViewNotifier.onPapersLoaded(this, recycleBin)
    }

    companion object
}
