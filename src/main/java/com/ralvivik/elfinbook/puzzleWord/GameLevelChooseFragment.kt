/*
 * Shows a horizontal list of puzzle levels for one mode, filled from the fragment's
 * LevelInfoViewModel state. Each state change reaches invalidate, which on success builds a fresh
 * adapter and binds the category list, or on failure shows the error message. Tapping a level logs
 * a tracking event and navigates to the phrase detail screen, reading the state at tap time. A
 * REFRESH_LEVEL_DATA bus event starts a new network request, and the back button posts
 * REFRESH_HOME_DATA before popping.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzleLevelBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.puzzleWord.adapter.GameLevelAdapter
import com.ralvivik.elfinbook.puzzleWord.viewmodel.LevelInfoViewModel
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.EventObserver
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.extensions.runIfAtDestination

class GameLevelChooseFragment : BaseFixedMvRxFragment() {

    private lateinit var mViewBinding: FragmentPuzzleLevelBinding
    /**
     * Assigned only in invalidate on Success, so setupRecyclerView must run after that assignment.
     */
    private lateinit var adapter: GameLevelAdapter
    private val viewModel: LevelInfoViewModel by fragmentViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentPuzzleLevelBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle and added once, so a post made while the view is gone
        // still reloads on return; the reload re-renders through invalidate.
        LiveDataBus.observe(EventNames.REFRESH_LEVEL_DATA, this, object : EventObserver<String>() {
            override fun onEvent(event: String) {
                viewModel.requestNet()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    private fun setupRecyclerView() {
        mViewBinding.rvLevel.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        mViewBinding.rvLevel.adapter = adapter

        adapter.setListener(object : GameLevelAdapter.OnLevelClickListener {
            override fun onLevelClick(position: Int, status: Int) {
                naviToDetail(position)
            }
        })
    }

    private fun initListener() {
        mViewBinding.ivBack.setDebouncedClickListener {
            runIfAtDestination(R.id.gameLevelChooseFragment) {
                // Posted before popping, so the home screen reloads its data when it shows again.
                LiveDataBus.post(EventNames.REFRESH_HOME_DATA, Event("1"))
                it.popBackStack()
            }
        }
    }

    fun naviToDetail(position: Int) {
        // Reads the current state snapshot; the !! relies on the list being loaded, which holds
        // once the adapter has items to click.
        withState(viewModel) { state ->
            state.categoryList()!!.list.let {
                // Only positions up to size - 2 proceed: with 5 categories, taps on indices 0 to 3
                // navigate and a tap on 4 does nothing.
                if (position < it.size - 1) {
                    val info = it[position]
                    // Status is 3 when locked, else 2 when any phrase is counted, else 1; index
                    // and level are sent 1-based.
                    TdUtils.trackEvent("WordGame_Stage", "", hashMapOf(
                        "index" to position+1,
                        "status" to  if (info.locked==1) 3 else if (info.phraseCount>0) 2 else 1,
                        "level" to (state.mode + 1)
                    ))
                    runIfAtDestination(R.id.gameLevelChooseFragment) {
                        it.navigate(
                            GameLevelChooseFragmentDirections.actionToPhraseDetailFragment(
                                info.categoryId, state.url, state.nickName, info.phraseList.size, info.phraseCount, position, state.mode,info.categoryName
                            )
                        )
                    }
                }
            }
        }
    }

    override fun invalidate() {
        withState(viewModel) { state ->
            mViewBinding.tvLevel.text = "Level ${state.mode + 1}"
            // Every Success render replaces the adapter and relinks it to the RecyclerView, so no
            // item state carries over between renders.
            if (state.categoryList is Success) {
                // Item width is screen width divided by 3.3, so about three and a third items are
                // visible: 1080 px gives 327 px.
                adapter = GameLevelAdapter(
                    requireContext(),
                    (resources.displayMetrics.widthPixels/3.3).toInt()
                )
                setupRecyclerView()

                val data = state.categoryList()
                adapter.setItems(data.list)
                adapter.notifyDataSetChanged()
            } else if (state.categoryList is Fail) {
                val error = state.categoryList.error
                // The message is passed through toString, so a null message shows as the text
                // "null".
                showTip(error.message.toString())
                error.printStackTrace()
            }
        }
    }
}
