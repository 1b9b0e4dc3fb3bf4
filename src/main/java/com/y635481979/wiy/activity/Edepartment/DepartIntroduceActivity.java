/*
 * Shows a branch introduction screen in one RecyclerView split by vlayout into three sections: a
 * header showing the introduction content, a "党员介绍" title row, and a paged list of members. The
 * introduction is fetched with a GET tagged INTRODUCE and arrives in Success. Member pages come
 * through the OnHttpPageCallBack methods, which change memberInfoList in place. onCreate calls
 * initData before initView, so both requests are sent before the adapters that their callbacks
 * update are built. Pull-to-refresh reloads both parts, while load-more fetches only further
 * member pages.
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
import com.y635481979.wiy.adapter.MemberInfoAdapter;
import com.y635481979.wiy.adapter.TitleLeftAdapter;
import com.y635481979.wiy.adapter.WebviewHeadAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityIntroduce;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.MemberInfo;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

/**
 * 支部介绍页面
 */
public class DepartIntroduceActivity extends BaseActivity implements View.OnClickListener, OnHttpPageCallBack<EntityList, MemberInfo>, OnRefreshLoadmoreListener {

    private TextView tvHead;
    private ImageView ivLeft;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private DelegateAdapter mDelegateAdapter;
    private WebviewHeadAdapter webviewHeadAdapter;
    private TitleLeftAdapter titleLeftAdapter;
    private MemberInfoAdapter memberInfoAdapter;
    //得到支部介绍
    private HttpModel<EntityIntroduce> entityIntroduceHttpModel;
    /**
     * Holds the last introduction received; initView hands its current value to the header
     * adapter, and later replies reach that adapter through updataContent.
     */
    private EntityIntroduce entityIntroduce;
    //支部介绍中的党员信息
    private HttpPageModel<EntityList, MemberInfo> memberInfoHttpPageModel;
    /**
     * Request code for the introduction GET, matched in Success.
     */
    private final int INTRODUCE = 1;
    private List<MemberInfo> memberInfoList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, DepartIntroduceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("支部介绍");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);

        // The header adapter gets whatever entityIntroduce holds at this point, which is still
        // unset unless a reply has already arrived.
        webviewHeadAdapter = new WebviewHeadAdapter(entityIntroduce);
        titleLeftAdapter = new TitleLeftAdapter("党员介绍");
        memberInfoAdapter = new MemberInfoAdapter(memberInfoList);

        // The adding order fixes the section order: introduction header, title row, then members.
        mAdapters.add(webviewHeadAdapter);
        mAdapters.add(titleLeftAdapter);
        mAdapters.add(memberInfoAdapter);
        mDelegateAdapter.setAdapters(mAdapters);

        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    public void initData() {
        //得到党支部信息
        entityIntroduceHttpModel = new HttpModel<>(EntityIntroduce.class);
        getIntroduce();
        memberInfoHttpPageModel = new HttpPageModel<>(EntityList.class);
        // First member page; the POST body comes from getRequestJsonStr below.
        memberInfoHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epart/getIntroduceUserInfo", this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    //得到介绍的内容
    public void getIntroduce() {
        // A GET with no body, tagged INTRODUCE so that its reply is handled in Success.
        entityIntroduceHttpModel.get(HttpRequest.URL_BASE + "app/epart/getIntroduceInfo", INTRODUCE, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase httpResultEntity) {
        super.Success(url, requestCode, httpResultEntity);
        switch (requestCode) {
            case INTRODUCE:
                // The stored field and the header adapter are updated together from the same
                // reply.
                entityIntroduce = entityIntroduceHttpModel.getData();
                webviewHeadAdapter.updataContent(entityIntroduce);
                break;
        }
    }

    @Override
    public List<MemberInfo> getList(EntityList httpResultEntity) {
        // Writes getData() back to JSON and parses it with a TypeToken to get a typed
        // List<MemberInfo>.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(httpResultEntity.getData()),
                new TypeToken<List<MemberInfo>>() {
                }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // Unlike the article list, this body carries only page and count, both as strings.
        return HttpRequest.postPage(String.valueOf(page), String.valueOf(count));
    }

    @Override
    public void refreshSuccessPagingList(List<MemberInfo> list) {
        mSmartRefreshLayout.finishRefresh();
        // Clears an earlier end-of-data state so that load-more is possible again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();

        // Refills the same list object that memberInfoAdapter was given, then redraws it in full.
        memberInfoList.clear();
        memberInfoList.addAll(list);
        memberInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<MemberInfo> list) {
        mSmartRefreshLayout.finishLoadmore();
        // New rows are appended after the current ones: with 20 members shown and 5 arriving,
        // positions 20 to 24 are inserted.
        int positionStart = memberInfoList.size();
        memberInfoList.addAll(list);
        memberInfoAdapter.notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void refreshErrorPagingList() {
        // Ends the refresh as failed and leaves the members already shown untouched.
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreErrorPagingList() {
        mSmartRefreshLayout.finishLoadmore(false);
    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more fetches only the next member page; the introduction is not requested again.
        memberInfoHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/epart/getIntroduceUserInfo", this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh fetches the introduction again and restarts the member list from its
        // first page.
        getIntroduce();
        memberInfoHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/epart/getIntroduceUserInfo", this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
