/* Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface (not served under that name): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * Settings the app's default header/footer creators apply to each refresh layout.
 */
public interface RefreshLayout {

    /**
     * Colour resources: the first is the indicator's background, the rest its foreground.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setDragRate(float rate);

    RefreshLayout setReboundDuration(int duration);

    /**
     * Header height in dp.
     */
    RefreshLayout setHeaderHeight(float heightDp);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    /**
     * Footer height in dp.
     */
    RefreshLayout setFooterHeight(float heightDp);
}
