/*
 * Holds the state of one writing-pad session in a single shared instance and passes pad actions on
 * to listeners supplied by the host. The host calls setPaintInfo, or setPDFEntity for a PDF, to
 * fill padPaperList, docId and the callbacks. The pad activity then reads pages by index, saves
 * bitmaps through saveBitmap, and adds or deletes pages through DataBaseCallback. For a PDF,
 * pdfEntity.indexIdMap links page positions to paper ids, and every change to it made here is
 * reported through onPDFEntityChanged. Two single-thread executors live as long as the instance
 * and are shut down by releaseInstance. In test mode, mock callbacks take the place of the host.
 */
package com.ralvivik.elfinbook.newpaint.export

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.Keep
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.BitmapUtils
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils
import com.ralvivik.elfinbook.newpaint.NewWritingPadActivity
import com.ralvivik.elfinbook.newpaint.core.utils.PadMMKVUtils
import com.ralvivik.elfinbook.newpaint.pdf.PDFEntity
import com.ralvivik.elfinbook.newpaint.persistence.PersistManager
import com.ralvivik.elfinbook.pdfium.PdfDocumentHolder
import com.ralvivik.elfinbook.tools.Logger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

@Keep
class PadInterface private constructor() {

    interface ImageSavedCallback {
        fun onBitmapGenerated()
    }


    interface ActionCallback {
        fun onDone()
    }

    /**
     * Host hooks for the sticker store; this class only stores the listener that is passed to
     * setPaintInfo.
     */
    interface StickerStoreListener {
        fun onStoreEnter(activity: Activity)
        fun onStoreExit(activity: Activity)
        fun onStickerSelected(activity: Activity, position: Int)
        fun onStickerPurchase(activity: Activity, actionCallback: ActionCallback)
        fun onStickerAdded(activity: Activity)
        fun onStoreRefresh()
        fun onStickersLoaded(content: List<String>)
        fun onStoreClosed(activity: Activity)
    }

    /**
     * Host actions on a PDF document; each one is reached only through exportPDFDocument,
     * movePDFDocument, renamePDFDocument or getPDFDocumentDetail, and each of those does nothing
     * while pdfDocOperationListener is null.
     */
    interface PdfDocOperationListener {
        /**
         * The callback receives the new name, which renamePDFDocument stores in docName before
         * asking the activity to refresh it.
         */
        fun renameDocument(callback: (String) -> Unit)
        fun moveDocument()
        fun exportDocument()
        fun loadDocumentDetail()
    }

    /**
     * Host persistence bridge; the wrappers below check for null, so with no callback installed,
     * saves, page adds and finish are dropped, and checkPaperAllDownloaded reports (false, false).
     */
    interface DataBaseCallback {
        fun addPaper(newBitmap: Bitmap)
        fun onPaperSaved(index: Int, newBitmap: Bitmap)
        fun checkPaperDownloaded(context: Context, callback: (Boolean, Boolean) -> Unit)
        fun checkVipAdmit(context: Context): Boolean
        fun deletePaper(index: Int)
        fun showIntroduction(context: Context)
        fun onFinish()
        /**
         * May return null; getPaperBitmap also returns null when no callback is installed.
         */
        fun createImageLoader(index: Int): ImageLoader?
        fun shareBitmap(bitmap: Bitmap)
    }

    companion object {
        private const val TAG = "PaintInteractor"
        const val RESULT_KILLED = 24
        /**
         * Created lazily by getInstance and cleared by releaseInstance, both under the class lock.
         */
        private var instance: PadInterface? = null
        var PAGE_NAME = "WritingPad"
        /**
         * The first null test skips the lock once the instance exists; the second test, inside the
         * lock, stops two racing threads from both building an instance.
         */
        fun getInstance(): PadInterface {
            if (instance == null) {
                synchronized(PadInterface::class.java) {
                    if (instance == null) {
                        instance = PadInterface()
                    }
                }
            }
            return instance!!
        }

        /**
         * Shutting down the executors lets tasks already queued finish but rejects new ones, so an
         * old reference must not be reused; the next getInstance builds a fresh instance. The
         * database callback is dropped explicitly only in test mode.
         */
        fun releaseInstance() {
            synchronized(PadInterface::class.java) {
                instance?.let {
                    if (isTestMode()) {
                        it.dataBaseCallback = null
                    }
                    it.saveImageService.shutdown()
                    it.getImageThumbnailsService.shutdown()
                    instance = null
                }
            }
        }

        /**
         * Uses the same lock as releaseInstance, so it never observes a release halfway through;
         * it returns false when no instance exists.
         */
        fun isActivityAttached(): Boolean = synchronized(PadInterface::class.java) {
            instance?.activity != null
        }

        private var isTest = false

        /**
         * The system picker is used only when no host app serves image picks, i.e. in test mode.
         */
        fun isSupportImagePick(): Boolean = isTestMode()

        fun isTestMode(): Boolean {
            return isTest
        }

        var version: Int = 0

    }

