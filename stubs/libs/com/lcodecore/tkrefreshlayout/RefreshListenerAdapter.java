/*
 * Stand-in for RefreshListenerAdapter of TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout),
 * which no registry serves: the listener a TwinklingRefreshLayout calls on a refresh and a load-more.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
