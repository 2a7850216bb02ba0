// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: what the listeners get to end a refresh or a load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
