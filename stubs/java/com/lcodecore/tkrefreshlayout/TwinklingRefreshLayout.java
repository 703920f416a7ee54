// Replacement for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (not served): a frame that
// holds the list, a header shown while refreshing and a footer shown while loading more. There are
// no pull gestures here; refresh and load-more start from code (startRefresh / startLoadMore) and
// call the listener as the real layout does when the list is pulled.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    /**
     * Nothing in this stub reads the three over-scroll flags below; they are only stored, whereas
     * the real layout uses them to allow and show over-scrolling at the list's ends.
     */
    private boolean enableOverScroll = true;
    private boolean overScrollTopShow = true;
    private boolean overScrollBottomShow = true;
    private boolean refreshing;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) return;
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        attach(header.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) return;
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        attach(bottom.getView(), Gravity.BOTTOM);
    }

    private void attach(View view, int gravity) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setOverScrollTopShow(boolean show) {
        overScrollTopShow = show;
    }

    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) return;
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            // This stub always passes zero heights because it never measures a pull; the real
            // layout gives the header its actual maximum and current heights.
            headerView.startAnim(0f, 0f);
        }
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (loadingMore) return;
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim(0f, 0f);
        }
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.reset();
            headerView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
            bottomView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishLoadMore();
    }
}
