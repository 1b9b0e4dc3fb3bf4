package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.utils.HttpRequest;
import com.y635481979.wiy.widget.CountButton;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.StringUtil;

/**
 * 更换手机号码
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtCode;
    private CountButton btnGetVerifyCode;
    private TextView tvConfirm;
    private EditText edtPhone;

    private ImageView ivLeft;
    private TextView tvHead;

    /**
     * Request codes for this activity only; Success uses them to tell the code reply from the
     * change reply.
     */
    private static final int VERIFY_CODE = 1;
    private static final int CHANGE_PHONE = 2;

    private HttpModel<EntityBase> mVerifyCodeHttpModel;
    private HttpModel<EntityBase> mChangePhoneHttpModel;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePhoneActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_phone);

        mVerifyCodeHttpModel = new HttpModel<>(EntityBase.class);
        mChangePhoneHttpModel = new HttpModel<>(EntityBase.class);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("更换手机号");

        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvConfirm = (TextView) findView(R.id.tv_confirm);

        btnGetVerifyCode = (CountButton) findViewById(R.id.btn_getVerifyCode);
        // The click goes straight to getVerifyCode; the countdown itself starts only from Success,
        // after the server has accepted the request.
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });

        edtCode = (EditText) findView(R.id.edt_verifyCode);
        edtPhone = (EditText) findView(R.id.edt_phone);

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
                changePhone();
                break;
        }
    }

    /**
     * Needs a non-empty number that passes StringUtil.isPhone; either failure shows its own toast
     * and sends nothing.
     */
    public void getVerifyCode() {
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.editPhone);
            return;
        } else if (!StringUtil.isPhone(phone)) {
            showShortToast(R.string.checkPhone);
            return;
        }
        mVerifyCodeHttpModel.get(HttpRequest.URL_BASE + "app/sms/getSmsCode/" + phone,
                VERIFY_CODE, this);
    }

    /**
     * The code is checked before the phone; both are trimmed and only tested for emptiness here,
     * not for format.
     */
    public void changePhone() {
        String verifyCode = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showShortToast(R.string.editCode);
            return;
        }

        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.editPhone);
            return;
        }

        // The JSON body is built by HttpRequest from the code and number and posted to the
        // update-phone endpoint with CHANGE_PHONE as the code.
        String json = HttpRequest.postChangePhone(verifyCode, phone);
        mChangePhoneHttpModel.post(json, HttpRequest.URL_BASE + "app/user/updatePhone",
                CHANGE_PHONE, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        super.Success(url, requestCode, result);

        switch (requestCode) {
            case VERIFY_CODE:
                showShortToast(R.string.sendSuccess);
                // Starting the countdown here ties it to a confirmed send, so a rejected request
                // leaves the button ready to tap again.
                btnGetVerifyCode.start();
                break;

            case CHANGE_PHONE:
                showShortToast(R.string.changeSuccess);
                // The screen closes only when the change reply succeeds.
                finish();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
