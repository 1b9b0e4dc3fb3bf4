package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.utils.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

/**
 * 修改密码
 */

public class ChangePsdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtOld;
    private EditText edtNew;
    private TextView tvConfirm;

    private ImageView ivLeft;
    private TextView tvHead;

    /**
     * The only request code this activity sends, so Success reacts to no other code.
     */
    private static final int CHANGE_PWD = 1;

    private HttpModel<EntityBase> changePsdHttpModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePsdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_psd);

        changePsdHttpModel = new HttpModel<>(EntityBase.class);

        initView();
        initData();
        initEvent();
    }
    
    @Override
    public void initView() {
        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("修改密码");

        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        edtOld = (EditText) findView(R.id.edt_old);
        edtNew = (EditText) findView(R.id.edt_new);
        tvConfirm = (TextView) findView(R.id.tv_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_confirm:
                changePsw();
                break;
        }
    }

    /**
     * Each field is trimmed first, so input made only of spaces counts as empty and gets the
     * matching toast; the old password is checked before the new one.
     */
    public void changePsw() {
        String oldPwd = edtOld.getText().toString().trim();
        if (oldPwd.isEmpty()) {
            showShortToast(R.string.editOldPwd);
            return;
        }

        String newPwd = edtNew.getText().toString().trim();
        if (newPwd.isEmpty()) {
            showShortToast(R.string.editNewPwd);
            return;
        }

        // Both values go into the JSON body built by HttpRequest and are posted to the
        // update-password endpoint.
        String json = HttpRequest.postChangePwd(oldPwd, newPwd);
        changePsdHttpModel.post(json, HttpRequest.URL_BASE + "app/user/updatePassword",
                CHANGE_PWD, this);

        // The loading state is shown after the post is queued; on success the screen is closed in
        // Success.
        showLoading();
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int  requestCode, EntityBase result) {
        // The base class handles the reply first; this override adds only the success toast and
        // closing the screen.
        super.Success(url, requestCode, result);

        if(requestCode==CHANGE_PWD){
            showShortToast(R.string.changeSuccess);
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
