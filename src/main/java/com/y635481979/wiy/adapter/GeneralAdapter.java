/*
 * Shows a vertical list of recommended articles inside a vlayout DelegateAdapter, one row per list
 * entry. Each row has a rounded banner image, a title, a memo line, and a divider above every row
 * but the first. onCreateViewHolder inflates the row and hands the current click listener to the
 * holder, and onBindViewHolder fills the row and records its position. The holder's own click
 * listener then forwards taps with that position. Listeners are read only when a holder is
 * created, so setOnItemClick has to be called before rows are built for those rows to report
 * clicks.
 */
package com.y635481979.wiy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.y635481979.wiy.R;
import com.y635481979.wiy.model.RecommendArticle;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GeneralAdapter extends DelegateAdapter.Adapter<GeneralAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; a null list counts as zero rows in getItemCount.
     */
    private List<RecommendArticle> items;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Zero margins on all four sides, so the rows sit flush against the neighbouring sections
        // of the DelegateAdapter.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0,0,0,0);
        return linearLayoutHelper;
    }

    public GeneralAdapter(List<RecommendArticle> items) {
        this.items = items;
    }

    public interface OnItemClick{
        void DetailClick(View v,int position);
    }

    public interface OnItemChildClick{

    }

    /**
     * Read only in onCreateViewHolder; holders built earlier keep whatever listener was set when
     * they were created.
     */
    private OnItemClick mOnItemClick;
    private OnItemChildClick onItemChildClick;

    public void setOnItemClick(OnItemClick onItemClick){
        mOnItemClick = onItemClick;
    }
    public void setOnItemChildClick(OnItemChildClick onItemChildClick){
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.list_general, parent, false);
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecommendArticle item = items.get(position);
        // Saved so the click listener reports the adapter position this holder last showed.
        holder.position = position;
        // A null banner skips the load and clears the picture a recycled row showed before.
        if(item.getBanner()!=null){
            // Glide applies a single transformation that rounds all four corners with an 8 px
            // radius and no margin.
            Glide.with(holder.itemView.getContext())
                    .load(item.getBanner())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 0,
                            RoundedCornersTransformation.CornerType.ALL)))
                    .into(holder.ivPic);
        }else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivPic);
        }
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getMemo());
        // The first row hides its divider and every other row shows it. Both branches are needed
        // because a recycled holder may still carry the visibility set for another position.
        if(position == 0){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;
        int position;
        ImageView ivPic;
        TextView tvTitle;
        TextView tvContent;
        View line;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClick!=null){
                    mOnItemClick.DetailClick(v,position);
                }
            }
        };

        public ViewHolder(View view,OnItemClick onItemClick,OnItemChildClick onItemChildClick) {
            this(view);
            mOnItemClick = onItemClick;
            mOnItemChildClick = onItemChildClick;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivPic = (ImageView)itemView.findViewById(R.id.iv_pic);
            this.tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            this.tvContent = (TextView)itemView.findViewById(R.id.tv_content);
            this.line = (View) itemView.findViewById(R.id.line);
            itemView.setOnClickListener(listener);
        }
    }
}
