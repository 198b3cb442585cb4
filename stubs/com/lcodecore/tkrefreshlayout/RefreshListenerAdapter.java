// Stand-in for lcodecore tkrefreshlayout RefreshListenerAdapter: called when a pull asks to refresh or to load more.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {}

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {}
}
