/*
 * Runs a handwriting pad screen for plain paper notes and PDF documents, with tool, sticker, page
 * and setting popups around the drawing area. onCreate builds the binding, gets
 * NewWritingViewModel, wires popups, the tool list and a local sticker broadcast receiver, then
 * asks the view model to load the current page. Each non-null value of the view model's page data
 * makes loadPaperView build a new HandWritingView and HandWritingManger; the tool mode, draw type,
 * color and size observers forward settings to that manager. Page index, page list and PDF state
 * live in the PadInterface singleton, and touchEnabled blocks all touch input while a page loads
 * or a popup is open. finish saves the current page before the activity really closes, and
 * onDestroy clears shared singletons and remembers the PDF page index per document id.
 */
package com.ralvivik.elfinbook.newpaint

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.ralvivik.elfinbook.BarAnimator
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.StyleIds
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.customView.LoadingPopup
import com.ralvivik.elfinbook.elfinbookpaint.customView.PenStyleStore
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolEraserView
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolPenView
import com.ralvivik.elfinbook.elfinbookpaint.databinding.ActivityNewWritingPadBinding
import com.ralvivik.elfinbook.elfinbookpaint.model.CustomStickerData
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerData
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PaperStyleView
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundCheckView
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundEraserSizeView
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundPenSizeView
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorItemView
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.MarginUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.HandWritingView
import com.ralvivik.elfinbook.newpaint.core.utils.HandWritingViewCache
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.util.setTouchDismissInterceptor
import com.ralvivik.elfinbook.newpaint.gesture.GestureManager
import com.ralvivik.elfinbook.newpaint.manager.HandWritingManger
import com.ralvivik.elfinbook.newpaint.manager.ImageController
import com.ralvivik.elfinbook.newpaint.manager.TextController
import com.ralvivik.elfinbook.newpaint.manager.WritingPadCallback
import com.ralvivik.elfinbook.newpaint.pdf.PDFManager
import com.ralvivik.elfinbook.newpaint.pdf.PDFThumbnailActivity
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.tool.ToolAdapter
import com.ralvivik.elfinbook.newpaint.tool.ToolItem
import com.ralvivik.elfinbook.newpaint.view.ColorBoardManager
import com.ralvivik.elfinbook.newpaint.view.EraserOptionPopupWindow
import com.ralvivik.elfinbook.newpaint.view.GeometryPopupWindow
import com.ralvivik.elfinbook.newpaint.view.ImmersivePopupWindow
import com.ralvivik.elfinbook.newpaint.view.PDFNavigationView
import com.ralvivik.elfinbook.newpaint.view.PaperOptionPopupWindow
import com.ralvivik.elfinbook.newpaint.view.PaperOrientationPopupWindow
import com.ralvivik.elfinbook.newpaint.view.PenPickerPopupWindow
import com.ralvivik.elfinbook.newpaint.view.SettingPopupWindow
import com.ralvivik.elfinbook.newpaint.view.StickerPopupWindow
import com.ralvivik.elfinbook.newpaint.view.ThumbnailPopupWindow
import com.ralvivik.elfinbook.newpaint.widget.text.KeyboardHeightListener
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.TdUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Deprecated platform calls are used on purpose: startActivityForResult with onActivityResult,
 * system UI visibility listeners, window.statusBarColor, MediaStore bitmap loading and the
 * multi-window callback.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class NewWritingPadActivity : AppCompatActivity() {

    /**
     * Becomes true only in the purchase callback of openStickerCenter; after that, later taps open
     * the sticker popup directly and skip the store listener.
     */
    private var stickerCenterOpened: Boolean = false // 是否显示过中心

    /**
     * Assigned in initStickerPopup from onCreate, with a layout and animation chosen by the
     * orientation at that moment. It must exist before initPopupWindows passes it to
     * setupPopupWindow.
     */
    private lateinit var stickerPopWindow: StickerPopupWindow

    /**
     * Both are set in onCreate before any observer or click handler can run.
     */
    internal lateinit var viewModel: NewWritingViewModel
    internal lateinit var binding: ActivityNewWritingPadBinding

    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private var stickerReceiver: MyReceiver? = null

    /**
     * Null until the first page loads, so every call goes through a safe-call; loadPaperView
     * releases and replaces it on each page load.
     */
    internal var handWritingManager: HandWritingManger? = null

    /**
     * Filled from the "update_sub_sticker" and "show_sticker_center" broadcasts and passed on to
     * the sticker popup's navigation bar.
     */
    private var stickerCenterData: StickerData? = null

    /**
     * Read from the launching intent in onCreate and handed to StickerPopupWindow when it is
     * built; later changes are not passed on.
     */
    private var isVip: Boolean = false

    /**
     * Holds the custom sticker data parsed from the "show_sticker_center" broadcast before it is
     * given to the popup.
     */
    private var stickerData: CustomStickerData? = null

    /**
     * Set by showStickerPopupAt and cleared by the popup's dismiss listener; while it is true,
     * openStickerCenter clears it instead of opening the popup again.
     */
    private var ignoreStickerClick = false // 贴纸弹窗正在显示时忽略贴纸点击事件

    /**
     * Looked up once when the activity object is built; onCreate fetches the instance again into a
     * local value of the same name.
     */
    internal val padInterface: PadInterface = PadInterface.getInstance()

    /**
     * The two callbacks let the pen picker copy the current pen (addPenToolItem) or delete it
     * (removeCurrentPen).
     */
    private val penPickerPopupWindow: PenPickerPopupWindow
            by lazy { PenPickerPopupWindow(activity, { addPenToolItem() }, { removeCurrentPen() }) }

    /**
     * Its dismiss listener, set in initPopupWindows, applies the stored eraser size to the
     * manager.
     */
    private val eraserPopupWindow: EraserOptionPopupWindow
            by lazy { EraserOptionPopupWindow(activity) }

    /**
     * Takes the view model so that template choices go straight to it.
     */
    private val paperOptionPopupWindow: PaperOptionPopupWindow
            by lazy { PaperOptionPopupWindow(activity, viewModel) }

    /**
     * 页面管理弹窗
     */
    private val thumbnailPopupWindow: ThumbnailPopupWindow
            by lazy { ThumbnailPopupWindow(activity, onPaperChangeCallback) }

    /**
     * Each listener opens another popup or a PDF page action; building it is delayed until first
     * use, when viewModel is already set.
     */
    internal val settingPopupWindow: SettingPopupWindow
            by lazy {
                SettingPopupWindow(
                    activity,
                    onTemplateChangeListener,
                    onPaperOrientationChangeListener,
                    onPDFNavigatePageClicked,
                    onPDFDeletePageClick
                )
            }

    /**
     * Changes made in this popup go to the view model; they return through the draw type, color
     * and size observers to setGeometryColor, setGeometryStrokeWidth and onDrawTypeChanged.
     */
    private val geometryPopupWindow: GeometryPopupWindow
            by lazy {
                GeometryPopupWindow(activity).apply {
                    // Also called by onGeometryToolClicked to reapply the last chosen shape
                    // without opening the popup.
                    drawTypeListener = { drawType -> viewModel.setDrawType(drawType) }
                    setColorChangedListener { color -> viewModel.setColor(color) }
                    setStrokeWidthChangedListener { width -> viewModel.setSize(width) }
                }
            }

    /**
     * Shown while a rendered bitmap is handed to the sticker store or stickers are loaded; the
     * "add_new_sticker" broadcast dismisses it.
     */
    private val loadingPopupWindow: LoadingPopup
            by lazy { LoadingPopup(LayoutInflater.from(activity).inflate(LayoutRes.popwindow_loading, null, false)) }

    /**
     * The trailing lambda reopens the settings popup at the more icon, so leaving the orientation
     * popup returns to settings.
     */
    private val paperOrientationPopupWindow: PaperOrientationPopupWindow
            by lazy {
                PaperOrientationPopupWindow(
                    activity,
                    paperOrientationChangeListener
                ) {
                    showPopupWindow(settingPopupWindow, binding.moreIcon)
                }
            }

    /**
     * Gives lambdas, anonymous objects and lazy blocks a name for this activity where plain this
     * would point to another receiver.
     */
    private val activity: NewWritingPadActivity = this

    /**
     * Cached on first use for popup sizing; canShowSystemUi queries CommonScreenUtils directly
     * instead.
     */
    private val isTabletDevice: Boolean by lazy { CommonScreenUtils.isTabletDevice() }

    /**
     * -1 means no sticker group was requested; otherwise showStickerPopupAt scrolls the sticker
     * popup to this group.
     */
    private var collectionId: Int = -1
    /**
     * Empty when the intent has no "userId" extra.
     */
    private var userId: String = ""

    /**
     * 工具列表
     */
    private val toolItemAdapter: ToolAdapter by lazy { ToolAdapter(mutableListOf()) }

    /**
     * Bound to the PDF container; onCreate opens the file only for PDF documents, and
     * loadPaperView passes it to the view only in that case.
     */
    private val pdfManager: PDFManager by lazy { PDFManager(binding.pdfViewContainer) }

    /**
     * Creating it adds it to the painter container over the whole area, so the view exists only
     * after the first page-jump request.
     */
    private val pdfNavigationView: PDFNavigationView by lazy {
        PDFNavigationView(activity).apply {
            onPDFNavigationConfirmListener = onPDFNavigationConfirmed
            binding.painterViewContainer.addView(
                this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Shared page switch for thumbnails, PDF navigation, page deletion and activity results: the
     * index is written to PadInterface first, because switchToPaper loads whatever page is current
     * there.
     */
    private val onPaperChangeCallback: (Int, Boolean) -> Unit = { index, smoothScroll ->
        padInterface.currentIndex = index
        switchToPaper(smoothScroll)
    }

    /**
     * Given to the page data of PDF documents, so the data can ask for the rendered note cache to
     * be dropped.
     */
    private val onClearPDFCache: () -> Unit = {
        pdfManager.clearNotes()
    }

    /**
     * 模板修改监听
     */
    private val onTemplateChangeListener: () -> Unit = {
        viewModel.updatePaperConfig()
        showPaperOptionPopup(binding.moreIcon, true)
    }

    /**
     * 打开纸张方向弹窗
     */
    private val onPaperOrientationChangeListener: () -> Unit = {
        settingPopupWindow.dismiss()
        showPopupWindow(paperOrientationPopupWindow, binding.moreIcon)
    }

    /**
     * Used after the paper orientation changes: the PDF is redrawn, writing is paused and the
     * current page is reloaded, then a posted redraw runs once the new view has gone through
     * layout.
     */
    private val paperOrientationChangeListener: () -> Unit = {
        if (padInterface.isPDF()) {
            pdfManager.redraw()
        }
        handWritingManager?.pause()
        switchToPaper(false)
        binding.root.post { handWritingManager?.redraw() }
    }

    /**
     * 页面跳转
     */
    private val onPDFNavigatePageClicked: () -> Unit = {
        pdfNavigationView.show()
        pdfNavigationView.bringToFront()
    }

    /**
     * 删除当前页
     */
    private val onPDFDeletePageClick: () -> Unit = {
        val currentIndex = padInterface.currentIndex
        val isLastPage = padInterface.padPaperList.size <= 1

        // 删除PDF页
        pdfManager.deleteCurrentPage(currentIndex)

        padInterface.deletePage(currentIndex)

        viewModel.clearExtraPadData()

        // 如果是最后一页，结束Activity，否则跳转到合适的页面
        if (isLastPage) {
            // isLastPage was measured before the delete, so this runs when the removed page was
            // the only one; finish still saves before closing.
            finish()
        } else {
            // Moves to the page that took the deleted page's place, or to the new last page.
            // Example: five pages, deleting index 4 leaves four and the index is capped at 3;
            // deleting index 2 stays on index 2, the former fourth page.
            onPDFNavigationConfirmed(currentIndex.coerceAtMost(padInterface.padPaperList.size - 1))
        }
    }

    /**
     * 跳转确定
     *
     * @param index 跳转页的索引（从 0 开始）
     */
    private val onPDFNavigationConfirmed: (Int) -> Unit = { index ->
        onPaperChangeCallback(index, true)
    }

    /**
     * While false, dispatchTouchEvent consumes every event. It changes only through
     * setTouchEnabled, which posts the change.
     */
    private var touchEnabled = true

    /**
     * Kept in the companion so the map outlives single activity instances within the process.
     */
    companion object {
        /**
         * Filled in onDestroy when the activity finishes, read and removed in onCreate for PDF
         * documents, so a reopened document starts on the page it was left at.
         */
        private val paperIndexByDocId = LinkedHashMap<String, Int>()
    }

    /**
     * 删除当前选中的画笔，并选中相邻的画笔
     */
    internal fun removeCurrentPen(): NewWritingViewModel = viewModel.apply {
        // Inside apply the receiver is the view model, so these LiveData fields are its own.
        val currentItem = currentPadLiveData.value
        // Only pens (item type 0) can be removed, and only while more than one stored pen set
        // exists, so the last pen is always kept.
        if (currentItem != null && currentItem.itemType == 0 && PadMMKVUtils.getPenSet().size > 1) {
            // Nothing happens when the list has no value yet.
            paperListLiveData.value?.also { items ->
                var currentIndex = items.indexOf(currentItem)
                // The item is removed from both the LiveData list and the adapter so that the two
                // stay the same length.
                items.remove(currentItem)
                toolItemAdapter.remove(currentItem)

                // After the removal the old index points at the following item; when that is not a
                // pen, the removed pen was the last one and the previous pen is chosen. Example:
                // pens at 0, 1, 2 and an eraser at 3; removing 2 leaves the eraser at 2, so index
                // 1 is used.
                if (items[currentIndex].itemType != 0) {
                    --currentIndex
                }

                // Set directly rather than through selectToolItem, so the selected flag has to be
                // set here.
                currentPadLiveData.value = items[currentIndex].also {
                    // 强制选择
                    it.selected = true
                }

                toolItemAdapter.notifyItemChanged(currentIndex)

                // Taking the new pen's stored type starts onDrawTypeChanged, which loads that
                // pen's size and color.
                drawTypeLiveData.value = DrawType.fromCode(PadMMKVUtils.getPenType(items[currentIndex].penId))

                // Stored settings are deleted only after the removed item's pen id is no longer
                // read.
                PadMMKVUtils.deletePenSet(currentItem.penId)
            }
        }
    }

    /**
     * 复制当前选中的画笔，添加到画笔列表末尾
     */
    internal fun addPenToolItem(): NewWritingViewModel = viewModel.apply {
        // Only a selected pen can be copied; other tools and an empty selection are ignored.
        val currentItem = currentPadLiveData.value
        if (currentItem != null && currentItem.itemType == 0) {
            paperListLiveData.value?.also { items ->
                val newItem = currentItem.copy(
                    selected = false,
                    penId = PadMMKVUtils.createPenSet(currentItem.penId)
                )
                // The copy goes in front of the first item that is not a pen, so it joins the end
                // of the pen group.
                val insertIndex = items.indexOfFirst { it.itemType != 0 }
                // Read before the insert; it still matches the current pen as long as that pen
                // sits before the insert position.
                val currentIndex = items.indexOf(currentItem)
                items.add(insertIndex, newItem)
                toolItemAdapter.addData(insertIndex, newItem)
                // In landscape the pen picker is dismissed and shown again anchored to the current
                // pen's view, after the list has grown.
                if (isLandscapeLayout()) {
                    penPickerPopupWindow.dismiss()
                    val window = penPickerPopupWindow
                    // When the pen view cannot be found, the picker stays dismissed.
                    val penView = toolItemAdapter.getViewByPosition(currentIndex, ViewIds.my_pen) as? ToolPenView
                        ?: return@apply
                    showPopupWindow(window, penView)
                }
            }
        }
    }

    /**
     * 选择特定的工具
     */
    private fun selectToolItem(position: Int) {
        // Uses the adapter's list, which the paper list observer fills with the view model's
        // items.
        val items = toolItemAdapter.data
        // -1 when nothing is selected yet, so no earlier item is cleared.
        val previousIndex = items.indexOf(viewModel.currentPadLiveData.value)

        if (previousIndex == position) {
            return  // 如果已经选择当前选项，则直接返回不执行任何操作
        }

        val itemSelect = items[position]

        // Tools that are not mutually exclusive keep the current selection; handleToolClick still
        // runs their action afterwards.
        if (!itemSelect.mutex) {
            return  // 如果当前选项不支持选择，则直接返回不执行任何操作
        }

        // 取消之前选项的选择状态
        if (previousIndex != -1) {
            val previousItem = items[previousIndex]

            // Only an item that is exclusive and shown as selected is cleared and redrawn.
            if (previousItem.mutex && previousItem.selected) {
                previousItem.selected = false
                toolItemAdapter.notifyItemChanged(previousIndex)
            }
        }

        // 选择当前选项并更新ViewModel中的最新选择结果，然后更新Adapter中的选择状态
        itemSelect.selected = true
        // Setting this starts onCurrentToolItemChanged, which points the pen picker at the new
        // item's pen id.
        viewModel.currentPadLiveData.value = itemSelect
        toolItemAdapter.notifyItemChanged(position)
    }

    /**
     * 根据工具类型处理工具点击
     */
    private fun handleToolClick(position: Int, item: ToolItem, view: View) {
        // Item types, as handled here: 0 pen, 1 eraser, 2 shape, 3 text, 4 image, 5 sticker, 6
        // geometry; any other type does nothing.
        when (item.itemType) {
            // The pen view is found inside the item view, while the eraser item view is cast as a
            // whole, so the item layouts must match those types.
            0 -> onPenToolClicked(view.findViewById<View>(ViewIds.my_pen) as ToolPenView)
            1 -> onEraserToolClicked(view as ToolEraserView)
            2 -> onShapeToolClicked()
            3 -> onAddTextClicked()
            4 -> openImagePicker()
            5 -> {
                // A second tap on the sticker item closes the open popup instead of showing it
                // again.
                if (stickerPopWindow.isShowing) {
                    stickerPopWindow.dismiss()
                } else {
                    showPopupWindow(stickerPopWindow, view)
                }
            }
            6 -> onGeometryToolClicked(position, view)
            else -> {
            }
        }
    }

    /**
     * Used by openStickerCenter when the sticker popup is opened from its own button rather than
     * from the tool list.
     */
    private fun showStickerPopupAt(anchor: View) {
        // The popup's dismiss listener clears this again.
        ignoreStickerClick = true

        // Scrolls only when the launching intent named a sticker group.
        if (collectionId != -1) {
            stickerPopWindow.scrollToStickerGroup(collectionId, activity, userId)
        }

        showPopupWindow(stickerPopWindow, anchor)
    }

    /**
     * 利用广播接收器去动态设置弹窗内容
     */
    private fun registerStickerReceiver() {
        // All six sticker actions arrive through LocalBroadcastManager, so only broadcasts sent
        // within this app process reach MyReceiver.
        stickerReceiver = MyReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("show_sticker_center")
        intentFilter.addAction("update_sticker_center")
        intentFilter.addAction("update_custom_sticker")
        intentFilter.addAction("add_new_sticker")
        intentFilter.addAction("update_sub_sticker")
        intentFilter.addAction("use_sticker_data")
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        LocalBroadcastManager.getInstance(activity).registerReceiver(stickerReceiver!!, intentFilter)
    }

    /**
     * Each HandWritingView caches its core views before it is removed; other children, such as the
     * PDF navigation view, stay in the container.
     */
    private fun detachHandWritingViews(): FrameLayout = binding.painterViewContainer.apply {
        children.forEach {
            if (it is HandWritingView) {
                it.cacheCoreViews()
                removeView(it)
            }
        }
    }

    /**
     * 保存当前笔记
     */
    fun savePdfToFile(callback: (() -> Unit)? = null) {
        // Saves the current page through the view model, then drops the rendered PDF notes so they
        // are built again from the saved file before the callback runs.
        viewModel.saveCurrentPaper(this) {
            pdfManager.clearNotes()
            callback?.invoke()
        }
    }

    /**
     * 注册布局变化监听器
     */
    private fun registerLayoutListener() {
        // Runs after every layout pass of the window, so the stored content height follows toolbar
        // and window size changes; the listener is never removed.
        window.decorView.viewTreeObserver
            .addOnGlobalLayoutListener { logScreenMetrics() }
    }

    private fun setStatusBarColor(isPreviewMode: Boolean) {
        // The non-preview color is the same value as the toolbar color set in
        // updateViewForPdfMode, 0x51, 0x6c, 0x69.
        window.statusBarColor = if (isPreviewMode) Color.WHITE else Color.rgb(81, 108, 105)
    }

    private fun setTouchEnabled(enabled: Boolean) {
        // Posting keeps show and dismiss changes in the order they were made and applies them
        // after pending work on the main thread.
        binding.root.post {
            touchEnabled = enabled
        }
    }

    /**
     * 监听刘海屏信息，为刘海区域预留空间
     */
    private fun observeNotchInfo() {
        // Posted because rootWindowInsets are only available once the decor view is attached;
        // display cutouts exist from API 28, so older devices skip this.
        window.decorView.post { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) onNotchInfo(window.decorView.rootWindowInsets?.displayCutout?.boundingRects) }
    }

    /**
     * Only the first cutout rect is used. A cutout wider than a quarter of the screen is ignored.
     * Example: on a 1080 px screen the limit is 270 px, so a 200 px notch is handled.
     */
    private fun onNotchInfo(notchRects: List<Rect>?) {
        if (!notchRects.isNullOrEmpty()) {
            val rect: Rect = notchRects[0]
            if (rect.width() > ScreenUtils.getScreenWidth(this) / 4) {
                return
            }
            // One tool slot of 50 dp, for example 150 px at density 3.
            val itemWidth = DensityUtils.dpToPx(this, 50f)
            val left = rect.left
            // With a 150 px slot, a notch starting before 150 px widens the left spacer to the
            // notch's right edge; one starting between 150 and 300 px widens the middle spacer by
            // the notch width plus one slot; notches further right change nothing.
            if (left < itemWidth) {
                binding.notchEmptyLeftView.layoutParams?.width = rect.right
            } else if (left < itemWidth * 2) {
                binding.notchEmptyMiddleView.layoutParams?.width = rect.width() + itemWidth
            }
        }
    }

    /**
     * 统一设置弹窗的尺寸、动画与显示/关闭回调
     */
    private fun setupPopupWindow(vararg popupWindows: ImmersivePopupWindow) {
        // Orientation is read once per call, so sizes and animations match the layout at the time
        // onCreate runs this.
        val width = if (isLandscapeLayout()) PConstant.getMaxContentWidth(activity) else ViewGroup.LayoutParams.MATCH_PARENT
        val animationStyle = if (isLandscapeLayout()) StyleIds.alpha_anim else StyleIds.bottom_pop_anim
        val onShow: () -> Unit = { setTouchEnabled(false) } // 窗口显示时禁用触摸事件
        val onDismiss: () -> Unit = { setTouchEnabled(true) } // 窗口关闭时启用触摸事件
        for (popupWindow in popupWindows) {
            popupWindow.width = width
            // On tablets the sticker, thumbnail and paper option popups get a fixed height; a
            // portrait sticker popup keeps the height it already has, and every other popup wraps
            // its content.
            popupWindow.height =
                if (isTabletDevice && (popupWindow is StickerPopupWindow
                            || popupWindow is ThumbnailPopupWindow
                            || popupWindow is PaperOptionPopupWindow)
                ) {
                    PConstant.getMaxToolbarWidth(activity)
                } else if (!isLandscapeLayout() && popupWindow is StickerPopupWindow) {
                    popupWindow.height
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            // The eraser popup fades in portrait too, because onEraserToolClicked always drops it
            // below its tool instead of sliding it up from the bottom.
            popupWindow.animationStyle =
                if (popupWindow is EraserOptionPopupWindow && !isLandscapeLayout()) StyleIds.alpha_anim else animationStyle
            popupWindow.isOutsideTouchable = true
            // All popups share one pair of callbacks, so screen touches stay blocked while any of
            // them is shown.
            popupWindow.setOnShowCallback(onShow)
            popupWindow.setOnDismissCallback(onDismiss)
        }
    }

    /**
     * 检查所有纸张是否下载完毕，下载完成后重新加载当前页
     */
    private fun checkPapersDownloaded() {
        // Runs only while the stored flag asks for a download check.
        if (PadMMKVUtils.isNeedCheckDownload()) {
            // When every paper is downloaded and nothing had to be downloaded, writing is paused
            // and the current page reloads; when papers are still missing, the check flag is
            // cleared.
            padInterface.checkPaperAllDownloaded(activity) { paperAllDownloaded, needDownload ->
                if (paperAllDownloaded) {
                    if (!needDownload) {
                        handWritingManager?.pause()
                        switchToPaper(false)
                    }
                } else {
                    // 置下载标识
                    PadMMKVUtils.setNeedCheckDownload(false)
                }
            }
        }
    }

    private fun updateScreenSize() {
        // Applied only from API 24, where multi-window mode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ScreenUtils.applyWindowingFix(activity)
        }
    }

    private fun refreshUndoRedoButtons() = binding.apply {
        // With no manager yet, both buttons are disabled.
        undoIcon.isEnabled = handWritingManager?.canUndo() == true
        redoIcon.isEnabled = handWritingManager?.canRedo() == true
    }

    /**
     * 更新页码索引
     */
    @SuppressLint("SetTextI18n")
    private fun updatePageIndicator() = binding.apply {
        // Pages above 99 use 20 sp text so longer counts fit. Example: index 4 of 120 pages shows
        // "5/120" at 20 sp.
        val pageSize = padInterface.padPaperList.size
        pageIndicatorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (pageSize > 99) 20f else 24f)
        pageIndicatorText.text = (padInterface.currentIndex + 1).toString() + "/" + pageSize
        pageIndicatorLayout.visibility = View.VISIBLE
        // 隐藏页码
        pageIndicatorLayout.postDelayed({ pageIndicatorLayout.visibility = View.GONE }, 1000)
    }

    private fun updatePaperThumbnail() {
        // Renders the ink layer at a fifth of its size; with no manager the earlier thumbnail
        // stays.
        var bitmap = handWritingManager?.getRenderImage(0.2f, false) ?: return
        // For PDF documents the page is first rendered into a blank bitmap of the same size and
        // the ink is drawn over it, so the thumbnail shows notes on top of the page.
        if (padInterface.isPDF()) {
            val backgroundBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            pdfManager.renderNote(
                backgroundBitmap, padInterface.currentIndex,
                0, 0, bitmap.width, bitmap.height, false
            )
            Canvas(backgroundBitmap).drawBitmap(bitmap, 0f, 0f, null)
            bitmap = backgroundBitmap
        }
        /**
         * 将当前页码的PaperThumbnail记录供外部使用
         */
        padInterface.currentPaperThumbnail = bitmap
    }

    /**
     * 展示模板选择弹窗
     */
    private fun showPaperOptionPopup(anchor: View, showReturn: Boolean) {
        // showReturn is true when the popup is opened from settings, and false for a new page.
        paperOptionPopupWindow.setShowReturn(showReturn)
        showPopupWindow(paperOptionPopupWindow, anchor)
    }

    /**
     * In landscape the popup drops down below its anchor, shifted by half its width; in portrait
     * it sits at the bottom of the content layout.
     */
    internal fun showPopupWindow(popupWindow: PopupWindow, anchor: View) {
        if (isLandscapeLayout()) {
            val halfWidth = popupWindow.width / 2
            val offsetX = MarginUtils.computeScreenOffset(anchor, halfWidth, 0)
            // The pen picker is moved a further 11 dp to the right.
            val wrapperOffsetX = if (popupWindow is PenPickerPopupWindow) {
                offsetX + DensityUtils.dpToPx(this, 11f)
            } else {
                offsetX
            }
            // The sticker popup sits 10 px below its anchor; other popups overlap it by 30 px.
            val wrapperOffsetY = if (popupWindow is StickerPopupWindow) {
                10
            } else {
                -30
            }
            popupWindow.showAsDropDown(anchor, wrapperOffsetX, wrapperOffsetY)
        } else {
            popupWindow.showAtLocation(binding.contentLayout, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * 橡皮工具的点击事件。
     *
     * @param eraserView 橡皮工具对应的 ToolEraserView 对象。
     */
    private fun onEraserToolClicked(eraserView: ToolEraserView) {
        TdUtils.trackEvent("WritingPad_Set_Eraser")
        // The first tap on an unused eraser only switches to rubber mode; a tap on the eraser
        // already in use opens its size popup.
        if (eraserView.isUseState()) {
            if (!eraserPopupWindow.isShowing) {
                val halfWidth = eraserPopupWindow.width / 2
                val offsetX = MarginUtils.computeScreenOffset(eraserView, halfWidth)
                isLandscapeLayout()
                // Placed by hand instead of through showPopupWindow, so in portrait too it drops
                // down below the eraser rather than appearing at the screen bottom.
                eraserPopupWindow.showAsDropDown(eraserView, offsetX, if (isLandscapeLayout()) -22 else 5)
            }
        } else {
            viewModel.toolMode = 1
        }
    }

    private fun onGeometryToolClicked(index: Int, anchor: View) {
        // The item view still shows the state it had before this click, because the adapter
        // rebinds it later; the first tap selects the tool and applies the last shape, and a tap
        // on the selected tool opens the popup.
        if (anchor.isSelected) {
            showPopupWindow(geometryPopupWindow, anchor)
        } else {
            toolItemAdapter.notifyItemChanged(index)
            // Replays the popup's remembered shape through its listener, which sets the view
            // model's draw type.
            geometryPopupWindow.drawTypeListener
                ?.invoke(geometryPopupWindow.selectedDrawType)
        }
    }

    private fun onShapeToolClicked() {
        // Mode 4 makes applyToolMode disable writing and pass mode 4 to the manager.
        viewModel.toolMode = 4
    }

    private fun onPenToolClicked(penToolView: ToolPenView) {
        TdUtils.trackEvent("WritingPad_Set_Pen")
        // Like the eraser: a pen already in use opens the picker, while another pen first switches
        // the draw type to its stored type and sets mode 0.
        if (penToolView.isUseState()) {
            if (!penPickerPopupWindow.isShowing) {
                showPopupWindow(penPickerPopupWindow, penToolView)
            }
        } else {
            viewModel.setDrawType(DrawType.fromCode(penToolView.penType))
            viewModel.toolMode = 0
        }
    }

    private fun switchToPaper(smoothScroll: Boolean = false) {
        // With no pages there is nothing to show; super.finish skips the save done by this class's
        // finish.
        if (padInterface.padPaperList.isEmpty()) {
            Logger.d("[NewWritingPadActivity]", "被回收了, 具体场景待查")
            super.finish()
            return
        }

        // A page marked as selected is a new page whose template has not been chosen, so the paper
        // option popup opens instead of loading it.
        if (padInterface.getCurrentPaper().isSelected) {
            // 新建页需要先选择模板
            binding.root.post {
                // Posted so that the popup shows after the pending layout.
                paperOptionPopupWindow.setTouchDismissInterceptor(false)
                createPage(binding.createPageIcon)
            }
            return
        }
        // Touches stay blocked until onPaperDataLoaded receives the loaded page data.
        setLoading(true)
        viewModel.loadCurrentPaper(this, smoothScroll)
    }

    /**
     * 处理当前的交互模式
     */
    private fun applyToolMode(toolMode: Int) {
        // Mode 0 needs a draw type; when none is set yet nothing changes. Modes other than 0, 1
        // and 4 are ignored.
        when (toolMode) {
            0 -> {
                viewModel.drawTypeLiveData.value?.also { drawType ->
                    TdUtils.trackEvent("WritingPad_Set_PenType", drawType.toString())
                    handWritingManager?.setToWriting()
                    handWritingManager?.setPenType(drawType.code)
                }
            }

            1 -> {
                handWritingManager?.setToRubber()
            }

            4 -> {
                // Mode 4 disables writing before passing the mode to the manager.
                handWritingManager?.setEnabledState(false)
                handWritingManager?.setMode(4)
            }

            else -> {
            }
        }
    }

    /**
     * 记录内容区域高度
     */
    private fun logScreenMetrics() {
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        // Content height is screen height minus toolbar height, for example 2400 - 168 = 2232 px;
        // loadPaperView uses it as the minimum page view height.
        PConstant.currentHeight = (screenHeight - binding.toolbar.height).toFloat()
        Logger.print(
            "[NewWritingPadActivity]",
            "屏幕高度: " + ScreenUtils.getScreenHeight(activity) + " toolbar高度: " + binding.toolbar.height +
                    "  工具高度: " + binding.fakeBottomBarLayout.height + "  内容高度: " + PConstant.currentHeight
        )
    }

    private fun setGeometryColor(color: Int) {
        // The popup gets the color at once, while the manager update is posted to run after
        // pending work on the main thread.
        geometryPopupWindow.setColor(color)
        binding.root.post {
            handWritingManager?.setGeometryPaintColor(color)
        }
    }

    /**
     * 检查是否进入沉浸式显示。
     */
    private fun canShowSystemUi(): Boolean {
        // True for every non-PDF document, and for PDF documents only on tablets.
        return !padInterface.isPDF() || padInterface.isPDF() && CommonScreenUtils.isTabletDevice()
    }

    private fun setGeometryStrokeWidth(strokeWidth: Int) {
        geometryPopupWindow.setStrokeWidth(strokeWidth)
        binding.root.post {
            handWritingManager?.setGeometryPaintStrokeWidth(strokeWidth)
        }
    }

    /**
     * 隐藏系统栏，滑动时临时显示。
     */
    private fun applySystemBarStyle() {
        // Hides status and navigation bars and lets a swipe show them for a short time; an
        // exception here is printed and the bars stay as they were.
        try {
            if (canShowSystemUi()) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val controller = WindowInsetsControllerCompat(window, binding.root)
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All observers follow the activity lifecycle; LiveData hands them its current value once they
     * start, so a recreated activity gets the existing page and tool state.
     */
    private fun observeViewModel() {
        with(viewModel) {
            mData.observe(this@NewWritingPadActivity) { padData ->
                onPaperDataLoaded(padData)
            }
            errorMessageLiveData.observe(this@NewWritingPadActivity) { errorMessage ->
                onErrorMessage(errorMessage)
            }

            // 监听工具模式
            toolModeLiveData.observe(this@NewWritingPadActivity) {
                applyToolMode(it)
            }
            drawTypeLiveData.observe(this@NewWritingPadActivity) {
                onDrawTypeChanged(it)
            }

            // 监听当前工具
            currentPadLiveData.observe(this@NewWritingPadActivity) {
                onCurrentToolItemChanged(it)
            }

            colorLiveData.observe(this@NewWritingPadActivity) {
                setGeometryColor(it)
            }

            sizeLiveData.observe(this@NewWritingPadActivity) {
                setGeometryStrokeWidth(it)
            }

            previewModeData.observe(this@NewWritingPadActivity) {
                updateViewForPdfMode(it)
            }
        }
        // Registered after the observers, with this activity as its host.
        KeyboardHeightListener.setActivity(this)
    }

    /**
     * 加载手写视图并创建新的HandWritingManger
     */
    private fun loadPaperView(padData: WritingPadData) {
        // The view model drops the old manager before the views it drives are removed.
        viewModel.handWritingManager = null
        TextController.getInstance().detach()
        detachHandWritingViews()

        // The PDF manager is passed only for PDF documents, so plain paper has no PDF layer.
        val writingPadView = HandWritingView(this, padData, if (padInterface.isPDF()) pdfManager else null)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            max(padData.mPaperConfig.paperHeight, PConstant.currentHeight.toInt())
        )
        // Added at index 0 so that it sits below the container's other children, such as the PDF
        // navigation view.
        binding.painterViewContainer.addView(writingPadView, 0, layoutParams)

        // 销毁旧的HandWritingManger
        handWritingManager?.release()

        handWritingManager = HandWritingManger(writingPadView, padData).also {
            it.setCompleteListener {
                // 刷新撤销重做按钮
                binding.root.post { refreshUndoRedoButtons() }
            }

            // When a sticker store listener exists, the loading popup is shown and the bitmap is
            // saved on an IO thread; without a listener the bitmap is ignored.
            it.setBitmapCallback { bitmap ->
                val stickerStoreListener = PadInterface.getInstance().stickerStoreListener
                if (stickerStoreListener != null) {
                    loadingPopupWindow.showAt(binding.root)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        saveBitmapAndNotify(activity, bitmap, stickerStoreListener)
                    }
                }
            }

            if (padInterface.isPDF()) {
                // A tap on a page in preview opens it alone.
                it.setPreviewTapListener(OpenPdfPreviewAction(this))
                // The listener set just above is read back so that the PDF version still refreshes
                // the undo and redo buttons before saving.
                val onUndoStateChanged = it.getCompleteListener()
                it.setCompleteListener {
                    onUndoStateChanged?.invoke()
                    // In PDF mode each finished edit saves the page and redraws once the rendered
                    // notes are rebuilt.
                    savePdfToFile { handWritingManager?.redraw() }
                }
            }
        }

        refreshUndoRedoButtons()

        viewModel.handWritingManager = handWritingManager
        // Writing is turned on after a 500 ms delay, and only when the stylus setting is on.
        writingPadView.postDelayed({ resumeHandWriting() }, 500)
    }

    /**
     * Pad数据初始化完毕
     */
    private fun onPaperDataLoaded(padData: WritingPadData?) {
        // A null value changes nothing and leaves touches blocked.
        if (padData != null) {
            setLoading(false)
            // A page loaded before Edit or Preview was tapped takes the mode shown now.
            padData.allData.forEach { it.previewMode = viewModel.previewModeData.value!! }
            loadPaperView(padData)
            // Page data can ask the activity for a page switch through the same path as thumbnails
            // and navigation.
            padData.onSwitchPageListener = onPaperChangeCallback

            if (padInterface.isPDF()) {
                padData.onClearPDFCacheListener = onClearPDFCache
            }

            if (!padInterface.isPDF()) {
                updatePageIndicator()
            }

            // PDF documents store the document id as not yet saved; plain paper stores its paper
            // style.
            if (padInterface.isPDF()) {
                PadMMKVUtils.setPdfDocIdNotSaved(padInterface.docId)
            } else {
                PadMMKVUtils.setPaperStyle(padData.mPaperConfig.paperStyle)
            }

            // 更新绘图类型
            viewModel.drawTypeLiveData.value?.also { drawType ->
                setPenType(drawType.code)
            }

            // 更新工具模式
            viewModel.toolModeLiveData.value?.also { toolMode ->
                applyToolMode(toolMode)
            }

            viewModel.colorLiveData.value?.also { color ->
                setGeometryColor(color)
            }

            viewModel.sizeLiveData.value?.also { strokeWidth ->
                setGeometryStrokeWidth(strokeWidth)
            }

            // Posted so that page sizes are corrected after the new view has gone through layout.
            binding.root.post {
                correctPageSizes()
            }
        }
    }

    private fun resumeHandWriting() {
        // 启用手写
        if (PadMMKVUtils.isStylusOn()) {
            handWritingManager?.setEnabledState(true)
        }
    }

    private fun correctPageSizes() {
        handWritingManager?.redraw()

        if (padInterface.isPDF()) {
            // The padPaperList is brought in line with the number of page sizes the PDF manager
            // reports.
            padInterface.correctPDFPaperSize(pdfManager.pageSizes.size)
        }
    }

    private fun setPenColor(color: Int) {
        TdUtils.trackEvent("WritingPad_Set_PenColor", color.toString())

        // Applies the color to the manager and redraws the current tool item.
        this.handWritingManager?.setPenColor(color)

        // 刷新当前工具项
        this.viewModel.currentPadLiveData.value?.also { toolItem ->
            this.toolItemAdapter.notifyItemChanged(
                this.toolItemAdapter.data.indexOf(toolItem)
            )
        }
    }

    private fun initPopupWindows() {
        // Pen type changes go through the view model, while size and color go straight to the
        // manager.
        val penPickerListener = object : PenPickerPopupWindow.PenPickerListener {
            override fun onPenTypeChanged(penType: Int) {
                setPenType(penType)
            }

            override fun onSizeChanged(size: Float) {
                handWritingManager?.setPaintSizeThreshold(size)
                TdUtils.trackEvent("WritingPad_Set_PenSize", size.toString())
            }

            override fun onColorChanged(color: Int) {
                setPenColor(color)
            }
        }
        loadingPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        loadingPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The loading popup cannot be closed by touching outside it.
        loadingPopupWindow.isOutsideTouchable = false
        penPickerPopupWindow.setPenListener(penPickerListener)
        // The current pen style is saved each time the pen picker closes.
        penPickerPopupWindow.setOnDismissListener {
            PenStyleStore.getInstance(activity).saveCurrent()
        }
        // The eraser size is read from preferences and applied when its popup closes, not while
        // the slider moves.
        eraserPopupWindow.setOnDismissListener {
            val eraserSize = PenPreferences.getEraserSize(activity)
            handWritingManager?.setEraserRadius(eraserSize)
            TdUtils.trackEvent("WritingPad_Set_EraserSize", eraserSize.toString())
        }
        // stickerPopWindow has to be built by initStickerPopup before this call.
        setupPopupWindow(
            penPickerPopupWindow,
            eraserPopupWindow,
            paperOptionPopupWindow,
            thumbnailPopupWindow,
            settingPopupWindow,
            stickerPopWindow,
            geometryPopupWindow,
            paperOrientationPopupWindow
        )
    }

    private fun onErrorMessage(errorMessage: String?) {
        // Blank messages are ignored; after a message is shown it is reset to null so that a later
        // delivery to the observer does not show it again.
        errorMessage?.takeIf { it.isNotBlank() }?.also {
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
            viewModel.errorMessageLiveData.value = null
        }
    }

    /**
     * 更新笔类型
     */
    private fun setPenType(penTypeCode: Int) {
        // Starts the draw type observer, which applies the type and the pen's stored settings.
        viewModel.setDrawType(DrawType.fromCode(penTypeCode))
    }

    /**
     * 切换PDF的预览/编辑界面
     */
    private fun updateViewForPdfMode(isPreviewMode: Boolean) = binding.apply {
        // Content height is recorded again because the toolbar can change in this switch.
        logScreenMetrics()
        // Only PDF documents show the preview and edit toggle.
        if (padInterface.isPDF()) {
            (previewIcon.parent as View).visibility = View.VISIBLE
            // Preview hides the fake bar, disables writing, hides the write control, turns the
            // toolbar white and shows the preview layout; edit reverses these.
            if (isPreviewMode) {
                BarAnimator.hide(fakeBarBack)
                handWritingManager?.setEnabledState(false)
                writePadControl.visibility = View.GONE
                toolbar.setBackgroundColor(Color.WHITE)
                editLayout.visibility = View.INVISIBLE
                previewLayout.visibility = View.VISIBLE
                handWritingManager?.redraw()
            } else {
                BarAnimator.show(fakeBarBack)
                writePadControl.visibility = View.VISIBLE
                toolbar.setBackgroundColor(Color.parseColor("#516c69"))
                editLayout.visibility = View.VISIBLE
                previewLayout.visibility = View.INVISIBLE
            }
            // The PDF manager is brought up to date with the current page data after each mode
            // switch.
            viewModel.mData.value?.let { padData ->
                pdfManager.syncWithPadData(padData)
            }
        } else {
            (previewIcon.parent as View).visibility = View.GONE
            editLayout.visibility = View.VISIBLE
            previewLayout.visibility = View.GONE
            fakeBarBack.visibility = View.VISIBLE
        }
        // The status bar color follows the mode for both document kinds.
        setStatusBarColor(isPreviewMode)
    }

    /**
     * Null draw types are ignored.
     */
    private fun onDrawTypeChanged(drawType: DrawType?) {
        if (drawType != null) {
            val code = drawType.code
            handWritingManager?.setPenType(code)
            // Size and color are stored per pen id and pen type, so each pen keeps its own
            // settings for each type.
            viewModel.currentPadLiveData.value?.let { toolItem ->
                handWritingManager?.setPaintSizeThreshold(PadMMKVUtils.getPenSize(toolItem.penId, code))
                handWritingManager?.setPenColor(PadMMKVUtils.getPenColor(toolItem.penId, code))
                toolItemAdapter.notifyItemChanged(toolItemAdapter.data.indexOf(toolItem))
            }
            // Keeps the geometry popup's selected shape in line with the draw type.
            geometryPopupWindow.selectDrawType(DrawType.fromCode(code))
        }
    }

    /**
     * 初始化贴纸弹窗
     */
    private fun initStickerPopup() {
        val stickerPopListener =
            object : StickerPopupWindow.PopupListener {
                // Closes the popup before handing control to the store listener.
                override fun onSetClick() {
                    stickerPopWindow.dismiss()
                    TdUtils.trackEvent("WritingPad_StickerSetting")
                    PadInterface.getInstance().stickerStoreListener?.also {
                        Log.d("回调", "打开贴纸设置界面")
                        it.onStoreExit(activity)
                    }
                }

                override fun onBuyVipClick() {
                    PadInterface.getInstance().stickerStoreListener?.onStoreClosed(activity)
                }

                override fun onStoreClick() {
                    // 商店
                    TdUtils.trackEvent("WritingPad_StickerStore")
                    PadInterface.getInstance().stickerStoreListener?.onStoreEnter(activity)
                }

                override fun onStickerSelected(filePath: String, stickerId: String) {
                    TdUtils.trackEvent("WritingPad_AddSticker", stickerId)
                    // 点击贴纸
                    val bitmap = BitmapFactory.decodeFile(filePath)
                    if (bitmap == null) {
                        Toast.makeText(
                            activity,
                            getString(StringResources.TipSomethingWrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // Scaled to the screen width and height before it is added to the page.
                    val modifiedBm = BitmapUtils.scaleBitmap(
                        bitmap,
                        DisplayUtils.getScreenWidth(activity),
                        DisplayUtils.getScreenHeight(activity)
                    )
                    stickerPopWindow.dismiss()
                    handWritingManager?.addImage(modifiedBm)
                }

                override fun onAddLocalImage() {
                    TdUtils.trackEvent("WritingPad_CreateSticker", null, mapOf("from" to "1"))
                    PadInterface.getInstance().stickerStoreListener?.onStickerAdded(activity)
                }
            }

        // The two branches differ only in layout and animation: a fade for landscape and a slide
        // from the bottom for portrait.
        if (isLandscapeLayout()) {
            stickerPopWindow = StickerPopupWindow(
                LayoutInflater.from(activity)
                    .inflate(LayoutRes.popwindow_sticker_pad_new, null),
                activity,
                isLandscapeLayout(),
                getString(StringResources.TipVIPStickerRenew),
                getString(StringResources.BecomePremiumUser),
                isVip,
                getString(StringResources.StickerRemoved),
                userId,
            )
            stickerPopWindow.animationStyle = StyleIds.alpha_anim
        } else {
            stickerPopWindow = StickerPopupWindow(
                LayoutInflater.from(activity)
                    .inflate(LayoutRes.popwindow_sticker_new, null),
                activity,
                isLandscapeLayout(),
                getString(StringResources.TipVIPStickerRenew),
                getString(StringResources.BecomePremiumUser),
                isVip,
                getString(StringResources.StickerRemoved),
                userId,
            )
            stickerPopWindow.animationStyle = StyleIds.bottom_pop_anim
        }
        stickerPopWindow.isOutsideTouchable = true
        stickerPopWindow.setListener(stickerPopListener)
        // Clears the flag set by showStickerPopupAt.
        stickerPopWindow.setOnDismissListener { ignoreStickerClick = false }
    }

    private fun onCurrentToolItemChanged(item: ToolItem?) {
        if (item != null) {
            // Keeps the pen picker editing the settings of the selected item's pen.
            penPickerPopupWindow.penId = item.penId
        }
    }

    private fun initToolList() {
        toolItemAdapter.setOnItemClickListener { adapter, view, position -> onToolListItemClick(adapter, view, position) }
        binding.toolRecyclerView.adapter = toolItemAdapter
        // The adapter takes the view model's list; removeCurrentPen and addPenToolItem then change
        // that list and the adapter one by one.
        viewModel.paperListLiveData.observe(activity) { items ->
            toolItemAdapter.setList(items)
        }
    }

    private fun onToolListItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Selection is updated first so that handleToolClick sees the new current item.
        val toolItem = adapter.getItem(position) as ToolItem
        selectToolItem(position)
        handleToolClick(position, toolItem, view)
    }

    /**
     * 点击书写区域遮罩，恢复书写
     */
    private fun onDrawingToolClicked(view: View) {
        // Tapping the write area after a shape (2) or geometry (6) tool starts a click on tool
        // position 0 through the adapter's own listener.
        val toolType = viewModel.currentPadLiveData.value?.itemType
        if (toolType == 2 || toolType == 6) {
            // 切回画笔工具
            val penView = toolItemAdapter.getViewByPosition(0, ViewIds.fl_item_tool_pen_wrapper)
            if (penView != null) {
                toolItemAdapter.getOnItemClickListener()?.onItemClick(toolItemAdapter, penView, 0)
            }
        }
        // Writing is enabled for every tool type.
        handWritingManager?.setEnabledState(true)
    }

    private fun onCompleteClicked(view: View) {
        // Resets the manager's current state when the complete button is pressed.
        handWritingManager?.resetState()
    }

    private fun onSwitchPreviewClicked(view: View) {
        // The view model switches preview mode, and the observer then calls updateViewForPdfMode.
        viewModel.togglePreviewMode()
    }

    private fun onPdfThumbnailClicked(view: View) {
        // The result comes back under request code 4133 with a "position" extra.
        val intent = Intent(activity, PDFThumbnailActivity::class.java)
        intent.putExtra("pdfPath", padInterface.pdfEntity.localPath)
        intent.putExtra("pdfIndex", padInterface.currentIndex)
        intent.putExtra("pdfCatalogues", pdfManager.bookmarks.toTypedArray())
        startActivityForResult(intent, 4133)
    }

    private fun onRenameClicked(view: View) {
        // Rename and export are handled by PadInterface.
        padInterface.renamePDFDocument()
    }

    private fun onExportClicked(view: View) {
        padInterface.exportPDFDocument()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * 系统栏重新显示时再次隐藏
     */
    private fun onSystemUiVisibilityChanged(visibility: Int) {
        // A cleared fullscreen flag means the system bars are showing again, so they are hidden
        // once more.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            runOnUiThread {
                applySystemBarStyle()
            }
        }
    }

    private fun reloadOnStart() {
        // Loads the current page when the view model has no data yet.
        switchToPaper(false)
    }

    private fun configureSoftInputMode() {
        // The window pans instead of resizing when the keyboard shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * 添加文本
     */
    private fun onAddTextClicked() {
        // Tool bars stay hidden while text is being placed; the manager's view is reset before an
        // empty text item is added.
        binding.writePadControl.visibility = View.GONE
        binding.fakeBottomBarLayout.visibility = View.INVISIBLE
        TdUtils.trackEvent("WritingPad_AddText")
        handWritingManager?.resetView()
        handWritingManager?.addText("")
    }

    /**
     * 打开图片选择器。
     */
    private fun openImagePicker() {
        // Bars are hidden before the picker opens; onActivityResult shows them again when the
        // result is not OK or loading fails.
        binding.writePadControl.visibility = View.GONE
        binding.fakeBottomBarLayout.visibility = View.INVISIBLE
        handWritingManager?.resetView()

        // Without built-in image picking the sticker store listener chooses the image, using the
        // same request code 120.
        if (PadInterface.isSupportImagePick()) {
            binding.writePadControl.visibility = View.GONE
            binding.fakeBottomBarLayout.visibility = View.INVISIBLE

            val intent = Intent()
            // Any image type through the system content chooser; the result arrives as code 120.
            intent.setType("image/*")
            intent.setAction(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(
                Intent.createChooser(
                    intent, "Select Picture"
                ), 120
            )
        } else {
            PadInterface.getInstance().stickerStoreListener?.onStickerSelected(activity, 120)
        }
    }

    private fun isLandscapeLayout(): Boolean {
        return CommonScreenUtils.isLandscape(this)
    }

    fun refreshDocName() {
        binding.docNamePreviewText.text = padInterface.docName
    }

    /**
     * Loading only blocks touches; the progress view is hidden when loading ends but is not shown
     * here.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            setTouchEnabled(false)
        } else {
            binding.progressContainer.visibility = View.INVISIBLE
            setTouchEnabled(true)
        }
    }

    fun back(view: View) {
        finish()
    }

    fun createPage(view: View) {
        showPaperOptionPopup(view, false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Consuming the event drops it before any view sees it.
        if (!touchEnabled) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // Touches stay blocked until the current page is saved; only then does the activity really
        // finish.
        setLoading(true)
        viewModel.saveCurrentPaper(this) {
            // 结束编辑状态
            PadInterface.getInstance().finish()

            setLoading(false)

            super.finish()
        }
    }

    fun moreSettings(view: View) {
        // The thumbnail is refreshed first so that the settings popup shows the current page.
        updatePaperThumbnail()
        showPopupWindow(settingPopupWindow, view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("返回结果", "请求code:" + requestCode + "返回结果：" + resultCode)
        when (requestCode) {
            1 -> {
                Log.i("收到返回结果", "结果：$resultCode")
                // Result code 2 reopens the sticker popup at the last tool item.
                if (resultCode == 2) {
                    val view = toolItemAdapter.getViewByPosition(
                        toolItemAdapter.data.size - 1,
                        ViewIds.fl_tool_item_common
                    )
                    if (view != null) {
                        showPopupWindow(stickerPopWindow, view)
                    }
                }
            }

            120 -> {
                // Any result other than OK shows the tool bars again.
                if (resultCode != RESULT_OK) {
                    binding.writePadControl.visibility = View.VISIBLE
                    binding.fakeBottomBarLayout.visibility = View.VISIBLE
                }
                if (data != null) {
                    val extras = data.extras
                    try {
                        if (extras != null) {
                            // Results with "imagePaths" extras use the first path and scale it to
                            // the screen.
                            val imagePaths = extras.getStringArrayList("imagePaths")
                            if (imagePaths != null && imagePaths.isNotEmpty()) {
                                val bitmap = BitmapUtils.scaleBitmap(
                                    BitmapFactory.decodeFile(imagePaths[0]),
                                    DisplayUtils.getScreenWidth(activity),
                                    DisplayUtils.getScreenHeight(activity)
                                )
                                stickerPopWindow.dismiss()
                                handWritingManager?.addImage(bitmap)
                            }
                        } else if (PadInterface.isSupportImagePick() && data.data != null) {
                            // On API 28 and above the content URI is decoded with ImageDecoder, on
                            // older versions through MediaStore.
                            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ImageDecoder.decodeBitmap(
                                    ImageDecoder.createSource(activity.contentResolver, data.data!!)
                                )
                            } else {
                                MediaStore.Images.Media.getBitmap(activity.contentResolver, data.data!!)
                            }
                            // Copied into an ARGB_8888 bitmap, as ImageDecoder may return hardware
                            // bitmaps that a software canvas cannot draw.
                            val copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                            handWritingManager?.addImage(copiedBitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        binding.writePadControl.visibility = View.VISIBLE
                        binding.fakeBottomBarLayout.visibility = View.VISIBLE
                        Toast.makeText(activity, getString(StringResources.TipSomethingWrong), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            4132 -> {
                val extras = data?.extras
                if (extras != null) {
                    try {
                        // Loaded sticker paths go to the store listener, with the loading popup
                        // shown until the "add_new_sticker" broadcast closes it.
                        val imagePaths = extras.getStringArrayList("imagePaths")
                        if (imagePaths != null && imagePaths.isNotEmpty()) {
                            val stickerStoreListener = PadInterface.getInstance().stickerStoreListener
                            if (stickerStoreListener != null) {
                                loadingPopupWindow.showAt(binding.root)
                                stickerStoreListener.onStickersLoaded(imagePaths)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            4133 -> {
                if (resultCode == RESULT_OK) {
                    // -1 marks a missing or empty position, so no page switch happens.
                    val position = data?.getIntExtra("position", -1) ?: -1
                    if (position != -1) {
                        onPaperChangeCallback(position, true)
                    }
                }
            }

            4134 -> {
                if (resultCode == RESULT_OK) {
                    // This result uses the "result:index" extra instead of "position".
                    val position = data?.getIntExtra("result:index", -1) ?: -1
                    if (position != -1) {
                        onPaperChangeCallback(position, true)
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the window follows the sensor and user rotation
        // settings.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onCreate(savedInstanceState)
        val padInterface = PadInterface.getInstance()
        padInterface.activity = activity

        // 恢复文档编辑页
        if (padInterface.isPDF()) {
            // The stored index is removed after use, so it is restored only once per closed
            // document.
            paperIndexByDocId[padInterface.docId]?.let {
                padInterface.currentIndex = it
                paperIndexByDocId.remove(padInterface.docId)
            }
        }

        updateScreenSize()

        // Content may reach into the cutout area only when the system bars are hidden.
        if (canShowSystemUi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        val window: Window = window

        isVip = intent.getBooleanExtra("isVip", false)
        collectionId = intent.getIntExtra("collectionId", -1)
        userId = intent.getStringExtra("userId") ?: ""

        // A non-translucent status bar drawn by the window lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The view model outlives configuration changes, so its data survives recreation.
        viewModel = ViewModelProvider(this).get(NewWritingViewModel::class.java)

        binding = ActivityNewWritingPadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observers are registered before any data can arrive.
        observeViewModel()

        // 初始化贴纸弹窗
        initStickerPopup()

        initPopupWindows()
        initToolList()

        // Both controllers get the same bars so that image and text editing can hide and restore
        // them.
        ImageController.getInstance().bindViews(
            binding.barLayout, binding.fakeBottomBarLayout,
            binding.writePadControl,
        )

        TextController.getInstance().bindViews(
            binding.barLayout, binding.fakeBottomBarLayout,
            binding.writePadControl,
        )

        binding.writePadControl.setOnClickListener(::onDrawingToolClicked)

        binding.barCompleteIcon.setOnClickListener(::onCompleteClicked)

        listOf(binding.previewIcon, binding.editIcon).forEach {
            it.setOnClickListener(::onSwitchPreviewClicked)
        }

        if (padInterface.isPDF()) {
            listOf(binding.thumbnailIcon, binding.thumbnailPreviewIcon).forEach {
                it.setOnClickListener(::onPdfThumbnailClicked)
            }
        }

        if (padInterface.isPDF()) {
            binding.docNamePreviewText.text = padInterface.docName
            binding.docNamePreviewText.setOnClickListener(::onRenameClicked)
            binding.sharePreviewIcon.setOnClickListener(::onExportClicked)
            // PDF documents open their file and share the PDF manager with the view model before
            // any page loads.
            pdfManager.open(padInterface.pdfEntity.localPath)
            binding.returnPreviewIcon.setOnClickListener(::onBackClicked)
            viewModel.mPDFManager = pdfManager

            binding.returnText.visibility = View.GONE
            (binding.returnIcon.parent as View).visibility = View.VISIBLE
            binding.returnIcon.setOnClickListener(::onCloseClicked)
        }

        registerLayoutListener()

        window.decorView.setOnSystemUiVisibilityChangeListener(::onSystemUiVisibilityChanged)

        applySystemBarStyle()

        configureSoftInputMode()

        // Only a first start loads a page; a recreated activity gets the existing data through its
        // observer.
        if (viewModel.mData.value == null) {
            binding.root.post {
                reloadOnStart()
            }
        }
        // 注册本地广播接受者
        registerStickerReceiver()
        // Makes sure the sticker popup starts closed.
        stickerPopWindow.dismiss()
        PadInterface.getInstance().stickerStoreListener?.onStoreRefresh()
        observeNotchInfo()
        checkPapersDownloaded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is released and then reset.
        handWritingManager?.release()
        handWritingManager?.resetState()
        GestureManager.release()
        ImageController.reset()
        TextController.clearInstance()
        RoundCheckView.clearInstances()
        RoundPenSizeView.clearInstances()
        RoundEraserSizeView.clearInstances()
        TextColorItemView.clearInstances()
        PaperStyleView.clearInstances()
        PersistManager.clearInstances()
        PenStyleStore.clearInstance()
        ColorBoardManager.reset()

        // 注销本地广播
        stickerReceiver?.also {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(it)
        }

        // Global caches and the stored content height are reset so that the next activity starts
        // fresh.
        HandWritingViewCache.clearExcept()
        PConstant.currentHeight = 0f
        PadInterface.getInstance().activity = null
        // Only a finishing activity stores its page index and releases PadInterface; a recreated
        // one keeps the instance.
        if (isFinishing) {
            val padInterface = PadInterface.getInstance()
            paperIndexByDocId[padInterface.docId] = padInterface.currentIndex
            PadInterface.releaseInstance()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Screen size is corrected for the new window mode and the page redrawn.
        ScreenUtils.setInMultiWindow(isInMultiWindowMode)
        updateScreenSize()
        handWritingManager?.redraw()
    }

    override fun onStart() {
        super.onStart()
        // Page tracking starts in onStart and stops in onStop.
        TdUtils.setCurrentPage("WritingPad")
    }

    override fun onStop() {
        super.onStop()
        TdUtils.clearCurrentPage("WritingPad")
    }

    fun openStickerCenter(view: View) {
        val actionCallback: PadInterface.ActionCallback = object : PadInterface.ActionCallback {
            override fun onDone() {
                stickerCenterOpened = true
                showStickerPopupAt(view)
            }
        }

        val stickerStoreListener = PadInterface.getInstance().stickerStoreListener
        // Before the first successful purchase callback, a store listener decides whether the
        // popup opens.
        if (stickerStoreListener != null && !stickerCenterOpened) {
            stickerStoreListener.onStickerPurchase(this, actionCallback)
        } else if (!ignoreStickerClick) {
            showStickerPopupAt(view)
        } else {
            ignoreStickerClick = false
        }
    }

    fun redo(view: View) {
        handWritingManager?.redo()
    }

    fun showThumbnailList(view: View) {
        // -1 means no page is current, so no thumbnail list is shown.
        if (padInterface.currentIndex == -1) {
            return
        }
        updatePaperThumbnail()
        showPopupWindow(thumbnailPopupWindow, view)
    }

    fun undo(view: View) {
        handWritingManager?.undo()
    }

    /**
     * 贴纸相关的广播接收器
     */
    inner class MyReceiver : BroadcastReceiver() {
        /**
         * Runs on the main thread, as LocalBroadcastManager delivers there.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.i("收到更新通知", "onReceive: ${intent.action}")
            when (action) {
                "update_custom_sticker" -> {
                    // 更新私人的贴纸数据
                    Log.i("更新", "收到更新消息通知")
                    // Custom sticker data arrives as JSON and is parsed with Gson before the popup
                    // is refreshed.
                    val cusData = intent.getStringExtra("cusData") ?: ""
                    val newData = Gson().fromJson(cusData, CustomStickerData::class.java)
                    setLoading(false)
                    stickerPopWindow.refreshCustomStickers(newData)
                }

                "add_new_sticker" -> {
                    // 隐藏loading图标
                    loadingPopupWindow.dismiss()
                    Log.i("更新", "添加贴纸成功")
                    val cusData = intent.getStringExtra("cusData") ?: ""
                    val newData = Gson().fromJson(cusData, CustomStickerData::class.java)
                    stickerPopWindow.refreshCustomStickers(newData)
                    // After a sticker is added, the popup reopens at the last tool item; when that
                    // view is not found it stays closed.
                    val view = toolItemAdapter.getViewByPosition(
                        toolItemAdapter.data.size - 1,
                        ViewIds.fl_tool_item_common
                    ) ?: return
                    showPopupWindow(stickerPopWindow, view)
                }

                "update_sub_sticker" -> {
                    val userId = intent.getStringExtra("userId") ?: ""
                    val data = intent.getStringExtra("data") ?: ""
                    // Stored in the activity field and shown in the popup's navigation bar.
                    stickerCenterData = Gson().fromJson(data, StickerData::class.java)
                    stickerPopWindow.updateNaviBar(context, stickerCenterData, userId)
                }

                "show_sticker_center" -> {
                    // 更新并打开贴纸中心
                    val data = intent.getStringExtra("data") ?: ""
                    val userId = intent.getStringExtra("userId") ?: ""
                    val cusData = intent.getStringExtra("cusData") ?: ""
                    stickerCenterData = Gson().fromJson(data, StickerData::class.java)
                    stickerPopWindow.updateNaviBar(context, stickerCenterData, userId)
                    stickerData = Gson().fromJson(cusData, CustomStickerData::class.java)
                    // Both navigation data and custom stickers are refreshed together in this
                    // action.
                    stickerPopWindow.updateStickers(context, stickerData, userId, true)
                }

                "use_sticker_data" -> {
                    // 立即使用某贴纸
                    val stickerId = intent.getIntExtra("id", 0)
                    val userId = intent.getStringExtra("userId") ?: ""
                    Log.i("收到立即使用广播", "设置为立即使用该贴纸$stickerId")

                    stickerPopWindow.scrollToStickerGroup(stickerId, activity, userId)
                }

                else -> {
                }
            }
        }
    }
}
