/*
 * Renders submitted suggestions as a vertical vlayout section, one row per entry with a text line
 * and a creation time. The layout helper adds a 20 px margin above the section to separate it from
 * what comes before. Holders keep the listener interfaces and the bound position, and each row
 * view gets a click listener.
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
import com.y635481979.wiy.model.Suggestion;

import java.util.List;

public class SuggestionAdapter extends DelegateAdapter.Adapter<SuggestionAdapter.ViewHolder> {

    /**
     * A null list yields zero rows through getItemCount.
     */
    private List<Suggestion> items;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The argument order is left, top, right, bottom, so only the top edge gets 20 pixels.
        linearLayoutHelper.setMargin(0,20,0,0);
        return linearLayoutHelper;
    }

    public SuggestionAdapter(List<Suggestion> items) {
        this.items = items;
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
                R.layout.list_suggestion_message, parent, false);
        // The listeners are passed in at creation time, so later setter calls do not reach holders
        // that already exist.
        return new ViewHolder(view,mOnItemClick,onItemChildClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Suggestion item = items.get(position);
        // Updated on every bind, so it always matches the row this holder shows last.
        holder.position = position;
        // The content view shows the suggestion's state value, and the time view shows its
        // creation time string as stored.
        holder.tvContent.setText(item.getState());
        holder.tvTime.setText(item.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private OnItemClick mOnItemClick;
        private OnItemChildClick mOnItemChildClick;
        int position;
        TextView tvContent;
        TextView tvTime;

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
            this.tvContent = (TextView)itemView.findViewById(R.id.tv_content);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(listener);
        }
    }
}
