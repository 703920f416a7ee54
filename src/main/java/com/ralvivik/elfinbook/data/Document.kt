/*
 * Holds one notebook document's metadata as a Serializable bean whose identity rests on docId
 * alone. Fields marked @Transient are skipped by Java serialization, and Gson skips them by
 * default, so ids, paths, sync state and loaded papers stay local. applyChanged merges two copies
 * of the same document field by field, while update overwrites most fields from another instance.
 * getInfo turns stored values into the label and value rows for the file info screen, reading the
 * page count from the serialized PDF data when present.
 */
package com.ralvivik.elfinbook.data

import android.content.Context
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.newpaint.pdf.PDFEntity
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.ui.filemanage.FileInfoFragment
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class Document() : Serializable {
    @Transient
    var id = 0L
    var docId: String? = null
    var docName: String? = null
    var stick = 0
    var createTime: Long = 0
    var lastUpdateTime: Long = 0

    @Transient
    var pdfPath: String? = null
    var parentFolderId: String? = null
    var searchKeyword: String? = null
    var passwordHash: String? = null

    @Transient
    var thumbnailPath: String? = null
    var rowId: String? = null

    @Transient
    var mergeUpdate: Int = 0

    // Serialized PDFEntity; non-null marks the document as a PDF
    var pdfEntity: String? = null

    @Transient
    var syncStatus: Int = 0

    var portalType: Int = 0

    @Transient
    var subPapers: MutableList<Paper>? = mutableListOf()

    @Transient
    var searchString: String? = null

    /**
     * Counts the loaded papers; a null list counts as zero.
     */
    val subPaperSize: Int
        get() = subPapers?.size ?: 0

    /**
     * Fills every field except pdfEntity, syncStatus, portalType, subPapers and searchString,
     * which keep their defaults.
     */
    constructor(
        id: Long,
        docId: String?,
        docName: String?,
        stick: Int,
        createTime: Long,
        lastUpdateTime: Long,
        pdfPath: String?,
        parentFolderId: String?,
        searchKeyword: String?,
        passwordHash: String?,
        thumbnailPath: String?,
        rowId: String?,
        mergeUpdate: Int
    ) : this() {
        this.id = id
        this.docId = docId
        this.docName = docName
        this.stick = stick
        this.createTime = createTime
        this.lastUpdateTime = lastUpdateTime
        this.pdfPath = pdfPath
        this.parentFolderId = parentFolderId
        this.searchKeyword = searchKeyword
        this.passwordHash = passwordHash
        this.thumbnailPath = thumbnailPath
        this.rowId = rowId
        this.mergeUpdate = mergeUpdate
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // Two distinct instances are equal only when both carry the same non-null docId, so a
        // document with a null docId equals only itself.
        return this === other || (other is Document && docId != null && docId == other.docId)
    }

    /**
     * Hashes docId alone, giving 0 for a null docId, which stays consistent with equals.
     */
    override fun hashCode(): Int = docId?.hashCode() ?: 0

    fun applyChanged(document: Document, other: Document): Document {
        // Both inputs must describe the same document, and differing docIds throw
        // IllegalStateException before any field changes; this includes one null docId and one set
        // docId.
        if (document.docId != other.docId) {
            throw IllegalStateException("The other's docId not equal to current docId.")
        }
        // Each field's new value comes from the helper, which is given the value in document, the
        // current value and the value in other; lastUpdateTime, pdfEntity and syncStatus are left
        // as they are.
        docId = applyNonNullFiled(document.docId, docId, other.docId)
        docName = applyNonNullFiled(document.docName, docName, other.docName)
        stick = applyNonNullFiled(document.stick, stick, other.stick)
        createTime = applyNonNullFiled(document.createTime, createTime, other.createTime)
        pdfPath = applyNullableFiled(document.pdfPath, pdfPath, other.pdfPath)
        parentFolderId =
            applyNullableFiled(document.parentFolderId, parentFolderId, other.parentFolderId)
        searchKeyword = applyNullableFiled(document.searchKeyword, searchKeyword, other.searchKeyword)
        passwordHash = applyNullableFiled(document.passwordHash, passwordHash, other.passwordHash)
        thumbnailPath =
            applyNullableFiled(document.thumbnailPath, thumbnailPath, other.thumbnailPath)
        rowId = applyRowIdFiled(document.rowId, rowId, other.rowId)
        mergeUpdate = applyNonNullFiled(document.mergeUpdate, mergeUpdate, other.mergeUpdate)
        portalType = applyNonNullFiled(document.portalType, portalType, other.portalType)
        return this
    }

    fun getInfo(context: Context): List<FileInfoFragment.FieldInfo> {
        val name = FileInfoFragment.FieldInfo(context.getString(R.string.FileName), docName ?: "")
        val count = FileInfoFragment.FieldInfo(
            context.getString(R.string.PaperCount),
            (pdfEntity?.let {
                // A PDF reports the page count parsed from pdfEntity, and this parsing happens on
                // every call; other documents report how many papers are loaded.
                GsonUtils.parseObject(it, PDFEntity::class.java).pageCount
            } ?: subPaperSize).toString()
        )
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Times are stored in seconds and scaled to milliseconds for formatting, so a createTime
        // of 1 becomes 1000 ms; the multiplication is done on Long.
        val create =
            FileInfoFragment.FieldInfo(context.getString(R.string.CreateTime), sdf.format(createTime * 1000))
        val update =
            FileInfoFragment.FieldInfo(context.getString(R.string.UpdateTime), sdf.format(lastUpdateTime * 1000))
        return listOf(name, count, create, update)
    }

    fun isPDF(): Boolean = pdfEntity != null

    /**
     * Overwrites this instance's fields from document but keeps id, docId, syncStatus, subPapers
     * and searchString.
     */
    fun update(document: Document) {
        this.docName = document.docName
        this.stick = document.stick
        this.createTime = document.createTime
        this.lastUpdateTime = document.lastUpdateTime
        this.pdfPath = document.pdfPath
        this.parentFolderId = document.parentFolderId
        this.searchKeyword = document.searchKeyword
        this.passwordHash = document.passwordHash
        this.thumbnailPath = document.thumbnailPath
        this.rowId = document.rowId
        this.mergeUpdate = document.mergeUpdate
        this.portalType = document.portalType
        this.pdfEntity = document.pdfEntity
    }
}
