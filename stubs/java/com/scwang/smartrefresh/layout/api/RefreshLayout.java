// Stand-in for SmartRefreshLayout 1.0's API (not served for the Support Library): the layout as handed to listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();
    boolean autoLoadmore();
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadmore();
    boolean isRefreshing();
    boolean isLoading();
}
