package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;

import zuo.biao.library.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvHead;
    private ImageView ivLeft;
    private TextView tvApp;

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("关于");

        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvApp = (TextView) findView(R.id.tv_app);
    }

    /**
     * Reads versionName for this app's own package; getPackageInfo throws NameNotFoundException if
     * the package is not found, which is why the method declares Exception.
     */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    public void initData() {
        // On failure the error is only printed and the title text stays as set in the layout;
        // nothing is shown to the user.
        try {
            // The version name is appended straight after a fixed title with no separator.
            tvApp.setText("金井智慧党建"+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
