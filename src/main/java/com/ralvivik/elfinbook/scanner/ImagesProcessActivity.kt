/*
 * Hosts a navigation graph of image screens and picks its start screen from the extras put on the
 * launching Intent. The companion helpers all end in createIntent, which writes every extra; only
 * the image list is optional. onCreate reads the turn-mode extra as `mode` and, depending on
 * whether image paths were passed, sets up one of several start screens: the image selector, crop,
 * batch process, word scanner, anki edit, batch OCR, or the graph's default scanner. The selector
 * path first goes through the storage permission request in invokeWhenHasPermission. A destination
 * listener switches fullscreen and keep-screen-on as the user moves between screens, and onDestroy
 * undoes the Glide memory setting and clears FileStore.
 */
package com.ralvivik.elfinbook.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.FixedNavHostFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.hjq.permissions.Permission
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.views.AnkiEditFragmentArgs
import com.ralvivik.elfinbook.imager.ImageSelectorFragmentArgs
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.BatchOcrFragmentArgs
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every screen runs inside the single FixedNavHostFragment from the layout, so back presses and
 * window flags are driven by mNavController rather than by separate activities.
 */
open class ImagesProcessActivity : BaseActivity() {

    /**
     * These keys are shared by createIntent, which writes them, and onCreate, which reads them.
     * RequestCode is used only by startImagesProcessWithSource, and only when turnMode is 26.
     */
    companion object {
        const val DATA_KEY_MODE = "DataKey:mode"
        const val DATA_SCAN_MODE = "DataKey:data_scan_mode"
        const val DATA_KEY_DATA_KEY = "DataKey:data_key"
        const val EXTRA_KEY_IMAGES = "DataKey:images_info"
        const val DATA_KEY_EFFECT_TYPE = "DataKey:effect_type"
        const val DATA_TURN_MODE = "DataKey:turn_mode"
        const val SELECT_COUNT = "DataKey:select_count"
        const val SOURCE = "DataKey:source"
        const val RequestCode: Int = 38

        /**
         * Every scalar extra is always written, so a value left at its default here, such as
         * selectCount 0, reaches onCreate as 0 rather than the getIntExtra fallback there.
         * setFlags replaces any existing flags with FLAG_ACTIVITY_NO_ANIMATION alone.
         */
        fun createIntent(
            context: Context, mode: Int, dataKey: String, images_info: List<String>?,
            effectType: String?, scanMode: Int = 2, turnMode: Int = 0, selectCount: Int = 0, source: Int = 0,
        ): Intent {
            val intent = Intent(context, ImagesProcessActivity::class.java)
                .putExtra(DATA_KEY_MODE, mode)
                .putExtra(DATA_KEY_DATA_KEY, dataKey)
                .putExtra(DATA_KEY_EFFECT_TYPE, effectType)
                .putExtra(DATA_SCAN_MODE, scanMode)
                .putExtra(DATA_TURN_MODE, turnMode)
                .putExtra(SELECT_COUNT, selectCount)
                .putExtra(SOURCE, source)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // The list is added only when non-null. A null or empty list sends onCreate into its
            // no-images branch, where the screen is chosen by mode alone.
            if (images_info != null) {
                intent.putStringArrayListExtra(EXTRA_KEY_IMAGES, ArrayList(images_info))
            }
            return intent
        }

        @JvmStatic
        fun startImagesProcess(
            activity: Activity,
            mode: Int,
            dataKey: String,
            images_info: List<String>?,
        ) {
            // Passes effectType null, scanMode 2 and zeros for the rest. Because turnMode is 0,
            // this always uses plain startActivity, so no result comes back.
            startImagesProcessWithSource(activity, mode, dataKey, images_info, null, 2, 0, 0, 0)
        }

        @JvmStatic
        fun startImagesProcessWithEffect(
            activity: Activity, mode: Int, dataKey: String, images_info: List<String>?,
            effectType: String?, scanMode: Int,
        ) {
            // turnMode is fixed at 0 here, so this path never starts for a result.
            startImagesProcessWithSource(
                activity,
                mode,
                dataKey,
                images_info,
                effectType,
                scanMode,
                0,
                0,
                0
            )
        }

        @JvmStatic
        fun startImagesProcessWithTurn(
            activity: Activity, mode: Int, dataKey: String, images_info: List<String>?,
            effectType: String?, scanMode: Int, turnMode: Int,
        ) {
            // If turnMode is 26, the screen is started for a result with RequestCode; any other
            // value starts it without one.
            startImagesProcessWithSource(
                activity,
                mode,
                dataKey,
                images_info,
                effectType,
                scanMode,
                turnMode,
                0,
                0
            )
        }

        @JvmStatic
        fun startImagesProcessWithSelectCount(
            activity: Activity, mode: Int, dataKey: String, images_info: List<String>?,
            effectType: String?, scanMode: Int, turnMode: Int, selectCount: Int,
        ) {
            startImagesProcessWithSource(
                activity,
                mode,
                dataKey,
                images_info,
                effectType,
                scanMode,
                turnMode,
                selectCount,
                0
            )
        }

        /**
         * All the activity-based start helpers without a request code funnel through here.
         */
        @JvmStatic
        fun startImagesProcessWithSource(
            activity: Activity, mode: Int, dataKey: String, images_info: List<String>?,
            effectType: String? = null, scanMode: Int = 2, turnMode: Int = 0, selectCount: Int = 0,
            source: Int = 0,
        ) {
            // 26: 需要以结果方式启动
            if (turnMode == 26) {
                // For example, turnMode 26 with mode 0 launches with RequestCode 38, and the
                // caller receives it in onActivityResult.
                activity.startActivityForResult(
                    createIntent(
                        activity,
                        mode,
                        dataKey,
                        images_info,
                        effectType,
                        scanMode,
                        turnMode,
                        selectCount,
                        source
                    ),
                    RequestCode
                )
            } else {
                activity.startActivity(
                    createIntent(
                        activity,
                        mode,
                        dataKey,
                        images_info,
                        effectType,
                        scanMode,
                        turnMode,
                        selectCount,
                        source
                    )
                )
            }
        }

        @JvmStatic
        fun startImagesProcessForResult(
            activity: Activity,
            requestCode: Int,
            mode: Int,
            dataKey: String,
            images_info: List<String>?,
        ) {
            // Defaults are effectType null, turnMode 0 and selectCount 0, but the caller's own
            // requestCode is always used.
            startImagesProcessForResultWithSelectCount(
                activity,
                requestCode,
                mode,
                dataKey,
                images_info,
                null,
                0,
                0
            )
        }

        @JvmStatic
        fun startImagesProcessForResultWithEffect(
            activity: Activity, requestCode: Int,
            mode: Int, dataKey: String, images_info: List<String>?, effectType: String?,
            turnMode: Int,
        ) {
            startImagesProcessForResultWithSelectCount(
                activity,
                requestCode,
                mode,
                dataKey,
                images_info,
                effectType,
                turnMode,
                0
            )
        }

        @JvmStatic
        fun startImagesProcessForResultWithSelectCount(
            activity: Activity, requestCode: Int,
            mode: Int, dataKey: String, images_info: List<String>?, effectType: String? = null,
            turnMode: Int = 0, selectCount: Int = 0,
        ) {
            // scanMode and source are not passed, so createIntent's defaults of 2 and 0 are
            // written for them.
            activity.startActivityForResult(
                createIntent(
                    activity,
                    mode,
                    dataKey,
                    images_info,
                    effectType,
                    turnMode = turnMode,
                    selectCount = selectCount
                ),
                requestCode
            )
        }

        fun startImagesProcessFromFragment(
            fragment: Fragment, requestCode: Int,
            mode: Int, dataKey: String, images_info: List<String>?, effectType: String? = null,
            turnMode: Int = 0, selectCount: Int = 0,
        ) {
            // The launch happens only while the fragment is attached and its state has not been
            // saved. Otherwise the call does nothing and gives no result or error, and
            // requireContext below cannot throw.
            if (fragment.isAdded && !fragment.isStateSaved) {
                fragment.startActivityForResult(
                    createIntent(
                        fragment.requireContext(),
                        mode,
                        dataKey,
                        images_info,
                        effectType,
                        turnMode = turnMode,
                        selectCount = selectCount
                    ),
                    requestCode
                )
            }
        }
    }

