/*
 * Registers a user, then drives the settings screens as that user. The first test checks the about
 * text, changes the password after one wrong attempt, and changes the phone with the code read
 * back from the test server's SMS record. It then opens the personal screen to see the new number.
 * The second test checks which refusals come first when fields are empty, and the server's
 * refusals for a malformed phone, a wrong code and a phone that is already registered.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends ScreenTestBase {

    @Test
    public void settingsShowTheVersionChangeThePasswordAndChangeThePhoneWithAFreshCode() {
        // The old password and phone checked below are the ones given here.
        register("赵六", "13920000030", "oldpass1");
        SettingActivity settings = launch(SettingActivity.class);
        View root = settings.getWindow().getDecorView();

        tap(root, "关于");
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("金井智慧党建1.0", text(about, R.id.tv_app));

        tap(root, "修改密码");
        ChangePsdActivity psd = follow(settings, ChangePsdActivity.class);
        // The new password is not empty, so Store.updatePassword gets past its first check and
        // refuses on the old password; the screen stays open.
        type(psd, R.id.edt_old, "wrongpass");
        type(psd, R.id.edt_new, "newpass1");
        psd.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("原密码错误", toast());
        assertFalse(psd.isFinishing());
        // Only the old password is retyped; edt_new still holds "newpass1".
        type(psd, R.id.edt_old, "oldpass1");
        psd.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(psd.isFinishing());

        tap(root, "手机号");
        ShowPhoneActivity show = follow(settings, ShowPhoneActivity.class);
        tap(show.getWindow().getDecorView(), "更换手机号");
        ChangePhoneActivity change = follow(show, ChangePhoneActivity.class);
        type(change, R.id.edt_phone, "13920000031");
        TextView codeButton = change.findViewById(R.id.btn_getVerifyCode);
        codeButton.performClick();
        settle();
        assertEquals("验证码已发送", toast());
        // The code button stays disabled while its countdown runs.
        assertFalse("counting down", codeButton.isEnabled());
        // lastSmsCode gives the newest code recorded for this number, so the code typed is the one
        // just issued.
        type(change, R.id.edt_verifyCode, server.lastSmsCode("13920000031"));
        change.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertTrue(change.isFinishing());

        // A newly launched personal screen shows the phone as it is now stored.
        PersonalActivity personal = launch(PersonalActivity.class);
        assertEquals("13920000031", text(personal, R.id.tv_phone));
    }

    @Test
    public void passwordAndPhoneChangesAreRefusedWithoutWhatTheyNeed() {
        register("赵七", "13920000040", "oldpass1");
        ChangePsdActivity psd = launch(ChangePsdActivity.class);
        // No settle follows these clicks, so each toast comes from the screen's own check before
        // any request; the old password is checked before the new one.
        psd.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.editOldPwd), toast());
        type(psd, R.id.edt_old, "oldpass1");
        psd.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.editNewPwd), toast());
        assertFalse(psd.isFinishing());

        ChangePhoneActivity change = launch(ChangePhoneActivity.class);
        // The phone-change screen checks the code field before the phone field.
        change.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.editCode), toast());
        type(change, R.id.edt_verifyCode, "000000");
        change.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.editPhone), toast());
        // Ten digits, one short of a phone number, so no code is sent and the checkPhone text is
        // toasted.
        type(change, R.id.edt_phone, "1392000004");
        change.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        assertEquals("no code for a malformed phone", string(R.string.checkPhone), toast());

        type(change, R.id.edt_phone, "13920000041");
        change.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        // Types a code certain to differ from the one just issued: "111111" if that code happens
        // to be "000000", otherwise "000000".
        type(change, R.id.edt_verifyCode, "000000".equals(server.lastSmsCode("13920000041")) ? "111111" : "000000");
        change.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("a wrong code", "验证码错误", toast());

        // Lets the countdown from the earlier code request run out so the button can be used
        // again.
        advance(61000);
        // This is the test's own registered phone, so the code matches but Store.takeFreshPhone
        // then refuses the phone as taken.
        type(change, R.id.edt_phone, "13920000040");
        change.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        type(change, R.id.edt_verifyCode, server.lastSmsCode("13920000040"));
        change.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("a phone already registered", "该手机号已注册", toast());
        assertFalse(change.isFinishing());
    }

    /**
     * Resolves a string resource of the app under test.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
