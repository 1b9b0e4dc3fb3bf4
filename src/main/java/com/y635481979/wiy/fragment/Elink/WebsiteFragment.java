/*
 * Shows a fixed list of five website names in a ListView inside ElinkActivity. It also starts a
 * paged POST for the server's link list. initData builds the names, the adapter and the paging
 * model and sends the first page. initWidget then attaches that adapter. The fragment is its own
 * paging callback: it supplies each request body through getRequestJsonStr and receives the
 * results and errors through the OnHttpPageCallBack methods.
 */
package com.y635481979.wiy.fragment.Elink;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.activity.Elink.ElinkActivity;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.LinkModel;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;

/**
 * A simple {@link Fragment} subclass.
 */
public class WebsiteFragment extends Fragment implements OnHttpPageCallBack<EntityList,LinkModel>{
    private ElinkActivity activity;
    private ListView lvWebSite;
    private List<String> websiteList;
    private ArrayAdapter<String> adapter;

    private HttpPageModel<EntityList,LinkModel> linkHttpPageModel;
    private List<LinkModel> linkList = new ArrayList<>();
    public WebsiteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an ElinkActivity.
        activity = (ElinkActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website, container, false);
        // Must run before initWidget, because the adapter that initWidget attaches is created
        // here.
        initData();
        initWidget(view);
        return view;
    }
    private void initData() {
        // These names are fixed in code. They are separate from linkList and from the server
        // response.
        websiteList = new ArrayList<>();
        websiteList.add("人民网");
        websiteList.add("共产党员网");
        websiteList.add("凤凰网");
        websiteList.add("新华网");
        websiteList.add("晋江经济报");
        linkHttpPageModel = new HttpPageModel<>(EntityList.class);
        // The paging model calls back into this fragment: getRequestJsonStr builds the body for
        // each page, and the paging callbacks receive the outcome.
        linkHttpPageModel.refreshPost(HttpRequest.URL_BASE+"app/link/getLinkList",this);
        // Each string is shown in the tv_website TextView of a listitem_website row.
        adapter = new ArrayAdapter<String>(getContext(),R.layout.listitem_website,R.id.tv_website,websiteList);
    }

    private void initWidget(View view){
        lvWebSite = (ListView) view.findViewById(R.id.lv_website);
        lvWebSite.setAdapter(adapter);
        lvWebSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public List<LinkModel> getList(EntityList result) {
        return null;
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // Page and count are sent as decimal strings; for example, page 1 and count 10 become "1"
        // and "10".
        return HttpRequest.postLinkList(String.valueOf(page),String.valueOf(count));
    }

    @Override
    public void CodeError(String url, int requestCode, EntityBase result) {

    }

    @Override
    public void Error(String url, int requestCode, Exception e) {

    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {

    }

    @Override
    public void emptyPagingList() {

    }

    @Override
    public void loadMoreErrorPagingList() {

    }

    @Override
    public void loadMoreSuccessPagingList(List<LinkModel> list) {

    }

    @Override
    public void noMorePagingList() {

    }

    @Override
    public void refreshErrorPagingList() {

    }

    @Override
    public void refreshSuccessPagingList(List<LinkModel> list) {

    }
}
