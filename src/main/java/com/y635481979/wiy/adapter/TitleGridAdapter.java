/*
 * Shows a list of strings as a three-column grid section in a vlayout DelegateAdapter, one label
 * per cell. A holder is given the click listener when it is created. It reports taps through
 * ModuleClick with the position it was last bound to.
 */
package com.y635481979.wiy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.y635481979.wiy.R;

import java.util.List;

public class TitleGridAdapter extends DelegateAdapter.Adapter<TitleGridAdapter.ViewHolder> {

    /**
     * Each string becomes one cell; null makes the section empty.
     */
    private List<String> items;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns. Auto-expand off keeps a short last row at normal width, so 4 strings fill
        // one row of 3 and leave one cell a third wide.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0,0,0,0);
        return gridLayoutHelper;
    }

    public TitleGridAdapter(List<String> items) {
        this.items = items;
    }

    public interface OnItemClick{
        void ModuleClick(View v,int position);
    }

    public interface OnItemChildClick{

    }

    private OnItemClick mOnItemClick;
    private OnItemChildClick onItemChildClick;

    /**
     * Must be called before the grid cells are created for their taps to reach this listener.
     */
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
                R.layout.list_title_grid, parent, false);
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = items.get(position);
        // The click listener reads this field, so it has to be refreshed on each bind as holders
        // are reused.
        holder.position = position;
        holder.tvString.setText(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;
        int position;
        TextView tvString;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener was set before this holder was created, the tap is ignored.
                if(mOnItemClick!=null){
                    mOnItemClick.ModuleClick(v,position);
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
            this.tvString = (TextView)itemView.findViewById(R.id.tv_string);
            itemView.setOnClickListener(listener);
        }
    }
}
