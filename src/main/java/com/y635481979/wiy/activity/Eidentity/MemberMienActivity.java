/*
 * Shows one screen that stacks a banner carousel above a pageable article list and lets the user
 * pull to refresh or scroll to load more. onCreate runs initData, which sends the banner request
 * and the first article page, then initView, which builds the two stacked adapters, then
 * initEvent, which wires the back button and the refresh layout. The banner reply arrives in
 * Success, tagged with BANNER. Article pages arrive through the OnHttpPageCallBack methods, which
 * edit articleList in place and notify generalAdapter. Taps on a banner or an article open
 * DetailActivity with that item's article id.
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
 * 党员风采
 */
public class MemberMienActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick,
        ModuleAdapter.OnItemClick,GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList,RecommendArticle>, OnRefreshLoadmoreListener {
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Order matters: the banner adapter is added first, so the carousel sits above the article
     * rows.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private ImageView ivLeft;
    private TextView tvHead;

    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Replaced as a whole by each successful banner reply; bannerItemClick indexes into whichever
     * list is current.
     */
    private List<RecommendArticle> bannersList=new ArrayList<>();
    /**
     * Request code passed with the banner post and matched in Success; the paging requests are not
     * routed through this switch.
     */
    private final int BANNER=1;
    private HttpModel<EntityList> bannerListHttpModel;//轮播图
    private HttpPageModel<EntityList,RecommendArticle> articleHttpPageModel;//文章列表
    public static Intent createIntent(Context context) {
        return new Intent(context, MemberMienActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData is called before initView, so requests are already sent before bannerAdapter
        // and generalAdapter exist. initEvent must come after initView because it uses ivLeft,
        // which initView assigns.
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
        // If the activity is already finishing, the views and adapters are not built.
        if (!isAlive()) {
            return;
        }
        tvHead=(TextView)findView(R.id.tv_head_title);
        tvHead.setText("党员风采");
        ivLeft=(ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView=(RecyclerView)findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        bannerAdapter=new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        // The adapter is given the articleList object itself, which is why the paging callbacks
        // clear and add to it rather than assign a new list.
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
        // Starts the article list from the first page. Results come back through
        // refreshSuccessPagingList or refreshErrorPagingList.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);

    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int position) {
        // The position is used directly as an index into bannersList.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Only position 0 navigates. The toast showing the position appears for every position, 0
        // included.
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
        String jsonStr=HttpRequest.postRecomend(3,"1",3,"6");
        // BANNER comes back as the requestCode argument of Success, which is how the banner reply is
        // told apart.
        bannerListHttpModel.post(jsonStr,HttpRequest.URL_BASE+"app/article/recommendList",BANNER,this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        // The base class handles the reply first. Any requestCode other than BANNER is then
        // ignored.
        super.Success(url, requestCode, object);
        switch (requestCode){
            case BANNER:
                EntityList entityList=bannerListHttpModel.getData();
                // Round-trips getData() through JSON so that Gson can rebuild it as a typed
                // List<RecommendArticle>.
                bannersList= GsonUtil.getGson().fromJson(
                        GsonUtil.getGson().toJson(entityList.getData()),
                        new TypeToken<List<RecommendArticle>>(){}.getType());
                bannerAdapter.updataBanner(bannersList);
                break;
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList object) {
        // Same JSON round-trip as the banner reply, turning one page's data into RecommendArticle
        // items.
        return GsonUtil.getGson().fromJson(
                GsonUtil.getGson().toJson(object.getData()),
                new TypeToken<List<RecommendArticle>>(){}.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int pageSize) {
        // Page and size are sent as strings. For example, page 2 with size 10 becomes
        // postArticleList(3, "2", "10").
        return HttpRequest.postArticleList(3,String.valueOf(page),String.valueOf(pageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears any earlier no-more-data state so that loading more works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        // Replaces the contents instead of the reference, so generalAdapter keeps the same list.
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
        // The old size is the first new row. For example, with 10 rows and 10 more arriving, rows
        // 10 to 19 are reported as inserted.
        int size=articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(size,list.size());
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false ends the refresh animation as failed.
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
     * Declared below its first use in initView, but the field initializer runs at construction, so
     * the list is non-null before onCreate.
     */
    private List<RecommendArticle> articleList=new ArrayList<>();
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh reloads the banners as well as the first article page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }
}
