/*
 * Shows one scrolling screen that stacks a banner carousel, a fixed row of three modules and a
 * paged article list in a single RecyclerView. A DelegateAdapter lays out its sub-adapters in the
 * order they were added. onCreate runs initData, which posts the banner request and the first
 * article page. It then runs initView, which builds the adapters, and initEvent, which wires the
 * back arrow and pull-to-refresh. The banner reply arrives in Success under request code BANNER.
 * Article pages arrive through the paging callbacks, which replace or extend articleList and end
 * the refresh or load-more animation.
 */
package com.y635481979.wiy.activity.Ekeypass;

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

public class EkeypassActivity extends BaseActivity implements View.OnClickListener
        ,BannerAdapter.OnItemClick,ModuleAdapter.OnItemClick,GeneralAdapter.OnItemClick
        ,OnHttpPageCallBack<EntityList,RecommendArticle>,OnRefreshLoadmoreListener{

    private TextView tvHead;
    private ImageView ivLeft;
    /**
     * Drives article paging; this activity is passed as its callback, so replies land in the
     * paging methods below.
     */
    private HttpPageModel<EntityList,RecommendArticle> articleHttpPageModel;
    /**
     * Sends the one banner request; Success reads its parsed result back through getData().
     */
    private HttpModel<EntityList> bannerListHttpModel;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Sub-adapters in display order: index 0 is drawn first.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private ModuleAdapter moduleAdapter;
    private GeneralAdapter generalAdapter;
    /**
     * Reassigned on every banner reply, so bannerItemClick always indexes the list most recently
     * given to updataBanner.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request code sent with the banner post so Success can pick out that reply.
     */
    private final int BANNER = 1;

    /**
     * The list handed to GeneralAdapter; the paging callbacks change it with clear and addAll
     * rather than reassigning it, then notify the adapter.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();


    /**
     * Carries no extras, since the screen takes no arguments.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EkeypassActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estudy);

        // initData starts the requests first. Their callbacks use bannerAdapter, generalAdapter
        // and mSmartRefreshLayout from initView, so they rely on replies arriving after initView.
        // initEvent must come last because ivLeft and mSmartRefreshLayout are null until initView
        // sets them.
        initData();
        initView();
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
        // Builds nothing when isAlive() reports false.
        if(isAlive() == false){
            return;
        }

        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("党群e键通");
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        // 创建一个VirtualLayoutManager对象
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);

        //关联RecyclerView
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        // The module row is filled locally from setModule, never from the network.
        moduleAdapter = new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);

        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // This order puts banners on top, then modules, then articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);

    }

    /**
     * Static and stateless. It returns three new modules each call, and a ModuleClick position of
     * 0, 1 or 2 refers to this order.
     */
    public static List<Module> setModule(){
        List<Module> list = new ArrayList<>();
        Module module = new Module();
        module.setName("驻室代表");
        module.setPic(R.mipmap.e_deputy);
        list.add(module);

        module = new Module();
        module.setName("驻室活动");
        module.setPic(R.mipmap.e_activity);
        list.add(module);

        module = new Module();
        module.setName("驻室接待");
        module.setPic(R.mipmap.e_reception);
        list.add(module);

        return list;
    }


    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);

        getBanners();

        // Asks for the first page; the outcome comes back through refreshSuccessPagingList or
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
        // position indexes bannersList, the list the carousel was last given.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View v, int position) {
        // Only shows the position as text, for example "2" for the third module.
        showShortToast(position+"");
    }

    @Override
    public void DetailClick(View v, int position) {

        toActivity(DetailActivity.createIntent(context,articleList.get(position).getArticleId()));

    }

    private void getBanners(){
        // Fixed arguments build the banner body; the first one, 13, is also the first argument to
        // postArticleList in getRequestJsonStr.
        String json = HttpRequest.postRecomend(13,"1",3,"6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }


    @Override
    public void Success(String requestUrl, int requestCode, EntityBase baseEntity) {
        // The base class sees the reply before the banner branch runs.
        super.Success(requestUrl, requestCode, baseEntity);

        if(requestCode == BANNER)
        {
            EntityList entityList = bannerListHttpModel.getData();
            // getData() yields an untyped list. Writing it back to JSON and parsing it with a
            // TypeToken turns each element into a RecommendArticle, a type that generic erasure
            // would otherwise lose.
            String json = GsonUtil.getGson().toJson(entityList.getData());
            bannersList = GsonUtil.getGson().fromJson(json, new TypeToken<List<RecommendArticle>>() {}.getType());

            // The reply can arrive after the screen has closed, so the carousel is only updated
            // while isAlive() is true. bannersList is replaced either way.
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
        // The page and size supplied by the caller are sent as strings.
        return HttpRequest.postArticleList(13,String.valueOf(page),String.valueOf(size));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears any no-more-data state left by noMorePagingList, so pull-up loading works again
        // after a refresh.
        mSmartRefreshLayout.resetNoMoreData();

        // A refresh replaces the whole list instead of appending to it.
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

        // With 10 items shown and 10 new ones, oldCount is 10, so positions 10 to 19 are reported
        // as inserted and the existing rows are not redrawn.
        int oldCount = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(oldCount, list.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Marks the refresh as failed; articleList keeps its previous items.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Marks the load as failed, leaving the items already shown in place.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the next page; replies arrive in loadMoreSuccessPagingList, noMorePagingList or
        // loadMoreErrorPagingList.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list",this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-down reloads both the banners and the first article page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/article/list",this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
