/*
 * Shows a scrolling page with a banner strip at the top, seven module tiles in the middle and a
 * paged article list at the bottom, stacked in that order by a vlayout DelegateAdapter. onCreate
 * first starts the banner request and the first article-page request in initData, then builds the
 * views and adapters in initView, then wires the listeners in initEvent. This activity is the
 * callback for both requests: Success handles the banner reply, and the paging methods fill
 * articleList and close the SmartRefreshLayout states. Pull-to-refresh repeats both requests,
 * while load-more fetches only the next article page.
 */
package com.y635481979.wiy.activity.Edepartment;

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

public class EdepartmentActivity extends BaseActivity implements View.OnClickListener, BannerAdapter.OnItemClick, ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick, OnHttpPageCallBack<EntityList, RecommendArticle>, OnRefreshLoadmoreListener {

    /**
     * Tile positions for ModuleClick. Each value equals the index of its tile in the list built by
     * setModule, so changing the order of one means changing the other. For example, 支部纪实 is the
     * third tile added, so a tap on it arrives as pos 2, which matches DEPART_RECORD.
     */
    private static final int DEPART_INTRO=0;
    private static final int DEPART_NOTIFI=1;
    private static final int DEPART_RECORD=2;
    private static final int DEPART_MEET=3;
    private static final int DEPART_STUDY=4;
    private static final int DEPART_PROMISE=5;
    private static final int DEPART_INTERACTION=6;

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
     * Banner items from the latest BANNER reply. The whole list is replaced on each success.
     */
    private List<RecommendArticle>  bannersList=new ArrayList<>();
    /**
     * Request code sent with the banner post. Success checks it to tell the banner reply apart
     * from other replies.
     */
    private final int BANNER=1;
    private HttpModel<EntityList> bannerListHttpModel;
    private HttpPageModel<EntityList, RecommendArticle> articleHttpPageModel;
    /**
     * Passed to GeneralAdapter when it is built. The paging callbacks change this same list object
     * and never assign a new one.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();

    /**启动这个Activity的Intent
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EdepartmentActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_estudy);

        initData();
        initView();
        // initEvent must run after initView, because it uses ivLeft and mSmartRefreshLayout, which
        // initView assigns. Called earlier, both would still be null.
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
        tvHead.setText("网上e支部");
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

        // The order of these add calls sets the order on screen: banners first, then module tiles,
        // then articles.
        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Builds the seven tiles in the order the DEPART_* constants expect, returning a new list on
     * each call. It is static and reads no activity state.
     */
    public static List<Module> setModule(){

        List<Module> moduleList=new ArrayList<>();

        Module module1 = new Module();
        module1.setName("支部介绍");
        module1.setPic(R.mipmap.e_introduce);
        moduleList.add(module1);

        Module module2 = new Module();
        module2.setName("支部通知");
        module2.setPic(R.mipmap.e_notify);
        moduleList.add(module2);

        Module module3 = new Module();
        module3.setName("支部纪实");
        module3.setPic(R.mipmap.e_record);
        moduleList.add(module3);

        Module module4 = new Module();
        module4.setName("在线会议");
        module4.setPic(R.mipmap.e_meeting_online);
        moduleList.add(module4);

        Module module5 = new Module();
        module5.setName("网上学习");
        module5.setPic(R.mipmap.e_study_online);
        moduleList.add(module5);

        Module module6 = new Module();
        module6.setName("网上三诺");
        module6.setPic(R.mipmap.e_promise);
        moduleList.add(module6);

        Module module7 = new Module();
        module7.setName("网上互动");
        module7.setPic(R.mipmap.e_interact);
        moduleList.add(module7);

        return moduleList;
    }

    @Override
    public void initData() {
        bannerListHttpModel = new HttpModel< EntityList >(EntityList.class);
        articleHttpPageModel = new HttpPageModel<EntityList, RecommendArticle>(EntityList.class);
        // The banner request and the first article page are both started here. The banner reply
        // arrives in Success, and the article reply arrives in the paging callbacks.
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
        showShortToast(pos+"");
    }

    @Override
    public void ModuleClick(View view, int pos) {
        // Positions outside 0 to 6 match no case and do nothing.
        switch(pos){
            case DEPART_INTRO:
                toActivity(DepartIntroduceActivity.createIntent(context));
                break;
            case DEPART_NOTIFI:
                toActivity(DepartNotifyActivity.createIntent(context));
                break;
            case DEPART_RECORD:
                toActivity(DepartRecordActivity.createIntent(context));
                break;
            case DEPART_MEET:
                toActivity(DepartMeetingActivity.createIntent(context));
                break;
            case DEPART_STUDY:
                toActivity(DepartStudyActivity.createIntent(context));
                break;
            case DEPART_PROMISE:
                toActivity(DepartPromiseActivity.createIntent(context));
                break;
            case DEPART_INTERACTION:
                toActivity(DepartInteractActivity.createIntent(context));
                break;
        }
    }

    @Override
    public void DetailClick(View view, int pos) {
        showShortToast(pos+"");
    }


    private void getBanners(){
        // Builds the request body with HttpRequest.postRecomend.
        String json=HttpRequest.postRecomend(0,"1",2,"6");
        // Posts to the recommend list with request code BANNER and this activity as the callback,
        // so the result is handled in Success.
        bannerListHttpModel.post(json, HttpRequest.URL_BASE + "app/article/recommendList", BANNER, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url,int requestCode,EntityBase result) {
        // The base class handles every reply first. Only the BANNER code is handled here; any
        // other code ends after the super call.
        super.Success(url, requestCode, result);
        if(requestCode==BANNER) {
            EntityList entityList = bannerListHttpModel.getData();
            // Turns the reply data back into JSON and parses it again with a TypeToken, so the
            // result is a typed List<RecommendArticle>.
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                    new TypeToken<List<RecommendArticle>>() {
                    }.getType());
            // The reply is parsed even if the activity is no longer alive. Only the adapter update
            // is skipped in that case.
            if (!isAlive()) {
                return;
            }
            bannerAdapter.updataBanner(bannersList);
        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList entityList) {
        // Applies the same JSON round trip as the banner reply to each page of articles.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                new TypeToken<List<RecommendArticle>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int pageCount) {
        // Builds the body for one article page from the page number and page size passed in.
        return (HttpRequest.postRecomend(0,String.valueOf(page), 1, String.valueOf(pageCount)));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        // resetNoMoreData turns load-more back on, in case an earlier load-more reached the end
        // and called finishLoadmoreWithNoMoreData.
        mSmartRefreshLayout.finishRefresh();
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
        // The old size is the index of the first new row. With 10 rows loaded and 10 more
        // arriving, rows 10 to 19 are reported as inserted, counted within generalAdapter's own
        // list.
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
        // Load-more fetches only the next article page and leaves the banners as they are.
        articleHttpPageModel. loadMorePost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the banners and the first article page, the same two requests as
        // initData.
        getBanners();
        articleHttpPageModel. refreshPost(HttpRequest.URL_BASE + "app/article/list", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
