/*
 * Shows a win-record screen whose list holds one header row of three column titles: win time,
 * prize and prize collection. It uses vlayout, where a VirtualLayoutManager lays out the
 * RecyclerView and a DelegateAdapter stacks sub-adapters as sections. onCreate calls initData
 * (empty here), then initView to find views and build the adapter chain, then initEvent to hook up
 * the back icon, which finishes the activity.
 */
package com.y635481979.wiy.activity.personal;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.y635481979.wiy.R;
import com.y635481979.wiy.adapter.TitleGridAdapter;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class LotteryRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHead;
    private ImageView ivLeft;

    private DelegateAdapter mDelegateAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Sub-adapters passed to the DelegateAdapter, in list order; each one becomes a section of the
     * RecyclerView, and here only the title row is added.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    private TitleGridAdapter titleGridAdapter;
    // 下拉刷新
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Builds an explicit intent with no extras; callers start this screen through it instead of
     * naming the class themselves.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,LotteryRecordActivity.class);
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        tvHead = (TextView)findView(R.id.tv_head_title);
        tvHead.setText("中奖纪录");

        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        mRecyclerView = (RecyclerView)findView(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        // The same manager instance is set on the RecyclerView and passed to the DelegateAdapter
        // below, so both share one layout state.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        mDelegateAdapter = new DelegateAdapter(layoutManager);

        // Column titles in display order: win time, prize, collect prize; TitleGridAdapter
        // receives them as one list.
        List<String> list = new ArrayList<>();
        list.add("中奖时间");
        list.add("中奖奖项");
        list.add("奖品领取");
        titleGridAdapter = new TitleGridAdapter(list);
        mAdapters.add(titleGridAdapter);
        // Called after the title adapter is added so the delegate's section list already holds it,
        // and the delegate is attached to the RecyclerView only after that.
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered as a click target in initEvent, so only its id is
        // matched here.
        switch (v.getId()){

            case R.id.iv_left:
                finish();
                break;
        }

    }
}
