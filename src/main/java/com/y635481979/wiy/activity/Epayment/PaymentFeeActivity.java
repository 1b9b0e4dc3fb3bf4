/*
 * Lets the user edit their name, ID number, organisation and user type, then submit their profile.
 * onCreate starts requests for the organisation list, the top-level user types (ID "0") and the
 * personal profile. Their responses reach Success, keyed by type code. Organisation and user type
 * are both picked from one shared PopupWindow list, whose dataList is refilled from the matching
 * source list before it is shown. Picking a user type takes two levels: the first tap loads the
 * sub-list for the chosen id and reopens the popup, and the second tap writes the name. Confirm
 * checks the name and ID number and posts the full profile; on success it shows a toast and
 * closes.
 */
package com.y635481979.wiy.activity.Epayment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.EntityPersonalMsg;
import com.y635481979.wiy.model.IdName;
import com.y635481979.wiy.utils.DensityUtil;
import com.y635481979.wiy.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;
import zuo.biao.library.util.StringUtil;

public class PaymentFeeActivity extends BaseActivity implements View.OnClickListener {
    //head
    private TextView tvHead;
    private ImageView ivLeft;
    private TextView tvConfirm;

    private EditText edtName;
    private EditText edtIdCard;
    private TextView tvOrg;
    private TextView tvUserType;
    private LinearLayout llOrg;
    private LinearLayout llUsertype;

    //popupwin
    private ListView lvItem;
    private ArrayAdapter<String> adapter;//数据适配器
    private PopupWindow pwItem;//弹出窗口
    /**
     * Pixel sizes converted from dp in initView: the popup width and the popup's horizontal offset
     * from its anchor.
     */
    private int POP_WIN_WIDTH;
    private int POP_WIN_X_OFFSET;

    /**
     * These record which row opened the popup; onClick sets them before showing it, and the item
     * listener reads them to decide where the choice goes.
     */
    private LinearLayout llChosed;
    private TextView tvChosed;

    private HttpModel<EntityList> mEpartHttpModel;
    private List<IdName> mEpartList = new ArrayList<>();
    /**
     * Backs the popup's ArrayAdapter, which holds this instance, so it is always cleared and
     * refilled in place.
     */
    private List<String> dataList = new ArrayList<>();
    private static final int E_PART = 1;

    private HttpModel<EntityList> mUserTypeHttpModel;
    /**
     * Counts taps in the user-type picker: 0 when the picker opens, 1 after the first level, then
     * reset to 0 on the second tap.
     */
    private int itemLevel = 0;
    private List<IdName> mUserTypeList1 = new ArrayList<>();
    private List<IdName> mUserTypeList2 = new ArrayList<>();
    private static final int USER_TYPE = 2;
    /**
     * "0" asks for the top-level types; Success compares against it to tell a top-level USER_TYPE
     * response from a sub-list.
     */
    private String ID = "0";


    // 个人信息
    private HttpModel<EntityPersonalMsg> entityPersonalMsgHttpModel;
    /**
     * Set only when the PERSONAL_MSG response arrives; initData and modifyData both read from it.
     */
    private EntityPersonalMsg entityPersonalMsg;
    private final int PERSONAL_MSG = 3;

    //修改个人信息提交
    private HttpModel<EntityBase> modifyDataHttpModel;
    private final int MODIFY_DATA = 4;


