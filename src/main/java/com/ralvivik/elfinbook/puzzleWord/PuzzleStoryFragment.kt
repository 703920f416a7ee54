/*
 * This screen shows a word's story in landscape: the word, its translation, a background image and
 * a circular image from the same URL, with the story spoken by a WordSpeaker. During view setup
 * the speaker is created or reconfigured first. Listeners come next, because the play button's
 * state follows the speaker's progress LiveData. Each progress value updates isPlaying, the
 * play/pause icon, the tracked event and the circle animation. A click then stops or resumes the
 * speaker based on isPlaying. The speaker belongs to the fragment rather than the view and is
 * released in onDestroy.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentWordStoryLandspaceBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.media.StoryImageTransform
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.dialog.CommonDialogs

class PuzzleStoryFragment : BaseFixedMvRxFragment()  {

    companion object {}

    override fun invalidate() = Unit

    /**
     * Parsed on first use, so requireArguments throws if the fragment was created without
     * arguments.
     */
    private val args: PuzzleStoryFragmentArgs by lazy {
        PuzzleStoryFragmentArgs.fromBundle(requireArguments())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_word_story_landspace, container, false)
        mViewBinding = FragmentWordStoryLandspaceBinding.bind(view)
        return view
    }

    /**
     * Kept across view recreation and released only in onDestroy, so each new view reuses the same
     * speaker.
     */
    private var storyTtsManager: WordSpeaker? = null

    override fun onDestroy() {
        super.onDestroy()
        storyTtsManager?.release()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the first view the speaker is built from the story and word. On a recreated view,
        // such as a return from the back stack, the existing speaker gets rate 0.9, pitch 0.82 and
        // the story text reapplied instead.
        if (storyTtsManager == null) {
            storyTtsManager = WordSpeaker.getOrCreate(
                requireContext(),
                args.story,
                args.word
            ) as WordSpeaker
        } else {
            storyTtsManager!!.setRate(0.9f)
            storyTtsManager!!.setPitch(0.82f)
            storyTtsManager!!.setText(args.story)
        }
        initView()
        // Must run after the speaker is set up, because it observes the speaker's progress; if the
        // speaker is null, no observer is attached.
        setupListeners()


        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // For example, a music volume of 2 in normal ringer mode shows the tip, while a volume of
        // 3 does not.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
            currentVolume < 3
        ) {
            showTip(getString(R.string.TipTurnUpVolume))
        }

    }

    /**
     * Starts true, so a click before the first progress value calls stopAndRecord.
     */
    private var isPlaying: Boolean = true

    // A state of 1 means the story is being spoken.
    private fun onPlayStateChanged(
        speakState: Int?
    ) {
        Logger.debug( "state:    ",speakState.toString())
        // Any value other than 1, including null, counts as not playing and runs the pause path.
        isPlaying = speakState == 1
        when (speakState) {
            1 -> resumePlayback()
            else -> pausePlayback()
        }
    }

    private fun resumePlayback() {
        TdUtils.trackEvent("WordScan_PlayStroy", "")
        mViewBinding.ivPlay.setImageResource(R.mipmap.scan_translate_icon_pause)
        Logger.debug( "play:    ","继续play")
        mViewBinding.ivCircleImage.startAnimation()
    }

    private fun pausePlayback() {
        mViewBinding.ivPlay.setImageResource(R.mipmap.scan_translate_icon_play)
        Logger.debug( "play:    ","暂停play")
        TdUtils.trackEvent("WordScan_PauseStroy", "")
        mViewBinding.ivCircleImage.stop()
    }

    private fun onPlayClick(it: View) {
        // A click does not toggle isPlaying itself; the icon and flag change only when the speaker
        // reports a new progress value.
        if (isPlaying) storyTtsManager?.stopAndRecord()
        else storyTtsManager?.resume()
    }

    private fun onCloseClick(it: View) = safeNavController(R.id.puzzleStoryFragment) {
        popBackStack()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: FragmentWordStoryLandspaceBinding

    private fun initView() {
        CommonDialogs.dismiss(requireContext())

        mViewBinding.apply {
            tvWordSrc.text = args.word
            tvWordTranslate.text = args.translate
            // The same URL loads twice: through StoryImageTransform into ivBg, and circle-cropped
            // into ivCircleImage.
            Glide.with(this@PuzzleStoryFragment.requireContext()).load(args.url)
                .apply(RequestOptions.bitmapTransform(StoryImageTransform(this@PuzzleStoryFragment.requireContext())))
                .into(mViewBinding.ivBg)
            Glide.with(this@PuzzleStoryFragment.requireContext()).load(args.url).apply(
                RequestOptions.bitmapTransform(
                    CircleCrop()
                )
            )
                .into(mViewBinding.ivCircleImage)
            mViewBinding.ivClose.setDebouncedClickListener { onCloseClick(it) }
        }
    }

    private fun setupListeners() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view never gets duplicate observers.
        storyTtsManager?.getProgress()?.observe(viewLifecycleOwner) {
            onPlayStateChanged(it)
        }
        mViewBinding.ivPlay.setDebouncedClickListener { onPlayClick(it) }
    }
}
