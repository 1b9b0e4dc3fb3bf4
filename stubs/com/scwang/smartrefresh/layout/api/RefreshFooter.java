/* Stand-in for SmartRefreshLayout 1.0's RefreshFooter interface (not served under that name): a marker for footer views. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
