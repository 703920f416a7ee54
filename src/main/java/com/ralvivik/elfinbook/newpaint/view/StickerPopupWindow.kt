/*
 * Builds a popup for picking stickers. A horizontal row of sticker groups sits above a four-column
 * grid showing the stickers of the chosen group. Row position 0 stands for the user's favourite
 * stickers, held in `sticker`, and each later position N maps to `stickerGroup[N - 1]`. The init
 * block binds views, sets size and texts, then fills both lists with empty data. Callers then push
 * real data through updateNaviBar, updateStickers and refreshCustomStickers. Taps are forwarded to
 * the PopupListener, and store, settings, buy-VIP and add-image taps dereference it with `!!`, so
 * setListener has to be called before those controls are used.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds
import com.ralvivik.elfinbook.elfinbookpaint.paperlist.NaviAdapter
import com.ralvivik.elfinbook.elfinbookpaint.paperlist.StickerAdapter
import com.ralvivik.elfinbook.elfinbookpaint.model.CustomStickerData
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerItem
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerData
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerGroup
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.core.utils.ScreenUtils

/**
 * contentView must contain every view looked up in bindViews. tip, buyVip and unline become the
 * texts of the VIP tip, the buy button and the empty-group label, and favorite decides whether
 * VIP-only groups are shown without the lock layer.
 */
