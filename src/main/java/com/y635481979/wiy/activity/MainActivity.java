/*
 * Home screen: a header with personal-centre and "more" buttons, a popup offering scan and
 * notifications, and one RecyclerView. A VirtualLayoutManager and DelegateAdapter stack three
 * sections in it: banners, a fixed module grid and a paged article list. onCreate runs initData
 * before initView, so the banner and first-page requests are issued before the adapters and
 * refresh layout are created. Banner responses come through Success with tag BANNER. The article
 * list goes through HttpPageModel, which calls back getRequestJsonStr, getList and the refresh,
 * load-more, no-more and error hooks. Pull-to-refresh reloads both sections, and taps map
 * positions to DetailActivity or a module screen.
 */
package com.y635481979.wiy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.y635481979.wiy.R;
import com.y635481979.wiy.activity.Ebroadcast.EbroadcastActivity;
import com.y635481979.wiy.activity.Edepartment.EdepartmentActivity;
import com.y635481979.wiy.activity.Eidentity.EidentityActivity;
import com.y635481979.wiy.activity.Eincorrupt.EincorruptActivity;
import com.y635481979.wiy.activity.Ekeypass.EkeypassActivity;
import com.y635481979.wiy.activity.Elink.ElinkActivity;
import com.y635481979.wiy.activity.Emien.EmienActivity;
import com.y635481979.wiy.activity.Epayment.EpaymentActivity;
import com.y635481979.wiy.activity.Epublic.EpublicActivity;
import com.y635481979.wiy.activity.Estudy.EstudyActivity;
import com.y635481979.wiy.activity.personal.MyMessageActivity;
import com.y635481979.wiy.activity.personal.PersonalActivity;
import com.y635481979.wiy.adapter.BannerAdapter;
import com.y635481979.wiy.adapter.GeneralAdapter;
import com.y635481979.wiy.adapter.ModuleAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.Module;
import com.y635481979.wiy.model.RecommendArticle;
import com.y635481979.wiy.utils.HttpRequest;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        BannerAdapter.OnItemClick,ModuleAdapter.OnItemClick, GeneralAdapter.OnItemClick,
        OnHttpPageCallBack<EntityList,RecommendArticle>, OnRefreshLoadmoreListener {

    /**
     * Positions of the module tiles, matching the order in which setModule adds them. ModuleClick
     * switches on these, so reordering that list means renumbering these constants.
     */
    private static final int E_IDENTITY = 0;
    private static final int E_STUDY = 1;
    private static final int E_PAYMENT = 2;
    private static final int E_PUBLIC = 3;
    private static final int E_KEYPASS = 4;
    private static final int E_DEPARTMENT = 5;
    private static final int E_BROADCAST = 6;
    private static final int E_MIEN = 7;
    private static final int E_INCORRUPT = 8;
    private static final int E_LINK = 9;
    private TextView tvHead;
    private ImageView ivLeft;
    private ImageView ivRight;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Sub-adapters in display order: banner, module grid, article list. DelegateAdapter stacks
     * them top to bottom in this order.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private PopupWindow pwMore;
    private View vMore;
    private Button btnScan;
    private Button btnNotification;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private BannerAdapter bannerAdapter;
    private ModuleAdapter moduleAdapter;
    private GeneralAdapter generalAdapter;
    private HttpModel<EntityList> bannerListHttpModel;
    /**
     * Replaced wholesale on each banner response. bannerItemClick indexes into it, so positions
     * must match what bannerAdapter last received.
     */
    private List<RecommendArticle> bannersList = new ArrayList<>();
    /**
     * Request tag for the banner call, checked in Success to route its response.
     */
    private final int BANNER = 1;

    private HttpPageModel<EntityList,RecommendArticle> articleHttpPageModel;
    /**
     * Shared with generalAdapter by reference. The paging callbacks mutate this same list and then
     * notify the adapter, so it must not be reassigned.
     */
    private List<RecommendArticle> articleList = new ArrayList<>();

    private static final int REQUEST_SCAN_CONTENT = 48;//扫一扫的结果
    private static final int REQUEST_OPEN_CAMERA = 49;//打开照相机的结果

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initData runs before initView here, so the network requests are sent before the views,
        // adapters and refresh layout exist.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {if(! isAlive()) {return;}
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("青禾智慧党建");

        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.gerenzhongxin);

        ivRight = findView(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.more);

        vMore = getLayoutInflater().inflate(R.layout.popupwin_more, null);
        btnScan = (Button) vMore.findViewById(R.id.btn_scan);
        btnNotification = (Button) vMore.findViewById(R.id.btn_notify);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//获得手机屏幕参数

        pwMore = new PopupWindow(this);
        // For example, at density 2.0 this is 240 px; at 1.5 it is 180 px, and the int cast drops
        // any fraction.
        pwMore.setWidth((int) (metrics.density * 120));//120dp转为像素(px)
        pwMore.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwMore.setContentView(vMore);
        pwMore.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        // Focusable lets the popup receive key events such as back while it is showing.
        pwMore.setFocusable(true);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first so it is not left over the permission dialog or the
                // scanner.
                pwMore.dismiss();
                // The camera permission is checked at tap time. If it is missing, the answer
                // arrives in onRequestPermissionsResult under REQUEST_OPEN_CAMERA, which then
                // starts the scan.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_OPEN_CAMERA);
                } else {
                    scan();
                }
            }
        });
        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMore.dismiss();
                toActivity(MyMessageActivity.createIntent(context));

            }
        });


        mRecyclerView = findView(R.id.recyclerView);
        mSmartRefreshLayout = findView(R.id.smartRefreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);
        bannerAdapter = new BannerAdapter(context);
        bannerAdapter.setOnItemClick(this);
        // The module list is built once, and its indices are the E_* constants ModuleClick
        // receives.
        moduleAdapter = new ModuleAdapter(setModule());
        moduleAdapter.setOnItemClick(this);
        generalAdapter = new GeneralAdapter(articleList);
        generalAdapter.setOnItemClick(this);

        mAdapters.add(bannerAdapter);
        mAdapters.add(moduleAdapter);
        mAdapters.add(generalAdapter);

        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Builds the ten fixed home tiles, each a name and a drawable resource. The list order defines
     * the positions ModuleClick receives; for example, position 2 is 党费e缴交 and opens
     * EpaymentActivity.
     */
    public static List<Module> setModule() {
        List<Module> moduleList = new ArrayList<>();
        Module module1 = new Module();
        module1.setName("党员e身份");
        module1.setPic(R.mipmap.e_identify);
        moduleList.add(module1);

        Module module2 = new Module();
        module2.setName("党课e学习");
        module2.setPic(R.mipmap.e_study);
        moduleList.add(module2);

        Module module3 = new Module();
        module3.setName("党费e缴交");
        module3.setPic(R.mipmap.e_payment);
        moduleList.add(module3);

        Module module4 = new Module();
        module4.setName("党务e公开");
        module4.setPic(R.mipmap.e_work);
        moduleList.add(module4);

        Module module5 = new Module();
        module5.setName("党群e键通");
        module5.setPic(R.mipmap.e_pass);
        moduleList.add(module5);

        Module module6 = new Module();
        module6.setName("网上e支部");
        module6.setPic(R.mipmap.e_department);
        moduleList.add(module6);

        Module module7 = new Module();
        module7.setName("青禾e播报");
        module7.setPic(R.mipmap.e_broadcast);
        moduleList.add(module7);

        Module module8 = new Module();
        module8.setName("青禾e风采");
        module8.setPic(R.mipmap.e_mien);
        moduleList.add(module8);

        Module module9 = new Module();
        module9.setName("青禾e廉政");
        module9.setPic(R.mipmap.e_incorrupt);
        moduleList.add(module9);

        Module module10 = new Module();
        module10.setName("党建链接");
        module10.setPic(R.mipmap.e_link);
        moduleList.add(module10);

        return moduleList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading index 0. Any outcome other than granted shows a toast
                // pointing to the system permission settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    showShortToast("系统拒绝打开摄像头，请到系统设置-权限管理中，打开此权限");
                }
                break;
        }
    }


    @Override
    public void initData() {
        // Two separate models hit the same recommendList endpoint: a single-shot HttpModel for
        // banners and a paging HttpPageModel for articles, each with its own request body.
        bannerListHttpModel = new HttpModel<>(EntityList.class);
        articleHttpPageModel = new HttpPageModel<>(EntityList.class);
        getBanners();
        // Loads the first article page; the page model takes the request body from
        // getRequestJsonStr.
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/recommendList",this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // One listener handles both pull-to-refresh (onRefresh) and load-more (onLoadmore).
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                toActivity(PersonalActivity.createIntent(context));
                break;

            case R.id.iv_right:
                // Shows the popup directly below the right icon with no offset.
                pwMore.showAsDropDown(ivRight, 0, 0);
                break;

        }
    }

    //启动扫描二维码的activity
    private void scan() {
        // The scanner's result returns to onActivityResult under REQUEST_SCAN_CONTENT.
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN_CONTENT);
    }

    @Override
    public void bannerItemClick(View view, int position) {
        // The position indexes bannersList, so it relies on the adapter showing the list last
        // passed to updataBanner.
        toActivity(DetailActivity.createIntent(context,bannersList.get(position).getArticleId()));
    }

    @Override
    public void ModuleClick(View view, int position) {
        // Positions outside 0 to 9 match no case and do nothing.
        switch (position) {

            case E_IDENTITY://党员e身份
                toActivity(EidentityActivity.createIntent(context));
                break;

            case E_STUDY://党课e学习
                toActivity(EstudyActivity.createIntent(context));
                break;

            case E_PAYMENT://党费e缴交
                toActivity(EpaymentActivity.createIntent(context));
                break;

            case E_PUBLIC://党务e公开
                toActivity(EpublicActivity.createIntent(context));
                break;

            case E_KEYPASS://党群e键通
                toActivity(EkeypassActivity.createIntent(context));
                break;

            case E_DEPARTMENT://网上e支部
                toActivity(EdepartmentActivity.createIntent(context));
                break;

            case E_BROADCAST://青禾e播报
                toActivity(EbroadcastActivity.createIntent(context));
                break;

            case E_MIEN://青禾e风采
                toActivity(EmienActivity.createIntent(context));
                break;

            case E_INCORRUPT://青禾e廉政
                toActivity(EincorruptActivity.createIntent(context));
                break;

            case E_LINK://党建链接
                toActivity(ElinkActivity.createIntent(context));
                break;
        }
    }

    @Override
    public void DetailClick(View view, int position) {
        // The position indexes articleList, the same list generalAdapter displays, so rows and
        // items line up.
        toActivity(DetailActivity.createIntent(context,articleList.get(position).getArticleId()));

    }

    private void getBanners() {
        // Uses the same builder as getRequestJsonStr, but with page "1", count "6" and 2 instead
        // of 1 as the third argument. It is sent to the same recommendList URL under the BANNER
        // tag, so Success can tell it apart from list pages.
        String json = HttpRequest.postRecomend(0,"1",2,"6");
        bannerListHttpModel.post(json,HttpRequest.URL_BASE + "app/article/recommendList",BANNER,this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int tag, EntityBase entityBase) {
        super.Success(url, tag, entityBase);
        if (tag == BANNER){
            EntityList entityList = bannerListHttpModel.getData();
            // getData() is serialised back to JSON and re-parsed with a TypeToken, so the result
            // is a typed List<RecommendArticle> whatever form getData() holds.
            bannersList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>(){}.getType());
            bannerAdapter.updataBanner(bannersList);

        }
    }

    @Override
    public List<RecommendArticle> getList(EntityList entityList) {
        // Same JSON round trip as the banner path; the page model uses it to turn each page
        // response into list items.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RecommendArticle>>(){}.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // page and count are supplied by the paging model for each page and passed to postRecomend
        // as strings.
        return HttpRequest.postRecomend(0,String.valueOf(page),1,String.valueOf(count));
    }

    @Override
    public void refreshSuccessPagingList(List<RecommendArticle> list) {
        // Ending the refresh and clearing the no-more flag lets load-more work again after an
        // earlier noMorePagingList. The list is then refilled in place so generalAdapter keeps the
        // same reference.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.resetNoMoreData();
        articleList.clear();
        articleList.addAll(list);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMorePagingList() {
        // The footer stops offering more pages until resetNoMoreData runs on the next successful
        // refresh.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void loadMoreSuccessPagingList(List<RecommendArticle> list) {
        mSmartRefreshLayout.finishLoadmore();
        // The start index is read before appending so that only the new rows are announced. With
        // 10 items and 5 new ones, rows 10 to 14 are inserted.
        int indexStart = articleList.size();
        articleList.addAll(list);
        generalAdapter.notifyItemRangeInserted(indexStart,list.size());

    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void refreshErrorPagingList() {
        // Passing false ends the refresh as failed; articleList keeps its previous contents.
        mSmartRefreshLayout.finishRefresh(false);

    }

    @Override
    public void loadMoreErrorPagingList() {
        // Passing false ends the load-more as failed; rows already shown are kept.
        mSmartRefreshLayout.finishLoadmore(false);

    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks the page model for the next page, with the request body again built by
        // getRequestJsonStr.
        articleHttpPageModel.loadMorePost(HttpRequest.URL_BASE + "app/article/recommendList",this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads both the banners and the first article page, so the two sections are
        // refreshed together.
        getBanners();
        articleHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/article/recommendList",this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
