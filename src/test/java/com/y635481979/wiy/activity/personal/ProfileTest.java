/*
 * Checks the profile screens against the stub server. A registered user's profile shows the
 * registered values and placeholders. EditDataActivity saves picked org, two-level user type,
 * dates, sex and typed fields, which MyDataActivity then shows. Bad id, phone and email are
 * refused. PaymentFeeActivity is prefilled from the profile and saves through it while the phone
 * is kept. Pickers are driven through popups and a date dialog whose NumberPicker wheels are
 * turned by hand.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.Epayment.EpaymentActivity;
import com.y635481979.wiy.activity.Epayment.PaymentFeeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends ScreenTestBase {

    @Test
    public void myDataShowsTheProfileAndEditDataSavesWhatWasPicked() {
        // Registration gives 青禾村党支部 and 正式党员 as this user's org and type.
        register("李四", "13920000010", "pw123456");
        MyDataActivity data = launch(MyDataActivity.class);
        assertEquals("李四", text(data, R.id.tv_name));
        assertEquals("13920000010", text(data, R.id.tv_phone));
        assertEquals("青禾村党支部", text(data, R.id.tv_org));
        assertEquals("正式党员", text(data, R.id.tv_userType));
        // Birth and id number are unset, so the screen shows its placeholders.
        assertEquals("未选择", text(data, R.id.tv_birth));
        assertEquals("未填写", text(data, R.id.tv_idNum));

        data.findViewById(R.id.iv_right).performClick();
        EditDataActivity edit = follow(data, EditDataActivity.class);
        assertEquals("李四", text(edit, R.id.edt_name));
        assertEquals("13920000010", text(edit, R.id.edt_phone));
        assertEquals("青禾村党支部", text(edit, R.id.tv_org));
        assertEquals("正式党员", text(edit, R.id.tv_userType));

        edit.findViewById(R.id.ll_org).performClick();
        pick(1);
        assertEquals("天耀社区党支部", text(edit, R.id.tv_org));
        edit.findViewById(R.id.ll_usertype).performClick();
        // Type choice has two levels: the third type, then the second entry of its second level,
        // gives 普通群众.
        pick(2);
        pick(1);
        assertEquals("普通群众", text(edit, R.id.tv_userType));
        edit.findViewById(R.id.ll_birth).performClick();
        // Months are 1-based here and shown zero-padded, so 7 becomes "07".
        pickDate(1985, 7, 15);
        assertEquals("1985-07-15", text(edit, R.id.tv_birth));
        edit.findViewById(R.id.ll_join_time).performClick();
        pickDate(2010, 2, 28);
        assertEquals("2010-02-28", text(edit, R.id.tv_joinPartyTime));
        edit.findViewById(R.id.rbt_woman).performClick();
        type(edit, R.id.edt_name, "李思");
        type(edit, R.id.edt_idNum, "330106198507151235");
        type(edit, R.id.edt_phone, "13920000012");
        type(edit, R.id.edt_group, "第二党小组");
        type(edit, R.id.edt_workUnit, "天耀社区服务站");
        type(edit, R.id.edt_address, "天耀社区5号");
        type(edit, R.id.edt_email, "lisi@example.com");
        type(edit, R.id.edt_education, "大学本科");
        edit.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());

        data = launch(MyDataActivity.class);
        // shown and ids are aligned by index, e.g. index 1 checks tv_sex against 女 from the woman
        // radio button.
        String[] shown = {"李思", "女", "1985-07-15", "2010-02-28", "330106198507151235", "天耀社区党支部", "第二党小组",
                "普通群众", "13920000012", "天耀社区服务站", "天耀社区5号", "lisi@example.com"};
        int[] ids = {R.id.tv_name, R.id.tv_sex, R.id.tv_birth, R.id.tv_joinPartyTime, R.id.tv_idNum, R.id.tv_org,
                R.id.tv_group, R.id.tv_userType, R.id.tv_phone, R.id.tv_workUnit, R.id.tv_address, R.id.tv_email};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(data, ids[i]));
        // Education is not among MyData's fields, so a fresh edit screen is opened to check it was
        // saved.
        assertEquals("the next edit keeps the education", "大学本科", text(launch(EditDataActivity.class), R.id.edt_education));
    }

    @Test
    public void editDataRefusesABadIdCardPhoneOrEmail() {
        // No user is registered here; only the validation toasts are checked.
        EditDataActivity edit = launch(EditDataActivity.class);
        type(edit, R.id.edt_name, "李五");
        // The two 18-digit ids differ only in their last digit and only the one ending 1235
        // passes; a 10-digit phone and an email without a dot in its domain are refused.
        Object[][] cases = {
                {"", "13920000011", "", R.string.checkIdCard},
                {"330106198507151234", "13920000011", "", R.string.checkIdCard},
                {"330106198507151235", "1392000001", "", R.string.checkPhone},
                {"330106198507151235", "13920000011", "lisi@example", R.string.checkEmail}};
        for (Object[] c : cases) {
            // All three fields are retyped on every case, so a value from the previous case does
            // not carry over.
            type(edit, R.id.edt_idNum, (String) c[0]);
            type(edit, R.id.edt_phone, (String) c[1]);
            type(edit, R.id.edt_email, (String) c[2]);
            edit.findViewById(R.id.tv_confirm).performClick();
            settle();
            assertEquals(c[0] + " " + c[1] + " " + c[2], string((Integer) c[3]), toast());
            // A refused save leaves the edit screen open.
            assertFalse(edit.isFinishing());
        }
    }

    @Test
    public void paymentFeeFormIsPrefilledRefusesABadIdAndSavesThroughTheProfile() {
        register("王五", "13920000020", "pw123456");
        EpaymentActivity payment = launch(EpaymentActivity.class);
        tap(payment.findViewById(R.id.recyclerView), "党费缴交");
        PaymentFeeActivity fee = follow(payment, PaymentFeeActivity.class);
        assertEquals("王五", text(fee, R.id.edt_name));
        // The id number is prefilled empty because the registered profile has none.
        assertEquals("", text(fee, R.id.edt_idNum));
        assertEquals("青禾村党支部", text(fee, R.id.tv_org));
        assertEquals("正式党员", text(fee, R.id.tv_userType));

        // A 17-digit id is refused before anything is saved.
        type(fee, R.id.edt_idNum, "33010219900101456");
        fee.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(string(R.string.checkIdCard), toast());
        assertFalse(fee.isFinishing());

        fee.findViewById(R.id.ll_org).performClick();
        pick(2);
        fee.findViewById(R.id.ll_usertype).performClick();
        pick(0);
        // The first type's second entry gives 预备党员.
        pick(1);
        assertEquals("预备党员", text(fee, R.id.tv_userType));
        type(fee, R.id.edt_name, "王小五");
        type(fee, R.id.edt_idNum, "330102199001014566");
        fee.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(fee.isFinishing());

        MyDataActivity data = launch(MyDataActivity.class);
        assertEquals("王小五", text(data, R.id.tv_name));
        assertEquals("330102199001014566", text(data, R.id.tv_idNum));
        assertEquals("金井街道机关党支部", text(data, R.id.tv_org));
        assertEquals("预备党员", text(data, R.id.tv_userType));
        // The fee form saves name, id, org and type while the profile keeps the registered phone.
        assertEquals("the phone is kept", "13920000020", text(data, R.id.tv_phone));
    }

    /** Turns the year, month and day wheels of the date dialog on show, then taps 确定. */
    private void pickDate(int... yearMonthDay) {
        // The latest dialog must be the date picker opened by the preceding click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a date picker is shown", dialog.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first, and the first three are taken as year, month and day in
        // that order.
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // NumberPicker.setValue does not notify its listener, so the shadow's listener is
            // called by hand with the old and new values.
            wheel.setValue(yearMonthDay[i]);
            ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener()
                    .onValueChange(wheel, old, yearMonthDay[i]);
        }
        // The confirm button is found by its text in the dialog's views, and tapping it must close
        // the dialog.
        tap(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
    }

    private static void collectWheels(View view, List<NumberPicker> out) {
        // Only NumberPickers are collected; their own children are not searched.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
