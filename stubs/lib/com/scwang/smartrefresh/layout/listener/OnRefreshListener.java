// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener: called when the list is pulled down and let go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
