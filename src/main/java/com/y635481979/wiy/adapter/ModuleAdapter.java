/*
 * Lays out module shortcuts as a five-column grid section in a vlayout DelegateAdapter, each cell
 * showing a name and an icon loaded by Glide. Holders capture the click listener when they are
 * created. They report taps through ModuleClick with the position they were last bound to, so
 * setOnItemClick has to run before the cells are built.
 */
package com.y635481979.wiy.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.y635481979.wiy.R;
import com.y635481979.wiy.model.Module;

import java.util.List;

public class ModuleAdapter extends DelegateAdapter.Adapter<ModuleAdapter.ViewHolder> {

    private List<Module> items;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Five columns per row. With auto-expand off, a short last row keeps normal cell widths: 7
        // modules give one full row of 5 and a row of 2 cells, each one fifth wide.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        // Opaque white fills the whole grid, including the empty cells of a partly filled last
        // row.
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffffff"));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0,0,0,0);
        return gridLayoutHelper;
    }

    public ModuleAdapter(List<Module> items) {
        this.items = items;
    }

    public interface OnItemClick{
        void ModuleClick(View v,int position);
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
                R.layout.list_module_icon, parent, false);
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Module item = items.get(position);
        // Stored for the click listener, which passes it to ModuleClick.
        holder.position = position;
        holder.tvName.setText(item.getName());
        // Each bind starts a new Glide request into the same view, which replaces any load a
        // recycled cell still had in progress.
        Glide.with(holder.itemView.getContext()).load(item.getPic()).into(holder.ivModule);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;
        int position;
        TextView tvName;
        ImageView ivModule;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when no listener had been set by the time this holder was
                // created.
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
            this.tvName = (TextView)itemView.findViewById(R.id.tv_name);
            this.ivModule = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(listener);
        }
    }
}
