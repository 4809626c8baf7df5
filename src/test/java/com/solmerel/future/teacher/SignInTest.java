/*
 * Exercises LoginActivity, ForgetPasswordActivity and BindPhoneActivity against the test server.
 * loginScreen stores privacy consent and initialises the app before building the login screen, and
 * signIn fills both fields and clicks login. toast runs the looper clock until the latest toast
 * has the expected text, then resets it, so the next check cannot match a stale toast. Each test
 * then checks what was kept: the token and phone in UserManager, flags in PreferenceUtils, and
 * passwords, phones and SMS codes in the server state.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.login.BindPhoneActivity;
import com.solmerel.future.teacher.ui.login.ForgetPasswordActivity;
import com.solmerel.future.teacher.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.solmerel.future.teacher.StartUpTest.opened;
import static com.solmerel.future.teacher.StartUpTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends StandInTest {

    static LoginActivity loginScreen() {
        // Consent is stored and the app initialised first, the state the app is in after the
        // splash screen.
        agreePrivacy();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void signIn(Activity login, String account, String password) {
        type(login, R.id.edt_account, account);
        type(login, R.id.edt_password, password);
        // The click submits whatever the fields hold, so callers can pass empty values to test the
        // checks.
        login.findViewById(R.id.txt_login).performClick();
    }

    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The reset clears the recorded toast, so a message repeated in the next step has to be
        // shown again to match.
        ShadowToast.reset();
    }

    @Test
    public void aRightLoginKeepsTheTeacherAndOpensMainOrBindPhoneWithoutAPhone() {
        LoginActivity login = loginScreen();
        // The privacy box has to be ticked before signing in; without it the click only shows the
        // consent toast, as the next test checks.
        login.findViewById(R.id.checkbox_privacy).performClick();
        signIn(login, "zhanglin", "teach123");
        // until moves the main looper clock forward, so the network reply and the finish are
        // processed.
        until(login::isFinishing);
        opened(MainActivity.class);
        assertEquals(server.state().lastToken("zhanglin"), UserManager.getInstance().getToken());
        assertEquals("13800000001", UserManager.getInstance().getPhoneNumber());
        assertTrue(PreferenceUtils.getBoolean("key_last_login", false));
        // The recorded login request has no query string, so the credentials travel in the form
        // body.
        assertNull("the password goes in the form, not the URL", server.lastRequests.get("/container/auth4app").rawQuery);

        // A second account with no phone on the server ends at BindPhoneActivity instead of
        // MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.checkbox_privacy).performClick();
        signIn(again, "liping", "nophone789");
        until(again::isFinishing);
        opened(BindPhoneActivity.class);
        assertEquals("liping", UserManager.getInstance().getUserAccount());
    }

    @Test
    public void anEmptyFieldAnUntickedBoxAndAWrongPasswordEachShowTheirMessage() {
        LoginActivity login = loginScreen();
        // The checks run in this order: empty fields are reported before the unticked box, and the
        // box before any password is checked by the server.
        signIn(login, "", "teach123");
        toast("账号或密码不能为空");
        signIn(login, "zhanglin", "");
        toast("账号或密码不能为空");
        signIn(login, "zhanglin", "teach123");
        toast("请先阅读并同意隐私条款");
        login.findViewById(R.id.checkbox_privacy).performClick();
        signIn(login, "zhanglin", "wrong1");
        toast("账号或密码错误");
        // A wrong password leaves the screen open and the button enabled for another try.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.txt_login).isEnabled());
    }

    /**
     * An unbound phone is refused, and a wrong code keeps the new-password fields hidden. The
     * right code shows them, and the saved password ends up both on the server and in the login
     * field.
     */
    @Test
    public void aForgottenPasswordIsResetByCodeForABoundPhoneAndLogsIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txt_forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, opened(ForgetPasswordActivity.class)).setup().get();
        type(forget, R.id.edt_input_phone_number, "13811112222");
        forget.findViewById(R.id.txt_get_identify_code).performClick();
        toast("此手机未绑定账号，请联系管理员重置密码");
        type(forget, R.id.edt_input_phone_number, "13800000001");
        forget.findViewById(R.id.txt_get_identify_code).performClick();
        // The code is read from the server state once the request for it has arrived.
        until(() -> server.state().lastSmsCode("13800000001") != null);
        type(forget, R.id.edt_identify_code, "000000");
        forget.findViewById(R.id.txt_operation).performClick();
        toast("验证码错误");
        assertEquals(View.GONE, forget.findViewById(R.id.ll_sure_input_pwd).getVisibility());

        type(forget, R.id.edt_identify_code, server.state().lastSmsCode("13800000001"));
        forget.findViewById(R.id.txt_operation).performClick();
        until(() -> forget.findViewById(R.id.ll_sure_input_pwd).getVisibility() == View.VISIBLE);
        type(forget, R.id.edt_first_input_pwd, "renewed42");
        type(forget, R.id.edt_second_input_pwd, "renewed42");
        forget.findViewById(R.id.txt_operation).performClick();
        until(forget::isFinishing);
        assertEquals("renewed42", server.state().password("zhanglin"));
        // The new password is filled into the login screen's field, so the sign-in below only
        // needs the account typed.
        assertEquals("renewed42", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());

        type(login, R.id.edt_account, "zhanglin");
        login.findViewById(R.id.checkbox_privacy).performClick();
        login.findViewById(R.id.txt_login).performClick();
        until(login::isFinishing);
        opened(MainActivity.class);
    }

    @Test
    public void aTeacherWithoutAPhoneBindsOneByCodeOrSkips() {
        // loginAs signs in through the API without any login screen, so BindPhoneActivity is built
        // directly.
        loginAs("liping", "nophone789");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.edt_input_phone_number, "13700000003");
        bind.findViewById(R.id.txt_get_identify_code).performClick();
        until(() -> server.state().lastSmsCode("13700000003") != null);
        type(bind, R.id.edt_identify_code, server.state().lastSmsCode("13700000003"));
        bind.findViewById(R.id.btn_commit).performClick();
        until(bind::isFinishing);
        opened(MainActivity.class);
        assertEquals("13700000003", server.state().phone("liping"));
        assertEquals("13700000003", UserManager.getInstance().getPhoneNumber());

        BindPhoneActivity skip = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        skip.findViewById(R.id.skip).performClick();
        opened(MainActivity.class);
        assertTrue(skip.isFinishing() && PreferenceUtils.getBoolean("can_bind_phone", false));
    }
}