    /**
     * Assigned in onCreate before any navigation. onBackPressed, NaviToFast and the destination
     * listener all depend on it, so they must not run before onCreate.
     */
    private lateinit var mNavController: NavController

    // 获取存储权限后进入图片选择页
    private fun NaviToFast(mode: Int, images: Array<String>? = null, selecCount: Int = 9, source: Int = 0) {
        // The graph is set only inside the granted callback, so until permission is resolved the
        // nav host has no graph.
        invokeWhenHasPermission(Permission.Group.STORAGE.toList(),
            {
                val graph = mNavController.navInflater.inflate(R.navigation.image_process_graph)
                graph.setStartDestination(R.id.imageSelectorFragment)

                // The mode picks the selector's bottom bar: for example 21 gives
                // "BottomBar_excel", 24 gives "BottomBar_Picker", and 16 falls through to
                // "BottomBar_Scanner".
                val bottomBarTag = when (mode) {
                    21 -> "BottomBar_excel"
                    20 -> "BottomBar_word"
                    18 -> "BottomBar_Default"
                    23,
                    24,
                    25 -> "BottomBar_Picker"
                    else -> "BottomBar_Scanner"
                }

                // Modes 20, 21, 23 and 25 allow a single image, mode 24 uses the caller's count,
                // and every other mode allows 9. For example, mode 24 with selecCount 3 gives a
                // limit of 3, while mode 16 gives 9.
                val maxLimit = when (mode) {
                    21,
                    20,
                    23,
                    25 -> 1
                    24 -> selecCount
                    else -> 9
                }
                // Positional arguments follow ImageSelectorFragmentArgs' constructor order.
                // `images`, when given, are the paths carried over from the Intent.
                val args =
                    ImageSelectorFragmentArgs(images, maxLimit, null, false, null, bottomBarTag, 0,
                        mode, source = source)
                // Passing the args bundle together with the graph makes the selector the start
                // destination with these arguments.
                mNavController.setGraph(graph, args.toBundle())
            },
            {
                showToast2(getString(R.string.TipCannotUsePhotoLibrary))

                // With no storage access the selector cannot open, so the activity closes instead
                // of being left with no graph.
                finish()
            }
        )
    }

