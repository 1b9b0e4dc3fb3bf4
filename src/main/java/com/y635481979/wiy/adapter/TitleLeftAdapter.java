/*
 * Supplies a one-row heading section to a vlayout DelegateAdapter, showing a single title string.
 * The section has one item when a title is given and none when it is null. Its rows register no
 * click handling.
 */
package com.y635481979.wiy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.y635481979.wiy.R;

public class TitleLeftAdapter extends DelegateAdapter.Adapter<TitleLeftAdapter.ViewHolder> {

    /**
     * Fixed at construction, with no setter, so changing the heading means building a new adapter.
     */
    private String title;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0,0,0,0);
        return linearLayoutHelper;
    }

    public TitleLeftAdapter(String title) {
        this.title = title;
    }

    public interface OnItemClick{

    }

    public interface OnItemChildClick{

    }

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
                R.layout.list_title_left, parent, false);
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always 0 here, since getItemCount never reports more than one row.
        holder.position = position;
        holder.tvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        // Null hides the section entirely rather than showing an empty heading; an empty string
        // still gives one row.
        return title == null ? 0 : 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;
        int position;
        TextView tvTitle;

        public ViewHolder(View view,OnItemClick onItemClick,OnItemChildClick onItemChildClick) {
            this(view);
            mOnItemClick = onItemClick;
            mOnItemChildClick = onItemChildClick;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The title view is looked up by the tv_string id inside list_title_left.
            this.tvTitle = (TextView)itemView.findViewById(R.id.tv_string);
        }
    }
}
