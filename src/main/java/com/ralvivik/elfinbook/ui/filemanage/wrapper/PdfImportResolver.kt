/*
 * Imports a PDF received through an Intent as a new document. The shared URI is resolved to a
 * local file, split into page images in a cache folder on the IO dispatcher, and handed to the
 * host's FileViewModel. resolveImport is the entry point: it refuses to start while a lock-guarded
 * jobState says an import is running, then shows a progress dialog whose factory launches the
 * import coroutine. The coroutine posts progress or failure to a LiveData of Async values, and the
 * dialog observes it to update its bar, close at full progress, or report the error through the
 * host.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.blankj.utilcode.util.FileUtils
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.syncNow
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.viewmodel.FileViewModel
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.ImageInfoHelper
import com.ralvivik.elfinbook.tools.PdfConverter
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.WritingPadLauncher
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.filemanage.view.NormalProgressDialog
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfImportResolver(private val delegate: ResolverHost){
    // 0: idle, 1: running, 2: failed, 3: finished
    private var jobState = 0
    /**
     * Guards jobState, which is written from the main-thread entry point, the import coroutine and
     * the dialog's cancel handler; only the write lock is taken.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * Holds Uninitialized before a run, Success(progress) per page and Fail(error) on any failure;
     * the coroutine posts to it and the dialog observes it.
     */
    private val mJobStateLiveData by lazy {
        MutableLiveData<Async<PdfConverter.ProgressInfo>>()
    }

    /**
     * The host's lifecycle owner scopes both the launched coroutines and the LiveData observers,
     * so they stop with the host.
     */
    interface ResolverHost{
        fun getLifecycleOwner(): LifecycleOwner
        fun getHostContext(): Context
        fun getFileViewModel(): FileViewModel
        fun getHostFragmentManager(): FragmentManager
        fun showImportError(throwable: Throwable)
    }

    /**
     * resolveUriArray may replace the single array entry in place; if the entry ends up null, the
     * original uri is returned unchanged.
     */
    private suspend fun adaptUri(pdfUri: Uri, context: Context): Uri = withContext(Dispatchers.IO){
        val uris = arrayOf<Uri?>(pdfUri)
        ImageUtils.resolveUriArray(context, uris)

        uris[0] ?: pdfUri
    }

    /**
     * Tries the uri's path as a file first, then the real path from ImageUtils; if neither exists
     * it throws IllegalArgumentException, which fails the whole import.
     */
    private suspend fun convertPathToFile(filePath: String, context: Context, adaptUri: Uri): File = withContext(Dispatchers.IO){
        var file = File(filePath)
        if(!file.existsWithAppContext()){
            // fall back to the real path resolved from the uri
            val realPath = ImageUtils.getRealPathFromUri(context, adaptUri)
                ?: throw IllegalArgumentException("Can not find file.")

            file = File(realPath)
            if(!file.existsWithAppContext()){
                throw IllegalArgumentException("Can not find file.")
            }
        }
        file
    }

    /**
     * ## Function
     *
     * monitor JobState and show progress。
     */
    private fun createImportDialog(importJob: Job): CloudDialog{
        // The first lambda wires the progress observer when the dialog is built; the second runs
        // when the user cancels.
        return NormalProgressDialog.create(
            delegate.getHostContext(),
            delegate.getHostFragmentManager(),
            { cloudDialog, dialogDelegate ->
                mJobStateLiveData.observe(delegate.getLifecycleOwner()){
                    when(it){
                        is Success ->{
                            //progress
                            val progressInfo = it()
                            dialogDelegate.updateProgress(progressInfo.progress)
                            dialogDelegate.setCount(progressInfo.processedPage, progressInfo.totalPage)

                            // Per-page values are scaled by 0.99, so 1f only arrives from the
                            // final callback after the document is created; the dialog stays open
                            // until then.
                            if(progressInfo.progress >= 1f){
                                // Observers are removed before dismissing so later posted values
                                // never reach the closed dialog.
                                mJobStateLiveData.removeObservers(delegate.getLifecycleOwner())

                                DebugLog.withContext("dismiss when completed.")
                                cloudDialog.dismissAllowingStateLoss()
                            }
                        }
                        is Fail ->{
                            mJobStateLiveData.removeObservers(delegate.getLifecycleOwner())

                            cloudDialog.dismissAllowingStateLoss()
                            DebugLog.withContext("dismiss when import failed.")

                            delegate.showImportError(it.error)
                        }
                        else -> {}
                    }
                }
            },
            {
                //cancel import even if the file has not been produced.
                if(importJob.isActive){
                    // Cancellation takes effect at the job's next suspension point; a job that
                    // already finished is left alone.
                    importJob.cancel()
                }

                mJobStateLiveData.removeObservers(delegate.getLifecycleOwner())

                // Setting state 3 lets the next resolveImport proceed. If the job was mid-run, its
                // catch block still sets state 2 and posts Fail, but no observer remains, so no
                // error is shown.
                lock.write {
                    jobState = 3
                }

                DebugLog.withContext("dismiss when canceled.")
                it.dismissAllowingStateLoss()
            })
    }

    /**
     * Builds one ImageInfo per page and pairs it with that page's content by matching originPath
     * to imagePath; the result is the value returned by createOrAppendMultiImages.
     */
    private suspend fun resolveCreateDoc(docName: String, pdfPage: List<PdfConverter.PdfPage>): String = withContext(Dispatchers.IO){
        val imageInfos = pdfPage.map { ImageInfo.CREATOR.createForPath(it.imagePath) }
        val pageIdToContentMap = pdfPage.associate { it.imagePath to it.content }
        val imageInfoToContentMap = mutableMapOf<ImageInfo, String>()
        imageInfos.forEach {
            // Pages with no matching content are skipped rather than mapped to null; with
            // duplicate image paths, associate keeps the last page's content.
            imageInfoToContentMap[it] = pageIdToContentMap[it.originPath] ?: return@forEach
        }

        delegate.getFileViewModel().alertDocName(docName)
        delegate.getFileViewModel().createOrAppendMultiImages(
            imageInfos, imageInfoToContentMap,
            ImageInfoHelper.toImageInfoJson(5, 115)
        ).also {
            // The sync is started only after the pages have been handed to the view model.
            Injector.provideAppContext().syncNow()
        }
    }

    private companion object{
        private val requestAppendTag = this::class.java.simpleName + "_request_append"
    }

    private suspend fun resolveImportPdf(
        shareIntent: Intent,
        infoCallback: (startPageInclude: Long, endPageInclude: Int) -> Boolean,
        progressCallback: (PdfConverter.ProgressInfo) -> Unit,
    ) {
        withContext<Unit>(Dispatchers.IO){
            // Each run writes into its own UUID-named folder under the internal cache, so images
            // from earlier or failed runs never mix with this one.
            val cacheDir = AppConstants.getInternalFilePath(EApp.getInstance(), "ElfinbookCache")
            val outPutDirPath = "$cacheDir${File.separator}${UUID.randomUUID()}_import_pdf"
            FileUtils.createOrExistsDir(outPutDirPath)

            var processedPageCount = 0
            var totalPageCount = 0

            runCatching {
                val context = delegate.getHostContext()
                val pdfUri = shareIntent.data
                    ?: shareIntent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) //data为空，因为分享而来的pdf文件，intent.data为空，在Ext——Stream有uri
                    ?: throw IllegalStateException("Can not load uri from shareIntent.")

                val adaptedUri = adaptUri(pdfUri, context)
                val file = adaptedUri.path?.let{ path ->
                    convertPathToFile(path, context, adaptedUri)
                } ?: throw IllegalStateException("Can not adapt uri to file path.uri is :$adaptedUri")

                // The 524,288,000-byte limit is the 500 MB noted; each page image gets a unique
                // path from a UUID plus its page index.
                val pdfPages = PdfConverter().splitPdf(
                    delegate.getHostContext(),
                    file.absolutePath,
                    524_288_000L, // 500 MB
                    2_000,
                    infoCallback,
                    { index ->
                        "$outPutDirPath${File.separator}${UUID.randomUUID()}_pdf_$index.jpg"
                    }
                ) { progress ->
                    processedPageCount = progress.processedPage
                    totalPageCount = progress.totalPage
                    // Example: 10 of 10 pages split reports 0.99, leaving 1f to mark completion
                    // after the document exists.
                    progressCallback(progress.copy(progress = progress.progress * 0.99f))
                }

                val docName = if(file.name.lowercase(Locale.getDefault()).endsWith(".pdf")){
                    // Strips the last four characters whenever the lower-cased name ends with
                    // ".pdf". For example, "Notes.PDF" becomes "Notes".
                    file.name.substring(0, file.name.length - 4)
                }else{
                    file.name
                }

                docName to pdfPages
            }.onFailure {
                // Only a failed run removes its image folder; the error is rethrown so
                // scheduleImportJob records state 2 and posts Fail.
                outPutDirPath.deleteFile()
                throw it
            }.onSuccess { result ->
                resolveCreateDoc(result.first, result.second)
                TdUtils.trackEvent("Document_CreateByPDF")

                // Sends 1f with the last page counts seen, which makes the dialog dismiss itself.
                progressCallback(PdfConverter.ProgressInfo(1f, processedPageCount, totalPageCount))
                // Reports the full page range once the document is created; the Boolean result is
                // ignored here.
                infoCallback(0, result.second.size)
            }
        }
    }

    /**
     * Launches on the lifecycle scope; progress arrives from the IO dispatcher, hence postValue.
     * Success leaves state 3; any Throwable, including cancellation, leaves state 2 and posts
     * Fail.
     */
    private fun scheduleImportJob(shareIntent: Intent, infoCallback: (startPageInclude: Long, endPageInclude: Int) -> Boolean): Job{
        DebugLog.withContext("onProgress: begin${mJobStateLiveData.value}")
        return delegate.getLifecycleOwner().lifecycleScope.launch {
            lock.write {
                jobState = 1
            }
            try {
                resolveImportPdf(shareIntent, infoCallback){ progress ->
                    DebugLog.withContext("onProgress: ${progress.progress}")
                    mJobStateLiveData.postValue(Success(progress))
                }
                lock.write {
                    jobState = 3
                }
            }catch (e: Throwable){
                lock.write {
                    jobState = 2
                }
                mJobStateLiveData.postValue(Fail(e))
            }
        }
    }

    fun resolveImport(shareIntent: Intent, infoCallback: (startPageInclude: Long, endPageInclude: Int) -> Boolean){
        // While pendingRefresh is set, the intent is forwarded to the writing-pad router instead
        // of being imported, and the flag is cleared so the next call imports normally.
        if(AppConfig.pendingRefresh){
            WritingPadLauncher.getRouter().startIntent(delegate.getHostContext(), shareIntent)
            AppConfig.pendingRefresh = false

            return
        }

        // The result is true only when an import is already running (state 1); otherwise a
        // finished or failed state is reset to 0.
        val willStart = lock.write {
            val started = jobState == 1

            if(!started){
                jobState = 0
            }
            started
        }
        if(willStart) return

        delegate.getLifecycleOwner().lifecycleScope.launch {
            // Main.immediate keeps setValue on the main thread, as LiveData requires.
            withContext(Dispatchers.Main.immediate){
                // Clears the last run's Success(1f) or Fail, which the new observer would
                // otherwise receive at once, closing the dialog or showing a stale error.
                mJobStateLiveData.setValue(Uninitialized)

                delegate.getHostFragmentManager().showDialogIfAbsent("Import Pdf Progress Dialog"){
                    DebugLog.withContext("create import dialog")

                    // The job is created inside the dialog factory, so the import starts together
                    // with the dialog that observes it and can cancel it.
                    val job = scheduleImportJob(shareIntent, infoCallback)
                    createImportDialog(job)
                }
            }
        }
    }
}
