/*
 * Shows a back-camera preview and, while the capture button is held, turns analysis frames into
 * cropped, sharpened, colour-inverted bitmaps that it passes to the view model for text
 * recognition. Setup runs from onViewCreated: the dictionary download check, then the permission
 * check, then provider lookup, then bindUseCases, which registers this fragment as the
 * ImageAnalysis analyzer. A press on ivTakePhoto starts a 300 ms timer that sets scanRequested,
 * and analyze drops every frame until that flag is set. After that, isProcessing and a 500 ms
 * timer let through at most one frame per interval. LiveData observers fill the translation card
 * and the story link, and releasing the button resets the flags and, when the card is showing,
 * looks up the recognised word.
 */
package com.ralvivik.elfinbook.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.StoryInfo
import com.ralvivik.elfinbook.databinding.FragmentWordScanBinding
import com.ralvivik.elfinbook.extensions.isInMultiWindow
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.puzzleWord.helper.ImageProcessor
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.scanner.viewmodel.GuardedExecutor
import com.ralvivik.elfinbook.scanner.viewmodel.WordScannerViewModel
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The fragment is its own ImageAnalysis.Analyzer, so analyze runs on the executor given in
 * bindUseCases, not on the UI thread, and it shares scanRequested, isProcessing and the timers
 * with the touch handler.
 */
class WordScannerFragment : BaseFixedMvRxFragment(), ImageAnalysis.Analyzer {
    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 10

        /**
         * The getter reads requiredPermissions on each access, so it does not matter that the
         * backing array is declared after it.
         */
        val permissions: Array<String>
            get() {
                return requiredPermissions
            }
        private val requiredPermissions =
            arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * Set by analyze when it accepts a frame, and cleared either by the hide timer 500 ms later or
     * by releasing the capture button; while it is true, incoming frames are closed unprocessed.
     */
    var isProcessing: Boolean = false
    private var displayId: Int = -1
    private val viewModel: WordScannerViewModel by fragmentViewModel()
    private var camera: Camera? = null
    private var imageAnalysis: ImageAnalysis? = null
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var scopedExecutor: GuardedExecutor
    private lateinit var mViewBinding: FragmentWordScanBinding

    /**
     * Becomes true only after the capture button has been held for scanDelay, and is cleared on
     * release; it gates both frame analysis and the translation observer.
     */
    private var scanRequested: Boolean = false

    /**
     * The source text of the last accepted translation; it feeds speech playback, lookupWord, and
     * the match check in the story observer.
     */
    private var phrase: String = ""
    private var story: String = ""
    private var ttsManager: WordSpeaker? = null

    private lateinit var curInfo: StoryInfo
    private var fontScale: Float = 0.8f

    private var scanTimer: Timer? = null
    private var scanTimerTask: TimerTask? = null
    /**
     * Hold time in milliseconds before a press counts as a scan request.
     */
    private val scanDelay = 300L
    private var hideTimerTask: TimerTask? = null
    private var hideTimer: Timer? = null
    /**
     * Minimum gap in milliseconds between two analysed frames during a scan.
     */
    private val hideDelay = 500L

