/*
 * Holds the state of a handwriting pad screen: the centre page in mData, its neighbour pages, the
 * tool list, and paper and geometry settings kept in LiveData and mirrored to PadMMKVUtils.
 * Loading goes through loadCurrentPaper: it saves the current page, then on the IO dispatcher
 * waits for earlier load or save jobs. It then loads the neighbours into pendingPadData before the
 * centre page, which takes them into its extraPadData when it is posted. Saving writes strokes and
 * config for every page and renders the bitmap only for dirty pages. For PDF documents it also
 * writes the rendered note into the PDF, so mPDFManager must be assigned before any PDF path runs.
 */
package com.ralvivik.elfinbook.newpaint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds
import com.ralvivik.elfinbook.elfinbookpaint.StringResources
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.DrawType
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.core.utils.PaperStateCache
import com.ralvivik.elfinbook.newpaint.data.PaperConfig
import com.ralvivik.elfinbook.newpaint.data.WritingPadData
import com.ralvivik.elfinbook.newpaint.data.WritingPadPosition
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.manager.HandWritingManger
import com.ralvivik.elfinbook.newpaint.paper.PaperStyleGenerator
import com.ralvivik.elfinbook.newpaint.pdf.PDFManager
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.newpaint.tool.ToolItem
import com.ralvivik.elfinbook.tools.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewWritingViewModel : ViewModel() {

    /**
     * TAG prefixes the log lines written through Logger.log.
     */
    companion object {
        private const val TAG = "[NewWritingViewModel]"
    }

    /**
     * Read only when padInterface.isPDF() is true: for page sizes in loadPaper, for backgrounds in
     * createNewPaper and updatePaperSize, and for note images in savePaper.
     */
    lateinit var mPDFManager: PDFManager
    /**
     * Set when a page's source image is saved in the background; loadCurrentPaper joins it so the
     * next load starts after that write ends.
     */
    private var paperLoadJob: Job? = null
    /**
     * Each dirty page saved replaces this job, so loadCurrentPaper waits only on the most recently
     * launched bitmap save.
     */
    private var paperSaveJob: Job? = null

    /**
     * When null, savePaper skips rendering and only invokes the callback, and saveCurrentPaper
     * skips redraw and flush.
     */
    var handWritingManager: HandWritingManger? = null
    private val padInterface: PadInterface = PadInterface.getInstance()
    /**
     * The centre page; neighbour pages live in its extraPadData map, keyed by position.
     */
    val mData = MutableLiveData<WritingPadData>()

    val drawTypeLiveData = MutableLiveData<DrawType>()
    /** Interaction mode picked in the tool bar: 0 writing, 1 eraser, 4 lasso. */
    val toolModeLiveData = MutableLiveData<Int>()
    /**
     * Reads as 0 until a mode has been set.
     */
    var toolMode: Int
        get() = toolModeLiveData.value ?: 0
        set(value) {
            toolModeLiveData.value = value
        }
    val pageIndexLiveData = MutableLiveData(0)
    val paperListLiveData = MutableLiveData<MutableList<ToolItem>>()
    val currentPadLiveData = MutableLiveData<ToolItem>()
    /**
     * Starts from the stored paper style; createNewPaper and updatePaperSize use its value as
     * PaperConfig.paperStyle.
     */
    val widthLiveData = MutableLiveData(PadMMKVUtils.getPaperStyle())
    /**
     * Starts from the stored paper size; its value is an index given to
     * ScreenSizeProvider.getSizePairByIndex, and updatePaperConfig maps page dimensions back to
     * it.
     */
    val heightLiveData = MutableLiveData(PadMMKVUtils.getPaperSize())
    /**
     * Starts from the stored paper color; createNewPaper and updatePaperSize use its value as
     * PaperConfig.paperColor.
     */
    val marginLiveData = MutableLiveData(PadMMKVUtils.getPaperColor())
    val colorLiveData = MutableLiveData(PadMMKVUtils.getGeometryColor())
    val sizeLiveData = MutableLiveData(PadMMKVUtils.getGeometryStrokeWidth())
    /**
     * Starts non-null, which the !! reads in showPaper and togglePreviewMode rely on.
     */
    val previewModeData = MutableLiveData(padInterface.isPDF())
    val errorMessageLiveData = MutableLiveData<String>()
    val flagLiveData = MutableLiveData<Boolean>()
    /**
     * Emits only when both sources hold values; for example, with height 1 already set,
     * setWidth(2) emits Pair(2, 1).
     */
    val sizePairLiveData: MediatorLiveData<Pair<Int, Int>> = MediatorLiveData<Pair<Int, Int>>().apply {
        addSource(widthLiveData) { onWidthChanged(this, it) }
        addSource(heightLiveData) { onHeightChanged(this, it) }
    }
    /**
     * Copied from the old page's mSwitchPageMatrix in loadCurrentPaper, applied to the next centre
     * page if it is not identity, then reset.
     */
    private val switchPageMatrix = Matrix()

    /**
     * Neighbour pages built by loadPaper, possibly on the IO dispatcher, wait here until the
     * centre page is shown; showPaper then moves them into its extraPadData and clears this map.
     */
    private val pendingPadData = ConcurrentHashMap<WritingPadPosition, WritingPadData>()

    init {
        // The tool list is built once, when the view model is created.
        loadPaperList()
    }

    /**
     * Pen names come from PadMMKVUtils sorted, one mutex item each. The item at initSelectedIndex
     * becomes the current pad, sets the draw type from that pen's stored type and resets the page
     * index. For example, pens ["b", "a"] become ["a", "b"] and "a" is selected. With no pens,
     * nothing is selected and currentPadLiveData keeps its value. Six fixed items are then
     * appended after the pens.
     */
    private fun loadPaperList(initSelectedIndex: Int = 0) {
        val paperList: MutableList<ToolItem> = PadMMKVUtils.getPenSet()
            .sorted()
            .mapIndexed { index, name ->
                val item = ToolItem(
                    itemType = 0,
                    selected = index == initSelectedIndex,
                    penId = name,
                    mutex = true
                )
                if (item.selected) {
                    currentPadLiveData.value = item
                    drawTypeLiveData.value = DrawType.fromCode(PadMMKVUtils.getPenType(item.penId))
                    pageIndexLiveData.value = 0
                }
                item
            }.toMutableList().also {
                it.addAll(
                    listOf(
                        ToolItem(itemType = 1, mutex = true),
                        ToolItem(itemType = 2, mutex = true),
                        ToolItem(itemType = 6, mutex = true),
                        ToolItem(itemType = 3),
                        ToolItem(itemType = 4),
                        ToolItem(itemType = 5),
                    )
                )
            }
        paperListLiveData.value = paperList
    }

    private fun onWidthChanged(result: MediatorLiveData<Pair<Int, Int>>, width: Int?) {
        // A null width emits nothing, and so does a missing height.
        if (width == null) return
        val height = heightLiveData.value ?: return
        result.value = Pair(width, height)
    }

    private fun onHeightChanged(result: MediatorLiveData<Pair<Int, Int>>, height: Int?) {
        // Both values must be present before a pair is emitted.
        val width = widthLiveData.value ?: return
        if (height == null) return
        result.value = Pair(width, height)
    }

    // region Page Managements

    private fun loadPaper(
        context: Context,
        index: Int,
        order: WritingPadPosition = WritingPadPosition.CENTER,
        init: Boolean = false
    ) {
        // The index must lie within padPaperList; List.get throws otherwise, and this happens
        // outside the try below.
        val paper = padInterface.padPaperList[index]
        val persisManager = PersistManager.getInstance(paper.paperId)
        // PDF pages have no background bitmap: a stored config is reused, or a new one is made
        // with style -1 and the PDF page's width and height.
        if (padInterface.isPDF()) {
            if (PersistManager.hasPaper(context, paper.paperId)) {
                Logger.log(TAG, "已经是PDF手写板Paper")
                val paperConfig = persisManager.getConfig()
                showPaper(null, paperConfig, persisManager, order, init)
            } else {
                val paperConfig = PaperConfig(
                    paper.paperId,
                    -1,
                    true,
                    mPDFManager.pageSizes[index].width.toInt(),
                    mPDFManager.pageSizes[index].height.toInt()
                )
                persisManager.saveConfig(paperConfig)
                showPaper(null, paperConfig, persisManager, order, init)
            }
        } else {
            if (PersistManager.hasPaper(context, paper.paperId)) {
                Logger.log(TAG, "已经是手写板Paper")
                val paperConfig = persisManager.getConfig()
                // Only the centre page updates the current paper's isImageBackground flag;
                // neighbour loads leave it alone.
                if (order == WritingPadPosition.CENTER) {
                    padInterface.getCurrentPaper().isImageBackground = (paperConfig.paperStyle == -1)
                }
                val background = if (padInterface.isPDF()) {
                    null
                } else if (paperConfig.paperStyle == -1) {
                    persisManager.background
                } else {
                    // Generated backgrounds use the page's stored width and height, then its style
                    // and color.
                    PaperStyleGenerator.setSize(paperConfig.paperWidth, paperConfig.paperHeight)
                    PaperStyleGenerator.generate(paperConfig.paperStyle, bgColor = paperConfig.paperColor)
                }
                showPaper(background, paperConfig, persisManager, order, init)
            } else {
                Logger.log(TAG, "还未转换为手写板Paper")
                // Without an image loader the page is not shown and no error is posted.
                val imageLoader = padInterface.getImageLoader() ?: return
                try {
                    // The !! turns a null bitmap into an exception, so a missing image takes the
                    // same fallback path as a failed load.
                    val image = imageLoader.loadBitmap(index)!!

                    Logger.print("获取原图成功开始保存")
                    // The source image is written on IO while the config is saved and the page
                    // shown at once with the in-memory bitmap.
                    paperLoadJob = viewModelScope.launch(Dispatchers.IO) {
                        persisManager.saveBackground(image)
                    }
                    val paperConfig = PaperConfig(paper.paperId, -1, true, image.width, image.height)
                    persisManager.saveConfig(paperConfig)
                    showPaper(image, paperConfig, persisManager, order, init)
                } catch (e: Exception) {
                    Logger.log(TAG, "获取原图失败")
                    // When the centre page fails, the index falls back to the previous page. Reposting the same
                    // data makes observers redraw that page, and the error message is shown.
                    if (order == WritingPadPosition.CENTER) {
                        PadInterface.getInstance().apply { currentIndex = preIndex }
                        mData.postValue(mData.value)
                    }
                    // Posted for any position, so a failed neighbour load also shows the message.
                    errorMessageLiveData.postValue(context.getString(StringResources.NetworkUnavailable))
                    // 网络异常处理
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showPaper(
        background: Bitmap?,
        config: PaperConfig,
        persistManager: PersistManager,
        position: WritingPadPosition = WritingPadPosition.CENTER,
        init: Boolean = false
    ) {
        // Reuse order: the current centre page if its paperId matches, then any of its neighbours
        // with that id, and only then a fresh object read from persistence. For example, after
        // moving down one page, the old BOTTOM neighbour is found in extraPadData and becomes the
        // centre page with its in-memory strokes.
        val padData: WritingPadData = mData.value?.let { preData ->
            when {
                preData.mPaperConfig.paperId == config.paperId -> preData
                else -> {
                    preData.extraPadData.values.firstOrNull { it.mPaperConfig.paperId == config.paperId }
                        ?: newWritingPadData(config, background, position, persistManager)
                }
            }
        } ?: newWritingPadData(config, background, position, persistManager)

        // A reused object may have been a neighbour, so its position and flags are rewritten each
        // time.
        padData.position = position
        padData.isPDF = padInterface.isPDF()
        padData.previewMode = previewModeData.value!!
        PConstant.fullScreenFlag = previewModeData.value!!

        // Only the centre page is posted. Both callers preload neighbours before loading the
        // centre, so they are already pending here.
        if (position == WritingPadPosition.CENTER) {
            for ((k, v) in pendingPadData) {
                v.clear()
                padData.extraPadData[k] = v
            }
            if (!switchPageMatrix.isIdentity) {
                padData.mMatrix.set(switchPageMatrix)
            }
            switchPageMatrix.reset()
            padData.mSwitchPageMatrix.reset()
            pendingPadData.clear()
            // When init is true (resetPosition from loadCurrentPaper), the matrix is
            // post-translated by the negative of MatrixUtils.getTranslateY.
            if (init) {
                padData.mMatrix.postTranslate(0F, -MatrixUtils.getTranslateY(padData.mMatrix))
            }
            // postValue, since this runs on the IO dispatcher when reached from loadCurrentPaper,
            // where setValue would throw.
            mData.postValue(padData)
        } else {
            pendingPadData[position] = padData
        }
    }

    private fun newWritingPadData(
        config: PaperConfig,
        background: Bitmap?,
        position: WritingPadPosition,
        persistManager: PersistManager
    ): WritingPadData {
        val padData = WritingPadData(config, background, position = position)
        // Widgets and strokes are read from the page's PersistManager, so a new object starts with
        // the saved content.
        padData.mTextImageWidgets.addAll(persistManager.getWidgets())
        padData.strokes = persistManager.getStrokes()
        return padData
    }

    /**
     * 新建 Paper
     */
    private fun createNewPaper(context: Context) {
        // The current page is saved before it is replaced, even if a setting check below then
        // returns early.
        if (mData.value != null) {
            saveCurrentPaper(context)
        }
        // Returns with no new page if any setting is null or the size index has no size pair.
        val size = PConstant.ScreenSizeProvider.getSizePairByIndex(heightLiveData.value ?: return) ?: return
        val paperStyle = widthLiveData.value ?: return
        val paperColor = marginLiveData.value ?: return

        val newPaperBg = createBitmap(size, paperStyle, paperColor)
        if (padInterface.isPDF()) {
            // For PDFs the new background goes to page currentIndex + 1 in the PDF; for example,
            // from index 2 it becomes PDF page 3.
            mPDFManager.setPageBackground(padInterface.currentIndex + 1, newPaperBg)
        }
        padInterface.createPaper(newPaperBg)
        // The new paper's id is read back from padInterface after createPaper.
        val currentPaperId = padInterface.getCurrentPaperId()

        val persistManager = PersistManager.getInstance(currentPaperId)
        val paperConfig = PaperConfig(currentPaperId, paperStyle, false, size.first, size.second, paperColor)
        persistManager.saveConfig(paperConfig)

        preloadAdjacentPapers(context)

        // For PDFs no bitmap is passed, as in loadPaper.
        showPaper(newPaperBg.takeUnless { padInterface.isPDF() }, paperConfig, persistManager)
    }

    /**
     * 预加载前面、后面页码
     */
    private fun preloadAdjacentPapers(context: Context) {
        // Neighbours are preloaded only in vertical paper direction; otherwise the centre page
        // stands alone.
        if (!PadMMKVUtils.isPaperDirectionVertical()) {
            return
        }
        val index = padInterface.currentIndex
        // The bounds checks skip missing neighbours; with 5 pages at index 4 only index 3 is
        // loaded as TOP.
        if (index > 0) {
            loadPaper(context, index - 1, WritingPadPosition.TOP)
        }
        if (index < padInterface.padPaperList.size - 1) {
            loadPaper(context, index + 1, WritingPadPosition.BOTTOM)
        }
    }

    /**
     * 保存当前页码
     */
    fun saveCurrentPaper(context: Context, callback: (() -> Unit)? = null) {
        val start = System.currentTimeMillis()
        val padData = mData.value
        // With no page loaded, the callback runs at once.
        if (padData == null) {
            callback?.invoke()
        } else {
            // The manager redraws and flushes its strokes before any page's data is written.
            handWritingManager?.redraw()
            handWritingManager?.flushStrokes()
            // Neighbours are saved without a callback, so the callback reports only the centre
            // page's save.
            for ((position, pd) in padData.extraPadData) {
                savePaper(context, pd, null, position)
            }
            savePaper(context, padData, callback)
        }
        Logger.log("[cost]", "保存耗时: ${System.currentTimeMillis() - start}")
    }

    private fun savePaper(
        context: Context,
        data: WritingPadData,
        callback: (() -> Unit)? = null,
        position: WritingPadPosition = WritingPadPosition.CENTER
    ) {
        val persistManager = PersistManager.getInstance(data.mPaperConfig.paperId)
        // Strokes and config are written for every page; the rendered image only when the page is
        // dirty.
        persistManager.saveStrokes(data.strokes)
        persistManager.saveConfig(data.mPaperConfig)
        if (data.dirty) {
            Logger.log(TAG, "已修改，保存图片 paperId: ${data.mPaperConfig.paperId}")
            handWritingManager?.let { manager ->
                val bitmap = manager.getRenderImage(1F, false, position) ?: run {
                    callback?.invoke()
                    return
                }
                if (padInterface.isPDF()) {
                    val index = indexOfPaper(data)
                    var noteImage = bitmap
                    // When the manager holds this position, the PDF page is rendered onto a white
                    // bitmap of the same size and the notes are drawn over it before insertion.
                    if (handWritingManager?.containsPosition(position) == true) {
                        val bg = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
                            eraseColor(Color.WHITE)
                        }
                        mPDFManager.renderNote(bg, index, 0, 0, bitmap.width, bitmap.height, false)
                        Canvas(bg).drawBitmap(bitmap, 0F, 0F, null)
                        noteImage = bg
                    }
                    mPDFManager.insertNoteImage(index, noteImage)
                }
                // The dirty flag is cleared only after saveBitmap returns, and the callback is
                // dispatched back to the main thread.
                paperSaveJob = viewModelScope.launch(Dispatchers.IO) {
                    padInterface.saveBitmap(bitmap, data.mPaperConfig.paperId)
                    data.dirty = false
                    PenPreferences.savePapersIdNotSaved(context, "")
                    callback?.let {
                        (viewModelScope.launch(Dispatchers.Main) {
                            it()
                        })
                    }
                }
            } ?: callback?.invoke()
        } else {
            Logger.log(TAG, "无修改，无需保存图片 paperId: ${data.mPaperConfig.paperId}")
            callback?.invoke()
        }
    }

    private fun createBitmap(size: Pair<Int, Int>, paperStyle: Int, paperColor: Int): Bitmap {
        PaperStyleGenerator.setSize(size.first, size.second)
        return PaperStyleGenerator.generate(paperStyle, bgColor = paperColor)
    }

    /**
     * Linear search by paperId; -1 when the page is not in padPaperList.
     */
    private fun indexOfPaper(data: WritingPadData): Int {
        var index = 0
        for (paper in padInterface.padPaperList) {
            if (paper.paperId == data.mPaperConfig.paperId) {
                return index
            }
            index++
        }
        return -1
    }

    //endregion

    // region Public methods

    fun loadCurrentPaper(context: Context, resetPosition: Boolean) {
        val padData = mData.value
        if (padData != null) {
            // The old page's switch matrix is kept so showPaper can apply it to the next centre
            // page.
            switchPageMatrix.set(padData.mSwitchPageMatrix)
            saveCurrentPaper(context)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Waits for the background image and bitmap writes launched earlier, so the pages read
            // below reflect them.
            paperLoadJob?.join()
            paperSaveJob?.join()
            val start = System.currentTimeMillis()

            padInterface.getCurrentPaper()
            preloadAdjacentPapers(context)
            // The centre page loads last so the neighbours above are already pending when it is
            // shown.
            loadPaper(context, padInterface.currentIndex, init = resetPosition)

            Logger.log("[cost]", "读取耗时： ${System.currentTimeMillis() - start}")
        }
    }

    fun initPaperIfNeeded(context: Context) {
        // A new paper is created only when no page has been shown yet.
        if (mData.value == null) {
            startNewPaper(context)
        }
    }

    fun startNewPaper(context: Context) {
        createNewPaper(context)
    }

    fun updatePaperSize(context: Context) {
        // No-op when style and color already match the settings, or when no page is loaded.
        mData.value?.run {
            val paperStyleEqual = mPaperConfig.paperStyle == widthLiveData.value
            if (paperStyleEqual && (mPaperConfig.paperColor == marginLiveData.value)) return
            mPaperConfig.paperStyle = widthLiveData.value ?: return
            mPaperConfig.paperColor = marginLiveData.value ?: return
            PersistManager.getInstance(mPaperConfig.paperId).saveConfig(mPaperConfig)

            // The background is regenerated at the page's existing width and height.
            val bg = createBitmap(
                Pair(mPaperConfig.paperWidth, mPaperConfig.paperHeight),
                mPaperConfig.paperStyle,
                mPaperConfig.paperColor
            )
            // For PDFs the page background is replaced and the page marked dirty so the next save
            // renders it again; otherwise only the in-memory background changes.
            if (padInterface.isPDF()) {
                mPDFManager.replaceBackground(padInterface.currentIndex, bg)
                mData.value?.dirty = true
            } else {
                mData.value?.mBackground = bg
            }
            // Any stroke in progress is finished and cancelled, and widgets are dismissed, after
            // the background change.
            handWritingManager?.apply {
                finishStroke()
                cancelStroke()
                dismissWidgets()
            }
        }
    }

    fun updatePaperConfig() {
        mData.value?.run {
            // Pages whose style is unset leave the settings unchanged.
            if (mPaperConfig.isStyleUnset) return
            widthLiveData.value = mPaperConfig.paperStyle
            val width = mPaperConfig.paperWidth
            val height = mPaperConfig.paperHeight
            // Maps the page's width and height back to a size index, for example a page sized
            // PConstant.sizePair gives 5, and any unmatched size gives 0.
            heightLiveData.value =
                if (width == PConstant.PaperSizeConstants.paperHeightB && height == PConstant.PaperSizeConstants.paperHeightA) {
                    1
                } else if (width == PConstant.PaperSizeConstants.paperHeightD && height == PConstant.PaperSizeConstants.paperWidthC) {
                    2
                } else if (width == PConstant.PaperSizeConstants.paperWidthB && height == PConstant.PaperSizeConstants.paperWidthA) {
                    3
                } else if (width == PConstant.PaperSizeConstants.paperWidthD && height == PConstant.PaperSizeConstants.paperHeightC) {
                    4
                } else if (width == PConstant.sizePair.first && height == PConstant.sizePair.second) {
                    5
                } else {
                    0
                }
            marginLiveData.value = mPaperConfig.paperColor
        }
    }

    fun togglePreviewMode() {
        // Only PDF documents have a preview mode; the new mode is copied to the centre page and
        // each neighbour.
        if (!padInterface.isPDF()) return
        previewModeData.let {
            val mode = !it.value!!
            it.value = mode
            PConstant.fullScreenFlag = mode
            mData.value?.run {
                previewMode = mode
                for ((_, pd) in extraPadData) {
                    pd.previewMode = previewMode
                }
            }
        }
    }

    fun setCurrentIndex(index: Int) {
        // Sets the value only when it differs, so observers are not notified twice for the same
        // page.
        if (pageIndexLiveData.value == null || index != pageIndexLiveData.value) {
            pageIndexLiveData.value = index
        }
    }

    fun setDrawType(drawType: DrawType) {
        drawTypeLiveData.value = drawType
    }

    // endregion

    override fun onCleared() {
        super.onCleared()
        // Clears PaperStateCache and restores the default tool icon shape when the view model is
        // destroyed.
        PaperStateCache.clearAll()
        PConstant.toolIconShape = PaintResourceIds.tablet_tool_icon_shape_line
    }

    fun setColor(color: Int) {
        // Each setter below updates its LiveData and stores the value through PadMMKVUtils, so the
        // initial values above read it back next time.
        PadMMKVUtils.setGeometryColor(color)
        colorLiveData.value = color
    }

    fun setSize(strokeWidth: Int) {
        PadMMKVUtils.setGeometryStrokeWidth(strokeWidth)
        sizeLiveData.value = strokeWidth
    }

    fun setMargin(margin: Int) {
        marginLiveData.value = margin
        // Stored as the paper color, matching how marginLiveData is initialized.
        PadMMKVUtils.setPaperColor(margin)
    }

    fun setHeight(height: Int) {
        heightLiveData.value = height
        // Stored as the paper size; also updates sizePairLiveData once a width is present.
        PadMMKVUtils.setPaperSize(height)
    }

    fun setWidth(width: Int) {
        widthLiveData.value = width
        // Stored as the paper style; also updates sizePairLiveData once a height is present.
        PadMMKVUtils.setPaperStyle(width)
    }

    fun clearExtraPadData() {
        mData.value?.run {
            // Only the centre page's neighbour map is emptied; pendingPadData is untouched.
            extraPadData.clear()
        }
    }
}
