/* Stand-in for SmartRefreshLayout 1.0's RefreshHeader interface (not served under that name): a marker for header views. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