    /**
     * Used only to switch the background to white for the batch OCR screen (mode 28).
     */
    private lateinit var mRootView: ConstraintLayout

    override fun onBackPressed() {
        // navigateUp returns false at the graph's start destination, and only then does the
        // activity's own back handling run.
        if (!mNavController.navigateUp()) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(com.ralvivik.elfinbook.R.layout.activity_images_process)

        QMUIStatusBarHelper.translucent(this)

        mRootView = findViewById(com.ralvivik.elfinbook.R.id.cl_container)
        // Raised for as long as this activity lives and set back to NORMAL in onDestroy.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH) //保持高级别缓存。

        // The cast throws if the layout's nav_host_fragment is not a FixedNavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(com.ralvivik.elfinbook.R.id.nav_host_fragment) as FixedNavHostFragment
        mNavController = FixedNavHostFragment.findNavController(navHostFragment)

        // Throws IllegalStateException when there is no launching Intent.
        val intent = this.intent ?: throw IllegalStateException("Loose Params")
        val images_info = intent.getStringArrayListExtra(EXTRA_KEY_IMAGES)
        // The screen choice is keyed on the turn-mode extra, defaulting to 0.
        val mode = intent.getIntExtra(DATA_TURN_MODE, 0)
        val source = intent.getIntExtra(SOURCE, 0)
        when {
            !images_info.isNullOrEmpty() -> {
                val effectType = intent.getStringExtra(DATA_KEY_EFFECT_TYPE)

                // Modes 23 and 24 reopen the selector with the passed images preselected; every
                // other mode goes straight to crop or batch processing.
                when (mode) {
                    23,
                    24 -> {
                        // The fallback of 1 applies only when the extra is absent, because
                        // createIntent always writes it.
                        val selectCount = intent.getIntExtra(SELECT_COUNT, 1)
                        NaviToFast(mode, images_info.toTypedArray(), selectCount, source)
                    }
                    else -> {
                        navigateToProcess(images_info, effectType, mode, source)
                    }
                }
            }

            else -> {
                // Reached when the image list is missing or empty.
                val selectCount = intent.getIntExtra(SELECT_COUNT, 1)
                when (mode) {
                    16,
                    18,
                    19,
                    20,
                    21,
                    23,
                    24,
                    25 -> {
                        // No images are passed, so the selector opens with nothing preselected.
                        NaviToFast(mode, selecCount = selectCount)
                    }

                    22 -> {
                        val graph = mNavController.navInflater.inflate(R.navigation.image_process_graph)
                        graph.setStartDestination(R.id.wordScanFragment)
                        // Here the fallback is 0, but intents from createIntent always carry a
                        // scan mode, 2 by default.
                        val maskType = intent.getIntExtra(DATA_SCAN_MODE, 0)
                        val args = WordScannerFragmentArgs(
                            certificateParams = null,
                            isGuideMode = false,
                            curModeIndex = maskType,
                        )
                        mNavController.setGraph(
                            graph,
                            args.toBundle(),
                        )
                    }

                    26 -> {
                        val graph = mNavController.navInflater.inflate(R.navigation.image_process_graph)
                        graph.setStartDestination(R.id.ankiEditFragment)
                        // docId may be null here and is passed on as is.
                        val docId = intent.getStringExtra(DATA_KEY_DATA_KEY)
                        val args = AnkiEditFragmentArgs(
                            null, docId
                        )
                        mNavController.setGraph(
                            graph,
                            args.toBundle(),
                        )
                    }

                    28 -> {
                        this.mRootView.setBackgroundColor(Color.WHITE)
                        val graph = mNavController.navInflater.inflate(R.navigation.image_process_graph)
                        graph.setStartDestination(R.id.batchOcrFragment)
                        val docId = intent.getStringExtra(DATA_KEY_DATA_KEY)
                        // Batch OCR cannot start without a document id, so the activity closes.
                        if (docId == null) {
                            finish()
                            // Returning here also skips autoFullScreen, so no destination listener
                            // is attached.
                            return
                        }
                        val args = BatchOcrFragmentArgs(
                            docId
                        )
                        mNavController.setGraph(
                            graph,
                            args.toBundle(),
                        )
                    }

                    else -> {
                        // Uses the graph's own start destination from the XML, with scanner
                        // arguments.
                        val maskType = intent.getIntExtra(DATA_SCAN_MODE, 0)
                        mNavController.setGraph(
                            R.navigation.image_process_graph,
                            ScannerFragmentArgs(
                                certificateParams = null,
                                isGuideMode = false,
                                curModeIndex = maskType,
                            ).toBundle(),
                        )
                    }
                }
            }
        }
        // Attached after the graph is set up. For selector modes the graph may be set later, after
        // the permission callback, and the listener also covers destinations reached then.
        autoFullScreen()
    }

