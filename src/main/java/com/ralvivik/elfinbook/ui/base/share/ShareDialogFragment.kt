/*
 * Shows a bottom-anchored share sheet listing the activities that can handle a share intent, split
 * into a grid of components remembered for that share type and a grid of all the others.
 * `newInstance` packs a share event into the arguments, and `onCreateView` reads them back into
 * the `lateinit` fields. It then queries the package manager, partitions the results against the
 * persisted store, computes the dialog height and fills both grids. `onStart` applies that height,
 * capped at 90% of the screen height, which relies on `onCreateView` having set `screenHeight` and
 * `dialogHeight` first. Taps come back through `ShareListener`: a component tap records the choice
 * and launches the activity, while a WeChat item tap sends through the WeChat SDK.
 */
package com.ralvivik.elfinbook.ui.base.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.AppVersionUtils
import com.ralvivik.elfinbook.tools.DoubleClickGuard
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.tools.ToastUtils
import com.ralvivik.elfinbook.ui.base.FullScreenDialogFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.math.ceil

/**
 * Acts as the listener for every `ShareComponentAdapter` it creates, so taps in both grids arrive
 * at `onComponentClick` or `onCommonInfoClick`.
 */
class ShareDialogFragment : FullScreenDialogFragment(), ShareComponentAdapter.ShareListener {
    private lateinit var layoutParams: ViewGroup.LayoutParams
    /**
     * `screenWidth` and `screenHeight` are written by `calculateColumnCount`, and `dialogHeight`
     * by `setupShareLists`; all three stay 0 if the dialog dismisses before the lists are built.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var dialogHeight: Int = 0
    /**
     * These are assigned only in the valid-arguments branch of `onCreateView`, and the click
     * handlers read them afterwards.
     */
    private lateinit var shareIntent: Intent
    private lateinit var contents: List<String>
    private lateinit var mimeType: String
    private lateinit var title: CharSequence

    /**
     * Created on first use with no thread synchronization, and it needs the fragment to be
     * attached because it calls `requireContext`.
     */
    private val commonsInfoStore: CommonAppsStore<String> by lazy(LazyThreadSafetyMode.NONE) {
        SharedPrefCommonAppStore.getInstance(requireContext())
    }

    companion object {
        /**
         * Each key is prefixed with the class's canonical name, so it cannot clash with other
         * bundle keys.
         */
        private val keyShareIntent = ShareDialogFragment::class.java.canonicalName + "_KEY_SHARE_INTENT"
        private val keyFilePath = ShareDialogFragment::class.java.canonicalName + "_KEY_FILE_PATH"
        private val keyMimeType = ShareDialogFragment::class.java.canonicalName + "_KEY_MIME_TYPE"
        private val keyTitle = ShareDialogFragment::class.java.canonicalName + "_KEY_TITLE"
        private val keyShareType = ShareDialogFragment::class.java.canonicalName + "_KEY_SHARE_TYPE"

        fun getKeyFilePath(): String {
            return keyFilePath
        }

        fun getKeyMimeType(): String {
            return keyMimeType
        }

        fun getKeyShareIntent(): String {
            return keyShareIntent
        }

        fun getKeyShareType(): String {
            return keyShareType
        }

        fun getKeyTitle(): String {
            return keyTitle
        }

        /**
         * `contents` is copied into an `ArrayList` because `putStringArrayList` only accepts that
         * type.
         */
        fun newInstance(shareEvent: EventNames.Share): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(keyShareIntent, shareEvent.shareIntent)
            bundle.putStringArrayList(keyFilePath, ArrayList(shareEvent.contents))
            bundle.putString(keyMimeType, shareEvent.mimeType)
            bundle.putCharSequence(keyTitle, shareEvent.title)
            bundle.putInt(keyShareType, shareEvent.shareType)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun showIfNotShown(fragmentManager: FragmentManager, shareEvent: EventNames.Share) {
            // The fixed tag "ShareDialogFragment" is the key that `showDialogIfAbsent` receives,
            // and the lambda builds a new fragment only when it is called.
            fragmentManager.showDialogIfAbsent("ShareDialogFragment") { newInstance(shareEvent) }
        }
    }

