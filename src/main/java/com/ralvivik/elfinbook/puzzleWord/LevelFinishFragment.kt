/*
 * Shows the word puzzle's end-of-level screen. Once the view model's summary, confetti drawable
 * and phrase-detail requests have all succeeded, invalidate fills in the today and accumulate
 * counts, builds the phrase grid and starts the confetti animation. While the animation runs, a
 * listener plays a sound and disables the home, share and next buttons, then re-enables them when
 * it stops. Home posts a refresh event and pops back to the game home page. Share stops sound and
 * animation, then navigates with values from the state. Next broadcasts "nextLevel" for the
 * following category and pops back to the phrase detail screen.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzleLevelFinishBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.puzzleWord.adapter.FinishAdapter
import com.ralvivik.elfinbook.puzzleWord.confetti.ConfettiDrawable
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfoDetail
import com.ralvivik.elfinbook.puzzleWord.helper.SoundPlayer
import com.ralvivik.elfinbook.puzzleWord.viewmodel.LevelFinishViewModel
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController

class LevelFinishFragment : BaseFixedMvRxFragment() {

    private lateinit var binding: FragmentPuzzleLevelFinishBinding

    /**
     * Set once the result has been drawn, so later invalidate calls on further state changes don't
     * rebuild the grid or restart the animation.
     */
    private var finishShown = false

    private val viewModel: LevelFinishViewModel by fragmentViewModel()

    /**
     * Created on first use, and createPlayer runs only at that point on the shared SoundPlayer
     * instance.
     */
    private val voiceManager by lazy {
        SoundPlayer.getInstance().apply {
            createPlayer()
        }
    }

    /**
     * Holds the ConfettiDrawable taken from state, so the share button can stop the animation.
     */
    private var audioPlayer: ConfettiDrawable? = null

    private fun setupRecycler(list: List<PhraseInfoDetail>) {
        // Two columns per row.
        binding.rvPhrase.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvPhrase.adapter = FinishAdapter(requireContext(), list)
    }

    private fun setupListeners() {
        binding.ivHome.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_Home")
            safeNavController(R.id.levelFinishFragment) {
                // The refresh event is posted before popping, so the home page can reload its
                // data.
                LiveDataBus.post(EventNames.REFRESH_HOME_DATA, Event("1"))
                // Passing false keeps gameHomePageFragment on the stack and removes only the
                // screens above it.
                popBackStack(R.id.gameHomePageFragment, false)
            }
        }
        binding.ivShare.setDebouncedClickListener {
            // Sound and animation are stopped before leaving so they don't keep playing behind the
            // share screen.
            voiceManager.stop()
            audioPlayer?.stop()
            withState(viewModel) { puzzleState ->
                safeNavController(R.id.levelFinishFragment) {
                    // If the summary is not loaded, today and accumulate are sent as 0.
                    navigate(
                        ShareFragmentDirections.actionToShare(
                            puzzleState.url,
                            puzzleState.nickName,
                            puzzleState.puzzleSummaryInfo.invoke()?.today ?: 0,
                            puzzleState.puzzleSummaryInfo.invoke()?.accumulate ?: 0,
                            puzzleState.categoryId
                        )
                    )
                }
            }
        }

        binding.ivNext.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_NextStage")
            // Needs categoryList to be Success and to hold an entry at index + 1; otherwise the tap
            // does nothing.
            withState(viewModel) { puzzleState ->
                val nextCategory = puzzleState.categoryList.invoke()?.list
                    ?.getOrNull(puzzleState.index + 1) ?: return@withState
                // For example, at index 2 this sends index 3 with the id and name of list[3].
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent("nextLevel")
                        .putExtra("index", puzzleState.index + 1)
                        .putExtra(
                            "categoryId",
                            nextCategory.categoryId
                        )
                        .putExtra(
                            "classify",
                            nextCategory.categoryName
                        )
                )
                safeNavController(R.id.levelFinishFragment) {
                    // Passing false keeps phraseDetailFragment and removes this screen and any
                    // screens above it.
                    popBackStack(R.id.phraseDetailFragment, false)
                }
            }
        }
    }

    override fun invalidate() {
        withState(viewModel) { puzzleState ->
            // Fill the result only once, after all three requests have succeeded
            if (puzzleState.puzzleSummaryInfo is Success && puzzleState.drawableInfo is Success
                && puzzleState.phraseDetailList is Success && !finishShown
            ) {
                finishShown = true

                puzzleState.puzzleSummaryInfo.invoke().let {
                    binding.tvToday.text = it.today.toString()
                    binding.tvAccumulate.text = it.accumulate.toString()
                }
                setupRecycler(puzzleState.phraseDetailList.invoke().list)


                // The view model's drawable becomes the fragment's player, so the share button can
                // stop it later.
                audioPlayer = puzzleState.drawableInfo.invoke()
                audioPlayer?.apply {
                    setListener(object : ConfettiDrawable.Listener {
                        override fun onStart() {
                            // The buttons are locked for the length of the animation, so taps
                            // can't interrupt it.
                            voiceManager.playAsset(requireContext(), "finish.mp3")

                            binding.ivShare.isEnabled = false
                            binding.ivNext.isEnabled = false
                            binding.ivHome.isEnabled = false
                        }

                        // Nothing happens here, so the buttons are enabled again only through
                        // onStop.
                        override fun onFinish() {

                        }

                        override fun onStop() {
                            binding.ivShare.isEnabled = true
                            binding.ivNext.isEnabled = true
                            binding.ivHome.isEnabled = true
                        }

                    })
                }
                binding.ivAnimation.setImageDrawable(audioPlayer)
                audioPlayer?.start()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPuzzleLevelFinishBinding.inflate(inflater, container, false)
        // Reset for each new view, so a recreated view gets the result drawn into its fresh
        // binding.
        finishShown = false
        // Starts loading the drawable; its Success is one of the three conditions invalidate waits
        // for.
        viewModel.initDrawable(requireContext())
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is stopped when the fragment is destroyed, not when its view is
        // destroyed.
        voiceManager.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because binding is only set in onCreateView.
        setupListeners()
    }

    companion object

}