    /**
     * Null until setPaintInfo, initForTest or initForTestPDF installs it.
     */
    private var dataBaseCallback: DataBaseCallback? = null

    var activity: NewWritingPadActivity? = null

    var isCreateDocument: Boolean = false
    var docId: String = ""
    var docName: String = ""
    /**
     * Every assignment copies the old value into preIndex, even when the value is the same: going
     * from page 2 to page 5 leaves preIndex at 2, and setting 5 again makes it 5.
     */
    var currentIndex = 0
        set(value) {
            preIndex = field
            field = value
        }
    var preIndex: Int = 0
    /**
     * Replaced as a whole by setPaintInfo (non-PDF only), setPDFEntity, changePadPaperList and the
     * mock loaders; the test callbacks also insert and remove entries in place.
     */
    var padPaperList: MutableList<PaperExportInfo> = mutableListOf()
        private set
    var saveLocation: String = "NewPad"
    /**
     * One-shot flag: the next saveBitmap(bitmap, index) shares the bitmap instead of saving it,
     * then clears the flag.
     */
    var needShare: Boolean = false

    var stickerStoreListener: StickerStoreListener? = null

    var imageSavedCallback: ImageSavedCallback? = null

    var onPDFEntityChangedListener: (() -> Unit)?=null

    /**
     * A single-thread executor runs its tasks one at a time in submission order, so queued image
     * saves never overlap.
     */
    private val saveImageService = Executors.newSingleThreadExecutor()
    private val getImageThumbnailsService = Executors.newSingleThreadExecutor()

    var isGeneratingBitmap1X = false

    var currentPaperThumbnail: Bitmap? = null


    /**
     * Returns an empty string instead of throwing when currentIndex is out of range, for example
     * when the list is empty.
     */
    fun getCurrentPaperId(): String = if (currentIndex >= 0 && currentIndex < padPaperList.size) padPaperList[currentIndex].paperId else ""

    /**
     * Returns null for an out-of-range index, where getCurrentPaperId returns an empty string.
     */
    fun getIndexPaperId(index: Int): String? = if (index >= 0 && index < padPaperList.size) padPaperList[index].paperId else null

    private fun checkCallBackIsNull(): Boolean {
        return dataBaseCallback == null
    }

    fun getPaperBitmap(index: Int): ImageLoader? {
        return if (checkCallBackIsNull()) null else dataBaseCallback!!.createImageLoader(index)
    }

    /**
     * An empty local path marks the session as not being a PDF; see isPDF.
     */
    var pdfEntity = PDFEntity("")
        private set

    fun changePadPaperList(papers: MutableList<PaperExportInfo>) {
        this.padPaperList = papers
    }

    /**
     * With no host callback, both results are reported as false at once, on the calling thread.
     */
    fun checkPaperAllDownloaded(context: Context, callback: (Boolean, Boolean) -> Unit) {
        if (dataBaseCallback == null) {
            callback(false, false)
        } else {
            dataBaseCallback!!.checkPaperDownloaded(context, callback)
        }
    }

    /**
     * Uses the application context held in the private context field, so no activity is needed;
     * returns false when no callback is set.
     */
    fun checkVipLimitAdmit(): Boolean {
        return dataBaseCallback?.checkVipAdmit(context) ?: false
    }

    /**
     * Only a positive count that differs from the stored count is written, so a count of 0 or an
     * unchanged count leaves pdfEntity alone and sends no change notice.
     */
    fun correctPDFPaperSize(count: Int) {
        if (isPDF()) {
            if (count > 0 && pdfEntity.pageCount != count) {
                pdfEntity.pageCount = count
                onPDFEntityChanged()
            }
        }
    }

    fun createPaper(bitmap: Bitmap) {
        if (checkCallBackIsNull()) {
            return
        }
        dataBaseCallback?.addPaper(bitmap)
    }

