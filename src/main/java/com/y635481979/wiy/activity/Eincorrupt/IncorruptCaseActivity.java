/*
 * Shows the warning-case article screen. A banner row of recommended articles sits above a paged
 * article list, and both are drawn in one RecyclerView by a DelegateAdapter that stacks
 * BannerAdapter before GeneralAdapter. onCreate calls initData, which starts the banner request
 * and the first article page. It then calls initView, which builds the views and adapters, and
 * finally initEvent, which attaches listeners to views that initView found. Banner replies come
 * back through Success under request code BANNER. Article pages come back through the paging
 * callbacks, which fill articleList in place and settle the pull-to-refresh state. Tapping a
 * banner or an article opens DetailActivity with that item's article id.
 */
package com.y635481979.wiy.activity.Eincorrupt;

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
import com.y635481979.wiy.activity.DetailActivity;
import com.y635481979.wiy.adapter.BannerAdapter;
import com.y635481979.wiy.adapter.GeneralAdapter;
import com.y635481979.wiy.adapter.ModuleAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.manager.HttpPageModel;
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
 * 廉学案例
 */

public class IncorruptCaseActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick, GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;
    /**
     * The order of this list sets display order, so the banner section is placed above the article
     * section.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    //布局适配器
    private ModuleAdapter moduleAdapter;
    //轮播Banner
    private BannerAdapter bannerAdapter;
    /**
     * This list is replaced wholesale on each banner reply. bannerItemClick indexes into it, so it
     * must stay the list last given to the banner adapter.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request code sent with the banner post and matched in Success to pick out that reply.
     */
    private final int BANNER = 1;
    private HttpModel<EntityList> bannerListHttpModel;
    //文章
    private GeneralAdapter generalAdapter;
    /**
     * Backing list handed to GeneralAdapter. The paging callbacks clear, refill and append to this
     * same object rather than reassigning the field.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();
    /**
     * Pages the article list. refreshPost starts again from the first page and loadMorePost asks
     * for the next one, and both report back through this activity's OnHttpPageCallBack methods.
     */
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, IncorruptCaseActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);
        // initEvent uses ivLeft and mSmartRefreshLayout, which only initView assigns, so initView
        // must run before initEvent.
        initData();
        initView();
        initEvent();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // If the activity is no longer alive, no views or adapters are built.
        if (!isAlive()) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("警示案例");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        // DelegateAdapter needs a VirtualLayoutManager to lay out sections from several child
        // adapters inside one RecyclerView.
        VirtualLayoutManager manager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        mDelegateAdapter = new DelegateAdapter(manager);

        //轮播
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        //文章
        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);


        mAdapters.add(bannerAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);

    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        // The banners and the first article page are requested separately, so their replies may
        // arrive in either order.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);

    }

    @Override
    public void bannerItemClick(View v, int position) {
        // position is used as an index into bannersList, matching the list last passed to
        // updataBanner.
        toActivity(DetailActivity.createIntent(context, bannersList.get(position).getArticleId()));
    }

    @Override
    public void DetailClick(View v, int position) {
        toActivity(DetailActivity.createIntent(context, articleList.get(position).getArticleId()));
    }

    /**
     * 获取Banner
     */

    private void getBanners() {
        // The first argument, 18, is the same value that getRequestJsonStr sends with each article
        // page.
        String jsonStr = HttpRequest.postRecomend(18, "1", 3, "6");
        bannerListHttpModel.post(jsonStr, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase resultModel) {
        // Base handling runs first. Only BANNER is acted on here, and any other code falls through
        // with no effect.
        super.Success(url, requestCode, resultModel);
        switch (requestCode) {
            case BANNER:
                // The parsed body is read from bannerListHttpModel, not from resultModel.
                EntityList entityList = bannerListHttpModel.getData();
                // getData() is serialized back to JSON and parsed again with a TypeToken, so Gson
                // rebuilds a typed List<RecommendArticle>. The anonymous subclass keeps the
                // generic type available at runtime.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                        new TypeToken<List<RecommendArticle>>() {
                        }.getType());
                // The reply can arrive after the activity has finished, so the adapter is only
                // touched while the activity is alive.
                if (isAlive()) {
                    bannerAdapter.updataBanner(bannersList);
                }
                break;

        }

    }

    @Override
    public List<RecommendArticle> getList(EntityList entityList) {
        // Uses the same JSON round trip as the banner branch to turn each page's data into
        // RecommendArticle items.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int pageNum, int pageSize) {
        // The page number and page size are sent as strings, with 18 as the first argument, the
        // same as the banner request.
        return HttpRequest.postArticleList(18, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> currentPageList) {
        // resetNoMoreData turns load-more back on after an earlier finishLoadmoreWithNoMoreData.
        // The list is then replaced and fully redrawn.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.resetNoMoreData();
        articleList.clear();
        articleList.addAll(currentPageList);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> currentPageList) {
        mSmartRefreshLayout.finishLoadmore();
        // Only the new rows are announced. For example, with 10 items held and 10 arriving, this
        // calls notifyItemRangeInserted(10, 10), which covers positions 10 to 19 within
        // generalAdapter.
        int preIndex = articleList.size();
        articleList.addAll(currentPageList);
        generalAdapter.notifyItemRangeInserted(preIndex, currentPageList.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false marks the refresh as failed, and articleList keeps its previous contents.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Passing false marks the load as failed, and articleList is left unchanged.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down reloads the banners as well as restarting the article list from its first
        // page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void emptyPagingList() {

    }
}