    // 扫描页全屏并保持屏幕常亮，其他页面恢复
    private fun autoFullScreen() {
        // Each change launches a coroutine in lifecycleScope, so updates that are still pending
        // are cancelled when the activity is destroyed. The listener itself is never removed.
        mNavController.addOnDestinationChangedListener { _, destination, _ ->
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    when (destination.id) {
                        R.id.scannerFragment -> {
                            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                        else -> {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                    }
                }
            }
        }
    }

    /**
     * One path opens the crop screen for index 0. Two or more paths open the batch process screen,
     * with one ImageInfo per path in the same order; for example, three paths give an array of
     * three.
     */
    private fun navigateToProcess(
        images_info: ArrayList<String>, effectType: String?, mode: Int, source: Int
    ) {
        val graph = mNavController.navInflater.inflate(R.navigation.image_process_graph)
        if (images_info.size == 1) {
            graph.setStartDestination(R.id.imageCropFragment)
            val args = ImageCropFragmentArgs(0, images_info.first(), mode, source)
            mNavController.setGraph(graph, args.toBundle())
        } else {
            graph.setStartDestination(R.id.imagesProcessFragment)
            // The inner mode is fixed at 1, while the caller's turn mode travels as finishMode.
            // Auto detection is always requested.
            val args = ImagesProcessFragmentArgs(
                images_info.map { ImageInfo.createForPath(it) }
                    .toTypedArray(),
                needAutoDetect = true,
                effectType,
                mode = 1,
                finishMode = mode, source = source)
            mNavController.setGraph(graph, args.toBundle())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any failure while resetting Glide is printed and logged but not rethrown, so
        // FileStore.clear below still runs.
        try {
            Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.logError("[清理相机图片缓存]", "清理失败！\n")
        }
        // Clears FileStore on every destroy, including destroys caused by configuration changes.
        FileStore.clear()
    }

    /**
     * The full requested list is passed to whichever callback runs, not just the granted or denied
     * subset.
     */
    fun invokeWhenHasPermission(
        permissions: List<String>,
        action: (List<String>) -> Unit, deniedAction: (List<String>) -> Unit,
    ) {
        PermissionTools.requestWithCallbacks(this, permissions.toTypedArray(), {
            action(permissions)
        }, {
            deniedAction(permissions)
        })
    }

    // 消费所有到达 Activity 的触摸事件
    override fun onTouchEvent(event: MotionEvent) = true
}
