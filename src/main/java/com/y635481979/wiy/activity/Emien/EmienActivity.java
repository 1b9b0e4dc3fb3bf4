/*
 * Shows a banner carousel followed by a paged article list in one RecyclerView. Unlike the other
 * screens, it has no module section between them. onCreate runs initData to post the banner
 * request and the first page, then initView to build the adapters, then initEvent to wire the back
 * arrow and pull-to-refresh. The banner reply is handled in Success under request code BANNER.
 * Article pages arrive through the paging callbacks, which rebuild or extend articleList.
 * Pull-down repeats both requests; pull-up asks for the next page.
 */
package com.y635481979.wiy.activity.Emien;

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

public class EmienActivity extends BaseActivity implements View.OnClickListener
        ,BannerAdapter.OnItemClick,ModuleAdapter.OnItemClick,GeneralAdapter.OnItemClick
        ,OnHttpPageCallBack<EntityList,RecommendArticle>,OnRefreshLoadmoreListener{

    private TextView tvHead;
    private ImageView ivLeft;
    /**
     * Pages the article list; this activity is its callback for refreshPost and loadMorePost.
     */
    private HttpPageModel<EntityList,RecommendArticle> articleHttpPageModel;
    /**
     * Sends the banner request; Success reads the parsed reply from it with getData().
     */
    private HttpModel<EntityList> bannerListHttpModel;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;
    /**
     * Reassigned on each banner reply, and bannerItemClick indexes it.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request code that marks the banner post, so Success can pick out its reply.
     */
    private final int BANNER = 1;
    private ModuleAdapter moduleAdapter;

    /**
     * Given to GeneralAdapter at construction; the paging callbacks only mutate it in place before
     * notifying the adapter.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();


    /**
     * A plain intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EmienActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estudy);

        initData();
        initView();
        // The requests start in initData, but their callbacks use adapters and the refresh layout
        // made in initView, so replies must arrive after it. initEvent needs ivLeft and
        // mSmartRefreshLayout, so it must follow initView.
        initEvent();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Leaves every view and adapter unset when isAlive() reports false.
        if(isAlive() == false){
            return;
        }

        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("天耀e风采");
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // Only two sections are added, so articles follow the banners directly.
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

        // The first page's result comes back through refreshSuccessPagingList or
        // refreshErrorPagingList.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View v, int position) {
        // position refers to bannersList as it stood when the carousel was last updated.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View v, int position) {
        // Position 0 opens EidentityActivity. Every position, 0 included, then shows its number as
        // a toast.
        switch (position){
            case 0:
                toActivity(EidentityActivity.createIntent(context));
                break;
        }
        showShortToast(position+"");
    }

    @Override
    public void DetailClick(View v, int position) {

        toActivity(DetailActivity.createIntent(context,articleList.get(position).getArticleId()));

    }

    private void getBanners(){
        // The first argument, 15, is also the first argument to postArticleList in
        // getRequestJsonStr.
        String json = HttpRequest.postRecomend(15,"1",3,"6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }


    @Override
    public void Success(String requestUrl, int requestCode, EntityBase baseEntity) {
        super.Success(requestUrl, requestCode, baseEntity);

        // Only the banner post uses this code; article pages arrive through the paging callbacks
        // instead.
        if(requestCode == BANNER)
        {
            EntityList entityList = bannerListHttpModel.getData();
            // The JSON round trip with a TypeToken turns the untyped getData() list into
            // RecommendArticle objects.
            String json = GsonUtil.getGson().toJson(entityList.getData());
            bannersList = GsonUtil.getGson().fromJson(json, new TypeToken<List<RecommendArticle>>() {}.getType());

            // Skips the carousel update if the screen has already closed, though bannersList has
            // already been replaced.
            if (isAlive() == true) {
                bannerAdapter.updataBanner(bannersList);
            }
        }
    }


    @Override
    public List<RecommendArticle> getList(EntityList entityList) {
        String json = GsonUtil.getGson().toJson(entityList.getData());
        return GsonUtil.getGson().fromJson(json, new TypeToken<List<RecommendArticle>>() {}.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int size) {
        // The caller's page and size are sent as strings.
        return HttpRequest.postArticleList(15,String.valueOf(page),String.valueOf(size));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Undoes a previous finishLoadmoreWithNoMoreData so that pull-up works again.
        mSmartRefreshLayout.resetNoMoreData();

        // A refresh replaces the article list rather than appending to it.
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

        // With 20 items and 5 new ones, oldCount is 20 and positions 20 to 24 are reported as
        // inserted.
        int oldCount = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(oldCount, list.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Ends the animation as failed; the previous articles stay on screen.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Ends load-more as failed without touching articleList.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the page after the last one loaded.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list",this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-down refreshes the banners and restarts the articles from the first page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
