/*
 * Lists member records in a vertical vlayout section. Each row shows a head photo, name, phone
 * number and work unit, and the divider is hidden on the first row only. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder, and each holder records its bound position.
 * The listener interfaces set through the setters are passed into each holder when it is created.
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
import com.y635481979.wiy.model.MemberInfo;

import java.util.List;

public class MemberInfoAdapter extends DelegateAdapter.Adapter<MemberInfoAdapter.ViewHolder> {

    /**
     * Kept by reference; getItemCount treats null as an empty section, while onBindViewHolder
     * indexes the list directly.
     */
    private List<MemberInfo> items;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // No outer margin, so this section's rows join the surrounding sections without gaps.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0,0,0,0);
        return linearLayoutHelper;
    }

    public MemberInfoAdapter(List<MemberInfo> items) {
        this.items = items;
    }

    public interface OnItemClick{

    }

    public interface OnItemChildClick{

    }

    private OnItemClick mOnItemClick;
    private OnItemChildClick onItemChildClick;

    public void setOnItemClick(OnItemClick onItemClick){
        // Only holders created after this call receive the new listener, because
        // onCreateViewHolder reads the field at that moment.
        mOnItemClick = onItemClick;
    }
    public void setOnItemChildClick(OnItemChildClick onItemChildClick){
        this.onItemChildClick = onItemChildClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.list_member, parent, false);
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberInfo item = items.get(position);
        // Records which adapter position the holder currently shows.
        holder.position = position;
        // A null photo clears whatever image a reused holder showed before.
        if(item.getPhoto()!=null){
            // The photo is loaded as is, with no transformation, into the head image view.
            Glide.with(holder.itemView.getContext())
                    .load(item.getPhoto())
                    .into(holder.ivHead);
        }else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivHead);
        }
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // The view named for an address shows the member's work unit value.
        holder.tvAddress.setText(item.getWorkUnit());
        // Visibility is set in both branches, so a holder reused away from position 0 gets its
        // divider back and one reused at position 0 loses it.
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
        ImageView ivHead;
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        View line;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        public ViewHolder(View view,OnItemClick onItemClick,OnItemChildClick onItemChildClick) {
            this(view);
            mOnItemClick = onItemClick;
            mOnItemChildClick = onItemChildClick;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            this.tvName = (TextView)itemView.findViewById(R.id.tv_name);
            this.tvPhone = (TextView)itemView.findViewById(R.id.tv_phone);
            this.tvAddress = (TextView)itemView.findViewById(R.id.tv_address);
            this.line = (View)itemView.findViewById(R.id.line);
            itemView.setOnClickListener(listener);
        }
    }
}
