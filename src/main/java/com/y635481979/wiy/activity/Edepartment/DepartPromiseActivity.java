/*
 * Shows a banner carousel on top of a paged, pull-to-refresh list of department articles, all
 * inside one RecyclerView driven by a vlayout DelegateAdapter. onCreate calls initData to fire the
 * banner request and the first article page, then initView to build adapters, then initEvent to
 * attach listeners. Success handles the banner reply by request code BANNER. The paging model
 * calls the OnHttpPageCallBack methods, which replace articleList on refresh or append to it on
 * load-more. Each pull-down reloads both sections, and each pull-up fetches the next article page
 * from the same endpoint.
 */
package com.y635481979.wiy.activity.Edepartment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.y635481979.wiy.R;
import com.y635481979.wiy.adapter.BannerAdapter;
import com.y635481979.wiy.adapter.EdepartArticleAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.DepartmentArticle;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.RecommendArticle;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

/**
 * Implements every listener and callback itself, so all handlers below share this instance's
 * fields.
 */
public class DepartPromiseActivity extends BaseActivity implements View.OnClickListener,
        BannerAdapter.OnItemClick, EdepartArticleAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList, DepartmentArticle>,
        OnRefreshLoadmoreListener {
    private DelegateAdapter mDelegateAdapter;
    private BannerAdapter bannerAdapter;
    private EdepartArticleAdapter generalAdapter;
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    /**
     * Overwritten by each banner response in Success.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();

    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private HttpModel<EntityList> bannerListHttpModel;
    /**
     * Request code attached to the banner post; Success uses it to route that reply.
     */
    private final int BANNER = 1;
    private HttpPageModel<EntityList, DepartmentArticle> articleHttpPageModel;
    /**
     * Rows shown by the article adapter; the paging callbacks change this list and then notify the
     * adapter.
     */
    private List<DepartmentArticle> articleList = new ArrayList<>();

    /**
     * Returns an explicit Intent for this screen without extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DepartPromiseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);
        // Requests start first. initEvent comes last because ivLeft and mSmartRefreshLayout are
        // only assigned in initView.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) { // TODO 统一处理点击事件
        // Handles the back icon by finishing the activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() { // findViewById
        // Leaves all views unset if the base class reports the activity is no longer alive.
        if (!isAlive()) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("网上三诺");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        //创建VirtualLayoutManager对象
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        //创建DelegateAdapter对象
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        //创建顶部轮播条的适配器
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        //创建文章列表的适配器
        generalAdapter = new EdepartArticleAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // Sub-adapters are shown in the order added, so the banner precedes the articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    public void initData() { // TODO 逻辑开始
        // The banner request and the paged article requests each get their own model; both parse
        // EntityList.
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        getBanners();
        // The paging model fills the body via getRequestJsonStr and replies via the paging
        // callbacks.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epartContent/getListByType", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        // Registers one listener for both refresh and load-more gestures.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View v, int position) {
        // TODO 点击banner跳转到指定界面
        showShortToast(position + "");
    }

    @Override
    public void DetailClick(View v, int position) {
        showShortToast(position + "");
    }

    private void getBanners() {
        // Fixed arguments, unaffected by the article page.
        String RequestJson = HttpRequest.postRecomend(0, "1", 2, "6");
        bannerListHttpModel.post(RequestJson, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String requestSign, int requestCode, EntityBase data) {
        // The base class handles the reply first; only the banner code is handled afterwards.
        super.Success(requestSign, requestCode, data);
        switch (requestCode) {
            case BANNER:
                EntityList entityList = bannerListHttpModel.getData();
                // JSON round trip with a TypeToken turns getData() into a typed
                // List<RecommendArticle>, which generic erasure would not give directly.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                        new TypeToken<List<RecommendArticle>>() {
                        }.getType());
                bannerAdapter.updataBanner(bannersList);
                break;
        }
    }

    @Override
    public List<DepartmentArticle> getList(EntityList data) {
        // Same conversion as the banner branch, producing DepartmentArticle rows.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(data.getData()),
                new TypeToken<List<DepartmentArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int currentPage, int RequestCount) {
        // The leading argument is fixed for this screen; the page and page size come from the
        // paging model.
        return HttpRequest.postEpartArticleList(3, String.valueOf(currentPage), String.valueOf(RequestCount));
    }

    @Override
    public void refreshSuccessPagingList(List<DepartmentArticle> data) {
        mSmartRefreshLayout.finishRefresh();
        // Lifts a previous no-more-data state so pull-up can load again after the refresh.
        mSmartRefreshLayout.resetNoMoreData();
        // 防止刷新多次时遗留全部数据 或同时加刷新和加载更多时重复添加数据
        articleList.clear();
        articleList.addAll(data);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void noMorePagingList() {
        // Ends the footer and turns off load-more until a refresh resets it.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<DepartmentArticle> data) {
        mSmartRefreshLayout.finishLoadmore();
        // Taken before addAll so it marks the first appended row. For example, 15 rows held plus 3
        // returned reports rows 15 to 17 as inserted.
        int start = articleList.size();
        articleList.addAll(data);
        int count = data.size();
        generalAdapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void refreshErrorPagingList() {
        // Ends the refresh as failed; the previous rows remain.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Ends the load-more as failed; articleList is unchanged.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/epartContent/getListByType", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshes the banners as well as the article list.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epartContent/getListByType", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
