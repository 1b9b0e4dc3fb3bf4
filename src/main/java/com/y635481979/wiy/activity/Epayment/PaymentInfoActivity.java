/*
 * Shows a pull-to-refresh screen with a banner carousel above a paged article list, both loaded
 * over HTTP. onCreate first starts the banner request and the first article page in initData, then
 * initView stacks BannerAdapter and GeneralAdapter in a DelegateAdapter on a VirtualLayoutManager,
 * and initEvent wires the back button and the refresh/load-more listener. The banner reply returns
 * through Success tagged with BANNER. The article list is driven by HttpPageModel, which is given
 * this activity as its OnHttpPageCallBack for the request body, the parsing and the paging
 * results. bannersList and articleList back the item clicks, which open DetailActivity by article
 * id.
 */
package com.y635481979.wiy.activity.Epayment;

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
import com.y635481979.wiy.activity.Eidentity.EidentityActivity;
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

public class PaymentInfoActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick,
        ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private ModuleAdapter moduleAdapter;
    private GeneralAdapter generalAdapter;
    private List<RecommendArticle> bannersList = new ArrayList<>();
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Request code sent with the banner POST, so Success treats only replies carrying this code as
     * banner data.
     */
    private final int BANNER = 1;
    /**
     * Rows shown by generalAdapter; it is the same object passed to GeneralAdapter, so refresh and
     * load-more change it in place instead of assigning a new list.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, PaymentInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);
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
        }
    }

    @Override
    public void initView() {
        if (!isAlive()) {
            return;
        }

        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("党费信息");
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
        // Adapter order is the on-screen order: banner block first, article rows after it.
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
        // Loads the first page, passing this activity as the callback that builds the request body
        // and parses the reply below.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View v, int pos) {
        // pos indexes bannersList, the list last stored by Success and given to the banner
        // adapter.
        Intent intent = DetailActivity.createIntent(context, bannersList.get(pos).getArticleId());
        toActivity(intent);
    }

    @Override
    public void ModuleClick(View v, int pos) {
        // Only position 0 opens a screen (EidentityActivity); every click, position 0 included,
        // also shows its position as a short toast.
        switch (pos) {
            case 0:
                toActivity(EidentityActivity.createIntent(context));
                break;
        }
        showShortToast(pos + "");
    }

    @Override
    public void DetailClick(View v, int pos) {
        Intent intent = DetailActivity.createIntent(context, articleList.get(pos).getArticleId());
        toActivity(intent);
    }

    private void getBanners() {
        String url = HttpRequest.URL_BASE + "app/article/recommendList";
        String json = HttpRequest.postRecomend(7, "1", 3, "6");
        bannerListHttpModel.post(json, url, BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase resultModel) {
        super.Success(url, requestCode, resultModel);
        // The payload is serialized back to JSON and parsed with a TypeToken so it becomes a typed
        // List<RecommendArticle>; each reply replaces bannersList rather than adding to it.
        if (requestCode == BANNER) {
            EntityList entityList = bannerListHttpModel.getData();
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>() {
            }.getType());
            // The reply can arrive after the activity has finished, so the adapter is updated only
            // while it is alive.
            if (isAlive())
                bannerAdapter.updataBanner(bannersList);
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList result) {
        // Same JSON round trip as Success, giving HttpPageModel typed articles for one page.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()), new TypeToken<List<RecommendArticle>>() {
        }.getType());
    }

    @Override
    public String getRequestJsonStr(int curPage, int itemCountPerPage) {
        // Page number and page size are sent as strings; the first argument, 7, is the same value
        // getBanners sends.
        return HttpRequest.postArticleList(7, String.valueOf(curPage), String.valueOf(itemCountPerPage));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears an earlier no-more-data state so load-more works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        // A refresh replaces all rows, so the whole adapter is redrawn.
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
        // The old size is where the new rows start: with 10 rows and 10 new ones, positions 10 to
        // 19 are reported as inserted.
        int pos = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(pos, list.size());
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // false marks the refresh as failed so the header stops without success.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads both the banners and the first article page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }
}
