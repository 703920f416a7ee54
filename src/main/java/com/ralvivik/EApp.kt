package com.ralvivik

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.alias.AliasUtils
import com.ralvivik.elfinbook.crash.BuglyConfig
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sqlite.ElfinSqliteHelper
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.MainActivity
import com.ralvivik.elfinbook.upgrade.FirstRunInitializer
import com.ralvivik.elfinbook.upgrade.LogicVersionManager
import com.ralvivik.elfinbook.upgrade.cleanup.ShareCacheCleaner

/**
 * The application (manifest `android:name`). It sets up the stores the screens read from the
 * start, keeps the main and the current screen for code that has no activity at hand, and starts
 * the app's services once the user has agreed to the terms.
 */
class EApp : BaseApplication(), ViewModelStoreOwner {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val appViewModelStore = ViewModelStore()
    private var servicesStarted = false

    /** The home screen while it exists; MainActivity sets itself in onCreate. */
    var mainActivity: MainActivity? = null

    /** The screen in front: every BaseActivity sets itself when resumed and clears itself on pause. */
    var baseActivity: BaseActivity? = null

    /** The root of the documents tree as last loaded. */
    var rootFolder: Folder? = null

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    /**
     * Notes when the app leaves the screen (its last started screen stops) in [startTime]; a
     * BaseActivity resumed more than 60 s later shows the gesture lock. Posted, so it follows the
     * stopped screen's own onStop, which clears the time.
     */
    private val backgroundClock = object : Application.ActivityLifecycleCallbacks {
        private var started = 0
        override fun onActivityStarted(activity: Activity) {
            started++
        }

        override fun onActivityStopped(activity: Activity) {
            if (--started == 0) mainHandler.post { if (started == 0) startTime = System.currentTimeMillis() }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onCreate() {
        super.onCreate()
        AppConfig.init(this)
        // The documents database's schema (ElfinSqliteHelper.onCreate/onUpgrade), before Splash loads it.
        ElfinSqliteHelper.getInstance(this).writableDatabase
        // PDFBox reads its glyph lists and fonts from the app's assets (PDF import and export).
        PDFBoxResourceLoader.init(this)
        initChannel()
        channelName = channel ?: channelName
        startTime = 0L
        registerActivityLifecycleCallbacks(backgroundClock)
        // Version bookkeeping: the first run of this version prepares storage, an upgrade or first
        // install clears the share caches.
        LogicVersionManager.Builder(this)
            .setCreator(ShareCacheCleaner())
            .setInitializer(FirstRunInitializer())
            .setVersion(LOGIC_VERSION)
            .build()
            .start()
        // Services wait for the user's consent to the terms (NewUserProtocolFragment).
        if (AppConfig.isShownUserProtocol()) {
            initAppServices()
        }
    }

    /**
     * Crash reporting and push: prepares their settings only. Runs once per process.
     */
    fun initAppServices() {
        if (servicesStarted) return
        servicesStarted = true
        BuglyConfig.createUserStrategy()
        AliasUtils.init(this)
        Logger.log("[EApp]", "App services started, channel $channelName")
    }

    fun getTopActivity(): BaseActivity? = baseActivity

    /** ViewModels shared by all screens, kept for the life of the process. */
    fun getViewModelProvider(activity: Activity): ViewModelProvider =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))

    /** A new account's or a reloaded tree's root: stored, and the home list shows it. */
    fun updateFolder(folder: Folder?) {
        rootFolder = folder
        refreshMainPage()
    }

    fun refreshMainPage() {
        val main = mainActivity ?: return
        main.runOnUiThread { main.reloadFolderData() }
    }

    fun refreshMainPageIfAlive() {
        val main = mainActivity ?: return
        if (main.isFinishing || main.isDestroyed) return
        refreshMainPage()
    }

    fun notifySyncComplete() {
        mainActivity?.onSyncFinishedOnUi()
    }

    /** The server reported the login as expired (403): the home screen handles it once. */
    fun onMainActivityStop() {
        mainActivity?.onTokenExpired()
    }

    /** The server reported changed user data (1004): the home screen reloads the user. */
    fun onMainActivityResume() {
        mainActivity?.syncUserInfoOnUi()
    }

    /** A new language: the home screen is rebuilt with the new resources. */
    fun onLocaleChanged() {
        val main = mainActivity ?: return
        mainHandler.post { main.recreate() }
    }

    companion object {
        /** Raise when a release needs an [com.ralvivik.elfinbook.upgrade.UpgradeStep]. */
        private const val LOGIC_VERSION = 1

        private lateinit var app: EApp

        /** When the app went to the background (0 while a screen shows); reset by each gesture-lock check (BaseActivity). */
        @JvmField
        var startTime: Long = 0L

        /** True until the home screen has run its first-launch checks. */
        @JvmField
        var isFirstLaunch: Boolean = true

        @JvmField
        var debugMode: Boolean = false

        @JvmField
        var enabledFlag: Boolean = true

        @JvmField
        var borderDetected: Boolean = false

        @JvmField
        var channelName: String = "android-unknown"

        @JvmStatic
        fun getInstance(): EApp = app

        @JvmStatic
        fun getApp(): EApp = app

        @JvmStatic
        fun getContext(): Context = app
    }

    init {
        app = this
    }
}
