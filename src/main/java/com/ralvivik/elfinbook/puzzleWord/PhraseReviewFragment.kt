/*
 * Shows a review screen for one puzzle phrase: each state render fills the texts and a rounded
 * image from the view model state, and speaks the phrase the first time a given phrase value
 * appears. All speech goes through playPhrase, which warns when the device is silent or quiet,
 * then plays the cached TTS URL through the shared sound player or falls back to a WordSpeaker for
 * the phrase. Buttons go back, hide the continue and quit overlay, replay the audio, or open the
 * scan screen in review mode with the current state's fields.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzlePhraseReviewBinding
import com.ralvivik.elfinbook.puzzleWord.entity.VideoCacheManager
import com.ralvivik.elfinbook.puzzleWord.helper.SoundPlayer
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseReviewViewModel
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

class PhraseReviewFragment: BaseFixedMvRxFragment() {

    private lateinit var mViewBinding: FragmentPuzzlePhraseReviewBinding

    private val viewModel: PhraseReviewViewModel by fragmentViewModel()

    /**
     * May be null; playPhrase then always uses the WordSpeaker path.
     */
    private val proxy by lazy { VideoCacheManager.getCache() }

    private var wordSpeaker: WordSpeaker? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Last phrase spoken by invalidate; starts null, so the first render with a phrase always
     * speaks.
     */
    private var playedPhrase: String? = null

    /**
     * The player is created on first access, which happens only when a proxy URL is available.
     */
    private val voiceManager by lazy {
        SoundPlayer.getInstance().apply { createPlayer() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentPuzzlePhraseReviewBinding.inflate(inflater, container, false).also {
            mViewBinding = it
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Timer and speaker are released here, in onDestroy rather than when the view is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        wordSpeaker?.release()
        wordSpeaker = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    private fun initListener() {
        // Consumes the click without doing anything.
        mViewBinding.ivQuit.setDebouncedClickListener {
        }

        mViewBinding.ivBack.setDebouncedClickListener {
            safeNavController(R.id.phraseReviewFragment) {
                popBackStack()
            }
        }
        // Hides the overlay controls and mask; nothing in this class shows them again.
        mViewBinding.ivContinue.setDebouncedClickListener {
            mViewBinding.ivContinue.visibility = View.GONE
            mViewBinding.ivQuit.visibility = View.GONE
            mViewBinding.ivMask.visibility = View.GONE
            mViewBinding.tvContinue.visibility = View.GONE
            mViewBinding.tvQuit.visibility = View.GONE
        }
        mViewBinding.clPhonetic.setDebouncedClickListener {
            withState(viewModel) { state ->
                playPhrase(state.phrase, state.ttsUrl)
            }
        }
        mViewBinding.tvCheck.setDebouncedClickListener {
            withState(viewModel) {
                safeNavController(R.id.phraseReviewFragment) {
                    // Forwards the current state with isReview set to true so the scan screen runs
                    // in review mode.
                    val action = PhraseReviewFragmentDirections.actionPhraseReviewFragmentToPuzzleScanFragment(
                        it.phrase,
                        phraseName = it.phraseName,
                        story = it.story,
                        ttsUrl = it.ttsUrl,
                        isReview = true,
                        phonetic = it.phonetic
                    )
                    navigate(action)
                }
            }
        }
    }

    override fun invalidate() {
        withState(viewModel) {
            mViewBinding.tvPhrase.text = it.phrase
            ImageUtils.loadRoundedImage(
                requireContext(), it.imageUrl, mViewBinding.ivImage, 24
            )
            mViewBinding.tvPhonetic.text = it.phonetic
            mViewBinding.tvPhraseName.text = it.phraseName

            // Speaks the phrase once per phrase value, not on every state render.
            if (playedPhrase != it.phrase) {
                playedPhrase = it.phrase
                playPhrase(it.phrase, it.ttsUrl)
            }
        }
    }

    private fun playPhrase(phrase: String, ttsUrl: String) {
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The tip is only a warning and playback still follows; for example, a music volume of 2
        // shows the tip, while 3 does not.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 3
        ) {
            val text = getString(R.string.TipTurnUpVolume)
            showTip(text)
        }
        val proxyUrl = proxy?.getProxyUrl(ttsUrl)
        // Null when there is no cache proxy, and empty when it returns no URL; both cases fall
        // back to on-device speech.
        if (proxyUrl.isNullOrEmpty()) {
            // Each fallback call replaces the field, so onDestroy releases only the most recently
            // obtained speaker.
            wordSpeaker = WordSpeaker.getOrCreate(requireContext(), phrase) as WordSpeaker
        } else {
            voiceManager.playUrl(requireContext(), proxyUrl)
        }
    }
}
