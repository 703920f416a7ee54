/*
 * Manages the current user's subscribed sticker collections. It reads the stored subscription JSON
 * into a RecyclerView whose rows can be selected and reordered by long-press drag, then sends
 * deletions or the new order to the view model. The same allStickers list object goes to the
 * adapter and the drag callback, so the order left in it is what the finish button sends.
 * selectedStickers holds the current selection. When the view model reports a successful delete or
 * update, notifyStickerChanged saves the list and announces it, and a successful update also
 * closes the screen.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.debounce.onDebounceClick
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.google.gson.Gson
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.adapter.SwipeMenuAdapter
import com.ralvivik.elfinbook.databinding.ActStickerSubManagerBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.adapter.SubStickerItemTouchCallback
import com.ralvivik.elfinbook.ui.filemanage.adapter.SubStickerListAdapter
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.StickerSubState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.StickerSubscribeManagerViewModel
import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import com.ralvivik.elfinbook.ui.jsbridge.StickerList
import com.ralvivik.elfinbook.ui.jsbridge.SubUpdateData

class StickerSubscribeActivity : BaseActivity() {
    private lateinit var mViewBinding: ActStickerSubManagerBinding
    private lateinit var mViewModel: StickerSubscribeManagerViewModel
    private var stickerListAdapter: SubStickerListAdapter? = null
    private var wrapperAdapter: SwipeMenuAdapter? = null
    private var allSelected = false
    /**
     * Replaced once in loadStickers by the parsed list; after that it is only changed in place, so
     * the adapter and touch callback keep seeing the same instance.
     */
    private var allStickers: ArrayList<DescribeListData> = arrayListOf()
    /**
     * Entries come from allStickers; the delete handler removes them from allStickers with remove,
     * which matches by equals.
     */
    private var selectedStickers: ArrayList<DescribeListData> = arrayListOf()
    /**
     * Set in loadStickers; notifyStickerChanged reads it, so it must not run before the first
     * load.
     */
    private lateinit var userId: String

    companion object {
        /**
         * 跳转到贴纸订阅管理页面
         * @param activity 来源Activity
         * @param requestCode 请求码
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, StickerSubscribeActivity::class.java),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActStickerSubManagerBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // The view model's companion object is passed as the ViewModelProvider factory.
        mViewModel = ViewModelProvider(this, StickerSubscribeManagerViewModel)[StickerSubscribeManagerViewModel::class.java]
        initListeners()
        // Subscriptions are registered before any data is loaded, so no delete or update result
        // can arrive before they exist.
        observeData()
        
        // 延迟加载贴纸数据
        Handler().postDelayed({
            loadStickers()
        }, 100)
    }

    private fun initListeners() {
        // Toggles select-all. With 3 stickers and none selected, the first tap copies all 3 into
        // selectedStickers and shows CancelAllSel; the next tap clears them. The delete button's
        // alpha is not changed here.
        mViewBinding.all.setDebouncedClickListener {
            allSelected = !allSelected
            val btnStr = if (allSelected) {
                getString(R.string.CancelAllSel)
            } else {
                getString(R.string.AllSel)
            }
            mViewBinding.all.text = btnStr
            // With an empty list, the flag and label still toggle, but the selection is left as it
            // is.
            if (allStickers.size > 0) {
                if (allSelected) {
                    selectedStickers.clear()
                    allStickers.forEach {
                        selectedStickers.add(it)
                    }
                } else {
                    selectedStickers.clear()
                }
            }

            stickerListAdapter?.setEditMode(allSelected)
            stickerListAdapter?.notifyDataSetChanged()
        }

        // Writes each sticker's current position into sortIndex and sends it with its id and
        // rowVersion; for [A, B, C] that gives indices 0, 1, 2. The screen closes from the update
        // observer on success, or at once when the list is empty.
        mViewBinding.finish.onDebounceClick {
            if (allStickers.size > 0) {
                val listData: ArrayList<SubUpdateData> = arrayListOf()
                allStickers.forEachIndexed { index, describeListData ->
                    describeListData.sortIndex = index
                    listData.add(
                        SubUpdateData(
                            describeListData.stickerCollectionId,
                            index,
                            describeListData.rowVersion
                        )
                    )
                }
                mViewModel.updateSubScribeData(listData)
            } else {
                finish()
            }
        }

        mViewBinding.delete.onDebounceClick {
            // The network check applies only to delete; with nothing selected, a tap does nothing.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (selectedStickers.size > 0) {
                    val idList: ArrayList<Int> = arrayListOf()
                    selectedStickers.forEach {
                        idList.add(it.stickerCollectionId)
                    }
                    mViewModel.updateDelData(idList)
                }
            } else {
                showToast2(getString(R.string.NetworkUnavailable))
            }
        }
    }

    private fun setupRecyclerView(userId: String, items: ArrayList<DescribeListData>) {
        // The adapter, layout manager and drag helper are built only on the first call with a
        // non-empty list; later calls only refresh. An empty first load leaves the adapter null.
        if (items.size > 0 && stickerListAdapter == null) {
            wrapperAdapter = SwipeMenuAdapter(this)
            val linearLayoutManager = LinearLayoutManager(this)
            mViewBinding.sub.layoutManager = linearLayoutManager
            stickerListAdapter =
                SubStickerListAdapter(this, object : SubStickerListAdapter.OnSubStickerListener {
                    override fun onSubStickerSelected(position: Int) {
                        // After toggling the tapped row, the delete button is dimmed when nothing
                        // is selected. The select-all label follows the count: 2 of 3 selected
                        // shows AllSel, and selecting the third makes 3 == 3 and shows
                        // CancelAllSel.
                        handleItemClick(position, allStickers)
                        if (selectedStickers.size > 0) {
                            mViewBinding.delete.alpha = 1.0f
                        } else {
                            mViewBinding.delete.alpha = 0.4f
                        }

                        if (selectedStickers.size == items.size) {
                            allSelected = true
                            mViewBinding.all.text = getString(R.string.CancelAllSel)
                        } else {
                            allSelected = false
                            mViewBinding.all.text = getString(R.string.AllSel)
                        }
                    }

                }, userId, items)
            mViewBinding.sub.adapter = stickerListAdapter
            val helperCallback =
                SubStickerItemTouchCallback(this, stickerListAdapter!!, items, linearLayoutManager)
            val touchHelper = ItemTouchHelper(helperCallback)
            touchHelper.attachToRecyclerView(mViewBinding.sub)
            // Long presses go through this listener, which starts the ItemTouchHelper drag.
            mViewBinding.sub.addOnItemTouchListener(
                DragTouchListener(touchHelper, mViewBinding.sub)
            )
        } else {
            stickerListAdapter?.notifyDataSetChanged()
        }
    }

    private fun loadStickers() {
        userId = SimpleUserManager.getOrCreate(this).getCurrentUser().uid
        val stickerSubStrData = AppConfig.getStickerSub(userId)
        // If parsing yields null, allStickers stays the empty list it started as.
        val json = Gson().fromJson(stickerSubStrData, StickerList::class.java)
        json?.let {
            allStickers = it.collectionList
        }
        setupRecyclerView(userId, allStickers)
    }

    /**
     * Refreshes the rows, then serializes allStickers and stores it for userId. The same JSON is
     * posted on LiveDataBus and in a local "update_sub_sticker" broadcast with data and userId
     * extras.
     */
    private fun notifyStickerChanged() {
        stickerListAdapter?.notifyDataSetChanged()
        val stickerSub: String = Gson().toJson(StickerList(allStickers))
        AppConfig.setStickerSub(stickerSub, userId)
        LiveDataBus.post(EventNames.SYNC_STICKER_SUB_DATA, Event(stickerSub))
        LocalBroadcastManager.getInstance(EApp.getInstance())
            .sendBroadcast(Intent("update_sub_sticker").putExtra("data", stickerSub).putExtra("userId", userId))
    }

    private fun handleItemClick(
        position: Int,
        items: ArrayList<DescribeListData>
    ) {
        // Selection is matched by stickerCollectionId and name, not by reference. A match is
        // removed; otherwise the model is added, so repeated taps alternate.
        val model = items[position]
        var isDeleted = false
        selectedStickers.find {
            model.stickerCollectionId == it.stickerCollectionId && model.name == it.name
        }?.let {
            isDeleted = true
            selectedStickers.remove(it)
        }
        if (!isDeleted) {
            selectedStickers.add(model)
        }
    }

    private fun observeData() {
        // UniqueOnly with this key delivers each distinct state value only once, so a past Success
        // is not replayed when the activity restarts.
        mViewModel.selectSubscribe(
            this,
            StickerSubState::delete,
            UniqueOnly("cancel Sticker")
        ) {
            when (it) {
                is Success -> {
                    // After a successful delete, the selected items are dropped from the list, and
                    // the selection, the delete alpha and the select-all state are reset before
                    // saving.
                    selectedStickers.forEach { sticker ->
                        allStickers.remove(sticker)
                    }
                    selectedStickers.clear()
                    mViewBinding.delete.alpha = 0.4f
                    allSelected = false
                    mViewBinding.all.text = getString(R.string.AllSel)
                    TdUtils.trackEvent("WritingPad_Sticker_SubDelete")
                    notifyStickerChanged()
                }

                else -> {}
            }
        }

        mViewModel.selectSubscribe(
            this,
            StickerSubState::update,
            UniqueOnly("update Sticker")
        ) {
            when (it) {
                is Success -> {
                    // On a successful reorder, the order is saved and broadcast before the screen
                    // closes.
                    notifyStickerChanged()
                    TdUtils.trackEvent("WritingPad_Sticker_SubSort")
                    Logger.log("")
                    finish()
                }

                else -> {}
            }
        }
    }

    /**
     * Ignores taps; a long press on a row starts dragging that row's view holder.
     */
    class DragTouchListener(
        private val touchHelper: ItemTouchHelper,
        recyclerView: RecyclerView
    ) : GestureTouchListener(recyclerView) {

        override fun onItemTap(viewHolder: RecyclerView.ViewHolder?) {

        }

        override fun onItemLongPress(viewHolder: RecyclerView.ViewHolder?) {
            if (null != viewHolder) {
                touchHelper.startDrag(viewHolder)
            }
        }

    }

    /**
     * Feeds every touch event to a gesture detector and maps long-press and tap positions to the
     * child view holder under them. Rows without a child view are skipped.
     */
    abstract class GestureTouchListener(private val recyclerView: RecyclerView) :
        RecyclerView.OnItemTouchListener {
        abstract fun onItemLongPress(viewHolder: RecyclerView.ViewHolder?)
        abstract fun onItemTap(viewHolder: RecyclerView.ViewHolder?)

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                if (null != childView) {
                    onItemLongPress(recyclerView.getChildViewHolder(childView))
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                if (null != childView) {
                    onItemTap(recyclerView.getChildViewHolder(childView))
                }
                // Returning true reports the tap as handled to the detector only; the RecyclerView
                // still gets the event.
                return true
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        /**
         * Declared after GestureListener but built during construction; it needs only the
         * recyclerView constructor parameter.
         */
        private val gestureDetector = GestureDetectorCompat(
            recyclerView.context,
            GestureListener()
        )

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            gestureDetector.onTouchEvent(e)
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(e)
            // Returning false never steals the gesture, so scrolling and child clicks still work
            // while the detector watches.
            return false
        }
    }
}
