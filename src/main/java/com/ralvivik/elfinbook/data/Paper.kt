/*
 * Holds one scanned page's metadata and is serialized with Gson, which skips the @Transient fields
 * such as id, the sync status backing field and mergeUpdate. Sync state moves through the STATUS
 * codes in two ways: the syncStatus setter, which logs any exit from SUCCESS, or the
 * switchStatusTo methods, which write the backing field directly and restamp lastUpdateTime in
 * seconds. update copies nearly every field from another Paper, while applyChanged merges field by
 * field from an earlier snapshot and a newer copy with the same paperId. Equality and hashing use
 * paperId alone.
 */
package com.ralvivik.elfinbook.data

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.tools.AppLogger
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.filemanage.FileInfoFragment
import java.text.SimpleDateFormat
import java.util.Locale

class Paper constructor() {
    @Transient
    var id = 0L
    var paperId: String? = null
    var paperName: String? = null
    var parentDocId: String? = null
    /**
     * Stored in seconds, since getInfo multiplies it by 1000 before formatting.
     */
    var createTime: Long = 0
    var imagePath: String = ""

    @Transient
    @SerializedName("cloudImagePath")
    var cloudImagePath: String? = null
    var sortIndex: Int = 1
    var ocrResult: String? = null
    /**
     * Also in seconds: both switchStatusTo methods set it to the current milliseconds divided by
     * 1000.
     */
    var lastUpdateTime: Long = 0
    var originImageWidth = 0f
    var originImageHeight = 0f

    // 类内部直接赋值，不触发 setter 中的日志
    @Transient
    private var _syncStatus = 0
    /**
     * There is no backing field here and _syncStatus is transient, so the status never appears in
     * JSON. Going from SUCCESS (2) to, say, NEED_UPLOAD (0) logs the change, while SUCCESS to
     * SUCCESS, or any change starting from another state, stays silent.
     */
    var syncStatus: Int
        get() = _syncStatus
        set(syncStatus) {
            if (_syncStatus == STATUS.SUCCESS && syncStatus != STATUS.SUCCESS) {
                AppLogger.logErrorToAndroid(
                    "[ERROR_TEST]",
                    "paper status 从 " + _syncStatus + " 变为 " + syncStatus
                )
            }
            _syncStatus = syncStatus
        }
    var rowId: String? = null
    var isSearching = false

    @Transient
    var mergeUpdate = 0

    @Transient
    var localPaperType = 0
    var paperType = 0
    var cornerPoints: String? = null
    var writingPadInfo: String? = null
    var syncLog: SyncLog? =
        null // 同步失败的日志
    var ocrLang: String? = null
    var ocrStatus = 0
    var ocrShow = 0
    var anki: String? = null

    // 类内部直接赋值，不触发 setter 中的日志
    @SerializedName("imageInfo")
    private var _imageInfo: String? = null
    /**
     * Gson reads and writes _imageInfo under the key imageInfo and bypasses this setter, so only
     * assignments made through the property log the value.
     */
    var imageInfo: String?
        get() = _imageInfo
        set(imageInfo) {
            Logger.e("来源信息", " $imageInfo")
            _imageInfo = imageInfo
        }

    constructor(paperId: String?) : this() {
        this.paperId = paperId
    }

    override fun toString(): String {
        return "Paper{" +
                "id=" + id +
                ", paperId='" + paperId + '\'' +
                ", paperName='" + paperName + '\'' +
                ", parentDocId='" + parentDocId + '\'' +
                ", createTime=" + createTime +
                ", imagePath='" + imagePath + '\'' +
                ", cloudImagePath='" + cloudImagePath + '\'' +
                ", sortIndex=" + sortIndex +
                ", ocrResult='" + ocrResult + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", originImageWidth=" + originImageWidth +
                ", originImageHeight=" + originImageHeight +
                ", syncStatus=" + syncStatus +
                ", rowId='" + rowId + '\'' +
                ", isSearching=" + isSearching +
                ", mergeUpdate=" + mergeUpdate +
                ", _type=" + localPaperType +
                ", paperType=" + paperType +
                ", cornerPoints='" + cornerPoints + '\'' +
                ", writingPadInfo='" + writingPadInfo + '\'' +
                ", syncLog=" + syncLog +
                ", ocrLang='" + ocrLang + '\'' +
                ", ocrShow=" + ocrShow +
                '}'
    }

    /**
     * Only the value 1 reads as shown; 0 or any other number gives false.
     */
    val isOcrShow: Boolean
        get() = ocrShow == 1

    fun setOcrShow(ocrShow: Boolean) {
        this.ocrShow = if (ocrShow) 1 else 0
    }