    /**
     * Also caches the screen size as a side effect. Example: a 1080 px wide screen at density 3
     * makes 88 dp equal 264 px, and 1080 / 264 gives 4 columns; a 1440 px screen gives 5.
     */
    private fun calculateColumnCount(): Int {
        val size = getScreenSize()
        screenWidth = size.x
        screenHeight = size.y
        val itemSize = CommonScreenUtils.dpToPx(requireContext(), 88f)

        // 计算每行能放下的列数，至少4列
        return (screenWidth / itemSize).coerceAtLeast(4)
    }

    private fun getScreenSize(): Point {
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        return size
    }

    private fun setupRecyclerView(
        rv: RecyclerView,
        list: List<ResolveInfo>,
        columnCount: Int,
    ) {
        // Every call creates its own adapter, so the common grid and the full grid never share
        // state.
        val adapter = ShareComponentAdapter(this)
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(requireContext(), columnCount)
        rv.layoutManager = layoutManager
        rv.adapter = adapter

        // 获取分享类型代码
        val shareTypeCode = getShareTypeCode(shareIntent)

        // For code 3 (plain text not marked as type 1) with WeChat installed, two fixed items are
        // added whose type values 0 and 1 later pick the chat or the timeline scene. This applies
        // to every grid this method fills.
        if (shareTypeCode == 3 && SystemUtils.isAppInstalled("com.tencent.mm", requireContext())) {
            adapter.setCommonInfos(
                listOf(
                    CommonInfo(R.drawable.icon64_appwx_logo, getString(R.string.SentToFriends), 0),
                    CommonInfo(R.drawable.icon_res_download_moments, getString(R.string.WechatMoments), 1),
                ),
            )
            // WeChat is offered through the common items above, so drop its own components
            val weChatWithoutComponents = list.filter { it.activityInfo.packageName != "com.tencent.mm" }
            adapter.setComponents(weChatWithoutComponents)
        } else {
            adapter.setComponents(list) // 普通显示，无需额外处理
        }
    }

    private fun setupShareLists(
        commonShareList: RecyclerView,
        splitView: View,
        componentList: RecyclerView,
        shareIntent: Intent,
    ) {
        val pm = requireActivity().packageManager
        // If no activity can handle the intent there is nothing to show, so the dialog closes and
        // `dialogHeight` stays 0.
        val resolveInfos = pm.queryIntentActivities(shareIntent, 0)
        if (resolveInfos.isEmpty()) {
            dismiss()
        } else {
            val columnCount = calculateColumnCount()
            // The store is limited to two rows' worth of entries; for example, 4 columns allow 8
            // remembered components.
            commonsInfoStore.setMaxCount(columnCount * 2)
            val (commonList, fullList) = partitionResolveInfos(resolveInfos)

            // The item counts are passed in and converted to row counts inside
            // `calculateDialogHeight`.
            dialogHeight = calculateDialogHeight(columnCount, commonList.size, fullList.size)

            if (commonList.isNullOrEmpty()) {
                commonShareList.visibility = View.GONE
                splitView.visibility = View.GONE
            } else {
                setupRecyclerView(commonShareList, commonList, columnCount)
            }
            setupRecyclerView(componentList, fullList, columnCount)
        }
    }

    private fun partitionResolveInfos(resolveInfos: List<ResolveInfo>): Pair<List<ResolveInfo>, List<ResolveInfo>> {
        // Stored names are flattened `ComponentName` strings. The common list keeps the store's
        // order and silently skips stored components that no longer resolve for this intent.
        val commonApps = commonsInfoStore.getApps(getShareTypeCode(shareIntent))

        // 构建映射：组件名 -> ResolveInfo
        val resolveInfoMap = resolveInfos.associateBy { ComponentName(it.activityInfo.packageName, it.activityInfo.name).flattenToString() }

        // 根据常用组件顺序构建常用应用列表
        val commonResolveInfos = commonApps
            .filter { resolveInfoMap.containsKey(it) }
            .map { resolveInfoMap[it]!! }

        // 构建其他应用列表（排除常用应用和自己的应用）
        val otherResolveInfos = resolveInfos.filter {
            // A component lands in the other list only if it is not stored for this share type and
            // does not belong to this app's own package.
            ComponentName(
                it.activityInfo.packageName,
                it.activityInfo.name,
            ).flattenToString() !in commonApps &&
                it.activityInfo.packageName != requireActivity().packageName
        }

        return Pair(commonResolveInfos, otherResolveInfos)
    }

