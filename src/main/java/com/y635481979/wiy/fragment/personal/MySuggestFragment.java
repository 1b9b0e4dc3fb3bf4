/*
 * Lists the user's submitted suggestions in a RecyclerView with one section. The fragment requests
 * the suggestions endpoint under request code GET_SUGGEST while the view is being created.
 * initView wires SuggestionAdapter to suggestionList through a DelegateAdapter. When the reply
 * arrives, Success converts the response data into Suggestion objects and swaps them into that
 * same list before notifying the adapter. The list instance never changes, which is what keeps the
 * adapter and the fragment in step.
 */
package com.y635481979.wiy.fragment.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.adapter.SuggestionAdapter;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.Suggestion;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

public class MySuggestFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Parses the suggestions response as an EntityList. Success reads it back through getData().
     */
    private HttpModel<EntityList> suggestHttpModel;

    private List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();

    private SuggestionAdapter suggestionAdapter;
    /**
     * Identifies the suggestions request when Success is called. The value 1 only has to be unique
     * within this fragment.
     */
    private final int GET_SUGGEST = 1;

    /**
     * Backing list owned by this fragment and read by SuggestionAdapter. It is mutated in place on
     * each successful load.
     */
    private List<Suggestion> suggestionList = new ArrayList<>();
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        
        suggestHttpModel=new HttpModel<>(EntityList.class);
        // The request is sent before initView runs, but the adapter it refreshes is created in
        // initView.
        suggestHttpModel.get(HttpRequest.URL_BASE+"app/user/getSuggestions",GET_SUGGEST,this);
        
        initView();
        initData();
        initEvent();
        
        return view;
    }
    
    @Override
    public void initView() { //必须调用
        mRecyclerView = findView(R.id.recyclerView);
        
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        
        mRecyclerView.setLayoutManager(layoutManager);
        // 支持自定义的Adapter
        mDelegateAdapter = new DelegateAdapter(layoutManager);


        // Receives suggestionList itself, so later clear and addAll calls in Success change what
        // the adapter shows.
        suggestionAdapter=new SuggestionAdapter(suggestionList);
        mAdapters.add(suggestionAdapter);

        mDelegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
        
    }
    
    @Override
    public void initData() {//必须调用
    
    }
    
    @Override
    public void initEvent() {//必须调用

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    
    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }
    
    @Override
    public void Success(String url, int requestCode, EntityBase resultData) {
        super.Success(url, requestCode, resultData);
        switch (requestCode){
            case GET_SUGGEST:
                EntityList entityList=suggestHttpModel.getData();

                suggestionList.clear();
                // The JSON round trip converts the untyped data field into typed Suggestion
                // objects. The anonymous TypeToken subclass preserves the List<Suggestion> type
                // that erasure would otherwise drop.
                List<Suggestion>suggestions=GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData())
                        ,new TypeToken<List<Suggestion>>() {}.getType());
                // Null means nothing to show, and the list stays empty after the clear.
                if (suggestions != null) suggestionList.addAll(suggestions);
                // Needed because the list changed underneath the adapter without any per-item
                // notifications.
                suggestionAdapter.notifyDataSetChanged();
                break;
        }
    }
}
