/*
 * Shows the user's basic profile, fetched from app/user/getUserBaseInfo, in twelve labelled
 * fields. A back icon closes the screen and an edit icon opens EditDataActivity. onCreate builds
 * the HttpModel, posts the request tagged PERSONAL_MSG, then finds the views and wires the clicks.
 * When Success receives a response with that tag, it stores the parsed model and calls initData to
 * copy each field into its TextView.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityPersonalMsg;
import com.y635481979.wiy.utils.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class MyDataActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvHead;
    private ImageView ivLeft;
    private ImageView ivRight;

    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirth;
    private TextView tvJoinTime;
    private TextView tvIdCard;
    private TextView tvOrg;
    private TextView tvGroup;
    private TextView tvUserType;
    private TextView tvPhone;
    private TextView tvWorkUnit;
    private TextView tvAddress;
    private TextView tvEmail;


    /**
     * Parses responses into EntityPersonalMsg; created in onCreate before the request is posted
     * and read back in Success through getData().
     */
    private HttpModel<EntityPersonalMsg> entityPersonalMsgHttpModel;//个人资料信息
    /**
     * Request code sent with post and handed back as type in Success, where it tells this response
     * apart from others.
     */
    private final int PERSONAL_MSG = 1;//获取个人资料信息标示
    /**
     * Stays null until Success stores the parsed model; initData reads it and its getData()
     * without null checks, so initData runs only from Success here.
     */
    private EntityPersonalMsg entityPersonalMsg;//个人资料数据


    public static Intent createIntent(Context context){

        return new Intent(context,MyDataActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // Must exist before getPersonalMsg runs, because the request is posted through it.
        entityPersonalMsgHttpModel = new HttpModel<>(EntityPersonalMsg.class);
        // The request goes out before initView; the views it fills are written later, when Success
        // calls initData.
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
        // Each field is shown as-is when non-null. When null, name, ID number, group, phone, work
        // unit, address and email show R.string.noEdit, while sex, birthday, join time,
        // organization and user type show R.string.noSelect. An empty string is non-null, so it
        // shows as blank text.
        if (entityPersonalMsg.getData().getUserName() != null)
            tvName.setText(entityPersonalMsg.getData().getUserName());
        else tvName.setText(R.string.noEdit);
        if (entityPersonalMsg.getData().getSex() != null) {
            // Sex arrives as a code string: "0" shows 女 and "1" shows 男. Any other non-null value,
            // for example "2", matches neither branch and leaves the label's current text
            // unchanged.
            if (entityPersonalMsg.getData().getSex().equals("0"))
            tvSex.setText("女");
            else if (entityPersonalMsg.getData().getSex().equals("1"))
                tvSex.setText("男");
        }
        else tvSex.setText(R.string.noSelect);
        if (entityPersonalMsg.getData().getBirthday() != null)
            tvBirth.setText(entityPersonalMsg.getData().getBirthday());
        else tvBirth.setText(R.string.noSelect);
        if (entityPersonalMsg.getData().getJoinPartyTime() != null)
            tvJoinTime.setText(entityPersonalMsg.getData().getJoinPartyTime());
        else tvJoinTime.setText(R.string.noSelect);
        if (entityPersonalMsg.getData().getIdNumber() != null)
            tvIdCard.setText(entityPersonalMsg.getData().getIdNumber());
        else tvIdCard.setText(R.string.noEdit);
        if (entityPersonalMsg.getData().getOrganizationName() != null)
            tvOrg.setText(entityPersonalMsg.getData().getOrganizationName());
        else tvOrg.setText(R.string.noSelect);
        if (entityPersonalMsg.getData().getPartyGroupName() != null)
            tvGroup.setText(entityPersonalMsg.getData().getPartyGroupName());
        else tvGroup.setText(R.string.noEdit);
        // Unlike sex, the user type is shown exactly as the server sends it, with no mapping.
        if (entityPersonalMsg.getData().getUserType() != null)
            tvUserType.setText(entityPersonalMsg.getData().getUserType());
        else tvUserType.setText(R.string.noSelect);
        if (entityPersonalMsg.getData().getPhone() != null)
            tvPhone.setText(entityPersonalMsg.getData().getPhone());
        else tvPhone.setText(R.string.noEdit);
        if (entityPersonalMsg.getData().getWorkUnit() != null)
            tvWorkUnit.setText(entityPersonalMsg.getData().getWorkUnit());
        else tvWorkUnit.setText(R.string.noEdit);
        if (entityPersonalMsg.getData().getAddress() != null)
            tvAddress.setText(entityPersonalMsg.getData().getAddress());
        else tvAddress.setText(R.string.noEdit);
        if (entityPersonalMsg.getData().getEmail() != null)
            tvEmail.setText(entityPersonalMsg.getData().getEmail());
        else tvEmail.setText(R.string.noEdit);
    }

    @Override
    public void initView() {

        tvHead = (TextView)findView(R.id.tv_head_title);
        tvHead.setText("个人资料");

        ivLeft = (ImageView)findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        ivRight = (ImageView)findView(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.edit);

        tvName = (TextView)findView(R.id.tv_name);
        tvSex = (TextView)findView(R.id.tv_sex);
        tvBirth = (TextView)findView(R.id.tv_birth);
        tvJoinTime = (TextView)findView(R.id.tv_joinPartyTime);
        tvIdCard = (TextView)findView(R.id.tv_idNum);
        tvOrg = (TextView)findView(R.id.tv_org);
        tvGroup = (TextView)findView(R.id.tv_group);
        tvUserType = (TextView)findView(R.id.tv_userType);
        tvPhone = (TextView)findView(R.id.tv_phone);
        tvWorkUnit = (TextView)findView(R.id.tv_workUnit);
        tvAddress = (TextView)findView(R.id.tv_address);
        tvEmail = (TextView)findView(R.id.tv_email);

    }

    @Override
    public void initEvent() {

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_right:
                // The edit screen opens on top of this one. In this class the profile is only
                // requested from onCreate, so returning here keeps the values already shown.
                toActivity(EditDataActivity.createIntent(context));
                break;
        }

    }

    /**
     * 发送获取个人账户消息的请求
     */
    public void getPersonalMsg() {
        // Same endpoint that PersonalActivity posts to; each screen sends its own request.
        String url = HttpRequest.URL_BASE + "app/user/getUserBaseInfo";
        // The first argument is an empty string, and this activity is passed as the callback that
        // receives Success for code PERSONAL_MSG.
        entityPersonalMsgHttpModel.post("", url, PERSONAL_MSG, this);

    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        // Hands the base class the app-wide instance returned by ErrorCodeTool.getInstance().
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int type, EntityBase entityBase) {
        super.Success(url, type, entityBase);
        // Only responses tagged PERSONAL_MSG fill the screen; other types get only the base class
        // handling from the line above.
        if (type == PERSONAL_MSG) {
            entityPersonalMsg = entityPersonalMsgHttpModel.getData();
            initData();
        }
    }
}
