/*
 * Extension and top-level helpers for activities and fragments. They gate features behind a
 * membership check shown through VipInterceptDialog, dispose Rx subscriptions when a lifecycle is
 * destroyed, build camera capture URIs and intents per Android version, resolve colors, and turn
 * numeric error codes into toasts, dialogs or strings. applyFragmentFeatureFilter and
 * applyActivityFeatureFilter both delegate to applyFeatureFilter. Each supplies its own context,
 * fragment manager, login check and login action. handleErrorCode, getErrorMessage and
 * showErrorWithCallback share one table of error codes, but each presents the result differently.
 */
@file:JvmName("ContextExtensionsKt")

package com.ralvivik.elfinbook.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.sync.SyncIntentService
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ToastUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.dialog.TipDialogs
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog
import com.ralvivik.elfinbook.ui.user.LoginActivity
import com.ralvivik.elfinbook.ui.user.VipActivity
import io.reactivex.disposables.Disposable
import rx.Subscription
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Context相关的扩展函数，包括：
 * - 同步（syncNow）
 * - 生命周期管理（disposeOnDestroy, unsubscribeOnDestroy）
 * - 功能权限检查（requireVipFeature, applyFeatureFilter, checkPremiumScene）
 * - 拍照（captureUri, createCaptureIntent）
 * - 资源访问（getColorCompat, getColorStateListCompat, getApp, appContext）
 * - 错误提示（handleErrorCode, getErrorMessage, showError）
 */
val appContext: Context = EApp.getInstance().applicationContext

/**
 * byUser defaults to false and is passed unchanged to SyncIntentService.startSync with this
 * context.
 */
fun Context.syncNow(byUser: Boolean = false) = SyncIntentService.startSync(this, byUser)

/**
 * If the intercept dialog is shown, button index 0 leads to the membership page and any other
 * index leads to the invite page. In both cases a logged-out user is sent to login instead, and
 * the dialog is dismissed afterwards.
 */
fun BaseActivity.requireVipFeature(
    sceneTip: String?,
    canUse: () -> Boolean,
    block: () -> Unit,
    sceneId: Int
) {
    // The block runs when no intercept is shown or the feature is usable. canUse() is not
    // evaluated when shouldShowVipPrompt() is false.
    if (!shouldShowVipPrompt() || canUse()) {
        block()
    } else {
        VipInterceptDialog.show(
            this, supportFragmentManager, sceneTip
        ) { dialog, which ->
            when (which) {
                0 -> {
                    if (!isLoggedIn()) {
                        openLoginActivity()
                    } else {
                        VipActivity.launch(this)
                    }
                }

                else -> {
                    if (!isLoggedIn()) {
                        openLoginActivity()
                    } else {
                        // The scene id is tracked as its decimal string, for example 5 becomes
                        // "5".
                        TdUtils.trackEvent("InvitePrize_Show", sceneId.toString())
                        WebRouter.route(this, "invite_activity.html")
                    }
                }
            }
            dialog.dismiss()
        }
    }
}

/**
 * The observer is registered only on the main thread. When this is called from another thread it
 * returns without registering, so the disposable is not disposed automatically and the caller must
 * dispose it.
 */
fun LifecycleOwner.disposeOnDestroy(disposable: Disposable) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        return
    }

    // A weak reference keeps the observer from holding the disposable alive. If the disposable has
    // already been collected, nothing happens at destroy.
    val weakRef = WeakReference(disposable)
    lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // The observer removes itself before disposing, so each registration acts at most
            // once.
            lifecycle.removeObserver(this)
            val alSub = weakRef.get()
            if (alSub != null && !alSub.isDisposed) {
                alSub.dispose()
            }
        }
    })
}

/**
 * This is the same lifecycle binding as disposeOnDestroy, for an RxJava 1 Subscription, with the
 * same main-thread guard and weak reference.
 */
fun LifecycleOwner.unsubscribeOnDestroy(subscription: Subscription) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        return
    }

    val weakRef = WeakReference(subscription)
    lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            lifecycle.removeObserver(this)
            val alSub = weakRef.get()
            if (alSub != null && !alSub.isUnsubscribed) {
                alSub.unsubscribe()
            }
        }
    })
}

