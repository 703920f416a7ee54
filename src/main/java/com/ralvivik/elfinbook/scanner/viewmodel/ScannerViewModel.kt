/*
 * Runs the camera scanner screen. Preview frames go through analyze for live border detection, and
 * shutter frames go through processCapturedImage. That method either crops a single page into
 * takeAsync or appends an ImageInfo to imageInfoList and multiTakeBorders in batch and certificate
 * modes. Mode paging, shutter feedback and small-border hints leave as one-shot LiveData events,
 * and everything else lives in the MvRx ScannerViewState. The volatile saving flag is shared
 * between the main thread and analysis coroutines and stops analysis while a single-page capture
 * is processed. initRepository must run before any detection, and releaseResources frees the
 * detector.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image
import android.os.SystemClock

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.blankj.utilcode.util.ImageUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.mergeToHashMap
import com.ralvivik.elfinbook.extensions.requireBitmap
import com.ralvivik.elfinbook.network.NetworkStatus
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.ScannerFragmentArgs.ScannerFragmentArgsFactory
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CropImage
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.media.FileStore
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle

import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.UUID

import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * mBitmapRepository is the BorderDetector used here for initialize, detectBorder, saveBitmap and
 * release.
 */
class ScannerViewModel(
    initialState: ScannerViewState,
    private val mBitmapRepository: BorderDetector
) : BaseViewModel<ScannerViewState>(initialState) {

    /**
     * Builds the first state from persisted flash and auto-take preferences plus the fragment
     * arguments, so reopening the screen keeps the user's flash choice.
     */
    companion object : MvRxViewModelFactory<ScannerViewModel, ScannerViewState> {
        override fun initialState(viewModelContext: ViewModelContext): ScannerViewState {
            val userSetFlashMode = AppConfig.getUserFlashMode()
            val autoTake = AppConfig.isAutoTakeInMultiMode()
            val bundle = viewModelContext.requireBundle()
            val certificateParams = ScannerFragmentArgsFactory.fromBundle(bundle).certificateParams
            //带证件参数时进入证件模式(3)，否则为模式2
            val takeMode = if (certificateParams != null) 3 else 2
            // Without certificate params the type falls back to 0, and certificateViewMode is 2
            // with params and 0 without.
            val certificateType = certificateParams?.type ?: 0
            val certificateViewMode = if (certificateParams != null) 2 else 0
            return ScannerViewState(
                takeMode = takeMode,
                flashMode = userSetFlashMode,
                certificateViewMode = certificateViewMode,
                certificateType = certificateType,
                autoTake = autoTake,
                fromCertificate = certificateParams != null
            )
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: ScannerViewState
        ): ScannerViewModel {
            return ScannerViewModel(
                state,
                Injector.provideAppImageRepository()
            )
        }
    }

    /**
     * Volatile because analyze reads it on a Dispatchers.IO coroutine while saveImageToFile and
     * setSaving write it from callers on other threads. Nothing in this class clears it after a
     * capture except setSaving.
     */
    @Volatile
    private var saving = false
    /**
     * Holds the delayed hide started by focusComplete so that focusStart can cancel it.
     */
    private var focusJob: Job? = null
    /**
     * Counts successive autoTakeIfNeed calls that saw a border. It is reset to 0 on a missing
     * border, on a Fail, after reaching 3, and in analyze when the border is too small.
     */
    private var multiTakeCount = 0

    /**
     * Wall-clock length of the last analyze pass in ms, written from the IO coroutine; 200 is used
     * until the first pass finishes.
     */
    @Volatile
    private var analyzeDuration = 200L
    /**
     * Uptime of the last border update; -1 means none yet, so the first miss clears at once.
     */
    private var lastAnalyzeTimestamp: Long = -1L
    /**
     * Serializes the border-versus-timeout decision across analyze coroutines that may overlap.
     */
    private val lock = Any()
    private val shutterEvent = MutableLiveData<Event<Unit>>()
    /**
     * Values: a takeMode number when a switch is allowed, -1 when refused, and -2 to reset the
     * pager.
     */
    private val modeEvent = MutableLiveData<Event<Int>>()
    /**
     * Only -1 is posted here, meaning the detected border covers under a quarter of the frame.
     */
    private val hintEvent = MutableLiveData<Event<Int>>()

    fun getAnalyzeDuration(): Long {
        return analyzeDuration
    }

    fun isSaving(): Boolean {
        return saving
    }

    fun getModeEvent(): LiveData<Event<Int>> {
        return modeEvent
    }

    fun getShutterEvent(): LiveData<Event<Unit>> {
        return shutterEvent
    }

    fun getHintEvent(): LiveData<Event<Int>> {
        return hintEvent
    }

    /**
     * Posts -2 when a page move runs past mode 0 or 4, or when a switch to mode 2 is refused.
     */
    private fun emitModeReset() {
        modeEvent.postValue(Event(-2))
    }

    fun initRepository(context: Context) {
        mBitmapRepository.initialize(context)
    }

    /**
     * In certificate mode this goes back to choosing a type. Otherwise it toggles batchShootOpen when
     * takeModeActive allows it.
     */
    fun onRightButtonClicked() = withState {
        if (it.takeMode == 3) {
            reChoiceCertificate()
        } else if (it.takeModeActive) {
            switchBatchShootMode()
        }
    }

    /**
     * Clears the drawn border by setting a successful null result.
     */
    fun overflowWhenAnalyze() {
        setState {
            copy(borderAsync = Success(null))
        }
    }

    /**
     * certificateViewMode 0 brings back the certificate type choice.
     */
    private fun reChoiceCertificate() {
        setState {
            copy(certificateViewMode = 0)
        }
    }

    /**
     * 拍照统一入口方法
     */
    fun processCapturedImage(
        takeModeWhenCapture: Int,
        image: Bitmap,
        viewWidth: Int,
        viewHeight: Int,
        scanLimit: Int,
        context: Context
    ) = withState {
        // A frame captured under a different takeMode than the current one is dropped, because its
        // result would land in the wrong mode.
        if (takeModeWhenCapture != it.takeMode) {
            return@withState//takeMode和当前mode不一致的消息不处理
        }

        // The single-page path sets takeAsync through saveImageToFile. Batch and certificate
        // captures are appended by resolveMultiImage instead.
        if (!it.batchShootActive && takeModeWhenCapture != 3) {
            //单页模式下识别边框
            saveImageToFile(context, image, viewWidth, viewHeight)
        } else {
            // In batch or certificate mode, a frame is dropped at the scan limit or while
            // imageProcess is still Loading.
            if (it.imageInfoList.size >= scanLimit) {
                return@withState//图片张数达到最大，抛弃
            }
            if (it.imageProcess is Loading<*>) {
                return@withState
            }
            Logger.info("fuck", "8.b 批量识别 processCapturedImage <")
            resolveMultiImage(context, image, viewWidth, viewHeight, takeModeWhenCapture)
            Logger.info("fuck", "8.b 批量识别 processCapturedImage >")
        }
    }

    /**
     * Sets saving before detection starts so that analyze stops competing for the detector. The
     * Async result of the action, Loading then Success or Fail holding a CropImage, is copied into
     * takeAsync.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    private fun saveImageToFile(context: Context, bitmap: Bitmap, width: Int, height: Int) {
        saving = true
        NetworkStatus.refresh()
        executeAction(loadingDebounce = 0L, action = {
            Logger.info("fuck", "8. 用户点击拍照 saveImageToFile  < ${isSaving()}")
            val info = generateBorderInfo(context, bitmap, width, height)
            CropImage(bitmap, info)
        }) {
            Logger.info("fuck", "8. 用户点击拍照 saveImageToFile  >  ${it.javaClass.name}  ${isSaving()}")
            copy(takeAsync = it)
        }
    }

    fun setSaving(value: Boolean) {
        saving = value
    }

    /**
     * Toggles relative to the snapshot taken by withState, not the state seen inside setState.
     */
    fun switchBatchShootMode() = withState {
        setState {
            copy(batchShootOpen = !it.batchShootOpen)
        }
    }

    /**
     * Offset is 0 when the detected border is the full image and 30 otherwise. A border without
     * exactly 4 points, or a non-positive view size, yields an empty BorderInfo.
     */
    private suspend fun generateBorderInfo(
        context: Context,
        src: Bitmap,
        width: Int,
        height: Int
    ): BorderInfo {
        val border = mBitmapRepository.detectBorder(context, src, width, height)
        val scale = if (ImageInfo.isFullImageBorder(src, border)) 0 else 30
        return if (border.size == 4 && width > 0 && height > 0) {
            BorderInfo(border, width, height, scale)
        } else {
            BorderInfo.CREATOR.createEmpty()
        }
    }

    //海伦公式求三角形面积
    private fun triangleArea(a: Double, b: Double, c: Double): Double {
        // p is the semi-perimeter. For sides 3, 4 and 5, p = 6 and sqrt(3·6·2·1) = 6; collinear
        // points give 0.
        val p = (a + b + c) / 2;
        return sqrt((p - a) * p * (p - b) * (p - c));
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt(Math.pow((x2 - x1).toDouble(), 2.0) + Math.pow((y2 - y1).toDouble(), 2.0))
    }

    /**
     * Splits the quadrilateral along diagonal AC and adds the two triangle areas, which equals the
     * quad area when AC lies inside it. For (0,0),(10,0),(10,10),(0,10) each half is 50, so 100.
     * Any point count other than 4 gives 0.
     */
    private fun polygonArea(points: List<ElfinbookCore.Point>): Double {
        if (points.size != 4) return 0.0

        val A = points[0]
        val B = points[1]
        val C = points[2]
        val D = points[3]

        val AD = distance(D.x, D.y, A.x, A.y)
        val AB = distance(B.x, B.y, A.x, A.y)
        val BC = distance(C.x, C.y, B.x, B.y)
        val CD = distance(D.x, D.y, C.x, C.y)
        val AC = distance(A.x, A.y, C.x, C.y)

        //以对角线AC分成两个三角形，分别计算面积
        return triangleArea(AD, CD, AC) + triangleArea(AB, BC, AC)
    }

    /**
     * Runs detection and saving on Dispatchers.Default. The reducer checks takeMode against the
     * state current at completion, so a result finishing after a mode change is not added.
     * imageProcess is always updated; while it is Loading, processCapturedImage and autoTakeIfNeed
     * skip. On success it fires the shutter event, appends the ImageInfo and stores its border
     * under its id.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    private fun resolveMultiImage(
        context: Context,
        image: Bitmap,
        width: Int,
        height: Int,
        takeMode: Int
    ) {
        executeAction(dispatcher = Dispatchers.Default, loadingDebounce = 0L, action = {
            Logger.info("fuck", "9.b 批量识别 saveAndGenerateInfo")
            saveAndGenerateInfo(context, image, width, height)
        }) {
            //这里使用takeMode过滤
            val processOk = it is Success && takeMode == this.takeMode
            if (processOk) {
                shutterEvent.postValue(Event(Unit))
            }
            copy(
                imageInfoList = if (processOk) imageInfoList + (it as Success<ImageInfo>).invoke() else imageInfoList,
                imageProcess = it,
                multiTakeBorders = if (processOk) {
                    val info = (it as Success<ImageInfo>).invoke()
                    multiTakeBorders.mergeToHashMap(info.id to info.borderInfo())
                } else multiTakeBorders
            )
        }
    }

    /**
     * The JPEG is written before the border check, so a frame with no usable border still keeps
     * its file through ImageInfo.createForPath. innerOffset follows the same 0-or-30 rule as
     * generateBorderInfo.
     */
    private suspend fun saveAndGenerateInfo(
        context: Context,
        image: Bitmap,
        width: Int,
        height: Int
    ): ImageInfo {
        Logger.info("fuck", "10.b 批量识别 detectBorder <")
        val border = mBitmapRepository.detectBorder(context, image, width, height)
        Logger.info("fuck", "10.b 批量识别 detectBorder >")
        Logger.info("fuck", "11.b 批量识别 save <")
        val file = createImageFile()
        mBitmapRepository.saveBitmap(image, file.absolutePath, false)
        val mightBlurImage = ImageInfo.isFullImageBorder(image, border)
        val scaleThreshold = if (mightBlurImage) 0 else 30
        Logger.info("fuck", "11.b 批量识别 save >")
        return if (border.size == 4 && width > 0 && height > 0) {
            ImageInfo(
                id = UUID.randomUUID().toString(),
                originPath = file.absolutePath,
                path = file.absolutePath,
                points = border,
                capturePointsWidth = width,
                capturePointsHeight = height,
                innerOffset = scaleThreshold
            )
        } else ImageInfo.createForPath(file.absolutePath)
    }

    /**
     * Random UUID names keep batch captures in FileStore directory 3 from overwriting each other.
     */
    private fun createImageFile(): File {
        val dir = FileStore.getDirectory(3)
        return File(dir, "get_" + UUID.randomUUID() + ".jpg")
    }

    /**
     * Rewinds first so the whole plane is read whatever position earlier readers left. The bytes
     * are decoded as a compressed image with the app's bitmap config. BitmapFactory returns null
     * when they cannot be decoded.
     */
    private fun decodeBitmap(buffer: ByteBuffer): Bitmap? {
        (buffer as Buffer).rewind()
        val remaining = buffer.remaining()
        val imageData = ByteArray(remaining)
        buffer.get(imageData)
        val options = BitmapFactory.Options()
        options.inPreferredConfig = AppConstants.BITMAP_CONFIG
        return BitmapFactory.decodeByteArray(imageData, 0, remaining, options)
    }

    /**
     * Modes run from 0 to 4; moving below 0 or above 4 only resets the pager.
     */
    fun switchPreTakeMode() = withState {
        //禁止再向上pager
        if (it.takeMode == 0) {
            emitModeReset()
            return@withState
        }
        switchTakeModeInternal(it, it.takeMode - 1)
    }

    fun switchNextTakeMode() = withState {
        //禁止再向下pager
        if (it.takeMode == 4) {
            emitModeReset()
            return@withState
        }
        switchTakeModeInternal(it, it.takeMode + 1)
    }

    fun switchTakeMode(mode: Int) = withState {
        switchTakeModeInternal(it, mode)
    }

    private fun switchTakeModeInternal(state: ScannerViewState, takeMode: Int) {
        // Switching to mode 2 is refused while takeAsync is Loading, and the pager gets the -2
        // reset event.
        if (takeMode == 2 && state.takeAsync is Loading<*>) {
            emitModeReset()
            return
        }
        // Any taken image blocks switching and posts -1, so a batch or certificate set cannot be
        // mixed across modes. An allowed switch restores certificateViewMode to 2 when the screen
        // was opened for a certificate, or 0 otherwise.
        val hasMulti = state.imageInfoList.isNotEmpty()
        val certificateWithImages = state.takeMode == 3 && state.imageInfoList.isNotEmpty()
        if (!hasMulti && !certificateWithImages) {
            modeEvent.postValue(Event(takeMode))//允许switchMode
            setState {
                copy(
                    takeMode = takeMode,
                    certificateViewMode = if (state.fromCertificate) 2 else 0
                )
            }
        } else {
            modeEvent.postValue(Event(-1))//禁止切换
        }
    }

    /**
     * Keeps only borders whose id is still present. With borders for a, b and c and new images [a,
     * c], b's border is dropped. Images without a stored border gain none here.
     */
    fun updateMultiPic(images: List<ImageInfo>) {
        setState {
            if (images.isNotEmpty()) {
                //只保留仍存在的图片的边框信息
                val newIds = images.associateBy({ it.id }, { it })
                val oldIdsInNew = multiTakeBorders.filterKeys { newIds.containsKey(it) }
                copy(imageInfoList = images, multiTakeBorders = oldIdsInNew)
            } else {
                copy(imageInfoList = images, multiTakeBorders = emptyMap())
            }
        }
    }

    /**
     * Adds a photo written to [file] to the taken images, without a detected border.
     */
    fun addImage(file: File) = setState {
        // The added entry gets no multiTakeBorders entry.
        copy(imageInfoList = imageInfoList + ImageInfo.createForPath(file.absolutePath))
    }

    fun setErrorFix(takeMode: Int, certificateViewMode: Int) = setState {
        copy(takeMode = takeMode, certificateViewMode = certificateViewMode)
    }

    fun setBatchShootActive(active: Boolean) = setState {
        copy(batchShootOpen = active)
    }

    fun switchAutoTake() = withState {
        // The tracked value is the new setting: "1" when auto-take is being turned on.
        TdUtils.trackEvent("Scan_ChangeAutoBatch", if (it.autoTake) "0" else "1")
        setState {
            // The preference is written inside the reducer, so it follows the state the toggle
            // actually flips.
            AppConfig.setAutoTakeInMultiMode(!autoTake)
            copy(
                autoTake = !autoTake
            )
        }
    }

    fun switchFlashMode() = withState {
        //不支持闪光灯时不切换
        if (!it.canUseFlash) {
            return@withState
        }

        setState {
            // Cycles 0→1→2→0 and persists the choice.
            val nextFlashMode = (flashMode + 1) % 3
            AppConfig.setUserFlashMode(nextFlashMode)
            copy(flashMode = nextFlashMode)
        }
    }

    fun switchCertificateType(type: Int) {
        setState {
            copy(certificateType = type)
        }
    }

    fun enableFlash(isSupportFlash: Boolean) {
        setState {
            // The flash mode is reset to 0 when flash is not supported.
            if (!isSupportFlash) {
                // Forcing flashMode to 0 keeps an unsupported camera from keeping a stored
                // non-zero mode.
                copy(flashMode = 0, canUseFlash = isSupportFlash)
            } else {
                copy(canUseFlash = isSupportFlash)
            }
        }
    }

    fun usingCertificateType(type: Int) {
        setState {
            // certificateViewMode 1 marks a certificate type as chosen.
            copy(certificateViewMode = 1, certificateType = type)
        }
    }

    fun analyze(bitmap: Bitmap?, width: Int, height: Int, context: Context, viewLifecycleOwner: LifecycleOwner) {
        Logger.debug("fuck", "analyze called")
        // saving is checked here and again inside the coroutine, because a capture can start
        // between launch and execution.
        if (saving) return
        if (bitmap == null) {
            //空图时清空边框
            setState {
                copy(borderAsync = Success(null))
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                if (isSaving()) {
                    return@launch
                }
                Logger.debug("fuck", "analyze  ${isSaving()}")
                val startTime = System.currentTimeMillis()
                val result =
                    mBitmapRepository.detectBorder(context, bitmap, width, height, minNativeDimension = true)
                if (result.isNotEmpty()) {
                    //边框面积占比过小时提示
                    val scale = polygonArea(result) / (width * height)
                    if (scale > 0 && scale < 0.25) {
                        multiTakeCount = 0
                        hintEvent.postValue(Event(-1))
                    }
                }
                bitmap.requireBitmap()
                // Without the lock, two overlapping passes could both read lastAnalyzeTimestamp
                // and interleave their updates.
                synchronized(lock) {
                    val border =
                        if (result.size == 4) {
                            result.toTypedArray()
                        } else {
                            null
                        }
                    val timestamp = SystemClock.uptimeMillis()
                    if (border != null) {
                        //找到边框
                        lastAnalyzeTimestamp = timestamp
                        // Certificate mode still refreshes the timestamp but shows no border.
                        setState {
                            copy(borderAsync = Success(
                                if (takeMode == 3) {
                                    null //证件模式下不显示边框
                                } else {
                                    border
                                }
                            ))
                        }

                    } else {
                        // Short misses keep the last border. With a hit at 1000 ms, a miss at 1300
                        // leaves it shown and a miss at 1600 clears it.
                        if (timestamp - lastAnalyzeTimestamp > 500L) {
                            //没有找到边框,500毫秒后清空边框显示
                            lastAnalyzeTimestamp = timestamp
                            setState {
                                copy(borderAsync = Success(null))
                            }
                        }
                    }
                }
                // Includes any wait on the lock, and is exposed through getAnalyzeDuration.
                analyzeDuration = System.currentTimeMillis() - startTime
                Logger.debug("fuck", "边框识别时间: ${getAnalyzeDuration()}")
            }
        }
    }

    /**
     * Acts only in modes 1 and 2 with auto-take on and no batch frame in progress. Its only state
     * output is autoTakeTimestamp.
     */
    fun autoTakeIfNeed() = withState {
        if (it.takeMode != 2 && it.takeMode != 1) {
            return@withState
        }
        //界面已开启自动拍照
        if (!it.autoTake) {
            return@withState
        }
        if (it.imageProcess is Loading<*>) {
            return@withState
        }
        val now = SystemClock.uptimeMillis()
        if (it.borderAsync is Success<*>) {
            if (it.borderAsync() == null) {
                multiTakeCount = 0
                return@withState
            }
            val interval = now - it.autoTakeTimestamp
            // Auto-take is skipped within 1500 ms of the last take. autoTakeTimestamp of 0 or less
            // means no take yet.
            if (it.autoTakeTimestamp > 0L && interval < 1500L) {
                Logger.log("Skip auto take")
                return@withState
            }
            Logger.log("Multi take internal:$interval")
            // Three successive bordered calls are needed. Example: last take at 10000 and now
            // 11800 gives interval 1800, so the 1500 gate passes. When the count reaches 3 it
            // resets, but 1800 is not over 2000, so no new timestamp is set.
            multiTakeCount++
            if (multiTakeCount > 2) {
                multiTakeCount = 0
                //间隔控制
                if (interval > 2000L || it.autoTakeTimestamp <= 0L) {
                    setState {
                        copy(autoTakeTimestamp = now)
                    }
                }
            }
        }
        if (it.borderAsync is Fail<*>) {
            multiTakeCount = 0
        }
    }

    /**
     * Resets to mode 2 even when opened from a certificate; flash, autoTake and batchShootOpen are
     * left as they are.
     */
    fun cleanImagesData() {
        setState {
            copy(
                takeMode = 2,
                certificateViewMode = 0,
                certificateType = 0,
                imageAsync = Uninitialized,
                imageInfoList = emptyList(),
                imageProcess = Uninitialized,
                borderAsync = Uninitialized,
                multiTakeBorders = emptyMap()
            )
        }
    }

    fun releaseResources() {
        mBitmapRepository.release()
    }

    /**
     * Only plane 0 is decoded, as compressed bytes. A non-zero rotation turns it about its centre,
     * and the last argument to ImageUtils.rotate lets the unrotated bitmap be recycled. The image
     * is closed when doClose is set, even if decoding failed.
     */
    fun imageToBitmap(
        androidImage: Image,
        rotation: Int,
        doClose: Boolean
    ): Bitmap? {
        val planes = androidImage.planes
        var bitmap: Bitmap? = null
        if (planes != null && planes.isNotEmpty()) {
            planes[0].buffer?.let { buffer ->
                bitmap = decodeBitmap(buffer)
                if (bitmap != null) {
                    if (rotation != 0) {
                        bitmap = bitmap!!.run {
                            ImageUtils.rotate(
                                this,
                                rotation,
                                width / 2f,
                                height / 2f,
                                true
                            )
                        }
                    }
                }
            }
        }
        if (doClose) {
            androidImage.close()
        }
        return bitmap
    }

    /**
     * Cancelling the pending hide stops it from overwriting the new focusing state.
     */
    fun focusStart() {
        focusJob?.cancel()
        setState {
            copy(
                focusState = ScannerViewState.focusStateOf(true, true, true)
            )
        }
    }

    /**
     * The immediate setState marks focus finished, with the last flag set when focusing failed.
     * One second later the second flag is cleared unless a new focus has started by then.
     */
    fun focusComplete(isSuccess: Boolean) {
        focusJob = viewModelScope.launch {
            //1秒后若未在对焦则隐藏对焦状态
            delay(1000L)
            setState {
                val focusing = ScannerViewState.isFocusing(focusState)
                if (!focusing) {
                    copy(focusState = ScannerViewState.focusStateOf(focusing, false, true))
                } else {
                    copy()
                }
            }
        }
        setState {
            copy(focusState = ScannerViewState.focusStateOf(false, true, !isSuccess))
        }
    }

}
