/*
 * Shows a banner carousel above a paged article list, both placed in one RecyclerView through a
 * DelegateAdapter. It uses the same request, callback and paging flow as EincorruptActivity, but
 * it has no module grid and passes 17 instead of 16 as the first argument of both requests. Banner
 * responses arrive in Success under the BANNER code, while HttpPageModel feeds article pages into
 * articleList through the paging callbacks. Tapping either list opens DetailActivity for that
 * article's id.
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

public class IncorruptArtActivity extends BaseActivity implements View.OnClickListener,
        BannerAdapter.OnItemClick, GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;
    /**
     * Holds the banner and article sections in their on-screen order.
     */
    private ArrayList<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private List<RecommendArticle> bannersList = new ArrayList<>();
    private List<RecommendArticle> articleList = new ArrayList<>();
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Marks the banner post so that Success can tell its response apart.
     */
    private final int BANNER = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView tvHead;
    private ImageView ivLeft;

    public static Intent createIntent(Context context) {
        return new Intent(context, IncorruptArtActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);

        // Requests are started before the views exist, and initEvent needs the views that initView
        // finds, so this order must stay.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Returns early once the activity is finishing, before any view lookup.
        if (isAlive() == false) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("清风文苑");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // The banner goes first, so it sits above the articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(generalAdapter);

        mDelegateAdapter.setAdapters(mAdapters);

        mRecyclerView.setAdapter(mDelegateAdapter);

    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        getBanners();
        // Starts the first page; further pages come only through onLoadmore.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int pos) {
        // Reads from the most recent bannersList, so pos refers to the last list passed to
        // updataBanner.
        toActivity(DetailActivity.createIntent(context, bannersList.get(pos).getArticleId()));
    }

    @Override
    public void DetailClick(View view, int pos) {
        toActivity(DetailActivity.createIntent(context, articleList.get(pos).getArticleId()));
    }

    private void getBanners() {
        // The same first argument, 17, goes to postArticleList, so banners and articles are
        // requested with matching values.
        String json = HttpRequest.postRecomend(17, "1", 3, "6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase resultData) {
        super.Success(url, requestCode, resultData);
        // Responses with any other request code are left to the base class.
        if (requestCode == BANNER) {
            EntityList bannersRes = bannerListHttpModel.getData();
            // Serializes the raw data to JSON and reads it back as List<RecommendArticle>.
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(bannersRes.getData()),
                    new TypeToken<List<RecommendArticle>>() {
                    }.getType());
            // The banner list is kept even when the activity is gone, but the adapter is updated
            // only while it is alive.
            if (isAlive() == false) {
                return;
            }
            bannerAdapter.updataBanner(bannersList);
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList result) {
        // Turns each page response into RecommendArticle items through the same JSON round trip.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int pageIndex, int pageSize) {
        // Converts the page index and size given by the page model into strings for the request
        // body.
        return HttpRequest.postArticleList(17, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Re-enables load-more after a refresh in case an earlier page reported no more data.
        mSmartRefreshLayout.resetNoMoreData();
        // Refilled in place, so the object passed to GeneralAdapter stays the same.
        articleList.clear();
        articleList.addAll(list);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishLoadmore();

        // Starting from the old size: 20 items plus 5 new ones reports 5 insertions starting at
        // position 20.
        int pos = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(pos, list.size());
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // Ends the refresh animation and marks the refresh as failed.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Ends load-more and marks it as failed.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh reloads the banners and restarts the article list from the first page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity as the host that the callbacks use.
        return IncorruptArtActivity.this;
    }
}
