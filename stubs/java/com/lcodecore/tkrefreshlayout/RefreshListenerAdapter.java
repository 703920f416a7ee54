// Replacement for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter (not served): the refresh
// and load-more callbacks of TwinklingRefreshLayout, each doing nothing unless overridden.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
