/*
 * Shows a bottom dialog that lists every scan effect in a grid so the user can pick one.
 * createDialog stores the current effect's type in the dialog arguments and installs a new
 * instance of this class as the dialog's lifecycle listener. When the view is restored, this
 * instance binds the layout, reads the type back and builds the grid adapter. Picking a cell
 * updates the adapter's highlight, passes the chosen effect to the caller's listener, then
 * dismisses the dialog. show wraps createDialog and passes a tag, so a dialog with the same tag is
 * not added twice.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.tools.DensityUtils
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogScanModeBinding
import com.ralvivik.elfinbook.databinding.ItemViewScanModeBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.ui.camera.ElfinEffects
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.widget.decoration.GridSpacingItemDecoration

/**
 * Show a dialog that choose scan mode.
 */
class ScanModeDialog private constructor(
    private val onModeChangedListener: (ElfinEffects) -> Unit
) : NoOpDialogLifecycleListener() {

    /**
     * Set in onViewStateRestored before initView reads it; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var mViewBinding: DialogScanModeBinding

    private fun columnCount(context: Context): Int {
        return if (DensityUtils.isPad(context)) 5 else 3
    }

    private fun initView(context: Context, cloudDialog: CloudDialog) {
        mViewBinding.rvContainer.setHasFixedSize(true)
        mViewBinding.rvContainer.layoutManager = GridLayoutManager(context, columnCount(context))
        mViewBinding.rvContainer.addItemDecoration(
            GridSpacingItemDecoration(
                DisplayUtils.dpToPx(context, 16f),
                DisplayUtils.dpToPx(context, 14f)
            ).apply { setBottomSkipCount(0) }
        )

        // The selected effect is read from the dialog arguments rather than a field, that is, from
        // the same bundle that createArgs filled.
        val selectedEffects = parseEffects(cloudDialog.requireArguments())
        mViewBinding.rvContainer.adapter =
            ScanModeAdapter(selectedEffects) {
                onModeChangedListener.invoke(it)
                cloudDialog.dismiss()
            }
    }

    override fun onViewStateRestored(
        cloudDialog: CloudDialog,
        dialog: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewStateRestored: Bundle?
    ) {
        super.onViewStateRestored(
            cloudDialog,
            dialog,
            view,
            savedInstanceState,
            viewStateRestored
        )
        // Without a view there is nothing to bind, so the dialog is closed; the state-loss variant
        // avoids an exception if state has already been saved.
        if (view == null) {
            cloudDialog.dismissAllowingStateLoss()
            return
        }
        // A detached dialog has no context; in that case setup is skipped and the grid gets no
        // adapter.
        val context = cloudDialog.context ?: return
        mViewBinding = DialogScanModeBinding.bind(view)
        initView(context, cloudDialog)
    }

    /**
     * Assumes each effect's type equals its adapter position: bind builds the effect from the
     * position, and the click path notifies the old and new types as positions.
     */
    private class ScanModeAdapter(
        private var mCurMode: ElfinEffects,
        private val onModeChangedListener: (effects: ElfinEffects) -> Unit
    ) : RecyclerView.Adapter<ScanModeAdapter.ScanModeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanModeViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ScanModeViewHolder(
                ItemViewScanModeBinding.inflate(inflater, parent, false)
            ) {
                // Both the previous and the new cell are redrawn so that only the selected one
                // carries the highlight; for example, moving from type 0 to type 2 refreshes
                // positions 0 and 2.
                val previousType = mCurMode.type
                mCurMode = ElfinEffects.fromType(it)
                notifyItemChanged(previousType)
                notifyItemChanged(it)
                onModeChangedListener.invoke(mCurMode)
            }
        }

        override fun onBindViewHolder(holder: ScanModeViewHolder, position: Int) {
            val effects = ElfinEffects.fromType(position)
            holder.bindEffect(effects, effects.type == mCurMode.type)
        }

        override fun getItemCount(): Int {
            return ElfinEffects.getEffectsByType().size
        }

        class ScanModeViewHolder(
            private val mViewBinding: ItemViewScanModeBinding,
            private val mClickAction: (Int) -> Unit
        ) : RecyclerView.ViewHolder(mViewBinding.root) {

            init {
                // The handler is set once per view holder and reads the adapter position at click
                // time, so a recycled holder reports the cell it currently shows.
                mViewBinding.root.setDebouncedClickListener {
                    onItemClick(this@ScanModeViewHolder, it)
                }
            }

            fun bindEffect(effects: ElfinEffects, checked: Boolean) {
                val context = mViewBinding.root.context
                // The checked cell gets a 3dp border in one color and the others a 0.5dp border in
                // another, both converted to pixels.
                val borderSize = DisplayUtils.dpToPx(context, if (checked) 3.0f else 0.5f)
                mViewBinding.ivModePreview.borderWidth = borderSize
                val borderColor = if (checked) {
                    context.getColorCompat(R.color.color_0dcbb8)
                } else {
                    context.getColorCompat(R.color.color_e8e8e8)
                }
                mViewBinding.ivModePreview.borderColor = borderColor
                mViewBinding.tvModeName.text = mViewBinding.root.context.getString(ElfinEffects.getTitleRes(effects.type))
                mViewBinding.ivModePreview.setImageResource(ElfinEffects.getIconRes(effects.type))
            }

            companion object {
                private fun onItemClick(holder: ScanModeViewHolder, v: View) {
                    holder.mClickAction(holder.adapterPosition)
                }
            }
        }
    }

    companion object {

        /**
         * Only the effect's integer type is stored; parseEffects turns it back into an effect with
         * fromType.
         */
        private fun createArgs(effects: ElfinEffects): Bundle {
            val args = Bundle()
            args.putInt(DATA_KEY_SELECTED_EFFECT, effects.type)
            return args
        }

        private fun parseEffects(bundle: Bundle): ElfinEffects {
            // If the key is absent, the DOCUMENT effect is used.
            val type = bundle.getInt(DATA_KEY_SELECTED_EFFECT, ElfinEffects.DOCUMENT.type)
            return ElfinEffects.fromType(type)
        }

        /**
         * Create a scan mode dialog.
         *
         * @param fragment The parent fragment to attach this dialog.
         * @param effects Current selected effects.
         * @param onModeChangedListener The callback to pass mode changed events.
         */
        fun createDialog(
            fragment: Fragment,
            effects: ElfinEffects,
            onModeChangedListener: (ElfinEffects) -> Unit
        ): DialogFragment {
            val dialogView = CloudDialog.Builder(fragment)
                .setLayoutRes(R.layout.dialog_scan_mode)
                .setAnimStyle(R.style.DialogAnimSlideBottom)
                .setDimAmount(0.4f)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setCancelOutside(true)
                .setArgs(createArgs(effects))
                .setLifecycleListener(ScanModeDialog(onModeChangedListener))
                .build()
            return dialogView
        }

        /**
         * To create a scan mode dialog and attach to the [fragment].
         *
         * @param fragment The parent fragment to attach this dialog.
         * @param effects Current selected effects.
         * @param tag The unique tag name that identifies dialog.
         * @param onModeChangedListener The callback to pass mode changed events.
         */
        fun show(
            fragment: Fragment,
            effects: ElfinEffects,
            tag: String,
            onModeChangedListener: (ElfinEffects) -> Unit
        ) {
            // Each time the factory runs, it builds a fresh dialog with a new ScanModeDialog
            // listener that holds this callback.
            fragment.childFragmentManager.showDialogIfAbsent(tag) {
                createDialog(fragment, effects, onModeChangedListener)
            }
        }

        private const val DATA_KEY_SELECTED_EFFECT = "DATA_KEY:selected_effect"
    }
}