    override fun invalidate() {
        withState(viewModel) {

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Multi-window state and screen width can both change with the configuration, so the tip
        // and the scan-window geometry are recomputed here.
        updateSplitScreenTip()
        updatePreviewLayout()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        DisplayUtils.getDisplayWidth(requireContext())
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            if (CommonScreenUtils.isTabletDevice()) {
                R.layout.fragment_word_scan_tablet
            } else {
                R.layout.fragment_word_scan
            }, container, false
        )
        // The binding must exist before updatePreviewLayout and every later method that reads
        // mViewBinding.
        mViewBinding = FragmentWordScanBinding.bind(view)
        updatePreviewLayout()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the speaker, which may have been created by the speak button.
        ttsManager?.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (hasCameraPermission()) {
                // Posting waits until the preview view is attached, because bindUseCases reads its
                // display.
                mViewBinding.pvViewFinder.post {
                    initCameraProvider()
                }
            } else {
                Toast.makeText(context, "Permissions not granted by the user.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initCamera needs the binding from onCreateView, and it also hands the
        // executor to the view model before any frame arrives.
        viewModel.initTts(requireContext())
        checkDownLoad()
        initCamera()
        initListeners()
        updateSplitScreenTip()
    }

    override fun analyze(imageProxy: ImageProxy) {
        if (!scanRequested) {
            // With STRATEGY_KEEP_ONLY_LATEST, CameraX delivers no new frame until the current one
            // is closed, so every early return here must close the proxy.
            imageProxy.close()
            return
        }

        if (isProcessing) {
            imageProxy.close()
            return
        }
        isProcessing = true
        val timer = Timer()
        hideTimer = timer
        hideTimerTask = object : TimerTask() {
            override fun run() {
                isProcessing = false
                cancel()
                timer.cancel()
            }
        }
        // The task cancels itself and its timer on its first run, so the one-day period never
        // repeats. For example, a frame accepted at t=0 blocks all others until t=500 ms, unless
        // the button is released first.
        timer.schedule(hideTimerTask, hideDelay, 24 * 60 * 60 * 1000L)
        val img = imageProxy.image ?: return

        // Rotate to proper orientation
        val rotationDegrees = imageProxy.imageInfo.rotationDegrees

        // Converts the YUV camera frame to a bitmap in sensor orientation.
        val orignalBmp = img.let { ImageProcessor.yuvToBitmap(it) }
        val inWidth = orignalBmp.width
        val inHeight = orignalBmp.height

        // Rotates about the centre into upright orientation; the final true lets ImageUtils
        // recycle the source bitmap.
        val rotatedBitmap = orignalBmp.let {
            ImageUtils.rotate(
                it, rotationDegrees, inWidth / 2f, inHeight / 2f, true
            )
        }
        // The upright width is the sensor height when the frame is rotated by 90 or 270 degrees,
        // because sensor frames come in landscape.
        val w = if (rotationDegrees == 90 || rotationDegrees == 270) img.height.toFloat() else img.width.toFloat()

        // The crop uses the same fractions of width as updatePreviewLayout, so it lines up with
        // the on-screen scan window. With w=1080, the rect is left 81, top 432, right 999, bottom
        // 432+321=753.
        val x = rotatedBitmap?.let { ImageProcessor.cropBitmap(it, Rect(
            (w * 0.075f).toInt(),
            (w * 0.4f).toInt(),
            w.toInt() - (w * 0.075f).toInt(),
            (w * 0.4f).toInt() + (w * 0.2975f).toInt()
        )) }

        // Each step is chained with let, so a null at any stage reaches recognizeBitmap as null.
        val y = x?.let { ImageProcessor.sharpen(it) }

        val z = y?.let { ImageProcessor.invertColors(it) }
        viewModel.recognizeBitmap(z)

        imageProxy.close()
    }

    /**
     * True only when every entry in requiredPermissions is granted.
     */
    private fun hasCameraPermission() = requiredPermissions.all {
        ContextCompat.checkSelfPermission(
            requireContext(),
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun bindUseCases(cameraProvider: ProcessCameraProvider) {
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        // Reads the real display size of the preview view; the view must already be attached,
        // which the posted callers ensure.
        val metrics = DisplayMetrics().also { mViewBinding.pvViewFinder.display.getRealMetrics(it) }
        Log.d("WordScannerFragment", "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")
        val rotation = mViewBinding.pvViewFinder.display.rotation

        val aspectRatio = 0
        Log.d("WordScannerFragment", "Preview aspect ratio: $aspectRatio")
        val preview = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()

        // ImageAnalysis
        imageAnalysis = ImageAnalysis.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(aspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes
            // during the lifecycle of this use case
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also {
                // Frames are delivered through scopedExecutor, which wraps the cached pool created
                // in initCamera.
                it.setAnalyzer(scopedExecutor, this)
            }

        // Must unbind the use-cases before rebinding them
        try {
            cameraProvider.unbindAll()
            // Binding to this fragment's lifecycle makes CameraX start and stop the camera along
            // with it. The surface provider is attached after binding succeeds.
            camera = cameraProvider
                .bindToLifecycle(
                    this, cameraSelector, preview, imageAnalysis
                )
            preview.setSurfaceProvider(mViewBinding.pvViewFinder.surfaceProvider)
        } catch (exc: IllegalStateException) {
            // Only IllegalStateException is caught here; any other binding failure propagates.
            Log.e(
                "WordScannerFragment",
                "Use case binding failed. This must be running on main thread.", exc
            )
        }

    }

    private fun checkDownLoad() {

        // The first callback gets whether a download is needed and the second gets errors. The
        // download only starts when the user confirms the dialog, and it shows a loading state
        // until downLoadSuccess or downLoadFailed clears it.
        viewModel.checkDatabase({ needDownload ->
            if (needDownload) {
                // show dialog
                viewModel.showCancelDialog(
                    requireContext(),
                    childFragmentManager,
                    getString(R.string.TipWordScanDownModel)
                ) {
                    switchLoading(true, getString(R.string.Downloading))

                    viewModel.downloadDictionary(::downLoadSuccess, ::downLoadFailed)
                }
            } else {
                onModelReady()
            }
        }, {
            it.printStackTrace()
            Logger.log(it.message)
        })
    }

    private fun onModelReady() {
    }

    private fun updateSplitScreenTip() {
        // Shows the split-screen tip only while the activity is in multi-window mode.
        mViewBinding.includeSplitScreenTip.tipLayout.visibility =
            if (requireActivity().isInMultiWindow()) View.VISIBLE else View.GONE
    }

    private fun downLoadFailed(it: Throwable) {
        switchLoading(false)
        it.printStackTrace()
        Logger.log(it.message)
        showTip(getString(R.string.DownloadFaild))
    }

    private fun downLoadSuccess() {
        switchLoading(false)
        showTip(getString(R.string.DownloadSuccess))
        onModelReady()
    }

    /** Initialize CameraX, and prepare to bind the camera use cases  */
    private fun initCamera() {
        viewModel.initOcr(requireContext())
        // The view model gets the same pool, so recognition work and frame analysis share threads.
        cameraExecutor = Executors.newCachedThreadPool()
        scopedExecutor = GuardedExecutor(cameraExecutor)

        viewModel.executor = cameraExecutor

        if (hasCameraPermission()) {
            mViewBinding.pvViewFinder.post {
                // Records the id of the display the preview is attached to, which is available
                // only once the view is attached.
                displayId = mViewBinding.pvViewFinder.display.displayId
                initCameraProvider()
            }
        } else {
            // The answer arrives in onRequestPermissionsResult, which then starts the camera
            // provider.
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS)
        }
    }

    private fun initCameraProvider() {
        val cameraProviderFuture =
            ProcessCameraProvider.getInstance(requireContext())
        // Call this after CameraProvider is ready
        cameraProviderFuture.addListener({

            try {
                // CameraProvider
                val cameraProvider = cameraProviderFuture.get()

                // Build and bind the camera use cases
                bindUseCases(cameraProvider)
            } catch (e: ExecutionException) {
                // Unwraps the future's failure so the thrown exception carries the underlying
                // cause.
                throw IllegalStateException("Camera initialization failed.", e.cause!!)
            }
        }, ContextCompat.getMainExecutor(requireContext()))

    }

    private fun updatePreviewLayout() {

        val lp = mViewBinding.fakeScanWindow.layoutParams as ConstraintLayout.LayoutParams
        // Both values are fractions of screen width, matching the crop in analyze. A 1080 px wide
        // screen gives a top margin of 432 and a height of 321.
        lp.topMargin = (0.4f * CommonScreenUtils.getScreenWidth(requireContext())).toInt()
        lp.height = (0.2975f * CommonScreenUtils.getScreenWidth(requireContext())).toInt()
        mViewBinding.fakeScanWindow.layoutParams = lp
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun initListeners() {
        mViewBinding.ivBack.setDebouncedClickListener {
            // Back finishes the hosting activity instead of popping navigation.
            requireActivity().finish()
        }

        mViewBinding.ivFlash.visibility = View.GONE

        mViewBinding.ivClose.setDebouncedClickListener {
            // Hides the result card and story link and restores the idle tip.
            mViewBinding.clTranslate.visibility = View.GONE
            mViewBinding.tvStory.visibility = View.GONE
            mViewBinding.ivTriangle.visibility = View.GONE
            mViewBinding.tvTipScan.text = getString(R.string.TipWordScanState1)
            mViewBinding.tvTipScan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mViewBinding.tvTipScan.compoundDrawablePadding = 1
        }

        mViewBinding.ivSpeak.setDebouncedClickListener {
            TdUtils.trackEvent("WordScan_SpeakWord", "")
            // The first tap creates the speaker through getOrCreate with the current phrase; later
            // taps reset the rate to 1 and play the phrase.
            if (ttsManager == null) {
                ttsManager = (WordSpeaker.getOrCreate(requireContext(), phrase) as WordSpeaker)
            } else {
                ttsManager!!.setRate(1f)
                ttsManager!!.playStory(phrase)
            }
        }

        // The handler returns true, so it consumes every event and still receives the matching UP
        // or CANCEL.
        mViewBinding.ivTakePhoto.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mViewBinding.tvTipScan.text = getString(R.string.TipWordScanState2)
                    mViewBinding.fakeScanWindow.setStrokeColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_0cd9c5
                        )
                    )
                    mViewBinding.ivTakePhoto.alpha = 0.4f
                    mViewBinding.clTranslate.visibility = View.GONE
                    mViewBinding.tvStory.visibility = View.GONE
                    mViewBinding.ivTriangle.visibility = View.GONE
                    // Each press creates a new timer. Its task fires once after scanDelay, sets
                    // scanRequested, and cancels itself, so the daily period is never used.
                    scanTimer = Timer()
                    scanTimerTask = object : TimerTask() {
                        override fun run() {
                            scanRequested = true
                            scanTimer!!.cancel()
                            scanTimerTask?.cancel()
                            // Do actions here after 300ms of holding down.
                            TdUtils.trackEvent("WordScan_Scan", "")
                            ThreadUtils.runOnUiThread {
                            }
                        }
                    }
                    scanTimer!!.schedule(scanTimerTask, scanDelay, 24 * 60 * 60 * 1000L)

                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mViewBinding.ivTakePhoto.alpha = 1f
                    // If the press ended before scanDelay, scanRequested is still false, so the
                    // user is told to press longer.
                    if (!scanRequested) {
                        showTipRes(R.string.LongPresssToScanWord)
                    }
                    scanRequested = false
                    // Clearing isProcessing and cancelling both timers lets the next press analyse
                    // its first frame at once.
                    isProcessing = false
                    scanTimerTask?.cancel()
                    scanTimer?.cancel()
                    hideTimer?.cancel()
                    hideTimerTask?.cancel()
                    mViewBinding.fakeScanWindow.setStrokeColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_3a3a3a
                        )
                    )
                    // If a translation arrived during the hold, the tip switches to the locked
                    // state and lookupWord fetches details for the phrase, which can later show up
                    // in the story observer.
                    if(mViewBinding.clTranslate.visibility == View.VISIBLE) {
                        mViewBinding.tvTipScan.text = getString(R.string.TipWordScanState5)
                        mViewBinding.tvTipScan.setCompoundDrawablesWithIntrinsicBounds(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.mipmap.scan_translate_icon_lock,
                                null
                            ), null, null, null
                        )
                        mViewBinding.tvTipScan.compoundDrawablePadding = 2
                        viewModel.lookupWord(phrase)
                    } else {
                        mViewBinding.tvTipScan.text = getString(R.string.TipWordScanState1)
                        mViewBinding.tvTipScan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        mViewBinding.tvTipScan.compoundDrawablePadding = 1
                    }
                }
            }
            true
        }

        viewModel.translation.observe(viewLifecycleOwner) { pair ->
            if (pair.second.isNotEmpty() && scanRequested) {
                phrase = pair.first
                story = pair.second
                mViewBinding.tvSrc.text = pair.first
                mViewBinding.tvTranslate.text = pair.second
                mViewBinding.ivTriangle.visibility = View.VISIBLE
                mViewBinding.clTranslate.visibility = View.VISIBLE
                mViewBinding.tvTipScan.text = getString(R.string.TipWordScanState3)
            }
        }

        viewModel.story.observe(viewLifecycleOwner) { info ->
            if (info != null && info.phrase == phrase) {
                if (info.story.isNotEmpty()) {
                    if (mViewBinding.clTranslate.visibility == View.VISIBLE) {
                        mViewBinding.tvStory.visibility = View.VISIBLE
                        mViewBinding.tvStory.text = getString(R.string.TipListenStory, phrase)
                        curInfo = info
                    }
                }
            }
        }

        mViewBinding.tvStory.setDebouncedClickListener {
            ttsManager?.release()
            ttsManager = null
            TdUtils.trackEvent("WordScan_ShowStroy", "")
            // The speaker is released first so playback stops. The story argument passed here is
            // the translation text stored by the translation observer, while curInfo.story carries
            // the story from the lookup.
            safeNavController(
                R.id.wordScanFragment
            ) {
                navigate(
                    WordStoryDirections.actionToWordStory(
                        curInfo.phrase,
                        fontScale,
                        story,
                        curInfo.imageUrl,
                        curInfo.story
                    )
                )
            }
        }

        // Shows the raw recognised text in tvTest.
        viewModel.recognizedText.observe(viewLifecycleOwner) { text ->
            mViewBinding.tvTest.text = text
        }

    }
}