/**
 * Inserts an empty image row into MediaStore, using external storage when it is mounted and
 * internal storage otherwise. The camera then writes into that row. A null insert result becomes
 * an IllegalStateException.
 */
private fun createMediaStoreUri(context: Context): Uri {
    val externalStorageState = Environment.getExternalStorageState()
    val uri = context.contentResolver.insert(
        if (externalStorageState == Environment.MEDIA_MOUNTED) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        }, ContentValues()
    )
    return uri ?: throw IllegalStateException("Can not create uri.")
}

/**
 * Only a path is built here and no file is created. The name is the current time as
 * yyyyMMdd_HHmmss with no extension, so two calls in the same second get the same name. It returns
 * null when there is no external pictures directory, when mkdirs fails, when the storage is not
 * mounted, or when any exception is thrown.
 */
private fun createTempImageFile(context: Context): File? {
    return try {
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: return null
        if (!externalFilesDir.exists()) {
            if (!externalFilesDir.mkdirs()) {
                return null
            }
        }
        val file = File(externalFilesDir, timeStamp)
        if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(file)) {
            file
        } else null
    } catch (e: Exception) {
        null
    }
}

private fun createImageFileUri(context: Context): Uri {
    val file = createTempImageFile(context)
        ?: throw IllegalStateException("Can not create temp file.")
    val uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        uri = FileProvider.getUriForFile(
            context,
            "com.ralvivik.elfinbook.provider",
            file
        )
    } else {
        uri = Uri.fromFile(file)
    }
    return uri
}

/**
 * filter is evaluated once, before anything else, and a passing result runs block directly.
 * statusFilter is evaluated only when a dialog button is tapped, so the login state is the one at
 * tap time.
 */
fun applyFeatureFilter(
    context: Context,
    fragmentManager: FragmentManager,
    filter: () -> FilterResult,
    statusFilter: () -> Boolean,
    unLoginAction: () -> Unit,
    block: () -> Unit
) {
    val checkResult = filter()
    if (!checkResult.pass) {
        VipInterceptDialog.show(
            context, fragmentManager,
            checkResult.tip
        ) { dialog, which ->
            when (which) {
                0 -> {
                    if (!statusFilter()) {
                        unLoginAction()
                    } else {
                        val scene = checkResult.sceneId
                        // The sceneId is mapped to the tracked "from" value: 2 becomes "3", 3
                        // becomes "4", 4 becomes "5", and anything else becomes "0". For example,
                        // sceneId 3 tracks from = "4".
                        val tdeData = when (scene) {
                            2 -> mapOf(
                                Pair(
                                    "from",
                                    "3"
                                )
                            )
                            3 -> mapOf(Pair("from", "4"))
                            4 -> mapOf(Pair("from", "5"))
                            else -> mapOf(Pair("from", "0"))
                        }
                        TdUtils.trackEvent("Premium_Show", "", tdeData)
                        VipActivity.launch(context)
                    }
                }

                else -> {
                    // The second button uses the same login gate, then tracks the scene id and
                    // opens the invite page.
                    if (!statusFilter()) {
                        unLoginAction()
                    } else {
                        TdUtils.trackEvent(
                            "InvitePrize_Show",
                            checkResult.sceneId.toString()
                        )
                        WebRouter.route(context, "invite_activity.html")
                    }
                }
            }
            dialog.dismiss()
        }
    } else {
        block()
    }
}

/**
 * Fragment 专用：应用功能过滤器，自动使用 Fragment 的 Context、FragmentManager 和未登录回调
 * @param filter 功能检查函数，返回 FilterResult
 * @param block 检查通过后执行的业务逻辑
 */
inline fun Fragment.applyFragmentFeatureFilter(
    noinline filter: () -> FilterResult,
    noinline block: () -> Unit
) {
    // requireContext throws when the fragment is not attached. A detached fragment therefore
    // returns here silently and block never runs.
    if (!isAdded) return
    // The dialog is hosted by childFragmentManager, and the user counts as logged in when
    // SimpleUserManager reports a non-anonymous user.
    applyFeatureFilter(
        context = requireContext(),
        fragmentManager = childFragmentManager,
        filter = filter,
        statusFilter = {
            !SimpleUserManager.getOrCreate(Injector.provideAppContext()).isAnonymous()
        },
        unLoginAction = {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        },
        block = block
    )
}

