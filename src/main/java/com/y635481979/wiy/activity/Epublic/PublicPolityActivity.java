/*
 * Shows a banner carousel above a paged article list, both loaded by POST requests. onCreate runs
 * initData, which sends the banner request and the first article page. It then runs initView,
 * which stacks BannerAdapter over GeneralAdapter in a vlayout DelegateAdapter, and initEvent,
 * which wires the back button and the pull gestures. Banner replies come back through Success
 * under request code BANNER. Article pages come back through the OnHttpPageCallBack methods, which
 * edit the shared articleList and end the refresh layout's pending state. Tapping a banner or an
 * article opens DetailActivity with that item's article id.
 */
package com.y635481979.wiy.activity.Epublic;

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

public class PublicPolityActivity extends BaseActivity implements View.OnClickListener , BannerAdapter.OnItemClick , GeneralAdapter.OnItemClick , OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {

    private TextView tvHead ;
    private ImageView ivLeft ;
    private RecyclerView mRecyclerView ;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;

    /**
     * The order of adapters in this list is the top-to-bottom order of the sections on screen.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private ModuleAdapter moduleAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;

    private HttpModel<EntityList> bannerListHttpModel;
    /**
     * Replaced whole on every banner reply. bannerItemClick indexes into it, so it must hold the
     * same entries last passed to updataBanner.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();

    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel ;

    /**
     * Handed to GeneralAdapter by reference in initView, so the paging callbacks change this list
     * in place. Assigning a new list here would leave the adapter reading the old one.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();

    /**
     * Request code sent with the banner post and matched in Success to pick out its reply.
     */
    private final int BANNER = 1 ;

    public static Intent createIntent(Context context) {
        return new Intent(context, PublicPolityActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as EstudyActivity, so every id looked up in initView must exist in
        // it.
        setContentView(R.layout.activity_estudy);
        // initData runs before initView, so both requests go out before any adapter exists. Their
        // replies are expected to arrive after initView has built bannerAdapter and
        // generalAdapter.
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
        tvHead.setText("政务公开");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(virtualLayoutManager);

        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);


        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);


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

        articleHttpPageModel = new HttpPageModel<>(EntityList.class) ;


        getBanners();
        // Asks for the first page of articles. The page number and size reach the request body
        // through getRequestJsonStr, which the paging model calls back.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list",this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);

        // One listener covers both gestures: pull-down calls onRefresh and pull-up calls
        // onLoadmore.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }


    @Override
    public void bannerItemClick(View view, int position) {
        // position is used as an index into bannersList, which holds the entries last given to the
        // banner adapter.
        toActivity(DetailActivity.createIntent(context , bannersList.get(position).getArticleId()));
    }


    @Override
    public void DetailClick(View view, int position) {
        toActivity(DetailActivity.createIntent(context , articleList.get(position).getArticleId()));
    }

    private void getBanners(){
        // Builds the body for the recommended list. Its first argument is the same value
        // getRequestJsonStr passes to postArticleList.
        String json = HttpRequest.postRecomend(10,"1",3,"6") ;
        bannerListHttpModel.post(json,HttpRequest.URL_BASE + "app/article/recommendList", BANNER ,this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        super.Success(url, requestCode, object);
        switch (requestCode){
            case BANNER:
                EntityList entityList = bannerListHttpModel.getData() ;
                // Serializes whatever getData holds back to JSON, then reparses it with a
                // TypeToken to get a typed List<RecommendArticle>.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>(){}.getType());

                // The adapter is only updated while the activity is alive, because the reply can
                // arrive after it has closed. bannersList is replaced either way.
                if (isAlive()){
                    bannerAdapter.updataBanner(bannersList);
                }
                break;
        }

    }

    @Override
    public List<RecommendArticle> getList(EntityList object) {
        // Uses the same JSON round trip as the banner reply to turn each page's payload into
        // article objects for the paging model.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(object.getData()), new TypeToken<List<RecommendArticle>>(){}.getType());
    }



    @Override
    public String getRequestJsonStr(int page, int PageSize) {
        return HttpRequest.postArticleList(10,String.valueOf(page),String.valueOf(PageSize)) ;
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> object) {
        mSmartRefreshLayout.finishRefresh() ;
        // Clears any no-more-data state left by an earlier noMorePagingList, so pull-up works
        // again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        articleList.clear();
        articleList.addAll(object);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> object) {
        mSmartRefreshLayout.finishLoadmore();
        // Inserts start at the old size. With 10 rows and a page of 10, the call is
        // notifyItemRangeInserted(10, 10), announcing rows 10 to 19.
        int position = articleList.size();
        articleList.addAll(object);
        generalAdapter.notifyItemRangeInserted(position,object.size());
    }

    @Override
    public void noMorePagingList() {
        // Ends the pending load-more and blocks further pull-up until resetNoMoreData runs on the
        // next successful refresh.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false marks the refresh as failed. articleList is not touched, so the old rows
        // stay visible.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The paging model chooses the next page number. This call only supplies the URL and the
        // callback target.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list" , this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down reloads the banners and restarts the article list from its first page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list",this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
