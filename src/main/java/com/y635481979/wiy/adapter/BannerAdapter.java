/*
 * Supplies a single-row banner section to a vlayout DelegateAdapter. The one view holder wraps a
 * BannerLayout, and updataBanner pushes image URLs and titles from RecommendArticle objects
 * straight into it instead of going through onBindViewHolder. Because updataBanner uses the holder
 * stored by onCreateViewHolder, banners that arrive before the row is created are applied when it is. Banner taps go to
 * the OnItemClick listener with the tapped index.
 */
package com.y635481979.wiy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.y635481979.wiy.R;
import com.y635481979.wiy.model.RecommendArticle;
import com.y635481979.wiy.widget.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends DelegateAdapter.Adapter<BannerAdapter.ViewHolder> {
    private Context context;

    /**
     * Last holder created; since getItemCount is fixed at 1, this is the one banner row.
     */
    private ViewHolder mViewHolder;
    private OnItemClick mOnItemClick;
    private List<RecommendArticle> bannersList= new ArrayList<>();
    private List<String> bannersUrl = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemClick {
        void bannerItemClick(View v, int position);
    }


    public BannerAdapter(Context context){

        this.context=context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays the section out as one item, matching getItemCount returning 1.
        return new SingleLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mViewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner, parent, false));
        if (!bannersUrl.isEmpty()) mViewHolder.bannerLayout.setViewUrls(context,bannersUrl,titles);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }


    public void updataBanner(List<RecommendArticle> banners){
        // An empty list returns early and leaves the banners already shown untouched.
        if (banners.size()==0){
            return;
        }
        bannersList.clear();
        bannersList.addAll(banners);
        // URL and title lists are rebuilt from scratch each call so that index i in both matches
        // bannersList element i; for three articles, bannersUrl and titles each end with three
        // entries in the same order.
        bannersUrl = new ArrayList<>();
        titles = new ArrayList<>();
        for (int i = 0; i < bannersList.size(); i++) {
            bannersUrl.add(bannersList.get(i).getBanner());
            titles.add(bannersList.get(i).getTitle());
        }

        if (mViewHolder != null) mViewHolder.bannerLayout.setViewUrls(context,bannersUrl,titles);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        BannerLayout bannerLayout;

        public ViewHolder(final View itemView) {
            super(itemView);
            view = itemView;
            bannerLayout = (BannerLayout) view.findViewById(R.id.bannerLayout);
            bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reports the index from BannerLayout together with the whole banner row view;
                    // this call uses mOnItemClick directly, so setOnItemClick has to be called
                    // before the banner is first tapped.
                    mOnItemClick.bannerItemClick(itemView, position);
                }
            });
        }
    }

}
