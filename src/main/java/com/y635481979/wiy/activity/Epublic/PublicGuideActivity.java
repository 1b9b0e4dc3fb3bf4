/*
 * Shows a titled screen whose RecyclerView holds a banner strip over a pageable article list, both
 * requested with the same leading value, 12. onCreate starts the banner and first-page requests,
 * then builds the views and wires the back arrow and refresh gestures. Success picks out the
 * banner reply by request code BANNER and re-types it through Gson. The paging callbacks update
 * articleList in place and notify generalAdapter. Pull-down reloads both, pull-up loads the next
 * page, a banner or article tap opens DetailActivity, and a module tap shows its position as a
 * toast.
 */
package com.y635481979.wiy.activity.Epublic;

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

public class PublicGuideActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick, ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick,OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener{

    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView    mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Sections render in this order, banner first and the article list below it.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<> ();
    private DelegateAdapter mDelegateAdapter;
    private BannerAdapter bannerAdapter;
    private GeneralAdapter generalAdapter;

    /**
     * Replaced on every banner reply; banner taps index into it.
     */
    private List<RecommendArticle> bannersList=new ArrayList<>();
    /**
     * Request code for the banner post, checked in Success.
     */
    private  final int BANNER=1;
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Passed to GeneralAdapter and only changed with clear and addAll, never reassigned.
     */
    private List<RecommendArticle> articleList=new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, PublicGuideActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData precedes initView, so requests leave before the adapters exist and their
        // handlers rely on later replies.
        setContentView(R.layout.activity_estudy);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:     //返回
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        if (!isAlive()) {
            return;
        }

        tvHead=(TextView)findView(R.id.tv_head_title);
        tvHead.setText("办事指南");
        ivLeft=(ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = (RecyclerView) findView (R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout)findView (R.id.smartRefreshLayout);
        // VirtualLayoutManager and DelegateAdapter place the banner and the list as sections of
        // one RecyclerView.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager (context);
        mRecyclerView.setLayoutManager (layoutManager);

        mDelegateAdapter = new DelegateAdapter (layoutManager);

        bannerAdapter=new BannerAdapter (context);
        bannerAdapter.setOnItemClick (this);
        generalAdapter=new GeneralAdapter (articleList);
        generalAdapter.setOnItemClick (this);
        mAdapters.add (bannerAdapter);
        mAdapters.add (generalAdapter);

        mDelegateAdapter.setAdapters (mAdapters);
        mRecyclerView.setAdapter (mDelegateAdapter);
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel<> (EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);

        getBanners ();
        // The activity is handed over as OnHttpPageCallBack, supplying request bodies and
        // receiving paging outcomes.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list",this  );
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener (this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener (this);
    }

    @Override
    public void bannerItemClick(View view, int position) {
        // position is read directly as a bannersList index.
        toActivity (DetailActivity.createIntent (context,bannersList.get (position).getArticleId ()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Converts the position to text and shows it as a short toast.
        showShortToast (""+position);
    }

    @Override
    public void DetailClick(View view, int position) {
        toActivity (DetailActivity.createIntent (context,articleList.get (position).getArticleId ()));
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance ();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase data) {
        super.Success (url, requestCode, data);
        // Article pages go through the paging callbacks, so only the banner code is handled.
        if (requestCode== BANNER){
            EntityList entityList=bannerListHttpModel.getData ();
            // The generic payload is written back to JSON and parsed with a TypeToken into a typed
            // RecommendArticle list.
            bannersList= GsonUtil.getGson ().fromJson (GsonUtil.getGson ().toJson (entityList.getData ()),
                    new TypeToken<List<RecommendArticle>>(){}.getType());
            bannerAdapter.updataBanner (bannersList);
        }

    }

    @Override
    public List<RecommendArticle> getList(EntityList data) {
        return GsonUtil.getGson ().fromJson (GsonUtil.getGson ().toJson (data.getData ()),
                new TypeToken<List<RecommendArticle>>(){}.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int requestCount) {
        // Page and count are sent as strings, e.g. page 1 with count 10 gives postArticleList(12,
        // "1", "10"); 12 matches getBanners.
        return HttpRequest.postArticleList(12,String.valueOf(page),String.valueOf(requestCount));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> data) {
        mSmartRefreshLayout.finishRefresh();
        // Undoes the no-more-data state so pull-up works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();//恢复上拉状态
        // The first page replaces everything, so a full data-set change is signalled.
        articleList.clear();
        articleList.addAll(data);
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
    public void loadMoreSuccessPagingList(List<RecommendArticle> data) {
        mSmartRefreshLayout.finishLoadmore();
        // Size before appending is the first inserted index: 10 rows plus 4 new reports rows 10 to
        // 13.
        int pos = articleList.size();
        articleList.addAll(data);
        generalAdapter.notifyItemRangeInserted(pos, data.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // false ends the refresh as failed and keeps the existing rows.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        // Stops the load-more animation as failed; no rows are added.
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/list",this  );
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-down reloads the banner and the first article page together.
        getBanners ();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/list",this  );
    }

    private void getBanners(){
        // Its first argument must match getRequestJsonStr so banner and list draw from the same
        // set.
        String json = HttpRequest.postRecomend(12,"1",3,"6");
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList",BANNER,this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
