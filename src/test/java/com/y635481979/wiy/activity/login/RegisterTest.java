/*
 * Checks registration through RegisterActivity against the stub server. The first test fills every
 * field and picks an org from a one-level popup and a user type from a two-level popup. It gets an
 * SMS code, whose button counts down, and reads the code from the server. After registering,
 * MyDataActivity must show the new user. The second test presses register on a form filled one
 * field at a time, proving the order in which missing fields, a wrong code, a taken phone and
 * mismatched passwords are refused.
 */
package com.y635481979.wiy.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.personal.MyDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ScreenTestBase {

    @Test
    public void theLauncherEntryRegistersANewUserWithPickedOrgAndTwoLevelUserType() {
        // Launcher activities of this package are queried to find the label under which
        // RegisterActivity appears.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String label = null;
        for (ResolveInfo entry : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0)) {
            // label stays null when RegisterActivity has no launcher entry, which fails the next
            // assertion.
            if (entry.activityInfo.name.equals(RegisterActivity.class.getName())) label = entry.loadLabel(pm).toString();
        }
        assertEquals("launcher entry of RegisterActivity", "注册", label);

        RegisterActivity screen = launch(RegisterActivity.class);
        type(screen, R.id.edt_name, "林一");
        type(screen, R.id.edt_password, "pw123456");
        type(screen, R.id.edt_confirmPwd, "pw123456");
        screen.findViewById(R.id.tv_org).performClick();
        assertEquals(Arrays.asList("青禾村党支部", "天耀社区党支部", "金井街道机关党支部"), popupRows());
        // pick(2) takes the third org in popup order.
        pick(2);
        assertEquals("金井街道机关党支部", text(screen, R.id.tv_org));
        screen.findViewById(R.id.tv_userType).performClick();
        assertEquals(Arrays.asList("党员", "入党积极分子", "群众"), popupRows());
        // Picking 入党积极分子 opens a second popup for that type instead of closing; pick(2) there
        // yields 发展对象.
        pick(1);
        assertEquals("the second level of the picked type", Arrays.asList("入党申请人", "积极分子", "发展对象"), popupRows());
        pick(2);
        assertEquals("发展对象", text(screen, R.id.tv_userType));

        type(screen, R.id.edt_phone, "13920000001");
        TextView codeButton = screen.findViewById(R.id.btn_getVerifyCode);
        codeButton.performClick();
        settle();
        assertEquals("验证码已发送", toast());
        // While counting down, the button shows seconds with an s suffix, for example "59s", and
        // is disabled.
        assertTrue("counting down: " + codeButton.getText(), codeButton.getText().toString().matches("\\d+s"));
        assertFalse(codeButton.isEnabled());
        // 61 seconds of clock advance must bring the label and the enabled state back.
        advance(61000);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The stub server keeps the code it last sent to each phone.
        type(screen, R.id.edt_verifyCode, server.lastSmsCode("13920000001"));
        screen.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals("注册成功", toast());
        assertTrue(screen.isFinishing());

        // MyDataActivity shows the fields given at registration, including the second-level user
        // type.
        MyDataActivity data = launch(MyDataActivity.class);
        assertEquals("林一", text(data, R.id.tv_name));
        assertEquals("13920000001", text(data, R.id.tv_phone));
        assertEquals("金井街道机关党支部", text(data, R.id.tv_org));
        assertEquals("发展对象", text(data, R.id.tv_userType));
    }

    @Test
    public void eachMissingFieldMismatchedPasswordsWrongCodeAndTakenPhoneAreRefused() {
        // This phone is registered first so it can be refused as taken at the end.
        register("林二", "13920000002", "pw123456");
        RegisterActivity screen = launch(RegisterActivity.class);
        // Each press below must toast the first missing field in the order name, password, confirm
        // password, org, user type, phone, code.
        refused(screen, R.string.editName);
        type(screen, R.id.edt_name, "林三");
        refused(screen, R.string.editPassword);
        type(screen, R.id.edt_password, "pw123456");
        refused(screen, R.string.editConfirmPwd);
        // The confirm password is deliberately different, yet passwordDifferent only appears once
        // every other field is filled.
        type(screen, R.id.edt_confirmPwd, "pw654321");
        refused(screen, R.string.selectOrg);
        screen.findViewById(R.id.tv_org).performClick();
        pick(0);
        refused(screen, R.string.selectUserType);
        screen.findViewById(R.id.tv_userType).performClick();
        pick(0);
        pick(0);
        refused(screen, R.string.editPhone);
        // The code button checks the phone too and sends nothing without it.
        screen.findViewById(R.id.btn_getVerifyCode).performClick();
        assertEquals("no code without a phone", string(R.string.editPhone), toast());
        type(screen, R.id.edt_phone, "13920000003");
        refused(screen, R.string.editCode);
        type(screen, R.id.edt_verifyCode, "000000");
        refused(screen, R.string.passwordDifferent);

        type(screen, R.id.edt_confirmPwd, "pw123456");
        screen.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        // Whichever code the server sent, the typed one differs from it, e.g. "111111" when the
        // sent code is "000000".
        type(screen, R.id.edt_verifyCode, "000000".equals(server.lastSmsCode("13920000003")) ? "111111" : "000000");
        refused(screen, "验证码错误");

        // The countdown must end before the code button can be used again for the taken phone.
        advance(61000);
        type(screen, R.id.edt_phone, "13920000002");
        screen.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        type(screen, R.id.edt_verifyCode, server.lastSmsCode("13920000002"));
        refused(screen, "该手机号已注册");
    }

    private void refused(RegisterActivity screen, int message) {
        refused(screen, string(message));
    }

    /**
     * A refusal toasts the message and leaves the register screen open.
     */
    private void refused(RegisterActivity screen, String message) {
        screen.findViewById(R.id.tv_register).performClick();
        settle();
        assertEquals(message, toast());
        assertFalse(screen.isFinishing());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> popupRows() {
        // The latest popup's content view is a ListView; its adapter items, turned to strings, are
        // the options in order.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }
}
