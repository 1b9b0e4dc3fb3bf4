/*
 * Drives a screen made of a banner carousel followed by an article list that refreshes on pull and
 * grows on scroll. Setup in onCreate is ordered: initData sends the banner request and the first
 * page, initView assembles the stacked adapters, and initEvent attaches the listeners. Banner data
 * comes back through Success under the BANNER code. The paging callbacks keep articleList in step
 * with generalAdapter by editing it in place. Tapping a banner or an article opens its detail
 * screen by article id.
 */
package com.y635481979.wiy.activity.Eidentity;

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
 * 党员义工
 */
public class MemberVolunteerActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick,
        ModuleAdapter.OnItemClick,GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList,RecommendArticle>,
        OnRefreshLoadmoreListener {
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    /**
     * The banner adapter is added before the article adapter, so the list renders carousel first.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private ImageView ivLeft;
    private TextView tvHead;

    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Overwritten on every banner success; bannerItemClick reads positions from the latest list.
     */
    private List<RecommendArticle> bannersList=new ArrayList<>();
    /**
     * Echoed back as requestCode so that Success can recognise the banner reply.
     */
    private final int BANNER=1;
    private HttpModel<EntityList> bannerListHttpModel;//轮播图
    private HttpPageModel<EntityList,RecommendArticle> articleHttpPageModel;//文章列表

    public static Intent createIntent(Context context) {
        return new Intent(context, MemberVolunteerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests start in initData before initView creates the adapters that the replies update.
        // initView must precede initEvent, which uses ivLeft.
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
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Nothing is built once the activity is no longer alive.
        if (!isAlive()) {
            return;
        }
        tvHead=(TextView)findView(R.id.tv_head_title);
        tvHead.setText("党员义工");
        ivLeft=(ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView=(RecyclerView)findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        bannerAdapter=new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        // Receives the articleList object itself, so later updates must change that list and not
        // replace it.
        generalAdapter=new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);
        mAdapters.add(bannerAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    public void initData() {
        bannerListHttpModel=new HttpModel<>(EntityList.class);
        articleHttpPageModel=new HttpPageModel<>(EntityList.class);

        getBanners();
        // Loads the first page. Success or failure is reported through refreshSuccessPagingList or
        // refreshErrorPagingList.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int position) {
        // Uses the carousel position as a direct index into bannersList.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Only position 0 opens another screen. The position toast follows for every tap.
        if(position==0){
            toActivity(EidentityActivity.createIntent(context));
        }
        showShortToast(""+position);
    }

    @Override
    public void DetailClick(View view, int position) {
        toActivity(DetailActivity.createIntent(context,articleList.get(position).getArticleId()));
    }

    /**
     * 获取轮播图
     */
    private void getBanners(){
        String jsonStr=HttpRequest.postRecomend(2,"1",3,"6");
        // BANNER is echoed as the requestCode in Success to identify this reply.
        bannerListHttpModel.post(jsonStr,HttpRequest.URL_BASE+"app/article/recommendList",BANNER,this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        // The superclass sees the reply first, and then only BANNER is handled here.
        super.Success(url, requestCode, object);
        switch (requestCode){
            case BANNER:
                EntityList entityList=bannerListHttpModel.getData();
                // Serialises getData() and parses it back, so the payload becomes a
                // List<RecommendArticle>.
                bannersList= GsonUtil.getGson().fromJson(
                        GsonUtil.getGson().toJson(entityList.getData()),
                        new TypeToken<List<RecommendArticle>>(){}.getType());
                // Skips the adapter update if the activity is no longer alive when the reply
                // lands. bannersList is still replaced.
                if(isAlive())
                {bannerAdapter.updataBanner(bannersList);}
                break;
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList object) {
        // The same JSON round-trip, applied to each page of articles.
        return GsonUtil.getGson().fromJson(
                GsonUtil.getGson().toJson(object.getData()),
                new TypeToken<List<RecommendArticle>>(){}.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int pageSize) {
        // For example, page 1 with size 10 is sent as postArticleList(2, "1", "10").
        return HttpRequest.postArticleList(2,String.valueOf(page),String.valueOf(pageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Lifts a previous no-more-data state so that a refreshed list can page again.
        mSmartRefreshLayout.resetNoMoreData();
        // Clearing and refilling keeps the list shared with generalAdapter.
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
        // The pre-append size marks where the inserted range starts. For example, 20 existing rows
        // plus 5 new ones gives notifyItemRangeInserted(20, 5).
        int size=articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(size,list.size());
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // Ends the refresh indicator and marks the attempt as failed.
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

    /**
     * Initialised at construction, before onCreate, even though it is declared after the methods
     * that use it.
     */
    private List<RecommendArticle> articleList=new ArrayList<>();
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh re-requests the banners and restarts the article list at the first page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }
}
