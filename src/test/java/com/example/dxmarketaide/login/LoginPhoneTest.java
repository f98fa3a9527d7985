/*
 * Checks the password and SMS-code logins on LoginPhoneActivity and its input validation under
 * Robolectric, and provides helpers that the other login tests reuse. openFromHome builds a
 * logged-out HomeActivity and clicks its empty-state entry. next reads the Intent the given
 * activity last started, checks its target class, and builds that screen from the same Intent so
 * that its extras carry over. type sets an EditText, and toast waits until the latest toast text
 * matches.
 */
package com.example.dxmarketaide.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** Logging in on LoginPhoneActivity (reached from Home's "去登录"): password, SMS code, input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {

    /** Opens LoginPhoneActivity the way the logged-out task tab does. */
    static LoginPhoneActivity openFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(200);
        home.findViewById(R.id.tv_empty_data).performClick();
        return (LoginPhoneActivity) next(home, LoginPhoneActivity.class);
    }

    /** Follows the screen the activity just opened, checking its class. */
    static Activity next(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the Intent it returns, so each start can be followed only
        // once; if nothing was started, getComponent fails the test with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String expected) throws Exception {
        // Only the latest toast is compared, so a matching toast followed by another one does not
        // satisfy the wait.
        Jobs.idleUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginOpensHomeWithTheDemoTask() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "abc123", true);
        LoginPhoneActivity login = openFromHome();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_phone_password, "abc123");
        // Enter is enabled here because both a valid phone and a password are filled in; the
        // input-check test shows it disabled otherwise.
        assertTrue(login.findViewById(R.id.tv_login_phone_enter).isEnabled());
        login.findViewById(R.id.tv_login_phone_enter).performClick();
        // A successful login finishes the screen, and the next started activity must be Home.
        Jobs.idleUntil("login", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(((String) SPUtil.getData(c, "token", "")).isEmpty());
        assertEquals(phone, ParamConstant.userBean.getUserInfo().getMobile());
        List<Task> tasks = new TaskDao(c).queryAll();
        // Logging in seeds exactly one local task, 演示任务, with two detail rows.
        assertEquals(1, tasks.size());
        assertEquals("演示任务", tasks.get(0).getTaskName());
        assertEquals(2, new TaskDetailDao(c).queryAllSize(tasks.get(0).getId()));
    }

    @Test
    public void smsCodeLoginCountsDownAndUsesTheIssuedCode() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "abc123", true);
        LoginPhoneActivity login = openFromHome();
        // This link switches to code login, and the screen then offers 密码登录 to switch back.
        login.findViewById(R.id.tv_login_forget_verification_code_view).performClick();
        assertTrue(Jobs.texts(login).contains("密码登录"));
        TextView send = login.findViewById(R.id.btn_send_code);
        type(login, R.id.et_login_phone, phone);
        send.performClick();
        toast("验证码已发送");
        // After 1100 ms of main-looper time the countdown has ticked, so the label matches 已发送,
        // then 5 and one digit, then s (for example 已发送59s), and the button stays disabled.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(send.getText().toString(), send.getText().toString().matches("已发送5\\ds"));
        assertFalse(send.isEnabled());
        type(login, R.id.et_login_verification_code, StandInServer.lastCode(phone));
        login.findViewById(R.id.tv_login_phone_enter).performClick();
        Jobs.idleUntil("login", login::isFinishing);
        // Idling 60 seconds lets the countdown run out, after which the label returns to 获取验证码.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void inputChecksShowTheirToasts() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "abc123", true);
        LoginPhoneActivity login = openFromHome();
        TextView enter = login.findViewById(R.id.tv_login_phone_enter);
        // A four-digit phone keeps enter disabled even though a password is typed.
        type(login, R.id.et_login_phone, "1234");
        type(login, R.id.et_login_phone_password, "abc123");
        assertFalse(enter.isEnabled());
        login.findViewById(R.id.tv_login_forget_verification_code_view).performClick();
        // The send-code button checks the phone itself and toasts 请正确填写手机号.
        login.findViewById(R.id.btn_send_code).performClick();
        toast("请正确填写手机号");
        type(login, R.id.et_login_phone, phone);
        // In code mode a valid phone with an empty code field keeps enter disabled.
        assertFalse("empty code", enter.isEnabled());
        login.findViewById(R.id.tv_login_password_view).performClick();
        // Switching back to password mode keeps the password typed earlier, so enter is enabled
        // again.
        assertTrue("password kept", enter.isEnabled());
        type(login, R.id.et_login_phone_password, "");
        assertFalse("empty password", enter.isEnabled());
        type(login, R.id.et_login_phone_password, "wrong1");
        enter.performClick();
        // A wrong password only toasts: the screen stays open and no token is saved.
        toast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SPUtil.getData(login, "token", ""));
    }
}
