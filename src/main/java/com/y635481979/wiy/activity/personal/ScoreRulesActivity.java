/*
 * Shows a static page with the score reward rules. onCreate inflates the layout, initView sets the
 * header title, the back icon and the rules text, and initEvent makes the back icon close the
 * screen; nothing is loaded, so initData stays empty.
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

public class ScoreRulesActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivLeft;
    private TextView tvHead;
    private TextView tvContent;
    public static Intent createIntent(Context context) {
        return new Intent(context, ScoreRulesActivity.class);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rules);
        initData();
        initView();
        // initEvent must run after initView, because it attaches the listener to the ivLeft that
        // initView looks up.
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("积分奖励规则");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        tvContent = findView(R.id.tv_content);
        // The rules text comes from the string resource rules_text, so changing the rules needs no
        // code change.
        tvContent.setText(R.string.rules_text);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
