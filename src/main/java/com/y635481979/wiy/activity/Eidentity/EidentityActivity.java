/*
 * Shows a scrolling page with a banner strip, four member module tiles and a paged article list,
 * stacked in that order by a vlayout DelegateAdapter. onCreate starts the banner request and the
 * first article-page request in initData, then builds the views and adapters in initView, then
 * wires the listeners in initEvent. This activity is the callback for both requests: Success
 * stores and shows the banner reply, and the paging methods fill articleList. A tap on a banner or
 * an article opens DetailActivity with that item's article id, and a tap on a tile opens the
 * matching member screen.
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
import com.y635481979.wiy.activity.personal.MyDataActivity;
import com.y635481979.wiy.activity.personal.MyScoreActivity;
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

public class EidentityActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick, ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {

    /**
     * Tile positions for ModuleClick. Each value equals the index of its tile in setModule, so
     * 党员积分, the third tile, arrives as pos 2 and matches MEMBER_POINT.
     */
    private static final int MEMBER_INFO=0;
    private static final int MEMBER_VOLUNTEER=1;
    private static final int MEMBER_POINT=2;
    private static final int MEMBER_MIEN=3;

    private DelegateAdapter mDelegateAdapter;
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView tvHead;
    private ImageView ivLeft;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;
    private ModuleAdapter moduleAdapter;
    /**
     * Latest banner items. bannerItemClick reads from this list, so it must stay the same list
     * that was last given to the banner adapter.
     */
    private List<RecommendArticle>  bannersList=new ArrayList<>();
    /**
     * Request code sent with the banner post and checked in Success.
     */
    private final int BANNER=1;
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Passed to GeneralAdapter when it is built. The paging callbacks change this same list
     * object, and DetailClick reads rows from it.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();

    /**启动这个Activity的Intent
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EidentityActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estudy);

        initData();
        initView();
        // initEvent must follow initView, because it uses ivLeft and mSmartRefreshLayout, which
        // initView assigns.
        initEvent();
    }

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
        if(! isAlive()){
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("党员e身份");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView=findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        // The same VirtualLayoutManager is set on the RecyclerView and passed to DelegateAdapter,
        // which lays out its sub-adapters through it.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter=new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        moduleAdapter=new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);

        generalAdapter=new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // The order of these add calls sets the order on screen: banners first, then tiles, then
        // articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Builds the four tiles in the order the MEMBER_* constants expect, returning a new list on
     * each call.
     */
    public static List<Module> setModule(){

        List<Module> moduleList=new ArrayList<>();

        Module module1 = new Module();
        module1.setName("党员信息");
        module1.setPic(R.mipmap.e_info);
        moduleList.add(module1);

        Module module2 = new Module();
        module2.setName("党员义工");
        module2.setPic(R.mipmap.e_volunteer);
        moduleList.add(module2);

        Module module3 = new Module();
        module3.setName("党员积分");
        module3.setPic(R.mipmap.e_integral);
        moduleList.add(module3);

        Module module4 = new Module();
        module4.setName("党员风采");
        module4.setPic(R.mipmap.e_miens);
        moduleList.add(module4);

        return moduleList;
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel< EntityList >(EntityList.class);
        articleHttpPageModel = new HttpPageModel<EntityList, RecommendArticle>(EntityList.class);
        // Starts the banner request and the first article page. Their replies arrive in Success
        // and in the paging callbacks.
        getBanners();
        articleHttpPageModel. refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int pos) {
        // bannersList is the list last passed to updataBanner, so pos points to the banner that
        // was tapped. Its article id is then passed to DetailActivity.
        toActivity(DetailActivity.createIntent(context,bannersList.get(pos).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int pos) {

        // Positions outside 0 to 3 match no case and do nothing.
        switch (pos){
            case MEMBER_INFO:
                toActivity(MyDataActivity.createIntent(context));
                break;
            case MEMBER_VOLUNTEER:
                toActivity(MemberVolunteerActivity.createIntent(context));
                break;
            case MEMBER_POINT:
                toActivity(MyScoreActivity.createIntent(context));
                break;
            case MEMBER_MIEN:
                toActivity(MemberMienActivity.createIntent(context));
                break;
        }
    }

    @Override
    public void DetailClick(View view, int pos) {
        // pos indexes articleList, the same list object that GeneralAdapter was built with.
        toActivity(DetailActivity.createIntent(context,articleList.get(pos).getArticleId()));
    }


    private void getBanners(){
        // Builds the banner request body with HttpRequest.postRecomend.
        String json=HttpRequest.postRecomend(1,"1",3,"6");
        // Posts with request code BANNER and this activity as the callback, so the reply is
        // handled in Success.
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url,int requestCode,EntityBase result) {
        // The base class handles every reply first. Only the BANNER code is handled here.
        super.Success(url, requestCode, result);
        if(requestCode==BANNER) {
            EntityList entityList = bannerListHttpModel.getData();
            // Converts the reply data to JSON and parses it again with a TypeToken, giving a typed
            // List<RecommendArticle>.
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                    new TypeToken<List<RecommendArticle>>() {
                    }.getType());

            // bannersList is updated even after the activity is no longer alive. Only the adapter
            // update is skipped.
            if (!isAlive()) {
                return;
            }
            bannerAdapter.updataBanner(bannersList);
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList entityList) {
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int pageCount) {
        // Builds an article-page body with HttpRequest.postArticleList from the page number and
        // page size passed in.
        return (HttpRequest.postArticleList(1,String.valueOf(page), String.valueOf(pageCount)));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // resetNoMoreData turns load-more back on after an earlier load-more reached the end.
        mSmartRefreshLayout.resetNoMoreData();
        // A refresh replaces every row, so the list is emptied, refilled and fully redrawn.
        articleList.clear();
        articleList.addAll(list);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void noMorePagingList() {
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> entityList) {
        mSmartRefreshLayout.finishLoadmore();
        // The old size is the index of the first new row. With 10 rows loaded and 5 arriving, rows
        // 10 to 14 are reported as inserted within generalAdapter.
        int position = articleList.size();
        articleList.addAll(entityList);
        generalAdapter.notifyItemRangeInserted(position,entityList.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false tells SmartRefreshLayout that the refresh failed.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more fetches only the next article page; the banners stay unchanged.
        articleHttpPageModel. loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh repeats both requests from initData.
        getBanners();
        articleHttpPageModel. refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
