/*
 * Runs one round of the word game. onViewCreated loads the word list and OCR through the view
 * model, fills the phrase texts, wires buttons to handler objects and starts the camera. CameraX
 * sends frames to analyze on the io executor, which crops a band of each frame and passes it to
 * the view model. State changes come back through invalidate, which updates the OCR text, tip and
 * error views and ends the round. The solved flag is set once there; after that, frames are no
 * longer processed and a recreated view shows the result again.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzleScanBinding
import com.ralvivik.elfinbook.extensions.runIfAtDestination
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.puzzleWord.helper.ImageProcessor
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanViewModel
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.Widgets.CommonDialog
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import java.util.Timer

/**
 * One round of the word game: the camera looks at the phrase the player spells with letter cards
 * inside the frame of [PuzzleCameraMaskView]; each frame's crop goes to [PhraseScanViewModel],
 * which reads it and compares it with the target phrase.
 */
class PuzzleScanFragment : BaseFixedMvRxFragment(), ImageAnalysis.Analyzer {

    /**
     * cropMargin lives on the companion, so a value set by circle is shared by every instance and
     * stays for later rounds until it is set again.
     */
    companion object {
        /** Left and right inset of the scan frame, as a share of the view width. */
        @JvmStatic
        var cropMargin = 0.1f

        /** Long phrases (more than 7 letters) use the full width: circle(0f). */
        @JvmStatic
        fun circle(margin: Float) {
            cropMargin = margin
        }
    }

    /**
     * Set in onCreateView; touching it before then throws.
     */
    lateinit var mViewBinding: FragmentPuzzleScanBinding
    /**
     * Created on first access, which is the loadWordList call in onViewCreated.
     */
    val viewModel: PhraseScanViewModel by lazy {
        FragmentViewModelInitializer(this, PhraseScanViewModel::class, PhraseScanViewModel::class)() as PhraseScanViewModel
    }

    var hintCount = 0
    var attemptCount = 0

