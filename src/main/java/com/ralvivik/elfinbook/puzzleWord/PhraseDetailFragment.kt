/*
 * Shows one phrase of a word-puzzle level, lets the child hear it or briefly see its letters, and
 * then passes it to the scan screen. When the view is created, the view model loads the level's
 * phrase list. A subscription on the list, the current index next and the mode then fills in the
 * text, the image and the letter row, while invalidate sets the progress display and which widgets
 * each mode shows. All audio goes through playPhrase, which plays a cached URL through the shared
 * sound player or falls back to text-to-speech. The hint button starts a three-second
 * CountDownTimer that clears the revealed letters when it ends, and onDestroy stops that timer and
 * the speaker.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzlePhraseDetailBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.puzzleWord.adapter.WordsAdapter
import com.ralvivik.elfinbook.puzzleWord.entity.VideoCacheManager
import com.ralvivik.elfinbook.puzzleWord.helper.SoundPlayer
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseDetailState
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseDetailViewModel
import com.ralvivik.elfinbook.scanner.media.WordSpeaker
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import java.util.Timer
import java.util.TimerTask

class PhraseDetailFragment : BaseFixedMvRxFragment() {

    private val viewModel: PhraseDetailViewModel by fragmentViewModel()

    /**
     * The adapter is built lazily on first access, which comes from either the subscription or the
     * hint button.
     */
    private val adapterDelegate = lazy {
        withState(viewModel) {
            WordsAdapter(requireContext())
        }
    }
    private val adapter by adapterDelegate

    private lateinit var mViewBinding: FragmentPuzzlePhraseDetailBinding

    /**
     * The shared SoundPlayer gets createPlayer called once, on the first playback that has a
     * cached URL.
     */
    private val voiceManagerDelegate = lazy {
        SoundPlayer.getInstance().apply {
            createPlayer()
        }
    }
    private val voiceManager by voiceManagerDelegate
    /**
     * Holds the speaker from the text-to-speech fallback so onDestroy can release it; each
     * fallback replaces the reference.
     */
    private var storyTtsManager: WordSpeaker? = null

    /**
     * The cache may be null, in which case playPhrase finds no proxy URL and uses text-to-speech.
     */
    private val proxyDelegate = lazy {
        VideoCacheManager.getCache()
    }
    private val proxy by proxyDelegate


    /**
     * Kept so that onDestroy can cancel a hint countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? =null


    private fun initRecyclerView(){
        val layoutManager = LinearLayoutManager(requireContext())
        // Horizontal, so the phrase's letter slots sit in a single row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mViewBinding.rvWords.layoutManager = layoutManager
    }

    private fun initListeners(){

        // Quit reports the level as mode+1, so mode 0 is tracked as level 1, then posts
        // REFRESH_LEVEL_DATA before popping the back stack.
        mViewBinding.ivQuit.setDebouncedClickListener{
            withState(viewModel) {
                TdUtils.trackEvent("WordGame_Level1", "",mapOf("level" to (it.mode+1)))
            }
            safeNavController(R.id.phraseDetailFragment){
                LiveDataBus.post(EventNames.REFRESH_LEVEL_DATA, Event("1"))
                popBackStack()
            }
        }
        // Back does not leave the screen; it shows the mask with Continue and Quit, and Continue
        // hides them again.
        mViewBinding.ivBack.setDebouncedClickListener{
            mViewBinding.ivContinue.visibility = View.VISIBLE
            mViewBinding.ivQuit.visibility = View.VISIBLE
            mViewBinding.ivMask.visibility = View.VISIBLE
            mViewBinding.tvContinue.visibility = View.VISIBLE
            mViewBinding.tvQuit.visibility = View.VISIBLE
        }
        mViewBinding.ivContinue.setDebouncedClickListener{
            mViewBinding.ivContinue.visibility = View.GONE
            mViewBinding.ivQuit.visibility = View.GONE
            mViewBinding.ivMask.visibility = View.GONE
            mViewBinding.tvContinue.visibility = View.GONE
            mViewBinding.tvQuit.visibility = View.GONE
        }
        mViewBinding.clPhonetic.setDebouncedClickListener{
            withState(viewModel) {
                // Both replay buttons read the entry at index next, so the list must already be
                // loaded, otherwise the !! throws.
                val phraseDetail = it.phraseDetailList()!!.list[it.next]
                playPhrase(phraseDetail.phrase,phraseDetail.ttsUrl)
            }
        }
        mViewBinding.ivTip2.setDebouncedClickListener{
            withState(viewModel) {
                val phraseDetail = it.phraseDetailList()!!.list[it.next]
                playPhrase(phraseDetail.phrase,phraseDetail.ttsUrl)
            }
        }
        // Runs whenever the list, the index or the mode changes, and stops with the view
        // lifecycle; index is used as a list position, so it must be below the list size.
        viewModel.selectSubscribe(viewLifecycleOwner,PhraseDetailState::phraseDetailList,PhraseDetailState::next,PhraseDetailState::mode,
            uniqueOnly("OcrResult Changed")
        ){ phraseDetailList, index,mode ->
            when (phraseDetailList) {
                is Success -> {
                    val phraseList = phraseDetailList.invoke()
                    if (phraseList.list.isNotEmpty()) {
                        val phraseDetail = phraseList.list[index]
                        mViewBinding.rvWords.adapter = adapter
                        // setCount receives the full phrase length with spaces included: "good
                        // morning" gives 12.
                        adapter.setCount(phraseDetail.phrase.length)
                        mViewBinding.tvPhrase.text = phraseDetail.phrase
                        // The phonetic text is only overwritten when present, so an empty value
                        // leaves the previous text on screen.
                        if (!phraseDetail.phonetic.isNullOrEmpty()) {
                            mViewBinding.tvPhonetic.text = phraseDetail.phonetic
                        }
                        mViewBinding.tvChs.text = phraseDetail.phraseName
                        mViewBinding.tvChs3.text = phraseDetail.phraseName
                        ImageUtils.loadRoundedImage(requireContext(), phraseDetail.imageUrl, mViewBinding.ivImage, 24)
                        // In mode 0 the phrase is read aloud shortly after it is shown
                        if(mode == 0){
                            // The phrase is played on the main thread after 500 ms, if the
                            // fragment is still attached.
                            mViewBinding.root.postDelayed({
                                if (isAdded) {
                                    playPhrase(phraseDetail.phrase,phraseDetail.ttsUrl)
                                }
                            },500L)
                        }
                    }
                }
                is Fail -> {
                    // A load failure is logged and its message is shown as a tip.
                    phraseDetailList.error.printStackTrace()
                    showTip(phraseDetailList.error.message.toString())
                }
                else -> {}
            }
        }

        mViewBinding.tvCheck.setDebouncedClickListener{
            // Everything the scan screen needs is taken from this single state snapshot.
            withState(viewModel) { state->
                TdUtils.trackPageView("WordGame_Scan")
                val phraseDetailList = state.phraseDetailList()!!.list
                // isNewLevel is read from the snapshot before changeNewLevel(false), so this
                // navigation still carries the old value even though the view model is asked to
                // clear it.
                val isNewLevel = state.isNewLevel
                viewModel.changeNewLevel(false)
                safeNavController(R.id.phraseDetailFragment){
                    val detail = phraseDetailList[state.next]
                    // With progressMax 5, next 4 sends 1 as the last-entry flag, and next 0 to 3
                    // send 0.
                    val isLastLevel = state.next == state.progressMax - 1
                    val action = PhraseDetailFragmentDirections.actionPhraseDetailFragmentToPuzzleScanFragment(
                        detail.phrase,detail.categoryId,detail.phraseName,
                        state.url,state.nickName,detail.story,detail.ttsUrl,
                        state.mode,state.index,detail.imageUrl,state.isFinish,isNewLevel,if (isLastLevel) 1 else 0,phonetic = detail.phonetic)
                    navigate(action)
                }
            }
        }

        mViewBinding.ivTip.setDebouncedClickListener{
            // The bulb turns grey, the countdown starts at 3, and every letter of the current
            // phrase is handed to the adapter and spoken.
            mViewBinding.tvCountdown.visibility = View.VISIBLE
            mViewBinding.ivTip.setImageResource(R.mipmap.puzzle_detail_icon_bulb_grey)
            mViewBinding.tvCountdown.text = "3"
            withState(viewModel) {
                val phraseList = it.phraseDetailList()!!.list[it.next]
                val phrase = phraseList.phrase
                adapter.setChars(phrase.toCharArray())
                adapter.notifyDataSetChanged()
                playPhrase(phrase,phraseList.ttsUrl)
            }
            // The hint stays visible for three seconds, then the letters are cleared again
            countDownTimer = object :CountDownTimer(3000,1000){
                override fun onTick(millisUntilFinished: Long) {
                    mViewBinding.ivTip.isEnabled = false
                    // Adding 300 ms before dividing keeps late ticks on the whole second: 2990 ms
                    // shows 3, 1985 shows 2 and 980 shows 1.
                    mViewBinding.tvCountdown.text = ((millisUntilFinished + 300) / 1000).toInt().toString()
                }

                override fun onFinish() {
                    mViewBinding.ivTip.isEnabled = true
                    mViewBinding.tvCountdown.visibility = View.GONE
                    mViewBinding.ivTip.setImageResource(R.mipmap.puzzle_detail_icon_bulb)
                    // Clearing the letters, then detaching and reattaching the adapter, makes the
                    // RecyclerView drop its views and rebind every slot from the cleared data.
                    adapter.clear()
                    mViewBinding.rvWords.adapter = null
                    mViewBinding.rvWords.adapter = adapter
                    adapter.notifyDataSetChanged()
                }

            }.start()
        }
    }

    private fun playPhrase(phrase:String,ttsUrl:String) {
        val audioManager =
            requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A silent ringer or a music volume below 3 only shows a tip; playback still goes ahead.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT || audioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC
            ) < 3
        ) {
            showTip(getString(R.string.TipTurnUpVolume))
        }
        // A null or empty proxy URL, including the case where there is no cache, selects the
        // text-to-speech path.
        val proxyUrl = proxy?.getProxyUrl(ttsUrl)

        // Prefer the cached audio file, fall back to text-to-speech
        if (!proxyUrl.isNullOrEmpty()){
            voiceManager.playUrl(requireContext(), proxyUrl)
        }else{
            // The returned speaker is stored so that onDestroy can release it.
            storyTtsManager = WordSpeaker.getOrCreate(requireContext(),phrase) as WordSpeaker
        }
    }

    /**
     * next is zero-based: next 2 with progressMax 10 gives progress 3 and the text "3/10", and the
     * level label uses index+1 followed by classify.
     */
    override fun invalidate() = withState(viewModel) {
        mViewBinding.progressBar.max = it.progressMax
        mViewBinding.progressBar.progress = it.next + 1
        mViewBinding.tvProgress.text = "${it.next + 1}/${it.progressMax}"
        mViewBinding.tvLevel.text = "第${it.index + 1}关:${it.classify}"
        // Mode 0 shows the plain phrase and no letter row, and mode 1 adds the letter row and the
        // hint bulb. Mode 2 hides the letters, voice, phonetic and tvChs, and shows ivTip2 and
        // tvChs3 instead.
        mViewBinding.rvWords.isVisible = it.mode != 0
        mViewBinding.ivTip.isVisible = it.mode == 1
        mViewBinding.ivVoice.isVisible = it.mode != 2
        mViewBinding.tvPhrase.isVisible = it.mode == 0
        mViewBinding.clWords.isVisible = it.mode != 2
        mViewBinding.clPhonetic.isVisible = it.mode != 2
        mViewBinding.ivTip2.isVisible = it.mode == 2
        mViewBinding.tvChs.isVisible = it.mode != 2
        mViewBinding.tvChs3.isVisible = it.mode == 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned root itself.
        mViewBinding = FragmentPuzzlePhraseDetailBinding.inflate(inflater,container,false)
        return mViewBinding.root
    }

    /**
     * The timer and the speaker are held by the fragment rather than the view, so they are stopped
     * here when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        storyTtsManager?.release()
        storyTtsManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data request uses the categoryId already in state, and the subscription that renders
        // the result is registered afterwards inside initListeners.
        viewModel.initBroadCast(requireContext())
        withState(viewModel) {
            viewModel.requireData(it.categoryId)
        }
        initRecyclerView()
        initListeners()
    }

}
