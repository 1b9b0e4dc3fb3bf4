/*
 * Shows two tabs, SuggestFragment and ChatFragment, in a ViewPager tied to a TabLayout, with a
 * back button that closes the screen. initData has to run before initView, because it builds the
 * TabAdapter that initView sets on the pager. initEvent has to come after initView, because it
 * uses the back button that initView looks up.
 */
package com.y635481979.wiy.activity.Edepartment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.adapter.TabAdapter;
import com.y635481979.wiy.fragment.Edepartment.ChatFragment;
import com.y635481979.wiy.fragment.Edepartment.SuggestFragment;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class DepartInteractActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvHead;
    private TabLayout tabType;
    private ViewPager vpLink;
    private TabAdapter adapter;
    private List<Fragment> fragmentList;

    public static Intent createIntent(Context context) {
        return new Intent(context, DepartInteractActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elink);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("网上互动");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tabType = findView(R.id.tab_type);
        vpLink = findView(R.id.vp_link);
        tabType.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
        // Ties the tab bar to the pager before the pager has its adapter; the adapter is set on
        // the next line.
        tabType.setupWithViewPager(vpLink);

        vpLink.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new SuggestFragment());
        fragmentList.add(new ChatFragment());
        // Titles are listed in the same order as fragmentList, so index 0 matches SuggestFragment
        // and index 1 matches ChatFragment.
        List<String> nameList = new ArrayList<>();
        nameList.add("建言献策");
        nameList.add("谈话谈心");

        // Uses the support fragment manager, since both fragments are support-library Fragments.
        adapter = new TabAdapter(getSupportFragmentManager(),fragmentList,nameList);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
        }
    }
}
