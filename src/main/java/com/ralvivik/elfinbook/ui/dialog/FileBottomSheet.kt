/*
 * A bottom list sheet whose header row is chosen by a numeric type carried in a parcelable Header.
 * The Factory stores the Header and the item list in the dialog arguments under "DATA_KEY:HEADER"
 * and "DATA_KEY:ITEMS". Activity and fragment hosts get different fragment managers and Setting
 * values. readItems and onSheetCreated read those entries back, and onSheetCreated inflates and
 * fills the header stub per type, looking documents up in DocumentStore by id. The close icon
 * dismisses; for type 3, a confirm button hands the items to the header's callback and then
 * dismisses.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.databinding.HeaderRecycleBindBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setOnSafeClickListener
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

class FileBottomSheet : BottomListSheet() {

    companion object {
        /**
         * Factory has no fields, so one shared instance serves every caller.
         */
        @JvmField
        val FACTORY = Factory()
    }

    /**
     * The type picks the header layout: 0 folder, 1 document or image, 2 none, 3 name with
     * confirm, 4 centered title. The other fields matter only for some types, and a Header rebuilt
     * from a parcel always has a null callback.
     */
    data class Header(
            val type: Int, val name: CharSequence? = null,
            val uri: String? = null, val docId: String? = null, val isEmpty: Boolean? = null,
            val callback: ((mutableList: List<Item>) -> Unit)? = null) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = Creator()

            @JvmStatic
            fun fromDocument(document: Document): Header {
                return CREATOR.fromDocument(document)
            }

            @JvmStatic
            fun fromName(name: CharSequence, uri: String?): Header {
                return CREATOR.fromNamedUri(name, uri)
            }

            @JvmStatic
            fun fromFolder(name: String, isEmpty: Boolean): Header {
                return CREATOR.fromFolder(name, isEmpty)
            }

            @JvmStatic
            fun empty(): Header {
                return CREATOR.empty()
            }
        }

        // The callback is not parcelled
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readInt() != 0) {
        }

        /**
         * Write order must match the Parcel constructor: type, name, uri, docId, isEmpty. Name is
         * flattened to a String, so any spans are lost, and a null isEmpty writes 0 and reads back
         * as false.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(name?.toString())
            parcel.writeString(uri)
            parcel.writeString(docId)
            parcel.writeInt(if (isEmpty == true) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Besides the Parcelable contract, the Creator sets the type code for each kind of header;
         * types 3 and 4 are built only through its fromNameWithCallback and fromTitle.
         */
        class Creator : Parcelable.Creator<Header> {

            override fun createFromParcel(parcel: Parcel): Header {
                return Header(parcel)
            }

            override fun newArray(size: Int): Array<Header?> {
                return arrayOfNulls(size)
            }

            fun fromNameWithCallback(name: String, callback: ((mutableList: List<Item>) -> Unit)?): Header {
                return Header(3, name, null, null, null, callback)
            }

            /**
             * Only the id is kept; the name and thumbnail are looked up in DocumentStore when the
             * header is shown.
             */
            fun fromDocument(document: Document): Header {
                return Header(1, null, null, document.docId)
            }

            fun fromNamedUri(name: CharSequence, uri: String?): Header {
                return Header(1, name, uri)
            }

            fun fromFolder(folderName: String, isEmpty: Boolean): Header {
                return Header(0, folderName, null, null, isEmpty)
            }

            fun empty(): Header {
                return Header(2)
            }

            fun fromTitle(name: String): Header {
                return Header(4, name)
            }
        }
    }

    class Factory {

        /**
         * The activity variant uses the activity's fragment manager with Setting(0, 1f), and the
         * fragment variant uses the child manager with Setting(1, 0.6f). Items are copied into an
         * ArrayList because putParcelableArrayList requires one.
         */
        fun createForActivity(activity: AppCompatActivity, header: Header, items: List<Item>): DialogFragment {
            return BottomListSheet.Factory.createDialog(activity, activity.supportFragmentManager,
                    BottomListSheet.Setting(0, 1f), FileBottomSheet()) { args ->
                args.putParcelable("DATA_KEY:HEADER", header)
                args.putParcelableArrayList("DATA_KEY:ITEMS", ArrayList(items))
            }
        }

        fun createForFragment(fragment: Fragment, header: Header, items: List<Item>): DialogFragment {
            return BottomListSheet.Factory.createDialog(fragment.requireContext(),
                    fragment.childFragmentManager, BottomListSheet.Setting(1, 0.6f),
                    FileBottomSheet()) { args ->
                args.putParcelable("DATA_KEY:HEADER", header)
                args.putParcelableArrayList("DATA_KEY:ITEMS", ArrayList(items))
            }
        }

    }

    /**
     * A missing items entry yields an empty list rather than an error; onConfirmClick reads the
     * items the same way.
     */
    override fun readItems(dialog: CloudDialog): List<Item> {
        return dialog.requireArguments().getParcelableArrayList<Item>("DATA_KEY:ITEMS") ?: listOf()
    }

    override fun onSheetCreated(dialog: CloudDialog, context: Context, vsHeader: ViewStub) {
        super.onSheetCreated(dialog, context, vsHeader)

        // Unlike the items, a missing header is treated as a setup error and throws.
        val header = dialog.requireArguments().getParcelable<Header>("DATA_KEY:HEADER")
                ?: throw IllegalStateException("Loose header params.")

        // Type 2 shows no header
        if (header.type == 2) return

        // The layout resource must be set before inflate; the stub is inflated only for types
        // other than 2.
        vsHeader.layoutResource = R.layout.header_recycle_bind
        val viewBinding = HeaderRecycleBindBinding.bind(vsHeader.inflate())
        val nameText = viewBinding.tvName
        val confirmText = viewBinding.tvConfirm
        val closeIcon = viewBinding.ivClose
        val icon = viewBinding.ivIcon

        closeIcon.setOnSafeClickListener { view -> onCancelClick(dialog, view) }

        // 0: folder, 1: document or image, 3: name with confirm action, 4: centered title
        when (header.type) {
            // With a docId, the name and thumbnail come from the document map and header.name is
            // ignored. An id missing from the map shows the failed-image drawable and leaves the
            // name unset. Without a docId, the header's own name and uri are used.
            1 -> {
                icon.borderColor = context.getColorCompat(R.color.color_e6e6e6)
                icon.borderWidth = DisplayUtils.dpToPx(context, 0.5f)
                icon.cornerRadius = DisplayUtils.dpToPx(context, 3f)
                val docId = header.docId
                if (!docId.isNullOrEmpty()) {
                    val document = DocumentStore.getInstance().getDocumentMap()?.get(docId)
                    if (document != null) {
                        nameText.text = document.docName
                        ImageUtils.loadDocumentThumbnail(context, document, icon)
                    } else {
                        icon.setImageResource(R.drawable.file_image_failed_default_horizontal)
                    }
                } else {
                    nameText.text = header.name
                    if (header.uri != null) {
                        ImageUtils.loadCroppedImage(context, header.uri, icon)
                    } else {
                        icon.setImageResource(R.drawable.file_image_failed_default_horizontal)
                    }
                }
            }

            // A true isEmpty selects the empty-folder icon, while false or null selects the normal
            // one.
            0 -> {
                nameText.text = header.name
                icon.borderColor = Color.TRANSPARENT
                icon.borderWidth = 0
                icon.setImageResource(if (header.isEmpty == true) R.drawable.file_icon_folder_list_empty else R.drawable.file_icon_folder_list)
            }

            3 -> {
                icon.isVisible = false
                (nameText.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.marginStart = DisplayUtils.dpToPx(context, 8f)
                }

                nameText.text = header.name

                closeIcon.isVisible = false

                confirmText.isVisible = true
                confirmText.setOnSafeClickListener { view -> onConfirmClick(header, dialog, view) }
            }

            4 -> {
                icon.isVisible = false
                nameText.text = header.name

                val p18 = DensityUtils.dpToPx(context, 18f)
                // This cast is unchecked, unlike type 3, so non-margin layout params throw
                // ClassCastException here; reassigning the params applies the 18dp margins.
                val textParams = nameText.layoutParams as ViewGroup.MarginLayoutParams
                textParams.topMargin = p18
                textParams.bottomMargin = p18
                nameText.layoutParams = textParams

                nameText.gravity = Gravity.CENTER

                closeIcon.isVisible = false
                confirmText.isVisible = false
            }
        }
    }

    private fun onCancelClick(dialog: CloudDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The callback gets the items read back from the arguments; with a null callback the click
     * only dismisses.
     */
    private fun onConfirmClick(header: Header, dialog: CloudDialog, view: View) {
        header.callback?.invoke(readItems(dialog))
        dialog.dismiss()
    }
}