/**
 * 检查登录与会员状态，需要拦截时跳转会员页，否则执行 block
 */
inline fun BaseActivity.checkPremiumScene(
    block: () -> Unit,
    scene: String
) {
    // No dialog is shown here. A logged-out user goes to login, a user who needs the prompt goes
    // straight to the membership page with scene tracked as "from", and everyone else runs block.
    if (!isLoggedIn()) {
        openLoginActivity()
    } else {
        if (shouldShowVipPrompt()) {
            TdUtils.trackEvent("Premium_Show", "", mapOf(Pair("from", scene)))
            VipActivity.launch(this)
        } else {
            block()
        }
    }
}

/**
 * Activity 专用：应用功能过滤器，自动使用 Activity 的 FragmentManager 和登录回调
 * @param filter 功能检查函数，返回 FilterResult
 * @param block 检查通过后执行的业务逻辑
 */
inline fun BaseActivity.applyActivityFeatureFilter(
    noinline filter: () -> FilterResult,
    noinline block: () -> Unit
) {
    // The dialog uses the activity's supportFragmentManager, and login is checked and started
    // through BaseActivity's own methods.
    applyFeatureFilter(
        context = this,
        fragmentManager = supportFragmentManager,
        filter = filter,
        statusFilter = { isLoggedIn() },
        unLoginAction = { openLoginActivity() },
        block = block
    )
}

/**
 * This is a getter, so each read inserts a new MediaStore row or builds a new file URI. Read it
 * once and keep the value to pass to createCaptureIntent and to load the photo later. It can throw
 * IllegalStateException.
 */
val Context.captureUri: Uri
    get() = if (isAndroidQOrLater()) {
        createMediaStoreUri(this)
    } else {
        // 为针对旧设备的兼容逻辑
        createImageFileUri(this)
    }

@Throws(IllegalStateException::class)
fun Context.createCaptureIntent(fileUri: Uri): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // The output URI tells the camera app where to save the full image. The write grant lets the
    // camera app write to a content URI it does not own.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    return intent
}

/**
 * From API 23, Context.getColor resolves the color with this context's theme. Older versions fall
 * back to Resources.getColor without a theme.
 */
fun Context.getColorCompat(colorId: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getColor(colorId)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(colorId, theme)
    } else {
        resources.getColor(colorId)
    }
}

/**
 * From API 23, Context.getColorStateList applies the theme. Older versions use the Resources call,
 * which the lint suppression covers.
 */
@SuppressLint("UseCompatLoadingForColorStateLists")
fun Context.getColorStateListCompat(colorId: Int): ColorStateList {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getColorStateList(colorId)
    } else {
        resources.getColorStateList(colorId)
    }
}

fun getApp(): EApp {
    return EApp.getInstance()
}

/**
 * Returns null when EApp reports no top activity.
 */
fun getTopActivity(): BaseActivity? {
    return EApp.getInstance().getTopActivity()
}

/**
 * Multi-window mode exists only from API 24, so older versions always report false.
 */
fun Activity.isInMultiWindow(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            isInMultiWindowMode
}

/**
 * The result is network availability as reported by NetworkUtils for the application instance.
 */
fun isAppFlagEnabled(): Boolean {
    return NetworkUtils.isNetworkAvailable(getApp())
}

private fun isAndroidQOrLater(): Boolean {
    // Greater than P means API 29 (Q) and up, which is where captureUri switches to MediaStore.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
}

fun Fragment.isNotVip(): Boolean {
    // The VIP state comes from the app-wide current user, not from anything in the fragment.
    return !SimpleUserManager.getOrCreate(Injector.provideAppContext())
        .getCurrentUser().isVip
}

/**
 * 根据错误码统一处理错误提示
 */
