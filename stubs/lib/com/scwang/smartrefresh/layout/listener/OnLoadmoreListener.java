// Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener: called when the end of the list is pulled up and let go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
