/*
 * Shows a word, its translation and an image, and reads the word's story aloud through a
 * WordSpeaker. The speaker is created once per fragment instance and released in onDestroy, so it
 * outlives view recreation. A recreated view speaks the story again at an adjusted rate. An
 * observed progress value from the speaker drives isPlaying, the play icon and the image
 * animation. Play clicks branch on isPlaying rather than changing it directly.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentWordStoryBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.scanner.media.StoryImageTransform
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

class WordStoryFragment : BaseFixedMvRxFragment() {

    private lateinit var mViewBinding: FragmentWordStoryBinding
    /**
     * Parsed from the fragment arguments on first access. requireArguments throws if none were
     * supplied.
     */
    private val mArgs by lazy { WordStoryFragmentArgs.fromBundle(requireArguments()) } // 获取单词的故事、单词内容、图片url

    private var ttsManager: WordSpeaker? = null

    /**
     * Starts true and afterwards changes only in handlePlayState, where it becomes true exactly
     * when the observed state is 1.
     */
    private var isPlaying = true

    override fun invalidate() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =  inflater.inflate(R.layout.fragment_word_story, container, false)
        mViewBinding = FragmentWordStoryBinding.bind(root)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        ttsManager?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null only on the first view creation for this instance; later views reuse the same
        // speaker.
        if (ttsManager == null) {
            ttsManager = WordSpeaker.getOrCreate(requireContext(), mArgs.story, mArgs.word) as WordSpeaker
        } else {
            ttsManager!!.setRate(0.9f)
            ttsManager!!.adjustRate(0.82f)
            ttsManager!!.speak(mArgs.story)
        }

        initView()

        bindPlayControls()

    }

    private fun initView() {
        // The circle image is sized as a square at 65% of display width; for example, 1080 px
        // gives 702 px.
        val imgWidth = DisplayUtils.getDisplayWidth(requireContext()) * 0.65f

        mViewBinding.tvWordSrc.text = mArgs.word
        mViewBinding.tvWordTranslate.text = mArgs.translate

        val layoutParams = mViewBinding.ivCircleImage.layoutParams
        layoutParams.width = imgWidth.toInt()  // 修改宽度
        layoutParams.height = imgWidth.toInt() // 修改高度
        mViewBinding.ivCircleImage.layoutParams = layoutParams

        // The same url is loaded twice: once through StoryImageTransform for the background and
        // once circle-cropped into the sized image.
        Glide.with(requireContext()).load(mArgs.url)
            .apply(
                RequestOptions.bitmapTransform(StoryImageTransform(requireContext()))
            )
            .into(mViewBinding.ivBg)

        Glide.with(requireContext()).load(mArgs.url)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
            .into(mViewBinding.ivCircleImage)

        mViewBinding.ivClose.setDebouncedClickListener {
            onCloseClick(it)
        }
    }

    // 在 Fragment 中绑定播放状态观察
    private fun bindPlayControls() {
        // 播放状态观察
        ttsManager?.getProgress()?.observe(viewLifecycleOwner) { state: Int? ->
            handlePlayState(state)
        }

        // 播放按钮点击
        mViewBinding.ivPlay.setDebouncedClickListener {
            onPlayClick(it)
        }
    }

    private fun handlePlayState(state: Int?) {
        Logger.info("state:    ",state.toString())
        // Both null and any value other than 1 count as not playing. Each reported state toggles
        // the circle image animation once, through pause or resume.
        isPlaying = (state != null && state == 1)
        if (state == null || state != 1){
            pausePlayback()
        }else {
            resumePlayback()
        }
    }

    private fun pausePlayback() {
        mViewBinding.ivPlay.setImageResource(R.mipmap.scan_translate_icon_play)
        Logger.info("play:    ","暂停play")
        TdUtils.trackEvent("WordScan_PauseStroy", "")
        mViewBinding.ivCircleImage.toggleAnimation()
    }

    private fun resumePlayback() {
        TdUtils.trackEvent("WordScan_PlayStroy", "")
        mViewBinding.ivPlay.setImageResource(R.mipmap.scan_translate_icon_pause)
        Logger.info("play:    ","继续play")
        mViewBinding.ivCircleImage.toggleAnimation()
    }


    private fun onPlayClick(view: View) {
        // isPlaying reflects the last observed state, so the icon and flag update only when the
        // speaker reports the change.
        if (isPlaying) {
            ttsManager?.stopAndRecord()
        } else {
            ttsManager?.resume()
        }
    }

    private fun onCloseClick(view: View) {
        safeNavController(R.id.wordStoryFragment) { popBackStack() }
    }

    companion object

}
