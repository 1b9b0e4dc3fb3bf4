/* Stand-in for SmartRefreshLayout 1.0's DefaultRefreshFooterCreater (not served under that name): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Called once for each refresh layout as it is built.
 */
public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