    fun deletePage(index: Int) {
        dataBaseCallback?.deletePaper(index)
    }

    fun finish() {
        if (checkCallBackIsNull()) {
            return
        }
        dataBaseCallback!!.onFinish()
    }

    fun setPDFEntity(pdfEntity: PDFEntity) {
        this.pdfEntity = pdfEntity
        //////   匹配文件id
        val indexList = mutableListOf<Int>()
        // Collects the numbers not already used as ids in the map. Scanning pageCount + map size
        // numbers is enough, because the map can exclude at most map-size numbers: with pageCount
        // 3 and map {1:"0"}, scanning 0..3 gives free numbers [1, 2, 3].
        for (i in 0 until pdfEntity.pageCount + pdfEntity.indexIdMap.size) {
            if (!pdfEntity.indexIdMap.containsValue(i.toString())) {
                indexList.add(i)
            }
        }

        // Every key in indexIdMap must be below pageCount, or the assignment below goes out of
        // bounds.
        val pageList: MutableList<PaperExportInfo> = MutableList(pdfEntity.pageCount) {
            PaperExportInfo()
        }
        for ((k, v) in pdfEntity.indexIdMap) {
            pageList[k].paperId = v
        }
        var consumeIndex = 0
        // Pages whose id is still empty take the free numbers in order; in the example above the
        // ids become ["1", "0", "2"].
        for (paper in pageList) {
            if (paper.paperId.isEmpty()) {
                paper.paperId = indexList[consumeIndex++].toString()
            }
        }
        padPaperList = pageList
    }

    /**
     * For a PDF, padPaperList was already built by setPDFEntity and is kept, so papers is ignored;
     * setPDFEntity therefore has to be called first.
     */
    fun setPaintInfo(docId: String, papers: MutableList<PaperExportInfo>, dataBaseCallback: DataBaseCallback?, stickerStoreListener: StickerStoreListener?) {
        this.docId = docId
        if (!isPDF()) {
            this.padPaperList = papers
        }
        this.dataBaseCallback = dataBaseCallback

        this.stickerStoreListener = stickerStoreListener
    }

    /**
     * Asks the activity to write the PDF file first, then tells the host to export; each step is
     * skipped when its target is null.
     */
    fun exportPDFDocument() {
        activity?.savePdfToFile()
        pdfDocOperationListener?.exportDocument()
    }

    /**
     * Throws IndexOutOfBoundsException when currentIndex is outside padPaperList, where
     * getCurrentPaperId returns an empty string.
     */
    fun getCurrentPaper(): PaperExportInfo {
        return padPaperList[currentIndex]
    }

    fun getImageLoader(): ImageLoader? {
        return getPaperBitmap(currentIndex)
    }

    // 通知1X位图已生成，回调只触发一次
    fun inform1XBitmapGenerated() {
        if (imageSavedCallback != null) {
            imageSavedCallback!!.onBitmapGenerated()
            imageSavedCallback = null
        }
    }


    fun getPDFDocumentDetail() {
        pdfDocOperationListener?.loadDocumentDetail()
    }

    /**
     * Has an effect only in test mode: it installs a callback that stores page images as files
     * under mockDir and passes each saved bitmap to listener.
     */
    fun initForTest(listener: ((Bitmap) -> Unit)) {
        if (isTest) {
            dataBaseCallback = object : DataBaseCallback {
                override fun deletePaper(index: Int) {
                    TODO("Not yet implemented")
                }

                override fun addPaper(newBitmap: Bitmap) {

                    // The file is named after the list size before the insert: with 5 pages, the
                    // new file is mockDir/5.
                    val path = mockDir + File.separator + padPaperList.size
                    BitmapUtils.saveToFile(path, newBitmap)
                    // The new page goes right after the current one, and currentIndex then moves
                    // onto it, which leaves the old index in preIndex.
                    padPaperList.add(currentIndex + 1, PaperExportInfo("新建${padPaperList.size}", "新建", "某个时间").apply {
                        filePath = path
                    })
                    currentIndex++
                    LogUtils.logWithTag(TAG, "onNewPaperCreated ")
                }

                override fun createImageLoader(index: Int): ImageLoader {


                    return object : ImageLoader() {
                        override fun getBitmap(index: Int): Bitmap {
                            return BitmapFactory.decodeFile(padPaperList[index].filePath)
                        }

                        override fun resolvePath(index: Int): String? {
                            return null
                        }

                        override fun displayInto(context: Context, index: Int, imageView: ImageView) {

                        }
                    }
                }

                override fun checkPaperDownloaded(context: Context, callback: (Boolean, Boolean) -> Unit) {
                    callback(true, true)
                }

                override fun checkVipAdmit(context: Context): Boolean {
                    return true
                }

                override fun onPaperSaved(index: Int, newBitmap: Bitmap) {
                    LogUtils.logWithTag(TAG, "onSavePaper index:$index")
                    listener.invoke(newBitmap)
                    // Overwrites the page's file, then persists the whole list so that
                    // mockDatabase can reload it next time.
                    BitmapUtils.saveToFile(padPaperList[index].filePath, newBitmap)
                    PadMMKVUtils.setTestPaperList(padPaperList)
                }

                override fun onFinish() {

                }

                override fun showIntroduction(context: Context) {

                }

                override fun shareBitmap(bitmap: Bitmap) {

                }


            }
        }

    }

