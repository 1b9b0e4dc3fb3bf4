/*
 * Builds a screen that stacks three sections in one RecyclerView through a vlayout
 * DelegateAdapter: a banner carousel, a fixed two-entry module row, and a paged article list.
 * initData starts the banner request and the first article page, and initView then creates the
 * adapters. The banner response arrives in Success, keyed by the BANNER type code. Article pages
 * arrive through the OnHttpPageCallBack methods, which change articleList in place and notify the
 * article adapter. Pull-to-refresh repeats both requests, and load-more asks the page model for
 * the next page. Taps open detail or payment screens, chosen by list index or module position.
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
import com.y635481979.wiy.adapter.BannerAdapter;
import com.y635481979.wiy.adapter.GeneralAdapter;
import com.y635481979.wiy.adapter.ModuleAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.Module;
import com.y635481979.wiy.model.RecommendArticle;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

public class EpaymentActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick,
        ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList, RecommendArticle>,
        OnRefreshLoadmoreListener {

    /**
     * Carries no extras, so the screen needs no input from its caller.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EpaymentActivity.class);
    }

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;
    /**
     * The order in which adapters are added here is the top-to-bottom order of the sections:
     * banner, modules, articles.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private BannerAdapter bannerAdapter;
    private ModuleAdapter moduleAdapter;
    private GeneralAdapter generalAdapter;
    /**
     * Replaced by each banner response; bannerItemClick indexes it by the position the banner
     * adapter reports.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Passed with the banner request so Success can tell that response apart from others.
     */
    private final int BANNER = 1;

    //head
    private TextView tvHead;
    private ImageView ivLeft;
    private HttpModel<EntityList> bannerListHttpModel;

    // article
    private List<RecommendArticle> articleList = new ArrayList<>();
    /**
     * Given this activity as its callback; the paging callbacks below receive its results.
     */
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);

        initData();
        initView();
        // initEvent must run after initView, because it uses ivLeft and mSmartRefreshLayout, which
        // are looked up there.
        initEvent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Skips all view setup once the activity is no longer alive.
        if (!isAlive()) {
            return;
        }

        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("党费e缴交");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        //banner
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        //专题模块
        moduleAdapter = new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);
        //article list
        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);
        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);

        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Returns two modules in a fixed order; ModuleClick relies on it, mapping position 0 to the
     * payment-info screen and 1 to the fee screen.
     */
    public static List<Module> setModule() {
        List<Module> list = new ArrayList<>();
        Module module = new Module();
        module.setName("党费信息");
        module.setPic(R.mipmap.e_pay_info);
        list.add(module);
        module = new Module();
        module.setName("党费缴交");
        module.setPic(R.mipmap.e_pay);
        list.add(module);
        return list;
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        getBanners();
        //获取文章列表
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    //轮播图
    @Override
    public void bannerItemClick(final View view, final int positon) {
        toActivity(DetailActivity.createIntent(context, bannersList.get(positon).getArticleId()));
    }

    //模块
    @Override
    public void ModuleClick(final View v, final int position) {
        // Any position other than 0 or 1 does nothing.
        switch (position) {
            case 0:
                toActivity(PaymentInfoActivity.createIntent(context));
                break;
            case 1:
                toActivity(PaymentFeeActivity.createIntent(context));
                break;
            default:
                break;
        }
    }

    //文章详情
    @Override
    public void DetailClick(View v, final int pos) {
        // The position indexes articleList directly, so it must match the adapter's current
        // contents.
        toActivity(DetailActivity.createIntent(context, articleList.get(pos).getArticleId()));
    }


    private void getBanners() {
        // The request body is built from fixed arguments; the response is routed back under the
        // BANNER code.
        String bodyString = HttpRequest.postRecomend(5, "1", 3, "6");
        bannerListHttpModel.post(bodyString, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }


    @Override
    public void Success(String url, int type, EntityBase base) {
        super.Success(url, type, base);
        switch (type) {
            case BANNER:
                EntityList bannerEntity = bannerListHttpModel.getData();
                // getData is untyped, so it is serialised to JSON and parsed again to get a typed
                // List of RecommendArticle.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(bannerEntity.getData()), new TypeToken<List<RecommendArticle>>() {
                }.getType());
                // Checked after parsing, so a response that arrives after the activity has died
                // does not touch the banner adapter.
                if (!isAlive()) {
                    return;
                }
                bannerAdapter.updataBanner(bannersList);
                break;
            default:
                break;
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList result) {
        // Uses the same JSON round trip as the banner parse, turning the page's untyped data into
        // RecommendArticle items.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()), new TypeToken<List<RecommendArticle>>() {
        }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // page and count are sent as strings; the first argument is fixed at 5.
        return HttpRequest.postArticleList(5, String.valueOf(page), String.valueOf(count));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        // 刷新完成
        mSmartRefreshLayout.finishRefresh();
        // Clears the no-more-data state left by noMorePagingList, so load-more works again after a
        // refresh.
        mSmartRefreshLayout.resetNoMoreData();
        // 加载结果,更新UI
        articleList.clear();
        // Replaces the contents rather than the list, so generalAdapter keeps seeing the same
        // instance.
        articleList.addAll(list);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        // TODO 数据全部加载完毕后的逻辑
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> list) {
        // 加载完成
        mSmartRefreshLayout.finishLoadmore();
        // 加载结果,更新UI
        int length = articleList.size();
        articleList.addAll(list);
        // Only the new rows are announced: with 10 articles shown and 5 loaded, this notifies
        // positions 10 to 14.
        generalAdapter.notifyItemRangeInserted(length, list.size());
    }

    @Override
    public void emptyPagingList() {
        // TODO 列表为空的逻辑，提示用户或加载网络
    }

    @Override
    public void refreshErrorPagingList() {
        // TODO 列表刷新失败，提示用户
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // TODO 列表加载失败，提示用户
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks the page model for the next page; its result arrives in loadMoreSuccessPagingList,
        // noMorePagingList or loadMoreErrorPagingList.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the banners as well as the first article page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
