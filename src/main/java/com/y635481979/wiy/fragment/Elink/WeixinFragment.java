/*
 * Shows the public account names of the links the server returns, in a ListView bound to an
 * ArrayAdapter over nameList. onCreateView builds the adapter and then starts one refresh of
 * app/link/getLinkList through an HttpPageModel. When that reply succeeds,
 * refreshSuccessPagingList maps each LinkModel to its account name and redraws the list.
 */
package com.y635481979.wiy.fragment.Elink;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.manager.HttpPageModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.LinkModel;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

/**
 * 微信公众号: the names of the public accounts the server lists.
 */
public class WeixinFragment extends Fragment implements OnHttpPageCallBack<EntityList, LinkModel> {
    private List<String> nameList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private HttpPageModel<EntityList, LinkModel> linkHttpPageModel;

    public WeixinFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website, container, false);
        // The adapter wraps nameList, so updating it means editing nameList and calling
        // notifyDataSetChanged. It is built before the request because replies reach
        // refreshSuccessPagingList on the main thread after this method returns.
        adapter = new ArrayAdapter<String>(getContext(), R.layout.listitem_website, R.id.tv_website, nameList);
        ListView lvWeixin = (ListView) view.findViewById(R.id.lv_website);
        lvWeixin.setAdapter(adapter);
        linkHttpPageModel = new HttpPageModel<>(EntityList.class);
        linkHttpPageModel.refreshPost(HttpRequest.URL_BASE + "app/link/getLinkList", this);
        return view;
    }

    @Override
    public List<LinkModel> getList(EntityList result) {
        // data is a plain Object, so it is re-serialised and read back as a typed List<LinkModel>;
        // null data yields null, which HttpPageModel turns into an empty list.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(result.getData()), new TypeToken<List<LinkModel>>() {
        }.getType());
    }

    @Override
    public String getRequestJsonStr(int page, int count) {
        // HttpPageModel supplies page and count, which are 1 and 10 for the refresh issued here.
        return HttpRequest.postLinkList(String.valueOf(page), String.valueOf(count));
    }

    @Override
    public void refreshSuccessPagingList(List<LinkModel> list) {
        // The names are replaced, not appended, so each refresh shows only the latest page; an
        // empty page leaves the list empty.
        nameList.clear();
        for (LinkModel link : list) {
            nameList.add(link.getPublicNumberName());
        }
        adapter.notifyDataSetChanged();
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
}
