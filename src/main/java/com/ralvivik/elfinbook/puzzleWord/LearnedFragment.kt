/*
 * Shows the user's spelling record: a header with today's and total counts, and a grouped list of
 * learned phrases loaded through LearnedViewModel. On each state change, invalidate either shows
 * an empty hint when both counts are zero or asks the view model for the list. It then renders the
 * list once categoryList is a Success. Back, share and phrase taps navigate away from
 * learnedFragment. The share button passes state fields as arguments, and a phrase tap passes that
 * phrase's fields.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentPuzzleLearnedBinding
import com.ralvivik.elfinbook.puzzleWord.adapter.LearnedAdapter
import com.ralvivik.elfinbook.puzzleWord.entity.CategoryItem
import com.ralvivik.elfinbook.puzzleWord.viewmodel.LearnedViewModel
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController

class LearnedFragment : BaseFixedMvRxFragment() {

    private val viewModel by fragmentViewModel(LearnedViewModel::class)

    /**
     * Set in onCreateView, so invalidate and the listeners must not touch it before then.
     */
    private lateinit var mViewBinding: FragmentPuzzleLearnedBinding

    /**
     * Runs on every state emission, so while either count is nonzero the else branch calls
     * requestList again on each re-render.
     */
    override fun invalidate() = withState(viewModel) {
        if (it.today == 0 && it.total == 0) {
            // 提示用户可以玩拼词游戏了
            mViewBinding.tvNotLearn.isVisible = true
            mViewBinding.ivNotLearn.isVisible = true
        } else {
            // 请求单词列表
            viewModel.requestList()
        }
        // With today 3 and total 10 this gives the TodaySpell text, 3, the Times text, then "  |
        // ", then the TotalSpell text, 10 and the Times text.
        val userRecord = "${getString(R.string.TodaySpell)}${it.today}${getString(R.string.Times)}" +
                "  |  " +
                "${getString(R.string.TotalSpell)}${it.total}${getString(R.string.Times)}"
        mViewBinding.tvUserRecord.text = userRecord

        // Only a Success carries data, so for any other state the RecyclerView keeps whatever
        // adapter it already had.
        if (it.categoryList is Success) {
            renderLearnedList(it.categoryList().categoryList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment framework.
        mViewBinding = FragmentPuzzleLearnedBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
    }

    private fun initListener() {
        mViewBinding.ivBack.setDebouncedClickListener {
            safeNavController(R.id.learnedFragment) {
                navigateUp()
            }
        }
        mViewBinding.ivShare.setDebouncedClickListener {
            // Reads state at click time, so the share arguments carry the latest url, nickname and
            // counts.
            withState(viewModel) {
                safeNavController(R.id.learnedFragment) {
                    navigate(
                        LearnedFragmentDirections.actionLearnedFragmentToShareAchievement(
                            it.url, it.nickname, it.today, it.total
                        )
                    )
                }
            }
        }
    }

    private fun renderLearnedList(categoryData: List<CategoryItem>) {
        // A new adapter is built on every Success render, and its listener captures this
        // categoryData so positions index the same list the adapter shows.
        val adapter = LearnedAdapter(
            requireContext(),
            categoryData,
            object : LearnedAdapter.LearnedClickListener {
                override fun onWordsClick(groupPosition: Int, childPosition: Int) {
                    TdUtils.trackEvent("WordGame_RelearnHistory")
                    // The group position picks the category and the child position picks the
                    // phrase, so (1, 2) is the third phrase of the second category.
                    val word = categoryData[groupPosition].phraseList[childPosition]
                    safeNavController(R.id.learnedFragment) {
                        navigate(
                            LearnedFragmentDirections.actionLearnedFragmentToWordDetail(
                                word.imageUrl,
                                word.phonetic,
                                word.phrase,
                                word.phraseName,
                                word.ttsUrl ?: "",
                                word.story
                            )
                        )
                    }
                }
            }
        )
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mViewBinding.rvLearned.layoutManager = layoutManager
        mViewBinding.rvLearned.adapter = adapter
    }
}