    /**
     * Only in test mode: persists indexIdMap on every change notice, and installs a callback that
     * keeps the map in step with page inserts.
     */
    fun initForTestPDF() {
        if (isTest) {
            onPDFEntityChangedListener ={
                Logger.log(TAG,"PDF索引改变： " + pdfEntity.indexIdMap)
                PadMMKVUtils.setTestPdfMap(pdfEntity.indexIdMap)
            }
            dataBaseCallback = object : DataBaseCallback {
                override fun deletePaper(index: Int) {
                    padPaperList.removeAt(index)
                }

                override fun addPaper(newBitmap: Bitmap) {
                    // Advancing first makes the new page sit right after the old current page.
                    // With current 1 and map {0:a, 2:b, 3:c}, currentIndex becomes 2 and the map
                    // ends as {0:a, 2:new, 3:b, 4:c}.
                    currentIndex++
                    //修改之上的item的id为新的currentIndex而这个新的currentIndex的id就为最新new

                    val shoudUpdateIndex: MutableList<Int> = pdfEntity.indexIdMap.map { it.key }.filter { it >= currentIndex }.sortedDescending().toMutableList()
                    shoudUpdateIndex.forEach {
                        pdfEntity.indexIdMap[it + 1] = pdfEntity.indexIdMap.remove(it)!!
                    }
                    // The new page's id is the current time in milliseconds; it is stored both in
                    // the list and under the page's index in the map.
                    val newPaperId = System.currentTimeMillis().toString()
                    padPaperList.add(currentIndex, PaperExportInfo().apply {
                        paperId = newPaperId
                    })
                    pdfEntity.indexIdMap[currentIndex] = newPaperId
                    onPDFEntityChanged()
                }

                override fun createImageLoader(index: Int): ImageLoader {
                    return object : ImageLoader() {
                        override fun getBitmap(index: Int): Bitmap {
                            TODO("未实现")
                        }

                        override fun resolvePath(index: Int): String? {
                            return null
                        }

                        override fun displayInto(context: Context, index: Int, imageView: ImageView) {
                        }
                    }
                }

                override fun checkPaperDownloaded(context: Context, callback: (Boolean, Boolean) -> Unit) {
                    callback(true, true)
                }

                override fun checkVipAdmit(context: Context): Boolean {
                    return true
                }

                override fun onPaperSaved(index: Int, newBitmap: Bitmap) {
                }

                override fun onFinish() {

                }

                override fun showIntroduction(context: Context) {

                }

                override fun shareBitmap(bitmap: Bitmap) {

                }

            }
        }
    }

    /**
     * Queues runnable behind earlier save tasks; after releaseInstance, the executor rejects new
     * tasks.
     */
    fun doOnSaveImageSingleThread(runnable:Runnable){
        saveImageService.execute(runnable)
    }

    fun isPDF(): Boolean {
        return pdfEntity.localPath.isNotEmpty()
    }

