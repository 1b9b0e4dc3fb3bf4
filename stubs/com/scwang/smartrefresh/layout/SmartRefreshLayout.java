/* Stand-in for SmartRefreshLayout 1.0 (not served under that name): pull-to-refresh from the support SwipeRefreshLayout plus load-more at the list's end; only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Arrays;

/**
 * Wraps one list. Pulling down asks the listener to refresh; scrolling a RecyclerView child down
 * to its end asks it to load more, once per finishLoadmore, and not at all between
 * finishLoadmoreWithNoMoreData and resetNoMoreData.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private OnRefreshLoadmoreListener mRefreshLoadmoreListener;
    private boolean mLoading;
    private boolean mNoMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The creators only configure this layout; the header and footer they return are not shown.
        if (sHeaderCreater != null) {
            sHeaderCreater.createRefreshHeader(context, this);
        }
        if (sFooterCreater != null) {
            sFooterCreater.createRefreshFooter(context, this);
        }
    }

    /**
     * Used by every refresh layout built after this call.
     */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    /**
     * Used by every refresh layout built after this call.
     */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    public void onViewAdded(View child) {
        // Also runs from the superclass constructor for its own spinner view, before this
        // class's fields are set; that view is not a list.
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadmore();
                    }
                }
            });
        }
    }

    private void loadmore() {
        if (mRefreshLoadmoreListener == null || mLoading || mNoMoreData || isRefreshing()) {
            return;
        }
        mLoading = true;
        mRefreshLoadmoreListener.onLoadmore(this);
    }

    public RefreshLayout setOnRefreshLoadmoreListener(final OnRefreshLoadmoreListener listener) {
        mRefreshLoadmoreListener = listener;
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Hides the pull-down spinner; success makes no difference here.
     */
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        return this;
    }

    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    /**
     * Lets the next scroll to the end load more; success makes no difference here.
     */
    public RefreshLayout finishLoadmore(boolean success) {
        mLoading = false;
        return this;
    }

    /**
     * No more loading until resetNoMoreData.
     */
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        if (primaryColorIds.length > 0) {
            setProgressBackgroundColorSchemeResource(primaryColorIds[0]);
        }
        if (primaryColorIds.length > 1) {
            setColorSchemeResources(Arrays.copyOfRange(primaryColorIds, 1, primaryColorIds.length));
        }
        return this;
    }

    /**
     * The spinner of SwipeRefreshLayout has its own drag and animation; this has no effect.
     */
    @Override
    public RefreshLayout setDragRate(float rate) {
        return this;
    }

    /**
     * No effect, as setDragRate.
     */
    @Override
    public RefreshLayout setReboundDuration(int duration) {
        return this;
    }

    /**
     * The pull needed to refresh becomes the header height.
     */
    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        setDistanceToTriggerSync((int) (heightDp * getResources().getDisplayMetrics().density + 0.5f));
        return this;
    }

    /**
     * No effect, as setDragRate.
     */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    /**
     * No footer is shown; no effect.
     */
    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        return this;
    }
}
