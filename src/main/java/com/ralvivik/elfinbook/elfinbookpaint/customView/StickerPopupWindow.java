/*
 * Shows a sticker picker in a popup: a horizontal tab strip above a four-column sticker grid, plus
 * a members-only notice and an empty-group notice. Tab 0 shows the list in stickerList, and each
 * later tab n shows the stickers of naviGroups entry n-1. Both lists are stored so that
 * onNaviSelected can rebuild the grid whenever a tab changes. The constructor sizes the popup,
 * binds its views and installs empty data. Callers then supply data through setNaviData and
 * setStickerData, and receive picks and button taps through a PopupListener.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.paperlist.NaviAdapter;
import com.ralvivik.elfinbook.elfinbookpaint.paperlist.StickerAdapter;
import com.ralvivik.elfinbook.elfinbookpaint.model.CustomStickerData;
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerItem;
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerData;
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerGroup;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

import java.util.Collections;
import java.util.List;

public class StickerPopupWindow extends PopupWindow {

    /**
     * Callbacks for the popup's user actions. Register one through setListener before the popup is
     * shown, because the store, settings, membership and add handlers call it directly.
     */
    public interface PopupListener {

        /**
         * stickerFile is the path from the tapped grid item. type is "1" when tab 0 is selected
         * and "2" for any group tab.
         */
        void onStickerSelected(String stickerFile, String type);

        void onBuyVipClick();

        void onSetClick();

        void onStickerStoreClick();

        void onLocalImageAdd();
    }

    private PopupListener listener;

    private StickerAdapter stickerAdapter;

    private NaviAdapter naviAdapter;

    private TextView buyVipText;

    private TextView undercarriageText;

    private TextView tipOnlyVipText;

    private ConstraintLayout onlyVipLayout;


    /**
     * Set once by the constructor. A group with vipFlag 1 gets the members-only notice only while
     * this is false.
     */
    private boolean isVip = false;//true开通了(验证)Vip


    /**
     * Shown on tab 0. It is replaced by setStickerData and updateStickers, and reused each time
     * tab 0 is selected again.
     */
    private List<StickerItem> stickerList = null;

    /**
     * Groups behind tabs 1 and up, offset by one. It is non-null after the constructor, because
     * setNaviData falls back to an empty list.
     */
    private List<StickerGroup> naviGroups = null;

    /**
     * Creates a new adapter and grid manager on each call, so stickerAdapter refers to the adapter
     * of the latest list shown. The same GridLayoutManager is handed to the adapter and set on the
     * recycler.
     */
    private void setupStickers(Context context, String stickerPath, boolean isRecentlyUser, List<StickerItem> stickerList) {
        StickerAdapter.StickerClickListener listener = new StickerAdapter.StickerClickListener() {
            @Override
            public void onAddClick() {
                Log.d("WritttingPad", "onAddClick: 添加本地圖片到貼紙");
                StickerPopupWindow.this.listener.onLocalImageAdd();
            }

            @Override
            public void onStickerClick(String stickerImagePath) {
                Log.d("WritttingPad", "onAddClick: 選中貼紙，加入手寫板");
                if (StickerPopupWindow.this.listener != null) {
                    // The tab is read at tap time, so the type reflects the tab that was selected
                    // when the sticker was tapped.
                    String type = naviAdapter.getSelectedPosition()==0?"1":"2";
                    StickerPopupWindow.this.listener.onStickerSelected(stickerImagePath,type);
                }
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        stickerAdapter = new StickerAdapter(context, listener, stickerList, stickerPath, isRecentlyUser, gridLayoutManager);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerRecycler.setLayoutManager(gridLayoutManager);
    }

    private void setupNavi(Context context, List<StickerGroup> groups, String stickerPath){
        // Each tab click reaches onNaviSelected with the context and path captured here. A later
        // setNaviData rebuilds this listener with its own path.
        NaviAdapter.NaviClickListener listener = naviPosition ->   onNaviSelected(context, stickerPath,naviPosition);
        naviAdapter = new NaviAdapter(context, listener, groups,stickerPath);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        naviRecycler.setAdapter(naviAdapter);
        naviRecycler.setLayoutManager(linearLayoutManager);
    }

    private RecyclerView naviRecycler;

    private RecyclerView stickerRecycler;


    /**
     * bigPad picks a fixed size; otherwise the popup spans the window width. tip, buy and ud fill
     * the members-only notice, the buy link and the empty-group notice.
     */
    public StickerPopupWindow(View contentView, Context context, Boolean bigPad, String tip, String buy, Boolean isVip, String ud) {
        super(contentView);
        setContentView(contentView);
        setFocusable(true);
        if (bigPad) {
            // Example: if 426 dp converts to 1000 px, the popup is 1000 px wide and 1500 px tall,
            // with the product truncated by the int cast.
            int width = DensityUtils.dpToPx(context, 426.0f);
            setWidth(width);
            setHeight((int) (width * 1.5f));
        } else {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT. The height still follows the display
            // width, so a 1080 px wide display gives 1620 px.
            setWidth(-1);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            setHeight((int) (point.x * 1.5f));
        }

        // Must run before the setText calls below, which use the views it finds.
        bindViews(contentView);

        this.isVip = isVip;
        tipOnlyVipText.setText(tip);
        buyVipText.setText(buy);
        undercarriageText.setText(ud);

        // Navigation is set up first, so naviAdapter exists before any sticker click or
        // updateStickers reads its selected position.
        setNaviData(context, null,"");
        setStickerData(context, null, "", true);


    }

    private void bindViews(View contentView) {
        onlyVipLayout = contentView.findViewById(ViewIds.cl_only_vip);
        tipOnlyVipText = contentView.findViewById(ViewIds.tv_tip_only_vip);
        buyVipText = contentView.findViewById(ViewIds.tv_buy_vip);
        undercarriageText = contentView.findViewById(ViewIds.tv_undercarriage);


        naviRecycler = contentView.findViewById(ViewIds.rv_navi);
        stickerRecycler = contentView.findViewById(ViewIds.rv_stickers);
        ImageView stickerStoreImg = contentView.findViewById(ViewIds.iv_sticker_store);
        stickerStoreImg.setOnClickListener(this::onStickerStoreClick);

        ImageView settingImg = contentView.findViewById(ViewIds.iv_set);
        settingImg.setOnClickListener(this::onSetClick);

        buyVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyVipClick();
            }
        });



    }


    /**
     * 切换导航选项时操作（重新设置贴纸adapter和刷新）
     */
    private void onNaviSelected(Context context, String stickerPath, int naviPostion) {
        // Marked first, so the sticker listener reports the type of the new tab.
        naviAdapter.setSelectedPosition(naviPostion);
        Log.d("WritttingPad", "initStickerNavi:-----" + naviPostion);


        if(naviPostion == 0) {
            onlyVipLayout.setVisibility(View.INVISIBLE);
            undercarriageText.setVisibility(View.INVISIBLE);
            Log.d("WritttingPad", "当前选中最喜欢");

            setupStickers(context, stickerPath, true, stickerList);

        }else {
            Log.d("WritttingPad", "当前选中最List:${}" + naviGroups.get(naviPostion-1).stickers().toString());
            // Tabs are offset by one from groups: tab 3 shows naviGroups entry 2.
            StickerGroup stickerGroup = naviGroups.get(naviPostion-1);

            setupStickers(context, stickerPath, false, stickerGroup.stickers());

            // The members-only notice takes precedence. A vipFlag 1 group viewed without
            // membership shows it even when empty, and the empty notice stays hidden.
            if(stickerGroup.vipFlag()==1&(!isVip)) {
                onlyVipLayout.setVisibility(View.VISIBLE);
                undercarriageText.setVisibility(View.INVISIBLE);

            }else {
                // Reached only for groups open to the user. An empty one shows the ud text instead
                // of a blank grid.
                if(stickerGroup.stickers().size()<=0) {
                    onlyVipLayout.setVisibility(View.INVISIBLE);
                    undercarriageText.setVisibility(View.VISIBLE);
                }else {
                    onlyVipLayout.setVisibility(View.INVISIBLE);
                    undercarriageText.setVisibility(View.INVISIBLE);
                }
            }



        }


    }

    /**
     * 贴纸商店
     */
    private void onStickerStoreClick(View view) {
        listener.onStickerStoreClick();
    }

    /**
     * 设置点击
     */
    private void onSetClick(View view) {
        listener.onSetClick();
    }

    /**
     * Group index i is tab i+1. If no groupId matches, nothing but the logs changes. Unlike a tab
     * click, this does not touch the notices, so they keep the state of the previous tab.
     */
    public void scrollToGroup(int groupId, Context context, String stickerPath) {
        for(int i = 0; i< naviGroups.size(); i++) {
            if(groupId == naviGroups.get(i).groupId()){

                Log.i("找到了贴纸合集","滚到贴纸合集");

                naviRecycler.scrollToPosition(i+1);
                naviAdapter.setSelectedPosition(i+1);
                naviAdapter.notifyDataSetChanged();
                setupStickers(context, stickerPath, false,naviGroups.get(i).stickers());

                // Stops at the first match, so with duplicate groupIds the earliest group is
                // shown.
                break;
            }
        }
        Log.i("查找结束", "贴纸合集是啥");
    }

    public void setNaviData(Context context, StickerData allStickerData, String stickerPath) {

        // A null StickerData and a null group list both give an empty list, so later code can size
        // and index naviGroups without null checks.
        if(allStickerData!= null) {
            if(allStickerData.getGroups()!=null) {
                this.naviGroups = allStickerData.getGroups();
            }else {
                this.naviGroups = Collections.emptyList();
            }
        }else {
            this.naviGroups = Collections.emptyList();
        }

        setupNavi(context, this.naviGroups, stickerPath);
    }


    /**
     * Uses the same null handling as setNaviData. Tab clicks pass true for isRecentlyUser on tab 0
     * and false for groups.
     */
    public void setStickerData(Context context, CustomStickerData stickerData, String stickerPath,
                                      boolean isRecentlyUser) {
        if(stickerData!=null) {
            if(stickerData.getStickers()!=null) {
                this.stickerList = stickerData.getStickers();
            }else {
                this.stickerList = Collections.emptyList();
            }
        }else {
            this.stickerList = Collections.emptyList();
        }

        setupStickers(context, stickerPath, isRecentlyUser, this.stickerList);
    }


    public void setListener(PopupListener listener) {
        this.listener = listener;
    }


    public void updateStickers(CustomStickerData response) {

        // A null response keeps the stored list. Otherwise the new stickers are also what tab 0
        // shows the next time it is selected, even when the grid is not refreshed now.
        if(response!=null) {
            stickerList = response.getStickers();
        }

        Log.d("更新的CUSliswei", "数据:" + stickerList);

        // Updates the current adapter in place only while the recent list is selected, so a
        // selected group keeps showing its own stickers.
        if (stickerAdapter != null && naviAdapter.getSelectedPosition() == 0) {
            stickerAdapter.updateStickers(stickerList);
            stickerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
}
