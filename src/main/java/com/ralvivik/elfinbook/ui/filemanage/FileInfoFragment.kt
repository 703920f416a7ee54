/*
 * Shows a read-only list of title and description pairs as styled rows, under a toolbar whose back
 * button closes the host activity. newInstance packs the FieldInfo list into the arguments Bundle
 * as a parcelable array, and createController reads that array back and builds one row per entry.
 * FieldInfo writes and reads its two strings in the same order, and the round trip depends on that
 * order.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class FileInfoFragment : BaseToolbarFragment() {

    override fun createController(): MvRxEpoxyController {
        return simpleController {
            // The fragment must be created through newInstance. If there are no arguments,
            // requireArguments throws, and if the key is missing, the cast fails.
            val list = (requireArguments().getParcelableArray(DataKey.KEY_INFO_DATA) as Array<*>).map { it as FieldInfo }
            list.forEachIndexed { index, fieldInfo ->
                BasicRowModel().apply {
                    // The index-based id keeps each row's id unique within this controller.
                    id("Info_$index")
                    setTitle(fieldInfo.title)
                    setSubtitle(fieldInfo.desc)
                    setIconRes(1)
                    setSubtitleStyle(
                        TextStyle(textColor = R.color.color_666666,
                        textSize = 12f, marginStart = 16f, marginBottom = 14f)
                    )
                    setTitleStyle(TextStyle(textColor = R.color.color_222222,
                        textSize = 15f, marginBottom = 4f, marginEnd = 16f)
                    )
                    // No separator after the last row
                    if (index != list.lastIndex) setAction(
                        SplitStyle(marginStart = 16f,
                        marginEnd = 16f,
                        color = R.color.color_e8e8e8)
                    )
                }.also { model -> add(model) }
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.addLeftTextButton(
            R.string.Back,
            R.id.normal_toolbar_left
        ).setDebouncedClickListener { activity?.finish() }
        toolbar.setTitle(R.string.DetailInformation)
    }

    @SuppressLint("ParcelCreator")
    data class FieldInfo(val title: String, val desc: String) : Parcelable {
        /**
         * This reads title then desc, matching writeToParcel. A null string read back becomes an
         * empty string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(desc)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static field named CREATOR, which this named
         * companion supplies when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<FieldInfo> {
            override fun createFromParcel(parcel: Parcel): FieldInfo {
                return FieldInfo(parcel)
            }

            override fun newArray(size: Int): Array<FieldInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

   private object DataKey {
        const val KEY_INFO_DATA = "DataKey:info_data"
    }

    companion object {
        fun newInstance(infoList: List<FieldInfo>): FileInfoFragment {
            return Bundle().apply {
                // An empty list stores an empty array, which yields a screen with no rows.
                putParcelableArray(DataKey.KEY_INFO_DATA, infoList.toTypedArray())
            }.let { FileInfoFragment().apply { arguments = it } }
        }
    }

}
