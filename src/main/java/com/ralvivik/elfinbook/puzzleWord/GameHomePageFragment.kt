/*
 * Drives the word-puzzle home screen from SummaryInfoViewModel state: user profile, learning
 * summary panels and a grid of levels. onCreateView inflates the binding, and onViewCreated then
 * attaches the grid and registers listeners. onResume and any REFRESH_HOME_DATA event call
 * requestNet. invalidate renders only the parts whose async result is Success. Level taps and the
 * total-learned panel read the current state synchronously to build navigation arguments.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzleHomeBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.puzzleWord.adapter.LevelAdapter
import com.ralvivik.elfinbook.puzzleWord.viewmodel.SummaryInfoViewModel
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController

class GameHomePageFragment : BaseFixedMvRxFragment() {
    /**
     * Lazy because requireContext() throws until the fragment is attached, which a plain field
     * initializer would run before.
     */
    private val adapterLazy = lazy {
        LevelAdapter(requireContext())
    }

    private val viewModelLazy by fragmentViewModel(SummaryInfoViewModel::class)

    private val puzzleAdapter: LevelAdapter
        get() = adapterLazy.value

    private val viewModel: SummaryInfoViewModel
        get() = viewModelLazy

    /**
     * Assigned in onCreateView; every other method here touches it only after that point.
     */
    private lateinit var mViewBinding: FragmentPuzzleHomeBinding

    private fun setupRecyclerView() {
        mViewBinding.rvLevel.layoutManager = GridLayoutManager(requireContext(), 3)
        mViewBinding.rvLevel.adapter = puzzleAdapter
    }

    private fun setupListeners() {
        mViewBinding.ivBack.setDebouncedClickListener {
            requireActivity().finish()
        }

        // Tied to this fragment's view lifecycle. The event payload is ignored, and any
        // REFRESH_HOME_DATA post simply reloads.
        LiveDataBus.observe(EventNames.REFRESH_HOME_DATA, viewLifecycleOwner, object : EventObserver<String>() {
            override fun onEvent(event: String) {
                viewModel.requestNet()
            }
        })

        mViewBinding.clTotalLearn.setDebouncedClickListener { navigateToLearned() }

        mViewBinding.clTodayLearn.setDebouncedClickListener {
            WebRouter.route(
                requireContext(),
                "spell_ranking.html"
            )
        }

        puzzleAdapter.setLevelClickListener(object : LevelAdapter.LevelClickListener {
            override fun onLevelClick(position: Int) {
                // Position 0 logs Level1 and 1 logs Level2. Every other position, 2 included, logs
                // Level3, while the raw position is still passed on as the navigation argument.
                when (position) {
                    0 -> TdUtils.trackEvent("WordGame_Level1")
                    1 -> TdUtils.trackEvent("WordGame_Level2")
                    else -> TdUtils.trackEvent("WordGame_Level3")
                }
                // userInfo() gives null until user info has loaded, so the avatar and nickname
                // arguments may be null on an early tap.
                withState(viewModel) { puzzleState ->
                    safeNavController(R.id.gameHomePageFragment) {
                        navigate(
                            GameHomePageFragmentDirections.actionToGameLevelChooseFragment(
                                position,
                                puzzleState.userInfo()?.first, puzzleState.userInfo()?.second
                            )
                        )
                    }
                }

            }
        })
    }

    private fun navigateToLearned() {
        TdUtils.trackEvent("WordGame_LearnHistory")
        withState(viewModel) {
            // invoke() gives null until the summary has loaded, so a tap before then does nothing.
            it.puzzleSummaryInfo.invoke()?.let { summary ->
                safeNavController(R.id.gameHomePageFragment) {
                    navigate(
                        GameHomePageFragmentDirections.actionToLearned(
                            summary.today,
                            summary.accumulate,
                            it.userInfo()?.first,
                            it.userInfo()?.second
                        )
                    )
                }
            }
        }
    }

    override fun invalidate() {
        withState(viewModel) { state ->
            if (state.userInfo is Success) {
                val userInfo = state.userInfo.invoke()!!
                mViewBinding.tvNickname.text = userInfo.second
                ImageUtils.loadImageSafe(
                    requireContext(),
                    userInfo.first,
                    mViewBinding.ivProfilePicture
                )
            }
           if (state.puzzleSummaryInfo is Success) {
               val summary = state.puzzleSummaryInfo.invoke()!!
               // The panels show only after the first successful summary. On Fail the error is
               // printed and the views keep their current state.
               mViewBinding.clTodayLearn.visibility = View.VISIBLE
               mViewBinding.clTotalLearn.visibility = View.VISIBLE
               mViewBinding.tvRanking.text = summary.rankingDesc
               mViewBinding.tvTotalNum.text = summary.accumulate.toString()
           } else if (state.puzzleSummaryInfo is Fail) {
               state.puzzleSummaryInfo.error.printStackTrace()
           }

            if (state.puzzleLevels is Success) {
                // The whole list is replaced, so notifyDataSetChanged redraws every cell instead
                // of diffing.
                puzzleAdapter.setLevels(state.puzzleLevels.invoke())
                puzzleAdapter.notifyDataSetChanged()
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentPuzzleHomeBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen becomes visible again, for example when returning from a
        // level.
        viewModel.requestNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Runs here because viewLifecycleOwner, used by the event observer, can only be read once
        // the view exists.
        setupListeners()
    }
}