fun Context.handleErrorCode(
    code: Int,
    throwable: Throwable? = null,
    duration: ((Int) -> Unit)? = null
) {
    // Code 0 means no error and shows nothing. Listed codes show a short toast, and -101 and -2
    // share one message. Unlisted codes are passed to duration, and nothing is shown when duration
    // is null.
    if (code == 0) return
    when (code) {
        -103 -> ToastUtils.showShort(
            this,
            getString(R.string.TipSyncFailReasonNetwork)
        )

        -101, -2 -> ToastUtils.showShort(
            this,
            getString(R.string.NetworkUnavailable)
        )

        3000, -102 -> ToastUtils.showShort(
            this,
            getString(R.string.ConnectionFailed)
        )

        -104 -> {
            // -104 is logged together with the throwable before the toast, because the message
            // alone does not say why parsing failed.
            LogUtils.error("[Can not resolve response]", code.toString(), throwable)
            ToastUtils.showShort(this, getString(R.string.ConnectionFailed))
        }

        1000 -> {
            // For 1000, an AppException's own message is shown when it is non-null. Any other
            // throwable gets the generic text.
            val msg = if (throwable is AppException) {
                throwable.msg ?: getString(R.string.TipSomethingWrong)
            } else {
                getString(R.string.TipSomethingWrong)
            }
            ToastUtils.showShort(this, msg)
        }

        5, 4 ->
            ToastUtils.showShort(this, getString(R.string.ConnectionFailed))

        else -> duration?.invoke(code)
    }
}

/**
 * This uses the same code table as handleErrorCode but returns the text instead of showing it. 0
 * returns an empty string. An unlisted code uses duration's result, falling back to
 * TipSomethingWrong when duration is null or returns null; for example, 42 with a null-returning
 * callback gives TipSomethingWrong.
 */
fun Context.getErrorMessage(
    errorCode: Int,
    throwable: Throwable? = null,
    duration: ((Int) -> String?)? = null
): String {
    if (errorCode == 0) {
        return ""
    }
    return when (errorCode) {
        -103 -> {
            getString(R.string.TipSyncFailReasonNetwork)
        }

        -101, -2 -> {
            getString(R.string.NetworkUnavailable)
        }

        3000, -102 -> {
            getString(R.string.ConnectionFailed)
        }

        -104 -> {
            LogUtils.error("[Can not resolve response]", errorCode.toString(), throwable)
            getString(R.string.ConnectionFailed)
        }

        1000 -> if (throwable is AppException) {
            throwable.msg ?: getString(R.string.TipSomethingWrong)
        } else {
            getString(R.string.TipSomethingWrong)
        }

        5, 4 -> getString(R.string.ConnectionFailed)
        else -> duration?.invoke(errorCode) ?: getString(R.string.TipSomethingWrong)
    }
}

fun BaseActivity.showErrorWithCallback(
    error: Throwable,
    duration: ((Throwable) -> Unit)? = null
) {
    // A throwable that is not an AppException carries no code. It goes to duration if given, or
    // else a generic toast.
    if (error !is AppException) {
        if (duration == null) {
            showToast2(getString(R.string.TipSomethingWrong))
        } else {
            duration(error)
        }
        return
    }
    val code = error.code
    // This table differs from handleErrorCode. -1 shows a toast, 3000, -102, -104 and 1000 show
    // warning dialogs, 4 and 5 show a rotated-text tip, and 30002 opens the sign guide.
    if (code == 0) return // 无error
    when (code) {
        -1 ->
            showToast2(getString(R.string.TipSomethingWrong))

        -103 ->
            showToast2(getString(R.string.TipSyncFailReasonNetwork))

        -101, -2 ->
            showToast2(getString(R.string.NetworkUnavailable))

        3000, -102 ->
            TipDialogs.showWarningTip(
                this,
                getString(R.string.ConnectionFailed)
            ).show()

        -104 -> {
            // The log uses the AppException's message and its wrapped throwable, not the exception
            // itself.
            LogUtils.error("[Can not resolve response]", error.msg, error.throwable)
            TipDialogs.showWarningTip(
                this,
                getString(R.string.ConnectionFailed)
            ).show()
        }

        1000 ->
            TipDialogs.showWarningTip(
                this,
                error.msg ?: getString(R.string.TipSomethingWrong)
            ).show()

        5, 4 ->
            TipDialogs.showRotatedTextTip(
                this,
                getString(R.string.ConnectionFailed)
            ).show()

        30002 -> {
            LoginActivity.launchSignGuide(this)
        }

        else -> {
            // Unlisted codes show nothing when no callback is given.
            duration?.invoke(error)
        }
    }
}

/**
 * With no callback, an AppException with an unlisted code shows nothing. Non-AppException errors
 * still show the generic toast.
 */
fun BaseActivity.showError(error: Throwable) = showErrorWithCallback(error)
