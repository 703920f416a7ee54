/*
 * Uploads locally stored paper images to the server as multipart form requests and records each
 * paper's sync state and its parent document's state in DocumentStore. syncImages is the entry
 * point: it checks the batch against cloud space, then returns one cold Flow per paper. Collecting
 * a flow runs uploadSingle, which calls upload (IO thread, precondition checks, error mapping),
 * then uploadInternal (request and response), then makePart (file checks and form parts).
 * updateSyncStatus is called as the paper enters UPLOADING and again on success or failure, and it
 * posts LiveDataBus events that observers use to refresh.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context
import android.graphics.BitmapFactory
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.getMediaStoreUri
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sync.SyncIntentService
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.ui.user.Presenter.CloudSpaceFilter
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Implements SyncImageService using the shared Retrofit client; appContext is only used to resolve
 * MediaStore URIs when decoding fails.
 */
class PaperUploadUseCase(
    private val appContext: Context
) : SyncImageService {
    /**
     * The Retrofit proxy is created on the first access to api, not when the use case is
     * constructed.
     */
    private val apiLazy = lazy {
        val api = ElfinNetClient.retrofit.create(SyncImageService.SyncImageApi::class.java)
        api
    }
    private val api: SyncImageService.SyncImageApi get() = apiLazy.value

    /**
     * @param path 需要上传的文件路径
     * @param paper 需要上传的图像
     * @return 转换后的MultipartBody列表
     */
    @Throws(AppException::class)
    private suspend fun makePart(
        path: String,
        ocrLang:String,
        paper: Paper
    ): List<MultipartBody.Part> {
        // The file must exist and decode to a bitmap before any request is built, so unreadable
        // files fail locally with specific AppException codes.
        val file = File(path)
        if (!file.exists()) {
            throw AppException(AppException.LOCAL_IMAGE_NOT_EXISTS, "Can not find file in disk with this path:$path")
        }
        if (fileCanNotDecode(file)) {
            throw AppException(AppException.CAN_NOT_DECODE_LOCAL_IMAGE, "Original file exists but can not decode to bitmap.")
        }
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        val fileMultipart: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("file", file.name, fileMultipart)
        builder.addFormDataPart("paperId", paper.paperId)
        builder.addFormDataPart("fileName", file.name)
        // ocrDisable is "1" when OCR can run on the device and "0" otherwise.
        builder.addFormDataPart("ocrDisable", if(OcrHelper.isLocalOcrSupported()) "1" else "0")
        return builder.build().parts()
    }

    /**
     * Returns true only when neither the direct path nor the fallback path decodes; the probe
     * bitmap is recycled and not kept.
     */
    private suspend fun fileCanNotDecode(file: File): Boolean = withContext(Dispatchers.IO) {
        try {
            var bitmap = BitmapFactory.decodeFile(file.absolutePath)
            if (bitmap == null) {
                // Fallback: looks the file up in MediaStore and decodes the path resolved from
                // that document URI.
                val mediaUri = file.getMediaStoreUri(appContext)
                bitmap = mediaUri?.let {
                    val path = ImageUtils.getImagePathFromDocumentUri(appContext, it)
                    path?.let { BitmapFactory.decodeFile(it)
                    }
                }
            }
            bitmap == null
                .also { bitmap?.recycle() }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("[上传图片检测]", "测试解码失败")
            false
        }
    }

    /**
     * Always persists the paper's status first; the parent document is only updated when the
     * document map, parentDocId and the parent entry are all present.
     */
    private fun updateSyncStatus(targetPaper: Paper, status: Int) {
        DocumentStore.getInstance().setPaperSyncStatus(targetPaper.paperId, status.toString())
        val docMap = DocumentStore.getInstance().documentMap ?: return
        val parentDocId = targetPaper.parentDocId ?: return
        val parentDoc = docMap[parentDocId] ?: return
        if (status == Paper.STATUS.UPLOADING) {
            parentDoc.syncStatus = status
        } else {
            LiveDataBus.post(
                EventNames.PIC_UPLOAD_SUCCESS,
                Event(targetPaper.paperId)
            )
            // Counting runs after this paper's status was written. For example, with 3 sub-papers
            // and 2 completed the parent gets status 1 and DOC_SYNC_FAIL; with 3 of 3 it gets 2
            // and DOC_SYNC_SUCCESS; with 0 completed it is left unchanged.
            val totalSub = parentDoc.subPaperSize
            val completedSub =
                DocumentStore.getInstance().countCompletedPapers(parentDoc)
            if (completedSub >= totalSub) {
                parentDoc.syncStatus = 2
                LiveDataBus.post(EventNames.DOC_SYNC_SUCCESS, Event(parentDoc.docId))
            } else if (DocumentStore.getInstance().countCompletedPapers(
                    parentDoc
                ) > 0
            ) {
                parentDoc.syncStatus = 1
                LiveDataBus.post(EventNames.DOC_SYNC_FAIL, Event(parentDoc.docId))
            }
        }
    }

    /**
     * 将本地文件上传到服务器
     */
    private suspend fun uploadInternal(
        targetPaper: Paper,
        path: String
    ) {
        // Uses the paper's own OCR language unless it is empty, in which case the OcrHelper
        // default is used.
        val ocrLang = if (targetPaper.ocrLang.isEmptyPath()) {
            OcrHelper.getDefaultOcrLang()
        } else {
            targetPaper.ocrLang!!
        }
        val multiparts = makePart(path = path, ocrLang = ocrLang, paper = targetPaper)
        // Empty and error responses become AppException so that uploadSingle reports them as Fail;
        // only a success response marks the paper SUCCESS.
        when (val response = api.uploadSyncImage(multiparts, ocrLang)) {
            is ApiEmptyResponse -> {
                throw AppException(AppException.UNKNOWN_ERROR, "The api response body was empty!", null)
            }

            is ApiErrorResponse -> {
                throw AppException(AppException.UNKNOWN_ERROR, response.errorMsg ?: "Unknown server error.", response.throwable)
            }

            is ApiSuccessResponse -> {
                updateSyncStatus(targetPaper, Paper.STATUS.SUCCESS)
                Logger.debug("Success", response.toString())
            }
        }
    }

    /**
     * A cold flow, so nothing uploads until it is collected. It emits Loading, then either Fail
     * (after marking the paper UPLOAD_FAIL) or Success with the paper id.
     */
    private fun uploadSingle(paper: Paper): Flow<Async<String>> = flow {
        emit(Loading())
        updateSyncStatus(paper, Paper.STATUS.UPLOADING)
        try {
            upload(paper)
        } catch (e: AppException) {
            updateSyncStatus(paper, Paper.STATUS.UPLOAD_FAIL)
            e.printStackTrace()
            emit(Fail(e))
            return@flow
        }
        Logger.log("uploaded")
        emit(Success(paper.paperId!!))
    }

    /**
     * Returns flows in the same order as papers. An empty list returns an empty list without any
     * space check.
     */
    override suspend fun syncImages(papers: List<Paper>): List<Flow<Async<String>>> {
        if (papers.isEmpty()){
            return emptyList()
        }



        val filter: CloudSpaceFilter = CloudSpaceFilter
        // When the batch exceeds free cloud space, only the subset chosen by selectPapersToFree is
        // uploaded.
        if (filter.isOverCloudSpace(papers)) {
            val setAllow = filter.selectPapersToFree(papers)
            if (setAllow.isEmpty()){
                LiveDataBus.post(
                    EventNames.EVENT,
                    Event(EventNames.GeneralEvent.Empty)
                )
                // Nothing fits, so every paper gets a flow that emits a single Fail with code
                // 1006.
                return papers.map {
                    flow {
                        emit(
                            Fail(
                                AppException(
                                    1006,
                                    "Upload file total size is bigger than cloud space free size"
                                )
                            )
                        )
                    }
                }
            }else{
                // Papers outside the allowed set get a flow that emits only Loading and never
                // uploads.
                SyncIntentService.requestSync(Injector.provideAppContext())
                return papers.map {
                    if (setAllow.contains(it)){
                        uploadSingle(it)
                    }else {
                        flow { emit(Loading()) }
                    }
                }
            }
        } else {
            return papers.map { uploadSingle(it) }
        }
    }

    @Throws(AppException::class)
    suspend fun upload(paper: Paper) {
        // All work runs on Dispatchers.IO. Uploading requires the app flag check and a local image
        // path.
        withContext(Dispatchers.IO) {
            try {
                if (!isAppFlagEnabled()) {
                    throw AppException.createNetworkUnavailable()
                }
                val path = PaperImageLocator.getLocalImagePath(paper)
                if (path == null) {
                    throw AppException(
                        AppException.LOCAL_IMAGE_NOT_EXISTS,
                        "The paper:$paper have not image on local."
                    )
                } else {
                    BitmapTools.decodeFile(path)
                    uploadInternal(paper, path)
                }
            } catch (e: Throwable) {
                // Non-AppException errors are mapped so that callers only see AppException. A
                // ScheduleException, whether thrown directly or as the cause of a
                // CancellationException, becomes MEMORY_DOES_NOT_MEET_THE_REQUIREMENTS, and
                // anything else is wrapped through fromCause.
                if (e is AppException) throw e
                else if (e is CancellationException && e.cause is IMemoryAccessQueue.ScheduleException) {
                    throw AppException(AppException.MEMORY_DOES_NOT_MEET_THE_REQUIREMENTS, throwable = e.cause)
                } else if (e is IMemoryAccessQueue.ScheduleException) {
                    throw AppException(AppException.MEMORY_DOES_NOT_MEET_THE_REQUIREMENTS, throwable = e)
                } else throw AppException.fromCause("Upload failed.", e)
            }
        }
    }
}
