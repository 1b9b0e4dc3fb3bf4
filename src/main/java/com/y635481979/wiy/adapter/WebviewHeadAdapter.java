/*
 * Provides a single header section that renders an HTML description in a WebView. onBindViewHolder
 * loads the description stored at bind time. updataContent replaces the stored content and, once a
 * holder exists, loads it straight into that holder's WebView without waiting for a rebind. The
 * last holder created is kept in mViewHolder for that purpose.
 */
package com.y635481979.wiy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.y635481979.wiy.R;
import com.y635481979.wiy.model.EntityIntroduce;

public class WebviewHeadAdapter extends DelegateAdapter.Adapter<WebviewHeadAdapter.ViewHolder> {


    private EntityIntroduce entityIntroduce;
    /**
     * Set in onCreateViewHolder; stays null until the section's view has been created.
     */
    private ViewHolder mViewHolder;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout helper fits the one header row this adapter always reports.
        return new SingleLayoutHelper();
    }

    public WebviewHeadAdapter(EntityIntroduce entityIntroduce) {
        this.entityIntroduce = entityIntroduce;
    }

    public interface OnItemClick{

    }

    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick){
        mOnItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.webview_header, parent, false);
        mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    public void updataContent(EntityIntroduce entityIntroduce){
        // Null input is ignored, which keeps the previous content.
        if(entityIntroduce == null){
            return;
        }
        this.entityIntroduce = entityIntroduce;
        // Not bound yet: onBindViewHolder loads the stored content later
        if (mViewHolder == null){
            return;
        }
        String describe = this.entityIntroduce.getData().getDescribe();
        // An empty or null description leaves the WebView showing whatever it had before.
        if (TextUtils.isEmpty(describe)){
            return;
        }
        // The HTML string is passed with a null base URL and UTF-8 encoding, so the markup renders
        // from the string itself.
        mViewHolder.webView.loadDataWithBaseURL(null,describe,"text/html","utf-8",null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(entityIntroduce == null){
            return;
        }
        String describe = entityIntroduce.getData().getDescribe();
        if (TextUtils.isEmpty(describe)){
            return;
        }
        holder.webView.loadDataWithBaseURL(null,describe,"text/html","utf-8",null);
    }

    @Override
    public int getItemCount() {
        // Always one row, even before content arrives; the WebView stays blank until a description
        // is supplied.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        View view;
        WebView webView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.webView = (WebView)view.findViewById(R.id.webView);
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are on so scripted descriptions can run. Overview mode
            // starts the page zoomed out to fit the view's width.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
        }
    }
}
