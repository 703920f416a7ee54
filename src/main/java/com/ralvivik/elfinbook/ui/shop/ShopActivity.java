/*
 * Shows shop items in a two-column grid, loaded ten per page through ShopPresenter, with
 * pull-to-refresh at the top and load-more at the bottom via SwipyRefreshLayout. onRefresh adjusts
 * pageIndex and asks the presenter for that page; the presenter answers through showShopList or
 * onError, which update shopItems or roll pageIndex back. CommonAdapter calls cacheItemViews and
 * bindItem to fill each cell from shopItems, and a tap opens the item's url through the trade SDK.
 * A scroll listener decides which refresh direction is enabled.
 */
package com.ralvivik.elfinbook.ui.shop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.util.DensityUtil;
import com.ralvivik.elfinbook.util.ImageLoader;
import com.ralvivik.elfinbook.util.ScreenUtil;
import com.ralvivik.elfinbook.ui.User.Model.ShopListDataModel;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.shop.mvp.ShopPresenter;
import com.ralvivik.elfinbook.ui.shop.mvp.ShopView;

import java.util.ArrayList;

public class ShopActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ItemCallback
    , ShopView {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;

    @Bind(R.id.shop_swipe)
    SwipyRefreshLayout shopSwipe;

    private CommonAdapter adapter;
    private ShopPresenter shopPresenter;

    /**
     * One-based page last requested; bumped before a request and rolled back when that page fails
     * or comes back empty.
     */
    private int pageIndex = 1;

    /**
     * The same list instance is given to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private final ArrayList<ShopListDataModel.ListBean> shopItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_layout);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onError(String msg) {

        shopSwipe.setRefreshing(false);

        // Page 1 is never decremented; if page 3 fails this returns to 2, so the next bottom pull
        // asks for 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }

        showToast(getResourceString(R.string.data_error));
        hideLoading();

    }

    @Override
    public void cacheItemViews(View convertView, SparseArray<View> views, CommonAdapter.ItemViewHolder holder) {

        views.put(R.id.shop_icon,convertView.findViewById(R.id.shop_icon));

        views.put(R.id.shop_name,convertView.findViewById(R.id.shop_name));

        views.put(R.id.shop_price,convertView.findViewById(R.id.shop_price));

        views.put(R.id.shop_tag,convertView.findViewById(R.id.shop_tag));

        convertView.setOnClickListener(holder);

    }

    @Override
    public void bindItem(CommonAdapter.ItemViewHolder holder, int position) {

        ImageView shopIcon = (ImageView) holder.getView(R.id.shop_icon);
        TextView shopName = (TextView) holder.getView(R.id.shop_name);
        TextView shopPrice = (TextView) holder.getView(R.id.shop_price);
        TextView shopTag = (TextView) holder.getView(R.id.shop_tag);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopIcon.getLayoutParams();

        // Two columns: each icon is a square of half the screen width minus the margin
        params.width = params.height = ScreenUtil.getScreenWidth(this)/2- DensityUtil.dip2px(this,15);

        shopIcon.setLayoutParams(params);

        // The position indexes shopItems directly, so the adapter's item count must match this
        // list.
        ShopListDataModel.ListBean item = shopItems.get(position);

        if (item != null) {
            ImageLoader.loadImage(this, item.getImage_url(), shopIcon);
            shopName.setText("" + item.getName());
            // String concatenation converts the price value to text for display.
            shopPrice.setText("" + item.getPrice());
        }

    }

    @Override
    public void onItemClick(View view, View childView, int position) {

        ShopListDataModel.ListBean item = shopItems.get(position);

        if (item != null) {
            openInTrade(item.getUrl());
        }

    }

    @Override
    public void showShopList(ShopListDataModel model) {
        // Refresh stays disabled after each load until the scroll listener enables it again.
        shopSwipe.setEnabled(false);
        shopSwipe.setRefreshing(false);

        if (model != null) {
            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1) {
                shopItems.clear();
            }
            shopItems.addAll(model.getList());
            adapter.notifyDataSetChanged();
        }

        // An empty or missing later page rolls back: page 4 returning nothing sets pageIndex to 3.
        if (pageIndex > 1 && (model == null || model.getList().isEmpty())) {
            pageIndex--;
        }

        hideLoading();

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull restarts at page 1; any other direction requests the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageIndex = 1;
        }else {
            pageIndex++;
        }

        // Page number and page size are both sent as strings.
        shopPresenter.loadShopList(this, "" + pageIndex, "10",null);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    private void initViews() {

        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResourceString(R.string.menu_shop));
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);

        shopSwipe.setRefreshing(false);
        shopSwipe.setColorScheme(R.color.colorPrimary);
        shopSwipe.setOnRefreshListener(this);
        // Starts in top mode, matching the first page.
        shopSwipe.setDirection(SwipyRefreshLayoutDirection.TOP);

        actRecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Holds the first child's top edge in pixels, not an item index; it is 0 or more
                // when that child is not cut off at the top.
                int firstVisibleItem = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0)
                    firstVisibleItem = recyclerView.getChildAt(0).getTop();

                // Bottom is checked first, so a list that fits on one screen enables load-more
                // rather than a top refresh.
                if (isAtBottom(recyclerView)) {

                    shopSwipe.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                    shopSwipe.setEnabled(true);

                } else if (firstVisibleItem >= 0) {

                    shopSwipe.setDirection(SwipyRefreshLayoutDirection.TOP);
                    shopSwipe.setEnabled(true);

                } else {

                    // Mid-list, neither refresh direction is available.
                    shopSwipe.setEnabled(false);

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

        });

        showLoading();

        shopItems.clear();

        adapter = new CommonAdapter(shopItems, R.layout.item_shop_list, this);

        // Two columns, matching the half-screen icon size set in bindItem.
        actRecycleview.setLayoutManager(new GridLayoutManager(this,2 ));

        actRecycleview.setAdapter(adapter);

        shopPresenter = new ShopPresenter(this);
        // First load requests page 1 with the default page size of 10.
        shopPresenter.loadShopList(this, "" + pageIndex, "10",null);
    }

    /**
     * onItemClick passes the item's url here, which is wrapped in an AlibcPage and shown with the
     * native open type.
     */
    public void openInTrade(String itemID) {
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);

        AlibcTrade.show(this, new AlibcPage(itemID), alibcShowParams, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {
                // Only failures are surfaced, as a toast with the SDK's message; success does
                // nothing here.
                ShopActivity.this.showToast(s);
            }
        });
    }

    /**
     * At the bottom when visible extent plus offset reaches the total range: range 2000, extent
     * 800 and offset 1200 give true; a null view gives false.
     */
    public boolean isAtBottom(RecyclerView view){

        return view!=null&&(view.computeVerticalScrollExtent()+view.computeVerticalScrollOffset()
                >= view.computeVerticalScrollRange());
    }
}
