/*
 * Lets the user type a suggestion and submit it with one button. onCreateView inflates the layout,
 * builds the HTTP model and runs the init steps. A click on tv_submit reads and trims the text
 * and, if it is non-empty, posts it as request SUGGEST. When Success receives that code, it
 * confirms with a toast and empties the input.
 */
package com.y635481979.wiy.fragment.Edepartment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.utils.HttpRequest;
import com.y635481979.wiy.widget.FJEditTextCount;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class SuggestFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvSubmit;
    private FJEditTextCount edtSuggestion;

    private HttpModel<EntityBase> suggestHttpModel;
    /**
     * Request code matched in Success to recognise the reply to submitSuggestion.
     */
    private final int SUGGEST = 1;
    public SuggestFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_suggest);
        suggestHttpModel = new HttpModel<>(EntityBase.class);
        // initEvent must run after initView, because it registers the listener on tvSubmit, which
        // initView looks up.
        initData();
        initView();
        initEvent();

        return view;
    }

    @Override
    public void initView() {
        edtSuggestion = findView(R.id.edt_suggest);
        tvSubmit = findView(R.id.tv_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
       tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitSuggestion();
                break;
            default:
                break;
        }
    }

    public void submitSuggestion(){
        // Trimming makes whitespace-only input count as empty: "  " becomes "", so the noContent
        // toast shows and no request is sent.
        String content = edtSuggestion.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast(R.string.noContent);
            return;
        }
        // The second argument is 1 here; ChatFragment posts to the same endpoint with 2.
        String json = HttpRequest.postInteract(content,1);
        suggestHttpModel.post(json, HttpRequest.URL_BASE+"app/epart/submit/suggestion",SUGGEST,this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        super.Success(url, requestCode, result);
        // After success the field is emptied, so tapping submit again only shows the noContent
        // toast instead of sending the text a second time.
        if (requestCode == SUGGEST) {
            showShortToast(R.string.submitSuccess);
            edtSuggestion.setText("");
        }
    }
}
