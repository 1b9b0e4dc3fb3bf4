/*
 * Collects sign-up details, checks them locally and posts them to the server, with the
 * organisation and user-type choices filled from server lists. onCreate starts the organisation
 * and top-level user-type requests, and each HttpModel reply comes back through Success, where the
 * request code picks the branch. One PopupWindow and its ArrayAdapter over dataList serve both
 * pickers: onClick refills dataList and records the target TextView in tvChosed, and the item
 * listener writes the pick back. User types are picked in two steps, tracked by itemLevel and ID.
 */
package com.y635481979.wiy.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.IdName;
import com.y635481979.wiy.utils.DensityUtil;
import com.y635481979.wiy.utils.HttpRequest;
import com.y635481979.wiy.widget.CountButton;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;
import zuo.biao.library.util.StringUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtName;
    private EditText edtPassword;
    private EditText edtConfirmPwd;
    private EditText edtVerifyCode;
    private EditText edtPhone;
    private CountButton btnGetVerifyCode;
    private TextView tvRegister;

    private TextView tvOrg;
    private TextView tvUserType;

    private ImageView ivLeft;
    private TextView tvHead;

    /**
     * Request codes handed to each HttpModel call; Success switches on them to tell the replies
     * apart, so they must stay distinct within this activity.
     */
    private static final int E_PART = 1;  //组织
    private static final int USER_TYPE = 2;  //获取用户类型列表
    private static final int VERIFY_CODE = 3;  //验证码
    private static final int REGISTER = 4;

    private HttpModel<EntityList> mEpartHttpModel;
    /**
     * Replaced wholesale in Success when the organisation reply arrives; stays empty until then,
     * so the organisation picker opens with no rows.
     */
    private List<IdName> mEpartList = new ArrayList<>();
    private HttpModel<EntityList> mUserTypeHttpModel;
    private HttpModel<EntityBase> mVerifyCodeHttpModel;
    private HttpModel<EntityBase> mRegisterHttpModel;
    
    private PopupWindow pwItem;
    private ListView lvItem;
    /**
     * Pixel sizes converted from dp in initView, used for the popup's width and its horizontal
     * offset under the tapped field.
     */
    private int POP_WIN_WIDTH;
    private int POP_WIN_X_OFFSET;
    /**
     * The field the shared popup is currently serving; the item listener compares its id with
     * tv_userType to decide how a pick is handled.
     */
    private TextView tvChosed;
    private ArrayAdapter<String> adapter;
    private List<String> dataList = new ArrayList<>();
    
    /**
     * Organisation id parsed from the picked entry; it stays 0 if no organisation has been picked.
     */
    private int orgId;
    /**
     * Counts user-type picks within one popup session: 0 before any pick, 1 after the top-level
     * pick, and back to 0 once the second-level pick is written.
     */
    private int itemLevel = 0;
    /**
     * Top-level user types (fetched with ID "0") and the sub-types of the last top-level pick,
     * respectively.
     */
    private List<IdName> mUserTypeList1 = new ArrayList<>();
    private List<IdName> mUserTypeList2 = new ArrayList<>();
    /**
     * Parent id of the user-type list being fetched; "0" means the top level, and Success uses it
     * to decide which list a USER_TYPE reply fills.
     */
    private String ID = "0";

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        mEpartHttpModel = new HttpModel<>(EntityList.class);
        // The branches these first two replies reach in Success only store lists, so these
        // requests can be sent before initView builds the views.
        getOrgInfo();

        mUserTypeHttpModel = new HttpModel<>(EntityList.class);
        getUserType(ID);

        mVerifyCodeHttpModel = new HttpModel<>(EntityBase.class);
        mRegisterHttpModel = new HttpModel<>(EntityBase.class);

        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        POP_WIN_WIDTH = DensityUtil.dp2px(context, 280);
        POP_WIN_X_OFFSET = DensityUtil.dp2px(context, 50);
        
        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("注册");
        
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        btnGetVerifyCode = (CountButton) findViewById(R.id.btn_getVerifyCode);
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });

        edtName = (EditText) findView(R.id.edt_name);
        edtPassword = (EditText) findView(R.id.edt_password);
        edtConfirmPwd = (EditText) findView(R.id.edt_confirmPwd);
        edtVerifyCode = (EditText) findView(R.id.edt_verifyCode);
        edtPhone = (EditText) findView(R.id.edt_phone);
        tvRegister = (TextView) findView(R.id.tv_register);
        tvOrg = (TextView) findView(R.id.tv_org);
        tvUserType = (TextView) findView(R.id.tv_userType);
        
        // Built once and reused by both pickers; the adapter wraps dataList itself, so refilling
        // dataList and calling notifyDataSetChanged is enough to change the rows.
        lvItem = (ListView) getLayoutInflater().inflate(R.layout.popupwin_list, null);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on every pick, including the top-level user-type pick; the
                // sub-type reply reopens it through setWindowInfo.
                pwItem.dismiss();
                if (tvChosed.getId() == R.id.tv_userType) {
                    // 用户类型分两级选择：第一级选中后加载第二级列表
                    itemLevel ++;
                    // Worked case: the user opens user types (itemLevel 0) and taps row 1, so
                    // itemLevel becomes 1, ID takes that row's id and the sub-types are requested;
                    // tapping row 0 of the refilled popup makes itemLevel 2, which resets it to 0
                    // and writes dataList[0] into the field.
                    if (itemLevel == 2) {
                        itemLevel = 0;
                        tvChosed.setText(dataList.get(position));
                    } else {
                        // The position indexes mUserTypeList1 because on the first pick dataList
                        // was filled from that list in the same order.
                        ID = mUserTypeList1.get(position).getId();
                        getUserType(ID);
                    }

                } else {
                    // Integer.parseInt throws NumberFormatException if the server id is not a
                    // decimal integer.
                    orgId = Integer.parseInt(mEpartList.get(position).getId());
                    tvChosed.setText(dataList.get(position));
                }
            }
        });
        adapter = new ArrayAdapter<String>(this, R.layout.list_string, dataList);
        lvItem.setAdapter(adapter);
        pwItem = new PopupWindow(this);
        pwItem.setWidth(POP_WIN_WIDTH);
        pwItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwItem.setContentView(lvItem);
        pwItem.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));
        // Focusable and outside-touchable together let a tap outside the popup dismiss it without
        // picking a row.
        pwItem.setFocusable(true);
        pwItem.setOutsideTouchable(true);
        
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvOrg.setOnClickListener(this);
        tvUserType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_register:
                register();
                break;

            // Rebuilds the shared row list from the organisation names so row positions match
            // mEpartList indexes.
            case R.id.tv_org:
                tvChosed = tvOrg;
                dataList.clear();
                for (int i = 0; i < mEpartList.size(); i++) {
                    String name = mEpartList.get(i).getName();
                    dataList.add(name);
                }
                setWindowInfo();
                break;

            case R.id.tv_userType:
                tvChosed = tvUserType;
                // Resetting here makes each opening of the user-type picker start from the
                // top-level list, even after an unfinished two-step pick.
                itemLevel = 0;
                dataList.clear();
                for (int i = 0; i < mUserTypeList1.size(); i++) {
                    String name = mUserTypeList1.get(i).getName();
                    dataList.add(name);
                }
                setWindowInfo();
                break;
        }
    }

    /**
     * Refreshes the shared adapter and shows the popup under tvChosed, so tvChosed and dataList
     * must be set first.
     */
    public void setWindowInfo() {
        adapter.notifyDataSetChanged();
        pwItem.showAsDropDown(tvChosed, POP_WIN_X_OFFSET, 0);
    }

    public void getOrgInfo() {
        mEpartHttpModel.get(HttpRequest.URL_BASE + "app/user/getEpartList",
                E_PART, this);
    }

    /**
     * The parameter shadows the ID field; callers pass the field, and Success reads the field to
     * route the reply.
     */
    public void getUserType(String ID) {
        mUserTypeHttpModel.get(HttpRequest.URL_BASE + "app/user/getUserType/"+ID,
                USER_TYPE, this);
    }
    
    /**
     * An empty or malformed phone number stops here with a toast and sends no request; the
     * countdown only starts once the server confirms in Success.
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
        mVerifyCodeHttpModel.get(HttpRequest.URL_BASE + "app/sms/getSmsCode/"+phone,
                VERIFY_CODE, this);
    }
    
    /**
     * Checks run in order and stop at the first failure, each with its own toast; the password
     * match is only checked after every field is non-empty.
     */
    public void register() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showShortToast(R.string.editName);
            return;
        }
        
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showShortToast(R.string.editPassword);
            return;
        }
        
        String confirmPassword = edtConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showShortToast(R.string.editConfirmPwd);
            return;
        }
        
        String org = tvOrg.getText().toString().trim();
        if (TextUtils.isEmpty(org)) {
            showShortToast(R.string.selectOrg);
            return;
        }
        
        String userType = tvUserType.getText().toString().trim();
        if (TextUtils.isEmpty(userType)) {
            showShortToast(R.string.selectUserType);
            return;
        }
        
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.editPhone);
            return;
        } else if (!StringUtil.isPhone(phone)) {
            showShortToast(R.string.checkPhone);
            return;
        }
        
        String verifyCode = edtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showShortToast(R.string.editCode);
            return;
        }
        
        if (!password.equals(confirmPassword)) {
            showShortToast(R.string.passwordDifferent);
            return;
        }
        
        // The user type is sent as the displayed name text, while the organisation is sent as the
        // numeric orgId.
        String json = HttpRequest.postRegister(verifyCode, orgId, tvUserType.getText().toString().trim(), phone, name, password);
        mRegisterHttpModel.post(json, HttpRequest.URL_BASE + "app/register", REGISTER, this);
        // The loading state is shown after the post is queued; a successful reply closes the
        // activity in Success.
        showLoading();
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        super.Success(url, requestCode, result);
        
        // Both list replies pass their data through Gson to JSON and back, turning whatever
        // getData returns into a typed List<IdName>.
        EntityList entityList = null;
        switch (requestCode) {
            case E_PART:
                entityList = mEpartHttpModel.getData();
                mEpartList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                        new TypeToken<List<IdName>>(){}.getType());
                break;
                
            case USER_TYPE:
                entityList = mUserTypeHttpModel.getData();
                // With ID still "0" this is the top-level list from onCreate, which is only
                // stored; any other ID means the user made a top-level pick.
                if (ID.equals("0")) {
                    mUserTypeList1 = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                            new TypeToken<List<IdName>>(){}.getType());
                } else {
                    mUserTypeList2 = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()),
                            new TypeToken<List<IdName>>(){}.getType());
                    // Refills the popup rows with sub-type names, and setWindowInfo reopens it
                    // under tvChosed, still the user-type field, for the second pick.
                    dataList.clear();
                    for (int i = 0; i < mUserTypeList2.size(); i++) {
                        String name = mUserTypeList2.get(i).getName();
                        dataList.add(name);
                    }
                    setWindowInfo();
                }
                break;
                
            case VERIFY_CODE:
                showShortToast(R.string.sendSuccess);
                // The countdown button starts only after the server accepted the code request, not
                // when the button was tapped.
                btnGetVerifyCode.start();
                break;
                
            case REGISTER:
                showShortToast(R.string.registerSuccess);
                finish();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
