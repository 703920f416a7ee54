/*
 * Shows the sync settings page: a toolbar whose back button finishes the host activity, and a list
 * with a text item, a cellular-sync switch and a tip row. The switch reads and writes AppConfig's
 * network type directly. The fragment holds no copy of it, so the list shows whatever value is
 * stored when the controller builds.
 */
package com.ralvivik.elfinbook.ui.user

import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.SettingItemSwitcherModelBuilder
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.view.generateTextItem
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SyncSettingFragment : BaseToolbarFragment(), UserEventListener {

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f4f4f4))
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        toolbar.setTitle(R.string.SyncSettings)
        toolbar.addLeftTextButton(
            R.string.Back,
            R.id.normal_toolbar_left
        ).setDebouncedClickListener {
            onBackClick()
        }
    }

    override fun createController(): MvRxEpoxyController = simpleController {

        generateTextItem("Split Line 1").addTo(this)

        val switch1 = SettingItemSwitcherModelBuilder().apply {
            id("Setting Cellular Mode")
            setTitle(getString(R.string.CellularSync))
            // Only the stored value 1 shows the switch on; any other value, such as 0 or 2, shows
            // it off.
            setOpen(AppConfig.getNetworkType() == 1)
            // Toggling writes only 1 or 0, so any other stored value is overwritten the first time
            // the user changes the switch.
            setListener { _, isChecked ->
                onCellularSwitchChanged(isChecked)
            }
        }
        add(switch1)

        add(BasicRowModel().apply {
            id("Cellular Mode Tip")
            setTextRes(R.color.color_f4f4f4)
            setTextColor(R.string.TipCellularSync)
            // The tip is set in 12f grey text of at most two lines, inset 9f at each side and 16f
            // from the top.
            setSubtitleStyle(
                TextStyle(
                    textSize = 12f, maxLines = 2, textColor = R.color.color_999999,
                    marginEnd = 9f, marginStart = 9f, marginTop = 16f
                )
            )
        })
    }

    private fun onBackClick() {
        activity?.finish()
    }

    private fun onCellularSwitchChanged(isAutoSync: Boolean) {
        // The event is tracked on every change, whether the switch was turned on or off.
        TdUtils.trackEvent("Setting_EnableCellularDataSync")
        AppConfig.setNetworkType(when {
            isAutoSync -> 1
            else -> 0
        })
    }
}
