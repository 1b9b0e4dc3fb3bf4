/*
 * Shows a banner carousel above a pull-to-refresh, pageable list of department articles. onCreate
 * creates the two HTTP models and sends the banner request and the first-page request. It then
 * builds a VirtualLayoutManager whose DelegateAdapter holds the banner adapter and the article
 * adapter, and registers the click and refresh listeners. The banner response comes back through
 * Success, matched by BANNER. Article pages come back through the OnHttpPageCallBack methods,
 * which replace or extend articleList, the list the article adapter reads; pulling down reloads
 * both sources, and loading more at the end requests the next page.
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
 * 支部纪实
 */
public class DepartRecordActivity extends BaseActivity implements View.OnClickListener , BannerAdapter.OnItemClick,
        EdepartArticleAdapter.OnItemClick, OnHttpPageCallBack<EntityList,DepartmentArticle>,OnRefreshLoadmoreListener {

    private TextView tvHead;
    private ImageView ivLeft;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    /**
     * DelegateAdapter shows its adapters in list order, so adding bannerAdapter first puts the
     * carousel above the article rows.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();//保存所有的adapter
    private BannerAdapter bannerAdapter;
    private EdepartArticleAdapter generalAdapter;//保存普通窗口

    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request code sent with the banner post and checked in Success, so the banner response can be
     * told apart from other responses.
     */
    private final int BANNER = 1;
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList,DepartmentArticle> articleHttpPageModel;
    /**
     * generalAdapter is built over this same list instance, so the paging callbacks change it in
     * place with clear and addAll instead of assigning a new list, which the adapter would never
     * see.
     */
    private List<DepartmentArticle> articleList = new ArrayList<>();


    /**
     * Explicit intent for opening this screen; no extras are attached, so the screen needs no
     * arguments.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DepartRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);
        // initData runs before initView, so both requests are sent before the adapters and the
        // refresh layout have been created.
        initData();
        initView();
        initEvent();
    }

    //******************************************************************************************************************
    /**点击事件监听*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Returns before any view lookup if the activity is no longer alive.
        if(isAlive() == false){
            return;
        }
        tvHead = (TextView)findView(R.id.tv_head_title);
        tvHead.setText("支部纪实");
        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = (RecyclerView)findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout)findView(R.id.smartRefreshLayout);//下拉布局



        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);

        //添加轮播图
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        // The adapter gets articleList itself, so later edits to that list followed by notify
        // calls update the rows.
        generalAdapter = new EdepartArticleAdapter(articleList);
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
        //获取轮播图
        getBanners();
        //默认从头开始加载
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epartContent/getListByType" , this);
    }

    @Override
    public void initEvent() {

        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);

    }

    @Override
    public void bannerItemClick(View view, int i) {
        // Banner taps only toast the tapped position as text, e.g. position 2 shows "2".
        showShortToast(i+"");
    }

    @Override
    public void DetailClick(View view, int i) {
        // Article taps are handled the same way, showing the position as a toast.
        showShortToast(i+"");
    }

    //获取轮播图
    private void getBanners(){
        String json = HttpRequest.postRecomend(0 , "1" , 2 , "6");
        // Tagging the post with BANNER lets Success route this response to the banner branch.
        bannerListHttpModel.post(json , HttpRequest.URL_BASE + "app/article/recommendList" , BANNER , this);
    }


    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }


    @Override
    public void Success(String url , int requestCode , EntityBase base) {
        // The superclass runs its own success handling first, before the banner branch.
        super.Success(url,requestCode , base);
        switch (requestCode){
            case BANNER:
                EntityList entityList = bannerListHttpModel.getData();
                // Serializes getData() to JSON and parses it back with a TypeToken so that every
                // element becomes a RecommendArticle; bannersList is replaced, not appended to, on
                // each response.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>() {}.getType());
                bannerAdapter.updataBanner(bannersList);
                break;
        }
    }



    //******************************************************************************************************************

    @Override
    public List<DepartmentArticle> getList(EntityList entityList) {
        // Same JSON round trip as the banner branch, turning one page's untyped data into
        // DepartmentArticle objects.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<DepartmentArticle>>() {}.getType());
    }


    @Override
    public String getRequestJsonStr(int pageNum , int pageSize) {
        // The page number and page size arrive as ints and are sent as strings, along with a fixed
        // first argument of 0.
        return HttpRequest.postEpartArticleList(0 , String.valueOf(pageNum) ,String.valueOf(pageSize));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refreshSuccessPagingList(List<DepartmentArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears any no-more-data state set by an earlier load-more, so loading more works again
        // after a fresh first page.
        mSmartRefreshLayout.resetNoMoreData();
        // A refresh replaces the whole list rather than adding to it.
        articleList.clear();
        articleList.addAll(list);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        // Ends the load-more animation and marks the list as complete until resetNoMoreData runs
        // on the next successful refresh.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();

    }

    @Override
    public void loadMoreSuccessPagingList(List<DepartmentArticle> list) {
        mSmartRefreshLayout.finishLoadmore();
        // Example: with 10 rows shown and a 10-item page, rows 10 to 19 are reported as inserted,
        // so only the new rows are bound.
        int curSize = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(curSize,list.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false marks the refresh as failed; articleList keeps its earlier rows.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Marks the load-more as failed; no rows are added.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void emptyPagingList() {

    }



    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks the page model for the next page of the same endpoint; results arrive in
        // loadMoreSuccessPagingList, noMorePagingList or loadMoreErrorPagingList.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/epartContent/getListByType" , this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //获取轮播图
        getBanners();
        // A pull-down reloads the banners and the first article page, and each result is handled
        // by its own callback.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epartContent/getListByType" , this);
    }
}
