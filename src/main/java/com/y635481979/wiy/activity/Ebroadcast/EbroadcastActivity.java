/*
 * Shows a banner of recommended articles above a paged article list, both in one RecyclerView that
 * vlayout's DelegateAdapter splits into sections, with pull-to-refresh and load-more from
 * SmartRefreshLayout. onCreate calls initData before initView, so both requests are sent before
 * the adapters that their callbacks use are built. The banner reply comes back through Success,
 * keyed by BANNER. List pages come back through the OnHttpPageCallBack methods, which change
 * articleList in place and notify the general adapter. Refresh reloads both the banner and the
 * list, while load-more fetches only further list pages.
 */
package com.y635481979.wiy.activity.Ebroadcast;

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

public class EbroadcastActivity extends BaseActivity implements View.OnClickListener,BannerAdapter.OnItemClick,ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList,RecommendArticle>, OnRefreshLoadmoreListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The order of adding to this list sets the order of sections on screen: banner first, then
     * articles.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private DelegateAdapter mDelegateAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;
    private ModuleAdapter moduleAdapter;
    /**
     * Its refreshPost and loadMorePost calls report back through this activity's
     * getRequestJsonStr, getList and the paging callbacks below, because the activity passes
     * itself as the callback.
     */
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    private HttpModel<EntityList> bannerListHttpModel;

    /**
     * Replaced as a whole on each banner success; bannerItemClick indexes into it, so its
     * positions must match what was last handed to updataBanner.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request code passed with the banner post so that Success can tell that reply apart from
     * others.
     */
    private final int BANNER = 1;
    //普通文章列表
    private List<RecommendArticle> articleList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, EbroadcastActivity.class);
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
        // If the activity is no longer alive, no views are looked up or adapters built.
        if (!isAlive()) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("天耀e播报");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        // Starts with no banner data; Success fills it later through updataBanner.
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        // Receives articleList itself, and the paging callbacks change that same list and then
        // notify this adapter rather than supplying a new list.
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
        getBanners();
        // Loads the first article page; onRefresh repeats this same call to start over from the
        // beginning.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int position) {
        // The position is looked up in bannersList, so a click before any banner reply has arrived
        // would find an empty list.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Only position 0 opens another screen; every position, 0 included, also shows its index
        // in a toast.
        if (position == 0){
            toActivity(EidentityActivity.createIntent(context));
        }
        showShortToast(position + "");
    }

    @Override
    public void DetailClick(View view, int position) {
        toActivity(DetailActivity.createIntent(context,articleList.get(position).getArticleId()));
    }

    //得到banner
    private void getBanners() {
        String requestJsonStr = HttpRequest.postRecomend(14, "1", 3, "6");
        // Tagged with BANNER so that the reply lands in that case of Success.
        bannerListHttpModel.post(requestJsonStr, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase httpResultEntity) {
        // The base class handles the reply first; then the request code picks what to do with it.
        super.Success(url, requestCode, httpResultEntity);
        switch (requestCode) {
            case BANNER:
                EntityList entityList = bannerListHttpModel.getData();
                // Writes getData() back to JSON and parses it again with a TypeToken, so that the
                // result is a typed List<RecommendArticle>.
                this.bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>() {
                }.getType());
                // The list is stored even when the activity is gone, but it is pushed to the
                // adapter only while the activity is alive.
                if (isAlive()) {
                    bannerAdapter.updataBanner(bannersList);
                }
                break;
            default:
        }
    }


    @Override
    public List<RecommendArticle> getList(EntityList httpResultEntity) {
        // Same JSON round trip as the banner reply, used to turn each page's data into
        // RecommendArticle objects.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(httpResultEntity.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // Page and count are passed on as strings inside the request body built by HttpRequest.
        return HttpRequest.postArticleList(14, String.valueOf(page), String.valueOf(count));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears an earlier no-more-data state so that load-more works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();

        // Clearing and refilling keeps the same list object that generalAdapter was given.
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

        // The new rows start at the old size: with 10 articles shown and 10 more arriving, the
        // range 10 to 19 is inserted.
        int positionStart = articleList.size();
        articleList.addAll(list);

        generalAdapter.notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Marks the refresh as failed and leaves the articles already shown as they are.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    /**
     * An empty result changes nothing here: the list and the refresh indicator are left as they
     * were.
     */
    @Override
    public void emptyPagingList() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more asks only for the next article page; the banner is not fetched again.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the banner and the first article page together.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
