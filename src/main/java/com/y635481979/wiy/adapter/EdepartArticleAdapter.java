/*
 * Lists department articles as a vertical vlayout section, each row showing a banner image loaded
 * with Glide, a title and a memo line, with a divider on every row but the first. The adapter
 * keeps the caller's list by reference. Each view holder receives the listeners when it is created
 * and records its bound position in onBindViewHolder, so a tap on a row reports the position it
 * currently shows through OnItemClick.DetailClick.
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
import com.y635481979.wiy.R;
import com.y635481979.wiy.model.DepartmentArticle;

import java.util.List;

public class EdepartArticleAdapter extends DelegateAdapter.Adapter<EdepartArticleAdapter.ViewHolder> {
    private List<DepartmentArticle> items;
    private OnItemClick mOnItemClick;
    private OnItemChildClick onItemChildClick;

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    public interface OnItemClick {
        /**
         * Receives the tapped row view and the adapter position that row was last bound to.
         */
        void DetailClick(View view, int position);
    }

    public interface OnItemChildClick {

    }


    public EdepartArticleAdapter(List<DepartmentArticle> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public EdepartArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_general, parent, false);
        // Listeners are copied into the holder here, so setOnItemClick must be called before rows
        // are created for their taps to be reported.
        return new EdepartArticleAdapter.ViewHolder(view, mOnItemClick, onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DepartmentArticle item = items.get(position);
        // Rewritten on every bind because holders are reused; the click listener reads this field
        // at tap time.
        holder.position = position;

        // With a null banner no image load is started for this row, and a reused holder's image is cleared.
        if (item.getBanner() != null)
            Glide.with(holder.itemView.getContext()).load(item.getBanner()).into(holder.ivPic);
        else
            Glide.with(holder.itemView.getContext()).clear(holder.ivPic);
        holder.tvTitle.setText(item.getTitle());
        holder.tvContent.setText(item.getMemo());
        // The first item has no divider line
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {

            // Setting VISIBLE again is needed because a recycled holder last bound at position 0
            // would otherwise keep its divider hidden.
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvContent;
        View line;
        int position;
        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener was passed in. The position is read at tap
                // time: a holder bound to row 2 and later rebound to row 5 reports 5.
                if (mOnItemClick != null) {
                    mOnItemClick.DetailClick(v, position);
                }
            }
        };

        public ViewHolder(View view, OnItemClick mOnItemClick, OnItemChildClick mOnItemChildClick) {
            this(view);
            this.mOnItemClick = mOnItemClick;
            this.mOnItemChildClick = mOnItemChildClick;
        }

        public ViewHolder(View view) {
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            line = view.findViewById(R.id.line);
            // The whole row is the tap target.
            view.setOnClickListener(listener);
        }
    }
}
