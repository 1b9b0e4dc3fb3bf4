/*
 * Builds a three-part screen: a banner carousel, a fixed grid of two modules, and a paged article
 * list. onCreate calls initData, which posts the banner request and the first article page. It
 * then calls initView, which stacks BannerAdapter, ModuleAdapter and GeneralAdapter in a vlayout
 * DelegateAdapter, and initEvent, which hooks up the back button and the pull gestures. The banner
 * reply arrives in Success under request code BANNER. Article pages arrive through the
 * OnHttpPageCallBack methods, which edit the shared articleList in place. Banner and article taps
 * open DetailActivity, and module taps open StudyPlatActivity or ExamPlatActivity.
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

public class EstudyActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick, ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {
    private TextView tvHead;
    private ImageView ivLeft;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DelegateAdapter mDelegateAdapter;

    /**
     * The adapters are added in display order: banner first, then modules, then articles.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private ModuleAdapter moduleAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;

    private HttpModel<EntityList> bannerListHttpModel;
    /**
     * Replaced on each banner reply and read by bannerItemClick, so its indexes must line up with
     * what the banner adapter shows.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();

    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;

    /**
     * Shared by reference with GeneralAdapter, so refresh and load-more must clear and append to
     * this same list rather than assign a new one.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();

    /**
     * Request code that tags the banner post so Success can tell its reply apart.
     */
    private final int BANNER = 1;

    public static Intent createIntent(Context context) {
        return new Intent(context, EstudyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is also used by PublicPolityActivity. The ids looked up in initView have to
        // exist in it.
        setContentView(R.layout.activity_estudy);
        // The requests are sent before initView creates the adapters. Success and the paging
        // callbacks rely on initView having finished by the time a reply is handled.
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
        tvHead.setText("党课e学习");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(virtualLayoutManager);

        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);


        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);

        // The module entries are built locally, not fetched, and ModuleClick relies on their
        // positions.
        moduleAdapter = new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);

        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);

        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);

    }

    /**
     * Returns a new two-entry list on each call. Its order is a contract with ModuleClick: index 0
     * opens StudyPlatActivity and index 1 opens ExamPlatActivity. Reordering or adding entries
     * here must be matched there.
     */
    public static List<Module> setModule() {
        List<Module> list = new ArrayList();
        Module module = new Module();
        module.setName("学习平台");
        module.setPic(R.mipmap.e_study);
        list.add(module);

        module = new Module();
        module.setName("考试平台");
        module.setPic(R.mipmap.e_examplat);
        list.add(module);

        return list;
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<>(EntityList.class);

        articleHttpPageModel = new HttpPageModel<>(EntityList.class);


        getBanners();

        // Requests the first page. The paging model fills in page and size by calling
        // getRequestJsonStr.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);

        // Pull-down goes to onRefresh and pull-up goes to onLoadmore through this single listener.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }


    @Override
    public void bannerItemClick(View view, int position) {
        // Looks up the tapped banner by position in bannersList to get its article id.
        toActivity(DetailActivity.createIntent(context, bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Positions follow the order in setModule. Any position other than 0 or 1 does nothing.
        switch (position) {
            case 0:
                toActivity(StudyPlatActivity.createIntent(context));
                break;
            case 1:
                toActivity(ExamPlatActivity.createIntent(context));
                break;
        }
    }

    @Override
    public void DetailClick(View view, int position) {
        // position indexes articleList, the same list GeneralAdapter renders.
        toActivity(DetailActivity.createIntent(context, articleList.get(position).getArticleId()));
    }

    private void getBanners() {
        // Builds the recommended-list body. Its first argument matches the one getRequestJsonStr
        // passes to postArticleList.
        String json = HttpRequest.postRecomend(4, "1", 3, "6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        super.Success(url, requestCode, object);
        switch (requestCode) {
            case BANNER:
                EntityList entityList = bannerListHttpModel.getData();
                // getData is turned back into JSON and parsed with a TypeToken, producing a typed
                // List<RecommendArticle> from whatever object the model holds.
                bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>() {
                }.getType());

                // Skips the adapter update when the activity is no longer alive, since the reply
                // can land after it closes.
                if (isAlive()) {
                    bannerAdapter.updataBanner(bannersList);
                }
                break;
        }

    }

    @Override
    public List<RecommendArticle> getList(EntityList object) {
        // Converts each page's payload into articles using the same round trip, for the paging
        // model to pass back to the success callbacks.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(object.getData()), new TypeToken<List<RecommendArticle>>() {
        }.getType());
    }


    @Override
    public String getRequestJsonStr(int page, int PageSize) {
        return HttpRequest.postArticleList(4, String.valueOf(page), String.valueOf(PageSize));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> object) {
        mSmartRefreshLayout.finishRefresh();
        // Re-enables pull-up after an earlier noMorePagingList, so a fresh list can be paged
        // again.
        mSmartRefreshLayout.resetNoMoreData();
        articleList.clear();
        articleList.addAll(object);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> object) {
        mSmartRefreshLayout.finishLoadmore();
        // The insert range starts at the previous size. For example, 8 rows plus a page of 4 gives
        // notifyItemRangeInserted(8, 4).
        int position = articleList.size();
        articleList.addAll(object);
        generalAdapter.notifyItemRangeInserted(position, object.size());
    }

    @Override
    public void noMorePagingList() {
        // Ends load-more and stops further pull-up until the next refresh calls resetNoMoreData.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // A failed refresh is reported as false and the current rows are kept.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks the paging model for its next page. Page numbering is kept inside the model.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh fetches the banners again along with the article list's first page.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
