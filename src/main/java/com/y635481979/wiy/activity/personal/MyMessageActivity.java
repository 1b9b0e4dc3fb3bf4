/*
 * Shows the messages the user has sent, split into two tabs: suggestions (MySuggestFragment) and
 * talks (MyChatFragment). initData runs first to build the TabAdapter from a fragment list and a
 * title list paired by index. initView then binds the TabLayout to the ViewPager and sets that
 * adapter, so the call order in onCreate must keep initData ahead of initView. The back icon
 * finishes the activity.
 */
package com.y635481979.wiy.activity.personal;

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
import com.y635481979.wiy.fragment.personal.MyChatFragment;
import com.y635481979.wiy.fragment.personal.MySuggestFragment;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvHead;
    private ImageView ivLeft;

    private TabLayout tabType;
    private ViewPager vpLink;

    private TabAdapter adapter;
    /**
     * Pages in tab order; the fragment at index i is paired with the title at index i in initData.
     */
    private List<Fragment> fragmentList;


    public static Intent createIntent(Context context){

        return new Intent(context,MyMessageActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_elink layout, which supplies the tab_type and vp_link views found in
        // initView.
        setContentView(R.layout.activity_elink);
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
        // Fragment and title lists are filled in the same order: index 0 is 建言献策 with
        // MySuggestFragment, and index 1 is 谈话谈心 with MyChatFragment. Adding a tab means adding to
        // both lists at the same position.
        fragmentList = new ArrayList<>();
        fragmentList.add(new MySuggestFragment());
        fragmentList.add(new MyChatFragment());
        List<String> title = new ArrayList<>();
        title.add("建言献策");
        title.add("谈话谈心");

        // The fragments are hosted by this activity's support FragmentManager; the adapter is
        // built here because initView hands it to the ViewPager.
        adapter = new TabAdapter(getSupportFragmentManager(),fragmentList,title);
    }

    @Override
    public void initView() {

        tvHead = (TextView)findView(R.id.tv_head_title);
        tvHead.setText("我发送的消息");

        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tabType = (TabLayout)findView(R.id.tab_type);
        vpLink = (ViewPager)findView(R.id.vp_link);

        tabType.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
        // The TabLayout is linked to the pager before the pager has an adapter, so the tabs and
        // their titles come from the adapter set on the next line.
        tabType.setupWithViewPager(vpLink);
        vpLink.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
