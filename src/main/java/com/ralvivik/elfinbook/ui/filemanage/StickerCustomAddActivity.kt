/*
 * Manages the current user's custom stickers in a grid, covering select, select-all, delete,
 * export to the gallery, drag to reorder with save, and adding new stickers from picked images.
 * The sticker list is read once from the per-user JSON in AppConfig and held in stickerList. The
 * same list instance is handed to the adapter and the drag callback, while selectedStickers,
 * selectedIds and savedStickers carry each action's working set. Each server change goes through
 * viewModel.requestSync with a StickerSyncData body, and the local config and files are updated
 * only inside its success callback. Adding runs a longer chain: onActivityResult, then
 * uploadImages, then the uploadAsync subscription, then a sync, then refreshStickers, and finally
 * the updateSuccess subscription replaces stickerList.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.google.gson.Gson
import com.ralvivik.EApp
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.adapter.SwipeMenuAdapter
import com.ralvivik.elfinbook.databinding.ActStickerCustomAddBinding
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.imager.ImageSelectorResultParser
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.scanner.ImagesSelectorActivity
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.Event
import com.blankj.utilcode.util.FileUtils
import com.ralvivik.elfinbook.tools.NetworkUtils
import com.ralvivik.elfinbook.tools.StickerHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseActivity
import com.ralvivik.elfinbook.ui.filemanage.adapter.StickerItemTouchCallback
import com.ralvivik.elfinbook.ui.filemanage.adapter.StickerListAdapter
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.StickerCusState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.StickerCustomViewModel
import com.ralvivik.elfinbook.ui.jsbridge.CustomStickerList
import com.ralvivik.elfinbook.ui.jsbridge.StickerSyncData
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import com.ralvivik.elfinbook.ui.jsbridge.UpdateData
import app.debounce.onDebounceClick
import androidx.core.view.GestureDetectorCompat
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class StickerCustomAddActivity : BaseActivity() {
    private lateinit var viewBinding: ActStickerCustomAddBinding

    private var swipeMenuAdapter: SwipeMenuAdapter? = null
    //所选贴纸id列表,用于访问网络删除贴纸
    private val selectedIds = ArrayList<Int>()
    //所选贴纸
    private var selectedStickers = ArrayList<SubStickerData>()
    //需要更新列表的贴纸
    private val savedStickers = ArrayList<UpdateData>()
    //贴纸列表
    private var stickerList: ArrayList<SubStickerData>? = null
    //所有贴纸选择状态
    private var allSelected = false
    //贴纸列表adapter
    private var adapter: StickerListAdapter? = null

    // 获取 ViewModel 实例
    private val viewModel: StickerCustomViewModel by lazy {
        // ViewModelProvider returns the same StickerCustomViewModel for this activity on each
        // lookup, so the requests made here and the subscriptions in observeViewModel share one
        // state.
        ViewModelProvider(this, StickerCustomViewModel.factory).get(StickerCustomViewModel::class.java)
    }
    //删除所选贴纸的本地文件并更新配置
    private fun deleteSelectedStickers() {
        //统计用户删除贴纸事件
        TdUtils.trackEvent("WritingPad_Sticker_CusDelete")
        // The uid is both the AppConfig key and a folder in the sticker file path below.
        val uid = SimpleUserManager.getOrCreate(this).getCurrentUser().uid
        //找出所选贴纸
        val deleteList = ArrayList<SubStickerData>()
        // Matches are collected first so stickerList is not changed while it is iterated. For
        // example, ids [3, 5, 8] with selectedIds [5, 8] give deleteList [5, 8].
        for (sticker in stickerList ?: ArrayList()) {
            for (id in selectedIds) {
                if (sticker.stickerId == id) {
                    deleteList.add(sticker)
                }
            }
        }
        for (sticker in deleteList) {
            // For sticker id 5 the path is
            // filesDir/<uid>/writingPad/stickers/custom/sticker_5.png.
            val path =
                (filesDir.path
                        + File.separator + uid + File.separator + "writingPad" + File.separator + "stickers" + File.separator + "custom" + File.separator + "sticker_" + sticker.stickerId + ".png")
            val file = File(path)
            try {
                // The outcome of the file deletion is only logged, and the sticker is removed from
                // stickerList either way.
                if (FileUtils.delete(file)) {
                    DebugLog.log("删除文件", "删除本地文件成功")
                } else {
                    DebugLog.log("删除文件", "删除本地文件失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // stickerList is the list instance the adapter also holds, so the refresh below shows
            // the removal.
            stickerList?.remove(sticker)
        }
        // The refresh is posted to the UI thread, so it works on whichever thread the sync
        // callback runs.
        runOnUiThread(Runnable { this.refreshStickerList() })
        //更新配置
        val cusJson =
            if ((stickerList?.size ?: 0) > 0) Gson().toJson(
                stickerList?.let { CustomStickerList(it) },
                CustomStickerList::class.java
            ) else ""
        // An emptied list is stored as an empty string, which initViews reads back as an empty
        // list.
        AppConfig.setStickerCus(cusJson, uid)
        // 发送更新自定义贴纸的广播
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EApp.getInstance()).sendBroadcast(Intent("update_custom_sticker").putExtra("cusData", cusJson))
        // The config is written before the broadcast and the bus event, so any listener that reads
        // AppConfig sees the new list.
        LiveDataBus.post(EventNames.SYNC_STICKER_CUS_DATA, Event("add"))

        // 清空选中的项目
        selectedIds.clear()

        // The selection is cleared but select mode stays on, and updateActionButtons dims delete
        // and export.
        selectedStickers.clear()
        updateActionButtons()
    }

    private fun refreshStickerList() {
        // 隐藏加载动画
        showLoading(false)
        // 刷新适配器
        adapter?.setStickers(stickerList!!)
        adapter?.notifyDataSetChanged()

    }

    private fun initViews() {
        swipeMenuAdapter = SwipeMenuAdapter(this)
        val uid = SimpleUserManager.getOrCreate(this).getCurrentUser().uid
        AppConfig.getStickerSub(uid)

        // A null or empty config gives an empty list. A non-empty string that parses to null, or
        // to null stickers, closes the screen.
        val cusJson = AppConfig.getStickerCus(uid)
        val response = Gson().fromJson(cusJson, CustomStickerList::class.java)
        val rootData = if (cusJson.isNullOrEmpty()) ArrayList<SubStickerData>() else response?.stickers

        if (rootData == null ) {
            // The return skips setting up the grid and all button listeners for a screen that is
            // closing.
            finish()
            return
        }
        stickerList = rootData
        // setupRecyclerView runs only after stickerList is set, because the adapter and the drag
        // callback are built around it.
        setupRecyclerView(uid)
        // 返回按钮
        viewBinding.back.setDebouncedClickListener { v ->
            handleBackClick(v)
        }
        viewBinding.select.setDebouncedClickListener { v ->
            handleSelectClick(v)
        }
        viewBinding.all.setDebouncedClickListener { v ->
            handleSelectAllClick(v)
        }
        // 保存按钮
        viewBinding.finish.onDebounceClick {
            // Saving also leaves select mode and drops the current selection.
            TdUtils.trackEvent("WritingPad_Sticker_CusSave")
            selectedStickers.clear()
            updateActionButtons()
            setSelectMode(false)
            savedStickers.clear()
            if ((stickerList?.size ?: 0) > 0) {
                // Each sticker's list position becomes its sortIndex, which captures any drag
                // reordering. For example, [A(id 7), B(id 2)] gives UpdateData(7, 0, rowVersion)
                // and UpdateData(2, 1, rowVersion).
                stickerList?.forEachIndexed { index, sticker ->
                    sticker.sortIndex = index
                    savedStickers.add(UpdateData(sticker.stickerId, index, sticker.rowVersion))
                }
            }

            // In every sync body here only one slot is filled. The first list holds uploaded URLs,
            // the second holds ids to delete, and the third holds order updates.
            val syncData = StickerSyncData(ArrayList(), ArrayList<Int>(), savedStickers)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(syncData)
            )
            // The local config and the broadcast are written only after the server sync succeeds.
            // savedStickers is rebuilt on each save and emptied again in this callback.
            viewModel.requestSync(requestBody) {
                // The stored JSON includes the sortIndex values set just above, so the next load
                // keeps this order.
                val cusJson =
                    Gson().toJson(CustomStickerList(stickerList!!), CustomStickerList::class.java)
                AppConfig.setStickerCus(cusJson, uid)
                // 发送更新自定义贴纸的广播
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EApp.getInstance()).sendBroadcast(Intent("update_custom_sticker").putExtra("cusData", cusJson))
                savedStickers.clear()
            }
        }
        // 导出按钮
        viewBinding.save.setDebouncedClickListener { v ->
            exportSelectedStickers(uid, v)
        }

        // 删除按钮
        viewBinding.delete.setDebouncedClickListener { v ->
            handleDeleteClick(v)
        }
    }
    /**
     * 处理返回按钮点击事件
     */
    private fun handleBackClick(v: View) {
        this.finish()
    }
    /**
     * 处理选择按钮点击事件
     */
    private fun handleSelectClick(v: View) {
        setSelectMode(true)
    }
    /**
     * 处理全选按钮点击事件
     */
    private fun handleSelectAllClick(v: View) {
        // Each click flips allSelected, and the label shows the action the next click will take.
        allSelected = !allSelected
        viewBinding.all.text =
            if (allSelected) getString(R.string.CancelAllSel) else getString(R.string.AllSel)

        // With an empty list the selection is left as it is, but the label and the select icons
        // still flip.
        if ((stickerList?.size ?: 0) > 0) {
            if (allSelected) {
                // Select-all adds every sticker object, so selectedStickers.size equals
                // stickerList.size. onStickerSelected uses that equality.
                selectedStickers.clear()
                stickerList!!.forEach { sticker ->
                    selectedStickers.add(sticker)
                }
            } else {
                selectedStickers.clear()
            }
        }
        // The adapter's select icons follow allSelected, not the individual selection.
        adapter?.setShowSelectIcon(allSelected)
        adapter?.notifyDataSetChanged()

        updateActionButtons()
    }


    private fun exportSelectedStickers(userId: String, v: View) {
        // The loading dialog is shown and hidden within this one call, around the synchronous
        // export loop.
        showLoadingWithMessage(true, getString(R.string.Processing))
        showLoadingIndefinitely()

        // With nothing selected the loop is skipped and no success toast shows.
        selectedStickers.forEach { sticker ->
            val staBitmap = StickerHelper.getInstance()
                .getStickerBitmap(this@StickerCustomAddActivity, sticker, userId) // 获取贴纸图片
            val extCacheDir: File = getExternalCacheDir()!!
            if (!extCacheDir.exists()) {
                extCacheDir.mkdirs()
            }
            // The file name is the sticker name plus its id, so "cat" with id 12 becomes cat12.png
            // in the external cache.
            val des = extCacheDir.path + File.separator + sticker.name + sticker.stickerId + ".png"
            BitmapTools.saveJpegQuiet(
                staBitmap,
                des
            )
            // The exported file is copied into the gallery right after it is saved.
            BitmapTools.insertIntoGallery(des, this@StickerCustomAddActivity)
        }
        if (selectedStickers.isNotEmpty()) {
            showToast2(getString(R.string.SaveSuccess))
        }
        showLoading(false)
    }

    private fun handleDeleteClick(v: View) {
        // Without a network the click shows the NetworkUnavailable toast and does nothing else.
        // Online with no sticker selected the click does nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast2(getString(R.string.NetworkUnavailable))
            return
        }
        // selectedIds is rebuilt from selectedStickers on each click, so earlier ids never carry
        // over.
        selectedIds.clear()
        selectedStickers.forEach { sticker ->
            selectedIds.add(sticker.stickerId)
        }
        if (selectedIds.size > 0) {
            showLoading(true)
            showLoadingIndefinitely()
            val syncData =
                StickerSyncData(ArrayList(), selectedIds, ArrayList<UpdateData>())
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(syncData)
            )
            // Local files and config are removed only after the server accepts the deletion.
            viewModel.requestSync(requestBody) { deleteSelectedStickers() }
        }
    }

    private fun observeViewModel() {
        // On a successful upload, the returned URLs are synced to the server, and fetchStickers
        // then reloads the list.
        viewModel.selectSubscribe(this, StickerCusState::uploadAsync, UniqueOnly("Upload Sticker")) { uploadInfo ->
            if (uploadInfo is Fail) {
                // A failed upload shows only the error message as a toast.
                showToast2(uploadInfo.error.message)
            } else if (uploadInfo is Success) { //上传成功
                val syncData =
                    StickerSyncData(viewModel.uploadedUrls, ArrayList<Int>(), ArrayList<UpdateData>())
                val requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    Gson().toJson(syncData)
                )
                viewModel.requestSync(requestBody) { fetchStickers() }
            }
        }
        viewModel.selectSubscribe(this, StickerCusState::updateSuccess, UniqueOnly("Upload Sticker")) { updateInfo ->
            if (updateInfo is Fail) {
                showToast2(updateInfo.error.message)
            } else if (updateInfo is Success) { //更新成功
                // stickerList is replaced by the view model's list, and the adapter gets the new
                // list.
                stickerList = viewModel.stickers
                adapter?.setStickers(stickerList!!)
                adapter?.notifyDataSetChanged()
                // This hides the loading dialog opened in onActivityResult once the refreshed list
                // is shown.
                showLoading(false)
            }
        }
    }

    private fun fetchStickers() {
        SimpleUserManager.getOrCreate(this).getCurrentUser().uid
        // refreshStickers reports back through updateSuccess, which the observer above handles.
        viewModel.refreshStickers(this)
    }

    /**
     * 设置选择模式状态
     */
    private fun setSelectMode(selected: Boolean) {
        // Entering or leaving select mode always resets allSelected to false, so the label reads
        // AllSel and select icons are hidden. selectedStickers itself is not cleared here.
        allSelected = false
        viewBinding.all.text =
            if (allSelected) getString(R.string.CancelAllSel) else getString(R.string.AllSel)
        adapter?.setShowSelectIcon(allSelected)
        // The add button is disabled for as long as select mode is on.
        adapter?.setAddEnabled(!selected)
        adapter?.notifyDataSetChanged()

        viewBinding.select.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        viewBinding.spar.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        viewBinding.tip.visibility = if (selected) View.VISIBLE else View.GONE

        // back is visible only outside select mode. onItemLongPress relies on this to tell whether
        // select mode is already on.
        viewBinding.back.visibility = if (selected) View.INVISIBLE else View.VISIBLE
        viewBinding.all.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        viewBinding.finish.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        viewBinding.tool.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 更新操作按钮的状态
     */
    private fun updateActionButtons() {
        // Only the alpha changes, so delete and export stay clickable. Their handlers do nothing
        // useful with an empty selection.
        if (selectedStickers.size > 0) {
            viewBinding.delete.alpha = 1.0f
            viewBinding.save.alpha = 1.0f
        } else {
            viewBinding.delete.alpha = 0.4f
            viewBinding.save.alpha = 0.4f
        }
    }

    /**
     * 切换项目选中状态
     */
    private fun toggleItemSelection(position: kotlin.Int) {
        val item = stickerList!![position]
        // 检查是否已选中
        var isFound = false
        for (selectedItem in selectedStickers) {
            // A sticker counts as selected only when both the id and the name match.
            if (selectedItem.stickerId == item.stickerId && selectedItem.name == item.name) {
                // The loop stops right after removing, so the list is never iterated again after
                // it changes.
                selectedStickers.remove(selectedItem)
                isFound = true
                break
            }
        }
        // 如果未找到，则添加到选中集合
        if (!isFound) {
            selectedStickers.add(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews, which wires listeners and the grid through it.
        viewBinding = ActStickerCustomAddBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()
        // observeViewModel subscribes after initViews. If initViews called finish, the
        // subscriptions are still registered.
        observeViewModel()
    }

    /**
     * 初始化 RecyclerView 和适配器
     */
    private fun setupRecyclerView(uid: String) {
        // The adapter, drag helper and touch listener are built only once. Later calls just
        // redraw.
        if (adapter == null) {
            // 使用工具类方法计算Grid列数
            val spanCount = CommonScreenUtils.getGridColumnsMedium(this)
            val layoutManager = GridLayoutManager(this, spanCount)
            viewBinding.sub.layoutManager = layoutManager

            // 创建 adapter
            adapter = StickerListAdapter(
                this,
                object : StickerListAdapter.OnStickerActionListener {
                    override fun onStickerSelected(pos: Int) {
                        toggleItemSelection(pos)
                        // allSelected is recomputed by count. For example, 3 stickers with 3
                        // selected sets it to true, and unselecting one sets it back to false.
                        allSelected = selectedStickers.size == stickerList!!.size
                        viewBinding.all.setText(if (allSelected) getString(R.string.CancelAllSel) else getString(R.string.AllSel))
                        updateActionButtons()
                    }

                    override fun onAddClicked() {
                        // The network is checked before opening the picker, because picked images
                        // are uploaded right away.
                        if (NetworkUtils.isNetworkAvailable(this@StickerCustomAddActivity)) {
                            // 4132: 选择图片的请求码
                            ImagesSelectorActivity.startForResult(
                                this@StickerCustomAddActivity, 4132,
                                0, "Id:RootFolder", null, null,
                                24, 9
                            )
                        } else {
                            showToast2(getString(R.string.NetworkUnavailable))
                        }
                    }
                },
                stickerList,
                uid,
                true, // 自定义贴纸需要添加按钮
                layoutManager
            )
            viewBinding.sub.adapter = adapter

            // 设置 ItemTouchCallback
            val callback = StickerItemTouchCallback(
                this,
                adapter!!,
                stickerList!!,
                layoutManager
            )
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(viewBinding.sub)

            // This listener adds long-press handling to the grid, which starts a drag and enters
            // select mode.
            viewBinding.sub.addOnItemTouchListener(
                StickerTouchListener(
                    itemTouchHelper,
                    viewBinding.sub
                )
            )
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 处理屏幕方向改变的配置更改
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 只在binding已初始化时操作
        if (::viewBinding.isInitialized) {
            // 使用工具类方法重新计算Grid列数
            val spanCount = CommonScreenUtils.getGridColumnsMedium(this)

            // 只更新RecyclerView的布局管理器列数
            if (viewBinding.sub.layoutManager is GridLayoutManager) {
                val gridLayoutManager = viewBinding.sub.layoutManager as GridLayoutManager
                gridLayoutManager.spanCount = spanCount
            } else {
                val newLayoutManager = GridLayoutManager(this, spanCount)
                viewBinding.sub.layoutManager = newLayoutManager
            }
        }
    }

    // 触摸监听器
    private inner class StickerTouchListener(
        private val itemTouchHelper: ItemTouchHelper,
        recyclerView: RecyclerView
    ) : RecyclerTouchListener(recyclerView) {

        /**
         * Single taps need no action here.
         */
        override fun onItemClick(viewHolder: RecyclerView.ViewHolder?) {
        }

        override fun onItemLongPress(viewHolder: RecyclerView.ViewHolder?) {
            viewHolder?.let {
                // Select mode is entered only when it is off. The drag then starts for the pressed
                // item in both cases.
                if (viewBinding.back.visibility == View.VISIBLE) {
                    setSelectMode(true)
                }
                itemTouchHelper.startDrag(it)
            }
        }
    }

    // 触摸监听器基类
    abstract class RecyclerTouchListener(
        private val recyclerView: RecyclerView
    ) : RecyclerView.OnItemTouchListener {
        private val gestureDetector: GestureDetectorCompat =
            GestureDetectorCompat(recyclerView.context, GestureListener())

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            gestureDetector.onTouchEvent(e)
        }

        /**
         * Returning false lets the RecyclerView and its children keep handling every event while
         * the detector also sees it.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(e)
            return false
        }

        /**
         * Nothing needs to happen when a child asks the list not to intercept touches.
         */
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // 不需要处理
        }

        abstract fun onItemClick(viewHolder: RecyclerView.ViewHolder?)

        abstract fun onItemLongPress(viewHolder: RecyclerView.ViewHolder?)

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            // The tap maps to the child under the touch point. A tap on empty space is consumed
            // without a callback.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val viewHolder = recyclerView.getChildViewHolder(child)
                    this@RecyclerTouchListener.onItemClick(viewHolder)
                }
                return true
            }

            // A long press over empty space is ignored.
            override fun onLongPress(e: MotionEvent) {
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val viewHolder = recyclerView.getChildViewHolder(child)
                    this@RecyclerTouchListener.onItemLongPress(viewHolder)
                }
            }
        }
    }

    /**
     * 处理图片选择结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4132 is the request code used in onAddClicked. Other request codes only go to the
        // superclass.
        if (4132 == requestCode) {
            val mResult = ImageSelectorResultParser.fromIntent(data)
            if (mResult != null) {
                val selectedFiles = mResult.imagePaths
                // An empty pick does nothing. Otherwise the loading dialog stays open until the
                // updateSuccess observer hides it.
                if (selectedFiles.isNotEmpty()) {
                    showLoading(true)
                    showLoadingIndefinitely()
                    TdUtils.trackEvent("WritingPad_CreateSticker", null, mapOf("from" to "2"))
                    // The upload result arrives through the uploadAsync subscription in
                    // observeViewModel.
                    viewModel.uploadImages(selectedFiles)
                }
            }
        }
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // The screen is opened for a result with the caller's request code.
            val intent = Intent(activity, StickerCustomAddActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
