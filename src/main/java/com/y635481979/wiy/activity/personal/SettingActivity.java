/*
 * Provides the settings menu: the back icon closes it, and the about, change password and phone
 * entries each open their own screen through toActivity. onCreate runs initView first so that
 * initEvent can register this activity as click listener on the views it found. All clicks land in
 * the single onClick switch keyed by view id.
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

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivLeft;
    private TextView tvHead;
    private TextView tvMdfPsw;
    private TextView tvMdfPhone;
    private TextView tvClean;
    private TextView tvAbout;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView has to precede initEvent; otherwise initEvent would call setOnClickListener on
        // fields that are still null.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("设置");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvMdfPsw = findView(R.id.tv_mdf_password);
        tvMdfPhone = findView(R.id.tv_phone);
        tvClean = findView(R.id.tv_clean);
        tvAbout = findView(R.id.tv_about);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvMdfPsw.setOnClickListener(this);
        tvMdfPhone.setOnClickListener(this);
        tvClean.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id without a case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_about:
                toActivity(AboutActivity.createIntent(context));
                break;
            case R.id.tv_mdf_password:
                toActivity(ChangePsdActivity.createIntent(context));
                break;
            case R.id.tv_phone:
                // The phone entry opens the screen that shows the current number; from there
                // ShowPhoneActivity leads on to ChangePhoneActivity.
                toActivity(ShowPhoneActivity.createIntent(context));
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