class StickerPopupWindow(contentView: View, context: Context, isPadMode: Boolean, tip: String?,
                         buyVip: String?, favorite: Boolean, unline: String?,
                         userId: String) : ImmersivePopupWindow(
        contentView
) {
    companion object {}

    private var naviRecycler: RecyclerView? = null
    private var stickersRecycler: RecyclerView? = null
    private var navi_bar_adapter: NaviAdapter? = null
    private var sticker_adapter: StickerAdapter? = null
    private var only_vip_layer: ConstraintLayout? = null
    private var textView_only_vip: TextView? = null
    private var textView_buyvip: TextView? = null
    private var tv_undercarriage: TextView? = null
    /**
     * Copied from the constructor's favorite flag. When true, groups with onlyVip == 1 open
     * without the VIP lock layer.
     */
    private var isMayFavorite = false
    /**
     * Favourite/custom stickers for row position 0, cached so that switching back to that tab and
     * refreshCustomStickers can reuse them.
     */
    private var sticker: List<StickerItem>? = null
    /**
     * Groups for row positions 1 and up, offset by one because position 0 is the favourites tab.
     */
    private var stickerGroup: List<StickerGroup>? = null
    private var listener: PopupListener? = null

    /**
     * 初始化贴纸网格
     */
    private fun initStickerGrid(context: Context, userId: String, isFavorite: Boolean, sticker: List<StickerItem>?) {
        // Each call creates a new listener and adapter, replacing the grid's contents instead of
        // updating them.
        val stickerClickListener = object: StickerAdapter.StickerClickListener {
            override fun onStickerClick(pngPath: String) {
                Log.d("WritttingPad", "onAddClick: 選中貼紙，加入手寫板")
                if (listener != null) {
                    // The type is "1" when the favourites tab is selected and "2" for any group
                    // tab. A sticker tap with no listener set is ignored.
                    val type = if (navi_bar_adapter!!.selectedPosition == 0) "1" else "2"
                    listener!!.onStickerSelected(pngPath, type)
                }

            }

            override fun onAddClick() {
                Log.d("WritttingPad", "onAddClick: 添加本地圖片到貼紙")
                listener!!.onAddLocalImage()
            }
        }
        // Four columns. The same manager instance is passed to the adapter and set on the
        // RecyclerView.
        val gridLayoutManager = GridLayoutManager(context, 4)
        sticker_adapter = StickerAdapter(context, stickerClickListener, sticker, userId, isFavorite, gridLayoutManager)
        stickersRecycler!!.adapter = sticker_adapter
        stickersRecycler!!.layoutManager = gridLayoutManager
    }

    /**
     * 初始化导航栏，与StickerGrid关联
     */
    private fun initNaviBar(context: Context, stickerGroup: List<StickerGroup>, userId: String) {
        val naviClickListener = object: NaviAdapter.NaviClickListener {
            override fun onNaviSelected(position: Int) {
                // The selection is recorded first so that the sticker click type and
                // refreshCustomStickers see the new tab.
                navi_bar_adapter!!.selectedPosition = position
                Log.d("WritttingPad", "initStickerNavi:-----$position")
                // Favourites tab: both overlays are hidden and the grid is rebuilt from the cached
                // `sticker` list with isFavorite true.
                if (position == 0) {
                    only_vip_layer!!.visibility = View.INVISIBLE
                    tv_undercarriage!!.visibility = View.INVISIBLE
                    Log.d("WritttingPad", "当前选中最喜欢")
                    initStickerGrid(context, userId, true, sticker)
                } else {
                    Log.d("WritttingPad", "当前选中最List:\${}" + stickerGroup[position - 1].stickers())
                    // Positions are shifted by one, so tapping position 3 shows stickerGroup[2].
                    val stickData = stickerGroup[position - 1]
                    val priceType = stickData.onlyVip
                    val list = stickData.stickerList
                    initStickerGrid(context, userId, false, list)
                    // Overlay choice, in order. A VIP-only group for a user without the favorite
                    // flag shows the lock layer. Otherwise, a null or empty list shows the unline
                    // label. Otherwise, neither is shown. An empty VIP-only group therefore shows
                    // only the lock.
                    if (priceType == 1 && !isMayFavorite) {
                        only_vip_layer!!.visibility = View.VISIBLE
                        tv_undercarriage!!.visibility = View.INVISIBLE
                    } else if (list.isNullOrEmpty()) {
                        only_vip_layer!!.visibility = View.INVISIBLE
                        tv_undercarriage!!.visibility = View.VISIBLE
                    } else {
                        only_vip_layer!!.visibility = View.INVISIBLE
                        tv_undercarriage!!.visibility = View.INVISIBLE
                    }
                }
            }
        }
        navi_bar_adapter = NaviAdapter(context, naviClickListener, stickerGroup, userId)
        val navi_bar_layoutManager = LinearLayoutManager(context)
        // Groups scroll sideways in a single row.
        navi_bar_layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        naviRecycler!!.adapter = navi_bar_adapter
        naviRecycler!!.layoutManager = navi_bar_layoutManager
    }

    /**
     * All view fields are assigned here and later code uses `!!` on them, so this must run before
     * any of it. init calls it before setting the texts.
     */
    private fun bindViews(contentView: View) {
        // 1. 初始化元素
        only_vip_layer = contentView.findViewById(ViewIds.cl_only_vip)
        textView_only_vip = contentView.findViewById(ViewIds.tv_tip_only_vip)
        textView_buyvip = contentView.findViewById(ViewIds.tv_buy_vip)
        tv_undercarriage = contentView.findViewById(ViewIds.tv_undercarriage)
        naviRecycler = contentView.findViewById(ViewIds.rv_navi)
        stickersRecycler = contentView.findViewById(ViewIds.rv_stickers)

        // 2. 设置元素点击事件
        val iv_sticker_down = contentView.findViewById<ImageView>(ViewIds.iv_sticker_store)
        // Store and settings taps go straight to the listener.
        iv_sticker_down.setOnClickListener{
            listener!!.onStoreClick()
        }

        val iv_set = contentView.findViewById<ImageView>(ViewIds.iv_set)
        iv_set.setOnClickListener{
            listener!!.onSetClick()
        }

        // The buy-VIP text, when present in the layout, forwards taps to onBuyVipClick.
        textView_buyvip?.setOnClickListener{
            listener!!.onBuyVipClick()
        }

    }

    // 刷新自定义贴纸
    fun updateStickers(context: Context, customStickerData: CustomStickerData?, userId: String, isFavorite: Boolean) {
        // A null argument becomes an empty list, so the grid is rebuilt either way, with the
        // favourites list, whichever tab is selected.
        sticker = customStickerData?.stickers ?: emptyList()
        initStickerGrid(context, userId, isFavorite, sticker)
    }

    // 根据用户信息刷新贴纸分组
    fun updateNaviBar(context: Context, stickerData: StickerData?, userId: String) {
        // Null data becomes an empty list, so stickerGroup is non-null afterwards, which the `!!`
        // here and in scrollToStickerGroup rely on.
        stickerGroup = stickerData?.groups ?: emptyList()
        initNaviBar(context, stickerGroup!!, userId)
    }

    /**
     * 回调监听
     */
    interface PopupListener {
        fun onSetClick()
        fun onStickerSelected(path: String, type: String)
        fun onAddLocalImage()
        fun onStoreClick()
        fun onBuyVipClick()
    }

    // 更新自定义贴纸并刷新列表
    fun refreshCustomStickers(customStickerData: CustomStickerData?) {
        // A null argument keeps the previous list. The grid is updated in place only while the
        // favourites tab is showing. Otherwise the new list waits in `sticker` until that tab is
        // chosen.
        if (customStickerData != null) {
            sticker = customStickerData.stickers
        }
        Log.d("更新的CUSliswei", "数据:$sticker")
        if (sticker_adapter != null && navi_bar_adapter?.selectedPosition == 0) {
            sticker_adapter!!.updateStickers(sticker)
            sticker_adapter!!.notifyDataSetChanged()
        }
    }


    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
    }

    fun setListener(listener: PopupListener?) {
        this.listener = listener
    }

    /**
     * Linear search for the group whose stickerCollectionId equals id. A match at index i scrolls
     * to, selects and shows row position i + 1, e.g. index 0 selects position 1. The VIP and empty
     * overlays are not changed here, and no match leaves everything as it was.
     */
    fun scrollToStickerGroup(id: Int, context: Context, userId: String){
        for (index in 0..stickerGroup!!.size-1) {
            if(stickerGroup!![index].stickerCollectionId==id){
                Log.i("找到了贴纸合集","滚到贴纸合集")
                naviRecycler!!.scrollToPosition(index+1)
                navi_bar_adapter!!.selectedPosition = index+1
                navi_bar_adapter!!.notifyDataSetChanged()
                initStickerGrid(context, userId, false, stickerGroup!![index].stickers())
                break
            }
        }
        Log.i("查找结束","贴纸合集是啥")

    }


    init {
        setContentView(contentView)
        isFocusable = true
        // Pad mode takes both sizes from PConstant. Phone mode fills the width and takes 60% of
        // screen height, e.g. a 2000 px screen gives 1200 px.
        if (isPadMode) {
            width = PConstant.getMaxContentWidth(context)
            height = PConstant.getMaxToolbarWidth(context)
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = (ScreenUtils.getScreenHeight(context) * 0.6f).toInt()
        }
        // Views are bound before the texts that dereference them are set. The two update calls
        // then give both RecyclerViews adapters with empty lists before real data arrives.
        bindViews(contentView)
        isMayFavorite = favorite
        textView_only_vip!!.text = tip
        textView_buyvip!!.text = buyVip
        tv_undercarriage!!.text = unline
        updateNaviBar(context, null, userId)
        updateStickers(context, null, userId, true)
    }
}