    /**
     * 根据空间行数计算
     */
    private fun calculateDialogHeight(columnCount: Int, commonLineCount: Int, componentLineCount: Int): Int {
        // Example at density 1: 4 columns, 3 common items and 9 others give ceil(0.75)=1 and
        // ceil(2.25)=3 rows, so 4×125 + 36.5 + 46 + 18 = 600.5, truncated to 600. When there are
        // no common items, the 36.5 dp split is left out.
        val height = CommonScreenUtils.dpToPx(requireContext(), 125f)
        val bottomBtnHeight = CommonScreenUtils.dpToPx(requireContext(), 46f)
        val listPadding = CommonScreenUtils.dpToPx(requireContext(), 18f)

        val dialogHeight = if (commonLineCount > 0) {
            val splitHeight = CommonScreenUtils.dpToPx(requireContext(), 36.5f)
            height * ceil(commonLineCount / columnCount.toDouble()) +
                height * ceil(componentLineCount / columnCount.toDouble()) +
                splitHeight + bottomBtnHeight + listPadding
        } else {
            height * ceil(componentLineCount / columnCount.toDouble()) + bottomBtnHeight + listPadding
        }

        return dialogHeight.toInt()
    }

    /**
     * 根据 mimeType 获取对应的分享类型代码
     */
    private fun getShareTypeCode(intent: Intent): Int {
        // Any other type, or a missing one, throws an exception, which is not caught anywhere in
        // this class. Text maps to 5 only when the share type argument is 1; a missing argument
        // reads as 0, which gives 3.
        val mimeType = intent.type ?: throw IllegalArgumentException("The type for share intent can not be null.")
        return when (mimeType) {
            "application/pdf" -> 0
            "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> 1
            "image/*" -> 2
            "text/plain" -> if (arguments?.getInt(keyShareType) == 1) 5 else 3
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> 4
            else ->
                throw IllegalArgumentException(
                    "The type for share intent is not in range:[application/pdf,image/*,application/msword,text/plain].",
                )
        }
    }

    private fun attachStreamExtra(shareIntent: Intent): Intent {
        // When the WeChat version check passes, the intent is returned untouched. Otherwise the
        // first content path is looked up or inserted in the external files collection and
        // attached as `EXTRA_STREAM`.
        if (AppVersionUtils.isWeChatVersionOk()) {
            return shareIntent
        }
        val uri = ShareUtils.findOrInsertMediaUri(requireContext(), contents.first(), mimeType, MediaStore.Files.getContentUri("external"))
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        return shareIntent
    }

    private fun shareToWeChat(shareIntent: Intent, type: Int) {
        // Without `EXTRA_TEXT` nothing is sent, although `onCommonInfoClick` still dismisses the
        // dialog.
        val text = shareIntent.getStringExtra(Intent.EXTRA_TEXT) ?: return
        val title = shareIntent.getStringExtra(Intent.EXTRA_TITLE)
        val description = shareIntent.getStringExtra(Intent.EXTRA_SUBJECT)
        val iwxapi = WXAPIFactory.createWXAPI(requireContext(), AppConstants.WECHAT_APP_ID)
        if (!iwxapi.isWXAppInstalled) {
            Toast.makeText(requireContext(), getString(R.string.WechatNotInstalled), Toast.LENGTH_SHORT)
                .show()
            return
        }

        val msg =
            if (text.startsWith(prefix = "https://", ignoreCase = true) || text.startsWith(
                    prefix = "http://",
                    ignoreCase = true,
                )
            ) {
                val webpage = WXWebpageObject().apply {
                    webpageUrl = text
                }
                WXMediaMessage(webpage).apply {
                    this.title = title
                    this.description = description
                    // 加载应用图标作为缩略图
                    val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.elfinbook_logo)
                    // The logo is compressed with a limit of 32 before the bitmap is recycled, so
                    // the bytes are taken while the bitmap is still valid.
                    thumbData = ImageUtils.compressToMaxSize(bitmap, 32)
                    bitmap.recycle()
                }
            } else {
                val textObject = WXTextObject().apply {
                    this.text = text
                }
                WXMediaMessage().apply {
                    mediaObject = textObject
                    this.description = text
                }
            }

        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds serves as the request's transaction string.
            transaction = System.currentTimeMillis().toString()
            this.message = msg
            // Type 1 posts to the timeline, and every other value, including 0, sends to a chat
            // session.
            scene = if (type == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        iwxapi.sendReq(req)
    }

