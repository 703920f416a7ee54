/*
 * Shows a bottom-sheet CloudDialog where the user picks list or grid display and a sort key with
 * forward or reverse order. Each change is saved to AppConfig and passed to a listener. The class
 * is the dialog's lifecycle listener: onViewCreated keeps the dialog, then onViewStateRestored
 * binds the view, loads state from AppConfig, draws the selected icons, finds the listener and
 * wires the rows. Each tap updates icons and in-memory state, then writes AppConfig, then calls
 * the listener. Sort keys here (0 name, 1 create time, 2 update time) use a different numbering
 * from AppConfig's createType and are converted both ways.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogListSettingBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

/**
 * 列表设置底部弹窗
 * 提供显示模式（列表/网格）和排序方式（名称/创建时间/更新时间）的切换，以及正序/逆序切换。
 *
 * 调用示例：
 * ```
 * ListSettingBottomSheet.show(requireContext(), childFragmentManager)
 * ```
 *
 */
class ListSettingBottomSheet : NoOpDialogLifecycleListener() {
    /**
     * Set in onViewCreated and handed back in each listener callback.
     */
    private lateinit var mDialog: CloudDialog
    private lateinit var mViewBinding: DialogListSettingBinding
    private var listener: OnSettingChangeListener? = null
    private var displayMode = 1 //1 - 列表， 2 - 网格
    private var sortMode = 1  // 0: 名称，1: 创建时间, 2: 更新时间
    /**
     * One reverse flag per sort key. loadSettings gives all three keys the same stored value, and
     * afterwards only the tapped key's entry changes.
     */
    private lateinit var mSortMap: MutableMap<Int, Boolean> // 正序=false，逆序=true

    /**
     * Lazy, so mViewBinding must be assigned before the first lookup; the first access is
     * updateIcons, after the binding in onViewStateRestored.
     */
    private val sortReverseIconMap by lazy { mapOf(
        1 to mViewBinding.ivOrderByCreateTimeReverse,
        2 to mViewBinding.ivOrderByUpdateTimeReverse,
        0 to mViewBinding.ivOrderByNameReverse
    ) }

    /**
     * Keyed by displayMode; a mode with no entry shows no check icon.
     */
    private val listStyleIconMap by lazy { mapOf(
        1 to mViewBinding.ivDisplayListSelected,
        2 to mViewBinding.ivDisplayGridSelected
    ) }
    /**
     * 设置变更回调接口
     */
    interface OnSettingChangeListener {
        /**
         * 排序方式变化
         * @param sortMode 0:名称，1:创建时间，2:更新时间
         * @param isReverse 是否逆序
         */
        fun onSortOrderChanged(dialog: CloudDialog, sortMode: Int, isReverse: Boolean)

        /**
         * 显示模式变化
         * @param mode 1: 列表，2: 网格
         */
        fun onDisplayModeChanged(dialog: CloudDialog, mode: Int)
    }

    /**
     * Prefers the dialog's context over the parent fragment. If neither implements the interface,
     * listener stays null and changes are only saved to AppConfig.
     */
    private fun resolveListener(cloudDialog: CloudDialog) {
        // 设置监听器 - 尝试从context或parentFragment获取
        val context = cloudDialog.requireContext()
        if (context is OnSettingChangeListener) {
            listener = context
        } else {
            // 尝试从parentFragment获取
            val parentFragment = cloudDialog.parentFragment
            if (parentFragment is OnSettingChangeListener) {
                listener = parentFragment
            }
        }
    }

    private fun loadSettings() {
        // 加载当前是否为列表视图
        val mode = if (AppConfig.isList()) 1 else 2
        displayMode = mode

        val sortBy = AppConfig.getCreateType()
        // Converts AppConfig's createType to this class's key. For example, a stored 2 falls to
        // else and gives 0 (name), and any unknown value also maps to name.
        val mode2 = when(sortBy) {
            0 -> 1
            1 -> 2
            else -> 0
        }
        sortMode = mode2

        // 加载当前排序顺序
        val isReverse = AppConfig.isInvertedOrder()
        // The stored flag is negated into the reverse flag, so isInvertedOrder() true gives false
        // for all three keys. saveSortSettings negates it again, so the value round-trips.
        mSortMap = mutableMapOf(1 to !isReverse, 2 to !isReverse, 0 to !isReverse)
    }

    /**
     * Only the icons for the current display mode and the current sort key are changed here; the
     * other icons keep their current state.
     */
    private fun updateIcons() {
        // 初始化显示模式选中状态
        listStyleIconMap[displayMode]?.let {
            it.isVisible = true
            it.setImageResource(R.drawable.general_icon_selected)
        }

        // 初始化排序顺序选中状态
        sortReverseIconMap[sortMode]?.let {
            it.isVisible = true
            val iconRes = if (mSortMap[sortMode] == true) {
                R.drawable.file_sheet_icon_order2  // 逆序
            } else {
                R.drawable.file_sheet_icon_order1  // 正序
            }
            it.setImageResource(iconRes)
        }
    }