    /**
     * Reuses the list saved by the test onPaperSaved when there is one; otherwise it writes five
     * blank bitmaps to mockDir and builds an entry for each.
     */
    fun mockDatabase() {
        val resultPaperList = mutableListOf<PaperExportInfo>()
        //路径
        val fileDir = File(mockDir)

        if (!fileDir.exists()) {
            // mkdir creates only the last directory level, which is enough here because the app's
            // files directory is the parent.
            fileDir.mkdir()
        }
        val testList = PadMMKVUtils.getTestPaperList()
        if (testList.isEmpty()) {
            //mock数据，生成输出本地
            for (i in 0 until 5) {
                // Sizes run from 1000x2000 for i = 0 up to 1400x2400 for i = 4.
                val w = 1000 + 100 * i
                val h = 2000 + 100 * i
                val test = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                test.eraseColor(Color.WHITE - i * 100)

                BitmapUtils.saveToFile(mockDir + File.separator + i, test)
            }
            for (i in 0 until 5) {
                resultPaperList.add(PaperExportInfo("testId_$i", "测试文件_$i", "2019-02-26 xxxx_$i").apply {
                    filePath = mockDir + File.separator + i
                    isExported = true
                })
            }
        } else {
            resultPaperList.addAll(testList)
        }
        docId = "mockDocId"
        padPaperList = resultPaperList
    }

    /**
     * Opens the document through PdfDocumentHolder, then rebuilds pdfEntity, and through
     * setPDFEntity also padPaperList, from its page count and the id map saved by the test PDF
     * listener.
     */
    @Throws(IOException::class)
    fun mockDatabaseForPDF(context: Context) {
        val document = PdfDocumentHolder(context).apply {
            openDocument()
        }
        val count = document.pageCount
        val file = document.getPdfFile()
        setPDFEntity(PDFEntity(file.path, count, PadMMKVUtils.getTestPdfMap().toMutableMap()))
        docId = "mockPDFDocId"
    }

    fun movePDFDocument() {
        pdfDocOperationListener?.moveDocument()
    }

    fun onPDFEntityChanged() {
        onPDFEntityChangedListener?.invoke()
    }

    /**
     * Deletes directly through PersistManager, bypassing dataBaseCallback and leaving padPaperList
     * unchanged.
     */
    fun removeWritingPaper(context: Context, paperId: String) {
        PersistManager.deletePaper(context, paperId)
    }

    fun renamePDFDocument() {
        pdfDocOperationListener?.run {
            renameDocument {
                docName = it
                activity?.refreshDocName()
            }
        }
    }

    fun replayIntroduction(context: Context) {
        if (checkCallBackIsNull()) {
            return
        }
        dataBaseCallback!!.showIntroduction(context)
    }

    fun saveBitmap(bitmap: Bitmap, paperId: String) {
        // Finds the page by id; an id that is not in padPaperList is ignored, and nothing is
        // saved.
        val index = padPaperList.withIndex().firstOrNull { it.value.paperId == paperId }?.index ?: -1
        if (index == -1) {
            return
        }
        saveBitmap(bitmap, index)
    }

    var pdfDocOperationListener: PdfDocOperationListener? = null

    /**
     * Records the id under its current list position only when the map does not already contain
     * it; ids already in the map keep their stored index.
     */
    fun updatePDFEntityIfNeeded(paperId: String) {
        if (!pdfEntity.indexIdMap.containsValue(paperId)) {
            //更新
            val index = padPaperList.indexOfFirst { it.paperId == paperId }
            if (index != -1) {
                pdfEntity.indexIdMap[index] = paperId
                onPDFEntityChanged()
            }
        }
    }

    /**
     * A share request uses up needShare and skips the normal save for that one bitmap; nothing
     * happens at all without a callback.
     */
    fun saveBitmap(bitmap: Bitmap, index: Int) {
        if (checkCallBackIsNull()) {
            return
        }
        if (needShare) {
            dataBaseCallback!!.shareBitmap(bitmap)
            needShare = false
        } else {
            dataBaseCallback!!.onPaperSaved(index, bitmap)
        }
    }

    /**
     * The application context, used by checkVipLimitAdmit.
     */
    private var context: Context = BaseApplication.instance
    /**
     * Folder for test page files, inside the app's private files directory.
     */
    val mockDir = BaseApplication.instance.filesDir.toString() + File.separator + "mock"

    /**
     * Host-supplied access to page images by index; DataBaseCallback.createImageLoader returns
     * one.
     */
    abstract class ImageLoader {

        protected abstract fun resolvePath(index: Int): String?

        abstract fun getBitmap(index: Int): Bitmap?

        fun loadBitmap(index: Int): Bitmap? {
            // Calls resolvePath before getBitmap and returns whatever getBitmap returns.
            resolvePath(index).let {
                return getBitmap(index)
            }
        }

        abstract fun displayInto(context: Context, index: Int, imageView: ImageView)

    }

}
