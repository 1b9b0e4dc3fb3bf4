/*
 * Lists chat messages as a vertical vlayout section, one row per ChatRecord, showing a sender
 * label, the text and the creation time. The adapter keeps the caller's list by reference, so the
 * caller changes that list and then notifies the adapter to refresh. Listeners are handed to each
 * view holder when it is created, so a listener set later only reaches holders created after that.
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
import com.y635481979.wiy.model.ChatRecord;

import java.util.List;

public class ChatRecordAdapter extends DelegateAdapter.Adapter<ChatRecordAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<ChatRecord> items;
    private OnItemClick mOnItemClick;
    private OnItemChildClick onItemChildClick;

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    public interface OnItemClick {

    }

    public interface OnItemChildClick {

    }

    public ChatRecordAdapter(List<ChatRecord> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Zero margins on all four sides of the section.
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        return linearLayoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_talk_message, parent, false);
        return new ViewHolder(view, mOnItemClick, onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRecord item = items.get(position);
        // Stored so the holder knows which position it last showed.
        holder.position = position;
        // User type 1 is labelled 我 (me); every other value, for example 0 or 2, is labelled 管理员
        // (administrator).
        if (item.getUserType()==1){
            holder.tvName.setText("我");
        }else {
            holder.tvName.setText("管理员");
        }

        // The message body is read from getState.
        holder.tvContent.setText(item.getState());
        holder.tvTime.setText(item.getCreateTime());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;

        int position;

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        public ViewHolder(View view, OnItemClick mOnItemClick, OnItemChildClick mOnItemChildClick) {
            // Delegates view lookup and click wiring to the one-argument constructor, then stores
            // the listeners.
            this(view);
            this.mOnItemClick = mOnItemClick;
            this.mOnItemChildClick = mOnItemChildClick;
        }

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_nickname);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

            view.setOnClickListener(listener);
        }
    }
}
