/*
 * Shows an editable form of the user's profile, fills it from the server, and posts the edited
 * values back. onCreate starts three GET/POST requests (organisation list, top-level user types
 * with ID "0", current profile), and Success routes each response by its request code: the profile
 * fills the form through initData, and the lists are kept for the pick-lists. The organisation and
 * user-type rows share one PopupWindow whose ListView shows dataList. User type is picked in two
 * steps: the first pick loads sub-types and reopens the popup, and the second writes the name.
 * Confirm validates the form and posts it.
 */
package com.y635481979.wiy.activity.personal;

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
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityList;
import com.y635481979.wiy.model.EntityPersonalMsg;
import com.y635481979.wiy.model.IdName;
import com.y635481979.wiy.timewheelview.CustomDatePicker;
import com.y635481979.wiy.utils.DensityUtil;
import com.y635481979.wiy.utils.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;
import zuo.biao.library.util.StringUtil;

public class EditDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvHead;
    private TextView tvConfirm;

    private LinearLayout llOrg;
    private LinearLayout llUsertype;
    private LinearLayout llBirth;
    private LinearLayout llJoinTime;
    private LinearLayout llEducation;

    private RadioButton rbtMan;
    private RadioButton rbtWoman;
    private EditText edtName;
    private TextView tvBirth;
    private TextView tvJoinTime;
    private EditText edtIdCard;
    private TextView tvOrg;
    private EditText edtGroup;
    private TextView tvUserType;
    private EditText edtPhone;
    private EditText edtWorkUnit;
    private EditText edtAddress;
    private EditText edtEmail;
    private EditText edtEducation;
    private EntityPersonalMsg entityPersonalMsg;
    private CustomDatePicker customDatePicker;
    /**
     * The pattern matches the "yyyy-MM-dd HH:mm" format CustomDatePicker needs. now is taken once,
     * when the activity object is built, and serves as the picker's latest date and its first
     * shown date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private String now = sdf.format(new Date());
    /**
     * 0 means birthday and 1 means join time. onClick sets it before the picker opens, and the
     * picker callback reads it to choose which TextView gets the date.
     */
    private int SELECT_TIME = 0;//选择时间的哪一项

    private ListView lvItem;
    private int POP_WIN_WIDTH;
    private int POP_WIN_X_OFFSET;
    private ArrayAdapter<String> adapter;
    private LinearLayout llChosed;
    private TextView tvChosed;
    private PopupWindow pwItem;
    /**
     * Filled only by the E_PART response. Until then the organisation popup opens with an empty
     * list.
     */
    private List<IdName> mEpartList = new ArrayList<>();
    private static final int E_PART = 1;
    /**
     * The backing list of the popup's ArrayAdapter. It is always cleared and refilled in place,
     * because the adapter holds this exact list instance.
     */
    private List<String> dataList = new ArrayList<>();

    private int itemLevel = 0;//用户类型弹窗的层级：先选一级类型，再选具体类型
    private List<IdName> mUserTypeList1 = new ArrayList<>();
    private List<IdName> mUserTypeList2 = new ArrayList<>();
    private static final int USER_TYPE = 2;
    /**
     * "0" asks the server for top-level user types. Success also checks this value to tell a
     * top-level list from a sub-type list. After the first pick it holds the chosen top-level id,
     * so every later USER_TYPE response is handled as a sub-type list.
     */
    private String ID = "0";

    private HttpModel<EntityList> mEpartHttpModel;
    private HttpModel<EntityList> mUserTypeHttpModel;
    private HttpModel<EntityBase> modifyDataHttpModel;
    private HttpModel<EntityPersonalMsg> entityPersonalMsgHttpModel;
    /**
     * The request codes E_PART (1), USER_TYPE (2), PERSONAL_MSG (3) and MODIFY_DATA (4) must stay
     * distinct, because Success uses them alone to pick the handler.
     */
    private final int PERSONAL_MSG = 3;
    private final int MODIFY_DATA = 4;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditDataActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_data);

        // The requests go out before initView, and each HttpModel is created just before its first
        // use.
        mEpartHttpModel = new HttpModel(EntityList.class);
        getOrgInfo();
        mUserTypeHttpModel = new HttpModel(EntityList.class);
        getUserType(ID);

        entityPersonalMsgHttpModel = new HttpModel(EntityPersonalMsg.class);
        getPersonalMsg();

        modifyDataHttpModel = new HttpModel(EntityBase.class);

        initView();
        initEvent();
    }

    /**
     * 时间选择
     */
    private void initDatePicker() {
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                if (SELECT_TIME == 0) {
                    // The picker returns date and time, such as "1990-05-12 00:00". Splitting on
                    // the space keeps only "1990-05-12", since the time part is hidden.
                    tvBirth.setText(time.split(" ")[0]);
                } else if (SELECT_TIME == 1) {
                    tvJoinTime.setText(time.split(" ")[0]);
                }
            }
        }, "1930-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }

    @Override
    public void initView() {
        // Converts dp to pixels once. Both values are used by setWindowInfo for every popup.
        POP_WIN_WIDTH = DensityUtil.dp2px(context, 280);
        POP_WIN_X_OFFSET = DensityUtil.dp2px(context, 50);

        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("编辑资料");
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);
        tvConfirm = (TextView) findView(R.id.tv_confirm);

        llOrg = (LinearLayout) findView(R.id.ll_org);
        llUsertype = (LinearLayout) findView(R.id.ll_usertype);
        llBirth = (LinearLayout) findView(R.id.ll_birth);
        llJoinTime = (LinearLayout) findView(R.id.ll_join_time);
        llEducation = (LinearLayout) findView(R.id.ll_education);


        rbtMan = (RadioButton) findView(R.id.rbt_man);
        rbtWoman = (RadioButton) findView(R.id.rbt_woman);
        edtName = (EditText) findView(R.id.edt_name);
        tvBirth = (TextView) findView(R.id.tv_birth);
        tvJoinTime = (TextView) findView(R.id.tv_joinPartyTime);
        edtIdCard = (EditText) findView(R.id.edt_idNum);
        tvOrg = (TextView) findView(R.id.tv_org);
        edtGroup = (EditText) findView(R.id.edt_group);
        tvUserType = (TextView) findView(R.id.tv_userType);
        edtPhone = (EditText) findView(R.id.edt_phone);
        edtWorkUnit = (EditText) findView(R.id.edt_workUnit);
        edtAddress = (EditText) findView(R.id.edt_address);
        edtEmail = (EditText) findView(R.id.edt_email);
        edtEducation = (EditText) findView(R.id.edt_education);

        // Inflated without a parent because it becomes the popup's content view, not part of the
        // layout.
        lvItem = (ListView) getLayoutInflater().inflate(R.layout.popupwin_list, null);

        //当点击了其中的任何条目的时候，弹出窗口消失
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pwItem.dismiss();

                // llChosed tells which row opened the popup. Only the user-type row takes the
                // two-step path; the organisation row writes the picked name at once.
                if (llChosed.getId() == R.id.ll_usertype) {//先选一级类型，再选具体类型
                    itemLevel++;
                    // The second pick comes from the sub-type list. The level is reset so the next
                    // opening starts again at the top-level list.
                    if (itemLevel == 2) {
                        itemLevel = 0;
                        tvChosed.setText(dataList.get(position));
                    } else {
                        // position indexes mUserTypeList1 directly. This works because onClick
                        // built dataList from that list in the same order. The sub-type request's
                        // Success then refills dataList and reopens the popup.
                        ID = mUserTypeList1.get(position).getId();
                        getUserType(ID);
                    }
                } else {
                    tvChosed.setText(dataList.get(position));
                }
            }
        });

        // The adapter keeps a reference to dataList, so later changes need only
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, R.layout.list_string, dataList);
        lvItem.setAdapter(adapter);
        pwItem = new PopupWindow(this);
        pwItem.setWidth(POP_WIN_WIDTH); //设置弹出窗口的宽为280dp
        pwItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出窗口的高为包裹内容的高
        pwItem.setContentView(lvItem);//设置要显示的视图
        //使其聚集
        pwItem.setFocusable(true);
        //设置点击窗口外边窗口消失
        pwItem.setOutsideTouchable(true);
        // 背景颜色为红色
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.red));
        pwItem.setBackgroundDrawable(cd);

        // Must run after the TextViews are found, because the picker callback writes to tvBirth
        // and tvJoinTime.
        initDatePicker();
    }

    @Override
    public void initData() {
        // Called only from Success for PERSONAL_MSG. Each field is overwritten only when the
        // server value is non-null, so the layout's default text stays otherwise.
        if (entityPersonalMsg.getData().getUserName() != null) {
            edtName.setText(entityPersonalMsg.getData().getUserName());
        }
        if (entityPersonalMsg.getData().getSex() != null) {
            // "0" is woman and "1" is man, the same coding modifyData sends. Any other value
            // leaves the radio buttons as they are.
            if (entityPersonalMsg.getData().getSex().equals("0")) {
                rbtWoman.setChecked(true);
                rbtMan.setChecked(false);
            } else if (entityPersonalMsg.getData().getSex().equals("1")) {
                rbtWoman.setChecked(false);
                rbtMan.setChecked(true);
            }
        }
        if (entityPersonalMsg.getData().getBirthday() != null) {
            tvBirth.setText(entityPersonalMsg.getData().getBirthday());
        }
        if (entityPersonalMsg.getData().getJoinPartyTime() != null) {
            tvJoinTime.setText(entityPersonalMsg.getData().getJoinPartyTime());
        }
        if (entityPersonalMsg.getData().getIdNumber() != null) {
            edtIdCard.setText(entityPersonalMsg.getData().getIdNumber());
        }
        if (entityPersonalMsg.getData().getOrganizationName() != null) {
            tvOrg.setText(entityPersonalMsg.getData().getOrganizationName());
        }
        if (entityPersonalMsg.getData().getPartyGroupName() != null) {
            edtGroup.setText(entityPersonalMsg.getData().getPartyGroupName());
        }
        if (entityPersonalMsg.getData().getUserType() != null) {
            tvUserType.setText(entityPersonalMsg.getData().getUserType());
        }
        if (entityPersonalMsg.getData().getPhone() != null) {
            edtPhone.setText(entityPersonalMsg.getData().getPhone());
        }
        if (entityPersonalMsg.getData().getWorkUnit() != null) {
            edtWorkUnit.setText(entityPersonalMsg.getData().getWorkUnit());
        }
        if (entityPersonalMsg.getData().getAddress() != null) {
            edtAddress.setText(entityPersonalMsg.getData().getAddress());
        }
        if (entityPersonalMsg.getData().getEmail() != null) {
            edtEmail.setText(entityPersonalMsg.getData().getEmail());
        }
        if (entityPersonalMsg.getData().getEducation() != null) {
            edtEducation.setText(entityPersonalMsg.getData().getEducation());
        }
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llOrg.setOnClickListener(this);
        llUsertype.setOnClickListener(this);
        llBirth.setOnClickListener(this);
        llJoinTime.setOnClickListener(EditDataActivity.this);
        llEducation.setOnClickListener(EditDataActivity.this);
    }

    /**
     * 对视图进行监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_confirm:
                modifyData();
                break;
            case R.id.ll_org:
                // Both are recorded so the item-click handler and setWindowInfo know which row to
                // anchor to and which TextView to write.
                llChosed = llOrg;
                tvChosed = tvOrg;
                dataList.clear();
                for (int i = 0; i < mEpartList.size(); i++) {
                    String name = mEpartList.get(i).getName();
                    dataList.add(name);
                }
                setWindowInfo();
                break;
            case R.id.ll_usertype:
                llChosed = llUsertype;
                tvChosed = tvUserType;
                // Reset so each opening starts at the first level, even if the last two-step pick
                // was abandoned.
                itemLevel = 0;
                dataList.clear();
                for (int i = 0; i < mUserTypeList1.size(); i++) {
                    String name = mUserTypeList1.get(i).getName();
                    dataList.add(name);
                }
                setWindowInfo();
                break;
            case R.id.ll_birth:
                SELECT_TIME = 0;
                // Both date rows open the same picker at the current date. They differ only by
                // SELECT_TIME.
                customDatePicker.show(now);
                break;
            case R.id.ll_join_time:
                SELECT_TIME = 1;
                customDatePicker.show(now);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表并在所选控件下方弹出窗口
     */
    public void setWindowInfo() {
        // Called after every refill of dataList so the list shows the new items. The popup drops
        // down under tvChosed, shifted right by 50dp.
        adapter.notifyDataSetChanged();//更新
        pwItem.showAsDropDown(tvChosed, POP_WIN_X_OFFSET, 0);
    }

    /**
     * 请求组织机构列表
     */
    public void getOrgInfo() {
        mEpartHttpModel.get(HttpRequest.URL_BASE + "app/user/getEpartList", E_PART, EditDataActivity.this);
    }

    public void getUserType(String id) {
        mUserTypeHttpModel.get(HttpRequest.URL_BASE + "app/user/getUserType/" + id, USER_TYPE, EditDataActivity.this);
    }

    public void getPersonalMsg() {
        // The body is empty; the request code routes the reply to initData.
        entityPersonalMsgHttpModel.post("", HttpRequest.URL_BASE + "app/user/getUserBaseInfo", PERSONAL_MSG, EditDataActivity.this);
    }

    /**
     * Checks run in a fixed order: name, ID card (present and valid), phone (present and valid),
     * then email (valid only when filled). The first failure shows a toast and sends nothing.
     */
    public void modifyData() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.editName);
            return;
        }
        String idCard = edtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            showShortToast(R.string.checkIdCard);
            return;
        } else {
            if (!StringUtil.isIDCard(idCard)) {
                showShortToast(R.string.checkIdCard);
                return;
            }
        }
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.editPhone);
            return;
        } else {
            if (!StringUtil.isPhone(phone)) {
                showShortToast(R.string.checkPhone);
                return;
            }
        }
        //性别：0：女，1：男
        int sex = 1;
        // If neither button is checked, sex keeps its default of 1.
        if (rbtMan.isChecked()) {
            sex = 1;
        } else if (rbtWoman.isChecked()) {
            sex = 0;
        }
        String address = edtAddress.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        // Email is optional, so an empty value skips the format check.
        if (!TextUtils.isEmpty(email)) {
            if (!StringUtil.isEmail(email)) {
                showShortToast(R.string.checkEmail);
                return;
            }
        }

        // The organisation, user type and dates are read from TextViews as shown. They hold either
        // the server value, a picked value, or the layout's default text.
        String orgName = tvOrg.getText().toString().trim();
        String partyGroupName = edtGroup.getText().toString().trim();
        String dutyName = tvUserType.getText().toString().trim();
        String birthDate = tvBirth.getText().toString().trim();
        String joinPartyTime = tvJoinTime.getText().toString().trim();
        String accomplishments = edtEducation.getText().toString().trim();
        String workUnit = edtWorkUnit.getText().toString().trim();

        String param = HttpRequest.postModifyData(name,
                idCard,
                phone,
                sex,
                orgName,
                partyGroupName,
                dutyName,
                birthDate,
                joinPartyTime,
                accomplishments,
                workUnit,
                address,
                email);
        modifyDataHttpModel.post(param, HttpRequest.URL_BASE + "app/user/updateUserBaseInfo", MODIFY_DATA, EditDataActivity.this);
        // The loading indicator is shown after the request is queued, and MODIFY_DATA's Success
        // closes the activity.
        showLoading();
    }

    //需要设置好对应的异常码的 后台的请求异常处理类
    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        super.Success(url, requestCode, result);
        switch (requestCode) {
            case E_PART:
                EntityList entityList = mEpartHttpModel.getData();
                // Serialising getData back to JSON and parsing it with a TypeToken turns the
                // untyped parsed data into a typed List<IdName>.
                String json = GsonUtil.getGson().toJson(entityList.getData());
                mEpartList = GsonUtil.getGson().fromJson(json, new TypeToken<List<IdName>>() {
                }.getType());
                break;
            case USER_TYPE:
                entityList = mUserTypeHttpModel.getData();
                // With ID "0" the reply is the top-level list, which is only stored. The popup
                // opens later from onClick.
                if (ID.equals("0")) {
                    json = GsonUtil.getGson().toJson(entityList.getData());
                    mUserTypeList1 = GsonUtil.getGson().fromJson(json, new TypeToken<List<IdName>>() {
                    }.getType());
                } else {
                    json = GsonUtil.getGson().toJson(entityList.getData());
                    mUserTypeList2 = GsonUtil.getGson().fromJson(json, new TypeToken<List<IdName>>() {
                    }.getType());
                    // A sub-type reply replaces the popup's items and reopens it at once.
                    // itemLevel is now 1, so the next pick writes the name.
                    dataList.clear();
                    for (int i = 0; i < mUserTypeList2.size(); i++) {
                        String name = mUserTypeList2.get(i).getName();
                        dataList.add(name);
                    }
                    setWindowInfo();
                }
                break;
            case PERSONAL_MSG:
                entityPersonalMsg = entityPersonalMsgHttpModel.getData();
                initData();
                break;
            case MODIFY_DATA:
                // A successful save shows a toast and closes the screen.
                showShortToast(R.string.changeSuccess);
                finish();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
