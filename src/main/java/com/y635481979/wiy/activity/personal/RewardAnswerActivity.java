/*
 * Shows a screen listing prize quiz questions fetched from the server. onCreate sends a GET
 * request tagged with request code 1, then sets up the header and the list and wires the back
 * button. When the base activity reports success, Success turns the response payload into
 * RewardQuestionModel objects, replaces questionList and tells the adapter to redraw. The adapter
 * reads the outer questionList field on every call, so swapping the list object in Success is
 * enough for the new rows to appear.
 */
package com.y635481979.wiy.activity.personal;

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

import com.google.gson.Gson;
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

public class RewardAnswerActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivLeft;
    private TextView tvHead;
    private ListView lvquestion;
    /**
     * Holds the parsed response of the question request; Success reads it through getData after
     * the request completes.
     */
    private HttpModel<EntityList> questionHttpModel;
    /**
     * Starts empty so the adapter reports zero rows until the response arrives; Success replaces
     * this list object rather than filling it.
     */
    private List<RewardQuestionModel> questionList = new ArrayList<>();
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
        return new Intent(context, RewardAnswerActivity.class);
    }

    @Override
    public void initView() {
        // Skips building views once the base class reports the activity is no longer alive.
        if (!isAlive()) {
            return;
        }
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("有奖问答");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        lvquestion  = findView(R.id.lv_question);
        adapter = new QuestionAdapter();
        lvquestion.setAdapter(adapter);
        lvquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void initData() {
        questionHttpModel = new HttpModel<>(EntityList.class);
        // Request code 1 routes the reply to the case 1 branch in Success, and passing this makes
        // the activity the callback.
        questionHttpModel.get(HttpRequest.URL_BASE + "app/point/answer/getQuestionList", 1, this);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void Success(String url, int requestCode, EntityBase object) {
        super.Success(url, requestCode, object);
        switch (requestCode) {
            case 1:
                EntityList data = questionHttpModel.getData();
                Gson gson = GsonUtil.getGson();
                // Serializes the payload back to JSON so the next line can parse it with a
                // TypeToken into a List of RewardQuestionModel.
                String result = gson.toJson(data.getData());
                questionList = gson.fromJson(result, new TypeToken<List<RewardQuestionModel>>() {}.getType());
                // Needed because the ListView only asks the adapter for rows again after it is
                // told the data changed.
                adapter.notifyDataSetChanged();
                break;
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
    static private class ViewHolder {
        private TextView tvContent;
    }

    private class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the current questionList, so it is 0 before the response and
            // equals the number of parsed questions after it.
            return questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and has its TextView cached in the tag; a recycled row
            // reuses the cached holder and skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_website, parent, false);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_website);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RewardQuestionModel question = questionList.get(position);
            // Each row shows only the question text of the model at that position.
            holder.tvContent.setText(question.getQuestion());
            return convertView;
        }
    }

}
