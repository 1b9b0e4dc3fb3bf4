/*
 * Shows a scrolling screen made of three stacked sections: a banner carousel, a fixed grid of four
 * module entries and a paged article list, all placed in one RecyclerView through a
 * DelegateAdapter. onCreate starts the banner request and the first article page in initData, then
 * builds the views and attaches the listeners. Banner results come back through Success, tagged
 * with the BANNER request code. HttpPageModel drives the article list through getRequestJsonStr,
 * getList and the paging callbacks, which update the shared articleList and the SmartRefreshLayout
 * state. Taps on banners and articles open DetailActivity, and taps on modules open one of four
 * section screens.
 */
package com.y635481979.wiy.activity.Eincorrupt;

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

public class EincorruptActivity extends BaseActivity implements View.OnClickListener,
        BannerAdapter.OnItemClick, ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;
    /**
     * Sections in the order they are stacked on screen; initView fills it and passes it to
     * setAdapters once.
     */
    private ArrayList<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private List<RecommendArticle> bannersList = new ArrayList<>();
    private List<RecommendArticle> articleList = new ArrayList<>();
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Request code sent with the banner post and checked in Success to pick out the banner
     * response.
     */
    private final int BANNER = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView tvHead;
    private ImageView ivLeft;
    private ModuleAdapter moduleAdapter;
    /**
     * Positions of the entries built by setModule; ModuleClick compares the tapped position with
     * these, so they must stay in step with that list's order.
     */
    private static final int INCORRUPT_ART = 0;
    private static final int INCORRUPT_CASE = 1;
    private static final int INCORRUPT_PUBLICITY = 2;
    private static final int INCORRUPT_SUBMIT = 3;

    public static Intent createIntent(Context context) {
        return new Intent(context, EincorruptActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estudy);

        // initEvent must run after initView, because it uses ivLeft and mSmartRefreshLayout, which
        // initView looks up; swapping them would hit null fields.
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
        // Skips all view setup once the activity is finishing or gone, as reported by the base
        // class.
        if (isAlive() == false) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("天耀e廉政");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        moduleAdapter = new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);

        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        // The order of adding sets the order on screen: banner on top, then modules, then
        // articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);

        mDelegateAdapter.setAdapters(mAdapters);

        mRecyclerView.setAdapter(mDelegateAdapter);

    }

    /**
     * Builds the four module entries at indexes 0 to 3 in a fixed order, which the INCORRUPT_
     * constants mirror.
     */
    public static List<Module> setModule() {
        List<Module> data = new ArrayList<>();
        Module module = new Module();
        module.setName("清风文苑");
        module.setPic(R.mipmap.e_art);
        data.add(module);

        Module module1 = new Module();
        module1.setName("警示案例");
        module1.setPic(R.mipmap.e_case);
        data.add(module1);

        Module module2 = new Module();
        module2.setName("政策宣传");
        module2.setPic(R.mipmap.e_publicity);
        data.add(module2);

        Module module3 = new Module();
        module3.setName("文章投稿");
        module3.setPic(R.mipmap.e_submit);
        data.add(module3);

        return data;
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        getBanners();
        // Loads the first article page; the page model asks this activity for the request body via
        // getRequestJsonStr and returns results through the paging callbacks.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void bannerItemClick(View view, int pos) {
        // pos indexes bannersList, which Success replaces with each new banner response.
        toActivity(DetailActivity.createIntent(context, bannersList.get(pos).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int pos) {
        // For example, a tap on the second module gives pos 1, which equals INCORRUPT_CASE and
        // opens IncorruptCaseActivity; any position outside 0 to 3 does nothing.
        switch (pos) {
            case INCORRUPT_ART:
                toActivity(IncorruptArtActivity.createIntent(context));
                break;
            case INCORRUPT_CASE:
                toActivity(IncorruptCaseActivity.createIntent(context));
                break;
            case INCORRUPT_PUBLICITY:
                toActivity(IncorruptPublicityActivity.createIntent(context));
                break;
            case INCORRUPT_SUBMIT:
                toActivity(IncorruptSubmitActivity.createIntent(context));
                break;
            default:
                break;
        }
    }

    @Override
    public void DetailClick(View view, int pos) {
        // pos indexes articleList, the same list object given to GeneralAdapter in initView.
        toActivity(DetailActivity.createIntent(context, articleList.get(pos).getArticleId()));
    }

    private void getBanners() {
        // The 16 here is also the first argument of postArticleList in getRequestJsonStr;
        // IncorruptArtActivity passes 17 in both places.
        String json = HttpRequest.postRecomend(16, "1", 3, "6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase resultData) {
        super.Success(url, requestCode, resultData);
        // Only the banner request carries this code; other successful responses get just the base
        // class handling.
        if (requestCode == BANNER) {
            EntityList bannersRes = bannerListHttpModel.getData();
            // Serializes getData() to JSON and parses it back so that Gson can rebuild it as a
            // typed List<RecommendArticle>.
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(bannersRes.getData()),
                    new TypeToken<List<RecommendArticle>>() {
                    }.getType());
            // bannersList is assigned before this check, so a response that arrives after the
            // activity is gone still updates the list but leaves the adapter alone.
            if (isAlive() == false) {
                return;
            }
            bannerAdapter.updataBanner(bannersList);
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList result) {
        // Same JSON round trip as the banner path, used by the page model to turn each page
        // response into list items.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int pageIndex, int pageSize) {
        // The page model supplies pageIndex and pageSize, and both are sent as strings.
        return HttpRequest.postArticleList(16, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears any no-more-data state left by an earlier noMorePagingList, so load-more works
        // again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        // The list is cleared and refilled in place instead of reassigned, which keeps it the same
        // object that was passed to GeneralAdapter.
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

        // The old size is the first inserted position: with 10 items and a new page of 10, this
        // reports positions 10 to 19 within generalAdapter.
        int pos = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(pos, list.size());
    }

    @Override
    public void emptyPagingList() {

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
        // Asks the page model for the next page, which ends in loadMoreSuccessPagingList,
        // noMorePagingList or loadMoreErrorPagingList.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads both the banners and the first article page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        // Gives the page model and the base class this activity as the host for callbacks.
        return EincorruptActivity.this;
    }
}
