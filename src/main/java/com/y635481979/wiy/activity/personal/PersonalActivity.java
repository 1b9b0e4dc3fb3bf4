/*
 * Personal centre: fetches the user's base info and shows the avatar, name and phone, and links to
 * settings and to the profile, study, message and points screens. onCreate creates the HttpModel,
 * posts the request tagged PERSONAL_MSG, then finds views and wires clicks. Success stores the
 * parsed model and calls initData, which first checks isAlive() and then fills the header area.
 * Each entry opens its screen on top of this one, while the left icon finishes this activity.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityPersonalMsg;
import com.y635481979.wiy.utils.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvHead;
    private ImageView ivLeft;
    private ImageView ivRight;

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvData;
    private TextView tvPay;
    private TextView tvStudy;
    private TextView tvMessage;
    private TextView tvScore;

    private HttpModel<EntityPersonalMsg> entityPersonalMsgHttpModel;//个人信息
    /**
     * Request code sent with post and handed back as type in Success, where only this code
     * triggers initData.
     */
    private final int PERSONAL_MSG = 1;//获取个人信息标示

    /**
     * Null until Success stores the parsed model; initData reads it without a null check.
     */
    private EntityPersonalMsg entityPersonalMsg;//个人信息Model

    public static Intent createIntent(Context context){
        return new Intent(context,PersonalActivity.class);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        entityPersonalMsgHttpModel = new HttpModel<>(EntityPersonalMsg.class);
        // The request is posted before initView finds ivHead, tvName and tvPhone, which initData
        // writes once the response arrives.
        getPersonalMsg();
        initView();
        initEvent();

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {
        // Skips the update when isAlive() is false, so a response that arrives for a screen that
        // is no longer alive does not reach Glide or the views.
        if(!isAlive())
            return;
        String url = entityPersonalMsg.getData().getPhoto();
        // A null photo URL leaves ivHead with whatever image the layout gives it; a non-null one
        // is loaded by Glide into that view.
        if (url != null) {
            Glide.with(context).load(url).into(ivHead);
        }
        // Name and phone are set without null checks; TextView shows a null value as empty text.
        tvName.setText(entityPersonalMsg.getData().getUserName() );
        tvPhone.setText(entityPersonalMsg.getData().getPhone());
    }

    @Override
    public void initView() {

        tvHead = (TextView)findView(R.id.tv_head_title);
        tvHead.setText("个人中心");

        ivLeft = (ImageView)findView(R.id.iv_left);
        // The left icon shows the home image, yet onClick finishes this activity, which returns to
        // the screen that launched it.
        ivLeft.setImageResource(R.mipmap.home);

        ivRight = (ImageView)findView(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.shezhi);

        ivHead = (ImageView)findView(R.id.iv_head);
        tvName = (TextView)findView(R.id.tv_name);
        tvPhone = (TextView)findView(R.id.tv_phone);
        tvData = (TextView)findView(R.id.tv_data);
        tvPay = (TextView)findView(R.id.tv_pay);
        tvStudy = (TextView)findView(R.id.tv_study);
        tvMessage = (TextView)findView(R.id.tv_message);
        tvScore = (TextView)findView(R.id.tv_score);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        tvData.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvStudy.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvScore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the settings icon, profile, study, message and points entries
        // each open their activity on top, so this screen stays on the back stack.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_right:
                toActivity(SettingActivity.createIntent(context));
                break;

            case R.id.tv_data:
                toActivity(MyDataActivity.createIntent(context));
                break;

            case R.id.tv_pay:

                break;

            case R.id.tv_study:
                toActivity(MyStudyActivity.createIntent(context));
                break;

            case R.id.tv_message:
                toActivity(MyMessageActivity.createIntent(context));
                break;

            case R.id.tv_score:
                toActivity(MyScoreActivity.createIntent(context));
                break;
        }

    }

    /**
     * 发送获取个人账户消息的请求
     */
    public void getPersonalMsg() {
        // Same endpoint that MyDataActivity posts to; each screen fetches on its own and the
        // result is not shared between them.
        String url = HttpRequest.URL_BASE + "app/user/getUserBaseInfo";
        entityPersonalMsgHttpModel.post("", url, PERSONAL_MSG, this);

    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int type, EntityBase entityBase) {
        super.Success(url, type, entityBase);
        // Only the PERSONAL_MSG response is handled; the model is read from the HttpModel rather
        // than from the entityBase argument.
        if (type == PERSONAL_MSG) {
            entityPersonalMsg = entityPersonalMsgHttpModel.getData();
            initData();
        }
    }
}