    private val voiceManager by lazy(SoundPlayerInitializer)
    private val proxy by lazy(CacheProxyInitializer)
    private var dashTimer: Timer? = null
    private var countdown: CountDownTimer? = null
    /**
     * Set once the result is reported; it is read on the camera thread in analyze and on the main
     * thread elsewhere.
     */
    private var solved = false
    private var speechOffered = false
    /**
     * Kept so that onDestroyView can release it.
     */
    private var wordSpeaker: WordSpeaker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_puzzle_scan, container, false)
        mViewBinding = FragmentPuzzleScanBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadWordList()
        viewModel.initOcr(requireContext())
        withState(viewModel) { state ->
            mViewBinding.tvPhrase.text = state.phraseName
            mViewBinding.tvPhonetic.text = state.phonetic
            mViewBinding.tvStory.text = state.story
            // A view made again (back from the story) shows the round's result once more.
            if (solved) SuccessVisibilityUpdater(this)(state)
        }
        mViewBinding.ivBack.setDebouncedClickListener { runIfAtDestination(R.id.puzzleScanFragment, PopBackStackAction) }
        mViewBinding.ivTip.setDebouncedClickListener { withState(viewModel, HintHandler(this)) }
        mViewBinding.ivSpeak.setDebouncedClickListener { withState(viewModel, AttemptSpeakHandler(this)) }
        mViewBinding.ivPlay.setDebouncedClickListener { withState(viewModel, StoryNavHandler(this)) }
        mViewBinding.ivPlayBtn.setDebouncedClickListener { withState(viewModel, StoryNavHandler(this)) }
        mViewBinding.ivNext.setDebouncedClickListener { withState(viewModel, NextStageHandler(this)) }
        mViewBinding.ivOk.setDebouncedClickListener { runIfAtDestination(R.id.puzzleScanFragment, PopBackStackAction) }
        startCamera()
    }

    override fun onResume() {
        super.onResume()
        // The frame's dashes run while the round is on screen.
        dashTimer = DashTimerInitializer().also {
            it.schedule(DashAnimationTask(this), 0L, 40L)
        }
    }

    override fun onPause() {
        super.onPause()
        dashTimer?.cancel()
        dashTimer = null
    }

    override fun onDestroyView() {
        // Cancelling stops pending ticks from writing to the binding of a destroyed view.
        countdown?.cancel()
        voiceManager.stop()
        wordSpeaker?.release()
        super.onDestroyView()
    }

    override fun invalidate() = withState(viewModel) { state ->
        mViewBinding.tvOcr.text = state.test
        mViewBinding.ivTip.visibility = if (ShowTipBtnGetter(state)) View.VISIBLE else View.GONE
        // The flag makes the dialog appear once per fragment, even though invalidate keeps seeing
        // the tip state on later changes.
        if (ShowTipBtnGetter(state) && !speechOffered) {
            speechOffered = true
            showSpeechDialog()
        }
        mViewBinding.tvError.visibility = if (ShowAlwaysErrorGetter(state)) View.VISIBLE else View.GONE
        // A null count shows as 0.
        mViewBinding.tvMiss.text = (IsCorrectGetter(state)() ?: 0).toString()
        // The phrase was read and reported: the round ends once.
        if (ReportResultGetter(state) is Success && !solved) {
            solved = true
            SuccessVisibilityUpdater(this)(state)
            SuccessSpeakAction(this)(state)
        }
    }

    /** Says the phrase: its recorded voice when there is one, else text-to-speech. */
    fun speakFor(phrase: String, ttsUrl: String) {
        val proxyUrl = proxy.getProxyUrl(ttsUrl)
        // A null or empty proxy URL falls back to WordSpeaker; otherwise the proxied URL is
        // played.
        if (proxyUrl.isNullOrEmpty()) {
            wordSpeaker = WordSpeaker.getOrCreate(requireContext(), phrase) as WordSpeaker
        } else {
            voiceManager.playUrl(requireContext(), proxyUrl)
        }
    }

    fun replaySpeechFor(phrase: String, ttsUrl: String) {
        // Stopping first keeps the replay from overlapping a sound that is still playing.
        voiceManager.stop()
        speakFor(phrase, ttsUrl)
    }

    /** The hint: the phrase shows for three seconds, counting down, then hides again. */
    fun startCountdownFor(phrase: String, ttsUrl: String) {
        // Cancels an earlier countdown so two timers never write to tvHint.
        countdown?.cancel()
        mViewBinding.tvHint.visibility = View.VISIBLE
        countdown = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding 999 rounds the seconds up: 2990 ms shows 3 and 1010 ms shows 2.
                mViewBinding.tvHint.text = "$phrase  ${(millisUntilFinished + 999) / 1000}"
            }

            override fun onFinish() {
                mViewBinding.tvHint.visibility = View.GONE
            }
        }.start()
    }

    /** After many misses the player is offered to hear the phrase. */
    fun showSpeechDialog() {
        CommonDialog(requireContext(), 18, getString(R.string.TipTurnUpVolume), ConfirmHandler(this)).show()
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            // The fragment may have detached before the provider was ready; in that case nothing
            // is bound.
            context ?: return@addListener
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(AppExecutors.ioExecutor, this)
            // Unbinding first releases use cases bound by an earlier call.
            provider.unbindAll()
            // Binding to the view's lifecycle stops the camera when the view is destroyed.
            provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            preview.setSurfaceProvider(mViewBinding.pvViewFinder.surfaceProvider)
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Reads the part of the frame inside the scan frame, as the mask view draws it. */
    override fun analyze(image: ImageProxy) {
        try {
            // isAdded guards the requireContext call below, which throws once the fragment is
            // detached.
            if (solved || !isAdded) return
            val img = image.image ?: return
            val rotation = image.imageInfo.rotationDegrees
            // The frame is turned by rotationDegrees about its centre so that it is upright before
            // cropping.
            val frame: Bitmap = ImageProcessor.yuvToBitmap(img).let {
                ImageUtils.rotate(it, rotation, it.width / 2f, it.height / 2f, true)
            }
            val w = frame.width
            val left = (w * cropMargin).toInt()
            // Example: with a width of 1080 and a margin of 0.1, left is 108, right 972, top 216
            // and bottom 457, unless the frame is shorter.
            val crop = Rect(left, (w * 0.2f).toInt(), w - left, (w * 0.424f).toInt().coerceAtMost(frame.height))
            // A frame shorter than 0.2 of its width leaves the bottom at or above the top, so it
            // is skipped.
            if (crop.width() <= 0 || crop.height() <= 0) return
            val cropped = ImageProcessor.cropBitmap(frame, crop)
            viewModel.processImage(cropped, cropped, requireContext())
        } finally {
            // Every frame is closed, including on the early returns; CameraX delivers no new frame
            // until the current one is closed.
            image.close()
        }
    }
}
