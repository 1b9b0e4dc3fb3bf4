/*
 * Provides the one-row chat input section for a vlayout page, made of a text field and a submit
 * button. Tapping submit hands the trimmed text to the OnItemChildClick listener. empty clears the
 * field through the holder kept from onCreateViewHolder, so it needs the row to have been created
 * first. Nothing is bound per position, which is why onBindViewHolder does nothing.
 */
package com.y635481979.wiy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.y635481979.wiy.R;

public class ChatHeadAdapter extends DelegateAdapter.Adapter<ChatHeadAdapter.ViewHolder> {
    /**
     * The only holder of this adapter, since getItemCount is always 1; empty reaches the EditText
     * through it.
     */
    private ViewHolder mViewHolder;
    private OnItemChildClick mOnItemChildClick;

    public void setOnItemChildClick(OnItemChildClick mOnItemChildClick) {
        this.mOnItemChildClick = mOnItemChildClick;
    }

    public ChatHeadAdapter(){

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void empty(){
        mViewHolder.edtChat.setText("");
    }

    @Override
    public ChatHeadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mViewHolder = new ChatHeadAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_head, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ChatHeadAdapter.ViewHolder holder, int position) {}

    @Override
    public int getItemCount() {
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSubmit;
        EditText edtChat;
        View view;
        public ViewHolder(View view) {
            super(view);
            this.view = view;

            tvSubmit = (TextView) this.view.findViewById(R.id.tv_submit);
            edtChat = (EditText) this.view.findViewById(R.id.edt_chat);

            tvSubmit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    // Without a registered listener the tap is ignored. The text is trimmed, so
                    // input "  hi  " is delivered as "hi" and input of only spaces as an empty
                    // string.
                    if (mOnItemChildClick != null) {
                        mOnItemChildClick.submitClick(v,edtChat.getText().toString().trim());
                    }
                    break;
            }
        }
    }
    public interface OnItemChildClick {
        void submitClick(View v,String chat);
    }
}
