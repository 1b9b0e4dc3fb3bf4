/*
 * Sets up the process when the app starts and exposes the running instance through getInstance. A
 * static block registers default header and footer factories for every SmartRefreshLayout before
 * any layout is built. onCreate then records the instance, installs an activity lifecycle tracker,
 * replaces the VM StrictMode policy, builds the HTTP layer and starts JPush. attachBaseContext
 * runs before onCreate, so MultiDex is installed before any of that code runs.
 */
package com.y635481979.wiy.application;

import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.y635481979.wiy.R;
import com.y635481979.wiy.manager.HttpManager;
import com.y635481979.wiy.utils.ActivityLifecycleManage;

import zuo.biao.library.base.BaseApplication;

public class DemoApplication extends BaseApplication {
    private static final String TAG = "DemoApplication";
    /**
     * Assigned only in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static DemoApplication instance;
    public static DemoApplication getInstance() {
        return DemoApplication.instance;
    }
    private IWXAPI mWxapi;



    static {
        //设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            // SmartRefreshLayout calls this when a layout needs a default header, so these drag,
            // rebound and height settings are applied to that layout as well as returning the
            // header.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.lucency, R.color.text2);//全局设置主题颜色
                layout.setDragRate(0.9f);
                layout.setReboundDuration(150);
                layout.setHeaderHeight(40f);
                layout.setEnableOverScrollDrag(true);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        // Called the same way for a default footer; it only sets a 30 footer height before
        // returning a ClassicsFooter.
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                layout.setFooterHeight(30);
                return new ClassicsFooter(context);
            }
        });
    }

    public IWXAPI getWxapi() {
        return mWxapi;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the base class's own startup cannot see this instance
        // through getInstance.
        instance = this;
        //对整个app的activity生命周期进行管理
        ActivityLifecycleManage.using(this);
        //可检查一些严格的模式设置
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        //初始化网络请求
        new HttpManager(getApplicationContext());
        //调试模式
        JPushInterface.setDebugMode(true);
        //初始化极光推送
        JPushInterface.init(this);


    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, after super.attachBaseContext, so classes in secondary
        // dex files can be loaded by the time onCreate runs.
        super.attachBaseContext(base);
        //multidex
        MultiDex.install(this);
    }


}
