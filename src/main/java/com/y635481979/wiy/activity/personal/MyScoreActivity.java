/*
 * Points hub with a back icon and three text links: lottery, reward quiz and points rules, each
 * opening its own activity on top of this one. onCreate finds the views in initView before
 * initEvent registers click listeners on them; initData is empty. onClick dispatches on the
 * clicked view's id.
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

import zuo.biao.library.base.BaseActivity;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header title plus the three tappable labels; all are assigned in initView and must be set
     * before initEvent uses them.
     */
    private TextView tvHead, tvLottery, tvAnswer, tvRule;
    private ImageView ivLeft;

    public static Intent createIntent(Context context){

        return new Intent(context, MyScoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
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
        tvHead.setText("积分");

        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvLottery = (TextView)findView(R.id.tv_lottery);
        tvAnswer = (TextView)findView(R.id.tv_answer);
        tvRule = (TextView)findView(R.id.tv_rule);

    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvLottery.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
        tvRule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id matched here is registered in initEvent. The back icon finishes this screen,
        // while the other three leave it on the back stack under the screen they open.
        switch (v.getId()){

            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_lottery://抽奖
                // Opens LotteryActivity.
                toActivity(LotteryActivity.createIntent(context));
                break;

            case R.id.tv_answer://答题
                // Opens RewardAnswerActivity.
                toActivity(RewardAnswerActivity.createIntent(context));
                break;

            case R.id.tv_rule://规则
                // Opens ScoreRulesActivity.
                toActivity(ScoreRulesActivity.createIntent(context));
                break;
        }

    }
}