    /**
     * Copies content and sync bookkeeping from paper but leaves paperId, id, syncStatus,
     * cloudImagePath, localPaperType, ocrStatus and isSearching untouched. syncLog is assigned by
     * reference, so both Papers then share one SyncLog, and plus or clear on either shows in both.
     */
    fun update(paper: Paper) {
        paperName = paper.paperName
        parentDocId = paper.parentDocId
        createTime = paper.createTime
        imagePath = paper.imagePath
        sortIndex = paper.sortIndex
        ocrResult = paper.ocrResult
        lastUpdateTime = paper.lastUpdateTime
        originImageWidth = paper.originImageWidth
        originImageHeight = paper.originImageHeight
        rowId = paper.rowId
        mergeUpdate = paper.mergeUpdate
        paperType = paper.paperType
        cornerPoints = paper.cornerPoints
        writingPadInfo = paper.writingPadInfo
        syncLog = paper.syncLog
        ocrLang = paper.ocrLang
        ocrShow = paper.ocrShow
        anki = paper.anki
        // Writes the backing field so that copying does not emit the setter's log.
        _imageInfo = paper.imageInfo
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Paper) return false
        // Only paperId decides equality, so two Papers with different names or images but the same
        // paperId are equal and collapse to one entry in a HashSet.
        return this.paperId!! == other.paperId
    }

    override fun hashCode(): Int {
        // Hashes the same key equals compares, which keeps hashed collections consistent with
        // equals.
        return this.paperId!!.hashCode()
    }

    /**
     * Integer codes held in syncStatus.
     */
    object STATUS {
        const val NEED_UPLOAD = 0
        const val UPLOAD_FAIL = 1
        const val SUCCESS = 2
        const val DOWNLOAD_FAIL = 3
        const val UPLOADING = 4
        const val NEED_DOWNLOAD = 5
        const val NEED_UPLOAD_PROCESSED = 6

        @JvmStatic
        fun noPicInServer(syncStatus: Int): Boolean {
            return syncStatus == STATUS.NEED_UPLOAD || syncStatus == STATUS.UPLOAD_FAIL || syncStatus == STATUS.NEED_UPLOAD_PROCESSED || syncStatus == STATUS.UPLOADING
        }
    }

    /**
     * Counts failed sync attempts. plus increments the count and stamps recyncTime in
     * milliseconds, unlike the second-based times on Paper, and clear sets both back to 0.
     */
    class SyncLog(var syncFailCount: Int, var recyncTime: Long) {
        fun plus() {
            syncFailCount++
            recyncTime = System.currentTimeMillis()
        }

        fun clear() {
            syncFailCount = 0
            recyncTime = 0
        }

        override fun toString(): String {
            return "SyncLog{" +
                    "syncFailCount=" + syncFailCount +
                    ", recyncTime=" + recyncTime +
                    '}'
        }
    }

    class ImageInfo(
        var source: Int,
        var poi: Int,
    )

    fun getInfo(context: Context): List<FileInfoFragment.FieldInfo> {
        /**
         * Builds a new formatter on each call using the device locale. The stored times are
         * seconds, so a value of 90 becomes 90000 ms before it is formatted.
         */
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) //设置日期格式
        return listOf(
            FileInfoFragment.FieldInfo(
                context.getString(R.string.CreateTime),
                df.format(createTime * 1000L)
            ),
            FileInfoFragment.FieldInfo(
                context.getString(R.string.UpdateTime),
                df.format(lastUpdateTime * 1000L)
            )
        )
    }

    // 将数据改变部分同步到此对象中，其他部分不更新
    fun applyChanged(old: Paper, newPaper: Paper): Paper {
        // Rejects a newer copy that belongs to a different paper before any field is touched, so a
        // mismatch leaves this object unchanged.
        if (newPaper.paperId != this.paperId) {
            throw IllegalStateException("Other\'s paperId:" + newPaper.paperId + " is not equals this paperId:" + this.paperId + ".")
        }
        // Each field is resolved from three values: the earlier snapshot old, this object's
        // current value and newPaper's value. lastUpdateTime, syncStatus, mergeUpdate, syncLog,
        // the origin image size and cloudImagePath are not merged and keep this object's values.
        this.id = applyNonNullFiled(old.id, this.id, newPaper.id)
        this.paperName = applyNonNullFiled(old.paperName, this.paperName, newPaper.paperName)
        this.parentDocId = applyNullableFiled(old.parentDocId, this.parentDocId, newPaper.parentDocId)
        this.imagePath = applyNonNullFiled(old.imagePath, this.imagePath, newPaper.imagePath)
        this.sortIndex = applyNonNullFiled(old.sortIndex, this.sortIndex, newPaper.sortIndex)
        this.ocrResult = applyNullableFiled(old.ocrResult, this.ocrResult, newPaper.ocrResult)
        this.rowId = applyRowIdFiled(old.rowId, this.rowId, newPaper.rowId)
        this.createTime = applyNonNullFiled(old.createTime, this.createTime, newPaper.createTime)
        this.paperType = applyNonNullFiled(old.paperType, this.paperType, newPaper.paperType)
        this.cornerPoints =
            applyNullableFiled(old.cornerPoints, this.cornerPoints, newPaper.cornerPoints)
        this.writingPadInfo =
            applyNullableFiled(old.writingPadInfo, this.writingPadInfo, newPaper.writingPadInfo)
        this.ocrLang = applyNonNullFiled(old.ocrLang, this.ocrLang, newPaper.ocrLang)
        this.ocrShow = applyNonNullFiled(old.ocrShow, this.ocrShow, newPaper.ocrShow)
        this.anki = applyNonNullFiled(old.anki, this.anki, newPaper.anki)
        // Reads imageInfo through the getters but writes the backing field, so the merge emits no
        // setter log.
        this._imageInfo = applyNonNullFiled(old.imageInfo, this.imageInfo, newPaper.imageInfo)
        return this
    }

    fun switchStatusToNeedDownload() {
        // Written directly so the setter's SUCCESS-exit log is not emitted. The failure log is
        // dropped and the update time restamped in seconds.
        _syncStatus = Paper.STATUS.NEED_DOWNLOAD
        syncLog = null
        lastUpdateTime = System.currentTimeMillis() / 1000L
    }

    /**
     * Same steps as switchStatusToNeedDownload, and it also sets mergeUpdate back to 0.
     */
    fun switchStatusToNeedUpload() {
        _syncStatus = Paper.STATUS.NEED_UPLOAD
        mergeUpdate = 0
        syncLog = null
        lastUpdateTime = System.currentTimeMillis() / 1000L
    }

}
