/*
 * Shows one article. It reads the article id from its launch intent, requests that article's
 * detail from the server, and fills the title, creation time and a WebView with the returned HTML.
 * onCreate runs initView, initData and initEvent in that order, so views are bound before the
 * request is sent and listeners are attached last. The response arrives in Success under tag 0,
 * where the parsed model is read back from httpModel.
 */
package com.y635481979.wiy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.ArticleDetailModel;
import com.y635481979.wiy.utils.HttpRequest;
import com.y635481979.wiy.utils.WebSet;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class DetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvHead;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private TextView createTime;
    private WebView wvDetail;
    private TextView btnOrder;
    private LinearLayout lineOrder;
    private LinearLayout line_edit;
    private TextView btnCancelOrder;

    /**
     * Taken from the launch intent and 0 when the extra is absent; it becomes the last path
     * segment of the detail URL.
     */
    private int articleId;

    private HttpModel<ArticleDetailModel> httpModel;
    private ArticleDetailModel adModel;

    /**
     * Stores the id under the "articleId" key, the same key initData reads back, so the two must
     * stay in step.
     */
    public static Intent createIntent(Context context, int articleId) {
        return new Intent(context, DetailActivity.class).putExtra("articleId",articleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {if(! isAlive()) {return;}
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("详情");

        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        ivRight = findView(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.more);

        tvTitle = findView(R.id.detail_title);
        createTime = findView(R.id.detail_time);
        wvDetail = findView(R.id.wv_detail);

        btnOrder = findView(R.id.btnOrder);
        btnCancelOrder = findView(R.id.btnCancelOrder);
        lineOrder = findView(R.id.lineOrder);
        line_edit = findView(R.id.line_edit);

        // Opens every clicked link inside this WebView; returning true marks the URL as handled
        // here instead of by another app.
        wvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvDetail.setWebChromeClient(new WebChromeClient());

        final WebSettings webSettings = wvDetail.getSettings();

        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        WebSet.webSetting(webSettings);
    }

    @Override
    public void initData() {
        // Stores the launch intent in the intent field inherited from BaseActivity.
        intent = getIntent();
        articleId = intent.getIntExtra("articleId", 0);

        // The model is given the class to parse the response into. Tag 0 marks this request so
        // Success can match it; for example, articleId 42 requests URL_BASE +
        // "app/article/detail/42".
        httpModel = new HttpModel<>(ArticleDetailModel.class);
        httpModel.get(HttpRequest.URL_BASE + "app/article/detail/" + articleId,0,this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_left:
               finish();
               break;
       }
    }

    @Override
    public void Success(String url, int tag, EntityBase entityBase) {
        super.Success(url, tag, entityBase);
        if (tag == 0) {
            ArticleDetailModel articleDetailModel = httpModel.getData();
            tvTitle.setText(articleDetailModel.getData().getTitle());
            createTime.setText(articleDetailModel.getData().getCreateTime());
            // Content is rendered as an HTML string with an explicit UTF-8 charset so Chinese text
            // is not garbled, and is passed as given so '%' and '#' are not read as URL escapes.
            wvDetail.loadDataWithBaseURL(null, articleDetailModel.getData().getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
