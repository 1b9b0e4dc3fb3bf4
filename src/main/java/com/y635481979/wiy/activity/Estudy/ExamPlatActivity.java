/*
 * Fetches a list of questions with one GET request and shows each question's text as a row in a
 * ListView. onCreate sends the request from initData before initView builds QuestionAdapter.
 * Success, matched on request code 1, replaces questionList with the parsed reply and tells the
 * adapter to redraw. QuestionAdapter reads the outer questionList field on every call, so
 * reassigning that field is enough for the new rows to appear.
 */
package com.y635481979.wiy.activity.Estudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.RewardQuestionModel;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

public class ExamPlatActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private ListView lvquestion;

    /**
     * Reassigned rather than changed in place in Success. QuestionAdapter reads this field on
     * every call, so it always sees the latest list.
     */
    private List<RewardQuestionModel> questionList = new ArrayList<>();
    private HttpModel<EntityList> questionHttpModel;

    private QuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_answer);
        initData();
        initView();
        initEvent();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ExamPlatActivity.class);
    }

    @Override
    public void initView() {
        if (!isAlive()) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("考试平台");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        lvquestion = findView(R.id.lv_question);
        adapter = new QuestionAdapter();
        lvquestion.setAdapter(adapter);
        lvquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    public void initData() {
        questionHttpModel = new HttpModel<>(EntityList.class);

        // Request code 1 is what Success checks to recognise this reply. No body or page
        // information is sent.
        questionHttpModel.get(HttpRequest.URL_BASE + "app/point/answer/getQuestionList", 1, this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        super.Success(url, requestCode, object);
        if (requestCode == 1) {
            EntityList entityList = questionHttpModel.getData();

            // Serializes getData to JSON and reparses it with a TypeToken to obtain a typed
            // List<RewardQuestionModel>.
            questionList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<RewardQuestionModel>>() {
            }.getType());

            // Makes the ListView call getCount and getView again, now against the newly assigned
            // questionList.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows questionList. It is zero until the reply arrives, because the
            // field starts as an empty list.
            return questionList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {

            final ViewHolder viewHolder;


            // A row is inflated and its TextView cached in a ViewHolder only when no recycled view
            // is offered. Recycled rows reuse the holder stored in their tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                // Passing the parent with attachToRoot false lets the row take the parent's layout
                // params without being added to it, since ListView adds rows itself.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_website, viewGroup, false);
                viewHolder.tvContent = view.findViewById(R.id.tv_website);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // i is a direct index into questionList, so the list must not shrink between getCount
            // and getView.
            RewardQuestionModel model = questionList.get(i);

            viewHolder.tvContent.setText(model.getQuestion());

            return view;
        }
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private TextView tvContent;
    }
}