    public static Intent createIntent(Context context) {
        return new Intent(context, PaymentFeeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_fee);

        //组织部
        mEpartHttpModel = new HttpModel<>(EntityList.class);
        getOrgInfo();
        mUserTypeHttpModel = new HttpModel<>(EntityList.class);
        getUserType(ID);

        entityPersonalMsgHttpModel = new HttpModel<>(EntityPersonalMsg.class);
        getPersonalMsg();

        modifyDataHttpModel = new HttpModel<>(EntityBase.class);

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        POP_WIN_WIDTH = DensityUtil.dp2px(context, 280);
        POP_WIN_X_OFFSET = DensityUtil.dp2px(context, 50);
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("党费缴交");
        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvConfirm = findView(R.id.tv_confirm);

        llOrg = findView(R.id.ll_org);
        llUsertype = findView(R.id.ll_usertype);
        edtName = findView(R.id.edt_name);
        edtIdCard = findView(R.id.edt_idNum);
        tvOrg = findView(R.id.tv_org);
        tvUserType = findView(R.id.tv_userType);


        // The ListView is inflated on its own, with no parent, because it becomes the popup's
        // whole content.
        lvItem = (ListView) getLayoutInflater().inflate(R.layout.popupwin_list, null);//获取列表视图，好转成弹出菜单
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the choice is handled; it is shown again only when a
                // sub-list loads.
                pwItem.dismiss();
                if (llChosed.getId() == R.id.ll_usertype) {
                    // Worked case: the picker opens with itemLevel 0, and a tap on row 2 makes it
                    // 1, so ID becomes mUserTypeList1's row-2 id and the sub-list is requested.
                    // Success refills dataList and reopens the popup; the next tap makes it 2,
                    // resets it to 0 and shows the chosen sub-type.
                    itemLevel++;
                    if (itemLevel == 2) {
                        itemLevel = 0;
                        tvChosed.setText(dataList.get(position));
                    } else {
                        ID = mUserTypeList1.get(position).getId();
                        getUserType(ID);
                    }
                } else tvChosed.setText(dataList.get(position));
            }
        });

        // Bound to dataList, so notifyDataSetChanged in setWindowInfo shows whatever that list
        // holds at the time.
        adapter = new ArrayAdapter<String>(this, R.layout.list_string, dataList);// 准备数据适配器
        // 给列表视图添加数据适配器
        lvItem.setAdapter(adapter);
        // 构建一个弹出窗口
        pwItem = new PopupWindow(PaymentFeeActivity.this);
        pwItem.setWidth(POP_WIN_WIDTH);
        pwItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 根据lvItem的内容自动设置高度
        pwItem.setContentView(lvItem); // 弹出窗口的内容是列表视图
        pwItem.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red))); // 背景
        pwItem.setFocusable(true); // 获取焦点
        // Focusable plus outside-touchable makes a tap outside the popup dismiss it.
        pwItem.setOutsideTouchable(true); // 点击其它地方消失
    }

    @Override
    public void initData() {
        // Each field is filled only when the server value is non-null; otherwise the layout's
        // existing text stays.
        if (entityPersonalMsg.getData().getUserName() != null)
            edtName.setText(entityPersonalMsg.getData().getUserName());
        if (entityPersonalMsg.getData().getIdNumber() != null)
            edtIdCard.setText(entityPersonalMsg.getData().getIdNumber());
        if (entityPersonalMsg.getData().getOrganizationName() != null)
            tvOrg.setText(entityPersonalMsg.getData().getOrganizationName());
        if (entityPersonalMsg.getData().getUserType() != null)
            tvUserType.setText(entityPersonalMsg.getData().getUserType());
    }


    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llOrg.setOnClickListener(this);
        llUsertype.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_org:
                llChosed = llOrg;
                tvChosed = tvOrg;
                dataList.clear();
                // Copies the organisation names as they are when the popup opens; before the
                // E_PART response arrives the list is empty.
                for (int i = 0; i < mEpartList.size(); i++) {
                    String tmp = mEpartList.get(i).getName();
                    dataList.add(tmp);
                }
                setWindowInfo();
                break;
            case R.id.ll_usertype:
                llChosed = llUsertype;
                tvChosed = tvUserType;
                // Reset so that a half-finished earlier pick starts over at the top level.
                itemLevel = 0;
                dataList.clear();
                for (int i = 0; i < mUserTypeList1.size(); i++) {
                    String tmp = mUserTypeList1.get(i).getName();
                    dataList.add(tmp);
                }
                setWindowInfo();
                break;
            case R.id.tv_confirm:
                modifyData();
                break;
            default:
                break;
        }
    }

    public void setWindowInfo() {
        adapter.notifyDataSetChanged();
        // Anchored just below tvChosed, shifted right by POP_WIN_X_OFFSET.
        pwItem.showAsDropDown(tvChosed, POP_WIN_X_OFFSET, 0);
    }

    //获取组织机构列表
    public void getOrgInfo() {
        mEpartHttpModel.get(HttpRequest.URL_BASE + "app/user/getEpartList", E_PART, this);
    }

    //获取身份
    public void getUserType(String id) {
        // The parent id goes into the URL path, so "0" and a chosen id reach different resources.
        mUserTypeHttpModel.get(HttpRequest.URL_BASE + "app/user/getUserType/" + id, USER_TYPE, this);
    }

    //获取个人信息
    public void getPersonalMsg() {
        // Sent with an empty body; the result is handled under PERSONAL_MSG.
        entityPersonalMsgHttpModel.post("", HttpRequest.URL_BASE + "app/user/getUserBaseInfo", PERSONAL_MSG, this);
    }

    //提交修改内容
    public void modifyData() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.editName);
            return;
        }
        String IDNumber = edtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(IDNumber)) {
            showShortToast(R.string.checkIdCard);
            return;
        }
        // The same message appears for a blank ID and for one that fails StringUtil.isIDCard.
        if (!StringUtil.isIDCard(IDNumber)) {
            showShortToast(R.string.checkIdCard);
            return;
        }
        // Organisation and user type are sent as the displayed text. A sex value of "1" becomes 1,
        // and any other value, including null, becomes 0.
        showLoading();
        // The fields this form does not show are sent back as loaded, so the profile keeps them.
        modifyDataHttpModel.post(HttpRequest.postModifyData(name, IDNumber,
                entityPersonalMsg.getData().getPhone(),
                "1".equals(entityPersonalMsg.getData().getSex()) ? 1 : 0,
                tvOrg.getText().toString().trim(),
                entityPersonalMsg.getData().getPartyGroupName(),
                tvUserType.getText().toString().trim(),
                entityPersonalMsg.getData().getBirthday(),
                entityPersonalMsg.getData().getJoinPartyTime(),
                entityPersonalMsg.getData().getEducation(),
                entityPersonalMsg.getData().getWorkUnit(),
                entityPersonalMsg.getData().getAddress(),
                entityPersonalMsg.getData().getEmail()), HttpRequest.URL_BASE + "app/user/updateUserBaseInfo", MODIFY_DATA, this);
    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int type, EntityBase base) {
        super.Success(url, type, base);
        switch (type) {
            case E_PART:
                EntityList entityList = mEpartHttpModel.getData();
                // Reassigned wholesale; onClick copies names from it each time the organisation
                // popup opens.
                mEpartList = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityList.getData()), new TypeToken<List<IdName>>() {
                }.getType());
                break;
            case USER_TYPE:
                EntityList entityListtmp = mUserTypeHttpModel.getData();
                // While ID is still "0" only the top-level list is stored; after a first-level
                // pick, the sub-list replaces dataList and the popup reopens at once.
                if (ID.equals("0")) {
                    mUserTypeList1 = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityListtmp.getData()), new TypeToken<List<IdName>>() {
                    }.getType());
                } else {
                    mUserTypeList2 = GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(entityListtmp.getData()), new TypeToken<List<IdName>>() {
                    }.getType());
                    dataList.clear();
                    for (int i = 0; i < mUserTypeList2.size(); i++) {
                        String tmp = mUserTypeList2.get(i).getName();
                        dataList.add(tmp);
                    }
                    setWindowInfo();
                }
                break;
            case PERSONAL_MSG:
                // initData runs here, once the profile is available, to fill the form.
                entityPersonalMsg = entityPersonalMsgHttpModel.getData();
                initData();
                break;
            case MODIFY_DATA:
                // The screen closes only after the server accepts the change; failures never reach
                // this branch.
                showShortToast(R.string.changeSuccess);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
