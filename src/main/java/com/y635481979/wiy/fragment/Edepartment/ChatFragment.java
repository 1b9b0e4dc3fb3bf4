/*
 * Shows a chat screen as a vlayout list: a head section with an input, followed by chat records
 * loaded from the server. The list of records is requested while the view is being created. The
 * GET_CHAT reply replaces chatRecordList and refreshes its adapter. Text submitted from the head
 * adapter is posted as CHAT. Both replies come back to Success through the base fragment, and the
 * request code tells them apart.
 */
package com.y635481979.wiy.fragment.Edepartment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.adapter.ChatHeadAdapter;
import com.y635481979.wiy.adapter.ChatRecordAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.ChatRecord;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

public class ChatFragment extends BaseFragment implements ChatHeadAdapter.OnItemChildClick,View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ChatHeadAdapter chatHeadAdapter;
    private ChatRecordAdapter chatRecordAdapter;
    private DelegateAdapter mDelegateAdapter;
    /**
     * The order of adding to this list sets the display order: the head section first, then the
     * records.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private HttpModel<EntityBase> chatHttpModel;
    /**
     * Request codes passed with each call and matched in Success; CHAT and GET_CHAT must stay
     * distinct.
     */
    private final int CHAT = 1;
    private HttpModel<EntityList> getChatHttpModel;
    private final int GET_CHAT = 2;
    private List<ChatRecord> chatRecordList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        chatHttpModel = new HttpModel<>(EntityBase.class);
        getChatHttpModel = new HttpModel<>(EntityList.class);
        // This request is sent before initView runs. Its GET_CHAT branch in Success uses
        // chatRecordAdapter, which initView creates.
        getChatHttpModel.get(HttpRequest.URL_BASE+"app/user/getTalks",GET_CHAT,this);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        mRecyclerView = findView(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        chatHeadAdapter = new ChatHeadAdapter();
        chatHeadAdapter.setOnItemChildClick(this);
        // The adapter is given chatRecordList, the same list object that Success clears and
        // refills before calling notifyDataSetChanged.
        chatRecordAdapter = new ChatRecordAdapter(chatRecordList);
        mAdapters.add(chatHeadAdapter);
        mAdapters.add(chatRecordAdapter);
        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Called by ChatHeadAdapter with the typed text. Empty or null text only shows a toast and
     * sends nothing. Otherwise it posts to the same suggestion endpoint as SuggestFragment, which
     * passes 1 where this passes 2.
     */
    @Override
    public void submitClick(View view, String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(),"请输入内容！",Toast.LENGTH_SHORT).show();
            return;
        }
        String json = HttpRequest.postInteract(content, 2);
        chatHttpModel.post(json,HttpRequest.URL_BASE+"app/epart/submit/suggestion",CHAT,this);
    }

    /**
     * There are no cases, so every click falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        // The base class handles the result first; the switch then acts on which request
        // succeeded.
        super.Success(url, requestCode, result);
        switch (requestCode) {
            case CHAT:
                showShortToast(R.string.submitSuccess);
                chatHeadAdapter.empty();
                break;
            case GET_CHAT:
                EntityList entityList = getChatHttpModel.getData();
                // Cleared before refilling, so a second GET_CHAT reply replaces the records
                // instead of appending duplicates.
                chatRecordList.clear();
                // Converts untyped data to ChatRecord by a JSON round trip; null data gives null
                // and leaves the list empty.
                List<ChatRecord> chatRecords = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<ChatRecord>>(){}.getType());
                if (chatRecords != null) chatRecordList.addAll(chatRecords);
                chatRecordAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