    /**
     * 切换显示模式
     * @param mode 1: 列表，2: 网格
     */
    private fun onDisplayModeChanged(mode: Int) {
        // Tapping the current mode again does nothing: nothing is saved and no callback is made.
        if (displayMode == mode) return

        // The old mode's check is cleared first, so the previous check does not stay visible
        // beside the new one.
        listStyleIconMap[displayMode]?.let {
            it.isVisible = false
            it.setImageDrawable(null)
        }

        listStyleIconMap[mode]?.let {
            it.isVisible = true
            it.setImageResource(R.drawable.general_icon_selected)
        }

        displayMode = mode
        // 保存设置
        AppConfig.setList(mode == 1)

        listener?.onDisplayModeChanged(mDialog, mode)
    }

    /**
     * 切换排序方式或顺序
     * @param sort 0:名称，1:创建时间，2:更新时间
     */
    private fun onSortSelected(sort: Int) {
        // Tapping the active sort flips its direction. A missing entry counts as forward, so the
        // first tap gives reverse. Choosing a different sort always reports forward and sets
        // that key's map entry to forward.
        val isReverse: Boolean = if (sortMode == sort) {
            // 同一排序方式，切换正序/逆序
            val i = mSortMap[sort] ?: false
            val r = !i
            mSortMap[sort] = r
            r
        } else {
            // 切换排序方式
            sortReverseIconMap[sortMode]?.let {
                it.isVisible = false
                it.setImageDrawable(null)
            }
            // sortMode still holds the old key up to here, which is why the old key's icon is
            // hidden before this assignment.
            sortMode = sort
            mSortMap[sort] = false
            false
        }

        sortReverseIconMap[sort]?.let {
            it.isVisible = true
            val iconRes = if (isReverse) {
                R.drawable.file_sheet_icon_order2  // 逆序
            } else {
                R.drawable.file_sheet_icon_order1  // 正序
            }
            it.setImageResource(iconRes)
        }

        // 保存设置
        saveSortSettings(sort, isReverse)


        listener?.onSortOrderChanged(mDialog, sort, isReverse)
    }

    /**
     * 保存排序设置
     * @param sort 0:名称，1:创建时间，2:更新时间
     * @param isReverse true:逆序，false:正序
     */
    private fun saveSortSettings(sort: Int, isReverse: Boolean) {
        // sortMode: 0=按名称, 1=按创建时间, 2=按更新时间
        // createType 预期值: 0=按创建时间, 1=按更新时间, 2=按名称
        val createType = when(sort) {
            1 -> 0 // 创建时间
            2 -> 1 // 更新时间
            0 -> 2 // 名称
            else -> 2
        }

        // Both the key and the direction are written on every sort tap, even when only the
        // direction changed.
        AppConfig.setCreateType(createType)
        // Negated to match loadSettings; for example, isReverse true writes
        // setInvertedOrder(false).
        AppConfig.setInvertedOrder(!isReverse)
    }

    /**
     * Each row passes a fixed key, so tapping the active sort row again flips its direction
     * instead of reselecting it.
     */
    private fun bindClickListeners() {
        // 显示模式切换
        mViewBinding.rlDisplayList.setDebouncedClickListener {
            onDisplayModeChanged(1) // 列表
        }

        mViewBinding.rlDisplayGrid.setDebouncedClickListener {
            onDisplayModeChanged(2)
        }

        // 排序切换
        mViewBinding.rlOrderByCreateTime.setDebouncedClickListener {
            onSortSelected(1) // 创建时间
        }

        mViewBinding.rlOrderByUpdateTime.setDebouncedClickListener {
            onSortSelected(2) // 更新时间
        }

        mViewBinding.rlOrderByName.setDebouncedClickListener {
            onSortSelected(0) // 名称
        }
    }

    override fun onViewCreated(cloudDialog: CloudDialog, dialog: Dialog?, view: View?) {
        super.onViewCreated(cloudDialog, dialog, view)
        this.mDialog = cloudDialog
    }

    override fun onViewStateRestored(cloudDialog: CloudDialog, dialog: Dialog?, view: View?, savedInstanceState: Bundle?, viewStateBundle: Bundle?) {
        super.onViewStateRestored(cloudDialog, dialog, view, savedInstanceState, viewStateBundle)
        // With no view there is nothing to bind, so the dialog is closed instead of showing an
        // empty sheet.
        if (view == null) {
            cloudDialog.dismissAllowingStateLoss()
            return
        }
        // Binding must come first because the lazy icon maps read mViewBinding. loadSettings must
        // run before updateIcons, which draws the loaded state.
        mViewBinding = DialogListSettingBinding.bind(view)

        loadSettings()
        updateIcons()
        resolveListener(cloudDialog)
        bindClickListeners()
    }

    companion object {
        /**
         * 显示列表设置底部弹窗
         */
        @JvmStatic
        fun show(context: Context, manager: FragmentManager): DialogFragment {
            // Each call creates a new ListSettingBottomSheet as the lifecycle listener, so each
            // dialog reads its state from AppConfig again when its view is restored.
            return CloudDialog.Builder(context, manager)
                .setLayoutRes(R.layout.dialog_list_setting)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setGravity(Gravity.BOTTOM)
                .isCustomDialog(false)
                .setAnimStyle(R.style.DialogAnimSlideBottom) // 从底部滑入
                .setLifecycleListener(ListSettingBottomSheet())
                .build()
        }
    }
}
