/*
 * Builds a bottom-sliding list dialog and then fills it in. The factory functions write the items,
 * an optional divider split list and a Setting into one arguments Bundle of a CloudDialog, with a
 * BottomListSheet instance as its lifecycle listener. When the dialog's view state is restored,
 * that instance reads the Setting back and looks up the click listener in the host activity or
 * parent fragment. It then binds the views and fills the RecyclerView. Items cross the Bundle as
 * Parcelables, and subclasses can change the item source, the list setup and the header.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.widget.decoration.DividerDecoration

/// 描述: 列表式底部半弹窗

open class BottomListSheet : NoOpDialogLifecycleListener() {

    companion object Factory {

        /**
         * Argument keys shared by the factory, Setting.toBundle/fromBundle and the read helpers;
         * all go into one Bundle, so each key must be unique.
         */
        private const val ARG_ITEMS = "items"
        private const val ARG_LISTENER_TYPE = "listenerType"
        private const val ARG_MAX_HEIGHT_PERCENT = "maxHeightPercent"

        private const val ARG_SPLIT_LIST = "split_list"

        /**
         * Same as buildForActivity with no height limit and no divider split list.
         */
        fun createForActivity(
            activity: AppCompatActivity,
            items: List<Item>
        ): CloudDialog {
            return buildForActivity(activity, items)
        }

        /**
         * The activity itself must implement OnItemClickListener, because LISTENER_ACTIVITY makes
         * onViewStateRestored cast the dialog's context to it.
         */
        fun buildForActivity(
            activity: AppCompatActivity,
            items: List<Item>,
            maxHeightPercent: Float? = null,
            splitList: List<Int>? = null
        ): CloudDialog {
            return createInternal(
                activity,
                activity.supportFragmentManager,
                items,
                Setting(Setting.LISTENER_ACTIVITY, maxHeightPercent),
                splitList
            )
        }

        /**
         * Uses the child fragment manager so the dialog's parentFragment is this fragment, which
         * must implement OnItemClickListener; this path takes no split list.
         */
        fun buildForFragment(
            fragment: Fragment,
            items: List<Item>,
            maxHeightPercent: Float? = null
        ): CloudDialog {
            val ctx = fragment.requireContext()
            return createInternal(
                ctx,
                fragment.childFragmentManager,
                items,
                Setting(Setting.LISTENER_FRAGMENT, maxHeightPercent)
            )
        }

        /**
         * Lists are copied into new ArrayLists because the Bundle setters need ArrayList; the
         * split key is written only when a list is given, so getSplitList returns null otherwise.
         */
        private fun createInternal(
            context: Context,
            fragmentManager: FragmentManager,
            items: List<Item>,
            setting: Setting,
            splitList: List<Int>? = null
        ): CloudDialog {
            return createDialog(context, fragmentManager, setting, BottomListSheet()) {
                it.putParcelableArrayList(ARG_ITEMS, ArrayList(items))
                splitList?.let { list -> it.putIntegerArrayList(ARG_SPLIT_LIST, ArrayList(list)) }
            }
        }

        /**
         * Public so subclasses can pass their own impl and extra arguments; args runs after the
         * Setting keys are written, so a reused key would overwrite them.
         */
        fun createDialog(
            context: Context,
            fragmentManager: FragmentManager,
            setting: Setting,
            impl: BottomListSheet,
            args: (Bundle) -> Unit
        ): CloudDialog {
            return CloudDialog.Builder(context, fragmentManager)
                .setLayoutRes(R.layout.dialog_bottom_sheet)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f)
                .setCancelOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setArgs(setting.toBundle().apply {
                    args(this)
                })
                .setLifecycleListener(impl)
                .build()
        }

        /**
         * The dialog is built inside the lambda handed to showDialogIfAbsent under the given tag,
         * in fragment-listener mode with no height limit.
         */
        fun show(fragment: Fragment, items: List<Item>, tag: String = "BottomSheet") {
            fragment.childFragmentManager.showDialogIfAbsent(tag) {
                buildForFragment(fragment, items)
            }
        }
    }

    /**
     * Header stub, handed to onSheetCreated for subclasses to inflate.
     */
    @BindView(R.id.vs_header)
    lateinit var mVsHeader: ViewStub

    @BindView(R.id.rv_container)
    lateinit var mRvContainer: RecyclerView

    /**
     * The order matters: the listener lookup fails fast, and ButterKnife.bind must run before
     * onSheetCreated and initRecycleView, since both use the bound fields.
     */
    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        persistentState: Bundle?
    ) {
        super.onViewStateRestored(cloudDialog, dialog, view, savedInstanceState, persistentState)
        val context = cloudDialog.requireContext()
        val setting = Setting.fromBundle(cloudDialog.requireArguments())
        // A missing listener type reads as 0, so it takes the activity branch; any value other
        // than LISTENER_ACTIVITY uses parentFragment.
        val listener = when (setting.listenerType) {
            Setting.LISTENER_ACTIVITY -> {
                requireNotNull(context as? OnItemClickListener) {
                    "The container must implements interface:${OnItemClickListener::class.qualifiedName}"
                }
            }

            else -> {
                requireNotNull(cloudDialog.parentFragment as? OnItemClickListener) {
                    "The container must implements interface:${OnItemClickListener::class.qualifiedName}"
                }
            }
        }
        if (view == null) {
            throw IllegalStateException("Can not inflate by dialog layout.")
        }
        // The height cap applies only when the layout root is LimitScreenHeightLinearLayout;
        // maxHeightPercent is null when no limit was given.
        if (view is LimitScreenHeightLinearLayout) {
            val maxHeightPercent = setting.maxHeightPercent
            view.setMaxPercent(maxHeightPercent)
        }
        ButterKnife.bind(this, view)
        onSheetCreated(cloudDialog, context, mVsHeader)
        val items: List<Item> = readItems(cloudDialog)
        val splitList = getSplitList(cloudDialog)
        // With no items, the RecyclerView gets no decoration, layout manager or adapter.
        if (items.isNotEmpty()) {
            initRecycleView(cloudDialog, listener, items, splitList)
        }
    }

    /**
     * Open so subclasses can supply items another way; a missing key gives an empty list, which
     * skips list setup.
     */
    protected open fun readItems(cloudDialog: CloudDialog): List<Item> {
        return cloudDialog.requireArguments().getParcelableArrayList<Item>(ARG_ITEMS) ?: emptyList()
    }

    protected fun getSplitList(cloudDialog: CloudDialog): ArrayList<Int>? {
        return cloudDialog.requireArguments().getIntegerArrayList(ARG_SPLIT_LIST)
    }

    /**
     * Sets up the dividers, layout manager and adapter; splitList goes to the decoration's
     * dividerSplitSet unchanged, and may be null.
     */
    protected open fun initRecycleView(
        dialog: CloudDialog,
        listener: OnItemClickListener,
        items: List<Item>,
        splitList: List<Int>?
    ) {
        val hasStartIcon = hasStartIcon(items)
        val context = dialog.requireContext()
        mRvContainer.addItemDecoration(
            DividerDecoration.Builder {
                dividerColor { context.getColorCompat(R.color.color_e2e2e2) }
                dividerHeight { DisplayUtils.dpToPx(context, 0.5f) }
                // The start inset is 54dp when any item has a start icon and 16dp otherwise.
                marginStart { DisplayUtils.dpToPx(context, if (hasStartIcon) 54f else 16f) }
                marginEnd { DisplayUtils.dpToPx(context, 16f) }
                dividerSplitSet { splitList }
            }.build()
        )
        mRvContainer.setHasFixedSize(true)
        mRvContainer.setLayoutManager(LinearLayoutManager(context))
        // The adapter gets both the dialog and the listener, so row clicks can reach the host.
        val adapter = BottomSheetAdapter(dialog, listener)
        adapter.items = items
        mRvContainer.setAdapter(adapter)
        // Only on tablets, and only when the params support margins, the list's bottom margin is
        // set to 8dp on the existing params object.
        if (CommonScreenUtils.isTabletDevice()
            && mRvContainer.getLayoutParams() is ViewGroup.MarginLayoutParams
        ) {
            val contentLayoutParams: ViewGroup.MarginLayoutParams =
                mRvContainer.getLayoutParams() as ViewGroup.MarginLayoutParams
            contentLayoutParams.bottomMargin = CommonScreenUtils.dpToPx(context, 8f)
        }
    }

    /**
     * Stops at the first item with either a resource or a drawable start icon; for example, items
     * [text only, drawable icon] give true and so a 54dp divider inset.
     */
    private fun hasStartIcon(items: List<Item>): Boolean {
        var hasIcon = false
        for (item in items) {
            if (item.startIcon != null || item.startIconDrawable != null) {
                hasIcon = true
                break
            }
        }
        return hasIcon
    }

    /**
     * Empty by default; it runs after binding and before the list is filled.
     */
    open fun onSheetCreated(dialog: CloudDialog, context: Context, vsHeader: ViewStub) {
    }

    /**
     * Carried in the arguments Bundle; listenerType picks where the click listener is looked up,
     * and maxHeightPercent caps the sheet height.
     */
    data class Setting(val listenerType: Int, val maxHeightPercent: Float?) {

        companion object {
            const val LISTENER_ACTIVITY = 0
            const val LISTENER_FRAGMENT = 1

            fun fromBundle(bundle: Bundle): Setting {
                // -1 marks a missing max height
                val maxHeightPercent =
                    bundle.getFloat(ARG_MAX_HEIGHT_PERCENT, -1f)
                return Setting(
                    listenerType = bundle.getInt(ARG_LISTENER_TYPE, 0),
                    maxHeightPercent = if (maxHeightPercent == -1f) null else maxHeightPercent
                )
            }
        }

        /**
         * maxHeightPercent is written only when non-null; fromBundle maps the absent key back to
         * null through the -1 sentinel, so a stored -1f also reads back as null.
         */
        fun toBundle(): Bundle {
            return Bundle().apply {
                putInt(ARG_LISTENER_TYPE, listenerType)
                maxHeightPercent?.let { putFloat(ARG_MAX_HEIGHT_PERCENT, it) }
            }
        }
    }

    /**
     * One row. A Parcel round trip keeps only the plain fields: the text becomes a String without
     * spans, both Drawables come back null, and a null selected comes back false.
     */
    data class Item @JvmOverloads constructor(
        val startIcon: Int? = null,
        val endIcon: Int? = null,
        val item: CharSequence,
        val textStyle: TextStyle? = null,
        val endIconAllowText: Boolean = false,
        val backgroundColor: Int = Color.WHITE,
        val showVipLimited: Boolean = false,
        val extra: Bundle? = null,
        val selected: Boolean? = null,
        val startIconDrawable: Drawable? = null,
        val endIconDrawable: Drawable? = null
    ) : Parcelable {

        /**
         * The write order must match the Parcel constructor exactly; the nullable Ints use
         * writeValue so that null survives the round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(startIcon)
            parcel.writeValue(endIcon)
            parcel.writeString(item.toString())
            parcel.writeParcelable(textStyle, flags)
            parcel.writeByte(if (endIconAllowText) 1 else 0)
            parcel.writeInt(backgroundColor)
            parcel.writeByte(if (showVipLimited) 1 else 0)
            parcel.writeBundle(extra)
            parcel.writeByte(if (selected == true) 1 else 0)
        }

        /**
         * Reads in the same order as writeToParcel; a null string falls back to empty, and
         * selected is never null after reading.
         */
        constructor(parcel: Parcel) : this(startIcon = parcel.readValue(Int::class.java.classLoader) as? Int,
            endIcon = parcel.readValue(Int::class.java.classLoader) as? Int,
            item = parcel.readString() ?: "",
            textStyle = parcel.readParcelable(TextStyle::class.java.classLoader),
            endIconAllowText = parcel.readByte().toInt() != 0,
            backgroundColor = parcel.readInt(),
            showVipLimited = parcel.readByte().toInt() != 0,
            extra = parcel.readBundle(Item::class.java.classLoader),
            selected = parcel.readByte().toInt() != 0,
            startIconDrawable = null,
            endIconDrawable = null) {
        }

        override fun describeContents(): Int = 0

        /**
         * Used when getParcelableArrayList rebuilds the items from the arguments.
         */
        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

    }
}
