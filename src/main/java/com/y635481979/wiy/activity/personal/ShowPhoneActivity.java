/*
 * Displays the phone number page, with a back icon that closes it and a change entry that opens
 * ChangePhoneActivity. onCreate looks up the views in initView before initEvent registers this
 * activity as their click listener, and onClick picks the action by view id.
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

public class ShowPhoneActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvHead;
    private ImageView ivLeft;
    private TextView tvChange;

    public static Intent createIntent(Context context) {
        return new Intent(context, ShowPhoneActivity.class);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_phone);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("手机号");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        tvChange = findView(R.id.tv_change_phone);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_change_phone:
                // Only a tap on the change entry leaves for another screen; the back icon just
                // finishes this one.
                toActivity(ChangePhoneActivity.createIntent(context));
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
