/* Stand-in for SmartRefreshLayout 1.0's OnRefreshLoadmoreListener (not served under that name): only the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {

    /**
     * The list was pulled down.
     */
    void onRefresh(RefreshLayout refreshlayout);

    /**
     * The list was scrolled to its end.
     */
    void onLoadmore(RefreshLayout refreshlayout);
}
