/*
 * Shows a word-puzzle achievement card with the nickname, avatar, today and total counts, and
 * ranking, all taken from ShareLearnedViewModel state, and lets the user close it or export the
 * card. Each export button logs an analytics event and then calls shareToChannel. Once storage
 * permission is granted, shareToChannel draws shareLayout into a bitmap and sends it to a WeChat
 * friend, the WeChat timeline, the gallery or a generic share. The binding is created in
 * onCreateView and must exist before onViewCreated wires the listeners and before invalidate
 * writes state into the views.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.permissions.Permission
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentShareBinding
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.puzzleWord.viewmodel.ShareLearnedViewModel
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.safeNavController
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

class ShareAchievement : BaseFixedMvRxFragment() {

    companion object {
    }

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentShareBinding
    private val viewModel: ShareLearnedViewModel by fragmentViewModel()

    private fun initListeners() {
        binding.closeImage.setDebouncedClickListener {
            safeNavController(R.id.shareAchievement) {
                popBackStack()
            }
        }

        // The analytics channel numbers differ from the shareToChannel codes: WeChat is 3 to 0,
        // timeline 4 to 1, download 2 to 2 and more 1 to 3.
        binding.wechatImage.setDebouncedClickListener {
            TdUtils.trackEvent(
                "WordGame_StageShare",
                "",
                mapOf("channel" to 3)
            )
            shareToChannel(0)
        }

        binding.circleImage.setDebouncedClickListener {
            TdUtils.trackEvent(
                "WordGame_StageShare",
                "",
                mapOf("channel" to 4)
            )
            shareToChannel(1)
        }

        binding.downloadImage.setDebouncedClickListener {

            TdUtils.trackEvent(
                "WordGame_StageShare",
                "",
                mapOf("channel" to 2)
            )

            shareToChannel(2)
        }

        binding.moreImage.setDebouncedClickListener {

            TdUtils.trackEvent(
                "WordGame_StageShare",
                "",
                mapOf("channel" to 1)
            )

            shareToChannel(3)
        }
    }

    /**
     * The timestamp in the file name gives each share its own name, and bindCompositeToOwner ties
     * the subscription to this fragment so it is disposed with it.
     */
    private fun shareImage(bitmap: Bitmap) {
        ShareUtils.shareBitmapWithName(
            bitmap,
            "share_${System.currentTimeMillis()}.jpg",
            requireContext(),
            -1
        )
            .doOnSubscribe { onShareSubscribed(it) }
            .doOnDispose { onShareDisposed() }
            .subscribe({ onShareSucceeded(it) }, { onShareError(it) })
            .bindCompositeToOwner(this)
    }

    private fun onShareSucceeded(succeeded: Boolean) {
    }

    /**
     * A failed share is only logged, and the user sees no tip.
     */
    private fun onShareError(throwable: Throwable) {
        throwable.printStackTrace()
        LogUtils.debug("share image failed.")
    }

    private fun onShareSubscribed(disposable: io.reactivex.disposables.Disposable) {
    }

    private fun onShareDisposed() {
    }

    /**
     * 保存到相册
     */
    fun saveToAlbum(bitmap: Bitmap) {

        TdUtils.trackEvent(
            "Document_Manage_SaveToAlbum",
            null
        )

        // The bitmap is first written to the app directory, and that single path is then copied to
        // the gallery; the callbacks post to the UI thread before calling showTip.
        val paths = ArrayList<String>()
        paths.add(ShareUtils.saveBitmapToAppDir(bitmap))
        BitmapTools.saveAllToGallery(paths, requireContext(), object : BitmapTools.ResultCallback {
            override fun onFinish() {
                ThreadUtils.runOnUiThread {
                    showTip(
                        StringUtils.getString(requireContext(), R.string.SaveSuccess)
                    )
                }
            }

            override fun onError() {

                ThreadUtils.runOnUiThread {
                    showTip(
                        StringUtils.getString(requireContext(), R.string.SaveFailed)
                    )
                }
            }

        })
    }

    /**
     * 分享
     */
    fun shareToChannel(channel: Int) {

        PermissionTools.requestWithCallbacks(
            requireContext(),
            Permission.Group.STORAGE,
            {
                // The height is the sum of the scroll view's child heights, so the bitmap covers
                // the whole scrollable content and not just the visible area; for example, one
                // 2400px child inside a 1200px viewport gives a 2400px bitmap.
                val childCount = binding.scrollView.childCount
                var height = 0
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        height += binding.scrollView.getChildAt(i).height
                    }
                }

                val bitmap = Bitmap.createBitmap(
                    binding.scrollView.width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // Draws shareLayout, not the scroll view itself, into the bitmap sized above.
                binding.shareLayout.draw(canvas)
                val shareIntent = ShareUtils.createShareIntent(bitmap, requireActivity())
                // Stops silently when ShareUtils cannot build a share intent.
                if (shareIntent == null || bitmap == null) return@requestWithCallbacks
                when (channel) {
                    // Checks that WeChat is installed before sharing, and shows a tip and stops if
                    // it is not.
                    0 -> {
                        //微信好友
                        if (!WXAPIFactory.createWXAPI(requireActivity(), AppConstants.WECHAT_APP_ID).isWXAppInstalled) {
                            showTip(getString(R.string.WechatNotInstalled))
                            return@requestWithCallbacks
                        }
                        ShareUtils.shareImageToWeChat(bitmap, bitmap.width, requireActivity())
                    }
                    // Sends the prepared intent straight to WeChat's timeline activity through an
                    // explicit ComponentName, with request code 111.
                    1 -> {
                        //朋友圈
                        shareIntent.component = ComponentName(
                            "com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                        )
                        startActivityForResult(shareIntent, 111)
                    }
                    2 -> {
                        //保存
                        saveToAlbum(bitmap)
                    }
                    3 -> {
                        //其他
                        shareImage(bitmap)
                    }
                }

            },
            {
                // Runs when storage permission is denied, and no bitmap is drawn.
                showTipRes(R.string.TipAlbumVisitRestrict)
            }
        )

    }

    /**
     * Called by MvRx on state changes. The nickname and avatar are set every time, but the
     * counters are set only when puzzleSummaryInfo is Success, so while loading or after a failure
     * they keep their previous text.
     */
    override fun invalidate() {

        withState(viewModel) {

            binding.nicknameText.text = it.nickName

            ImageUtils.loadImageSafe(requireContext(), it.url, binding.profilePictureImage)

            if (it.puzzleSummaryInfo is Success) {

                val puzzleSummaryInfo = it.puzzleSummaryInfo()

                // For example, today 5 becomes "5" followed by the Times string, and ranking 12
                // becomes "#12".
                binding.todayNumText.text = "${puzzleSummaryInfo.today}${getString(R.string.Times)}"
                binding.totalNumText.text = "${puzzleSummaryInfo.accumulate}${getString(R.string.Times)}"
                binding.rankNumText.text = "#${puzzleSummaryInfo.ranking}"

            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired here because the binding already exists by the time onViewCreated
        // runs.
        initListeners()
    }


}
