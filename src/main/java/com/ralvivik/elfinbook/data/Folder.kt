/*
 * Folder models a serializable folder-tree node: the persisted fields, plus transient level, sort
 * flags and child folder and document lists that are excluded from Java serialization.
 * applyChanged merges a remote copy into this one field by field, using `changes` as the common
 * baseline. update instead overwrites every persisted field except id and folderId. Equality and
 * hashing use folderId alone, so it must be set before instances go into sets or maps.
 */
package com.ralvivik.elfinbook.data

import java.io.Serializable

open class Folder(
    @Transient
    var id: Long = 0,
    var folderId: String? = null,
    var folderName: String? = null,
    var stick: Int = 0,
    var createTime: Long = 0,
    var lastUpdateTime: Long = 0,
    var parentFolderId: String? = null,
    var passwordHash: String? = "",
    var rowId: String? = null,
    @Transient
    var mergeUpdate: Int = 0,
): Serializable {

    /**
     * Leaves folderId null, so equals and hashCode throw until it is assigned.
     */
    constructor(id: Long) : this(id, null)

    @Transient
    var level: Int = 0
    @Transient
    var needSortSubFolder: Boolean = false
    @Transient
    var needSortSubDoc: Boolean = false

    @Transient
    var subFolder: MutableList<Folder>? = ArrayList()
    @Transient
    var subDoc: MutableList<Document>? = ArrayList()

    /**
     * Three-way merge: for each field, if this value still equals the baseline in `changes`,
     * other's value is taken; otherwise the local edit wins. Example: baseline name "A", this "A",
     * other "B" gives "B"; this "C" keeps "C". lastUpdateTime, mergeUpdate and id are not merged.
     * Returns this.
     */
    fun applyChanged(changes: Folder, other: Folder): Folder {
        if (this.folderId != other.folderId) {
            throw IllegalStateException("The other's folderId not equal to current folderId.")
        }
        this.folderId = applyNonNullFiled(changes.folderId, this.folderId, other.folderId)
        this.folderName = applyNonNullFiled(changes.folderName, this.folderName, other.folderName)
        this.stick = applyNonNullFiled(changes.stick, this.stick, other.stick)
        this.createTime = applyNonNullFiled(changes.createTime, this.createTime, other.createTime)
        this.parentFolderId =
            applyNullableFiled(changes.parentFolderId, this.parentFolderId, other.parentFolderId)
        // rowId uses a null-aware rule: a null current takes other's value, falling back to the
        // baseline.
        this.rowId = applyRowIdFiled(changes.rowId, this.rowId, other.rowId)
        this.passwordHash = applyNonNullFiled(changes.passwordHash, this.passwordHash, other.passwordHash)
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is Folder) {
            return false
        }
        // Throws NullPointerException when this folderId is null; a null folderId on other just
        // yields false.
        return this.folderId!! == other.folderId
    }

    /**
     * folderId must be non-null here, or the !! throws.
     */
    override fun hashCode(): Int {
        return folderId!!.hashCode()
    }

    override fun toString(): String {
        return "Folder{id=$id, folderId='$folderId', folderName='$folderName', stick=$stick, createTime=$createTime, lastUpdateTime=$lastUpdateTime, parentFolderId='$parentFolderId', passwordHash='$passwordHash', rowId='$rowId', mergeUpdate=$mergeUpdate, level=$level, needSortSubFolder=$needSortSubFolder, needSortSubDoc=$needSortSubDoc, subFolder=$subFolder, subDoc=$subDoc}"
    }

    /**
     * A null child list counts as zero.
     */
    fun getSubDocSize() = subDoc?.size ?: 0

    fun getSubFolderSize() = subFolder?.size ?: 0

    /**
     * Copies values as they are, nulls included, and leaves id, folderId and the transient tree
     * fields untouched.
     */
    fun update(folder: Folder) {
        folderName = folder.folderName
        stick = folder.stick
        createTime = folder.createTime
        lastUpdateTime = folder.lastUpdateTime
        parentFolderId = folder.parentFolderId
        passwordHash = folder.passwordHash
        rowId = folder.rowId
        mergeUpdate = folder.mergeUpdate
    }

    companion object {
        const val EMPTY_FOLDER_ID_FLAG = -888L
    }
}
