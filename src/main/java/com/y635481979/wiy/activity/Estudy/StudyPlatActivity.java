/*
 * Lists articles page by page from app/article/list with pull-to-refresh and load-more, and opens
 * the detail screen of a tapped article. The activity is also the paging callback. Gestures call
 * refreshPost or loadMorePost on one HttpPageModel. That model takes the request body from
 * getRequestJsonStr, turns each reply into items through getList and answers through the
 * PagingList methods. Those methods edit articleList in place, notify generalAdapter and end the
 * refresh layout's animation.
 */
package com.y635481979.wiy.activity.Estudy;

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
import com.y635481979.wiy.adapter.GeneralAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.RecommendArticle;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.util.GsonUtil;

/**
 * 学习平台: the paged list of study articles (type 6).
 */
public class StudyPlatActivity extends BaseActivity implements View.OnClickListener, GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private GeneralAdapter generalAdapter;
    private List<RecommendArticle> articleList = new ArrayList<>();
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, StudyPlatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);
        // Order matters here. initView creates the views and the adapter that reply callbacks
        // touch, and initData creates articleHttpPageModel, which the gesture listener set in
        // initEvent calls.
        initView();
        initData();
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
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("学习平台");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);
        delegateAdapter.addAdapter(generalAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initData() {
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void DetailClick(View v, int pos) {
        // pos indexes articleList directly, so it relies on the adapter showing articleList's
        // items in the same order.
        toActivity(DetailActivity.createIntent(context, articleList.get(pos).getArticleId()));
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public List<RecommendArticle> getList(EntityList result) {
        // EntityList.data is a plain Object, so Gson has read the array as generic maps. Writing
        // it back to JSON and reading it with a TypeToken gives typed RecommendArticle objects. A
        // null data gives null, which HttpPageModel treats as an empty page.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()), new TypeToken<List<RecommendArticle>>() {
        }.getType());
    }

    @Override
    public String getRequestJsonStr(int curPage, int itemCountPerPage) {
        // HttpPageModel supplies the page it wants (1 on refresh, last page + 1 on load more) and
        // its fixed page size of 10; both go into the body as strings.
        return HttpRequest.postArticleList(6, String.valueOf(curPage), String.valueOf(itemCountPerPage));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // HttpPageModel calls this before noMorePagingList, so an earlier no-more mark is cleared
        // first and set again if this page is short. For example, a refresh returning 7 items
        // shows them and then marks no more data, because 7 < 10.
        mSmartRefreshLayout.resetNoMoreData();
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
        // The insert position is the old size: with 10 items shown and 10 more loaded, rows 10 to
        // 19 are announced as inserted and the first 10 are not rebound.
        int pos = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(pos, list.size());
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // false ends the refresh as failed; the items already shown stay in articleList.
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
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }
}
