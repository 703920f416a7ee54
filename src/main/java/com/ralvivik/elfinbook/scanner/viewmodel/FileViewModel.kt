/*
 * Saves scanned images as papers of a document, either creating a new document in a folder (mode
 * 0) or appending to an existing one (mode 1), and turns the save result into UI navigation. The
 * companion factory reads the mode and a data key from the bundle; the key is a folder id when
 * creating and a document id when appending. The public entry points validate the image files and
 * write paper rows through the document store. They then copy each processed image into the
 * ElfinbookPic directory, named after the paper id. The outcome lands in state as saveAsync, which
 * resolveSaveDocAsync turns into tips, a refresh broadcast and activity navigation.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.content.Intent
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.extensions.toggleLoading
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sqlite.DatabaseManager
import com.ralvivik.elfinbook.tools.DateUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PointScaler
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.requireBundle
import com.ralvivik.elfinbook.ui.filemanage.DocumentListActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 1.创建或追加文档
 * 当调用[createOrAppendDoc]方法时，[ImageInfo]的图片将会被拷贝至我们的ElfinbookPic目录,名称为纸张图片名
 * 2. 文档改名
 */
class FileViewModel(
    initialState: FileViewState,
    private val mode: Int,
    private val mDataKey: String,
    private val mUserManager: SimpleUserManager,
    private val mDataBaseManager: DocumentStore,
    private val mImageResolver: BorderDetector,
) : BaseViewModel<FileViewState>(initialState) {


    /**
     * Copy of state.docName, kept in sync by init and alertDocName, so suspend code can pass it as
     * the new document's name without calling withState.
     */
    private var mDocName: String? = null


    /**
     * In create mode initialState leaves docName null, so a name built from the current time is
     * written to both this field and state; in append mode the stored document name is only
     * mirrored.
     */
    init {
        withState {
            if (it.docName == null) {
                //初始拼装名称
                val name = DateUtils.formatDateTime(System.currentTimeMillis())
                mDocName = name
                setState {
                    this.copy(docName = name)
                }
            } else {
                mDocName = it.docName
            }
        }
    }


    companion object : MvRxViewModelFactory<FileViewModel, FileViewState> {

        /**
         * The mode defaults to 0 (create) when the bundle lacks it, and a missing data key fails
         * fast with IllegalStateException before any view model is built.
         */
        override fun create(viewModelContext: ViewModelContext, state: FileViewState): FileViewModel? {
            val bundle = viewModelContext.requireBundle()
            val mode = bundle.getInt("DataKey:mode", 0)
            val dataKey = bundle.getString("DataKey:data_key") ?: throw IllegalStateException(
                "Loose data key." +
                    "Please input folderId when createMode " +
                    "or docId when appendMode"
            )
            val userManager = Injector.provideUserManager()
            val databaseManager = DocumentStore.getInstance()
            val uRepository = Injector.provideAppImageRepository()
            return FileViewModel(state, mode, dataKey, userManager, databaseManager, uRepository)
        }

        /**
         * In append mode, fetch the existing doc name
         */
        override fun initialState(viewModelContext: ViewModelContext): FileViewState {
            val bundle = viewModelContext.requireBundle()
            val mode = bundle.getInt("DataKey:mode", 0)
            val dataKey = bundle.getString("DataKey:data_key") ?: throw IllegalStateException(
                "Loose data key." +
                    "Please input folderId when createMode " +
                    "or docId when appendMode"
            )

            // Only append mode (1) looks the document up by the data key; if it is missing,
            // docName stays null and init then generates a time-based name.
            val docName = if (mode == 1) {
                DocumentStore.getInstance().getDocumentById(dataKey)?.docName
            } else {
                null
            }

            return FileViewState(mode, docName, dataKey)

        }

    }


    fun resolveSaveDocAsync(
        context: Fragment,
        saveAsync: Async<String>,
        flag: Boolean,
        turnMode: Int = 16,
        scanMode: Int = 2,
        completeCallback: ((String) -> Unit)? = null,
        tipResolver: (String) -> Unit,
    ) {
        // Nothing is done when the fragment is detached or its state is saved, because getString,
        // requireActivity and navigation would fail or be lost.
        if (!(context.isAdded && !context.isStateSaved)) {
            //not any effect
            return
        }
        when (saveAsync) {
            is Fail -> {
                // Errors that are not AppException always show the generic tip. Among this class's
                // own codes, 70000/70001 (missing image files), 70003 (missing folder) and 70004
                // (document not created) show SaveFailed, while others such as 70002, 70005 and
                // 70006 fall through to the generic tip.
                val t = saveAsync.error
                if (t !is AppException) {
                    tipResolver.invoke(context.getString(R.string.TipSomethingWrong))
                } else
                    when (t.code) {
                        70000,
                        70001,
                        70003,
                        70004 -> {
                            tipResolver.invoke(context.getString(R.string.SaveFailed))
                        }
                        else -> {
                            tipResolver.invoke(context.getString(R.string.TipSomethingWrong))
                        }
                    }

            }
            is Success -> {
                // withState runs its block later, so the fragment check is repeated before the
                // activity is touched.
                withState {
                    if (!(context.isAdded && !context.isStateSaved)) {
                        //not any effect
                        return@withState
                    }
                    // The open folder's list (MainFragment) and the viewer listen for it.
                    context.requireContext().sendBroadcast(Intent("RefreshData"))
                    // Append: the result is the existing document id from state, which is set as
                    // the list activity's result before finishing. Create: saveAsync() unwraps the
                    // new document id, the current activity finishes, and the list opens on that
                    // document. Loading and uninitialized values fall into the empty else branch.
                    if (it.mode == 1) {
                        //append
                        completeCallback?.invoke(it.dataKey)
                        DocumentListActivity.setResultWithDoc(
                            context.requireActivity(), it.dataKey,
                            scanMode, turnMode
                        )
                            .finish()
                    } else {
                        //create
                        completeCallback?.invoke(saveAsync())
                        context.requireActivity().finish()
                        DocumentListActivity.start(
                            context.requireContext(),
                            saveAsync(),
                            scanMode,
                            turnMode
                        )
                    }
                }

            }
            else -> {

            }
        }

    }


    /**
     * Updates both the field and state so that later saves use the new name.
     */
    fun alertDocName(docName: String) {
        this.mDocName = docName
        setState {
            copy(docName = docName)
        }
    }


    /**
     * 按类型获取可添加纸张数量上限
     */
    fun resolvePaperLimit(type: Int): Int {
        // Types 0 and 1 share the sub-paper limit, type 2 allows exactly one paper, type 3 uses
        // the memory-based limit, and any other type throws.
        return when (type) {
            0 -> getSubPaperLimit()
            1 -> getSubPaperLimit()
            2 -> 1
            3 -> getMemoryPaperLimit()
            else -> {
                throw IllegalStateException("Can not resolve this type:$type")
            }
        }
    }

    private fun getSubPaperLimit(): Int {
        // Create mode and VIP users get a flat 15. Otherwise the limit is the room left under 30
        // papers, clamped to 0..15. With 22 papers that is 30-22=8; with 10 papers, 20 clamps to
        // 15; with 35 papers, -5 clamps to 0. A missing document or a null paper count yields 0.
        return if (mode == 0) 15 else {
            val vip = mUserManager.getCurrentUser().isVip
            //当添加者为vip时-- 不受文档纸张数限制
            if (vip) {
                15
            } else {
                val document =
                    mDataBaseManager.getDocumentById(mDataKey)
                document?.subPaperSize?.let {
                    val leftCount = 30 - it
                    leftCount.coerceIn(0, 15)
                } ?: 0
            }
        }

    }

    private fun getMemoryPaperLimit(): Int {
        //假如总内存小于3.5GB的手机,我们先假定为低内存设备
        val isLowMemory = SystemUtils.getTotalMemory() / 1028576 < 3600
        val limitMaxCount = if (isLowMemory) 5 else 9
        val vip = mUserManager.getCurrentUser().isVip
        // VIP users and any mode other than append get the cap directly. In append mode the room
        // under 30 papers is clamped to 0..cap: with 27 papers 3 remains, and with 20 papers 10
        // clamps to 9 (or to 5 on a low-memory device).
        return if (vip || mode != 1) {
            limitMaxCount
        } else {
            val document =
                mDataBaseManager.getDocumentById(mDataKey)
            document?.subPaperSize?.let {
                val leftCount = 30 - it
                leftCount.coerceIn(0, limitMaxCount)
            } ?: 0
        }
    }


    /**
     * Runs on the IO dispatcher. Callers pass the paper id as paperName, so the stored file is the
     * paper id plus .jpg in ElfinbookPic; an existing file is overwritten, and the returned File
     * is the copy.
     */
    private suspend fun copyImageToPath(paperName: String, imagePath: String): File {
        return withContext(Dispatchers.IO) {
            //create Parent
            val parentDir = AppConstants.getInternalFilePath(
                Injector.provideAppContext(),
                "ElfinbookPic"
            )
            // The directory must exist before copyTo; an existing one is reused.
            FileUtils.createOrExistsDir(parentDir)
            //create image file from [paperName]
            val targetFile = File(parentDir, "$paperName.jpg")
            //from image path
            val originFile = File(imagePath)
            //copy one to another with overwrite
            originFile.copyTo(targetFile, overwrite = true)
        }
    }

    /**
     * 校验图片文件
     */
    private fun validateImageFiles(imageInfo: ImageInfo) {
        // Both the original capture and the processed image must exist: the original is read for
        // its size, and the processed one is the file that gets copied.
        if (!FileUtils.isFileExists(imageInfo.originPath)) {
            throw AppException(
                70000,
                "Image path:${imageInfo.originPath}.Origin image not exists,maybe deleted or removed"
            )
        }

        if (!FileUtils.isFileExists(imageInfo.path)) {
            throw AppException(
                70001,
                "Image path:${imageInfo.path}.Processed image not exists,maybe deleted before save,please check your code"
            )
        }
    }

    /**
     * 追加到入口文档
     */
    private suspend fun appendToPortalDoc(
        imageInfo: ImageInfo,
        portalType: Int,
        ocrResult: String? = null
    ): String {
        // Runs on the Default dispatcher. Size and points are computed before the portal document
        // lookup, which throws 70006 when no document holds this portal type.
        return withContext(Dispatchers.Default) {
            val imageSize = getImageSize(imageInfo)
            val pointsJson = getPointsJson(imageInfo, imageSize)

            val portalDoc = mDataBaseManager.findDocumentByPortalType(portalType)
                ?: throw AppException(70006)

            val paperName = DatabaseManager.randomTag()

            // The paper is stored with the random tag as its name, but the image is copied under
            // the returned paper id.
            val paperId = mDataBaseManager.createPaperAsync(
                portalDoc.docId,
                paperName,
                null,
                pointsJson,
                imageSize[0].toFloat(),
                imageSize[1].toFloat(),
                ocrResult,
                null,
                imageInfo.source
            )

            copyImageToPath(paperId, imageInfo.path)

            // The portal document's id is the save result that create mode later opens.
            portalDoc.docId!!
        }
    }

    /**
     * 创建按入口类型文档
     */
    private suspend fun createDocByPortalType(imageInfo: ImageInfo, portalType: Int): String {
        // Creates one document in the target folder with the given portal type, together with its
        // first paper, in a single store call.
        return withContext(Dispatchers.Default) {
            val folder = requireFolder()
            val imageSize = getImageSize(imageInfo)
            val docName = mDocName
            val pointsJson = getPointsJson(imageInfo, imageSize)

            //create doc,paper & image
            val ids = mDataBaseManager.createDocumentWithPaperAsync(
                docName,
                folder.folderId,
                portalType,
                pointsJson,
                imageSize[0].toFloat(),
                imageSize[1].toFloat(),
                imageInfo.ankiJson,
                imageInfo.source
            )

            // The returned array holds the paper id at index 0 and the document id at index 1.
            val paperId = ids[0]
            val docId = ids[1]

            copyImageToPath(paperId, imageInfo.path)

            docId
        }
    }

    /**
     * 多图模式 -- 创建文档
     */
    private suspend fun createDocWithMultiImages(
        imagesInfo: List<ImageInfo>,
        contentMap: Map<ImageInfo, String>,
        source: String?
    ): String {
        // Every image is validated before the document row is created, so a missing file throws
        // 70000/70001 before any document exists. A null document id from the store throws 70004.
        return withContext(Dispatchers.IO) {
            val name = mDocName
            imagesInfo.forEach { validateImageFiles(it) }
            val folder = requireFolder()
            val parentId = mDataBaseManager.createDocumentSync(
                name,
                folder.folderId
            ) ?: throw AppException(70004)
            // Papers are created one at a time in list order. Images with points enabled carry
            // scaled border points and the decoded size; the others get null points and a 0x0
            // size. contentMap is looked up per ImageInfo and yields null content for keys it
            // lacks.
            val ids = imagesInfo.map { imageInfo ->
                validateImageFiles(imageInfo)
                val paperName = DatabaseManager.randomTag()
                //是否带点
                val paperId: String
                if (imageInfo.pointsEnabled()) {
                    val imageSize = getImageSize(imageInfo)
                    val pointsJson = getPointsJson(imageInfo, imageSize)

                    paperId = mDataBaseManager.createPaperAsync(
                        parentId, paperName, null,
                        pointsJson,
                        imageSize[0].toFloat(), imageSize[1].toFloat(),
                        contentMap[imageInfo],
                        null,
                        source
                    )
                } else {
                    paperId = mDataBaseManager.createPaperAsync(
                        parentId, paperName,
                        null,
                        null,
                        0F,
                        0F,
                        contentMap[imageInfo],
                        null,
                        source
                    )
                }

                paperId to imageInfo.path
            }
            // Copies run concurrently as children of the withContext scope, and joinAll waits for
            // every copy before the document id is returned.
            ids.map { (paperId, imagePath) ->
                launch {
                    copyImageToPath(paperId, imagePath)
                }
            }.joinAll()

            //done
            parentId
        }
    }

    /**
     * 多图模式 -- 追加文档
     */
    private suspend fun appendDocWithMultiImages(
        imagesInfo: List<ImageInfo>,
        contentMap: Map<ImageInfo, String>,
        source: String?
    ): String {
        return withContext(Dispatchers.IO) {
            // In append mode the data key is the target document id; if the store no longer has
            // that document, 70006 is thrown before any paper is written.
            val parentDocId = mDataKey
            mDataBaseManager.getDocumentById(parentDocId)
                ?: throw AppException(70006, "Parent document is not exists.")
            // Unlike the create path, there is no upfront validation pass here: each image is
            // checked just before its paper is created.
            val ids = imagesInfo.map { imageInfo ->
                validateImageFiles(imageInfo)
                val paperName = DatabaseManager.randomTag()
                //是否带点
                val paperId: String
                if (imageInfo.pointsEnabled()) {
                    val imageSize = getImageSize(imageInfo)
                    val pointsJson = getPointsJson(imageInfo, imageSize)

                    paperId = mDataBaseManager.createPaperAsync(
                        parentDocId, paperName, null,
                        pointsJson,
                        imageSize[0].toFloat(), imageSize[1].toFloat(),
                        contentMap[imageInfo],
                        null,
                        source
                    )
                } else {
                    paperId = mDataBaseManager.createPaperAsync(
                        parentDocId, paperName,
                        null,
                        null,
                        0F,
                        0F,
                        contentMap[imageInfo],
                        null,
                        source
                    )
                }

                paperId to imageInfo.path
            }
            // Same concurrent copy step as the create path; the document id is returned only after
            // all copies finish.
            ids.map { (paperId, imagePath) ->
                launch {
                    copyImageToPath(paperId, imagePath)
                }
            }.joinAll()

            //done
            parentDocId
        }
    }

    /**
     * 创建或追加 - 根据模式区分
     */
    private suspend fun createOrAppendByMode(portalType: Int, imageInfo: ImageInfo): String {
        // The image files are checked here once for every mode, so the single-image paths below
        // assume both files exist.
        validateImageFiles(imageInfo)
        Logger.log("begin create or append,mode:$mode")
        // Append mode always adds a paper to the document named by the data key. In create mode, a
        // positive portal type the store already knows appends to that portal's document; for
        // example, portalType 3 with an existing portal document appends. Portal type 0, or a type
        // the store does not know, creates a new custom document with portal type 0.
        return if (mode == 1) {
            return createOrAppendDoc(imageInfo)
        } else {
            if (portalType > 0 && mDataBaseManager.hasPortalType(portalType)) {
                Logger.log("append by portalType:$portalType")
                appendToPortalDoc(imageInfo, portalType)
            } else {
                Logger.log("create by custom doc")
                createDocByPortalType(imageInfo, 0)
            }
        }
    }

    private suspend fun createOrAppendDoc(
        imageInfo: ImageInfo,
        ocrResult: String? = null
    ): String {
        // Size and points come from the same ImageInfo, so the stored points match the stored
        // width and height.
        val imageSize = getImageSize(imageInfo)
        val pointsJson = getPointsJson(imageInfo, imageSize)

        Logger.log("append Doc,mode is:$mode")
        return when (mode) {
            // Create branch: a null document id from the store throws 70004; otherwise one paper
            // is added and its image is copied.
            0 -> {
                val folder = requireFolder()
                //创建文档
                val docId = mDataBaseManager.createDocumentSync(
                    mDocName,
                    folder.folderId
                )
                    ?: throw AppException(70004)
                //create paper & copy image
                val paperId = mDataBaseManager.createPaperAsync(
                    docId, DatabaseManager.randomTag(), null,
                    pointsJson,
                    imageSize[0].toFloat(), imageSize[1].toFloat(), ocrResult, imageInfo.ankiJson,
                    imageInfo.source
                )
                copyImageToPath(paperId, imageInfo.path)

                //done
                docId
            }
            // Append branch: the paper goes straight into the document whose id is the data key,
            // and that key is also the result.
            1 -> {
                //create paper & copy image
                val paperId = mDataBaseManager.createPaperAsync(
                    mDataKey, DatabaseManager.randomTag(), null,
                    pointsJson,
                    imageSize[0].toFloat(), imageSize[1].toFloat(), ocrResult, imageInfo.ankiJson,
                    imageInfo.source
                )
                copyImageToPath(paperId, imageInfo.path)

                //done
                mDataKey
            }

            else -> throw AppException(
                70002,
                "The mode is $mode,But we only support [0] or [1]"
            )
        }
    }

    /**
     * 创建或追加 -- 多图
     */
    suspend fun createOrAppendMultiImages(
        imagesInfo: List<ImageInfo>,
        contentMap: Map<ImageInfo, String> = emptyMap(),
        source: String? = null
    ): String {
        // An empty list throws 70005 before any mode handling.
        if (imagesInfo.isEmpty()) {
            throw AppException(70005)
        }

        return when (mode) {
            0 -> {
                // run just invokes the suspend function in the calling coroutine; the work itself
                // switches to the IO dispatcher inside that function.
                viewModelScope.run {
                    createDocWithMultiImages(imagesInfo, contentMap, source)
                }
            }
            1 -> {
                viewModelScope.run {
                    appendDocWithMultiImages(imagesInfo, contentMap, source)
                }
            }
            else -> throw AppException(
                70002,
                "The mode is $mode,But we only support [0] or [1]"
            )
        }
    }

    /**
     * 创建或追加
     */
    fun createOrAppend(reqCode: String, imageInfo: ImageInfo, portalType: Int = 0) {
        // The action's result becomes saveAsync in state together with the request code.
        // toggleLoading sits in also, so it runs only when the save returns without throwing.
        executeAction(action = {
            createOrAppendByMode(portalType, imageInfo).also {
                Injector.provideAppContext().toggleLoading()
            }
        }) {
            copy(requestCode = reqCode, saveAsync = it)
        }
    }

    fun createOrAppend(reqCode: String, imagesInfo: List<ImageInfo>, source: String?) {
        // Same flow as the single-image overload, but the save goes through the multi-image path,
        // so an empty list fails with 70005.
        executeAction(action = {
            createOrAppendMultiImages(imagesInfo, source = source).also {
                Injector.provideAppContext().toggleLoading()
            }
        }) {
            copy(requestCode = reqCode, saveAsync = it)
        }
    }


    /**
     * 读取原图尺寸(按最大尺寸采样后)
     */
    private fun getImageSize(imageInfo: ImageInfo): IntArray {
        // The first decode only reads the bounds, which ImageUtils uses to pick a sample size
        // against the app's max width and height.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageInfo.originPath, options)

        //if the image is bigger than the max image size, down the resolution to save memory
        options.inSampleSize = ImageUtils.calculateInSampleSize(
            options,
            AppConstants.maxImageWidth,
            AppConstants.maxImageHeight
        )

        // inJustDecodeBounds stays true, so this second decode again allocates no pixels and only
        // refills outWidth and outHeight with inSampleSize set. The array is ordered as width then
        // height, which is how callers index it.
        BitmapFactory.decodeFile(imageInfo.originPath, options)

        val imageWidth = options.outWidth
        val imageHeight = options.outHeight

        return intArrayOf(imageWidth, imageHeight)
    }


    private fun getPointsJsonFromBorder(
        borderInfo: BorderInfo,
        imageSize: IntArray
    ): String? {
        // Points are rescaled from the capture size (capturePointsWidth by capturePointsHeight) to
        // the stored image size and serialized as JSON; when points are disabled, the paper stores
        // null.
        return if (borderInfo.pointsEnable()) {
            PointScaler.scalePointsToJson(
                borderInfo.points.toTypedArray(),
                imageSize[0].toFloat(),
                imageSize[1].toFloat(),
                borderInfo.capturePointsWidth.toFloat(),
                borderInfo.capturePointsHeight.toFloat()
            )
        } else {
            null
        }
    }

    private fun getPointsJson(
        imageInfo: ImageInfo,
        imageSize: IntArray
    ): String? {
        val borderInfo = imageInfo.borderInfo()
        return getPointsJsonFromBorder(
            borderInfo,
            imageSize
        )
    }


    private fun requireFolder(): Folder {
        // The literal key Id:RootFolder maps to the store's root folder. Any other key is treated
        // as a folder id, and a missing folder throws 70003.
        return if (mDataKey == "Id:RootFolder") mDataBaseManager.rootFolder else
            mDataBaseManager.getFolderById(mDataKey)
                ?: throw AppException(70003)

    }

}
