/*
 * Shows two fragments in a ViewPager with a TabLayout above it, one tab per fragment, under a
 * title bar whose back arrow closes the screen. onCreate must run initData before initView.
 * initData builds the TabAdapter from paired fragment and title lists, and initView hands that
 * adapter to the ViewPager, which would receive null in the other order.
 */
package com.y635481979.wiy.activity.Elink;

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
import com.y635481979.wiy.fragment.Elink.WebsiteFragment;
import com.y635481979.wiy.fragment.Elink.WeixinFragment;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class ElinkActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvHead;
    private ImageView ivLeft;

    private TabLayout tabType;
    private ViewPager vpLink;
    private TabAdapter adapter;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elink);

        initData();
        initView();
        // initEvent runs last because ivLeft is only set in initView.
        initEvent();

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ElinkActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        if(isAlive() == false){
            return;
        }

        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("党建链接");
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tabType = (TabLayout) findView(R.id.tab_type);
        vpLink = (ViewPager) findView(R.id.vp_link);

        // setupWithViewPager ties the two together, so selecting a tab turns the page and swiping
        // a page selects its tab.
        tabType.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
        tabType.setupWithViewPager(vpLink);
        vpLink.setAdapter(adapter);
    }


    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // Titles pair with fragments by index: tab 0 is WeixinFragment and tab 1 is
        // WebsiteFragment, so both lists must change together.
        fragmentList.add(new WeixinFragment());
        fragmentList.add(new WebsiteFragment());
        List<String> titleList = new ArrayList<>();
        titleList.add("微信公众号");
        titleList.add("网站");
        adapter = new TabAdapter(getSupportFragmentManager(),
                fragmentList,
                titleList);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
