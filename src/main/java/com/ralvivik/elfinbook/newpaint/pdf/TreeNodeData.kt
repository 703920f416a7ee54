package com.ralvivik.elfinbook.newpaint.pdf

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a PDF's table of contents: its title, target page, depth (1 = top level), whether
 * its children are shown, and its children (null for a leaf).
 */
class TreeNodeData() : Parcelable {
    var name: String = ""
    var pageIndex: Int = 0
    var level: Int = 1
    var expanded: Boolean = false
    var subset: List<TreeNodeData>? = null

    private constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        pageIndex = parcel.readInt()
        level = parcel.readInt()
        expanded = parcel.readInt() != 0
        subset = if (parcel.readInt() != 0) parcel.createTypedArrayList(CREATOR) else null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(pageIndex)
        dest.writeInt(level)
        dest.writeInt(if (expanded) 1 else 0)
        dest.writeInt(if (subset != null) 1 else 0)
        subset?.let { dest.writeTypedList(it) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TreeNodeData> {
        override fun createFromParcel(parcel: Parcel): TreeNodeData = TreeNodeData(parcel)

        override fun newArray(size: Int): Array<TreeNodeData?> = arrayOfNulls(size)
    }
}