    fun onCancelClicked() {
        // The guard is keyed on `btn_cancel`, even though the close icon `iv_close` is what calls
        // this method.
        if (DoubleClickGuard.isFastDoubleClickByKey(R.id.btn_cancel)) {
            return
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.let { window ->
            kotlin
                .runCatching {
                    // `requestFeature` can throw once the window's content exists, so the failure
                    // is only printed and the transparent background is still applied.
                    window.requestFeature(Window.FEATURE_NO_TITLE)
                }.onFailure {
                    it.printStackTrace()
                }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflating against a throwaway `FrameLayout` without attaching it keeps the XML root
        // layout params, which `onStart` reapplies.
        val root = inflater.inflate(R.layout.dialog_share_list, FrameLayout(requireContext()), false)
        layoutParams = root.layoutParams
        root.findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCancelClicked() }
        val intent = arguments?.getParcelable<Intent>(keyShareIntent)
        val contents = arguments?.getStringArrayList(keyFilePath)
        val mimeType = arguments?.getString(keyMimeType)
        // If any required argument is missing, the fragment logs and dismisses, and the `lateinit`
        // fields stay unassigned.
        if (intent == null || contents.isNullOrEmpty() || mimeType == null) {
            Logger.log("Loose params for ${ShareDialogFragment::class.java.canonicalName}")
            dismiss()
        } else {
            // 清空 task，避免再次启动时没有响应
            shareIntent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            this.contents = contents
            this.mimeType = mimeType
            this.title = arguments?.getCharSequence(keyTitle) ?: getString(R.string.Export)
            root.findViewById<TextView>(R.id.tv_title).text = this@ShareDialogFragment.title

            val commonShareList = root.findViewById<RecyclerView>(R.id.rv_common_components)
            val splitView = root.findViewById<View>(R.id.v_split)
            val componentList = root.findViewById<RecyclerView>(R.id.rv_components)
            setupShareLists(commonShareList, splitView, componentList, intent)
        }
        dialog?.setCanceledOnTouchOutside(true)

        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Example: with a 2340 px screen the cap is 2106 px, so a computed 1800 px is kept
                // and 2500 px is cut to 2106.
                val maxHeight = (screenHeight * 0.9f).toInt()
                height =
                    if (dialogHeight <= maxHeight) {
                        dialogHeight
                    } else {
                        maxHeight
                    }
                gravity = Gravity.BOTTOM // Set the position of the dialog at the bottom of the screen
            }
            // Assigning `attributes` back is what makes the window apply the changed width, height
            // and gravity.
            attributes = attributes
        }
        // Reapplies the XML root params captured in `onCreateView`.
        requireView().layoutParams = layoutParams
    }

    override fun onComponentClick(resolveInfo: ResolveInfo) {
        val componentName = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        // Setting the component makes the intent explicit, and because the intent is shared, each
        // click overwrites the previous target.
        shareIntent.component = componentName
        val packageManager = requireContext().packageManager
        // `resolveActivity` checks that the chosen component still accepts the intent before it is
        // recorded or launched.
        val info: ResolveInfo? = packageManager.resolveActivity(shareIntent, 0)
        val shareTypeCode = getShareTypeCode(shareIntent)

        // Code 3 skips both the resolve check and the store update.
        if (shareTypeCode == 3) {
            // plain text share: start directly without recording to the common store
            startActivity(shareIntent)
            dismissAllowingStateLoss()
            return
        }

        if (info != null) {
            // add to persist store, then get common components by share type
            commonsInfoStore.addApp(shareTypeCode, componentName.flattenToString())
            val targetShareIntent: Intent =
                // 对微信有特殊处理的地方：
                if (componentName.packageName == "com.tencent.mm" && shareTypeCode != 2 /* image */ && contents.size == 1) {
                    attachStreamExtra(shareIntent)
                } else {
                    shareIntent
                }

            startActivity(targetShareIntent)
            dismissAllowingStateLoss()
        } else {
            ToastUtils.showShort(requireContext(), getString(R.string.ShareFailed))
        }
    }

    override fun onCommonInfoClick(commonInfo: CommonInfo) {
        // The item's type, 0 or 1, becomes the `type` argument that chooses the WeChat scene.
        shareToWeChat(shareIntent, commonInfo.type)
        dismissAllowingStateLoss()
    }
}
