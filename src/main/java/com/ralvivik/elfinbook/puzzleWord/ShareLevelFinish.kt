/*
 * Builds a shareable summary of a finished word-game level and sends it to one of four channels.
 * The MvRx view model is asked for level data when the view is created, and invalidate copies its
 * state (nickname, avatar, today and total counts, phrase list) into the binding. Each share
 * button logs an analytics event and calls shareToChannel, which renders the share layout into a
 * bitmap and passes it to the WeChat SDK, a WeChat timeline intent, the gallery saver or the
 * system share sheet.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ThreadUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentLevelFinishShareBinding
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.puzzleWord.adapter.FinishAdapter
import com.ralvivik.elfinbook.puzzleWord.entity.PhraseInfoDetail
import com.ralvivik.elfinbook.puzzleWord.viewmodel.ShareLevelFinishViewModel
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ShareUtils.createShareIntent
import com.ralvivik.elfinbook.tools.StringUtils.getString
import com.ralvivik.elfinbook.tools.ShareUtils.saveBitmapToAppDir
import com.ralvivik.elfinbook.tools.ShareUtils.shareImageToWeChat
import com.ralvivik.elfinbook.tools.ShareUtils.shareBitmapWithName
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.extensions.runIfAtDestination
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareLevelFinish : BaseFixedMvRxFragment() {

    companion object {
    }

    private lateinit var binding: FragmentLevelFinishShareBinding

    private val viewModel: ShareLevelFinishViewModel by fragmentViewModel()

    /**
     * Two-column grid; a new FinishAdapter is attached on every call, so each successful render
     * replaces the adapter and its list.
     */
    private fun setupRecyclerView(phraseInfos: List<PhraseInfoDetail>) = binding.rvResult.run {
        layoutManager = GridLayoutManager(requireContext(), 2)
        adapter = FinishAdapter(requireContext(), phraseInfos)
    }

    /**
     * Runs on every view-model state change; the phrase grid is filled only once the phrase
     * request reaches Success, and loading or failed states leave the previous grid as it was.
     */
    override fun invalidate() = withState(viewModel) {
        binding.run {
            tvNickname.text = it.nickName
            ImageUtils.loadImageSafe(requireContext(), it.url, ivProfilePicture)
            tvTodayNum.text = it.today.toString()
            tvTotalNum.text = it.total.toString()
            if (it.phraseDetailList is Success) {
                setupRecyclerView(it.phraseDetailList().list)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLevelFinishShareBinding.inflate(inflater, container, false)
        // The level request is sent on each view creation, so a recreated view fetches the data
        // again.
        viewModel.requestLevel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        binding.ivClose.setDebouncedClickListener {
            runIfAtDestination(R.id.shareLevelFinish) {
                it.popBackStack()
            }
        }
        // Analytics channel numbers differ from shareToChannel codes: chat logs 3 and uses 0,
        // timeline logs 4 and uses 1, download logs 2 and uses 2, more logs 1 and uses 3.
        binding.ivWechat.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_StageShare", "", mapOf("channel" to 3))
            shareToChannel(0)
        }
        binding.ivCricle.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_StageShare", "", mapOf("channel" to 4))
            shareToChannel(1)
        }
        binding.ivDownload.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_StageShare", "", mapOf("channel" to 2))
            shareToChannel(2)
        }
        binding.ivMore.setDebouncedClickListener {
            TdUtils.trackEvent("WordGame_StageShare", "", mapOf("channel" to 1))
            shareToChannel(3)
        }
    }

    private fun saveImage(bitmap: Bitmap) {
        TdUtils.trackEvent("Document_Manage_SaveToAlbum", null)
        val paths = ArrayList<String>()
        // The bitmap is first written to the app directory, and that path is then given to the
        // gallery saver as a one-item list.
        paths.add(saveBitmapToAppDir(bitmap))
        BitmapTools.saveAllToGallery(paths, requireContext(), object:BitmapTools.ResultCallback{
            override fun onError() {
                // Both callbacks post to the UI thread, so the tip is shown from the main thread
                // whichever thread the saver reports on.
                ThreadUtils.runOnUiThread {
                    showTip(getString(requireContext(), R.string.SaveFailed))
                }
            }

            override fun onFinish() {
                ThreadUtils.runOnUiThread {
                    showTip(getString(requireContext(), R.string.SaveSuccess))
                }
            }
        })
    }

    private fun shareImage(bitmap: Bitmap) {
        // The timestamp gives each shared file a distinct name; the stream is bound to this
        // fragment's composite, and a failure is only logged, with no tip shown.
        shareBitmapWithName(
            bitmap,
            "share_${System.currentTimeMillis()}.jpg",
            requireContext(),
            -1
        )
            .doOnSubscribe { }
            .doOnDispose { }
            .subscribe({

            }) { throwable: Throwable ->
                throwable.printStackTrace()
                LogUtils.debug("share image failed.")
            }
            .bindCompositeToOwner(this)
    }

    fun shareToChannel(channel: Int) {
        //合并下整个scroll,能看全
        var h = 0
        // The height is the sum of the scroll view's children, e.g. children 800 and 400 px tall
        // give a 1200 px bitmap, so content scrolled out of view is captured; the scroll view must
        // be laid out, since createBitmap rejects a zero width or height.
        val childCount: Int = binding.scroll.childCount
        if (childCount > 0){
            for (i in 0 until childCount){
                h += binding.scroll.getChildAt(i).height
            }
        }
        val bitmap =
            Bitmap.createBitmap(binding.scroll.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        binding.clShare.draw(canvas)
        // If no share intent can be built, the method returns before any channel runs, including
        // saving to the gallery.
        val shareIntent = createShareIntent(bitmap, requireActivity()) ?: return

        if(bitmap != null) {
            when (channel) {
                0 -> {
                    val api =
                        WXAPIFactory.createWXAPI(requireActivity(), AppConstants.WECHAT_APP_ID)
                    // Chat sharing needs the WeChat app; without it a tip is shown and nothing is
                    // shared.
                    if (!api.isWXAppInstalled) {
                        showTip(getString(R.string.WechatNotInstalled))
                        return
                    }
                    shareImageToWeChat(bitmap, bitmap.width, requireActivity())
                }
                1 -> {
                    // The timeline channel reuses the generic share intent and targets the WeChat
                    // timeline activity directly by component name.
                    shareIntent.component = ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                    )
                    startActivityForResult(shareIntent, 0b1101111)
                }
                2 -> saveImage(bitmap)
                3 -> shareImage(bitmap)
            }
        }

    }

}
