/*
 * Study entry screen with a back icon and two labels, organization study and branch study.
 * onCreate finds the views in initView before initEvent registers this activity as their click
 * listener; initData is empty. Tapping the organization label opens EstudyActivity on top of this
 * screen, and the back icon finishes it.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.activity.Estudy.EstudyActivity;

import zuo.biao.library.base.BaseActivity;

public class MyStudyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Header title and the two entry labels, all assigned in initView.
     */
    private TextView tvHead,tvOrg,tvBranch;
    private ImageView ivLeft;

    public static Intent createIntent(Context context){

        return new Intent(context,MyStudyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study);
        // Views must be found before initEvent attaches listeners to them, so this order is
        // required.
        initView();
        initData();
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
        tvHead.setText("我的学习");

        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvOrg = (TextView)findView(R.id.tv_org);
        tvBranch = (TextView)findView(R.id.tv_branch);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvOrg.setOnClickListener(this);
        tvBranch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every id matched here is registered in initEvent.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_org://组织学习
                // EstudyActivity opens on top, so this screen stays on the back stack.
                toActivity(EstudyActivity.createIntent(context));
                break;

            case R.id.tv_branch:

                break;
        }

    }
}
